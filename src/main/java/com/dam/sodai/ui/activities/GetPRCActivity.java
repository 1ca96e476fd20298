package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.GenericTextWatcher1;

import java.util.Random;

/**
 * Sends a 4-digit code by SMS to the number of the "phonenumber" extra. The right code opens the
 * new password form for that number.
 */
public class GetPRCActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Static so GenericTextWatcher1 can move the focus from one digit box to the next.
     */
    public static EditText et1, et2, et3, et4;
    private Button verifyBtn;
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_prc);

        phone = getIntent().getExtras().getString("phonenumber");

        toolbar = findViewById(R.id.toolbar);
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        verifyBtn = findViewById(R.id.verifyBtn);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ভেরিফিকেশন কোড");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et1.addTextChangedListener(new GenericTextWatcher1(et1));
        et2.addTextChangedListener(new GenericTextWatcher1(et2));
        et3.addTextChangedListener(new GenericTextWatcher1(et3));
        et4.addTextChangedListener(new GenericTextWatcher1(et4));

        // 1000 to 9999, so the code always has four digits.
        code = String.valueOf(1000 + new Random().nextInt(9000));
        new GetOtpActivity.SendSmsAsyncTask().execute(phone, "Your verification code is " + code);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();

                if (otp.equals(code)) {
                    Intent intent = new Intent(GetPRCActivity.this, ChangePasswordActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(GetPRCActivity.this, "Wrong code, Try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
