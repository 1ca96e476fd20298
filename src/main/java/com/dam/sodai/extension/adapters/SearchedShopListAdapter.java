/*
 * Binds shop rows in a RecyclerView from the shared static AppLists.filteredShopModelList, and the
 * item count comes from that list too. onCreateViewHolder inflates shop_list_item, and
 * MyViewHolder keeps its views. onBindViewHolder fills those views from the shop at the bound
 * position and installs a tap handler. Tapping an open shop starts a product list fetch for its
 * id, sets two static counters on ShopViewActivity to zero, and opens that activity with the row
 * position and the satisfaction text.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.ProductListAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.ShopViewActivity;

public class SearchedShopListAdapter extends RecyclerView.Adapter<SearchedShopListAdapter.MyViewHolder> {

    /**
     * Used for inflating rows, loading images, showing toasts and starting activities. The launch
     * adds FLAG_ACTIVITY_NEW_TASK, so this context does not have to be an Activity.
     */
    private Context context;

    public SearchedShopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new MyViewHolder(inflate.inflate(R.layout.shop_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The shop is read once and captured by the tap handler, so a tap uses the id of the shop
        // that was bound here.
        final ShopModel singleShop = AppLists.filteredShopModelList.get(position);
        // A discount of "0" hides the label. Any other value, such as "15", shows "15" followed by
        // a percent sign and the label text. Visibility is set in both branches because rows are
        // recycled.
        if (!singleShop.getDiscount_percentage().equals("0")) {
            holder.discountTextView.setVisibility(View.VISIBLE);
            holder.discountTextView.setText(singleShop.getDiscount_percentage() + "% ডিসকাউন্ট");
        } else {
            holder.discountTextView.setVisibility(View.GONE);
        }
        holder.shopNameTextView.setText(singleShop.getStore_name());

        holder.shopAddressTextView.setText(singleShop.getAddress());

        // The text "null" marks a shop without an image: no load is started, and a recycled row's
        // image is cleared.
        if (!singleShop.getImage().equals("null")) {
            Glide.with(context).load(GLOBALS.URL + "/" + singleShop.getImage()).apply(new RequestOptions()
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                    .placeholder(android.R.color.darker_gray).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        // When the review count is the text "null", the row shows "100% (0)". Otherwise a
        // percentage of "85" and a count of "12" give "85% (12)". The same text is passed on to
        // ShopViewActivity on tap.
        String satisfaction;
        if (!singleShop.getCountReviews().equals("null")) {
            satisfaction = singleShop.getReview_percentage() + "% (" + singleShop.getCountReviews() + ")";
        } else {
            satisfaction = "100%" + " (0)";
        }
        holder.satisfactionTextView.setText(satisfaction);


        // Categories that are "" or a lone "," show "N/A". Otherwise each comma gets a space after
        // it, so "Rice,Oil" reads "Rice, Oil".
        if (!singleShop.getAvailable_categories().equals(",") && !singleShop.getAvailable_categories().equals("")) {
            String category = singleShop.getAvailable_categories().replaceAll(",", ", ");
            holder.categoriesTextView.setText(category);
        } else {
            holder.categoriesTextView.setText("N/A");
        }
        // Status "0" shows the relativeLayout1 overlay, and a tap only shows a toast saying the
        // shop is closed at the moment. Any other status hides the overlay and lets a tap open the
        // shop. Both branches set a listener so a recycled row never keeps the other branch's
        // handler.
        if (singleShop.getStore_on_off_status().equals("0")){
            holder.relativeLayout1.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Toast.makeText(context,"এই মূহুর্তে শপটি বন্ধ আছে!",Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            holder.relativeLayout1.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The background product fetch for this shop's id starts before the activity
                    // is launched. The static total and pcount counters are reset to 0 before
                    // every launch.
                    new ProductListAsyncTask(context, singleShop.getId()).execute();

                    ShopViewActivity.total = 0;
                    ShopViewActivity.pcount = 0;

                    Intent intent = new Intent(context, ShopViewActivity.class);
                    // This is the index in filteredShopModelList that the row was bound from.
                    intent.putExtra("position", position);
                    intent.putExtra("satisfaction", satisfaction);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // This is the same list that onBindViewHolder reads, so the count and the positions stay
        // in step.
        return AppLists.filteredShopModelList.size();
    }

    /**
     * Looks up the row's views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView discountTextView, shopNameTextView, shopAddressTextView, satisfactionTextView, categoriesTextView;
        ImageView imageView;
        RelativeLayout relativeLayout1;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            discountTextView = itemView.findViewById(R.id.discountTextView);
            satisfactionTextView = itemView.findViewById(R.id.satisfactionTextView);
            shopNameTextView = itemView.findViewById(R.id.shopNameTextView);
            shopAddressTextView = itemView.findViewById(R.id.shopAddressTextView);
            categoriesTextView = itemView.findViewById(R.id.categoriesTextView);
            imageView = itemView.findViewById(R.id.imageView);
            relativeLayout1=itemView.findViewById(R.id.relativeLayout1);
        }
    }
}
