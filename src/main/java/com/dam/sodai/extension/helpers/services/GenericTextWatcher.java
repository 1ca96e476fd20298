/*
 * Moves focus between four single-digit code fields held as static fields of GetOtpActivity, so
 * typing a digit jumps to the next field and deleting it jumps back. One instance is attached to
 * each field, and the stored view's id decides which neighbour gets focus.
 */
package com.dam.sodai.extension.helpers.services;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dam.sodai.R;
import com.dam.sodai.ui.activities.GetOtpActivity;

public class GenericTextWatcher implements TextWatcher {

    private View view;

    public GenericTextWatcher(View view) {
        this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only lengths 0 and 1 trigger a move, so a pasted two-character string leaves focus where it
     * is. The first field never moves back, the last never moves forward, and an unknown view id
     * does nothing.
     */
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        switch (view.getId()) {

            case R.id.et1:
                if (text.length() == 1)
                    GetOtpActivity.et2.requestFocus();
                break;
            case R.id.et2:
                if (text.length() == 1)
                    GetOtpActivity.et3.requestFocus();
                else if (text.length() == 0)
                    GetOtpActivity.et1.requestFocus();
                break;
            case R.id.et3:
                if (text.length() == 1)
                    GetOtpActivity.et4.requestFocus();
                else if (text.length() == 0)
                    GetOtpActivity.et2.requestFocus();
                break;
            case R.id.et4:
                if (text.length() == 0)
                    GetOtpActivity.et3.requestFocus();
                break;
        }
    }
}
