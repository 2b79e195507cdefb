package com.lordavia.measuretools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two lines the user drags over the scale; shows the length between them.
 */
public class RulerView_double extends RulerView_single {

    public RulerView_double(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }

    /**
     * The length runs between the two lines, so either line may lie above the other.
     */
    @Override
    protected float from() {
        return lines[0];
    }
}
