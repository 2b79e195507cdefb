/*
 * A transparent SurfaceView overlay measures how fast a finger drags across it and draws the
 * readings. onTouchEvent stores the touch-down point and time, then feeds horizontal travel and
 * elapsed time to updateSpeed at most about every 20 ms. updateSpeed updates the shared speed and
 * avgSpeed fields, and drawFrame repaints the surface from them. The frame is a darkened border
 * around a clear window, the two readouts, and a bracketed reticle above the finger. drawOnCanvas
 * repeats the readouts and reticle on another canvas, scaled to its size, and returns the speed as
 * text.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.core.service.support.DisplayUtil;
import com.lordavia.measuretools.util.ScreenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SpeedMeaView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SpeedMeaView";
    private float screenHeight, screenWidth;
    float lastY, lastX,downX,downY;
    private int viewHeight, viewWidth;
    private Paint fillPaint, strokePaint, textPaint,valuePaint,labelPaint;
    private SurfaceHolder holder;
    private Context context;
    private boolean active = false;
    private int distance;
    private String speedUnit = "", timeUnit ="", distanceUnit ="";
    private long lastMoveTime = 0, moveInterval = 0;
    private long startTime = 0;
    /**
     * Both readouts are already rounded to one decimal place, and the draw methods print them
     * straight after string concatenation.
     */
    private BigDecimal avgSpeed = new BigDecimal(0), speed = new BigDecimal(0);

    /**
     * A field initializer runs after the superclass constructor, so getContext() already returns
     * the view's context here.
     */
    String avgSpeedLabel =  getContext().getString(R.string.avgspeed);

    private double distanceMoved=0;
    /**
     * Holds per-interval speeds for the current drag only; touch down empties it, and avgSpeed is
     * their mean.
     */
    private List<Double> speedSamples = new ArrayList<Double>();

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public SpeedMeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // MyApp.isPicTypeEnabled() picks which of two string resources is used for each of the
        // three unit suffixes.
        speedUnit = MyApp.isPicTypeEnabled()? getResources().getString(R.string.kmh_eng):getResources().getString(R.string.kmh);
        timeUnit =MyApp.isPicTypeEnabled()? getResources().getString(R.string.ms_eng):getResources().getString(R.string.ms);
        distanceUnit =MyApp.isPicTypeEnabled()? getResources().getString(R.string.unit_meter_eng):getResources().getString(R.string.unit_meter);
