package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.ui.activities.CheckCartActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.OrderHistoryActivity;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places an order: posts the sixteen checkout values, the delivery date and time and the shop's
 * cart rows as a JSON array. On success it empties that shop's cart and opens the order history;
 * on failure it restores CheckCartActivity's order button.
 */
public class PlaceOrderAsyncTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String dates;
    private String times;
    private List<Cart> cartList = new ArrayList<>();

    /**
     * The names of the sixteen positional values of execute(), in the same order.
     */
    private static final String[] FIELDS = {"user_id", "store_id", "total_cost", "delivery_address",
            "alternate_mobile", "comment", "delivery_charge", "discount_percentage", "discount_price",
            "advance_paid", "paid_from_ac_no", "payment_transection_id", "banking_name", "paid_to_ac_no",
            "payment_method_type", "store_mobile_no"};

    public PlaceOrderAsyncTask(Context context, String dates, String times) {
        this.context = context;
        this.dates = dates;
        this.times = times;
    }

    @Override
    protected String doInBackground(String... strings) {
        String url1 = GLOBALS.URL + "/api/place/order";
        StringBuilder result = new StringBuilder();
        try {
            // The items are the cart rows of the shop in value 2 (store_id).
            cartList = TheRoom1.getInstance(context).cartDao().getAllCart(strings[1]);
            JSONArray items = new JSONArray();
            for (int i = 0; i < cartList.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("subproduct_category_id", cartList.get(i).getPid());
                item.put("product_category_id", cartList.get(i).getCid());
                item.put("store_id", cartList.get(i).getSid());
                item.put("subproduct_category_name", cartList.get(i).getName());
                item.put("price", cartList.get(i).getPrice());
                item.put("quantity", cartList.get(i).getQuantity());
                item.put("subproduct_category_image", cartList.get(i).getImage());
                items.put(item);
            }

            StringBuilder post_data = new StringBuilder();
            for (int i = 0; i < FIELDS.length; i++) {
                post_data.append(URLEncoder.encode(FIELDS[i], "UTF-8")).append("=").append(URLEncoder.encode(strings[i], "UTF-8")).append("&");
            }
            post_data.append(URLEncoder.encode("order_date", "UTF-8")).append("=").append(URLEncoder.encode(dates, "UTF-8")).append("&");
            post_data.append(URLEncoder.encode("order_time", "UTF-8")).append("=").append(URLEncoder.encode(times, "UTF-8")).append("&");
            post_data.append(URLEncoder.encode("items", "UTF-8")).append("=").append(URLEncoder.encode(items.toString(), "UTF-8"));

            URL url = new URL(url1);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(post_data.toString());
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
        } catch (IOException | JSONException e) {
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Exact text match. Anything else, including an empty body after a network error, goes to
        // the failure branch.
        if (s.equals("Order Placed Successfully")) {
            // The cart rows that were sent are removed. delete() matches productId, so each row is
            // deleted by its product id.
            for (int i = 0; i < cartList.size(); i++) {
                TheRoom1.getInstance(context).cartDao().delete(Integer.parseInt(cartList.get(i).getPid()));
            }
            Toast.makeText(context, "Order Placed Successfully!", Toast.LENGTH_SHORT).show();
            // MainActivity is brought back with the shop and checkout screens above it closed, and
            // the order history opens on top of it, so back from the history returns to the shops.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Intent intent1 = new Intent(context, OrderHistoryActivity.class);
            context.startActivities(new Intent[]{intent, intent1});
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
            // Hides the overlay and re-enables the order button so the order can be placed again.
            CheckCartActivity.relativeLayout.setVisibility(View.GONE);
            CheckCartActivity.orderBtn.setEnabled(true);
        }
    }
}
