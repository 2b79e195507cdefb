/*
 * Hands out banner views: each createBannerAdView call builds a fresh BannerAdView from the
 * context, size and placement id passed to it, not from the context given to the constructor.
 */
package com.lordavia.ad.service.xiaomi;

import android.content.Context;

import com.lordavia.ad.service.xiaomi.view.BannerAdView;
import com.lordavia.core.service.ILordaViaBannerAdView;
import com.lordavia.core.service.BannerAdService.AdSize;

/**
 * Banner广告
 */
public class BannerAdService implements com.lordavia.core.service.BannerAdService {

    private boolean enabled;
    private Context context;

    public BannerAdService(Boolean enable, Context context) {
        this.context= context;
        this.enabled = enable;
    }

    @Override
    public ILordaViaBannerAdView createBannerAdView(Context context, AdSize adSize, String placementId) {
        return new BannerAdView(context,adSize,placementId);
    }

}
