/*
 * Robolectric tests of the solid-colour art screen. Each test writes a photo to the cache as
 * photo.png and starts the activity with input_file_path, then waits until the view has a result
 * bitmap and the main image is hidden. Tests pick palette colours, light tiles, shapes and the
 * eyedropper through their recycler items, and drag erase or restore strokes either on the view or
 * through the window. Checks read pixels of the view's result bitmap and of the file named by
 * extra_output in the next started activity, which is the share screen. Each colour, light or
 * shape change is awaited by polling until loadingView is gone.
 */
package com.bramerel.solidcolorart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.base.common.MainS23GalaxyShareActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxySolidColorArtActivityTest {

    /**
     * Polls the condition, idling 50 ms of main-looper time and sleeping 10 ms of real time each
     * round, and fails with "timed out" after 15000 ms of wall-clock time. A condition that
     * already holds returns without idling.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Opens the screen on a mid-grey photo file, as the gallery does with input_file_path. */
    private static MainS23GalaxySolidColorArtActivity open() throws Exception {
        // Mid-grey 128 lets later checks recognise the photo showing through, as 128 within ±8 on
        // a channel.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        return open(photo);
    }

    private static MainS23GalaxySolidColorArtActivity open(Bitmap photo) throws Exception {
        // Every open writes to the same cache file, replacing the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxySolidColorArtActivity.class);
        intent.putExtra("input_file_path", file.getAbsolutePath());
        // setup runs the lifecycle through resume, but the photo is loaded later, hence the wait.
        final MainS23GalaxySolidColorArtActivity activity = Robolectric.buildActivity(MainS23GalaxySolidColorArtActivity.class, intent).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the result bitmap is set and the main image is
                // swapped out for the art view.
                return activity.solidColorArtView.getResultBitmap() != null && activity.mainImage.getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static void pickPaletteColor(final MainS23GalaxySolidColorArtActivity activity, int index) throws Exception {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Scrolling there and idling first lets the holder exist before it is clicked.
        activity.colorRecyclerView.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        activity.colorRecyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The new layer is built while loadingView shows, so the test waits for it to hide.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.loadingView.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void colourLayerIsSavedAndHandedToTheShareScreen() throws Exception {
        MainS23GalaxySolidColorArtActivity activity = open();
        // Palette item 5 is a red layer.
        pickPaletteColor(activity, 5);
        // The view's colour must equal the palette entry exactly.
        assertEquals(activity.colorPalette[5], activity.solidColorArtView.getColor());
        Bitmap result = activity.solidColorArtView.getResultBitmap();
        int center = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // Red exceeding green by more than 30 on the grey photo shows a red layer was applied.
        assertTrue(Color.red(center) > Color.green(center) + 30);

        activity.findViewById(R.id.btn_save).performClick();
        // getNextStartedActivity returns and removes the intent started by saving.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        String output = next.getStringExtra("extra_output");
        assertNotNull(output);
        Bitmap saved = BitmapFactory.decodeFile(output);
        int savedCenter = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(savedCenter) > Color.green(savedCenter) + 30);
    }

    @Test
    public void eraseBrushClearsTheLayerAndRestoreBringsItBack() throws Exception {
        MainS23GalaxySolidColorArtActivity activity = open();
        SolidColorArtView view = activity.solidColorArtView;
        // A zero finger offset makes the brush act right at the touch point, so bx and by match
        // the dragged pixels.
        view.setFingerOffset(0);
        float x = view.bounds.centerX();
        float y = view.bounds.centerY();
        // Subtracting the image bounds turns view coordinates into result-bitmap coordinates. For
        // example, a centre at 180 with left at 30 gives column 150.
        int bx = Math.round(x - view.bounds.left);
        int by = Math.round(y - view.bounds.top);
        // On the default tool, a drag clears the layer under it to alpha 0.
        drag(view, x, y);
        assertEquals(0, Color.alpha(view.getResultBitmap().getPixel(bx, by)));

        // After Restore, the same drag paints the layer back.
        activity.findViewById(R.id.btn_restore).performClick();
        drag(view, x, y);
        assertTrue(Color.alpha(view.getResultBitmap().getPixel(bx, by)) > 0);
    }

    @Test
    public void erasedAreasAreSavedWithThePhotoUnderneath() throws Exception {
        MainS23GalaxySolidColorArtActivity activity = open();
        pickPaletteColor(activity, 5);
        SolidColorArtView view = activity.solidColorArtView;
        view.setFingerOffset(0);
        float x = view.bounds.centerX();
        float y = view.bounds.centerY();
        drag(view, x, y);

        activity.findViewById(R.id.btn_save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_output"));
        // Where the layer was erased the grey photo shows, as on screen; elsewhere the red layer.
        int erased = saved.getPixel(Math.round(x - view.bounds.left), Math.round(y - view.bounds.top));
        // 8 is the delta allowed for colour drift from the saved file's compression.
        assertEquals(128, Color.red(erased), 8);
        assertEquals(128, Color.green(erased), 8);
        // Pixel (2,2) is far from the centre stroke, so the red layer must remain there.
        int kept = saved.getPixel(2, 2);
        assertTrue(Color.red(kept) > Color.green(kept) + 30);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void withAShapeOnErasedAreasAreSavedWithThePhotoUnderneath() throws Exception {
        final MainS23GalaxySolidColorArtActivity activity = open();
        // A real tap through the shared helper picks palette item 5, the red layer.
        MainS23GalaxyEditImageActivityTest.tap(activity.colorRecyclerView.findViewHolderForAdapterPosition(5).itemView);
        runUntil(() -> activity.loadingView.getVisibility() == View.GONE);
        // A finger stroke across the top band of the image (the brush acts fingerOffset above the finger).
        SolidColorArtView view = activity.solidColorArtView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window y is the view's top in the window plus the image top plus 20 px into the image.
        // fingerOffset is added because the brush acts that far above the finger.
        float y = at[1] + view.bounds.top + 20 + view.fingerOffset;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Window x runs from 30 to 330 in 30 px steps. That crosses most of a 360dp-wide screen,
        // so the band is erased across the image.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, y, 0));
        for (int x = 60; x <= 330; x += 30) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 330, y, 0));
        ShadowLooper.idleMainLooper();
        // The first shape item is tapped only after the erase, so the save includes both.
        MainS23GalaxyEditImageActivityTest.tap(activity.shapeRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        runUntil(() -> activity.shapeView.getVisibility() == View.VISIBLE && activity.loadingView.getVisibility() == View.GONE);

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.btn_save));
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_output"));
        // As on screen: the grey photo in the erased band above the shape, the red layer beside it.
        int erased = saved.getPixel(saved.getWidth() / 2, 20);
        assertEquals(128, Color.red(erased), 8);
        // The left edge at mid-height is outside the band and beside the shape.
        int kept = saved.getPixel(2, saved.getHeight() / 2);
        assertTrue(Color.red(kept) > Color.green(kept) + 30);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void eyedropperPicksThePixelUnderTheFinger() throws Exception {
        // A grey band across the top quarter of a red photo.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        int grey = Color.rgb(128, 128, 128);
        // Rows 0 to 24 turn grey, the top quarter of the 100-pixel height.
        for (int y = 0; y < 25; y++) {
            for (int x = 0; x < 100; x++) {
                photo.setPixel(x, y, grey);
            }
        }
        final MainS23GalaxySolidColorArtActivity activity = open(photo);
        // Palette item 1 is the eyedropper.
        activity.colorRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        RectF bounds = activity.solidColorArtView.bounds;
        float x = bounds.centerX();
        // One eighth down the image is row 12.5 of 100, inside the grey band.
        float y = bounds.top + bounds.height() / 8;
        long now = SystemClock.uptimeMillis();
        // The eyedropper reads its pixel from a DOWN/UP pair on pickColorView at the same point.
        activity.pickColorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.pickColorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(grey, activity.pickColorView.getColor());

        // Confirming hands the picked colour to the art view, which rebuilds the layer behind
        // loadingView.
        activity.findViewById(R.id.pick_color_confirm).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.loadingView.getVisibility() == View.GONE;
            }
        });
        assertEquals(grey, activity.solidColorArtView.getColor());
    }

    @Test
    public void pickedLightPhotoBecomesTheLayer() throws Exception {
        MainS23GalaxySolidColorArtActivity activity = open();
        // Centre colour of the plain layer, kept for comparison.
        Bitmap before = activity.solidColorArtView.getResultBitmap();
        int plain = before.getPixel(before.getWidth() / 2, before.getHeight() / 2);
        // The home page marks the pick as a light photo, then the gallery hands the file back.
        Bitmap light = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "light.png");
        FileOutputStream out = new FileOutputStream(file);
        light.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The flag is written before the new intent so the activity treats this file as a light
        // photo rather than a new photo.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("from_homepage_solidcolorart_light_photo", true).apply();
        Intent pick = new Intent(activity, MainS23GalaxySolidColorArtActivity.class).putExtra("input_file_path", file.getAbsolutePath());
        // Called directly on the running activity, as a second delivery to it would be.
        activity.onNewIntent(pick);
        Bitmap after = activity.solidColorArtView.getResultBitmap();
        int lit = after.getPixel(after.getWidth() / 2, after.getHeight() / 2);
        // A blue light must push the centre's blue up by more than 20 and its red down.
        assertTrue(Color.blue(lit) > Color.blue(plain) + 20);
        assertTrue(Color.red(lit) < Color.red(plain));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void eachLightTileShowsItsOwnLightAndSavesIt() throws Exception {
        final MainS23GalaxySolidColorArtActivity activity = open();
        // Tiles 3 and 7 must draw different colours at their centres.
        assertNotEquals(centre(lightTile(activity, 3)), centre(lightTile(activity, 7)));

        int[] saved = new int[2];
        int[] lights = {3, 7};
        // Each light is tapped, its load is awaited, and the result is saved. Each save starts a
        // new activity, so each getNextStartedActivity reads that save's output.
        for (int i = 0; i < 2; i++) {
            MainS23GalaxyEditImageActivityTest.tap(lightTile(activity, lights[i]));
            runUntil(() -> activity.loadingView.getVisibility() == View.GONE);
            Thread.sleep(5);
            MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.btn_save));
            Bitmap file = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_output"));
            saved[i] = file.getPixel(file.getWidth() / 2, file.getHeight() / 2);
        }
        // Light 3 is amber and light 7 green: the grey photo takes each one's hue.
        assertTrue(Color.red(saved[0]) > Color.green(saved[0]) + 20);
        assertTrue(Color.green(saved[1]) > Color.red(saved[1]) + 20);
    }

    private static View lightTile(MainS23GalaxySolidColorArtActivity activity, int position) {
        return activity.lightRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Draws the view into a bitmap of its own size. The view must be laid out, since a zero width
     * or height makes createBitmap throw.
     */
    private static int centre(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * DOWN at x-30, moves at x-20 to x+30 in 10 px steps, passing over x itself at i=0, then UP at
     * x+30: a 60 px horizontal line centred on x.
     */
    private static void drag(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 30, y, 0));
        for (int i = -20; i <= 30; i += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 30, y, 0));
    }
}
