/*
 * Exercises the map ruler screen built on the Baidu map SDK. openFromMainScreen grants location,
 * simulates a GPS fix, reaches the screen through its tile on the main screen, and stores the
 * controller, activity, MapView and BaiduMap in fields that every helper reads. tapAt taps at an
 * offset from the map's centre and converts that same pixel back to a LatLng, so expected
 * distances, areas and headings come from the points the screen received. A label is checked by
 * comparing the newest overlay's bitmap with the one IconGenerator draws for the expected text.
 * snapshotAnd drives the screenshot dialog and returns the record that was saved.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bxvip.app.xycaizya4.R;
import com.google.maps.android.SphericalUtil;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.MeasureFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static com.lordavia.measuretools.activity.MapTestSupport.field;
import static com.lordavia.measuretools.activity.MapTestSupport.label;
import static com.lordavia.measuretools.activity.MapTestSupport.tap;
import static com.lordavia.measuretools.activity.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRulerBaiduActivityTest {
    /**
     * These coordinates are fed to setFix, and the screen is expected to centre on them.
     */
    private static final double LAT = 31.2304;
    private static final double LNG = 121.4737;
    /**
     * These fields are set only by openFromMainScreen, so any helper below used before it throws a
     * NullPointerException.
     */
    private ActivityController<MapRulerBaiduActivity> controller;
    private MapRulerBaiduActivity activity;
    private MapView mapView;
    private BaiduMap map;

    private void openFromMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is simulated before the screen exists, so the first location the screen receives
        // is this one.
        MapTestSupport.setFix(LAT, LNG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mapruler).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(MapRulerBaiduActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        mapView = (MapView) activity.findViewById(R.id.map_mapact);
        map = mapView.getMap();
    }

    private LatLng tapAt(int dx, int dy) {
        // Offsets are in pixels from the view's centre. For example, on a view 1080 px wide, dx =
        // -100 taps at x = 440.
        int x = mapView.getWidth() / 2 + dx;
        int y = mapView.getHeight() / 2 + dy;
        tap(mapView, x, y);
        // The LatLng is taken from the projection after the tap, so it matches the tapped point
        // only as long as the tap does not move the map.
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    private void assertCentre(double lat, double lng) {
        // The test reads the LatLng under the view's centre pixel rather than the camera target,
        // with a tolerance of 1e-5 degrees.
        LatLng centre = map.getProjection().fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
        assertEquals(lat, centre.latitude, 1e-5);
        assertEquals(lng, centre.longitude, 1e-5);
    }

    private List<?> overlays() throws Exception {
        // Reads the map's private "overlays" list by reflection. Helpers treat its last element as
        // the newest overlay.
        return (List<?>) field(map, "overlays");
    }

    private void assertLastLabel(int rotation, String text) throws Exception {
        List<?> overlays = overlays();
        // Follows the private fields icon and then bitmap, so these names must match the map
        // classes' fields.
        Bitmap shown = (Bitmap) field(field(overlays.get(overlays.size() - 1), "icon"), "bitmap");
        // Bitmap.sameAs compares every pixel and the configuration, so the text, rotation and
        // IconGenerator styling must all match.
        assertTrue(text, shown.sameAs(label(activity, rotation, text)));
    }

    /**
     * Converts to the Google LatLng type so SphericalUtil can give an expected value that is
     * independent of the SDK under test.
     */
    private static com.google.android.gms.maps.model.LatLng g(LatLng p) {
        return new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude);
    }

    /** Screenshot, then the dialog's save or share; returns the record the save added. */
    private MeasureRecord snapshotAnd(int button) throws Exception {
        activity.findViewById(R.id.mbtn_printScream).performClick();
        // Idling lets the screenshot callback run and show the dialog before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        final View dialog = activity.findViewById(R.id.llSnapshotImage);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        activity.findViewById(button).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        saving.onBackPressed(); // back while the picture is saved: the save goes on with it
        // Back pressed on the progress dialog must not close it while the save runs.
        assertTrue("save dialog closed", saving.isShowing());
        // The save completes off the main thread, so the test polls until the snapshot dialog is
        // gone.
        waitFor(() -> dialog.getVisibility() == View.GONE);
        // get(0) is taken to be the record this save added, so the store must list it first.
        MeasureRecord record = new RecordStore(DatabaseHelper.getInstance(activity)).getAll().get(0);
        assertEquals(activity.getString(R.string.mapmesure), record.getType());
        assertTrue(new File(record.getPicUrl()).isFile());
        return record;
    }

    @Test
    public void locatesMeasuresDistanceAndSavesIt() throws Exception {
        openFromMainScreen();
        assertCentre(LAT, LNG);
        TextView tip = (TextView) activity.findViewById(R.id.tip);
        assertEquals(activity.getString(R.string.distance_tip), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());

        // Three taps build a path a→b→c of two segments.
        LatLng a = tapAt(-100, 0);
        LatLng b = tapAt(60, 80);
        LatLng c = tapAt(60, -120);
        double ab = DistanceUtil.getDistance(a, b);
        double bc = DistanceUtil.getDistance(b, c);
        // DistanceUtil must agree with SphericalUtil to within 0.01 m, so either can supply the
        // expected values.
        assertEquals(SphericalUtil.computeDistanceBetween(g(a), g(b)), ab, 0.01);
        String total = MeasureFormatter.formatDistance(ab + bc);
        // The newest label shows the last segment's own length followed by the running total
        // formatted through R.string.total, drawn at rotation 90.
        assertLastLabel(90, MeasureFormatter.formatDistance(bc) + activity.getString(R.string.total, total));
        assertEquals(View.GONE, tip.getVisibility());
        // Once the user has measured, the tip is hidden and the preference is stored as false. The
        // default of true means a missing key would fail this check.
        assertFalse(BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_DISTANCE_TIP", true));

        // The saved record's result holds the formatted total distance.
        assertEquals(total, snapshotAnd(R.id.btn_saveToGallery).getConsult());

        // After a pause and resume, a new fix followed by the locate button must move the centre
        // to that fix.
        controller.pause().resume(); // locate still works after the screen was left and came back
        MapTestSupport.setFix(LAT + 0.01, LNG - 0.02);
        activity.findViewById(R.id.mbtn_locate_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCentre(LAT + 0.01, LNG - 0.02);
    }

    @Test
    public void closingBeforeAFixStopsLocating() {
        // No fix is simulated here, so the screen is still waiting for a location when it closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(MapRulerBaiduActivity.class).setup();
        // Setup registers at least one location listener.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        // Destroying the screen must remove every listener it registered.
        assertTrue("still locating", shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void measuresAreaAndBearingClearsAndShares() throws Exception {
        openFromMainScreen();
        activity.findViewById(R.id.mbtn_area).performClick();
        assertEquals(activity.getString(R.string.area_tip), ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        // The three taps give a triangle's corners, and its area is computed by SphericalUtil in
        // tap order.
        LatLng a = tapAt(-100, -100);
        LatLng b = tapAt(100, -100);
        LatLng c = tapAt(0, 120);
        double area = SphericalUtil.computeArea(Arrays.asList(g(a), g(b), g(c)));
        // Area labels are drawn at rotation 0, so label() leaves the content unrotated.
        assertLastLabel(0, MeasureFormatter.formatArea(area));

        activity.findViewById(R.id.mbtn_map_clear).performClick();
        // Clear removes every overlay. A single tap afterwards adds exactly one.
        assertTrue(overlays().isEmpty());
        tapAt(0, 0);
        assertEquals(1, overlays().size());

        activity.findViewById(R.id.mbtn_orientation).performClick();
        LatLng from = tapAt(0, 0);
        LatLng to = tapAt(150, -90);
        // The heading is rounded half up to two decimals; for example, 45.125 becomes "45.13".
        String heading = activity.getString(R.string.degrees, new BigDecimal(SphericalUtil.computeHeading(g(from), g(to)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        assertLastLabel(90, heading);

        // Sharing also saves a record, whose result is the last heading.
        MeasureRecord record = snapshotAnd(R.id.btn_share);
        assertEquals(heading, record.getConsult());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the saved picture file's Uri.
        assertEquals(Uri.fromFile(new File(record.getPicUrl())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
