/*
 * Downloads the FAQ list, fills AppLists.faqModelList and binds it to FaqActivity's recycler view.
 * doInBackground returns the raw body. onPostExecute parses the "data" array into FaqModel
 * entries, hides the progress view and attaches a new FaqAdapter. An empty body leads to a fresh
 * task after GLOBALS.RETRY_DELAY. A body that fails to parse still shows whatever entries were
 * added before the failure.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dam.sodai.extension.adapters.FaqAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.FaqModel;
import com.dam.sodai.ui.activities.FaqActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFaqAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public LoadFaqAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... strings) {
        // The request has no user or page parameter, so the same endpoint is fetched every time.
        String jsonURL = GLOBALS.URL + "/api/get/faq" ;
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

        }
        // Reached only after an IOException. It returns the lines read up to then, which is empty
        // when the connection failed.
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (!result.equals("")) {
            // Cleared first so a reload replaces the earlier entries instead of appending to them.
            AppLists.faqModelList.clear();
            try {
                JSONObject root = new JSONObject(result);
                String json = root.getString("data");
                JSONArray array = new JSONArray(json);
                for(int i = 0; i<array.length(); i++){
                    JSONObject faqEntry = array.getJSONObject(i);

                    // All four keys are required. A missing one stops the loop there, and entries
                    // already added stay in the list.
                    String id = faqEntry.getString("id");
                    String question = faqEntry.getString("question");
                    String answer = faqEntry.getString("answer");
                    String status = faqEntry.getString("status");

                    AppLists.faqModelList.add(new FaqModel(id, question, answer, status));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed or the array was empty, so the progress view is hidden
            // and an empty or partial list is shown instead of a retry.
            FaqActivity.progress.setVisibility(View.GONE);
            // A new layout manager and a new adapter are set on each successful load.
            FaqActivity.faqRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            FaqAdapter adapter = new FaqAdapter(context);
            FaqActivity.faqRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            // Retries with the same context on every empty result, after GLOBALS.RETRY_DELAY.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadFaqAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }

    }

}
