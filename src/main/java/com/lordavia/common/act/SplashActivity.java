/*
 * Shows a splash screen that waits for two conditions before moving to MainActivity: background
 * app preparation (appReady) and an ad outcome (adReady). When isAdAllowed is true, it runs a
 * runtime permission flow on Android M and later, then shows a full splash ad through
 * SplashAdManager; otherwise it fetches a native ad through NativeAdManager and shows it with a
 * six-second countdown. Ad listener callbacks, the pool-thread task and TimerHandler messages all
 * lead into checkCanLeave, which schedules MSG_SKIP_AD or MSG_SPLASH_DONE. jumpToMain runs at most
 * once and finishes the activity, and TimerHandler ignores messages once destroyed is set.
 */
package com.lordavia.common.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.common.ad.NativeAdManager;
import com.lordavia.common.ad.SplashAdManager;
import com.lordavia.common.widget.PermissionDialog;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.core.service.SplashAdProvider;
import com.lordavia.core.service.Logger;
import com.lordavia.core.service.NativeAdView;
import com.lordavia.measuretools.activity.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页
 *
 */
public class SplashActivity extends BaseActivity {

    /**
     * 没有广告时闪屏页停留的时间
     */
    private static final long SPLASH_DURATION = 3000L;
    /**
     * 广告显示时间
     */
    private static final long AD_SHOW_TIME = 6000L;

    /**
     * Message codes for TimerHandler: MSG_SPLASH_DONE ends the wait and rechecks, MSG_SKIP_AD
     * jumps to MainActivity, and MSG_COUNTDOWN refreshes the countdown once per second.
     */
    private static final int MSG_SPLASH_DONE = 1;
    private static final int MSG_SKIP_AD = 2;
    private static final int MSG_COUNTDOWN = 3;
    private TimerHandler handler;
    /**
     * Set in onDestroy; the handler, the native ad listener, jumpToMain and the permission dialog
     * check it so late callbacks do not act on a finished activity.
     */
    private boolean destroyed = false;

    private PermissionDialog permissionDialog;
    private View skipView;
    private View loadingView;
    private TextView countdownText;
    /**
     * Wall-clock time at which a native ad view was shown; the countdown works out the remaining
     * seconds from it.
     */
    private long adStartTime = 0L;
    /**
     * Lets the skip button and handler messages start MainActivity only once.
     */
    private boolean jumped = false;
    /**
     * Set when an ad is shown, fails or errors, or when MSG_SPLASH_DONE fires; volatile because
     * checkCanLeave also reads it on the pool thread.
     */
    private volatile boolean adReady = false;
    /**
     * app是否加载好，显示成功
     */
    private volatile boolean appReady = false;
    /**
     * When ads are allowed, checkCanLeave does nothing until this is true, so the splash
     * cannot leave before the permission flow ends.
     */
    private boolean permissionGranted = false;
    private ProgressBar progressBar;

    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 正式付费版本在显示闪屏页时就把isCommented设为true
        if (!getPrefs().getBoolean("KEY_IS_COMMENTED", false)) {
            if (MyApp.isPaidChannel()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putBoolean("KEY_IS_COMMENTED", true);
                editor.apply();
            }
        }

        // 设置logo
        TextView appName = findViewById(R.id.app_name);
        ImageView imageView = findViewById(android.support.v4.R.id.icon);
        if(MyApp.isGooglePro()){
            imageView.setImageResource(R.drawable.ic_launcher_pro);
        }else if(MyApp.isHuaweiIntl()){
            imageView.setImageResource(R.drawable.ic_launcher_inter);
        }else {
            imageView.setImageResource(R.drawable.ic_launcher);
        }

