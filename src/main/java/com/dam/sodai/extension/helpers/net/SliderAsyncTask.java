package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.SliderModel;
import com.dam.sodai.ui.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last step of the shop load chain. It fills AppLists.sliderModelList, shows every loaded shop in
 * AppLists.filteredShopModelList and opens MainActivity in a fresh task.
 */
public class SliderAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public SliderAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/get/slider";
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
            // Cleared only once a body has arrived. After a partial parse failure, the slides read
            // so far remain.
            AppLists.sliderModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String image = jsonObject1.getString("image");

                    AppLists.sliderModelList.add(new SliderModel(id, image));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The shop list screen starts unfiltered: every shop of the featured and countrywide
            // loads is shown.
            AppLists.filteredShopModelList.clear();
            AppLists.filteredShopModelList.addAll(AppLists.shopModelList);

            // Runs even when parsing failed. The new task replaces the login and splash screens,
            // so back leaves the app from the shop list.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }else {
            // An empty body retries with a new task after GLOBALS.RETRY_DELAY, until data arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SliderAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
