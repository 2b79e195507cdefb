/*
 * Shows one picture in a zoomable PhotoView, loading it through Glide from the location passed in
 * the "pic_loadurl" extra.
 */
package com.lordavia.measuretools.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bxvip.app.xycaizya4.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 照片预览
 */
public class PhotoShowActivity extends Activity {

    private PhotoView photoView;
    private String picUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        // Replaces the default "" with the extra, which is null if the caller did not set it.
        this.picUrl = getIntent().getStringExtra("pic_loadurl");
        initPhotoView();
        loadPhoto(picUrl);

    }

    private void initPhotoView() {
        photoView = findViewById(R.id.photoview_photoshowact);

    }

    private void loadPhoto(String picUrl) {
        // skipMemoryCacheOf(true) makes Glide bypass its memory cache, so each opening decodes the
        // image again instead of reusing a cached bitmap.
        Glide.with(this).load(picUrl).apply(RequestOptions.skipMemoryCacheOf(true)).into(photoView);
    }
}
