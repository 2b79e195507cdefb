/*
 * Shared manager that routes native ad requests to one of two view providers based on the ad's
 * type. TYPE_FACEBOOK_ALL and TYPE_FACEBOOK_SMALL go to the provider registered for
 * AdPlatform.Facebook, and every other type goes to the default provider. The public static
 * NativeAd fields hold ad configurations that screens pass back in, such as nativeAdType in the
 * exit dialog. View requests are blocked by a purchased ad removal, and also by an unexpired no-ad
 * deadline unless the config is the same object as lastAdShown. A missing provider makes a call do
 * nothing or return null.
 */
package com.lordavia.common.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lordavia.common.MyApp;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.core.service.model.NativeAd;
import com.lordavia.core.service.platform.AdPlatform;

public class NativeAdManager implements AdViewProvider {
    public static NativeAd splashAdType;
    public static NativeAd nativeAdType;
    public static NativeAd interstitialAdType;
    public static NativeAd bannerAdType;
    public static NativeAd rewardAdType;

    // shown even while the no-ad period is active
    public static NativeAd lastAdShown;
    private static NativeAdManager instance;
    private AdViewProvider delegate;
    /**
     * Looked up separately, so it may be null even when the default provider exists; only the two
     * Facebook types reach it.
     */
    private AdViewProvider facebookDelegate;

    private NativeAdManager() {
        delegate = MyApp.getAppService().getAdViewProvider(AdPlatform.Default);
        facebookDelegate=MyApp.getAppService().getAdViewProvider(AdPlatform.Facebook);
    }

    public static final synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @Override
    public void addInitAd(NativeAd adConfig) {
        // Callers must pass a non-null config, because its type is read here to pick the provider.
        if(adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_ALL||adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_SMALL){
            if(facebookDelegate!=null)
                facebookDelegate.addInitAd(adConfig);
        }else {
            if (delegate != null) {
                delegate.addInitAd(adConfig);
            }
        }
    }

    @Override
    public void removeLordaviaNativeADListener(NativeAd adConfig) {
        if(adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_ALL||adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_SMALL){
            if(facebookDelegate!=null)
                facebookDelegate.removeLordaviaNativeADListener(adConfig);
        }else {
            if (delegate != null)
                delegate.removeLordaviaNativeADListener(adConfig);
        }
    }

    @Override
    public View getAdView(NativeAd adConfig, AdViewListener adViewListener) {
        // A null config returns null before any preference is read.
        if (adConfig == null) return null;
        SharedPreferences prefs = MyApp.getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        boolean isBuyRemove = prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
        if (isBuyRemove) {
            return null;
        }
        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // This is a reference comparison, so only the exact lastAdShown instance bypasses the
        // no-ad period; the purchase flag above still blocks it.
        if (lastAdShown != adConfig && noAdExpire != -1 && (System.currentTimeMillis() < noAdExpire)) {
            return null;
        }
        // When a Facebook type has no provider, control falls through to the final return null
        // rather than trying the default provider.
        if(adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_ALL||adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_SMALL){
            if(facebookDelegate!=null)
                return facebookDelegate.getAdView(adConfig, adViewListener);
        }else{
            if (delegate != null) {
                return delegate.getAdView(adConfig, adViewListener);
            }
        }
        return null;
    }

    @Override
    public void getMultiAdView(NativeAd adConfig, AdViewListener adViewListener, int count) {
        // The gating matches getAdView, but results arrive only through the listener, so a blocked
        // request produces no callback at all.
        if (adConfig == null) return;
        SharedPreferences prefs = MyApp.getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        boolean isBuyRemove = prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
        if (isBuyRemove) {
            return;
        }
        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (lastAdShown != adConfig && noAdExpire != -1 && (System.currentTimeMillis() < noAdExpire)) {
            return;
        }
        if(adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_ALL||adConfig.getType()== NativeAd.Type.TYPE_FACEBOOK_SMALL){
            if(facebookDelegate!=null)
                facebookDelegate.getMultiAdView(adConfig, adViewListener,count);
        }else {
            if (delegate != null) {
                delegate.getMultiAdView(adConfig, adViewListener, count);
            }
        }
    }
}
