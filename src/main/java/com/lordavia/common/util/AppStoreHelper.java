package com.lordavia.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in an app store so the user can rate it.
 */
public class AppStoreHelper {

    /**
     * Tries the market: scheme first, then the Play web page. If neither can be handled, nothing
     * opens and no error reaches the caller.
     */
    public static void openStoreComment(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
            // no store app: the web page below
        }
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(web);
        } catch (ActivityNotFoundException e) {
            // no store and no browser: nothing to open
        }
    }
}
