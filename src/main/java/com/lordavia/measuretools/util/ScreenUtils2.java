package com.lordavia.measuretools.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's display.
 */
public class ScreenUtils2 {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
