package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.bxvip.app.xycaizya4.R;

import java.util.Locale;

/**
 * A real-size scale down the left edge of the screen, zero at the top, laid out from the
 * display's physical density: millimetre ticks with a number each centimetre, or sixteenth-inch
 * ticks with a number each inch.
 */
public class RulerView extends View {

    /** 0 inch, 1 cm. */
    private int unitType = 1;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStrokeWidth(1.5f);
        tickPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    /** Pixels along the scale (the screen's height) per inch or per centimetre. */
    protected float pxPerUnit() {
        // ydpi is the physical pixels per inch along the height, so the scale follows real length
        // as far as the device reports it.
        float ydpi = getResources().getDisplayMetrics().ydpi;
        return unitType == 0 ? ydpi : ydpi / 2.54f;
    }

    /** A length of so many pixels along the scale, in the unit, e.g. "3.50 cm". */
    protected String formatLength(float px) {
        String unit = getContext().getString(unitType == 0 ? R.string.ruler_inch : R.string.ruler_cm);
        // For example, 350 px at ydpi 254 is 100 px per cm, which gives "3.50 cm".
        return String.format(Locale.US, "%.2f %s", px / pxPerUnit(), unit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean inch = unitType == 0;
        // One step is a sixteenth of an inch or a millimetre; tick lengths are millimetres across.
        float step = inch ? dm.ydpi / 16 : dm.ydpi / 25.4f;
        // Tick lengths use xdpi because they run across the screen.
        float mm = dm.xdpi / 25.4f;
        int perNumber = inch ? 16 : 10;
        // Ticks run to the bottom of the view, including one that lands exactly on it.
        for (int i = 0; i * step <= getHeight(); i++) {
            float y = i * step;
            float length;
            // Number ticks are 7 mm and carry the count of whole units. The top label is moved
            // down one text size so it isn't cut off at y 0.
            if (i % perNumber == 0) {
                length = 7 * mm;
                float textY = i == 0 ? tickPaint.getTextSize() : y + tickPaint.getTextSize() / 3;
                canvas.drawText(String.valueOf(i / perNumber), length + mm, textY, tickPaint);
            } else if (i % (perNumber / 2) == 0) {
                length = 5 * mm;
            } else if (inch && i % 4 == 0) {
                length = 4 * mm;
            } else if (inch && i % 2 == 0) {
                length = 3 * mm;
            } else {
                length = inch ? 2 * mm : 3 * mm;
            }
            canvas.drawLine(0, y, length, y, tickPaint);
        }
    }
}
