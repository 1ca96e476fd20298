/*
 * Binds each entry of the shared filtered product list to a row showing its name, price, image and
 * description, with plus and minus buttons that change its count. Each tap updates a Room cart
 * table reached through TheRoom2, and the static total, unit count, badge and colour bar on
 * ShopViewActivity1. Binding starts from the model's quantity and takes the quantity of a matching
 * cart row for this shop when one exists. Plus is refused with a CartDialog when another shop's
 * items are in the cart; minus updates the row, or deletes it once the count reaches zero.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart1;
import com.dam.sodai.extension.room.TheRoom2;
import com.dam.sodai.ui.activities.ShopViewActivity1;

import java.util.List;

/**
 * Positions index into AppLists.filterProductModelList, so this adapter and that shared list must
 * be changed together.
 */
public class ProductListAdapter1 extends RecyclerView.Adapter<ProductListAdapter1.MyViewHolder> {
    /**
     * The plus handler casts this to Activity for CartDialog, so it must be an Activity context.
     */
    private Context context;
    /**
     * Scopes every cart query, insert and badge count to one shop.
     */
    private String shop_id;

    public ProductListAdapter1(Context context, String shop_id) {
        this.context = context;
        this.shop_id = shop_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.product_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,  final int position) {
        // A one-element array so the click listeners can change the count; the model's quantity
        // must parse as an int.
        final int[] count = {Integer.parseInt(AppLists.filterProductModelList.get(position).getQuantity())};
        List<Cart1> carts = TheRoom2.getInstance(context).cartDao1().getCart(shop_id,AppLists.filterProductModelList.get(position).getSubproduct_category_id());

        // A cart row for this shop and product overrides the model's value. Example: model "0",
        // row "2", so the row shows 2.
        for(int i=0; i<carts.size(); i++) {
            if (AppLists.filterProductModelList.get(position).getSubproduct_category_id().equals(carts.get(i).getPid())) {
                count[0] = Integer.parseInt(carts.get(i).getQuantity());
            }
        }

        holder.discountTextView.setVisibility(View.GONE);
        holder.productQuantity.setText(String.valueOf(count[0]));
        holder.productName.setText(AppLists.filterProductModelList.get(position).getSubproduct_name());
        // The description is shown inline on the row itself.
        holder.descriptionTV.setText(AppLists.filterProductModelList.get(position).getDescription());
        holder.productPrice.setText("৳" + AppLists.filterProductModelList.get(position).getPrice() + "/" + AppLists.filterProductModelList.get(position).getMeasurement_unit_name());
        // The image URL is GLOBALS.URL, a slash, then the model's image path, and the load is
        // sized to the view's current dimensions.
        Glide.with(context)
                .load(GLOBALS.URL+"/"+AppLists.filterProductModelList.get(position).getSubproduct_image())
                .apply(new RequestOptions().override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                .placeholder(android.R.color.darker_gray)
                .into(holder.imageView);

        // Adds one unit and one price to the shop screen's totals, then inserts or updates this
        // product's cart row.
        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any cart rows at all are looked at only when this shop has none of its own.
                if (TheRoom2.getInstance(context).cartDao1().getAllCart(shop_id).size() == 0) { // no cart items for this shop yet
                    List<Cart1> carts = TheRoom2.getInstance(context).cartDao1().getAllCart();
                    if (carts.size() > 0) { // cart holds items of another shop
                        // The dialog receives the first row's shop id. Nothing is added, and the
                        // write below runs only if the count is already above zero.
                        CartDialog cdd = new CartDialog((Activity) context, carts.get(0).getSid());
                        cdd.show();
                    } else { // cart is empty, normal situation.
                        // Prices must be whole-number strings for Integer.parseInt.
                        ShopViewActivity1.total += Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                        ShopViewActivity1.pcount++;
                        count[0]++;
                        ShopViewActivity1.totalTextView.setText("মোট: ৳" + ShopViewActivity1.total);
                    }
                } else { // this shop already has cart items
                    ShopViewActivity1.total += Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                    ShopViewActivity1.pcount++;
                    count[0]++;
                    ShopViewActivity1.totalTextView.setText("মোট: ৳" + ShopViewActivity1.total);
                }

                if (count[0] > 0) {
                    // Queried again after the increment to choose between insert and update.
                    List<Cart1> carts = TheRoom2.getInstance(context).cartDao1().getCart(shop_id,AppLists.filterProductModelList.get(position).getSubproduct_category_id());
                    ShopViewActivity1.cardView.setVisibility(View.VISIBLE);
                    // Example: the first tap takes count from 0 to 1 and inserts a row with
                    // quantity "1".
                    if (carts.size() == 0) { // data is creating first time...
                        TheRoom2.getInstance(context).cartDao1().insertCart(new Cart1(
                                AppLists.filterProductModelList.get(position).getSubproduct_category_id(),
                                AppLists.filterProductModelList.get(position).getProduct_category_id(),
                                shop_id,
                                AppLists.filterProductModelList.get(position).getSubproduct_name(),
                                AppLists.filterProductModelList.get(position).getPrice(),
                                AppLists.filterProductModelList.get(position).getMeasurement_unit_name(),
                                String.valueOf(count[0]),
                                AppLists.filterProductModelList.get(position).getSubproduct_image(),
                                "1"));
                        // The badge counts distinct product rows for this shop, not units.
                        ShopViewActivity1.quantityTextView.setText(String.valueOf(TheRoom2.getInstance(context).cartDao1().getAllCart(shop_id).size()));
                    } else { // data is already created...just update a single column of a single row.
                        // The update is keyed by product id alone and sets the quantity to the new
                        // count.
                        TheRoom2.getInstance(context).cartDao1().updateData(AppLists.filterProductModelList.get(position).getSubproduct_category_id(), String.valueOf(count[0]));
                    }
                }
                // Saved on the model so a rebind of this position shows the new count.
                AppLists.filterProductModelList.get(position).setQuantity(String.valueOf(count[0]));
                holder.productQuantity.setText(String.valueOf(count[0]));
                ShopViewActivity1.quantityTextView.setText(String.valueOf(TheRoom2.getInstance(context).cartDao1().getAllCart(shop_id).size()));
                // The minimum to order (the one checkout enforces) comes from the shop on screen. A
                // parse failure here throws out of the click handler.
                if (ShopViewActivity1.total >= Integer.parseInt(AppLists.shopModel.get(ShopViewActivity1.position).getTo_order_minimum_amount())) {
                    ShopViewActivity1.frameLayout.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    ShopViewActivity1.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                }
            }
        });

        // Does nothing to the totals or the cart at zero, but still refreshes the labels and the
        // colour.
        holder.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count[0] != 0) {
                    List<Cart1> carts = TheRoom2.getInstance(context).cartDao1().getAllCart(shop_id);
                    // Example: count 1 with price "40" and total 40 gives total 0 and count 0, so
                    // the matching row is deleted.
                    ShopViewActivity1.total -= Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                    ShopViewActivity1.pcount--;
                    count[0]--;

                    // Only the row whose pid equals this product's id is touched.
                    for(int i=0; i<carts.size(); i++) {
                        if (AppLists.filterProductModelList.get(position).getSubproduct_category_id().equals(carts.get(i).getPid())) {
                            if (count[0] == 0) {
                                // The pid is parsed as an int for deletion.
                                TheRoom2.getInstance(context).cartDao1().delete(Integer.parseInt(carts.get(i).getPid()));
                            } else {
                                TheRoom2.getInstance(context).cartDao1().updateData(AppLists.filterProductModelList.get(position).getSubproduct_category_id(), String.valueOf(count[0]));
                            }
                        }
                    }
                }
                // The card hides when the shop-wide unit count reaches zero.
                if (ShopViewActivity1.pcount == 0) {
                    ShopViewActivity1.cardView.setVisibility(View.GONE);
                }
                AppLists.filterProductModelList.get(position).setQuantity(String.valueOf(count[0]));
                holder.productQuantity.setText(String.valueOf(count[0]));
                ShopViewActivity1.quantityTextView.setText(String.valueOf(TheRoom2.getInstance(context).cartDao1().getAllCart(shop_id).size()));
                ShopViewActivity1.totalTextView.setText("মোট: ৳" + ShopViewActivity1.total);
                // Same threshold as the plus handler; a non-numeric minimum throws out of this
                // handler too.
                if (ShopViewActivity1.total >= Integer.parseInt(AppLists.shopModel.get(ShopViewActivity1.position).getTo_order_minimum_amount())) {
                    ShopViewActivity1.frameLayout.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    ShopViewActivity1.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the shared list's size at the moment of asking.
        return AppLists.filterProductModelList.size();
    }

    /**
     * Caches the row's views so that binding a recycled row only sets values and listeners.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView discountTextView, productName, productPrice, plusBtn, productQuantity, minusBtn;
        ImageView imageView;
        TextView descriptionTV;
        MyViewHolder(View itemView) {
            super(itemView);
            discountTextView = itemView.findViewById(R.id.discountTextView);
            productName = itemView.findViewById(R.id.productName);
            productPrice = itemView.findViewById(R.id.productPrice);
            plusBtn = itemView.findViewById(R.id.plusBtn);
            productQuantity = itemView.findViewById(R.id.productQuantity);
            minusBtn = itemView.findViewById(R.id.minusBtn);
            imageView = itemView.findViewById(R.id.imageView);
            descriptionTV=itemView.findViewById(R.id.productDescription);
        }
    }
}
