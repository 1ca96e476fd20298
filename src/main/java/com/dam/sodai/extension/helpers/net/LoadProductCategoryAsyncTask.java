/*
 * Fetches the product category list from the server off the UI thread, then on the UI thread
 * rebuilds the shared AppLists.allCategoryModelList from the "data" array of the JSON reply and
 * starts SliderAsyncTask. doInBackground hands back the body it read, or whatever it had read
 * before an IOException. An empty string makes onPostExecute schedule a new copy of this task
 * after GLOBALS.RETRY_DELAY instead, so loading repeats until a non-empty body arrives.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ProductCategoryModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProductCategoryAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public LoadProductCategoryAsyncTask(Context context) {
        this.context = context;
    }


    @Override
    protected String doInBackground(Void... params) {
        String url = GLOBALS.URL + "/api/get/product/category";
        StringBuilder result = new StringBuilder();
        URL urlObj;
        HttpURLConnection client = null;
        try {
            urlObj = new URL(url);
            client = (HttpURLConnection) urlObj.openConnection();
            client.setRequestMethod("GET");
            // Both limits are in milliseconds, so a stalled connect or read gives up after 10
            // seconds and lands in the IOException branch.
            client.setReadTimeout(10000);
            client.setConnectTimeout(10000);
            client.connect();
            InputStream inputstream = client.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
            String lines;
            // Lines are joined with no separator, so the line breaks are dropped; the JSON parser
            // does not need them.
            while ((lines = reader.readLine()) != null) {
                result.append(lines);
            }
            inputstream.close();
            reader.close();
            return result.toString();
        } catch (IOException io) {
            // A failure before any line was read gives "", which onPostExecute takes as the signal
            // to retry; a partly read body is passed on and usually fails to parse.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (!s.equals("")) {
            String data;
            // The list is cleared before parsing, so if parsing throws partway it keeps only the
            // entries added before the error.
            AppLists.allCategoryModelList.clear();
            try {
                JSONObject object = new JSONObject(s);
                // The "data" value is read as text and parsed again as an array, so any JSON array
                // under that key is accepted.
                data = object.getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String name = object.getString("name");

                    AppLists.allCategoryModelList.add(new ProductCategoryModel(id, name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after any non-empty reply, even one that failed to parse.
            new SliderAsyncTask(context).execute();


        } else {
            // A new task object is built because an AsyncTask instance can be executed only once;
            // posting to the main looper makes execute run on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadProductCategoryAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
