// Stand-in for the Baidu map SDK's Projection: turns screen pixels of the MapView into LatLngs and
// back, with a web-mercator projection around the map's current centre and zoom (256 dp of world
// width at zoom 0, doubling with each zoom level).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final float viewCentreX;
    private final float viewCentreY;

    Projection(LatLng centre, float zoom, int width, int height, float density) {
        worldSize = 256 * density * Math.pow(2, zoom);
        centreX = worldX(centre.longitude);
        centreY = worldY(centre.latitude);
        viewCentreX = width / 2f;
        viewCentreY = height / 2f;
    }

    public Point toScreenLocation(LatLng latLng) {
        PointF p = toScreen(latLng);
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
        double lng = wx / worldSize * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * wy / worldSize))) - Math.PI / 2);
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)), lng);
    }

    /** Ground metres one screen pixel spans at a latitude. */
    double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / worldSize;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
