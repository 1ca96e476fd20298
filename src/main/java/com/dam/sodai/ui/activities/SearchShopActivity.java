/*
 * Shows a search box above a list of shops. On every text change it starts a new
 * SearchedShopListAsyncTask with the box's full current text and the list's adapter. Leaving the
 * screen, by the toolbar arrow or by back, clears the shared AppLists.filteredShopModelList and
 * returns RESULT_OK with a "finish" marker to the caller.
 */
package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.SearchedShopListAdapter;
import com.dam.sodai.extension.helpers.net.SearchedShopListAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;

public class SearchShopActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText shopSearchET;
    private RecyclerView searchedShopRV;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);

        shopSearchET = findViewById(R.id.shopSearchET);
        searchedShopRV = findViewById(R.id.searchedShopListRV);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setTitle("সার্চ শপ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow goes through onBackPressed, so it runs the same cleanup and result as
        // system back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchedShopRV.setLayoutManager(new LinearLayoutManager(this));
        // Final so the text watcher below can hand this same adapter to every search task.
        final SearchedShopListAdapter searchedShopListAdapter = new SearchedShopListAdapter(this);
        searchedShopRV.setAdapter(searchedShopListAdapter);
        searchedShopListAdapter.notifyDataSetChanged();

        shopSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change starts a fresh task with the whole text, and nothing here cancels
                // earlier tasks, so several can be running at once.
                new SearchedShopListAsyncTask(SearchShopActivity.this, searchedShopListAdapter).execute(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        System.out.println("Hello Bye Bye");

        // The filtered list is static in AppLists and outlives this screen, so it is emptied on
        // exit.
        AppLists.filteredShopModelList.clear();

        Intent intent = new Intent();
        // The caller can look for "finish" under the "key" extra in its result handler.
        intent.putExtra("key", "finish");
        setResult(RESULT_OK, intent);
        // The result is set first: the superclass finishes the screen and sends it.
        super.onBackPressed();
        finish();//finishing activity

    }
}
