/*
 * Draws camera focus feedback onto a canvas and shares the focus square's bounds through static
 * fields of the activity. drawFocusAnimation draws a centred ring for 550 ms after
 * setFocusing(true) starts a timer. drawFocusIndicator, for the back camera only, draws a ring at
 * the tap point or centre coloured by the preview's focus state, optionally with a shutter icon,
 * and schedules resetFocusTask to zero the shared bounds. Both draw methods share one Paint and
 * leave it in FILL style.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.camera.gesture.CameraPreview;
import app.util.DensityUtils;

public class FocusIndicator {
    public final RectF focusRect;
    /**
     * Replaced in the constructor by a rect the size of the face detection bitmap.
     */
    public Rect focusBounds;

    public MainMainS23GalaxyActivity activity;
    public Bitmap smileBitmap;
    public Bitmap faceRectBitmap;

    public Paint paint;
    public SharedPreferences prefs;
    public Bitmap focusBitmap;
    public boolean focusing;
    /**
     * Set once the preview reports it is focusing; nothing in this class clears it, so the icon
     * branch below stays reachable after focusing ends.
     */
    public boolean focusLocked;
    public static boolean focusFlashEnabled;
    public long focusStartTime;

    public long lastFocusTime = 0;
    public long lastTouchTime = 0;

    public FocusIndicator(MainMainS23GalaxyActivity activity) {
        this.focusRect = new RectF();
        this.focusBounds = new Rect();
        this.lastFocusTime = 0;
        this.lastTouchTime = 0;

        this.activity = activity;
        paint = new Paint(1);
        this.smileBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_smile);
        this.faceRectBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_detection_rect);
        this.focusBounds = new Rect(0, 0, this.faceRectBitmap.getWidth(), this.faceRectBitmap.getHeight());
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.focusBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_focus_take_pic);
    }


    /**
     * Created on the constructing thread, so that thread needs a Looper and resetFocusTask runs on
     * it.
     */
    public Handler handler = new Handler();

    /**
     * Zeroes the four shared bounds fields and restarts the focus request clock, so
     * drawFocusIndicator's elapsed time counts from now; any exception reaching the camera preview
     * is ignored.
     */
    public Runnable resetFocusTask = new Runnable() {
        @Override
        public void run() {
            MainMainS23GalaxyActivity.previewScale = 0f;
            MainMainS23GalaxyActivity.blurStrength = 0f;
            MainMainS23GalaxyActivity.contrastLevel = 0f;
            MainMainS23GalaxyActivity.exposureMax = 0f;
            try {
                activity.cameraController.focusRequestTime = System.currentTimeMillis();
            } catch (Exception ignored) {}
        }
    };

    public final void drawFocusAnimation(Canvas canvas) {
        // Nothing is drawn while tilt-shift or tilt-line mode is on, without an open camera, or
        // before setFocusing(true).
        if (activity.isTiltShiftOn() || activity.isTiltLineShift() || activity.cameraController.camera == null || !focusing) {
            return;
        }

        long elapsed = System.currentTimeMillis() - focusStartTime;

        // After 550 ms the animation ends itself by clearing focusing, so the next
        // setFocusing(true) starts a fresh one.
        if (elapsed > 550) {
            focusing = false;
            return;
        }

        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float radius = DensityUtils.dpToPx(40);

        // Example: at 300 ms the ring is white, at 450 ms it takes the success colour, and at 600
        // ms nothing is drawn.
        if (elapsed <= 400) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
        }

        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);

        canvas.save();
        // Clipping to the ring's square plus 10 px limits drawing to that area, and the saved
        // canvas state is restored right after.
        canvas.clipRect(cx - radius - 10f, cy - radius - 10f, cx + radius + 10f, cy + radius + 10f);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
    }


    public final void drawFocusIndicator(Canvas canvas) {
        CameraPreview preview = activity.cameraController;
        // deltaTime stays -1 while focusRequestTime is -1, and the ring below is drawn only for a
        // positive value.
        long deltaTime = preview.focusRequestTime != -1 ? System.currentTimeMillis() - preview.focusRequestTime : -1;
        boolean isFrontCamera = preview.renderer.frontCamera;

        if (!isFrontCamera) {
            // focus states: 0 idle, 2 failed
            if (preview.focusState == 0 || preview.isFocusing() || preview.focusState == 2) {
                if (deltaTime > 0) {
                    float focusRadius = DensityUtils.dpToPx(40);
                    if (preview.isFocusing()) {
                        focusLocked = true;
                        paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
                    } else if (preview.focusState == 2) {
                        paint.setColor(activity.getResources().getColor(R.color.color_focus_failed));
                    } else {
                        paint.setColor(Color.WHITE);
                    }

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f);

                    int centerX, centerY;

                    // A tap focus draws around the tap coordinates; otherwise the ring is centred
                    // on the canvas.
                    if (preview.tapFocused) {
                        Pair<Integer, Integer> tapPoint = new Pair<>(preview.tapX, preview.tapY);
                        centerX = tapPoint.first;
                        centerY = tapPoint.second;
                    } else {
                        centerX = canvas.getWidth() / 2;
                        centerY = canvas.getHeight() / 2;
                    }

                    canvas.save();
                    canvas.clipRect(
                            centerX - focusRadius - 10f,
                            centerY - focusRadius - 10f,
                            centerX + focusRadius + 10f,
                            centerY + focusRadius + 10f
                    );

                    canvas.drawCircle(centerX, centerY, focusRadius, paint);
                    canvas.restore();

                    int margin = DensityUtils.dpToPx(20);

                    // The shutter icon needs preference_photo_focus_shoot on and autoFocusEnabled
                    // off; it is inset 20 dp from the ring's square on each side.
                    if (preview.isFocusing() &&
                            !activity.autoFocusEnabled &&
                            PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.appContext).getBoolean("preference_photo_focus_shoot", false)) {

                        canvas.drawBitmap(focusBitmap, null, new RectF(
                                centerX - focusRadius + margin,
                                centerY - focusRadius + margin,
                                centerX + focusRadius - margin,
                                centerY + focusRadius - margin
                        ), paint);

                        // The four static fields hold left, top, right and bottom of the ring's
                        // square plus 10 px. Example: a tap at (300, 500) with a 120 px radius
                        // gives 170, 370, 430, 630.
                        MainMainS23GalaxyActivity.previewScale = centerX - focusRadius - 10f;
                        MainMainS23GalaxyActivity.blurStrength = centerY - focusRadius - 10f;
                        MainMainS23GalaxyActivity.contrastLevel = centerX + focusRadius + 10f;
                        MainMainS23GalaxyActivity.exposureMax = centerY + focusRadius + 10f;

                    } else if (focusLocked &&
                            !activity.autoFocusEnabled &&
                            PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.appContext).getBoolean("preference_photo_focus_shoot", false)) {

                        canvas.drawBitmap(focusBitmap, null, new RectF(
                                centerX - focusRadius + margin,
                                centerY - focusRadius + margin,
                                centerX + focusRadius - margin,
                                centerY + focusRadius - margin
                        ), paint);

                        MainMainS23GalaxyActivity.previewScale = centerX - focusRadius - 10f;
                        MainMainS23GalaxyActivity.blurStrength = centerY - focusRadius - 10f;
                        MainMainS23GalaxyActivity.contrastLevel = centerX + focusRadius + 10f;
                        MainMainS23GalaxyActivity.exposureMax = centerY + focusRadius + 10f;
                    }

                    paint.setStyle(Paint.Style.FILL);

                    // Each frame that sees focusing posts resetFocusTask again: 3100 ms in
                    // focus-shoot mode with auto focus off, otherwise 1100 ms.
                    if (preview.isFocusing()) {
                        long delay = (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.appContext)
                                .getBoolean("preference_photo_focus_shoot", false) && !activity.autoFocusEnabled)
                                ? 3100L
                                : 1100L;

                        handler.postDelayed(resetFocusTask, delay);

                    } else {
                        // Without active focusing the request time is refreshed to now, keeping
                        // deltaTime small and positive on later frames.
                        try {
                            activity.cameraController.focusRequestTime = System.currentTimeMillis();
                        } catch (Exception ignored) {}
                    }
                }
            } else {
                // Any other focus state clears the shared bounds and refreshes the request time,
                // the same work resetFocusTask does.
                MainMainS23GalaxyActivity.previewScale = 0f;
                MainMainS23GalaxyActivity.blurStrength = 0f;
                MainMainS23GalaxyActivity.contrastLevel = 0f;
                MainMainS23GalaxyActivity.exposureMax = 0f;
                try {
                    activity.cameraController.focusRequestTime = System.currentTimeMillis();
                } catch (Exception ignored) {}
            }
        }
    }


    public void setFocusing(boolean isFocusing) {
        // Only a false-to-true change restarts the timer; repeated true calls keep the running
        // animation, and false is ignored because the animation ends on its own.
        if (isFocusing && !focusing) {
            focusing = true;
            focusStartTime = System.currentTimeMillis();
        }
    }
}
