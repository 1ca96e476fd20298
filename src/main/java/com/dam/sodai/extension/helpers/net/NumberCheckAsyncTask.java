package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.GetOtpActivity;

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
 * Checks whether a phone number is already registered. A reply of "yes" stops with a toast, a
 * failed request with an error toast, and any other reply opens GetOtpActivity with the number.
 */
public class NumberCheckAsyncTask extends AsyncTask<String, Void, String> {
    Context context;
    AlertDialog alertDialog;
    /**
     * The number comes only from the constructor; arguments passed to execute() are ignored.
     */
    String number;

    public NumberCheckAsyncTask(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    protected void onPreExecute() {
        // This dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
        // it on either branch.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please wait..");
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuilder response = new StringBuilder();
        String data = GLOBALS.URL + "/android/phone_number_check.php";

        try {
            URL url = new URL(data);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            // The body is a single URL-encoded form field, phone=<number>. For example, a leading
            // "+" is sent as "%2B".
            String post_data = URLEncoder.encode("phone", "UTF-8") + "=" + URLEncoder.encode(number, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return response.toString();

        } catch (IOException e) {

            // A failed request returns "", which onPostExecute reports as a failure.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // This is an exact, case-sensitive match. " yes" or "Yes" counts as an unused number; ""
        // (a failed request) is reported as a failure.
        if(s.equals("yes")){
            //there is this number
            Toast.makeText(context,"This number is in use, Try another!",Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
        }else if(s.equals("")){
            //the check failed, so the number is not known to be free
            alertDialog.dismiss();
            Toast.makeText(context,"Something wrong, Try Again!",Toast.LENGTH_SHORT).show();
        }else {
            alertDialog.dismiss();
            SendUserToGetOtpActivity();
        }
    }

    /**
     * The extra key "phonenumber" is the name the receiving activity has to look up.
     */
    private void SendUserToGetOtpActivity() {
        Intent intent = new Intent(context, GetOtpActivity.class);
        intent.putExtra("phonenumber", number);
        context.startActivity(intent);
    }
}
