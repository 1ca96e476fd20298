/*
 * Shows one shop's page: header details from the shared shop list at the position passed in the
 * launching intent, a cart summary summed from the Room cart rows for that shop, category tabs
 * backed by a ViewPager, and a product grid. Product data lives in static lists of AppLists. A tab
 * selection or a search rewrites filterProductModelList and then attaches a new ProductListAdapter
 * to the grid. Search suggestions come from a one-row MatrixCursor rebuilt on each query change,
 * and a submit or suggestion tap moves to the product's category tab before narrowing the list to
 * that product. The header also offers a phone call and a checkout that starts an async
 * minimum-order task.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.ProductListAdapter;
import com.dam.sodai.extension.adapters.ViewPagerAdapter;
import com.dam.sodai.extension.helpers.net.LoadMinimumOrderAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom1;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ShopViewActivity extends AppCompatActivity  {
    private TextView storeName, shopAddress, checkOutBtn, callTextView, satisfactionTextView, discountTextView;
    /**
     * Static view references and counters belong to the class, so they point at whatever the most
     * recently created instance assigned in onCreate and keep their values across instances until
     * reset.
     */
    public static TextView totalTextView;
    TabLayout tabLayout;
    ViewPager viewPager;
    public static ViewPagerAdapter adapter;
    private ImageView storeImage;
    private Toolbar toolbar;
    /**
     * Holds each product's sub-product name at the same index as productModelList; its length is
     * fixed when the class is first loaded, onCreate fills it, and onQueryTextChange scans it for
     * suggestions.
     */
    public static String[] strArrData = new String[AppLists.productModelList.size()];
    private SearchView searchView = null;
    public static TextView quantityTextView;
    public static CardView cardView;
    public static ProgressBar progress;
    public static FrameLayout frameLayout;
    public static RecyclerView productRecyclerView;
    /**
     * Name read from the suggestion cursor on submit or tap, matched exactly against sub-product
     * names to find the product and its category.
     */
    private String searchData = "";
    /**
     * Feeds the search dropdown; its cursor is swapped on every query change and read back on
     * submit or suggestion click.
     */
    private SimpleCursorAdapter myAdapter;
    /**
     * Cart sum in currency units and total item count for the current shop, recomputed in
     * onCreate.
     */
    public static int total = 0, pcount = 0;
    /**
     * Index into AppLists.filteredShopModelList of the shop shown, read from the intent extras;
     * every shop lookup in this class goes through it.
     */
    public static int position;
    public static String satisfaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_view);
        // Both extras are required: getExtras() returns null when the intent carries no extras,
        // and this call then throws.
        position = getIntent().getExtras().getInt("position");
        satisfaction = getIntent().getExtras().getString("satisfaction");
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
        discountTextView = findViewById(R.id.discountTextView);


        storeName.setText(AppLists.filteredShopModelList.get(position).getStore_name());
        shopAddress.setText(AppLists.filteredShopModelList.get(position).getAddress());
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The image field holds the text "null" when there is no image, so the check compares
        // against that string rather than a null reference; in that case the image view is left
        // untouched.
        if(!AppLists.filteredShopModelList.get(position).getImage().equals("null")){
            Glide.with(this).load(GLOBALS.URL + "/" + AppLists.filteredShopModelList.get(position).getImage())
                    .apply(new RequestOptions().override(storeImage.getWidth(), storeImage.getHeight()))
                    .placeholder(R.drawable.logo_cover).into(storeImage);
        }

        // Price and quantity are stored as strings and parsed as int, so a non-numeric value
        // throws NumberFormatException here. Example: rows 50 x 2 and 30 x 1 give a total of 130
        // and a pcount of 3. Both are static, so they are zeroed before summing this shop's cart.
        List<Cart> cartList = TheRoom1.getInstance(getApplicationContext()).cartDao().getAllCart(AppLists.filteredShopModelList.get(position).getId());
        total = 0;
        pcount = 0;
        for(int l = 0; l < cartList.size(); l++){
            total += Integer.parseInt(cartList.get(l).getPrice()) * Integer.parseInt(cartList.get(l).getQuantity());
            pcount += Integer.parseInt(cartList.get(l).getQuantity());
        }
        // This shows the number of cart rows, not the summed quantity. In the example above it
        // shows 2 while pcount is 3.
        quantityTextView.setText(String.valueOf(cartList.size()));
        totalTextView.setText("\u09ae\u09cb\u099f: \u09f3" + total);
        satisfactionTextView.setText(satisfaction);
        // The summary card appears only when the cart holds at least one item.
        if(pcount > 0){
            cardView.setVisibility(View.VISIBLE);
        }else{
            cardView.setVisibility(View.GONE);
        }

        // The toolbar's up arrow acts like the back button rather than navigating to a parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopViewActivity.this.onBackPressed();
            }
        });
        // The bar turns green once the cart total reaches the shop's minimum, which is parsed as
        // int: with a minimum of 200, a total of 130 keeps the accent colour and 200 or more turns
        // it green. It is only evaluated here, at creation.
        if (total >= Integer.parseInt(AppLists.filteredShopModelList.get(position).getTo_order_minimum_amount())){
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
        } else {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum-order task receives this activity and starts on every tap; nothing
                // here checks the total first.
                new LoadMinimumOrderAsyncTask(ShopViewActivity.this).execute();
            }
        });

        callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneNumber(AppLists.filteredShopModelList.get(position).getMobile_no());
            }
        });

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment resumed,
        // while neighbouring pages stay merely started.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);

        // setupWithViewPager builds one tab per adapter page and keeps tab and page selection in
        // step, so setCurrentItem calls elsewhere also select the matching tab and fire its
        // selection listener.
        tabLayout.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();

        // The tab listener is attached 100 ms later, so any selection made before then, such as
        // the first tab chosen by setupWithViewPager, does not run the filter below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Running Here: ");
                System.out.print(AppLists.productModelList.size());
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        // Detaching the adapter first leaves the grid empty while the shared
                        // filtered list is cleared and refilled.
                        productRecyclerView.setAdapter(null);
                        AppLists.filterProductModelList.clear();
                        for (int i = 0; i < AppLists.productModelList.size(); i++) {
                            // A product belongs to the tab when its category id equals the id
                            // stored for that tab position in ViewPagerAdapter.fragmentIdList,
                            // compared as strings.
                            if (AppLists.productModelList.get(i).getProduct_category_id().equals(ViewPagerAdapter.fragmentIdList.get(tab.getPosition()))) {
                                AppLists.filterProductModelList.add(AppLists.productModelList.get(i));
                                System.out.println("Product added to filtered model list");
                            }
                        }
                        // Posting with zero delay runs the adapter setup as a later message on the
                        // main thread, after the current tab-selection callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                // A new adapter is created on every selection, built with the
                                // current shop's id.
                                ProductListAdapter productListAdapter = new ProductListAdapter(ShopViewActivity.this, AppLists.filteredShopModelList.get(position).getId());
                                productRecyclerView.setAdapter(productListAdapter);
                                productListAdapter.notifyDataSetChanged();

                            }
                        }, 0);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }, 100);

        // Copies each product's sub-product name so strArrData[i] and productModelList.get(i)
        // refer to the same product.
        for (int i = 0; i < AppLists.productModelList.size(); i++) {
            strArrData[i] = AppLists.productModelList.get(i).getSubproduct_name();
        }
        // The suggestion row maps its pname column onto the platform dropdown item's text1 view;
        // the adapter starts with no cursor until the first query change.
        String[] from = new String[] {"pname"};
        int[] to = new int[] { android.R.id.text1 };

        myAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, null, from, to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Placed in onStart so the discount line is rebuilt each time the activity becomes
        // visible; it shows only when discount_status is the string "1", combining the minimum
        // order amount and discount percentage into the label.
        if(AppLists.filteredShopModelList.get(position).getDiscount_status().equals("1")){
            discountTextView.setVisibility(View.VISIBLE);
            discountTextView.setText("\u09f3" + AppLists.filteredShopModelList.get(position).getMinimum_order_amount() + " \u099f\u09be\u0995\u09be\u09b0 \u09ac\u09c7\u09b6\u09bf \u0995\u09cd\u09b0\u09df\u09c7 " + AppLists.filteredShopModelList.get(position).getDiscount_percentage() + "% \u09ae\u09c2\u09b2\u09cd\u09af\u099b\u09be\u09dc");
        }else {
            discountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves both the tab indicator and the pager to pageIndex; the third scroll argument also
     * updates which tab text appears selected.
     */
    void selectPage(int pageIndex){
        tabLayout.setScrollPosition(pageIndex,0f,true);
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only defers to the superclass; the toolbar's up arrow is handled by the navigation
        // listener set in onCreate.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);

        MenuItem item = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        // The shared cart menu has a filter item that this screen hides, leaving only search.
        filter.setVisible(false);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
        }

        if (searchView != null) {
            // Searchable info for this component makes the SearchView use this activity's
            // searchable configuration.
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(false);
            searchView.setIconified(true);
            searchView.clearFocus();
            searchView.setQueryHint("Search for product");
            searchView.requestFocusFromTouch();
            // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // onCreate has already assigned myAdapter by the time the options menu is built.
            searchView.setSuggestionsAdapter(myAdapter);

            ImageView searchClose = searchView.findViewById(R.id.search_close_btn);

            searchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The close button clears the text without submitting, collapses the field and
                    // returns to the first tab, whose selection refills the product list if the
                    // tab changes.
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                    viewPager.setCurrentItem(0);

                }
            });

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    // Returning true consumes keyboard-highlighted suggestions so the query text
                    // is not rewritten; only a click acts.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // The cursor is the one-row MatrixCursor built in onQueryTextChange, so pname
                    // is the single suggested name.
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                    searchData = cursor.getString(cursor.getColumnIndex("pname"));
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex("pname")), false);
                    hideKeyboard(ShopViewActivity.this);
                    Toast.makeText(ShopViewActivity.this, searchData, Toast.LENGTH_SHORT).show();
                    searchView.clearFocus();
                    String fragmentName = "";
                    int found = -1;
                    // Finds the first product whose sub-product name equals the suggestion
                    // exactly, then looks up its category's display name; found stays -1 and
                    // fragmentName stays empty if nothing matches.
                    for (int i = 0; i < AppLists.productModelList.size(); i++) {
                        if (AppLists.productModelList.get(i).getSubproduct_name().equals(searchData)) {
                            found = i;
                            String categoryId = AppLists.productModelList.get(i).getProduct_category_id();
                            for (int j = 0; j < AppLists.productCategoryModelList.size(); j++) {
                                if (AppLists.productCategoryModelList.get(j).getId().equals(categoryId)) {
                                    fragmentName = AppLists.productCategoryModelList.get(j).getName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // Tabs are matched by their visible text against the category name, and the
                    // loop does not stop at the first match, so with duplicate names the last
                    // matching tab ends up selected.
                    for (int k = 0; k < tabLayout.getTabCount(); k++) {
                        if (tabLayout.getTabAt(k).getText().equals(fragmentName)) {
                            viewPager.setCurrentItem(k);
                        }
                    }
                    // A tab change refills the list with the whole category, so the list is set to
                    // the found product only after the tab is chosen.
                    AppLists.filterProductModelList.clear();
                    if (found >= 0) AppLists.filterProductModelList.add(AppLists.productModelList.get(found));


                    productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

                    // Uses the static position, because this anonymous class's own position
                    // parameter refers to the suggestion row.
                    ProductListAdapter productListAdapter = new ProductListAdapter(ShopViewActivity.this, AppLists.filteredShopModelList.get(ShopViewActivity.position).getId());
                    productRecyclerView.setAdapter(productListAdapter);
                    productListAdapter.notifyDataSetChanged();

                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {

                    CursorAdapter suggestionAdapter = searchView.getSuggestionsAdapter();
                    // The method returns true at the end whether or not a cursor is present, so
                    // the SearchView does not start its own search for the submitted text.
                    if (suggestionAdapter.getCursor() != null) {
                        final Cursor cursor = suggestionAdapter.getCursor();
                        // Submitting ignores the typed text s and uses the cursor's pname, so the
                        // query is replaced by the suggested full name.
                        searchData = cursor.getString(cursor.getColumnIndex("pname"));
                        searchView.setQuery(cursor.getString(cursor.getColumnIndex("pname")), false);
                        hideKeyboard(ShopViewActivity.this);
                        Toast.makeText(ShopViewActivity.this, searchData, Toast.LENGTH_SHORT).show();
                        searchView.clearFocus();
                        String fragmentName = "";
                        int found = -1;
                        for (int i = 0; i < AppLists.productModelList.size(); i++) {
                            if (AppLists.productModelList.get(i).getSubproduct_name().equals(searchData)) {
                                found = i;
                                String categoryId = AppLists.productModelList.get(i).getProduct_category_id();
                                for (int j = 0; j < AppLists.productCategoryModelList.size(); j++) {
                                    if (AppLists.productCategoryModelList.get(j).getId().equals(categoryId)) {
                                        fragmentName = AppLists.productCategoryModelList.get(j).getName();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            if (tabLayout.getTabAt(i).getText().equals(fragmentName)) {
                                viewPager.setCurrentItem(i);
                            }
                        }
                        // As above, the found product is set after the tab change.
                        AppLists.filterProductModelList.clear();
                        if (found >= 0) AppLists.filterProductModelList.add(AppLists.productModelList.get(found));
                        // An empty name resets the shared shop list to all shops, after which
                        // position indexes that full list when the adapter below is built.
                        if(searchData.equals("")){
                            AppLists.filteredShopModelList.clear();
                            AppLists.filteredShopModelList.addAll(AppLists.shopModelList);
                        }

                        productRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

                        ProductListAdapter productListAdapter = new ProductListAdapter(ShopViewActivity.this, AppLists.filteredShopModelList.get(position).getId());
                        productRecyclerView.setAdapter(productListAdapter);
                        productListAdapter.notifyDataSetChanged();

                    }


                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (TextUtils.isEmpty(query)) {
                        searchView.clearFocus();
                    }

                    // Scans the current suggestions' pname column, column 1 after _ID, and shows a
                    // toast when the typed text equals one exactly.
                    for (int i = 0; i < myAdapter.getCount(); i++) {
                        if (((Cursor) myAdapter.getItem(i)).getString(1).equals(query)) {
                            Toast.makeText(ShopViewActivity.this, query, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Only the first product name starting with the query is offered as suggestion
                    MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "pname"});
                    // Matching is a case-insensitive prefix test, so typing "ri" would match a
                    // name like "Rice"; an empty query is a prefix of every name and so yields the
                    // first product.
                    for (int i = 0; i < strArrData.length; i++) {
                        if (strArrData[i].toLowerCase().startsWith(query.toLowerCase())){
                            c.addRow(new Object[]{i, strArrData[i]});
                            break;
                        }
                    }
                    // With no match the old suggestion is dropped, so submit then does nothing.
                    myAdapter.changeCursor(c.getCount() > 0 ? c : null);
                    // Returning false lets the SearchView continue with its default handling,
                    // including showing the suggestion dropdown.
                    return false;
                }
            });


        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search intent delivered to the running activity only clears the search field's focus;
        // its query is not read.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            if (searchView != null) {
                searchView.clearFocus();
            }
        }
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a fresh unattached View stands in so getWindowToken can be called
        // without a null check.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void callPhoneNumber(String mobileNumber)
    {

        try
        {
            // Above API 21, CALL_PHONE is checked at runtime; when it is missing, the permission
            // is requested with code 101 and the method returns without calling. This class has no
            // onRequestPermissionsResult, so the user must tap again after granting.
            if (Build.VERSION.SDK_INT > 21)
            {
                if (ActivityCompat.checkSelfPermission(ShopViewActivity.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                    return;
                }

                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse("tel:" + mobileNumber));
                startActivity(dialIntent);
            }
            else
            {
                // At API 21 and below, the intent is sent without a runtime check.
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse("tel:" + mobileNumber));

                startActivity(dialIntent);
            }

        }
        catch(Exception e)
        {
            // Any failure, for example no activity able to handle the intent or a refused
            // permission, is only printed to the stack trace; the user sees nothing.
            e.printStackTrace();
        }

    }
}
