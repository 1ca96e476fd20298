/*
 * Fills shop rows in a RecyclerView from the shared static AppLists.filteredShopModelList, which
 * also gives the item count. onCreateViewHolder inflates shop_list_item, and MyViewHolder holds
 * the looked-up views. onBindViewHolder reads the shop at the given position again for each field
 * and sets the tap behaviour from the shop's on/off status. An open shop's tap starts a product
 * list fetch, clears two static counters on ShopViewActivity, and launches that activity with the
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
import com.dam.sodai.ui.activities.ShopViewActivity;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.MyViewHolder> {

    /**
     * Inflates rows, drives Glide, shows toasts and starts ShopViewActivity. Because the launch
     * sets FLAG_ACTIVITY_NEW_TASK, this need not be an Activity context.
     */
    private Context context;

    public ShopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        return new MyViewHolder(inflate.inflate(R.layout.shop_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // "0" means no discount, and the label is hidden. A value like "20" shows "20" with a
        // percent sign and the label text. Visibility is set both ways because views are reused.
        if (!AppLists.filteredShopModelList.get(position).getDiscount_percentage().equals("0")) {
            holder.discountTextView.setVisibility(View.VISIBLE);
            holder.discountTextView.setText(AppLists.filteredShopModelList.get(position).getDiscount_percentage() + "% ডিসকাউন্ট");
        } else {
            holder.discountTextView.setVisibility(View.GONE);
        }
        holder.shopNameTextView.setText(AppLists.filteredShopModelList.get(position).getStore_name());

        holder.shopAddressTextView.setText(AppLists.filteredShopModelList.get(position).getAddress());

        // The text "null" means no image: no load is started, and a recycled row's image is cleared.
        if (!AppLists.filteredShopModelList.get(position).getImage().equals("null")) {
            Glide.with(context).load(GLOBALS.URL + "/" + AppLists.filteredShopModelList.get(position).getImage()).apply(new RequestOptions()
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                    .placeholder(android.R.color.darker_gray).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }
        String satisfaction;
        // A review count of "null" gives the fixed text "100% (0)". Otherwise, for example, "90"
        // and "4" give "90% (4)". This string is also put into the launch intent.
        if (!AppLists.filteredShopModelList.get(position).getCountReviews().equals("null")) {
            satisfaction = AppLists.filteredShopModelList.get(position).getReview_percentage() + "% (" + AppLists.filteredShopModelList.get(position).getCountReviews() + ")";
        } else {
            satisfaction = "100%"+" (0)";
        }
        holder.satisfactionTextView.setText(satisfaction);


        // An empty value or a single "," shows "N/A". Otherwise "Fish,Meat,Egg" becomes "Fish,
        // Meat, Egg".
        if (!AppLists.filteredShopModelList.get(position).getAvailable_categories().equals(",") && !AppLists.filteredShopModelList.get(position).getAvailable_categories().equals("")) {
            String category = AppLists.filteredShopModelList.get(position).getAvailable_categories().replaceAll(",", ", ");
            holder.categoriesTextView.setText(category);
        } else {
            holder.categoriesTextView.setText("N/A");
        }

        // Status "0" shows the relativeLayout1 overlay and turns a tap into a toast saying the
        // shop is closed at the moment. Other statuses hide it and open the shop. A listener is
        // set in both branches, so a reused row cannot keep a stale handler.
        if (AppLists.filteredShopModelList.get(position).getStore_on_off_status().equals("0")){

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
                    // The shop id is read from filteredShopModelList at tap time, so it is
                    // whichever shop sits at this index when the row is tapped. The fetch runs in
                    // the background while the activity is launched.
                    new ProductListAsyncTask(context, AppLists.filteredShopModelList.get(position).getId()).execute();

                    // These static counters are reset to 0 before each launch of ShopViewActivity.
                    ShopViewActivity.total = 0;
                    ShopViewActivity.pcount = 0;

                    Intent intent = new Intent(context, ShopViewActivity.class);
                    // This is the index into filteredShopModelList that was bound to this row.
                    intent.putExtra("position", position);
                    intent.putExtra("satisfaction", satisfaction);
                    // This flag is required because the activity may be started from a context
                    // that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Reads the same list as onBindViewHolder, so positions match rows.
        return AppLists.filteredShopModelList.size();
    }

    /**
     * Caches the row's views from shop_list_item, so findViewById runs once per inflated row.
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
