/*
 * Inserts one MyAddress into the address table on a background thread; the pre- and post-execute
 * hooks add nothing to the AsyncTask defaults.
 */
package com.dam.sodai.extension.room.async_task;

import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;

public class InsertMyAddressesAsyncTask extends AsyncTask<MyAddress, Void, Void> {
    private Context mContext;

    public InsertMyAddressesAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(MyAddress... myAddress) {
        // Only myAddress[0] is inserted, so execute needs at least one argument, and any further
        // ones are ignored.
        TheRoom.getInstance(mContext).addressDao().insertMyAddress(myAddress[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
