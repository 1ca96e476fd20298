/*
 * Loads one store by storeid, rebuilds AppLists.shopModel from the reply and builds a satisfaction
 * text from the first store. It then opens ShopViewActivity1 with that text, the order id and the
 * position, and starts ProductListAsyncTask1 for the same store. Both outcomes hide the loading
 * layout in PreviousOrderViewActivity and re-enable its cancel button, and an empty reply is not
 * retried.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;
import com.dam.sodai.ui.activities.ShopViewActivity1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadShopAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private AppPreferences preferences;
    private String storeid;
    private String total;
    private String orderId,satisfaction;
    private int position;


    /**
     * orderId and position are only forwarded as extras to ShopViewActivity1.
     */
    public LoadShopAsyncTask(Context context, String storeid, String total,String orderId,int position) {
        this.context = context;
        this.storeid = storeid;
        this.total=total;
        this.orderId=orderId;
        this.position=position;
    }

    @Override
    protected void onPreExecute() {
        preferences = new AppPreferences(context);

    }

    @Override
    protected String doInBackground(Void... params) {
        String url = GLOBALS.URL + "/api/get/store/list/" + storeid;
        System.out.println(url);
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
            // A failure before any line was read gives "", which takes the else branch below.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // On an empty body the loading layout is hidden and the cancel button re-enabled, so the
        // edit can be tried again.
        if (!s.equals("")) {
            String id, name, store_name, available_categories, image, trade_license,
                    mobile_no, division_id, district_id, subdistrict_id,
                    division_name, district_name, subdistrict_name, email, status,
                    review_percentage,countReviews, discount_percentage,minimum_order_amount, discount_status,
                    deliveryCharge, address,store_on_off_status,toOrderMinimumAmount,toOrderMinimumAmountStatus,sellerType;
            // Cleared before parsing, so a parse error partway leaves only the stores added before
            // it.
            AppLists.shopModel.clear();
            try {
                JSONObject object = new JSONObject(s);
                String data = object.getString("data");
                JSONArray array = new JSONArray(data);
                // Every element becomes a ShopModel, but only index 0 is used below.
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    // getString throws when a key is absent, which skips the rest of this store
                    // and every later one.
                    id = object.getString("id");
                    name = object.getString("name");
                    store_name = object.getString("store_name");
                    available_categories = object.getString("available_categories");
                    image = object.getString("image");
                    trade_license = object.getString("trade_license");
                    mobile_no = object.getString("mobile_no");
                    division_id = object.getString("division_id");
                    district_id = object.getString("district_id");
                    subdistrict_id = object.getString("subdistrict_id");
                    division_name = object.getString("division_name");
                    district_name = object.getString("district_name");
                    subdistrict_name = object.getString("subdistrict_name");
                    email = object.getString("email");
                    status = object.getString("status");
                    review_percentage = object.getString("review_percentage");
                    countReviews = object.getString("countReviews");
                    discount_percentage = object.getString("discount_percentage");
                    minimum_order_amount = object.getString("minimum_order_amount");
                    discount_status = object.getString("discount_status");
                    deliveryCharge = object.getString("delivery_charge");
                    store_on_off_status = object.getString("store_on_off_status");
                    toOrderMinimumAmount = object.getString("to_order_minimum_amount");
                    toOrderMinimumAmountStatus = object.getString("to_order_minimum_amount_status");
                    sellerType = object.getString("seller_type");
                    // Joins the names from smallest area to largest; subdistrict "X", district "Y"
                    // and division "Z" give "X, Y, Z".
                    address = subdistrict_name + ", " + district_name + ", " + division_name;


                    // The argument order differs from the read order (discount fields, then
                    // address, countReviews, review_percentage), so it must follow the ShopModel
                    // constructor, not the keys above.
                    AppLists.shopModel.add(new ShopModel(id, name, store_name, available_categories, image, trade_license, mobile_no, division_id, district_id, subdistrict_id, division_name, district_name, subdistrict_name, email, status, discount_percentage, minimum_order_amount, discount_status, address, countReviews, review_percentage, deliveryCharge,store_on_off_status,toOrderMinimumAmount, toOrderMinimumAmountStatus,sellerType));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply without a store is handled as an empty one.
            if (AppLists.shopModel.isEmpty()) { onPostExecute(""); return; }
            // A JSON null in countReviews comes back from getString as the text "null", which is
            // why it is compared with that string.
            if(!AppLists.shopModel.get(0).getCountReviews().equals("null"))
            {
                // Review percentage "80" with countReviews "12" gives "80% (12)"; a store with no
                // count shows "100% (0)".
                satisfaction=AppLists.shopModel.get(0).getReview_percentage() + "% (" + AppLists.shopModel.get(0).getCountReviews() + ")";
            }else
            {
                satisfaction="100% (0)";
            }

            PreviousOrderViewActivity.relativeLayout.setVisibility(View.GONE);
            PreviousOrderViewActivity.cancelBtn.setEnabled(true);
            // The static counters are reset before the screen opens, so it does not start with
            // another store's totals.
            ShopViewActivity1.total=0;
            ShopViewActivity1.pcount=0;
            Intent intent = new Intent(context, ShopViewActivity1.class);
            intent.putExtra("satisfaction", satisfaction);
            intent.putExtra("orderId", orderId);
            intent.putExtra("position", position);
            // Needed because startActivity from a Context that is not an Activity throws unless a
            // new task is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Loads the product list for the same storeid once the screen launch has been
            // requested.
            new ProductListAsyncTask1(context, storeid).execute();
        } else {
            PreviousOrderViewActivity.relativeLayout.setVisibility(View.GONE);
            PreviousOrderViewActivity.cancelBtn.setEnabled(true);
        }
    }
}
