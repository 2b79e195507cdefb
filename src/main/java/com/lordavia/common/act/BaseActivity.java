package com.lordavia.common.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lordavia.common.MyApp;
import com.lordavia.common.PrefKeys;
import com.lordavia.common.ad.InterstitialAdManager;

/**
 * Base of the app's own screens: gives them the "PRE_DEFAULT" preferences and counts each new
 * screen as a page switch for the interstitial ad.
 */
public class BaseActivity extends AppCompatActivity {

    protected SharedPreferences prefs;

    /**
     * Read through the application context, so it works before any screen exists, and every caller
     * gets the same PREF_DEFAULT file.
     */
    public static SharedPreferences getPrefs() {
        return MyApp.getAppContext().getSharedPreferences(PrefKeys.PREF_DEFAULT, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getPrefs();
        // This runs on every onCreate, including when the screen is recreated, so a recreated
        // screen counts as another page switch.
        InterstitialAdManager.getInstance().onPageSwitch(this);
    }
}
