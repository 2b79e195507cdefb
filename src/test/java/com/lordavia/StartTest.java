/*
 * Checks that a full start through AppLauncher.startApp ends on MainActivity and that the main
 * screen's toolbar and each of its six tool tiles are shown.
 */
package com.lordavia;

import android.app.Activity;
import android.view.View;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsToMainScreenWithItsTilesAndToolbar() throws Exception {
        // Permission prompts are granted and the splash is followed, so the returned activity is
        // the first screen past the splash.
        Activity front = AppLauncher.startApp();
        assertEquals(MainActivity.class, front.getClass());
        int[] tiles = {R.id.toolbar_main, R.id.ll_main_speed, R.id.ll_main_ruler, R.id.ll_main_cameraruler,
                R.id.ll_main_mapruler, R.id.ll_main_library, R.id.ll_main_angle};
        for (int id : tiles) {
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so a hidden parent layout would fail this too.
            assertTrue(front.findViewById(id).isShown());
        }
    }
}
