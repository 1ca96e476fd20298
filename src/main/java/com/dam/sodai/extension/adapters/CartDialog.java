/*
 * Asks whether to keep the cart of one shop, given by the shop id passed to the constructor. On
 * creation it looks up that shop's name and address in AppLists.shopModelList. The yes button
 * loads the shop's products and resets ShopViewActivity's running total and count. It then finds
 * the shop's index in AppLists.filteredShopModelList and opens ShopViewActivity with that index,
 * the rating line, the id, the name and the address. The no button empties the cart table through
 * the Room DAO, and either button closes the dialog.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.ProductListAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.ShopViewActivity;

public class CartDialog extends Dialog implements View.OnClickListener{

    private Activity c;
    private TextView yes,no;
    private TextView textView;
    private String shop_id, name, address;
    /**
     * Index of the shop in AppLists.filteredShopModelList, set by the yes button; it keeps 0 or
     * its last value when no entry has the id.
     */
    private int position;

    public CartDialog(Activity a, String shop_id) {
        super(a);
        this.c = a;
        this.shop_id = shop_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cartdialog);

        textView = findViewById(R.id.txt_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        // Scans the whole list, so when two shops share the id the last one's name and address are
        // kept; with no match both stay null and are sent as null extras.
        for (int i = 0; i< AppLists.shopModelList.size();i++){
            if (AppLists.shopModelList.get(i).getId().equals(shop_id)){
                name = AppLists.shopModelList.get(i).getName();
                address = AppLists.shopModelList.get(i).getAddress();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes: {
                new ProductListAsyncTask(c, shop_id).execute();
                // These static counters are zeroed before ShopViewActivity opens, so its totals
                // start from nothing for this cart.
                ShopViewActivity.total = 0;
                ShopViewActivity.pcount = 0;
                // ShopViewActivity shows the shop at "position" of AppLists.filteredShopModelList.
                // When a filter hides the cart's shop, the full list comes back first, with the
                // roll's "all" entry highlighted.
                boolean shown = false;
                for (ShopModel shop : AppLists.filteredShopModelList) {
                    shown |= shop.getId().equals(shop_id);
                }
                if (!shown) {
                    MainActivity.showAllShops();
                }
                // As in the lookup in onCreate, the last matching index wins.
                for (int i = 0; i < AppLists.filteredShopModelList.size(); i++) {
                    if (AppLists.filteredShopModelList.get(i).getId().equals(shop_id)) {
                        position = i;
                    }
                }
                // The rating line as the shop list shows it: a count of "null" gives "100% (0)".
                ShopModel shop = AppLists.filteredShopModelList.get(position);
                String satisfaction;
                if (!shop.getCountReviews().equals("null")) {
                    satisfaction = shop.getReview_percentage() + "% (" + shop.getCountReviews() + ")";
                } else {
                    satisfaction = "100%"+" (0)";
                }
                Intent intent = new Intent(c, ShopViewActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("satisfaction",satisfaction);
                intent.putExtra("shop_id",shop_id);
                intent.putExtra("name",name);
                intent.putExtra("address",address);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);

                break;
            }
            case R.id.btn_no:
                // Deletes every row of the cart table, so the items held for this shop are
                // discarded.
                TheRoom1.getInstance(c).cartDao().deleteAll();


                dismiss();
                break;

            default:
                break;
        }
        dismiss();
    }
}
