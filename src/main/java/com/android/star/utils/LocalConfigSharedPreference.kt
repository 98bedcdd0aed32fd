/*
 * Reads and writes string, int and boolean values in the private preferences file
 * "persistent_data", kept apart from the SPCache file; each put builds its own editor and commits
 * synchronously, returning whether the write succeeded.
 */
package com.android.star.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * <BR>
 * 存储非常重要的，不想丢失的数据
 * <BR>
 */
class LocalConfigSharedPreference constructor(context: Context) {

    private val preferences: SharedPreferences

    init {
        preferences = context.getSharedPreferences("persistent_data", Context.MODE_PRIVATE)

    }


    /**
     * Returns "" both when the key is missing and when the stored value is empty, so callers never
     * receive null.
     */
    fun getString(keyName: String): String {
        return if (preferences.getString(keyName, "").isNullOrEmpty()) {
            ""
        } else {
            preferences.getString(keyName, "")!!
        }

    }

    fun getInt(keyName: String): Int {
        return preferences.getInt(keyName, 0)
    }

    fun getBoolean(keyName: String): Boolean {
        return preferences.getBoolean(keyName, false)
    }

    fun putString(key: String, s: String?): Boolean {
        val editor = preferences.edit()
        editor.putString(key, s)
        return editor.commit()
    }

    fun putBoolean(key: String, b: Boolean?): Boolean {
        val editor = preferences.edit()
        // A null b throws here, before anything is written.
        editor.putBoolean(key, b!!)
        return editor.commit()
    }

    fun putInt(key: String, i: Int): Boolean {
        val editor = preferences.edit()
        editor.putInt(key, i)
        return editor.commit()
    }
}
