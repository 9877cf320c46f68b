package com.example.blendexposure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;

/**
 * The double-exposure start: the photo picked in the gallery is the foreground (the person). The
 * background, and another foreground, are picked in the gallery through the home page's
 * broadcasts dst_select_from_gallery / src_select_from_gallery; the gallery hands the picked path
 * back through the prefs double_exposure_dst_photo_path / double_exposure_src_photo_path, read in
 * onResume. Next fills the statics below and opens the exposure editor.
 *
 * The statics are the pictures handed between the screens: the foreground, the background and the
 * size the pictures are shown at. The editor keeps the chosen background in dstBitmap/exposedBitmap
 * and the last capture in captureBitmap.
 */
public class MainS23GalaxyDoubleExposureActivity extends AppCompatActivity {
    /**
     * These statics are the only hand-over between the screens, so the editor reads whatever was
     * last stored here.
     */
    public static Bitmap foregroundBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap dstBitmap;
    public static Bitmap exposedBitmap;
    public static Bitmap captureBitmap;
    /**
     * Set only in openExposureChange, just before the editor opens.
     */
    public static int viewWidth;
    public static int viewHeight;

    public String inputFilePath;
    public ImageView previewImage;
    public ImageView foregroundImage;
    public ImageView backgroundImage;

    // The editor sends receiver_finish_exposure when it closes for good; this screen closes with it.
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_exposure);
        inputFilePath = getIntent().getStringExtra("input_file_path");
        foregroundBitmap = AppConfig.loadBitmap(this, inputFilePath);
        // Each start clears the background, so a background from an earlier session is never
        // reused.
        backgroundBitmap = null;
        previewImage = findViewById(R.id.double_exposure_preview);
        foregroundImage = findViewById(R.id.double_exposure_foreground);
        backgroundImage = findViewById(R.id.double_exposure_background);
        findViewById(R.id.double_exposure_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        foregroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked photo does not come back through this call. It arrives in the prefs
                // and is read in onResume.
                sendBroadcast(new Intent("src_select_from_gallery").setPackage(getPackageName()));
            }
        });
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("dst_select_from_gallery").setPackage(getPackageName()));
            }
        });
        findViewById(R.id.double_exposure_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExposureChange();
            }
        });
        // Not exported, so only broadcasts from inside this app can close the screen.
        registerReceiver(finishReceiver, new IntentFilter("receiver_finish_exposure"), Context.RECEIVER_NOT_EXPORTED);
        showPictures();
    }

    // Takes the photo the gallery handed back for either slot, once.
    @Override
    public void onResume() {
        super.onResume();
        // Each pref is read and then cleared, so a later onResume does not load the same photo
        // again.
        String srcPath = PreferenceManager.getDefaultSharedPreferences(this).getString("double_exposure_src_photo_path", null);
        if (srcPath != null) {
            // The path follows the new foreground, so the editor gets the path of the picture it
            // shows.
            inputFilePath = srcPath;
            foregroundBitmap = AppConfig.loadBitmap(this, srcPath);
            // Putting null removes the key, and the getString above then returns its default of
            // null.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("double_exposure_src_photo_path", null).apply();
        }
        String dstPath = PreferenceManager.getDefaultSharedPreferences(this).getString("double_exposure_dst_photo_path", null);
        if (dstPath != null) {
            backgroundBitmap = AppConfig.loadBitmap(this, dstPath);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("double_exposure_dst_photo_path", null).apply();
        }
        showPictures();
    }

    public void showPictures() {
        previewImage.setImageBitmap(foregroundBitmap);
        foregroundImage.setImageBitmap(foregroundBitmap);
        backgroundImage.setImageBitmap(backgroundBitmap);
    }

    /**
     * The editor shows the pictures at the foreground's size fitted into the preview; without both
     * pictures it asks for the missing one.
     */
    public void openExposureChange() {
        if (foregroundBitmap == null || backgroundBitmap == null) {
            ToastUtil.makeText(this, R.string.double_exposure_pick_both, Toast.LENGTH_SHORT).show();
            return;
        }
        // This fits the foreground inside the preview while keeping its ratio. Preview 1080x1440
        // with a 4000x3000 photo gives min(0.27, 0.48) = 0.27, so the size is 1080x810.
        float scale = Math.min(previewImage.getWidth() * 1.0f / foregroundBitmap.getWidth(),
                previewImage.getHeight() * 1.0f / foregroundBitmap.getHeight());
        // max(1, ...) keeps the size at least 1x1 even when the preview is not laid out yet, which
        // would give a scale of 0.
        viewWidth = Math.max(1, Math.round(foregroundBitmap.getWidth() * scale));
        viewHeight = Math.max(1, Math.round(foregroundBitmap.getHeight() * scale));
        Intent intent = new Intent(this, MainS23GalaxyExposureChangeActivity.class);
        intent.putExtra("input_file_path", inputFilePath);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        unregisterReceiver(finishReceiver);
    }
}
