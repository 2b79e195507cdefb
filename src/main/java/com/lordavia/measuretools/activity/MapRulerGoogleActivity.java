/*
 * Lets the user tap points on a Google map to measure a path length, a polygon area or a bearing
 * from a first point, drawing markers, lines and text labels as the taps come in. Every tap is
 * appended to the shared points list and then handed to the handler for the current measure mode,
 * which also keeps the latest formatted result in resultText. A snapshot button captures the map
 * into a preview panel. From there the picture is saved to the gallery on a pool thread, logged as
 * a record in the record store, and can also be shared. Location permission, the last camera
 * position and a one-time tip per mode are carried across the lifecycle callbacks.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bxvip.app.xycaizya4.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.core.service.Logger;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.RecordStore;
import com.lordavia.measuretools.util.FileUtils;
import com.lordavia.measuretools.util.PermissionHelper;
import com.lordavia.measuretools.util.MeasureFormatter;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is itself the click listener for every button, the map-ready callback and the
 * my-location button listener.
 */
public class MapRulerGoogleActivity extends AppCompatActivity implements View.OnClickListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {
    private GoogleMap map;
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Set when the fine location request is refused. onResumeFragments shows the refusal dialog
     * once and resets it, and while it is true moveCameraToLocation does not ask again.
     */
    private boolean permissionDenied = false;
    private View distanceButton;
    private View areaButton;
    private View orientationButton;
    private View screenshotButton;
    private View clearButton;
    /**
     * Starts as DISTANCE to match the distance button selected in initViews; switching it through
     * setMeasureMode also wipes the points.
     */
    private MeasureMode measureMode = MeasureMode.DISTANCE;
    /**
     * Taps in the order they were made, shared by all three modes; emptied by clearMeasurement.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Running sum in metres of the segment lengths in distance mode; reset to 0 by
     * clearMeasurement.
     */
    private double totalDistance = 0;
    private LocationManager locationManager;
    /**
     * Captured in onPause and preferred over the device location when the camera is moved, so
     * coming back to the screen keeps the user's view.
     */
    private CameraPosition cameraPosition = null;
    private ImageView snapshotImage;
    private View mapContainer;
    private View snapshotDialog;
    private View shareButton;
    private View saveButton;
    private View snapshotBackground;
    private ProgressDialog progressDialog;
    /**
     * Snapshot held from onSnapshotReady until the preview is hidden, which recycles it and sets
     * it to null; saveImage reads it from a pool thread.
     */
    private Bitmap snapshotBitmap;
    private RecordStore recordStore;
    private TextView tipText;
    private ImageButton mapModeButton;

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the map is usually not ready yet and moveCameraToLocation returns at
        // once; onMapReady calls it again later.
        moveCameraToLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are only requested after one of these permissions has been checked in
        // moveCameraToLocation, so without either there is nothing to remove.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            cameraPosition = map.getCameraPosition();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the snapshot preview first (this also recycles the bitmap), then the tip,
        // and only then finishes; only the first event of a held key is handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(snapshotDialog.getVisibility()==View.VISIBLE){
                hideSnapshotDialog();
                return true;
            }else if(tipText.getVisibility()==View.VISIBLE){
                tipText.setVisibility(View.GONE);
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_ruler_google);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map field stays null until onMapReady runs, which is why the click and camera paths
        // check it.
        mapFragment.getMapAsync(this);

        recordStore = new RecordStore(DatabaseHelper.getInstance(this));

        initViews();

        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isPro = MyApp.isPicTypeEnabled();
    }

    boolean isPro;

    private void initViews(){
        distanceButton = findViewById(R.id.mbtn_map_distance);
        areaButton = findViewById(R.id.mbtn_map_area);
        orientationButton = findViewById(R.id.mbtn_map_orientation);
        screenshotButton = findViewById(R.id.mbtn_map_printScream);
        clearButton = findViewById(R.id.mbtn_map_clear);
        snapshotImage = findViewById(R.id.snapshotImage);
        mapContainer = findViewById(R.id.activity_map_ruler_google);
        snapshotDialog = findViewById(R.id.llSnapshotImage);
        shareButton = findViewById(R.id.mbtn_map_share);
        saveButton = findViewById(R.id.mbtn_map_saveToGallery);
        snapshotBackground = findViewById(R.id.llSnapshotImageBg);
        tipText = findViewById(R.id.tip);
        mapModeButton = findViewById(R.id.mbtn_map_mapMode);

        // The preview panel starts hidden; onSnapshotReady makes it visible.
        snapshotDialog.setVisibility(View.GONE);
        distanceButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        distanceButton.setSelected(true);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        mapModeButton.setOnClickListener(this);

        // Runs last because it hides the button views that were looked up above.
        checkPlayServices();
    }

    private void checkPlayServices(){
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(this);
        // Without usable Play services all measuring and map-type buttons are hidden, and the
        // fragmentTop view gets a top margin equal to the map's top padding.
        if(result != ConnectionResult.SUCCESS){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)(findViewById(R.id.fragmentTop).getLayoutParams());
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.map_padding_top);
            findViewById(R.id.fragmentTop).setLayoutParams(layoutParams);
            distanceButton.setVisibility(View.GONE);
            areaButton.setVisibility(View.GONE);
            orientationButton.setVisibility(View.GONE);
            screenshotButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            mapModeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setCompassEnabled(true);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.map_padding_bottom);

        // The bottom padding drops to zero when the stored KEY_NO_AD_EXPIRE time is still ahead of
        // the current time (-1 means none is stored) or when KEY_IS_BUY_REMOVE_AD is set.
        long adTime = BaseActivity.getPrefs().getLong("KEY_NO_AD_EXPIRE", -1);
        if("com.example.measurementtools".equals("com.example.measurementtools.pro") || (adTime!=-1 && System.currentTimeMillis()<adTime) || BaseActivity.getPrefs().getBoolean("KEY_IS_BUY_REMOVE_AD", false)){
            bottomPadding = 0;
        }
        map.setPadding(0,getResources().getDimensionPixelSize(R.dimen.map_padding_top),0,bottomPadding);
        map.setOnMyLocationButtonClickListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);

        map.getUiSettings().setIndoorLevelPickerEnabled(true);
        // Both calls may end in a permission request; with permission already held they turn on
        // the blue dot and centre the camera.
        enableMyLocation();
        moveCameraToLocation();

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // The tap is stored before the handler runs, so each handler finds the new point
                // as the last element and the one before it at size-2.
                points.add(latLng);

                map.addMarker(new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
                // Each handler draws nothing until it has enough points: two for distance and
                // orientation, three for area.
                switch (measureMode){
                    case DISTANCE:
                        measureDistance(latLng);
                        break;
                    case AREA:
                        measureArea();
                        break;
                    case ORIENTATION:
                        measureOrientation(latLng);
                        break;
                }
            }
        });
        // Shows the distance tip for the starting mode unless it was dismissed in an earlier
        // session.
        showTip(MeasureMode.DISTANCE);
    }

    /**
     * Latest formatted result of the current mode; it becomes the value of the saved record and is
     * emptied by clearMeasurement.
     */
    private String resultText = "";

    /**
     * IconGenerator turns the text into a bitmap, and its own anchor values keep the label placed
     * correctly for the rotation set by the caller.
     */
    private void addLabelMarker(IconGenerator iconGenerator, CharSequence text, LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(text)))
                .position(point)
                .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
        map.addMarker(markerOptions);
    }

    private void measureDistance(LatLng latLng){
        // Draws only the newest segment. For taps A, B, C the third tap draws B–C and adds |BC| to
        // a total that already holds |AB|.
        if(points.size()>1){
            LatLng previous = points.get(points.size()-2);
            double distance = SphericalUtil.computeDistanceBetween(previous, latLng);
            PolylineOptions options = new PolylineOptions().add(previous).add(latLng).width(5)
                    .color(getResources().getColor(R.color.colorAccent));
            map.addPolyline(options);
            totalDistance += distance;

            IconGenerator iconGenerator = new IconGenerator(this);
            // The frame is turned by 90 degrees and the content by 270; together they make a full
            // turn, which keeps the text level.
            iconGenerator.setRotation(90);
            iconGenerator.setContentRotation(270);
            // The label shows the segment length followed by the total string filled in with the
            // running total.
            addLabelMarker(iconGenerator, MeasureFormatter.formatDistance(distance) + getResources().getString(R.string.total, MeasureFormatter.formatDistance(totalDistance)), latLng);
            resultText = MeasureFormatter.formatDistance(totalDistance);
            // The first real measurement in a mode dismisses its tip for good by storing false
            // under that mode's key, which showTip reads.
            if(tipText.getVisibility()==View.VISIBLE){
                tipText.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_DISTANCE_TIP", false);
                editor.apply();
            }
        }
    }

    private void measureArea(){
        // Each new point changes the whole polygon, so the map is cleared and every marker, the
        // polygon and the label are drawn again from the full list.
        if(points.size()>2){
            map.clear();
            PolygonOptions options = new PolygonOptions().strokeWidth(5).strokeColor(getResources().getColor(R.color.colorAccent))
                    .fillColor(getResources().getColor(R.color.colorPrimaryLight));

            for(LatLng p : points){
                options.add(p);
                map.addMarker(new MarkerOptions().position(p)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
            }
            map.addPolygon(options);
            // Spherical area in square metres; the polygon is closed between the last and the
            // first point.
            Double area = SphericalUtil.computeArea(points);
            // The label sits halfway along the closing edge. For taps A, B, C it is placed midway
            // between C and A.
            LatLng midpoint = SphericalUtil.interpolate(points.get(0), points.get(points.size()-1), 0.5);
            IconGenerator iconGenerator = new IconGenerator(this);
            iconGenerator.setRotation(0);
            iconGenerator.setContentRotation(0);
            addLabelMarker(iconGenerator, MeasureFormatter.formatArea(area), midpoint);
            resultText = MeasureFormatter.formatArea(area);
            if(tipText.getVisibility()==View.VISIBLE){
                tipText.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_AREA_TIP", false);
                editor.apply();
            }
        }
    }

    private void measureOrientation(LatLng latLng){
        if(points.size()>1) {
            // Every line starts from the first tap. For taps A, B, C the lines are A–B and A–C,
            // with one label at B and one at C.
            LatLng origin = points.get(0);
            // Heading in degrees clockwise from north, in the range -180 to 180, so points to the
            // west give negative values.
            double heading = SphericalUtil.computeHeading(origin, latLng);
            PolylineOptions options = new PolylineOptions().add(origin).add(latLng).width(5)
                    .color(getResources().getColor(R.color.colorAccent));
            map.addPolyline(options);
            IconGenerator iconGenerator = new IconGenerator(this);
            iconGenerator.setRotation(90);
            iconGenerator.setContentRotation(270);
            // Rounded half-up to two decimals for display; for example a heading of 37.456 becomes
            // "37.46".
            BigDecimal bigDecimal = new BigDecimal(heading);
            addLabelMarker(iconGenerator, getResources().getString(R.string.degrees,
                    bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()), latLng);
            resultText = getResources().getString(R.string.degrees, bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            if(tipText.getVisibility()==View.VISIBLE){
                tipText.setVisibility(View.GONE);
                SharedPreferences.Editor editor = BaseActivity.getPrefs().edit();
                editor.putBoolean("KEY_IS_SHOW_ORIENTATION_TIP", false);
                editor.apply();
            }
        }
    }

    private void moveCameraToLocation(){
        if(map == null) return;
        Criteria criteria = new Criteria();
        String locationProvider = null;
        // With empty criteria and enabled-only set to true this returns null when no provider is
        // switched on.
        locationProvider = locationManager.getBestProvider(criteria,true);

        // Location is only read when at least one of fine or coarse permission is held. Otherwise
        // the request is made, unless the user has just refused it (the resume after a refusal
        // shows the refusal dialog instead), and the camera stays where it is; the result arrives
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionDenied)
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            return;
        }
        // With every location provider off there is nothing to read; the next resume looks again.
        if (locationProvider == null) return;
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if(location==null){
            // With no cached fix, updates are requested from the best provider (at least 20 s
            // apart) and from the network provider. The listener moves the camera on the first fix
            // and then removes itself.
            locationManager.requestLocationUpdates(locationProvider, 20000,0,locationListener);// 监听状态
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
        else{
            double latitude = location.getLatitude(); // 纬度
            double longitude = location.getLongitude(); // 经度
            LatLng latLng = new LatLng(latitude, longitude);
            // A saved camera wins over the fresh location; otherwise the camera goes to the fix at
            // zoom 12.
            if(cameraPosition==null)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            else
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        // Also called from onRequestPermissionsResult after a grant. The layer is only turned on
        // once the map exists, so a grant that arrives before onMapReady takes effect when
        // onMapReady calls this again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionHelper.requestPermission(this, REQUEST_LOCATION_PERMISSION,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (map!=null) {
            // Access to the location has been granted to the app.
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default behaviour and centre on the user.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's location request code is handled.
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }

        if (PermissionHelper.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // The dialog is not shown here but in onResumeFragments, once the fragments have been
            // resumed.
            permissionDenied = true;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Shows the dialog once per refusal; the reset stops it from coming back on later resumes.
        if (permissionDenied) {
            // Permission was not granted, display error dialog.
            showPermissionDialog();
            permissionDenied = false;
        }
    }

    private void showPermissionDialog() {
        PermissionHelper.PermissionDialog.newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        if (map == null) return; // every button works on the map, which is not ready yet
        switch (v.getId()){
            case R.id.mbtn_map_area:
                setMeasureMode(MeasureMode.AREA);
                break;
            case R.id.mbtn_map_clear:
                clearMeasurement();
                break;
            case R.id.mbtn_map_distance:
                setMeasureMode(MeasureMode.DISTANCE);
                break;
            case R.id.mbtn_map_orientation:
                setMeasureMode(MeasureMode.ORIENTATION);
                break;
            case R.id.mbtn_map_printScream:
                tipText.setVisibility(View.GONE);
                map.snapshot(snapshotCallback);
                break;
            case R.id.mbtn_map_mapMode:
                // Map types 1 to 3 (normal, satellite, terrain) cycle by incrementing, and terrain
                // wraps back to normal; the button icon shows the type being switched to.
                int mapMode = map.getMapType();
                if(mapMode == GoogleMap.MAP_TYPE_TERRAIN){
                    mapMode = GoogleMap.MAP_TYPE_NORMAL;
                }else{
                    mapMode++;
                }
                if (mapMode == GoogleMap.MAP_TYPE_NORMAL) {
                    mapModeButton.setImageResource(R.drawable.icon_normal);
                } else if (mapMode == GoogleMap.MAP_TYPE_SATELLITE) {
                    mapModeButton.setImageResource(R.drawable.icon_satellite);
                } else {
                    mapModeButton.setImageResource(R.drawable.icon_terrain);
                }
                map.setMapType(mapMode);
                break;
            case R.id.mbtn_map_share:
                saveImage(true);
                break;
            case R.id.mbtn_map_saveToGallery:
                saveImage(false);
                break;
        }
    }

    /**
     * Removes every marker, line, polygon and label from the map and resets all measurement state;
     * the mode stays as it is.
     */
    private void clearMeasurement(){
        map.clear();
        points.clear();
        totalDistance = 0;
        resultText = "";
    }

    /**
     * 保存截图并记录，可选分享
     * @param share 保存后是否分享
     */
    private void saveImage(final boolean share) {
        // The dialog is built once and reused for later saves.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.saveing));
            // Back must not hide and recycle the snapshot while it is saved.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (snapshotBitmap != null) {
                    // Runs on a pool thread. The record is added only when the picture was saved,
                    // and UI work is posted back to the main thread.
                    final String filePath = FileUtils.saveImageToGallery(MapRulerGoogleActivity.this, snapshotBitmap);
                    // Time stamp at minute precision in the device's default time zone.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    MeasureRecord record = new MeasureRecord(0, filePath, getString(R.string.mapmesure), resultText, time);
                    // When the gallery save returns null, no record is written and the user only
                    // sees the failure toast.
                    if (filePath != null) recordStore.add(record);
                    MyApp.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (filePath != null) {
                                Toast.makeText(MapRulerGoogleActivity.this, R.string.save_succeed, Toast.LENGTH_SHORT).show();

                                if (share) {
                                    // Shares the saved file through the system chooser as a file
                                    // Uri.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                                }
                                // Runs on the main thread after the pool thread has finished with
                                // the bitmap, so recycling it here is not racing the save.
                                hideSnapshotDialog();
                            } else {
                                Toast.makeText(MapRulerGoogleActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
        public void onSnapshotReady(Bitmap bitmap) {
            // The preview is sized to half the container in each direction; for example a
            // 1080×1920 container gives 540×960. The size is only set again when the width
            // differs.
            if(snapshotImage.getWidth() != mapContainer.getWidth() / 2){
                ViewGroup.LayoutParams params = snapshotImage.getLayoutParams();
                params.width = mapContainer.getWidth() / 2;
                params.height = mapContainer.getHeight() / 2;
                snapshotImage.setLayoutParams(params);
            }
            snapshotDialog.setVisibility(View.VISIBLE);
            // Scales from 2× to 1× about the centre over 500 ms. Because the image is half the
            // container, it starts at full map size and shrinks into the preview.
            ScaleAnimation animation = new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
            animation.setDuration(500);
            animation.setAnimationListener(new ScaleAnimation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The frame and the share and save buttons appear only after the shrink has
                    // finished.
                    showSnapshotDialog();
                    Logger.log("onAnimationEnd snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
                }
            });
            snapshotImage.startAnimation(animation);
            snapshotImage.setVisibility(View.VISIBLE);
            snapshotImage.setImageBitmap(bitmap);
            snapshotBitmap = bitmap;
            Logger.log("onSnapshotReady snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
        }
    };

    private void showSnapshotDialog(){
        ViewGroup.LayoutParams lp = snapshotDialog.getLayoutParams();
        // The panel wraps the image, with extra width for padding and extra height for the button
        // row.
        lp.width = snapshotImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.snapshot_dialog_padding);
        lp.height = snapshotImage.getHeight() + getResources().getDimensionPixelSize(R.dimen.snapshot_dialog_btn_height);
        snapshotDialog.setLayoutParams(lp);
        snapshotDialog.setBackgroundResource(R.drawable.dialog_bg);
        shareButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        snapshotBackground.setVisibility(View.VISIBLE);
        Logger.log(" showSnapshotImage snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
    }

    /**
     * Resets the panel to full size with a transparent background, so the next snapshot animates
     * on a clean panel.
     */
    private void hideSnapshotDialog(){
        ViewGroup.LayoutParams lp = snapshotDialog.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        snapshotDialog.setLayoutParams(lp);
        snapshotDialog.setBackgroundColor(getResources().getColor(R.color.transparency));
        shareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        snapshotDialog.setVisibility(View.GONE);
        snapshotBackground.setVisibility(View.GONE);
        // The image view is hidden before the bitmap is recycled, so it is not drawn from a
        // recycled bitmap.
        snapshotImage.setVisibility(View.GONE);
        Logger.log(" hideSnapshotImage snapshotImage.getVisibility():" + (snapshotImage.getVisibility()==View.GONE));
        if(snapshotBitmap != null){
            snapshotBitmap.recycle();
        }
        snapshotBitmap = null;
    }

    /**
     * The tip is checked again even when the same mode is picked, but points are only cleared when
     * the mode really changes, so tapping the current mode keeps the measurement.
     */
    private void setMeasureMode(MeasureMode mode){
        tipText.setVisibility(View.GONE);
        showTip(mode);
        if (measureMode == mode) return;
        clearMeasurement();
        measureMode = mode;
        switch (mode){
            case DISTANCE:
                distanceButton.setSelected(true);
                areaButton.setSelected(false);
                orientationButton.setSelected(false);
                break;
            case AREA:
                distanceButton.setSelected(false);
                areaButton.setSelected(true);
                orientationButton.setSelected(false);
                break;
            case ORIENTATION:
                distanceButton.setSelected(false);
                areaButton.setSelected(false);
                orientationButton.setSelected(true);
                break;
        }
    }

    /**
     * The tip is shown only while its mode's key is still true (the default). Otherwise the method
     * returns and the tip stays hidden, as setMeasureMode left it.
     */
    private void showTip(MeasureMode mode){
        switch (mode){
            case DISTANCE:
                if(BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_DISTANCE_TIP", true)){
                    tipText.setText(R.string.distance_tip);
                }else{
                    return;
                }
                break;
            case AREA:
                if(BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_AREA_TIP", true)){
                    tipText.setText(R.string.area_tip);
                }else{
                    return;
                }
                break;
            case ORIENTATION:
                if(BaseActivity.getPrefs().getBoolean("KEY_IS_SHOW_ORIENTATION_TIP", true)){
                    tipText.setText(R.string.orientation_tip);
                }else{
                    return;
                }
                break;
        }
        tipText.setVisibility(View.VISIBLE);
    }

    /**
     * Used only when no last known location was available. It moves the camera once and then
     * unregisters itself from both providers.
     */
    LocationListener locationListener = new LocationListener() { // 位置改变时触发

        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            if(cameraPosition==null)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            else
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The permission check comes before removeUpdates, in the same way as in onDestroy.
            if (ActivityCompat.checkSelfPermission(MapRulerGoogleActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapRulerGoogleActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,

                                    Bundle extras) {
        }
    };
    /**
     * Picks which handler onMapClick calls and which button is shown as selected.
     */
    private enum MeasureMode{
        DISTANCE,
        AREA,
        ORIENTATION
    }
}
