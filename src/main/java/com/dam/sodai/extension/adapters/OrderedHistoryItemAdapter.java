/*
 * Lists the items of a past order from the static list AppLists.orderedItemModelList, using the
 * same row layout as the cart list. Unlike OrderItemAdapter it does no arithmetic: the subtotal
 * shown is the item's stored cost, and price and quantity are printed as given. Because the data
 * lives in a shared list, whatever fills it must do so before the rows are bound and must notify
 * the adapter after later changes.
 */
package com.dam.sodai.extension.adapters;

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

public class OrderedHistoryItemAdapter extends RecyclerView.Adapter<OrderedHistoryItemAdapter.OrderViewHolder> {

    private Context mContext;

    public OrderedHistoryItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.order_item_list, parent, false);

        return new OrderViewHolder(view);

    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {

        // Serial numbers are 1-based, so position 0 shows "1".
        holder.serialNumber.setText(String.valueOf(position+1));
        holder.name.setText(AppLists.orderedItemModelList.get(position).getName());
        holder.priceQuantity.setText("৳"+AppLists.orderedItemModelList.get(position).getPrice() +
                " × " + AppLists.orderedItemModelList.get(position).getQuantity());
        // The stored cost is shown as is and is not compared with price × quantity, so the two can
        // differ if the stored values do.
        holder.subtotal.setText("৳ "+AppLists.orderedItemModelList.get(position).getCost());

        // The image path is appended to GLOBALS.URL after a slash, and the grey placeholder shows
        // until loading finishes.
        Glide.with(mContext)
                .load(GLOBALS.URL + "/" + AppLists.orderedItemModelList.get(position).getImage())
                .apply(new RequestOptions().override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                .placeholder(android.R.color.darker_gray)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return AppLists.orderedItemModelList.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView serialNumber,name,priceQuantity,subtotal;
        public ImageView imageView;

        public OrderViewHolder(View itemView) {
            super(itemView);

            serialNumber = itemView.findViewById(R.id.serialNumber);
            name = itemView.findViewById(R.id.name);
            priceQuantity = itemView.findViewById(R.id.priceQuantity);
            subtotal = itemView.findViewById(R.id.subtotal);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }

}
