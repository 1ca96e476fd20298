/*
 * Downloads the logged-in user's order history, keyed by the id stored in AppPreferences, and
 * rebuilds the shared static AppLists.orderModelList from it. The GET in doInBackground yields the
 * body text, or whatever was read before an I/O error. onPostExecute clears the list, parses each
 * order into an OrderModel, hides OrderHistoryActivity's progress view and notifies its static
 * adapter. An empty result only shows a connection toast and leaves the list and progress view
 * untouched. OrderHistoryActivity's static fields must therefore be set before this task finishes.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.OrderModel;
import com.dam.sodai.ui.activities.OrderHistoryActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;

    /**
     * Read in doInBackground for the user id, so the id has to be stored, as login does, before
     * this task runs.
     */
    private AppPreferences preferences;

    public OrderHistoryAsyncTask(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The variable first holds the request URL and is later replaced by the response body; for
        // example, id 42 requests <GLOBALS.URL>/api/order/history/list/42.
        String response = GLOBALS.URL+"/api/order/history/list/"+preferences.getId();
        URL url;
        HttpURLConnection connection = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            url = new URL(response);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both connecting and reading give up after 10 seconds; the timeout surfaces as an
            // IOException, which the handler below takes.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            InputStream stream = connection.getInputStream();
            // No charset is passed, so the body is decoded with the platform's default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            String temp = "";
            while ((temp = bufferedReader.readLine()) != null){
                stringBuilder.append(temp);
            }
            stream.close();
            bufferedReader.close();
            response = stringBuilder.toString();
        } catch (IOException e) {
            // On an error the text read so far is returned: "" if nothing arrived, which
            // onPostExecute reports as a connection problem, or a cut-off body that then fails to
            // parse.
            response = stringBuilder.toString();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            // The list is emptied before parsing, so a body that fails to parse leaves the screen
            // with no orders instead of the previous ones.
            AppLists.orderModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for(int i = 0 ; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // getString throws on a missing key, and the exception ends the loop, so
                    // orders before the bad one stay in the list and later ones are dropped.
                    String id = jsonObject1.getString("id");
                    String order_id = jsonObject1.getString("order_id");
                    String transaction_id = jsonObject1.getString("transaction_id");
                    String order_date = jsonObject1.getString("order_date");
                    String store_id = jsonObject1.getString("store_id");
                    String store_name = jsonObject1.getString("store_name");
                    String order_status = jsonObject1.getString("order_status");
                    String total_cost = jsonObject1.getString("total_cost");
                    String satisfaction = jsonObject1.getString("satisfaction");
                    String delivery_charge = jsonObject1.getString("delivery_charge");
                    String discount_percentage = jsonObject1.getString("discount_percentage");
                    String discount_price = jsonObject1.getString("discount_price");
                    String advance_paid = jsonObject1.getString("advance_paid");
                    String banking_name = jsonObject1.getString("banking_name");
                    String paid_from_ac_no = jsonObject1.getString("paid_from_ac_no");
                    String paid_to_ac_no = jsonObject1.getString("paid_to_ac_no");
                    String payment_transection_id = jsonObject1.getString("payment_transection_id");
                    String payment_method_type = jsonObject1.getString("payment_method_type");
                    String delivery_option = jsonObject1.getString("delivery_option");
                    String delivery_man_name = jsonObject1.getString("delivery_man_name");
                    String delivery_man_phone = jsonObject1.getString("delivery_man_phone");
                    String courier_name = jsonObject1.getString("courier_name");
                    String courier_ref_number = jsonObject1.getString("courier_ref_number");

                    // The argument order differs from the read order: order_date goes third and
                    // transaction_id sixth, after store_name.
                    AppLists.orderModelList.add(
                            new OrderModel(
                                    id,
                                    order_id,
                                    order_date,
                                    store_id,
                                    store_name,
                                    transaction_id,
                                    order_status,
                                    total_cost,
                                    satisfaction,
                                    delivery_charge,
                                    discount_percentage,
                                    discount_price,
                                    advance_paid,
                                    banking_name,
                                    paid_from_ac_no,
                                    paid_to_ac_no,
                                    payment_transection_id,
                                    payment_method_type,
                                    delivery_option,
                                    delivery_man_name,
                                    delivery_man_phone,
                                    courier_name,
                                    courier_ref_number
                            )
                    );
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // These lines run even when parsing failed, so any non-empty body ends with the
            // progress view hidden.
            OrderHistoryActivity.progress.setVisibility(View.GONE);
            OrderHistoryActivity.orderHistoryAdapter.notifyDataSetChanged();
        }else {
            Toast.makeText(context,"Please check your internet connection!",Toast.LENGTH_SHORT).show();
        }
    }
}
