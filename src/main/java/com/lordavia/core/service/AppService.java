package com.lordavia.core.service;

import com.lordavia.core.service.platform.AdPlatform;

/**
 * The app's ad services, one set per platform; MyApp holds one and every ad manager asks it for
 * its delegate. A getter answers null when the platform has no such service.
 */
public interface AppService {

    /**
     * Every result must be null-checked. AdServiceFactory answers null for any platform but
     * Default and for kinds it did not create.
     */
    SplashAdService2 getSplashAdService2(AdPlatform platform);

    SplashAdProvider getSplashAdProvider(AdPlatform platform);

    BannerAdService getBannerAdService(AdPlatform platform);

    InterstitialAdService getInterstitialAdService(AdPlatform platform);

    AdViewProvider getAdViewProvider(AdPlatform platform);

    PrestrainService getPrestrainService(AdPlatform platform);
}
