// Stand-in for Google Play services' Projection: screen pixels of the map view to LatLngs and back,
// a web-mercator projection (256 dp of world width at zoom 0, doubling each zoom level) around the
// camera's target, which sits in the middle of the area the map's padding leaves.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final float viewCentreX;
    private final float viewCentreY;

    Projection(LatLng target, float zoom, float viewCentreX, float viewCentreY, float density) {
        worldSize = 256 * density * Math.pow(2, zoom);
        centreX = worldX(target.longitude);
        centreY = worldY(target.latitude);
        this.viewCentreX = viewCentreX;
        this.viewCentreY = viewCentreY;
    }

    public Point toScreenLocation(LatLng location) {
        PointF p = toScreen(location);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    PointF toScreen(LatLng latLng) {
        double dx = worldX(latLng.longitude) - centreX;
        // the shorter way round the date line
        if (dx > worldSize / 2) dx -= worldSize;
        if (dx < -worldSize / 2) dx += worldSize;
        return new PointF((float) (viewCentreX + dx), (float) (viewCentreY + worldY(latLng.latitude) - centreY));
    }

    LatLng fromScreen(float x, float y) {
        double wx = centreX + x - viewCentreX;
        double wy = centreY + y - viewCentreY;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * wy / worldSize))) - Math.PI / 2);
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)), wx / worldSize * 360 - 180);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
