// Stand-in for the Xiaomi ad SDK (MiMo) entry point: the SDK cannot be had, so init always
// reports failure to its listener, on the main thread as the SDK would.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    public static void setDebugOn() {
    }

    public static void init(Context context, String appId, String appKey, String appToken, final IMimoSdkListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitFailed();
            }
        });
    }
}
