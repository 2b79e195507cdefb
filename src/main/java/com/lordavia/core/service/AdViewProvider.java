package com.lordavia.core.service;

import android.view.View;

import com.lordavia.core.service.model.NativeAd;

/**
 * Native ads: views for registered ad slots, given at once when one is ready or later through
 * the listener.
 */
public interface AdViewProvider {

    void addInitAd(NativeAd ad);

    View getAdView(NativeAd ad, AdViewListener listener);

    void getMultiAdView(NativeAd ad, AdViewListener listener, int count);

    void removeLordaviaNativeADListener(NativeAd ad);

    /**
     * A false from onLoadAdView means the view was not taken. NativeAd.deliverView keeps such a
     * view for the slot's next request.
     */
    interface AdViewListener {
        /**
         * @return whether the view was taken
         */
        boolean onLoadAdView(View adView);

        void onLoadAdViews(View... adViews);

        void onLoadFailed();
    }
}
