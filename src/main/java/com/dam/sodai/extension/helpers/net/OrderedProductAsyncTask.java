/*
 * Fetches the items of one past order by its transaction id and loads them into two places. One is
 * the shared AppLists.orderedItemModelList, shown through a new OrderedHistoryItemAdapter on
 * PreviousOrderViewActivity's static RecyclerView. The other is the TheRoom2 cart table, which is
 * wiped first and then refilled with one Cart1 row per item. An empty response, from an I/O error
 * or an empty body, schedules a fresh task after GLOBALS.RETRY_DELAY, with no limit on retries.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dam.sodai.extension.adapters.OrderedHistoryItemAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart1;
import com.dam.sodai.extension.models.OrderedItemModel;
import com.dam.sodai.extension.room.TheRoom2;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderedProductAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private String transaction_id;

    public OrderedProductAsyncTask(Context context, String transaction_id) {
        this.context = context;
        this.transaction_id = transaction_id;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // For example, transaction id T1 requests <GLOBALS.URL>/api/order/item/summary/T1; the
        // variable is later overwritten with the body.
        String response = GLOBALS.URL + "/api/order/item/summary/" + transaction_id;
        URL url;
        HttpURLConnection connection = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            url = new URL(response);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            InputStream stream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            String temp = "";
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
            }
            stream.close();
            bufferedReader.close();
            response = stringBuilder.toString();
        } catch (IOException e) {
            // A failure before any line was read returns "", which triggers the retry in
            // onPostExecute; a partly read body goes on to the parser instead.
            response = stringBuilder.toString();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        if (!s.equals("")) {
            // The cart is wiped before parsing, so a body that fails to parse leaves both the cart
            // table and the item list empty.
            TheRoom2.getInstance(context).cartDao1().deleteAll();
            AppLists.orderedItemModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // product_category_id is read only for the Cart1 row; OrderedItemModel does
                    // not take it.
                    String subproduct_category_id = jsonObject1.getString("subproduct_category_id");
                    String product_category_id = jsonObject1.getString("product_category_id");
                    String store_id = jsonObject1.getString("store_id");
                    String subproduct_category_name = jsonObject1.getString("subproduct_category_name");
                    String price = jsonObject1.getString("price");
                    String quantity = jsonObject1.getString("quantity");
                    String cost = jsonObject1.getString("cost");
                    String subproduct_category_image = jsonObject1.getString("subproduct_category_image");

                    AppLists.orderedItemModelList.add(
                            new OrderedItemModel(subproduct_category_id, store_id, subproduct_category_name, price, quantity, subproduct_category_image, cost)
                    );
                    // Each item is added and inserted as soon as it is parsed, so an exception on
                    // the third item leaves the first two in both the list and the cart.
                    TheRoom2.getInstance(context).cartDao1().insertCart(
                            new Cart1(subproduct_category_id, product_category_id, store_id, subproduct_category_name, price, "null", quantity, subproduct_category_image, "1")
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreviousOrderViewActivity.progress.setVisibility(View.GONE);
            // Every successful run sets a new layout manager and a new adapter, replacing any left
            // by an earlier run.
            PreviousOrderViewActivity.orderHistoryShowRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            OrderedHistoryItemAdapter orderHistoryAdapter = new OrderedHistoryItemAdapter(context);
            PreviousOrderViewActivity.orderHistoryShowRecyclerView.setAdapter(orderHistoryAdapter);
            orderHistoryAdapter.notifyDataSetChanged();
        } else {
            // empty response: retry the request
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An AsyncTask instance can execute only once, so the retry builds a new task
                    // with the same context and transaction id.
                    new OrderedProductAsyncTask(context, transaction_id).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
