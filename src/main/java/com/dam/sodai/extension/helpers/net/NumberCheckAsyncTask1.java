/*
 * Asks the server whether a phone number is registered, and only when the reply is exactly "yes"
 * opens GetPRCActivity with that number. A non-cancelable dialog is shown in onPreExecute and
 * dismissed in every branch of onPostExecute. An empty reply, which is also what an I/O failure
 * returns, gets an error toast, and any other reply gets the not-found toast.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.GetPRCActivity;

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

public class NumberCheckAsyncTask1 extends AsyncTask<String, Void, String> {
    Context context;
    AlertDialog alertDialog;
    /**
     * doInBackground ignores its execute() arguments and posts this field, so the number must be
     * given to the constructor.
     */
    String number;

    public NumberCheckAsyncTask1(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    protected void onPreExecute() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please wait while checking user existence..");
        builder.setCancelable(false);
        // Kept in a field because onPostExecute, which runs later on the main thread, has to
        // dismiss this same dialog.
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
            // The only form field is phone=<encoded number>; for example, +123 is sent as
            // phone=%2B123.
            String post_data = URLEncoder.encode("phone", "UTF-8") + "=" + URLEncoder.encode(number, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String line;
            // Lines are joined with no separator, so a reply of "yes" followed by a newline still
            // compares equal to "yes".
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
        // This is an exact, case-sensitive match; "" (a failed request) is reported as a failure
        // and any other reply is treated as "no such user".
        if(s.equals("yes")){
            //there is this number
            SendUserToGetPrcActivity();
            // The dialog is dismissed in every branch (here after the new activity is requested),
            // so the non-cancelable dialog does not stay open after the check.
            alertDialog.dismiss();
        }else if(s.equals("")){
            alertDialog.dismiss();
            Toast.makeText(context,"Something wrong, Try Again!",Toast.LENGTH_SHORT).show();
        }else {
            alertDialog.dismiss();
            //no user with this number
            Toast.makeText(context,"\u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0\u09c7\u09b0 \u0995\u09cb\u09a8\u09cb \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0\u0995\u09be\u09b0\u09c0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The number travels as the string extra "phonenumber", and the receiving activity has to read
     * that key.
     */
    private void SendUserToGetPrcActivity() {
        Intent intent = new Intent(context, GetPRCActivity.class);
        intent.putExtra("phonenumber", number);
        context.startActivity(intent);
    }
}
