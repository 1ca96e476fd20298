package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Marks the satisfaction popup of the order at position in AppLists.orderModelList as answered,
 * so the order history no longer opens it for that order.
 */
public class UpdatePopupAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Activity context;
    private int position;
    private String id;

    public UpdatePopupAsyncTask(Activity context, int position) {
        this.context = context;
        this.position = position;
        this.id = AppLists.orderModelList.get(position).getId();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL + "/api/update/popup/" + id;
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
            while ((line = bufferedReader.readLine()) != null) {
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

    @Override
    protected void onPostExecute(String s) {
        // Exact text match. Success is silent; the satisfaction task already thanked the user.
        if (s.equals("Popup Updated Successfully")) {
            // The server now holds satisfaction "0" for this order. The list keeps the same value,
            // so a rebind of the top row before the next reload does not open the popup again.
            AppLists.orderModelList.get(position).setSatisfaction("0");
        } else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
