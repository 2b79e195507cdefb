/*
 * Runs the same measuring flows against the Google Maps screen. start simulates a fix and then
 * calls open. open grants the given permissions, builds MapRulerGoogleActivity directly, finds its
 * SupportMapFragment, and captures the GoogleMap through getMapAsync. tapAt and assertLastLabel
 * work like those in the Baidu test, but read the private "markers" list, whose entries are
 * MarkerOptions. The tests cover measuring and saving, map type cycling, providers that start off,
 * and a refused location permission.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.PermissionHelper;
import com.lordavia.measuretools.util.MeasureFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static com.lordavia.measuretools.activity.MapTestSupport.label;
import static com.lordavia.measuretools.activity.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRulerGoogleActivityTest {
    /**
     * The location fed to setFix, which the camera is expected to target.
     */
    private static final double LAT = 48.8584;
    private static final double LNG = 2.2945;
    private ActivityController<MapRulerGoogleActivity> controller;
    private MapRulerGoogleActivity activity;
    private View mapView;
    private GoogleMap map;

    private void start(String... granted) {
        MapTestSupport.setFix(LAT, LNG);
        open(granted);
    }

    /**
     * Split from start so a test can open the screen without simulating a fix, because setFix also
     * enables GPS.
     */
    private void open(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(MapRulerGoogleActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = fragment.getView();
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // map is set only in this callback. The idle that follows delivers it, and if it
                // never runs, map stays null.
                map = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LatLng tapAt(int dx, int dy) {
        int x = mapView.getWidth() / 2 + dx;
        int y = mapView.getHeight() / 2 + dy;
        MapTestSupport.tap(mapView, x, y);
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    private void assertLastLabel(int rotation, String text) throws Exception {
        List<?> markers = (List<?>) MapTestSupport.field(map, "markers");
        // The last MarkerOptions' icon is turned into a bitmap for the comparison.
        Bitmap shown = ((MarkerOptions) markers.get(markers.size() - 1)).getIcon().toBitmap(activity);
        assertTrue(text, shown.sameAs(label(activity, rotation, text)));
    }

    @Test
    public void measuresDistanceAreaAndHeadingAndSaves() throws Exception {
        start(Manifest.permission.ACCESS_FINE_LOCATION);
        // The camera starts at zoom exactly 12, and its target matches the fix latitude to within
        // 1e-9.
        assertEquals(12, map.getCameraPosition().zoom, 0);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);

        LatLng a = tapAt(-100, 0);
        LatLng b = tapAt(100, 60);
        String dis = MeasureFormatter.formatDistance(SphericalUtil.computeDistanceBetween(a, b));
        // With one segment, its length and the total are the same string, so the label holds dis
        // twice.
        assertLastLabel(90, dis + activity.getString(R.string.total, dis));

        activity.findViewById(R.id.mbtn_map_area).performClick();
        // Arrays.asList evaluates its arguments left to right, so the corners follow tap order.
        List<LatLng> corners = Arrays.asList(tapAt(-100, -100), tapAt(100, -100), tapAt(0, 100));
        assertLastLabel(0, MeasureFormatter.formatArea(SphericalUtil.computeArea(corners)));

        activity.findViewById(R.id.mbtn_map_orientation).performClick();
        LatLng from = tapAt(0, 0);
        LatLng to = tapAt(-80, 120);
        String heading = activity.getString(R.string.degrees, new BigDecimal(SphericalUtil.computeHeading(from, to))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        assertLastLabel(90, heading);

        activity.findViewById(R.id.mbtn_map_printScream).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View dialog = activity.findViewById(R.id.llSnapshotImage);
        activity.findViewById(R.id.mbtn_map_saveToGallery).performClick();
        // The save runs off the main thread, so the test polls until the snapshot dialog hides.
        waitFor(() -> dialog.getVisibility() == View.GONE);
        MeasureRecord record = new RecordStore(DatabaseHelper.getInstance(activity)).getAll().get(0);
        assertEquals(heading, record.getConsult());
        assertTrue(new File(record.getPicUrl()).isFile());
    }

    @Test
    public void mapTypeCycles() {
        start(Manifest.permission.ACCESS_FINE_LOCATION);
        View button = activity.findViewById(R.id.mbtn_map_mapMode);
        // The expected types, one per click in order.
        int[] expected = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        for (int type : expected) {
            button.performClick();
            assertEquals(type, map.getMapType());
        }
    }

    @Test
    public void withEveryLocationProviderOffTheMapOpensAndLooksAgainAtResume() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Every provider is disabled before open. open does not call setFix, which would re-enable
        // GPS.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        open(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no provider on, the screen still opens but registers no listener.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.pause().resume();
        // Resuming after GPS comes on must register a listener.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedLocationShowsPermissionDialogThatClosesTheScreen() {
        // No permissions are granted, so the screen asks for fine location.
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After a denial, resuming must not request again, so the last request is the same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission()); // not asked again

        // The fragment is found under the tag "dialog".
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(fragment instanceof PermissionHelper.PermissionDialog);
        Dialog dialog = fragment.getDialog();
        assertEquals(activity.getString(R.string.permission_refused),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's action, which must finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
