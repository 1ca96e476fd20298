/*
 * Sends a POST to the cancel-order endpoint for one order id on a background thread and shows a
 * toast on the main thread based on the reply. doInBackground joins the response body into one
 * string and hands it to onPostExecute. An I/O failure returns whatever was read so far, often
 * empty, and that lands in the failure toast.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CancelAsyncTask extends AsyncTask <Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String id;

    public CancelAsyncTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The path is joined to GLOBALS.URL with the id appended, so id "42" ends in
        // "/api/cancel/order/42".
        String url1 = GLOBALS.URL+"/api/cancel/order/"+id;
        URL url;
        HttpURLConnection connection;
        InputStream inputStream;
        BufferedReader bufferedReader;
        String line;
        StringBuilder result = new StringBuilder();
        try {
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops line breaks, so a body of "a\nb" becomes "ab"; the success check
            // below compares against this joined text.
            while ((line=bufferedReader.readLine()) !=null) {
                result.append(line);
            }

            inputStream.close();
            bufferedReader.close();
            return result.toString();
        }
        catch (IOException e) {
            return result.toString();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        // This is an exact, case-sensitive match, so a reply with extra whitespace or a JSON
        // wrapper shows the failure toast.
        if(s.equals("Order cancelled successfully")){
            Toast.makeText(context, "Order cancelled successfully!", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, "Something wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
