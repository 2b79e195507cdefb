/*
 * Lazily creates one shared manager that forwards ad loading to the default-platform splash ad
 * service, which is looked up from the app service when the instance is built. Both load methods
 * report a failure through the listener when no service exists, instead of throwing.
 * addActionViewAd builds a small padded container, installs it as a menu item's action view and
 * then loads an ad into it, so the item must already exist.
 */
package com.lordavia.common.ad;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lordavia.common.MyApp;
import com.lordavia.core.service.AdListener;
import com.lordavia.core.service.SplashAdService2;
import com.lordavia.core.service.platform.AdPlatform;
import com.lordavia.core.service.support.DisplayUtil;

import java.util.Random;

public class ActionBarAdManager implements SplashAdService2 {
    private static ActionBarAdManager instance;
    /**
     * Resolved once for the single instance; a null result is kept and checked on every load call.
     */
    private SplashAdService2 delegate = MyApp.getAppService().getSplashAdService2(AdPlatform.Default);
    private Random random = new Random();

    private ActionBarAdManager() {
    }

    /**
     * Synchronized so that two threads calling this first cannot create two instances.
     */
    public static final synchronized ActionBarAdManager getInstance() {
        if (instance == null) {
            instance = new ActionBarAdManager();
        }
        return instance;
    }

    @Override
    public void loadAd(ViewGroup adContainer, AdListener adListener) {
        if (delegate == null) {
            if (adListener != null) adListener.onAdFailed("no splash ad service");
        } else {
            delegate.loadAd(adContainer, adListener);
        }
    }

    public void loadSplashAd(ViewGroup adContainer, AdListener adListener) {
        if (delegate == null) {
            if (adListener != null) adListener.onAdFailed("no splash ad service");
        } else {
            delegate.loadAd(adContainer, adListener);
        }
    }

    public void addActionViewAd(MenuItem logo, Context context, AdListener adListener) {
        RelativeLayout rl = new RelativeLayout(context);
        // The box is 50 dp wide and 40 dp tall, converted to pixels for this context, with 5 dp of
        // padding on the left and right only.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DisplayUtil.dpToPx(context, 50.0F), DisplayUtil.dpToPx(context, 40.0F));
        rl.setPadding(DisplayUtil.dpToPx(context, 5.0F), 0, DisplayUtil.dpToPx(context, 5.0F), 0);
        rl.setLayoutParams(layoutParams);
        logo.setActionView(rl);
        ActionBarAdManager.getInstance().loadSplashAd(rl,adListener);
    }
}
