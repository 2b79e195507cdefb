/*
 * Shared manager that hands out banner ad views from the default-platform banner service. It first
 * checks the "PRE_DEFAULT" preferences: a purchased ad removal or an unexpired no-ad deadline
 * makes it return null instead of a view. Callers must therefore handle a null banner.
 */
package com.lordavia.common.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.common.MyApp;
import com.lordavia.core.service.BannerAdService;
import com.lordavia.core.service.ILordaViaBannerAdView;
import com.lordavia.core.service.platform.AdPlatform;

public class BannerAdManager implements BannerAdService {
    private static BannerAdManager instance;
    private BannerAdService delegate;

    private BannerAdManager() {
        delegate = MyApp.getAppService().getBannerAdService(AdPlatform.Default);
    }

    public static final synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    @Override
    public ILordaViaBannerAdView createBannerAdView(Context context, AdSize adSize, String showPage) {
        SharedPreferences prefs = context.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            return null;
        }
        // A value of -1 means no deadline was stored. The deadline is compared with wall-clock
        // milliseconds, so banners come back once the current time reaches it.
        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (noAdExpire != -1 && (System.currentTimeMillis() < noAdExpire)) {
            return null;
        }
        if (delegate != null) {
            return delegate.createBannerAdView(context, adSize, showPage);
        }
        return null;
    }
}
