package com.camera.iphone11.pro.ui;

import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.idle;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.open;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.photos;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.pressShutter;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.camera.gesture.CameraPreview;
import app.state.ModeState;
import app.util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTouchTest {

    @Before
    public void setUp() {
        MainMainS23GalaxyActivityTest.setUpCamera();
        // focusLocked is static. A pinch in an earlier test can leave it true, and that would
        // block this test's tap focus.
        CameraPreview.focusLocked = false;
    }

    /** One frame of the overlay the preview's canvas view repaints every 100 ms. */
    static Bitmap overlay(MainMainS23GalaxyActivity activity) {
        View preview = activity.glRootView;
        // Sized like the preview, so pixel positions in the frame are preview coordinates.
        Bitmap frame = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        activity.cameraController.canvasView.draw(new Canvas(frame));
        return frame;
    }

    @Test
    public void tapStopsAtTheLicenceCheckAndTheFocusItGuardsSetsTheAreaAndShowsTheRing() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // A rear camera that focuses on request and takes one focus and one metering area.
        Camera camera = activity.cameraController.camera.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        shadowOf(parameters).setMaxNumFocusAreas(1);
        shadowOf(parameters).setMaxNumMeteringAreas(1);
        camera.setParameters(parameters);
        View preview = activity.glRootView;
        int x = preview.getWidth() / 2;
        int y = preview.getHeight() / 4;
        long now = SystemClock.uptimeMillis();
        // Kept so the same release can be replayed into onTapFocus below.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(up);
        assertFalse("the tap's licence check (isNotReversedKey) keeps focus off", shadowOf(camera).hasRequestedAutoFocus());

        // The lines behind the check.
        activity.cameraController.resetState();
        activity.cameraController.onTapFocus(up);

        // The sensor lies at 90 degrees: the upper middle of the portrait preview is x = -500
        // in the camera's -1000..1000 space; the area is 100 units wide around it.
        List<Camera.Area> focus = camera.getParameters().getFocusAreas();
        assertEquals(1, focus.size());
        Rect area = focus.get(0).rect;
        assertEquals(100, area.width());
        assertEquals(100, area.height());
        assertEquals(0, area.centerY());
        // With the sensor at 90 degrees, preview y maps to camera x: (h / 4) / h * 2000 - 1000 =
        // -500. Preview x = w / 2 maps to camera y 0. The delta of 3 absorbs rounding.
        assertEquals(-500, area.centerX(), 3);
        assertEquals(focus.get(0).rect, camera.getParameters().getMeteringAreas().get(0).rect);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // A point 40 dp right of the tap, on the ring's edge.
        int ring = x + DensityUtils.dpToPx(40);
        int success = activity.getResources().getColor(R.color.color_focus_success);
        int pixel = overlay(activity).getPixel(ring, y);
        // Only red and green are compared, each within 2, to allow for antialiasing.
        assertEquals(Color.red(success), Color.red(pixel), 2);
        assertEquals(Color.green(success), Color.green(pixel), 2);
        // The ring goes 1.1 s after focus succeeds, while the overlay keeps repainting.
        for (int i = 0; i < 15; i++) {
            idle(100);
            overlay(activity);
        }
        // 0 is a fully transparent pixel: nothing of the ring is left.
        assertEquals(0, overlay(activity).getPixel(ring, y));
    }

    /**
     * Pointer 0 is at centerX - half and pointer 1 at centerX + half, so the spread is 2 * half.
     */
    public static MotionEvent twoFingers(long downTime, int action, float centerX, float centerY, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? centerX - half : centerX + half;
            coords[i].y = centerY;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The remaining arguments are metaState 0, precision 1 in x and y, deviceId, edgeFlags,
        // source and flags all 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * A pinch as it starts, through the window: a finger down at (x, y) moves 20 px right, a second
     * lands 40 px to its right, and both lift there. They don't spread, as under Robolectric a
     * gesture layer's zoom asks the activity for a display, which it has none of.
     */
    public static void twoFingerTouch(View window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        // Puts pointer index 1 in the action's index bits, marking the second finger as the one
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        window.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | second, x + 40, y, 20));
        window.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | second, x + 40, y, 20));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    @Test
    public void pinchOnThePreviewZoomsByTheSpreadOfTheFingers() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // A camera that zooms in 99 steps.
        Camera camera = activity.cameraController.camera.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "99");
        camera.setParameters(parameters);
        View preview = activity.glRootView;
        float cx = preview.getWidth() / 2f;
        float cy = preview.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        // The first finger sits where pointer 0 of twoFingers(..., 100) will be, so the
        // pointer-down event continues this gesture.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - 100, cy, 0));
        preview.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 100));
        // The pinch starts at a 240 px spread; half as wide again is half the zoom range.
        preview.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, 120));
        // The spread goes from 2 * 120 = 240 to 2 * 180 = 360, that is 1.5 times. Half of max-zoom
        // 99 comes out as step 50.
        preview.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, 180));

        assertEquals(50, camera.getParameters().getZoom());
        // The message shows the zoom step (50), not a magnification ratio.
        assertEquals("x 50.0", ((TextView) activity.findViewById(R.id.show_message)).getText().toString());
        preview.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 180));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx - 180, cy, 0));
        assertFalse("the pinch is no tap", shadowOf(camera).hasRequestedAutoFocus());
        // Focus stays locked until 200 ms after the fingers lift.
        assertTrue(CameraPreview.focusLocked);
        // 300 ms is past the 200 ms unlock delay.
        idle(300);
        assertFalse(CameraPreview.focusLocked);
    }

    @Test
    public void thumbnailShowsTheShotAndItsClickStopsAtTheLicenceCheck() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // A square photo is taken from the rendered frame, so its file is a picture (the shadow
        // camera's own JPEG is empty).
        activity.findViewById(R.id.square).performClick();
        // Mode 2 is square, matching the indicator's label order.
        runUntil(() -> ModeState.mode == 2);
        idle(300);
        pressShutter(activity.takePhotoButton);
        runUntil(() -> photos(activity).length == 1
                && activity.avatarImage.getDrawable() instanceof BitmapDrawable && activity.galleryIdle);
        Bitmap thumb = ((BitmapDrawable) activity.avatarImage.getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(photos(activity)[0].getAbsolutePath()).getWidth(), thumb.getWidth());
        // Set to true first, so the assertion below can see the click turn it false.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("only_load_image", true).apply();

        activity.avatarImage.performClick();

        // The click reaches the gallery code (it asks the viewer for images and videos), whose
        // ClickGuard.isValidKey check keeps the viewer shut in a plain run.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("only_load_image", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
