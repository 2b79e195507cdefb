/*
 * Drives a full app start in-process. startApp builds the activity named by the manifest's launch
 * intent and then loops, doing two things each round. It grants each new permission request of the
 * screen in front and feeds the result back. It follows each activity that screen starts. The loop
 * ends once a screen whose class name does not begin with Splash is in front, or after 20 seconds
 * of wall-clock time. launch lays out and draws whatever startApp returns, and StartTest reuses
 * startApp to reach the main screen.
 */
package com.lordavia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as the system would: the manifest's launcher
 * activity, Allow on each permission request, the main looper run until the splash hands over.
 * Not a test (outside the default run): `mvn -B -q test -Dtest=AppLauncher` prints the activity in
 * front and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Starts the launcher activity and returns the activity in front once the splash has left. */
    public static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this follows whichever activity the
        // manifest marks as launcher; a package without one leaves launch null and the next line
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // getLastRequestedPermission keeps returning the same request object, so remembering the
        // one already answered stops it being granted again on every round.
        ShadowActivity.PermissionsRequest answered = null;
        // The deadline is wall-clock time, not looper time, because background threads of the app
        // also need real time to finish.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // The shadow is taken afresh each round because front is replaced whenever a new
            // activity is started.
            ShadowActivity shadow = shadowOf(front);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Granting on the application shadow makes later permission checks report granted;
                // the callback below only tells the activity, it does not change that state.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next = shadow.getNextStartedActivity();
            // Intents without a component are skipped, so only explicit activity starts are
            // followed.
            if (next != null && next.getComponent() != null) {
                front = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // A started screen whose class name also begins with Splash becomes the new front
                // and the loop keeps watching it; any other class ends the search.
                if (!front.getClass().getSimpleName().startsWith("Splash")) {
                    // Runs the main-looper work the new screen posted during setup before it is
                    // returned.
                    shadowOf(Looper.getMainLooper()).idle();
                    return front;
                }
            }
            // Each round advances the main looper's clock by 100 ms so delayed splash messages
            // come due, then sleeps 20 ms of real time for pool threads.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // On timeout the last screen reached is returned, which may still be a splash; callers
        // such as StartTest check its class themselves.
        return front;
    }

    @Test
    public void launch() throws Exception {
        Activity front = startApp();
        View decor = front.getWindow().getDecorView();
        // No real window sizes the decor view, so it is measured and laid out here at an exact
        // 1080 by 1920 before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With native graphics mode the draw produces real pixels in the bitmap.
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under the Maven run is
        // the project root.
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
