/*
 * Checks the selected shop's minimum order amount, then either opens SetDeliveryAddressActivity or
 * tells the user to buy more. The shop is the entry of AppLists.filteredShopModelList at
 * ShopViewActivity.position. That index is read for the URL in the background and again in
 * onPostExecute, so it must stay valid for the task's whole run. A wait dialog that cannot be
 * cancelled is shown in onPreExecute and dismissed on both result paths. An empty or unusable
 * reply shows a short toast and schedules no new task.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.CheckCartActivity;
import com.dam.sodai.ui.activities.SetDeliveryAddressActivity;
import com.dam.sodai.ui.activities.ShopViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMinimumOrderAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public LoadMinimumOrderAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Both fields are filled by the parse loop and then copied onto the shop model; they stay null
     * until a row is read.
     */
    String to_order_minimum_amount;
    String to_order_minimum_amount_status;

    AlertDialog alertDialog;


    @Override
    protected void onPreExecute() {
        // With setCancelable(false) the back key and outside touches do not close the dialog, so
        // it stays until onPostExecute dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please wait..");
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected String doInBackground(Void... strings) {
        // The shop id is the last path segment. get(position) throws IndexOutOfBoundsException if
        // the position lies outside the filtered list.
        String jsonURL = GLOBALS.URL + "/api/get/minimum/amount/to/order/" + AppLists.filteredShopModelList.get(ShopViewActivity.position).getId();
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
        // Reached only after an IOException, and returns the lines read until then.
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        if (!result.equals("")) {
            try {
                JSONObject root = new JSONObject(result);
                String json = root.getString("data");
                JSONArray array = new JSONArray(json);
                // With several array entries the last one wins. With none, both fields stay null
                // and the reply is handled as an empty one below.
                for(int i = 0; i<array.length(); i++){
                    JSONObject itemDetailsData = array.getJSONObject(i);

                    to_order_minimum_amount = itemDetailsData.getString("to_order_minimum_amount");
                    to_order_minimum_amount_status = itemDetailsData.getString("to_order_minimum_amount_status");

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // A missing status, from an empty array or a parse failure, re-enters this method with
            // an empty string. That shows the toast and dismisses the dialog, and the return keeps
            // the code below from running on nulls.
            if (to_order_minimum_amount_status == null) { onPostExecute(""); return; }

            // The fetched values are written back onto the shared shop model, so later readers of
            // that entry see the values from this reply.
            AppLists.filteredShopModelList.get(ShopViewActivity.position).setTo_order_minimum_amount(to_order_minimum_amount);
            AppLists.filteredShopModelList.get(ShopViewActivity.position).setTo_order_minimum_amount_status(to_order_minimum_amount_status);

            // Any status other than "1" skips the amount check, and checkout proceeds at once.
            if (!AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount_status().equals("1")) {
                // The checkout totals are reset to 0 before the delivery screen opens. The shop
                // index is passed along as the "position" extra.
                CheckCartActivity.total = 0;
                CheckCartActivity.discount = 0;
                CheckCartActivity.subtotal = 0;
                Intent intent = new Intent(context, SetDeliveryAddressActivity.class);
                intent.putExtra("position", ShopViewActivity.position);
                context.startActivity(intent);
            } else {
                // parseInt needs the minimum to be an integer string. For example, a minimum of
                // "500" with total 450 shows the toast, while a total of 500 or more proceeds.
                if (ShopViewActivity.total >= Integer.parseInt(AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount()) && AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount_status().equals("1")) {
                    CheckCartActivity.total = 0;
                    CheckCartActivity.discount = 0;
                    CheckCartActivity.subtotal = 0;
                    Intent intent = new Intent(context, SetDeliveryAddressActivity.class);
                    intent.putExtra("position", ShopViewActivity.position);
                    context.startActivity(intent);
                } else {
                    // The toast text embeds the shop's minimum amount.
                    Toast.makeText(context, "ন্যূনতম ৳" + AppLists.filteredShopModelList.get(ShopViewActivity.position).getTo_order_minimum_amount() + " টাকার কেনাকাটা করুন!", Toast.LENGTH_LONG).show();
                }
            }

            // Dismissed only after the navigation or the toast has been issued.
            alertDialog.dismiss();

        } else {
            // No retry is scheduled here; the check runs again only when a new task is started.
            Toast.makeText(context, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
        }
    }
}
