// Stand-in for the adapter of the Tuia ad service, which cannot be had: it keeps the preload
// setting and serves no ads.
package com.lordavia.ad.service.tuiaad;

import android.content.Context;

import com.lordavia.core.service.PrestrainService;

public class AdService implements PrestrainService {
    private boolean prestrain;

    public AdService(Context context, String appId, String secret, String activityUrl, String imageUrl, boolean debug) {
    }

    @Override
    public boolean isPrestrain() {
        return prestrain;
    }

    @Override
    public void setPrestrain(boolean prestrain) {
        this.prestrain = prestrain;
    }
}
