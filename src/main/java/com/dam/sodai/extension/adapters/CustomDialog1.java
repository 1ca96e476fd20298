/*
 * Asks a yes-or-no question, with the text set in onCreate, for the given position. Yes sends a
 * satisfaction value of "100" and no sends "0" through UpdateSatisfactionAsyncTask1. Both answers
 * then start UpdatePopupAsyncTask for the same position before the dialog closes.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.UpdatePopupAsyncTask;
import com.dam.sodai.extension.helpers.net.UpdateSatisfactionAsyncTask1;

public class CustomDialog1 extends Dialog implements View.OnClickListener{

    private Activity c;
    private TextView yes,no;
    private TextView textView;
    /**
     * Passed unchanged to both background tasks; this class does not otherwise read it.
     */
    private int position;

    public CustomDialog1(Activity a, int position) {
        super(a);
        this.c = a;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        textView = findViewById(R.id.txt_dialog);
        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        textView.setText(" \u09b8\u09b0\u09cd\u09ac\u09b6\u09c7\u09b7 \u0985\u09b0\u09cd\u09a1\u09be\u09b0\u099f\u09bf \u09aa\u09c7\u09df\u09c7 \u0986\u09aa\u09a8\u09bf \u0995\u09bf \u09b8\u09a8\u09cd\u09a4\u09c1\u09b7\u09cd\u099f?");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes: {
                // The answer is sent as a string, "100" for yes here and "0" for no below.
                new UpdateSatisfactionAsyncTask1(c,position, "100").execute();
                new UpdatePopupAsyncTask(c,position).execute();

                dismiss();
                break;
            }
            case R.id.btn_no:


                new UpdateSatisfactionAsyncTask1(c,position, "0").execute();
                new UpdatePopupAsyncTask(c,position).execute();
                dismiss();
                break;

            default:
                break;
        }
        dismiss();
    }
}
