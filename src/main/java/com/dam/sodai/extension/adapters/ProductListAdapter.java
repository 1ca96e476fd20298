/*
 * Shows each entry of the shared filtered product list as a row with plus and minus buttons, and
 * keeps a Room cart table and the shop screen's static totals in step with every tap. Binding
 * starts each row's count from the product model, then takes the quantity from any matching cart
 * row for this shop. Plus adds one unit unless another shop already owns the cart, in which case a
 * CartDialog appears instead. Minus removes one unit, then updates or deletes the row. Both
 * handlers write the new count back to the model, refresh the badge and total, and recolour the
 * bar against the shop's minimum.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.models.ProductModel;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.ui.activities.ShopViewActivity;

import java.util.List;

/**
 * Every position is an index into AppLists.filterProductModelList, and the row count is that
 * list's current size, so the list and the adapter must change together.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {
    /**
     * Used for inflating, Glide, the Room instance and resources; the plus handler casts it to
     * Activity for CartDialog, so it must be an Activity context.
     */
    private Context context;
    /**
     * Every cart read and write is scoped to this shop id, which is how rows from another shop are
     * told apart.
     */
    private String shop_id;

    public ProductListAdapter(Context context, String shop_id) {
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
        // A one-element array lets the anonymous listeners below change the count they share with
        // this bind. It starts from the model's quantity string, and Integer.parseInt throws if
        // that is not a whole number.
        final int[] count = {Integer.parseInt(AppLists.filterProductModelList.get(position).getQuantity())};
        List<Cart> carts = TheRoom1.getInstance(context).cartDao().getCart(shop_id,AppLists.filterProductModelList.get(position).getSubproduct_category_id());

        // When a cart row for this product exists, its quantity replaces the model's; with several
        // matches the last one wins. Example: model "0", cart row "3", so the row shows 3.
        for(int i=0; i<carts.size(); i++) {
            if (AppLists.filterProductModelList.get(position).getSubproduct_category_id().equals(carts.get(i).getPid())) {
                count[0] = Integer.parseInt(carts.get(i).getQuantity());
            }
        }
        // Captured so the description dialog reads the model bound here.
        final ProductModel productModel = AppLists.filterProductModelList.get(position);
        // The discount label is always hidden in this list.
        holder.discountTextView.setVisibility(View.GONE);
        holder.productQuantity.setText(String.valueOf(count[0]));
        holder.productName.setText(AppLists.filterProductModelList.get(position).getSubproduct_name());
        // Example: price "50" and unit "kg" give "৳50/kg".
        holder.productPrice.setText("৳" + AppLists.filterProductModelList.get(position).getPrice() + "/" + AppLists.filterProductModelList.get(position).getMeasurement_unit_name());
        // The image path is appended to GLOBALS.URL after a slash, and the load is sized to the
        // image view's current width and height.
        Glide.with(context)
                .load(GLOBALS.URL+"/"+AppLists.filterProductModelList.get(position).getSubproduct_image())
                .apply(new RequestOptions().override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                .placeholder(android.R.color.darker_gray)
                .into(holder.imageView);

        // Each tap builds a new dialog whose only button dismisses it.
        holder.descriptionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setPositiveButton("ঠিক আছে", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Inflated without a parent because the dialog hosts the view.
                View view = LayoutInflater.from(context).inflate(R.layout.produtc_desc_dialogue,null);
                ImageView imageView = view.findViewById(R.id.productDescImgView);
                TextView textView = view.findViewById(R.id.productDescTV);
                // The description image is shown only when its path is set, neither empty nor the
                // text "null". Otherwise the image view keeps its layout visibility.
                if(productModel.getDescImg() != null && !productModel.getDescImg().equals("") && !productModel.getDescImg().equals("null")){
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(GLOBALS.URL+"/"+productModel.getDescImg())
                            .apply(new RequestOptions().override(imageView.getWidth(), imageView.getHeight()))
                            .placeholder(android.R.color.darker_gray)
                            .into(imageView);
                }
                // The description text is set whether or not the image is shown.
                textView.setText(productModel.getDescription());
                alertDialog.setView(view);
                alertDialog.show();
            }
        });

        // A unit is added only when the cart is empty or already belongs to this shop; the
        // database write that follows depends on the count being above zero.
        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shop's rows are checked first; rows of any shop are read only when this
                // shop has none.
                if (TheRoom1.getInstance(context).cartDao().getAllCart(shop_id).size() == 0) { // no cart items for this shop yet
                    List<Cart> carts = TheRoom1.getInstance(context).cartDao().getAllCart();
                    if (carts.size() > 0) { // cart holds items of another shop
                        // The dialog gets the shop id of the first row found. Total, pcount and
                        // count stay unchanged, so the insert below runs only if the count was
                        // already above zero.
                        CartDialog cdd = new CartDialog((Activity) context, carts.get(0).getSid());
                        cdd.show();
                    } else { // cart is empty, normal situation.
                        // Prices are parsed as whole numbers, so a price such as "12.5" throws
                        // here.
                        ShopViewActivity.total += Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                        ShopViewActivity.pcount++;
                        count[0]++;
                        ShopViewActivity.totalTextView.setText("মোট: ৳" + ShopViewActivity.total);
                    }
                } else { // this shop already has cart items
                    ShopViewActivity.total += Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                    ShopViewActivity.pcount++;
                    count[0]++;
                    ShopViewActivity.totalTextView.setText("মোট: ৳" + ShopViewActivity.total);
                }

                if (count[0] > 0) {
                    // The cart is queried again to choose between inserting a new row and updating
                    // the existing one.
                    List<Cart> carts = TheRoom1.getInstance(context).cartDao().getCart(shop_id,AppLists.filterProductModelList.get(position).getSubproduct_category_id());
                    ShopViewActivity.cardView.setVisibility(View.VISIBLE);
                    // Example: the first tap takes count from 0 to 1 and inserts a row with
                    // quantity "1".
                    if (carts.size() == 0) { // data is creating first time...
                        TheRoom1.getInstance(context).cartDao().insertCart(new Cart(
                                AppLists.filterProductModelList.get(position).getSubproduct_category_id(),
                                AppLists.filterProductModelList.get(position).getProduct_category_id(),
                                shop_id,
                                AppLists.filterProductModelList.get(position).getSubproduct_name(),
                                AppLists.filterProductModelList.get(position).getPrice(),
                                AppLists.filterProductModelList.get(position).getMeasurement_unit_name(),
                                String.valueOf(count[0]),
                                AppLists.filterProductModelList.get(position).getSubproduct_image(),
                                "1"));
                        // The badge shows how many distinct product rows this shop has, not the
                        // total number of units.
                        ShopViewActivity.quantityTextView.setText(String.valueOf(TheRoom1.getInstance(context).cartDao().getAllCart(shop_id).size()));
                    } else { // data is already created...just update a single column of a single row.
                        // updateData is keyed only by the product id and sets the quantity to the
                        // new count.
                        TheRoom1.getInstance(context).cartDao().updateData(AppLists.filterProductModelList.get(position).getSubproduct_category_id(), String.valueOf(count[0]));
                    }
                }
                // Written back so that a later bind of this position starts from the new count.
                AppLists.filterProductModelList.get(position).setQuantity(String.valueOf(count[0]));
                holder.productQuantity.setText(String.valueOf(count[0]));
                ShopViewActivity.quantityTextView.setText(String.valueOf(TheRoom1.getInstance(context).cartDao().getAllCart(shop_id).size()));
                // Prints the clicked position to standard output.
                System.out.println("My out:\n" + position);
                // The minimum to order (the one checkout enforces) is read from the shop on screen.
                // A parse failure is printed, and the colour stays as it was.
                try {
                    // Reaching that minimum turns the bar green, as ShopViewActivity colours it.
                    // Anything below it uses the accent colour.
                    if (ShopViewActivity.total >= Integer.parseInt(AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount())) {
                        ShopViewActivity.frameLayout.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
                    } else {
                        ShopViewActivity.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // At zero nothing is subtracted, but the labels and the bar colour are still refreshed.
        holder.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count[0] != 0) {
                    // This shop's rows are searched for the one whose pid equals this product's
                    // id.
                    List<Cart> carts = TheRoom1.getInstance(context).cartDao().getAllCart(shop_id);
                    // Example: count 2, price "50", total 100 gives total 50 and count 1, so the
                    // row is updated to "1"; the next tap gives total 0 and count 0, so the row is
                    // deleted.
                    ShopViewActivity.total -= Integer.parseInt(AppLists.filterProductModelList.get(position).getPrice());
                    ShopViewActivity.pcount--;
                    count[0]--;

                    for(int i=0; i<carts.size(); i++) {
                        if (AppLists.filterProductModelList.get(position).getSubproduct_category_id().equals(carts.get(i).getPid())) {
                            if (count[0] == 0) {
                                // The row is removed by its pid parsed as an int, so a non-numeric
                                // pid throws.
                                TheRoom1.getInstance(context).cartDao().delete(Integer.parseInt(carts.get(i).getPid()));
                            } else {
                                TheRoom1.getInstance(context).cartDao().updateData(AppLists.filterProductModelList.get(position).getSubproduct_category_id(), String.valueOf(count[0]));
                            }
                        }
                    }
                }
                // The card hides once the shop-wide unit count reaches zero, whichever product
                // brought it there.
                if (ShopViewActivity.pcount == 0) {
                    ShopViewActivity.cardView.setVisibility(View.GONE);
                }
                AppLists.filterProductModelList.get(position).setQuantity(String.valueOf(count[0]));
                holder.productQuantity.setText(String.valueOf(count[0]));
                ShopViewActivity.quantityTextView.setText(String.valueOf(TheRoom1.getInstance(context).cartDao().getAllCart(shop_id).size()));
                ShopViewActivity.totalTextView.setText("মোট: ৳" + ShopViewActivity.total);
                // The threshold check is the same as in the plus handler, so the colour follows
                // the total in both directions.
                try {
                    if (ShopViewActivity.total >= Integer.parseInt(AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount())) {
                        ShopViewActivity.frameLayout.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
                    } else {
                        ShopViewActivity.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on every layout pass, so the row count follows whatever the shared list holds at
        // that moment.
        return AppLists.filterProductModelList.size();
    }

    /**
     * Finds each row's views once, so rebinding a recycled row only sets values and listeners.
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
            descriptionTV = itemView.findViewById(R.id.productDescription);
        }
    }
}
