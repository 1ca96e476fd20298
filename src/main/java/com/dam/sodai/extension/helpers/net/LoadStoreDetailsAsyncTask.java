/*
 * Fetches the pricing details of one store and copies them into the ShopModel at
 * CheckCartActivity.position in AppLists.filteredShopModelList. From them it recomputes the cart's
 * delivery charge, discount, total and advance payment, which are held in CheckCartActivity
 * statics, and refreshes that screen's views. An empty reply, or one without a complete entry,
 * schedules a new copy of this task after GLOBALS.RETRY_DELAY and leaves the progress view
 * showing.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.CheckCartActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadStoreDetailsAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private AppPreferences preferences;
    /**
     * These hold the last array entry's values; they stay null until a reply parses.
     */
    String id, delivery_charge, delivery_charge_status, discount_percentage,
            minimum_order_amount_for_discount, discount_percentage_status,countrywideDeliveryCharge,advanceAmount,advancePercentage, store_id;

    public LoadStoreDetailsAsyncTask(Context context, String store_id) {
        this.context = context;
        this.store_id = store_id;
    }

    @Override
    protected void onPreExecute() {
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = GLOBALS.URL + "/api/get/store/details/" + store_id;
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
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (!s.equals("")) {
            String data;
            try {
                JSONObject object = new JSONObject(s);
                data = object.getString("data");
                JSONArray array = new JSONArray(data);
                // Each entry overwrites the fields, so the last entry wins.
                for (int j = 0; j < array.length(); j++) {
                    object = array.getJSONObject(j);
                    id = object.getString("id");
                    delivery_charge = object.getString("delivery_charge");
                    delivery_charge_status = object.getString("delivery_charge_status");
                    discount_percentage = object.getString("discount_percentage");
                    minimum_order_amount_for_discount = object.getString("minimum_order_amount_for_discount");
                    discount_percentage_status = object.getString("discount_percentage_status");
                    countrywideDeliveryCharge=object.getString("country_delivery_charge");
                    advancePercentage=object.getString("advance_payment_percentage");
                    advanceAmount=object.getString("advance_payment_minimum");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply without a complete entry (advanceAmount is read last) is handled as an empty one.
            if (advanceAmount == null) { onPostExecute(""); return; }

            // Needs CheckCartActivity.position to be a valid index into filteredShopModelList.
            ShopModel shopModel = AppLists.filteredShopModelList.get(CheckCartActivity.position);
            shopModel.setDelivery_charge(delivery_charge);
            shopModel.setDiscount_percentage(discount_percentage);
            shopModel.setMinimum_order_amount(minimum_order_amount_for_discount);
            shopModel.setDiscount_status(discount_percentage_status);
            shopModel.setCountrywideDeliveryCharge(countrywideDeliveryCharge);
            shopModel.setAdvancePaymentPercentage(advancePercentage);
            shopModel.setMinimumAdvancePayment(advanceAmount);


            // This is set before CheckCartActivity sums the total, which parses it as a whole number.
            CheckCartActivity.deliveryCharge =  CheckCartActivity.isCountrywide?countrywideDeliveryCharge:delivery_charge;
            System.out.println("My out: \n"+CheckCartActivity.isCountrywide);
            System.out.println("My out: \n"+CheckCartActivity.deliveryCharge);
            System.out.println("My out: \n"+countrywideDeliveryCharge);
            System.out.println("My out: \n"+delivery_charge);

            // parseInt throws NumberFormatException when a field is not a whole number, such as
            // "50.00". Both advance values are set before setAdvanceHaveToPay runs.
            CheckCartActivity.minimumAdvancePay=Integer.parseInt(shopModel.getMinimumAdvancePayment());
            CheckCartActivity.advancePercent=Integer.parseInt(shopModel.getAdvancePaymentPercentage());

            // Shows the same charge chosen for deliveryCharge above.
            CheckCartActivity.deliveryChargeTextView.setText("৳ " + (CheckCartActivity.isCountrywide?countrywideDeliveryCharge:delivery_charge));

            // A discount applies only when the status is "1" and the subtotal reaches the minimum;
            // with minimum "500", a subtotal of 1000 qualifies and 400 does not.
            if (discount_percentage_status.equals("1") && CheckCartActivity.subtotal >= Integer.parseInt(shopModel.getMinimum_order_amount())) {
                // Multiplies before dividing; a subtotal of 1000 at "10" percent gives 1000 * 10 /
                // 100 = 100.
                CheckCartActivity.discount = CheckCartActivity.subtotal * Integer.parseInt(discount_percentage) / 100;
                CheckCartActivity.discountPercentage = discount_percentage;
                CheckCartActivity.discountTextView.setText("ডিসকাউন্ট" + " (" + discount_percentage + "%)");
                CheckCartActivity.discountTextView1.setText("৳ " + CheckCartActivity.discount);
            } else {
                // The zero values are written as well, so a discount from an earlier store does
                // not linger.
                CheckCartActivity.discount = 0;
                CheckCartActivity.discountPercentage = "0";
                CheckCartActivity.discountTextView.setText("ডিসকাউন্ট" + " (0%)");
                CheckCartActivity.discountTextView1.setText("৳ " + CheckCartActivity.discount);
            }
            // Subtotal 1000, delivery "60" and discount 100 give 1000 + 60 - 100 = 960; the
            // remaining amount starts equal to it.
            CheckCartActivity.total = (CheckCartActivity.subtotal + Integer.parseInt(CheckCartActivity.deliveryCharge) - CheckCartActivity.discount);
            CheckCartActivity.totalTextView.setText("৳ " + CheckCartActivity.total);
            CheckCartActivity.restAmountTV.setText("৳ " + CheckCartActivity.total);
            // Leaves out delivery: 1000 - 100 = 900 in the same example.
            CheckCartActivity.discountTotal = CheckCartActivity.subtotal - CheckCartActivity.discount;
            // Runs after total and discountTotal hold this store's values.
            CheckCartActivity.setAdvanceHaveToPay();
            CheckCartActivity.discountTotalTextView.setText("৳ " + CheckCartActivity.discountTotal);
            // The progress view is hidden only here, on success.
            CheckCartActivity.progress.setVisibility(View.GONE);
        } else {
            // The retry uses a new task object with the same store_id, since one AsyncTask
            // instance cannot run twice.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoadStoreDetailsAsyncTask(context, store_id).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
