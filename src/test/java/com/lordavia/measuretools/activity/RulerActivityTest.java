/*
 * Tests the ruler screen, opened through its tile on the main screen, in single-line mode, in
 * double-line mode, and through back navigation. Each reading is taken from a measuring view's
 * content description and compared with length(), which converts pixels using the display's ydpi.
 * Touches are synthesized at the view's horizontal centre. idle advances the main looper's clock
 * so the back button's scale animations finish.
 */
package com.lordavia.measuretools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    /** Opens the ruler as a user does: its tile on the main screen. */
    private RulerActivity openRuler() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_ruler).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RulerActivity.class.getName(), intent.getComponent().getClassName());
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class, intent).setup().get();
        // idle(0) runs only the tasks already due, without advancing the clock.
        idle(0);
        return ruler;
    }

    private static void idle(int millis) {
        // idleFor advances the paused looper's clock and runs delayed tasks that fall within that
        // time. Tests use 1000 ms to let an animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event gets the same timestamp and x = half the view's width. Only y varies.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float fromY, float toY) {
        // A single MOVE jumps straight to the target, so the view sees no intermediate positions.
        touch(view, MotionEvent.ACTION_DOWN, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toY);
        touch(view, MotionEvent.ACTION_UP, toY);
    }

    /** The length the display's density gives for so many pixels down the screen. */
    private static String length(RulerActivity ruler, float px, boolean inch) {
        float ydpi = ruler.getResources().getDisplayMetrics().ydpi;
        // Locale.US keeps the decimal point fixed. With ydpi = 160, 300 px is 1.875 inch, giving
        // "1.88 inch", or 4.7625 cm, giving "4.76 cm".
        return inch ? String.format(Locale.US, "%.2f inch", px / ydpi)
                : String.format(Locale.US, "%.2f cm", px / ydpi * 2.54f);
    }

    @Test
    public void singleLineShowsDraggedLengthInCmThenInch() {
        RulerActivity ruler = openRuler();
        View single = ruler.findViewById(R.id.ruler_ruleract_single);
        View back = ruler.findViewById(R.id.mbtn__ruleract_back);
        ruler.findViewById(R.id.mbtn_ruler_single).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, single.getVisibility());
        // Entering the mode leaves the back button at full scale.
        assertEquals(1f, back.getScaleX(), 0);

        // Up past the top puts the line on the scale's zero.
        drag(single, single.getHeight() / 2f, -single.getHeight());
        idle(1000);
        // A drag that ends above the view clamps the line to the scale's zero, so the reading is
        // length 0 in cm.
        assertEquals(length(ruler, 0, false), single.getContentDescription());

        // A drag of 300 px downwards, the back button shrinking away while the finger moves.
        touch(single, MotionEvent.ACTION_DOWN, 40);
        touch(single, MotionEvent.ACTION_MOVE, 340);
        idle(1000);
        // The back button has shrunk to scale 0 while the finger is still down.
        assertEquals(0f, back.getScaleX(), 0);
        touch(single, MotionEvent.ACTION_UP, 340);
        idle(1000);
        assertEquals(1f, back.getScaleX(), 0);
        // After the finger lifts, the button is back at scale 1, and the reading is the 300 px
        // moved, from 40 to 340.
        assertEquals(length(ruler, 300, false), single.getContentDescription());

        ruler.findViewById(R.id.radio_tv_ruler_inch).performClick();
        // Switching the unit reformats the same length without another drag.
        assertEquals(length(ruler, 300, true), single.getContentDescription());
    }

    @Test
    public void doubleLinesShowDistanceBetweenThemInTheSetUnit() {
        // Setting pic_type to true before opening selects inches, which the assertion below relies
        // on.
        PreferenceStore.putBoolean("pic_type", true);
        RulerActivity ruler = openRuler();
        View twin = ruler.findViewById(R.id.ruler_ruleract_double);
        ruler.findViewById(R.id.mbtn_ruler_double).performClick();
        idle(0);
        // The view must already be laid out, or h is 0 and the distance check means nothing.
        int h = twin.getHeight();
        assertTrue(h > 0);

        // The upper line up to the top, the lower one down to the bottom: the full height apart.
        drag(twin, 0, -h);
        // Each line is dragged past an edge and clamps there: the upper one at 0 and the lower one
        // at h, so they end h apart.
        drag(twin, h, 2 * h);
        assertEquals(length(ruler, h, true), twin.getContentDescription());
    }

    @Test
    public void backLeavesAModeBeforeTheScreen() {
        RulerActivity ruler = openRuler();
        View rulerView = ruler.findViewById(R.id.ruler_ruleract);
        View modes = ruler.findViewById(R.id.ll_changemodule);

        ruler.findViewById(R.id.mbtn_ruler_single).performClick();
        // Entering a mode hides the plain ruler view.
        assertEquals(View.GONE, rulerView.getVisibility());
        // The first back press only leaves the mode; the screen stays open.
        ruler.onBackPressed();
        assertEquals(View.GONE, ruler.findViewById(R.id.ruler_ruleract_single).getVisibility());
        assertEquals(View.VISIBLE, rulerView.getVisibility());
        assertEquals(View.VISIBLE, modes.getVisibility());
        assertFalse(ruler.isFinishing());

        View back = ruler.findViewById(R.id.mbtn__ruleract_back);
        ruler.findViewById(R.id.mbtn_ruler_double).performClick();
        // The on-screen back button leaves double mode the same way the system back press does.
        back.performClick();
        idle(1000);
        assertEquals(View.GONE, ruler.findViewById(R.id.ruler_ruleract_double).getVisibility());
        assertEquals(View.VISIBLE, modes.getVisibility());
        assertFalse(ruler.isFinishing());

        // The back button shrank away on its click; it comes back with the next mode.
        ruler.findViewById(R.id.mbtn_ruler_single).performClick();
        idle(1000);
        // The next mode restores the button to full scale after its click shrank it.
        assertEquals(1f, back.getScaleX(), 0);

        ruler.onBackPressed();
        // The first press leaves single mode and the second finishes the screen.
        ruler.onBackPressed();
        assertTrue(ruler.isFinishing());
    }
}
