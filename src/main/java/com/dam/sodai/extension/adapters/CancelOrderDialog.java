package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.CancelAsyncTask;

/**
 * Asks to confirm the cancel of one order. On yes the cancel request is sent and the order screen
 * closes, so the order history, which reloads when it comes back to the front, shows the new status.
 */
public class CancelOrderDialog extends Dialog implements View.OnClickListener{

    private Activity c;
    private TextView yes,no;
    private TextView textView;
    private String orderId;

    public CancelOrderDialog(Activity a, String orderId) {
        super(a);
        this.c = a;
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cancel_order_dialog);

        textView = findViewById(R.id.txt_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        textView.setText("আপনি কি অর্ডারটি বাতিল করতে চান?");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            new CancelAsyncTask(c, orderId).execute();
            dismiss();
            c.finish();
        } else {
            dismiss();
        }
    }
}
