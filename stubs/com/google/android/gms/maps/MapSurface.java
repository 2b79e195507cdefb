// Part of the stand-in for Google Play services' map: the view a SupportMapFragment shows. No tiles:
// a background colour per map type, the polygons, polylines and markers as simple shapes, and, with
// the my-location layer on, the device's last known position as a dot and the my-location button
// (top right, inside the padding). A tap becomes the LatLng under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

final class MapSurface extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;
    private float downX;
    private float downY;
    private boolean tapping;

    MapSurface(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    GoogleMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            // A drag only cancels the tap: the camera never pans or zooms by gesture, unlike the
            // real map.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    performClick();
                    if (map.myLocationEnabled && myLocationButton().contains(event.getX(), event.getY())) {
                        map.onMyLocationButton(myLocation());
                    } else {
                        // A tap on a marker also reaches the map click listener here, while the
                        // real map hands it to its marker click handling instead.
                        map.onTap(event.getX(), event.getY());
                    }
                }
                tapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (map.mapType) {
            case GoogleMap.MAP_TYPE_SATELLITE:
                canvas.drawColor(0xff33452f);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                canvas.drawColor(0xffdcd0b0);
                break;
            default:
                canvas.drawColor(0xffe8e4d8);
                break;
        }
        Projection projection = map.getProjection();
        for (PolygonOptions polygon : map.polygons) {
            Path path = path(projection, polygon.getPoints());
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (PolylineOptions polyline : map.polylines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(projection, polyline.getPoints()), paint);
        }
        for (MarkerOptions marker : map.markers) {
            if (marker.getPosition() == null) continue;
            PointF p = projection.toScreen(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().toBitmap(getContext());
            if (icon == null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y - 8 * density, 8 * density, paint);
            } else {
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(), p.y - marker.getAnchorV() * icon.getHeight(), null);
            }
        }
        if (map.myLocationEnabled) {
            LatLng myLocation = myLocation();
            if (myLocation != null) {
                PointF p = projection.toScreen(myLocation);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffffffff);
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
                paint.setColor(0xff4285f4);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
            RectF button = myLocationButton();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xeeffffff);
            canvas.drawRect(button, paint);
            paint.setColor(0xff666666);
            canvas.drawCircle(button.centerX(), button.centerY(), 6 * density, paint);
        }
    }

    Bitmap drawSnapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private RectF myLocationButton() {
        float right = getWidth() - map.padding[2] - 12 * density;
        float top = map.padding[1] + 12 * density;
        return new RectF(right - 40 * density, top, right, top + 40 * density);
    }

    /** The newest last known fix of the device, or null. */
    private LatLng myLocation() {
        // Reads only the last known fixes, once per call, where the real layer follows live
        // location updates.
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : new LatLng(newest.getLatitude(), newest.getLongitude());
    }

    private static Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = projection.toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }
}
