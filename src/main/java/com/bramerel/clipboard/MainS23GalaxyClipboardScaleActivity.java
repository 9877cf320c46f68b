/*
 * Lets the user pick a crop frame over a fixed, non-zoomable picture and saves the framed area as
 * a JPEG file. A caller puts the picture in the static sourceBitmap before launching. onCreate
 * copies it, shows the copy, gives the displayed bitmap bounds to the crop panel and, after a
 * short delay, selects the custom option. Each of the eleven option rows passes a ratio to the
 * crop panel and restyles all eleven options so exactly one is highlighted. The commit button runs
 * CropSaveTask, which snapshots the image layout on the main thread, crops and writes the file in
 * the background, stores the file path in the default shared preferences and then closes the
 * screen.
 */
package com.bramerel.clipboard;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import lib.image.core.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * No field records which crop option is chosen; the choice shows only in the icons and label
 * colors that the last clicked listener set. Adding an option therefore means adding its row, icon
 * and label fields and updating every listener, so that each one still sets all of them.
 */
public class MainS23GalaxyClipboardScaleActivity extends AppCompatActivity {

    //source bitmap handed over by the caller
    public static Bitmap sourceBitmap = null;

    //views
    public ImageView backButton;
    /**
     * CropSaveTask draws this layout into its working bitmap. The layout's width and height set
     * the snapshot size, and crop rect values are used directly as pixel offsets into that
     * snapshot, so the crop panel's rect must be in this layout's coordinate space.
     */
    public FrameLayout imageLayout;
    /**
     * Shows sourceCopy fitted to the screen with scaling turned off. The bitmap therefore stays
     * where it was placed, and the rect read from getBitmapRect keeps describing where the picture
     * is drawn.
     */
    public ImageViewTouch mainImage;
    /**
     * Takes the image bounds through setCropRect and, on each option click, the current cropRect
     * plus a ratio. At commit, its getCropRect is copied to decide which part of the snapshot is
     * kept.
     */
    public ClipboardScaleImageView cropPanel;
    /**
     * Made visible and started in onPreExecute, then hidden and stopped in onPostExecute, so it
     * spins only while a crop task is running.
     */
    public com.base.common.loading.RotateLoading loadingImage;
    /**
     * The eleven option rows, listed in the same order as the icon fields on the next line and the
     * label fields after that. Each row's click listener selects one ratio.
     */
    public LinearLayout customCropLayout, ratio1x1Layout, ratio4x5Layout, ratio4x3Layout, ratio2x1Layout, ratio2x3Layout, coverLayout, ratio16x9Layout, ratio9x16Layout, ratio3x4Layout, ratio3x2Layout;
    /**
     * The option icons; each listener swaps one of them to its pressed drawable and resets the
     * other ten to their normal drawables.
     */
    public ImageView customImage, image1x1, image4x5, image4x3, image2x1, image2x3, coverImage, image16x9, image9x16, image3x4, image3x2;
    /**
     * The option labels; the chosen one is colored with accentColor and the others with
     * unselectedColor.
     */
    public TextView customText, text1x1, text4x5, text4x3, text2x1, text2x3, coverText, text16x9, text9x16, text3x4, text3x2;
    /**
     * Both buttons sit beside the crop options: the exit button closes the screen the same way the
     * back button does, and the commit button starts a crop task.
     */
    public ImageView exitButton, commitButton;

    //integer
    public int accentColor = 0xFFF7B935;
    /**
     * Used for labels, and in poster style for icon tints, of every option not chosen. Unlike
     * accentColor, no code reassigns it from resources, so it keeps this literal value in both
     * layouts.
     */
    public int unselectedColor = 0xFFFFFFFF;

    //rect
    public RectF cropRect;

    //bitmap
    public Bitmap sourceCopy, croppedBitmap;

    //task
    public CropSaveTask cropTask;

