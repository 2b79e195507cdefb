/*
 * One lazily created shared tracker, made under the class lock. Each call becomes an info line
 * under the "Analytics" tag, which Logger drops unless debug output is on.
 */
package com.lordavia.core.service.analytics;

import com.lordavia.core.service.Logger;

/**
 * Records the pages the user opens and the events they trigger, through Logger.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";
    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void trackPage(String page) {
        Logger.i(TAG, "page: " + page);
    }

    /**
     * Null parts are printed as "null".
     */
    public void trackEvent(String category, String action, String label) {
        Logger.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
