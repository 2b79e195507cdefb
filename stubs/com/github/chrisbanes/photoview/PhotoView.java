/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView), which is not served: it hands
 * on to the served PhotoView library 1.2.4 (uk.co.senab.photoview.PhotoView), the same zoomable ImageView
 * under its older package.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
