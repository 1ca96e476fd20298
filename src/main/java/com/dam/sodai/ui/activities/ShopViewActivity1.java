/*
 * Shows one shop, taken from the shared AppLists.shopModel at the static index position, with its
 * cart summary, discount banner and one tab per product category. Selecting a tab refills the
 * product grid. On creation it sums this shop's cart rows from the Room database into the static
 * total and pcount. Those two values set the checkout bar colour and whether the cart card shows.
 * Checkout passes orderId, the total, hposition and the shop id to EditOrderAsyncTask once the
 * minimum-order rule passes. The toolbar search suggests the first product whose name starts with
 * the typed text; picking it switches to that product's category tab and narrows the grid to that
 * product.
 */
package com.dam.sodai.ui.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.ProductListAdapter1;
import com.dam.sodai.extension.adapters.ViewPagerAdapter;
import com.dam.sodai.extension.helpers.net.EditOrderAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart1;
import com.dam.sodai.extension.room.TheRoom2;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ShopViewActivity1 extends AppCompatActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView storeName, shopAddress, callTextView, discountTextView;
    private ImageView storeImage;
    private Toolbar toolbar;
    /**
     * These views are static, so each new instance overwrites them in onCreate and they always
     * point at the views of the most recently created screen.
     */
    public static TextView checkOutBtn;
    public static RecyclerView productRecyclerView;
    public static CardView cardView;
    public static ProgressBar progress;
    public static TextView quantityTextView;
    public static TextView totalTextView;
    private TextView satisfactionTextView;
    public static FrameLayout frameLayout;
    /**
     * Sum of price times quantity over this shop's cart rows, in whole units, as parsed in
     * onCreate; pcount holds the sum of quantities.
     */
    public static int total = 0;
    public static int pcount = 0;
    public static RelativeLayout relativeLayout1;
    /**
     * satisfaction, orderId and hposition come from the launching intent's extras; orderId and
     * hposition are passed unchanged to EditOrderAsyncTask at checkout.
     */
    public static String satisfaction;
    public static String orderId;
    public static int hposition;

    private SearchView searchView = null;
    /**
     * Its static fragmentIdList supplies, for each tab index, the category id used to filter
     * products when that tab is selected.
     */
    public static ViewPagerAdapter adapter;
    /**
     * Suggestion adapter mapping the "pname" column to text1; it starts with no cursor and gets a
     * new MatrixCursor on every query change.
     */
    private SimpleCursorAdapter myAdapter;
    /**
     * Sized when the activity object is built, before onCreate. The product list of this shop
     * loads later, so the suggestion search builds the array again from it on each query.
     */
    private String[] strArrData = new String[AppLists.productModelList.size()];
    /**
     * Index into AppLists.shopModel of the shop shown; it is not assigned in this class, so its
     * current static value (0 by default) picks the shop.
     */
    public static int position;
    /**
     * Product name taken from the chosen suggestion row, by click or by submit.
     */
    private String searchData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_view1);

        // getExtras() must be non-null; a missing "position" int reads as 0 and a missing string
        // reads as null.
        satisfaction = getIntent().getExtras().getString("satisfaction");
        orderId = getIntent().getExtras().getString("orderId");
        hposition = getIntent().getExtras().getInt("position");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        storeName = findViewById(R.id.storeName);
        shopAddress = findViewById(R.id.shopAddress);
        callTextView = findViewById(R.id.callTextView);
        storeImage = findViewById(R.id.storeImage);
        toolbar = findViewById(R.id.toolbar);
        checkOutBtn = findViewById(R.id.checkOutBtn);
        productRecyclerView = findViewById(R.id.productRecyclerView);
        cardView = findViewById(R.id.cardView);
        progress = findViewById(R.id.progress);
        quantityTextView = findViewById(R.id.quantityTextView);
        totalTextView = findViewById(R.id.totalTextView);
        satisfactionTextView = findViewById(R.id.reviewCount);
        frameLayout = findViewById(R.id.frameLayout);
        relativeLayout1 = findViewById(R.id.relativeLayout1);
        discountTextView = findViewById(R.id.discountTextView);

        // Shop data is read again from AppLists.shopModel.get(position) at each use rather than
        // cached, so a later change to that list changes what these lookups return.
        storeName.setText(AppLists.shopModel.get(position).getStore_name());
        shopAddress.setText(AppLists.shopModel.get(position).getAddress());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The image path holds the text "null" when there is no image, so the test compares
        // against that string; getImage() itself must be non-null.
        if (!AppLists.shopModel.get(position).getImage().equals("null"))
        {
            // The URL is GLOBALS.URL, a slash and the stored relative path; logo_cover shows until
            // the image loads.
            Glide.with(this).load(GLOBALS.URL + "/" + AppLists.shopModel.get(position).getImage()).apply(new RequestOptions().override(storeImage.getWidth(), storeImage.getHeight())).placeholder(R.drawable.logo_cover).into(storeImage);
        }

        // getAllCart is called here directly on the UI thread and returns only the rows for this
        // shop's id.
        List<Cart1> cartList = TheRoom2.getInstance(getApplicationContext()).cartDao1().getAllCart(AppLists.shopModel.get(position).getId());
        // total and pcount are static and shared, so they are zeroed before summing this shop's cart.
        total = 0;
        pcount = 0;
        for (int i = 0; i < cartList.size(); i++)
        {
            // Price and quantity are stored as strings and parsed each time, so a non-numeric
            // value throws NumberFormatException. Example: price "120" with quantity "3" adds 360
            // to total and 3 to pcount.
            total += Integer.parseInt(cartList.get(i).getPrice()) * Integer.parseInt(cartList.get(i).getQuantity());
            pcount += Integer.parseInt(cartList.get(i).getQuantity());
        }
        // Shows the count of distinct cart rows, not pcount. Example: two rows with quantities 3
        // and 1 show 2 while pcount is 4.
        quantityTextView.setText(String.valueOf(cartList.size()));
        // Bangla "total" label followed by the taka sign and the summed total.
        totalTextView.setText("মোট: ৳" + total);

        // A discount status of "1" shows a Bangla banner built from the minimum order amount and
        // the discount percentage; any other value hides the banner.
        if (AppLists.shopModel.get(position).getDiscount_status().equals("1"))
        {
            discountTextView.setVisibility(View.VISIBLE);
            discountTextView.setText("৳" + AppLists.shopModel.get(position).getMinimum_order_amount() + " টাকার বেশি ক্রয়ে " + AppLists.shopModel.get(position).getDiscount_percentage() + "% মূল্যছাড়");
        }
        else
        {
            discountTextView.setVisibility(View.GONE);
        }
        satisfactionTextView.setText(satisfaction);
        // The cart card shows only when the summed quantity is above zero, so an empty cart hides
        // it.
        if (pcount > 0)
        {
            cardView.setVisibility(View.VISIBLE);
        }
        else
        {
            cardView.setVisibility(View.GONE);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Green once total reaches the minimum order amount, accent colour otherwise. This check
        // ignores the minimum-amount status flag and runs only here, so the colour is not
        // recomputed on later cart changes. Example: minimum 500 and total 500 gives green.
        if (total >= Integer.parseInt(AppLists.shopModel.get(position).getTo_order_minimum_amount()))
        {
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
        }
        else
        {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        checkOutBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // As at the first checkout (LoadMinimumOrderAsyncTask), only a minimum-amount status
                // of "1" enforces the minimum; then a smaller total shows the "minimum order" toast.
                // Example: minimum 500, status "1", total 480 gives the toast.
                if (!AppLists.shopModel.get(position).getTo_order_minimum_amount_status().equals("1") || total >= Integer.parseInt(AppLists.shopModel.get(position).getTo_order_minimum_amount()))
                {
                    // Showing relativeLayout1 and disabling the button before the task starts
                    // stops a second tap from sending the order twice.
                    relativeLayout1.setVisibility(View.VISIBLE);
                    checkOutBtn.setEnabled(false);
                    // The total goes to the task as a decimal string, for example "480".
                    new EditOrderAsyncTask(ShopViewActivity1.this, orderId, String.valueOf(total), hposition, AppLists.shopModel.get(position).getId()).execute();
                }
                else
                {
                    // Bangla toast asking for a purchase of at least the minimum order amount.
                    Toast.makeText(ShopViewActivity1.this, "নূন্যতম ৳" + AppLists.shopModel.get(position).getTo_order_minimum_amount() + " টাকার কেনাকাটা করুন!", Toast.LENGTH_LONG).show();
                }
            }
        });

        callTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dials the shop's stored mobile number through callPhoneNumber, which may first
                // ask for the call permission.
                callPhoneNumber(AppLists.shopModel.get(position).getMobile_no());
            }
        });

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the visible page is
        // resumed; the others stay started.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        ShopViewActivity1.adapter.notifyDataSetChanged();

        // The tab listener is attached 100 ms later, so the tab already selected by
        // setupWithViewPager does not trigger it; only later selections rebuild the grid here.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
                {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab)
                    {
                        // The grid's adapter is removed before filterProductModelList is cleared
                        // and refilled, so the grid is not bound to that list while it changes.
                        productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        productRecyclerView.setAdapter(null);
                        AppLists.filterProductModelList.clear();
                        for (int i = 0; i < AppLists.productModelList.size(); i++)
                        {
                            // Tab index maps to a category id through
                            // ViewPagerAdapter.fragmentIdList, so that list must follow tab order.
                            // Example: a tab at index 2 whose id is "7" keeps only products with
                            // category id "7".
                            if (AppLists.productModelList.get(i).getProduct_category_id().equals(ViewPagerAdapter.fragmentIdList.get(tab.getPosition())))
                            {
                                AppLists.filterProductModelList.add(AppLists.productModelList.get(i));
                            }
                        }
                        // A zero-delay post creates the new ProductListAdapter1 in a later
                        // main-looper message, after this tab change has finished.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                ProductListAdapter1 adapter = new ProductListAdapter1(ShopViewActivity1.this, AppLists.shopModel.get(position).getId());
                                productRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }, 0);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab)
                    {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab)
                    {
                    }
                });
            }
        }, 100);

        // Fills the array sized at construction; onQueryTextChange replaces it on every keystroke,
        // so this fill only matters until the first query.
        for(int i = 0; i<AppLists.productModelList.size(); i++)
        {
            strArrData[i] = AppLists.productModelList.get(i).getSubproduct_name();
        }
        String[] from = {"pname"};
        int[] to = {android.R.id.text1};
        // The cursor starts as null, so the dropdown stays empty until a query matches a product.
        myAdapter = new SimpleCursorAdapter(ShopViewActivity1.this, android.R.layout.simple_spinner_dropdown_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    void selectPage(int pageIndex)
    {
        // Moves the tab indicator to pageIndex with no offset and also updates the selected tab
        // text, then moves the pager to the same page.
        tabLayout.setScrollPosition(pageIndex,0f,true);
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // The up arrow is already handled by the toolbar navigation listener set in onCreate, so
        // nothing extra is done here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        MenuItem searchIcon = menu.findItem(R.id.search);
        MenuItem filterIcon = menu.findItem(R.id.filter);
        // cart_menu has both a search and a filter item; this screen hides the filter.
        filterIcon.setVisible(false);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchIcon != null)
        {
            searchView = (SearchView) searchIcon.getActionView();
        }
        if (searchView != null)
        {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(false);
            searchView.setIconified(true);
            searchView.clearFocus();
            searchView.setQueryHint("Search for product");
            searchView.requestFocusFromTouch();
            // Integer.MAX_VALUE lets the expanded search field span the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // myAdapter is created in onCreate, which runs before the menu is built, so it is
            // non-null here.
            searchView.setSuggestionsAdapter(myAdapter);
            searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clearing with submit false empties the text without a submit, then the view
                    // collapses and the pager returns to the first page.
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                    viewPager.setCurrentItem(0);
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener()
            {
                @Override
                public boolean onSuggestionSelect(int position)
                {
                    // Returning true keeps keyboard highlighting of a suggestion from rewriting
                    // the query text.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position)
                {
                    // myAdapter never holds more than one row, so the row read from its cursor is
                    // the clicked suggestion; the position argument is not used.
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                    searchData = cursor.getString(cursor.getColumnIndex("pname"));
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex("pname")), false);
                    hideKeyboard(ShopViewActivity1.this);
                    Toast.makeText(ShopViewActivity1.this, searchData, Toast.LENGTH_SHORT).show();
                    searchView.clearFocus();
                    String tabLayoutName = "";
                    int found = -1;
                    // Finds the first product whose name equals the chosen text, keeps its index,
                    // and looks up its category name. Example: product "Chal" with category id "4"
                    // named "Rice" sets tabLayoutName to "Rice".
                    for (int i = 0; i<AppLists.productModelList.size(); i++)
                    {
                        if(AppLists.productModelList.get(i).getSubproduct_name().equals(searchData))
                        {
                            found = i;
                            String productCategoryId = AppLists.productModelList.get(i).getProduct_category_id();
                            for (int j = 0; j<AppLists.productCategoryModelList.size(); j++)
                            {
                                if(AppLists.productCategoryModelList.get(j).getId().equals(productCategoryId))
                                {
                                    tabLayoutName = AppLists.productCategoryModelList.get(j).getName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // Tabs are matched by title text without a break, so the last matching tab
                    // wins; with no match the pager stays on its current page.
                    for (int i = 0; i<tabLayout.getTabCount(); i++)
                    {
                        if(tabLayout.getTabAt(i).getText().equals(tabLayoutName))
                        {
                            viewPager.setCurrentItem(i);
                        }
                    }
                    // A tab change refills the list with the whole category, so the list is set to
                    // the found product only after the tab is chosen.
                    AppLists.filterProductModelList.clear();
                    if (found >= 0) AppLists.filterProductModelList.add(AppLists.productModelList.get(found));
                    productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                    // The position parameter of onSuggestionClick shadows the static field, so the
                    // class name is needed to read the shop index.
                    ProductListAdapter1 adapter = new ProductListAdapter1(ShopViewActivity1.this, AppLists.shopModel.get(ShopViewActivity1.position).getId());
                    productRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    Cursor cursor;
                    CursorAdapter suggestionAdapter = searchView.getSuggestionsAdapter();
                    // Submit acts only when a suggestion cursor exists, and it uses that
                    // suggestion row instead of the typed text; otherwise it only returns true.
                    if(suggestionAdapter.getCursor() != null)
                    {
                        cursor = suggestionAdapter.getCursor();
                        searchData = cursor.getString(cursor.getColumnIndex("pname"));
                        searchView.setQuery(cursor.getString(cursor.getColumnIndex("pname")), false);
                        hideKeyboard(ShopViewActivity1.this);
                        Toast.makeText(ShopViewActivity1.this, searchData, Toast.LENGTH_SHORT).show();
                        searchView.clearFocus();
                        String tabLayoutName = "";
                        int found = -1;
                        for (int i = 0; i<AppLists.productModelList.size(); i++)
                        {
                            if(AppLists.productModelList.get(i).getSubproduct_name().equals(searchData))
                            {
                                found = i;
                                String productCategoryId = AppLists.productModelList.get(i).getProduct_category_id();
                                for (int j = 0; j<AppLists.productCategoryModelList.size(); j++)
                                {
                                    if(AppLists.productCategoryModelList.get(j).getId().equals(productCategoryId))
                                    {
                                        tabLayoutName = AppLists.productCategoryModelList.get(j).getName();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        for (int i = 0; i<tabLayout.getTabCount(); i++)
                        {
                            if(tabLayout.getTabAt(i).getText().equals(tabLayoutName))
                            {
                                viewPager.setCurrentItem(i);
                            }
                        }
                        // As above, the found product is set after the tab change.
                        AppLists.filterProductModelList.clear();
                        if (found >= 0) AppLists.filterProductModelList.add(AppLists.productModelList.get(found));
                        // An empty chosen name reloads AppLists.shopModel from shopModelList
                        // before the shop id is read at position, so the same index then refers to
                        // that full list.
                        if (searchData.equals(""))
                        {
                            AppLists.shopModel.clear();
                            AppLists.shopModel.addAll(AppLists.shopModelList);
                        }
                        productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        // No parameter shadows position in this method, so position is the static
                        // shop index.
                        ProductListAdapter1 adapter = new ProductListAdapter1(ShopViewActivity1.this, AppLists.shopModel.get(position).getId());
                        productRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    // Returning true marks the submit as handled, so SearchView does not start its
                    // own search intent.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query)
                {
                    // An empty query only drops focus; the matching below still runs with the
                    // empty string.
                    if (TextUtils.isEmpty(query))
                    {
                        searchView.clearFocus();
                    }

                    // Column 1 of each suggestion row is "pname", column 0 is the _ID. A row equal
                    // to the query exactly shows it in a toast.
                    for(int i = 0; i<myAdapter.getCount();i++){
                        if(((Cursor) myAdapter.getItem(i)).getString(1).equals(query))
                            Toast.makeText(ShopViewActivity1.this,query,Toast.LENGTH_SHORT).show();
                    }
                    // Only the first matching product name is offered as a suggestion
                    MatrixCursor cursor= new MatrixCursor(new String[]{BaseColumns._ID,"pname"});
                    // The names are taken afresh, as this shop's products load after the screen is built.
                    strArrData = new String[AppLists.productModelList.size()];
                    for (int i = 0; i < strArrData.length; i++) strArrData[i] = AppLists.productModelList.get(i).getSubproduct_name();
                    // Matching is a case-insensitive prefix test. Example: "ch" matches "Chal" at
                    // index 3 and gives the row (3, "Chal"). When nothing matches, the previous
                    // suggestion is dropped. Every entry must be non-null.
                    for (int i =0;i< strArrData.length; i++)
                    {
                        if (strArrData[i].toLowerCase().startsWith(query.toLowerCase()))
                        {
                            cursor.addRow(new Object[]{i, strArrData[i]});
                            break;
                        }
                    }
                    // changeCursor closes the cursor it replaces; passing null when no row matched
                    // empties the dropdown.
                    myAdapter.changeCursor(cursor.getCount() > 0 ? cursor : null);
                    // Returning false lets SearchView go on with its own handling of the text
                    // change.
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A search intent delivered to this running activity only removes focus from the search
        // field; no search runs here.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            if (searchView != null)
            {
                searchView.clearFocus();
            }
        }
    }

    public static void hideKeyboard(AppCompatActivity activity)
    {
        // Usable from any AppCompatActivity, since it takes the activity instead of using this
        // instance.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null)
        {
            view = new View(activity);
        }
        // Flags 0 hide the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void callPhoneNumber(String phone)
    {
        try
        {
            // From API 22 up the permission is checked first; on API 22 runtime permissions do not
            // exist yet, so the check reports it granted from install.
            if (Build.VERSION.SDK_INT > 21)
            {
                if (ActivityCompat.checkSelfPermission(ShopViewActivity1.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    // Only the request is made on this tap, and no call is placed when it returns;
                    // a later tap finds the permission granted and dials.
                    ActivityCompat.requestPermissions(ShopViewActivity1.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                }
                else
                {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // ACTION_CALL dials the number at once, without a confirm screen, and needs
                    // CALL_PHONE.
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);
                }
            }
            else
            {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as a SecurityException or no app to handle the intent, is only
            // printed; the user gets no message.
            ex.printStackTrace();
        }
    }
}
