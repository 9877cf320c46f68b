/*
 * Drives the spiral screen under Robolectric with real bitmap pixels. Each test writes a photo
 * into the app cache, starts the screen with the photo's path in the input_file_path extra, and
 * pumps the main looper until the preview and cut-out are ready. The first test serves a two-layer
 * pack zip from a local HTTP server, picks the pack from the thumbnail list, and checks that it is
 * unpacked, shown and hue-turned. The other tests cover EXIF rotation, saving to the gallery and a
 * locked store item. The helpers open, solid and packZip supply the inputs, and every asynchronous
 * step waits through runUntil.
 */
package com.garromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.base.save.SaveDialog;

/**
 * Native graphics mode makes Bitmap pixels, compression and decoding real, so the pixel assertions
 * below read actual colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxySpiralActivityTest {

    /**
     * Polls the condition and, while it is false, advances the main looper's clock by 50 ms and
     * sleeps 10 ms of real time so work on other threads can progress. It fails with "timed out"
     * once 20 s of wall-clock time pass. The condition is checked before the first idle, so a
     * condition that already holds returns at once.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * ARGB_8888 keeps an alpha channel, which the tests later read as 0 for dropped pixels.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Opens the screen as the home page's picker does: a grey photo with a red "person". */
    private static MainS23GalaxySpiralActivity open() throws Exception {
        // The red block covers x 20..59 and y 30..89 of an 80x120 picture, so the centre (40, 60)
        // is red and the corner (2, 2) stays grey; these are the two points the first test reads.
        Bitmap photo = solid(80, 120, Color.GRAY);
        for (int y = 30; y < 90; y++) {
            for (int x = 20; x < 60; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        // PNG is lossless (the quality argument is ignored for it), so red and grey stay exact
        // colours.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return open(file);
    }

    /**
     * Runs the full Robolectric lifecycle and returns only once previewRect and the front view's
     * foregroundBitmap are both set, which the tests take as the screen being ready; a screen that
     * never reaches that state fails in runUntil.
     */
    private static MainS23GalaxySpiralActivity open(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxySpiralActivity.class);
        intent.putExtra("input_file_path", file.getAbsolutePath());
        final MainS23GalaxySpiralActivity activity = Robolectric.buildActivity(MainS23GalaxySpiralActivity.class, intent).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.previewRect != null && activity.spiralFrontView.foregroundBitmap != null;
            }
        });
        return activity;
    }

    /** A pack zip as the server holds it: folder pack1 with a back and a front layer. */
    private static byte[] packZip() throws Exception {
        // Entries sit under a pack1/ prefix, and the test later expects the folder
        // spiral_res/pack1 to hold exactly these two files. The back layer is solid red 40x40 and
        // the front is fully transparent, so any red read from the back view comes from this zip.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        String[] names = {"pack1/pack1_back.png", "pack1/pack1_front.png"};
        int[] colors = {Color.RED, Color.TRANSPARENT};
        for (int i = 0; i < 2; i++) {
            zip.putNextEntry(new ZipEntry(names[i]));
            // Each PNG is written straight into the current entry, and closeEntry ends that entry
            // before the next putNextEntry.
            solid(40, 40, colors[i]).compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        // Closing the zip writes its central directory; bytes taken before this would not form a
        // readable archive.
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void personIsCutOutAndAPackIsDownloadedBehindIt() throws Exception {
        final byte[] zip = packZip();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack1.zip", exchange -> {
            // The exact length is sent as the content length, so the body must be exactly
            // zip.length bytes; closing the body ends the exchange.
            exchange.sendResponseHeaders(200, zip.length);
            OutputStream body = exchange.getResponseBody();
            body.write(zip);
            body.close();
        });
        server.start();
        try {
            final MainS23GalaxySpiralActivity activity = open();
            // The segmentation stand-in keeps the red person and drops the grey background.
            Bitmap cutout = activity.cutoutBitmap;
            assertEquals(Color.RED, cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() / 2));
            assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));

            // The config would list the pack; its thumb and zip stand where the list keeps them.
            activity.resourcePaths.add(new File(activity.getCacheDir(), "pack1.png").getAbsolutePath());
            // Clicking position 1 after adding one entry means the lists already hold an entry at
            // position 0. The URL carries the port the server was given.
            activity.resourceUrls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/pack1.zip");
            // The main looper is idled after the notify so the layout pass binds the new row;
            // without the idle, findViewHolderForAdapterPosition can return null.
            activity.thumbRecycler.setVisibility(View.VISIBLE);
            activity.thumbAdapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            activity.thumbRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
            runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The wait spans the download from the local server and the unzip;
                    // selectedIndex reaching 1 is taken as the pack being applied.
                    return activity.selectedIndex == 1;
                }
            });
            // The pack1/ prefix of each zip entry becomes this subfolder, and a count of 2 means
            // both layers were extracted.
            File packDir = new File(activity.getExternalFilesDir(null), "spiral_res/pack1");
            assertEquals(2, packDir.listFiles().length);
            // Both the decoded back layer and the back view's bitmap are read, so the layer must
            // reach the view and not only the field.
            assertEquals(Color.RED, activity.backBitmap.getPixel(10, 10));
            assertEquals(Color.RED, activity.spiralBackView.backgroundBitmap.getPixel(5, 5));

            // Hue turns the spiral layer's colours (changes closer than 50 ms apart are dropped).
            Thread.sleep(60);
            activity.hueSeekBar.setProgress(120f);
            // A red channel below 100, down from 255, shows that the hue turn moved the pixel away
            // from pure red; the exact colour is not pinned.
            int turned = activity.spiralBackView.backgroundBitmap.getPixel(5, 5);
            assertTrue(Color.red(turned) < 100);

            // Refine hands the photo to the cut-out editor.
            activity.findViewById(R.id.btn_cutout).performClick();
            // getNextStartedActivity removes the recorded intent, so a second call would not
            // return it again.
            Intent refine = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainS23GalaxyCutOutEditActivity.class.getName(), refine.getComponent().getClassName());
            // The editor must receive the same path the screen was opened with, under the same
            // input_file_path key.
            assertEquals(activity.inputPath, refine.getStringExtra("input_file_path"));
        } finally {
            // Stopping with delay 0 closes the server at once, even after a failed assertion, and
            // frees the port.
            server.stop(0);
        }
    }

    @Test
    public void turnedCameraPhotoIsCutOutUpright() throws Exception {
        // Stored sideways with EXIF "turn 90": upright, the red person stands in the lower half.
        Bitmap photo = solid(120, 80, Color.GRAY);
        // The red block spans x 70..109 and y 20..59 of a 120x80 picture. Turned 90° clockwise for
        // display, the picture becomes 80x120 and a stored point (x, y) moves to (79 - y, x). The
        // block therefore lands at x 20..59, y 70..109, the lower half, and contains the point
        // (40, 90) read below.
        for (int y = 20; y < 60; y++) {
            for (int x = 70; x < 110; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG is lossy, so the checks below test red and green ranges instead of an exact colour.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The orientation tag is added to the written file; the pixels stay sideways and only the
        // tag says to turn them.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        MainS23GalaxySpiralActivity activity = open(file);
        Bitmap cutout = activity.cutoutBitmap;
        // The stored pixels are wider than tall, so a cut-out that is taller than wide shows the
        // tag was applied.
        assertTrue(cutout.getHeight() > cutout.getWidth());
        int person = cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() * 3 / 4);
        assertTrue(Color.red(person) > 200 && Color.green(person) < 60);
        assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));
    }

    @Test
    public void saveWritesToTheGalleryAndOpensTheShareScreen() throws Exception {
        final MainS23GalaxySpiralActivity activity = open();
        // The save button opens a SaveDialog, and that dialog's saveButton starts the write.
        activity.findViewById(R.id.save_btn).performClick();
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        dialog.saveButton.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent recorded, so getNextStartedActivity
                // below still finds it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), share.getComponent().getClassName());
        String output = share.getStringExtra("extra_output");
        assertNotNull(output);
        // The output path only has to contain DCIM, the public camera folder.
        assertTrue(output.contains("DCIM"));
    }

    @Test
    public void storePackStaysLockedForAnUnpaidUser() throws Exception {
        MainS23GalaxySpiralActivity activity = open();
        // A green 40x40 PNG serves as both the thumb and the back layer of the store item.
        File back = new File(activity.getCacheDir(), "store_back.png");
        FileOutputStream out = new FileOutputStream(back);
        solid(40, 40, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // setPackage limits the broadcast to this app; idling the main looper delivers it to the
        // screen's receiver before hasStoreItem is checked.
        Intent item = new Intent("click_spiral_store_item").setPackage(activity.getPackageName());
        item.putExtra("spiral_store_thumb_path", back.getAbsolutePath());
        item.putExtra("spiral_store_back_path", back.getAbsolutePath());
        item.putExtra("spiral_store_front_path", "");
        activity.sendBroadcast(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.hasStoreItem);

        // The latest dialog is captured before the click, so an unchanged result means no new
        // dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.save_btn).performClick();
        // Unpaid: no save dialog, the prime screen is asked for instead.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(sent("show_prime_view"));

        // A paid user saves the same item.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_prime_month", true).apply();
        // The preference is applied before this click, and the activity is not restarted, so the
        // screen must read the flag at click time.
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveDialog);
    }

    /**
     * Scans every broadcast recorded on the application, in send order, for the given action.
     * equals is called on the argument, so a recorded intent with no action simply does not match.
     */
    private static boolean sent(String action) {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
