/*
 * Loads and shows a rewarded video ad through one lazily created Mimo reward-video worker bound to
 * the placement id. loadAd ignores calls while a load is pending and reuses an ad loaded under an
 * hour ago; the worker's listener sets adLoaded and loadTime and forwards load, click, failure and
 * reward, the reward being granted when the video completes. showAd plays the loaded ad once and
 * clears adLoaded, and the Activity overload simply delegates to it.
 */
package com.lordavia.ad.service.xiaomi;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.lordavia.core.service.model.AdRequest;
import com.lordavia.core.service.RewardAdService;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * 小米激励视频广告服务
 */
public class VideoRewardAdService implements RewardAdService {

    /**
     * Overwritten on every loadAd call before the loading check, so callbacks reach the latest
     * caller.
     */
    private RewardAdService.RewardAdListener listener;
    private Context context;
    private boolean adLoaded = false;
    private boolean loading = false;
    /**
     * Load timestamp in ms; -1 until the first load, which fails the loadTime > 0 reuse check.
     */
    private long loadTime = -1;
    private int adSize = 0;
    private IRewardVideoAdWorker rewardVideoWorker;
    private String placementId;

    public VideoRewardAdService(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void loadAd(RewardAdService.RewardAdListener listener) {
        loadAd(listener, new AdRequest.Builder().setTimeout(3000L).build());
    }

    @Override
    public void loadAd(RewardAdService.RewardAdListener listener, AdRequest adRequest) {
        this.listener = listener;
        // An in-flight load is not restarted; the listener stored above still gets its result.
        if (loading) {
            return;
        }
        loading = true;
        // 一小时内已加载的广告直接复用
        if (adLoaded && loadTime > 0 && (System.currentTimeMillis() - loadTime) < 60 * 60 * 1000) {
            // Example: a load 59 minutes ago (3,540,000 ms) is under 3,600,000 ms, so success is
            // reported without touching the SDK.
            listener.onAdLoaded();
            loading=false;
            return;
        }
        try {
            if (rewardVideoWorker == null) {
                // The placement id is fixed into the worker here, so load() takes no argument; the
                // worker and its listener are built only once.
                rewardVideoWorker = AdWorkerFactory.getRewardVideoAdWorker(context, placementId, AdType.AD_REWARDED_VIDEO);
                rewardVideoWorker.setListener(new MimoRewardVideoListener() {

                    @Override
                    public void onVideoStart() {
                        Logger.i("mi onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        Logger.i("mi onVideoPause");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.i("mi onVideoPause");
                        // The reward is granted on video completion, not in onStimulateSuccess,
                        // which only logs.
                        if (VideoRewardAdService.this.listener != null) {
                            VideoRewardAdService.this.listener.onRewardEarned();
                        }
                    }

                    @Override
                    public void onAdPresent() {
                        Logger.i("mi onVideoPause");
                    }

                    @Override
                    public void onAdClick() {
                        Logger.i("mi onAdClick");
                        if (VideoRewardAdService.this.listener != null) {
                            VideoRewardAdService.this.listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger.i("mi onVideoPause");
                    }

                    @Override
                    public void onStimulateSuccess() {
                        Logger.i("mi onStimulateSuccess");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Logger.e("mi onAdFailed : " + s);
                        // Resetting loading allows a retry through loadAd.
                        loading = false;
                        if (VideoRewardAdService.this.listener != null) {
                            VideoRewardAdService.this.listener.onAdFailed(s);
                        }
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        Logger.i("mi onAdLoaded size: " + i);
                        adSize = i;
                        loading = false;
                        adLoaded = true;
                        loadTime = System.currentTimeMillis();
                        if (VideoRewardAdService.this.listener != null) {
                            VideoRewardAdService.this.listener.onAdLoaded();
                        }
                    }
                });
            } else {
                // A reused worker is recycled before loading so the previous ad is dropped.
                rewardVideoWorker.recycle();
            }
            rewardVideoWorker.load();
        } catch (Exception e) {
            Logger.e("mi onAdFailed : ", e);
            loading = false;
            if (listener != null) {
                listener.onAdFailed(e.getMessage());
            }
        }
    }

    @Override
    public void showAd() {
        // Without a loaded ad nothing is shown and no callback is made.
        if (adLoaded) {
            try {
                rewardVideoWorker.show();
            } catch (Exception e) {
                Logger.e("mi showAd error : ", e);
                if (listener != null) {
                    listener.onShowFailed(e.getMessage());
                }
            }
            // Cleared even if show threw, so each successful load allows one show.
            adLoaded = false;
        }
    }

    @Override
    public void showAd(Activity activity) {
        showAd();
    }

    @Override
    public void destroyAd() {
        try {
            rewardVideoWorker.recycle();
        } catch (Exception e) {
            Logger.i("mi destroyAd error : ", e);
        }
        // Clearing adLoaded also makes the next loadAd skip the one-hour reuse and request again.
        adLoaded = false;
    }
}
