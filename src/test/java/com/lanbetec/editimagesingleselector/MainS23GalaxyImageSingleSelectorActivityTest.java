/*
 * Robolectric tests for the single-image picker started with the is_single flag. setUp registers
 * the in-memory media provider under the "media" authority, grants photo-read permission and
 * clears AppConfig.resultConfirmed. It then writes two small JPEGs into a Camera folder and
 * inserts one image row for each. open builds the activity, pumps the main looper until the folder
 * list has loaded, and lays out the grid so its cells exist. The tests tap a cell and check
 * whether the activity finishes with that path as its result.
 */
package com.lanbetec.editimagesingleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.vellelin.singleselector.MainS23GalaxyImageProductionActivityTest.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyImageSingleSelectorActivityTest {
    private Application app;
    private final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registering MediaProvider under "media" routes both the resolver inserts below and the
        // picker's image queries to its SQLite tables.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // The flag is static, so it keeps its value between tests; the first test needs it false
        // here to prove the tap sets it.
        AppConfig.resultConfirmed = false;
        // The openers ask for photo access before they open the picker.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        File dir = new File(app.getExternalFilesDir(null), "Camera");
        dir.mkdirs();
        // Builds two 20 x 20 JPEGs named S0 and S1.
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "S" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // date_added falls by one second per file: S0 gets 1700000000 and S1 gets 1699999999,
            // so S0 is the newer one.
            values.put("date_added", 1700000000L - i);
            values.put("_display_name", file.getName());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // photos keeps insertion order, so photos.get(i) is the path of Si in the assertions.
            photos.add(file.getAbsolutePath());
        }
    }

    /** Opens the picker as lib.picker.core.ActivityNavigator.openPhotoPicker does. */
    private MainS23GalaxyImageSingleSelectorActivity open(int maxSelectCount) throws Exception {
        Intent intent = new Intent(app, MainS23GalaxyImageSingleSelectorActivity.class).putExtra("is_single", true).putExtra("max_select_count", maxSelectCount);
        MainS23GalaxyImageSingleSelectorActivity activity = Robolectric.buildActivity(MainS23GalaxyImageSingleSelectorActivity.class, intent).setup().get();
        // Waits at most 200 rounds of 10 ms, about two seconds. Each round idles the main looper
        // so posted load results are delivered, and the loop stops once folders is non-null.
        for (int i = 0; i < 200 && activity.folders == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // RecyclerView binds view holders only after it has been measured and laid out; a 1080 x
        // 1920 frame gives both cells room. Without this step, findViewHolderForAdapterPosition
        // finds no holder.
        activity.imageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.imageList.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void aTappedPictureComesBackAtOnceInSingleMode() throws Exception {
        MainS23GalaxyImageSingleSelectorActivity activity = open(1);
        assertTrue(activity.folderButtonEnabled);

        // With a maximum of 1 in single mode, one tap on cell 1 is expected to end the picker
        // straight away.
        activity.imageList.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(1, result.size());
        assertEquals(photos.get(1), result.get(0));
        // The picker records in this static flag that a result was confirmed.
        assertTrue(AppConfig.resultConfirmed);
    }

    @Test
    public void withoutAMaximumEveryTapIsIgnored() throws Exception {
        // A maximum of 0 leaves no room for any selection.
        MainS23GalaxyImageSingleSelectorActivity activity = open(0);

        activity.imageList.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertFalse(activity.isFinishing());
        // The tap neither finished the activity nor added anything to the adapter's selection.
        assertEquals(0, activity.imageAdapter.selectedImages.size());
    }
}
