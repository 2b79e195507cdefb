/*
 * Supplies news-feed native ad views, with one Mimo ad worker per NativeAd kept in adWorkers and
 * each known ad recorded once in nativeAds. addInitAd registers an ad and, with prestrain on,
 * preloads it; getAdView returns or delivers a cached view if one exists and otherwise starts a
 * load whose result NativeAdListener hands to the ad's AdViewListener. Multi-ad requests go
 * through getMultiAdView and get an array of views. Failures notify the listener, clear the ad's
 * state and, with prestrain, schedule a reload after 8000 ms.
 */
package com.lordavia.ad.service.xiaomi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.lordavia.core.service.model.NativeAd;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.core.service.AdViewProvider.AdViewListener;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native Ad服务
 */
public class NativeAdService implements AdViewProvider {

    private static String TAG = "NativeAdService";
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private final boolean enabled;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lookups use contains and indexOf, so ads match through NativeAd's equals.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    private Map<NativeAd, IAdWorker> adWorkers = new HashMap<>();


    public NativeAdService(Boolean enabled, Context context) {
        this.enabled = enabled;
        this.context = context;
    }

    @Override
    public void addInitAd(NativeAd ad) {

        if (nativeAds.contains(ad)) {
            return;
        }
        nativeAds.add(ad);
        if (AdService.prestrain && !ad.isMulti()) { // 如果开启缓存就进行预下载
            loadAdWorker(ad, -1);
        }
    }

    @Override
    public View getAdView(NativeAd ad, AdViewListener adViewListener) {
        if (nativeAds.contains(ad)) {
            // The stored instance is used because the caller's ad may be a different but equal
            // object, and only the stored one holds the cached view.
            NativeAd storedAd = nativeAds.get(nativeAds.indexOf(ad));
            long time = storedAd.getLoadTime();
            View adView = storedAd.getView();
            if (adView != null) {
                // With a listener the cached view is handed over and no longer kept; without one
                // it is delivered through the ad and null is returned.
                if (adViewListener != null) {
                    storedAd.setView(null);
                    return adView;
                } else {
                    ad.deliverView(adView, time);
                    return null;
                }
            }
            // No cached view yet: the listener is attached to the stored ad and a load starts,
            // null is returned now and the view arrives later through the listener.
            storedAd.setListener(adViewListener);
            loadAdWorker(storedAd,-1);
        } else {
            // First sight of this ad: it is registered and loaded, and the caller gets null now.
            ad.setListener(adViewListener);
            nativeAds.add(ad);
            loadAdWorker(ad,-1);
        }

        return null;
    }

    @Override
    public void getMultiAdView(NativeAd ad, AdViewListener adViewListener, int count) {
        Logger.i(TAG,"NativeAdService MiAD getMultiAdView size:"+count);
        // Unlike getAdView, the ad is not added to nativeAds, so its views are not kept for reuse.
        ad.setListener(adViewListener);
        loadAdWorker(ad,count);
    }

    @Override
    public void removeLordaviaNativeADListener(NativeAd ad) {
        // Only the listener is dropped; a running load still completes and, for a single ad, keeps
        // its view on the ad.
        ad.setListener(null);
    }

    /**
     * Called on any worker creation, load or view error: the waiting listener gets onLoadFailed,
     * then the ad's listener, loading flag and cached view are cleared.
     */
    private void resetAd(final NativeAd ad) {
        if (ad.getListener() != null) {
            ad.getListener().onLoadFailed();
        }
        ad.setListener(null);
        ad.setLoading(false);
        ad.setView(null);

        if (AdService.prestrain && !ad.isMulti()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdWorker(ad,-1);
                }
            }, 8000L);
        }
    }

    /**
     * 加载广告,count为-1时按默认数量加载
     */
    private void loadAdWorker(NativeAd ad,int count) {
        // Workers are created once per ad and reused; a creation failure resets the ad and skips
        // loading.
        IAdWorker worker = adWorkers.get(ad);
        if (worker == null) {
            try {
                worker = AdWorkerFactory.getAdWorker(context, null, new NativeAdListener(ad), AdType.AD_STANDARD_NEWSFEED);
                adWorkers.put(ad, worker);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "NativeAdService MiAD getAdWorker error.", e);
                resetAd(ad);
            }
        }
        if (worker != null) {
            try {
                // Recycling first drops any earlier ad held by the worker before the new load.
                worker.recycle();
                // count -1 uses the SDK's default count; any other value is passed as the number
                // of ads to request.
                if(count==-1){
                    worker.load(ad.getPlacementId());
                }else{
                    worker.load(ad.getPlacementId(),count);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "NativeAdService MiAD load error.", e);
                resetAd(ad);
            }
        }
    }


    class NativeAdListener implements MimoAdListener {


        private NativeAd ad;

        NativeAdListener(NativeAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdPresent() {
            Logger.i(TAG, "NativeAdService MiAD onAdPresent");
        }

        @Override
        public void onAdClick() {
            Logger.i(TAG, "NativeAdService MiAD onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Logger.i(TAG, "NativeAdService MiAD onAdDismissed");
        }

        @Override
        public void onStimulateSuccess() {

        }

        @Override
        public void onAdFailed(String s) {
            Logger.e(TAG,"NativeAdService MiAD onAdFailed e : "+s);
            resetAd(ad);
        }

        @Override
        public void onAdLoaded(int count) {
            Logger.i(TAG, "NativeAdService MiAD onAdLoaded");
            try {
                if(ad.isMulti()){
                    // count is the number of ads the SDK reported; views are read from positions 0
                    // to count-1.
                    View[] views = new View[count];
                    for(int index=0;index < count;index++){
                        views[index] = adWorkers.get(ad).updateAdView(null,index);
                    }
                    Logger.i(TAG, "NativeAdService MiAD updateAdView i:"+count);
                    if (ad.getListener() != null) {
                        ad.getListener().onLoadAdViews(views);
                    }
                }else{
                    View view = adWorkers.get(ad).updateAdView(null,0);

                    Logger.i(TAG, "NativeAdService MiAD updateAdView i:"+count);
                    ad.setView(view);
                    long time = ad.getLoadTime();
                    if (ad.getListener() != null) {
                        // A listener that returns false did not take the view, so it is delivered
                        // through the ad and stays cached; true means the listener kept it and the
                        // cache is cleared.
                        if (!ad.getListener().onLoadAdView(ad.getView())) {
                            ad.deliverView(view, time);
                        } else {
                            ad.setView(null);
                        }
                        ad.setListener(null);
                        ad.setLoading(false);
                        // With prestrain, a fresh view is loaded right away to refill the cache
                        // for the next request.
                        if (AdService.prestrain) {
                            loadAdWorker(ad,-1);
                        }
                    } else {
                        // With no listener waiting, the view stays cached on the ad for the next
                        // getAdView.
                        ad.setLoading(false);
                    }
                }

            } catch (Exception e) {
                // Errors while reading the loaded views are handled like a load failure.
                e.printStackTrace();
                Logger.w(TAG, "NativeAdService MiAD updateAdView error. ", e);
                resetAd(ad);
            }
        }
    }
}
