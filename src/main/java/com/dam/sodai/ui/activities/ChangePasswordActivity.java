/*
 * Lets the user set a new password for the phone number carried in the launching intent's "phone"
 * extra. The submit button compares the two password fields. Only when they match exactly does it
 * start UpdatePasswordAsyncTask with the phone and the new password; otherwise it shows a long
 * toast and sends nothing.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.UpdatePasswordAsyncTask;

public class ChangePasswordActivity extends AppCompatActivity {

    private EditText passwordEditText, rePasswordEditText;
    private Button submitBtn;
    private Toolbar toolbar;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // The intent must carry extras holding a "phone" key. With no extras at all, getExtras()
        // returns null and this line throws.
        phone = getIntent().getExtras().getString("phone");

        toolbar = findViewById(R.id.toolbar);
        passwordEditText = findViewById(R.id.passwordEditText);
        rePasswordEditText = findViewById(R.id.rePasswordEditText);
        submitBtn = findViewById(R.id.submitBtn);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEditText.getText().toString();
                String rePassword = rePasswordEditText.getText().toString();

                // String.equals is exact and case-sensitive, so "abc" against "abc " fails and
                // shows the toast instead.
                if (password.equals(rePassword)) {
                    // The arguments go to the task in the order phone, then password.
                    new UpdatePasswordAsyncTask(ChangePasswordActivity.this).execute(phone, password);
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "\u098a\u09ad\u09df \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ae\u09bf\u09b2\u09c7\u09a8\u09bf!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
