package com.lordavia.core.service;

/**
 * Interstitial (full-screen) ads. Services come in two forms: InterstitialAdService2, kept per
 * Activity, and InterstitialAdCompat, not tied to one.
 */
public interface InterstitialAdService {

    /**
     * Shared by both service forms. onLoadState reports whether an ad is ready to show.
     */
    interface ScreenStateListener {
        void onLoadState(boolean loaded);

        void onDismissed();

        void onClicked();
    }
}
