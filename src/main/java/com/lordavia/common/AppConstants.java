/*
 * Holds app-wide constant strings: a log tag, a coupon endpoint, the package prefix, two ad unit
 * ids, billing product ids and the single remove-ad product. That product's purchaseKey names the
 * boolean preference that MyApp.shouldShowAds reads.
 */
package com.lordavia.common;

import com.bxvip.app.xycaizya4.R;

public class AppConstants {
    public static final String LOG_TAG = "MiKite";
    public static final String SERVER_URL = "http://coupon-server.example";

    /**
     * Ends in "userId=" so callers append the id directly; MyApp hands this URL to
     * LotteryManager.init.
     */
    public static final String COUPON_URL = SERVER_URL + "/coupon/draw?userId=";

    public static final String PACKAGE_PREFIX = "com.lordavia";
    public static final String AD_UNIT_ID_BANNER = "ca-app-pub-3940250000000000/1033173712";
    public static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-3940250000000000/6300978111";

    public static class BillingIds {
        public static final String REMOVE_AD_FEATURE_ID = "function_application_remove_ad";
        public static final String TEST_PURCHASE_ID = "android.test.purchased";
    }
    /**
     * Enum constants are built on first use of the type, and REMOVE_AD reads a string resource
     * through MyApp.getAppContext(). The type must not be touched before MyApp.onCreate stores the
     * context, and the description keeps the locale in effect at that moment.
     */
    public enum RemoveAdProduct {
        // 去掉广告
        REMOVE_AD(BillingIds.REMOVE_AD_FEATURE_ID,
                "KEY_IS_BUY_REMOVE_AD",
                MyApp.getAppContext().getResources().getString(R.string.remove_ad_forever));


        private String featureId;
        private String purchaseKey;
        private String description;
        RemoveAdProduct(String featureId, String purchaseKey, String description) {
            this.featureId = featureId;
            this.purchaseKey = purchaseKey;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getFeatureId() {
            return featureId;
        }

        public String getPurchaseKey() {
            return purchaseKey;
        }
    }
}
