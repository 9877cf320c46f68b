/*
 * Tests the clipboard collage screen and its shape screen under Robolectric with native graphics.
 * The screen opens either on a picked file given as file_path, or from the editor through the
 * static fromEditor and sourceBitmap fields, which clearStatics resets after every test. The tests
 * tap tabs, tiles and buttons, drag the colour loupe with real touch events, and check the
 * processed bitmap, the sticker drawables, written files, preferences, broadcasts and started
 * activities. Results come back the way the screen takes them: a path left in the preferences,
 * then a pause and resume. waitFor advances the main looper so background tasks can post their
 * results.
 */
package com.bramerel.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.clipboard.listeners.StickerDrawable;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;

import com.base.common.MainS23GalaxyShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyClipboardActivityTest {

    @After
    public void clearStatics() {
        // Both fields are static, so a value set in one test would still be there when the next
        // test builds the screen.
        MainS23GalaxyClipboardActivity.fromEditor = false;
        MainS23GalaxyClipboardActivity.sourceBitmap = null;
    }

    static Bitmap photo() {
        // The photo is 120 by 80 in solid rgb(200, 40, 40). The circle test compares its centre
        // with this exact colour.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        return bitmap;
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 200 rounds. Each round runs pending work, sleeps 20 ms of real
        // time, and then moves the looper clock 400 ms. That allows about 4 seconds of real time
        // and 80 seconds of posted delays.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // Moving the clock lets delayed posts, such as the layer resize 400 ms after a load,
            // run inside the wait.
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The assertion has no message, so a timeout shows only as a failed assertTrue.
        assertTrue(condition.call());
    }

    /** A finger drags the loupe from its centre to the window point (x, y). */
    public static void dragLoupe(ClipboardColorView loupe, float x, float y) {
        int[] at = new int[2];
        loupe.getLocationInWindow(at);
        // centerX and centerY are relative to the loupe view. Adding its window location gives the
        // window point where the drag starts.
        float fromX = at[0] + loupe.centerX;
        float fromY = at[1] + loupe.centerY;
        // Events go to the root view so they pass through the usual dispatch and hit testing, just
        // as a finger would.
        View window = loupe.getRootView();
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 50 ms apart. The move and the up both land on the target
        // point.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the release posted before the caller reads the loupe's colour.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPhotoOpenedFromAFileIsSavedAndHandedToTheShareScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored choice "do not ask again" saves with the stored quality and format.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("clipboard_save_dialog_need_show", false).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyClipboardActivity.class);
        // The action is the literal string "null", not a missing action.
        intent.setAction("null");
        intent.putExtra("file_path", file.getAbsolutePath());
        ActivityController<MainS23GalaxyClipboardActivity> controller =
                Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class, intent).setup();
        final MainS23GalaxyClipboardActivity activity = controller.get();
        // The screen is ready once the processed bitmap exists and the photo has become the only
        // sticker.
        waitFor(() -> activity.processedBitmap != null && activity.stickerView.getStickerCount() == 1);

        activity.saveButton.performClick();
        // Saving ends when the screen starts its next activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        // The share screen is given the path of the saved file.
        assertNotNull(next.getStringExtra("extra_output"));
    }

    static MainS23GalaxyClipboardActivity openHalfRedHalfBlue() throws Exception {
        // The picture is 160 by 80. x 0 to 79 is red and x 80 to 159 is blue.
        Bitmap bitmap = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(bitmap).drawColor(Color.RED);
        for (int x = 80; x < 160; x++) {
            for (int y = 0; y < 80; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The statics are set before the build, so the screen reads them while it is being
        // created.
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = bitmap;
        MainS23GalaxyClipboardActivity activity = Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theBackgroundBlurFollowsTheSliderEachTime() throws Exception {
        // Two rounds, each on a newly opened screen, check that the blur still follows the slider
        // on a second screen.
        for (int round = 0; round < 2; round++) {
            MainS23GalaxyClipboardActivity activity = openHalfRedHalfBlue();
            activity.seekBar.setProgress(0);
            // A new listener's onStopTrackingTouch is called directly, as if a finger had just
            // lifted off the slider.
            new app.clipboard.listeners.OpacitySeekBarListener(activity).onStopTrackingTouch(activity.seekBar);
            // With progress 0, pixel x 78, two pixels left of the red–blue edge at 80, stays pure
            // red.
            assertEquals(Color.RED, activity.processedBitmap.getPixel(78, 40));

            activity.seekBar.setProgress(60);
            new app.clipboard.listeners.OpacitySeekBarListener(activity).onStopTrackingTouch(activity.seekBar);
            // At progress 60 the same pixel must pick up some blue and lose some red.
            int mixed = activity.processedBitmap.getPixel(78, 40);
            // Next to the edge the blurred background mixes red and blue, on every screen opened.
            assertTrue("round " + round, Color.red(mixed) < 250 && Color.blue(mixed) > 5);
        }
    }

    @Test
    public void aBlendModeButtonBlendsTheSelectedPhotoSticker() throws Exception {
        MainS23GalaxyClipboardActivity activity = openHalfRedHalfBlue();
        app.clipboard.listeners.StickerDrawable drawable =
                (app.clipboard.listeners.StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();

        // The multiply frame sets filterMode to 4 and the normal frame sets it back to 0.
        activity.mixMultiplyFrame.performClick();
        assertEquals(4, drawable.filterMode);
        activity.mixNormalFrame.performClick();
        assertEquals(0, drawable.filterMode);
    }

    @Test
    public void aPhotoFromTheEditorIsWrittenBackForTheEditor() throws Exception {
        // Opened as if from the editor, without a file path.
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = photo();
        final MainS23GalaxyClipboardActivity activity =
                Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();

        activity.doneButton.performClick();
        // Done finishes the screen once the picture is written.
        waitFor(activity::isFinishing);

        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("clipboard_result_file_path", null);
        // The result is written to clipboard.png in the files directory, and its path is left in
        // the preferences for the editor.
        assertEquals(new File(activity.getFilesDir(), "clipboard.png").getAbsolutePath(), path);
        Bitmap written = BitmapFactory.decodeFile(path);
        assertTrue(written.getWidth() > 0);
    }

    /** The clipboard as the single picker opens it after home → clipboard: the picked file's path. */
    static ActivityController<MainS23GalaxyClipboardActivity> openPickedPhoto() throws Exception {
        return openPickedPhoto(photo());
    }

    static ActivityController<MainS23GalaxyClipboardActivity> openPickedPhoto(Bitmap photo) throws Exception {
        // Each call writes the same file name, picked.png, so a later call replaces the picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyClipboardActivity.class)
                .putExtra("file_path", file.getAbsolutePath());
        ActivityController<MainS23GalaxyClipboardActivity> controller =
                Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class, intent).setup();
        final MainS23GalaxyClipboardActivity activity = controller.get();
        // The wait condition matches the one for the file-opened case.
        waitFor(() -> activity.processedBitmap != null && activity.stickerView.getStickerCount() == 1);
        return controller;
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void eachTabOpensItsPanel() throws Exception {
        MainS23GalaxyClipboardActivity activity = openPickedPhoto().get();

        // Each tab shows its container and adds its fragment once the looper has run the fragment
        // transaction.
        activity.scaleButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.scaleContainer.getVisibility());
        assertTrue(activity.scaleFragment.isAdded());
        activity.bgButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.bgContainer.getVisibility());
        assertTrue(activity.bgFragment.isAdded());
        activity.borderButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.borderContainer.getVisibility());
        // Opening the border panel hides the background panel.
        assertEquals(View.GONE, activity.bgContainer.getVisibility());
        assertTrue(activity.borderFragment.isAdded());
        activity.frameButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.frameContainer.getVisibility());
        assertTrue(activity.frameFragment.isAdded());

        // Add closes the panel and asks the home page for another photo.
        activity.addButton.performClick();
        // Add closes the open panel and sends the clipboard_add_photo broadcast.
        assertEquals(View.GONE, activity.frameContainer.getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "clipboard_add_photo".equals(i.getAction())));

        activity.mixMenuButton.performClick();
        // The mix menu shows the blend-mode row.
        assertEquals(View.VISIBLE, activity.stickerMixScroll.getVisibility());
        activity.shapeMenuButton.performClick();
        // The shape menu starts the shape screen.
        assertEquals(MainS23GalaxyClipboardShapeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theCircleShapeCutsThePhotoStickerToACircle() throws Exception {
        ActivityController<MainS23GalaxyClipboardActivity> controller = openPickedPhoto();
        MainS23GalaxyClipboardActivity activity = controller.get();
        activity.shapeMenuButton.performClick();
        // The shape screen is built from the intent the clipboard started.
        final MainS23GalaxyClipboardShapeActivity shape = Robolectric.buildActivity(MainS23GalaxyClipboardShapeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Advances 400 ms so the shape screen's delayed work has run before the commit.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        shape.commitButton.performClick();
        waitFor(shape::isFinishing);

        Bitmap cut = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(shape)
                .getString("clipboard_shape_result_file_path", null));
        // The circle leaves both corners transparent. The saved file is a PNG, so the centre keeps
        // the photo's exact colour.
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 2, cut.getHeight() - 2)));
        assertEquals(Color.rgb(200, 40, 40), cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        // Back on the clipboard, the photo sticker is the cut one.
        controller.pause().resume();
        // Resuming takes the saved shape path and makes the cut bitmap the sticker's drawable.
        Bitmap sticker = ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).bitmap;
        assertEquals(0, Color.alpha(sticker.getPixel(1, 1)));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void refreshSavesThePickedShapeAsShown() throws Exception {
        MainS23GalaxyClipboardActivity activity = openPickedPhoto().get();
        activity.shapeMenuButton.performClick();
        final MainS23GalaxyClipboardShapeActivity shape = Robolectric.buildActivity(MainS23GalaxyClipboardShapeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // The third thumbnail is the diamond: a quarter of the way in from a corner lies outside it.
        shape.shapeList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Refresh saves the chosen shape and closes the screen.
        shape.findViewById(com.camera.iphone11.pro.R.id.btn_refresh).performClick();
        waitFor(shape::isFinishing);

        Bitmap cut = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(shape)
                .getString("clipboard_shape_result_file_path", null));
        // The shape must be transparent at the quarter point and opaque in the middle.
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 4)));
        assertEquals(255, Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void byFingerAPortraitRatioCropsATallPhotoToThatRatio() throws Exception {
        // The source is 200 by 800, a width-to-height ratio of 0.25, taller than any ratio tried.
        Bitmap tall = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.rgb(40, 160, 40));
        MainS23GalaxyClipboardActivity activity = openPickedPhoto(tall).get();
        MainS23GalaxyEditImageActivityTest.tap(activity.scaleButton);
        ClipboardScaleFragment scale = activity.scaleFragment;
        View[] ratios = {scale.layout4x5, scale.layout3x4, scale.layout2x3, scale.layout9x16};
        float[] widthOverHeight = {4f / 5f, 3f / 4f, 2f / 3f, 9f / 16f};
        for (int i = 0; i < ratios.length; i++) {
            // The finger swipes the ratio bar until the button shows, then taps it.
            ((View) ratios[i].getParent().getParent()).scrollTo(ratios[i].getLeft(), 0);
            // Each ratio replaces originalBitmap with a crop of that ratio.
            MainS23GalaxyEditImageActivityTest.tap(ratios[i]);
            Bitmap cut = activity.originalBitmap;
            // Ratios are compared within 0.01 because the pixel sizes are whole numbers.
            assertEquals("ratio " + i, widthOverHeight[i], cut.getWidth() / (float) cut.getHeight(), 0.01f);
        }
    }

    /** How far the white border lies from each end of the line through the saved picture's middle (down or across). */
    static int[] whiteEnds(Bitmap saved, boolean vertical) {
        int length = vertical ? saved.getHeight() : saved.getWidth();
        int first = -1;
        int last = -1;
        for (int i = 0; i < length; i++) {
            int c = vertical ? saved.getPixel(saved.getWidth() / 2, i) : saved.getPixel(i, saved.getHeight() / 2);
            if (Color.red(c) > 220 && Color.green(c) > 220 && Color.blue(c) > 220) {
                first = first < 0 ? i : first;
                last = i;
            }
        }
        return new int[]{first, length - 1 - last};
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void afterTheLayerResizeThePhotoShowsWholeAndIsSavedWhole() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("clipboard_save_dialog_need_show", false).apply();
        // One landscape and one portrait photo, each 400 by 300 in one direction.
        int[][] sizes = {{400, 300}, {300, 400}};
        for (int round = 0; round < sizes.length; round++) {
            int[] size = sizes[round];
            Bitmap picked = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.rgb(40, 160, 40));
            final MainS23GalaxyClipboardActivity activity = openPickedPhoto(picked).get();
            // resizeStickerView() fits the layer to the photo 400 ms after the load.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            // Under the host the gallery save falls back to the media store: each picture is its next row.
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            // The first round's save inserts row 1 and the second round's inserts row 2. Each
            // stream must be registered under the id its round will write.
            shadowOf(activity.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, round + 1), jpg);
            activity.saveButton.performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Takes the share intent off the queue.
            shadowOf(activity).getNextStartedActivity();

            // The photo with its white border sits whole in the middle of the saved picture, on the
            // blurred background: each of its four edges is as far from the picture's edge as the opposite one.
            Bitmap saved = MainS23GalaxyEditImageActivityTest.savedPicture(jpg);
            int[] topBottom = whiteEnds(saved, true);
            int[] leftRight = whiteEnds(saved, false);
            // A distance above 0 means there is background beyond the border. A difference of at
            // most 3 pixels means the photo is centred.
            assertTrue(size[0] + "x" + size[1] + " top, bottom " + topBottom[0] + ", " + topBottom[1],
                    topBottom[0] > 0 && Math.abs(topBottom[0] - topBottom[1]) <= 3);
            assertTrue(size[0] + "x" + size[1] + " left, right " + leftRight[0] + ", " + leftRight[1],
                    leftRight[0] > 0 && Math.abs(leftRight[0] - leftRight[1]) <= 3);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void byFingerTheColoursUnderTheLoupeBecomeTheBackgroundAndTheBorderOfTheSavedPicture() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("clipboard_save_dialog_need_show", false).apply();
        // Red, blue and green bands, top to bottom.
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Green fills everything, blue is then clipped to the top 200 rows, and red to the top
        // 100. That gives red for y 0 to 99, blue for 100 to 199 and green for 200 to 299.
        android.graphics.Canvas canvas = new android.graphics.Canvas(picked);
        canvas.drawColor(Color.GREEN);
        canvas.clipRect(0, 0, 400, 200);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 400, 100);
        canvas.drawColor(Color.RED);
        MainS23GalaxyClipboardActivity activity = openPickedPhoto(picked).get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Where each band of the photo sticker lies in the window, a little above the next band.
        int[] at = new int[2];
        activity.stickerView.getLocationInWindow(at);
        // The bound points come in x, y pairs. Entries 1 and 5 are the top and bottom edges, so
        // the height divided by three is one band, and x is the middle of the top edge.
        float[] corners = activity.stickerView.getCurrentSticker().getMappedBoundPoints();
        float x = at[0] + (corners[0] + corners[2]) / 2;
        float band = (corners[5] - corners[1]) / 3;
        // Each target is 8 pixels above the end of its band, so it stays inside the red or blue
        // band.
        float red = at[1] + corners[1] + band - 8;
        float blue = at[1] + corners[1] + 2 * band - 8;

        // Background, its Pick tile (the third), the loupe on red, Apply.
        MainS23GalaxyEditImageActivityTest.tap(activity.bgButton);
        // Tile 2 of the background list opens the colour loupe.
        MainS23GalaxyEditImageActivityTest.tap(activity.bgFragment.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(activity.clipboardColorView.isShown());
        dragLoupe(activity.clipboardColorView, x, red);
        // The loupe reads the exact red under it.
        assertEquals(Color.RED, activity.clipboardColorView.getColor());
        MainS23GalaxyEditImageActivityTest.tap(activity.pickColorCommit);
        // Apply closes the pick-colour layout.
        assertEquals(View.GONE, activity.pickColorLayout.getVisibility());

        // Border, its Pick tile, the loupe on blue, Apply.
        MainS23GalaxyEditImageActivityTest.tap(activity.borderButton);
        // Tile 2 of the border list opens the same loupe.
        MainS23GalaxyEditImageActivityTest.tap(activity.borderFragment.backgroundList.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(activity.clipboardColorView.isShown());
        dragLoupe(activity.clipboardColorView, x, blue);
        assertEquals(Color.BLUE, activity.clipboardColorView.getColor());
        MainS23GalaxyEditImageActivityTest.tap(activity.pickColorCommit);

        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // Row 1 is this test's only save.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpg);
        MainS23GalaxyEditImageActivityTest.tap(activity.saveButton);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = MainS23GalaxyEditImageActivityTest.savedPicture(jpg);
        // Down the middle: the red background, then the blue border before the photo's red band.
        int y = 0;
        // Walks down the middle column from the top until the red background ends. isRed's
        // thresholds allow for JPEG error.
        while (isRed(saved.getPixel(saved.getWidth() / 2, y))) {
            y++;
        }
        // y above 0 shows the background really is red.
        assertTrue(y > 0);
        // Two pixels into the first non-red run must be the blue border.
        int border = saved.getPixel(saved.getWidth() / 2, y + 2);
        assertTrue(Integer.toHexString(border), Color.blue(border) > 200 && Color.red(border) < 60 && Color.green(border) < 60);
    }

    static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void byFingerAPhotoJustAddedOpensItsToolsOnItsFirstTap() throws Exception {
        ActivityController<MainS23GalaxyClipboardActivity> controller = openPickedPhoto();
        MainS23GalaxyClipboardActivity activity = controller.get();
        // Lets the layer resize run before the taps.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The photo's tools closed, then Add: the picker leaves the added photo's path.
        MainS23GalaxyEditImageActivityTest.tap(activity.menuBackButton);
        // Back closes the photo's tools, so the added photo's first tap has to open them again.
        assertEquals(View.GONE, activity.borderMenuScroll.getVisibility());
        MainS23GalaxyEditImageActivityTest.tap(activity.addButton);
        File added = new File(RuntimeEnvironment.getApplication().getFilesDir(), "added.png");
        try (FileOutputStream out = new FileOutputStream(added)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path left under clipboard_add_photo_path is taken on resume, making a second
        // sticker.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("clipboard_add_photo_path", added.getAbsolutePath()).apply();
        controller.pause().resume();
        waitFor(() -> activity.stickerView.getStickerCount() == 2);

        // One tap on the new current sticker must show its tools.
        MainS23GalaxyEditImageActivityTest.tapSticker(activity.stickerView, activity.stickerView.getCurrentSticker());
        assertTrue(activity.borderMenuScroll.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void byFingerAPhotoPickedAsTheBackgroundReplacesItAndClosesThePanel() throws Exception {
        ActivityController<MainS23GalaxyClipboardActivity> controller = openPickedPhoto();
        final MainS23GalaxyClipboardActivity activity = controller.get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Background, its Photo tile (the first): the picker is asked for a photo and leaves its path.
        MainS23GalaxyEditImageActivityTest.tap(activity.bgButton);
        MainS23GalaxyEditImageActivityTest.tap(activity.bgFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // The Photo tile sends the clipboard_replace_bg_photo broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "clipboard_replace_bg_photo".equals(i.getAction())));
        Bitmap blue = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked background is a solid blue 90 by 60. It is applied on resume.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("clipboard_replace_bg_photo_path", picked.getAbsolutePath()).apply();
        controller.pause().resume();

        // The panel closes once the background has been replaced, and originalBitmap becomes the
        // blue photo.
        waitFor(() -> activity.bgContainer.getVisibility() == View.GONE);
        assertEquals(Color.BLUE, activity.originalBitmap.getPixel(1, 1));
    }
}
