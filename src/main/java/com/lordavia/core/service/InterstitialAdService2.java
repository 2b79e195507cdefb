package com.lordavia.core.service;

import android.app.Activity;

/**
 * An interstitial service that keeps its ad and listener per Activity.
 */
public interface InterstitialAdService2 extends InterstitialAdService {

    /**
     * Each call names the Activity whose ad and listener are meant. activityDestroy ends what is
     * kept for that Activity.
     */
    void initAd(Activity activity);

    void showAd(Activity activity);

    void showLoadedAd(Activity activity);

    boolean isAdLoaded(Activity activity);

    void registerInterstitialAdListener(Activity activity, ScreenStateListener listener);

    void activityDestroy(Activity activity);
}
