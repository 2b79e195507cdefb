package com.lordavia.measuretools.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * The display the measuring overlays size themselves to, and dp-to-pixel conversion for it.
 */
public class ScreenUtils {

    public static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
