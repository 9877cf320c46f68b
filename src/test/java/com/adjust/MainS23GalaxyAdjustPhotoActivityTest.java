/*
 * Drives the photo adjustment screen under Robolectric with native graphics. A solid-colour 40x40
 * photo is put in the screen's static originalBitmap before the activity opens, and the tests then
 * press its buttons and sliders. Slider changes are also delivered straight to the registered
 * listener, and the tests read back the brightness value, colour matrices and HSL preview. After
 * done, adjust.jpg is written, its path is stored under adjust_result_file_path in default
 * preferences and finish_adjustphoto_view is broadcast, and the tests decode and check the file. A
 * last test builds a CurveView on its own and checks that its spline handles are mirrored.
 */
package com.adjust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import editor.curve.CurvePoint;
import editor.curve.HandlePair;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyAdjustPhotoActivityTest {

    /**
     * Reads a written picture (through the bytes: decoding from a file descriptor needs JVM flags
     * under Robolectric's native graphics).
     */
    static Bitmap decode(String path) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Loops until condition holds, running up to 50 ms of main-looper work and then sleeping 20 ms
     * each round, which gives background threads time to post results; fails after 15 seconds.
     */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Opens the screen the way the editor's menu does: a one-colour photo in the static
     * originalBitmap.
     */
    private static MainS23GalaxyAdjustPhotoActivity open(int color) {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Must be set before the activity is built, as the screen takes its photo from this static
        // field.
        MainS23GalaxyAdjustPhotoActivity.originalBitmap = photo;
        // GPUImageView asks the device for OpenGL ES 2.0 (Robolectric draws no GL; the view only
        // has to be created).
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        MainS23GalaxyAdjustPhotoActivity activity = Robolectric.buildActivity(MainS23GalaxyAdjustPhotoActivity.class).setup().get();
        // Runs 300 ms of posted setup work so the views and the working bitmap are ready.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches at the view's vertical middle; x is in view coordinates, so 0 is the bar's left
        // end.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void slide(SeekBar seekBar, int progress) {
        // setProgress reports fromUser as false, so the listener is called again by hand with
        // fromUser true, as a drag would.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    @Test
    public void brightenedPhotoIsHandedBackToTheEditor() throws Exception {
        final MainS23GalaxyAdjustPhotoActivity activity = open(Color.rgb(100, 100, 100));
        // The editor's photo is taken at half size.
        assertEquals(20, MainS23GalaxyAdjustPhotoActivity.workingBitmap.getWidth());

        activity.findViewById(R.id.adjust_brightness).performClick();
        ShadowLooper.idleMainLooper();
        // Mode 1 is the brightness tab the click just selected.
        assertEquals(1, activity.mode);
        slide(activity.adjustSeekBar, 75);
        assertEquals(25.0f, activity.brightnessValue, 0.0f);

        activity.findViewById(R.id.doneBtn).performClick();
        runUntil(activity::isFinishing);
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("adjust_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "adjust.jpg").getAbsolutePath(), path);
        Bitmap saved = decode(path);
        // A grey of 100 comes back near 125 after a brightness of 25; the three-level tolerance
        // covers JPEG rounding.
        assertEquals(125, Color.red(saved.getPixel(10, 10)), 3);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The finish broadcast must be the last one sent.
        assertEquals("finish_adjustphoto_view", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void tabWordsReadWhole() {
        MainS23GalaxyAdjustPhotoActivity activity = open(Color.GRAY);
        // The w360dp-h760dp qualifier gives a narrow screen, where each tab label must still fit
        // on one line.
        assertEquals(1, ((TextView) activity.findViewById(R.id.saturation_text)).getLineCount());
        assertEquals(1, ((TextView) activity.findViewById(R.id.brightness_text)).getLineCount());
        assertEquals(1, ((TextView) activity.findViewById(R.id.sharpness_text)).getLineCount());
        assertEquals(1, ((TextView) activity.findViewById(R.id.white_balance_text)).getLineCount());
    }

    @Test
    public void hslDesaturatesOnlyTheChosenColourRange() throws Exception {
        // Pure green lies outside the red range that the HSL tab selects first.
        final MainS23GalaxyAdjustPhotoActivity activity = open(Color.rgb(0, 200, 0));
        activity.findViewById(R.id.hsl_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(7, activity.mode);
        assertEquals(HSLView.colorRange.red, activity.hslView.getCurrentRange());
        // Kept so runUntil can tell when the view holds a new bitmap after the slider is released.
        final Bitmap shown = activity.hslView.bitmap;

        // Red is chosen: pulling saturation down leaves the green photo alone.
        touch(activity.hslSaturationSeekBar, MotionEvent.ACTION_DOWN, 0);
        touch(activity.hslSaturationSeekBar, MotionEvent.ACTION_UP, 0);
        // A new bitmap object shows the HSL pass ran, even though its pixels should be unchanged.
        runUntil(() -> activity.hslView.bitmap != shown);
        assertEquals(Color.rgb(0, 200, 0), activity.hslView.bitmap.getPixel(5, 5));

        activity.findViewById(R.id.hsl_choose_green).performClick();
        assertEquals(HSLView.colorRange.green, activity.hslView.getCurrentRange());
        final Bitmap before = activity.hslView.bitmap;
        touch(activity.hslSaturationSeekBar, MotionEvent.ACTION_DOWN, 0);
        touch(activity.hslSaturationSeekBar, MotionEvent.ACTION_UP, 0);
        runUntil(() -> activity.hslView.bitmap != before);
        // Saturation -100 is a quarter less: value 200 stays, the other channels rise to 50.
        int pixel = activity.hslView.bitmap.getPixel(5, 5);
        assertEquals(200, Color.green(pixel), 1);
        assertEquals(50, Color.red(pixel), 1);

        activity.findViewById(R.id.doneBtn).performClick();
        runUntil(activity::isFinishing);
        Bitmap saved = decode(PreferenceManager.getDefaultSharedPreferences(activity).getString("adjust_result_file_path", null));
        // The saved JPEG keeps red near 50, with four levels of leeway for compression.
        assertEquals(50, Color.red(saved.getPixel(10, 10)), 4);
    }

    @Test
    public void eachSliderSetsItsColourMatrix() {
        MainS23GalaxyAdjustPhotoActivity activity = open(Color.rgb(100, 100, 100));
        activity.findViewById(R.id.adjust_contrast).performClick();
        ShadowLooper.idleMainLooper();
        slide(activity.adjustSeekBar, 75);
        // Contrast 1.5 around 128: the offset is (1 - 1.5) * 128.
        float[] m = activity.contrastMatrix.getArray();
        assertEquals(1.5f, m[0], 1e-6);
        assertEquals(-64f, m[4], 1e-4);
        slide(activity.adjustSeekBar, 4);
        assertEquals(0.16f, activity.contrastMatrix.getArray()[0], 1e-6);

        activity.findViewById(R.id.adjust_tone).performClick();
        ShadowLooper.idleMainLooper();
        slide(activity.adjustSeekBar, 100);
        // ColorMatrix is a row-major 4x5 array, so entry 4 is the red offset and entry 9 the green
        // offset; full warm tone puts 20 on red.
        assertEquals(20f, activity.toneMatrix.getArray()[4], 1e-4);
        slide(activity.adjustSeekBar, 0);
        // A cool tone lifts green instead of red.
        assertEquals(0f, activity.toneMatrix.getArray()[4], 1e-4);
        assertEquals(20f, activity.toneMatrix.getArray()[9], 1e-4);

        activity.findViewById(R.id.adjust_saturation).performClick();
        ShadowLooper.idleMainLooper();
        slide(activity.adjustSeekBar, 0);
        // Saturation 0: every output channel is the same grey mix.
        float[] s = activity.saturationMatrix.getArray();
        // Entries 0 and 5 are the red weight in the red and green rows, and 1 and 6 are the green
        // weight; equal rows mean every channel gets the same mix.
        assertEquals(s[0], s[5], 1e-6);
        assertEquals(s[1], s[6], 1e-6);
        // The combined matrix keeps the earlier contrast and tone.
        assertNotNull(activity.combinedMatrix);
        // Below 1 because the contrast gain last set, 0.16, is still part of the combination.
        assertTrue(activity.combinedMatrix.getArray()[0] < 1f);
    }

    @Test
    public void curveSplinePassesSmoothlyThroughItsPoints() {
        CurveView view = new CurveView(RuntimeEnvironment.getApplication());
        // A 600x600 layout gives the curve area a size to place points in.
        view.layout(0, 0, 600, 600);
        view.resetPoints();
        RectF rect = view.getCurveRect();
        // Two more points, added the way a touch inserts them.
        CurvePoint[] extra = {new CurvePoint(rect.left + rect.width() * 0.25f, rect.bottom - rect.height() * 0.4f),
                new CurvePoint(rect.left + rect.width() * 0.75f, rect.bottom - rect.height() * 0.9f)};
        // Points and handles go in at the same indices, so handles.get(i) stays paired with
        // activePoints.get(i).
        view.activePoints.add(2, extra[0]);
        // Both handles start on the point itself; updateSpline(true) is what moves them apart.
        view.handles.add(2, new HandlePair(new CurvePoint(extra[0]), new CurvePoint(extra[0])));
        view.activePoints.add(4, extra[1]);
        view.handles.add(4, new HandlePair(new CurvePoint(extra[1]), new CurvePoint(extra[1])));
        view.updateSpline(true);

        // At each inner point the incoming and outgoing handles are mirrored about the point, so
        // the curve goes through it without a kink.
        for (int i = 2; i < view.activePoints.size() - 1; i++) {
            CurvePoint point = view.activePoints.get(i);
            CurvePoint out = view.handles.get(i).points[0];
            CurvePoint in = view.handles.get(i).points[1];
            assertArrayEquals(new float[]{point.x, point.y},
                    new float[]{(out.x + in.x) / 2, (out.y + in.y) / 2}, 0.01f);
        }
    }
}
