/*
 * Initializes the Mimo SDK with the application and app id, turning on SDK debug output first when
 * asked, and only logs whether init succeeded or failed.
 */
package com.lordavia.ad.service.xiaomi;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.lordavia.core.service.PrestrainService;
import com.lordavia.core.service.Logger;

/**
 * 广告初始化服务,并保存是否预加载的设置
 */
public class AdService implements PrestrainService {
    /**
     * Static so InterstitialAdService and NativeAdService read it directly; the instance getter
     * and setter share this one process-wide value.
     */
    public static boolean prestrain = false;
    public AdService(Application context, String appId, Boolean debug) {
        if(debug){
            MimoSdk.setDebugOn();
        }
        MimoSdk.init(context, appId, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Logger.i("onSdkInitSuccess");
            }

            @Override
            public void onSdkInitFailed() {
                Logger.e("onSdkInitFailed");
            }
        });
    }

    @Override
    public boolean isPrestrain() {
        return prestrain;
    }

    @Override
    public void setPrestrain(boolean prestrainOn) {
        prestrain = prestrainOn;
    }
}
