// Stand-in for the Xiaomi ad SDK's worker factory. The ad service cannot be had, so the workers
// it makes never have an ad: every load reports failure ("no ad") to the listener, on the main
// thread as the SDK does; they are never ready, show nothing, and asking for an ad view fails.
// recycle drops a failure report still on its way.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    static final String NO_AD = "no ad";

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        return new NoAdWorker(listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placementId, AdType adType) {
        return new NoRewardVideoWorker();
    }

    /**
     * Reports "no ad" for one load to the listener unless recycled first.
     */
    private static class FailureReport {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Runnable pending;

        void post(final MimoAdListener listener) {
            cancel();
            if (listener == null) {
                return;
            }
            pending = new Runnable() {
                @Override
                public void run() {
                    pending = null;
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
        private final FailureReport report = new FailureReport();

        NoAdWorker(MimoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void load(String placementId) {
            report.post(listener);
        }

        @Override
        public void load(String placementId, int count) {
            report.post(listener);
        }

        @Override
        public void loadAndShow(String placementId) {
            report.post(listener);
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
        private final FailureReport report = new FailureReport();
        private MimoRewardVideoListener listener;

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            report.post(listener);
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
