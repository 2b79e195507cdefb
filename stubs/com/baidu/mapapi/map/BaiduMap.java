// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre, zoom, overlays, the
// my-location layer) and its listeners. Starts, as the SDK does, over Beijing at zoom 12.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    final List<OverlayOptions> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private OnMapClickListener onMapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * Returns nothing, where the SDK returns the Overlay made, so added overlays go only by
     * clear().
     */
    public void addOverlay(OverlayOptions options) {
        if (options != null) {
            overlays.add(options);
            view.invalidate();
        }
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** Moves to the new centre and zoom at once (the stand-in does not animate). */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus status = update.status;
        if (status.target != null) {
            target = status.target;
        }
        if (!Float.isNaN(status.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
        }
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
        return new Projection(target, zoom, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    void onTap(float x, float y) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreen(x, y));
        }
    }

    PointF myLocationOnScreen(Projection projection) {
        return projection.toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
    }
}
