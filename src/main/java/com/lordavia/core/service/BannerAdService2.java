package com.lordavia.core.service;

import android.content.Context;

/**
 * Creates banner views of a given size for an ad placement; null when no banner can be made.
 */
public interface BannerAdService2 extends BannerAdService {

    ILordaViaBannerAdView createBannerAdView(Context context, AdSize adSize, String placementId);
}
