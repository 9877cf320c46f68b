/*
 * Robolectric tests, with native graphics, run the photo-effect screen on small bitmaps passed in
 * its static sourceBitmap. open() waits until the effect adapter exists and the cover view is
 * gone, and tapEffect lays out the list and clicks an effect by its name. Tests check the saved
 * photoeffect.png and its stored path, and a store pick served by a local HTTP server and locked
 * until a prime flag is set. They also cover slider undo and redo, and the glitch channel split
 * read from createResultBitmap. A confirm either saves and finishes the screen, or, when locked,
 * broadcasts show_prime_view and stays.
 */
package com.example.effectlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyEffectActivityTest {

    /**
     * Only the store test starts this server, and it is stopped after each test with no delay.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The same polling as the other screen tests: a 15 s real-time limit, with 50 ms of looper
     * time and a 10 ms sleep per pass.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The editor hands its photo in the static sourceBitmap, then starts the screen. */
    private static MainS23GalaxyEffectActivity open(Bitmap photo) throws Exception {
        MainS23GalaxyEffectActivity.sourceBitmap = photo;
        final MainS23GalaxyEffectActivity activity = Robolectric.buildActivity(MainS23GalaxyEffectActivity.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the adapter is created and the cover view is hidden. From that
                // point the effect list can be tapped.
                return activity.adapter != null && activity.findViewById(R.id.cover_view).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static Bitmap grey(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 0xFF808080 is opaque grey with every channel at 128, the value the vignette test expects
        // unchanged at the centre.
        photo.eraseColor(0xFF808080);
        return photo;
    }

    private static void tapEffect(MainS23GalaxyEffectActivity activity, String name) {
        // indexOf returns -1 for an unknown name, and the holder lookup then gives null and
        // throws. The tall 1000 x 3000 layout lets holders exist for entries further down the
        // list.
        int index = activity.effectNames.indexOf(name);
        activity.effectList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        activity.effectList.layout(0, 0, 1000, 3000);
        activity.effectList.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static void confirmAndWait(final MainS23GalaxyEffectActivity activity) throws Exception {
        activity.findViewById(R.id.ic_confirm).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void vignetteIsAppliedSavedAndItsPathStored() throws Exception {
        MainS23GalaxyEffectActivity activity = open(grey(60, 40));
        assertEquals("None", activity.effectNames.get(0));
        // The list has 45 entries with None at index 0, and choosing Vignette sets effectType to
        // 12.
        assertEquals(45, activity.effectItems.size());
        tapEffect(activity, "Vignette");
        assertEquals(12, activity.effectView.effectType);
        confirmAndWait(activity);

        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("photoeffect_result_file_path", null);
        // The result is saved to photoeffect.png in the files dir at the photo's own 60 x 40 size.
        assertEquals(new File(activity.getFilesDir(), "photoeffect.png").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(60, result.getWidth());
        assertEquals(40, result.getHeight());
        // The middle keeps the photo, the corners go dark.
        assertEquals(0x80, Color.red(result.getPixel(30, 20)));
        assertTrue(Color.red(result.getPixel(0, 0)) < 0x30);
        // The finish broadcast is checked as the first one sent in this test.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction().equals("finish_photoeffect_view"));
    }

    @Test
    public void storePickIsDownloadedAddedAtIndexOneAndLockedUntilPaid() throws Exception {
        final MainS23GalaxyEffectActivity activity = open(grey(40, 40));
        activity.findViewById(R.id.effect_more).performClick();
        // effect_more starts the store activity, and that intent is then used to build the store
        // by hand.
        Intent storeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyEffectStoreActivity.class.getName(), storeIntent.getComponent().getClassName());

        // The store downloads the light image from a local server.
        Bitmap light = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        light.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 gives a free port, which is used to point the static storeUrl at this server
        // before the store is built. The handler returns an 8 x 8 yellow PNG.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rainbow.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        MainS23GalaxyEffectStoreActivity.storeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final MainS23GalaxyEffectStoreActivity store = Robolectric.buildActivity(MainS23GalaxyEffectStoreActivity.class, storeIntent).setup().get();
        // The entries read light on the store's black.
        assertEquals(Color.WHITE, ((TextView) store.storeList.getChildAt(0)).getCurrentTextColor());
        // Clicking entry 0 starts the download. The wait lasts until the store is finishing and
        // the effect screen reports storeLoaded.
        shadowOf(store.storeList).performItemClick(0);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.isFinishing() && activity.storeLoaded;
            }
        });
        // The downloaded image is kept in effect_store under the files dir.
        assertTrue(new File(store.getFilesDir(), "effect_store/rainbow.png").exists());

        // The pick sits at index 1 and, being a rainbow, is a movable light (type 90).
        assertEquals("Store", activity.effectNames.get(1));
        assertEquals(90, (int) activity.effectTypes.get(1));
        assertEquals(90, activity.effectView.effectType);
        // adRequired is true after the pick, and the unpaid confirm below is refused.
        assertTrue(activity.adRequired);

        // Unpaid: confirming asks for the purchase screen and saves nothing.
        activity.findViewById(R.id.ic_confirm).performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("show_prime_view", broadcasts.get(broadcasts.size() - 1).getAction());
        assertFalse(activity.isFinishing());
        assertFalse(new File(activity.getFilesDir(), "photoeffect.png").exists());

        // Paid: the light is screened onto the photo where the sliders put it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_prime_month", true).apply();
        // Setting is_prime_month is enough to unlock the same pick, and confirm then saves.
        confirmAndWait(activity);
        Bitmap result = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "photoeffect.png").getAbsolutePath());
        // Screening yellow over grey 128 drives red and green high and leaves blue near the grey's
        // 128. Hence red and green are above 0xC0 and blue is below 0xA0.
        int lit = result.getPixel(24, 24);
        assertTrue(Color.red(lit) > 0xC0 && Color.green(lit) > 0xC0);
        assertTrue(Color.blue(lit) < 0xA0);
    }

    @Test
    public void undoAndRedoRestoreTheSliderValues() throws Exception {
        MainS23GalaxyEffectActivity activity = open(grey(40, 40));
        tapEffect(activity, "Vignette");
        SeekBar strength = activity.firstSeekBar;
        // Choosing Vignette sets the strength bar to 70 and starts with no history.
        assertEquals(70, strength.getProgress());
        assertFalse(activity.effectView.canUndo());
        strength.setProgress(20);
        // onStopTrackingTouch is called directly, as at the end of a drag. After it the strength
        // is 16 and undo becomes possible.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        assertEquals(16, activity.effectView.vignetteStrength);
        assertTrue(activity.effectView.canUndo());

        // Undo puts the bar back to 70 and the strength to 6, leaving one redo step and no undo.
        activity.findViewById(R.id.IvUndo).performClick();
        assertEquals(70, strength.getProgress());
        assertEquals(6, activity.effectView.vignetteStrength);
        assertFalse(activity.effectView.canUndo());
        assertTrue(activity.effectView.canRedo());

        // Redo restores progress 20 and strength 16 and empties the redo side.
        activity.findViewById(R.id.IvRedo).performClick();
        assertEquals(20, strength.getProgress());
        assertEquals(16, activity.effectView.vignetteStrength);
        assertFalse(activity.effectView.canRedo());

        // A new selection starts a new history.
        tapEffect(activity, "Magnifier");
        assertFalse(activity.effectView.canUndo());
        assertFalse(activity.effectView.canRedo());
    }

    @Test
    public void glitchSplitMovesRedSidewaysAndKeepsGreenAndBlue() throws Exception {
        // A white band at x 90..109 on black, 200 wide, so one level step is one pixel.
        Bitmap photo = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        for (int y = 0; y < 20; y++) {
            for (int x = 90; x < 110; x++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }
        MainS23GalaxyEffectActivity activity = open(photo);
        tapEffect(activity, "GL-1");
        // The second bar at 100 gives glitchLevel 50. At this width one level step is one pixel,
        // so red shifts 50 pixels.
        activity.secondSeekBar.setProgress(100);
        assertEquals(50, activity.effectView.glitchLevel);

        // The result is read straight from createResultBitmap, with no save. The red band moves to
        // x 140 to 159, so x 150 has red only, x 100 keeps green and blue but lost its red, giving
        // cyan, and x 50 is black in every channel. OR with 0xFF000000 forces alpha to opaque, so
        // only colour is compared.
        Bitmap result = activity.effectView.createResultBitmap();
        // Red has moved 50 pixels right; green and blue stayed.
        assertEquals(Color.rgb(255, 0, 0), result.getPixel(150, 10) | 0xFF000000);
        assertEquals(Color.rgb(0, 255, 255), result.getPixel(100, 10) | 0xFF000000);
        assertEquals(Color.BLACK, result.getPixel(50, 10) | 0xFF000000);
    }
}
