/*
 * Lists the user's saved delivery addresses from the Room database and has a button that opens
 * MyAddressViewActivity to add one. The list is built in onStart rather than in onCreate, so
 * returning from that screen shows the addresses as they now stand in the database.
 */
package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.DeliveryAddressAdapter;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SetDeliveryAddressActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FloatingActionButton addBtn;
    /**
     * Public static, so other code can reach the chosen address without an instance of this
     * activity.
     */
    public static MyAddress selectedDeliveryAddress;
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_delivery_address);

        preferences = new AppPreferences(this);
        toolbar = findViewById(R.id.toolbar);
        addBtn = findViewById(R.id.addressAddBtn);
        recyclerView = findViewById(R.id.allDeliveryLocationRV);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null because setSupportActionBar was just called.
        getSupportActionBar().setTitle("ডেলিভারী ঠিকানা");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow goes through onBackPressed so it behaves like system back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the address screen; the list picks up any change when onStart runs again
                // on return.
                Intent intent = new Intent(SetDeliveryAddressActivity.this, MyAddressViewActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each time the screen becomes visible, a fresh adapter is built over a full query of all
        // saved addresses from the singleton database's address DAO.
        DeliveryAddressAdapter deliveryAddressAdapter = new DeliveryAddressAdapter(SetDeliveryAddressActivity.this,TheRoom.getInstance(this).addressDao().getAllMyAddresses());
        recyclerView.setAdapter(deliveryAddressAdapter);

        deliveryAddressAdapter.notifyDataSetChanged();

    }
}
