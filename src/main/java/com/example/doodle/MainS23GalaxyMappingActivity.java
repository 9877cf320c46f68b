/*
 * Runs a full-screen doodle editor over a source bitmap, turning toolbar taps, seek bar drags and
 * list taps into settings on a MyView canvas and a CircleView brush preview. onCreate inflates a
 * layout chosen by app variant, then binds views, copies the static source bitmap into both views,
 * wires listeners and fills the color and thumbnail lists, in that order, because each step reads
 * fields the one before it set. One onClick dispatcher handles brushes, undo and redo, paint and
 * eraser, the two palette tabs, closing and confirming. Undo and redo move StrokeRecords between
 * the canvas's actions and redoActions lists and then redraw. Confirm either hands the result
 * bitmap to AppVariant or writes it to a PNG on a worker thread before finishing.
 */
package com.example.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.math.CommonUtils;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import support.drawing.model.StrokeRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for nearly every toolbar view, so onClick tells them apart only by
 * view id. Most fields are public and are set in bindViews; anything that runs before bindViews
 * sees them as null.
 */
public class MainS23GalaxyMappingActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView drawBtn;
    /**
     * Highlight backgrounds behind the brush buttons; resetBrushButtons hides all thirteen and the
     * brush click then shows only its own.
     */
    public ImageView brush1Bg, brush3Bg, brush4Bg, brush5Bg, brush6Bg, brush7Bg,
                      brush8Bg, brush9Bg, brush10Bg, brush11Bg, brush12Bg, brush13Bg, brush14Bg;
    /**
     * Badges on brushes 3 to 14, shown or hidden once in bindViews from the variant and the stored
     * purchase flags.
     */
    public ImageView brush3PrimeIcon, brush4PrimeIcon, brush5PrimeIcon, brush6PrimeIcon,
                      brush7PrimeIcon, brush8PrimeIcon, brush9PrimeIcon, brush10PrimeIcon,
                      brush11PrimeIcon, brush12PrimeIcon, brush13PrimeIcon, brush14PrimeIcon;
    public RecyclerView colorRvList;
    public ImageView brush1Btn, brush3Btn, brush4Btn, brush5Btn, brush6Btn,
                      brush7Btn, brush8Btn, brush9Btn, brush10Btn, brush11Btn,
                      brush12Btn, brush13Btn, brush14Btn;
    /**
     * Static, so the bitmap is shared across instances and must be assigned before onCreate runs;
     * loadSourceBitmap only copies from it, and onDestroy drops the reference.
     */
    public static Bitmap sourceBitmap;
    public LinearLayout sizeSeekLayout, hardnessSeekLayout;
    public ImageView closeBtn, confirmBtn;
    public float touchX;
    public float touchY;
    public float touchScale;
    // Hides the brush size preview circle.
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The handler is built in a field initializer on the thread creating the activity, so
            // messages run on the UI thread; the message's what code is never checked, so any
            // message zeroes both the canvas cursor and the preview circle.
            MainS23GalaxyMappingActivity.this.drawView.cursorRadius = 0;
            MainS23GalaxyMappingActivity.this.drawView.invalidate();
            MainS23GalaxyMappingActivity.this.circleView.radius = 0;
            MainS23GalaxyMappingActivity.this.circleView.invalidate();
        }
    };
    public GestureFrameLayout mGestureViewLayout;
    public ImageView backBtn, prevBtn, nextBtn, eraserBtn, openBtn;
    public TextView basePaintTextView, baseTextTextView, scPaintTextView, scTextTextView;
    /**
     * The drawing surface; almost every control ends up calling a MyView setter or writing one of
     * its public fields directly.
     */
    public MyView drawView;
    public TextView sizeTextView;
    public CircleView circleView;
    public SeekBar paintSize, paintAlpha, paintHard;

    public RvColorBtnAdapter colorAdapter;
    public RvSCImageAdapter scImageAdapter;

    /**
     * Mirrors the last opacity seek bar value; starts at 255, the top of the 0 to 255 alpha range.
     */
    public int paintAlphaVal = 255;
    /**
     * Holds a color int taken from colorList, not a list position, and starts at -1 until a swatch
     * is tapped; every brush click passes it to setStrokeColor.
     */
    public int colorIndex = -1;
    /**
     * Copied into drawView.brushVariant whenever draw mode 7 is selected; no shown code changes it
     * from 1.
     */
    public int paintMode = 1;
    /**
     * Copied into circleView.scale each time the size changes, so the preview circle and the
     * canvas share one scale factor.
     */
    public float scaleVal = 1.0f;

    /**
     * Six-digit hex strings with no leading '#'; createColor adds it. The order here fixes each
     * swatch's adapter position, so reordering entries moves swatches.
     */
    public String[] hexColorArr = new String[] {"ffffff",
            "000000", "7f7f7f", "cccccc", "a91718", "fceff9",
            "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534", "fe653c", "fe9900",
            "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4",
            "aaff03", "c6c569", "9bab52", "24c752", "55cfb6",
            "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe", "cde9ff",
            "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7",
            "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068", "473f34",
            "56361f", "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"};
    public List<Integer> colorList;
    public List<Integer> scThumbList;
    public RecyclerView scImageRv;
    public LinearLayout topToolbarLayout;
    public HorizontalScrollView tabLayout;
    /**
     * Set true by brushes 3 to 14 and false by brush 1; the confirm branch reads it to decide
     * between AppVariant.sendResultBitmap and saving a file.
     */
    public boolean isConfirm = false;
    public boolean isFinishConfirm = false;
    public LinearLayout penStyleLayout;
    public ImageView penStyleCurveBtn;
    public ImageView penStyleLineBtn;
    public ImageView penStyleCircleBtn;
    public ImageView penStyleRectBtn;
    /**
     * Restores the size seek bar row and its toggle only when the eraser has hidden the toggle
     * (GONE); otherwise the row's current open or closed state is left as it is.
     */
    public final void openTopToolbar() {
        if(openBtn.getVisibility() == View.GONE) {
            sizeSeekLayout.setVisibility(View.VISIBLE);
            openBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the paint tool as selected: the paint icon gets the variant's accent tint and its
     * selected image, and the eraser goes back to white and its normal image. The IvEraser branch
     * does the reverse.
     */
    public final void resetPaintIconColor() {
        if (AppVariant.isVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,eraserBtn);
        } else if (AppVariant.isNiceVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,eraserBtn);
        } else if (AppVariant.isPosterMaker(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,eraserBtn);
        } else {
            CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,eraserBtn);
        }
        drawBtn.setImageResource(R.drawable.ic_doodle_paint_selected);
        eraserBtn.setImageResource(R.drawable.ic_doodle_eraser_normal);

    }

    /**
     * Wires the three seek bars; each change writes straight into drawView and circleView fields,
     * so both views must already be bound.
     */
    public final void setupSeekListeners() {
        paintSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Any progress below 6 is clamped to a stroke of 6 and a radius of 3, and the
                    // label shows 6, so the smallest brush never goes lower than that.
                    if (progress < 6) {
                        drawView.setStrokeSize(6);
                        drawView.applyDashEffect();
                        drawView.defaultRadius = 3;
                        drawView.cursorRadius = drawView.defaultRadius;
                        drawView.resetSettings();

                        circleView.scale = scaleVal;
                        circleView.baseRadius = 3;
                        circleView.radius = 3;
                        circleView.updateCircle();
                        sizeTextView.setText(6+"");

                    } else {
                        // At or above 6 the radius is half the progress, by integer division:
                        // progress 20 gives stroke 20 and radius 10, while progress 7 gives stroke
                        // 7 and radius 3.
                        drawView.setStrokeSize(progress);
                        drawView.applyDashEffect();
                        drawView.defaultRadius = progress / 2;
                        drawView.cursorRadius = drawView.defaultRadius;
                        drawView.resetSettings();
                        circleView.scale = scaleVal;
                        circleView.baseRadius = progress / 2;
                        circleView.radius = progress / 2;
                        circleView.updateCircle();
                        sizeTextView.setText(progress+"");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size label shows only while the thumb is being dragged.
                if (MainS23GalaxyMappingActivity.this.sizeTextView != null) {
                    MainS23GalaxyMappingActivity.this.sizeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MainS23GalaxyMappingActivity.this.sizeTextView != null) {
                    MainS23GalaxyMappingActivity.this.sizeTextView.setVisibility(View.GONE);
                }
                // Queues the hide message one second after the drag ends, so the preview circle
                // stays visible for that long and then vanishes.
                MainS23GalaxyMappingActivity.this.hideHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        });

        paintAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    MainS23GalaxyMappingActivity.this.drawView.setOpacity(progress);
                    // Restores the cursor radius, because the hide handler may have set it to 0,
                    // so the preview shows again while opacity changes.
                    MainS23GalaxyMappingActivity.this.drawView.cursorRadius = MainS23GalaxyMappingActivity.this.drawView.defaultRadius;
                    MainS23GalaxyMappingActivity.this.paintAlphaVal = progress;
                    MainS23GalaxyMappingActivity.this.circleView.circleAlpha = progress;
                    if (MainS23GalaxyMappingActivity.this.circleView.circlePaint != null)
                        MainS23GalaxyMappingActivity.this.circleView.circlePaint.setAlpha(progress);
                    // The preview circle goes back to its base radius so the new alpha can be seen
                    // at the current brush size.
                    MainS23GalaxyMappingActivity.this.circleView.radius = MainS23GalaxyMappingActivity.this.circleView.baseRadius;
                    MainS23GalaxyMappingActivity.this.circleView.updateCircle();
                    MainS23GalaxyMappingActivity.this.paintAlphaVal = progress;
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MainS23GalaxyMappingActivity.this.hideHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        });

        paintHard.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Hardness is stored inverted: progress 30 sets sizeLevel to 70 and progress 0
                    // sets it to 100.
                    MainS23GalaxyMappingActivity.this.drawView.sizeLevel = 100 - progress;
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Clears every brush highlight; callers then show only the selected one, so exactly one stays
     * visible after a brush click.
     */
    public final void resetBrushButtons() {
        brush1Bg.setVisibility(View.GONE);
        brush3Bg.setVisibility(View.GONE);
        brush4Bg.setVisibility(View.GONE);
        brush5Bg.setVisibility(View.GONE);
        brush6Bg.setVisibility(View.GONE);
        brush7Bg.setVisibility(View.GONE);
        brush8Bg.setVisibility(View.GONE);
        brush9Bg.setVisibility(View.GONE);
        brush10Bg.setVisibility(View.GONE);
        brush11Bg.setVisibility(View.GONE);
        brush12Bg.setVisibility(View.GONE);
        brush13Bg.setVisibility(View.GONE);
        brush14Bg.setVisibility(View.GONE);
    }

    /**
     * Rebuilds colorList from hexColorArr each time it is called by prefixing '#' and parsing, so
     * index i of colorList is the color of hexColorArr[i]; a malformed entry would make
     * Color.parseColor throw.
     */
    public final void createColor() {
        colorList = new ArrayList<Integer>();
        for (int i = 0; i < hexColorArr.length; i++) {
            this.colorList.add(Color.parseColor(CommonUtils.newBuilderWith("#").append(hexColorArr[i]).toString()));
        }

    }

    /**
     * Sets up two horizontal lists: color swatches from colorList and pattern thumbnails from
     * scThumbList. Both lists must be filled before this runs, because the adapters are created
     * with them.
     */
    public final void initRecyclers() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.colorRvList.setLayoutManager(linearLayoutManager);
        this.colorAdapter = new RvColorBtnAdapter(this, this.colorList);
        // A view cache of 500 is far larger than the 50 swatches, so swatch views that scroll off
        // are kept rather than rebound.
        this.colorRvList.setItemViewCacheSize(500);
        this.colorRvList.setAdapter(this.colorAdapter);
        // The click listener is attached in a posted runnable, so it takes effect only after the
        // queue runs it; a tap that arrives earlier has no listener.
        colorRvList.post(new Runnable() {
            @Override
            public void run() {
                colorAdapter.setOnRecyclerItemClickListener(new RvColorBtnAdapter.OnItemClickListener() {
                    @Override
                    public void onAdapterItemClick(View view, int position, Object obj) {
                        // The position indexes colorList, so the stored value is the parsed color,
                        // not the position.
                        colorIndex = colorList.get(position);
                        // Picking a color while the pen style row is showing and the draw mode is
                        // neither 1 nor 35 clicks the line style button, which sets paint style
                        // mode 1.
                        if (drawView.drawMode != 1 && drawView.drawMode != 35 && penStyleLayout.getVisibility() == View.VISIBLE) {
                            penStyleLineBtn.performClick();
                        }
                        // On the one device model matched here, a canvas whose isDifferent flag is
                        // set keeps its own color instead of the tapped one; every other device
                        // always takes colorIndex.
                        drawView.device = Build.MODEL;
                        if (drawView.device.equals("vivo X23")) {
                            if (drawView.isDifferent) {
                                drawView.setStrokeColor(drawView.color);
                            } else {
                                drawView.setStrokeColor(colorIndex);
                            }
                        } else {
                            drawView.setStrokeColor(colorIndex);
                        }
                    }
                });

            }
        });

        LinearLayoutManager scLayoutManager = new LinearLayoutManager(this);
        scLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.scImageRv.setLayoutManager(scLayoutManager);
        this.scImageAdapter = new RvSCImageAdapter(this, this.scThumbList);
        this.scImageRv.setAdapter(this.scImageAdapter);
        scImageRv.post(new Runnable() {
            @Override
            public void run() {
                scImageAdapter.setOnRecyclerItemClickListener(new RvSCImageAdapter.OnItemClickListener() {
                    @Override
                    public void onAdapterItemClick(View view, int position, Object obj) {
                        // A thumbnail tap forces draw mode 7 and copies paintMode into
                        // brushVariant; the curve style button is clicked only if drawMode does
                        // not read 7 after that call.
                        drawView.setDrawMode(7);
                        drawView.brushVariant = paintMode;
                        if (drawView.drawMode != 7) {
                            penStyleCurveBtn.performClick();
                        }
                        // The drawable resource id of the tapped thumbnail itself is passed to
                        // setStrokeColor.
                        int scColor = scThumbList.get(position);
                        drawView.setStrokeColor(scColor);
                    }
                });
            }
        });

    }

    /**
     * Builds the 24 thumbnail drawable ids in display order; a thumbnail's adapter position equals
     * its index here.
     */
    public final void initScImageList() {
        this.scThumbList = new ArrayList<Integer>();

        scThumbList.add(R.drawable.thumbnail_1);
        scThumbList.add(R.drawable.thumbnail_2);
        scThumbList.add(R.drawable.thumbnail_3);
        scThumbList.add(R.drawable.thumbnail_4);
        scThumbList.add(R.drawable.thumbnail_5);
        scThumbList.add(R.drawable.thumbnail_6);
        scThumbList.add(R.drawable.thumbnail_7);
        scThumbList.add(R.drawable.thumbnail_8);
        scThumbList.add(R.drawable.thumbnail_9);
        scThumbList.add(R.drawable.thumbnail_10);
        scThumbList.add(R.drawable.thumbnail_11);
        scThumbList.add(R.drawable.thumbnail_12);
        scThumbList.add(R.drawable.thumbnail_13);
        scThumbList.add(R.drawable.thumbnail_14);
        scThumbList.add(R.drawable.thumbnail_15);
        scThumbList.add(R.drawable.thumbnail_16);
        scThumbList.add(R.drawable.thumbnail_17);
        scThumbList.add(R.drawable.thumbnail_18);
        scThumbList.add(R.drawable.thumbnail_19);
        scThumbList.add(R.drawable.thumbnail_20);
        scThumbList.add(R.drawable.thumbnail_21);
        scThumbList.add(R.drawable.thumbnail_22);
        scThumbList.add(R.drawable.thumbnail_23);
        scThumbList.add(R.drawable.thumbnail_24);

    }

    /**
     * Dispatches every toolbar click by view id through an if/else chain, so each tap runs one
     * branch at most; ids with no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        // Brush 1 is the only brush that sets isConfirm to false, and it also resets the paint
        // icon and reopens the size row before highlighting itself.
        if (v.getId() == R.id.P1Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = false;
            resetPaintIconColor();
            drawView.setDrawMode(1);
            drawView.setStrokeColor(colorIndex);
            hardnessSeekLayout.setVisibility(View.GONE);
            openTopToolbar();
            resetBrushButtons();
            brush1Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P3Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            // Brushes 3, 4 and 6 differ from brush 1 only in the draw mode number and in setting
            // isConfirm to true.
            isConfirm = true;
            drawView.setDrawMode(3);
            drawView.setStrokeColor(this.colorIndex);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();
            brush3Bg.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.P4Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            drawView.setDrawMode(4);
            drawView.setStrokeColor(colorIndex);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush4Bg.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.P5Btn) {
            // Brushes 5 and 7 to 14 all use draw mode 5 and differ only in the pattern drawable
            // loaded into patternBitmap; none of them passes colorIndex to setStrokeColor.
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                // The pattern is decoded, copied into a mutable ARGB_8888 bitmap, then scaled to
                // baseBitmap's size. Any exception or OutOfMemoryError is swallowed, leaving
                // patternBitmap at the last step that succeeded, and the mode is set anyway.
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_1);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            this.drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush5Bg.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.P6Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            drawView.setDrawMode(6);
            drawView.setStrokeColor(colorIndex);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush6Bg.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.P7Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_2);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush7Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P8Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_3);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush8Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P9Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_4);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush9Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P10Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_5);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush10Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P11Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_6);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();
            brush11Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P12Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_7);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush12Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P13Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_8);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush13Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.P14Btn) {
            penStyleLayout.setVisibility(View.VISIBLE);
            isConfirm = true;
            try {
                drawView.patternBitmap = BitmapFactory.decodeResource(drawView.getResources(), R.drawable.pattern_9);
                drawView.patternBitmap = drawView.patternBitmap.copy(Bitmap.Config.ARGB_8888, true);
                drawView.patternBitmap = Bitmap.createScaledBitmap(drawView.patternBitmap,
                        drawView.baseBitmap.getWidth(), drawView.baseBitmap.getHeight(), true);
            } catch (Exception | OutOfMemoryError e) {
            }
            drawView.setDrawMode(5);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetPaintIconColor();
            openTopToolbar();
            resetBrushButtons();

            brush14Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.IvUndo) {
            // Undo moves records from the end of actions onto redoActions. With actions [A, B(type
            // 4), C], C moves, then B because it is type 4, leaving [A] and redoActions [C, B].
            List<StrokeRecord> actions = this.drawView.actions;
            if (actions != null && actions.size() >= 1) {
                StrokeRecord last = (StrokeRecord) CommonUtils.getListItemFromEnd(drawView.actions, 1);
                // With a single record there is no earlier record to check, so the else branch
                // moves only that one.
                if (drawView.actions.size() >= 2) {
                    StrokeRecord previous = (StrokeRecord) CommonUtils.getListItemFromEnd(drawView.actions, 2);
                    drawView.redoActions.add(last);
                    drawView.actions.remove(drawView.actions.size() - 1);
                    // Actions of type 4 and 62 are moved together with their neighbour.
                    if (previous.type == 4) {
                        drawView.redoActions.add(previous);
                        drawView.actions.remove(drawView.actions.size() - 1);
                    }
                    // After the move, if the new top record is type 62, it and the record below it
                    // are moved to redoActions as well, two records in one step.
                    if (drawView.actions.size() >= 2) {
                        StrokeRecord top = (StrokeRecord) CommonUtils.getListItemFromEnd(drawView.actions, 1);
                        StrokeRecord below = (StrokeRecord) CommonUtils.getListItemFromEnd(drawView.actions, 2);
                        if (top.type == 62) {
                            drawView.redoActions.add(top);
                            drawView.actions.remove(drawView.actions.size() - 1);
                            drawView.redoActions.add(below);
                            drawView.actions.remove(drawView.actions.size() - 1);
                        }
                    }
                } else {
                    drawView.redoActions.add(last);
                    drawView.actions.remove(drawView.actions.size() - 1);
                }
                // The canvas rebuilds its image from the remaining actions, then invalidates to
                // show it.
                drawView.redrawStrokes();
                drawView.invalidate();
            }
            // Called even when nothing moved, so the undo and redo icons always match the lists
            // after the tap.
            updateUndoRedo();
        } else if (v.getId() == R.id.IvRedo) {
            // Redo pops from the end of redoActions back onto actions, the reverse of undo: from
            // redoActions [C, B] it moves B, and because B is type 4 it moves C too, giving
            // actions [A, B, C].
            List<StrokeRecord> redoActions = this.drawView.redoActions;
            if (redoActions != null && !redoActions.isEmpty()) {
                StrokeRecord last = drawView.redoActions.get(drawView.redoActions.size() - 1);
                if (drawView.redoActions.size() >= 2) {
                    drawView.actions.add(last);
                    drawView.redoActions.remove(drawView.redoActions.size() - 1);
                    StrokeRecord next = drawView.redoActions.get(drawView.redoActions.size() - 1);
                    // next is read before this check, so when last is type 4 the record that moves
                    // with it is the one that was under it in redoActions.
                    if (last.type == 4) {
                        drawView.actions.add(next);
                        drawView.redoActions.remove(drawView.redoActions.size() - 1);
                    }
                    // The type 62 pairing mirrors undo: when next is type 62, it and the record
                    // two from the end are moved back together.
                    if (drawView.redoActions.size() >= 2) {
                        StrokeRecord following = (StrokeRecord) CommonUtils.getListItemFromEnd(drawView.redoActions, 2);
                        if (next.type == 62) {
                            drawView.actions.add(next);
                            drawView.redoActions.remove(drawView.redoActions.size() - 1);
                            drawView.actions.add(following);
                            drawView.redoActions.remove(drawView.redoActions.size() - 1);
                        }
                    }
                } else {
                    drawView.actions.add(last);
                    drawView.redoActions.remove(drawView.redoActions.size() - 1);
                }
                drawView.redrawStrokes();
                drawView.invalidate();
            }
            updateUndoRedo();
        } else if (v.getId() == R.id.IvOpen) {
            // Toggles the size seek bar row; the arrow icon points down while the row is open and
            // up while it is closed.
            if (sizeSeekLayout.getVisibility() == View.GONE) {
                openBtn.setImageResource(R.drawable.ic_doodle_down);
                sizeSeekLayout.setVisibility(View.VISIBLE);
            } else {
                openBtn.setImageResource(R.drawable.ic_doodle_up);
                sizeSeekLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.IvPaint) {
            resetPaintIconColor();
            openTopToolbar();
            // The paint tool goes back to whichever palette tab is showing: with the thumbnail
            // list visible it uses mode 7 with the curve style and reloads brush bitmaps;
            // otherwise it selects brush 1 in mode 1.
            if (scImageRv.getVisibility() == View.VISIBLE){
                penStyleLayout.setVisibility(View.GONE);
                penStyleCurveBtn.performClick();
                drawView.setDrawMode(7);
                drawView.brushVariant = paintMode;
                drawView.loadBrushBitmaps();
            } else {
                penStyleLayout.setVisibility(View.VISIBLE);
                drawView.setDrawMode(1);
                drawView.setStrokeColor(colorIndex);
                hardnessSeekLayout.setVisibility(View.GONE);
                openTopToolbar();
                resetBrushButtons();
                brush1Bg.setVisibility(View.VISIBLE);
            }


            // The arrow icon is synced after the branch above, because openTopToolbar may have
            // just reopened the row.
            if (sizeSeekLayout.getVisibility() == View.GONE) {
                openBtn.setImageResource(R.drawable.ic_doodle_up);
            } else {
                openBtn.setImageResource(R.drawable.ic_doodle_down);
            }
        } else if (v.getId() == R.id.IvEraser) {
            // Tints are swapped so the eraser shows the variant's accent color and the paint icon
            // shows white.
            if (AppVariant.isVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,eraserBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,drawBtn);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,eraserBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,drawBtn);
            } else if (AppVariant.isPosterMaker(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,eraserBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,drawBtn);
            } else {
                CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,eraserBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,drawBtn);
            }

            drawBtn.setImageResource(R.drawable.ic_doodle_paint_normal);
            eraserBtn.setImageResource(R.drawable.ic_doodle_eraser_selected);
            // Erasing hides the size row and its toggle together; openTopToolbar later restores
            // both by checking that the toggle is GONE.
            if (openBtn.getVisibility() == View.VISIBLE) {
                sizeSeekLayout.setVisibility(View.GONE);
                openBtn.setVisibility(View.GONE);
            }
            penStyleLayout.setVisibility(View.GONE);
            // The curve style is forced before draw mode 2 is set, so the eraser always starts in
            // style mode 0.
            penStyleCurveBtn.performClick();
            drawView.setDrawMode(2);
            hardnessSeekLayout.setVisibility(View.GONE);
            resetBrushButtons();
        } else if (v.getId() == R.id.BasePaint) {
            // Switches to the color swatch tab: shows the brush strip and swatch list, hides the
            // thumbnail list, highlights its own label in the variant color and resets the other
            // label, then selects brush 1 in mode 1.
            tabLayout.setVisibility(View.VISIBLE);
            hardnessSeekLayout.setVisibility(View.GONE);
            colorRvList.setVisibility(View.VISIBLE);
            scImageRv.setVisibility(View.GONE);
            if (AppVariant.isVideoEditor(getPackageName())){
                basePaintTextView.setTextColor(Color.parseColor("#3d89fb"));
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                basePaintTextView.setTextColor(Color.parseColor("#55BEB0"));
            } else if (AppVariant.isPosterMaker(getPackageName())){
                basePaintTextView.setTextColor(Color.parseColor("#1359F1"));
            }else if (AppVariant.isAccentVariant(getPackageName())){
                basePaintTextView.setTextColor(Color.parseColor("#67efff"));
            } else {
                basePaintTextView.setTextColor(Color.parseColor("#f7b935"));
            }
            baseTextTextView.setVisibility(View.VISIBLE);
            scPaintTextView.setTextColor(Color.WHITE);
            scTextTextView.setVisibility(View.INVISIBLE);
            openTopToolbar();
            resetPaintIconColor();
            penStyleLayout.setVisibility(View.VISIBLE);
            drawView.setDrawMode(1);
            drawView.setStrokeColor(colorIndex);
            resetBrushButtons();
            brush1Bg.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.SCPaint) {
            // Switches to the thumbnail tab: hides the brush strip and swatches, shows thumbnails
            // and highlights its label, then selects mode 7 with the curve style and loads brush
            // bitmaps, as IvPaint does when this tab is showing.
            tabLayout.setVisibility(View.GONE);
            hardnessSeekLayout.setVisibility(View.GONE);
            colorRvList.setVisibility(View.GONE);
            scImageRv.setVisibility(View.VISIBLE);
            if (AppVariant.isVideoEditor(getPackageName())){
                scPaintTextView.setTextColor(Color.parseColor("#3d89fb"));
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                scPaintTextView.setTextColor(Color.parseColor("#55BEB0"));
            } else if (AppVariant.isPosterMaker(getPackageName())){
                scPaintTextView.setTextColor(Color.parseColor("#1359F1"));
            } else if (AppVariant.isAccentVariant(getPackageName())){
                scPaintTextView.setTextColor(Color.parseColor("#67efff"));
            } else {
                scPaintTextView.setTextColor(Color.parseColor("#f7b935"));
            }

            scTextTextView.setVisibility(View.VISIBLE);

            basePaintTextView.setTextColor(Color.WHITE);
            baseTextTextView.setVisibility(View.INVISIBLE);
            resetPaintIconColor();
            openTopToolbar();

            penStyleLayout.setVisibility(View.GONE);
            penStyleCurveBtn.performClick();
            drawView.setDrawMode(7);
            drawView.brushVariant = paintMode;
            drawView.loadBrushBitmaps();
        } else if (v.getId() == R.id.ic_close) {
            closeBtn.setImageResource(R.drawable.btn_exit);
            Intent intent = new Intent("finish_doodle_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
        } else if (v.getId() == R.id.back_btn) {
            Intent intent = new Intent("finish_doodle_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
        } else if (v.getId() == R.id.ic_confirm) {
            // In variants with prime content, any of the three stored flags clears both confirm
            // flags, and the one-shot watch_ad_success flag is reset to false. Variants without
            // prime content always clear them.
            if (AppVariant.hasPrime(getPackageName())){
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)){
                    isConfirm = false;
                    isFinishConfirm = false;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                isConfirm = false;
                isFinishConfirm = false;
            }
            // A confirm flag that is still set means a brush 3 to 14 was chosen without any flag
            // above; the result bitmap then goes to AppVariant.sendResultBitmap and the activity
            // stays open.
            if (isConfirm || isFinishConfirm) {
                AppVariant.sendResultBitmap(this, drawView.getResultBitmap());
            } else {
                // The save path shows the loading spinner on the UI thread, then builds and writes
                // the bitmap on a new thread so the UI thread does not block on encoding and file
                // output.
                confirmBtn.setImageResource(R.drawable.btn_commit);
                try {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            try {
                                bitmap = drawView.getResultBitmap();
                                if (bitmap != null) {

                                    // Both variant branches write doodle.png in the app's private
                                    // files directory and record its absolute path under
                                    // doodle_result_file_path for the receiving screen to read.
                                    if (AppVariant.isVideoEditor(getPackageName()) || AppVariant.isNiceVideoEditor(getPackageName())) {
                                        File file = new File(getFilesDir(), "doodle.png");
                                        FileOutputStream stream = new FileOutputStream(file);
                                        // PNG is lossless, so the quality argument of 100 has no
                                        // effect on the output. The path is stored before the
                                        // stream is flushed and closed.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMappingActivity.this).edit().putString("doodle_result_file_path", file.getAbsolutePath()).apply();
                                        stream.flush();
                                        stream.close();

                                    } else {
                                        File file = new File(getFilesDir(), "doodle.png");
                                        FileOutputStream stream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMappingActivity.this).edit().putString("doodle_result_file_path", file.getAbsolutePath()).apply();
                                        stream.flush();
                                        stream.close();

                                    }
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.stop();
                                        ToastUtil.makeText(MainS23GalaxyMappingActivity.this, getResources().getText(R.string.error), 0).show();
                                    }
                                });
                                return;
                            }

                            // Reached both after a successful save and when getResultBitmap
                            // returned null, in which case no file is written but the activity
                            // still finishes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.stop();
                                        Intent intent = new Intent("finish_doodle_view");
                                        intent.setPackage(getPackageName());
                                        sendBroadcast(intent);
                                        finish();
                                        overridePendingTransition(0, R.anim.doodle_out);
                                    } catch (Exception e) {
                                    }
                                }
                            });

                        }
                    }).start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The whole setup sits in one try block; any exception or OutOfMemoryError finishes the
     * activity and shows an error toast instead of crashing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Each variant has its own layout and window color; the poster variant sets the status
            // bar color on API 23 and later, and uses a fullscreen window flag on older versions.
            if (AppVariant.isCutBg(getPackageName())){
                AppVariant.setWindowColor(this, Color.BLACK);
                setContentView(R.layout.activity_map_for_cutbg);
            } else if (AppVariant.isVideoEditor(getPackageName())) {
                AppVariant.setWindowColor(this, 0xFF1E1E1E);
                setContentView(R.layout.activity_map_for_videoeditor);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                AppVariant.setWindowColor(this, 0xFF181818);
                setContentView(R.layout.activity_map_for_nicevideoeditor);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                setContentView(R.layout.activity_map_for_poster);
                if (Build.VERSION.SDK_INT >= 23) {
                    Window window = getWindow();
                    window.setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setWindowColor(this, Color.BLACK);
                setContentView(R.layout.activity_map);
            }

            // The order matters: loadSourceBitmap and the listeners need bound views, and
            // initRecyclers needs both lists built by createColor and initScImageList.
            bindViews();
            loadSourceBitmap();
            setupSeekListeners();
            // Hides the initial preview circle one second after launch.
            hideHandler.sendEmptyMessageDelayed(1, 1000L);
            createColor();
            initScImageList();
            initRecyclers();
            updateUndoRedo();
            drawView.setPaintGestureView(mGestureViewLayout);
            // Starts with stroke size 12 and radius 6, the same values the size seek bar would
            // give for progress 12.
            try {
                drawView.setStrokeSize(12);
                drawView.applyDashEffect();
                drawView.defaultRadius = 6;
                drawView.cursorRadius = drawView.defaultRadius;
                drawView.resetSettings();

                circleView.scale = scaleVal;
                circleView.baseRadius = 6;
                circleView.radius = 6;
                circleView.updateCircle();
            } catch (Exception e) {
            }

            // Removing the window background avoids drawing it behind the full-screen canvas;
            // FLAG_SECURE blocks screenshots and display on non-secure screens.
            Window window = getWindow();
            window.setBackgroundDrawable(null);
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        } catch (final Exception | OutOfMemoryError e) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * Finds every view and attaches listeners. The pen style buttons are looked up only near the
     * end, so onClick branches that use them must not run before this returns.
     */
    public final void bindViews(){
        drawView = findViewById(R.id.MyView);
        circleView = findViewById(R.id.circleView);

        brush1Btn = findViewById(R.id.P1Btn);
        brush3Btn = findViewById(R.id.P3Btn);
        brush4Btn = findViewById(R.id.P4Btn);
        brush5Btn = findViewById(R.id.P5Btn);
        brush6Btn = findViewById(R.id.P6Btn);
        brush7Btn = findViewById(R.id.P7Btn);
        brush8Btn = findViewById(R.id.P8Btn);
        brush9Btn = findViewById(R.id.P9Btn);
        brush10Btn = findViewById(R.id.P10Btn);
        brush11Btn = findViewById(R.id.P11Btn);
        brush12Btn = findViewById(R.id.P12Btn);
        brush13Btn = findViewById(R.id.P13Btn);
        brush14Btn = findViewById(R.id.P14Btn);
        brush1Bg = findViewById(R.id.P1BtnBG);
        brush3Bg = findViewById(R.id.P3BtnBG);
        brush4Bg = findViewById(R.id.P4BtnBG);
        brush5Bg = findViewById(R.id.P5BtnBG);
        brush6Bg = findViewById(R.id.P6BtnBG);
        brush7Bg = findViewById(R.id.P7BtnBG);
        brush8Bg = findViewById(R.id.P8BtnBG);
        brush9Bg = findViewById(R.id.P9BtnBG);
        brush10Bg = findViewById(R.id.P10BtnBG);
        brush11Bg = findViewById(R.id.P11BtnBG);
        brush12Bg = findViewById(R.id.P12BtnBG);
        brush13Bg = findViewById(R.id.P13BtnBG);
        brush14Bg = findViewById(R.id.P14BtnBG);

        brush3PrimeIcon = findViewById(R.id.P3Btn_prime_icon);
        brush4PrimeIcon = findViewById(R.id.P4Btn_prime_icon);
        brush5PrimeIcon = findViewById(R.id.P5Btn_prime_icon);
        brush6PrimeIcon = findViewById(R.id.P6Btn_prime_icon);
        brush7PrimeIcon = findViewById(R.id.P7Btn_prime_icon);
        brush8PrimeIcon = findViewById(R.id.P8Btn_prime_icon);
        brush9PrimeIcon = findViewById(R.id.P9Btn_prime_icon);
        brush10PrimeIcon = findViewById(R.id.P10Btn_prime_icon);
        brush11PrimeIcon = findViewById(R.id.P11Btn_prime_icon);
        brush12PrimeIcon = findViewById(R.id.P12Btn_prime_icon);
        brush13PrimeIcon = findViewById(R.id.P13Btn_prime_icon);
        brush14PrimeIcon = findViewById(R.id.P14Btn_prime_icon);

        colorRvList = findViewById(R.id.RvColorBtn);

        closeBtn = findViewById(R.id.ic_close);
        confirmBtn = findViewById(R.id.ic_confirm);
        backBtn = findViewById(R.id.back_btn);

        paintSize = findViewById(R.id.SeekbarPaintSize);
        paintAlpha = findViewById(R.id.SeekbarPaintAlpha);
        paintHard = findViewById(R.id.SeekbarPaintHard);
        sizeSeekLayout = findViewById(R.id.SeekbarL);
        hardnessSeekLayout = findViewById(R.id.PaintHardLL);
        topToolbarLayout = findViewById(R.id.sideLL);
        mGestureViewLayout = findViewById(R.id.myViewL);

        prevBtn = findViewById(R.id.IvUndo);
        nextBtn = findViewById(R.id.IvRedo);
        drawBtn = findViewById(R.id.IvPaint);
        eraserBtn = findViewById(R.id.IvEraser);
        openBtn = findViewById(R.id.IvOpen);

        basePaintTextView = findViewById(R.id.BasePaint);
        baseTextTextView = findViewById(R.id.BaseText);
        scPaintTextView = findViewById(R.id.SCPaint);
        scTextTextView = findViewById(R.id.SCText);

        tabLayout = findViewById(R.id.HSL1);
        scImageRv = findViewById(R.id.RvSC);

        // Spinner shown during the background save in the confirm branch.
        loadingView = findViewById(R.id.loading_view);

        brush1Btn.setOnClickListener(this);
        brush3Btn.setOnClickListener(this);
        brush4Btn.setOnClickListener(this);
        brush5Btn.setOnClickListener(this);
        brush6Btn.setOnClickListener(this);
        brush7Btn.setOnClickListener(this);
        brush8Btn.setOnClickListener(this);
        brush9Btn.setOnClickListener(this);
        brush10Btn.setOnClickListener(this);
        brush11Btn.setOnClickListener(this);
        brush12Btn.setOnClickListener(this);
        brush13Btn.setOnClickListener(this);
        brush14Btn.setOnClickListener(this);

        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        drawBtn.setOnClickListener(this);
        eraserBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        basePaintTextView.setOnClickListener(this);
        scPaintTextView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        topToolbarLayout.setOnClickListener(this);

        // Starting tints: the paint tool is selected by default and the color tab label is
        // highlighted in the variant's color.
        if (AppVariant.isVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.text_color_white,eraserBtn);
            basePaintTextView.setTextColor(Color.parseColor("#3d89fb"));
        } else if (AppVariant.isNiceVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,drawBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.text_color_white,eraserBtn);
            basePaintTextView.setTextColor(Color.parseColor("#55BEB0"));
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            CommonUtils.applyFilterColorFromMapping(this, R.color.poster_maker_accent_color, drawBtn);
            CommonUtils.applyFilterColorFromMapping(this, R.color.text_color_white, eraserBtn);
            basePaintTextView.setTextColor(Color.parseColor("#1359F1"));
        } else if (AppVariant.isAccentVariant(getPackageName())) {
            CommonUtils.applyFilterColorFromMapping(this, R.color.accent_color, drawBtn);
            CommonUtils.applyFilterColorFromMapping(this, R.color.text_color_white, eraserBtn);
            basePaintTextView.setTextColor(Color.parseColor("#67efff"));
        } else {
            CommonUtils.applyFilterColorFromMapping(this, R.color.accent_color, drawBtn);
            CommonUtils.applyFilterColorFromMapping(this, R.color.text_color_white, eraserBtn);
            basePaintTextView.setTextColor(Color.parseColor("#f7b935"));
        }

        // Prime badges show only in variants with prime content where neither the remove-ad nor
        // the monthly flag is stored; the other two cases hide them.
        if (AppVariant.hasPrime(getPackageName())){
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)){
                brush3PrimeIcon.setVisibility(View.GONE);
                brush4PrimeIcon.setVisibility(View.GONE);
                brush5PrimeIcon.setVisibility(View.GONE);
                brush6PrimeIcon.setVisibility(View.GONE);
                brush7PrimeIcon.setVisibility(View.GONE);
                brush8PrimeIcon.setVisibility(View.GONE);
                brush9PrimeIcon.setVisibility(View.GONE);
                brush10PrimeIcon.setVisibility(View.GONE);
                brush11PrimeIcon.setVisibility(View.GONE);
                brush12PrimeIcon.setVisibility(View.GONE);
                brush13PrimeIcon.setVisibility(View.GONE);
                brush14PrimeIcon.setVisibility(View.GONE);
            } else {
                brush3PrimeIcon.setVisibility(View.VISIBLE);
                brush4PrimeIcon.setVisibility(View.VISIBLE);
                brush5PrimeIcon.setVisibility(View.VISIBLE);
                brush6PrimeIcon.setVisibility(View.VISIBLE);
                brush7PrimeIcon.setVisibility(View.VISIBLE);
                brush8PrimeIcon.setVisibility(View.VISIBLE);
                brush9PrimeIcon.setVisibility(View.VISIBLE);
                brush10PrimeIcon.setVisibility(View.VISIBLE);
                brush11PrimeIcon.setVisibility(View.VISIBLE);
                brush12PrimeIcon.setVisibility(View.VISIBLE);
                brush13PrimeIcon.setVisibility(View.VISIBLE);
                brush14PrimeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            brush3PrimeIcon.setVisibility(View.GONE);
            brush4PrimeIcon.setVisibility(View.GONE);
            brush5PrimeIcon.setVisibility(View.GONE);
            brush6PrimeIcon.setVisibility(View.GONE);
            brush7PrimeIcon.setVisibility(View.GONE);
            brush8PrimeIcon.setVisibility(View.GONE);
            brush9PrimeIcon.setVisibility(View.GONE);
            brush10PrimeIcon.setVisibility(View.GONE);
            brush11PrimeIcon.setVisibility(View.GONE);
            brush12PrimeIcon.setVisibility(View.GONE);
            brush13PrimeIcon.setVisibility(View.GONE);
            brush14PrimeIcon.setVisibility(View.GONE);
        }


        // Bound after the main toolbar; onClick branches and the list tap listeners call
        // performClick on these buttons, so they must be non-null by the first tap.
        penStyleLayout = findViewById(R.id.paint_style_layout);
        penStyleCurveBtn = findViewById(R.id.paint_style_curve);
        penStyleLineBtn = findViewById(R.id.paint_style_line);
        penStyleCircleBtn = findViewById(R.id.paint_style_circle);
        penStyleRectBtn = findViewById(R.id.paint_style_rect);
        if (AppVariant.isVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,penStyleCurveBtn);
        } else if (AppVariant.isNiceVideoEditor(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,penStyleCurveBtn);
        } else if (AppVariant.isPosterMaker(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,penStyleCurveBtn);
        } else if (AppVariant.isAccentVariant(getPackageName())){
            CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,penStyleCurveBtn);
        } else {
            CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,penStyleCurveBtn);
        }
        // Each style button sets style mode 0 for curve, 1 for line, 2 for circle or 3 for rect,
        // whitens all four buttons and then tints only itself, so just one is highlighted at a
        // time.
        penStyleCurveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintStyleMode(0);
                penStyleCurveBtn.setColorFilter(Color.WHITE);
                penStyleLineBtn.setColorFilter(Color.WHITE);
                penStyleCircleBtn.setColorFilter(Color.WHITE);
                penStyleRectBtn.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.video_accent_color,penStyleCurveBtn);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.nice_video_accent_color,penStyleCurveBtn);
                } else if (AppVariant.isPosterMaker(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.poster_maker_accent_color,penStyleCurveBtn);
                } else if (AppVariant.isAccentVariant(getPackageName())) {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleCurveBtn);
                } else {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleCurveBtn);
                }
            }
        });
        penStyleLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintStyleMode(1);
                penStyleCurveBtn.setColorFilter(Color.WHITE);
                penStyleLineBtn.setColorFilter(Color.WHITE);
                penStyleCircleBtn.setColorFilter(Color.WHITE);
                penStyleRectBtn.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.video_accent_color,penStyleLineBtn);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.nice_video_accent_color,penStyleLineBtn);
                } else if (AppVariant.isPosterMaker(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.poster_maker_accent_color,penStyleLineBtn);
                } else if (AppVariant.isAccentVariant(getPackageName())) {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleLineBtn);
                } else {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleLineBtn);
                }
            }
        });
        penStyleCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintStyleMode(2);
                penStyleCurveBtn.setColorFilter(Color.WHITE);
                penStyleLineBtn.setColorFilter(Color.WHITE);
                penStyleCircleBtn.setColorFilter(Color.WHITE);
                penStyleRectBtn.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.video_accent_color,penStyleCircleBtn);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.nice_video_accent_color,penStyleCircleBtn);
                } else if (AppVariant.isPosterMaker(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.poster_maker_accent_color,penStyleCircleBtn);
                } else if (AppVariant.isAccentVariant(getPackageName())) {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleCircleBtn);
                } else {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleCircleBtn);
                }
            }
        });
        penStyleRectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintStyleMode(3);
                penStyleCurveBtn.setColorFilter(Color.WHITE);
                penStyleLineBtn.setColorFilter(Color.WHITE);
                penStyleCircleBtn.setColorFilter(Color.WHITE);
                penStyleRectBtn.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.video_accent_color,penStyleRectBtn);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.nice_video_accent_color,penStyleRectBtn);
                } else if (AppVariant.isPosterMaker(getPackageName())){
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.poster_maker_accent_color,penStyleRectBtn);
                } else if (AppVariant.isAccentVariant(getPackageName())) {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleRectBtn);
                } else {
                    CommonUtils.applyFilterColorFromMapping(MainS23GalaxyMappingActivity.this,R.color.accent_color,penStyleRectBtn);
                }
            }
        });

        // Looked up last; the size seek bar listener checks it for null before showing or hiding
        // it.
        sizeTextView = findViewById(R.id.size_text);

    }

    public RotateLoading loadingView;

    /**
     * Clears the static source reference so the bitmap is not held after this screen closes; the
     * views keep their own copies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK; it is handled like the close button and returns true so
     * the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            Intent intent = new Intent("finish_doodle_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each view gets its own mutable copy of the source in the source's config, so drawing on the
     * canvas does not change the preview's bitmap; with no source set, both keep their existing
     * bitmaps.
     */
    public final void loadSourceBitmap() {
        drawView.setBackgroundColor(Color.parseColor("#000000"));
        if (sourceBitmap != null) {
            drawView.baseBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        }
        if (sourceBitmap != null) {
            circleView.bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        }
    }

    /**
     * Sets the icons from two canvas checks: prevBtn is accent-tinted and active when hasStrokes
     * is true, and nextBtn when canUndo is true. The four branches cover all four combinations, so
     * exactly one runs when both checks give stable answers.
     */
    public void updateUndoRedo() {
        if (drawView.hasStrokes() && drawView.canUndo()) {
            if (AppVariant.isVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,nextBtn);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,nextBtn);
            } else if (AppVariant.isPosterMaker(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,nextBtn);
            } else {
                CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,nextBtn);
            }
            prevBtn.setImageResource(R.drawable.doodle_undo_active);
            nextBtn.setImageResource(R.drawable.doodle_redo_active);
        } else if (drawView.hasStrokes() && !drawView.canUndo()) {
            if (AppVariant.isVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,nextBtn);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,nextBtn);
            } else if (AppVariant.isPosterMaker(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,nextBtn);
            } else {
                CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,nextBtn);
            }
            prevBtn.setImageResource(R.drawable.doodle_undo_active);
            nextBtn.setImageResource(R.drawable.doodle_redo_inactive);
        } else if (drawView.canUndo() && !drawView.hasStrokes()) {
            // This branch sets the images before the tints, the reverse of the two above; the
            // resulting look does not depend on that order.
            prevBtn.setImageResource(R.drawable.doodle_undo_inactive);
            nextBtn.setImageResource(R.drawable.doodle_redo_active);
            if (AppVariant.isVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.video_accent_color,nextBtn);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.nice_video_accent_color,nextBtn);
            } else if (AppVariant.isPosterMaker(getPackageName())){
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.poster_maker_accent_color,nextBtn);
            } else {
                CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,prevBtn);
                CommonUtils.applyFilterColorFromMapping(this,R.color.accent_color,nextBtn);
            }
        } else if (!drawView.canUndo() && !drawView.hasStrokes()) {
            // With both checks false, both buttons get inactive images and a white tint whatever
            // the variant, so this branch needs no variant check.
            prevBtn.setImageResource(R.drawable.doodle_undo_inactive);
            nextBtn.setImageResource(R.drawable.doodle_redo_inactive);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,prevBtn);
            CommonUtils.applyFilterColorFromMapping(this,R.color.white_text_color,nextBtn);
        }
    }
}
