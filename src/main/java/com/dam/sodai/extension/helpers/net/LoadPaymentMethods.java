/*
 * Fetches the payment accounts for one shop and appends a readable label for each to the caller's
 * list. The shop id goes into the URL path. onPostExecute turns every element of the top-level
 * JSON array into one label. An empty body posts a new task with the same activity, list and shop
 * id after GLOBALS.RETRY_DELAY.
 */
package com.dam.sodai.extension.helpers.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.GLOBALS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadPaymentMethods extends AsyncTask<Void, Void, String> {

    /**
     * Not used in the request or in parsing; it is only handed on to the retry task.
     */
    private Activity activity;
    private ArrayList<String> paymentMethods;
    private String shopID;

    public LoadPaymentMethods(Activity activity, ArrayList<String> paymentMethods, String shopID) {
        this.activity = activity;
        this.paymentMethods = paymentMethods;
        this.shopID = shopID;
    }

    @Override
    protected String doInBackground(Void... strings) {
        // The shop id is the last path segment.
        String jsonURL = GLOBALS.URL + "api/get/mobile_bank/store/" + shopID;
        System.out.println(jsonURL);
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(jsonURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            inputStream.close();
            bufferedReader.close();
            return result.toString();

        } catch (IOException e) {
            // Returns the lines read before an IOException, which is empty when the connection
            // failed.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println(result);
        if (!result.equals("")) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // The label is the bank name, " - ", the account type, two spaces and the
                    // account number, e.g. "B", "T" and "0123" give "B - T  0123".
                    String paymentMethod = object.getString("bank_name") + " - " + object.getString("account_type") + "  " + object.getString("account_number");
                    // Appends without clearing, so the list passed in keeps any earlier entries.
                    paymentMethods.add(paymentMethod);
                }
            } catch (JSONException e) {
                // A missing key stops the loop; labels already added stay and no retry follows.
                e.printStackTrace();
            }
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadPaymentMethods(activity, paymentMethods, shopID).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