    //init elements
    public final void bindViews() {
        //find view
        backButton = (ImageView) findViewById(R.id.back_btn);
        // bindViews runs after either layout has been set, so both layouts must contain every id
        // looked up here. Because findViewById returns null for a missing id, a gap in one layout
        // surfaces later as a failure in setupListeners, which runs inside onCreate's try block
        // and ends with the error toast.
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        cropPanel = (ClipboardScaleImageView) findViewById(R.id.crop_panel);
        loadingImage = (RotateLoading) findViewById(R.id.loading_image);
        customCropLayout = (LinearLayout) findViewById(R.id.crop_custom);
        ratio1x1Layout = (LinearLayout) findViewById(R.id.crop_1_1);
        ratio4x5Layout = (LinearLayout) findViewById(R.id.crop_4_5);
        ratio4x3Layout = (LinearLayout) findViewById(R.id.crop_4_3);
        ratio2x1Layout = (LinearLayout) findViewById(R.id.crop_2_1);
        ratio2x3Layout = (LinearLayout) findViewById(R.id.crop_2_3);
        coverLayout = (LinearLayout) findViewById(R.id.crop_cover);
        ratio16x9Layout = (LinearLayout) findViewById(R.id.crop_16_9);
        ratio9x16Layout = (LinearLayout) findViewById(R.id.crop_9_16);
        ratio3x4Layout = (LinearLayout) findViewById(R.id.crop_3_4);
        ratio3x2Layout = (LinearLayout) findViewById(R.id.crop_3_2);
        customImage = (ImageView) findViewById(R.id.crop_custom_image);
        image1x1 = (ImageView) findViewById(R.id.crop_1_1_image);
        image4x5 = (ImageView) findViewById(R.id.crop_4_5_image);
        image4x3 = (ImageView) findViewById(R.id.crop_4_3_image);
        image2x1 = (ImageView) findViewById(R.id.crop_2_1_image);
        image2x3 = (ImageView) findViewById(R.id.crop_2_3_image);
        coverImage = (ImageView) findViewById(R.id.crop_cover_image);
        image16x9 = (ImageView) findViewById(R.id.crop_16_9_image);
        image9x16 = (ImageView) findViewById(R.id.crop_9_16_image);
        image3x4 = (ImageView) findViewById(R.id.crop_3_4_image);
        image3x2 = (ImageView) findViewById(R.id.crop_3_2_image);
        customText = (TextView) findViewById(R.id.crop_custom_text);
        text1x1 = (TextView) findViewById(R.id.crop_1_1_text);
        text4x5 = (TextView) findViewById(R.id.crop_4_5_text);
        text4x3 = (TextView) findViewById(R.id.crop_4_3_text);
        text2x1 = (TextView) findViewById(R.id.crop_2_1_text);
        text2x3 = (TextView) findViewById(R.id.crop_2_3_text);
        coverText = (TextView) findViewById(R.id.crop_cover_text);
        text16x9 = (TextView) findViewById(R.id.crop_16_9_text);
        text9x16 = (TextView) findViewById(R.id.crop_9_16_text);
        text3x4 = (TextView) findViewById(R.id.crop_3_4_text);
        text3x2 = (TextView) findViewById(R.id.crop_3_2_text);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        commitButton = (ImageView) findViewById(R.id.btn_commit);

        // Replaces the literal default with the resource color, so the field initializer only
        // matters if a listener ran before bindViews, which the onCreate order prevents.
        accentColor = getResources().getColor(R.color.accent_color);
    }

