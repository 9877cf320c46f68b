package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bramerel.blur.MainS23GalaxyBlurActivity;
import com.bramerel.sticker.StickerHolder;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.camera.iphone11.pro.R;

import app.collage.sticker.StickerDatabaseHelper;
import app.common.base.save.SaveDialog;
import app.util.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.util.function.IntPredicate;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyEditImageActivityTest {

    /** A photo file of the given colour, as the camera's review screen hands it over. */
    public static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static ActivityController<MainS23GalaxyEditImageActivity> controller;

    /**
     * The Intent startEditActivity sends, then the editor started with it; its load task runs in
     * the background as in the app, and the photo is shown once the posted layout steps have run.
     */
    public static MainS23GalaxyEditImageActivity openEditor(String path) throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MainS23GalaxyEditImageActivity.startEditActivity(opener, path, "", 2, "single_image_to_edit");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainS23GalaxyEditImageActivity.class, intent).setup();
        MainS23GalaxyEditImageActivity editor = controller.get();
        waitFor(() -> editor.originalBitmap != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return editor;
    }

    /** Lets background threads and the main looper run until the condition holds (2 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void editorOpensWithThePhotoAndNoErrorToast() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("red.png", Color.RED));
        assertNotNull(editor.originalBitmap);
        assertEquals(Color.RED, editor.originalBitmap.getPixel(5, 5));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void stickerPanelAddsStickersOnThePhotoAndOpensTheStore() throws Exception {
        // Two stickers the user saved earlier, in the table the panel's first tab lists.
        SQLiteDatabase db = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("sticker_table", null, null);
        for (String sticker : new String[]{photo("sticker1.png", Color.BLUE), photo("sticker2.png", Color.GREEN)}) {
            ContentValues row = new ContentValues();
            row.put("sticker_path_name", sticker);
            db.insert("sticker_table", null, row);
        }
        MainS23GalaxyEditImageActivity editor = openEditor(photo("photo.png", Color.RED));
        editor.mainMenuFragment.stickersButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StirckerFragment panel = editor.stickerFragment;
        assertEquals(2, panel.stickerPager.getAdapter().getCount());
        // The tool bar names the open tool; the blend labels keep theirs.
        assertEquals(editor.getString(R.string.stickers), editor.headerText.getText().toString());
        assertEquals("Darken", editor.headerLabel.getText().toString());

        // The first tab lists the add tile and the two saved stickers; tapping each adds it.
        panel.typeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView page = (RecyclerView) panel.pageLayouts.get(0).getChildAt(0);
        assertEquals(3, page.getAdapter().getItemCount());
        page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        waitFor(() -> editor.stickerView.getStickerCount() == 1);
        page.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item).performClick();
        waitFor(() -> editor.stickerView.getStickerCount() == 2);
        assertEquals(2, editor.stickerView.getStickerCount());

        // The sticker layer covers the photo, not the top bar above it.
        int[] layer = new int[2];
        editor.stickerView.getLocationInWindow(layer);
        RectF photo = editor.originalImageTouch.getBitmapRect();
        assertEquals(photo.top, layer[1], 1f);
        assertEquals(photo.height(), editor.stickerView.getHeight(), 1f);

        // Dragging the selected sticker moves it by the drag.
        StickerHolder sticker = editor.stickerView.getCurrentSticker();
        PointF center = sticker.getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, center.x, center.y, 0));
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, center.x + 30, center.y + 20, 0));
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, center.x + 30, center.y + 20, 0));
        PointF moved = sticker.getMappedCenterPoint();
        assertEquals(center.x + 30, moved.x, 0.5f);
        assertEquals(center.y + 20, moved.y, 0.5f);

        panel.storeButton.performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainS23GalaxyStickerStoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void flareCommitReplacesThePhotoWithTheFlaredOne() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("flare.png", Color.DKGRAY));
        Bitmap before = editor.originalBitmap;
        int decodeSize = editor.mode;
        editor.mainMenuFragment.flareButton.performClick();
        // The panel picks its first flare once the photo's rect is laid out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(15, editor.currentMode);
        editor.shareIcon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The flare view's drawing, cut to the photo's rect, becomes the photo: the flare screened
        // over it is brighter than the photo; the decode size is left alone.
        assertTrue(editor.flareFragment.applied);
        assertNotSame(before, editor.originalBitmap);
        assertEquals(Math.round(editor.flareFragment.flareRect.width()), editor.originalBitmap.getWidth());
        int pixel = editor.originalBitmap.getPixel(editor.originalBitmap.getWidth() / 2, editor.originalBitmap.getHeight() / 2);
        assertTrue(Color.red(pixel) > Color.red(Color.DKGRAY) && Color.green(pixel) > Color.green(Color.DKGRAY));
        assertEquals(0, editor.currentMode);
        assertEquals(decodeSize, editor.mode);
        // The editor leaves flare mode: the photo view shows the flared photo in place, Save shows.
        assertTrue(editor.originalImageTouch.isShown());
        assertEquals(View.GONE, editor.flareView.getVisibility());
        assertEquals(View.GONE, editor.rootLayout.getVisibility());
        assertTrue(editor.titleText.isShown());
        // Save writes the flared photo (through the media store here) and opens the share screen.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("edit_save_dialog_need_show", false).apply();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(editor.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(editor.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        editor.titleText.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(com.base.common.MainS23GalaxyShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = savedPicture(file);
        int savedPixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(Color.red(pixel), Color.red(savedPixel), 3);
        assertEquals(Color.green(pixel), Color.green(savedPixel), 3);
    }

    /**
     * The picture a save wrote. A screen names its gallery file and its output path each from the
     * clock, and Robolectric makes a folder of a path named through getExternalStoragePublicDirectory:
     * within one second the file can't be written and the picture goes to the media store (the
     * stream); a save that crosses into the next second writes its file in DCIM, read and removed here.
     */
    public static Bitmap savedPicture(ByteArrayOutputStream viaMediaStore) throws java.io.IOException {
        if (viaMediaStore.size() > 0) {
            return BitmapFactory.decodeByteArray(viaMediaStore.toByteArray(), 0, viaMediaStore.size());
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).toPath())) {
            File file = files.filter(java.nio.file.Files::isRegularFile).map(java.nio.file.Path::toFile)
                    .max(java.util.Comparator.comparingLong(File::lastModified)).get();
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            file.delete();
            return saved;
        }
    }

    /** A finger on the view's centre, sent through its window as a real touch. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void saveAndTheToolsTakeFingersAfterAToolsCommitOrExit() throws Exception {
        // A red photo whose right quarter is blue; the mirror shows that edge at the seam, twice.
        MainS23GalaxyEditImageActivity editor = openEditor(edgedPhoto("mirror.png", 40, 30, Color.RED, Color.BLUE, 10));
        tap(editor.mainMenuFragment.mirrorButton);
        assertEquals(14, editor.currentMode);
        tap(editor.shareIcon);
        assertEquals(View.GONE, editor.rootLayout.getVisibility());

        // Save takes the finger and opens the save dialog; its Save writes the mirrored photo.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(editor.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(editor.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        tap(editor.titleText);
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.saveButton);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Bitmap saved = savedPicture(file);
        int middle = saved.getHeight() / 2;
        assertEquals(Color.RED, saved.getPixel(2, middle));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, middle));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() - 3, middle));

        // After a tool's X, Save opens the dialog again, and another tool opens under the finger.
        tap(editor.mainMenuFragment.rotateButton);
        assertEquals(4, editor.currentMode);
        tap(editor.saveIcon);
        tap(editor.titleText);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        tap(editor.mainMenuFragment.stickersButton);
        assertEquals(1, editor.currentMode);
        assertTrue(editor.rootLayout.isShown());
    }

    @Test
    public void menuOpensTheBlurScreenWithThePhoto() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("green.png", Color.GREEN));
        editor.mainMenuFragment.tiltShiftButton.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainS23GalaxyBlurActivity.class.getName(), next.getComponent().getClassName());
        assertSame(editor.originalBitmap, MainS23GalaxyBlurActivity.inputBitmap);
    }

    @Test
    public void blurResultReplacesThePhotoOnce() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("white.png", Color.WHITE));
        // What the blur screen leaves behind when it finishes: its image file, the pref naming it,
        // and its finish broadcast.
        String result = photo("blur.png", Color.BLUE);
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putString("blur_result_file_path", result).apply();
        Intent finished = new Intent("finish_blur_view");
        finished.setPackage(editor.getPackageName());
        editor.sendBroadcast(finished);
        controller.pause().resume();
        for (int i = 0; i < 200 && editor.originalBitmap.getPixel(5, 5) != Color.BLUE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Color.BLUE, editor.originalBitmap.getPixel(5, 5));
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("blur_result_file_path", null));
    }

    @Test
    public void noPhotoPathOpensNothing() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MainS23GalaxyEditImageActivity.startEditActivity(opener, "", null, 2, "single_image_to_edit");
        assertNull(shadowOf(opener).getNextStartedActivity());
    }

    @Test
    public void saveOpensTheShareScreenWithTheSavedPicture() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("yellow.png", Color.YELLOW));
        // The save-size dialog is skipped when the user chose so; the default size is used.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("edit_save_dialog_need_show", false).apply();
        editor.titleText.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.base.common.MainS23GalaxyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(editor.outputPath, share.getStringExtra("extra_output"));
    }

    /** A 640x480 photo, its left half blue and its right half green. */
    public static String halvesPhoto(String name) throws Exception {
        return edgedPhoto(name, 640, 480, Color.BLUE, Color.GREEN, 320);
    }

    /** A photo of one colour whose right edge, this many pixels wide, holds another. */
    static String edgedPhoto(String name, int width, int height, int color, int edgeColor, int edge) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width - edge, 0, width, height);
        canvas.drawColor(edgeColor);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens a tool from the tool row, scrolled first so that its button is on screen; the screen
     * draws a frame before and after the tap, as it does on a device, which ends the pager's scroll
     * back to the tool row (after a tool's tick or X) and then to the tool's page.
     */
    public static void openTool(View button) {
        drawFrame(button.getRootView());
        ((HorizontalScrollView) button.getParent().getParent()).scrollTo(button.getLeft(), 0);
        ShadowLooper.idleMainLooper();
        tap(button);
        drawFrame(button.getRootView());
    }

    /**
     * The window draws a frame a second on, as a device does after a change, which ends a pager's scroll (a pager
     * moves only when drawn, by the time passed since its scroll began).
     */
    public static void drawFrame(View window) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Save, then the save dialog's Save: the picture written to the gallery. */
    public static Bitmap saveByFinger(MainS23GalaxyEditImageActivity editor) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(editor.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(editor.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        tap(editor.titleText);
        tap(((SaveDialog) ShadowDialog.getLatestDialog()).saveButton);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return savedPicture(file);
    }

    @Test
    public void rotateRightThenCommitSavesThePhotoTurnedClockwise() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(halvesPhoto("rotate.png"));
        openTool(editor.mainMenuFragment.rotateButton);
        assertTrue(editor.rotateImageView.isShown());
        assertFalse(editor.shareIcon.isShown());
        tap(editor.rotateFragment.getView().findViewById(R.id.rotate_right));
        assertTrue(editor.shareIcon.isShown());
        tap(editor.shareIcon);
        assertEquals(View.GONE, editor.rotateImageView.getVisibility());
        assertTrue(editor.originalImageTouch.isShown());
        // The 4:3 photo on screen (360x270 here), a quarter turn clockwise: 3:4, the left (blue) half on top.
        Bitmap saved = saveByFinger(editor);
        int w = saved.getWidth(), h = saved.getHeight();
        assertEquals(w * 4, h * 3);
        assertEquals(Color.BLUE, saved.getPixel(w / 2, h / 6));
        assertEquals(Color.GREEN, saved.getPixel(w / 2, h * 5 / 6));
    }

    @Test
    public void frameOneShowsOverThePhotoAndCommitDrawsItIntoTheSavedPhoto() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(halvesPhoto("frame.png"));
        openTool(editor.mainMenuFragment.shapeButton);
        assertEquals(8, editor.currentMode);
        assertTrue(editor.framePanel.isShown());
        assertFalse(editor.shareIcon.isShown());
        tap(editor.frameFragment.getView().findViewById(R.id.frame_1));
        assertEquals(1, editor.framePanel.currentFrame);
        assertTrue(editor.shareIcon.isShown());
        tap(editor.shareIcon);
        waitFor(() -> editor.framePanel.getVisibility() == View.GONE);
        assertEquals(0, editor.currentMode);
        // The frame's ring lies on the saved photo's edges; its middle keeps the photo.
        int ring = BitmapFactory.decodeResource(editor.getResources(), R.drawable.edit_frame_1).getPixel(0, 0);
        Bitmap saved = saveByFinger(editor);
        int w = saved.getWidth(), h = saved.getHeight();
        assertEquals(ring, saved.getPixel(0, h / 2));
        assertEquals(ring, saved.getPixel(w * 3 / 4, h - 1));
        assertEquals(Color.BLUE, saved.getPixel(w / 4, h / 2));
        assertEquals(Color.GREEN, saved.getPixel(w * 3 / 4, h / 2));
    }

    @Test
    public void borderCommitLeavesThePanelWithTheBorderKept() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(halvesPhoto("border.png"));
        openTool(editor.mainMenuFragment.borderButton);
        waitFor(() -> editor.borderView.isShown());
        assertEquals(13, editor.currentMode);
        // The border width row slid by finger to its end (100), then the tick.
        slideToTheEnd(editor.borderFragment.borderTouchLayout);
        assertEquals(100, editor.borderFragment.borderSeekBar.getProgress());
        tap(editor.shareIcon);
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.borderView.getVisibility());
        assertTrue(editor.originalImageTouch.isShown());
        assertFalse(editor.rootLayout.isShown());
        // The white border (100 per 1000 of the shorter side: 27 px of 270) stays in the photo
        // shown and saved.
        assertEquals(Color.WHITE, editor.originalBitmap.getPixel(4, 135));
        Bitmap saved = saveByFinger(editor);
        assertEquals(Color.WHITE, saved.getPixel(4, 135));
        assertEquals(Color.WHITE, saved.getPixel(270, 265));
        assertEquals(Color.BLUE, saved.getPixel(90, 135));
    }

    @Test
    public void byFingerTheBackgroundPagesColourIsTheSavedPicturesBackground() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("bg.png", Color.BLUE));
        openTool(editor.mainMenuFragment.backgroundButton);
        assertEquals(12, editor.currentMode);
        tap(editor.backgroundFragment.colorButton);
        // The fifth colour of the list, a dark red.
        tap(editor.backgroundFragment.recyclerView.findViewHolderForAdapterPosition(4).itemView);
        tap(editor.shareIcon);
        assertEquals(View.GONE, editor.rootLayout.getVisibility());

        Bitmap saved = saveByFinger(editor);
        int corner = saved.getPixel(1, 1);
        assertEquals(0xa9, Color.red(corner), 3);
        assertEquals(0x17, Color.green(corner), 3);
        assertEquals(0x18, Color.blue(corner), 3);
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** A finger down at three quarters of a slider's row, drawn to its right end and lifted. */
    static void slideToTheEnd(View bar) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        float from = at[0] + bar.getWidth() * 0.75f;
        float to = at[0] + bar.getWidth() - 1;
        View window = bar.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens Vignette on a white photo, optionally drags its slider to the right end by finger, taps ✓; the photo's corner after. */
    static int vignetteCorner(boolean slideToTheEnd) throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("vignette.png", Color.WHITE));
        openTool(editor.mainMenuFragment.vignetteButton);
        assertEquals(11, editor.currentMode);
        View bar = editor.vignetteFragment.seekTouchLayout;
        assertTrue(bar.isShown());
        if (slideToTheEnd) {
            slideToTheEnd(bar);
            assertEquals(100, editor.vignetteFragment.intensityValue);
        }
        tap(editor.shareIcon);
        waitFor(() -> editor.currentMode == 0);
        return Color.red(editor.originalBitmap.getPixel(0, 0));
    }

    @Test
    public void byFingerTheVignetteIntensitySliderDarkensTheCornersMoreThanTheDefault() throws Exception {
        int byDefault = vignetteCorner(false);
        int slid = vignetteCorner(true);
        assertTrue("default " + byDefault, byDefault < 255);
        assertTrue("default " + byDefault + ", slid " + slid, slid < byDefault);
    }

    /** Compare pressed (ACTION_DOWN) or let go (ACTION_UP) by finger; the screen's pixel then, this far into the photo. */
    static int compareByFinger(MainS23GalaxyEditImageActivity editor, int action, float fx, float fy) {
        int[] at = new int[2];
        editor.stickerContainer.getLocationInWindow(at);
        View window = editor.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + editor.stickerContainer.getWidth() / 2f, at[1] + editor.stickerContainer.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The sticker layer lies exactly over the photo.
        editor.stickerView.getLocationInWindow(at);
        return screen.getPixel((int) (at[0] + editor.stickerView.getWidth() * fx), (int) (at[1] + editor.stickerView.getHeight() * fy));
    }

    @Test
    public void byFingerVignettesCompareShowsTheUneditedPhotoWhileHeld() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("compare.png", Color.WHITE));
        openTool(editor.mainMenuFragment.vignetteButton);
        // The white photo's corner, darkened by the vignette except while Compare is held.
        assertEquals(Color.WHITE, compareByFinger(editor, MotionEvent.ACTION_DOWN, 0.02f, 0.02f));
        assertNotEquals(Color.WHITE, compareByFinger(editor, MotionEvent.ACTION_UP, 0.02f, 0.02f));
    }

    @Test
    public void vignettesPickLayerClosesWhenTheFingerLiftsFromThePhoto() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("pick.png", Color.WHITE));
        openTool(editor.mainMenuFragment.vignetteButton);
        tap(editor.vignetteFragment.getView().findViewById(R.id.absorb_color_btn));
        assertTrue(editor.absorbColorView.isShown());
        tap(editor.absorbColorView);
        assertEquals(View.GONE, editor.absorbColorView.getVisibility());
        assertTrue(editor.vignetteFragment.seekTouchLayout.isShown());
    }

    @Test
    public void byFingerAVignetteColourCircleShowsItsColourAndTintsTheVignette() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("vignette_red.png", Color.WHITE));
        openTool(editor.mainMenuFragment.vignetteButton);
        // The fifth circle of the list, a dark red, drawn at its centre where the finger goes.
        View circle = editor.vignetteFragment.colorList.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.color_item);
        View window = editor.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        circle.getLocationInWindow(at);
        assertEquals(0xFFA91718, screen.getPixel(at[0] + circle.getWidth() / 2, at[1] + circle.getHeight() / 2));
        tap(circle);
        assertEquals(0xFFA91718, editor.vignetteImageView.getColor());
        tap(editor.shareIcon);
        waitFor(() -> editor.currentMode == 0);
        int corner = editor.originalBitmap.getPixel(0, 0);
        assertTrue(Integer.toHexString(corner), Color.red(corner) > Color.green(corner) + 30);
    }

    @Test
    public void byFingerAFilteredPhotoMirroredPairWideIsSaved() throws Exception {
        // A blue photo whose right quarter is green; the mirror shows that edge at the seam.
        MainS23GalaxyEditImageActivity editor = openEditor(edgedPhoto("filter_mirror.png", 640, 480, Color.BLUE, Color.GREEN, 160));
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("is_remove_ad", true).apply();
        // Filter, Vintage's third look (Mono), then the tick: the pager drops to 70dp.
        openTool(editor.mainMenuFragment.filterButton);
        tap(editor.filterListFragment.vintageTab);
        tap(editor.filterListFragment.filtersList.findViewHolderForAdapterPosition(2).itemView);
        waitFor(() -> editor.filterListFragment.displayedBitmap != editor.originalBitmap);
        tap(editor.shareIcon);
        waitFor(() -> editor.currentMode == 0);
        assertEquals(70, editor.viewPager.getHeight());

        // Mirror: Pair wide sits whole in the 70dp pager, beside the other two types.
        openTool(editor.mainMenuFragment.mirrorButton);
        assertEquals(14, editor.currentMode);
        View pairWide = editor.mirrorFragment.typeButton3;
        int[] pager = new int[2], button = new int[2];
        editor.viewPager.getLocationInWindow(pager);
        pairWide.getLocationInWindow(button);
        assertTrue(pairWide.getHeight() >= 40 && button[1] + pairWide.getHeight() <= pager[1] + editor.viewPager.getHeight());
        assertTrue(button[0] + pairWide.getWidth() <= editor.viewPager.getWidth());
        tap(pairWide);
        assertEquals(3, editor.mirrorFragment.mirrorType);
        tap(editor.shareIcon);
        assertEquals(0, editor.currentMode);

        // The saved photo: Pair wide's screen width by 90dp less, grey from the filter, the light (green) quarter at the
        // seam, the dark (blue) at both edges.
        Bitmap saved = saveByFinger(editor);
        int w = saved.getWidth(), h = saved.getHeight(), middle = h / 2;
        assertEquals(w - DensityUtils.dp2px(90f), h, 2);
        int edge = saved.getPixel(2, middle), seam = saved.getPixel(w / 2, middle);
        assertEquals(Color.red(seam), Color.blue(seam));
        assertEquals(0x96, Color.green(seam), 3);
        assertEquals(0x1d, Color.green(edge), 3);
        assertEquals(edge, saved.getPixel(w - 3, middle));
    }

    @Test
    public void byFingerFiltersCompareShowsTheUnfilteredPhotoWhileHeldAndKeepsTheStrength() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(halvesPhoto("filter_compare.png"));
        // Filter, Vintage's Mono, the strength set to the middle of its bar.
        openTool(editor.mainMenuFragment.filterButton);
        tap(editor.filterListFragment.vintageTab);
        tap(editor.filterListFragment.filtersList.findViewHolderForAdapterPosition(2).itemView);
        waitFor(() -> editor.filterListFragment.displayedBitmap != editor.originalBitmap);
        tap(editor.seekBar);
        int strength = editor.seekBar.getProgress();
        assertTrue(String.valueOf(strength), strength < 90);
        // The photo's left (blue) half: unfiltered while Compare is held, filtered again after.
        assertEquals(Color.BLUE, compareByFinger(editor, MotionEvent.ACTION_DOWN, 0.25f, 0.5f));
        assertNotEquals(Color.BLUE, compareByFinger(editor, MotionEvent.ACTION_UP, 0.25f, 0.5f));
        assertEquals(strength, editor.seekBar.getProgress());
    }

    @Test
    public void byFingerALongPressedSavedStickerIsDeletedThroughItsDialog() throws Exception {
        SQLiteDatabase db = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("sticker_table", null, null);
        ContentValues saved = new ContentValues();
        saved.put("sticker_path_name", photo("saved_sticker.png", Color.BLUE));
        db.insert("sticker_table", null, saved);
        MainS23GalaxyEditImageActivity editor = openEditor(photo("long_press.png", Color.RED));
        openTool(editor.mainMenuFragment.stickersButton);
        tap(editor.stickerFragment.typeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon));
        drawFrame(editor.getWindow().getDecorView());
        RecyclerView page = (RecyclerView) editor.stickerFragment.pageLayouts.get(0).getChildAt(0);
        assertEquals(2, page.getAdapter().getItemCount());

        // A finger held on the saved sticker opens the dialog: Cancel and Delete side by side, finger high.
        View sticker = page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item);
        int[] at = new int[2];
        sticker.getLocationInWindow(at);
        float x = at[0] + sticker.getWidth() / 2f, y = at[1] + sticker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View cancel = dialog.findViewById(R.id.cancel), delete = dialog.findViewById(R.id.delete);
        assertEquals(cancel.getTop(), delete.getTop());
        assertTrue(cancel.getRight() < delete.getLeft() && delete.getHeight() >= 48);

        tap(delete);
        assertFalse(dialog.isShowing());
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "sticker_table"));
    }

    /** The gallery's row for the picked file: its path in the _data column. */
    public static class PickedFileProvider extends android.content.ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void byFingerAPickedFileThatIsNoPictureOpensNothingAndTheEditorStays() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("pick_base.png", Color.RED));
        openTool(editor.mainMenuFragment.stickersButton);
        tap(editor.stickerFragment.typeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon));
        drawFrame(editor.getWindow().getDecorView());
        RecyclerView page = (RecyclerView) editor.stickerFragment.pageLayouts.get(0).getChildAt(0);
        // The add tile opens the gallery; the user picks a file that is no picture.
        tap(page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        PickedFileProvider.path = notes.getAbsolutePath();
        Robolectric.buildContentProvider(PickedFileProvider.class).create("picked");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://picked/1")));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(1, editor.currentMode);
    }

    /** A finger down and up on the sticker's centre. */
    public static void tapSticker(com.bramerel.sticker.StickerView layer, StickerHolder sticker) {
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        PointF centre = sticker.getMappedCenterPoint();
        View window = layer.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + centre.x, at[1] + centre.y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + centre.x, at[1] + centre.y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * A saved green sticker, then Stickers, that sticker, the tick; a tap on the new sticker opens
     * its tools.
     */
    static StickerHolder addStickerByFinger(MainS23GalaxyEditImageActivity editor) throws Exception {
        SQLiteDatabase db = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("sticker_table", null, null);
        ContentValues row = new ContentValues();
        row.put("sticker_path_name", photo("green_sticker.png", Color.GREEN));
        db.insert("sticker_table", null, row);
        openTool(editor.mainMenuFragment.stickersButton);
        tap(editor.stickerFragment.typeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon));
        drawFrame(editor.getWindow().getDecorView());
        RecyclerView page = (RecyclerView) editor.stickerFragment.pageLayouts.get(0).getChildAt(0);
        tap(page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item));
        waitFor(() -> editor.stickerView.getStickerCount() == 1);
        tap(editor.shareIcon);
        StickerHolder sticker = editor.stickerView.getCurrentSticker();
        tapSticker(editor.stickerView, sticker);
        assertTrue(editor.toolScrollView.isShown());
        return sticker;
    }

    @Test
    public void byFingerTheStickerBorderPanelLeavesTheTopBarsSaveToTheFinger() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        MainS23GalaxyEditImageActivity editor = openEditor(photo("sticker_border.png", Color.BLUE));
        addStickerByFinger(editor);
        // The Border panel, on its own ground above the tool row, leaves the top bar's Save to the finger.
        tap(editor.menuBorder);
        SeekBar border = editor.editStickerBorderFragment.borderSeekBar;
        assertTrue(border.isShown());
        int width = border.getProgress();
        tap(editor.titleText);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveDialog);
        assertEquals(width, border.getProgress());
    }

    @Test
    public void byFingerTheStickerMixStripLeavesMixToTheFingerThatClosesIt() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("sticker_mix.png", Color.BLUE));
        addStickerByFinger(editor);
        // Mix opens the blend strip above the sticker tool row; a second tap on Mix closes it.
        tap(editor.menuLayoutFour);
        assertTrue(editor.bottomScrollView.isShown());
        tap(editor.menuLayoutFour);
        assertFalse(editor.bottomScrollView.isShown());
    }

    @Test
    public void byFingerAStickerJustAddedOpensItsToolsAndTakesTheBorderColourPickedUnderTheLoupe() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        // A blue photo with a red band along its top.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 400, 60);
        canvas.drawColor(Color.RED);
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red_band.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainS23GalaxyEditImageActivity editor = openEditor(path.getAbsolutePath());
        StickerHolder sticker = addStickerByFinger(editor);

        // Border, its Pick tile, the loupe onto the red band, Apply.
        tap(editor.menuBorder);
        tap(editor.editStickerBorderFragment.backgroundList.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(editor.clipboardColorView.isShown());
        int[] at = new int[2];
        editor.originalImageTouch.getLocationInWindow(at);
        RectF photo = editor.originalImageTouch.getBitmapRect();
        com.bramerel.clipboard.MainS23GalaxyClipboardActivityTest.dragLoupe(editor.clipboardColorView,
                at[0] + photo.left + 20, at[1] + photo.top + photo.height() / 10);
        assertEquals(Color.RED, editor.clipboardColorView.getColor());
        tap(editor.pickColorCommit);
        assertFalse(editor.clipboardColorView.isShown());

        // In the saved photo, left of the sticker's green, along its middle, lies its red border.
        assertRedBorderLeftOf(saveByFinger(editor), editor.stickerView, sticker.getMappedCenterPoint(),
                pixel -> Color.green(pixel) > 200);
    }

    /**
     * Walks left from the sticker's centre, along its middle, over the saved picture's pixels that
     * are the sticker's own, and checks the pixel just beyond them is its red border.
     */
    public static void assertRedBorderLeftOf(Bitmap saved, View stickerView, PointF centre, IntPredicate inSticker) {
        float toSaved = saved.getWidth() / (float) stickerView.getWidth();
        int x = Math.round(centre.x * toSaved);
        int y = Math.round(centre.y * toSaved);
        while (inSticker.test(saved.getPixel(x, y))) {
            x--;
        }
        int border = saved.getPixel(x - 2, y);
        assertTrue(Integer.toHexString(border), Color.red(border) > 200 && Color.green(border) < 60 && Color.blue(border) < 60);
    }
}
