/*
 * Reads every saved address on a background thread behind a progress dialog. doInBackground
 * returns the list as the task result, and onPostExecute receives it but only dismisses the
 * dialog.
 */
package com.dam.sodai.extension.room.async_task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;

import java.util.List;

public class GetAllMyAddressesAsyncTask extends AsyncTask<Void, Void, List<MyAddress>> {
    private Context mContext;
    private ProgressDialog progressDialog;

    public GetAllMyAddressesAsyncTask(Context context) {
        this.mContext = context;
        progressDialog = new ProgressDialog(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Being non-cancelable, the dialog cannot be dismissed by a back press before
        // onPostExecute runs. Unlike the delete tasks, this one sets no message.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected List<MyAddress> doInBackground(Void... voids) {
        return TheRoom.getInstance(mContext).addressDao().getAllMyAddresses();
    }

    @Override
    protected void onPostExecute(List<MyAddress> myAddresses) {
        super.onPostExecute(myAddresses);

        progressDialog.dismiss();
    }
}
