/*
 * Holds app-wide constants and small helpers that read the stored mode and turn text into whole
 * numbers, using 0 for anything that does not parse.
 */
package com.dam.sodai.extension.helpers.services;

import android.content.Context;
import android.widget.EditText;

public class GLOBALS {

    public static String URL = "https://shop.example/";
    public static int currentVersion = 220;
    public static final long RETRY_DELAY = 5000;

    public static boolean isCountrywide(Context c){
        return new AppPreferences(c).getMode().equals("countrywide");
    }
    public static  int validateNumberString(EditText editText) {
        try{
            return Integer.parseInt(editText.getText().toString().trim());
        }
        catch (Exception e){
            return 0;
        }
    }
    /**
     * Normalises a number string: "007" gives "7". The input is not trimmed, so " 5" gives "0", as
     * do null and values beyond int range.
     */
    public static String validateNumber(String s) {
        try{
            return String.valueOf(Integer.parseInt(s));
        }
        catch (Exception e){
            return "0";
        }
    }
}
