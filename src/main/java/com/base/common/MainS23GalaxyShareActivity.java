package com.base.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;

import java.io.File;

import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;

/**
 * Shown after an image is saved: the image from the extra "extra_output" (a file path, or a path
 * relative to the shared storage such as DCIM/Camera/IMG_x.jpg, as the MediaStore saves take
 * it), a button that shares
 * it with other apps (ACTION_SEND), a home button that closes the editors and opens the home page,
 * and back.
 */
public class MainS23GalaxyShareActivity extends Activity {

    public static final String EXTRA_OUTPUT = "extra_output";

    /** The home page, named so that this shared screen does not depend on the start screens. */
    private static final String HOME_PAGE = "com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity";

    public String outputPath;
    public ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_share);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        int slash = outputPath == null ? -1 : outputPath.indexOf(File.separatorChar);
        if (slash > 0 && !AppVariant.isContentUri(outputPath)) {
            outputPath = new File(Environment.getExternalStoragePublicDirectory(outputPath.substring(0, slash)), outputPath.substring(slash + 1)).getPath();
        }
        preview = findViewById(R.id.common_share_image);
        Bitmap bitmap = AppConfig.loadBitmap(this, outputPath);
        if (bitmap != null) {
            preview.setImageBitmap(bitmap);
        }
        findViewById(R.id.common_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.common_share_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        findViewById(R.id.common_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /** Offers the saved image to the other apps through the chooser. */
    public void share() {
        if (outputPath == null || !new File(outputPath).isFile()) {
            return;
        }
        Uri uri = AppVariant.getUriForFile(this, outputPath);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(AppVariant.isVideo(outputPath) ? "video/*" : "image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.common_share_to)));
    }

    /** Closes the open editors (broadcast "receiver_finish") and brings the home page to the front. */
    public void goHome() {
        sendBroadcast(new Intent("receiver_finish").setPackage(getPackageName()));
        Intent home = new Intent().setClassName(this, HOME_PAGE);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
