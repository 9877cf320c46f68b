/*
 * Robolectric tests that drive the collage activity the way a user would and check the pixels it
 * draws or saves. Each test writes small PNG photos into the app's files directory and starts the
 * activity with their paths in the intent. It then pumps the main looper until the grid has laid
 * out, taps, drags or saves, and reads pixels from a fresh render of a view or from the decoded
 * saved image. Shared helpers build the inputs (photo), open the screen (openWithThree,
 * openWithRedAndBlue), poll (waitFor), render (draw) and send events in view or window
 * coordinates. The shape test pauses and resumes through the static controller, so it only works
 * after openWithThree has set that controller in the same test.
 */
package com.telvivo.photolib.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;
import app.collage.sticker.StickerDatabaseHelper;

import com.base.common.MainS23GalaxyShareActivity;

import com.telvivo.photolib.collage.view.SpliceItemView1;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Canvas and Bitmap draw real pixels, which every getPixel check needs.
 * The size qualifier fixes the screen at 360 by 760 dp, so cell rects and pixel fractions come out
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class MainS23GalaxyPuzzleActivityTest {

    static final int YELLOW = Color.YELLOW;

    /**
     * Writes a 60 by 40 PNG whose left 30 columns are the left colour and right 30 columns are the
     * right colour, and returns its absolute path. Quality 100 PNG is lossless, so decoded colours
     * compare exactly. A repeated name, such as "sticker" or "picked", overwrites the earlier
     * file.
     */
    static String photo(String name, int left, int right) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The whole bitmap gets the right colour first; the clip below limits the second fill to
        // the left half.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 30, 40);
        canvas.drawColor(left);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Set only by openWithThree; the other openers build their controllers without storing them.
     * The shape test later calls pause and resume on it to bring the collage activity back to the
     * front.
     */
    static org.robolectric.android.controller.ActivityController<MainS23GalaxyPuzzleActivity> controller;

    /** Three photos from the multi-picker, as the home page sends them; the first is red on its left half, yellow on its right. */
    static MainS23GalaxyPuzzleActivity openWithThree() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("three0", Color.RED, YELLOW));
        paths.add(photo("three1", Color.BLUE, Color.BLUE));
        paths.add(photo("three2", Color.GREEN, Color.GREEN));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyPuzzleActivity.class);
        intent.putStringArrayListExtra("picture_data", paths);
        intent.putExtra("picture_size", paths.size());
        // setup runs the activity through create, start and resume, and visible attaches its
        // window so the grid is laid out and gets a width.
        controller = Robolectric.buildActivity(MainS23GalaxyPuzzleActivity.class, intent).setup().visible();
        final MainS23GalaxyPuzzleActivity activity = controller.get();
        // Three cells and a non-zero width together mean every photo has decoded and the grid has
        // been measured; the extra 300 ms lets work posted after that run before any pixel is
        // read.
        waitFor(() -> activity.puzzleView.puzzleInfos.size() == 3 && activity.puzzleView.getWidth() > 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** A finger on the grid: down at one point, optionally held, then lifted at another. */
    static void touch(View view, RectF from, RectF to, long holdMillis) {
        // All three events share one down time, and the move and up times add the hold, so a hold
        // of 600 ms can count as a long press while 0 acts as a tap or quick drag. Coordinates are
        // rect centres in the grid view's own space, because the events go straight to that view
        // and not through the window.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY(), 0));
        // Advancing the looper clock between down and move lets any pending long-press timer fire
        // before the finger moves.
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis + 10, MotionEvent.ACTION_UP, to.centerX(), to.centerY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Maps a fraction of a cell to a pixel of a fresh render. For example, fx 0.1 on a cell
     * spanning x 0 to 180 reads column 18. The whole view is redrawn on each call, so each read
     * sees the latest state.
     */
    static int at(MainS23GalaxyPuzzleActivity activity, int cell, float fx, float fy) {
        RectF area = activity.puzzleView.puzzleInfos.get(cell).area;
        return draw(activity.puzzleView).getPixel((int) (area.left + area.width() * fx), (int) (area.top + area.height() * fy));
    }

    @Test
    public void aTappedCellOpensItsMenuAndMirrorsAndRotates() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        RectF first = activity.puzzleView.puzzleInfos.get(0).area;
        touch(activity.puzzleView, first, first, 0);
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        // Before any edit, the left tenth of the first cell shows the photo's red left half.
        assertEquals(Color.RED, at(activity, 0, 0.1f, 0.5f));

        // A horizontal flip swaps the halves, so yellow now sits on the left and red on the right.
        activity.flipHorizontalButton.performClick();
        assertEquals(YELLOW, at(activity, 0, 0.1f, 0.5f));
        assertEquals(Color.RED, at(activity, 0, 0.9f, 0.5f));

        // A quarter turn clockwise brings the left half to the top.
        activity.rotateButton.performClick();
        assertEquals(YELLOW, at(activity, 0, 0.5f, 0.1f));
        assertEquals(Color.RED, at(activity, 0, 0.5f, 0.9f));
        // The second cell keeps its blue, so rotating changes only the selected cell.
        assertEquals(Color.BLUE, at(activity, 1, 0.5f, 0.5f));
    }

    @Test
    public void holdingACellAndLettingGoOverAnotherSwapsThemAndADragStaysInItsCell() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        // Copies, so later offsets and swaps cannot change the rects used as touch points.
        RectF second = new RectF(activity.puzzleView.puzzleInfos.get(1).area);
        RectF third = new RectF(activity.puzzleView.puzzleInfos.get(2).area);

        // Held for 600 ms on the second cell, then released over the third.
        touch(activity.puzzleView, second, third, 600);
        assertEquals(Color.GREEN, at(activity, 1, 0.5f, 0.5f));
        assertEquals(Color.BLUE, at(activity, 2, 0.5f, 0.5f));

        // A quick drag far to the right moves the photo, but never off its cell.
        RectF far = new RectF(third);
        // 1000 px to the right lies well past the right edge of a 360 dp wide screen.
        far.offset(1000, 0);
        touch(activity.puzzleView, second, far, 0);
        // Green at both the left and right tenths shows the photo still covers the whole cell
        // after the drag.
        assertEquals(Color.GREEN, at(activity, 1, 0.1f, 0.5f));
        assertEquals(Color.GREEN, at(activity, 1, 0.9f, 0.5f));
    }

    @Test
    public void theStickerPageAddsAStickerAndTheTextButtonAText() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        // A sticker the user saved earlier, kept in the custom sticker table.
        ContentValues saved = new ContentValues();
        saved.put("sticker_path_name", photo("sticker", Color.MAGENTA, Color.MAGENTA));
        // Clearing the table first leaves exactly one saved sticker, whatever an earlier test
        // stored.
        StickerDatabaseHelper.getInstance(activity).getWritableDatabase().delete("sticker_table", null, null);
        StickerDatabaseHelper.getInstance(activity).getWritableDatabase().insert("sticker_table", null, saved);

        activity.mainMenuFragment.btnStickers.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The sticker page is page index 2 of the pager; the toolbar hides and save is removed
        // while it is open.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.mainToolbar.getVisibility());
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        // The first tab lists the saved stickers after the add tile.
        activity.stickerFragment.stickerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView page = (RecyclerView) activity.stickerFragment.pageLayouts.get(0).getChildAt(0);
        // Position 1 is the saved sticker; the sticker loads asynchronously, hence the wait on the
        // count.
        page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        waitFor(() -> activity.stickerView2.getStickerCount() == 1);

        // The page's confirm icon closes the sticker page and brings back the main toolbar.
        activity.saveIcon.performClick();
        assertEquals(View.VISIBLE, activity.mainToolbar.getVisibility());
        activity.mainMenuFragment.btnText.performClick();
        // The text button adds one text view and attaches it to the sticker content layout.
        assertEquals(1, activity.fontImageViews.size());
        assertEquals(activity.stickerContentLayout, activity.fontImageViews.get(0).getParent());

        // A tool page's confirm brings back the menu, the template list and save.
        activity.mainMenuFragment.btnBackground.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // On the background page the share icon is shown and serves as that page's confirm.
        assertEquals(View.VISIBLE, activity.shareIcon.getVisibility());
        activity.shareIcon.performClick();
        assertEquals(View.VISIBLE, activity.mainToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
    }

    @Test
    public void theReplaceButtonPicksOnePhotoForTheTappedCell() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        RectF second = activity.puzzleView.puzzleInfos.get(1).area;
        touch(activity.puzzleView, second, second, 0);

        activity.albumButton.performClick();
        // Pops the intent the replace button started, so it can be checked and answered.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyImageSingleSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A max_select_count of 1 makes the picker a single-photo pick.
        assertEquals(1, picker.getIntExtra("max_select_count", 0));

        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("picked", YELLOW, YELLOW));
        // Answers as the picker would: RESULT_OK with the chosen path under select_result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ShadowLooper.idleMainLooper();
        assertEquals(YELLOW, at(activity, 1, 0.5f, 0.5f));
        // The third cell keeps its green, so only the tapped cell is replaced.
        assertEquals(Color.GREEN, at(activity, 2, 0.5f, 0.5f));
    }

    /** A finger down and up on the middle of the cell. */
    static void tapCell(MainS23GalaxyPuzzleActivity activity, int cell) {
        // Converts the cell's centre to window coordinates by adding the grid's location in the
        // window, because the events enter through the decor view and pass down the whole
        // hierarchy like a real finger. The up follows 50 ms after the down, which is short of a
        // long press.
        RectF area = activity.puzzleView.puzzleInfos.get(cell).area;
        int[] at = new int[2];
        activity.puzzleView.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + area.centerX(), at[1] + area.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + area.centerX(), at[1] + area.centerY(), 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void byFingerReplacingOneCellsPhotoKeepsTheTurnOfAnotherInTheSavedCollage() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        tapCell(activity, 0);
        // One quarter turn on the first cell, tapped through the window like the grid taps.
        MainS23GalaxyEditImageActivityTest.tap(activity.rotateButton);
        tapCell(activity, 1);
        MainS23GalaxyEditImageActivityTest.tap(activity.albumButton);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("picked", Color.CYAN, Color.CYAN));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ShadowLooper.idleMainLooper();

        // The first photo stays a quarter turn clockwise: its red left half on top.
        Bitmap saved = saveByFinger(activity);
        // Scale from on-screen grid pixels to saved pixels. For example, a 360 px grid saved at
        // 1080 px gives 3, so a cell centre at 90 maps to 270. The same factor is applied to y,
        // which assumes the grid's proportions are kept in the saved image.
        float toSaved = saved.getWidth() / (float) activity.puzzleView.getWidth();
        RectF first = activity.puzzleView.puzzleInfos.get(0).area;
        RectF second = activity.puzzleView.puzzleInfos.get(1).area;
        // A tenth of the cell's height below its top must show red, because the turn brought the
        // red left half up.
        assertEquals(Color.RED, saved.getPixel(Math.round(first.centerX() * toSaved), Math.round((first.top + first.height() / 10) * toSaved)));
        assertEquals(YELLOW, saved.getPixel(Math.round(first.centerX() * toSaved), Math.round((first.bottom - first.height() / 10) * toSaved)));
        assertEquals(Color.CYAN, saved.getPixel(Math.round(second.centerX() * toSaved), Math.round(second.centerY() * toSaved)));
    }

    /** Opens the collage screen the way the home page does after the multi-picker: a red and a blue photo. */
    static MainS23GalaxyPuzzleActivity openWithRedAndBlue() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Unlike photo, each image here is a single colour.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyPuzzleActivity.class);
        intent.putStringArrayListExtra("picture_data", paths);
        intent.putExtra("picture_size", paths.size());
        // No visible call here, so the wait is on the grid's visibility and its two cells instead
        // of on a width.
        final MainS23GalaxyPuzzleActivity activity = Robolectric.buildActivity(MainS23GalaxyPuzzleActivity.class, intent).setup().get();
        waitFor(() -> activity.puzzleView.getVisibility() == View.VISIBLE && activity.puzzleView.puzzleInfos.size() == 2);
        return activity;
    }

    /** Runs the main looper until the condition holds (photos are decoded on a worker thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds. Each round runs ready tasks, sleeps 20 ms of real time so the worker
        // thread can progress, then advances the looper clock 300 ms so delayed posts fire. Real
        // sleeping therefore stops after about 2 s.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout fails here as an assertion instead of
        // letting the test read a half-loaded screen.
        assertTrue(condition.call());
    }

    static Bitmap draw(View view) {
        // Uses the view's current size; Bitmap.createBitmap throws on a zero width or height,
        // which is why callers wait for a laid-out view first.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void aPickedPhotoThatIsGoneLeavesTheOthersInTheGrid() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("kept0", Color.RED, Color.RED));
        paths.add(photo("kept1", Color.BLUE, Color.BLUE));
        // A path that is never written, so that photo cannot be decoded.
        paths.add(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deleted.png").getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyPuzzleActivity.class);
        intent.putStringArrayListExtra("picture_data", paths);
        intent.putExtra("picture_size", paths.size());
        final MainS23GalaxyPuzzleActivity activity = Robolectric.buildActivity(MainS23GalaxyPuzzleActivity.class, intent).setup().visible().get();
        // Only two cells are expected: the unreadable path is left out and the grid is built from
        // the two photos that load.
        waitFor(() -> activity.puzzleView.puzzleInfos.size() == 2 && activity.puzzleView.getWidth() > 0);
        assertEquals(Color.RED, at(activity, 0, 0.5f, 0.5f));
        assertEquals(Color.BLUE, at(activity, 1, 0.5f, 0.5f));
    }

    @Test
    public void thePickedPhotosFillTheGridAndATemplateTapRearrangesThem() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithRedAndBlue();
        // Two photos start in the two-column template, red on the left quarter and blue on the
        // right.
        assertEquals("2-columns", activity.currentPuzzleLayout.getName());
        Bitmap shot = draw(activity.puzzleView);
        int w = shot.getWidth();
        int h = shot.getHeight();
        assertEquals(Color.RED, shot.getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, shot.getPixel(w * 3 / 4, h / 2));

        // The second template of the list stacks the photos.
        activity.layoutManager.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2-rows", activity.currentPuzzleLayout.getName());
        shot = draw(activity.puzzleView);
        // Reuses w and h from the first render, which assumes the grid's size does not change with
        // the template.
        assertEquals(Color.RED, shot.getPixel(w / 2, h / 4));
        assertEquals(Color.BLUE, shot.getPixel(w / 2, h * 3 / 4));
    }

    @Test
    public void theFreeCollageButtonShowsEveryPhotoAsAMovablePiece() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithRedAndBlue();
        activity.freePuzzleButton.performClick();
        assertEquals(View.VISIBLE, activity.freePuzzleView.getVisibility());
        assertEquals(View.GONE, activity.puzzleView.getVisibility());
        assertEquals(2, activity.freePuzzleView.pieces.size());
        // Mode index 1 is free collage; the blank-band test checks that the grid stays at 0.
        assertEquals(1, activity.activeModeIndex);
    }

    @Test
    public void savingTheCollageHandsTheImageToTheShareScreen() throws Exception {
        final MainS23GalaxyPuzzleActivity activity = openWithThree();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Whatever the save writes to the media-store image URI with id 1 is captured in png, so
        // the saved image can be decoded without a real media store.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        activity.saveButton.performClick();
        // The quality / format / size dialog: save with what it offers.
        app.common.base.save.SaveDialog dialog = (app.common.base.save.SaveDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.saveButton.performClick();
        // Saving finishes asynchronously; starting the share screen is the signal that it is done.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        // The output path handed to the share screen contains the IMG_ prefix.
        assertTrue(next.getStringExtra("extra_output").contains("IMG_"));
        Bitmap saved = MainS23GalaxyEditImageActivityTest.savedPicture(png);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The three reads fall in the left, middle and right parts of the saved collage and expect
        // the three photos in pick order.
        assertEquals(Color.RED, saved.getPixel(w / 20, h / 2));
        assertEquals(Color.BLUE, saved.getPixel(w / 2, h / 2));
        assertEquals(Color.GREEN, saved.getPixel(w * 5 / 6, h / 2));
    }

    /** Taps Text at the end of the tool row, types the word (in the given bubble, if any) and taps the panel's confirm, all by finger. */
    static void addText(MainS23GalaxyPuzzleActivity activity, String word, int bubble) throws Exception {
        // The row scrolled to its end, as the user's swipe leaves it.
        View text = activity.mainMenuFragment.btnText;
        // Passing true as immediate scrolls the tool row at once, so the button is on screen
        // before it is tapped.
        text.requestRectangleOnScreen(new android.graphics.Rect(0, 0, text.getWidth(), text.getHeight()), true);
        MainS23GalaxyEditImageActivityTest.tap(text);
        com.example.fontlibs.FontTextStickerEditLayout panel = activity.fontStickerEditLayout;
        // The panel must be both shown and laid out with a height before its controls are used.
        assertTrue(panel.rootView.isShown());
        assertTrue(panel.getHeight() > 0);
        // Bubble 0 keeps plain text; a positive index opens the bubble tab and picks that adapter
        // position.
        if (bubble > 0) {
            MainS23GalaxyEditImageActivityTest.tap(panel.bubbleTab);
            MainS23GalaxyEditImageActivityTest.tap(panel.bubbleList.findViewHolderForAdapterPosition(bubble).itemView);
        }
        panel.editText.setText(word);
        MainS23GalaxyEditImageActivityTest.tap(panel.confirmButton);
        // After confirm the panel is gone and has collapsed to zero height, so it no longer covers
        // the template list.
        assertEquals(View.GONE, panel.rootView.getVisibility());
        assertEquals(0, panel.getHeight());
    }

    /** Save by finger, then the dialog's save by finger; returns the saved collage (written through the media store here). */
    static Bitmap saveByFinger(MainS23GalaxyPuzzleActivity activity) throws Exception {
        // Size option 0 is the first entry of the dialog's size row.
        return saveByFinger(activity, 0);
    }

    /** The same, choosing the dialog's size option of the given index by finger first. */
    static Bitmap saveByFinger(MainS23GalaxyPuzzleActivity activity, int size) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        MainS23GalaxyEditImageActivityTest.tap(activity.saveButton);
        app.common.base.save.SaveDialog dialog = (app.common.base.save.SaveDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The size options are the children of the common_save_sizes group, in order.
        MainS23GalaxyEditImageActivityTest.tap(((android.view.ViewGroup) dialog.findViewById(R.id.common_save_sizes)).getChildAt(size));
        MainS23GalaxyEditImageActivityTest.tap(dialog.saveButton);
        // Waits for the share screen to start, which means the PNG bytes are all written.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return MainS23GalaxyEditImageActivityTest.savedPicture(png);
    }

    @Test
    public void byFingerTheSaveDialogsThirdSizeReadsOnOneLineAndSizesTheSavedCollage() throws Exception {
        Bitmap saved = saveByFinger(openWithThree(), 2);
        android.widget.TextView third = (android.widget.TextView) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.common_save_sizes)).getChildAt(2);
        // The third size label fits on one line.
        assertEquals(1, third.getLineCount());
        // The label ends with two spaces and the saved width and height, for example "  1080 x
        // 1080" for a 1080 px square.
        assertTrue(third.getText().toString().endsWith("  " + saved.getWidth() + " x " + saved.getHeight()));
    }

    @Test
    public void byFingerTheTextToolAddsAWordThenATemplateRearrangesAndSaveWritesTheCollage() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithRedAndBlue();
        addText(activity, "HELLO", 0);
        assertEquals("HELLO", ((com.example.fontlibs.FontTextSticker) activity.fontImageViews.get(0)).getText());

        // The template list lay under the open panel; the second template stacks the photos.
        MainS23GalaxyEditImageActivityTest.tap(activity.layoutManager.getChildAt(1));
        assertEquals("2-rows", activity.currentPuzzleLayout.getName());
        Bitmap saved = saveByFinger(activity);
        // A twentieth from the top and from the bottom fall in the upper and lower cells of the
        // two-row template.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 20));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 19 / 20));
    }

    /** Dark (text) pixels inside the box the bubble's colour spans, a few pixels in from its edge. */
    static int textInBubble(Bitmap shot, int bubble) {
        // The bounds start inverted, so the first matching pixel sets them all. If no pixel has
        // the bubble colour, top stays past bottom, the second pair of loops never runs and the
        // count is 0.
        int left = shot.getWidth(), top = shot.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // Only an exact colour match counts, so anti-aliased edge pixels of the bubble do
                // not widen the box.
                if (shot.getPixel(x, y) == bubble) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int dark = 0;
        // The 4-pixel inset keeps the bubble's own edge out of the count.
        for (int y = top + 4; y < bottom - 4; y++) {
            for (int x = left + 4; x < right - 4; x++) {
                int p = shot.getPixel(x, y);
                // A pixel counts as dark only when all three channels are below 80.
                dark += Color.red(p) < 80 && Color.green(p) < 80 && Color.blue(p) < 80 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void aWordTypedInABubbleShowsInsideItOnScreenAndInTheSavedFile() throws Exception {
        // A phone's density: the bubble's text area (pixels) is wider than a 360 px screen.
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        addText(activity, "HI", 1);
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), R.drawable.font_shape_1);
        // The bubble drawable's top-left pixel supplies the colour searched for on screen and in
        // the file.
        int bubble = art.getPixel(0, 0);
        // More than 100 dark pixels must lie inside the bubble both in the window render and in
        // the saved collage.
        assertTrue(textInBubble(draw(activity.getWindow().getDecorView()), bubble) > 100);
        assertTrue(textInBubble(saveByFinger(activity), bubble) > 100);
    }

    /** Lets a pager's page slide finish, as the shown screen does on its next frames. */
    static void settle(Activity activity) {
        // Advances the looper clock one second so timed page changes complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawing the decor view runs computeScroll on every view, which is how a pager's scroller
        // moves on; the 360 by 760 canvas matches the screen set by the class qualifiers.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 760, Bitmap.Config.ARGB_8888)));
    }

    /** Stickers, the custom tab, the saved magenta and cyan photo, then the page's confirm, by finger: the photo sticker lies on the collage. */
    static com.bramerel.sticker.StickerHolder addPhotoSticker(MainS23GalaxyPuzzleActivity activity) throws Exception {
        ContentValues saved = new ContentValues();
        // The sticker photo is magenta on its left half and cyan on its right half.
        saved.put("sticker_path_name", photo("sticker", Color.MAGENTA, Color.CYAN));
        // Reset to exactly one saved sticker before the page lists it.
        StickerDatabaseHelper.getInstance(activity).getWritableDatabase().delete("sticker_table", null, null);
        StickerDatabaseHelper.getInstance(activity).getWritableDatabase().insert("sticker_table", null, saved);
        View stickers = activity.mainMenuFragment.btnStickers;
        stickers.requestRectangleOnScreen(new android.graphics.Rect(0, 0, stickers.getWidth(), stickers.getHeight()), true);
        MainS23GalaxyEditImageActivityTest.tap(stickers);
        settle(activity);
        // Position 0 of the sticker tab list opens the custom tab.
        MainS23GalaxyEditImageActivityTest.tap(activity.stickerFragment.stickerList.findViewHolderForAdapterPosition(0).itemView);
        settle(activity);
        RecyclerView page = (RecyclerView) activity.stickerFragment.pageLayouts.get(0).getChildAt(0);
        // Position 1 of that page is the saved sticker; position 0 is the add tile.
        MainS23GalaxyEditImageActivityTest.tap(page.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> activity.stickerView2.getStickerCount() == 1);
        // The page's confirm closes the sticker page; the new sticker is then the current one.
        MainS23GalaxyEditImageActivityTest.tap(activity.saveIcon);
        return activity.stickerView2.getCurrentSticker();
    }

    /** A finger down and up on the sticker's centre. */
    static void tapSticker(MainS23GalaxyPuzzleActivity activity, com.bramerel.sticker.StickerHolder sticker) {
        int[] at = new int[2];
        activity.stickerView2.getLocationInWindow(at);
        // The centre comes in the sticker view's coordinates, so the view's window location is
        // added before dispatching through the decor view.
        android.graphics.PointF centre = sticker.getMappedCenterPoint();
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + centre.x, at[1] + centre.y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + centre.x, at[1] + centre.y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void byFingerANewPhotoStickerOpensItsToolsAndTakesTheBorderColourPickedUnderTheLoupe() throws Exception {
        // Written before the activity opens, so the value is already set when it starts.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        com.bramerel.sticker.StickerHolder sticker = addPhotoSticker(activity);
        tapSticker(activity, sticker);
        assertTrue(activity.toolScrollView.isShown());
        // A second tap on the same sticker keeps its tools open.
        tapSticker(activity, sticker);
        assertTrue(activity.toolScrollView.isShown());

        // Border, its Pick tile, the loupe onto the red near the first cell's bottom, Apply.
        MainS23GalaxyEditImageActivityTest.tap(activity.menuBorderButton);
        // Position 2 of the border list is the Pick tile that opens the loupe.
        MainS23GalaxyEditImageActivityTest.tap(activity.stickerBorderFragment.backgroundList.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(activity.clipboardColorView.isShown());
        RectF first = activity.puzzleView.puzzleInfos.get(0).area;
        int[] grid = new int[2];
        activity.puzzleView.getLocationInWindow(grid);
        // Moves the loupe to a fifth across the first cell and 20 px above its bottom. That point
        // lies in the photo's left half; after no edits that half is red.
        com.bramerel.clipboard.MainS23GalaxyClipboardActivityTest.dragLoupe(activity.clipboardColorView,
                grid[0] + first.left + first.width() / 5, grid[1] + first.bottom - 20);
        // The loupe reports red before Apply commits it.
        assertEquals(Color.RED, activity.clipboardColorView.getColor());
        MainS23GalaxyEditImageActivityTest.tap(activity.pickColorCommitButton);

        // In the saved collage, left of the sticker's magenta, along its middle, lies its red border.
        MainS23GalaxyEditImageActivityTest.assertRedBorderLeftOf(saveByFinger(activity), activity.stickerView2,
                sticker.getMappedCenterPoint(), pixel -> Color.blue(pixel) > 60);
    }

    @Test
    public void byFingerBorderAfterTheStickersDeleteIconOpensThePanel() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        com.bramerel.sticker.StickerHolder sticker = addPhotoSticker(activity);
        tapSticker(activity, sticker);
        settle(activity);
        // The delete icon lies on the sticker's top-left corner; the tools stay open after it.
        float[] corners = sticker.getMappedBoundPoints();
        int[] at = new int[2];
        activity.stickerView2.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + corners[0], at[1] + corners[1], 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + corners[0], at[1] + corners[1], 0));
        ShadowLooper.idleMainLooper();
        // The sticker is gone, yet the tool row stays open for the next tool.
        assertEquals(0, activity.stickerView2.getStickerCount());
        assertTrue(activity.toolScrollView.isShown());

        MainS23GalaxyEditImageActivityTest.tap(activity.menuBorderButton);
        assertTrue(activity.borderFragmentLayout.isShown());
    }

    @Test
    public void byFingerAShapeMasksTheWholePhotoStickerAndKeepsItsMix() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        tapSticker(activity, addPhotoSticker(activity));
        MainS23GalaxyEditImageActivityTest.tap(activity.menuMixButton);
        MainS23GalaxyEditImageActivityTest.tap(activity.mixMultiplyLayout);
        MainS23GalaxyEditImageActivityTest.tap(activity.menuShapeButton);
        // Builds the shape screen from the intent the shape button started, since the test runner
        // does not launch it by itself.
        final com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity shape = Robolectric.buildActivity(
                com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The second shape, the triangle, then Apply.
        MainS23GalaxyEditImageActivityTest.tap(shape.shapeList.findViewHolderForAdapterPosition(1).itemView);
        MainS23GalaxyEditImageActivityTest.tap(shape.commitButton);
        // Apply finishes the shape screen; pausing and resuming the collage controller then
        // delivers the return to the collage activity.
        waitFor(shape::isFinishing);
        controller.pause().resume();

        // Near the triangle's base lie the photo's magenta left and cyan right; the mix is still Multiply.
        app.clipboard.listeners.StickerDrawable sticker = (app.clipboard.listeners.StickerDrawable) activity.stickerView2.getCurrentSticker().getDrawable();
        Bitmap cut = sticker.bitmap;
        // The cut's corner at (2, 2) lies outside the triangle, so it is fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        // Near the base, a fifth and four fifths across, the photo's magenta and cyan halves
        // survive the mask.
        assertEquals(Color.MAGENTA, cut.getPixel(cut.getWidth() / 5, cut.getHeight() * 9 / 10));
        assertEquals(Color.CYAN, cut.getPixel(cut.getWidth() * 4 / 5, cut.getHeight() * 9 / 10));
        assertEquals(4, sticker.filterMode);
    }

    @Test
    public void theCanvasTakesTheLargestSizeOfTheChosenRatio() {
        RatioFrameLayout canvas = new RatioFrameLayout(RuntimeEnvironment.getApplication(), null);
        // The ratio is width over height. A square inside 800 by 400 is limited by the height,
        // giving 400 by 400.
        canvas.setRatio(1.0f);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(400, canvas.getMeasuredWidth());
        assertEquals(400, canvas.getMeasuredHeight());

        // With ratio 0.5 the width limit wins: width 300 gives height 300 / 0.5 = 600, which fits
        // under 900.
        canvas.setRatio(0.5f);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        assertEquals(300, canvas.getMeasuredWidth());
        assertEquals(600, canvas.getMeasuredHeight());
    }

    @Test
    public void clearingTheSpliceSelectionUnselectsOnlyTheUsedItems() {
        SpliceLayout layout = new SpliceLayout(RuntimeEnvironment.getApplication(), null);
        SpliceItemView1 first = new SpliceItemView1(RuntimeEnvironment.getApplication(), null);
        SpliceItemView2 second = new SpliceItemView2(RuntimeEnvironment.getApplication(), null);
        first.setIsCanDrawBitmap(true);
        second.setIsCanDrawBitmap(true);
        // With an item size of 1, only the first item view counts as used, so clearing should
        // leave the second one as it was.
        layout.setItemViewSize(1);
        layout.setRectF1(new RectF(0, 0, 10, 10));
        layout.setSpliceItemView1(first);
        layout.setSpliceItemView2(second);
        // The flag is static and lasts between tests, so it is reset before it is checked.
        SpliceLayout.selectionCleared = false;

        layout.clearSelection();

        assertFalse(first.isCanDrawBitmap());
        assertTrue(second.isCanDrawBitmap());
        assertTrue(SpliceLayout.selectionCleared);
    }

    @Test
    public void aFingerOnTheCellMenusBlankBandClosesItAndSwitchesNothingUnderIt() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        RectF first = activity.puzzleView.puzzleInfos.get(0).area;
        touch(activity.puzzleView, first, first, 0);
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());

        // The free-collage button lies under the menu's band above its buttons.
        int[] menu = new int[2];
        activity.overlayLayout.getLocationInWindow(menu);
        int[] free = new int[2];
        activity.freePuzzleButton.getLocationInWindow(free);
        float x = free[0] + activity.freePuzzleButton.getWidth() / 2f;
        // Two pixels below the top of the free-collage button; the assertion below checks that
        // this point lies inside the menu but above its row of buttons.
        float y = free[1] + 2;
        int[] buttons = new int[2];
        activity.albumButton.getLocationInWindow(buttons);
        assertTrue(y > menu[1] && y < buttons[1]);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        // The touch only closes the menu: the mode stays 0 and the grid, not the free view,
        // remains shown.
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        assertEquals(0, activity.activeModeIndex);
        assertEquals(View.VISIBLE, activity.puzzleView.getVisibility());
        assertEquals(View.GONE, activity.freePuzzleView.getVisibility());
    }

    @Test
    public void byFingerADoodleStrokeAcrossTheCollageIsKeptUnderTheFingerInTheSavedFile() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithThree();
        View paint = activity.mainMenuFragment.btnPaint;
        paint.requestRectangleOnScreen(new android.graphics.Rect(0, 0, paint.getWidth(), paint.getHeight()), true);
        MainS23GalaxyEditImageActivityTest.tap(paint);
        settle(activity);
        // A white stroke from a tenth to nine tenths of the width, across the middle.
        int[] at = new int[2];
        activity.doodleView.getLocationInWindow(at);
        // The stroke runs along the vertical middle of the doodle view in window coordinates; w is
        // the view's width in pixels.
        float w = activity.doodleView.getWidth(), y = at[1] + activity.doodleView.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + w / 10, y, 0));
        // Eight moves of a tenth of the width each. For i = 8 the x is w/10 + 8w/10 = 9w/10, where
        // the up also lands.
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, at[0] + w / 10 + w * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, at[0] + w * 9 / 10, y, 0));
        ShadowLooper.idleMainLooper();
        // A pinch begun in the middle of the blue photo leaves no mark.
        com.camera.iphone11.pro.ui.CameraTouchTest.twoFingerTouch(window, at[0] + w / 2 - 10, at[1] + activity.doodleView.getHeight() * 2 / 5f);
        ShadowLooper.idleMainLooper();
        // The share icon confirms the doodle page before saving.
        MainS23GalaxyEditImageActivityTest.tap(activity.shareIcon);

        Bitmap saved = saveByFinger(activity);
        int sw = saved.getWidth(), sh = saved.getHeight();
        // White at a fifth, the middle and four fifths of the saved width, along its middle row,
        // shows the stroke is kept where the finger drew it.
        assertEquals(Color.WHITE, saved.getPixel(sw / 5, sh / 2));
        assertEquals(Color.WHITE, saved.getPixel(sw / 2, sh / 2));
        assertEquals(Color.WHITE, saved.getPixel(sw * 4 / 5, sh / 2));
        assertEquals(Color.BLUE, saved.getPixel(sw / 2, sh * 2 / 5));
        // A twentieth from the right edge lies past the stroke's end at nine tenths, so the right
        // photo's green shows through.
        assertEquals(Color.GREEN, saved.getPixel(sw * 19 / 20, sh / 2));
    }
}
