package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.LoginAsyncTask;
import com.dam.sodai.extension.helpers.net.NumberCheckAsyncTask;
import com.dam.sodai.extension.helpers.net.NumberCheckAsyncTask1;

/**
 * Log in with phone and password, or start the sign-up or password recovery with the phone number.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText phoneEditText, passwordEditText;
    private Button loginBtn, signUpBtn;
    private TextView forgotPasswordTextView;
    /**
     * The overlay shown while logging in. LoginAsyncTask hides it again when the login is refused.
     */
    public static RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneEditText = findViewById(R.id.phoneEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginBtn = findViewById(R.id.loginBtn);
        signUpBtn = findViewById(R.id.signUpBtn);
        forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView);
        relativeLayout = findViewById(R.id.relativeLayout);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    // Phone first, password second, the order the task reads them in.
                    new LoginAsyncTask(LoginActivity.this).execute(phone, password);
                } else {
                    Toast.makeText(LoginActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();

                if (!TextUtils.isEmpty(phone)) {
                    new NumberCheckAsyncTask(LoginActivity.this, phone).execute();
                } else {
                    Toast.makeText(LoginActivity.this, "Please enter your phone number!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();

                if (!TextUtils.isEmpty(phone)) {
                    new NumberCheckAsyncTask1(LoginActivity.this, phone).execute();
                } else {
                    Toast.makeText(LoginActivity.this, "Please enter your phone number!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
