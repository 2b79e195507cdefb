/*
 * Runs a full-screen camera preview under a SpeedMeaView overlay that measures over a distance the
 * user sets, and can save a picture with the overlay. The distance is read from PreferenceStore
 * key "distance_speed" (default 10), shown with a unit label chosen by MyApp.isPicTypeEnabled(),
 * and passed to the overlay; DistanceDialog sends back a new value through onDistanceConfirmed.
 * The preview opens on resume, either directly when the surface already exists or later from
 * surfaceCreated. The camera is stopped and released on pause and when the surface is destroyed,
 * and surfaceReady records which path applies.
 */
package com.lordavia.measuretools.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.dialog.DistanceDialog;
import com.lordavia.measuretools.util.PreferenceStore;
import com.lordavia.measuretools.view.SpeedMeaView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 速度测量
 */
public class SpeedMeasureActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener,
        DistanceDialog.DistanceConfirmListener {
    /**
     * Used here only for takePicture; the other camera calls go through the no-argument
     * CameraManager.getInstance().
     */
    CameraManager cameraManager;
    private DistanceDialog distanceDialog;
    private TextView checkButton;
    private TextView distanceText;
    private FrameLayout cameraContainer;
    private SpeedMeaView speedView;

    /**
     * True from surfaceCreated until surfaceDestroyed; startPreview uses it to decide whether to
     * open the camera now or wait for the callback.
     */
    private boolean surfaceReady;

    /**
     * A whole-number distance in the units of unitLabel, shared by the label text and the overlay.
     */
    private int distance;

    private String unitLabel = "";
    SurfaceView surfaceView;

    private float minSpeed = 0;
    private float maxSpeed = 0;
    private double lastAverage = 0;
    private List<Double> speedList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title request come before setContentView, which the title
        // feature needs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_speed_measure);
        // Set before findViews, because findViews builds the distance text from this label.
        unitLabel = MyApp.isPicTypeEnabled() ? getResources().getString(R.string.unit_meter_eng) :
                getResources().getString(R.string.unit_meter);
        // Initialises the shared camera manager before any CameraManager.getInstance() call.
        cameraManager = CameraManager.getInstance(getApplication());

        findViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        checkButton.setOnClickListener(this);
        distanceText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        CameraManager.getInstance().stopPreview();
        super.onDestroy();
    }

    private void findViews() {
        checkButton = findViewById(R.id.btn_check);
        // Uses 10 when nothing is stored, so the label reads the distance string followed by "10"
        // and the unit.
        distance = PreferenceStore.getInt("distance_speed", 10);
        speedView = findViewById(R.id.speed_measure);
        cameraContainer = findViewById(R.id.camera_view);
        distanceText = findViewById(R.id.tv_distance_speed);
        distanceText.setText(getString(R.string.distance) + distance + unitLabel);
        surfaceView = findViewById(R.id.surface);
        speedView.setDistance(distance);
    }


    /**
     * Open failures of either exception type are caught with no action, so the screen is left
     * without a preview.
     */
    private void openCamera(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().startPreview(holder);
        } catch (IOException e) {

        } catch (RuntimeException e) {
        }
    }


    private void startPreview() {

        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface survived the last pause it is opened right away; otherwise the callback
        // is added and surfaceCreated opens the camera.
        if (surfaceReady) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview before Android 3.0 and
            // ignored on later versions.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void releaseCamera() {
        // The preview is stopped before the camera is released, the same order onPause and
        // surfaceDestroyed rely on.
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
    }


    public double calculateAverage(List<Double> values) {
        // Adds the values and divides by the count: [2.0, 4.0, 6.0] gives 12.0 / 3 = 4.0, and an
        // empty list gives 0.0 / 0, which is NaN.
        double sum = 0;
        for (Double aDouble : values) {
            sum += aDouble;
        }
        return sum / values.size();
    }


    //点击事件
    @Override
    public void onClick(View v) {
        // The check button and the distance text both open a fresh DistanceDialog, which replaces
        // the stored reference each time.
        switch (v.getId()) {
            case R.id.btn_check:
                distanceDialog = new DistanceDialog();
                distanceDialog.show(getFragmentManager(), "disatance");
                break;
            case R.id.tv_distance_speed:
                distanceDialog = new DistanceDialog();
                distanceDialog.show(getFragmentManager(), "disatance");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDistanceConfirmed(int distance) {
        // Updates the field, the label and the overlay together, then dismisses the most recently
        // opened dialog.
        this.distance = distance;
        distanceText.setText(getString(R.string.distance) + distance + unitLabel);
        speedView.setDistance(this.distance);
        if (distanceDialog != null) {
            distanceDialog.dismiss();
        }

    }


    //surface回调
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera again while it is
        // already marked ready.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After release the flag is cleared, so the next startPreview registers the callback again
        // instead of opening a missing surface.
        releaseCamera();
        this.surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    //拍照
    public void speedtakephoto(View view) {
        // Saves a picture together with the speedView overlay. On failure a non-cancelable alert
        // appears whose OK button closes the activity; on success a toast confirms the save.
        boolean saved = cameraManager.takePicture(speedView);
        if (!saved) {//出错
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.video_error);
            alert.setCancelable(false);
            alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SpeedMeasureActivity.this.finish();
                }
            });
            alert.show();

        } else {
            Toast.makeText(this, R.string.save_succeed, Toast.LENGTH_SHORT).show();

        }
    }
}
