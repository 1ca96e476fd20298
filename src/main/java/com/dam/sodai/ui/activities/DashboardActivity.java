/*
 * Shows order statistics in nine text views held in public static fields, so code outside this
 * class can reach them once onCreate has assigned them. On first open the shared
 * AppLists.dashboardModelList is empty and LoadDashboardAsyncTask is started with this activity.
 * Otherwise the first cached entry fills the views directly and no task is started.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.LoadDashboardAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;

public class DashboardActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public static TextView totalOrder, totalDelivered, totalApproved, totalRequested, totalCanceled, currentlyPending, orderValue, currentOrderValue, canceledOrderValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        toolbar = findViewById(R.id.toolbar);

        totalOrder = findViewById(R.id.totalOrder);
        totalDelivered = findViewById(R.id.totalDelivered);
        totalApproved = findViewById(R.id.totalApproved);
        totalRequested = findViewById(R.id.totalRequested);
        totalCanceled = findViewById(R.id.totalCanceled);
        currentlyPending = findViewById(R.id.currentlyPending);

        orderValue = findViewById(R.id.orderValue);
        currentOrderValue = findViewById(R.id.currentOrderValue);
        canceledOrderValue = findViewById(R.id.canceledOrderValue);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ড্যাশবোর্ড");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A non-empty list is reused as it is, so this screen shows the figures from whenever the
        // list was filled and does not refresh them itself.
        if (AppLists.dashboardModelList.size() == 0) {

            new LoadDashboardAsyncTask(this).execute();
        } else {
            // Only the first entry is read; any further entries in the list are ignored.
            totalOrder.setText(AppLists.dashboardModelList.get(0).getTotalOrder());
            totalDelivered.setText(AppLists.dashboardModelList.get(0).getTotaldeliver());
            totalApproved.setText(AppLists.dashboardModelList.get(0).getTotalapproved());
            totalRequested.setText(AppLists.dashboardModelList.get(0).getTotalrequest());
            totalCanceled.setText(AppLists.dashboardModelList.get(0).getTotalcancel());
            currentlyPending.setText(AppLists.dashboardModelList.get(0).getCurrentpending());

            // The three money values get a taka sign and a space in front, so a value of 1500
            // shows as "৳ 1500".
            orderValue.setText("৳ " + AppLists.dashboardModelList.get(0).getTotalordervalue());
            currentOrderValue.setText("৳ " + AppLists.dashboardModelList.get(0).getRunningordervalue());
            canceledOrderValue.setText("৳ " + AppLists.dashboardModelList.get(0).getTotalcancelvalue());
        }
    }
}
