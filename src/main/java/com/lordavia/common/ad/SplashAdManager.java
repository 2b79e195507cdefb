/*
 * Shared manager that shows a splash ad through the default-platform provider in one of two ways.
 * A provider that is also a SplashAdService gets the Activity behind the container, plus an AdInfo
 * built from the app name and description strings. Any other provider simply receives the
 * container. With no provider, the listener gets a failure message.
 */
package com.lordavia.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.core.service.SplashAdProvider;
import com.lordavia.core.service.entity.AdInfo;
import com.lordavia.core.service.platform.AdPlatform;
import com.lordavia.core.service.support.SplashAdService;

public class SplashAdManager implements SplashAdProvider {
    private static SplashAdManager instance;
    private SplashAdProvider delegate;

    private SplashAdManager() {
        delegate = MyApp.getAppService().getSplashAdProvider(AdPlatform.Default);
    }

    public static final synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    @Override
    public void showSplashAd(ViewGroup adContainer, SplashAdListener splashAdListener) {
        if (delegate == null) {
            if (splashAdListener != null) splashAdListener.onAdFailed("no splash ad service");
        } else {
            if (delegate instanceof SplashAdService) {
                // adContainer must be non-null, since both strings and the Activity are taken from
                // its Context.
                AdInfo adInfo=new AdInfo(adContainer.getContext().getString(R.string.app_name)
                        ,adContainer.getContext().getString(R.string.app_desc));
                ((SplashAdService)delegate).showSplashAd(findActivity(adContainer.getContext()),splashAdListener, adInfo);
            } else {
                delegate.showSplashAd(adContainer, splashAdListener);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found. If the
     * chain ends at a context that is not a wrapper, it returns null, and that null is passed on
     * to showSplashAd.
     */
    private Activity findActivity(Context context) {
        Context findContext = context;
        while (findContext instanceof ContextWrapper) {
            if (findContext instanceof Activity) {
                return (Activity) findContext;
            }
            findContext = ((ContextWrapper) findContext).getBaseContext();
        }

        return null;
    }
}
