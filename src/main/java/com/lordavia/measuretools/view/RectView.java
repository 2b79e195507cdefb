/*
 * Draws a red aiming overlay on a transparent surface placed above the window: a crosshair at the
 * screen centre, a dot inside two nested boxes near the bottom, and two centred lines of white
 * text. surfaceCreated reads the display size, derives the centre and starts a pool-thread loop
 * that redraws every 120 ms while the volatile running flag is set. surfaceDestroyed clears the
 * flag to end that loop. setOffsetX shifts the dot sideways, and the shift shows on the next
 * frame.
 */
package com.lordavia.measuretools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.measuretools.util.DensityUtils;
import com.lordavia.measuretools.util.ScreenUtils;

public class RectView extends SurfaceView implements SurfaceHolder.Callback {

    private float viewWidth, viewHeight;
    private float centerX, centerY;

    private static final int CROSS_ARM_LENGTH = 20;
    private static final float CIRCLE_STROKE_WIDTH = 10f;
    private static final int CROSS_STROKE_WIDTH = 5;
    private static final int TICK_SIZE = 20;

    private int offsetX;

    /**
     * Written by the surface callbacks and read by the drawing thread; volatile makes a stop
     * visible to the loop.
     */
    private volatile boolean running = false;

    private SurfaceHolder holder;

    private String centerText;
    private Context context;

    private float initialCenterY=centerY;
    private String backHintText;

    /**
     * Horizontal shift of the bottom dot from centre, in pixels; it is only read when the next
     * frame draws, so nothing is redrawn here.
     */
    public void setOffsetX(int offsetX){
        this.offsetX = offsetX;
    }

    /** 构造器 */
    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        centerText = this.context.getString(R.string.centerball);
        backHintText = this.context.getString(R.string.fcousonback);
        holder = getHolder();
        holder.addCallback(this);

        // A transparent format plus placing the surface on top lets cleared pixels show whatever
        // lies beneath the view.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Sizes come from the whole display, not this view, so the centre is the screen centre; a
        // 1080x1920 display gives (540, 960).
        viewWidth = ScreenUtils.getDisplay(context).getWidth();
        viewHeight = ScreenUtils.getDisplay(context).getHeight();
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;

        // The guard keeps a second loop from starting while the flag is still set.
        if(!running) {
            running = true;

            MyApp.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            Thread.sleep(120);
                            drawFrame(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });



        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running=false;
    }

    private void drawFrame(int dropY) {
        // Checked again because the flag may have been cleared during the sleep.
        if(!running) {
            return;
        }

        Canvas canvas = holder.lockCanvas();
        // lockCanvas can give null when the surface is not available, and then the frame is
        // skipped.
        if (canvas == null) {
            return;
        }

        Paint clearPaint = new Paint();
        // CLEAR sets every pixel to transparent; without it each frame would draw over the last.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(clearPaint); // Clear previous frame

        drawOverlay(canvas, dropY); // Draw new frame

        holder.unlockCanvasAndPost(canvas);

        // Also render the overlay onto an off-screen bitmap
        Bitmap bitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.RGB_565);
        Canvas bitmapCanvas=new Canvas(bitmap);
        drawOverlay(bitmapCanvas, dropY);
    }

    private void drawOverlay(Canvas canvas, int dropY) {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(CROSS_STROKE_WIDTH);

        canvas.drawLine(centerX - CROSS_ARM_LENGTH, centerY, centerX + CROSS_ARM_LENGTH, centerY, paint);
        canvas.drawLine(centerX, centerY - CROSS_ARM_LENGTH, centerX, centerY + CROSS_ARM_LENGTH, paint);

        // 底部滑特有的红色点
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setStrokeWidth(CIRCLE_STROKE_WIDTH);

        // The dot's y, viewHeight - 230, is the middle of the boxes' band from viewHeight - 260 to
        // viewHeight - 200. With offsetX 0 the dot sits in the 80-pixel inner box, and at plus or
        // minus 40 its centre reaches that box's edge.
        canvas.drawCircle(centerX+offsetX,viewHeight-230, 30,  circlePaint);


        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(7);
        rectPaint.setColor(Color.RED);
        canvas.drawRect(centerX - 150, viewHeight - 260, centerX + 150,  viewHeight - 200, rectPaint);
        canvas.drawRect(centerX - 40, viewHeight - 260, centerX + 40,  viewHeight - 200, rectPaint);


        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.spToPx(18));
        textPaint.setColor(Color.WHITE);
        float centerTextWidth = textPaint.measureText(centerText);

        float backHintWidth = textPaint.measureText(backHintText);

        // Subtracting half the measured width centres each string on centerX.
        canvas.drawText(centerText, centerX - centerTextWidth / 2, viewHeight-140, textPaint);
        canvas.drawText(backHintText, centerX - backHintWidth / 2,viewHeight-80, textPaint);

    }
}
