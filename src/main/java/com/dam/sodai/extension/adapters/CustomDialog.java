package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.UpdateSatisfactionAsyncTask1;

/**
 * Asks whether the customer is satisfied with the order at position and records the answer as a
 * score.
 */
public class CustomDialog extends Dialog implements View.OnClickListener{

    private Activity c;
    private TextView yes,no;
    private TextView textView;
    private int position;

    public CustomDialog(Activity a, int position) {
        super(a);
        this.c = a;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        textView = (TextView)findViewById(R.id.txt_dialog);
        yes = (TextView) findViewById(R.id.btn_yes);
        no = (TextView) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        textView.setText("অর্ডারটি পেয়ে আপনি কি সন্তুষ্ট?");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Yes sends "100" and No sends "0".
        if (id == R.id.btn_yes) {
            new UpdateSatisfactionAsyncTask1(c, position, "100").execute();
        } else if (id == R.id.btn_no) {
            new UpdateSatisfactionAsyncTask1(c, position, "0").execute();
        }
        dismiss();
    }
}
