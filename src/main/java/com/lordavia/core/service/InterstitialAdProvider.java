package com.lordavia.core.service;

/**
 * An ad platform's per-Activity interstitial service.
 */
public interface InterstitialAdProvider extends InterstitialAdService2 {
}
