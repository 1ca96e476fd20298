/*
 * Fetches the list of mobile banks and appends each entry's "data" string to a list supplied by
 * the caller. The list is held by reference and handed to every retry, so results from any attempt
 * land in the caller's object. An empty body schedules a new task after GLOBALS.RETRY_DELAY.
 * Nothing here notifies any view when entries are added.
 */
package com.dam.sodai.extension.helpers.net;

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

public class LoadPaymentMethodBankList extends AsyncTask<Void, Void, String> {

    /**
     * A raw ArrayList; the entries added to it are Strings.
     */
    private ArrayList bankList;

    public LoadPaymentMethodBankList(ArrayList bankList) {
        this.bankList = bankList;
    }

    @Override
    protected String doInBackground(Void... strings) {
        String jsonURL = GLOBALS.URL + "/api/mobile_bank/list";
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
            // An IOException returns the lines read so far. That is empty when the connection
            // failed, which leads to the retry.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("Running Here");
        if (!result.equals("")) {
            try {
                // The reply is parsed as a top-level JSON array here, not as an object with a
                // "data" field.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Appends without clearing, so a second run on the same list adds the names
                    // again.
                    bankList.add(object.getString("data"));
                    System.out.println(object.getString("data"));
                }

                System.out.println(bankList.size());

            } catch (JSONException e) {
                // A parse failure keeps the entries added before it and schedules no retry.
                e.printStackTrace();
            }
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadPaymentMethodBankList(bankList).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
