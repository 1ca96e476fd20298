/*
 * Fetches dashboard figures for the id held in AppPreferences and writes the first returned row
 * into the static text views of DashboardActivity. onPreExecute builds the preferences on the UI
 * thread. doInBackground reads the whole HTTP body as one string. onPostExecute parses that string
 * into AppLists.dashboardModelList and then copies fields from it to the views. An empty body, a
 * parse failure or a reply with no rows all lead to a new task being posted after
 * GLOBALS.RETRY_DELAY, so loading repeats until a row arrives.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.DashboardModel;
import com.dam.sodai.ui.activities.DashboardActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDashboardAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    AppPreferences preferences;

    public LoadDashboardAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // doInBackground reads the id from this object; AsyncTask runs onPreExecute first on the
        // UI thread, so it is set before the URL is built.
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(Void... strings) {
        // The id is the last path segment, e.g. id 42 gives .../api/get/user/dashboard/42.
        String jsonURL = GLOBALS.URL + "/api/get/user/dashboard/" + preferences.getId() ;
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(jsonURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both timeouts are 10000 ms, so a stalled connect or read fails with an IOException
            // after about ten seconds.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // readLine drops the line breaks, so the body is joined into one line before parsing.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            inputStream.close();
            bufferedReader.close();
            return result.toString();

        } catch (IOException e) {

        }
        // Reached only after an IOException. It returns the lines read before it, which is empty
        // when the connection itself failed, and that empty string triggers the retry in
        // onPostExecute.
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        // An empty string is the only failure signal. The else branch starts a fresh task with the
        // same context after GLOBALS.RETRY_DELAY, with no limit.
        if (!result.equals("")) {

            // Cleared before parsing so rows from an earlier load are not shown when this reply
            // parses to fewer rows or none.
            AppLists.dashboardModelList.clear();

            try {
                // The reply must be an object whose "data" field is read as text and then parsed
                // again as a JSON array of rows.
                JSONObject root = new JSONObject(result);
                String json = root.getString("data");
                JSONArray array = new JSONArray(json);
                for(int i = 0; i<array.length(); i++){
                    JSONObject dashboardDetailsData = array.getJSONObject(i);

                    // Every key is required. A missing one throws, the catch keeps the rows added
                    // so far, and if none were added the empty-list check below retries.
                    String totalOrder = dashboardDetailsData.getString("totalOrder");
                    String totalDeliver = dashboardDetailsData.getString("totaldeliver");
                    String totalApproved = dashboardDetailsData.getString("totalapproved");
                    String totalRequest = dashboardDetailsData.getString("totalrequest");
                    String totalCancel = dashboardDetailsData.getString("totalcancel");
                    String currentPending = dashboardDetailsData.getString("currentpending");
                    String totalOrderValue = dashboardDetailsData.getString("totalordervalue");
                    String deliverOrderValue = dashboardDetailsData.getString("deliverordervalue");
                    String runningOrderValue = dashboardDetailsData.getString("runningordervalue");
                    String totalcancelvalue = dashboardDetailsData.getString("totalcancelvalue");

                    AppLists.dashboardModelList.add(new DashboardModel(totalOrder, totalDeliver, totalApproved, totalRequest, totalCancel,
                            currentPending, totalOrderValue, deliverOrderValue, runningOrderValue, totalcancelvalue));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply without a row is handled as an empty one.
            if (AppLists.dashboardModelList.isEmpty()) { onPostExecute(""); return; }

            // Only the first row is shown, even when the array holds several.
            DashboardActivity.totalOrder.setText(AppLists.dashboardModelList.get(0).getTotalOrder());
            DashboardActivity.totalDelivered.setText(AppLists.dashboardModelList.get(0).getTotaldeliver());
            DashboardActivity.totalApproved.setText(AppLists.dashboardModelList.get(0).getTotalapproved());
            DashboardActivity.totalRequested.setText(AppLists.dashboardModelList.get(0).getTotalrequest());
            DashboardActivity.totalCanceled.setText(AppLists.dashboardModelList.get(0).getTotalcancel());
            DashboardActivity.currentlyPending.setText(AppLists.dashboardModelList.get(0).getCurrentpending());
            // The value fields get the taka sign and a space in front, e.g. "1500" shows as "৳
            // 1500".
            DashboardActivity.orderValue.setText("৳ " +AppLists.dashboardModelList.get(0).getTotalordervalue());
            DashboardActivity.currentOrderValue.setText("৳ " +AppLists.dashboardModelList.get(0).getRunningordervalue());
            DashboardActivity.canceledOrderValue.setText("৳ " +AppLists.dashboardModelList.get(0).getTotalcancelvalue());


        } else {

            // Posting to the main looper delays the new task without blocking the UI thread. The
            // new instance builds fresh AppPreferences and reads the id again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadDashboardAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);

        }

    }

}
