/*
 * Generates a random code on entry, sends it by SMS through SendSmsAsyncTask and compares it with
 * the four digit boxes when verify is pressed. The code lives only in this activity instance, so a
 * recreated activity draws and sends a new one. A match hands the phone number on to sign-up; a
 * mismatch only shows a toast and allows any number of further tries.
 */
package com.dam.sodai.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.helpers.services.GenericTextWatcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Sends a 4-digit code by SMS to the number of the "phonenumber" extra. The right code opens the
 * sign-up form for that number.
 */
public class GetOtpActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Static so GenericTextWatcher can move the focus from one digit box to the next.
     */
    public static EditText et1, et2, et3, et4;
    private Button verifyBtn;
    private String phone;
    /**
     * Held only in memory; set once in onCreate before the SMS is sent and compared on each verify
     * press.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_otp);

        // The caller must supply the "phonenumber" extra; getExtras() returns null when an intent
        // carries no extras.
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

        // Each box gets its own watcher instance, built with that box.
        et1.addTextChangedListener(new GenericTextWatcher(et1));
        et2.addTextChangedListener(new GenericTextWatcher(et2));
        et3.addTextChangedListener(new GenericTextWatcher(et3));
        et4.addTextChangedListener(new GenericTextWatcher(et4));

        // 1000 to 9999, so the code always has four digits.
        code = String.valueOf(1000 + new Random().nextInt(9000));
        // Sent as soon as the screen opens; the task's result is not checked here, so a failed
        // send shows nothing to the user.
        new SendSmsAsyncTask().execute(phone, "Your verification code is " + code);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the boxes in order, e.g. 4, 0, 7 and 2 give "4072"; an empty box shortens
                // the string, so it cannot equal a four-digit code.
                String otp = et1.getText().toString() + et2.getText().toString() + et3.getText().toString() + et4.getText().toString();

                // String equality, so the digits must match in order: "4072" does not match
                // "0472".
                if (otp.equals(code)) {
                    Intent intent = new Intent(GetOtpActivity.this, RegistrationActivity.class);
                    // The key passed on is "phone", not the "phonenumber" this screen received.
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so back from sign-up does
                    // not return to code entry.
                    finish();
                } else {
                    Toast.makeText(GetOtpActivity.this, "Wrong code, Try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts mobile_no and message (the two execute arguments, in that order) to the SMS endpoint.
     * The reply is not read further. GetPRCActivity sends its code with it too.
     */
    static class SendSmsAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Created outside the try so the catch can return whatever was read before an error,
            // usually an empty string.
            StringBuilder response = new StringBuilder();
            String data = GLOBALS.URL + "/api/send/sms";

            try {
                URL url = new URL(data);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setDoInput(true);
                // setDoOutput makes the connection send a request body; with POST set above, the
                // form data goes there.
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                // URL-encodes keys and values as a form body; in "Your verification code is 4072"
                // each space is sent as a plus sign.
                String post_data = URLEncoder.encode("mobile_no", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8") + "&" +
                        URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                // Closing the writer sends the complete body before the reply is requested below.
                bufferedWriter.close();
                outputStream.close();
                // Waits for the reply; for an HTTP error status this throws an IOException, which
                // lands in the catch.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are joined without separators.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return response.toString();

            } catch (IOException e) {
                return response.toString();
            }
        }
    }
}
