/*
 * Checks the photo review screen. Before each test, a small JPEG is written to app storage and its
 * path is stored where the renderer records the last saved file, and launch then opens the screen
 * on that file. Each test taps one action and inspects the next started intent: save goes to the
 * share screen and keeps the file, edit opens the editor on the same path, and cancel deletes the
 * file by the time the screen finishes. The share buttons wrap an ACTION_SEND intent in a chooser.
 * waitUntil polls with a deadline for work that does not end on the main looper alone.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.base.common.MainS23GalaxyShareActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyShowPictureActivityTest {

    /**
     * A new file is written for each test, because the cancel test expects it to be deleted.
     */
    private File picture;

    /** The camera has saved a 4:3 JPEG and opens the review screen as showSavedPicture does. */
    @Before
    public void savePicture() throws Exception {
        // Written to the app's own external files folder, which needs no storage permission.
        picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_20240101_120000.jpg");
        // 40 by 30 pixels gives the 4:3 ratio, and the solid fill at quality 90 makes a small but
        // valid JPEG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // From API 29 the camera records the saved file here, and the review screen works on it.
        GLRender.lastSavedPath = picture.getAbsolutePath();
    }

    private MainS23GalaxyShowPictureActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyShowPictureActivity.class);
        // These are the path and the rotation extras the screen reads, and a rotation of 0 leaves
        // the image upright.
        intent.putExtra("saved_image_file", picture.getAbsolutePath());
        intent.putExtra("saved_image_rotation", 0);
        return Robolectric.buildActivity(MainS23GalaxyShowPictureActivity.class, intent).setup().get();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // The deadline is 10 s. Each pass runs pending main-thread work and sleeps 10 ms, so a
        // background thread has time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Fails with a message instead of hanging once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void saveKeepsThePictureAndOpensTheShareScreen() {
        MainS23GalaxyShowPictureActivity activity = launch();
        // The screen must not finish during launch, so the finishing checked later comes from the
        // button.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.save_layout).performClick();
        // Advances the clock 600 ms so that delayed work from the click runs before the started
        // intent is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        // The share screen receives the same path under extra_output and a flag saying it came
        // from the camera.
        assertEquals(picture.getAbsolutePath(), next.getStringExtra("extra_output"));
        assertTrue(next.getBooleanExtra("enter_from_camera", false));
        assertTrue(activity.isFinishing());
        // Unlike cancel, saving must leave the file on disk.
        assertTrue(picture.exists());
    }

    @Test
    public void editOpensTheEditorOnThePicture() {
        MainS23GalaxyShowPictureActivity activity = launch();

        activity.findViewById(R.id.edit_layout).performClick();

        // No idling is needed here, because the editor is started inside the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyEditImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), next.getStringExtra("file_path"));
        assertEquals("single_image_to_edit", next.getStringExtra("image_from_where"));
    }

    @Test
    public void cancelDeletesTheUnsavedPicture() throws Exception {
        final MainS23GalaxyShowPictureActivity activity = launch();

        activity.findViewById(R.id.cancel_layout).performClick();
        // Polls until the screen finishes, then checks the file. The wait allows for work that
        // ends on a background thread.
        waitUntil(activity::isFinishing);

        assertFalse(picture.exists());
    }

    @Test
    public void shareSendsThePictureToTheChosenApp() {
        MainS23GalaxyShowPictureActivity activity = launch();

        // This button targets one app by package but still goes through a chooser.
        activity.findViewById(R.id.facebook).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("image/*", send.getType());
        // Only the presence of the stream extra is checked here. The next test checks its file
        // name.
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareShowsTheShareRowWhoseMoreSendsThePicture() {
        MainS23GalaxyShowPictureActivity activity = launch();
        // After 100 ms, the share row has slid away and is gone.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = activity.findViewById(R.id.my_snackbar);
        assertEquals("slid away after opening", View.GONE, row.getVisibility());

        activity.findViewById(R.id.share_layout).performClick();
        // After 400 ms, the row must be visible and resting at a translation of 0.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(row.isShown());
        assertEquals(0f, row.getTranslationY(), 0f);

        activity.findViewById(R.id.more_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no package set, the chooser can offer every app that accepts the image.
        assertEquals(null, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri ends with the picture's file name, so the shared item is the saved file
        // whatever authority the Uri uses.
        assertEquals(picture.getName(), stream.getLastPathSegment());
    }
}
