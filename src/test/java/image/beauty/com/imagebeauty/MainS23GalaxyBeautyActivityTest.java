/*
 * Robolectric tests, with native graphics so pixels are real, that drive the beauty editor end to
 * end. Each open registers a receiver that answers the screen's face detection broadcast with no
 * points or with a synthetic face, writes a 60 x 60 photo with a dark centre square, starts the
 * activity and pumps the looper until the decoded bitmap and the main menu are ready. A test then
 * presses a tool button, waits with runUntil for that tool's state, edits by click, drag or touch,
 * and commits through shareIcon, which ends once currentMode is back to 0. Results are checked on
 * originalBitmap, on the file that save writes, or on the intent the screen starts next.
 */
package image.beauty.com.imagebeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.base.common.MainS23GalaxyShareActivity;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.ui.CameraTouchTest;
import com.camera.iphone11.pro.R;

import app.common.config.AppConfig;
import beauty.image.core.face.points.FacePoint;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The beauty screen opened the way MainS23GalaxyBeautyActivity.launch opens it; face detection
 * finds no face here (nothing answers the detection broadcast), so the no-face paths run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyBeautyActivityTest {

    /**
     * Polls for up to 20 s of wall time, failing with "timed out" past that; each round advances
     * the main looper's clock by 50 ms and sleeps 10 ms of real time so background threads can
     * move on. The condition is checked first, so one already true returns without idling.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    // A 60 x 60 photo of the given colour with a dark 4 x 4 square in the middle.
    private static String photo(int color) throws Exception {
        // The square covers x and y 28 to 31, so the middle pixel (30, 30) is dark (red 0x20)
        // while a corner such as (2, 2) keeps the given colour; PNG is lossless, so these values
        // read back exactly, and each call overwrites the same face.png.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int y = 28; y < 32; y++) {
            for (int x = 28; x < 32; x++) {
                bitmap.setPixel(x, y, 0xFF202020);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Answers the screen's face detection request the way the home page's receiver does when
     * ML Kit finds no face: an empty point list, then the finished flag.
     */
    private static void answerFaceDetection() {
        answerFaceDetection(false);
    }

    /**
     * With face true the answer is a face whose left eye is a ring (one tenth of the shown width
     * wide) around the photo's dark square and whose right eye is a quarter width to its right.
     */
    private static void answerFaceDetection(final boolean face) {
        IntentFilter filter = new IntentFilter("beauty_function_face_detect_points");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<FacePoint> points = new ArrayList<>();
                if (face) {
                    // Missing extras read as 0, which would put every point at the image's top
                    // left.
                    float width = intent.getFloatExtra("beauty_face_detect_image_width", 0);
                    float centerX = intent.getFloatExtra("beauty_face_detect_image_left", 0) + width / 2;
                    float centerY = intent.getFloatExtra("beauty_face_detect_image_top", 0)
                            + intent.getFloatExtra("beauty_face_detect_image_height", 0) / 2;
                    // All 131 points start at the image centre; only indices 56 to 87 are then
                    // replaced, so the other landmarks stay there and the list size stays 131.
                    for (int i = 0; i < 131; i++) {
                        points.add(new FacePoint(centerX, centerY));
                    }
                    // Each eye ring starts at its left corner (56, 72) and goes over the top.
                    for (int i = 0; i < 16; i++) {
                        // Angles run from pi in steps of pi/8: i = 0 gives cos -1, the left corner
                        // at centre minus width/20, and i = 4 gives sin -1, a point width/40 above
                        // the centre. With a shown width of 600 each ring is 60 wide and 30 tall,
                        // and the right eye sits 150 further right.
                        double angle = Math.PI + Math.PI * 2 * i / 16;
                        float dx = (float) (width / 20 * Math.cos(angle));
                        float dy = (float) (width / 40 * Math.sin(angle));
                        points.set(56 + i, new FacePoint(centerX + dx, centerY + dy));
                        points.set(72 + i, new FacePoint(centerX + width / 4 + dx, centerY + dy));
                    }
                }
                // The points are stored before the finished flag is set, so anything waiting on
                // the flag finds them in place.
                MainS23GalaxyBeautyActivity.setFacePoints(points);
                AppConfig.faceDetectFinished = true;
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private static MainS23GalaxyBeautyActivity open() throws Exception {
        return open(false);
    }

    private static MainS23GalaxyBeautyActivity open(boolean face) throws Exception {
        return open(face, 0xFF808080);
    }

    private static MainS23GalaxyBeautyActivity open(boolean face, int color) throws Exception {
        // The receiver must exist before setup, since the screen sends its detection request while
        // starting.
        answerFaceDetection(face);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyBeautyActivity.class);
        intent.putExtra("beautyPhotoPath", photo(color));
        // The empty output is passed on as output_path when body shape opens.
        intent.putExtra("extra_output", "");
        intent.putExtra("image_from_where", "home_page");
        final MainS23GalaxyBeautyActivity activity = Robolectric.buildActivity(MainS23GalaxyBeautyActivity.class, intent).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the decoded photo and the main fragment's button view must exist before a
                // test can press a tool.
                return activity.originalBitmap != null && activity.mainFragment.smootherButton != null;
            }
        });
        return activity;
    }

    // Opens a tool, waits until its preview (or view) is ready, then commits it.
    private static void commit(final MainS23GalaxyBeautyActivity activity) throws Exception {
        // shareIcon applies the open tool here; currentMode 0 is the mode with no tool open, so
        // the wait ends once the edit has been committed.
        activity.shareIcon.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.currentMode == 0;
            }
        });
    }

    // Presses Save, then the dialog's save button; answers the written file.
    private static File save(final MainS23GalaxyBeautyActivity activity) throws Exception {
        // titleText opens the save dialog, and the test waits until the screen starts the share
        // activity.
        activity.titleText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_save_button).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued, so a test can still take it with getNextStartedActivity.
        // The output is relative, e.g. "DCIM/Camera/IMG_x.png": cutting "DCIM" and its separator
        // leaves "Camera/IMG_x.png", which is resolved under the public DCIM folder.
        String output = shadowOf(activity).peekNextStartedActivity().getStringExtra("extra_output");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.substring(Environment.DIRECTORY_DCIM.length() + 1));
    }

    // A finger drag through the window along the view's middle row, from x to toX (window pixels).
    private static void drag(MainS23GalaxyBeautyActivity activity, View view, float x, float toX) {
        // x values are window coordinates, while y is taken from the view's middle in the window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // Events go to the decor view so they are routed through the hierarchy like real touches,
        // including to any view layered over the target.
        View decor = activity.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, x, y);
        // Moves come every 5 px and stay strictly below toX: from 90 to 270 they fall at 95, 100 …
        // 265, then UP lands at 270.
        for (float moveX = x + 5; moveX < toX; moveX += 5) {
            touch(decor, MotionEvent.ACTION_MOVE, moveX, y);
        }
        touch(decor, MotionEvent.ACTION_UP, toX, y);
        // Runs tasks the gesture posted before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0, giving a single-pointer event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Number of dark pixels in the middle row.
    private static int darkRun(Bitmap bitmap) {
        // Dark means red below 0x50; on the unedited photo row 30 crosses the square at x 28 to
        // 31, giving 4, while grey 0x80 is never counted.
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2)) < 0x50) {
                count++;
            }
        }
        return count;
    }

    private static int red(Bitmap bitmap) {
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void openingShowsThePhotoAndStoresItsPath() throws Exception {
        MainS23GalaxyBeautyActivity activity = open();
        // The corner keeps the grey 0x80 and the centre the dark square, so the photo arrives
        // unaltered in colour.
        assertEquals(0x80, Color.red(activity.originalBitmap.getPixel(2, 2)));
        assertTrue(red(activity.originalBitmap) < 0x40);
        // Opening stores the photo path as the current result path.
        assertEquals(activity.beautyPhotoPath, PreferenceManager.getDefaultSharedPreferences(activity).getString("beauty_result_file_path", null));
        // Nothing edited yet: back closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smootherBlursThePhotoWhenNoFaceIsFound() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open();
        // A snapshot copy, so the photo as it was before the edit can be compared after commit.
        Bitmap before = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.mainFragment.smootherButton.performClick();
        // 7 is the smoother's mode.
        assertEquals(7, activity.currentMode);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.smootherFragment.smoothedBitmap != null;
            }
        });
        commit(activity);
        // The dark square's rim is softened, the grey far from it is kept.
        int edge = before.getWidth() / 2 - before.getWidth() / 30 - 1;
        assertTrue(Color.red(activity.originalBitmap.getPixel(edge, before.getHeight() / 2)) != Color.red(before.getPixel(edge, before.getHeight() / 2)));
        assertEquals(0x80, Color.red(activity.originalBitmap.getPixel(2, 2)));
        // After a commit the result path moves to beauty.jpg in the app's files folder.
        assertEquals(new File(activity.getFilesDir(), "beauty.jpg").getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("beauty_result_file_path", null));
    }

    @Test
    public void brightSkinLightensEveryPixelByTheSliderStrength() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open();
        activity.mainFragment.brightSkinButton.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.brightSkinFragment.resultBitmap != null;
            }
        });
        // Half the slider: level 0.5, each channel goes 5 % of the way to white (128 -> 134).
        assertEquals(10, activity.brightSkinFragment.seekBar.getProgress());
        commit(activity);
        // 128 + 5 % of (255 - 128) = 128 + 6.35, stored as 134.
        assertEquals(134, Color.red(activity.originalBitmap.getPixel(2, 2)));
    }

    @Test
    public void skinToneSliderWarmsSkinPixels() throws Exception {
        // 0xE0AC90 is red 224, green 172, blue 144, a colour the tool treats as skin.
        final MainS23GalaxyBeautyActivity activity = open(false, 0xFFE0AC90);
        activity.mainFragment.skinColorButton.performClick();
        assertEquals(5, activity.currentMode);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bar needs a width before a touch at its right end can be aimed.
                return activity.skinColorFragment.skinSeekBar.getWidth() > 0;
            }
        });
        assertEquals(50, activity.skinColorFragment.skinSeekBar.getProgress());
        // Dragging the slider to its right end gives the full tan: red +20, green +5, blue -20.
        View bar = activity.skinColorFragment.skinSeekBar;
        // A down and up at the last pixel moves the slider from its default 50 straight to 100.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f);
        assertEquals(100, activity.skinColorFragment.skinSeekBar.getProgress());
        commit(activity);
        // 224 + 20 = 244 (F4), 172 + 5 = 177 (B1), 144 - 20 = 124 (7C).
        assertEquals(0xFFF4B17C, activity.originalBitmap.getPixel(2, 2));
        // The dark square is no skin and keeps its colour.
        assertEquals(0xFF202020, activity.originalBitmap.getPixel(activity.originalBitmap.getWidth() / 2, activity.originalBitmap.getHeight() / 2));
    }

    @Test
    public void hairColourPaintsTheFingerStrokeInTheSwatchColour() throws Exception {
        // Saving writes to DCIM on external storage, so it must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainS23GalaxyBeautyActivity activity = open();
        activity.mainFragment.hairColorButton.performClick();
        // 1 is the hair colour mode.
        assertEquals(1, activity.currentMode);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.hairLipView.getWidth() > 0;
            }
        });
        // A stroke from x 90 to 270 in window pixels along the view's middle row.
        drag(activity, activity.hairLipView, 90, 270);
        assertTrue(activity.originalImageView.isEnabled());
        // A pinch begun over the photo's lower middle paints nothing there.
        View view = activity.hairLipView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aimed 10 px left of the view's centre and three quarters down, the spot whose saved
        // pixel must stay plain grey below.
        CameraTouchTest.twoFingerTouch(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f - 10, at[1] + view.getHeight() * 3 / 4f);
        commit(activity);
        // The first swatch is brown (0x5D4037): the grey under the stroke's far end (past the first
        // moves, where a gesture layer taking the drag would cut it) turns reddish.
        Bitmap result = BitmapFactory.decodeFile(save(activity).getAbsolutePath());
        // Sampled two thirds across the middle row, inside the stroke's later part.
        int painted = result.getPixel(result.getWidth() * 2 / 3, result.getHeight() / 2);
        assertTrue(Color.red(painted) > Color.blue(painted) + 20);
        int untouched = result.getPixel(2, 2);
        // The corner is outside the stroke and stays neutral grey, red equal to blue.
        assertEquals(Color.red(untouched), Color.blue(untouched));
        assertEquals(0xFF808080, result.getPixel(result.getWidth() / 2, result.getHeight() * 3 / 4));
    }

    @Test
    public void lipstickSwatchTapsKeepPaintOnAndEachStrokeKeepsItsSwatchColour() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainS23GalaxyBeautyActivity activity = open();
        View lipstick = activity.mainFragment.lipColorButton;
        // Scrolls the button into view so the tap lands on it.
        lipstick.requestRectangleOnScreen(new android.graphics.Rect(0, 0, lipstick.getWidth(), lipstick.getHeight()), true);
        MainS23GalaxyEditImageActivityTest.tap(lipstick);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the face dialog to close and the paint view to be laid out before
                // drawing.
                return !activity.faceDialog.isShowing() && activity.hairLipView.getWidth() > 0;
            }
        });
        MainS23GalaxyEditImageActivityTest.drawFrame(activity.getWindow().getDecorView());
        View view = activity.hairLipView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Swatch 1 (#E53935), a stroke over the second fifth; swatch 2 (#AD1457), one over the fourth.
        MainS23GalaxyEditImageActivityTest.tap(activity.lipFragment.recyclerView.getChildAt(1));
        drag(activity, view, at[0] + view.getWidth() * 0.2f, at[0] + view.getWidth() * 0.4f);
        MainS23GalaxyEditImageActivityTest.tap(activity.lipFragment.recyclerView.getChildAt(2));
        drag(activity, view, at[0] + view.getWidth() * 0.6f, at[0] + view.getWidth() * 0.8f);
        // The paint label keeps the accent colour after both swatch taps, so paint mode stayed on.
        assertEquals(activity.getResources().getColor(R.color.accent_color), activity.paintText.getCurrentTextColor());
        commit(activity);
        Bitmap result = BitmapFactory.decodeFile(save(activity).getAbsolutePath());
        int middle = result.getHeight() / 2;
        // 3/10 and 7/10 of the width are the middles of the two strokes; each must match recolor
        // of grey with its own swatch at strength 200, so the second swatch did not repaint the
        // first stroke.
        assertEquals(HairAndLipColorView.recolor(0xFF808080, 0xFFE53935, 200), result.getPixel(result.getWidth() * 3 / 10, middle));
        assertEquals(HairAndLipColorView.recolor(0xFF808080, 0xFFAD1457, 200), result.getPixel(result.getWidth() * 7 / 10, middle));
    }

    @Test
    public void bigEyesWithoutFaceEnlargesWhereTappedInManualMode() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open();
        final Bitmap before = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.mainFragment.bigEyesButton.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no face found, the no-face text shows, and the view must be laid out before
                // it can be tapped.
                return activity.bigEyesFragment.noFaceText.getVisibility() == View.VISIBLE && activity.bigEyesView.getWidth() > 0;
            }
        });
        // Without a face the strength controls stay hidden.
        assertEquals(View.GONE, activity.bigEyesFragment.adjustLayout.getVisibility());
        activity.bigEyesFragment.controlLayout.performClick();
        // Clicking the control layout switches to manual mode.
        assertTrue(!activity.bigEyesFragment.autoMode);
        View view = activity.bigEyesView;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        commit(activity);
        // The dark square is wider along the middle row.
        assertTrue(darkRun(activity.originalBitmap) > darkRun(before) + 3);
    }

    @Test
    public void bigEyesEnlargesTheFoundEyesAtHalfStrength() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open(true);
        final Bitmap before = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        activity.mainFragment.bigEyesButton.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.bigEyesView.currentBitmap != null;
            }
        });
        // The synthetic face counts as detected, so the tool opens with its slider at 50 and
        // controls shown, and applies that default strength to the rings around the square.
        assertTrue(activity.faceDetected);
        assertEquals(50, activity.bigEyesFragment.seekBar.getProgress());
        assertEquals(View.VISIBLE, activity.bigEyesFragment.adjustLayout.getVisibility());
        commit(activity);
        assertTrue(darkRun(activity.originalBitmap) > darkRun(before) + 3);
    }

    @Test
    public void slimFaceWithoutFaceWarpsByAFingerDragInManualMode() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open();
        activity.mainFragment.slimFaceButton.performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty text marks the no-face case; a laid-out view is needed so the drag
                // hits it.
                return activity.slimFaceFragments.emptyText.getVisibility() == View.VISIBLE && activity.slimFaceView.getWidth() > 0;
            }
        });
        activity.slimFaceFragments.noFaceLayout.performClick();
        // Drag the dark square to the right by finger (the view spans the window's width).
        float middle = activity.slimFaceView.getWidth() / 2f;
        // A 30 px drag to the right from the view's middle.
        drag(activity, activity.slimFaceView, middle, middle + 30);
        // A pinch begun after it warps nothing.
        int[] at = new int[2];
        activity.slimFaceView.getLocationInWindow(at);
        CameraTouchTest.twoFingerTouch(activity.getWindow().getDecorView(), middle - 60, at[1] + activity.slimFaceView.getHeight() / 2f);
        // Only the drag is in the warp history; the two-finger touch added no step.
        assertEquals(1, activity.slimFaceView.meshHistory.size());
        commit(activity);
        Bitmap result = activity.originalBitmap;
        // On a 60 px photo this is x 33, right of the original square at 28 to 31, now dark
        // because the warp pulled the square right.
        assertTrue(Color.red(result.getPixel(result.getWidth() / 2 + result.getWidth() / 20, result.getHeight() / 2)) < 0x40);
    }

    @Test
    public void decorPutsTheChosenPictureOnThePhoto() throws Exception {
        final MainS23GalaxyBeautyActivity activity = open();
        activity.mainFragment.absButton.performClick();
        // 12 is the decor mode.
        assertEquals(12, activity.currentMode);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list exists only once the fragment's view is built, so both null and empty
                // are waited out.
                return activity.beautyDecorFragment.recyclerView != null && activity.beautyDecorFragment.recyclerView.getChildCount() > 0;
            }
        });
        activity.beautyDecorFragment.recyclerView.getChildAt(0).performClick();
        // The chosen picture is added as a second child of decorLayout.
        assertEquals(2, activity.decorLayout.getChildCount());
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The added picture needs a laid-out size before commit.
                return activity.decorLayout.getChildAt(1).getWidth() > 0;
            }
        });
        commit(activity);
        // Without face points the abs picture (brown at alpha 160) covers the photo: grey turns brown.
        int pixel = activity.originalBitmap.getPixel(2, 2);
        assertTrue(Color.red(pixel) > Color.blue(pixel) + 10);
    }

    @Test
    public void saveWritesTheImageAndOpensTheShareScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainS23GalaxyBeautyActivity activity = open();
        File saved = save(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Save starts the share screen directly with the relative output path.
        assertEquals("com.base.common.MainS23GalaxyShareActivity", share.getComponent().getClassName());
        // The default choice is the photo's original size (60 x 60) as PNG, in DCIM/Camera.
        String output = share.getStringExtra("extra_output");
        assertTrue(output.startsWith(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_"));
        assertTrue(output.endsWith(".png"));
        // Decoding the saved file confirms it keeps the photo's 60 px width.
        assertEquals(60, BitmapFactory.decodeFile(saved.getAbsolutePath()).getWidth());

        // The share screen takes that relative path: it shows the picture and Send offers it.
        MainS23GalaxyShareActivity shareScreen = Robolectric.buildActivity(MainS23GalaxyShareActivity.class, share).setup().get();
        assertEquals(60, ((BitmapDrawable) shareScreen.preview.getDrawable()).getBitmap().getWidth());
        shareScreen.findViewById(R.id.common_share_send).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, and its stream Uri must
        // point at the saved file.
        Intent send = shadowOf(shareScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(saved.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void bodyShapeOpensWithTheCurrentResultPath() throws Exception {
        MainS23GalaxyBeautyActivity activity = open();
        activity.mainFragment.bodyShapeButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustLegActivity.class.getName(), intent.getComponent().getClassName());
        // Body shape gets the current result path as input and the open intent's empty
        // extra_output as output.
        assertEquals(activity.beautyPhotoPath, intent.getStringExtra("input_path"));
        assertEquals("", intent.getStringExtra("output_path"));
    }
}
