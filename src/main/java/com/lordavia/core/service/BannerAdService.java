package com.lordavia.core.service;

/**
 * Banner ads; AdSize is the size a banner view is asked to take.
 */
public interface BannerAdService {

    /**
     * Width and height in pixels; BANNER is one shared instance, so setting it changes it for
     * every later user.
     */
    class AdSize {
        public static final AdSize BANNER = new AdSize();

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
