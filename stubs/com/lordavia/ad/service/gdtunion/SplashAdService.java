// Stand-in for the adapter of the GDT (Tencent ad union) splash ad service, which cannot be had:
// it never has an ad, so every show reports onAdFailed at once and the splash screen moves on.
package com.lordavia.ad.service.gdtunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.core.service.entity.AdInfo;

public class SplashAdService implements com.lordavia.core.service.support.SplashAdService {
    static final String NO_AD = "no ad";
    public SplashAdService(String appId, String posId) {
    }

    @Override
    public void showSplashAd(Activity activity, SplashAdListener listener, AdInfo adInfo) {
        if (listener != null) {
            listener.onAdFailed(NO_AD);
        }
    }

    @Override
    public void showSplashAd(ViewGroup adContainer, SplashAdListener listener) {
        if (listener != null) {
            listener.onAdFailed(NO_AD);
        }
    }
}
