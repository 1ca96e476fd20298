/*
 * Shows the order history list and refreshes it by polling while the screen is in the foreground.
 * onResume starts a Timer that, after 1 second and then every 10 seconds, posts to the main thread
 * a runnable that launches a new OrderHistoryAsyncTask. onPause cancels that timer.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.OrderHistoryAdapter;
import com.dam.sodai.extension.helpers.net.OrderHistoryAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class OrderHistoryActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Static, so these views and the adapter are reachable without a reference to the activity and
     * hold the latest instance's values.
     */
    public static OrderHistoryAdapter orderHistoryAdapter;
    public static RecyclerView orderHistoryRecyclerView;
    public static ProgressBar progress;
    public static Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        toolbar = findViewById(R.id.toolbar);
        orderHistoryRecyclerView = findViewById(R.id.orderHistoryRecyclerView);
        progress = findViewById(R.id.progress);


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("অর্ডার হিস্ট্রি");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        orderHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is set up once here, before onResume starts polling.
        orderHistoryAdapter = new OrderHistoryAdapter(this);
        orderHistoryRecyclerView.setAdapter(orderHistoryAdapter);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A cancelled Timer cannot be reused, so onResume builds a new one each time.
        timer.cancel();    //For Cancel Timer
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created in onResume on the main thread, so the handler posts Update back to the main
        // thread even though the TimerTask runs on the timer's own thread; the AsyncTask is
        // therefore started from the main thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                new OrderHistoryAsyncTask(OrderHistoryActivity.this).execute();


            }
        };

        // With schedule's fixed-delay timing, the first run comes 1000 ms after resume and later
        // runs about 10000 ms after the previous one, roughly at 1 s, 11 s and 21 s.
        timer = new Timer(); // This will create a new Thread
        timer .schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 10000);


    }


}
