package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.MyAddressesAdapter;
import com.dam.sodai.extension.room.TheRoom;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Lists the saved addresses. Tapping one makes it the delivery address, its edit button opens the
 * editor, and the add button opens MyAddressViewActivity.
 */
public class MyAddressesActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView myAddressesRecyclerView;
    private FloatingActionButton addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);

        toolbar = findViewById(R.id.toolbar);
        myAddressesRecyclerView = findViewById(R.id.myAddressesRecyclerView);
        addBtn = findViewById(R.id.addressAddBtn);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("আমার ঠিকানা");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAddressesActivity.this, MyAddressViewActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilt on every onStart, so addresses added or edited on another screen show on return.
        // The query runs on the main thread.
        myAddressesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        MyAddressesAdapter myAddressesAdapter = new MyAddressesAdapter(this, MyAddressesActivity.this, TheRoom.getInstance(this).addressDao().getAllMyAddresses());
        myAddressesRecyclerView.setAdapter(myAddressesAdapter);

        myAddressesAdapter.notifyDataSetChanged();
    }
}
