/*
 * Shared manager that wraps the default-platform interstitial service and adapts to two call
 * styles. When the delegate is an InterstitialAdService2 it receives the Activity; otherwise it is
 * cast to InterstitialAdCompat and called without one. Showing is gated by the same remove-ad
 * purchase flag and no-ad deadline in the "PRE_DEFAULT" preferences that the banner and native
 * managers read. onPageSwitch keeps a page-switch counter in those preferences and shows an ad
 * once the counter reaches pageSwitchThreshold. It uses the preloaded-ad path when
 * PrestrainManager reports that preloading is on.
 */
package com.lordavia.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.core.service.InterstitialAdService;
import com.lordavia.core.service.InterstitialAdService2;
import com.lordavia.core.service.InterstitialAdCompat;
import com.lordavia.core.service.platform.AdPlatform;

public class InterstitialAdManager implements InterstitialAdService {
    private static InterstitialAdManager instance;
    private SharedPreferences prefs;
    private InterstitialAdService delegate;
    /**
     * Public and mutable. A negative value turns off page-switch ads entirely, and the default of
     * 12 means every twelfth switch attempts an ad.
     */
    public static int pageSwitchThreshold = 12;

    private InterstitialAdManager() {
        // Reads preferences through the application context, so no Activity is needed to build the
        // manager.
        prefs = MyApp.getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        delegate = MyApp.getAppService().getInterstitialAdService(AdPlatform.Default);
    }

    public static final synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void initAd2(Activity activity) {
        if (delegate == null) return;
        // Only the Activity-aware service gets an explicit init; for any other delegate this does
        // nothing.
        if (delegate instanceof InterstitialAdService2) {
            ((InterstitialAdService2) delegate).initAd(activity);
        }
    }

    /**
     * show interstitial ad unless ads are removed or suspended
     */
    public void showAd2(Activity activity) {
        boolean isBuyRemove = prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
        if (isBuyRemove) {
            return;
        }
        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (noAdExpire != -1 && (System.currentTimeMillis() < noAdExpire)) {
            return;
        }
        if (delegate != null) {
            if (delegate instanceof InterstitialAdService2) {
                ((InterstitialAdService2) delegate).showAd(activity);
            } else {
                ((InterstitialAdCompat) delegate).showAd();
            }
        }
    }

    /**
     * show loaded interstitial ad
     */
    private void showLoadedAd2(Activity activity) {
        boolean isBuyRemove = prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
        if (isBuyRemove) {
            return;
        }
        long noAdExpire = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (noAdExpire != -1 && (System.currentTimeMillis() < noAdExpire)) {
            return;
        }
        if (delegate != null) {
            if (delegate instanceof InterstitialAdService2) {
                // For the Activity-aware service a null Activity skips the show silently; the
                // compat path needs no Activity.
                if (activity != null)
                    ((InterstitialAdService2) delegate).showLoadedAd(activity);
            } else {
                ((InterstitialAdCompat) delegate).showLoadedAd();
            }
        }
    }

    public boolean isAdLoaded2(Activity activity) {
        if (delegate != null) {
            if (delegate instanceof InterstitialAdService2) {
                return ((InterstitialAdService2) delegate).isAdLoaded(activity);
            } else {
                return ((InterstitialAdCompat) delegate).isAdLoaded();
            }
        }
        // Without a delegate nothing can be loaded, so callers see false.
        return false;
    }

    public void registerListener(Activity activity, final ScreenStateListener listener) {
        if (delegate != null) {
            if (delegate instanceof InterstitialAdService2) {
                ((InterstitialAdService2) delegate).registerInterstitialAdListener(activity, listener);
            } else {
                ((InterstitialAdCompat) delegate).registerListener(listener);
            }
        }
    }

    public void onActivityDestroy(Activity activity, ScreenStateListener listener) {
        if (delegate != null) {
            if (delegate instanceof InterstitialAdService2) {
                ((InterstitialAdService2) delegate).activityDestroy(activity);
            } else {
                ((InterstitialAdCompat) delegate).activityDestroy(listener);
            }
        }
    }

    public void onPageSwitch(BaseActivity activity) {
        if (MyApp.isPaidChannel()) {
            return;
        }
        if (pageSwitchThreshold < 0) return;
        // The counter starts at 1 when absent and is reset to 1 after each show. With a threshold
        // of 12, the first eleven calls raise it from 1 to 12, and the twelfth call shows an ad
        // and resets it.
        int showPageSwitch = prefs.getInt("KEY_SHOW_PAGE_SWITCH_AD", 1);
        SharedPreferences.Editor editor = prefs.edit();
        if (showPageSwitch >= pageSwitchThreshold) {
            // Preloaded mode shows the ad that is already loaded; otherwise showAd2 is used. Both
            // paths still apply the remove-ad and deadline checks.
            if (PrestrainManager.getInstance().isPrestrain()) {
                showLoadedAd2(activity);
            }else showAd2(activity);
            editor.putInt("KEY_SHOW_PAGE_SWITCH_AD", 1);
        } else {
            editor.putInt("KEY_SHOW_PAGE_SWITCH_AD", ++showPageSwitch);
        }
        // apply writes asynchronously. The counter is reset even when those checks suppressed the
        // actual show.
        editor.apply();
    }
}
