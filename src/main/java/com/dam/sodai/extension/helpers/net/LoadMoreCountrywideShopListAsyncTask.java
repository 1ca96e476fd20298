/*
 * Loads one page of countrywide shops and appends the new ones to the shared shop lists shown by
 * MainActivity's recycler view. The page number given to the constructor goes into the query
 * string. onPostExecute builds a ShopModel for each entry and skips ids already in
 * AppLists.shopModelList. It then refreshes the adapter and updates the view-more button from the
 * page counts in the reply's "meta" object. MainActivity.shopPaginatedPage is set to the page the
 * server reports, and an empty body schedules the same page again after GLOBALS.RETRY_DELAY.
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
import com.dam.sodai.ui.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMoreCountrywideShopListAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private AppPreferences preferences;
    /**
     * The page requested; the retry reuses it unchanged.
     */
    int page;

    public LoadMoreCountrywideShopListAsyncTask(Context context, int page) {
        this.context = context;
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(Void... strings) {
        // The page is sent as a query parameter, e.g. page 3 gives ...countrywide/stores?page=3.
        String jsonURL = GLOBALS.URL + "api/get/countrywide/stores?page=" + page;
        System.out.println(jsonURL);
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
        System.out.println(result);
        if (!result.equals("")) {
            try {
                JSONObject object = new JSONObject(result);
                String json = object.getString("data");
                JSONArray array = new JSONArray(json);
                for(int i = 0; i<array.length(); i++){
                    JSONObject shop = array.getJSONObject(i);

                    // Each flat key read here is also required. A missing one throws and jumps to
                    // the catch, so the later shops on this page are not added.
                    String id = shop.getString("id");
                    String name = shop.getString("name");
                    String storeName = shop.getString("store_name");
                    String availableCategories = shop.getString("available_categories");
                    String image = shop.getString("image");
                    String tradeLicense = shop.getString("trade_license");
                    String mobileNo = shop.getString("mobile_no");
                    String division_id = shop.getString("division_id");
                    String district_id = shop.getString("district_id");
                    String subdistrict_id = shop.getString("subdistrict_id");

                    // These three nested objects are required. A missing one throws, ends the loop
                    // with the shops added so far, which the catch shows, and skips the button update below.
                    JSONObject divisionObj = shop.getJSONObject("division_name");
                    String division_name = divisionObj.getString("division_title");

                    JSONObject districtObj = shop.getJSONObject("district_name1");
                    String district_name = districtObj.getString("district_title");

                    JSONObject subdistrictObj = shop.getJSONObject("subdistrict_name1");
                    String subdistrict_name1 = subdistrictObj.getString("subdistrict_title");

                    String email = shop.getString("email");
                    String status = shop.getString("status");
                    String review_percentage = shop.getString("review_percentage");
                    String countReviews = shop.getString("countReviews");

                    String discount_percentage = shop.getString("discount_percentage");
                    String minimum_order_amount = shop.getString("minimum_order_amount");
                    String discount_status = shop.getString("discount_status");
                    String delivery_charge = shop.getString("delivery_charge");

                    String store_on_off_status = shop.getString("store_on_off_status");
                    String to_order_minimum_amount = shop.getString("to_order_minimum_amount");
                    String to_order_minimum_amount_status = shop.getString("to_order_minimum_amount_status");
                    String country_delivery_charge = shop.getString("country_delivery_charge");
                    String advance_payment_percentage = shop.getString("advance_payment_percentage");
                    String advance_payment_minimum = shop.getString("advance_payment_minimum");

                    // The location runs from the smallest area to the largest, e.g. subdistrict
                    // "S", district "D" and division "V" give "S, D, V".
                    String location = subdistrict_name1 + ", " + district_name + ", " + division_name;

                    String seller_type = shop.getString("seller_type");

                    ShopModel shopModel = new ShopModel(id, name, storeName, availableCategories, image, tradeLicense, mobileNo,
                            division_id, district_id, subdistrict_id, division_name, district_name, subdistrict_name1, email,
                            status, discount_percentage, minimum_order_amount, discount_status, location, countReviews,
                            review_percentage, delivery_charge, store_on_off_status, to_order_minimum_amount,
                            to_order_minimum_amount_status, seller_type);
                    // These three values are set after construction rather than through the
                    // constructor.
                    shopModel.setCountrywideDeliveryCharge(country_delivery_charge);
                    shopModel.setAdvancePaymentPercentage(advance_payment_percentage);
                    shopModel.setMinimumAdvancePayment(advance_payment_minimum);

                    // Skip shops that are already in the list
                    boolean hasItem = false;
                    // Each incoming shop is checked by id against the whole list, so one page
                    // costs list size times page size comparisons.
                    for (int k = 0; k < AppLists.shopModelList.size(); k++) {
                        if (AppLists.shopModelList.get(k).getId().equals(id)) {
                            hasItem = true;
                            break;
                        }
                    }

                    // New shops go into both lists together. The check looks only at
                    // shopModelList, so a shop already there but absent from filteredShopModelList
                    // is not added to the filtered list.
                    if (!hasItem) {
                        AppLists.shopModelList.add(shopModel);
                        AppLists.filteredShopModelList.add(shopModel);
                    }
                }

                System.out.println("My out: \n Successfully running here");

                // The list is refreshed before the meta is read, so the new shops appear even if
                // the meta part below throws.
                MainActivity.shopRecyclerView.getAdapter().notifyDataSetChanged();

                // A missing meta object or page field throws into the catch, which leaves the
                // button text and shopPaginatedPage unchanged.
                JSONObject meta = object.getJSONObject("meta");
                int current_page = meta.getInt("current_page");
                int last_page = meta.getInt("last_page");

                // The label shows the reported pages, e.g. current_page 2 and last_page 5 give
                // "2/5".
                MainActivity.viewMoreBtn.setText("আরও ১০ টি শপ দেখুন, পেজ " + current_page + "/" + last_page);

                // The button is hidden once the server reports the last page or beyond, e.g. 5/5,
                // and nothing here shows it again.
                if (current_page >= last_page) {
                    MainActivity.viewMoreBtn.setVisibility(View.GONE);
                }

                // Records the page the server reports as loaded, not the page number that was
                // requested.
                MainActivity.shopPaginatedPage = current_page;

            } catch (Exception e) {
                e.printStackTrace();
                // Notifies the adapter so shops added before the failure are shown.
                MainActivity.shopRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            System.out.println("My out: \n Unsuccessfully running here");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry asks for the same page with the same context.
                    new LoadMoreCountrywideShopListAsyncTask(context, page).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
        // Re-enabled in every outcome: success, parse failure, and after scheduling a retry.
        MainActivity.viewMoreBtn.setEnabled(true);
    }

}
