package com.lordavia.measuretools.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.maps.android.ui.IconGenerator;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the two map screens' tests share: a device fix, taps, waiting, the label images. */
final class MapTestSupport {

    /**
     * Turns GPS on and hands it one fix carrying current timestamps.
     */
    static void setFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Accuracy in metres.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    static void tap(View view, int x, int y) {
        // Down and up share the down time t and come 50 ms apart at the same point, so the view
        // sees a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until the condition holds (the save runs on the app's thread pool). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 25 ms sleeps, about 5 s, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }

    /** The image a label of this text gets from IconGenerator, as the screens make it. */
    static Bitmap label(Context context, int rotation, String text) {
        IconGenerator generator = new IconGenerator(context);
        generator.setRotation(rotation);
        // Rotation 0 keeps the content unrotated; any other rotation turns it by 270.
        generator.setContentRotation(rotation == 0 ? 0 : 270);
        return generator.makeIcon(text);
    }

    /** Reads a field of the map stand-in (they have no getters the app does not call). */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