        progressBar = findViewById(R.id.progressbar);
        // The handler must exist before loadAd, because the ad paths it starts
        // post messages to it.
        handler = new TimerHandler(this);
        loadingView = findViewById(R.id.loading_ll);
        skipView = findViewById(R.id.tv_skip);
        countdownText = findViewById(R.id.tv_count_time);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMain();
            }
        });

        // Runs before the pool task, so the permission request or ad load starts while the app
        // prepares in the background.
        loadAd();
        // appReady is set on a pool thread and checkCanLeave is then called from that thread;
        // the handler itself was bound to the main looper in onCreate.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // prepareAppInBackground is an empty hook in this class; paid channels skip it and
                // become ready at once.
                if (!MyApp.isPaidChannel()) {
                    prepareAppInBackground();
                }
                appReady = true;
                checkCanLeave();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back press (repeat count 0) is consumed; repeats from a held key fall
            // through to super.
            if (event.getRepeatCount() == 0) {
                // 拦截返回事件
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @category activity周期方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }


    /**
     * @category activity周期方法
     */
    @Override
    public void onResume() {
        super.onResume();

        // 权限说明窗口显示时，回到SplashActivity后重新检查权限
        if (permissionDialog != null && permissionDialog.isShowing()) {
            loadAd();
        }
    }

    private void loadAd() {
        // Ads disallowed means the native ad path, with no permission request.
        if (isAdAllowed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestMissingPermissions();
            }else{
                // Below M, permissions are granted at install time, so the gate in checkCanLeave
                // opens directly.
                permissionGranted = true;
                loadSplashAd();
            }
        } else {
            loadNativeAd();
        }
    }


    /**
     * 判断SplashActivity是否可以消失
     */
    private void checkCanLeave() {
        // Until the permission flow opens this gate, no leave message is scheduled, even if the
        // app and the ad are both ready.
        if (isAdAllowed() && !permissionGranted) {
            return;
        }

        // Both ready: leave after a short 500 ms delay via MSG_SKIP_AD.
        if (adReady && appReady) {
            handler.sendEmptyMessageDelayed(MSG_SKIP_AD, 500L);
        }

        // When ads are allowed, this branch schedules nothing and the splash waits for a splash ad
        // callback. Otherwise MSG_SPLASH_DONE sets adReady and calls back in, which hits the
        // branch above; for example, on a non-pro channel that is 3000 ms plus 500 ms before the
        // jump.
        if (appReady && !adReady) {
            Logger.log("app已加载好，广告还没加载完成");
            if (!isAdAllowed()) {
                handler.sendEmptyMessageDelayed(MSG_SPLASH_DONE, MyApp.isGooglePro()||MyApp.isThirdMarketPro() ? 500L:SPLASH_DURATION);
            }
        }
    }

    private void jumpToMain() {
        if (!jumped && !this.destroyed) {
            jumped = true;
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            Logger.log("skip start MainActivity");
            startActivity(intent);
        }
    }

    /**
     * 显示原生广告
     */
    private void loadNativeAd() {
        // getAdView may return a ready view at once, or null and later deliver one through
        // onLoadAdView; both paths display and attach the view the same way.
        View adView = NativeAdManager.getInstance().getAdView(NativeAdManager.splashAdType, new AdViewProvider.AdViewListener() {
            @Override
            public boolean onLoadAdView(View view) {
                Logger.log("showNativeAd onLoadAdView");
                if (destroyed) {
                    return false;
                }

                displayAdView(view);
                attachAdView(view);
                return true;
            }

            @Override
            public void onLoadFailed() {
                Logger.log("showNativeAd onLoadFaildAdView");
                if (destroyed) {
                    return;
                }

                // A failed load counts as ready so the splash is not held up waiting for an ad.
                adReady = true;
                checkCanLeave();
            }

            @Override
            public void onLoadAdViews(View... views) {

            }
        });

        if (adView != null) {
            displayAdView(adView);
            attachAdView(adView);
        }
    }


    private void attachAdView(View view) {
        // Only NativeAdView instances report onAdReady; other views keep the plain countdown.
        if (view instanceof NativeAdView) {
            ((NativeAdView)view).setListener(new NativeAdView.Listener() {
                @Override
                public void onAdReady() {
                    // Once the ad reports ready, the countdown and all pending timer messages are
                    // cancelled, so leaving from then on depends on the user tapping skip.
                    skipView.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);

                    handler.removeMessages(MSG_COUNTDOWN);
                    handler.removeMessages(MSG_SPLASH_DONE);
                    handler.removeMessages(MSG_SKIP_AD);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    private void displayAdView(View view) {
        findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
        RelativeLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // Gives the ad area a semi-transparent white backdrop.
        adPlaceholder.setBackgroundColor(Color.parseColor("#AAffffff"));
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(view);

        // Removing first restarts the six-second timer if another ad view is displayed later.
        handler.removeMessages(MSG_SPLASH_DONE);
        handler.sendEmptyMessageDelayed(MSG_SPLASH_DONE, AD_SHOW_TIME);

        adStartTime = System.currentTimeMillis();
        // The first tick comes after one second; the label starts at AD_SHOW_TIME/1000, which is
        // 6.
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(getString(R.string.skip_time, AD_SHOW_TIME/1000));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // The isHuawei channel shows the splash ad in the full-screen container, and other
        // channels use the regular ad area.
        if(MyApp.isHuawei()) {
            adContainer = findViewById(R.id.ll_ad_full);
        }else{
            adContainer = findViewById(R.id.ll_ad);
        }
        SplashAdManager.getInstance().showSplashAd(adContainer, new SplashAdProvider.SplashAdListener() {
            @Override
            public void onAdPresent() {
                Logger.log("onAdPresent");
                // Sets adReady without calling checkCanLeave; the leave check runs later on
                // dismiss.
                adReady = true;
            }

            @Override
            public void onAdClick() {
                Logger.log("onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Logger.log("onAdDismissed");
                // Does not set adReady itself, so the jump depends on onAdPresent having run;
                // checkCanLeave then schedules MSG_SKIP_AD if appReady is also true.
                SplashActivity.this.checkCanLeave();
            }

            @Override
            public void onAdFailed(String msg) {
                Logger.error("onAdFailed :" + msg);
                adReady = true;
                SplashActivity.this.checkCanLeave();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                Logger.log("onADTick millisUntilFinished:"+millisUntilFinished);
            }

            @Override
            public void onAdError() {
                // Handled like onAdFailed, so the splash is not blocked.
                adReady = true;
                SplashActivity.this.checkCanLeave();
            }
        });
    }


    private boolean isAdAllowed() {
        // Ads are allowed unless the channel is overseas or third-market pro.
        return !MyApp.isOverseasChannel()&&!MyApp.isThirdMarketPro();
    }

    protected void prepareAppInBackground() {

    }

    private static class TimerHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep a finished activity alive.
         */
        private WeakReference<SplashActivity> activityRef;

        public TimerHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            // Messages that arrive after destruction are dropped, which also stops the countdown
            // from reposting itself.
            if (activity == null || activity.destroyed) {
                return;
            }

            if (msg.what == MSG_SPLASH_DONE) {
                // 等待结束，标记广告已完成并检查是否可以跳转
                activity.adReady = true;
                activity.checkCanLeave();
            } else if (msg.what == MSG_SKIP_AD) {
                // 广告和app都已就绪，跳转到MainActivity
                activity.jumpToMain();
            } else if (msg.what == MSG_COUNTDOWN) {
                // 广告显示倒计时
                long remaining = AD_SHOW_TIME/1000 - (System.currentTimeMillis()-activity.adStartTime)/1000;
                if (remaining >= 1) {
                    activity.countdownText.setText(activity.getString(R.string.skip_time, remaining));
                } else {
                    activity.countdownText.setVisibility(View.GONE);
                    activity.skipView.setVisibility(View.VISIBLE);
                }
                // Reposts itself every second until onAdReady removes it or the activity is
                // destroyed.
                activity.handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        // Collects only the permissions not yet granted; on isHuawei channels, only
        // READ_PHONE_STATE is checked.
        List<String> permissionSet = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionSet.add(Manifest.permission.READ_PHONE_STATE);
        }

        if(!MyApp.isHuawei()) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // The calendar permission is asked for only on isOppo channels.
            if (MyApp.isOppo() && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                permissionSet.add(Manifest.permission.WRITE_CALENDAR);
            }
        }

        // Nothing is missing: open the gate, close a leftover explanation dialog, and show the
        // splash ad.
        if (permissionSet.size() == 0) {
            permissionGranted = true;
            if (permissionDialog != null && permissionDialog.isShowing()) {
                // 由于自动检测到已经同意权限了，把权限窗取消
                permissionDialog.dismiss();
            }

            loadSplashAd();
        } else {
            // While the explanation dialog is up, it is not requested again; onResume will retry
            // later.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }

            String[] permissions = new String[permissionSet.size()];
            permissionSet.toArray(permissions);
            // Request code 1024 is the one onRequestPermissionsResult checks for the success path.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Checks all given permissions have been granted.
     *
     * @param grantResults results
     * @return returns true if all permissions have been granted.
     */
    private boolean allGranted(int[] grantResults) {
        // An empty results array returns true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The success path mirrors requestMissingPermissions, and isOppo channels also initialise
        // the app service at this point.
        if (requestCode == 1024 && allGranted(grantResults)) {
            permissionGranted = true;
            if (MyApp.isOppo()) {
                MyApp.initAppService();
            }

            loadSplashAd();
        } else {
            // In this branch, all-granted results only come with a request code other than 1024,
            // and they load a native ad.
            if (allGranted(grantResults)) {
                loadNativeAd();
            }

            if (permissionDialog != null && permissionDialog.isShowing()) {
                // 只允许一个亮窗
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();

            // Builds an HTML message from the descriptions of denied permissions, adding a break
            // after each denied entry except the last requested one.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        stringBuilder.append(getString(R.string.desc_read_phone_state));
                    }

                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        stringBuilder.append(getString(R.string.desc_write_external_storage));
                    }

                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        stringBuilder.append(getString(R.string.desc_access_fine_location));
                    }

                    if (i < permissions.length - 1) {
                        stringBuilder.append(" <br> ");
                    }
                }
            }

            // Confirming opens the gate and shows the splash ad even though the permissions stay
            // denied; cancelling leaves permissionGranted false, so checkCanLeave keeps returning
            // early.
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setMessage(Html.fromHtml(stringBuilder.toString()));
            permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
                @Override
                public void onConfirm() {
                    permissionGranted = true;
                    if (MyApp.isOppo()) {
                        MyApp.initAppService();
                    }

                    loadSplashAd();
                }

                @Override
                public void onCancel() {
                }
            });

            // The dialog is not shown on an activity that has already been destroyed.
            if (destroyed) {
                return;
            }
            permissionDialog.show();
        }
    }
}
