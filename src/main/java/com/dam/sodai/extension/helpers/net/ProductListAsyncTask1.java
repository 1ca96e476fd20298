package com.dam.sodai.extension.helpers.net;

import android.content.Context;

/**
 * Edit-order form of ProductListAsyncTask for ShopViewActivity1: the same product list and filters,
 * then ShopCategoryAsyncTask builds ShopViewActivity1's tabs and grid. The quantities already in
 * the order come from the TheRoom2 cart rows, which ProductListAdapter1 reads while binding.
 */
public class ProductListAsyncTask1 extends ProductListAsyncTask {

    public ProductListAsyncTask1(Context context, String id){
        super(context, id, true);
    }
}
