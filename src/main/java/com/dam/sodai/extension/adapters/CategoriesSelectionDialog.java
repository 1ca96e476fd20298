/*
 * Lets the user tick several categories, then narrows the main screen's shop list to shops that
 * offer all of them. The checkbox grid, driven by CategorySelectionAdapter, writes ticked names
 * into AppLists.categorySelection. The yes button joins those names into a comma-terminated string
 * and tests each shop with getStatus. After a one-second delay the matching shops, or every shop
 * when no is pressed, replace AppLists.filteredShopModelList, and MainActivity.shopRecyclerView
 * gets a fresh ShopListAdapter. The dialog closes at once, before the list changes.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CategoriesSelectionDialog extends Dialog implements View.OnClickListener{

    private Activity c;
    private TextView yes,no;
    private ShopListAdapter shopListAdapter;
    private TextView textView;
    private RecyclerView categoryRecyclerView;

    public CategoriesSelectionDialog(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_selection_dialog);


        textView = findViewById(R.id.txt_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        // Two columns of checkboxes, one for each entry of AppLists.allCategoryModelList.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(c,2));
        CategorySelectionAdapter categorySelectionAdapter = new CategorySelectionAdapter(c, AppLists.categorySelection);
        categoryRecyclerView.setAdapter(categorySelectionAdapter);
        categorySelectionAdapter.notifyDataSetChanged();
        // Empties the shared selection as the dialog opens; rows bind later, during layout, so
        // they all start unchecked and only ticks made in this dialog count.
        AppLists.categorySelection.clear();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes: {
                final List<ShopModel> selectionList= new ArrayList<>();

                // A list such as [milk, egg] prints as "[milk, egg]" and becomes "milk,egg,", with
                // each name followed by a comma, which is the form getStatus expects.
                String s = String.valueOf(AppLists.categorySelection);
                String temp = s.replaceAll(", ", ",").replace("[","").replace("]","")+ ",";
                for (int i = 0; i< AppLists.shopModelList.size();i++){

                    boolean status = getStatus(temp, AppLists.shopModelList.get(i).getAvailable_categories());
                    if (status){selectionList.add(AppLists.shopModelList.get(i));}

                }

                // Handler() posts to the looper of the calling thread, here the main thread, so
                // the list and adapter are swapped one second later, after the dialog has closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        AppLists.filteredShopModelList.clear();
                        AppLists.filteredShopModelList.addAll(selectionList);

                        MainActivity.shopRecyclerView.setLayoutManager(new LinearLayoutManager(c));
                        shopListAdapter = new ShopListAdapter(c);
                        MainActivity.shopRecyclerView.setAdapter(shopListAdapter);
                        shopListAdapter.notifyDataSetChanged();
                    }
                },1000);

                dismiss();

                break;
            }
            case R.id.btn_no:
                // No filter: after the same delay every shop goes back into the filtered list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        AppLists.filteredShopModelList.clear();
                        AppLists.filteredShopModelList.addAll(AppLists.shopModelList);

                        MainActivity.shopRecyclerView.setLayoutManager(new LinearLayoutManager(c));
                        shopListAdapter = new ShopListAdapter(c);
                        MainActivity.shopRecyclerView.setAdapter(shopListAdapter);
                        shopListAdapter.notifyDataSetChanged();
                    }
                },1000);


                dismiss();
                break;

            default:
                break;
        }
        dismiss();
    }

    /**
     * Returns true when every comma-terminated name in selectionArray is also an element of
     * categoryString, which must end in a comma too. Commas are counted to get each element count.
     * Each selected name is compared with the elements in turn, and the matches must reach the
     * number of selected names. For example, "milk,egg," against "egg,milk,rice,": milk matches
     * the second element (1) and egg the first (2), giving true. With nothing ticked,
     * selectionArray is "," and its only name is empty, which matches no non-empty element, so the
     * result is false.
     */
    public static boolean getStatus(String selectionArray, String categoryString) {
        int selectionLength = selectionArray.length() - selectionArray.replaceAll(",", "").length();
        int categoryLength = categoryString.length() - categoryString.replaceAll(",", "").length();

        int correctMatch = 0;
        for (int i = 0; i < selectionLength; i++) {
            String select = selectionArray.substring(0, selectionArray.indexOf(",")); //select -> "milk"

            String dataString = categoryString;

            for (int j=0;j < categoryLength;j++){
                String temp = dataString.substring(0, dataString.indexOf(",")); //temp -> "milk"
                if (select.equals(temp)){correctMatch++;}
                if (selectionLength == correctMatch){return  true;}

                // Drops the element just checked so the next indexOf finds the following one.
                // The text is quoted, as replaceFirst takes a regular expression.
                dataString = dataString.replaceFirst(Pattern.quote(temp+","), "");

            }
            // Drops the name just tested so the next pass takes the following one; it is quoted
            // for the same reason as the element above.
            selectionArray = selectionArray.replaceFirst(Pattern.quote(select+","),"");
        }
        return false;
    }
}
