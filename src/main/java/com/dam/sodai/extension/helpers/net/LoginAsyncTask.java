/*
 * Posts a phone number and password to the server's login endpoint on a background thread, then
 * sorts the reply on the main thread into three cases: null for a failed request, empty for
 * rejected credentials, and any other text as a user record. The record's fields are copied into
 * AppPreferences. The address built from them is also inserted into the Room address table, and
 * FeaturedShopListAsyncTask is then started. Both failure branches hide the static
 * LoginActivity.relativeLayout and show a toast. Callers must pass the phone and then the password
 * to execute().
 */
package com.dam.sodai.extension.helpers.net;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;
import com.dam.sodai.ui.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, Void, String> {
    private Context context;

    /**
     * Built in the constructor from the same context, so the writes in onPostExecute go to the
     * store that getLoginStatus and the getters read back a few lines later.
     */
    private AppPreferences preferences;

    public LoginAsyncTask(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuilder response = new StringBuilder();
        String data = GLOBALS.URL + "/api/login";

        // execute() must receive at least two strings, phone first; with fewer, these reads throw
        // ArrayIndexOutOfBoundsException, which the IOException handler below does not catch.
        String phone = strings[0];
        String password = strings[1];

        try {
            URL url = new URL(data);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            // Names and values are URL-encoded as UTF-8, so a password such as a&b=c is sent as
            // a%26b%3Dc and cannot be mistaken for another field.
            String post_data = URLEncoder.encode("mobile_no", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8")+ "&&"+
                    URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            // The body is decoded as ISO-8859-1 and its lines are appended with no separator, so a
            // reply spread over several lines reaches the JSON parser as one string.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return response.toString();

        } catch (IOException e) {

            // A failed request returns null, which onPostExecute reports as a failure; an empty
            // body stays the server's refusal of the credentials.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println("My Out:\n"+s);
        // null means the request failed and the empty string is the rejection signal; any other
        // text takes the login branch.
        if(s == null){
            LoginActivity.relativeLayout.setVisibility(View.GONE);
            Toast.makeText(context, "Something wrong, Try Again!", Toast.LENGTH_SHORT).show();
        }else if(!s.equals("")){

            //When Login is successful the user data is saved in the preferences
            Toast.makeText(context,"Login Successful",Toast.LENGTH_SHORT).show();
            try {
                //parsing the data
                JSONObject jsonObject = new JSONObject(s);
                // Calling getString and then new JSONArray accepts data either as a JSON array or
                // as a string holding one, since getString turns an array value back into its
                // text.
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                // Each element writes the same preference keys, so with several users in data the
                // last one wins; an empty array writes nothing and leaves the stored login flag as
                // it was.
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    //retrieving the data of Json array in string variables
                    String id = jsonObject1.getString("id");

                    String fullName = jsonObject1.getString("full_name");
                    String mobileNum = jsonObject1.getString("mobile_no");
                    String email = jsonObject1.getString("email");
                    String dDivision = jsonObject1.getString("division_id");
                    String dDistrict = jsonObject1.getString("district_id");
                    String dSubdistrict = jsonObject1.getString("subdistrict_id");

                    String division = jsonObject1.getString("division_name");
                    String district = jsonObject1.getString("district_name");
                    String subdistrict = jsonObject1.getString("subdistrict_name");

                    // For example, subdistrict X, district Y and division Z give "X, Y, Z", and
                    // that same text is stored as both address and dAddress.
                    String address = subdistrict+", "+district+", "+division;

                    //setting values to AppPreferences Contents
                    preferences.setId(Integer.parseInt(id));
                    preferences.setName(fullName);
                    preferences.setPhone(mobileNum);
                    preferences.setEmail(email);
                    preferences.setAddress(address);
                    // The flag is set only after parseInt and the earlier setters succeed; a
                    // non-numeric id throws into the catch below before this line runs.
                    preferences.setLoginStatus(true);
                    preferences.setImage("");
                    preferences.setDivision(division);
                    preferences.setDistrict(district);
                    preferences.setSubdistrict(subdistrict);
                    preferences.setdAddress(address);
                    preferences.setdDivision(dDivision);
                    preferences.setdDistrict(dDistrict);
                    preferences.setdSubdistrict(dSubdistrict);
                    // Each login resets the mode to "countrywide", whatever was stored before.
                    preferences.setMode("countrywide");
                }
            }catch (Exception e){
                // A JSON or number error only prints a trace; the code after the catch still runs
                // and branches on the stored login flag.
                e.printStackTrace();
            }
            //After getting and setting all the data
            if(preferences.getLoginStatus()){

                System.out.println("My out: \n"+preferences.getDivision()+preferences.getDistrict()+preferences.getSubdistrict()+preferences.getAddress());
                //Store the address in the Room database
                TheRoom.getInstance(context).addressDao().insertMyAddress(
                        new MyAddress("আমার ঠিকানা", preferences.getDivision(), preferences.getDistrict(), preferences.getSubdistrict(), preferences.getdDivision(), preferences.getdDistrict(), preferences.getdSubdistrict(), preferences.getAddress(),"")
                );
                //then we read back the first stored address
                MyAddress myAddress = TheRoom.getInstance(context).addressDao().getAllMyAddresses().get(0);
                System.out.println("My out: \n"+myAddress.getSubdistrict_name()+myAddress.getDistrict_name()+myAddress.getDivision_name());

                // The featured-shop request starts only in this branch, after the address row has
                // been written.
                new FeaturedShopListAsyncTask(context).execute();

            }

        }else {
            //invalid credentials and not valid user
            LoginActivity.relativeLayout.setVisibility(View.GONE);
            Toast.makeText(context, "Invalid credentials!", Toast.LENGTH_SHORT).show();
        }
    }

}
