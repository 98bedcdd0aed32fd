/*
 * Reads and writes string and boolean values in the app-private SharedPreferences file
 * manipulating_persistent_data.
 */
package com.android.star.utils.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalfingerPrintSharedPreference {
    private SharedPreferences preferences;

    public LocalfingerPrintSharedPreference(Context context) {
        preferences = context.getSharedPreferences("manipulating_persistent_data", Context.MODE_PRIVATE);
    }

    /**
     * 获取String类型的存储
     */
    public String getString(String key) {
        // A missing key yields an empty string.
        return preferences.getString(key, "");
    }

    /**
     * 获取Boolean类型的存储
     */
    public Boolean getBoolean(String key) {
        // A missing key yields false.
        return preferences.getBoolean(key, false);
    }

    /**
     * 设置String类型的存储
     */
    public boolean putString(String key, String values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, values);
        // commit writes synchronously and returns whether the write reached storage, so callers
        // can check the result.
        return editor.commit();
    }

    /**
     * 设置Boolean类型的存储
     */
    public boolean putBoolean(String key, Boolean values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, values);
        return editor.commit();
    }

    public void clear2(){
        // Unlike the put methods, apply removes all keys asynchronously and reports no result.
        preferences.edit().clear().apply();
    }

}
