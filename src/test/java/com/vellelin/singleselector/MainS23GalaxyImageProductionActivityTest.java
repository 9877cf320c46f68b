/*
 * Robolectric tests for the gallery screen. MediaProvider answers media queries from in-memory
 * SQLite tables, and setUp fills it with three JPEGs whose widths (40, 41, 42) tell them apart.
 * Boolean preferences set by flag before open choose the tool a tapped photo goes to. Depending on
 * that tool, the gallery starts the blur, beauty, double-exposure or viewer screen, or writes the
 * path to a preference and finishes. Other tests check the newest-first rows with date headers and
 * the favourites table written after a long-press selection.
 */
package com.vellelin.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.blur.MainS23GalaxyBlurActivity;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.example.blendexposure.MainS23GalaxyDoubleExposureActivity;
import com.example.blendexposure.MainS23GalaxyExposureChangeActivity;
import com.lanbetec.editimagesingleselector.entry.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.gallery.media.constant.AlbumConstants;
import app.gallery.media.db.FavoriteDbHelper;
import app.gallery.media.list.ImageListHolder;
import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyImageProductionActivityTest {

    /** The media store: one table of rows per kind (images, video), as the gallery queries it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created fresh in onCreate, so each test's setUp gets empty tables.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns match what setUp inserts and what the gallery reads; the video table adds a
            // duration column.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _display_name TEXT)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, _display_name TEXT, duration INTEGER)");
            return true;
        }

        /**
         * A path containing "/video/" goes to the video table and every other path to images. The
         * images EXTERNAL_CONTENT_URI therefore lands in images.
         */
        private String table(Uri uri) {
            return uri.getPath().contains("/video/") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Passes selection and sort order straight to SQLite, with no grouping.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the URI; SQLiteDatabase.insert returns -1 when the insert
            // fails.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Application app;
    private ArrayList<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // The favourites list is static, so each test starts with a new empty one.
        AlbumConstants.favoriteImages = new ArrayList<>();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        // Two photos of one day and one of the day before (date_added is in seconds).
        long[] times = {1700000000L, 1700000100L, 1699900000L};
        for (int i = 0; i < times.length; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            // Widths of 40 + i and green values of 40 * i give IMG_0 40 px, IMG_1 41 px and IMG_2
            // 42 px, with greens of 0, 40 and 80.
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 40 * i, 10));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("date_added", times[i]);
            values.put("_display_name", file.getName());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            photos.add(file.getAbsolutePath());
        }
        // Written before any activity opens, so the gallery sees it when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("only_load_image", true).apply();
    }

    private void flag(String key) {
        // apply() updates the in-memory preferences at once, so a flag set just before open is
        // visible when the gallery starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).apply();
    }

    /** Opens the gallery as the home page does and waits until the grid shows its rows. */
    private ActivityController<MainS23GalaxyImageProductionActivity> open() throws Exception {
        Intent intent = new Intent(app, MainS23GalaxyImageProductionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<MainS23GalaxyImageProductionActivity> controller = Robolectric.buildActivity(MainS23GalaxyImageProductionActivity.class, intent).setup();
        MainS23GalaxyImageProductionActivity activity = controller.get();
        // Polls for up to about two seconds, idling the main looper until the adapter has rows.
        for (int i = 0; i < 200 && activity.imageAdapter.images.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView grid = activity.imageRecyclerView;
        // Laying out at 1080 x 1920 binds all five rows, so row() can find any of them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return controller;
    }

    private View row(MainS23GalaxyImageProductionActivity activity, int position) {
        // Returns the bound row view at an adapter position; date headers count as positions.
        return activity.imageRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theAllPicturesAlbumShowsThePhotosNewestFirstUnderADateRowPerDay() throws Exception {
        MainS23GalaxyImageProductionActivity activity = open().get();

        ArrayList<Image> rows = activity.imageAdapter.images;
        // Three photos plus two date headers. Newest first: header, IMG_1 (1700000100), IMG_0
        // (1700000000), header, IMG_2 (100000 s earlier).
        assertEquals(5, rows.size());
        assertEquals(0, rows.get(0).status);
        assertEquals(photos.get(1), rows.get(1).path);
        assertEquals(photos.get(0), rows.get(2).path);
        assertEquals(0, rows.get(3).status);
        assertEquals(photos.get(2), rows.get(4).path);
        // View type 0 marks a date-header row.
        assertEquals(0, activity.imageAdapter.getItemViewType(0));
        // Favourites, all pictures, all videos, then the photos' folder.
        assertEquals(4, activity.folders.size());
        assertEquals("Camera", activity.folders.get(3).name);
    }

    @Test
    public void aPhotoPickedForBlurOpensTheBlurScreenWithIt() throws Exception {
        flag("from_homepage_blur");
        MainS23GalaxyImageProductionActivity activity = open().get();

        // Row 4 is IMG_2, the 42 px wide photo.
        row(activity, 4).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyBlurActivity.class.getName(), next.getComponent().getClassName());
        // The blur screen gets the picture through a static bitmap, not an extra; its width of 42
        // identifies IMG_2.
        assertNotNull(MainS23GalaxyBlurActivity.inputBitmap);
        assertEquals(42, MainS23GalaxyBlurActivity.inputBitmap.getWidth());
        // The gallery finishes only after the main looper has been idled.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoPickedForBeautyOpensTheBeautyScreenWithIt() throws Exception {
        flag("from_homepage_beautify");
        MainS23GalaxyImageProductionActivity activity = open().get();

        row(activity, 4).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyBeautyActivity.class.getName(), next.getComponent().getClassName());
        // The beauty screen gets the path as an extra instead.
        assertEquals(photos.get(2), next.getStringExtra("beautyPhotoPath"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /**
     * Double exposure: the picked photo is the foreground; the background tile asks the home page
     * (dst_select_from_gallery), whose receiver sets the dst flag and opens the gallery again; the
     * photo tapped there comes back, and Next opens the editor on the two pictures.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp")
    public void doubleExposureTakesThePickedForegroundAndBackgroundToTheEditor() throws Exception {
        // The home page is built first because its receiver handles the background request and
        // reopens the gallery.
        MainS23GalaxyHomePageActivity home = Robolectric.buildActivity(MainS23GalaxyHomePageActivity.class).setup().get();
        flag("from_homepage_double_exposure");
        MainS23GalaxyImageProductionActivity gallery = open().get();
        row(gallery, 4).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainS23GalaxyDoubleExposureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos.get(2), next.getStringExtra("input_file_path"));
        ActivityController<MainS23GalaxyDoubleExposureActivity> controller = Robolectric.buildActivity(MainS23GalaxyDoubleExposureActivity.class, next).setup();
        MainS23GalaxyDoubleExposureActivity exposure = controller.get();
        // The foreground bitmap is IMG_2, 42 px wide.
        assertEquals(42, MainS23GalaxyDoubleExposureActivity.foregroundBitmap.getWidth());

        exposure.findViewById(R.id.double_exposure_background).performClick();
        // Idling delivers the broadcast to the home page, whose receiver starts the gallery.
        ShadowLooper.idleMainLooper();
        assertEquals(MainS23GalaxyImageProductionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The editor is paused as it would be with the gallery on top, and resumed after the pick.
        controller.pause();
        gallery = open().get();
        // Row 1 is IMG_1, the 41 px wide photo used as the background.
        row(gallery, 1).performClick();
        ShadowLooper.idleMainLooper();
        // With the dst flag set, the pick starts nothing; the gallery finishes, and the editor
        // picks up the bitmap on resume.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.isFinishing());
        controller.resume();
        assertEquals(41, MainS23GalaxyDoubleExposureActivity.backgroundBitmap.getWidth());

        exposure.findViewById(R.id.double_exposure_next).performClick();
        Intent editor = shadowOf(exposure).getNextStartedActivity();
        assertEquals(MainS23GalaxyExposureChangeActivity.class.getName(), editor.getComponent().getClassName());
        // The 42 x 30 foreground fitted into the 360 dp wide preview.
        assertEquals(exposure.previewImage.getWidth(), MainS23GalaxyDoubleExposureActivity.viewWidth);
        // Height follows the 42:30 aspect ratio; a 420 px wide preview would give 300.
        assertEquals(Math.round(exposure.previewImage.getWidth() * 30f / 42), MainS23GalaxyDoubleExposureActivity.viewHeight);
        MainS23GalaxyExposureChangeActivity change = Robolectric.buildActivity(MainS23GalaxyExposureChangeActivity.class, editor).setup().get();
        // Background green 40 over foreground green 80 at half opacity.
        int green = Color.green(change.exposureView.getMixedBitmap(1).getPixel(20, 15));
        // Half and half of 40 and 80 gives 60; the range 50 to 70 leaves room for JPEG error.
        assertTrue(String.valueOf(green), green > 50 && green < 70);
    }

    @Test
    public void withNoToolChosenThePhotoOpensInTheViewerAtItsPlaceAmongThePictures() throws Exception {
        MainS23GalaxyImageProductionActivity activity = open().get();

        row(activity, 4).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The viewer class is named by string.
        assertEquals("com.vellelin.singleselector.MainS23GalaxyShowProductionImageActivity", next.getComponent().getClassName());
        assertEquals("select_image_from_gallery", next.getStringExtra("select_image_from_where"));
        // select_position counts photos only: row 4 is photo index 2 once the two headers are
        // skipped.
        assertEquals(2, next.getIntExtra("select_position", -1));
        assertEquals(3, ImageListHolder.images.size());
        assertEquals(photos.get(2), ImageListHolder.images.get(2));
        // The preference keeps the adapter position, 4, headers included.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("select_photo_position", -1));
    }

    @Test
    public void aReplacementBackgroundIsHandedBackThroughItsPref() throws Exception {
        // With this flag the pick is handed back through a preference instead of a new screen.
        flag("from_homepage_alridex_replace_bg_photo");
        MainS23GalaxyImageProductionActivity activity = open().get();

        row(activity, 1).performClick();
        ShadowLooper.idleMainLooper();

        // Row 1 is IMG_1, so its path is the value stored.
        assertEquals(photos.get(1), PreferenceManager.getDefaultSharedPreferences(app).getString("alridex_replace_bg_photo_path", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressSelectsAndTheFavouriteButtonKeepsThePhotoInTheDatabase() throws Exception {
        ActivityController<MainS23GalaxyImageProductionActivity> controller = open();
        MainS23GalaxyImageProductionActivity activity = controller.get();

        // A long press on row 2 (IMG_0) turns on select mode, which shows the favourite button.
        row(activity, 2).performLongClick();
        assertTrue(activity.imageAdapter.selectMode);
        assertEquals(View.VISIBLE, activity.favoriteButton.getVisibility());
        activity.favoriteButton.performClick();
        // The database is read only after pause and stop have run.
        controller.pause().stop();

        Cursor cursor = FavoriteDbHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT favorite_path, favorite_time FROM favorite_table", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(photos.get(0), cursor.getString(0));
        // The stored time is the photo's date_added, 1700000000, not the time of the tap.
        assertEquals(1700000000L, cursor.getLong(1));
        // One favourite, for the one photo selected.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
