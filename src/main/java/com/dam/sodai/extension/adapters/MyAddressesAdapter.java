/*
 * Shows the user's saved addresses as cards in a RecyclerView. Tapping a card copies that address,
 * its full text and its division, district and subdistrict ids into AppPreferences, then calls
 * onBackPressed on the hosting activity. The edit button instead opens MyAddressEditActivity with
 * the address id. The list passed to the constructor is kept and read at bind time, so
 * getItemCount and each row follow whatever that list holds.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.ui.activities.MyAddressEditActivity;

import java.util.List;

public class MyAddressesAdapter extends RecyclerView.Adapter<MyAddressesAdapter.AddressViewHolder> {

    /**
     * Used to inflate rows, build AppPreferences and start the edit screen; the separate activity
     * field is needed only for the onBackPressed call.
     */
    private Context mContext;
    private Activity activity;
    private List<MyAddress> myAddresses;

    public MyAddressesAdapter(Context mContext,Activity activity, List<MyAddress> myAddresses) {
        this.mContext = mContext;
        this.myAddresses = myAddresses;
        this.activity = activity;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.my_address_item, parent, false);

        return new AddressViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {

        // Only the row at index 0 gets " - Primary" appended to its title, so whatever address
        // sits first in the list is the one shown as primary.
        holder.title.setText(myAddresses.get(position).getTitle() + (position==0?" - Primary":""));
        holder.address.setText(myAddresses.get(position).getAddresses());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All selected values are written to preferences before onBackPressed, so they are
                // already stored when this screen is left.
                AppPreferences appPreferences = new AppPreferences(mContext);
                appPreferences.setdAddress(myAddresses.get(position).getAddresses());
                appPreferences.setFullAddress(myAddresses.get(position).getFull_addresses());

                appPreferences.setdDivision(myAddresses.get(position).getDivision_id());
                appPreferences.setdDistrict(myAddresses.get(position).getDistrict_id());
                appPreferences.setdSubdistrict(myAddresses.get(position).getSubdistrict_id());
                activity.onBackPressed();

            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,MyAddressEditActivity.class);
                intent.putExtra("id",myAddresses.get(position).getId());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return myAddresses.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView title,address,editBtn,primaryTV;
        public CardView cardView;

        public AddressViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.cardView);
            address = itemView.findViewById(R.id.address);
            editBtn = itemView.findViewById(R.id.editBtn);
            primaryTV = itemView.findViewById(R.id.primaryTV);

        }
    }

}
