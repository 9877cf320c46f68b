/*
 * Tests the background-replacement screen under Robolectric with native graphics. Each test opens
 * the screen on a generated grey photo with a red rectangle and waits until the subject has been
 * cut out and placed as one sticker over a transparent background. The tests then tap colour
 * tiles, category tabs and the refine button, and check what the main image shows, which
 * activities start, which broadcasts go out and what the save writes to the media store. Downloads
 * come from a local HTTP server whose address is put in BgTypeImageAdapter.downloadHost. The
 * server is kept in a field so stopServer can shut it after each test.
 */
package com.alriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.base.common.MainS23GalaxyShareActivity;
import com.bramerel.sticker.StickerItem;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.base.save.SaveDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyMainS23GalaxyAlriDexActivityTest {

    /**
     * Set only by serve and null in tests that never call it, which is why stopServer checks it
     * before stopping.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, so each test's port is released before the
            // next test binds a new one.
            server.stop(0);
        }
    }

    /**
     * Polls the condition and fails with "timed out" once 20 seconds of wall time have passed.
     * Each round lets the main looper run 50 ms of posted work, then sleeps 10 ms of real time so
     * background threads can move on. The deadline is checked only after a false result, so a
     * condition that is already true returns without idling the looper.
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
     * ARGB_8888 keeps an alpha channel, so a Color.TRANSPARENT fill stays fully transparent, as
     * the pack's front layer needs.
     */
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * PNG is lossless and ignores the quality value, so the colours decode back exactly as filled.
     */
    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Serves each path's bytes on 127.0.0.1 and returns the server's address. */
    String serve(String[] paths, byte[][] bodies) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < paths.length; i++) {
            // Each handler captures its own body, so path i always answers with bodies[i].
            final byte[] body = bodies[i];
            // Each request under this path gets status 200, a length equal to the body's size, and
            // then the body itself.
            server.createContext(paths[i], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
        }
        server.start();
        // The port is read back from the bound address because it was chosen at bind time.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The pixel in the middle of what the main image shows. */
    static int shownColor(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        // The main image's drawable is assumed to be a FastBitmapDrawable. The middle pixel is
        // read from its bitmap, not from the view.
        Bitmap shown = ((FastBitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** A grey photo with a red "person" in its middle. */
    static Bitmap person() {
        // The photo is 80 by 120, with red at x 20 to 59 and y 30 to 89. The centre (40, 60) is
        // red, and every corner pixel is grey.
        Bitmap photo = solid(80, 120, Color.GRAY);
        for (int y = 30; y < 90; y++) {
            for (int x = 20; x < 60; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    /** Opens the screen as the gallery dispatch does for from_homepage_alridex: a grey photo with a red "person". */
    static ActivityController<MainS23GalaxyMainS23GalaxyAlriDexActivity> open() throws Exception {
        // The file is rewritten in the cache directory on every call, so each test starts from the
        // same photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.png");
        FileOutputStream out = new FileOutputStream(file);
        person().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return open(file);
    }

    static ActivityController<MainS23GalaxyMainS23GalaxyAlriDexActivity> open(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyMainS23GalaxyAlriDexActivity.class);
        // The path of the photo is the only extra the screen is given.
        intent.putExtra("input_file_path", file.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so loading begins before
        // the wait below.
        ActivityController<MainS23GalaxyMainS23GalaxyAlriDexActivity> controller = Robolectric.buildActivity(MainS23GalaxyMainS23GalaxyAlriDexActivity.class, intent).setup();
        final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = controller.get();
        // The subject becomes a sticker over a transparent background once the load has settled.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold together: a cut-out subject, exactly one sticker, and the
                // transparent-background flag set in the default preferences.
                return activity.subjectBitmap != null && activity.stickerView.getStickerCount() == 1
                        && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_set_transparent_bg", false);
            }
        });
        return controller;
    }

    static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position, int viewId) {
        // Scrolling binds the holder and idling lays it out. Without these,
        // findViewHolderForAdapterPosition can return null for an off-screen item and the click
        // throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Saves through the save dialog and returns the picture written to the media store. */
    static Bitmap save(final MainS23GalaxyMainS23GalaxyAlriDexActivity activity) throws Exception {
        // Collects the bytes the screen writes to the media store row registered below.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The picture is the screen's first media store row.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        // The user taps save once the screen has been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The save button opens the save dialog, and the dialog's own save button starts the
        // write.
        activity.findViewById(R.id.save_btn).performClick();
        ((SaveDialog) ShadowDialog.getLatestDialog()).saveButton.performClick();
        // The screen starting its next activity marks the end of the save. peek leaves that intent
        // in place for the caller to read.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The collected bytes are decoded by the image-editor test's helper.
        return MainS23GalaxyEditImageActivityTest.savedPicture(written);
    }

    /** The whole picture is saved, at the size it shows: its corners hold the background. */
    static void assertWholePicture(MainS23GalaxyMainS23GalaxyAlriDexActivity activity, Bitmap saved, int background) {
        // getBitmapRect is where the picture lies on screen. Its size, rounded, must equal the
        // saved size, so the picture is saved at the size shown rather than at the source size.
        RectF shown = activity.mainImage.getBitmapRect();
        assertEquals(Math.round(shown.width()), saved.getWidth());
        assertEquals(Math.round(shown.height()), saved.getHeight());
        // These two pixels sit one pixel in from the top-left and bottom-right corners, outside
        // the subject.
        assertEquals(background, saved.getPixel(1, 1));
        assertEquals(background, saved.getPixel(saved.getWidth() - 2, saved.getHeight() - 2));
    }

    @Test
    public void personIsCutOutAndSavedOverAColour() throws Exception {
        // open() returns only after the subject sticker and the transparent flag are in place.
        final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = open().get();
        // The segmentation stand-in keeps the red person and drops the grey around it.
        Bitmap subject = activity.subjectBitmap;
        assertEquals(Color.RED, subject.getPixel(subject.getWidth() / 2, subject.getHeight() / 2));
        // Pixel (1, 1) was grey in the photo and must now be fully transparent.
        assertEquals(0, Color.alpha(subject.getPixel(1, 1)));
        // The cut-out editor's static source and backup bitmaps are filled as a side effect of
        // opening this screen.
        assertNotNull(MainS23GalaxyCutOutEditActivity.sourceBitmap);
        assertNotNull(MainS23GalaxyCutOutEditActivity.backupBitmap);

        // Colour tile 5 is grey 7f7f7f: it becomes the background and the tint slider shows.
        clickItem(activity.colorRecycler, 5, R.id.image);
        // parseColor gives the opaque value 0xFF7F7F7F, which the grey tile must show in the
        // middle of the image.
        assertEquals(Color.parseColor("#7f7f7f"), shownColor(activity));
        assertEquals(View.VISIBLE, activity.colorSeekbarTouchLayout.getVisibility());
        // Picking a colour clears the transparent-background flag that open() waited for. The
        // default of true makes the check fail if the key were missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_set_transparent_bg", true));

        assertWholePicture(activity, save(activity), Color.parseColor("#7f7f7f"));
        // save() only peeked, so the share intent is still queued here.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("extra_output"));
        // Compares the last two folders of the output path, which are the parent's parent and the
        // parent.
        assertEquals("DCIM/Camera", saved.getParentFile().getParentFile().getName() + "/" + saved.getParentFile().getName());
        // Robolectric makes a folder of every public path asked for, so the file name is taken by
        // one and the picture goes through MediaStore under the same name.
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getName(), row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM/Camera", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void aPhotoTurnedByItsExifIsCutOutAlongItsPixels() throws Exception {
        // A JPEG of the 80 by 120 photo is written, and its EXIF tag is then set to rotate it by
        // 90 degrees. The stored pixels stay upright while the tag asks for a turn.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.jpg");
        FileOutputStream out = new FileOutputStream(file);
        person().compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = open(file).get();
        // The loaded picture is already turned, so the mask lines up with it: the red person is
        // kept whole and the grey around it is dropped.
        Bitmap subject = activity.subjectBitmap;
        int centre = subject.getPixel(subject.getWidth() / 2, subject.getHeight() / 2);
        // JPEG is lossy, so the red is checked with thresholds rather than an exact colour. Full
        // alpha shows the centre was kept.
        assertTrue(Color.alpha(centre) == 255 && Color.red(centre) > 200 && Color.green(centre) < 60);
        assertEquals(0, Color.alpha(subject.getPixel(1, 1)));
        assertEquals(0, Color.alpha(subject.getPixel(subject.getWidth() - 2, subject.getHeight() - 2)));

        // Refine, then the editor's automatic removal: it cuts the same turned picture.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.bg_custom_cutout));
        // The editor is built from the intent the refine tap started, so it receives the same
        // extras the screen sent.
        final MainS23GalaxyCutOutEditActivity editor = Robolectric.buildActivity(MainS23GalaxyCutOutEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The auto removal is tapped only after the manual button becomes activated.
        runUntil(() -> editor.manualButton.isActivated());
        MainS23GalaxyEditImageActivityTest.tap(editor.findViewById(R.id.auto_layout));
        runUntil(() -> editor.autoButton.isActivated());
        // The automatic result must keep the red centre and clear the grey corners, just as the
        // first cut did.
        Bitmap refined = editor.drawView.currentBitmap;
        centre = refined.getPixel(refined.getWidth() / 2, refined.getHeight() / 2);
        assertTrue(Color.alpha(centre) == 255 && Color.red(centre) > 200 && Color.green(centre) < 60);
        assertEquals(0, Color.alpha(refined.getPixel(1, 1)));
        assertEquals(0, Color.alpha(refined.getPixel(refined.getWidth() - 2, refined.getHeight() - 2)));
    }

    @Test
    public void backgroundTilesOpenTheWebSearchAndTheGallery() throws Exception {
        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = open().get();
        // Tile 0 starts the web background search.
        clickItem(activity.colorRecycler, 0, R.id.image);
        assertEquals(MainS23GalaxyBgWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Taps less than a second apart count once, so the last tap time is moved back.
        activity.lastClickTime = 0;
        // Tile 1 asks for a gallery photo by broadcast, not by starting an activity.
        clickItem(activity.colorRecycler, 1, R.id.image);
        // Takes the most recent broadcast sent through the application.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("alridex_replace_bg_photo", broadcast.getAction());

        // The gallery hands its pick back through a pref, applied once on the next resume.
        File picked = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        solid(60, 40, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The path goes under the key the screen reads on resume. The picked photo is a solid blue
        // 60 by 40.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("alridex_replace_bg_photo_path", picked.getAbsolutePath()).apply();
        // onResume is called directly, without passing through the controller's lifecycle.
        activity.onResume();
        assertEquals(Color.BLUE, shownColor(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_set_gallery_bg", false));
        // The key is removed once used, so a later resume does not apply the same photo again.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("alridex_replace_bg_photo_path", null));
    }

    @Test
    public void refineOpensTheCutOutEditorAndItsResultReplacesTheSubject() throws Exception {
        ActivityController<MainS23GalaxyMainS23GalaxyAlriDexActivity> controller = open();
        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = controller.get();
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.bg_custom_cutout));
        Intent refine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyCutOutEditActivity.class.getName(), refine.getComponent().getClassName());
        // The editor gets the screen's own input path.
        assertEquals(activity.inputFilePath, refine.getStringExtra("input_file_path"));
        // The editor's static source is the scaled source, not the full-size file.
        assertEquals(activity.scaledSource.getWidth(), MainS23GalaxyCutOutEditActivity.sourceBitmap.getWidth());

        // The editor leaves its result in files/cutout_temp.png; coming back takes it as the subject.
        File result = new File(activity.getFilesDir(), "cutout_temp.png");
        FileOutputStream out = new FileOutputStream(result);
        // The result is a solid green picture of the subject's size.
        solid(activity.subjectBitmap.getWidth(), activity.subjectBitmap.getHeight(), Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A pause and resume drive onResume, which picks up the file.
        controller.pause().resume();
        assertEquals(Color.GREEN, activity.subjectBitmap.getPixel(1, 1));
        Bitmap sticker = ((BitmapDrawable) ((StickerItem) activity.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, sticker.getPixel(1, 1));
        // The result file is deleted once taken, so the next resume does not take it again.
        assertFalse(result.exists());
    }

    @Test
    public void packsAreDownloadedFromTheServerAndApplied() throws Exception {
        final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = open().get();
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        // The pack holds a yellow back layer and a fully transparent front layer, both 40 by 40.
        // putNextEntry closes the previous entry, and close() finishes the archive.
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("bloom_back_1.png"));
        zip.write(png(solid(40, 40, Color.YELLOW)));
        zip.putNextEntry(new ZipEntry("bloom_fore_1.png"));
        zip.write(png(solid(40, 40, Color.TRANSPARENT)));
        zip.close();
        // Only these two paths are served, with a green single picture and the pack. The host is
        // static and is set before any tab is tapped.
        BgTypeImageAdapter.downloadHost = serve(new String[]{"/travel_1.jpg", "/bloom_1.zip"},
                new byte[][]{png(solid(40, 40, Color.GREEN)), zipBytes.toByteArray()});

        // A single picture: the travel tab's first item.
        activity.findViewById(R.id.bg_category_travel).performClick();
        // Item 0 of the travel tab downloads travel_1.jpg.
        clickItem(activity.imageRecycler, 0, R.id.image);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // travelSelected becomes 0 once the download has been applied.
                return activity.imageAdapter.travelSelected == 0;
            }
        });
        assertEquals(Color.GREEN, shownColor(activity));
        // The single picture stays on disk as cutout/travel_1.jpg in the external files directory.
        assertTrue(new File(activity.getExternalFilesDir(null), "cutout/travel_1.jpg").isFile());

        // A pack: its zip is unpacked, the back layer goes behind the subject and the front one over it.
        activity.findViewById(R.id.bg_category_bloom).performClick();
        clickItem(activity.imageRecycler, 0, R.id.image);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.imageAdapter.bloomSelected == 0;
            }
        });
        // The front layer is transparent, so the middle pixel shows the yellow back layer.
        assertEquals(Color.YELLOW, shownColor(activity));
        assertEquals(View.VISIBLE, activity.foregroundImage.getVisibility());
        assertNotNull(activity.maskBitmap);
        // Choosing from another category resets the travel selection to -1.
        assertEquals(-1, activity.imageAdapter.travelSelected);
        // The zip is gone once it has been unpacked.
        assertFalse(new File(activity.getExternalFilesDir(null), "cutout/bloom_1.zip").exists());
        // The saved picture must carry the yellow back layer all the way to its corners.
        assertWholePicture(activity, save(activity), Color.YELLOW);
    }

    @Test
    public void failedDownloadAppliesNothing() throws Exception {
        final MainS23GalaxyMainS23GalaxyAlriDexActivity activity = open().get();
        // No contexts are registered, so the server answers every request with 404.
        BgTypeImageAdapter.downloadHost = serve(new String[0], new byte[0][]);
        activity.findViewById(R.id.bg_category_nature).performClick();
        clickItem(activity.imageRecycler, 0, R.id.image);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the latest dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // After the failed download nothing is selected, no file is kept, and the background stays
        // transparent.
        assertEquals(-1, activity.imageAdapter.natureSelected);
        assertFalse(new File(activity.getExternalFilesDir(null), "cutout/nature_1.jpg").exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_set_transparent_bg", false));
    }
}
