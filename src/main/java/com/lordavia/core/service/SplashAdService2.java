package com.lordavia.core.service;

import android.view.ViewGroup;

/**
 * Loads a splash-type ad into a container.
 */
public interface SplashAdService2 {

    /**
     * adListener hears the load result and the ad's opening and closing.
     */
    void loadAd(ViewGroup adContainer, AdListener adListener);
}
