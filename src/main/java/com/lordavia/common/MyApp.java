/*
 * Application subclass that, when the process starts, stores the process-wide context, a
 * main-thread Handler and the AppService, and exposes them through static getters. It also owns a
 * four-thread executor, preference-backed ad and picture switches, and a series of channel checks,
 * each comparing a fixed channel literal with another literal. Most static accessors read fields
 * that onCreate fills, so calling them before the Application is created yields null or throws.
 */
package com.lordavia.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.ads.AppAdFactory;
import com.lordavia.core.service.AppService;
import com.lordavia.core.service.Logger;
import com.lordavia.core.service.lottery.LotteryManager;
import com.lordavia.core.service.reward.AppReward;
import com.lordavia.core.service.reward.CouponReward;
import com.lordavia.core.service.reward.NoAdReward;
import com.lordavia.core.service.reward.RewardGroup;
import com.lordavia.core.service.reward.RewardItem;
import com.lordavia.core.service.reward.ThanksReward;
import com.lordavia.measuretools.util.DensityUtils;
import com.lordavia.measuretools.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApp extends Application {
    /**
     * Null until onCreate sets it; LocalBroadcasts and AppConstants.RemoveAdProduct read it in
     * their static initialisers.
     */
    private static Context appContext;
    private static AppService appService;
    private static Handler mainHandler;
    /**
     * Created when the class loads, with four threads; a fifth concurrent task waits in the
     * executor's unbounded queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(4);
    public static int picMode = 1;
    /**
     * Toggled by enableAds and disableAds; shouldShowAds never consults it, so the two ad switches
     * are independent.
     */
    private boolean adsEnabled = true;

    public static AppService getAppService() {
        return appService;
    }

    /**
     * Replaces the AppService built in onCreate with a new AppAdFactory. The cast relies on
     * appContext being this Application, so a call before onCreate passes null.
     */
    public static void initAppService() {
        appService = new AppAdFactory((Application)appContext);
    }

    /**
     * Reads the pic_type boolean through PreferenceStore, which decides the value for a missing
     * key.
     */
    public static boolean isPicTypeEnabled() {
        return PreferenceStore.getBoolean("pic_type");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handler() binds to the looper of the calling thread, here the main thread, which is
        // where runOnMainThread posts.
        mainHandler = new Handler();
        // Stored before the steps below, because they and the classes they load may read
        // getAppContext().
        appContext = this;

        Logger.setDebug(false);
        appService = new AppAdFactory(this);
        // Initialises the map SDK with the application context, then selects BD09LL as its
        // coordinate type.
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);


        DensityUtils.init(getAppContext());
    }

    /**
     * Builds the reward list in this order: a thank-you group holding one AppReward per listed
     * app, a coupon entry, day and week NoAdReward entries, a ThanksReward, and a final NoAdReward
     * with a fixed duration. The list then goes to LotteryManager.
     */
    private void buildRewardItems() {
        List<RewardItem> rewardItems = new ArrayList<>();
        RewardGroup thankYouCategory = new RewardGroup(0, R.string.label_thank_you_in, 0);
        rewardItems.add(thankYouCategory);

        AppReward appItem;

        // Each AppReward is filled the same way (name, description, icon and the target package
        // name) and is added to the group, not the top-level list.
        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_music_pad, 0);
        appItem.setNameRes(R.string.app_name_music_pad);
        appItem.setDescriptionRes(R.string.app_desc_music_pad);
        appItem.setIconRes(R.drawable.app_electro_drum_pad);
        appItem.setPackageName("com.lordavia.electrodrumpad");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_ringtone_cutter, 0);
        appItem.setNameRes(R.string.app_name_ringtone_cutter);
        appItem.setDescriptionRes(R.string.app_desc_ringtone_cutter);
        appItem.setIconRes(R.drawable.app_ringtone_cutter);
        appItem.setPackageName("com.lordavia.ringtonemaker");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_screen_catcher, 0);
        appItem.setNameRes(R.string.app_name_screen_catcher);
        appItem.setDescriptionRes(R.string.app_desc_screen_catcher);
        appItem.setIconRes(R.drawable.app_screen_catcher);
        appItem.setPackageName("com.lordavia.screencatcher");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_reverse_video_maker, 0);
        appItem.setNameRes(R.string.app_name_reverse_video_maker);
        appItem.setDescriptionRes(R.string.app_desc_reverse_video_maker);
        appItem.setIconRes(R.drawable.app_reverse_video_maker);
        appItem.setPackageName("com.lordavia.reversevideomaker");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_quick_toucher, 0);
        appItem.setNameRes(R.string.app_name_quick_toucher);
        appItem.setDescriptionRes(R.string.app_desc_quick_toucher);
        appItem.setIconRes(R.drawable.app_quick_toucher);
        appItem.setPackageName("lordavia.com.quicktoucher");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_face_warp, 0);
        appItem.setNameRes(R.string.app_name_face_warp);
        appItem.setDescriptionRes(R.string.app_desc_face_warp);
        appItem.setIconRes(R.drawable.app_face_warp);
        appItem.setPackageName("com.lordavia.facewarp");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_maps_ruler, 0);
        appItem.setNameRes(R.string.app_name_maps_ruler);
        appItem.setDescriptionRes(R.string.app_desc_maps_ruler);
        appItem.setIconRes(R.drawable.app_maps_ruler);
        appItem.setPackageName("com.lordavia.MapRuler");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_air_quality_world, 0);
        appItem.setNameRes(R.string.app_name_air_quality_world);
        appItem.setDescriptionRes(R.string.app_desc_air_quality_world);
        appItem.setIconRes(R.drawable.app_air_quality_world);
        appItem.setPackageName("com.lordavia.airquality");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_video_to_mp3, 0);
        appItem.setNameRes(R.string.app_name_video_to_mp3);
        appItem.setDescriptionRes(R.string.app_desc_video_to_mp3);
        appItem.setIconRes(R.drawable.app_video_to_mp3);
        appItem.setPackageName("com.lordavia.videotomp3converter");
        thankYouCategory.addItem(appItem);

        appItem = new AppReward(R.drawable.ic_action_achievement, R.string.app_name_dj_mixer_player, 0);
        appItem.setNameRes(R.string.app_name_dj_mixer_player);
        appItem.setDescriptionRes(R.string.app_desc_dj_mixer_player);
        appItem.setIconRes(R.drawable.app_dj_mixer_player);
        appItem.setPackageName("com.lordavia.djmixerplayer");
        thankYouCategory.addItem(appItem);

        CouponReward couponCategory = new CouponReward(R.drawable.ic_action_achievement,
                R.string.label_free_coupon, 300);
        rewardItems.add(couponCategory);

        NoAdReward noAdDailyItem = new NoAdReward(R.drawable.ic_action_achievement, R.string.label_no_ad_one_day, 20);
        noAdDailyItem.setDuration(DateUtils.DAY_IN_MILLIS);
        rewardItems.add(noAdDailyItem);

        NoAdReward noAdItem = new NoAdReward(R.drawable.ic_action_achievement, R.string.label_no_ad_one_week, 300);// 7 ad
        noAdItem.setDuration(DateUtils.WEEK_IN_MILLIS);
        rewardItems.add(noAdItem);

        rewardItems.add(new ThanksReward(0, R.string.label_thank_you_in, 5));

        NoAdReward noAdMonthItem = new NoAdReward(R.drawable.ic_action_achievement, R.string.label_no_ad_one_month, 1000);//30 ad
        noAdMonthItem.setDuration(964130816L);
        rewardItems.add(noAdMonthItem);

        // PRE_DEFAULT is the same preference file name that shouldShowAds opens.
        LotteryManager.getInstance().init(getAppContext(), "PRE_DEFAULT", "KEY_COUPON_CODE", AppConstants.COUPON_URL, rewardItems);
    }

    private String getAppLabel() {
        return getString(R.string.app_name);
    }

    /**
     * Compares two different literals, so it returns false. The same holds for every channel check
     * below except isXiaomi, whose two literals match.
     */
    public static boolean isGoogleFree() {
        if("xiaomi".equals("google_free")) {
            return true;
        }
        return false;
    }

    public static boolean isGooglePro() {
        if("xiaomi".equals("google_pro")) {
            return true;
        }
        return false;
    }

    public static boolean isOppo() {
        if ("xiaomi".equals("oppo")) {
            return true;
        }
        return false;
    }

    public static boolean isAlibaba() {
        if ("xiaomi".equals("alibaba")) {
            return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        if ("xiaomi".equals("huawei")) {
            return true;
        }
        return false;
    }

    public static boolean isHuaweiIntl() {
        if ("xiaomi".equals("huawei_intl")) {
            return true;
        }
        return false;
    }

    public static boolean isAdChannelGdtOrVivo() {
        return "xiaomi".equals("gdtunion") || "xiaomi".equals("vivo");
    }

    /**
     * Both literals are equal, so this returns true.
     */
    public static boolean isXiaomi() {
        if("xiaomi".equals("xiaomi")) {
            return true;
        }
        return false;
    }

    public static boolean isThirdMarketPro() {
        if("xiaomi".equals("thirdMarketPro")) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        if("xiaomi".equals("samsung")) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungIntl() {
        if("xiaomi".equals("samsung_intl")) {
            return true;
        }
        return false;
    }

    /**
     * Both checks it negates return false, so this returns true.
     */
    public static boolean isPaidChannel() {
        return !isGoogleFree() && !isGooglePro();
    }

    /**
     * The channel literal does not contain "google" and both international checks are false, so
     * this returns false.
     */
    public static boolean isOverseasChannel() {
        return "xiaomi".contains("google") || isSamsungIntl() || isHuaweiIntl();
    }

    public void enableAds() {
        adsEnabled = true;
    }

    public boolean isAdsEnabled() {
        return  adsEnabled;
    }

    public void disableAds() {
        adsEnabled = false;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Posts to the Handler created in onCreate. The runnable runs later on the main thread, even
     * when called from it, and a call before onCreate throws NullPointerException.
     */
    public static void runOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * 处理默认广告采用开关
     */
    public static boolean shouldShowAds() {
        // The package comparison below is between two different literals and is always false, so
        // the result rests on KEY_IS_BUY_REMOVE_AD, the purchaseKey of RemoveAdProduct.REMOVE_AD.
        // If that key is true, ads are hidden; if it is absent or false, they are shown.
        SharedPreferences mPrefs = getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        /**
         * 这里处理去广告逻辑
         */
        if ("com.lordavia.measurementtools".equals("com.lordavia.measurementtools.pro") // the pro package shows no ads
                || mPrefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)
                ) {
            return false;
        } else {
            return true;
        }
    }

    public static int maxRetries = 10;
    public static int retryCount = 0;

    public static boolean isMarshmallowOrLater() {

        // Build.VERSION_CODES.M is API level 23, the release that brought runtime permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }
}
