/*
 * Shows up to two ad views in one dialog. The constructor inflates the dialog layout and finds its
 * two containers; showAd clears both, places the first two list entries into them in order, and
 * then shows the dialog.
 */
package com.lordavia.ad.service.xiaomi.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.ad.service.xiaomi.R;

import java.util.List;

public class RewardAdDialog extends Dialog {
    private ViewGroup adContainer1;
    private ViewGroup adContainer2;

    public RewardAdDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_reward_ad);
        adContainer1 = findViewById(R.id.adView1);
        adContainer2 = findViewById(R.id.adView2);
    }

    /**
     * An empty list still shows the dialog, with both containers empty. Entries after the second
     * are ignored.
     */
    public void showAd(List<View> adList) {
        adContainer1.removeAllViews();
        adContainer2.removeAllViews();

        if (adList.size() > 0) {
            View view = adList.get(0);
            adContainer1.addView(view);
        }
        if (adList.size() > 1) {
            View view = adList.get(1);
            adContainer2.addView(view);
        }
        show();
    }
}
