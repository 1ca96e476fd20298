/*
 * Downloads the district list with a GET, replaces the contents of AppLists.districtModelList with
 * one DistrictModel per entry, and then starts SubdistrictAsyncTask. DivisionAsyncTask starts this
 * task, which makes this one step in a chain that loads divisions, then districts, then
 * subdistricts. doInBackground only collects the body; onPostExecute, on the main thread, parses
 * it and decides whether to continue the chain or retry.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.DistrictModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public DistrictAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/get/district";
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
            // The list is cleared before parsing, so a body that fails to parse leaves it empty or
            // only partly refilled.
            AppLists.districtModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                // Each entry needs all four keys; a missing one throws and ends the loop, keeping
                // only the districts added before it.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String division_id = jsonObject1.getString("division_id");
                    String district_title = jsonObject1.getString("district_title");
                    String district_status  = jsonObject1.getString("district_status");

                    // The ids stay as the strings the server sent; division_id links each district
                    // to an entry in AppLists.divisionModelList.
                    DistrictModel districtModel = new DistrictModel(id, division_id, district_title,
                            district_status);

                    AppLists.districtModelList.add(districtModel);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs after the try block even if parsing failed, so the chain continues with
            // whatever districts were stored.
            new SubdistrictAsyncTask(context).execute();
        }else {
            // An empty body, from a connection error or an HTTP error status, starts a new task
            // after GLOBALS.RETRY_DELAY. This keeps happening until a body arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A fresh instance with the same context, since an AsyncTask instance cannot
                    // be executed twice.
                    new DistrictAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
