/*
 * Handles the result of the image picker in a collage screen and swaps the picked photo into one
 * collage slot. Only a successful result for request code 0 is handled. The visibility of
 * spliceLayout picks which index is the target slot. Each branch decodes the first picked path and
 * retries at a smaller size if memory runs out. It then writes the bitmap into the slot-indexed
 * lists imagePaths, bitmaps, collageBitmaps and editBitmaps and dismisses the shared progress
 * dialog.
 */
package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import lib.base.common.helper.StatusBarHelper;
import app.core.common.device.BeautyImageUtils;
import app.common.base.toast.ToastUtil;
import java.util.ArrayList;
import java.util.List;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Its visibility decides, on each picker result, whether the target slot is read from
     * getSelectedIndex() or from activeSpliceIndex.
     */
    public SpliceLayout spliceLayout;
    
    public ImageView leftImageView;
    public ImageView horizontalSpliceButton;
    public ImageView confirmIcon;
    public LinearLayout bottomBar;
    public RecyclerView bottomGalleryRecycler;
    public LinearLayout backgroundTabLayout;
    
    public StirckerFragment stickerFragment;
    public AddTagFragment addTagFragment;
    public BackgroundFragment backgroundFragment;
    
    /**
     * One-based: onActivityResult subtracts 1, so 0 yields -1 and no slot is selected, while 3
     * targets slot 2.
     */
    public int activeSpliceIndex = 0;
    
    /**
     * Slot-indexed paths of the chosen photos, kept in step with the bitmap lists below by
     * position.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Shared options for the first, full-size decode attempt; the low-memory retry builds its own
     * options instead.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * With a single image path, slots 0 and 1 are both written, so this list and editBitmaps must
     * already hold at least two entries.
     */
    public List<Bitmap> collageBitmaps = new ArrayList<>();
    public List<Bitmap> editBitmaps = new ArrayList<>();

    /**
     * Must be assigned before a picker result arrives, because both branches call isShowing() on
     * it unconditionally.
     */
    public AlertDialog dialog;


    public class FreePuzzleListener implements FreePuzzleView.PuzzleListener {
        
    }
   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled or failed pick changes nothing.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 0) {
            Bitmap backgroundBitmap = null;
            Bitmap decodedBitmap = null;
            try {
                // The spliceLayout visibility picks the branch: when it is gone,
                // the target slot comes from getSelectedIndex(); otherwise it comes from
                // activeSpliceIndex.
                if (this.spliceLayout.getVisibility() == View.GONE) {
                    // Runs before the null-data check, so the return transition plays even when
                    // nothing usable came back.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                    if (data == null) {
                        return;
                    }
                    // Only the first entry of the picked list is ever used, even if several paths
                    // come back.
                    final ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
                    if (selectedImages == null || selectedImages.size() == 0) {
                        ToastUtil.makeText(this, this.getResources().getText(R.string.no_picture_select), 0).show();
                        return;
                    }
                    int selectedIndex = this.getSelectedIndex();
                    // An index of -1 means no slot is selected. imagePaths is then left alone, and
                    // with several images the finally block below leaves the multi-image lists alone too.
                    if (selectedIndex != -1) {
                        // With one path stored, slot 0 is overwritten whatever index was selected.
                        if (imagePaths.size() == 1) {
                            imagePaths.set(0, selectedImages.get(0));
                        } else {
                            imagePaths.set(selectedIndex, selectedImages.get(0));
                        }
                    }
                    try {
                        // From Android Q on, the helper decodes with the activity as context.
                        // Older releases decode the file path directly and then rotate the bitmap
                        // by the degree that readPictureDegree reports for that file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            backgroundBitmap = StatusBarHelper.decodeBitmap(this, selectedImages.get(0), this.decodeOptions);
                        } else {
                            backgroundBitmap = BitmapFactory.decodeFile(selectedImages.get(0), this.decodeOptions);
                            int rotation = BeautyImageUtils.readPictureDegree(this, selectedImages.get(0));
                            backgroundBitmap = BeautyImageUtils.rotateBitmap(rotation, backgroundBitmap);
                        }
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // Retry at a quarter of the resolution
                        System.gc();
                        final BitmapFactory.Options thumbnailOptions = new BitmapFactory.Options();
                        // A sample size of 4 divides each side by 4, so a 4000x3000 photo decodes
                        // as 1000x750.
                        thumbnailOptions.inSampleSize = 4;
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                backgroundBitmap = StatusBarHelper.decodeBitmap(this, selectedImages.get(0), thumbnailOptions);
                            } else {
                                backgroundBitmap = BitmapFactory.decodeFile(selectedImages.get(0), thumbnailOptions);
                                final int rotation = BeautyImageUtils.readPictureDegree(this, selectedImages.get(0));
                                backgroundBitmap = BeautyImageUtils.rotateBitmap(rotation, backgroundBitmap);
                            }
                        } catch (Exception | OutOfMemoryError innererror) {
                        }
                    } finally {
                        if (backgroundBitmap != null) {
                            // A single-image collage shows the same picture in two slots, so both
                            // slot 0 and slot 1 receive the new bitmap.
                            if (imagePaths.size() == 1) {
                                this.replaceBitmap(0, backgroundBitmap);
                                this.replaceBitmap(1, backgroundBitmap);
                                collageBitmaps.set(0, Bitmap.createBitmap(backgroundBitmap));
                                collageBitmaps.set(1, Bitmap.createBitmap(backgroundBitmap));
                                editBitmaps.set(0, Bitmap.createBitmap(backgroundBitmap));
                                editBitmaps.set(1, Bitmap.createBitmap(backgroundBitmap));
                            } else if (selectedIndex != -1) {
                                this.replaceBitmap(selectedIndex, backgroundBitmap);
                                collageBitmaps.set(selectedIndex, Bitmap.createBitmap(backgroundBitmap));
                                editBitmaps.set(selectedIndex, Bitmap.createBitmap(backgroundBitmap));
                            }
                            // bitmaps is updated by its own size, not by imagePaths. A one-entry
                            // list always takes slot 0; otherwise the selected slot is replaced.
                            if (selectedIndex != -1) {
                                if (bitmaps.size() == 1) {
                                    bitmaps.set(0, backgroundBitmap);
                                } else {
                                    bitmaps.set(selectedIndex, backgroundBitmap);
                                }
                            }
                        } else {
                            ToastUtil.makeText(this, this.getResources().getText(R.string.no_picture_select), 0).show();
                        }
                        // Dismissed on success and on failure alike, since this finally block runs
                        // after either decode path.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Ends here so the activeSpliceIndex branch below runs only while spliceLayout
                    // is visible.
                    return;
                }
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                if (data == null) {
                    return;
                }
                final ArrayList<String> selectedImages2 = data.getStringArrayListExtra("select_result");
                if (selectedImages2 == null || selectedImages2.size() == 0) {
                    ToastUtil.makeText(this, this.getResources().getText(R.string.no_picture_select), 0).show();
                    return;
                }
                // Converts the one-based active slot to a list index; for example,
                // activeSpliceIndex 1 gives index 0.
                int selectedIndex2 = activeSpliceIndex - 1;
                if (selectedIndex2 != -1) {
                    if (imagePaths.size() == 1) {
                        imagePaths.set(0, selectedImages2.get(0));
                    } else {
                        imagePaths.set(selectedIndex2, selectedImages2.get(0));
                    }
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        decodedBitmap = StatusBarHelper.decodeBitmap(this, selectedImages2.get(0), this.decodeOptions);
                    } else {
                        decodedBitmap = BitmapFactory.decodeFile(selectedImages2.get(0), this.decodeOptions);
                        final int rotation2 = BeautyImageUtils.readPictureDegree(this, selectedImages2.get(0));
                        decodedBitmap = BeautyImageUtils.rotateBitmap(rotation2, decodedBitmap);
                    }
                } catch (OutOfMemoryError outOfMemoryError2) {
                    // Retry at a quarter of the resolution
                    System.gc();
                    final BitmapFactory.Options thumbnailOptions2 = new BitmapFactory.Options();
                    // Same quarter-size fallback as the other branch, with a fresh options object
                    // so the shared decodeOptions stays unchanged.
                    thumbnailOptions2.inSampleSize = 4;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            decodedBitmap = StatusBarHelper.decodeBitmap(this, selectedImages2.get(0), thumbnailOptions2);
                        } else {
                            decodedBitmap = BitmapFactory.decodeFile(selectedImages2.get(0), thumbnailOptions2);
                            final int rotation3 = BeautyImageUtils.readPictureDegree(this, selectedImages2.get(0));
                            decodedBitmap = BeautyImageUtils.rotateBitmap(rotation3, decodedBitmap);
                        }
                    } catch (Exception | OutOfMemoryError innerThrowable2) {
                    }
                } finally {
                    // The list updates mirror the other branch, with selectedIndex2 as the slot; a
                    // null bitmap skips every update and only shows the toast.
                    if (decodedBitmap != null) {
                        if (imagePaths.size() == 1) {
                            this.replaceBitmap(0, decodedBitmap);
                            this.replaceBitmap(1, decodedBitmap);
                            collageBitmaps.set(0, Bitmap.createBitmap(decodedBitmap));
                            collageBitmaps.set(1, Bitmap.createBitmap(decodedBitmap));
                            editBitmaps.set(0, Bitmap.createBitmap(decodedBitmap));
                            editBitmaps.set(1, Bitmap.createBitmap(decodedBitmap));
                        } else if (selectedIndex2 != -1) {
                            this.replaceBitmap(selectedIndex2, decodedBitmap);
                            collageBitmaps.set(selectedIndex2, Bitmap.createBitmap(decodedBitmap));
                            editBitmaps.set(selectedIndex2, Bitmap.createBitmap(decodedBitmap));
                        }
                        if (selectedIndex2 != -1) {
                            if (bitmaps.size() == 1) {
                                bitmaps.set(0, decodedBitmap);
                            } else {
                                bitmaps.set(selectedIndex2, decodedBitmap);
                            }
                        }
                        // After the lists change, a click on one of two controls triggers that
                        // control's listener. The bottom bar's visibility picks the control:
                        // leftImageView when it is visible, horizontalSpliceButton otherwise.
                        // Either view may be null, and then nothing is clicked.
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            if (leftImageView != null) {
                                leftImageView.performClick();
                            }
                        } else {
                            if (horizontalSpliceButton != null) {
                                horizontalSpliceButton.performClick();
                            }
                        }
                    } else {
                        ToastUtil.makeText(this, this.getResources().getText(R.string.no_picture_select), 0).show();
                    }
                    // Any exception thrown from here or earlier in this branch, such as an index
                    // outside a list, is caught by the outer handler and ends the method without a
                    // message.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception ex) {
            }
        }

    }
}
