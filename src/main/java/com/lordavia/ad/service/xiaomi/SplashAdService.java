/*
 * Loads and immediately shows a splash ad inside the caller's ViewGroup through a new Mimo ad
 * worker on each call, forwarding present, click, dismiss and failure events to the optional
 * SplashAdListener; load and reward events are only logged.
 */
package com.lordavia.ad.service.xiaomi;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.lordavia.core.service.SplashAdProvider;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

public class SplashAdService implements SplashAdProvider {

    private Context context;
    private final String placementId;


    public SplashAdService(Context context, String placementId) {
        this.context= context;
        this.placementId = placementId;
    }

    @Override
    public void showSplashAd(ViewGroup viewGroup, final SplashAdListener listener) {
        try {
            // A fresh worker per call, bound to the given container where the SDK renders the ad.
            IAdWorker adWorker = AdWorkerFactory.getAdWorker(context, viewGroup, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                   Logger.i("SplashAdService MiAD onAdPresent");
                   // The listener may be null; each forwarded callback checks it, so with a null
                   // listener the splash runs with no callbacks.
                   if(null != listener){
                       listener.onAdPresent();
                   }
                }
                @Override
                public void onAdClick() {
                    Logger.i("SplashAdService MiAD onAdClick");
                    if(null != listener){
                        listener.onAdClick();
                    }
                }
                @Override
                public void onAdDismissed() {
                    Logger.i("SplashAdService MiAD onAdDismissed");
                    if(null != listener){
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    Logger.i("SplashAdService MiAD onStimulateSuccess ");
                }

                @Override
                public void onAdFailed(String s) {
                    Logger.i("SplashAdService MiAD onAdFailed :"+s);
                    if(null != listener){
                        listener.onAdFailed(s);
                    }
                }

                @Override
                public void onAdLoaded(int i) {
                    Logger.i("SplashAdService MiAD onAdLoaded i:"+i);
                }
            }, AdType.AD_SPLASH);
            // loadAndShow loads and displays in one step, so there is no separate ready check
            // here.
            adWorker.loadAndShow(placementId);
        } catch (Exception e) {
            // Exceptions from creating or starting the worker are only logged and are not
            // forwarded to the listener.
            e.printStackTrace();
            Logger.e("SplashAdService MiAD onAdFailed showSplashAd error.",e);
        }
    }
}
