/*
 * Fetches the review entries for one id with a GET. For each entry it keeps the comment text and
 * loads the entry's image into PreviousOrderViewActivity.reviewImg with Picasso. It then writes
 * the last comment kept into PreviousOrderViewActivity.reviewEditText. It clears
 * AppLists.faqModelList but does not refill it. The two review views of that activity are made
 * visible at the end on every path, including when a retry has just been scheduled.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCommentAsyncTask extends AsyncTask <Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String id;
    /**
     * Starts empty, so a reply whose data array is empty sets the text field to an empty string.
     */
    private String comment="";

    public LoadCommentAsyncTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/comment/"+id;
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

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            AppLists.faqModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // Each entry overwrites the previous one, so entries "good" then "late" leave
                    // "late".
                    comment = jsonObject1.getString("comment");
                    // All entries load into the same view, and Picasso drops an earlier pending
                    // request for a target when a new one is issued. With several images, the last
                    // entry's image is the one shown.
                    if(jsonObject1.getString("image")!=null&&!jsonObject1.getString("image").isEmpty()){
                        // The stored image value is taken as a path and joined to GLOBALS.URL with
                        // a slash.
                        Picasso.get().load(GLOBALS.URL+"/"+jsonObject1.getString("image")).into(PreviousOrderViewActivity.reviewImg);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs even if parsing threw partway, showing the last comment read before the error,
            // or "" if none was read.
            PreviousOrderViewActivity.reviewEditText.setText(comment);
        }else {
            // An empty body retries with a new task for the same id after GLOBALS.RETRY_DELAY,
            // repeating until data arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries with a new instance for the same id, since a task instance runs only
                    // once.
                    new LoadCommentAsyncTask(context, id).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
        // Outside both branches, so the review section becomes visible even while a retry is
        // pending.
        PreviousOrderViewActivity.orderReview.setVisibility(View.VISIBLE);
        PreviousOrderViewActivity.orderSatisfaction.setVisibility(View.VISIBLE);
    }
}
