package com.telvivo.photolib.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.base.common.MainS23GalaxyShareActivity;

import com.telvivo.photolib.collage.view.SpliceItemView1;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyPuzzleActivityTest {

    /** Opens the collage screen the way the home page does after the multi-picker: a red and a blue photo. */
    static MainS23GalaxyPuzzleActivity openWithRedAndBlue() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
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
        final MainS23GalaxyPuzzleActivity activity = Robolectric.buildActivity(MainS23GalaxyPuzzleActivity.class, intent).setup().get();
        waitFor(() -> activity.puzzleView.getVisibility() == View.VISIBLE && activity.puzzleView.puzzleInfos.size() == 2);
        return activity;
    }

    /** Runs the main looper until the condition holds (photos are decoded on a worker thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    static Bitmap draw(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void thePickedPhotosFillTheGridAndATemplateTapRearrangesThem() throws Exception {
        MainS23GalaxyPuzzleActivity activity = openWithRedAndBlue();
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
        assertEquals(1, activity.activeModeIndex);
    }

    @Test
    public void savingTheCollageHandsTheImageToTheShareScreen() throws Exception {
        final MainS23GalaxyPuzzleActivity activity = openWithRedAndBlue();
        activity.saveButton.performClick();
        // The quality / format / size dialog: save with what it offers.
        app.common.base.save.SaveDialog dialog = (app.common.base.save.SaveDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.saveButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("extra_output").contains("IMG_"));
    }

    @Test
    public void theCanvasTakesTheLargestSizeOfTheChosenRatio() {
        RatioFrameLayout canvas = new RatioFrameLayout(RuntimeEnvironment.getApplication(), null);
        canvas.setRatio(1.0f);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(400, canvas.getMeasuredWidth());
        assertEquals(400, canvas.getMeasuredHeight());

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
        layout.setItemViewSize(1);
        layout.setRectF1(new RectF(0, 0, 10, 10));
        layout.setSpliceItemView1(first);
        layout.setSpliceItemView2(second);
        SpliceLayout.selectionCleared = false;

        layout.clearSelection();

        assertFalse(first.isCanDrawBitmap());
        assertTrue(second.isCanDrawBitmap());
        assertTrue(SpliceLayout.selectionCleared);
    }
}
