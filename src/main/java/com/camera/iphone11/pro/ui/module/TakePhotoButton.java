/*
 * Draws a shutter bitmap centred on the screen width and turns touches on it into a tap, a long
 * press or a horizontal drag that zooms the camera. A down on the shutter posts a delayed message
 * to touchHandler. If that message runs before release, it starts the long-press recording setup
 * on the activity; otherwise the release calls the click listener. A move past the touch slop sets
 * scrolling, makes the shutter follow the finger within zoomDistance of the centre and sets the
 * camera zoom. On release, an animation slides the shutter back to the centre. The listener fields
 * are cast to concrete listener classes to reach a shared activity, whose static and instance
 * flags gate many branches.
 */
package com.camera.iphone11.pro.ui.module;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.blankj.utilcode.util.PermissionUtils;

import app.camera.CameraController;
import app.camera.core.main.listener.RecordLongClickListener;
import app.ui.listeners.TakePhotoListener;
import app.ui.listeners.MainShutterListener;
import app.camera.core.main.listener.ZoomScrollListener;
import lib.image.core.util.BitmapUtil;
import app.common.base.toast.ToastUtil;

import java.util.Objects;

/**
 * Custom view whose geometry comes entirely from bitmap sizes and the screen width, not from
 * layout attributes.
 */
public class TakePhotoButton extends View {
    public Paint paint;
    public Context context;
    public Bitmap shutterBitmap;
    public Bitmap smallCircleBitmap;
    public Bitmap bigCircleBitmap;
    public Bitmap zoomInBitmap;
    public Bitmap zoomOutBitmap;
    public ClickListener clickListener;
    public LongClickListener longClickListener;
    public ScrollListener scrollListener;
    public TouchListener touchListener;
    public ValueAnimator snapAnimator;
    public ValueAnimator scaleAnimator;
    /**
     * Shutter bitmap height rounded up; onMeasure reports it as the view height.
     */
    public int buttonHeight;
    public int touchSlop;
    public float touchDownX;
    public float touchDownY;
    public Resources resources;
    /**
     * True from the first move past the slop until release; while set, onDraw shows the zoom track
     * and later moves skip the slop test.
     */
    public boolean scrolling = false;
    public float lastX;
    public float currentX;
    /**
     * Half the screen width; the shutter rests here and snaps back here after a drag.
     */
    public float centerX;
    /**
     * Three shutter radii: how far the shutter may travel either side of centreX, e.g. radius 60
     * gives 180 px.
     */
    public float zoomDistance;
    /**
     * Zoom step derived from the drag offset; 0 means no zoom.
     */
    public float scrollStep = 0f;
    public boolean showCircles = true;
    /**
     * Set when the delayed long-press message runs, so the next release or drag ends the long
     * press instead of clicking.
     */
    public boolean longPressPending;
    public float radius;
    public float buttonCenterY;
    public float circleCenterY;
    public float smallCircleRadius;
    public float bigCircleRadius;
    public long touchDownTime;
    /**
     * Animated by setScale through scaleUpdateListener.
     */
    public float scale = 1.0f;
    public TakePhotoButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors; loads the bitmaps and derives every size used by onDraw
     * and onTouchEvent.
     */
    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        resources = getResources();

