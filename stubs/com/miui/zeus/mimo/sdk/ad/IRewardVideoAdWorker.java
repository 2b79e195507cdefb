// Stand-in for the Xiaomi ad SDK's reward video worker, bound to its placement at creation.
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();

    void recycle();
}
