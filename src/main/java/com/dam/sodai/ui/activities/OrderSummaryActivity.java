/*
 * Shows a read-only order summary before the order is placed. The amounts and date come as string
 * extras from the launching intent and are shown as given, with a currency prefix. The item list
 * comes from the cart rows stored for the shop named in the "shopID" extra. Pressing the order
 * button only returns RESULT_OK to the launching activity and closes this screen.
 */
package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.OrderItemAdapter;
import com.dam.sodai.extension.room.TheRoom1;

public class OrderSummaryActivity extends AppCompatActivity {
    TextView dateTV, subtotalTV, discountTV, discountTotalTV, deliveryChargeTV, totalTV,advancePaidTV,restAmountTV;
    Button orderBtn;
    TextView discountPercentageTV;
    private RecyclerView orderRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_summary);
        dateTV = findViewById(R.id.dateTextView);
        subtotalTV = findViewById(R.id.subtotalTextViewSummary);
        discountTV = findViewById(R.id.discountTextViewSummary);
        discountTotalTV = findViewById(R.id.discountTotalTextViewSummary);
        deliveryChargeTV = findViewById(R.id.deliveryChargeTextViewSummary);
        totalTV = findViewById(R.id.totalTextViewSummary);
        advancePaidTV = findViewById(R.id.advancePaidAmountSummaryTV);
        restAmountTV = findViewById(R.id.restAmountSummaryTV);
        orderBtn = findViewById(R.id.orderBtnSummary);
        orderRecyclerView = findViewById(R.id.orderRecyclerViewSummary);

        discountPercentageTV = findViewById(R.id.discountPercentageTextViewSummary);
        Intent intent = getIntent();
        // Concatenating with "" turns a missing "date" extra into the text "null" instead of
        // throwing.
        dateTV.setText("" + intent.getStringExtra("date"));

        // No arithmetic is done here, so the caller must already have computed and formatted every
        // amount; any missing extra shows as the text "null".
        subtotalTV.setText("৳ " + intent.getStringExtra("subtotal"));
        discountTV.setText("৳ " + intent.getStringExtra("discount"));
        discountTotalTV.setText("৳ " + intent.getStringExtra("discountTotal"));
        deliveryChargeTV.setText("৳ " + intent.getStringExtra("deliveryCharge"));
        totalTV.setText("৳ " + intent.getStringExtra("total"));
        advancePaidTV.setText("৳ "+ intent.getStringExtra("advancePaid"));
        restAmountTV.setText("৳ "+ intent.getStringExtra("restAmount"));
        discountPercentageTV.setText("ডিসকাউন্ট");
        // Selects which shop's cart rows are listed below; it is null if the caller did not put it
        // in the intent.
        String shopID = intent.getStringExtra("shopID");

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent carries no extras, so the caller gets only the RESULT_OK code.
                Intent intent = new Intent();
                OrderSummaryActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });


        // For displaying order items
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));




        // The cart is read once, during onCreate, so changes made to the cart later are not
        // reflected in this list.
        OrderItemAdapter adapter = new OrderItemAdapter(this, TheRoom1.getInstance(this).cartDao().getAllCart(shopID));


        orderRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }
}
