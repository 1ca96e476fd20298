/*
 * Shows the about screen and, on the first visit only, closes it after ten seconds. A Timer thread
 * waits and then posts onBackPressed through a Handler onto the UI thread, and onPause cancels
 * that timer.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class AboutAppActivity extends AppCompatActivity {

    public static Timer timer;
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        preferences = new AppPreferences(this);

        // The flag is set at once, so every later visit skips the timer and stays open until
        // closed by hand.
        if (!preferences.getPopupStatus()) {
            preferences.setPopupStatus(true);

            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    onBackPressed();
                }
            };

            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // timer is static and set only on a first visit, so it can still be null here; the
            // catch swallows the exception cancel would then throw.
            timer.cancel();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onClosePopUp(View view) {
        onBackPressed();
    }
}
