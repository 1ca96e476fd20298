/*
 * Lists saved delivery addresses as cards, each showing a title and the full address. Tapping a
 * card records that address in the static SetDeliveryAddressActivity.selectedDeliveryAddress. It
 * also zeroes CheckCartActivity's static total, discount and subtotal, then opens
 * CheckCartActivity with ShopViewActivity.position as the "position" extra. The chosen address
 * travels through the static field, not through the intent.
 */
package com.dam.sodai.extension.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.ui.activities.CheckCartActivity;
import com.dam.sodai.ui.activities.SetDeliveryAddressActivity;
import com.dam.sodai.ui.activities.ShopViewActivity;

import java.util.List;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.SingleAddressViewHolder> {

    private List<MyAddress> myAddresses;
    private Context mContext;

    public DeliveryAddressAdapter(Context mContext, List<MyAddress> myAddresses) {
        this.mContext = mContext;
        this.myAddresses = myAddresses;
    }

    @NonNull
    @Override
    public SingleAddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_address_item,viewGroup,false);
        return new SingleAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleAddressViewHolder singleAddressViewHolder, final int position) {


        singleAddressViewHolder.title.setText(myAddresses.get(position).getTitle());
        singleAddressViewHolder.address.setText(myAddresses.get(position).getAddresses());

        singleAddressViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a static field; the intent below carries only the shop's position.
                SetDeliveryAddressActivity.selectedDeliveryAddress = myAddresses.get(position);
                // These sums are static and stay set between visits, so they are reset before
                // CheckCartActivity opens.
                CheckCartActivity.total=0;
                CheckCartActivity.discount=0;
                CheckCartActivity.subtotal=0;

                Intent intent = new Intent(mContext, CheckCartActivity.class);
                // The value comes from ShopViewActivity's static field, not from this adapter's
                // position, which indexes the address list.
                intent.putExtra("position",ShopViewActivity.position);
                mContext.startActivity(intent);
            }
        });





    }



    @Override
    public int getItemCount() {
        return myAddresses.size();
    }

    public class SingleAddressViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CardView cardView;
        public TextView address;

        public SingleAddressViewHolder(@NonNull View itemView) {
            super(itemView);


            title = itemView.findViewById(R.id.addressTitle);
            cardView = itemView.findViewById(R.id.singleAddressCV);
            address = itemView.findViewById(R.id.fullAddress);

        }
    }
}
