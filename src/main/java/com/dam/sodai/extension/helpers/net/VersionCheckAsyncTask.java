package com.dam.sodai.extension.helpers.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.ui.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by the splash screen. It compares the server's version with GLOBALS.currentVersion: an
 * outdated app only gets a dialog asking to update. Otherwise it starts the location chain and
 * then either the shop chain (logged in, ends in MainActivity) or LoginActivity.
 */
public class VersionCheckAsyncTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public VersionCheckAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url1 = GLOBALS.URL+"/api/get/version";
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
            // A version that cannot be read counts as "not newer", so the app goes on.
            int version = 0;
            try {
                JSONObject jsonObject = new JSONObject(s);
                String metaString = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(metaString);
                // With several elements the last one wins.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    version = Integer.parseInt(jsonObject1.getString("version"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(version > GLOBALS.currentVersion){
                // Outdated app: only the message is shown; the splash stays and nothing else
                // starts.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("অ্যাপটির নতুন সংস্করণ এসেছে। অনুগ্রহ করে অ্যাপটি আপডেট করুন!");
                alertDialog.setPositiveButton("ঠিক আছে", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }else {
                // The division, district and subdistrict lists are needed by the sign-up, profile
                // and address screens, so they load in either case.
                new DivisionAsyncTask(context).execute();

                if(new AppPreferences(context).getLoginStatus()){
                    // The shop chain ends in SliderAsyncTask, which opens MainActivity and closes
                    // this splash screen.
                    new FeaturedShopListAsyncTask(context).execute();
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    if(context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }
            }
        }else {
            // An empty body retries with a new task after GLOBALS.RETRY_DELAY, until data arrives.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new VersionCheckAsyncTask(context).execute();
                }
            }, GLOBALS.RETRY_DELAY);
        }
    }
}
