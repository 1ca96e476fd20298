/*
 * Shows the lines of a cart, one row per Cart item. Each row has a 1-based serial number, the
 * name, the unit price times the quantity, a computed line total, and a product image that Glide
 * loads from GLOBALS.URL plus the item's image path. The list given to the constructor is the one
 * read at bind time and for the item count.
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
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderViewHolder> {

    private Context mContext;
    private List<Cart> carts;

    public OrderItemAdapter(Context mContext, List<Cart> carts) {
        this.mContext = mContext;
        this.carts = carts;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.order_item_list, parent, false);

        return new OrderViewHolder(view);

    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {

        // Price and quantity are strings parsed as whole numbers, so a price of "40" with quantity
        // "3" gives 120, shown as "৳ 120"; a value such as "12.50" throws NumberFormatException.
        int total = Integer.parseInt(carts.get(position).getPrice())*Integer.parseInt(carts.get(position).getQuantity());

        holder.serialNumber.setText(String.valueOf(position+1));
        holder.name.setText(carts.get(position).getName());
        holder.priceQuantity.setText("৳"+carts.get(position).getPrice() + " × " + carts.get(position).getQuantity());
        holder.subtotal.setText("৳ "+total);

        // The image URL is GLOBALS.URL, a slash, then the item's image path. The grey placeholder
        // shows until loading finishes, and the request is sized to the view's current width and
        // height.
        Glide.with(mContext)
                .load(GLOBALS.URL + "/" + carts.get(position).getImage())
                .apply(new RequestOptions().override(holder.imageView.getWidth(), holder.imageView.getHeight()))
                .placeholder(android.R.color.darker_gray)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return carts.size();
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
