// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay keeps and the MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {
    abstract void draw(Canvas canvas, Projection projection, Paint paint);
}
