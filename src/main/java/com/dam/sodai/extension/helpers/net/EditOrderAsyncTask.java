/*
 * Sends a POST with no body to the edit-order endpoint for one order id and acts on the plain-text
 * reply. An exact match on the success text reads the cart rows for store_id from the TheRoom2
 * database and starts one SendOrderedItemAsyncTask1 per row. Each of these tasks gets the order
 * id, the row index, the total and the store id. Any other reply, including an empty one from an
 * I/O error, shows a toast and restores the checkout controls held in static fields of
 * ShopViewActivity1.
 */
package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart1;
import com.dam.sodai.extension.room.TheRoom2;
import com.dam.sodai.ui.activities.ShopViewActivity1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class EditOrderAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String id;
    private String total;
    private int position;
    private String store_id;

    public EditOrderAsyncTask(Context context, String id, String total, int position, String store_id) {
        this.context = context;
        this.id = id;
        this.total = total;
        this.position = position;
        this.store_id = store_id;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/edit/order/"+id;
        URL url;
        HttpURLConnection connection;
        InputStream inputStream;
        BufferedReader bufferedReader;
        String line;
        StringBuilder result = new StringBuilder();
        try {
            url = new URL(url1);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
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

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String s) {
        // Exact, case-sensitive comparison against the joined body; any other text takes the
        // failure branch.
        if(s.equals("Deleted and Updated Successfully")){
            List<Cart1> cart1List;
            // Only the size of this list is used here; each sending task gets an index into the
            // cart rows, not the row itself.
            cart1List = TheRoom2.getInstance(context).cartDao1().getAllCart(store_id);
            for (int i=0; i<cart1List.size();i++){
                // execute() queues these on AsyncTask's default serial executor, so they run one
                // at a time in index order, e.g. three rows give tasks 0, 1 and 2.
                new SendOrderedItemAsyncTask1(context, id, i, total, store_id).execute();
            }
        }else {
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
            // Hiding this layout and re-enabling the button lets the user try checkout again after
            // the failure.
            ShopViewActivity1.relativeLayout1.setVisibility(View.GONE);
            ShopViewActivity1.checkOutBtn.setEnabled(true);
        }
    }
}
