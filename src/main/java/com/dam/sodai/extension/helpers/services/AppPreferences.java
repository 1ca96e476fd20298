/*
 * Persists the signed-in user's profile, a separate delivery address, a login flag, a popup flag
 * and a mode string in one private SharedPreferences file whose name comes from a string resource.
 * The constructor must run before any getter or setter, since it opens the file into a static
 * field shared by every instance. Each setter opens a fresh editor, writes one key and calls
 * apply(), which updates memory at once and saves to disk in the background. Each getter reads one
 * key and falls back to a fixed default when the key is missing.
 */
package com.dam.sodai.extension.helpers.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.dam.sodai.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppPreferences {
    private Context context;
    /**
     * Static, so each new AppPreferences replaces it for all instances; the file name comes from
     * the same resource each time.
     */
    private static SharedPreferences preferences;
    /**
     * Also static and overwritten by every setter; it is only used inside the setter that just
     * created it.
     */
    private static SharedPreferences.Editor editor;
    public AppPreferences(Context c){
        context = c;
        preferences = context.getSharedPreferences(context.getString(R.string.prefName),Context.MODE_PRIVATE);
    }
    public boolean getLoginStatus() {
        // Returns false until setLoginStatus has stored a value.
        return preferences.getBoolean(context.getString(R.string.prefLoginStatus),false);
    }
    public void setLoginStatus(boolean status){
        editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.prefLoginStatus), status);
        editor.apply();
    }

    public boolean getPopupStatus() {
        // Uses the literal key "Popup" instead of a resource string, so changing the resource keys
        // leaves this value untouched.
        return preferences.getBoolean("Popup",false);
    }
    public void setPopupStatus(boolean status){
        editor = preferences.edit();
        editor.putBoolean("Popup", status);
        editor.apply();
    }

    public int getId(){
        // Returns 0 when no id has been stored.
        return preferences.getInt(context.getString(R.string.idKey),0);
    }
    public void setId(int id){
        editor = preferences.edit();
        editor.putInt(context.getString(R.string.idKey), id);
        editor.apply();
    }
    public String getName(){
        // Falls back to "No Name" rather than an empty string, unlike the other text getters.
        return preferences.getString(context.getString(R.string.nameKey),"No Name");
    }
    public void setName(String name){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.nameKey), name);
        editor.apply();
    }
    public String getEmail(){
        return preferences.getString(context.getString(R.string.emailKey),"");
    }
    public void setEmail(String email){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.emailKey), email);
        editor.apply();
    }
    // The password is kept as its SHA-256 hash (hex), never in plain text.
    public String getPassword(){
        return preferences.getString(context.getString(R.string.passwordKey),"");
    }
    public void setPassword(String password){
        editor = preferences.edit();
        try {
            // BigInteger(1, …) reads the 32 digest bytes as a positive number, and %064x pads its
            // hex form to 64 digits; without the padding, a digest whose first byte is 0x00 would
            // print as only 62 digits. A null password throws here, before apply() is reached, so
            // nothing is written.
            editor.putString(context.getString(R.string.passwordKey), String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run; if
            // it does, the save is aborted instead of storing anything.
            throw new IllegalStateException(e);
        }
        editor.apply();
    }
    public String getImage(){
        return preferences.getString(context.getString(R.string.imageKey),"");
    }
    public void setImage(String image){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.imageKey), image);
        editor.apply();
    }
    public String getPhone(){
        return preferences.getString(context.getString(R.string.phoneKey),"");
    }
    public void setPhone(String phone){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.phoneKey), phone);
        editor.apply();
    }
    public String getAddress(){
        return preferences.getString(context.getString(R.string.addressKey),"");
    }
    public void setAddress(String address){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.addressKey), address);
        editor.apply();
    }
    public String getFullAddress(){
        // Reads a different key from getAddress, so the short and full addresses are stored and
        // changed independently.
        return preferences.getString(context.getString(R.string.addressKey1),"");
    }
    public void setFullAddress(String address){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.addressKey1), address);
        editor.apply();
    }
    public String getDivision(){
        return preferences.getString(context.getString(R.string.divisionKey),"");
    }
    public void setDivision(String division){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.divisionKey), division);
        editor.apply();
    }
    public String getDistrict(){
        // Defaults to the string "1" rather than an empty string, as getdDistrict below also does.
        return preferences.getString(context.getString(R.string.districtKey),"1");
    }
    public void setDistrict(String district){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.districtKey), district);
        editor.apply();
    }
    public String getSubdistrict(){
        return preferences.getString(context.getString(R.string.subdistrictKey),"");
    }
    public void setSubdistrict(String subdistrict){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.subdistrictKey), subdistrict);
        editor.apply();
    }
    //delivery address
    public String getdAddress(){
        // The d-prefixed getters and setters use their own keys, separate from the profile fields
        // above, so writing one set leaves the other as it was.
        return preferences.getString(context.getString(R.string.daddressKey),"");
    }
    public void setdAddress(String address){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.daddressKey), address);
        editor.apply();
    }
    public String getdDivision(){
        return preferences.getString(context.getString(R.string.ddivisionKey),"");
    }
    public void setdDivision(String division){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.ddivisionKey), division);
        editor.apply();
    }
    public String getdDistrict(){
        return preferences.getString(context.getString(R.string.ddistrictKey),"1");
    }
    public void setdDistrict(String district){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.ddistrictKey), district);
        editor.apply();
    }
    public String getdSubdistrict(){
        return preferences.getString(context.getString(R.string.dsubdistrictKey),"");
    }
    public void setdSubdistrict(String subdistrict){
        editor = preferences.edit();
        editor.putString(context.getString(R.string.dsubdistrictKey), subdistrict);
        editor.apply();
    }
    public String getMode(){
        // An unset mode reads as "countrywide", which GLOBALS.isCountrywide treats as true.
        return preferences.getString("mode","countrywide");
    }
    public void setMode(String mode) {
        editor = preferences.edit();
        editor.putString("mode", mode);
        editor.apply();
    }
}
