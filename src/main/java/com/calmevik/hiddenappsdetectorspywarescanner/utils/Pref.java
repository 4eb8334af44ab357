/*
 * A single int counter kept in the private preferences file security_pref; every Pref instance
 * opens the same file and so sees the same value. getAdCounter returns 0 until a value is first
 * set. apply writes to disk in the background, but a read in the same process right after already
 * sees the new value.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across openings of the screens, in the app's SharedPreferences.
 */
public class Pref {

    private static final String PREF_NAME = "security_pref";
    private static final String AD_COUNTER = "ad_counter";
    private final SharedPreferences sharedPreferences;

    public Pref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getAdCounter() {
        return sharedPreferences.getInt(AD_COUNTER, 0);
    }

    public void setAdCounter(int counter) {
        sharedPreferences.edit().putInt(AD_COUNTER, counter).apply();
    }
}
