/*
 * Lists saved measurement records in a RecyclerView and lets the user open, share or delete each
 * one. loadRecords reads every record from RecordStore on the app's thread pool and posts the list
 * to uiHandler. On the main thread, uiHandler fills GalleryAdapter and toggles the empty image. A
 * local refresh broadcast, registered in onCreate and unregistered in onDestroy, triggers a fresh
 * load, and so does each confirmed delete. RotateTransformation is a Glide bitmap transformation
 * that turns a bitmap by a fixed number of degrees.
 */
package com.lordavia.measuretools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.LocalBroadcasts;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.PromptDialog;
import com.lordavia.common.widget.WrapContentLinearLayoutManager;
import com.lordavia.measuretools.adapter.GalleryAdapter;
import com.lordavia.measuretools.data.DatabaseHelper;
import com.lordavia.measuretools.data.MeasureRecord;
import com.lordavia.measuretools.data.RecordStore;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private RecordStore repository;

    private ImageView emptyImage;
    private ReloadReceiver receiver;

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and can
     * touch the adapter and views; what 0 carries the loaded list.
     */
    private Handler uiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                List<MeasureRecord> measureRecords = (List<MeasureRecord>) msg.obj;
                // An empty list replaces the adapter's old items with an empty title row.
                if (measureRecords.size() > 0){
                    adapter.setItems(measureRecords);
                } else {
                    adapter.setTitle("");
                }
                updateEmptyView(measureRecords);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //5.0以下透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gallery);
        // Views and the adapter are set up before the first load is queued, so the handler never
        // finds adapter or emptyImage unset.
        initViews();
        setupAdapter();

        initNavigation();
        registerReloadReceiver();
        loadRecords();
    }

    /**
     * An empty list shows the no-picture image; any record hides it.
     */
    public void updateEmptyView(List<MeasureRecord> measureRecords){
        if (measureRecords.size() == 0){
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for refresh broadcasts so new photos reload the list; onDestroy unregisters the
     * receiver.
     */
    private void registerReloadReceiver() {
        IntentFilter filter = new IntentFilter(LocalBroadcasts.ACTION_REFRESH_IMAGES);
        receiver = new ReloadReceiver();
        LocalBroadcasts.registerReceiver(receiver,filter);
    }

    class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each refresh broadcast only queues a new background load.
            loadRecords();
        }

    }

    // loads all records on the thread pool and hands them to uiHandler
    private void loadRecords() {
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (GalleryActivity.this) { // a refresh may load at the same time
                    if (repository == null) {
                        repository = new RecordStore(DatabaseHelper.getInstance(GalleryActivity.this));
                    }
                }
                // getAll runs outside the lock; the lock guards only the lazy creation, so two
                // loads cannot each build a RecordStore.
                List<MeasureRecord> measureRecords = repository.getAll();
                // The list travels as msg.obj to uiHandler, which casts it back.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = measureRecords;
                uiHandler.sendMessage(msg);
            }
        });
    }

    private void initNavigation() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcasts.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void setupAdapter() {
        adapter = new GalleryAdapter(this);
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the record's picture path under the pic_loadurl key for
                // PhotoShowActivity.
                Intent intent = new Intent(GalleryActivity.this, PhotoShowActivity.class);
                intent.putExtra("pic_loadurl", adapter.getItem(position).getPicUrl());
                startActivity(intent);

            }
        });

        adapter.setOnItemChangeListener(new GalleryAdapter.OnShareClickListener() {

            @Override
            public void onShareClick(int position) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                // The stored picture is a file path, shared as a file Uri.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(adapter.getItem(position).getPicUrl())));
                shareIntent.setType("image/*");  //设置分享内容的类型
                startActivity(shareIntent);
            }
        });
        adapter.setOnDeleteClickListener(new GalleryAdapter.OnDeleteClickListener() {

            @Override
            public void onDeleteClick(final int position) {
                final MeasureRecord record = adapter.getItem(position);
                final PromptDialog dialog = new PromptDialog(GalleryActivity.this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(R.string.requestdelete);
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record was taken when the dialog opened, so a reload of the list
                        // before confirming cannot change which one is deleted.
                        repository.delete(record.getId());
                        loadRecords();
                    }
                });
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        });
        // The layout manager and adapter are attached after all three listeners are set, because
        // the adapter hands the listeners to each view holder when the holder is created.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        emptyImage = findViewById(R.id.img_nopic);
        toolbar = findViewById(R.id.toolbar_gallery);
        toolbar.setTitle(getString(R.string.photosmeasure));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycle_gallery);
    }


    /**
     * Rotates the decoded bitmap by degrees, ignoring the requested output size; filtering is on.
     */
    public class RotateTransformation extends BitmapTransformation {
        private float degrees = 0.0f;

        /**
         * The context is not kept; only the angle is stored.
         */
        public RotateTransformation(final Context context, final float degrees) {
            this.degrees = degrees;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, final Bitmap source, final int outWidth, final int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);

        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Putting the angle in the cache key keeps bitmaps turned by different angles from
            // sharing one Glide cache entry.
            messageDigest.update(("rotate" + degrees).getBytes(CHARSET));
        }
    }
}