    //init events
    public final void setupListeners() {
        //click event
        backButton.setOnClickListener(new View.OnClickListener() {
            // Passing 0 as the enter animation means no animation for the screen being revealed,
            // while clipboard_scale_out plays on this one. The exit button and the hardware back
            // key repeat the same pair of calls.
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.clipboard_scale_out);
            }
        }
        );
        //click event
        customCropLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The custom option passes -1, a negative value unlike every fixed ratio set by
                // the other options. cropRect is read when the click happens, not when the
                // listener is created, so after the delayed runnable in onCreate reassigns it,
                // this click sends the refreshed bounds.
                cropPanel.setCropRatio(cropRect, -1.0f);
                customImage.setImageResource(R.drawable.ratio_original_pressed);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                // Label colors follow the same pattern as the icons above: accent for the chosen
                // option, unselectedColor for the ten others.
                customText.setTextColor(accentColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                // Icon tinting happens only in the poster-style variant. In the other variant,
                // icons keep the colors baked into their normal and pressed drawables, and no
                // color filter is ever applied.
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(accentColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio1x1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes 1.0 for the square option. Each fixed ratio is the label's first number
                // divided by its second, so 1x1 gives 1/1 = 1.0.
                cropPanel.setCropRatio(cropRect, 1.0f);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1_pressed);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(accentColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(accentColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio4x5Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 4x5 gives 4/5 = 0.8, written as a literal instead of a division.
                cropPanel.setCropRatio(cropRect, 0.8f);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5_pressed);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(accentColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(accentColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio4x3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The float literal keeps the division in floating point: 4.0f / 3 is about 1.333,
                // whereas the integer expression 4 / 3 would give 1.
                cropPanel.setCropRatio(cropRect, 4.0f / 3);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3_pressed);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(accentColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(accentColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio2x1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 2x1 gives 2/1 = 2.0.
                cropPanel.setCropRatio(cropRect, 2.0f);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1_pressed);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(accentColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(accentColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio2x3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 2x3 gives 2.0f / 3, about 0.667, the same value 3x2 inverts below.
                cropPanel.setCropRatio(cropRect, 2.0f / 3);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3_pressed);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(accentColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(accentColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        coverLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cover option passes the literal 2.66; unlike the other options, this value
                // is not written as a division.
                cropPanel.setCropRatio(cropRect, 2.66f);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f_pressed);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(accentColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(accentColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio16x9Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 16x9 gives 16.0f / 9, about 1.778.
                cropPanel.setCropRatio(cropRect, 16.0f / 9);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9_pressed);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(accentColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(accentColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio9x16Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 9x16 gives 9.0f / 16 = 0.5625, the inverse of the 16x9 value.
                cropPanel.setCropRatio(cropRect, 9.0f / 16);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16_pressed);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(accentColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(accentColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio3x4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 3x4 gives 3.0f / 4 = 0.75.
                cropPanel.setCropRatio(cropRect, 3.0f / 4);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4_pressed);
                image3x2.setImageResource(R.drawable.ratio_3_2);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(accentColor);
                text3x2.setTextColor(unselectedColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(accentColor);
                    image3x2.setColorFilter(unselectedColor);
                }
            }
        }
        );
        //click event
        ratio3x2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 3x2 gives 3.0f / 2 = 1.5.
                cropPanel.setCropRatio(cropRect, 3.0f / 2);
                customImage.setImageResource(R.drawable.ratio_original);
                image1x1.setImageResource(R.drawable.ratio_1_1);
                image4x5.setImageResource(R.drawable.ratio_4_5);
                image4x3.setImageResource(R.drawable.ratio_4_3);
                image2x1.setImageResource(R.drawable.ratio_2_1);
                image2x3.setImageResource(R.drawable.ratio_2_3);
                coverImage.setImageResource(R.drawable.ratio_f);
                image16x9.setImageResource(R.drawable.ratio_16_9);
                image9x16.setImageResource(R.drawable.ratio_9_16);
                image3x4.setImageResource(R.drawable.ratio_3_4);
                image3x2.setImageResource(R.drawable.ratio_3_2_pressed);
                customText.setTextColor(unselectedColor);
                text1x1.setTextColor(unselectedColor);
                text4x5.setTextColor(unselectedColor);
                text4x3.setTextColor(unselectedColor);
                text2x1.setTextColor(unselectedColor);
                text2x3.setTextColor(unselectedColor);
                coverText.setTextColor(unselectedColor);
                text16x9.setTextColor(unselectedColor);
                text9x16.setTextColor(unselectedColor);
                text3x4.setTextColor(unselectedColor);
                text3x2.setTextColor(accentColor);
                if (AppVariant.isPosterStyle(getPackageName())) {
                    customImage.setColorFilter(unselectedColor);
                    image1x1.setColorFilter(unselectedColor);
                    image4x5.setColorFilter(unselectedColor);
                    image4x3.setColorFilter(unselectedColor);
                    image2x1.setColorFilter(unselectedColor);
                    image2x3.setColorFilter(unselectedColor);
                    coverImage.setColorFilter(unselectedColor);
                    image16x9.setColorFilter(unselectedColor);
                    image9x16.setColorFilter(unselectedColor);
                    image3x4.setColorFilter(unselectedColor);
                    image3x2.setColorFilter(accentColor);
                }
            }
        }
        );
        //click event
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same close path as the back button and the back key, so all three exits play the
                // same animation.
                finish();
                overridePendingTransition(0, R.anim.clipboard_scale_out);
            }
        }
        );
        //click event
        commitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each commit builds a new
                // CropSaveTask after cancelling any earlier one. The task crops the layout
                // snapshot taken in its onPreExecute; sourceCopy is passed as the execute
                // argument.
                try {
                    if (cropTask != null) {
                        cropTask.cancel(true);
                        cropTask = null;
                    }
                    cropTask = new CropSaveTask();
                    cropTask.execute(sourceCopy);
                } catch (Exception e) {
                }
            }
        }
        );
    }

    /**
     * The whole setup runs inside one try block. Any exception while setting the layout, binding
     * views, wiring listeners or showing the image closes the screen and shows the error toast,
     * instead of leaving a half-built screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The package name selects the variant. Poster style uses its own layout and sets the
            // status bar after setContentView, while the other variant colors the status bar
            // through AppVariant before its layout is set.
            if (AppVariant.isPosterStyle(getPackageName())) {
                setContentView(R.layout.activity_clipboard_scale_for_poster);
                // On SDK 23 and later, the window's status bar color is set; on older versions the
                // window is made fullscreen instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_clipboard_scale);
            }
            //binding views
            bindViews();
            //setupListeners
            setupListeners();
            //set source
            if (sourceBitmap != null && mainImage != null) {
                // The screen works on a mutable copy (second argument true), so recycling
                // sourceCopy in onDestroy never touches the caller's bitmap, which stays reachable
                // only through the static field until onDestroy clears it.
                sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Bitmap displayBitmap = sourceCopy;
                this.mainImage.setImageBitmap(displayBitmap);
                // FIT_TO_SCREEN scales the whole bitmap to fit the view, and disabling scaling
                // stops user zoom. Both keep the bitmap rect fixed, which the crop rect depends
                // on.
                this.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.mainImage.setScaleEnabled(false);
                // This first rect is read before the view has been laid out, so it may not yet
                // match the final on-screen bounds. The crop panel gets it now, and the runnable
                // below replaces it.
                this.cropRect = this.mainImage.getBitmapRect();
                this.cropPanel.setCropRect(this.cropRect);
                //once laid out, refresh the rect and select the custom ratio
                getWindow().getDecorView().postDelayed(new Runnable() {
                    // Runs 300 ms after onCreate on the decor view's queue, by which time layout
                    // has normally completed. The order matters: cropRect is refreshed first, then
                    // performClick runs the custom listener, which sends the new rect to the
                    // panel, and only then is the panel made visible, so it never appears with the
                    // stale rect.
                    @Override
                    public void run() {
                        cropRect = mainImage.getBitmapRect();
                        customCropLayout.performClick();
                        cropPanel.setVisibility(View.VISIBLE);
                    }
                }, 300);
            } else {
                // Without a source bitmap (or if the main image view is missing), the screen has
                // nothing to show, so it closes at once and reports the generic error string.
                finish();
                int toastMode = ToastUtil.mode;
                ToastUtil.makeToast(MainS23GalaxyClipboardScaleActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when any setup step throws; it ends the same way as the missing-bitmap case.
            finish();
            int toastMode = ToastUtil.mode;
            ToastUtil.makeToast(MainS23GalaxyClipboardScaleActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cleanup runs after super.onDestroy. The static field is only cleared, never recycled,
     * because that bitmap belongs to the caller. The two bitmaps this screen created, the copy and
     * the crop result, are recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding the caller's bitmap after this
        // screen is gone; a later launch needs the caller to set it again.
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        // The isRecycled check guards against recycling the same bitmap twice, and nulling the
        // field lets later checks see that it is gone.
        if (sourceCopy != null && !sourceCopy.isRecycled()) {
            sourceCopy.recycle();
            sourceCopy = null;
        }
        // croppedBitmap is written by the background task, so it is non-null here only if a crop
        // finished at least as far as the crop step.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
    }

    /**
     * The back key takes the same path as the on-screen back and exit buttons. Returning true
     * consumes the event, so the default back handling in super does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.clipboard_scale_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean configFlag = AppConfig.flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean configFlag = AppConfig.flag;
    }

    /**
     * Cancels a running crop task when the screen stops. With cancel(true), AsyncTask interrupts
     * the worker thread and then calls onCancelled instead of onPostExecute, so a cancelled task
     * neither finishes the screen nor shows the error toast. The field keeps the cancelled task
     * until the next commit replaces it.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (cropTask != null) {
                cropTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    //crops the visible area and saves it to a file
    public final class CropSaveTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        /**
         * A copy of the crop panel's rect taken on the main thread in onPreExecute, so later
         * changes to the panel's own rect do not reach the background crop.
         */
        private RectF cropBound;
        /**
         * Snapshot of imageLayout drawn on the main thread; the background crop reads only this
         * bitmap and never touches views.
         */
        private Bitmap workImage;

        /**
         * Nothing is added to the no-argument cancel callback; AsyncTask's own handling runs
         * through super.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Views must be drawn on the main thread, so the snapshot is taken here, before
         * doInBackground starts. A layout of 1080 by 1400 gives an ARGB_8888 bitmap of 1080 × 1400
         * × 4 = 6,048,000 bytes, which is why OutOfMemoryError is caught along with exceptions.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //capture the visible area on the main thread
            try {
                //get rect
                cropBound = new RectF(cropPanel.getCropRect());
                //make working bitmap
                workImage = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the layout into this canvas renders the layout and its children into
                // workImage, at the layout's own size and origin.
                Canvas canvas = new Canvas(workImage);
                // The snapshot holds exactly what imageLayout draws right now, so the saved image
                // matches the on-screen picture at the fitted display size, not the source
                // bitmap's full resolution.
                imageLayout.draw(canvas);
            } catch (Exception | OutOfMemoryError ex) {
                // If the snapshot failed, workImage stays null while the loading indicator below
                // still starts; whatever the crop step then does is handled by doInBackground's
                // catch, which returns null and leads to the error toast.
                workImage = null;
            }
            //set views
            loadingImage.setVisibility(View.VISIBLE);
            // The indicator is started even when the snapshot failed, and onPostExecute stops it
            // once the task ends without cancellation.
            loadingImage.start();
        }


        /**
         * Runs on a worker thread. It turns the float crop rect into whole pixels with Math.round,
         * which rounds halves up: a rect with left 12.5, top 40.2, width 999.5 and height 750.4
         * becomes 13, 40, 1000 and 750. Any Exception or OutOfMemoryError returns null, which
         * onPostExecute reports as an error.
         */
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            try {
                //crop it
                croppedBitmap = BitmapUtil.crop(workImage, Math.round(cropBound.left),
                        Math.round(cropBound.top),
                        Math.round(cropBound.width()),
                        Math.round(cropBound.height()),
                        true);
                //save it to a file
                File resultFile = new File(getFilesDir(), "clipboardscale.jpg");
                // The file name is fixed inside the app's private files directory, so each
                // successful commit replaces the file written by the previous one.
                FileOutputStream out = new FileOutputStream(resultFile);
                // Quality 100 is the highest JPEG quality setting; JPEG keeps no alpha, so any
                // transparent pixels are stored without transparency.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The absolute path is stored under the key clipboard_scale_result_file_path in
                // the default shared preferences, and code reading the result must use the same
                // key string. apply writes asynchronously, so the in-memory value is updated at
                // once while the disk write happens later.
                android.preference.PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyClipboardScaleActivity.this)
                        .edit()
                        .putString("clipboard_scale_result_file_path",
                                resultFile.getAbsolutePath())
                        .apply();
                // If an exception is thrown before these calls, the catch returns null without
                // reaching them.
                out.flush();
                out.close();
                // The cropped bitmap is returned only as a success marker for onPostExecute; the
                // saved file and the preference entry are the actual output.
                return croppedBitmap;
            } catch (Exception | OutOfMemoryError ex) {
                // Catching OutOfMemoryError as well keeps a large crop or compress from ending the
                // process; the null result takes the error path.
                return null;
            }
        }

        /**
         * Runs on the main thread only when the task was not cancelled. A non-null result closes
         * the screen with the exit animation; null keeps the screen open so the user can try
         * again.
         */
        @Override
        public void onPostExecute(Bitmap data) {
            super.onPostExecute(data);
            try {
                //finish task
                loadingImage.setVisibility(View.GONE);
                // The indicator is hidden and stopped before either outcome, so it does not keep
                // spinning after an error.
                loadingImage.stop();
                //return result
                if (data != null) {
                    // Closing here ends the flow; whatever started this screen can then read the
                    // stored file path.
                    finish();
                    overridePendingTransition(0, R.anim.clipboard_scale_out);
                } else {
                    // On failure, only the error toast appears and the crop options remain usable
                    // for another commit.
                    ToastUtil.makeText(MainS23GalaxyClipboardScaleActivity.this, R.string.error, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
            }
        }

        /**
         * The one-argument callback receives doInBackground's result, if one was produced. Like
         * the no-argument version, it only passes through to super.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap bitmap) {
            // Because AsyncTask calls this instead of onPostExecute after cancellation, a
            // cancelled task never runs the hide-and-finish steps in onPostExecute.
            super.onCancelled(bitmap);
        }

    }
}
