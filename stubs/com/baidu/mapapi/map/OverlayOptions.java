// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay keeps and the MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayOptions {
    abstract void draw(Canvas canvas, Projection projection, Paint paint);

    /** The screen path through the points, in their order. */
    static Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = projection.toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }
}
