// Stand-in for the Xiaomi ad SDK's ad worker, which loads and shows the ads of one kind.
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

public interface IAdWorker {
    void load(String placementId);

    void load(String placementId, int count);

    void loadAndShow(String placementId);

    boolean isReady();

    void show();

    View updateAdView(View convertView, int index);

    void recycle();
}
