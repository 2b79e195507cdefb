package com.lordavia.core.service;

import android.content.Context;

/**
 * Banner ads: creates banner views of a given size for an ad placement; null when no banner can
 * be made. AdSize is the size a banner view is asked to take.
 */
public interface BannerAdService {

    /**
     * Callers must handle null here.
     */
    ILordaViaBannerAdView createBannerAdView(Context context, AdSize adSize, String placementId);

    /**
     * Width and height in pixels; BANNER is one shared instance, so setting it changes it for
     * every later user.
     */
    class AdSize {
        /**
         * Shared and mutable. To use a one-off size without changing it for everyone, build a new
         * AdSize.
         */
        public static final AdSize BANNER = new AdSize();

        /**
         * Both sizes are zero until set; there is no default size.
         */
        private int width;
        private int height;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
