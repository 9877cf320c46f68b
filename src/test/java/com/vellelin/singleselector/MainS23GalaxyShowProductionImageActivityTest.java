/*
 * Robolectric tests for the photo viewer opened from the camera, run against real JPEG files
 * written under the app's external files folder. setUp writes two photos in order, and
 * openFromCamera hands their paths to the viewer through the static ImageListHolder.images list
 * and starts it. The tests then drive buttons, swipes and dialogs and check the resulting intents,
 * broadcasts, favourites rows, files and pixels. The viewer controller is kept in a field so a
 * test can pause and stop the same activity it tapped.
 */
package com.vellelin.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;

import org.junit.Before;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.gallery.media.constant.AlbumConstants;
import app.gallery.media.db.FavoriteDbHelper;
import app.gallery.media.list.ImageListHolder;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyShowProductionImageActivityTest {
    private Application app;
    /**
     * Paths in the order the files were written, so index 0 is IMG_0 (oldest) and index 1 is IMG_1
     * (newest); the burst test appends a third.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Holds the controller from the latest openFromCamera call, so a test can later pause and stop
     * that activity.
     */
    private ActivityController<MainS23GalaxyShowProductionImageActivity> viewer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Replaces the static favourites list, so clicks from an earlier test cannot leak into the
        // size and emptiness checks below.
        AlbumConstants.favoriteImages = new ArrayList<>();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        // Writes IMG_0.jpg then IMG_1.jpg; the tests only rely on their order, not on their
        // pixels.
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getAbsolutePath());
        }
    }

    /** Opens the viewer as the camera's gallery button does: its photos, oldest first. */
    private MainS23GalaxyShowProductionImageActivity openFromCamera() {
        // Gives the viewer its own copy, so any reordering it does leaves photos in write order
        // for the assertions.
        ImageListHolder.images = new ArrayList<>(photos);
        Intent intent = new Intent(app, MainS23GalaxyShowProductionImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_main");
        intent.putExtra("select_position", 0);
        // setup() takes the activity through create, start, resume and visible; idling the looper
        // then runs work it posted while starting.
        viewer = Robolectric.buildActivity(MainS23GalaxyShowProductionImageActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return viewer.get();
    }

    private void storeFavourite(String path) {
        // Writes a favourite row straight into the database, with the path bound as a parameter,
        // as if an earlier session had saved it.
        FavoriteDbHelper.getInstance(app).getWritableDatabase().execSQL("INSERT INTO favorite_table (favorite_path) VALUES (?)", new Object[]{path});
    }

    private ArrayList<String> storedFavourites() {
        ArrayList<String> paths = new ArrayList<>();
        // Reads every row with no ORDER BY; the test that compares a whole list depends on the row
        // order this query returns.
        Cursor cursor = FavoriteDbHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT favorite_path FROM favorite_table", null);
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }

    @Test
    public void theNewestPhotoShowsFirstAndOpensInTheEditor() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();
        // With two photos, newest first means IMG_1 (photos index 1) sits at index 0 of the
        // viewer's list.
        assertEquals(photos.get(1), activity.imagePaths.get(0));

        activity.editButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyEditImageActivity.class.getName(), next.getComponent().getClassName());
        // The editor is handed the shown photo's path, which is the newest one.
        assertEquals(photos.get(1), next.getStringExtra("file_path"));
    }

    @Test
    public void thePrimeBannerShowsUntilPaidAndOpensThePurchaseScreen() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();
        View prime = activity.findViewById(R.id.prime);
        View banner = activity.findViewById(R.id.prime_banner_layout);
        assertEquals(View.VISIBLE, prime.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The top bar's prime button and the banner above the tool bar each ask for it.
        prime.performClick();
        banner.performClick();
        // Each of the two clicks sends one broadcast with the show_prime_view action, so exactly 2
        // are counted.
        assertEquals(2, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "show_prime_view".equals(i.getAction())).count());

        // Sets the paid flag; a freshly built viewer reads it while starting and hides both the
        // button and the banner.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_remove_ad", true).apply();
        activity = openFromCamera();
        assertEquals(View.GONE, activity.findViewById(R.id.prime).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.prime_banner_layout).getVisibility());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheShownPhoto() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();

        activity.favoriteButton.performClick();
        assertEquals(1, AlbumConstants.favoriteImages.size());
        assertEquals(photos.get(1), AlbumConstants.favoriteImages.get(0).path);

        // Without clearing the last click time, the second click would fall inside the 500 ms
        // window and be ignored.
        activity.lastClickTime = 0;
        activity.favoriteButton.performClick();
        assertTrue(AlbumConstants.favoriteImages.isEmpty());
    }

    @Test
    public void unfavouritingTheOnlyStoredFavouriteEmptiesTheTable() {
        storeFavourite(photos.get(1));
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();

        // The stored row marks the shown photo as a favourite when the viewer opens, so this tap
        // removes it.
        MainS23GalaxyEditImageActivityTest.tap(activity.favoriteButton);
        // The table is read only after pause and stop, so the test expects the change to be
        // written to the database by then.
        viewer.pause().stop();
        assertTrue(storedFavourites().isEmpty());
    }

    @Test
    public void favouritingFromTheCameraKeepsTheOtherStoredFavourite() {
        // The stored favourite is the older photo; tapping on the shown newest photo should add a
        // row after it, not replace it.
        storeFavourite(photos.get(0));
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();

        MainS23GalaxyEditImageActivityTest.tap(activity.favoriteButton);
        viewer.pause().stop();
        assertEquals(Arrays.asList(photos.get(0), photos.get(1)), storedFavourites());
    }

    @Test
    public void theDownButtonClosesTheOpenSharePanel() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();
        View panel = activity.findViewById(R.id.my_snackbar);
        // Hide belongs to the share panel: it is not offered while the panel is closed.
        assertFalse(activity.findViewById(R.id.down_btn).isShown());

        // Opening the share panel also makes the down button visible.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.share));
        // A second of looper time lets the panel's show animation finish before its visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The screen ignores a second tap within 500 ms of wall-clock time.
        activity.lastClickTime = 0;
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.down_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
    @Test
    public void whatsAppSharesThePhotoSwipedTo() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();
        // The shown photo's path starts as the newest photo, IMG_1.
        assertEquals(photos.get(1), activity.currentPath2);

        // After one swipe the pager shows the older photo, IMG_0.
        swipeToTheNextPage(activity);

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.share));
        activity.lastClickTime = 0;
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.whatsapp));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the actual send intent is wrapped in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        // The shared stream is the photo swiped to, IMG_0, not the one the viewer opened on.
        assertEquals(Uri.fromFile(new File(photos.get(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A finger swipes the pager one page to the left, through the window. */
    private static void swipeToTheNextPage(MainS23GalaxyShowProductionImageActivity activity) {
        View pager = activity.recyclerView;
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // Touches at the vertical middle of the pager, starting 80% of the way across.
        float y = at[1] + pager.getHeight() / 2f, from = at[0] + pager.getWidth() * 0.8f;
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Eight moves 10 ms apart, each 8% of the width further left, for 64% in all; with a 1000
        // px pager the finger goes from 800 to 160.
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.08f, y, 0));
        }
        // The finger lifts at 90 ms at the last move's position, a fast enough fling to turn one
        // page.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.64f, y, 0));
        // Two seconds of looper time let the pager settle on the new page.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void deleteRemovesTheConfirmedPhotoThoughThePagerIsSwipedBeforeItRuns() {
        MainS23GalaxyShowProductionImageActivity activity = openFromCamera();
        // The delete task waits behind other background work until the swipe below has settled.
        ArrayList<Runnable> waiting = new ArrayList<>();
        // Background tasks are collected in this list instead of being run, so the delete can be
        // started later.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        MainS23GalaxyEditImageActivityTest.tap(activity.deleteButton);
        MainS23GalaxyEditImageActivityTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        // Confirming in the dialog queues exactly one task, the delete.
        assertEquals(1, waiting.size());

        swipeToTheNextPage(activity);
        assertEquals(photos.get(0), activity.currentPath2);

        // The delete runs only after the swipe, yet it must remove IMG_1, the photo confirmed, and
        // leave IMG_0, which is now shown.
        waiting.get(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(photos.get(1)).exists());
        assertTrue(new File(photos.get(0)).exists());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBurstPhotoOpensTheBurstScreenWhichShowsItAndThenThePickedFrame() throws Exception {
        // The camera saves a burst as a burst_ cover photo, its frames in a folder named after it.
        File cover = new File(app.getExternalFilesDir(null), "DCIM/Camera/burst_IMG_2.jpg");
        // The frames folder sits at the root of the external files folder, named after the cover
        // without its .jpg ending.
        File frames = new File(app.getExternalFilesDir(null), "burst_IMG_2");
        frames.mkdirs();
        // Index 0 becomes the magenta cover, index 1 becomes 1.jpg in red and index 2 becomes
        // 2.jpg in green.
        int[] colors = {Color.MAGENTA, Color.RED, Color.GREEN};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(i == 0 ? cover : new File(frames, i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        // Added last, the cover is the newest photo and so the one shown first.
        photos.add(cover.getAbsolutePath());
        MainS23GalaxyShowProductionImageActivity viewer = openFromCamera();

        MainS23GalaxyEditImageActivityTest.tap(viewer.burstButton);
        // Robolectric only records the started intent, so the burst screen is built by hand from
        // it.
        final MainS23GalaxyBurstActivity burst = Robolectric.buildActivity(MainS23GalaxyBurstActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        // Before any frame is picked, the burst screen shows the cover.
        assertNear(Color.MAGENTA, shownCentre(burst));

        // Frames run from the highest number down: the second thumbnail is 1.jpg, the red one.
        MainS23GalaxyEditImageActivityTest.tap(burst.imageList.findViewHolderForAdapterPosition(1).itemView);
        // Tapping adapter position 1 selects that index.
        assertEquals(1, burst.selectedIndex);
        assertNear(Color.RED, shownCentre(burst));
    }

    /** The centre of the burst screen's main photo, once Glide has put a picture in it. */
    private static int shownCentre(MainS23GalaxyBurstActivity burst) throws InterruptedException {
        Drawable before = burst.mainImage.getDrawable();
        // Polls for up to 300 × 10 ms, about 3 s, until the drawable changes; Glide decodes off
        // the main thread, so real sleeps are needed between looper idles.
        for (int i = 0; i < 300 && burst.mainImage.getDrawable() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ImageView main = burst.mainImage;
        assertTrue(main.getWidth() > 0 && main.getHeight() > 0);
        // Sized to the screen set by the test's w360dp-h760dp qualifier, so the whole decor view
        // fits when drawn.
        Bitmap screen = Bitmap.createBitmap(360, 760, Bitmap.Config.ARGB_8888);
        burst.getWindow().getDecorView().draw(new Canvas(screen));
        int[] at = new int[2];
        main.getLocationInWindow(at);
        // Reads the pixel at the image view's centre, using its position within the window.
        return screen.getPixel(at[0] + main.getWidth() / 2, at[1] + main.getHeight() / 2);
    }

    /** A JPEG keeps a flat colour to within a few steps per channel. */
    private static void assertNear(int expected, int actual) {
        // Each channel must differ by less than 12, so expected red (255,0,0) accepts (250,6,3);
        // on failure the message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
