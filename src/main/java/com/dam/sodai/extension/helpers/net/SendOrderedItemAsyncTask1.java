/*
 * Posts one row of an edited order's local cart to the order-item endpoint and reacts to the reply
 * on the main thread. doInBackground reads the store's TheRoom2 cart, takes the row at index,
 * form-encodes it with the new total and posts it. It also stores the row count in size, which
 * onPostExecute compares with index to decide whether this task finishes the edit. The only state
 * the instances share is the static views of ShopViewActivity1.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart1;
import com.dam.sodai.extension.room.TheRoom2;
import com.dam.sodai.ui.activities.OrderHistoryActivity;
import com.dam.sodai.ui.activities.ShopViewActivity1;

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
import java.util.List;

/**
 * Sends one cart item of the edited order, the row at index of the store's TheRoom2 cart, together
 * with the order's new total. EditOrderAsyncTask starts one task per row. After the last row the
 * order history opens again and reloads the new total; on a failure, the checkout controls of
 * ShopViewActivity1 are restored.
 */
public class SendOrderedItemAsyncTask1 extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String orderId;
    private int index;
    private String total;
    private String storeId;
    /**
     * Set in doInBackground and read in onPostExecute only after a success reply, by which point
     * it holds the number of cart rows.
     */
    private int size = 0;

    public SendOrderedItemAsyncTask1(Context context, String orderId, int index, String total, String storeId) {
        this.context = context;
        this.orderId = orderId;
        this.index = index;
        this.total = total;
        this.storeId = storeId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The order id is appended to the path, so every row task of one edit posts to the same
        // order.
        String url1 = GLOBALS.URL + "/api/edit/order/item/" + orderId;
        StringBuilder result = new StringBuilder();
        try {
            // The same query EditOrderAsyncTask counted the rows with (ORDER BY id DESC), so index
            // points at the same row.
            List<Cart1> cart1List = TheRoom2.getInstance(context).cartDao1().getAllCart(storeId);
            size = cart1List.size();
            // index must lie between 0 and size - 1. With three rows, the tasks use indexes 0, 1
            // and 2.
            Cart1 cart1 = cart1List.get(index);

            // Each value is URL-encoded because names and other texts may hold spaces or "&".
            // total_cost goes with every row, so each request carries the same new total.
            String post_data = URLEncoder.encode("total_cost", "UTF-8") + "=" + URLEncoder.encode(total, "UTF-8") + "&" +
                    URLEncoder.encode("subproduct_category_id", "UTF-8") + "=" + URLEncoder.encode(cart1.getPid(), "UTF-8") + "&" +
                    URLEncoder.encode("product_category_id", "UTF-8") + "=" + URLEncoder.encode(cart1.getCid(), "UTF-8") + "&" +
                    URLEncoder.encode("store_id", "UTF-8") + "=" + URLEncoder.encode(cart1.getSid(), "UTF-8") + "&" +
                    URLEncoder.encode("subproduct_category_name", "UTF-8") + "=" + URLEncoder.encode(cart1.getName(), "UTF-8") + "&" +
                    URLEncoder.encode("price", "UTF-8") + "=" + URLEncoder.encode(cart1.getPrice(), "UTF-8") + "&" +
                    URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(cart1.getQuantity(), "UTF-8") + "&" +
                    URLEncoder.encode("subproduct_category_image", "UTF-8") + "=" + URLEncoder.encode(cart1.getImage(), "UTF-8");

            URL url = new URL(url1);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Ten-second limits on connecting and reading. A timeout is an IOException, so the
            // catch returns what was read so far, normally "", and onPostExecute takes the failure
            // branch.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            // Closing the writer ends the request body; getInputStream then sends the request and
            // reads the reply.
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

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        // Exact text match. Any other reply, including "", is treated as a failure.
        if (s.equals("Item Added Successfully")) {
            // Only the task of the last row finishes the edit. The order screen above the history
            // shows the old totals, so it closes with this one and the history reloads on start.
            if (index == size - 1) {
                // With three rows size is 3, so only the task with index 2 reaches this point; the
                // tasks for 0 and 1 show nothing on success.
                Toast.makeText(context, "Order updated successfully!", Toast.LENGTH_SHORT).show();
                ShopViewActivity1.relativeLayout1.setVisibility(View.GONE);
                ShopViewActivity1.checkOutBtn.setEnabled(true);
                Intent intent = new Intent(context, OrderHistoryActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses the history screen already in the stack and
                // closes the screens above it, instead of opening a second history.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } else {
            // Any failing task, not only the last, shows this toast and hides the overlay and
            // re-enables checkout, so the user can submit the edit again.
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
            ShopViewActivity1.relativeLayout1.setVisibility(View.GONE);
            ShopViewActivity1.checkOutBtn.setEnabled(true);
        }
    }
}
