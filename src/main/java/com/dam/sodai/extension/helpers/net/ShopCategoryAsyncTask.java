package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.extension.adapters.ProductListAdapter;
import com.dam.sodai.extension.adapters.ProductListAdapter1;
import com.dam.sodai.extension.adapters.ViewPagerAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.ProductCategoryModel;
import com.dam.sodai.ui.activities.ShopViewActivity;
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
 * Loads one store's product categories into AppLists.productCategoryModelList, builds one tab per
 * category on ShopViewActivity.adapter and shows the first tab's products in ShopViewActivity's
 * grid. It runs after ProductListAsyncTask, so AppLists.productModelList is already filled. After
 * ProductListAsyncTask1 it does the same on the edit-order screen, ShopViewActivity1.
 */
public class ShopCategoryAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String id;
    private boolean editOrder;

    public ShopCategoryAsyncTask(Context context, String id, boolean editOrder) {
        this.context = context;
        this.id = id;
        this.editOrder = editOrder;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/get/store/category/"+id;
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
            return result.toString();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if(!s.equals("")){
            // Cleared before parsing so the list holds only this store's categories. The product
            // search maps a product's category id to its name through this list.
            AppLists.productCategoryModelList.clear();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String id = jsonObject1.getString("id");
                    String name = jsonObject1.getString("name");

                    AppLists.productCategoryModelList.add(new ProductCategoryModel(id, name));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // One tab per category, in list order: the tab title is the category name (the search
            // selects tabs by name) and fragmentIdList holds the category id at the tab's index
            // (the tab listener filters by it).
            ViewPagerAdapter tabs = editOrder ? ShopViewActivity1.adapter : ShopViewActivity.adapter;
            tabs.removeFragment();
            for(int i = 0; i < AppLists.productCategoryModelList.size(); i++){
                ProductListFragment fragment = new ProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("object", AppLists.productCategoryModelList.get(i).getId());
                fragment.setArguments(bundle);
                tabs.addFragment(fragment, AppLists.productCategoryModelList.get(i).getName(),
                        AppLists.productCategoryModelList.get(i).getId());
            }
            // The TabLayout is set up with the ViewPager, so this rebuilds the tabs as well.
            tabs.notifyDataSetChanged();

            // The first tab's products, filtered the same way as the tab listener does.
            AppLists.filterProductModelList.clear();
            if(ViewPagerAdapter.fragmentIdList.size() > 0){
                for (int i = 0; i < AppLists.productModelList.size(); i++) {
                    if (AppLists.productModelList.get(i).getProduct_category_id().equals(ViewPagerAdapter.fragmentIdList.get(0))) {
                        AppLists.filterProductModelList.add(AppLists.productModelList.get(i));
                    }
                }
            }

            // The grid's own context is the shop screen, which the adapters' dialogs need.
            RecyclerView grid = editOrder ? ShopViewActivity1.productRecyclerView : ShopViewActivity.productRecyclerView;
            grid.setLayoutManager(new GridLayoutManager(context, 2));
            if(editOrder){
                grid.setAdapter(new ProductListAdapter1(grid.getContext(), AppLists.shopModel.get(ShopViewActivity1.position).getId()));
                ShopViewActivity1.progress.setVisibility(View.GONE);
            }else {
                grid.setAdapter(new ProductListAdapter(grid.getContext(), AppLists.filteredShopModelList.get(ShopViewActivity.position).getId()));
                ShopViewActivity.progress.setVisibility(View.GONE);
            }
        }else {
            // An empty body retries with a new task after GLOBALS.RETRY_DELAY, until data arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ShopCategoryAsyncTask(context, id, editOrder).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
