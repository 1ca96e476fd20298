package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.LoginActivity;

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

/**
 * Posts the phone and the new password given to execute() to the password update endpoint. On
 * success it goes back to LoginActivity so the user can log in with the new password.
 */
public class UpdatePasswordAsyncTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public UpdatePasswordAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        String url1 = GLOBALS.URL + "/api/update/password";
        // Phone first and password second, as ChangePasswordActivity passes them.
        String phone = strings[0];
        String password = strings[1];
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(url1);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            String post_data = URLEncoder.encode("mobile_no", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8") + "&" +
                    URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            connection.disconnect();
            return result.toString();
        } catch (IOException e) {
            // A network or HTTP error returns what was read so far, normally "".
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Exact text match. Any other reply (for example "No user found") is shown as it is.
        if (s.equals("Password Updated Successfully")) {
            Toast.makeText(context, "Password Updated Successfully!", Toast.LENGTH_SHORT).show();
            // The recovery screens above the login screen are closed, so back does not return
            // to them.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else if (!s.equals("")) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