//增加这两句以设置背景和画布透明
        holder.setFormat(PixelFormat.TRANSPARENT);
        // A transparent pixel format together with drawing on top lets whatever is under the
        // surface show through the areas the frame clears.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.dpToPx(context, 22));
        strokePaint = new Paint();
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        valuePaint = new Paint();
        valuePaint.setColor(Color.WHITE);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(DisplayUtil.dpToPx(context, 36));
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.alpha_timecode_shadow));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(DisplayUtil.dpToPx(context, 26));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The screen size is read here, when the surface exists, and is used for the bitmap that
        // drawFrame allocates.
        screenWidth = ScreenUtils.getDisplay(context).getWidth();
        screenHeight = ScreenUtils.getDisplay(context).getHeight();
        drawFrame(0, 0, 0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                downX=x;
                downY=y;

                lastMoveTime = System.currentTimeMillis();
                startTime= System.currentTimeMillis();
                drawFrame(x, y, 0);
                // Calling with time 0 clears the sample list and the readouts, so each new drag
                // starts a fresh average.
                updateSpeed(0, 0, 0,0,0,0);
                break;
            case MotionEvent.ACTION_UP:
                drawFrame(x, y, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = Math.abs(lastY - y);
                float deltaX = Math.abs(lastX - x);
                // Moves within 20 ms of the last sample are not sampled and do not advance
                // lastX/lastY, so their travel adds up into the next sample. At that sample
                // moveInterval is above 20, which keeps the time divisor non-zero.
                if(System.currentTimeMillis() - lastMoveTime > 20) {
                    moveInterval = System.currentTimeMillis() - lastMoveTime;
                    updateSpeed(deltaX, deltaY, moveInterval,Math.abs(x-downX),Math.abs(y-downY),System.currentTimeMillis()-startTime);
                    lastMoveTime = System.currentTimeMillis();
                    lastY = y;
                    lastX = x;
                }
                // A repaint happens whenever the finger is away from the last sampled point, even
                // between samples.
                if (deltaY > 0 || deltaX > 0) {
                    drawFrame(x, y, moveInterval);
                }
                break;
        }
        // Returning true claims the gesture, so the view keeps getting the MOVE and UP events
        // after DOWN.
        return true;
    }


    private void drawFrame(float x, float y, long moveInterval) {
        Canvas canvas = holder.lockCanvas(); //获得画布对象，开始对画布画画
        // lockCanvas gives null when the surface is not ready, for example before surfaceCreated;
        // the frame is then skipped.
        if (canvas == null) {
            Log.e(TAG, "failed to get canvas");
            return;
        }
        //清空画布背景
        Paint paint = new Paint();
        // CLEAR wipes every pixel to transparent, so nothing from the previous frame remains under
        // the new one.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        drawContent(canvas,x,y);
        holder.unlockCanvasAndPost(canvas);//结束锁定画图，并提交改变。
        Bitmap bitmap = Bitmap.createBitmap((int) screenWidth, (int) screenHeight,Bitmap.Config.ARGB_4444 );
        drawContent(new Canvas(bitmap), x, y);
    }
    private void drawContent(Canvas canvas, float x, float y) {
        viewHeight = getHeight();
        viewWidth = getWidth();
        // The white rectangle only marks the window for the next step and does not stay visible.
        canvas.drawRect(150,200,viewWidth-150,viewHeight-150,fillPaint);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // SRC_OUT keeps the source only where the destination is transparent. The tint covers the
        // area outside the white rectangle, and inside it the result is fully clear, leaving a
        // see-through window framed by 0x5F black.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));//设置相交模式
        p.setStyle(Paint.Style.FILL);
        p.setColor(0x5F000000);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight),p);
        Rect textBounds = new Rect();
        //speed
        valuePaint.getTextBounds(speed+speedUnit, 0, (speed+speedUnit).length(), textBounds);
        int speedValueWidth = textBounds.width();
        int speedValueHeight = textBounds.height();
        canvas.drawText(speed+speedUnit, viewWidth/2 - speedValueWidth/2, speedValueHeight/2 + 100, valuePaint);
       //avgspeed
        labelPaint.getTextBounds(avgSpeedLabel, 0, avgSpeedLabel.length(), textBounds);
        int avgSpeedLabelWidth =textBounds.width();
        int avgSpeedLabelHeight =textBounds.height();
        canvas.drawText(avgSpeedLabel, viewWidth/4 - avgSpeedLabelWidth/2-DisplayUtil.dpToPx(getContext(), 22), avgSpeedLabelHeight/2 + 100, labelPaint);
        //目标
        y-=150;

        // The reticle centre sits 150 px above the touch point. There is a 30 px circle, the
        // avgSpeed text 180 px above it, and four corner brackets whose arms run from ±120 to ±35
        // px out from the centre.
        canvas.drawCircle(x, y, 30, strokePaint);
        canvas.drawText(avgSpeed+timeUnit, x - textPaint.measureText(avgSpeed+timeUnit) / 2, y - 180, textPaint);// 居中显示
   // The stroke width set here stays on the shared paint, so every later circle and bracket uses
   // width 8.
   strokePaint.setStrokeWidth(8);

        //左上角垂直向下往下分支的
        canvas.drawLine((x - 120), y - 120, (x - 120), y- 35, strokePaint);
        //左下角的

        canvas.drawLine((x - 120), y +35, (x - 120), y +120, strokePaint);

        //右上角
        canvas.drawLine((x + 120), y - 120, (x + 120), y - 35, strokePaint);

        //右下角
        canvas.drawLine((x + 120), y +35, (x + 120), y +120, strokePaint);

        //左上角的 左上角往右边分支的
        canvas.drawLine((x - 120), y - 120, x - 35, y - 120, strokePaint);
        //右上角往左分支的
        canvas.drawLine(x + 35, y - 120, x + 120, y - 120, strokePaint);
        //左下角往右的
        canvas.drawLine((x - 120), y +120, (x - 35), y +120, strokePaint);
        //右下角往左的
        canvas.drawLine((x + 35), y+120, (x + 120), y +120, strokePaint);
    }

    /**
     * Draws no background or mask, only the text and the reticle, and returns the current speed as
     * a string.
     */
    public String drawOnCanvas(Canvas canvas) {
        // A float division, so a canvas of 1080 px over a 720 px view gives 1.5.
        float ratioX = (float) canvas.getWidth()/viewWidth;
        float ratioY = (float) canvas.getHeight()/viewHeight;
        // The canvas size and the scaled touch point are written back into the view's fields, so
        // later draws and calls start from these values.
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        lastX = lastX*ratioX;
        lastY = lastY*ratioY;
        //speed

        Rect textBounds = new Rect();
        valuePaint.getTextBounds(speed+speedUnit, 0, (speed+speedUnit).length(), textBounds);
        int speedValueWidth = textBounds.width();
        int speedValueHeight = textBounds.height();
        canvas.drawText(speed+speedUnit, viewWidth/2 - speedValueWidth/2, speedValueHeight/2 + 100, valuePaint);
        //avgspeed
        labelPaint.getTextBounds(avgSpeedLabel, 0, avgSpeedLabel.length(), textBounds);
        int avgSpeedLabelWidth =textBounds.width();
        int avgSpeedLabelHeight =textBounds.height();
        // Unlike drawContent, this label position has no extra 22 dp shift to the left.
        canvas.drawText(avgSpeedLabel, viewWidth/4 - avgSpeedLabelWidth/2, avgSpeedLabelHeight/2 + 100, labelPaint);
        lastY-=150;
        canvas.drawCircle(lastX, lastY, 30, strokePaint);
        canvas.drawText(avgSpeed+timeUnit, lastX - textPaint.measureText(avgSpeed+timeUnit) / 2, lastY - 180, textPaint);
        strokePaint.setStrokeWidth(8);
        //左上角垂直向下往下分支的
        canvas.drawLine((lastX - 120), lastY - 120, (lastX - 120), lastY- 35, strokePaint);
        //左下角的

        canvas.drawLine((lastX - 120), lastY +35, (lastX - 120), lastY +120, strokePaint);

        //右上角
        canvas.drawLine((lastX + 120), lastY - 120, (lastX + 120), lastY - 35, strokePaint);

        //右下角
        canvas.drawLine((lastX + 120), lastY +35, (lastX + 120), lastY +120, strokePaint);

        //左上角的 左上角往右边分支的
        canvas.drawLine((lastX - 120), lastY - 120, lastX - 35, lastY - 120, strokePaint);
        //右上角往左分支的
        canvas.drawLine(lastX + 35, lastY - 120, lastX + 120, lastY - 120, strokePaint);
        //左下角往右的
        canvas.drawLine((lastX - 120), lastY +120, (lastX - 35), lastY +120, strokePaint);
        //右下角往左的
        canvas.drawLine((lastX + 35), lastY+120, (lastX + 120), lastY +120, strokePaint);
        return speed+"";
    }

    public double average(List<Double> speeds)
    {
        double sum = 0;
        for (Double d : speeds)
        {
            sum = sum + d;
        }
        // An empty list gives 0/0, which is NaN. updateSpeed relies on this to reset both
        // readouts.
        return sum / speeds.size();
    }

    public void updateSpeed(float deltaX, float deltaY, long time,float totalX, float totalY, long totalTime) {

        // Horizontal pixel travel is scaled by distance and divided by 34² = 1156. With distance
        // 1156 and deltaX 10, distanceMoved is 10.
        distanceMoved = (distance * deltaX)/ Math.pow(34,2);
        // The time is in ms, so it is turned into seconds. The example above over 50 ms adds a
        // sample of 10 / 0.05 = 200.
        speedSamples.add(distanceMoved/(time/1000f));
        // The touch-down call (time 0) adds a sample of 0/0 and then removes it at once, so the
        // average afterward uses an empty list; a move with no horizontal change is a sample of 0.
        if(time==0){
            speedSamples.clear();
        }
        try{
            BigDecimal avgSpeedBD = new BigDecimal(average(speedSamples)).setScale(1, RoundingMode.HALF_UP);
            // The overall speed uses total horizontal travel since touch down over totalTime/3600.
            // With distance 1156, totalX 100 and totalTime 1800 ms, the value is 100 / 0.5 =
            // 200.0. A distance of 0 gives 0.
            BigDecimal speedBD = new BigDecimal((distance* totalX /(Math.pow(34,2)))/(totalTime/3600f)).setScale(1, RoundingMode.HALF_UP);
            avgSpeed =  avgSpeedBD;
            speed =  speedBD;
        }catch (Exception e)
        {
            // NaN or infinity, as at touch down: the readouts start again from 0.
            avgSpeed = new BigDecimal(0);
            speed = new BigDecimal(0);
        }
    }

}
