/*
 * Drives the main screen under Robolectric. Each test builds MainActivity through startMain with
 * only the permissions it wants granted, clicks tiles, menu items or keys, and then checks which
 * activity was started or which dialog is showing. startedClass reads the activity's queue of
 * started intents and takes the first one that names a component. The tests cover the six tiles'
 * targets, a refused camera permission, a unit choice made in SettingActivity that RulerActivity
 * then shows, and the exit dialog that back opens.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.act.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity startMain(String... granted) {
        // Permissions are granted before the activity is built, so its setup already sees them.
        // Idling the main looper afterwards runs work that setup posted before the test starts
        // clicking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen the activity started last, skipping the system's permission request. */
    private static String startedClass(MainActivity main) {
        Intent next;
        // Each getNextStartedActivity call removes one intent from the queue. The loop therefore
        // consumes everything up to and including the intent it returns, and a later call sees
        // only later starts. An empty queue, or one holding only intents without a component,
        // gives null.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void eachTileStartsItsScreen() {
        MainActivity main = startMain(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // tiles and screens are parallel arrays, where index i of one pairs with index i of the
        // other. Reordering or extending one without the other breaks the test.
        int[] tiles = {R.id.ll_main_speed, R.id.ll_main_ruler, R.id.ll_main_cameraruler,
                R.id.ll_main_mapruler, R.id.ll_main_library, R.id.ll_main_angle};
        Class<?>[] screens = {SpeedMeasureActivity.class, RulerActivity.class, CameraMeasureActivity.class,
                MapRulerBaiduActivity.class, GalleryActivity.class, AngleMeasureActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // performClick returns true only when a click listener ran, so this also checks that
            // each tile is wired. Because startedClass consumes this click's intent, the next tile
            // is not judged by the previous one's start.
            assertTrue(main.findViewById(tiles[i]).performClick());
            assertEquals(screens[i].getName(), startedClass(main));
        }
    }

    @Test
    public void refusedCameraIsExplainedAndNothingOpens() {
        // Camera is left ungranted, so the angle tile has to request it rather than open its
        // screen.
        MainActivity main = startMain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.ll_main_angle).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Feeds a denial back as the system would, reusing the request's code and permissions so
        // the activity can match the result to its own request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text goes through Html.fromHtml, so the resource may hold markup and the
        // dialog must show it rendered, not raw.
        assertEquals(Html.fromHtml(main.getString(R.string.desc_camera)).toString(),
                ((TextView) dialog.findViewById(R.id.tv_permission_message)).getText().toString());
        // After the denial nothing with a component was started.
        assertNull(startedClass(main));
        dialog.findViewById(R.id.btn_permission_cancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void unitSettingReachesTheRuler() {
        MainActivity main = startMain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.action_more);
        Intent settingIntent = shadowOf(main).getNextStartedActivity();
        // The settings menu item starts SettingActivity.
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());
        // SettingActivity is built from the exact intent main started, so it gets whatever extras
        // main put in it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        // This switch is the only setting changed. The ruler checks below expect it to select
        // inches, so the choice must outlive SettingActivity and still apply when RulerActivity is
        // built later from a new intent.
        setting.findViewById(R.id.switch_pic_type).performClick();

        main.findViewById(R.id.ll_main_ruler).performClick();
        Intent rulerIntent = shadowOf(main).getNextStartedActivity();
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class, rulerIntent).setup().get();
        assertTrue(((RadioButton) ruler.findViewById(R.id.radio_tv_ruler_inch)).isChecked());
        // String.valueOf turns a missing description into "null", so the assertion fails with a
        // readable message instead of throwing. Only the unit suffix is checked, so the numeric
        // reading may be anything.
        String shown = String.valueOf(ruler.findViewById(R.id.ruler_ruleract_single).getContentDescription());
        assertTrue(shown, shown.endsWith(ruler.getString(R.string.ruler_inch)));
    }

    @Test
    public void backShowsExitDialogWhoseButtonFinishesMain() {
        MainActivity main = startMain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only an ACTION_DOWN event is dispatched. The idle afterwards lets the dialog fragment's
        // transaction commit before the fragment is looked up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        // The tag string must match the one MainActivity shows the fragment under, or
        // findFragmentByTag returns null.
        DialogFragment exit = (DialogFragment) main.getFragmentManager().findFragmentByTag("BottomExitDialogFragment");
        assertTrue(exit.getDialog().isShowing());
        View view = exit.getView();
        // btn_sure and the ads list are hidden, leaving btn_cancel, labelled with sure_exit_app,
        // as the exit button.
        assertEquals(View.GONE, view.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lvAds).getVisibility());
        Button sureExit = (Button) view.findViewById(R.id.btn_cancel);
        assertEquals(main.getString(R.string.sure_exit_app), sureExit.getText().toString());

        sureExit.performClick();
        assertTrue(main.isFinishing());
    }
}
