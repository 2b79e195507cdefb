// Stand-in for the Xiaomi ad SDK's worker factory. The ad service cannot be had, so the workers
// it makes never have an ad: every load reports failure ("no ad") to the listener, on the main
// thread as the SDK does; they are never ready, show nothing, and asking for an ad view fails.
// recycle drops a failure report still on its way.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    static final String NO_AD = "no ad";

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        return new NoAdWorker(listener, adType);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placementId, AdType adType) {
        return new NoRewardVideoWorker(placementId, adType);
    }

    /**
     * Reports "no ad" for one load to the listener unless recycled first.
     */
    private static class FailureReport {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Runnable pending;

        void post(final MimoAdListener listener, final AdType adType, final String placementId) {
            cancel();
            if (listener == null) {
                return;
            }
            pending = new Runnable() {
                @Override
                public void run() {
                    pending = null;
                    if (MimoSdk.isDebugOn()) {
                        Log.d("MimoSdk", adType + " " + placementId + ": " + NO_AD);
                    }
                    listener.onAdFailed(NO_AD);
                }
            };
            handler.post(pending);
        }

        void cancel() {
            if (pending != null) {
                handler.removeCallbacks(pending);
                pending = null;
            }
        }
    }

    private static class NoAdWorker implements IAdWorker {
        private final MimoAdListener listener;
        private final AdType adType;
        private final FailureReport report = new FailureReport();

        NoAdWorker(MimoAdListener listener, AdType adType) {
            this.listener = listener;
            this.adType = adType;
        }

        @Override
        public void load(String placementId) {
            report.post(listener, adType, placementId);
        }

        @Override
        public void load(String placementId, int count) {
            report.post(listener, adType, placementId);
        }

        @Override
        public void loadAndShow(String placementId) {
            report.post(listener, adType, placementId);
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void show() {
        }

        @Override
        public View updateAdView(View convertView, int index) {
            throw new IllegalStateException(NO_AD);
        }

        @Override
        public void recycle() {
            report.cancel();
        }
    }

    private static class NoRewardVideoWorker implements IRewardVideoAdWorker {
        private final String placementId;
        private final AdType adType;
        private final FailureReport report = new FailureReport();
        private MimoRewardVideoListener listener;

        NoRewardVideoWorker(String placementId, AdType adType) {
            this.placementId = placementId;
            this.adType = adType;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            report.post(listener, adType, placementId);
        }

        @Override
        public void show() {
        }

        @Override
        public void recycle() {
            report.cancel();
        }
    }
}
