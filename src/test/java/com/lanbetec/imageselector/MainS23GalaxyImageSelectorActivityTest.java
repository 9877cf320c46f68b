/*
 * Robolectric tests for the multi-image picker, opened with a limit of two pictures. setUp writes
 * three JPEGs, two in a Camera folder and one in Download, and inserts their rows through the
 * shared media provider. The picker groups them into an all-pictures folder plus one folder per
 * directory. Tapping a cell's select mark adds the picture to the static selection, the count text
 * and the preview strip. The collage button returns the selected paths, or shows a toast when
 * nothing is selected. selectedImages is static, so setUp clears it before every test.
 */
package com.lanbetec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.singleselector.MainS23GalaxyImageProductionActivityTest.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyImageSelectorActivityTest {
    private Application app;
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // Being static, the selection would otherwise carry over from an earlier test.
        MainS23GalaxyImageSelectorActivity.selectedImages.clear();
        // Camera appears twice, so P0 and P1 share one directory and P2 sits alone in Download.
        String[] folders = {"Camera", "Camera", "Download"};
        for (int i = 0; i < folders.length; i++) {
            File dir = new File(app.getExternalFilesDir(null), folders[i]);
            dir.mkdirs();
            File file = new File(dir, "P" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // P0 is the newest, P2 the oldest.
            values.put("date_added", 1700000000L - i);
            values.put("_display_name", file.getName());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            photos.add(file.getAbsolutePath());
        }
    }

    /** Opens the picker as the home page's collage button does (at most two pictures here). */
    private MainS23GalaxyImageSelectorActivity open() throws Exception {
        Intent intent = new Intent(app, MainS23GalaxyImageSelectorActivity.class).putExtra("max_select_count", 2).putExtra("is_single", false);
        MainS23GalaxyImageSelectorActivity activity = Robolectric.buildActivity(MainS23GalaxyImageSelectorActivity.class, intent).setup().get();
        // Polls for up to about two seconds, idling the main looper so the loaded folders reach
        // the activity.
        for (int i = 0; i < 200 && activity.folders == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        layOut(activity.imageRecyclerView, 1920);
        return activity;
    }

    /**
     * The width is fixed at 1080 px. The height varies: 1920 for the grid and 200 for the preview
     * strip, and each only needs to be tall enough to bind the holders a test reads.
     */
    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private void tapSelectMark(MainS23GalaxyImageSelectorActivity activity, int position) {
        // Clicks the iv_select mark inside the cell rather than the whole cell, since that mark is
        // what toggles selection here.
        activity.imageRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(com.camera.iphone11.pro.R.id.iv_select).performClick();
    }

    @Test
    public void picturesPickedUpToTheLimitComeBackAsPaths() throws Exception {
        MainS23GalaxyImageSelectorActivity activity = open();
        // All pictures first, then one folder per directory.
        assertEquals(3, activity.folders.size());
        // Index 0 holds all three pictures, and index 2 is the single-picture Download folder,
        // which leaves Camera at index 1.
        assertEquals(3, activity.folders.get(0).images.size());
        assertEquals("Download", activity.folders.get(2).name);

        // Selects positions 0 and 2, which hold P0 and P2 according to the result checked below.
        tapSelectMark(activity, 0);
        tapSelectMark(activity, 2);
        // The strip is laid out after the two selections so the count and any later thumbnail
        // lookups see its items.
        layOut(activity.previewRecyclerView, 200);
        assertEquals("(2)", activity.countText.getText().toString());
        assertEquals(2, MainS23GalaxyImageSelectorActivity.selectedImages.size());
        // A third tap goes past the limit of 2; the toast that follows names that limit.
        tapSelectMark(activity, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));

        // The paths come back in the order they were tapped: P0, then P2.
        activity.goToCollageText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(2, result.size());
        assertEquals(photos.get(0), result.get(0));
        assertEquals(photos.get(2), result.get(1));
    }

    @Test
    public void tappingAPreviewThumbnailTakesThePictureOutOfTheSelection() throws Exception {
        MainS23GalaxyImageSelectorActivity activity = open();
        tapSelectMark(activity, 0);
        RecyclerView strip = activity.previewRecyclerView;
        layOut(strip, 200);

        // A click on the first thumbnail in the strip is expected to remove that picture from the
        // selection.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Advances the main looper's clock by 200 ms so work the removal posted with a delay has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        // The activity's list, the adapter's set and the "(0)" label must all agree after the
        // removal.
        assertEquals(0, activity.selectedList.size());
        assertEquals(0, activity.imageAdapter.selectedImages.size());
        assertEquals("(0)", activity.countText.getText().toString());
        // With an empty selection, the collage button shows no_select_image_toast instead of
        // returning a result.
        activity.goToCollageText.performClick();
        assertEquals(app.getString(com.camera.iphone11.pro.R.string.no_select_image_toast), ShadowToast.getTextOfLatestToast());
    }
}
