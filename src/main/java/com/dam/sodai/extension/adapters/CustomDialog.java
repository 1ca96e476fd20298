package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.view.View;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.UpdateSatisfactionAsyncTask1;

/**
 * The order screen's satisfaction question: CustomDialog1's dialog, whose answer records the score
 * for the order at position without the history's popup update.
 */
public class CustomDialog extends CustomDialog1 {

    private Activity c;
    private int position;

    public CustomDialog(Activity a, int position) {
        super(a, position);
        this.c = a;
        this.position = position;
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
