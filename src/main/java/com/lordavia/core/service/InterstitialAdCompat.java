package com.lordavia.core.service;

/**
 * An interstitial service with one ad for the whole app.
 */
public interface InterstitialAdCompat extends InterstitialAdService {

    void showAd();

    void showLoadedAd();

    boolean isAdLoaded();

    void registerListener(ScreenStateListener listener);

    /**
     * Takes the listener rather than an Activity, since the ad is not tied to one.
     */
    void activityDestroy(ScreenStateListener listener);
}
