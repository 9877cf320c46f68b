package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
    public Bitmap originalBitmap;

    public int imageHeight;

    public Bitmap processedBitmap;

    public Bitmap editableBitmap;
    public LinearLayout toolbarLayout;
    public ImageViewTouch imageView;

    public TextView infoText;

    public SeekBar seekBar;
    public ClipboardFrameView frameView;

    /**
     * Rebuilds the image for the chosen crop ratio. Every branch follows the same order: cut
     * srcBitmap from editableBitmap, keep an unblurred copy in originalBitmap, blur srcBitmap into
     * processedBitmap, show it, then fit the frame to the shown image. editableBitmap stays uncut,
     * so picking another ratio always starts again from the full image.
     */
    public void applyAspectRatio(float aspectRatio) {
        // The ratio is matched with exact float equality. A caller must pass the same float
        // expression used here, such as 4f / 5f. A value that matches no branch changes no bitmap,
        // and only resizeStickerView() runs.
        if (aspectRatio == -1) {
            try {
                // -1 means no crop: the whole editableBitmap is copied.
                Bitmap srcBitmap = Bitmap.createBitmap(editableBitmap);
                originalBitmap = Bitmap.createBitmap(srcBitmap);
                // Integer division turns the seek bar progress into the blur level. For example,
                // progress 10 gives 2 and progress 3 gives 0. The same scaling is used in every
                // branch, so a change here must be made everywhere.
                processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                imageView.setImageBitmap(processedBitmap);
                // This must come after setImageBitmap, so that getBitmapRect reflects the new
                // bitmap's size. If the order is swapped, the frame keeps the previous image's
                // bounds.
                frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError ignore) {
            }
        } else if (aspectRatio == 1f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            try {
                int cropWidth;
                int cropHeight;
                int cropX, cropY;

                // The square side is the shorter edge, centred on the longer one. For a 1920x1080
                // image, the side is 1080, cropX = (1920 - 1080) / 2 = 420, and cropY = 0.
                if (viewW >= viewH) {
                    cropWidth = viewH;
                    cropHeight = cropWidth;
                    cropX = (viewW - cropWidth) / 2;
                    cropY = 0;
                } else {
                    cropWidth = viewW;
                    cropHeight = cropWidth;
                    cropX = 0;
                    cropY = (viewH - cropHeight) / 2;
                }

                Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, cropX, cropY, cropWidth, cropHeight);
                originalBitmap = Bitmap.createBitmap(srcBitmap);
                processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                imageView.setImageBitmap(processedBitmap);
                frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError ignore) {
            }
        } else if (aspectRatio == 4f / 5f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            // In landscape, the full height is kept and the width is cut to the ratio. For 4:5
            // with viewH 1080, cropWidth = round(864.0) = 864 and x = (1920 - 864) / 2 = 528 on a
            // 1920-wide image.
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 4f / 5f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                // The height-to-width ratio chooses the vertical margin. For example, 1080x2400
                // gives 2.22, which is at least 2.05, so the 150 dp margin is used. 1080x1920
                // gives 1.78, so the 100 dp margin is used.
                float viewRatio = (float) (viewH * 1f / viewW);
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        // Height is the image height minus the margin. Width is derived from that
                        // height through scaleDivide with the ratio terms. The rectangle is then
                        // centred on both axes.
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 4, 5);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 4, 5);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 4, 5);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 4, 5);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 4, 5);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 4, 5);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 4 / 3f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    // In landscape, the crop width is the image width minus a 20 dp margin. The
                    // height is derived from that width through roundQuotientTimes with the ratio
                    // terms. The y offset, (viewH - cropHeight) / 2, centres the crop vertically.
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                // In portrait, the full width is kept. Only the height is derived from it, and the
                // crop is centred vertically. There is a single try with no retry.
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 4, 3);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 2f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 2, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 2f / 3f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            // 2:3 is handled like 4:5. Landscape keeps the full height: for viewH 1080, cropWidth
            // = round(720.0) = 720. Portrait uses dp margins with retries.
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 2f / 3f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                // Same 2.05 threshold as the 4:5 branch. Tall images start with a 150 dp margin;
                // others start with 100 dp.
                float viewRatio = (float) (viewH * 1f / viewW);
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 2, 3);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 2, 3);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 2, 3);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 2, 3);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 2, 3);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 2, 3);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 2.66f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 2.66f, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 16f / 9f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 16, 9);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 9f / 16f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 9f / 16f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                // Tall portrait images, with height/width of at least 2.05, start with a 150 dp
                // vertical margin; shorter ones start with 100 dp. Each retry adds 50 dp.
                float viewRatio = (float) (viewH * 1f / viewW);
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 9, 16);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 9, 16);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 9, 16);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 9, 16);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 9, 16);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 9, 16);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 3f / 4f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 3f / 4f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                // Same threshold and margin steps as the other portrait ratios below one. The
                // width comes from scaleDivide with terms 3 and 4.
                float viewRatio = (float) (viewH * 1f / viewW);
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 3, 4);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 3, 4);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 3, 4);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 3, 4);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 3, 4);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 3, 4);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 3 / 2f) {
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                // Portrait 3:2 keeps the full width. The crop height is derived from viewW and
                // centred with (viewH - cropHeight) / 2.
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 3, 2);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        }
        // Runs after every branch, including when all tries failed or no ratio matched. It
        // therefore sees whatever image and frame are current at that point.
        resizeStickerView();
    }
}
