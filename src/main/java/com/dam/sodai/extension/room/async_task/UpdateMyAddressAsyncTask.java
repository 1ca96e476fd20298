package com.dam.sodai.extension.room.async_task;

import android.content.Context;
import android.os.AsyncTask;

import com.dam.sodai.extension.room.TheRoom;

/**
 * Updates the address row with the constructor id. Execute needs at least nine strings in this
 * order: division title and id, district title and id, subdistrict title and id, full address,
 * email, phone.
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

        String division_title = strings[0];
        String division_id = strings[1];
        String district_title = strings[2];
        String district_id = strings[3];
        String subdistrict_title = strings[4];
        String subdistrict_id = strings[5];
        String full_address = strings[6];
        String email = strings[7];
        String phone = strings[8];

        TheRoom.getInstance(mContext).addressDao().updateData(id, division_title, division_id, district_title, district_id, subdistrict_title, subdistrict_id, full_address, email, phone);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
