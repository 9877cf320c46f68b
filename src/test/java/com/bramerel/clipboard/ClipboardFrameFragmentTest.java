package com.bramerel.clipboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ClipboardFrameFragmentTest {

    @After
    public void clearStatics() {
        MainS23GalaxyClipboardActivity.fromEditor = false;
        MainS23GalaxyClipboardActivity.sourceBitmap = null;
    }

    /** Opens the clipboard from the editor, taps its frame tab and returns a frame item's prime badge. */
    private static View primeBadge(int position) {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = photo;
        MainS23GalaxyClipboardActivity activity = Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.frameButton.performClick();
        ShadowLooper.idleMainLooper();
        ClipboardFrameFragment fragment = activity.frameFragment;
        fragment.frameList.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        ClipboardFrameFragment.FrameViewHolder holder =
                (ClipboardFrameFragment.FrameViewHolder) fragment.frameList.findViewHolderForAdapterPosition(position);
        return holder.primeIconView;
    }

    @Test
    public void framesPastTheSecondCarryABadgeUntilPaid() {
        assertEquals(View.GONE, primeBadge(1).getVisibility());
        assertEquals(View.VISIBLE, primeBadge(2).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        assertEquals(View.GONE, primeBadge(2).getVisibility());
    }
}
