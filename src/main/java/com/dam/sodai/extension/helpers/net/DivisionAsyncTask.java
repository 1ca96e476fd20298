/*
 * Loads the division list with a GET, replaces AppLists.divisionModelList with one DivisionModel
 * per entry, and then starts DistrictAsyncTask. This makes it the first step of the division,
 * district, subdistrict loading chain. The body is read in doInBackground; parsing, list updates
 * and the choice between continuing and retrying happen in onPostExecute on the main thread. An
 * I/O error or an HTTP error status yields an empty body, which schedules a retry.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.DivisionModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class DivisionAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public DivisionAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/get/division";
        URL url;
        HttpURLConnection connection;
        InputStream inputStream;
        BufferedReader bufferedReader;
        String line;
        StringBuilder result = new StringBuilder();
        try {
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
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

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            // The list is cleared before parsing, so a malformed body leaves it empty or partly
            // refilled.
            AppLists.divisionModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                // A missing key in any entry throws and stops the loop; divisions added before
                // that entry remain.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String division_title = jsonObject1.getString("division_title");
                    String division_status  = jsonObject1.getString("division_status");

                    // Each model holds the server's id, title and status strings unchanged.
                    DivisionModel divisionModel = new DivisionModel(id, division_title, division_status);
                    AppLists.divisionModelList.add(divisionModel);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs even when parsing threw, so the district load starts regardless of how many
            // divisions were stored.
            new DistrictAsyncTask(context).execute();
        }else {
            // An empty body retries with a new task after GLOBALS.RETRY_DELAY, repeating until data
            // arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new instance is required because each AsyncTask can run only once.
                    new DivisionAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
