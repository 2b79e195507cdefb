package com.lordavia.core.service;

import android.app.Application;

import com.lordavia.core.service.platform.AdPlatform;

/**
 * Base of the app's ad factory: the subclass creates its services in initAdServices() and
 * registers its native ad slots in initNativeAdTypes(), both run by this constructor. Each getter
 * hands out, for AdPlatform.Default, the created service of the asked kind; other platforms
 * (Facebook) have none here, so they get null.
 */
public abstract class AdServiceFactory implements AppService {
    protected Application context;
    protected PrestrainService xiaomiAdService;
    protected BannerAdService bannerAdService;
    protected AdViewProvider nativeAdService;
    protected SplashAdProvider splashAdService;
    protected PrestrainService floatAdService;

    /**
     * Both init methods run here, before the subclass's field initializers and constructor body.
     * They must not rely on anything set there.
     */
    public AdServiceFactory(Application context) {
        this.context = context;
        initAdServices();
        initNativeAdTypes();
    }

    protected abstract void initAdServices();

    protected abstract void initNativeAdTypes();

    /**
     * The platform-wide service of the given type; the base factory has none of its own, so a
     * subclass resolves the types it created.
     */
    public PrestrainService createAdService(AdPlatform.AdType adType) {
        return null;
    }

    @Override
    public SplashAdService2 getSplashAdService2(AdPlatform platform) {
        // No field is declared as SplashAdService2 or InterstitialAdService. One is found only
        // when an object in one of the five fields also implements it.
        return find(platform, SplashAdService2.class);
    }

    @Override
    public SplashAdProvider getSplashAdProvider(AdPlatform platform) {
        return find(platform, SplashAdProvider.class);
    }

    @Override
    public BannerAdService getBannerAdService(AdPlatform platform) {
        return find(platform, BannerAdService.class);
    }

    @Override
    public InterstitialAdService getInterstitialAdService(AdPlatform platform) {
        return find(platform, InterstitialAdService.class);
    }

    @Override
    public AdViewProvider getAdViewProvider(AdPlatform platform) {
        return find(platform, AdViewProvider.class);
    }

    @Override
    public PrestrainService getPrestrainService(AdPlatform platform) {
        return find(platform, PrestrainService.class);
    }

    /**
     * The first created service, in field order, that is of the asked type.
     */
    private <T> T find(AdPlatform platform, Class<T> type) {
        // Only Default has services, so Facebook gets null from every getter.
        if (platform != AdPlatform.Default) {
            return null;
        }
        // Field order decides overlaps. For example, if xiaomiAdService also implemented
        // AdViewProvider, it would be returned before nativeAdService.
        Object[] services = {xiaomiAdService, bannerAdService, nativeAdService, splashAdService, floatAdService};
        for (Object service : services) {
            // isInstance is false for null, so unset fields are skipped. When nothing matches, the
            // getter returns null.
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
