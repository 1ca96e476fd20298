/*
 * Posts one form field, store_review, holding the given score to the store review endpoint of an
 * order, and answers the user with a toast. The order_id is read from AppLists.orderModelList when
 * the task is built, so later changes to that list do not change which order is posted. On the
 * exact success reply it may also update the static satisfaction label of
 * PreviousOrderViewActivity. Any other reply, including "" from a failed request, shows the
 * generic error toast.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;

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
 * Posts the satisfaction score ("100" satisfied, "0" not) as the store review of the order at
 * position in AppLists.orderModelList. The review is keyed by order_id, the id
 * LoadSatisfactionAsyncTask reads it with.
 */
public class UpdateSatisfactionAsyncTask1 extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Activity context;
    private int position;
    /**
     * Sent as given. Only "100" and "0" change the label after success; other values are still
     * posted.
     */
    private String score;
    private String order_id;

    public UpdateSatisfactionAsyncTask1(Activity context, int position, String score) {
        this.context = context;
        this.position = position;
        this.score = score;
        // Uses getOrder_id, not the getId that the popup and comment tasks put in their paths.
        // position must be a valid index of the list when the task is built.
        this.order_id = AppLists.orderModelList.get(position).getOrder_id();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL + "/api/update/store/review/" + order_id;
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
            // A score of "100" gives the body store_review=100.
            String post_data = URLEncoder.encode("store_review", "UTF-8") + "=" + URLEncoder.encode(score, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            // Asking for the reply sends the request. An HTTP error status throws here and ends in
            // the catch with "".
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

    /**
     * Silences the lint warning for the literal Bengali texts passed to setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        // Exact text match.
        if (s.equals("Review Updated Successfully")) {
            Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
            // Started from the order screen, its satisfaction label shows the new answer the way
            // LoadSatisfactionAsyncTask shows a loaded one. From the order history there is no
            // label to update.
            if (context instanceof PreviousOrderViewActivity) {
                // Any score other than "100" or "0" leaves the label as it was.
                if (score.equals("100")) {
                    PreviousOrderViewActivity.comment.setText("হ্যা");
                    PreviousOrderViewActivity.comment.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                } else if (score.equals("0")) {
                    PreviousOrderViewActivity.comment.setText("না");
                    PreviousOrderViewActivity.comment.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            }
        } else {
            // Reached for every reply but the exact success text, including an empty one after a
            // network or HTTP error.
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
