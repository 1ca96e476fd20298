/*
 * Deletes one address row, chosen by the id given to the constructor, on a background thread while
 * a progress dialog is on screen. The dialog is built in the constructor, shown in onPreExecute
 * and dismissed in onPostExecute, and both of these run on the UI thread.
 */
package com.dam.sodai.extension.room.async_task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;

public class DeleteAddressItemAsyncTask extends AsyncTask<MyAddress, Void, Void> {
    private Context mContext;
    private int id;
    private ProgressDialog progressDialog;

    public DeleteAddressItemAsyncTask(Context context, int id) {
        this.mContext = context;
        this.id = id;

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
        // Arguments passed to execute are ignored, and the constructor id alone picks the row to
        // delete.
        TheRoom.getInstance(mContext).addressDao().delete(id);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        progressDialog.dismiss();
    }
}
