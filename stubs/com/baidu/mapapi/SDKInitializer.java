// Stand-in for the Baidu map SDK's SDKInitializer (the SDK cannot be had): keeps the application
// context the map classes load their resources with, and the coordinate type of the map.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        // Kept but never read here; the SDK reads map LatLngs by it.
        coordType = type;
    }

    /** The context given to initialize; the map classes need it before they can draw. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize was not called");
        }
        return context;
    }
}
