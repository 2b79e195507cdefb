/*
 * Runs a measuring screen on a Baidu map: each tap adds a point, and depending on the selected
 * mode the taps are drawn as a running distance polyline, an area polygon, or a bearing line from
 * the first tap, each labeled with a generated icon. The points list, running distance and last
 * result text are shared by the draw helpers and reset together by clearMeasure whenever the mode
 * changes or the clear button is pressed. A location client, started on create and by the locate
 * button, centers the map on one fix and then stops. The screenshot button takes a map snapshot
 * and animates it into a preview with share and save buttons; saving writes the image on a
 * background thread and stores a record holding the last result text. Per-mode tips are shown
 * until that mode first produces a result, tracked by preference flags.
 */
package com.lordavia.measuretools.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bxvip.app.xycaizya4.R;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.core.service.Logger;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.FileUtils;
import com.lordavia.measuretools.util.MeasureFormatter;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is both the click handler for every button wired in bindListeners and the map's tap
 * listener, so all measuring input arrives through onClick and onMapClick.
 */
public class MapRulerBaiduActivity extends AppCompatActivity implements View.OnClickListener, BaiduMap.OnMapClickListener {


    // 定位相关
    public LocationClient locationClient = null;
    private MyLocationData myLocationData;
    /**
     * Removed in onPause and added again in onResume, pairing with the map view's own pause and
     * resume calls.
     */
    public BaiduLocationListener locationListener = new BaiduLocationListener();
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled here; points are recorded only by onMapClick.
        return false;
    }

    private View saveButton;
    private View shareButton;
    private View rootView;
    private View snapshotLayout;
    private ImageView snapshotImage;
    private View snapshotBackground;
    /**
     * Holds the latest map snapshot from snapshotCallback; saveSnapshot writes it to a file, and
     * hideSnapshotDialog recycles it and sets it back to null.
     */
    private Bitmap snapshotBitmap;
    private TextView tipView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageButton distanceButton;
    private ImageButton areaButton;
    private ImageButton orientationButton;
    private ImageButton locateButton;
    private ImageButton clearButton;
    private ImageButton screenshotButton;
    private LocationManager locationManager;
    private ProgressDialog progressDialog;
    private ProgressDialog savingDialog;

    /**
     * Starts as Distance to match the distance button selected in initViews and the tip shown in
     * initMap.
     */
    private MeasureMode mode = MeasureMode.Distance;
    /**
     * Taps in order for the current measurement; onMapClick appends before drawing, so each draw
     * helper sees the new point as the last element.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Running sum in meters of the segments drawn in Distance mode; only drawDistance adds to it
     * and clearMeasure resets it to zero.
     */
    private double totalDistance = 0;
    /**
     * Passed as the location marker's direction; it is never reassigned in this class, so the
     * direction sent to the map is 0.
     */
    private int heading = 0;
    boolean firstFix = true;
    /**
     * The mode decides which draw helper onMapClick calls and which tip and preference key
     * showModeTip uses.
     */
    private enum MeasureMode{
        Distance, Area, Orientation
    }
    /**
     * Stores a MeasureRecord for each image saved from the snapshot preview.
     */
    private RecordStore recordStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_map_ruler_baidu);
        recordStore = new RecordStore(DatabaseHelper.getInstance(this));
        // Views come first: initMap calls showModeTip, which writes to tipView, and bindListeners
        // attaches to the buttons found here.
        initViews();
        initMap();
        bindListeners();
        initLocation();
        // Starting right away asks for a first fix, which the listener uses to center the map
        // before it stops the client.
        locationClient.start();
    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll yields coordinates in the system the Baidu map draws in, so a fix can be handed
        // to the map without conversion.
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, but the listener stops the client after the first fix it
        // handles, so locate() must start it again for each new centering.
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
    }

    private void bindListeners() {
        locateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        distanceButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initViews() {
        orientationButton = findViewById(R.id.mbtn_orientation);
        distanceButton = findViewById(R.id.mbtn_distance);
        areaButton = findViewById(R.id.mbtn_area);
        locateButton = findViewById(R.id.mbtn_locate_map);
        clearButton = findViewById(R.id.mbtn_map_clear);
        screenshotButton = findViewById(R.id.mbtn_printScream);
        // Distance is the starting mode, so its button starts selected and the other two start
        // unselected.
        distanceButton.setSelected(true);
        areaButton.setSelected(false);
        snapshotImage = findViewById(R.id.snapshotImage);
        rootView = findViewById(R.id.activity_map_ruler_baidu);
        snapshotLayout = findViewById(R.id.llSnapshotImage);
        shareButton = findViewById(R.id.btn_share);
        saveButton = findViewById(R.id.btn_saveToGallery);
        snapshotBackground = findViewById(R.id.llSnapshotImageBg);
        // The snapshot overlay stays hidden until snapshotCallback shows it.
        snapshotLayout.setVisibility(View.GONE);
        tipView = findViewById(R.id.tip);
    }

    private void initMap() {
        mapView = findViewById(R.id.map_mapact);
        baiduMap = mapView.getMap();
        // Enables the my-location layer that onReceiveLocation fills through setMyLocationData.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapClickListener(this);
        showModeTip(MeasureMode.Distance);
    }

    @Override
    protected void onDestroy() {
        locationClient.stop(); // no fix may have come yet to stop it
        mapView.onDestroy(); // 释放
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationClient.unRegisterLocationListener(locationListener);
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationClient.registerLocationListener(locationListener);
        mapView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key. Back first closes the snapshot
        // preview, then the tip, and only then finishes; each step consumes the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (snapshotLayout.getVisibility() == View.VISIBLE) {
                hideSnapshotDialog();
                return true;
            }
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mbtn_orientation:
                setMode(MeasureMode.Orientation);
                break;
            case R.id.mbtn_distance:
                setMode(MeasureMode.Distance);
                break;
            case R.id.mbtn_area:
                setMode(MeasureMode.Area);
                break;
            case R.id.mbtn_locate_map:
                locate();
                break;
            case R.id.mbtn_map_clear:
                clearMeasure();
                break;
            case R.id.mbtn_printScream:
                // The map renders the snapshot asynchronously and passes it to snapshotCallback,
                // which opens the preview holding the share and save buttons.
                baiduMap.snapshot(snapshotCallback);
                break;
            case R.id.btn_share:
                // Both buttons save first; sharing only adds a send intent after a successful
                // save.
                saveSnapshot(true);
                break;
            case R.id.btn_saveToGallery:
                saveSnapshot(false);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, writes snapshotBitmap to the gallery on the app thread
     * pool, then switches back to the main thread for all UI work. On success it may open a share
     * chooser with a file Uri and then closes the preview, which recycles the bitmap; on failure
     * only a toast is shown and the preview stays open so the user can try again.
     */
    private void saveSnapshot(final boolean share) {
        // Created once and reused for every later save.
        if (savingDialog == null) {
            savingDialog = new ProgressDialog(this);
            savingDialog.setMessage(getResources().getString(R.string.saveing));
            // Back must not hide and recycle the snapshot while it is saved.
            savingDialog.setCancelable(false);
        }
        savingDialog.show();
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (snapshotBitmap != null) {
                    final String path = FileUtils.saveImageToGallery(MapRulerBaiduActivity.this, snapshotBitmap);
                    // Minute-precision timestamp in the pattern yyyy-MM-dd HH:mm, taken when the
                    // worker runs.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    if (path != null) {
                        // A record is stored only for a written file; it pairs the image path with
                        // the screen's title string and the last measurement text.
                        recordStore.add(new MeasureRecord(0, path, getString(R.string.mapmesure), resultText, time));
                    }
                    MyApp.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed on the main thread in both the success and the failure
                            // case.
                            savingDialog.dismiss();
                            if (path != null) {
                                Toast.makeText(MapRulerBaiduActivity.this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
                                if (share) {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                                    startActivity(Intent.createChooser(intent, "Share to"));
                                }
                                // Hidden only after the file is written, because hiding recycles
                                // the bitmap the worker just read.
                                hideSnapshotDialog();
                            } else {
                                Toast.makeText(MapRulerBaiduActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns the full-screen overlay into a dialog around the image: width is image width plus the
     * padding dimension, height is image height plus the button bar height. For example a 540×960
     * image with 40 px padding and a 120 px bar gives a 580×1080 frame. It runs when the zoom-out
     * animation ends, so the image already has its final size.
     */
    private void showSnapshotDialog() {

        ViewGroup.LayoutParams layoutParams = snapshotLayout.getLayoutParams();
        layoutParams.width = snapshotImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.snapshot_dialog_padding);
        layoutParams.height = snapshotImage.getHeight() + getResources().getDimensionPixelSize(R.dimen.snapshot_dialog_btn_height);
        snapshotLayout.setLayoutParams(layoutParams);
        snapshotLayout.setBackgroundResource(R.drawable.dialog_bg);
        shareButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        snapshotBackground.setVisibility(View.VISIBLE);
        Logger.log(" showSnapshotImage snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));

    }

    /**
     * Restores match_parent size and a transparent background so the next snapshot starts from a
     * full-size overlay, hides every preview view, and recycles the bitmap; callers must be done
     * with the bitmap before calling it.
     */
    private void hideSnapshotDialog() {
        ViewGroup.LayoutParams layoutParams = snapshotLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        snapshotLayout.setLayoutParams(layoutParams);
        snapshotLayout.setBackgroundColor(getResources().getColor(R.color.transparency));
        shareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        snapshotLayout.setVisibility(View.GONE);
        snapshotBackground.setVisibility(View.GONE);
        snapshotImage.setVisibility(View.GONE);
        Logger.log(" hideSnapshotImage snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }
        snapshotBitmap = null;
    }

    /**
     * Restarts the client that the listener stopped; the next fix recenters the map at zoom 18.
     */
    private void locate() {
        locationClient.start();
        Log.d("BaiduLocationApiDem", locationClient.isStarted() + "===");
    }

    /**
     * The tip is refreshed even when the mode is unchanged, but the points are then kept; an
     * actual switch clears the map and points, then marks exactly one mode button as selected.
     */
    private void setMode(MeasureMode newMode) {
        tipView.setVisibility(View.GONE);
        showModeTip(newMode);
        if (mode == newMode) return;
        clearMeasure();
        switch (newMode) {
            case Orientation:
                mode = MeasureMode.Orientation;
                orientationButton.setSelected(true);
                distanceButton.setSelected(false);
                areaButton.setSelected(false);
                break;
            case Distance:
                mode = MeasureMode.Distance;
                distanceButton.setSelected(true);
                areaButton.setSelected(false);
                orientationButton.setSelected(false);
                break;
            case Area:
                mode = MeasureMode.Area;
                areaButton.setSelected(true);
                distanceButton.setSelected(false);
                orientationButton.setSelected(false);
                break;
        }

    }



    /**
     * Sizes the preview image to half the root view in each dimension, e.g. a 1080×1920 root gives
     * 540×960, and skips the relayout when the width already matches. It shows the overlay and
     * plays a 500 ms scale from 2.0 to 1.0 around the image center, so the image seems to shrink
     * from full-screen to half size; the dialog frame is added when the animation ends.
     */
    private BaiduMap.SnapshotReadyCallback snapshotCallback = new BaiduMap.SnapshotReadyCallback() {
        @Override
        public void onSnapshotReady(final Bitmap bitmap) {
            if (snapshotImage.getWidth() != rootView.getWidth() / 2) {
                ViewGroup.LayoutParams layoutParams = snapshotImage.getLayoutParams();
                layoutParams.width = rootView.getWidth() / 2;
                layoutParams.height = rootView.getHeight() / 2;
                snapshotImage.setLayoutParams(layoutParams);
            }
            snapshotLayout.setVisibility(View.VISIBLE);
            ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showSnapshotDialog();
                    Logger.log("onAnimationEnd snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));
                }
            });
            snapshotImage.startAnimation(animation);
            snapshotImage.setVisibility(View.VISIBLE);
            snapshotImage.setImageBitmap(bitmap);
            snapshotBitmap = bitmap;
            Logger.log("onSnapshotReady snapshotImage.getVisibility():" + (snapshotImage.getVisibility() == View.GONE));
        }
    };


    /**
     * Every tap drops a marker and is appended to points before the mode's helper runs, so a first
     * tap shows only a marker; the helpers draw once there are 2 points, or 3 for an area.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_marker)));
        points.add(latLng);
        switch (mode) {

            case Orientation:
                drawOrientation(latLng);
                break;
            case Distance:
                drawDistance(latLng);
                break;
            case Area:
                drawArea(latLng);
                break;
        }

    }

    /**
     * Text of the latest result, saved with a record; it is "0" before any measurement, empty
     * after clearMeasure, and overwritten by each draw helper.
     */
    private String resultText = "0";
    /**
     * Always measures from the first tapped point to the newest one, so the first tap is the
     * origin and each later tap adds its own line and label. computeHeading gives degrees
     * clockwise from north in the range -180 to 180; a target due west gives -90, shown as
     * "-90.00". The tip is hidden once and its preference flag set to false so it is not shown
     * again for this mode.
     */
    private void drawOrientation(LatLng latLng) {
        if (points.size() > 1) {

            LatLng origin = points.get(0);
            com.google.android.gms.maps.model.LatLng start = new com.google.android.gms.maps.model.LatLng(origin.latitude, origin.longitude);
            com.google.android.gms.maps.model.LatLng end = new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
            double angle = SphericalUtil.computeHeading(start, end);
            List<LatLng> pts = new ArrayList<>();
            pts.add(points.get(0));
            pts.add(latLng);
            PolylineOptions polylineOptions = new PolylineOptions().points(pts).width(5)
                    .color(getResources().getColor(R.color.colorAccent));
            baiduMap.addOverlay(polylineOptions);
            IconGenerator generator = new IconGenerator(this);
            // A 90° bubble rotation with a 270° content rotation sums to 360°, so the text stays
            // upright while the bubble is turned.
            generator.setRotation(90);
            generator.setContentRotation(270);
            // setScale(2, ROUND_HALF_UP) keeps two decimals, e.g. 37.456 becomes 37.46, for both
            // the label and resultText.
            BigDecimal bigDecimal = new BigDecimal(angle);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon(getResources().getString(R.string.degrees, bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()))))
                    .position(latLng);
            baiduMap.addOverlay(markerOptions);
            resultText = getResources().getString(R.string.degrees, bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_ORIENTATION_TIP", false);
                editor.apply();
            }
        }
    }


    private void drawArea(LatLng latLng) {
        // A polygon needs at least 3 points. The map is cleared and every marker plus the polygon
        // is redrawn on each tap, so only one polygon and one area label exist at a time.
        if (points.size() > 2) {
            List<com.google.android.gms.maps.model.LatLng> gLatLngs = new ArrayList<>();
            baiduMap.clear();
            PolygonOptions polygonOptions = new PolygonOptions().stroke(new Stroke(5, getResources().getColor(R.color.colorAccent)))
                    .fillColor(getResources().getColor(R.color.colorPrimaryLight));
            for (LatLng point : points) {
                baiduMap.addOverlay(new MarkerOptions().position(point)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_marker)));
                gLatLngs.add(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
            }
            polygonOptions.points(points);
            baiduMap.addOverlay(polygonOptions);
            IconGenerator generator = new IconGenerator(this);
            // Rotation 0 keeps the area label horizontal, unlike the turned distance and
            // orientation labels.
            generator.setRotation(0);
            generator.setContentRotation(0);
            // computeSignedArea returns square meters with a sign that depends on winding order,
            // so the absolute value gives the same result for clockwise and counter-clockwise
            // taps.
            double area = Math.abs(SphericalUtil.computeSignedArea(gLatLngs));
            // The label sits halfway along the great circle between the first and last tapped
            // points, which is the polygon's closing edge.
            com.google.android.gms.maps.model.LatLng gMidpoint = SphericalUtil.interpolate(gLatLngs.get(0), gLatLngs.get(gLatLngs.size() - 1), 0.5);
            LatLng midpoint = new LatLng(gMidpoint.latitude, gMidpoint.longitude);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon(MeasureFormatter.formatArea(area))))
                    .position(midpoint)
                    .anchor(generator.getAnchorU(), generator.getAnchorV());
            baiduMap.addOverlay(markerOptions);
            resultText = MeasureFormatter.formatArea(area);
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_AREA_TIP", false);
                editor.apply();
            }
        }

    }

    /**
     * Measures only the newest segment, from the second-to-last point to the new one, and adds it
     * to totalDistance; taps A, B, C with AB = 120 m and BC = 80 m label C with the 80 m segment
     * and a 200 m total. Each tap adds a new polyline over all points on top of the earlier ones
     * instead of replacing them.
     */
    private void drawDistance(LatLng latLng) {
        if (points.size() > 1) {
            double distance = DistanceUtil.getDistance(points.get(points.size() - 2), latLng);
            PolylineOptions polylineOptions = new PolylineOptions().points(points).width(5)
                    .color(getResources().getColor(R.color.colorAccent));
            baiduMap.addOverlay(polylineOptions);
            totalDistance += distance;
            IconGenerator generator = new IconGenerator(this);
            generator.setRotation(90);
            generator.setContentRotation(270);
            resultText = MeasureFormatter.formatDistance(totalDistance);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon(MeasureFormatter.formatDistance(distance) + getResources().getString(R.string.total, MeasureFormatter.formatDistance(totalDistance)))))
                    .position(latLng)
                    .anchor(generator.getAnchorU(), generator.getAnchorV());
            baiduMap.addOverlay(markerOptions);
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_DISTANCE_TIP", false);
                editor.apply();
            }
        }
    }

    /**
     * Removes all overlays, markers included, and resets the shared measurement state; the mode
     * and the tip are left as they are.
     */
    private void clearMeasure() {
        baiduMap.clear();
        points.clear();
        totalDistance = 0;
        resultText = "";
    }

    /**
     * Shows the tip for the mode unless its preference flag, default true, was set to false by
     * that mode's draw helper; when the flag is false it returns without changing the tip's
     * visibility.
     */
    private void showModeTip(MeasureMode newMode) {
        switch (newMode) {
            case Orientation:
                if (!BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_ORIENTATION_TIP", true)) {
                    return;
                }
                tipView.setText(R.string.orientation_tip);
                break;
            case Distance:
                if (!BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_DISTANCE_TIP", true)) {
                    return;
                }
                tipView.setText(R.string.distance_tip);
                break;
            case Area:
                if (!BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_AREA_TIP", true)) {
                    return;
                }
                tipView.setText(R.string.area_tip);
                break;
        }
        tipView.setVisibility(View.VISIBLE);
    }


    /**
     * 定位SDK监听函数
     */
    public class BaiduLocationListener implements BDLocationListener {

        /**
         * Skips null fixes and fixes arriving once mapView is null. Otherwise it sends the fix to
         * the map with its accuracy radius and animates the camera to it at zoom 18.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;

            //设置当前位置

            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(heading)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(myLocationData);

            firstFix = false;
            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                // 运营商信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " "
                            + p.getRank());
                }
            }
            // Stopping after one handled fix means the camera moves once per start, from onCreate
            // or locate(), instead of following the user every second.
            if (locationClient != null){
                locationClient.stop();
            }

        }
    }
}
