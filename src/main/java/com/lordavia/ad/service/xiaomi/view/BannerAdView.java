/*
 * Shows a banner ad by handing this view to an IAdWorker from AdWorkerFactory. Either constructor
 * records an ad unit id and a size and then calls init. init creates the worker once, with a
 * listener that only logs events, and asks it to load and show that unit. destroy later recycles
 * the worker. Each SDK call sits in its own try block, so failures are logged rather than thrown
 * to the caller.
 */
package com.lordavia.ad.service.xiaomi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.lordavia.ad.service.xiaomi.R;
import com.lordavia.core.service.BannerAdService;
import com.lordavia.core.service.ILordaViaBannerAdView;
import com.lordavia.core.service.Logger;
import com.xiaomi.ad.common.pojo.AdType;

public class BannerAdView extends ILordaViaBannerAdView {
    private String adUnitId;
    private BannerAdService.AdSize adSize;
    private IAdWorker adWorker;

    /**
     * Used from code: unlike the layout constructor, the caller picks the size, and the ad request
     * starts before this constructor returns.
     */
    public BannerAdView(Context context, BannerAdService.AdSize adSize, String adUnitId) {
        super(context);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        init();
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ad unit id comes from the layout; the size is fixed to BANNER whatever the layout
        // declares.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerAdView);
        adUnitId = ta.getString(R.styleable.BannerAdView_adUnitId);

        //获取广告大小
        adSize = BannerAdService.AdSize.BANNER;
        // The TypedArray goes back to the shared pool as soon as the one needed attribute has been
        // copied out, and before the ad request starts.
        ta.recycle();

        init();
    }

    /**
     * Runs from both constructors, so an ad is requested as soon as the view exists, before it is
     * attached to any window.
     */
    private void init() {
        createAndShowAd();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Does nothing if creating the worker failed. Errors from recycle are logged and
        // swallowed, so teardown code that calls this keeps going.
        if (adWorker != null) {
            try {
                adWorker.recycle();
            } catch (Exception e) {
                Logger.error("recycle MiAd BannerAD error.", e);
            }
        }
    }

    @Override
    public void setAdSize(BannerAdService.AdSize adSize) {
        this.adSize = adSize;
    }

    private void createAndShowAd() {
        // The worker is created only once. This view itself is passed as the container the SDK
        // fills, along with the banner ad type.
        if (adWorker == null) {
            try {
                adWorker = AdWorkerFactory.getAdWorker(getContext(), this, new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        Logger.debug("MiAd onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        Logger.debug("MiAd onAdClick");
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger.debug("MiAd onAdDismissed");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Logger.error("MiAd onAdFailed :" + s);
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        Logger.debug("MiAd onAdLoaded i:" + i);
                    }

                    @Override
                    public void onStimulateSuccess() {
                        Logger.debug("MiAd onStimulateSuccess ");
                    }
                }, AdType.AD_BANNER);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("createBannerAd MiAd error.", e);
            }
        }

        try {
            // If creating the worker above failed, adWorker is still null here. This call then
            // throws a NullPointerException, which the catch below logs, and the banner stays
            // empty.
            adWorker.loadAndShow(adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("loadAndShow MiAd BannerAD error.", e);
        }
    }
}
