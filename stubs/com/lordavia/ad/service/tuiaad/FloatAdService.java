// Stand-in for the adapter of the Tuia floating ad service, which cannot be had: it keeps the
// preload setting and serves no ads.
package com.lordavia.ad.service.tuiaad;

import android.content.Context;

import com.lordavia.core.service.PrestrainService;

public class FloatAdService implements PrestrainService {
    private boolean prestrain;

    public FloatAdService(Context context, String adId) {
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
