package com.lordavia.measuretools.util;

import android.content.Context;

/**
 * Converts sizes with the display metrics of the context given to init (MyApp.onCreate).
 */
public class DensityUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * init must run first; until then context is null and this throws.
     */
    public static float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
