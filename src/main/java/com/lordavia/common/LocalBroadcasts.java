/*
 * Wraps the support-library LocalBroadcastManager so in-process broadcasts are sent and received
 * through the application context. Each action name is the app's package name plus a suffix. The
 * comment, video-deletion and ad-removal events each have a send helper and a register helper that
 * share one action string.
 */
package com.lordavia.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listen {@link android.support.v4.content.LocalBroadcastManager#registerReceiver(
 * android.content.BroadcastReceiver, android.content.IntentFilter)}
 */
public class LocalBroadcasts {
    /**
     * Computed when the class loads, from MyApp.getAppContext(). The class must not be touched
     * before MyApp.onCreate stores the context, or the static initializer fails.
     */
    public static final String packageName = MyApp.getAppContext().getPackageName();

    public static final String ACTION_COMMENTED = packageName + ".COMMENTED";

    public static final String ACTION_DELETE_VIDEO = packageName + ".DELETE_VIDEO";

    public static final String ACTION_REMOVE_AD = packageName + ".ACTION_REMOVE_AD";

    public static final String ACTION_REFRESH_IMAGES = packageName + ".REFRESH_IMAGES";

    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The manager is a process-wide singleton that keeps each receiver until unregisterReceiver is
     * called with that same instance.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(MyApp.getAppContext()).unregisterReceiver(receiver);
    }


    // ############### commented ############

    public static void registerCommentedReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(ACTION_COMMENTED));
    }

    public static void sendCommentedBroadcast() {
        // The intent carries only the action and no extras, so receivers learn only that the event
        // happened.
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMENTED);
        sendBroadcast(intent);
    }

    public static void registerDeleteVideoReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(ACTION_DELETE_VIDEO));
    }

    public static void sendDeleteVideoBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_DELETE_VIDEO);
        sendBroadcast(intent);
    }

    // ############## ad ###################

    public static void sendRemoveAdBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_REMOVE_AD);
        sendBroadcast(intent);
    }

    public static void registerRemoveAdReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(ACTION_REMOVE_AD));
    }
}
