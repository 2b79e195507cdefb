/*
 * Fetches the default display from the context's window manager service. Callers read the
 * display's size or metrics from it.
 */
package com.lordavia.measuretools.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * The display the measuring overlays size themselves to.
 */
public class ScreenUtils {

    public static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
