// Stand-in for Google Play services' GoogleMap (the map is drawn by Play services, a host program
// this build cannot have): the state of the map a SupportMapFragment shows: camera (centre, zoom),
// map type, padding, the markers, polylines and polygons added, the my-location layer, and its
// listeners. Starts at 0,0 and zoom 2, normal map type.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Process;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapSurface view;
    private final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    final List<PolygonOptions> polygons = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    int mapType = MAP_TYPE_NORMAL;
    final int[] padding = new int[4];
    boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(MapSurface view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /** As Play services do, refuses with a SecurityException unless a location permission is held. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    /**
     * Returns nothing, unlike Play services, which returns the Marker it adds.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /**
     * Returns nothing, unlike Play services, which returns the Polyline it adds.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    /**
     * Returns nothing, unlike Play services, which returns the Polygon it adds.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    /** Draws the map as it is now into a bitmap and hands it over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.drawSnapshot());
            }
        });
    }

    public Projection getProjection() {
        float cx = padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2f;
        float cy = padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2f;
        return new Projection(target, zoom, cx, cy, view.getResources().getDisplayMetrics().density);
    }

    void onTap(float x, float y) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreen(x, y));
        }
    }

    /** The my-location button: the listener first; unless it took the click, centre on the device. */
    void onMyLocationButton(LatLng myLocation) {
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        if (myLocation != null) {
            moveCamera(new CameraUpdate(myLocation, Float.NaN));
        }
    }

    private boolean hasPermission(String permission) {
        return view.getContext().checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
