package com.lordavia.core.service;

/**
 * A native ad view that reports when its ad is ready, clicked and closed.
 */
public interface NativeAdView {

    void setListener(Listener listener);

    interface Listener {
        void onAdReady();

        void onAdClicked();

        void onAdClosed();
    }
}
