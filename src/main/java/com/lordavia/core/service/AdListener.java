package com.lordavia.core.service;

/**
 * Callbacks of an ad loaded into a container.
 */
public interface AdListener {

    /**
     * Handed to SplashAdService2.loadAd for the container it fills.
     */
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdOpened();

    void onAdClosed();
}
