/*
 * Loads and shows a download-incentive reward ad through one lazily created Mimo ad worker,
 * forwarding click, reward, load and failure events to the caller's RewardAdListener. The worker's
 * callbacks set adLoaded, adSize and loadTime, which loadAd reads for its one-hour reuse test and
 * showAd(Activity) reads to build the views placed in a RewardAdDialog; that dialog is closed when
 * the reward is granted.
 */
package com.lordavia.ad.service.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.View;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.lordavia.ad.service.xiaomi.view.RewardAdDialog;
import com.lordavia.core.service.model.AdRequest;
import com.lordavia.core.service.RewardAdService;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米激励下载广告服务
 */
public class DownloadRewardAdService implements RewardAdService {

    /**
     * Replaced on every loadAd call, even one ignored because a load is running, so SDK callbacks
     * reach the most recent caller.
     */
    private RewardAdService.RewardAdListener listener;
    private Context context;
    private IAdWorker adWorker;
    private boolean adLoaded = false;
    private boolean loading = false;
    /**
     * Milliseconds since the epoch when the last ad loaded; -1 means never, which fails the
     * loadTime > 0 check in the reuse test.
     */
    private long loadTime = -1;
    /**
     * Ad count from the last onAdLoaded; showAd adds no view when it is 0, one view when it is 1
     * and two when it is above 1.
     */
    private int adSize = 0;
    private String placementId;
    @StyleRes
    private int styleRes;//激励广告弹层的样式,需要是一个dialog的style
    RewardAdDialog rewardDialog;


    public DownloadRewardAdService(Context context, String placementId,@StyleRes int style) {
        this.context = context;
        this.placementId = placementId;
        this.styleRes = style;
    }

    @Override
    public void loadAd(RewardAdService.RewardAdListener listener) {
        loadAd(listener,new AdRequest.Builder().setTimeout(3000L).build());
    }

    @Override
    public void loadAd(RewardAdService.RewardAdListener listener, AdRequest adRequest) {
        this.listener = listener;
        // A load already in flight is not restarted; the new listener still gets its result
        // because it was stored above.
        if (loading) {
            return;
        }
        loading = true;
        // 一小时内已加载的广告直接复用
        if (adLoaded && loadTime > 0 && (System.currentTimeMillis() - loadTime) < 60 * 60 * 1000) {
            // Example: an ad loaded 30 minutes ago (1,800,000 ms) is under the 3,600,000 ms limit
            // and is reported as loaded with no new SDK request.
            listener.onAdLoaded();
            loading=false;
            return;
        }
        try {
            // The worker is made once with no container view; later loads recycle it first to drop
            // the previous ad before loading again.
            if (adWorker == null) {
                adWorker = AdWorkerFactory.getAdWorker(context, null, new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        Logger.i("mi onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        Logger.i("mi onAdClick");
                        if (DownloadRewardAdService.this.listener != null) {
                            DownloadRewardAdService.this.listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger.i("mi onAdDismissed");
                    }

                    @Override
                    public void onStimulateSuccess() {
                        Logger.i("mi onStimulateSuccess");
                        if (DownloadRewardAdService.this.listener != null) {
                            DownloadRewardAdService.this.listener.onRewardEarned();
                        }
                        if (rewardDialog != null && rewardDialog.isShowing()) {
                            rewardDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Logger.e("mi onAdFailed : " + s);
                        // Clearing loading lets the next loadAd call start a fresh request.
                        loading = false;
                        if (DownloadRewardAdService.this.listener != null) {
                            DownloadRewardAdService.this.listener.onAdFailed(s);
                        }
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        Logger.i("mi onAdLoaded size: " + i);
                        adSize = i;
                        loading = false;
                        adLoaded = true;
                        loadTime = System.currentTimeMillis();
                        if (DownloadRewardAdService.this.listener != null) {
                            DownloadRewardAdService.this.listener.onAdLoaded();
                        }
                    }
                }, AdType.AD_STIMULATE_DOWNLOAD);
            } else {
                adWorker.recycle();
            }
            adWorker.load(placementId);
        } catch (Exception e) {
            // A synchronous SDK error is reported like an async failure, and loading is reset so
            // later loadAd calls are not ignored.
            Logger.e("mi onAdFailed : ", e);
            loading = false;
            if (listener != null) {
                listener.onAdFailed(e.getMessage());
            }
        }
    }

    @Override
    public void showAd() {
        // Showing needs an Activity for the dialog, so the no-argument form always throws.
        throw new RuntimeException("unSuprot method:showAd() , please use showAd(Activity activity)");
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad the call is silent: no dialog and no listener callback.
        if (adLoaded) {
            List<View> viewList = new ArrayList<>();
            try {
                if (adSize >= 1) {
                    viewList.add(adWorker.updateAdView(null, 0));
                }
                if (adSize > 1) {
                    // 第二个视图同样取自位置0
                    viewList.add(adWorker.updateAdView(null, 0));
                }
                rewardDialog = new RewardAdDialog(activity,styleRes);
                rewardDialog.showAd(viewList);
                rewardDialog.setCanceledOnTouchOutside(false);
                adWorker.recycle();
            } catch (Exception e) {
                Logger.e("mi showAd error : ", e);
                if (listener != null) {
                    listener.onShowFailed(e.getMessage());
                }
            }
            // Cleared even when showing failed, so each loaded ad is shown at most once and the
            // next show needs a new load.
            adLoaded = false;
        }
    }

    @Override
    public void destroyAd() {
        try {
            adWorker.recycle();
        } catch (Exception e) {
            Logger.i("mi destroyAd error : ", e);
        }
    }

}
