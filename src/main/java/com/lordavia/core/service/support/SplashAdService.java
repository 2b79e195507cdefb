package com.lordavia.core.service.support;

import android.app.Activity;

import com.lordavia.core.service.SplashAdProvider;
import com.lordavia.core.service.entity.AdInfo;

/**
 * A splash ad provider that needs the hosting Activity and the app's name and description.
 */
public interface SplashAdService extends SplashAdProvider {

    /**
     * An Activity-based variant; adInfo gives the provider the app's name and description to show.
     */
    void showSplashAd(Activity activity, SplashAdListener listener, AdInfo adInfo);
}
