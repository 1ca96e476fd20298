/*
 * Sends the seven profile values given to execute() as a URL-encoded form POST to the profile
 * endpoint of the stored user id, and reports the reply with a toast. doInBackground copies the
 * mobile and email arguments into fields so that onPostExecute, on the main thread, can save them
 * once the server answers with the exact success text. Any other reply, including "" from a failed
 * request, only shows the error toast and keeps the screen open.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;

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
 * Posts the edited profile of the logged-in user (AppPreferences id). On success it stores the new
 * phone and email in AppPreferences and closes the edit screen.
 */
public class UpdateProfileAsyncTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private AppPreferences preferences;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute; they stay "" until the
     * task runs.
     */
    private String mobile = "", email = "";

    public UpdateProfileAsyncTask(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        // The id is read when the task runs and appended to the path as it is, without encoding.
        String url1 = GLOBALS.URL + "/api/update/profile/" + preferences.getId();
        // Seven values in this order: full name, user name, mobile, division id, district id,
        // subdistrict id, email.
        mobile = strings[2];
        email = strings[6];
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
            // Each name and value is URL-encoded and the pairs are joined with "&", e.g. a full
            // name "A B" is sent as full_name=A+B.
            String post_data = URLEncoder.encode("full_name", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8") + "&" +
                    URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8") + "&" +
                    URLEncoder.encode("mobile_no", "UTF-8") + "=" + URLEncoder.encode(strings[2], "UTF-8") + "&" +
                    URLEncoder.encode("division_id", "UTF-8") + "=" + URLEncoder.encode(strings[3], "UTF-8") + "&" +
                    URLEncoder.encode("district_id", "UTF-8") + "=" + URLEncoder.encode(strings[4], "UTF-8") + "&" +
                    URLEncoder.encode("subdistrict_id", "UTF-8") + "=" + URLEncoder.encode(strings[5], "UTF-8") + "&" +
                    URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(strings[6], "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            // Asking for the reply sends the request. An HTTP error status makes getInputStream
            // throw, so such replies reach onPostExecute as "".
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
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Exact text match. The name and location ids were already written by the caller, so only
        // phone and email are stored here.
        if (s.equals("Profile Updated Successfully")) {
            // The stored phone and email are exactly the strings sent, strings[2] and strings[6].
            preferences.setPhone(mobile);
            preferences.setEmail(email);
            Toast.makeText(context, "Profile Updated Successfully!", Toast.LENGTH_SHORT).show();
            // Only an Activity context can be closed; with any other context the toast is the only
            // sign of success.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
