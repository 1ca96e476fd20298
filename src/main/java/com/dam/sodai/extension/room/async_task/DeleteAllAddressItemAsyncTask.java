/*
 * Empties the address table on a background thread, showing a progress dialog from onPreExecute
 * until onPostExecute dismisses it on the UI thread.
 */
package com.dam.sodai.extension.room.async_task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;

public class DeleteAllAddressItemAsyncTask extends AsyncTask<MyAddress, Void, Void> {
    private Context mContext;
    private ProgressDialog progressDialog;

    public DeleteAllAddressItemAsyncTask(Context context) {
        this.mContext = context;
        // The dialog is built here rather than in onPreExecute, so the Context passed in must be
        // one that can host a dialog, such as an Activity.
        progressDialog = new ProgressDialog(this.mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog.setMessage("Saving...Please Wait!");
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(MyAddress... myAddresses) {
        TheRoom.getInstance(mContext).addressDao().deleteAll();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        progressDialog.dismiss();
    }
}
