/*
 * Tests the splash screen's two paths. When all permissions are already granted, it asks for none
 * and hands over to MainActivity. When location is refused, it explains that one permission in a
 * dialog and goes on once the user confirms. waitForNextActivity advances the main looper and
 * gives the splash's background thread real time until a started activity appears.
 */
package com.lordavia.common.act;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the main looper (and waits for the splash's pool thread) until the splash starts a screen. */
    private static Intent waitForNextActivity(Activity splash) throws InterruptedException {
        ShadowActivity shadow = shadowOf(splash);
        // Up to 200 rounds of 100 ms looper time, about 20 seconds of the splash's clock, plus 10
        // ms of real sleep each round; null is returned if nothing starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {   // not the permission request
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void withPermissionsAllowedSplashHandsOverToMain() throws Exception {
        // With these three granted beforehand, the splash has nothing to ask, and the next line
        // checks it made no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());

        Intent next = waitForNextActivity(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Handing over must also finish the splash, so Back does not return to it.
        assertTrue(splash.isFinishing());
        // The paid channel counts as commented, so the exit dialog later skips the rate prompt.
        assertTrue(BaseActivity.getPrefs().getBoolean("KEY_IS_COMMENTED", false));
    }

    @Test
    public void refusedPermissionIsExplainedAndConfirmGoesOn() throws Exception {
        // Nothing is granted here, so the splash raises a permission request during setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Only fine location is refused, for example location denied while storage is granted,
            // so the explanation should name location alone.
            results[i] = asked[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The result is delivered directly, as the system would after the user answers the prompt.
        splash.onRequestPermissionsResult(request.requestCode, asked, results);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_permission_message)).getText().toString();
        // The description strings are passed through Html.fromHtml so they compare as the same
        // plain text the dialog's TextView shows.
        String location = Html.fromHtml(splash.getString(R.string.desc_access_fine_location)).toString();
        String storage = Html.fromHtml(splash.getString(R.string.desc_write_external_storage)).toString();
        assertTrue(message, message.contains(location));
        // Storage was granted, so its description must not appear; the message is passed as the
        // failure text for easier diagnosis.
        assertFalse(message, message.contains(storage));

        // Confirming must both close the dialog and let the splash carry on to MainActivity.
        dialog.findViewById(R.id.btn_permission_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent next = waitForNextActivity(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
