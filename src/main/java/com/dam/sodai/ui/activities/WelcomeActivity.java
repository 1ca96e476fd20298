/*
 * Shows the welcome layout full screen and immediately starts VersionCheckAsyncTask with this
 * activity; what happens next is up to that task.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.VersionCheckAsyncTask;

public class WelcomeActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A zero delay still runs the task in a later main-looper message, after onCreate has
        // returned.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                new VersionCheckAsyncTask(WelcomeActivity.this).execute();
            }
        }, 0);
    }
}