        float height = 1 * 1.0f * getResources().getDisplayMetrics().heightPixels;
        float width = 1 * 1.0f * getResources().getDisplayMetrics().widthPixels;
        // Picks the tall artwork on elongated screens, e.g. 2340/1080 = 2.17 takes
        // ic_take_photo_s8, while 1920/1080 = 1.78 takes ic_take_photo.
        float ratio = height / width;
        if (ratio > 1.8) {
            shutterBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_s8);
        } else {
            shutterBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo);
        }
        zoomInBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_increase);
        zoomOutBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_decrease);
        radius = shutterBitmap.getHeight() / 2.0f;
        buttonHeight = (int) Math.ceil(shutterBitmap.getHeight());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        centerX = screenWidth / 2.0f;
        currentX = centerX;
        // The shutter's top edge sits at the top of the view, so its centre is one radius down.
        buttonCenterY = radius;
        circleCenterY = buttonCenterY;
        zoomDistance = radius * 3.0f;

        smallCircleBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_s);
        bigCircleBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_b);
        // Radii come from widths, while the shutter radius comes from height.
        smallCircleRadius = smallCircleBitmap.getWidth() / 2.0f;
        bigCircleRadius = bigCircleBitmap.getWidth() / 2.0f;

        Matrix matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces anti-aliasing and bitmap filtering for every draw call, whatever flags the paint
        // has.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (scrolling) {
            // Eight big circles per side, each 2R wide with an R gap between them, mirrored about
            // centreX; with R = 10, the right ones start at +5, +35, … and the left ones span
            // −25..−5, −55..−35, ….
            for (int i = 0; i < 8; i++) {
                canvas.drawBitmap(bigCircleBitmap, centerX - bigCircleRadius * (2.5f + i * 3), circleCenterY - bigCircleRadius, paint);
                canvas.drawBitmap(bigCircleBitmap, centerX + bigCircleRadius * (0.5f + i * 3), circleCenterY - bigCircleRadius, paint);
            }
            // The zoom-in icon sits one radius beyond the right end of the shutter's travel, and
            // the zoom-out icon mirrors it on the left.
            canvas.drawBitmap(zoomInBitmap, centerX + zoomDistance + radius, buttonCenterY - zoomInBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(zoomOutBitmap, centerX - zoomDistance - zoomOutBitmap.getWidth() - radius, buttonCenterY - zoomOutBitmap.getHeight() / 2, paint);
        } else if (showCircles) {
            for (int i = 0; i < 4; i++) {
                // Four small circles per side start one small radius beyond the shutter's edge and
                // repeat every three small radii.
                canvas.drawBitmap(smallCircleBitmap, centerX - radius - smallCircleRadius * (3 + i * 3), circleCenterY - smallCircleRadius, paint);
                canvas.drawBitmap(smallCircleBitmap, centerX + radius + smallCircleRadius * (1 + i * 3), circleCenterY - smallCircleRadius, paint);
            }
        }
        // Drawn at currentX, so it follows the drag and the snap animation.
        canvas.drawBitmap(shutterBitmap, currentX - radius, buttonCenterY - radius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is whatever spec value was passed in; the height is always the shutter bitmap
        // height.
        setMeasuredDimension(widthMeasureSpec, buttonHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While capture is blocked, every event is consumed and ignored.
        if (!MainMainS23GalaxyActivity.canCapture) {
            return true;
        } else if (getVisibility() != VISIBLE) {
            return false;
        }
        float eventX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                lastX = touchDownX;
                // Returning false on a down keeps the rest of that gesture away from this view, so
                // only downs inside the shutter's square start anything.
                if (touchDownY < buttonCenterY - radius || touchDownY > buttonCenterY + radius) {
                    return false;
                } else if (touchDownX >= currentX - radius && touchDownX <= currentX + radius) {
                    // Compared on release against the 300 ms long-press delay.
                    touchDownTime = System.currentTimeMillis();
                    if (touchListener != null) {
                        // The touch listener must be a MainShutterListener, or this cast throws;
                        // its activity supplies the pressed-image state.
                        MainMainS23GalaxyActivity activity = ((MainShutterListener) touchListener).activity;
                        // Auto-focus mode shows record artwork (stop artwork while recording),
                        // otherwise photo artwork, and aspect ratios above 1.8 take the _s8
                        // variants.
                        if (activity.autoFocusEnabled) {
                            if (activity.isRecording) {
                                if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                                } else {
                                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed);
                                }
                            } else if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed_s8);
                            } else {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed);
                            }
                        } else {
                            if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
                            } else {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed);
                            }
                        }
                    }
                    // Long press is detected when this message is not removed within 300 ms
                    Message msg = touchHandler.obtainMessage();
                    msg.what = 0;
                    // The handler compares this event's X with touchDownX before treating the
                    // press as long.
                    msg.obj = event;
                    touchHandler.sendMessageDelayed(msg, 300);
                } else {
                    return false;
                }
            // A down on the shutter continues into this branch; there eventX equals touchDownX, so
            // nothing scrolls unless scrolling was already set.
            case MotionEvent.ACTION_MOVE:
                eventX = event.getX();
                event.getY();
                // && binds tighter than ||, so an ongoing scroll always continues, while starting
                // one needs more than touchSlop of horizontal travel by a user who is neither
                // premium nor on a low-RAM device.
                if (scrolling || Math.abs(eventX - touchDownX) > touchSlop && !VelleLinApplication.premiumUser && !VelleLinApplication.lowRamDevice) {
                    // A drag after the long press has fired ends it immediately.
                    if (longPressPending) {
                        longPressPending = false;
                        if (longClickListener != null) {
                            ((RecordLongClickListener) longClickListener).onLongPressEnd(event);
                        }
                    }
                    // A drag that starts before the long press fires also drops its pending message.
                    if (!scrolling) {
                        touchHandler.removeMessages(0);
                    }
                    scrolling = true;
                    // Moves beyond centreX ± zoomDistance leave the shutter at its last in-range
                    // position and change no zoom.
                    if (eventX >= centerX - zoomDistance && eventX <= centerX + zoomDistance) {
                        currentX = eventX;
                        // Only the right half of the screen zooms in
                        if (eventX <= BitmapUtil.getScreenWidth() / 2) {
                            scrollStep = 0f;
                        } else {
                            // The offset is scaled so the full travel maps to
                            // VelleLinApplication.cameraId steps; e.g. with zoomDistance 300,
                            // cameraId 10 and eventX = centreX + 150, step = round(150 / 30) = 5.
                            scrollStep = Math.round((eventX - centerX) / (zoomDistance / VelleLinApplication.cameraId));
                        }
                        if (scrollListener != null) {
                            float step = scrollStep;
                            MainMainS23GalaxyActivity activity = ((ZoomScrollListener) scrollListener).activity;
                            activity.prepareZoom();
                            CameraController controller = activity.cameraController.camera;
                            if (controller != null) {
                                // Shows "x 1" for step 0, otherwise the level the controller
                                // reports after setZoom.
                                controller.setZoom(Math.round(step));
                                if (step == 0f) {
                                    activity.showZoomText("x 1");
                                } else {
                                    activity.showZoomText("x " + activity.cameraController.camera.zoomLevel);
                                }
                            }
                            // Avatar and camera switch stay hidden for the whole drag and are
                            // restored on release.
                            activity.avatarImage.setVisibility(INVISIBLE);
                            activity.switchCameraButton.setVisibility(INVISIBLE);
                        }
                    }
                }
                // Any move, zooming or not, is consumed and redraws the view.
                lastX = eventX;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within 300 ms cancels the pending long press; a later one finds the
                // message already handled.
                if (System.currentTimeMillis() - touchDownTime < 300) {
                    touchHandler.removeMessages(0);
                }
                // Restores the un-pressed artwork chosen by the same rules as on the down.
                if (touchListener != null) {
                    MainMainS23GalaxyActivity activity = ((MainShutterListener) touchListener).activity;

                    if (activity.autoFocusEnabled) {
                        if (activity.isRecording) {
                            if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_s8);
                            } else {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record_end);
                            }
                        } else {
                            if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
                            } else {
                                activity.takePhotoButton.setImageResource(R.drawable.ic_record);
                            }
                        }
                    } else {
                        if (MainMainS23GalaxyActivity.aspectRatio > 1.8) {
                            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_s8);
                        } else {
                            activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo);
                        }
                    }
                }
                if (scrolling) {
                    scrolling = false;
                    // Slides the shutter from where it was released back to centreX over 500 ms
                    // via snapUpdateListener.
                    snapAnimator = ValueAnimator.ofFloat(currentX, centerX);
                    snapAnimator.addUpdateListener(snapUpdateListener);
                    snapAnimator.setDuration(500);
                    snapAnimator.start();
                    snapAnimator.setInterpolator(new BounceInterpolator());
                    // Only the stored step is reset; the camera keeps the zoom last set.
                    scrollStep = 0f;
                    if (scrollListener != null) {
                        MainMainS23GalaxyActivity activity = ((ZoomScrollListener) scrollListener).activity;
                        // Avatar and switch come back only when the gallery is not enabled.
                        if (!activity.galleryEnabled) {
                            activity.avatarImage.setVisibility(VISIBLE);
                            activity.switchCameraButton.setVisibility(VISIBLE);
                        }
                    }
                    // A drag release never counts as a click.
                    return true;
                }
                // A completed long press ends here instead of producing a click.
                if (longPressPending) {
                    longPressPending = false;
                    if (longClickListener != null) {
                        ((RecordLongClickListener) longClickListener).onLongPressEnd(event);
                    }
                    return true;
                } else {
                    // Both paths call onClick when a listener is set, since scrolling is already
                    // false at this point.
                    if (VelleLinApplication.splashShown) {
                        if (!scrolling && clickListener != null) {
                            ((TakePhotoListener) clickListener).onClick();
                        }
                        invalidate();
                        return true;
                    }
                    if (clickListener != null) {
                        ((TakePhotoListener) clickListener).onClick();
                    }
                    invalidate();
                    return true;
                }
        }
        // Other actions, such as a cancel, only redraw.
        invalidate();
        return true;
    }

    /**
     * Moves the shutter on each animation frame until it reaches centreX.
     */
    public ValueAnimator.AnimatorUpdateListener snapUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            currentX = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    };

    /**
     * Applies each animated scale value and redraws.
     */
    public ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            scale = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    };

    public void setImageResource(int id) {
        // Recomputes the same geometry as init for the new artwork and recentres the shutter; any
        // Exception or OutOfMemoryError is swallowed, so the call never throws.
        try {
            shutterBitmap = BitmapFactory.decodeResource(resources, id);
            radius = shutterBitmap.getHeight() / 2.0f;
            buttonHeight = (int) Math.ceil(shutterBitmap.getHeight());

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();

            centerX = screenWidth / 2.0f;
            currentX = centerX;
            buttonCenterY = radius;
            circleCenterY = buttonCenterY;
            zoomDistance = radius * 3.0f;
            smallCircleRadius = smallCircleBitmap.getWidth() / 2.0f;
            bigCircleRadius = bigCircleBitmap.getWidth() / 2.0f;
            invalidate();
        } catch (Exception ex) {
        } catch (OutOfMemoryError err) {
        }
    }

    /**
     * The listener must be a TakePhotoListener, since onTouchEvent casts it to one.
     */
    public void setOnClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * Must be a RecordLongClickListener for the casts in onTouchEvent and touchHandler.
     */
    public void setOnLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Must be a MainShutterListener; onTouchEvent uses it only to reach its activity.
     */
    public void setOnTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Receives the delayed message posted on a down; runs on the looper of the thread that built
     * the view.
     */
    public Handler touchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MotionEvent event = (MotionEvent) msg.obj;
                // A press whose stored event lies more than 20 px from the down point is not a
                // long press.
                if (Math.abs(event.getX() - touchDownX) > 20) {
                    return;
                }
                // Set before the checks below, so the next release ends the long press even when
                // one of them returns early.
                longPressPending = true;
                if (longClickListener != null) {
                    MainMainS23GalaxyActivity activity = ((RecordLongClickListener) longClickListener).activity;

                    // Without loaded network config, or during a collage, only the frame buffer is
                    // cleared and flashAvailable set; recording setup is skipped.
                    if (!VelleLinApplication.networkConfigLoaded || activity.collageActive) {
                        VelleLinApplication.yuvFrames.clear();
                        VelleLinApplication.flashAvailable = true;
                        return;
                    }
                    try {
                        // Asks for the microphone instead of recording; if the permission check
                        // itself throws, a toast reports denial.
                        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            activity.requestMicrophonePermission();
                            return;
                        }
                    } catch (Exception e) {
                        try {
                            ToastUtil.makeText(activity, R.string.microphone_permission_denied_forever_message, Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e1) {
                        }
                        return;
                    }
                    try {
                        // Clears stickers, resets the timer and hides panels and hints before
                        // recording begins.
                        if (activity.hasStickers()) {
                            activity.stickerView.clearStickers();
                        }
                        if (activity.isTimerRunning()) {
                            activity.resetStickerTimer();
                        }
                        activity.hideIntensityPanel();
                        activity.hideHintText();
                        Objects.requireNonNull(activity);
                        activity.progressBar.setVisibility(VISIBLE);
                        double aspectRatio = MainMainS23GalaxyActivity.aspectRatio;
                        // Ratios strictly between 1.8 and 1.9 grow the progress bar to 1.3×, all
                        // others to 1.2×.
                        if (aspectRatio > 1.8 && aspectRatio < 1.9) {
                            activity.progressBar.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
                        } else {
                            activity.progressBar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(350).start();
                        }
                        // The delay matches the 350 ms grow animation, so message 275 reaches
                        // pressHandler as it finishes.
                        activity.pressHandler.sendEmptyMessageDelayed(275, 350);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * The only listener type with a method; the others are empty and used only as casts to
     * concrete classes.
     */
    public interface ClickListener {
        void onClick();
    }

    public interface LongClickListener {
    }

    public interface ScrollListener {
    }

    public interface TouchListener {
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Cancels any running scale animation so two never compete, then animates from the current
     * scale to value over 500 ms.
     */
    public void setScale(float value) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(scale, value);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.setDuration(500);
        scaleAnimator.start();
    }
}
