/*
 * One shared instance owns the back camera through the android.hardware.Camera API. startPreview
 * opens the camera once, turns its preview upright for the display and keeps every NV21 preview
 * frame. stopPreview halts delivery but keeps the last frame, and release frees both the camera
 * and the frame. Each save method converts that frame through latestFrame, draws one screen's
 * result on it, and passes it to save, which writes the picture, adds a record and broadcasts a
 * gallery refresh. A save returns false when no frame has come or no file was written.
 */
package com.lordavia.measuretools.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.LocalBroadcasts;
import com.lordavia.common.MyApp;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.FileUtils;
import com.lordavia.measuretools.util.ScreenUtils;
import com.lordavia.measuretools.view.AngleView;
import com.lordavia.measuretools.view.SpeedMeaView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The back camera shared by the camera measuring screens: shows its preview on a surface, keeps
 * the latest preview frame, and saves that frame with a screen's measurement drawn on it as a
 * measurement photo (picture file, record, and a refresh of an open gallery).
 */
public class CameraManager {
    private static CameraManager instance;

    /**
     * The application context, so the long-lived singleton keeps no screen alive.
     */
    private final Context context;
    private Camera camera;
    /** Clockwise turn of the camera's frames to stand upright on the display. */
    private int frameRotation;

    private int previewWidth;
    private int previewHeight;
    /**
     * The latest preview frame, with the preview size it was taken at; null until the first frame
     * arrives and again after release.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // Frames from any camera other than the current one are dropped, including a late
            // frame that arrives after release.
            if (data == null || cam != camera) {
                return;
            }
            frame = data;
            frameWidth = previewWidth;
            frameHeight = previewHeight;
        }
    };

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    /** The instance made by getInstance(Context). */
    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Opens the back camera if it is not open, shows its preview on the holder and keeps each
     * preview frame. Throws when there is no back camera or it cannot be opened.
     */
    public synchronized void startPreview(SurfaceHolder holder) throws IOException {
        // An open camera is reused, so a second call only rebinds the holder and restarts the
        // preview.
        if (camera == null) {
            int cameraId = findBackCamera();
            if (cameraId < 0) {
                throw new IOException("no back camera");
            }
            Camera opened = Camera.open(cameraId);
            if (opened == null) {
                throw new IOException("camera " + cameraId + " did not open");
            }
            camera = opened;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Sensor angle minus display angle, kept in 0..359 by the +360. A sensor at 90 on a
            // display at 0 gives 90; a sensor at 270 on a display at 90 gives 180.
            frameRotation = (info.orientation - displayDegrees() + 360) % 360;
            camera.setDisplayOrientation(frameRotation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // The size is read back after setParameters, because that is the size the frames will
            // carry.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        }
        camera.setPreviewDisplay(holder);
        // The callback is set on every start because stopPreview and release clear it.
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Frees the camera; the kept frame goes with it. */
    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        frame = null;
    }

    /** Saves the latest frame with the angle overlay drawn over it. */
    public boolean savePhoto(AngleView angleView) {
        Bitmap bitmap = latestFrame();
        if (bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        // Scales the overlay from view to bitmap coordinates: a 1080x1920 view over a 720x1280
        // frame draws at 2/3. The scaling is skipped while the view has no size, where the ratio
        // would be infinite.
        if (angleView.getWidth() > 0 && angleView.getHeight() > 0) {
            canvas.scale((float) bitmap.getWidth() / angleView.getWidth(),
                    (float) bitmap.getHeight() / angleView.getHeight());
        }
        angleView.draw(canvas);
        return save(bitmap, R.string.camera_type_angle, angleView.getAngleText() + " °");
    }

    /** Saves the latest frame with the distance meter's result written on it. */
    public boolean savePhoto(String result) {
        Bitmap bitmap = latestFrame();
        if (bitmap == null) {
            return false;
        }
        // The unit follows the settings switch, and the same text goes both on the picture and
        // into the record.
        String shown = result + context.getString(MyApp.isPicTypeEnabled() ? R.string.unit_feet_eng : R.string.unit_meter);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text height is a twelfth of the width, 60 px on a 720 px wide frame. The text is
        // centered, with its baseline at a sixth of the height.
        paint.setTextSize(bitmap.getWidth() / 12f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        new Canvas(bitmap).drawText(context.getString(R.string.distance) + shown, bitmap.getWidth() / 2f,
                bitmap.getHeight() / 6f, paint);
        return save(bitmap, R.string.camera_type_distance, shown);
    }

    /** Saves the latest frame with the speed meter's readout drawn over it. */
    public boolean takePicture(SpeedMeaView speedView) {
        Bitmap bitmap = latestFrame();
        if (bitmap == null) {
            return false;
        }
        // The speed view draws its readout on the frame and returns the speed text used for the
        // record.
        String speed = speedView.drawOnCanvas(new Canvas(bitmap));
        String shown = speed + context.getString(MyApp.isPicTypeEnabled() ? R.string.kmh_eng : R.string.kmh);
        return save(bitmap, R.string.camera_type_speed, shown);
    }

    private boolean save(Bitmap bitmap, int typeRes, String result) {
        String path = FileUtils.saveImageToGallery(context, bitmap);
        // The bitmap is recycled whether or not the file was written, so it must not be used after
        // this call.
        bitmap.recycle();
        // No path means no file, so no record is added and no refresh is sent.
        if (path == null) {
            return false;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        new RecordStore(DatabaseHelper.getInstance(context))
                .add(new MeasureRecord(0, path, context.getString(typeRes), result, time));
        LocalBroadcasts.sendBroadcast(new Intent(LocalBroadcasts.ACTION_REFRESH_IMAGES));
        return true;
    }

    /** The latest preview frame, upright and drawable, or null when none has come. */
    private synchronized Bitmap latestFrame() {
        // NV21 holds width*height luma bytes plus half as many chroma bytes, so a 640x480 frame
        // needs 460800 bytes. A shorter array gives null.
        if (frame == null || frame.length < frameWidth * frameHeight * 3 / 2) {
            return null;
        }
        // Bitmaps made from a pixel array are immutable, so the check at the end copies any bitmap
        // a Canvas could not draw on.
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(frame, frameWidth, frameHeight), frameWidth, frameHeight,
                Bitmap.Config.ARGB_8888);
        if (frameRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(frameRotation);
            // createBitmap may return the source itself, so the source is recycled only when a new
            // bitmap was made.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, frameWidth, frameHeight, matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Converts an NV21 frame (the preview format) to ARGB pixels, ITU-R BT.601. */
    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        // Each pair of rows shares one chroma row, and each pair of columns shares one chroma
        // pair, stored V first.
        for (int row = 0; row < height; row++) {
            int uvIndex = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max((nv21[row * width + col] & 0xff) - 16, 0);
                int v = (nv21[uvIndex + (col & ~1)] & 0xff) - 128;
                int u = (nv21[uvIndex + (col & ~1) + 1] & 0xff) - 128;
                // The BT.601 coefficients are scaled by 1024, and each channel is clamped to 18
                // bits before its top 8 bits are taken. White luma 235 with neutral chroma gives
                // (235-16)*1192 = 261048, which is 254 in each channel.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // r<<6 masked with 0xff0000 equals (r>>10)<<16; g>>2 and b>>10 likewise place the
                // top eight of the eighteen bits in the green and blue bytes.
                argb[row * width + col] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }

    /**
     * The first camera facing back, or -1 when there is none.
     */
    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Display rotation in degrees, subtracted from the sensor angle in startPreview.
     */
    private int displayDegrees() {
        switch (ScreenUtils.getDisplay(context).getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
