/*
 * Reads and writes single values in one private SharedPreferences file named by
 * PrefKeys.PREF_DEFAULT. The file is looked up again through MyApp's context on every call, so no
 * state is cached here.
 */
package com.lordavia.measuretools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.common.MyApp;
import com.lordavia.common.PrefKeys;

/**
 * The measuring tools' settings ("pic_type", "distance_speed", "height_man"), kept in the app's
 * "PRE_DEFAULT" preferences file.
 */
public class PreferenceStore {

    private static SharedPreferences prefs() {
        return MyApp.getAppContext().getSharedPreferences(PrefKeys.PREF_DEFAULT, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and disk in the background, so a following get sees the new
        // value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // Same as putBoolean: an int written here is visible to getInt straight away.
        prefs().edit().putInt(key, value).apply();
    }
}
