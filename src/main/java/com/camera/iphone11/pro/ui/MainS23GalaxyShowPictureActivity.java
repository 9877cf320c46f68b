/*
 * Shows a just-captured photo, lets the user discard, save, edit or share it, and keeps the
 * preview upright as the device turns. onCreate registers a finish broadcast receiver and calls
 * init. init decodes the file named by the launching intent, applies its EXIF rotation, sizes the
 * preview by aspect ratio and wires the buttons and share panel. An orientation listener, enabled
 * only between onResume and onPause, feeds rotateBitmap, which replaces the shared bitmap field
 * with a rotated copy. Saving goes through a delayed Handler message that opens the share screen,
 * while cancel and back depend on the saved flag.
 */
package com.camera.iphone11.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.data.ScreenMetrics;
import app.math.CommonUtils;
import app.ui.listeners.DeletePictureTask;
import app.ui.listeners.HidePanelAnimationListener;
import app.ui.listeners.InstagramShareListener;
import app.ui.listeners.ShareClickListener;
import app.ui.listeners.ShareTwitterListener;
import app.ui.listeners.ShareWhatsAppListener;
import app.ui.listeners.HidePictureBarClickListener;
import app.ui.listeners.ShareClickListener2;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.base.common.loading.RotateLoading;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

import app.common.base.variant.AppVariant;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * The activity is its own click listener for the root, cancel, save and edit areas; each share
 * target gets a separate listener object built in init that receives this activity.
 */
