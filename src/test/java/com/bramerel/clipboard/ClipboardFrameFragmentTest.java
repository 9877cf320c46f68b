/*
 * Robolectric tests open the clipboard screen as the editor does and check its purchase gate. They
 * cover the frame and background pickers and the Done button. Each test sets the activity's static
 * picture and fromEditor flag, builds the activity and taps tabs and list items. The items are
 * reached through their RecyclerView holders, so each position must first be scrolled into place.
 * Done is tapped twice: first with no is_remove_ad, when it must only broadcast show_prime_view
 * and write nothing, then after the preference is set, when it must save clipboard.png and finish.
 * clearStatics resets the statics after each test.
 */
package com.bramerel.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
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

import app.clipboard.listeners.BackgroundPaths;

/**
 * A fixed screen size keeps layout, and so the bound list items, the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ClipboardFrameFragmentTest {

    @After
    public void clearStatics() {
        // Statics live on for the whole JVM, so without this reset the next test would inherit the
        // picture and flag.
        MainS23GalaxyClipboardActivity.fromEditor = false;
        MainS23GalaxyClipboardActivity.sourceBitmap = null;
    }

    /** Opens the clipboard as the editor does: its picture in the static, fromEditor set. */
    private static MainS23GalaxyClipboardActivity openFromEditor() {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = photo;
        MainS23GalaxyClipboardActivity activity = Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();
        // Runs the work that setup posted to the main looper before tabs are tapped.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the clipboard's frame tab and returns the holder of a frame item. */
    private static ClipboardFrameFragment.FrameViewHolder frameItem(MainS23GalaxyClipboardActivity activity, int position) {
        activity.frameButton.performClick();
        ShadowLooper.idleMainLooper();
        ClipboardFrameFragment fragment = activity.frameFragment;
        // findViewHolderForAdapterPosition returns null for items not laid out, so the list is
        // scrolled to the position and the looper idled first.
        fragment.frameList.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (ClipboardFrameFragment.FrameViewHolder) fragment.frameList.findViewHolderForAdapterPosition(position);
    }

    private static View primeBadge(int position) {
        // Each call builds a new activity, so a preference set between calls is read afresh.
        return frameItem(openFromEditor(), position).primeIconView;
    }

    private static void writePng(File file, int color) throws Exception {
        // The fake download folders don't exist yet, so they are created before writing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Taps Done: unpaid, the locked picture asks for the purchase screen and nothing is written;
     * with is_remove_ad set the clipboard saves its result for the editor and closes.
     */
    private static void doneAsksForPrimeUntilPaid(MainS23GalaxyClipboardActivity activity) throws Exception {
        // The selection was committed by the caller before this point. Unpaid, a single idle is
        // enough to see the broadcast.
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "show_prime_view".equals(i.getAction())));
        File result = new File(activity.getFilesDir(), "clipboard.png");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertFalse(result.exists());
        // list() returns null when the Camera folder doesn't exist, which also counts as nothing
        // saved.
        assertTrue(camera.list() == null || camera.list().length == 0);
        assertFalse(activity.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_remove_ad", true).apply();
        activity.doneButton.performClick();
        // The paid save can finish off the main thread, so this waits up to 200 x 20 ms, about 4
        // seconds, for the activity to close.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // decodeFile returns null for a missing or unreadable file, which would fail this check
        // with an exception.
        assertTrue(BitmapFactory.decodeFile(result.getAbsolutePath()).getWidth() > 0);
    }

    @Test
    public void aPrimeFrameAsksForThePurchaseScreenOnDoneUntilPaid() throws Exception {
        MainS23GalaxyClipboardActivity activity = openFromEditor();
        // Cartoon frame 3 (position 2) once downloaded: a top and a bottom piece.
        File dir = new File(activity.getExternalFilesDir(null), "PhotoEditor/Cartoon_Frame_3");
        // Two 40x20 PNGs stand for the frame's top and bottom pieces.
        writePng(new File(dir, "top.png"), Color.RED);
        writePng(new File(dir, "bottom.png"), Color.BLUE);
        // Position 2 is the third frame, the first that carries a badge.
        ClipboardFrameFragment.FrameViewHolder item = frameItem(activity, 2);
        assertEquals(View.VISIBLE, item.primeIconView.getVisibility());
        item.iconView.performClick();
        // The fragment's own commit applies the frame to the picture before Done is tapped.
        activity.frameFragment.commitButton.performClick();
        ShadowLooper.idleMainLooper();

        doneAsksForPrimeUntilPaid(activity);
    }

    @Test
    public void aPrimeBackgroundShowsItsBadgeAndAsksForThePurchaseScreenOnDoneUntilPaid() throws Exception {
        // The graphic pack once downloaded: its folder and its version pref.
        writePng(new File(BackgroundPaths.getTypeFourDir(RuntimeEnvironment.getApplication()), "bg_1.png"), Color.GREEN);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BackgroundPaths.BG_FOLDER_NAMES[2], "1").apply();
        MainS23GalaxyClipboardActivity activity = openFromEditor();
        activity.bgButton.performClick();
        ShadowLooper.idleMainLooper();
        // Switches the background list to the graphic pack so that position 0 is its bg_1 image.
        activity.bgFragment.graphicLayout.performClick();
        ShadowLooper.idleMainLooper();
        ClipboardBaseBackgroundAdapter.ImageHolder item = (ClipboardBaseBackgroundAdapter.ImageHolder)
                activity.bgFragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, item.primeIcon.getVisibility());
        item.icon.performClick();
        activity.bgFragment.commitButton.performClick();
        ShadowLooper.idleMainLooper();

        doneAsksForPrimeUntilPaid(activity);
    }

    @Test
    public void framesPastTheSecondCarryABadgeUntilPaid() {
        // Positions 0 and 1 are free and 2 onward are prime, hence "past the second".
        assertEquals(View.GONE, primeBadge(1).getVisibility());
        assertEquals(View.VISIBLE, primeBadge(2).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        // The preference is set before primeBadge builds a new activity, so the fresh list binds
        // without the badge.
        assertEquals(View.GONE, primeBadge(2).getVisibility());
    }
}
