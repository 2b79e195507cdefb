/*
 * Builds the app's ad services and registers its native ad slots on top of AdServiceFactory.
 * initAdServices creates one service per ad type in fields the base factory uses, plus a private
 * PrestrainService that only this class returns. createAdService asks the base class first, falls
 * back to that private service for AdType.Tuia, and logs and returns null for any other type.
 * initNativeAdTypes sets the banner and native slot types on NativeAdManager and registers both
 * with nativeAdService, so it relies on initAdServices having set that field.
 */
package com.lordavia.common.ads;

import android.app.Application;

import com.lordavia.ad.service.gdtunion.SplashAdService;
import com.lordavia.ad.service.tuiaad.FloatAdService;
import com.lordavia.ad.service.xiaomi.AdService;
import com.lordavia.ad.service.xiaomi.BannerAdService;
import com.lordavia.ad.service.xiaomi.NativeAdService;
import com.lordavia.common.ad.NativeAdManager;
import com.lordavia.core.service.AdServiceFactory;
import com.lordavia.core.service.platform.AdPlatform;
import com.lordavia.core.service.PrestrainService;
import com.lordavia.core.service.Logger;
import com.lordavia.core.service.model.NativeAd;

/**
 * 广告管理器
 */

public class AppAdFactory extends AdServiceFactory {
    static public final String APP_KEY = "YOUR_APP_KEY";

    // 推啊
    private static final String TUIA_APP_ID = "YOUR_TUIA_APP_KEY";
    private static final String TUIA_SECRET = "YOUR_TUIA_APP_SECRET";
    private static final String TUIA_ACTIVITY_URL = "https://engine.lvehaisen.com/index/activity";
    private static final String TUIA_IMAGE_URL = "https://engine.lvehaisen.com/index/image";

    // 推啊浮动广告id
    private static final String TUIA_FLOAT_AD_ID="YOUR_TUIA_FLOAT_AD_ID";
    // 小米广告key
    private static final String XIAOMI_APP_ID="YOUR_XIAOMI_APP_ID";

    // 广点通广告key
    private static final String GDT_APP_ID="YOUR_GDT_APP_ID";
    // 小米原生广告位
    private static final String SMALL_PIC_SLOT_ID="YOUR_XIAOMI_SMALL_PIC_SLOT_ID";
    private static final String SMALL_PIC_SLOT_ID_2="YOUR_XIAOMI_SMALL_PIC_SLOT_ID_2";
    private static final String EMPTY_KEY="";

    // 广点通开屏广告位
    private static final String SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";


    /**
     * Served only through createAdService for AdType.Tuia.
     */
    private PrestrainService tuiaAdService;

    public AppAdFactory(Application context) {
        super(context);
    }

    /**
     * 初始化广告服务
     */
    @Override
    protected void initAdServices() {
        xiaomiAdService = new AdService(context, XIAOMI_APP_ID, false);
        bannerAdService = new BannerAdService(false, context);
        nativeAdService = new NativeAdService(false, context);
        splashAdService = new SplashAdService(GDT_APP_ID, SPLASH_POS_ID);
        tuiaAdService = new com.lordavia.ad.service.tuiaad.AdService(context, TUIA_APP_ID, TUIA_SECRET, TUIA_ACTIVITY_URL, TUIA_IMAGE_URL, false);
        floatAdService = new FloatAdService(context, TUIA_FLOAT_AD_ID);
    }

    @Override
    public PrestrainService createAdService(AdPlatform.AdType adType) {
        // Types the base factory already handles take priority over this fallback.
        PrestrainService service = super.createAdService(adType);
        if(service!=null){
            return service;
        }

        if (adType == AdPlatform.AdType.Tuia) {
            return tuiaAdService;
        }else{
            // Unknown types give null, so callers must handle a missing service.
            Logger.error(adType + " unsupported in this AdServiceFactory");
            return null;
        }
    }


    /**
     * 注册广告类型
     */
    @Override
    protected void initNativeAdTypes(){
        // 主页Banner广告
        NativeAdManager.bannerAdType = new NativeAd(SMALL_PIC_SLOT_ID, NativeAd.Type.TYPE_XIAOMI_SMALL_PIC);
        // Only the banner slot is marked for preloading; the native slot is registered without it.
        NativeAdManager.bannerAdType.setPreload(true);

        nativeAdService.addInitAd(NativeAdManager.bannerAdType);

        NativeAdManager.nativeAdType = new NativeAd(SMALL_PIC_SLOT_ID_2,NativeAd.Type.TYPE_XIAOMI_SMALL_PIC);
        nativeAdService.addInitAd(NativeAdManager.nativeAdType);
    }
}
