package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.core.service.support.DisplayUtil;

import java.util.Locale;

/**
 * Angle overlay over the camera preview: the phone's own upright axis stays fixed, while a plumb
 * line with its level line and a dial is turned by the angle given to setRotateDegrees (degrees,
 * clockwise), with an arc and the value between the two. Each new angle is reported as text to
 * the OnAngleChangeListener.
 */
public class AngleView extends View {

    public interface OnAngleChangeListener {
        void onAngleChanged(String angle);
    }

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /** The angle in degrees, 0 up to but not including 360. */
    private float rotate;
    /**
     * Starts at "0.0" so getAngleText has a value before any angle arrives.
     */
    private String angleText = format(0);
    private OnAngleChangeListener listener;

    public AngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(DisplayUtil.dpToPx(context, 2));
        plumbPaint.setColor(Color.GREEN);
        plumbPaint.setStyle(Paint.Style.STROKE);
        plumbPaint.setStrokeWidth(DisplayUtil.dpToPx(context, 2));
        arcPaint.setColor(Color.YELLOW);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtil.dpToPx(context, 3));
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(DisplayUtil.dpToPx(context, 18));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the overlay to the given angle in degrees (any value; kept as 0 to 360) and reports
     * its text.
     */
    public void setRotateDegrees(float degrees) {
        // Java's % keeps the sign of the dividend. -30 stays -30 here and then becomes 330; 725
        // becomes 5.
        float normalized = degrees % 360f;
        if (normalized < 0) {
            normalized += 360f;
        }
        rotate = normalized;
        angleText = format(rotate);
        invalidate();
        // Reported on every call, even when the angle hasn't changed.
        if (listener != null) {
            listener.onAngleChanged(angleText);
        }
    }

    /** The current angle as reported to the listener, e.g. "30.0". */
    public String getAngleText() {
        return angleText;
    }

    private static String format(float degrees) {
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.1f", degrees);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 80% of the smaller half-side keeps the circle and dial inside the view. For example,
        // 1080×1920 gives radius 432 and a tick of 36.
        float radius = Math.min(cx, cy) * 0.8f;
        float tick = radius / 12f;

        // the phone's own upright axis
        canvas.drawLine(cx, cy - radius, cx, cy + radius, axisPaint);
        canvas.drawCircle(cx, cy, radius, axisPaint);

        // the arc from the phone's axis to the plumb line, and the value beside it
        float arcRadius = radius * 0.45f;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        // Canvas angles run clockwise from three o'clock, so -90 starts straight up and the arc
        // sweeps rotate degrees clockwise.
        canvas.drawArc(arcBounds, -90, rotate, false, arcPaint);
        // The value sits at the middle of the arc, one text size outside it. For example, rotate
        // 90 puts it at -45°, up and to the right.
        double middle = Math.toRadians(rotate / 2 - 90);
        float textRadius = arcRadius + textPaint.getTextSize();
        canvas.drawText(angleText + "°", cx + (float) (textRadius * Math.cos(middle)),
                cy + (float) (textRadius * Math.sin(middle)), textPaint);

        // the plumb and level lines with a dial every 10 degrees, turned by the angle
        canvas.save();
        // Everything until restore is turned about the centre by the angle.
        canvas.rotate(rotate, cx, cy);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, plumbPaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, plumbPaint);
        // 36 ticks, with those at 0, 90, 180 and 270 twice as long. Each rotate adds 10°, and
        // restore undoes them all.
        for (int degree = 0; degree < 360; degree += 10) {
            float length = degree % 90 == 0 ? tick * 2 : tick;
            canvas.drawLine(cx, cy - radius, cx, cy - radius + length, plumbPaint);
            canvas.rotate(10, cx, cy);
        }
        canvas.restore();
    }
}
