/*
 * Fetches a countrywide store list with a GET, turns each JSON entry into a ShopModel and appends
 * it to the shared AppLists.shopModelList unless a shop with that id is already there. The list is
 * not cleared first. It therefore extends what FeaturedShopListAsyncTask, which starts this task,
 * has already filled. The network read runs in doInBackground, and all parsing and list changes
 * run in onPostExecute on the main thread. A non-empty body stores the page number from "meta" in
 * MainActivity.shopPaginatedPage and then starts LoadProductCategoryAsyncTask. An empty body
 * schedules a fresh copy of this task instead.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ShopModel;
import com.dam.sodai.ui.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountrywideShopListAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Created in onPreExecute on the main thread, before doInBackground starts.
     */
    private AppPreferences preferences;

    public CountrywideShopListAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        preferences = new AppPreferences(context);
    }

    @SuppressLint("WrongThread")
    @Override
    protected String doInBackground(Void... voids) {
        // The path is joined to GLOBALS.URL with no slash added here, unlike the district and
        // division tasks.
        String url1 = GLOBALS.URL+"api/get/countrywide/stores";
        URL url;
        HttpURLConnection connection;
        InputStream inputStream;
        BufferedReader bufferedReader;
        String line;
        StringBuilder result = new StringBuilder();
        try {
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();
            // HttpURLConnection throws IOException here for an HTTP error status, so a 4xx or 5xx
            // reply leaves the result empty and leads to a retry.
            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line=bufferedReader.readLine()) !=null) {
                result.append(line);
            }

            inputStream.close();
            bufferedReader.close();
            return result.toString();
        }
        catch (IOException e) {
            // Returns what was read before the failure: "" if nothing arrived, which triggers a
            // retry. A partly read body is non-empty and goes to parsing, where the JSON error is
            // caught.
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println(s);
        // Only an exactly empty string retries; any other body, even malformed, is parsed and
        // still starts the category load.
        if(!s.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString on an array value returns its JSON text, which is then parsed again as
                // a JSONArray.
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                boolean hasItem;
                // Every key read below is required, because getString and getJSONObject throw when
                // a key is missing. One bad entry ends the loop: shops added before it stay, and
                // later entries are skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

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

                    JSONObject jsonObject111 = jsonObject1.getJSONObject("division_name");
                    String division_title = jsonObject111.getString("division_title");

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

                    // Built from the nested titles in the order subdistrict, district, division,
                    // for example "A, B, C".
                    String address = subRegion_title+", "+region_title+", "+division_title;

                    String sellerType  = jsonObject1.getString("seller_type");

                    ShopModel shopModel = new ShopModel(id, fName, sName, category, image, tradeLicense, mobileNo, division_id, region_id,
                            subRegion_id, division_title, region_title, subRegion_title, email, status, discount_percentage, minimum_order_amount,
                            discount_status, address, countReviews, review_percentage, delivery_charge, store_on_off_status, to_order_minimum_amount,
                            to_order_minimum_amount_status, sellerType);
                    shopModel.setCountrywideDeliveryCharge(country_delivery_charge);
                    shopModel.setAdvancePaymentPercentage(advance_payment_percentage);
                    shopModel.setMinimumAdvancePayment(advance_payment_minimum);
                    // skip shops that are already listed
                    hasItem = false;
                    // Linear scan by id over the whole shared list, including shops added earlier
                    // in this loop. So the first entry with a given id wins, and a later duplicate
                    // does not replace it.
                    for(int j=0;j<AppLists.shopModelList.size();j++){
                        if(AppLists.shopModelList.get(j).getId().equals(id)){
                            hasItem = true;
                            break;
                        }
                    }
                    if(!hasItem){
                        AppLists.shopModelList.add(shopModel);
                    }
                }
                System.out.println("My out: \n Successfully running here");

                // Reached only if every shop entry parsed, so a failed entry leaves
                // MainActivity.shopPaginatedPage unchanged.
                String meta1 = jsonObject.getString("meta");
                JSONObject jsonObject13 = new JSONObject(meta1);
                // getInt throws if "current_page" is missing or not numeric; the catch below
                // absorbs it.
                MainActivity.shopPaginatedPage  = jsonObject13.getInt("current_page");

            }catch (Exception e){
                e.printStackTrace();
            }

            // Runs after the try block whether or not parsing threw, so the category load starts
            // even after a malformed body.
            new LoadProductCategoryAsyncTask(context).execute();
        }else {
            System.out.println("My out: \n Unsuccessfully running here");
            // An empty body starts a new task after GLOBALS.RETRY_DELAY, and this repeats until the
            // server returns something.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new instance is needed because an AsyncTask can be executed only once.
                    new CountrywideShopListAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
