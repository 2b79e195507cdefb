/*
 * Shows a camera preview under an AngleView and turns accelerometer readings into the rotation of
 * that view and of the result label, so the on-screen angle follows the direction of gravity.
 * onResume registers the sensor listener and attaches the preview surface. onPause unregisters it
 * and releases the camera through the shared CameraManager. Two toggle switches show or hide the
 * preview and the photo button. A photo stops sensor updates, saves the AngleView through
 * CameraManager, then resumes updates after a delay, so the registered flag and the handler's
 * pending runnable must stay in step with onPause and onResume.
 */
package com.lordavia.measuretools.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.view.AngleView;
import com.lordavia.measuretools.view.ToggleImageButton;

import java.io.IOException;

public class AngleMeasureActivity extends AppCompatActivity implements SensorEventListener, SurfaceHolder.Callback, CompoundButton.OnCheckedChangeListener, AngleView.OnAngleChangeListener {

    private SensorManager sensorManager;
    private Sensor accelSensor;

    private TextView resultText;
    private ToggleImageButton openSwitch;
    private ToggleImageButton lockSwitch;
    SurfaceView surfaceView;
    private AngleView angleView;
    private ImageButton takePhotoButton;

    /**
     * Set when surfaceCreated runs and cleared in surfaceDestroyed; attachSurface uses it to
     * choose between starting the preview now and waiting for the callback.
     */
    private boolean surfaceReady;
    /**
     * True means "next toggle registers", that is, the listener is not registered now.
     */
    private boolean registered = true;

    /** Runs the resume of sensor updates after a saved photo on the UI thread. */
    private final Handler handler = new Handler();

    CameraManager cameraManager;

    float[] accelValues = new float[3];
    float[] magneticValues = new float[3];
    float[] rotationMatrix = new float[9];
    float[] latestAccel = new float[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or Android throws; the
        // keep-screen-on flag holds the display awake while measuring.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        setContentView(R.layout.activity_angle_measure);
        // Fetches the camera manager with the application context before any of the no-argument
        // getInstance() calls further down.
        cameraManager = CameraManager.getInstance(getApplication());
        surfaceReady = false;
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        findViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registered starts true, so the first toggle here registers the accelerometer listener;
        // onPause leaves it true again for the next resume.
        toggleListening();
        attachSurface();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dropping a pending photo resume keeps it from registering the listener while paused.
        // Otherwise the flag would be out of step, and the next onResume would unregister instead
        // of register.
        handler.removeCallbacksAndMessages(null);
        // A photo may already have stopped the listener; onResume registers it again.
        if (!registered) toggleListening();
        releaseCamera();
    }


    private void setupListeners() {
        openSwitch.setOnCheckedChangeListener(this);
        lockSwitch.setOnCheckedChangeListener(this);
        angleView.setOnAngleChangeListener(this);
    }

    private void findViews() {
        resultText = findViewById(R.id.tv_result_angle);
        openSwitch = findViewById(R.id.camera_swicth_open);
        lockSwitch = findViewById(R.id.camera_swicth_lock);
        // Both switches are checked here, before setupListeners runs, so the initial state fires
        // no onCheckedChanged and opens no camera.
        openSwitch.setChecked(true);
        lockSwitch.setChecked(true);

        surfaceView = findViewById(R.id.surface);
        angleView = findViewById(R.id.angle);
        takePhotoButton = findViewById(R.id.mbtn_takephoto_angle);
    }


