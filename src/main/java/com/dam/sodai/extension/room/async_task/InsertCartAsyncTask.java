/*
 * Inserts one Cart on a background thread, then, back on the UI thread, shows the number of cart
 * rows for the constructor's shop id in ShopViewActivity's static counter view.
 */
package com.dam.sodai.extension.room.async_task;

import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.ui.activities.ShopViewActivity;

public class InsertCartAsyncTask extends AsyncTask<Cart, Void, Void> {
    private Context mContext;
    private String shop_id;

    public InsertCartAsyncTask(Context context, String id) {
        this.mContext = context;
        this.shop_id = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Cart... cart) {
        // Only cart[0] is stored, so execute must be given at least one Cart; any extra ones are
        // ignored.
        TheRoom1.getInstance(mContext).cartDao().insertCart(cart[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Re-queries the carts for shop_id and writes their count as text, so three rows show as
        // "3".
        ShopViewActivity.quantityTextView.setText(String.valueOf(TheRoom1.getInstance(mContext).cartDao().getAllCart(shop_id).size()));
    }
}
