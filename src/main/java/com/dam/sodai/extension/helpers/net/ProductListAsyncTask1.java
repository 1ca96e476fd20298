package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ProductModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edit-order twin of ProductListAsyncTask for ShopViewActivity1: fetches one store's product list
 * (same filters), then ShopCategoryAsyncTask builds ShopViewActivity1's tabs and grid. The
 * quantities already in the order come from the TheRoom2 cart rows, which ProductListAdapter1 reads
 * while binding.
 */
public class ProductListAsyncTask1 extends AsyncTask<Void, Void, String> {
    private Context context;
    private String id;

    public ProductListAsyncTask1(Context context, String id){
        this.context = context;
        this.id = id;
    }

    @Override
    protected String doInBackground(Void... voids) {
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
            // Whatever was read before the failure is returned; a failure before the first line
            // yields "", which triggers the retry below.
            response = stringBuilder.toString();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            // The list is cleared before parsing, so products from a previously viewed store never
            // remain.
            AppLists.productModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for(int i = 0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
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

                    // Same filters as ProductListAsyncTask: only available products, and in
                    // countrywide mode only countrywide ones.
                    if(availability_status.equals("1")){
                        if(!GLOBALS.isCountrywide(context) || location_type.equals("countrywide")){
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
                e.printStackTrace();
            }

            new ShopCategoryAsyncTask(context, id, true).execute();
        }else {
            // An empty body retries immediately with a new task, repeating until data arrives.
            new ProductListAsyncTask1(context, id).execute();
        }
    }
}