public class MainS23GalaxyShowPictureActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imageView;
    public LinearLayout buttonLayout;
    public FrameLayout rootLayout;
    public FrameLayout saveLayout;
    public LinearLayout editLayout;
    public LinearLayout cancelLayout;
    public RotateLoading loadingView;
    /**
     * True only when init chose the full-screen layout with white labels over the bottom
     * background; the save handler reads it when restoring the save icon.
     */
    public boolean darkMode = false;
    public ImageView cancelButton;
    public ImageView saveButton;
    public ImageView editButton;
    /**
     * Time of the last orientation event that passed the 50 ms throttle; it starts at 0, so the
     * first event is always handled.
     */
    public long lastOrientationTime;
    public FrameLayout bottomLayout;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Created while the activity is constructed, so its messages run on the main thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 0 is handled; the save tap posts it 500 ms later, and any exception
            // here is swallowed, leaving this screen open.
            if (message.what == 0) {
                try {
                    if (MainS23GalaxyShowPictureActivity.this.loadingView != null) {
                        MainS23GalaxyShowPictureActivity.this.loadingView.stop();
                    }
                    if (MainS23GalaxyShowPictureActivity.this.saveButton != null) {
                        MainS23GalaxyShowPictureActivity.this.saveButton.setVisibility(View.VISIBLE);
                        if (MainS23GalaxyShowPictureActivity.this.darkMode) {
                            MainS23GalaxyShowPictureActivity.this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        } else {
                            MainS23GalaxyShowPictureActivity.this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        }
                    }
                    Intent intent = new Intent(MainS23GalaxyShowPictureActivity.this, MainS23GalaxyShareActivity.class);
                    intent.putExtra("enter_from_camera", true);
                    // On API 29 and above the share screen gets GLRender.lastSavedPath; below that
                    // it gets the path read from the intent.
                    if (Build.VERSION.SDK_INT >= 29) {
                        intent.putExtra("extra_output", GLRender.lastSavedPath);
                    } else {
                        intent.putExtra("extra_output", MainS23GalaxyShowPictureActivity.this.imagePath);
                    }
                    MainS23GalaxyShowPictureActivity.this.startActivity(intent);
                    // The transition is overridden after finish so the share screen enters with
                    // activity_in and this screen leaves without an exit animation.
                    MainS23GalaxyShowPictureActivity.this.finish();
                    MainS23GalaxyShowPictureActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception ignored) {

                }
            }
        }
    };
    /**
     * Closes this screen with the activity_out exit animation when a "receiver_finish" broadcast
     * arrives; it is registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("receiver_finish")) {
                    MainS23GalaxyShowPictureActivity.this.finish();
                    overridePendingTransition(0,R.anim.activity_out);
                }
            }
        }
    };

    /**
     * Rotated copy of the decoded photo that is currently shown; rotateBitmap swaps in
     * further-rotated copies, and onDestroy recycles it.
     */
    public Bitmap bitmap;
    /**
     * Set by the save tap; while false, cancel and back hand off to DeletePictureTask instead of
     * simply closing.
     */
    public boolean saved;
    /**
     * Last snapped device orientation in degrees (0, 90, 180 or 270), starting at 0; each new
     * sensor reading is compared with it.
     */
    public int currentRotation;
    public String imagePath;
    /**
     * Rotation extra from the intent, kept unchanged so rotateBitmap can choose the scale type;
     * appliedRotation starts from the same value.
     */
    public float originalRotation;
    /**
     * Rotation already baked into bitmap, so each new turn rotates only by the difference.
     */
    public float appliedRotation;
    public OrientationEventListener orientationListener;
    /**
     * Stops a second orientation event from entering rotateBitmap while one is still running.
     */
    public boolean orientationBusy;

    /**
     * Example: with currentRotation 0, a reading of 75 differs by 75, which is over 60, so it
     * snaps to 90. With display rotation 0 the net rotate is (360-90)%360 = 270, and with
     * appliedRotation 0 the bitmap turns a further 270 degrees, after which appliedRotation is
     * 270.
     */
    public void rotateBitmap(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Only react once the device has turned more than 60 degrees away from the last snapped rotation
        int rotate1 = Math.abs(orientation - currentRotation);
        // The difference is folded to the shorter way round the circle, so a reading of 350
        // against 0 counts as 10 and is ignored.
        if ((rotate1 > 180 ? 360 - rotate1 : rotate1) > 60) {
            // Rounds to the nearest multiple of 90 with wraparound: 290 gives 335/90 = 3, so 270,
            // and 330 gives 375/90 = 4, so 360, which wraps to 0.
            int snapped = (orientation + 45) / 90 * 90 % 360;
            if (snapped != currentRotation) {
                currentRotation = snapped;
                // Display.getRotation returns 0 to 3 for quarter turns; it is converted to degrees
                // so the screen's own rotation is included in the counter-rotation.
                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
                int displayDegrees;
                if (displayRotation == 1) {
                    displayDegrees = 90;
                } else if (displayRotation == 2) {
                    displayDegrees = 180;
                } else if (displayRotation == 3) {
                    displayDegrees = 270;
                } else {
                    displayDegrees = 0;
                }
                // Counter-rotation that undoes device plus display rotation, e.g. currentRotation
                // 270 and display 0 give (360-270)%360 = 90.
                int rotate = (360 - ((currentRotation + displayDegrees) % 360)) % 360;
                // For a sideways net rotation, a photo whose original rotation was 90 or 270 is
                // cropped to fill and any other is fitted inside; for an upright or upside-down
                // net rotation the choice is reversed.
                if (rotate == 90 || rotate == 270) {
                    if (originalRotation == 90.0f || originalRotation == 270.0f) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                } else if (originalRotation == 90.0f || originalRotation == 270.0f) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                float f = rotate;
                // Only the change since the last applied rotation is turned, because bitmap
                // already holds earlier turns; going from 270 to 90 turns by -180.
                float rotate2 = f - appliedRotation;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate2);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(bitmap);
                }
                appliedRotation = f;
            }
        }
    }

    /**
     * Must run after setContentView, since every view lookup depends on the activity_show_picture
     * layout; it also creates the orientation listener that onResume enables.
     */
    public final void init() {
        imagePath = getIntent().getStringExtra("saved_image_file");
        appliedRotation = getIntent().getIntExtra("saved_image_rotation", 0);
        originalRotation = appliedRotation;
        // A 90 or 270 extra survives only in originalRotation, and appliedRotation restarts at 0
        // for it; 0 and 180 are kept.
        if (appliedRotation == 270.0f) {
            appliedRotation = 0.0f;
        }else if (appliedRotation == 90.0f) {
            appliedRotation = 0.0f;
        }

        rootLayout = findViewById(R.id.root_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        imageView = findViewById(R.id.image);
        buttonLayout = findViewById(R.id.btn_layout);
        cancelLayout = findViewById(R.id.cancel_layout);
        saveLayout = findViewById(R.id.save_layout);
        editLayout = findViewById(R.id.edit_layout);
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btn_save);
        editButton = findViewById(R.id.btn_edit);
        loadingView = findViewById(R.id.progress_bar);
        backText = findViewById(R.id.back_text);
        saveText = findViewById(R.id.save_text);
        editText = findViewById(R.id.edit_text);


        rootLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        // Any running animation on the button row is cleared before it fades in.
        buttonLayout.clearAnimation();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        buttonLayout.setVisibility(View.VISIBLE);
        buttonLayout.startAnimation(loadAnimation);
        // With no path, or a file that does not decode, the preview stays empty and bitmap stays
        // null, but the share panel and orientation listener are still set up.
        if (this.imagePath != null) {
            Bitmap decodeFile = BitmapFactory.decodeFile(this.imagePath);
            if (decodeFile != null) {
                // Width over height, compared by exact float equality: a 3000x3000 decode gives
                // 1.0f, and 4000x3000 or 3000x4000 give 1.3333334f or 0.75f; any other ratio falls
                // to the full-screen branch.
                float width = (((float) decodeFile.getWidth()) * 1.0f) / (((float) decodeFile.getHeight()) * 1.0f);
                if (width == 1.0f) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    l.width = ScreenMetrics.getScreenWidth();
                    l.height = ScreenMetrics.getScreenWidth();
                    imageView.setLayoutParams(l);
                    cancelButton.setImageResource(R.drawable.bg_exit_video);
                    saveButton.setImageResource(R.drawable.bg_showpic_download);
                    editButton.setImageResource(R.drawable.bg_edit_picture);
                    rootLayout.setBackgroundColor(Color.WHITE);
                    bottomLayout.setBackground(null);
                    backText.setTextColor(Color.BLACK);
                    saveText.setTextColor(Color.BLACK);
                    editText.setTextColor(Color.BLACK);
                    darkMode = false;
                } else if (width == 1.3333334f || width == 0.75f) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    l.width = ScreenMetrics.getScreenWidth();
                    // The preview spans the screen width; its height comes from
                    // CommonUtils.roundQuotientTimes of the screen width with 3 and 4.
                    l.height = CommonUtils.roundQuotientTimes(ScreenMetrics.getScreenWidth(), 3.0f, 4.0f);
                    imageView.setLayoutParams(l);
                    cancelButton.setImageResource(R.drawable.bg_exit_video);
                    saveButton.setImageResource(R.drawable.bg_showpic_download);
                    editButton.setImageResource(R.drawable.bg_edit_picture);
                    rootLayout.setBackgroundColor(Color.WHITE);
                    bottomLayout.setBackground(null);
                    backText.setTextColor(Color.BLACK);
                    saveText.setTextColor(Color.BLACK);
                    editText.setTextColor(Color.BLACK);
                    darkMode = false;
                } else {
                    // Full-screen branch: crop to fill the whole screen, switch to the _fs icons
                    // and white labels over the bottom background, and set darkMode.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    l.width = ScreenMetrics.getScreenWidth();
                    l.height = (ScreenMetrics.getScreenHeight());
                    imageView.setLayoutParams(l);
                    cancelButton.setImageResource(R.drawable.bg_exit_video_fs);
                    saveButton.setImageResource(R.drawable.bg_showpic_download);
                    editButton.setImageResource(R.drawable.bg_edit_picture_fs);
                    rootLayout.setBackgroundColor(Color.WHITE);
                    bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);
                    backText.setTextColor(Color.WHITE);
                    saveText.setTextColor(Color.WHITE);
                    editText.setTextColor(Color.WHITE);
                    darkMode = true;
                }
                int orientation = 0;
                try {
                    // EXIF tags for 90, 180 and 270 degrees map to those angles; any other tag, or
                    // a failure reading the file, leaves 0, so the decode is shown unrotated.
                    int attributeInt = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                        orientation = 180;
                    } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                        orientation = 90;
                    } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                        orientation = 270;
                    }
                } catch (IOException ignored) {

                }
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // createBitmap with the rotation matrix returns a new, filtered, turned copy that
                // becomes the shared bitmap.
                bitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        // The share panel and its targets are bound here; the panel is made visible and then
        // translated down by its own height over 20 ms, with HidePanelAnimationListener receiving
        // this activity.
        snackbar = (LinearLayout) findViewById(R.id.my_snackbar);
        instagramLayout = (LinearLayout) findViewById(R.id.instagram);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        moreShareLayout = (LinearLayout) findViewById(R.id.more_share);
        downloadLayout = (LinearLayout) findViewById(R.id.down_btn);
        snackbar.setVisibility(View.VISIBLE);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
        showAnimator.setDuration(20);
        showAnimator.start();
        showAnimator.addListener(new HidePanelAnimationListener(this));
        facebookLayout.setOnClickListener(new ShareClickListener(this));
        instagramLayout.setOnClickListener(new InstagramShareListener(this));
        twitterLayout.setOnClickListener(new ShareTwitterListener(this));
        whatsappLayout.setOnClickListener(new ShareWhatsAppListener(this));
        moreShareLayout.setOnClickListener(new ShareClickListener2(this));
        downloadLayout.setOnClickListener(new HidePictureBarClickListener(this));
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL; the listener only fires once onResume
        // enables it.
        orientationListener = new OrientationEventListener(this, 3) {

            @Override
            public void onOrientationChanged(int i) {
                try {
                    // Events less than 50 ms after the last handled one are dropped. An exception
                    // or OutOfMemoryError from building a rotated bitmap is caught here instead of
                    // crashing the activity.
                    if (System.currentTimeMillis() - lastOrientationTime >= 50) {
                        if (!orientationBusy) {
                            orientationBusy = true;
                            rotateBitmap(i);
                            orientationBusy = false;
                        }
                        lastOrientationTime = System.currentTimeMillis();
                    }
                } catch (Exception | OutOfMemoryError ignored) {

                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Before saving, cancel runs DeletePictureTask with this activity; after saving, the
            // screen just closes with activity_out.
            case R.id.cancel_layout:
                if (!saved) {
                    new DeletePictureTask(this).execute();
                    return;
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    return;
                }
            case R.id.edit_layout:
                // The editor gets GLRender.lastSavedPath on API 29 and above and imagePath below
                // it, with "", 2 and "single_image_to_edit" passed through to startEditActivity.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (TextUtils.isEmpty(GLRender.lastSavedPath) && !AppVariant.isPathInvalid(GLRender.lastSavedPath)) {
                        return;
                    }
                    MainS23GalaxyEditImageActivity.startEditActivity(this, GLRender.lastSavedPath, "", 2,"single_image_to_edit");
                } else if (TextUtils.isEmpty(imagePath) && !AppVariant.isPathInvalid(imagePath)) {

                } else {
                    MainS23GalaxyEditImageActivity.startEditActivity(this, imagePath, "", 2,"single_image_to_edit");
                }
                return;
            // Tapping the picture slides a visible share panel down by its height over 350 ms; it
            // becomes GONE only when the animation ends.
            case R.id.root_view:
                if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                    ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
                    hideAnimator.setDuration(350);
                    hideAnimator.start();
                    hideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
                return;
            case R.id.save_layout:
                // Setting saved first makes later cancel or back just close. Disabling the save
                // area stops repeat taps from queueing more messages, and the share screen opens
                // through message 0 after 500 ms.
                saved = true;
                saveLayout.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                loadingView.start();
                handler.sendEmptyMessageDelayed(0, 500);
                return;
            case R.id.share_layout:
                snackbar.setVisibility(View.VISIBLE);
                // Slides the share panel up from its own height to 0 over 350 ms.
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", snackbar.getHeight(), 0);
                showAnimator.setDuration(350);
                showAnimator.start();
                return;

            default:
                return;
        }
    }

    /**
     * Share panel and its target rows, bound in init.
     */
    public LinearLayout snackbar;
    public LinearLayout instagramLayout;
    public LinearLayout twitterLayout;
    public LinearLayout whatsappLayout;
    public LinearLayout facebookLayout;
    public LinearLayout moreShareLayout;
    public LinearLayout downloadLayout;

    public static void shareImage(MainS23GalaxyShowPictureActivity contextWrapper, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(contextWrapper.imagePath);
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, AppVariant.getUriForFile(contextWrapper, file.getAbsolutePath()));
                } else {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, contextWrapper.getResources().getString(R.string.image_share));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contextWrapper.startActivity(Intent.createChooser(intent, contextWrapper.getResources().getString(R.string.image_share)));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.setStatusBarColor(this, Color.WHITE);
            setContentView(R.layout.activity_show_picture);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            // Registered as not exported, so only broadcasts from within the app reach the
            // receiver.
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            init();
            // The window background is dropped once the layout is set, so it is not drawn beneath
            // the layout's own background.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError unused) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (handler != null) {
                // Removing pending messages stops a delayed save message from opening the share
                // screen after this activity is gone.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception unused) {

        }
    }

    /**
     * Label colours are set by the aspect-ratio branch in init: black for square and 4:3, white
     * for full screen.
     */
    public TextView backText;
    public TextView saveText;
    public TextView editText;

    @Override
    public void onPause() {
        super.onPause();
        try {
            // If init never created the listener, the resulting NullPointerException is caught;
            // the same holds in onResume.
            orientationListener.disable();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            orientationListener.enable();
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
                hideAnimator.setDuration(350);
                hideAnimator.start();
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!saved) {
                    new DeletePictureTask(this).execute();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }

            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
