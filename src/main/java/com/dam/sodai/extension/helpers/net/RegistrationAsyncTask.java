package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.RegistrationActivity;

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
 * Posts the sign-up form given to execute(). On success it logs the new user in with
 * LoginAsyncTask, which stores the user and runs the shop chain to MainActivity; otherwise it hides
 * RegistrationActivity's progress layout and shows the reply.
 */
public class RegistrationAsyncTask extends AsyncTask<String, Void, String> {
    private Context context;
    /**
     * The address text built by RegistrationActivity (subdistrict, district, division). Stored
     * only; LoginAsyncTask builds the same address from the login reply.
     */
    private String address;
    private String phone, password;

    public RegistrationAsyncTask(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuilder response = new StringBuilder();
        String data = GLOBALS.URL + "/api/registration";

        // Callers pass eight strings in this order: full name, phone, email, password, user name,
        // division id, district id, subdistrict id.
        String fullName = strings[0];
        phone = strings[1];
        String email = strings[2];
        password = strings[3];
        String userName = strings[4];
        String division_id = strings[5];
        String district_id = strings[6];
        String subdistrict_id = strings[7];

        try {
            URL url = new URL(data);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            String post_data = URLEncoder.encode("full_name", "UTF-8") + "=" + URLEncoder.encode(fullName, "UTF-8") + "&" +
                    URLEncoder.encode("mobile_no", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8") + "&" +
                    URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8") + "&" +
                    URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") + "&" +
                    URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(userName, "UTF-8") + "&" +
                    URLEncoder.encode("division_id", "UTF-8") + "=" + URLEncoder.encode(division_id, "UTF-8") + "&" +
                    URLEncoder.encode("district_id", "UTF-8") + "=" + URLEncoder.encode(district_id, "UTF-8") + "&" +
                    URLEncoder.encode("subdistrict_id", "UTF-8") + "=" + URLEncoder.encode(subdistrict_id, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return response.toString();

        } catch (IOException e) {
            // Whatever was read so far is returned, normally "", which shows the retry toast.
            return response.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Exact text match. Anything else, e.g. "This number is already registered", is shown as
        // it is.
        if(s.equals("Registration Successful")){
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            // The progress layout stays visible: the login runs the shop chain, which opens
            // MainActivity in a new task.
            new LoginAsyncTask(context).execute(phone, password);
        }else {
            RegistrationActivity.relativeLayout.setVisibility(View.GONE);
            if(!s.equals("")){
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
