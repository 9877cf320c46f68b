/*
 * Robolectric tests, with native graphics so pixel colours are real, run the exposure-change
 * screen. open() puts a grey foreground and a blue background into static fields and waits for the
 * view to reach mode two at 120 pixels wide. Tests then tap toolbar buttons, list items and
 * dialogs, send touch strokes to the paint view, and read pixels from the mixed bitmaps, the paint
 * mask and the exported picture. The store test serves a zip pack from a local HTTP server and
 * points the store's static URL at it. runUntil and tap spend real time as well as looper time,
 * because the controls keep a wall-clock debounce and the local server answers in real time.
 */
package com.example.blendexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.MainS23GalaxyShareActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyExposureChangeActivityTest {

    /**
     * Created only by the store test, and stopped after every test so its port is released.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * The deadline is 15 s of real time. Each pass advances the paused main looper by 50 ms and
     * sleeps 10 ms so threads outside the looper also progress. The condition is checked before
     * the first idle, so a condition that is already true returns at once.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static Bitmap solid(int color) {
        // The sources are 60 x 60, half of the 120-pixel view size set in open().
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The double-exposure screen hands a grey foreground and a blue background shown at 120 x 120,
     * and the picked photo's path.
     */
    private static MainS23GalaxyExposureChangeActivity open() throws Exception {
        MainS23GalaxyDoubleExposureActivity.foregroundBitmap = solid(0xFF808080);
        MainS23GalaxyDoubleExposureActivity.backgroundBitmap = solid(Color.BLUE);
        MainS23GalaxyDoubleExposureActivity.viewWidth = 120;
        MainS23GalaxyDoubleExposureActivity.viewHeight = 120;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyExposureChangeActivity.class);
        intent.putExtra("input_file_path", "/sdcard/photo.jpg");
        final MainS23GalaxyExposureChangeActivity activity = Robolectric.buildActivity(MainS23GalaxyExposureChangeActivity.class, intent).setup().get();
        // setup() is not enough on its own. The wait lasts until exposureView has switched to mode
        // two and been laid out at the 120 width, after which pixel reads are meaningful.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.exposureView.isModeTwo && activity.exposureView.getWidth() == 120;
            }
        });
        return activity;
    }

    /** Every control ignores a tap within 500 ms (wall clock) of the last one, so each tap waits first. */
    private static void tap(View view) throws InterruptedException {
        // 510 ms clears the 500 ms window with a margin. idle() then runs whatever the click
        // posted to the main looper.
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View holderView(RecyclerView list, int position) {
        // Measuring and laying out the list at 1000 x 200 makes it bind view holders. Without
        // that, findViewHolderForAdapterPosition returns null and the itemView access throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertColor(int expected, int actual) {
        // Each colour channel may differ by up to 3, so blending round-off such as 75.3 still
        // passes. Alpha is not compared, and the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    @Test
    public void savedPictureGoesToDcimAndOpensTheShareScreen() throws Exception {
        final MainS23GalaxyExposureChangeActivity activity = open();
        // First save: the size/format dialog; its save button takes the preselected original PNG.
        tap(activity.findViewById(R.id.save_btn));
        // The save tap opened this dialog, so it is the latest one. Its button is clicked
        // directly, without tap's wait.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_save_button).performClick();
        // A one-element array lets the anonymous Callable hand out the intent.
        // getNextStartedActivity removes the intent it returns, so the intent is kept rather than
        // fetched a second time.
        final Intent[] share = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                share[0] = shadowOf(activity).getNextStartedActivity();
                return share[0] != null;
            }
        });
        assertEquals(MainS23GalaxyShareActivity.class.getName(), share[0].getComponent().getClassName());
        assertNotNull(share[0].getStringExtra("extra_output"));

        // The picture goes to DCIM/Camera through the media store.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert statement is the picture's media-store record.
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        assertTrue(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).contains("DCIM/Camera"));
        Bitmap picture = MainS23GalaxyExposureChangeActivity.exportBitmap;
        // The exported picture is 120 wide, the view size, not the 60-pixel source size. Worked
        // check for the colour below: opacity 105 of 255 leaves the grey a weight of 150/255. Red
        // and green are therefore 128 × 150/255 ≈ 75, and blue is 75 + 255 × 105/255 = 180.
        assertEquals(120, picture.getWidth());
        // Mode two, normal blend: blue over grey at opacity 105.
        assertColor(Color.rgb(75, 75, 180), picture.getPixel(60, 60));
    }

    @Test
    public void blendModeAndPaintedMaskDecideWhereTheBackgroundShows() throws Exception {
        MainS23GalaxyExposureChangeActivity activity = open();
        // At (30, 30), the middle of the 60 x 60 mix, screen gives red 128 and blue 255. Mixed at
        // 105/255 these become (128, 128, 180).
        ExposureView view = activity.exposureView;
        // Screen and multiply of blue over grey at opacity 105.
        assertColor(Color.rgb(128, 128, 180), view.getMixedBitmap(3).getPixel(30, 30));
        // Multiply gives red 0 and blue 128. Mixed at 105/255 these become red 128 × 150/255 ≈ 75
        // and blue 75 + 128 × 105/255 ≈ 128.
        assertColor(Color.rgb(75, 75, 128), view.getMixedBitmap(2).getPixel(30, 30));

        // Opens the blend list and picks item 1, which sets mixedMode to 1, then taps finish_image
        // to leave the list.
        tap(activity.findViewById(R.id.mixed_btn));
        tap(holderView(activity.mixedList, 1));
        assertEquals(1, activity.mixedMode);
        tap(activity.findViewById(R.id.finish_image));

        // Paint mode starts with the eraser: a stroke across the middle brings the foreground back.
        tap(activity.findViewById(R.id.edit_btn));
        // Advances the looper 100 ms so that anything the edit tap scheduled runs before touches
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MyBitmapView paint = activity.bitmapView;
        assertEquals(1, paint.brushMode);
        long time = SystemClock.uptimeMillis();
        // Event 0 is DOWN, 1 to 10 are MOVEs and 11 is UP. x runs from 10 to 110 in steps of 10 at
        // y 60, and min(i, 10) makes the UP repeat x 110. Events go to the paint view itself, so
        // its own coordinates are used.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, 10 + Math.min(i, 10) * 10, 60, 0);
            paint.dispatchTouchEvent(event);
            event.recycle();
        }
        tap(activity.findViewById(R.id.finish_image));
        // Leaving paint mode takes the opacity bar's 127 again.
        Bitmap mixed = view.getMixedBitmap(2);
        // The opacity is back at 127. At (30, 30) the stroke cleared the mask, so the grey shows
        // unmixed. At (30, 5), off the stroke, multiply gives red 128 × 128/255 ≈ 64 and blue 64 +
        // 128 × 127/255 ≈ 128.
        assertColor(Color.rgb(128, 128, 128), mixed.getPixel(30, 30));
        assertColor(Color.rgb(64, 64, 128), mixed.getPixel(30, 5));
    }

    @Test
    public void fingerStrokeThroughTheWindowPaintsItsWholeLength() throws Exception {
        MainS23GalaxyExposureChangeActivity activity = open();
        tap(activity.findViewById(R.id.edit_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MyBitmapView paint = activity.bitmapView;
        int[] at = new int[2];
        // Events go through the decor view, so each coordinate is the paint view's window position
        // plus an offset. x runs from at[0] + 10 to at[0] + 110 at y at[1] + 60, and the looper is
        // idled after every event.
        paint.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, at[0] + 10 + Math.min(i, 10) * 10, at[1] + 60, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper();
        }
        // The eraser cleared the mask (60 x 60 for the 120 x 120 view) to the stroke's end.
        assertEquals(0, paint.getResultBitmap().getPixel(52, 30));
        // A pinch begun below the stroke leaves the mask there as it was.
        com.camera.iphone11.pro.ui.CameraTouchTest.twoFingerTouch(activity.getWindow().getDecorView(), at[0] + 20, at[1] + 100);
        // The pinch starts at view y 100, which is mask row 50, twenty rows below the stroke.
        // Pixel (15, 50) there must still be white afterwards.
        assertEquals(Color.WHITE, paint.getResultBitmap().getPixel(15, 50));
    }

    @Test
    public void paintViewOpensWhereThePictureWas() throws Exception {
        MainS23GalaxyExposureChangeActivity activity = open();
        int[] before = new int[2];
        // Only the x position is compared. The paint view must start at the same window x as the
        // exposure view had before the edit tap.
        activity.exposureView.getLocationInWindow(before);
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.edit_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] after = new int[2];
        activity.bitmapView.getLocationInWindow(after);
        assertEquals(before[0], after[0]);
    }

    @Test
    public void zeroSaturationTurnsTheBackgroundGrey() throws Exception {
        MainS23GalaxyExposureChangeActivity activity = open();
        tap(activity.findViewById(R.id.adjust_btn));
        ColorMatrixFragment fragment = activity.colorMatrixFragment;
        tap(fragment.rootView.findViewById(R.id.adjust_saturation));
        // Choosing saturation moves the shared adjust bar to 50.
        assertEquals(50, activity.adjustSeekBar.getProgress());
        SeekBar seekBar = activity.adjustSeekBar;
        seekBar.setProgress(0);
        // SeekBar.setProgress reports the change with fromUser false. The listener is therefore
        // also called with fromUser true, as a drag would call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 0, true);
        int pixel = activity.exposureView.getMixedBitmap(1).getPixel(30, 30);
        // Equal channels mean grey. Blue below 100 rules out the bright blue background staying.
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertTrue(Color.blue(pixel) < 100);
    }

    @Test
    public void storePackIsDownloadedUnpackedAndLockedUntilPaid() throws Exception {
        final MainS23GalaxyExposureChangeActivity activity = open();
        tap(activity.findViewById(R.id.background_btn));
        final BackgroundFragment fragment = activity.backgroundFragment;
        // Position 0 may have no holder yet, and holderView lays the list out first in that case.
        // Tapping that image starts the store activity.
        tap(fragment.recyclerView.findViewHolderForAdapterPosition(0) == null
                ? holderView(fragment.recyclerView, 0).findViewById(R.id.image)
                : fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image));
        Intent storeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyBackgroundStoreActivity.class.getName(), storeIntent.getComponent().getClassName());

        // The pack: one red back picture, served by a local server.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The pack is a zip holding a single entry, city_back.png, which is a 60 x 60 red PNG.
        solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream zipStream = new ZipOutputStream(zip);
        zipStream.putNextEntry(new ZipEntry("city_back.png"));
        zipStream.write(png.toByteArray());
        zipStream.closeEntry();
        zipStream.close();
        final byte[] body = zip.toByteArray();
        // Port 0 lets the system choose a free port. The port is read back to build storeUrl,
        // which is set before the store activity is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/city.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The content length is fixed to the zip's size. Closing the body ends the
                // exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        MainS23GalaxyBackgroundStoreActivity.storeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final MainS23GalaxyBackgroundStoreActivity store = Robolectric.buildActivity(MainS23GalaxyBackgroundStoreActivity.class, storeIntent).setup().get();
        // The entries read light on the store's black.
        assertEquals(Color.WHITE, ((TextView) store.storeList.getChildAt(0)).getCurrentTextColor());
        // Clicking entry 0 starts the download. The wait lasts until the store is finishing and
        // the fragment reports a store item.
        shadowOf(store.storeList).performItemClick(0);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.isFinishing() && fragment.hasStoreItem;
            }
        });
        // The pack is unpacked under the external files dir in doubleexposure_res/city. Its red
        // picture is what getDstBmp returns, and the store thumbnail sits at index 1.
        assertTrue(new File(store.getExternalFilesDir(null), "doubleexposure_res/city/city_back.png").exists());
        assertEquals(Color.RED, activity.exposureView.getDstBmp().getPixel(5, 5));
        assertTrue(fragment.thumbPaths.get(1).endsWith("doubleexposure_store_thumb/city.png"));

        // A store pack is prime: without a purchase, confirming asks for the purchase screen.
        assertTrue(activity.pendingAdReward);
        // pendingAdReward is set and no purchase flag was stored, so finishing broadcasts
        // show_prime_view and the finish layout stays visible.
        tap(activity.findViewById(R.id.finish_image));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("show_prime_view", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(View.VISIBLE, activity.finishLayout.getVisibility());
    }
}
