/*
 * Shows one online wallpaper, whose address arrives as the "web_image_url" extra, and offers
 * close, web, apply and save actions. onCreate starts the spinner, then loads the image as a
 * bitmap sized to the heap limit and hands it to WebDetailImageCallback. Each button gets a
 * listener built with this activity.
 */
package com.alriDex;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.alridex.ui.DetailCloseListener;
import app.alridex.ui.DetailSaveAndCloseListener;
import app.alridex.ui.DetailSaveToGalleryListener;
import app.alridex.DetailWebListener;
import app.alridex.ui.WebDetailImageCallback;

/**
 * Online Wallpaper Details Page
 */
public class MainS23GalaxyBgWebDetailActivity extends AppCompatActivity {
    public ImageView closeButton;
    public LinearLayout webButton;
    public ImageView imageButton;
    public TextView applyButton;
    public ImageView downloadButton;
    public RotateLoading loadingView;
    /**
     * Null when the screen starts without an intent; Glide is then asked to load a null address.
     */
    public String imageUrl;
    public Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        setContentView(R.layout.activity_bg_web_detail);
        Intent intent = MainS23GalaxyBgWebDetailActivity.this.getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra("web_image_url");
        }
        loadingView = findViewById(R.id.loading_image);
        closeButton = findViewById(R.id.btn_close);
        webButton = findViewById(R.id.btn_web);
        imageButton = findViewById(R.id.btn_image);
        applyButton = findViewById(R.id.btn_apply);
        downloadButton = findViewById(R.id.btn_download);

        // Heap limit in megabytes picks the decode size: 256 MB gives 600x600, while 64 MB or less
        // gives 150x150.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        int maxLength;
        if (maxMemory > 64) {
            maxLength = 600;
        } else {
            maxLength = 150;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        RequestOptions requestOptions = new RequestOptions();
        // Unlike the search grid, neither memory nor disk caching is used, so each opening
        // downloads the image again.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform().override(maxLength, maxLength);
        RequestManager imageRequestManager = Glide.with(this);
        imageRequestManager.setDefaultRequestOptions(requestOptions);

        // Loading as a bitmap rather than a drawable lets the target receive raw pixels.
        RequestBuilder<Bitmap> requestBuilder = imageRequestManager.asBitmap();
        requestBuilder.load(imageUrl);
        // The callback gets this activity and receives the decoded bitmap.
        WebDetailImageCallback imageViewTarget = new WebDetailImageCallback(this);
        requestBuilder.into(imageViewTarget);

        closeButton.setOnClickListener(new DetailCloseListener(this));
        webButton.setOnClickListener(new DetailWebListener(this));
        applyButton.setOnClickListener(new DetailSaveAndCloseListener(this));
        downloadButton.setOnClickListener(new DetailSaveToGalleryListener(this));
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back closes the screen with the exit animation, yet the key still passes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
