// Stand-in for the Baidu map SDK's MapView (the SDK cannot be had). No tiles: the map is drawn
// plainly, a background colour with the overlays on it as simple shapes and the my-location layer
// as a dot in its accuracy circle. A tap becomes the LatLng under it (web-mercator projection around
// the current centre and zoom) and reaches BaiduMap's OnMapClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {
    private static final int BACKGROUND = 0xffeae6dc;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tapping;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing runs in the background: the map is drawn on the UI thread when shown. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the overlays; a destroyed map no longer answers taps. */
    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            // A move only cancels the tap; unlike the SDK's map, this one does not pan or zoom by
            // gesture.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping && !destroyed) {
                    performClick();
                    map.onTap(event.getX(), event.getY());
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
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (OverlayOptions overlay : map.overlays) {
            overlay.draw(canvas, projection, paint);
        }
        // The direction in MyLocationData is not drawn here; the SDK's layer shows it.
        if (map.myLocationEnabled && map.myLocationData != null) {
            float density = getResources().getDisplayMetrics().density;
            PointF p = map.myLocationOnScreen(projection);
            float accuracy = (float) (map.myLocationData.accuracy / projection.metersPerPixel(map.myLocationData.latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332196f3);
            canvas.drawCircle(p.x, p.y, accuracy, paint);
            paint.setColor(0xffffffff);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(0xff2196f3);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    Bitmap drawSnapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
