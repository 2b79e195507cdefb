/*
 * Keeps the line positions in the lines array, places them on the first layout, clamps them on
 * later resizes and moves the chosen line on each drag. The length label is stored as the view's
 * content description. setUnitType, onSizeChanged and every move rebuild it from the gap between
 * from() and to(), and onDraw only prints it, so a subclass that changes from() gets the same
 * label handling.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The scale of RulerView with one line the user drags; shows the length from the scale's zero
 * to the line. A drag moves the line nearest to the finger by as much as the finger moves.
 */
public class RulerView_single extends RulerView {

    /**
     * onMoveStart fires on a drag's first real movement, and onMoveEnd when that drag is lifted or
     * cancelled. A touch that never moves fires neither.
     */
    public interface OnMoveListener {
        void onMoveStart();

        void onMoveEnd();
    }

    private OnMoveListener onMoveListener;
    /** Height of each line in pixels from the top of the view. */
    protected final float[] lines;
    /**
     * Index into lines of the line being dragged; -1 when no finger is down, and moves are ignored
     * while it is -1.
     */
    private int dragged = -1;
    /**
     * Last finger y, so a move shifts the line by the difference instead of jumping it under the
     * finger.
     */
    private float lastY;
    /**
     * Whether onMoveStart was sent for the current drag, so start and end are each sent once.
     */
    private boolean moving;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView_single(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    protected RulerView_single(Context context, AttributeSet attrs, int lineCount) {
        super(context, attrs);
        // lineCount fixes the array size; to() reads the last element, so lineCount must be at
        // least 1.
        lines = new float[lineCount];
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        areaPaint.setColor(0x331E88E5);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /** Where the measured length starts: the scale's zero. */
    protected float from() {
        return 0;
    }

    /** Where the measured length ends: the last line. */
    private float to() {
        return lines[lines.length - 1];
    }

    @Override
    public void setUnitType(int unitType) {
        super.setUnitType(unitType);
        // The label text depends on the unit, so it is rebuilt here. super already invalidates the
        // view.
        setContentDescription(formatLength(Math.abs(to() - from())));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lines start spread evenly over the height: the middle for one, thirds for two.
        for (int i = 0; i < lines.length; i++) {
            // An oldh of 0 marks the first layout. For example, one line at h=900 starts at 450,
            // and two lines start at 300 and 600. On later resizes a line keeps its place but is
            // pulled up to at most the new height.
            lines[i] = oldh == 0 ? h * (i + 1f) / (lines.length + 1) : Math.min(lines[i], h);
        }
        setContentDescription(formatLength(Math.abs(to() - from())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ordering the two ends keeps the shading right even when the lines cross.
        float top = Math.min(from(), to()), bottom = Math.max(from(), to());
        canvas.drawRect(0, top, getWidth(), bottom, areaPaint);
        for (float y : lines) {
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
        // The text's baseline sits midway between the ends but never less than one text height
        // from the top, so it stays readable when both ends are near zero.
        float textY = Math.max((top + bottom) / 2, textPaint.getTextSize());
        canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = 0;
                for (int i = 1; i < lines.length; i++) {
                    if (Math.abs(lines[i] - y) < Math.abs(lines[dragged] - y)) {
                        dragged = i;
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no active drag or no change in y does nothing, so it does not count
                // as the drag starting.
                if (dragged < 0 || y == lastY) {
                    break;
                }
                if (!moving) {
                    moving = true;
                    if (onMoveListener != null) {
                        onMoveListener.onMoveStart();
                    }
                }
                // Example: a line at 450 with the finger going from 500 to 520 moves to 470; the
                // result is kept between 0 and the height.
                lines[dragged] = Math.max(0, Math.min(getHeight(), lines[dragged] + y - lastY));
                lastY = y;
                setContentDescription(formatLength(Math.abs(to() - from())));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; onMoveEnd follows only a drag that actually moved.
                dragged = -1;
                if (moving) {
                    moving = false;
                    if (onMoveListener != null) {
                        onMoveListener.onMoveEnd();
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
        // that follow.
        return true;
    }
}
