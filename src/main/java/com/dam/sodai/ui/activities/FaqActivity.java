/*
 * Sets up the FAQ screen with a titled toolbar and a back arrow, publishes its views through
 * static fields, then starts the load task that fills them.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.LoadFaqAsyncTask;

/**
 * Lists the FAQ entries. LoadFaqAsyncTask fills the list and hides the progress view.
 */
public class FaqActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Static so LoadFaqAsyncTask can reach them without an instance.
     */
    public static ProgressBar progress;
    public static RecyclerView faqRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        toolbar = findViewById(R.id.toolbar);
        // Assigned before the task is started at the end of onCreate, because the task reaches
        // these views only through the static fields.
        progress = findViewById(R.id.progress);
        faqRecyclerView = findViewById(R.id.faqRecyclerView);

        // getSupportActionBar stays null until setSupportActionBar runs, so this call must come
        // before the title and arrow settings.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("সাধারণ জিজ্ঞাসা");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each onCreate, including one after a configuration change, starts a fresh load.
        new LoadFaqAsyncTask(this).execute();
    }
}
