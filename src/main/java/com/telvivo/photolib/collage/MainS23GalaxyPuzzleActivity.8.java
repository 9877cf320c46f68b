package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.bramerel.sticker.StickerView;
import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that lets the user replace one image of the collage; a new picture comes back through
 * onActivityResult under request code 0.
 */
public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public AddTextFragment addTextFragment;
    public BorderFragment borderFragment;
    public StickerView stickerView2;
    public LinearLayout bottomPanelLayout;
    public LinearLayout bottomPanel2;
    public MySeekBarView seekBarView;
    public ImageView imageView;
    public ImageView horizontalSpliceIcon;
    public SpliceLayout spliceLayout;
    public ImageView firstPreviewImage;
    public FrameLayout overlayLayout;
    public int pageCount = 0;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public List<Bitmap> selectedBitmaps = new ArrayList<>();
    /**
     * Each slot holds its own copy of the picked bitmap, so recycling or editing one list cannot
     * touch the others.
     */
    public List<Bitmap> backupBitmaps = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        if(RESULT_OK!=resultCode) {
            return;
        }

        // Only request code 0 is handled; any other result is dropped after the super call.
        if(requestCode == 0) {
            try {
                int visibility = spliceLayout.getVisibility();
                // spliceLayout GONE selects the grid mode, where the slot comes from
                // getCurrentIndex(); otherwise the splice mode uses the last page, pageCount - 1.
                if(visibility == View.GONE){
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                    if(data==null) {
                        return;
                    }
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    // Only the first path is used, even if several come back; an empty or missing
                    // list only shows a toast.
                    if (select_result != null && select_result.size() != 0) {
                        String imagePath = select_result.get(0);
                        int tempSelectPosition = getCurrentIndex();
                        // With index -1 the path list is left alone, but the bitmap block below
                        // still runs with that index.
                        if (tempSelectPosition != -1) {
                            // A single stored path always lives at index 0, whatever index is
                            // selected.
                            if (imagePaths.size() == 1) {
                                imagePaths.set(0, imagePath);
                            } else {
                                imagePaths.set(tempSelectPosition, imagePath);
                            }
                        }
                        Bitmap original = null;
                        try {
                            try {

                                // On Q and later the selection is read through a content URI;
                                // older versions read the file path and then rotate by its EXIF
                                // orientation.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                    original = AppVariant.loadImageFromUri(this, select_result.get(0), decodeOptions);
                                else {
                                    original = BitmapFactory.decodeFile(select_result.get(0), decodeOptions);
                                    original = AppConfig.applyExifOrientation(
                                            AppConfig.readExifOrientation(this, select_result.get(0)),
                                            original);
                                }
                            } catch (OutOfMemoryError e) {
                                // After an OutOfMemoryError the decode is retried once with
                                // inSampleSize 4, a quarter of the width and height: for example
                                // 4000x3000 becomes 1000x750, one sixteenth of the pixels.
                                System.gc();
                                BitmapFactory.Options retryOptions = new BitmapFactory.Options();
                                retryOptions.inSampleSize = 4;
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                        original = AppVariant.loadImageFromUri(this, select_result.get(0), retryOptions);
                                    else {
                                        original = BitmapFactory.decodeFile(select_result.get(0), retryOptions);
                                        original = AppConfig.applyExifOrientation(
                                                AppConfig.readExifOrientation(this, select_result.get(0)),
                                                original);
                                    }
                                } catch (Exception retryEx) {
                                    // ignore, handled below with null check
                                } catch (OutOfMemoryError retryEx) {
                                    // ignore, handled below with null check
                                }
                            }
                        } finally {
                            // This runs in finally, so the overlay is hidden and the user gets
                            // feedback even when decoding throws an exception that is not an
                            // OutOfMemoryError.
                            if (original != null) {
                                // With one source image the collage still has two slots, 0 and 1,
                                // and both get the new picture; the lists must therefore hold at
                                // least two entries.
                                if (imagePaths.size() == 1) {
                                    replacePuzzleImage(0, original);
                                    replacePuzzleImage(1, original);
                                    // selectedBitmaps and backupBitmaps each get a separate copy;
                                    // bitmaps keeps the decoded instance itself.
                                    selectedBitmaps.set(0, Bitmap.createBitmap(original));
                                    selectedBitmaps.set(1, Bitmap.createBitmap(original));
                                    backupBitmaps.set(0, Bitmap.createBitmap(original));
                                    backupBitmaps.set(1, Bitmap.createBitmap(original));
                                } else {
                                    replacePuzzleImage(tempSelectPosition, original);
                                    selectedBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                    backupBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                }

                                if (tempSelectPosition != -1) {
                                    // bitmaps is indexed by its own size, not by imagePaths, so
                                    // the two lists may differ in length.
                                    if (bitmaps.size() == 1) {
                                        bitmaps.set(0, original);
                                    } else {
                                        bitmaps.set(tempSelectPosition, original);
                                    }
                                }
                            } else {
                                ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                            }
                            // The overlay is hidden whether or not a bitmap was loaded.
                            if (overlayLayout != null) {
                                overlayLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // The same slide transition is played in both modes, before the result is
                    // checked.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                    if(data == null) return;
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    if (select_result == null || select_result.size() == 0) {
                        ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imagePath = select_result.get(0);
                    // In splice mode the replaced slot is always the last page; with pageCount 0
                    // this gives -1, and the path update is skipped.
                    int tempSelectPosition = pageCount - 1;
                    if (tempSelectPosition != -1) {
                        if (imagePaths.size() == 1) {
                            imagePaths.set(0, imagePath);
                        } else {
                            imagePaths.set(tempSelectPosition, imagePath);
                        }
                    }
                    Bitmap original = null;
                    try {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                original = AppVariant.loadImageFromUri(this, select_result.get(0), decodeOptions);
                            else {
                                original = BitmapFactory.decodeFile(select_result.get(0), decodeOptions);
                                original = AppConfig.applyExifOrientation(
                                        AppConfig.readExifOrientation(this, select_result.get(0)),
                                        original);
                            }
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            BitmapFactory.Options retryOptions = new BitmapFactory.Options();
                            retryOptions.inSampleSize = 4;
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                    original = AppVariant.loadImageFromUri(this, select_result.get(0), retryOptions);
                                else {
                                    original = BitmapFactory.decodeFile(select_result.get(0), retryOptions);
                                    original = AppConfig.applyExifOrientation(
                                            AppConfig.readExifOrientation(this, select_result.get(0)),
                                            original);
                                }
                            } catch (Exception retryEx) {
                                // ignore, handled below with null check
                            } catch (OutOfMemoryError retryEx) {
                                // ignore, handled below with null check
                            }
                        }
                    } finally {
                        if (original != null) {
                            if (imagePaths.size() == 1) {
                                replacePuzzleImage(0, original);
                                replacePuzzleImage(1, original);
                                selectedBitmaps.set(0, Bitmap.createBitmap(original));
                                selectedBitmaps.set(1, Bitmap.createBitmap(original));
                                backupBitmaps.set(0, Bitmap.createBitmap(original));
                                backupBitmaps.set(1, Bitmap.createBitmap(original));
                            } else {
                                replacePuzzleImage(tempSelectPosition, original);
                                selectedBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                backupBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                            }
                            if (tempSelectPosition != -1) {
                                if (bitmaps.size() == 1) {
                                    bitmaps.set(0, original);
                                } else {
                                    bitmaps.set(tempSelectPosition, original);
                                }
                            }

                            // Clicking the preview or the horizontal splice icon rebuilds the
                            // shown layout with the new bitmap, depending on which bottom panel is
                            // open.
                            if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                                if (firstPreviewImage != null) {
                                    firstPreviewImage.performClick();
                                }
                            } else {
                                if (horizontalSpliceIcon != null) {
                                    horizontalSpliceIcon.performClick();
                                }
                            }
                        } else {
                            ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                        }
                        if (overlayLayout != null) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                    }
                    // Returns at once so that nothing after the splice branch runs.
                    return;

                }
            } catch (Exception e) {
                // failures while replacing the image are ignored
            }
        }
    }
}
