/*
 * Rebuilds the shared static AppLists.productModelList from one store's products. A product is
 * kept only if availability_status is "1", and, when GLOBALS.isCountrywide says so, only if
 * location_type is "countrywide" too. doInBackground returns the body, or the text read before an
 * I/O error. onPostExecute fills ShopViewActivity.strArrData from the finished list and only then
 * starts the category task, so that task always runs after the list is ready. An empty body
 * schedules a fresh copy of this task after GLOBALS.RETRY_DELAY, with the same store id and
 * editOrder flag.
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ProductModel;
import com.dam.sodai.ui.activities.ShopViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one store's product list, keeps the available products that fit the current mode, builds
 * ShopViewActivity's name array, then starts ShopCategoryAsyncTask with the same store id. For the
 * edit-order screen (ProductListAsyncTask1) the category task builds ShopViewActivity1's tabs.
 */
public class ProductListAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    /**
     * This store id is used for the URL, for the retry and for the category task; the loop's local
     * id of the same name hides it only inside the loop.
     */
    private String id;
    /**
     * It is false unless the package-private constructor sets it, and it is only passed on, to
     * ShopCategoryAsyncTask and to retries.
     */
    private boolean editOrder;

    public ProductListAsyncTask(Context context, String id){
        this.context = context;
        this.id = id;
    }

    ProductListAsyncTask(Context context, String id, boolean editOrder){
        this(context, id);
        this.editOrder = editOrder;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // For example, store id 7 requests <GLOBALS.URL>/api/get/product/list/7.
        String response = GLOBALS.URL+"/api/get/product/list/"+id;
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
            while ((temp = bufferedReader.readLine()) != null){
                stringBuilder.append(temp);
            }
            stream.close();
            bufferedReader.close();
            response = stringBuilder.toString();
        } catch (IOException e) {

            // After an error the text read so far is returned: "" leads to the retry below, while
            // a cut-off body leads to a parse error.
            response = stringBuilder.toString();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            // The list is cleared before parsing, so it holds only products from this response.
            AppLists.productModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for(int i = 0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // This local id is the product's id and shadows the field; the category task
                    // below still gets the store id, because it is created outside the loop.
                    String id = jsonObject1.getString("id");
                    String store_id = jsonObject1.getString("store_id");
                    String product_category_id = jsonObject1.getString("product_category_id");
                    String product_name = jsonObject1.getString("product_name");
                    String product_image = jsonObject1.getString("product_image");
                    String subproduct_category_id = jsonObject1.getString("subproduct_category_id");
                    String subproduct_name = jsonObject1.getString("subproduct_name");
                    String subproduct_image = jsonObject1.getString("subproduct_image");
                    String availability_status = jsonObject1.getString("availability_status");
                    String available_quantity = jsonObject1.getString("available_quantity");
                    String measurement_unit_id = jsonObject1.getString("measurement_unit_id");
                    String measurement_unit_name = jsonObject1.getString("measurement_unit_name");
                    String price = jsonObject1.getString("price");
                    String status = jsonObject1.getString("status");
                    String description = jsonObject1.getString("description");
                    String location_type = jsonObject1.getString("location_type");
                    String image = jsonObject1.getString("image");

                    // Only the exact string "1" counts as available; for example, "0" or "1 "
                    // skips the product in both modes.
                    if(availability_status.equals("1")){

                        // In countrywide mode, a product with any location_type other than
                        // "countrywide" is skipped; in the other mode, every available product is
                        // kept.
                        if(GLOBALS.isCountrywide(context)){
                            if(location_type.equals("countrywide")){
                                AppLists.productModelList.add(
                                        new ProductModel(
                                                id,
                                                store_id,
                                                product_category_id,
                                                product_name,
                                                product_image,
                                                subproduct_category_id,
                                                subproduct_name,
                                                subproduct_image,
                                                availability_status,
                                                available_quantity,
                                                measurement_unit_id,
                                                measurement_unit_name,
                                                price,
                                                "0",
                                                "0",
                                                location_type,
                                                description,
                                                image)
                                );
                            }
                        }else {
                            // The ProductModel arguments are the same as in the countrywide
                            // branch; the branches differ only in whether the location check
                            // applies.
                            AppLists.productModelList.add(
                                    new ProductModel(
                                            id,
                                            store_id,
                                            product_category_id,
                                            product_name,
                                            product_image,
                                            subproduct_category_id,
                                            subproduct_name,
                                            subproduct_image,
                                            availability_status,
                                            available_quantity,
                                            measurement_unit_id,
                                            measurement_unit_name,
                                            price,
                                            "0",
                                            "0",
                                            location_type,
                                            description,
                                            image)
                            );
                        }
                    }
                }

            }catch (Exception e){
                // A parse error only prints a trace; the name array and the category task below
                // still run with the products added so far.
                e.printStackTrace();
            }
            // The array is rebuilt at the list's size so that index i names product i; for
            // example, three kept products give a length-3 array, and none gives an empty one.
            ShopViewActivity.strArrData = new String[AppLists.productModelList.size()];
            for(int i = 0; i<AppLists.productModelList.size(); i++) {
                ShopViewActivity.strArrData[i] = AppLists.productModelList.get(i).getSubproduct_name();
            }
            // editOrder is passed through so that the next step also knows whether this is the
            // edit-order path.
            new ShopCategoryAsyncTask(context, id, editOrder).execute();
        }else {
            // empty response: retry the request
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An AsyncTask executes only once, so each retry is a new task; retries go on
                    // without limit while the body stays empty.
                    new ProductListAsyncTask(context, id, editOrder).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
