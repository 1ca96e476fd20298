package com.dam.sodai.extension.room.async_task;

import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.room.TheRoom;

/**
 * Updates the address row with the constructor id. Execute needs at least nine strings in this
 * order: title, division name, district name, subdistrict name, division id, district id,
 * subdistrict id, address, full address.
 */
public class UpdateMyAddressAsyncTask extends AsyncTask<String, Void, Void> {
    private Context mContext;
    private int id;

    public UpdateMyAddressAsyncTask(Context context, int id) {
        this.mContext = context;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... strings) {

        String title = strings[0];
        String division_name = strings[1];
        String district_name = strings[2];
        String subdistrict_name = strings[3];
        String division_id = strings[4];
        String district_id = strings[5];
        String subdistrict_id = strings[6];
        String addresses = strings[7];
        String full_addresses = strings[8];

        TheRoom.getInstance(mContext).addressDao().updateData(id, title, division_name, district_name, subdistrict_name, division_id, district_id, subdistrict_id, addresses, full_addresses);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
