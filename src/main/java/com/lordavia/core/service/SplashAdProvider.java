package com.lordavia.core.service;

import android.view.ViewGroup;

/**
 * Shows a splash ad in a container and reports what became of it.
 */
public interface SplashAdProvider {

    void showSplashAd(ViewGroup adContainer, SplashAdListener listener);

    interface SplashAdListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        /**
         * Time left before the splash ends, in milliseconds.
         */
        void onAdTick(long millisUntilFinished);

        void onAdError();
    }
}