    /**
     * Flips between registered and unregistered; onResume, onPause and a photo's pause and resume
     * use it, all on the UI thread.
     */
    private void toggleListening() {

        if (registered) {
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
            registered = false;
        } else {
            sensorManager.unregisterListener(this);
            registered = true;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the accelerometer is registered by toggleListening, so each event refreshes
        // accelValues.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelValues = event.values.clone();
        }

        // angle of gravity in the screen plane (0 to 2PI), corrected by the display rotation
        latestAccel = accelValues;
        // Worked values: x 0, y 9.8 gives cosine 1 and 0°; x 9.8, y 0 gives acos(0) = 90°; x -9.8,
        // y 0 also gives 90°, then the x < 0 branch makes it 360° - 90° = 270°. The clamp keeps
        // rounding just past ±1 from turning acos into NaN.
        double cosine = latestAccel[1] / Math.sqrt((latestAccel[0] * latestAccel[0] + latestAccel[1] * latestAccel[1]));
        if (cosine >= 1) cosine = 1;
        else if (cosine <= -1) cosine = -1;
        double gravityAngle = Math.acos(cosine);
        if (latestAccel[0] < 0)
            gravityAngle = 2 * Math.PI - gravityAngle;

        // getRotation returns 0 to 3 quarter turns, so each step subtracts 90°; a 90° gravity
        // angle on a display turned once reads 0°.
        double screenAngle = gravityAngle - (getWindowManager().getDefaultDisplay()
                .getRotation() * (Math.PI / 2));

        // The angle graphic and the result label turn by the same degrees, so the label stays
        // aligned with the graphic.
        angleView.setRotateDegrees((float) Math.toDegrees(screenAngle));
        resultText.setRotation((float) Math.toDegrees(screenAngle));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onAngleChanged(String angle) {
        // AngleView reports its angle as text; only the label's text changes here, because its
        // rotation comes from onSensorChanged.
        resultText.setText(angle + " °");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.camera_swicth_open:
                onOpenToggled(isChecked);
                break;
            case R.id.camera_swicth_lock:
                onLockToggled(isChecked);
                break;
        }

    }

    /**
     * Locking on shows the preview, forces the open switch on and reattaches the camera. Locking
     * off hides only the photo button and releases the camera, leaving the surface visible.
     * setChecked calls back only when the state actually changes, so an already open switch does
     * not run onOpenToggled again.
     */
    private void onLockToggled(boolean isLocked) {
        if (isLocked) {
            if (surfaceView != null)
                surfaceView.setVisibility(View.VISIBLE);
            openSwitch.setChecked(true);
            takePhotoButton.setVisibility(View.VISIBLE);
            attachSurface();
        } else {
            takePhotoButton.setVisibility(View.GONE);
            releaseCamera();
        }

    }

    /**
     * Opening shows the preview, forces the lock switch on and reveals the lock switch and photo
     * button before attaching the camera. Closing hides all three and releases the camera.
     */
    private void onOpenToggled(boolean isOpen) {
        if (isOpen) {
            if (surfaceView != null)
                surfaceView.setVisibility(View.VISIBLE);
            lockSwitch.setChecked(true);
            takePhotoButton.setVisibility(View.VISIBLE);
            lockSwitch.setVisibility(View.VISIBLE);
            attachSurface();
        } else {
            if (surfaceView != null)
                surfaceView.setVisibility(View.INVISIBLE);
            takePhotoButton.setVisibility(View.GONE);
            lockSwitch.setVisibility(View.GONE);
            releaseCamera();
        }

    }

    private void openCamera(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().startPreview(holder);
        } catch (IOException ioe) {
            // preview stays off
        } catch (RuntimeException re) {
            // preview stays off
        }
    }

    /**
     * With a live surface the preview starts at once; otherwise the callback is added and
     * surfaceCreated starts the preview when the surface arrives.
     */
    private void attachSurface() {
        final SurfaceHolder holder = surfaceView.getHolder();
        if (surfaceReady) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void releaseCamera() {
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed clears the flag, so the preview opens once per surface lifetime.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases before clearing the flag, so the next attachSurface waits for a new
        // surfaceCreated instead of using the destroyed surface.
        releaseCamera();
        surfaceReady = false;
    }


    @Override
    protected void onDestroy() {
        // Stops only the preview; the release already happened in onPause, which runs before
        // onDestroy.
        CameraManager.getInstance().stopPreview();
        super.onDestroy();
    }

    /**
     * 生成View的快照
     *
     * @param view 需要快照的View
     * @return 快照bitmap
     */
    private Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }


    public void angletakephoto(View view) {
        // Stops sensor updates first, so the AngleView holds its angle while CameraManager saves
        // it.
        toggleListening();
        if (!cameraManager.savePhoto(angleView)) {
            //保存失败
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.video_error);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();

        } else {
            Toast.makeText(this, getString(R.string.save_succeed), Toast.LENGTH_SHORT).show();
            // Resumes sensor updates 1.5 s later, on the UI thread; onPause cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleListening();
                }
            }, 1500);
        }

    }
}
