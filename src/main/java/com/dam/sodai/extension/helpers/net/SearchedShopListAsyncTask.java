/*
 * Sends the search text as a GET query on a background thread, gathering the reply into one
 * string, then on the main thread parses its data array into ShopModel objects, refills
 * AppLists.filteredShopModelList in place and has the passed adapter redraw. A network failure
 * yields whatever was read, usually an empty string, which leaves the list untouched.
 * ShopCategoryAsyncTask later takes AppLists.filteredShopModelList.get(ShopViewActivity.position),
 * so refilling this list changes which shop a given position refers to.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.adapters.SearchedShopListAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ShopModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches stores by name (the text given to execute()) and shows the results through
 * AppLists.filteredShopModelList, the list the passed adapter binds.
 */
public class SearchedShopListAsyncTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Only notifyDataSetChanged is called on it: the list it binds is cleared and refilled as the
     * same object, never swapped for a new one.
     */
    private SearchedShopListAdapter adapter;

    public SearchedShopListAsyncTask(Context context, SearchedShopListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url;
        HttpURLConnection connection;
        InputStream inputStream;
        BufferedReader bufferedReader;
        String line;
        // Declared outside the try so the catch can return the partial body; a failure before any
        // line is read returns "".
        StringBuilder result = new StringBuilder();
        try {
            // The text is URL-encoded, so spaces and Bangla letters reach the server intact. An
            // empty text asks for every store.
            String url1 = GLOBALS.URL+"/api/search/store?name="+URLEncoder.encode(strings[0], "UTF-8");
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // With both timeouts at ten seconds, a stalled search ends in an IOException instead
            // of hanging the task.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops the line breaks, so a multi-line JSON reply is joined into one line,
            // which still parses.
            while ((line=bufferedReader.readLine()) !=null) {
                result.append(line);
            }

            inputStream.close();
            bufferedReader.close();
            return result.toString();
        }
        catch (IOException e) {
            // Also reached on an HTTP error status, for which HttpURLConnection's getInputStream
            // throws an IOException.
            return result.toString();
        }
    }

    /**
     * Runs on the main thread, so the list changes and the adapter notification happen on the
     * thread that binds the rows.
     */
    @Override
    protected void onPostExecute(String s) {
        // A task starts on every keystroke, so an empty body is not retried: the list keeps the
        // previous results.
        if(!s.equals("")){
            // Cleared only when a body has arrived. After a parse failure the shops read so far
            // remain.
            AppLists.filteredShopModelList.clear();
            try {
                // The data value is read as text and parsed again as an array; if it is missing or
                // not an array the exception leaves the list empty.
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // Each getString throws when its key is absent, which ends the loop at that
                    // shop.
                    String id = jsonObject1.getString("id");
                    String fName = jsonObject1.getString("name");
                    String sName = jsonObject1.getString("store_name");
                    String category = jsonObject1.getString("available_categories");
                    String image = jsonObject1.getString("image");
                    String tradeLicense = jsonObject1.getString("trade_license");
                    String mobileNo = jsonObject1.getString("mobile_no");
                    String division_id = jsonObject1.getString("division_id");
                    String region_id = jsonObject1.getString("district_id");
                    String subRegion_id = jsonObject1.getString("subdistrict_id");

                    // Same shop shape as the featured and countrywide lists, with nested name
                    // objects.
                    JSONObject jsonObject111 = jsonObject1.getJSONObject("division_name");
                    String division_title = jsonObject111.getString("division_title");

                    // The district and subdistrict objects sit under keys ending in 1, unlike
                    // division_name; a shop lacking any of the three stops the loop there.
                    JSONObject jsonObject11 = jsonObject1.getJSONObject("district_name1");
                    String region_title = jsonObject11.getString("district_title");

                    JSONObject jsonObject12 = jsonObject1.getJSONObject("subdistrict_name1");
                    String subRegion_title = jsonObject12.getString("subdistrict_title");

                    String email = jsonObject1.getString("email");
                    String status = jsonObject1.getString("status");

                    String review_percentage = jsonObject1.getString("review_percentage");
                    String countReviews = jsonObject1.getString("countReviews");
                    String discount_percentage = jsonObject1.getString("discount_percentage");
                    String minimum_order_amount = jsonObject1.getString("minimum_order_amount");
                    String discount_status = jsonObject1.getString("discount_status");
                    String delivery_charge = jsonObject1.getString("delivery_charge");
                    String store_on_off_status = jsonObject1.getString("store_on_off_status");
                    String to_order_minimum_amount = jsonObject1.getString("to_order_minimum_amount");
                    String to_order_minimum_amount_status = jsonObject1.getString("to_order_minimum_amount_status");
                    String country_delivery_charge = jsonObject1.getString("country_delivery_charge");
                    String advance_payment_percentage = jsonObject1.getString("advance_payment_percentage");
                    String advance_payment_minimum = jsonObject1.getString("advance_payment_minimum");

                    // Built from the titles, smallest area first, e.g. subdistrict Savar, district
                    // Dhaka, division Dhaka gives "Savar, Dhaka, Dhaka".
                    String address = subRegion_title+", "+region_title+", "+division_title;

                    String sellerType  = jsonObject1.getString("seller_type");

                    // Arguments are positional: countReviews goes before review_percentage, the
                    // reverse of the order they were read, so match any change against the
                    // constructor's parameter list.
                    ShopModel shopModel = new ShopModel(id, fName, sName, category, image, tradeLicense, mobileNo, division_id, region_id,
                            subRegion_id, division_title, region_title, subRegion_title, email, status, discount_percentage, minimum_order_amount,
                            discount_status, address, countReviews, review_percentage, delivery_charge, store_on_off_status, to_order_minimum_amount,
                            to_order_minimum_amount_status, sellerType);
                    // These three values are not constructor parameters, so they are set before
                    // the shop is added and every listed shop carries them.
                    shopModel.setCountrywideDeliveryCharge(country_delivery_charge);
                    shopModel.setAdvancePaymentPercentage(advance_payment_percentage);
                    shopModel.setMinimumAdvancePayment(advance_payment_minimum);

                    // Shops are appended in the order of the reply, so the list keeps the server's
                    // ordering.
                    AppLists.filteredShopModelList.add(shopModel);
                }
            }catch (Exception e){
                // The error is only printed; the notification below still runs.
                e.printStackTrace();
            }
            // Runs after a parse failure too, so an emptied or partly filled list is what the user
            // sees.
            adapter.notifyDataSetChanged();
        }
    }
}
