// Stand-in for the Baidu map SDK's MarkerOptions: an image pinned at a point, placed by its anchor
// (by default the middle of its bottom edge).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        if (position == null || icon == null) {
            return;
        }
        Bitmap bitmap = icon.bitmap;
        PointF p = projection.toScreen(position);
        canvas.drawBitmap(bitmap, p.x - anchorX * bitmap.getWidth(), p.y - anchorY * bitmap.getHeight(), null);
    }
}
