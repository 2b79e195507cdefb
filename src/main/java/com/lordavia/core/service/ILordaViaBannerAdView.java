package com.lordavia.core.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner ad view: a container the ad service draws its banner into, driven by the hosting
 * screen's lifecycle.
 */
public abstract class ILordaViaBannerAdView extends FrameLayout {

    /**
     * Both FrameLayout constructors are kept, so subclasses can be created in code or inflated
     * from XML.
     */
    public ILordaViaBannerAdView(Context context) {
        super(context);
    }

    public ILordaViaBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * pause, resume and destroy follow the hosting screen's onPause, onResume and onDestroy.
     */
    public abstract void loadAd();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void setAdSize(BannerAdService.AdSize adSize);
}
