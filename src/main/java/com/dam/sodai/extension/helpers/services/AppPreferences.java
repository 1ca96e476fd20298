package com.dam.sodai.extension.helpers.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.dam.sodai.R;

public class AppPreferences {
    private Context context;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    public AppPreferences(Context c){
        context = c;
        preferences = context.getSharedPreferences(String.valueOf(R.string.prefName),Context.MODE_PRIVATE);
    }
    public boolean getLoginStatus() {
        return preferences.getBoolean(String.valueOf(R.string.prefLoginStatus),false);
    }
    public void setLoginStatus(boolean status){
        editor = preferences.edit();
        editor.putBoolean(String.valueOf(R.string.prefLoginStatus), status);
        editor.apply();
    }

    public boolean getPopupStatus() {
        return preferences.getBoolean("Popup",false);
    }
    public void setPopupStatus(boolean status){
        editor = preferences.edit();
        editor.putBoolean("Popup", status);
        editor.apply();
    }

    public int getId(){
        return preferences.getInt(String.valueOf(R.string.idKey),0);
    }
    public void setId(int id){
        editor = preferences.edit();
        editor.putInt(String.valueOf(R.string.idKey), id);
        editor.apply();
    }
    public String getName(){
        return preferences.getString(String.valueOf(R.string.nameKey),"No Name");
    }
    public void setName(String name){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.nameKey), name);
        editor.apply();
    }
    public String getEmail(){
        return preferences.getString(String.valueOf(R.string.emailKey),"");
    }
    public void setEmail(String email){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.emailKey), email);
        editor.apply();
    }
    public String getPassword(){
        return preferences.getString(String.valueOf(R.string.passwordKey),"");
    }
    public void setPassword(String password){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.passwordKey), password);
        editor.apply();
    }
    public String getImage(){
        return preferences.getString(String.valueOf(R.string.imageKey),"");
    }
    public void setImage(String image){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.imageKey), image);
        editor.apply();
    }
    public String getPhone(){
        return preferences.getString(String.valueOf(R.string.phoneKey),"");
    }
    public void setPhone(String phone){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.phoneKey), phone);
        editor.apply();
    }
    public String getAddress(){
        return preferences.getString(String.valueOf(R.string.addressKey),"");
    }
    public void setAddress(String address){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.addressKey), address);
        editor.apply();
    }
    public String getFullAddress(){
        return preferences.getString(String.valueOf(R.string.addressKey1),"");
    }
    public void setFullAddress(String address){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.addressKey1), address);
        editor.apply();
    }
    public String getDivision(){
        return preferences.getString(String.valueOf(R.string.divisionKey),"");
    }
    public void setDivision(String division){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.divisionKey), division);
        editor.apply();
    }
    public String getDistrict(){
        return preferences.getString(String.valueOf(R.string.districtKey),"1");
    }
    public void setDistrict(String district){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.districtKey), district);
        editor.apply();
    }
    public String getSubdistrict(){
        return preferences.getString(String.valueOf(R.string.subdistrictKey),"");
    }
    public void setSubdistrict(String subdistrict){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.subdistrictKey), subdistrict);
        editor.apply();
    }
    //delivery address
    public String getdAddress(){
        return preferences.getString(String.valueOf(R.string.daddressKey),"");
    }
    public void setdAddress(String address){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.daddressKey), address);
        editor.apply();
    }
    public String getdDivision(){
        return preferences.getString(String.valueOf(R.string.ddivisionKey),"");
    }
    public void setdDivision(String division){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.ddivisionKey), division);
        editor.apply();
    }
    public String getdDistrict(){
        return preferences.getString(String.valueOf(R.string.ddistrictKey),"1");
    }
    public void setdDistrict(String district){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.ddistrictKey), district);
        editor.apply();
    }
    public String getdSubdistrict(){
        return preferences.getString(String.valueOf(R.string.dsubdistrictKey),"");
    }
    public void setdSubdistrict(String subdistrict){
        editor = preferences.edit();
        editor.putString(String.valueOf(R.string.dsubdistrictKey), subdistrict);
        editor.apply();
    }
    public String getMode(){
        return preferences.getString("mode","countrywide");
    }
    public void setMode(String mode) {
        editor = preferences.edit();
        editor.putString("mode", mode);
        editor.apply();
    }
}
