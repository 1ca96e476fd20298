package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dam.sodai.extension.adapters.ProductListAdapter1;
import com.dam.sodai.extension.adapters.ViewPagerAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ProductCategoryModel;
import com.dam.sodai.extension.models.ProductModel;
import com.dam.sodai.ui.activities.ShopViewActivity1;
import com.dam.sodai.ui.fragments.ProductListFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edit-order twin of ProductListAsyncTask and ShopCategoryAsyncTask for ShopViewActivity1: fetches
 * one store's product list (same filters), then its categories, builds the tabs on
 * ShopViewActivity1.adapter and shows the first tab's products. The quantities already in the order
 * come from the TheRoom2 cart rows, which ProductListAdapter1 reads while binding.
 */
public class ProductListAsyncTask1 extends AsyncTask<Void, Void, String> {
    private Context context;
    private String id;
    /**
     * Body of the category request, read on the worker thread after the product list.
     */
    private String categories = "";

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

        // The categories are asked for only once the product list has arrived.
        if(!response.equals("")){
            StringBuilder result = new StringBuilder();
            try {
                url = new URL(GLOBALS.URL+"/api/get/store/category/"+id);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.connect();
                InputStream stream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                String temp = "";
                while ((temp = bufferedReader.readLine()) != null){
                    result.append(temp);
                }
                stream.close();
                bufferedReader.close();
                categories = result.toString();
            } catch (IOException e) {
                categories = result.toString();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("") && !categories.equals("")){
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

            AppLists.productCategoryModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(categories);
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String name = jsonObject1.getString("name");

                    AppLists.productCategoryModelList.add(new ProductCategoryModel(id, name));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // One tab per category: title = category name, fragmentIdList = category id at the
            // tab's index, as ShopViewActivity1's tab listener and search expect.
            ShopViewActivity1.adapter.removeFragment();
            for(int i = 0; i < AppLists.productCategoryModelList.size(); i++){
                ProductListFragment fragment = new ProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("object", AppLists.productCategoryModelList.get(i).getId());
                fragment.setArguments(bundle);
                ShopViewActivity1.adapter.addFragment(fragment, AppLists.productCategoryModelList.get(i).getName(),
                        AppLists.productCategoryModelList.get(i).getId());
            }
            // The TabLayout is set up with the ViewPager, so this rebuilds the tabs as well.
            ShopViewActivity1.adapter.notifyDataSetChanged();

            // The first tab's products, filtered the same way as the tab listener does.
            AppLists.filterProductModelList.clear();
            if(ViewPagerAdapter.fragmentIdList.size() > 0){
                for (int i = 0; i < AppLists.productModelList.size(); i++) {
                    if (AppLists.productModelList.get(i).getProduct_category_id().equals(ViewPagerAdapter.fragmentIdList.get(0))) {
                        AppLists.filterProductModelList.add(AppLists.productModelList.get(i));
                    }
                }
            }

            // The grid's own context is ShopViewActivity1, which the adapter's CartDialog needs.
            ShopViewActivity1.productRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            ProductListAdapter1 adapter = new ProductListAdapter1(ShopViewActivity1.productRecyclerView.getContext(),
                    AppLists.shopModel.get(ShopViewActivity1.position).getId());
            ShopViewActivity1.productRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            ShopViewActivity1.progress.setVisibility(View.GONE);
        }else {
            // empty response: retry both requests
            new ProductListAsyncTask1(context, id).execute();
        }
    }
}
