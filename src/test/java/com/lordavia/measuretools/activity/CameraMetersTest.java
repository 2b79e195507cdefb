/*
 * Tests the three camera measuring screens. The speed screen turns a drag over the preview into
 * km/h for a set distance. The distance screen turns phone tilt into a distance in metres or feet.
 * The angle screen turns tilt into an angle. Each saves its photo as a record. setUp registers one
 * back camera and the two sensors, and clears the camera and database singletons. start builds a
 * screen and fires its preview surface callbacks. feedFrame pushes one grey preview frame through
 * the camera the manager opened. savedRecord checks that exactly one record was stored.
 */
package com.lordavia.measuretools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.LocalBroadcasts;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.PreferenceStore;
import com.lordavia.measuretools.view.SpeedMeaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraMetersTest {

    @Before
    public void setUp() {
        // one app per test: singletons of an earlier test's app are dropped
        ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        // One back-facing camera registered at id 0 gives CameraManager a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
        // Without these, getDefaultSensor would return null for both types and the screens would
        // have nothing to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /** Starts the screen and, as the system would, creates its preview surface. */
    private static <T extends Activity> T start(Class<T> type, int surfaceId) {
        return start(Robolectric.buildActivity(type).setup(), surfaceId);
    }

    private static <T extends Activity> T start(ActivityController<T> controller, int surfaceId) {
        T activity = controller.get();
        ShadowSurfaceView surface = Shadow.extract(activity.findViewById(surfaceId));
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(surfaceId)).getHolder();
        // The shadow surface does not call its callbacks itself, so each registered callback is
        // told the surface now exists, as it would be once the window is shown.
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** The camera hands one grey preview frame of its preview size. */
    private static void feedFrame() {
        // The manager's private camera field is read reflectively so the frame reaches the camera
        // that is actually open.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as an NV21 frame, one and a half bytes per pixel; for example a 640 by 480 preview
        // needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A uniform 128 in every byte makes a mid-grey picture.
        java.util.Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Robolectric's surface hands out no canvas: draws the overlay's first frame as the device's would. */
    private static void drawFirstFrame(SpeedMeaView speedView) {
        Bitmap frame = Bitmap.createBitmap(speedView.getWidth(), speedView.getHeight(), Bitmap.Config.ARGB_8888);
        // drawContent is private, so it is called reflectively with a canvas the size of the view
        // and the two float arguments set to 0.
        ReflectionHelpers.callInstanceMethod(speedView, "drawContent", ReflectionHelpers.ClassParameter.from(Canvas.class, new Canvas(frame)),
                ReflectionHelpers.ClassParameter.from(float.class, 0f), ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    private static void sendSensor(Activity activity, int type, float... values) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(type);
        // The event is built for the registered default sensor and sent to every listener
        // registered for it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    /** The one record saved, with an image file behind it, of the given tool. */
    private static MeasureRecord savedRecord(int typeRes) {
        List<MeasureRecord> records = new RecordStore(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).getAll();
        // Exactly one record must exist; this also shows the earlier failed or refused steps saved
        // nothing.
        assertEquals(1, records.size());
        MeasureRecord record = records.get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(typeRes), record.getType());
        assertTrue(new File(record.getPicUrl()).length() > 0);
        // The time must be stored as four-digit year, month, day, hour and minute, with no
        // seconds.
        assertTrue(record.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        return record;
    }

    @Test
    @Config(instrumentedPackages = "com.lordavia.measuretools.view") // its clock is the test's
    public void speedDragThenPhotoSavesTheSpeedOfTheDistance() {
        SpeedMeasureActivity activity = start(SpeedMeasureActivity.class, R.id.surface);
        feedFrame();
        SpeedMeaView speedView = activity.findViewById(R.id.speed_measure);
        drawFirstFrame(speedView);
        // The drag starts at 100, 400 at event time 0.
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // Advancing the main looper by one second moves the view's clock, instrumented per the
        // Config above, so the drag lasts one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 578 px horizontal move, the distance used in the arithmetic below.
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100 + 578, 400, 0));
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100 + 578, 400, 0));

        activity.findViewById(R.id.btn_speed_photo).performClick();

        // 10 m default distance: 578 px is 10 * 578 / 34^2 = 5 m, in 1 s that is 18 km/h
        assertEquals("18.0" + activity.getString(R.string.kmh), savedRecord(R.string.camera_type_speed).getConsult());
        // A successful save is also announced by a toast.
        assertEquals(activity.getString(R.string.save_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = "com.lordavia.measuretools.view")
    public void speedCountsAVerticalMoveInTheDragAndPlacesTheTargetOnAPhotoOfAnotherSize() {
        SpeedMeasureActivity activity = start(SpeedMeasureActivity.class, R.id.surface);
        SpeedMeaView speedView = activity.findViewById(R.id.speed_measure);
        drawFirstFrame(speedView);
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // The drag lasts two seconds in all: the horizontal move in the first and a 300 px
        // vertical move in the second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100 + 578, 400, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 100 + 578, 700, 0));
        speedView.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100 + 578, 700, 0));

        // a photo one and a half times the view's size
        Bitmap photo = Bitmap.createBitmap(speedView.getWidth() * 3 / 2, speedView.getHeight() * 3 / 2, Bitmap.Config.ARGB_8888);
        final float[] target = new float[2];
        // drawCircle is overridden to capture where the target is drawn on the larger photo
        // instead of painting it.
        String speed = speedView.drawOnCanvas(new Canvas(photo) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                target[0] = cx;
                target[1] = cy;
            }
        });
        // 5 m across in 2 s is 9 km/h
        assertEquals("9.0", speed);
        // The end x of 678 is scaled by the photo-to-view width ratio, 1.5 here, so it should be
        // near 1017.
        assertEquals(678f * photo.getWidth() / speedView.getWidth(), target[0], 0.5f);
        // The end y of 700 is scaled by the height ratio and the assertion expects it 150 lower.
        assertEquals(700f * photo.getHeight() / speedView.getHeight() - 150, target[1], 0.5f);
    }

    @Test
    public void photoWithoutAFrameShowsTheError() {
        // No frame is fed here, so the camera has nothing to save.
        SpeedMeasureActivity activity = start(SpeedMeasureActivity.class, R.id.surface);

        activity.findViewById(R.id.btn_speed_photo).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.video_error), shadowOf(dialog).getTitle());
        // The failed photo must leave the store empty.
        assertTrue(new RecordStore(DatabaseHelper.getInstance(activity)).getAll().isEmpty());
    }

    @Test
    public void distanceDialogRefusesAnEmptyEntryAndStoresAValidOne() {
        SpeedMeasureActivity activity = start(SpeedMeasureActivity.class, R.id.surface);
        TextView distanceText = activity.findViewById(R.id.tv_distance_speed);
        distanceText.performClick();
        // Running the looper lets the click's dialog appear before it is looked up.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView input = dialog.findViewById(R.id.et_camera_value);

        input.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty entry keeps the dialog open, shows the invalid toast and leaves the stored
        // distance at its default of 10.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.camera_distance_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(10, PreferenceStore.getInt("distance_speed", 10));

        input.setText("25");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A valid entry of 25 closes the dialog and reaches three places: the preference, the
        // label and the speed view's distance.
        assertFalse(dialog.isShowing());
        assertEquals(25, PreferenceStore.getInt("distance_speed", 10));
        assertEquals(activity.getString(R.string.distance) + 25 + activity.getString(R.string.unit_meter), distanceText.getText().toString());
        assertEquals(25, ((SpeedMeaView) activity.findViewById(R.id.speed_measure)).getDistance());
    }

    @Test
    public void tiltGivesTheDistanceAndItsPhotoIsSaved() {
        CameraMeasureActivity activity = start(CameraMeasureActivity.class, R.id.surface_distance);
        feedFrame();
        // gravity (-0.6, -0.48, 0.64) g: roll tangent 0.6 / 0.64; (170 - 12) cm * 0.9375 = 1.48 m
        sendSensor(activity, Sensor.TYPE_MAGNETIC_FIELD, 0, 40, 0);
        // Gravity components are given in g and multiplied by 9.8 to get m/s².
        sendSensor(activity, Sensor.TYPE_ACCELEROMETER, -0.6f * 9.8f, -0.48f * 9.8f, 0.64f * 9.8f);
        assertEquals("1.48", ((TextView) activity.findViewById(R.id.tv_result2)).getText().toString());

        activity.findViewById(R.id.mbtn_takephoto2).performClick();

        assertEquals("1.48" + activity.getString(R.string.unit_meter), savedRecord(R.string.camera_type_distance).getConsult());
    }

    @Test
    public void tiltDistanceIsInFeetWithTheUnitSetting() {
        // Set before the screen starts, so it reads the feet setting when it is created.
        PreferenceStore.putBoolean("pic_type", true);
        CameraMeasureActivity activity = start(CameraMeasureActivity.class, R.id.surface_distance);
        feedFrame();
        sendSensor(activity, Sensor.TYPE_MAGNETIC_FIELD, 0, 40, 0);
        sendSensor(activity, Sensor.TYPE_ACCELEROMETER, -0.6f * 9.8f, -0.48f * 9.8f, 0.64f * 9.8f);
        // 1.48125 m * 3.28
        assertEquals("4.86", ((TextView) activity.findViewById(R.id.tv_result2)).getText().toString());
        String feet = activity.getString(R.string.unit_feet_eng);
        assertEquals(feet, ((TextView) activity.findViewById(R.id.tv_unitm_cameradistance)).getText().toString());

        activity.findViewById(R.id.mbtn_takephoto2).performClick();

        assertEquals("4.86" + feet, savedRecord(R.string.camera_type_distance).getConsult());
    }

    @Test
    public void tiltGivesTheAngleAndItsPhotoIsSaved() {
        AngleMeasureActivity activity = start(AngleMeasureActivity.class, R.id.surface);
        feedFrame();
        // gravity turned 30 degrees in the screen plane
        sendSensor(activity, Sensor.TYPE_ACCELEROMETER, 4.9f, 8.487049f, 0);
        assertEquals("30.0 °", ((TextView) activity.findViewById(R.id.tv_result_angle)).getText().toString());

        final boolean[] galleryTold = {false};
        // Registered before the photo so the refresh broadcast sent on save can be observed.
        LocalBroadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                galleryTold[0] = true;
            }
        }, new IntentFilter(LocalBroadcasts.ACTION_REFRESH_IMAGES));

        activity.findViewById(R.id.mbtn_takephoto_angle).performClick();
        // The broadcast is delivered through the main looper, so it is idled before checking.
        shadowOf(getMainLooper()).idle();

        assertEquals("30.0 °", savedRecord(R.string.camera_type_angle).getConsult());
        assertTrue(galleryTold[0]);
    }

    @Test
    public void angleSensorIsLetGoWhileAwayAfterAPhotoAndWhenAFailedPhotoClosesTheScreen() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
        ActivityController<AngleMeasureActivity> controller = Robolectric.buildActivity(AngleMeasureActivity.class).setup();
        AngleMeasureActivity activity = start(controller, R.id.surface);
        View photo = activity.findViewById(R.id.mbtn_takephoto_angle);
        feedFrame();
        photo.performClick();
        controller.pause(); // left at once, then away for longer than the photo stills the sensor
        // Waits both in real time and in looper time, so the delayed release happens whichever
        // clock drives it.
        Thread.sleep(1600);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // While paused the screen must have stopped listening to the sensor.
        assertFalse("listening while away", shadowOf(sensors).hasListener(activity));
        controller.resume();
        // Resuming must register the listener again.
        assertTrue(shadowOf(sensors).hasListener(activity));

        photo.performClick(); // no frame since the camera reopened: the save fails
        // The negative button of the error dialog closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Even after a failed photo closed the screen, destroying it must leave no sensor listener
        // behind.
        assertFalse("listening after the screen closed", shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void cameraToggleFreesTheCameraAndOpensItAgain() {
        AngleMeasureActivity activity = start(AngleMeasureActivity.class, R.id.surface);
        // The first camera object is kept so its release can be checked after the toggle.
        Camera first = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        View open = activity.findViewById(R.id.camera_swicth_open);
        View photo = activity.findViewById(R.id.mbtn_takephoto_angle);

        open.performClick();
        // Turning the camera off releases it and hides both the photo and lock buttons.
        assertTrue(shadowOf(first).isReleased());
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_swicth_lock).getVisibility());

        open.performClick();
        // Turning it on again shows the photo button.
        assertEquals(View.VISIBLE, photo.getVisibility());
        // feedFrame reads the manager's camera field afresh, so the frame goes to the newly opened
        // camera.
        feedFrame();
        photo.performClick();
        // The photo taken after reopening must save a record for the angle tool.
        savedRecord(R.string.camera_type_angle);
    }
}
