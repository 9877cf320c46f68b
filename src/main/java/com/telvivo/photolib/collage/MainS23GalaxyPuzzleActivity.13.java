package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.base.common.loading.RotateLoading;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceItemView3;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import core.collage.layout.piece.PuzzleInfo;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.util.DensityUtils;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public int collageMode;
    public String currentTagText;

    public FrameLayout overlayLayout;

    public SpliceItemView2 horizontalSpliceItem2;
    public SpliceItemView3 horizontalSpliceItem3;
    public SpliceItemView3 verticalSpliceItem3;

    public boolean filterApplied;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public RotateLoading loadingView;
    public long loadStartTime;
    public List<Bitmap> bitmaps = new ArrayList<>();

    public LinearLayout bottomPanel2;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public int delayMillis = 1000;

    public LinearLayout bottomBar5;

    public GestureFrameLayout gestureContainer;
    public ImageView imageView;
    public List<Bitmap> selectedBitmaps = new ArrayList<>();
    public List<Bitmap> backupBitmaps = new ArrayList<>();
    public boolean isAddingText = false;
    public BackgroundFragment backgroundFragment;
    public BorderFragment borderFragment;
    public AddTextFragment addTextFragment;
    public TextView fourthToolLabel;

    /**
     * Clears bitmaps, selectedBitmaps and backupBitmaps, then refills them from imagePaths. A
     * take_photo tag decodes only imagePaths.get(0), synchronously, and builds the collage
     * straight away. Any other tag decodes every path on a worker thread.
     */
    public final void loadBitmaps() {
        // This default of 2 applies to decodeOptions only until the take_photo branch overwrites
        // it. The other branch decodes through AppConfig and never reads it.
        decodeOptions.inSampleSize = 2;

        if (bitmaps != null) {
            bitmaps.clear();
        }
        selectedBitmaps.clear();
        backupBitmaps.clear();
        if (currentTagText != null && currentTagText.equals("take_photo")) {
            // Maximum heap in MiB. On heaps of 64 MiB or less the photo is sampled down toward
            // 150x150 instead of 600x600. For example, a 4000x3000 photo targeting 600x600 gets
            // whatever inSampleSize FilterShop.calculateInSampleSize returns for those bounds.
            long heap = Runtime.getRuntime().maxMemory() / 1024 / 1024;

            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so
            // calculateInSampleSize can pick a factor. It must be switched off again before the
            // real decode.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePaths.get(0), decodeOptions);

            // Calculate inSampleSize
            if (heap <= 64) {
                decodeOptions.inSampleSize = FilterShop.calculateInSampleSize(decodeOptions, 150, 150);
            } else {
                decodeOptions.inSampleSize = FilterShop.calculateInSampleSize(decodeOptions, 600, 600);
            }
            decodeOptions.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                try {
                    bitmap = BitmapFactory.decodeFile(imagePaths.get(0), decodeOptions);
                } catch (OutOfMemoryError o) {
                    // Xử lý lỗi OutOfMemoryError
                    System.gc(); // Gọi garbage collection
                    // Retry with fresh options at double the sample size, for example 4 becomes 8,
                    // cutting the pixel count to a quarter. A failure here leaves bitmap null,
                    // which the null check below handles.
                    BitmapFactory.Options newOptions = new BitmapFactory.Options();
                    newOptions.inSampleSize = decodeOptions.inSampleSize * 2; // Tăng giá trị inSampleSize
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePaths.get(0), newOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
            } catch (Throwable t) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                throw t;
            }
            if (bitmap == null) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                return;
            }
            bitmaps.add(bitmap);
            // Two independent working copies and two backups are made of the one photo, giving two
            // pieces in the collage.
            selectedBitmaps.add(Bitmap.createBitmap(bitmap));
            selectedBitmaps.add(Bitmap.createBitmap(bitmap));
            backupBitmaps.add(Bitmap.createBitmap(bitmap));
            backupBitmaps.add(Bitmap.createBitmap(bitmap));

            // setupCollage runs only after all four lists are filled.
            setupCollage();

            // Keep the loading indicator up for whatever is left of delayMillis
            int loadTime = (int) (System.currentTimeMillis() - loadStartTime);
            if (loadTime <= delayMillis) {
                delayMillis = delayMillis - loadTime;
            } else {
                delayMillis = 0;
            }
            // The Handler binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                }
            }, delayMillis);
        } else {
            // Gallery or multi-image path: every path is decoded on a new background thread, so
            // the lists keep growing after this method returns and nothing waits for it here.
            // Completion is only signalled by the broadcast below.
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String str : imagePaths) {
                                // All three branches decode the same way through
                                // AppConfig.decodeBitmap. Paths inside the app's own package,
                                // other paths on Q and later, and other paths on older releases
                                // are kept apart, but the work each one does is identical.
                                if (str.contains(getPackageName())) {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            // A single source image is duplicated into two working
                                            // copies and two backups, the same as in the
                                            // take_photo branch. With several images each one gets
                                            // one copy in each list, so selectedBitmaps and
                                            // backupBitmaps stay index-aligned with bitmaps.
                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        // The "receiver_load_bitmap_finished" broadcast fires only
                                        // when the count of decoded bitmaps equals collageMode
                                        // exactly. A path that fails to decode or yields null
                                        // leaves the count short, so the broadcast never fires.
                                        // The broadcast is scoped to this package through
                                        // setPackage.
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }).start();
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
    }

    /**
     * Only resizes the overlay while no filter has been applied. After a filter, a piece selection
     * leaves the overlay as it is.
     */
    public class PuzzleSizeListener implements PuzzleView.OnPieceSelectedListener {
        @Override
        public void onPieceSelected(PuzzleInfo puzzleInfo) {
            if (!filterApplied) {
                int gridHeight;
                // Overlay height in dp by mode: 213 for modes 8 and 4, 440 for mode 2, and 193 for
                // modes 5, 6, 7 and 1. For any other mode the height is 440 while text is being
                // added and 193 otherwise. DensityUtils converts dp to pixels, so 193 dp is about
                // 579 px at density 3.
                if (currentMode == 8) {
                    gridHeight = DensityUtils.dpToPx(213.0F);
                } else if (currentMode == 4) {
                    gridHeight = DensityUtils.dpToPx(213.0F);
                } else if (currentMode == 5) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 6) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 2) {
                    gridHeight = DensityUtils.dpToPx(440.0F);
                } else if (currentMode == 7) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 1) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (isAddingText) {
                    gridHeight = DensityUtils.dpToPx(440.0F);
                } else {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                }

                if (overlayLayout != null) {

                    // This cast assumes overlayLayout sits directly inside a FrameLayout. Any
                    // other parent would throw ClassCastException here.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlayLayout.getLayoutParams();
                    params.height = gridHeight;
                    overlayLayout.setLayoutParams(params);

                    // The overlay is made visible only after its new height is set, so it never
                    // shows at a stale size.
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class FreePathListener implements FreePathView.OnPieceSelectedListener {
    }
}
