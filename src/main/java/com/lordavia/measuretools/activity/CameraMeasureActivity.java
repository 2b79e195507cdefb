/*
 * Estimates the distance to a person of known height from the phone's roll and shows it over a
 * camera preview with a RectView whose offset follows the pitch. Accelerometer and magnetic
 * readings feed SensorManager's rotation matrix and orientation angles. Each sensor event
 * recomputes the distance text in metres or feet, the unit being chosen at create time from MyApp.
 * onResume registers both sensors and attaches the preview surface, and onPause unregisters them
 * and releases the camera through the shared CameraManager. The height comes from PreferenceStore
 * at start and from HeightDialog afterwards, and a photo tap saves the current result text.
 */
package com.lordavia.measuretools.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.dialog.HeightDialog;
import com.lordavia.measuretools.dialog.HelpDialog;
import com.lordavia.measuretools.util.PreferenceStore;
import com.lordavia.measuretools.view.RectView;

import java.io.IOException;
import java.text.DecimalFormat;

public class CameraMeasureActivity extends AppCompatActivity implements SensorEventListener, SurfaceHolder.Callback, View.OnClickListener, HeightDialog.HeightConfirmListener {

    private SensorManager sensorManager;
    private Sensor accelSensor;
    private Sensor magneticSensor;



    private TextView resultText;
    private TextView unitText;
    private ImageButton helpButton;
    SurfaceView surfaceView;
    private RectView rectView;
    private TextView manHeightText;
    private ImageButton takePhotoButton;
    private String resultString;
    HelpDialog helpDialog;

    private boolean surfaceReady;
    /**
     * true means the listeners are not registered yet; each toggleListening flips it, and onResume
     * and onPause call it in strict pairs.
     */
    private boolean registered = true;
    private boolean isFeet = false;

    CameraManager cameraManager;

    float[] accelValues = new float[3];
    float[] magneticValues = new float[3];
    float[] rotationMatrix = new float[9];
    float[] orientationAngles = new float[3];
    /**
     * Twice the pitch in whole degrees, pushed to rectView on each sensor event.
     */
    int tiltOffset=0;
    /**
     * findViews replaces this with the stored height before any sensor event can read it.
     */
    private double manHeight = 183;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_measure);
        // The unit is fixed for the activity's lifetime here; findViews and onSensorChanged both
        // read isFeet.
        isFeet = MyApp.isPicTypeEnabled();
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //地磁场传感器，可用来计算方位角
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        cameraManager = CameraManager.getInstance(this);
        findViews();
        setClickListeners();
    }


    /**
     * One listener covers both sensors, so a single unregisterListener(this) removes both
     * registrations.
     */
    private void toggleListening() {

        if (registered) {
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            registered = false;
        } else {
            sensorManager.unregisterListener(this);
            registered = true;
        }
    }

    private void findViews() {
        unitText = findViewById(R.id.tv_unitm_cameradistance);
        if (isFeet) {
            unitText.setText(R.string.unit_feet_eng);
        } else {
            unitText.setText(R.string.unit_meter);
        }
        surfaceView = findViewById(R.id.surface_distance);
        rectView = findViewById(R.id.rectview_distance);
        manHeightText = findViewById(R.id.tv_target_man);
        // Reads the stored height, defaulting to 170; because the field is a double, the label
        // shows 170.0.
        manHeight = PreferenceStore.getInt("height_man", 170);
        manHeightText.setText("" + manHeight);

        resultText = findViewById(R.id.tv_result2);
        takePhotoButton = findViewById(R.id.mbtn_takephoto2);
        helpButton = findViewById(R.id.img_camera_help);
    }

    private void setClickListeners() {
        takePhotoButton.setOnClickListener(this);
        manHeightText.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toggleListening();
        attachSurface();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters both sensors; since onResume always registered them first, the flag returns
        // to true for the next resume.
        toggleListening();
        releaseCamera();
    }

    /**
     * With a live surface the preview starts at once; otherwise surfaceCreated starts it when the
     * surface arrives.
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

    private void openCamera(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().startPreview(holder);
        } catch (IOException ioe) {
            // preview stays off
        } catch (RuntimeException re) {
            // preview stays off
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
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
        // Clearing the flag after release makes the next attachSurface wait for a new surface.
        releaseCamera();
        surfaceReady = false;
    }


    @Override
    protected void onDestroy() {
        CameraManager.getInstance().stopPreview();
        super.onDestroy();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps the latest reading of each sensor, so every event from either sensor recomputes
        // with both.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = event.values.clone();
        }

        //此方法用于计算旋转矩阵
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);
        //通过加速度传感器和磁场传感器计算到一个旋转矩阵
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        // orientationAngles[2] is the roll in radians, and its absolute tangent scales the height.
        // Example: a stored height of 170 and a roll of 45° give tan 1, so (170 - 12) / 100 × 1
        // shows 1.58.
        double tangent = Math.abs(Math.tan(orientationAngles[2]));
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("0.00");    // 格式化到小数点后两位
        resultText.setText("" + decimalFormat.format((manHeight - 12) / 100 * tangent));
        // In feet mode the metre figure is multiplied by 3.28 and overwrites the text just set, so
        // 1.58 becomes 5.18.
        if (isFeet) {
            resultText.setText("" + decimalFormat.format(((manHeight - 12) / 100)*tangent*3.28));
        }

        // orientationAngles[1] is the pitch; 10.7° gives 2 × 10.7 = 21.4, truncated to 21.
        tiltOffset = (int) (2 * (float) Math.toDegrees(orientationAngles[1]));
        if (rectView != null) {
            rectView.setOffsetX(tiltOffset);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_takephoto2:
               // Passes what the label shows right now, already formatted, to
               // CameraManager.savePhoto.
               resultString = resultText.getText().toString();
                if (!cameraManager.savePhoto(resultString)) {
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
                    Toast toast = Toast.makeText(this, getString(R.string.save_succeed), Toast.LENGTH_SHORT);
                    // Centres the toast and shifts it 100 pixels down.
                    toast.setGravity(Gravity.CENTER,0,100);
                    toast.show();
                }
                break;
            case R.id.img_camera_help:
                helpDialog = new HelpDialog();
                helpDialog.show(getFragmentManager(), "dialog_help");
                break;
            case R.id.tv_target_man:
                new HeightDialog().show(getFragmentManager(), "target");
                break;

        }

    }

    @Override
    public void onHeightConfirmed(int target) {
        // Updates only the field and label; the next sensor event computes with the new height.
        manHeight = target;
        manHeightText.setText("" + manHeight);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
