package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts the review comment and the Base64 photo given to execute() ("" for none) for the order at
 * position in AppLists.orderModelList. On success the review is loaded again so the screen shows
 * what was stored.
 */
public class SubmitCommentAsyncTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String comment;
    private int position;
    private String id;

    public SubmitCommentAsyncTask(Context context, String comment, int position) {
        this.context = context;
        this.comment = comment;
        this.position = position;
        // The order id, the same id LoadCommentAsyncTask reads the review with.
        this.id = AppLists.orderModelList.get(position).getId();
    }

    @Override
    protected String doInBackground(String... strings) {
        String url1 = GLOBALS.URL + "/api/comment/submit/" + id;
        String image = strings[0];
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(url1);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            // The Base64 text holds "+", "/", "=" and line breaks, so it is URL-encoded like the
            // comment.
            String post_data = URLEncoder.encode("comment", "UTF-8") + "=" + URLEncoder.encode(comment, "UTF-8") + "&" +
                    URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(image, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            connection.disconnect();
            return result.toString();
        } catch (IOException e) {
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Exact text match.
        if (s.equals("Comment Submitted Successfully")) {
            Toast.makeText(context, "Comment Submitted Successfully!", Toast.LENGTH_SHORT).show();
            // Reloads the stored comment and photo into PreviousOrderViewActivity's review views.
            new LoadCommentAsyncTask(context, id).execute();
        } else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
