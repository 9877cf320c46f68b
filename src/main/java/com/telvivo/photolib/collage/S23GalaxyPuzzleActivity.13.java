/*
 * Loads the chosen images into bitmap lists for a collage screen and places an edit dialog when a
 * puzzle cell is tapped. loadbitmap clears the lists and then takes one of two paths. For
 * "take_photo" it decodes one image on the calling thread, calls setupCollage and stops the
 * spinner after a minimum delay. Otherwise it decodes each path on a new thread and sends a
 * package-scoped "receiver_load_bitmap_finished" broadcast. Each decoded image goes into bitmaps,
 * with Bitmap.createBitmap results added to collageBitmaps and editBitmaps. DialogPositioner reads
 * mode, textEditing and the dialog fields to size the window and show it.
 */
package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.loading.RotateLoading;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import lib.collage.puzzle.model.PuzzleItem;
import app.core.common.device.BeautyImageUtils;
import app.common.base.toast.ToastUtil;
import app.ui.display.density.DensityUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener; its public fields are the state that loadbitmap and the
 * inner listener classes read and write.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Start time in milliseconds, subtracted from System.currentTimeMillis() to measure how long
     * the take_photo decode took.
     */
    public long startTime;
    /**
     * Only the exact value "take_photo" selects the single-image path on the calling thread; null
     * or any other value uses the background thread.
     */
    public String flag;

    public List<Bitmap> editBitmaps = new ArrayList<>();
    public List<Bitmap> collageBitmaps = new ArrayList<>();

    /**
     * Expected image count, which the background loader compares with bitmaps.size() to decide
     * when to send the finished broadcast.
     */
    public int editMode;

    /**
     * One entry per successful decode, so its size can be below imagePath.size() when some decodes
     * fail or return null.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Decode options shared across calls; loadbitmap sets inSampleSize and inJustDecodeBounds
     * itself each time it uses them.
     */
    public BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Minimum spinner time in ms, reduced in place by the decode time. For example, 1000 minus a
     * 300 ms decode leaves 700 ms. It is not reset here, so a later call starts from the reduced
     * value.
     */
    public int showloadingtime = 1000;
    public ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Read only by DialogPositioner when mode matches none of its listed values: true puts the
     * dialog 370dp up, false 123dp up.
     */
    public boolean textEditing = false;

    public RecyclerView galleryRecyclerView;
    public ImageView imageView;
    public FrameLayout frameLayout;
    public SpliceLayout spliceLayout;
    public LinearLayout contentLayout;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public LinearLayout toolLayout;
    public StirckerFragment stickerFragment;
    public LinearLayout optionLayout;
    public TextView textView;
    public LinearLayout bottomLayout;

    /**
     * Fills bitmaps, collageBitmaps and editBitmaps from imagePath. The take_photo branch returns
     * with the lists filled, while the other branch returns at once and finishes on a background
     * thread.
     */
    public final void loadbitmap() {
        // Starting sample size of 2 (half width and height); the take_photo branch replaces it
        // with a computed value after reading the image bounds.
        options.inSampleSize = 2;
        if (bitmaps != null) {
            bitmaps.clear();
        }
        collageBitmaps.clear();
        editBitmaps.clear();
        if (flag != null && flag.equals("take_photo")) {
            // Heap limit in MiB. A value of 64 or less asks calculateInSampleSize to fit 150x150
            // instead of 600x600, giving a coarser sample on small heaps.
            long maxMemory = (Runtime.getRuntime().maxMemory() / 1024) / 1024;
            // Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels,
            // and calculateInSampleSize needs those sizes.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.get(0), options);
            if (maxMemory <= 64) {
                options.inSampleSize = FilterShop.calculateInSampleSize(options, 150, 150); // 150*150
            } else {
                options.inSampleSize = FilterShop.calculateInSampleSize(options, 600, 600);
            }
            // Must be cleared before the real decode, otherwise decodeFile would again return no
            // pixel data.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                try {
                    bitmap = BitmapFactory.decodeFile(imagePath.get(0), options);
                } catch (OutOfMemoryError outOfMemoryError) {
                    // retry with a coarser sample size after running out of memory
                    System.gc();
                    // A fresh Options object keeps inJustDecodeBounds at its default false.
                    // Doubling the sample size, for example from 4 to 8, quarters the pixel count.
                    BitmapFactory.Options retryOptions = new BitmapFactory.Options();
                    retryOptions.inSampleSize = options.inSampleSize * 2;
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePath.get(0), retryOptions);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            } catch (Throwable th) {
                // Any other throwable stops the spinner before it is rethrown, so the loading view
                // does not keep running after the failure.
                if (loadingView != null) {
                    loadingView.stop();
                }
                throw th;
            }
            // When both decode attempts fail, only the spinner is stopped; the lists stay empty
            // and setupCollage is not called.
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // The single photo fills two cells, so each derived list gets two entries,
                // matching the one-image case in the background branch.
                collageBitmaps.add(Bitmap.createBitmap(bitmap));
                collageBitmaps.add(Bitmap.createBitmap(bitmap));
                editBitmaps.add(Bitmap.createBitmap(bitmap));
                editBitmaps.add(Bitmap.createBitmap(bitmap));
                setupCollage();
                // Elapsed decode time. Anything over showloadingtime clamps the remaining delay to
                // 0, so the spinner stops on the next pass of the Handler's looper.
                int useTime = (int) (System.currentTimeMillis() - startTime);
                if (useTime <= showloadingtime) {
                    showloadingtime -= useTime;
                } else {
                    showloadingtime = 0;
                }
                // The Handler binds to the calling thread's Looper, so loadingView.stop() runs on
                // that thread once the remaining delay has passed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.stop();
                        }
                    }
                }, showloadingtime);
            } else if (loadingView != null) {
                loadingView.stop();
            }
        } else {
            try {
                // Decodes every path in order on a new thread. The three branches below run the
                // same decode-and-store steps and differ only in how a branch is chosen.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String path : imagePath) {
                                // The branch depends on whether the path contains the package
                                // name, then on SDK level 29; the decode call is the same in each.
                                if (path.contains(getPackageName())) {
                                    try {
                                        Bitmap bitmap = BeautyImageUtils.decodeBitmap(S23GalaxyPuzzleActivity.this, path);
                                        if (bitmaps != null && bitmap != null) {
                                            bitmaps.add(bitmap);
                                            // A single selected image is entered twice in each
                                            // derived list so the collage has two cells; with
                                            // several images each gets one entry.
                                            if (imagePath.size() == 1) {
                                                collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                editBitmaps.add(Bitmap.createBitmap(bitmap));
                                            } else {
                                                collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                editBitmaps.add(Bitmap.createBitmap(bitmap));
                                            }
                                        }
                                        // The finished broadcast fires only when the count of
                                        // decoded bitmaps equals editMode exactly; a failed or
                                        // null decode leaves the count short, so the broadcast is
                                        // then sent once the loop has finished instead.
                                        if (bitmaps.size() == editMode) {
                                            Intent intent1 = new Intent("receiver_load_bitmap_finished");
                                            intent1.setPackage(getPackageName());
                                            sendBroadcast(intent1);
                                        }
                                    } catch (Exception | OutOfMemoryError e) {
                                        // A decode failure shows a toast posted to the UI thread,
                                        // and the loop goes on with the next path.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(S23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }

                                        });
                                    }
                                } else {
                                    // Paths outside the app's package split on API level 29,
                                    // though both branches call BeautyImageUtils.decodeBitmap the
                                    // same way.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        try {
                                            Bitmap   bitmap = BeautyImageUtils.decodeBitmap(S23GalaxyPuzzleActivity.this, path);
                                            if (bitmaps != null && bitmap != null) {
                                                bitmaps.add(bitmap);
                                                if (imagePath.size() == 1) {
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                } else {
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                }
                                            }

                                            if (bitmaps.size() == editMode) {
                                                Intent intent1 = new Intent("receiver_load_bitmap_finished");
                                                intent1.setPackage(getPackageName());
                                                sendBroadcast(intent1);
                                            }
                                        } catch (Exception | OutOfMemoryError e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.makeText(S23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                                }

                                            });
                                        }
                                    } else {
                                        try {
                                            // 统一大图处理
                                            Bitmap   bitmap = BeautyImageUtils.decodeBitmap(S23GalaxyPuzzleActivity.this, path);

                                            if (bitmaps != null && bitmap != null) {
                                                bitmaps.add(bitmap);
                                                if (imagePath.size() == 1) {
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                } else {
                                                    collageBitmaps.add(Bitmap.createBitmap(bitmap));
                                                    editBitmaps.add(Bitmap.createBitmap(bitmap));
                                                }
                                            }
                                            if (bitmaps.size() == editMode) {
                                                Intent intent1 = new Intent("receiver_load_bitmap_finished");
                                                intent1.setPackage(getPackageName());
                                                sendBroadcast(intent1);
                                            }
                                        } catch (Exception | OutOfMemoryError e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.makeText(S23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                                }

                                            });
                                        }
                                    }
                                }
                            }
                            // A final count below editMode is handled here. For example, with
                            // editMode 3 and one failed decode the count ends at 2 and the
                            // broadcast goes out now; a count above editMode sends nothing.
                            if (bitmaps.size() < editMode) {
                                Intent intent1 = new Intent("receiver_load_bitmap_finished");
                                intent1.setPackage(getPackageName());
                                sendBroadcast(intent1);
                            }
                        } catch (Exception e) {
                        }
                    }

                }).start();
            } catch (Exception | OutOfMemoryError e2) {
            }
        }
    }

    /**
     * Loading spinner; every stop call checks it for null first.
     */
    public RotateLoading loadingView;
    /**
     * Dialog size in pixels, cast to int when written into layoutParams in
     * DialogPositioner.onClick.
     */
    public float dialogWidth, dialogHeight;
    public AlertDialog dialog;
    public WindowManager.LayoutParams layoutParams;
    public Window window;
    /**
     * While true, DialogPositioner.onClick leaves the dialog unchanged and hidden.
     */
    public boolean flagAddWindow;

    /**
     * Puzzle-cell click listener that sizes the dialog window, anchors it at the bottom centre
     * with a vertical offset chosen by mode, and shows it.
     */
    public class DialogPositioner implements PuzzleView.PuzzleListener {

        @Override
        public void onClick(PuzzleItem puzzleItem) {
            // Null check on layoutParams before use, since onClick does nothing until it has been
            // set.
            final WindowManager.LayoutParams layoutParams2 = layoutParams;
            if (layoutParams2 != null && !flagAddWindow) {
                layoutParams2.width = (int) dialogWidth;
                layoutParams2.height = (int) dialogHeight;
                // With BOTTOM gravity, y is the distance up from the screen's bottom edge, so
                // larger offsets raise the dialog.
                layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Modes 1, 5, 6, 7 and 8 use 113dp, mode 4 uses 143dp and mode 2 uses 370dp; any
                // other mode falls back to textEditing. dip2px converts dp to pixels.
                if (mode == 8) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(113.0F);
                } else if (mode == 4) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(143.0F);
                } else if (mode == 5) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(113.0F);
                } else if (mode == 6) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(113.0F);
                } else if (mode == 2) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(370.0F);
                } else if (mode == 7) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(113.0F);
                } else if (mode == 1) {
                    layoutParams2.x = 0;
                    layoutParams2.y = DensityUtil.dip2px(113.0F);
                } else {
                    if (textEditing) {
                        layoutParams2.x = 0;
                        layoutParams2.y = DensityUtil.dip2px(370.0F);
                    } else {
                        layoutParams2.x = 0;
                        layoutParams2.y = DensityUtil.dip2px(123.0F);
                    }
                }
                // Attributes are applied before show() so the dialog first appears at the new size
                // and position.
                window.setAttributes(layoutParams);
                dialog.show();
            }
        }
    }


    /**
     * Empty body, so FreePuzzleViewListener can declare no abstract methods for this to compile.
     */
    public class FreePuzzleListener implements FreePuzzleView.FreePuzzleViewListener {
    }

    /**
     * Likewise empty, relying on FreePathListener having no abstract methods.
     */
    public class FreePathListenerImpl implements FreePathView.FreePathListener {
    }

}
