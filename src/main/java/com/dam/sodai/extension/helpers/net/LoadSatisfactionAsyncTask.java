/*
 * Fetches the store review for one order id and shows it as one of two texts in
 * PreviousOrderViewActivity.comment, with a matching colour. After any non-empty reply it starts
 * LoadCommentAsyncTask for the order at PreviousOrderViewActivity.position in
 * AppLists.orderModelList. An empty reply schedules a new copy of this task with the same id after
 * GLOBALS.RETRY_DELAY.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSatisfactionAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private String id;
    /**
     * Starts as "" so that when no entry is parsed neither branch at the end matches and the label
     * keeps its old text.
     */
    private String store_review = "";
    /**
     * Stays "" when the reply is not JSON or has no "data" key, which skips the label update
     * entirely.
     */
    private String data = "";

    public LoadSatisfactionAsyncTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }


    @Override
    protected String doInBackground(Void... params) {
        String url = GLOBALS.URL + "/api/get/store/review/" + id;
        StringBuilder result = new StringBuilder();
        URL urlObj;
        HttpURLConnection client = null;
        try {
            urlObj = new URL(url);
            client = (HttpURLConnection) urlObj.openConnection();
            client.setRequestMethod("GET");
            client.setReadTimeout(10000);
            client.setConnectTimeout(10000);
            client.connect();
            InputStream inputstream = client.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
            String lines;
            while ((lines = reader.readLine()) != null) {
                result.append(lines);
            }
            inputstream.close();
            reader.close();
            return result.toString();
        } catch (IOException io) {
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (!s.equals("")) {
            AppLists.faqModelList.clear();
            try {
                JSONObject object = new JSONObject(s);
                data = object.getString("data");
                JSONArray array = new JSONArray(data);
                // Each entry overwrites store_review, so only the last entry's value decides the
                // label.
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    store_review = object.getString("store_review");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!data.equals("")) {
                // Only "100" and "0" change the label; any other value, such as "50", leaves its
                // text and colour as they were.
                if (store_review.equals("100")) {
                    PreviousOrderViewActivity.comment.setText("হ্যা");
                    PreviousOrderViewActivity.comment.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                } else if (store_review.equals("0")) {
                    PreviousOrderViewActivity.comment.setText("না");
                    PreviousOrderViewActivity.comment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            }

            // Needs PreviousOrderViewActivity.position to be a valid index into orderModelList, or
            // get throws IndexOutOfBoundsException.
            new LoadCommentAsyncTask(context, AppLists.orderModelList.get(PreviousOrderViewActivity.position).getId()).execute();


        } else {
            // The retry reuses the same id and a new task object, since one AsyncTask instance
            // cannot run twice.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadSatisfactionAsyncTask(context, id).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
