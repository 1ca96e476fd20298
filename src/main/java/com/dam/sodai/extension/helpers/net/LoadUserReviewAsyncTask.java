/*
 * Fetches the comment stored for one id, writes it into PreviousOrderViewActivity.reviewEditText
 * and makes orderReview visible. When the "data" array has several entries, the last entry's
 * comment is the one shown. An empty reply schedules LoadCommentAsyncTask with the same id after
 * GLOBALS.RETRY_DELAY, not a new copy of this task.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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

public class LoadUserReviewAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private String id;
    /**
     * Starts as "" so a reply that fails to parse clears the edit text rather than writing null.
     */
    private String comment = "";

    public LoadUserReviewAsyncTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }


    @Override
    protected String doInBackground(Void... params) {
        String url = GLOBALS.URL + "/api/comment/" + id;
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
            // A failure before any line was read gives "", which takes the retry branch.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (!s.equals("")) {
            AppLists.faqModelList.clear();
            try {
                JSONObject object = new JSONObject(s);
                String data = object.getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    // Each entry overwrites comment, so the last one wins.
                    comment = object.getString("comment");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when parsing failed, in which case the text is set to "" and the review
            // area is still shown.
            PreviousOrderViewActivity.reviewEditText.setText(comment);
            PreviousOrderViewActivity.orderReview.setVisibility(View.VISIBLE);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadCommentAsyncTask(context, id).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
