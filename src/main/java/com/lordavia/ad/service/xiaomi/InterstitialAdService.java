/*
 * Manages interstitial ads per Activity: initAd creates a Mimo ad worker bound to the activity's
 * decor view and, when prestrain is on, starts a load; showAd shows a ready ad or marks
 * showWhenReady and loads on demand. Load results arrive through InterstitialAdListener, which
 * updates the adReady and loadingInProgress flags and calls notifyLoadState, where a pending show
 * is carried out. Workers and ScreenStateListeners sit in maps keyed by Activity and are removed
 * by activityDestroy, while the ready and loading flags are shared across all activities.
 */
package com.lordavia.ad.service.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.lordavia.core.service.InterstitialAdProvider;
import com.lordavia.core.service.InterstitialAdService.ScreenStateListener;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告服务
 */
public class InterstitialAdService implements InterstitialAdProvider {

    private static String TAG = "InterstitialAd";

    private final String placementId;
    private Context context;
    /**
     * One worker per activity; an activity without an entry makes show, load and isAdLoaded calls
     * return early.
     */
    private Map<Activity, IAdWorker> adWorkers = new HashMap<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<Activity,ScreenStateListener> listeners = new HashMap<>();
    private boolean adReady = false;
    /**
     * Set when showAd arrives before an ad is ready; notifyLoadState consumes it on the next ready
     * state.
     */
    private boolean showWhenReady = false;
    /**
     * Stops requestAd from starting a second load while one is pending; cleared on load, when the
     * worker is already ready, and on the failure paths.
     */
    private boolean loadingInProgress = false;
    private int retryCount = 1;

    public InterstitialAdService(final Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdService(final Context context, String placementId, String secondPlacementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void showLoadedAd(Activity activity) {
        // Does nothing for an activity that has no worker, for example before initAd or after
        // activityDestroy.
        if (adWorkers.get(activity) == null) return;
        IAdWorker adWorker = adWorkers.get(activity);
        try {
            if (adWorker.isReady()) {
                adWorker.show();
            }
        } catch (Exception e) {
            Logger.e("show MiAd interstitial AD error:", e);
        }
        // adReady is cleared even if isReady was false or show threw, and listeners are then told
        // the ad is no longer ready.
        adReady = false;
        notifyLoadState(activity);
    }

    @Override
    public void showAd(Activity activity) {
        if (adReady) {
            showLoadedAd(activity);
        } else {
            // With prestrain on, loading is left to the load started by initAd and its delayed
            // retries.
            showWhenReady = true;
            // 如果没有开启预加载,现在开始加载
            if(!AdService.prestrain){
                requestAd(activity);
            }
        }
    }

    @Override
    public void initAd(Activity activity) {
        // The worker must exist before requestAd, which returns early for an activity without one.
        createAdWorker(activity);
        if (AdService.prestrain) {
            requestAd(activity);
        }
    }

    @Override
    public boolean isAdLoaded(Activity activity) {
        if (adWorkers.get(activity) == null) return false;
        try {
            return adWorkers.get(activity).isReady();
        } catch (Exception e) {
            Logger.e("interstitial MiAd isReady error:", e);
        }
        return false;
    }

    @Override
    public void registerInterstitialAdListener(Activity activity, ScreenStateListener screenStateListener) {
        listeners.put(activity,screenStateListener);
    }

    @Override
    public void activityDestroy(Activity activity) {
        adWorkers.remove(activity);
        listeners.remove(activity);
    }

    /**
     * 请求广告,已在加载中时忽略
     */
    private void requestAd(Activity activity) {
        if (loadingInProgress || adWorkers.get(activity) == null) return;
        loadingInProgress = true;
        retryCount = 1;
        loadInterstitial(activity);
    }

    private void loadInterstitial(Activity activity) {
        try {
            if (adWorkers.get(activity) == null) return;
            // A worker that already holds an ad is reported ready without a new SDK load.
            if (adWorkers.get(activity).isReady()) {
                adReady = true;
                loadingInProgress = false;
                notifyLoadState(activity);
                return;
            }
            adWorkers.get(activity).load(placementId);
        } catch (Exception e) {
            // 避免广告报错,影响正常使用
            Logger.e("load interstitial MiAd  error:", e);
            e.printStackTrace();
        }
    }

    private void createAdWorker(Activity activity) {
        try {
            // 通过 Activity.getWindow().getDecorView() 获得广告播放视图
            IAdWorker adWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(),
                    new InterstitialAdListener(activity), AdType.AD_INTERSTITIAL);
            adWorkers.put(activity,adWorker);
        } catch (Exception e) {
            // A worker that cannot be created is treated as a load failure so listeners see a
            // not-ready state; a delayed retry then finds no worker and stops.
            onLoadFailed(activity);
            Logger.e("init interstitial MiAd error.", e);
            e.printStackTrace();
        }
    }


    private void notifyLoadState(Activity activity) {
        if(listeners.get(activity) == null)return;
        listeners.get(activity).onLoadState(adReady);
        // Example: showAd before any load sets showWhenReady; when onAdLoaded later sets adReady,
        // this branch clears the flag and shows the ad once.
        if (showWhenReady && adReady) {
            showWhenReady = false;
            showLoadedAd(activity);
        }
    }

    private void notifyDismissed(Activity activity) {
        if(listeners.get(activity) == null)return;
        listeners.get(activity).onDismissed();
    }

    private void notifyClicked(Activity activity) {
        if(listeners.get(activity) == null)return;
        listeners.get(activity).onClicked();
    }

    /**
     * With prestrain, the load is retried every 8000 ms after each failure; loadingInProgress is
     * cleared first so the delayed requestAd is not ignored.
     */
    private void onLoadFailed(final Activity activity) {
        adReady = false;
        notifyLoadState(activity);
        if (AdService.prestrain) {
            loadingInProgress = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(activity);
                }
            }, 8000L);
        } else {
            if (retryCount <= 0) {
                Logger.i("InterstitialAdService 加载重试");
                retryCount++;
                loadInterstitial(activity);
            } else {
                Logger.i("InterstitialAdService 重试完成,没有请求道广告");
                loadingInProgress = false;
            }
        }
    }

    /**
     * One listener per activity so SDK events are routed to that activity's ScreenStateListener.
     */
    private class InterstitialAdListener implements MimoAdListener{
        private Activity activity;


        InterstitialAdListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdPresent() {
            Logger.i("interstitial MiAd onAdPresent");
        }

        @Override
        public void onAdClick() {
            Logger.i("interstitial MiAd onAdClick");
            notifyClicked(activity);
        }

        @Override
        public void onAdDismissed() {
            Logger.i("interstitial MiAd onAdDismissed");
            // With prestrain, the next ad is requested as soon as the shown one is closed.
            if (AdService.prestrain) {
                requestAd(activity);
            }
            notifyDismissed(activity);
        }

        @Override
        public void onAdFailed(String error) {
            Logger.e("InterstitialAdService", String.format("InterstitialAd onAdFailedToLoad (%s)", error));
            onLoadFailed(activity);
        }

        @Override
        public void onAdLoaded(int i) {
            Logger.i("interstitial MiAd onAdLoaded");
            adReady = true;
            loadingInProgress = false;
            notifyLoadState(activity);
        }

        @Override
        public void onStimulateSuccess() {
            Logger.i("interstitial MiAd onStimulateSuccess");
        }
    }
}
