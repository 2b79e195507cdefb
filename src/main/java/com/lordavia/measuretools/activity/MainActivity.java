/*
 * Runs the home screen of the measuring tools. It sets up a see-through status bar, a toolbar and
 * a banner ad, then sends each tool tile click to its screen, with the camera, location and
 * storage tools behind a runtime permission check. The startWith*Permission helpers either launch
 * the intent at once or file a permission request. That request's result arrives in
 * onRequestPermissionsResult, which only explains a denial in a PermissionDialog, so a later tap
 * on the tile is what runs the check again. On each resume the banner's visibility is matched to
 * the stored no-ad flags, and the banner is paused, resumed and destroyed along with the activity.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.common.LocalBroadcasts;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SettingActivity;
import com.lordavia.common.dialog.ExitDialogFragment;
import com.lordavia.common.ad.InterstitialAdManager;
import com.lordavia.common.ad.ActionBarAdManager;
import com.lordavia.common.ad.BannerAdManager;
import com.lordavia.common.widget.PermissionDialog;
import com.lordavia.common.widget.PromptDialog;
import com.lordavia.core.service.ILordaViaBannerAdView;
import com.lordavia.core.service.AdListener;
import com.lordavia.core.service.BannerAdService;
import com.lordavia.core.service.analytics.AnalyticsTracker;
import com.lordavia.measuretools.util.PermissionHelper;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * decide which permission's denial message to build.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1;
    public static final int REQUEST_STORAGE_PERMISSION = 2;
    public static final int REQUEST_CAMERA_PERMISSION = 3;

    private Toolbar toolbar;
    /**
     * Stays null when createBannerAdView returns null, so every use below checks it first.
     */
    private ILordaViaBannerAdView bannerAd;
    /**
     * Container picked by flavour in initBannerAd; adClosedReceiver and onResume set it to GONE to
     * hide the banner.
     */
    private LinearLayout adLayout;
    /**
     * Hides the banner container when an ACTION_REMOVE_AD broadcast arrives; it is unregistered
     * through LocalBroadcasts in onDestroy.
     */
    private BroadcastReceiver adClosedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LocalBroadcasts.ACTION_REMOVE_AD)) {
                adLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout draws under a fully transparent status bar; older versions
        // only get the translucent-status window flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Must come before initToolbar and initBannerAd, because both look up views in this
        // layout.
        setContentView(R.layout.activity_main);
        initToolbar();
        initBannerAd();

        // With a null intent this only asks for storage access at launch and opens no screen; if
        // access is already granted, nothing happens.
        startWithStoragePermission(null);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    //定位权限
    private void startWithLocationPermission(Intent intent) {
        // Before Marshmallow, permissions are granted at install time, so the intent is started
        // directly.
        if (MyApp.isMarshmallowOrLater()) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; its result comes back in onRequestPermissionsResult
                // under REQUEST_LOCATION_PERMISSION, and that handler does not start the intent.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    //检查相机权限，没有则提示去设置里开启
    public boolean hasCameraPermission() {
        // Returns false and offers the app settings page only when the permission is missing on
        // Marshmallow or later; older versions always return true.
        if (MyApp.isMarshmallowOrLater() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionSettingsDialog(R.string.sorry_without_camera_permission);
            return false;
        }
        return true;
    }

    //检查写内存卡权限，没有则提示去设置里开启
    public boolean hasStoragePermission() {
        // Same rule as hasCameraPermission, applied to external storage writes.
        if (MyApp.isMarshmallowOrLater() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionSettingsDialog(R.string.sorry_without_strorage_permission);
            return false;
        }
        return true;
    }

    //检查定位权限，没有则提示去设置里开启
    public boolean hasLocationPermission() {
        // Same rule as hasCameraPermission, applied to fine location.
        if (MyApp.isMarshmallowOrLater() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showPermissionSettingsDialog(R.string.sorry_without_location_permission);
            return false;
        }
        return true;
    }

    //相机权限
    private void startWithCameraPermission(Intent intent) {
        if (MyApp.isMarshmallowOrLater()) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    //写内存卡权限
    private void startWithStoragePermission(Intent intent) {
        // Same flow as the camera and location helpers, except the intent may be null, as it is
        // when called from onCreate.
        if (MyApp.isMarshmallowOrLater()) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                // The null check lets the launch-time call only request the permission, without
                // opening any screen.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        } else {
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_act_menu, menu);
        final MenuItem adItem = menu.findItem(R.id.action_ad);
        // The stored value is an epoch-millisecond expiry, and -1 means none is stored; this reads
        // the inherited prefs, while onResume opens "PRE_DEFAULT" itself.
        final long noAdExpireDate = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // The action-bar ad is attached when any of these holds: the purchase flag is set, a
        // stored expiry is still ahead of now (for example expiry = now + 3,600,000 ms), or the
        // build is neither of the two flavours tested.
        if (prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false) || (noAdExpireDate != -1 && System.currentTimeMillis() < noAdExpireDate)
                || (!MyApp.isGoogleFree() && !MyApp.isHuaweiIntl())) {
            // None of the listener callbacks acts, so a failed load leaves the menu item as it was
            // inflated.
            ActionBarAdManager.getInstance().addActionViewAd(adItem, this, new AdListener() {
                @Override
                public void onAdLoaded() {
                    MenuItem item = adItem;
                }

                @Override
                public void onAdFailed(String msg) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The overflow item opens SettingActivity.
            case R.id.action_more: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                return true;
            }
            case R.id.action_ad: {
                // The ad action item shows an interstitial through showAd2.
                InterstitialAdManager.getInstance().showAd2(this);
                return true;

            }
            default:
                // Returning false lets any other handler process items not listed here.
                return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the page each time the activity becomes visible, so returning from a tool counts
        // again.
        AnalyticsTracker.getInstance().trackPage("主界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences prefs = getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        long noAdExpireDate = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        // The banner shows only when an ad view exists, no no-ad period is running and the
        // purchase flag is unset. For example, a stored expiry of 1000 with the clock at 2000
        // counts as expired, so the banner shows unless the purchase flag is set.
        if (bannerAd != null && (noAdExpireDate == -1 || System.currentTimeMillis() >= noAdExpireDate) && !prefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // The banner is resumed after its visibility is settled, and only when an ad view was
        // created.
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * Set in onDestroy and checked by the permission-result handler, so no dialog is shown for an
     * activity that is already gone.
     */
    private boolean isActivityDestroyed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityDestroyed = true;
        // Releases the banner's resources; the null check covers a failed ad creation.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        LocalBroadcasts.unregisterReceiver(adClosedReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down event shows the exit dialog, so holding back does not stack
            // dialogs; repeated events go to the default handling.
            if (event.getRepeatCount() == 0) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        ExitDialogFragment dialogFragment = new ExitDialogFragment();
        dialogFragment.show(getFragmentManager(), "BottomExitDialogFragment");
    }

    private void initBannerAd() {
        // The ad container depends on the build flavour; both ids must exist in activity_main.
        if (MyApp.isHuawei()) {
            adLayout = findViewById(R.id.lvBaiduAds);
        } else {
            adLayout = findViewById(R.id.lvAds);
        }
        BannerAdService.AdSize adSize = BannerAdService.AdSize.BANNER;
        // For one flavour the preset BANNER size gets its width and height from dimension
        // resources before the view is created.
        if (MyApp.isXiaomi()) {
            adSize.setWidth(getResources().getDimensionPixelSize(R.dimen.ad_view_width));
            adSize.setHeight(getResources().getDimensionPixelSize(R.dimen.ad_view_height));
        }
        // May return null, and then the container keeps whatever visibility the layout gives it.
        bannerAd = BannerAdManager.getInstance().createBannerAdView(this, adSize, "YOUR_BANNER_AD_UNIT_ID");

        if (bannerAd != null) {
            adLayout.setVisibility(View.VISIBLE);
            // The view is attached to the container before loadAd is called.
            adLayout.addView(bannerAd);
            bannerAd.loadAd();
        }
    }


    /*
     * 点击判断，进入工具
     */
    public void Measure(View v) {
        // Sends tool tiles to screens by view id. The ruler needs no permission, the speed,
        // camera-distance and angle tools need the camera, the map needs location and the gallery
        // needs storage.
        switch (v.getId()) {
            case R.id.ll_main_speed:    //速度测量
                startWithCameraPermission(new Intent(MainActivity.this, SpeedMeasureActivity.class));
                break;

            case R.id.ll_main_ruler:    //直尺
                startActivity(new Intent(MainActivity.this, RulerActivity.class));
                break;

            case R.id.ll_main_cameraruler://相机测距
                startWithCameraPermission(new Intent(MainActivity.this, CameraMeasureActivity.class));

                break;
            case R.id.ll_main_mapruler://地图测距
                // The four listed flavours get MapRulerGoogleActivity, and every other build gets
                // the other map screen, both behind the location check.
                if (!(MyApp.isGooglePro() || MyApp.isGoogleFree() || MyApp.isHuaweiIntl() || MyApp.isSamsungIntl())) {//不是Google版本，用百度地图
                    startWithLocationPermission(new Intent(MainActivity.this, MapRulerBaiduActivity.class));
                } else {
                    startWithLocationPermission(new Intent(MainActivity.this, MapRulerGoogleActivity.class));
                }
                break;

            case R.id.ll_main_library://多媒体库
                startWithStoragePermission(new Intent(MainActivity.this, GalleryActivity.class));
                break;

            case R.id.ll_main_angle://倾斜测量、角度测量
                startWithCameraPermission(new Intent(MainActivity.this, AngleMeasureActivity.class));

                break;
            default:
                break;
        }
    }

    //权限开启提示框
    private PermissionDialog permissionDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case has the same shape: if the target permission was denied, it builds an HTML
        // message from the denied entries and shows it in a dialog with two dismiss-only buttons.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // A grant leaves the method without a dialog, and the user taps the tile again to
                // open the tool.
                if (!PermissionHelper.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // If a permission dialog is already visible, it returns at once, which also
                    // skips the super call at the end.
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        return;
                    }
                    // For each denied entry it adds the matching description, then " <br> " if
                    // another entry follows. With a one-permission request, i = 0 is not below
                    // length - 1 = 0, so the message is just the description.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                sb.append(getString(R.string.desc_access_fine_location));

                            }
                            if (i < permissions.length - 1) {
                                sb.append(" <br> ");
                            }
                        }
                    }
                    // A new dialog replaces the field each time; both buttons only dismiss it,
                    // without opening settings.
                    permissionDialog = new PermissionDialog(this);
                    permissionDialog.setMessage(Html.fromHtml(sb.toString()));
                    permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener () {
                        @Override
                        public void onConfirm() {
                            permissionDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }

                    });
                    // Skips showing when onDestroy has already run.
                    if(isActivityDestroyed) return;
                    permissionDialog.show();

                }
                break;

            case REQUEST_STORAGE_PERMISSION:

                // Same flow as the location case, with the storage description.
                if (!PermissionHelper.isPermissionGranted(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                sb.append(getString(R.string.desc_write_external_storage));
                            }
                            if (i < permissions.length - 1) {
                                sb.append(" <br> ");
                            }
                        }
                    }
                    permissionDialog = new PermissionDialog(this);
                    permissionDialog.setMessage(Html.fromHtml(sb.toString()));
                    permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            permissionDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }
                    });
                    if(isActivityDestroyed) return;
                    permissionDialog.show();
                }

                break;

            case REQUEST_CAMERA_PERMISSION:

                // Same flow as the location case, with the camera description.
                if (!PermissionHelper.isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA)) {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                                sb.append(getString(R.string.desc_camera));
                            }
                            if (i < permissions.length - 1) {
                                sb.append(" <br> ");
                            }
                        }
                    }
                    permissionDialog = new PermissionDialog(this);
                    permissionDialog.setMessage(Html.fromHtml(sb.toString()));
                    permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            permissionDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }
                    });

                    if(isActivityDestroyed) return;
                    permissionDialog.show();
                }

                break;
        }

        // The superclass sees every result that does not return early above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a prompt whose OK button opens this app's system details page, where the user can turn
     * on the permission by hand.
     */
    private void showPermissionSettingsDialog(int stringId) {
        final PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setTitle(stringId);
        promptDialog.setTitleTextSize(18f);
        promptDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // NEW_TASK keeps the settings screen apart from this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Gingerbread on, the standard details action with a package: URI is used;
                // older versions target the settings component directly with the package name as
                // an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
            }
        });
        promptDialog.show();
    }


}
