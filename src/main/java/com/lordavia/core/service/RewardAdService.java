package com.lordavia.core.service;

import android.app.Activity;

import com.lordavia.core.service.model.AdRequest;

/**
 * Reward ads: loaded first, then shown; the listener hears whether the reward was earned.
 */
public interface RewardAdService {

    void loadAd(RewardAdListener listener);

    /**
     * AdRequest carries per-request options such as the load timeout.
     */
    void loadAd(RewardAdListener listener, AdRequest adRequest);

    /**
     * Meant to be called after onAdLoaded. Problems while showing come through onShowFailed,
     * separate from load failures in onAdFailed.
     */
    void showAd();

    void showAd(Activity activity);

    void destroyAd();

    interface RewardAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onShowFailed(String msg);

        void onAdClicked();

        void onRewardEarned();
    }
}
