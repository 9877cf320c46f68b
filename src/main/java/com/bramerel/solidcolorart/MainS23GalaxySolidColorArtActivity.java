/*
 * Runs the solid colour art screen. onCreate binds views, wires listeners and decodes the photo;
 * loadPhoto then hands a scaled copy to the art view once the image view has laid it out. Four
 * horizontal lists (colour, gradient, light, shape) share one item layout. Their adapters read the
 * activity's selected* fields to frame the chosen item, and their click listeners write back into
 * the activity's fields and views. The colour dialog and the eyedropper both report through the
 * single saveCallback, and several choices show the loading spinner and start a new Thread with a
 * runnable.
 */
package com.bramerel.solidcolorart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.base.common.MainS23GalaxyShareActivity;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import java.io.File;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import core.art.shape.ShapeMasks;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import ui.color.picker.ResultHelper;

/**
 * Solid colour art: lays a colour, gradient or light texture over the photo (extra
 * input_file_path), lets the user erase and restore it with a magnified brush, or cut the photo
 * into a shape, and saves the result to the gallery before opening the share screen. A photo
 * picked after the broadcasts solidcolorart_replace_photo / solidcolorart_light_photo comes back
 * through onNewIntent, and the home page's from_homepage_solidcolorart_light_photo flag tells which
 * of the two it is.
 */
public class MainS23GalaxySolidColorArtActivity extends AppCompatActivity {
    /**
     * Holds one swatch colour per gradient item and sets the gradient list's length (21). Entry 0
     * is never drawn as a colour because item 0 shows the custom-gradient icon.
     */
    public static final int[] GRADIENT_PREVIEW_COLORS = new int[]{0xFFFFFFFF, 0xFFFF2A00, 0xFFE3F4AB, 0xFFF2A311, 0xFF00B1F5,
            0xFFF47A6E, 0xFFE2A973, 0xFFF3855A, 0xFFF79A9B, 0xFFF5B7DB, 0xFFB0F5AA, 0xFFB2977E, 0xFFB08CAB,
            0xFFB6C098, 0xFFB00EB4, 0xFFB00EF7, 0xFFF405B9, 0xFFB010FC, 0xFFB0E6FD, 0xFFF48A10, 0xFFF44B0C};
    /**
     * Number of built-in light items; the light list adds one item in front for a gallery photo.
     */
    public static final int LIGHT_COUNT = 20;

    public ImageView backButton;
    public ImageView saveButton;
    public ImageViewTouch mainImage;
    public GestureFrameLayout gestureView;
    public SolidColorArtView solidColorArtView;
    public ShapeView shapeView;
    public PickColorView pickColorView;
    public RotateLoading loadingView;
    public View colorView;
    public LinearLayout transparencyLayout;
    public SeekBar transparencySeekBar;
    public SeekBar brushSeekBar;
    public ImageView eraseButton;
    public ImageView restoreButton;
    public ImageView antiButton;
    public LinearLayout customGradientLayout;
    public View customLeft;
    public View customRight;
    public CustomGradientView customGradientView;
    public View customApplyButton;
    public LinearLayout pickColorLayout;
    public View pickColorConfirm;
    public View pickColorCancel;
    public RecyclerView colorRecyclerView;
    public RecyclerView gradientRecyclerView;
    public RecyclerView lightRecyclerView;
    public RecyclerView shapeRecyclerView;

    public ColorAdapter2 colorAdapter;
    public GradientAdapter gradientAdapter;
    public LightAdapter lightAdapter;
    public ShapeAdapter shapeAdapter;
    public ResultHelper resultHelper;
    /**
     * Shared by the colour dialog and the eyedropper confirm button, so both routes end in the
     * same handler.
     */
    public ResultHelper.OnColorPickedListener saveCallback;

    // Items 0 (colour dialog) and 1 (eyedropper) have no palette colour of their own.
    public int[] colorPalette = new int[]{0, 0, 0xB0FF7A78, 0xB0FFFFFF, 0xB0000000, 0xB0FF0000, 0xB0FF9800, 0xB0FFEB3B,
            0xB04CAF50, 0xB000BCD4, 0xB02196F3, 0xB03F51B5, 0xB09C27B0, 0xB0E91E63, 0xB0795548, 0xB0607D8B};
    /**
     * Index 2 is the first real palette colour, since items 0 and 1 are actions.
     */
    public int selectedColorIndex = 2;
    /**
     * -1 means nothing chosen, so no item shows its selection frame.
     */
    public int selectedGradientIndex = -1;
    public int selectedLightIndex = -1;
    public int selectedShapeIndex = -1;
    public int gradientMode = 1;
    public int gradientStyle = 0;
    /**
     * Starting colours of the custom gradient's left and right ends; bindViews copies them into
     * the swatches and the preview.
     */
    public int defaultColor = 0xB0FFFFFF;
    public int lastColor = 0xB0000000;
    /**
     * isRecoloring and isEraseMode are set as a pair before the colour dialog or pick confirm
     * calls saveCallback: left end true/false, right end false/true, and other routes false/false.
     */
    public boolean isRecoloring;
    public boolean isEraseMode;
    /**
     * True when the transparency bar was showing as the eyedropper opened, so endPickColor and the
     * back key know to show it again.
     */
    public boolean isRestoreMode;
    public boolean isTransparencyShown;

    public String inputPath;
    /**
     * Starts as the decoded photo. After loadPhoto it is replaced by a copy scaled to the
     * on-screen bitmap rectangle, which the eyedropper reads.
     */
    public Bitmap workBitmap;
    public String outputPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        setContentView(R.layout.activity_solid_color_art);
        // bindViews has to run before setListeners, because the listeners are set on the fields it
        // fills.
        bindViews();
        setListeners();
        saveCallback = new ColorPickerListener(this);
        inputPath = getIntent().getStringExtra("input_file_path");
        workBitmap = inputPath != null ? BitmapFactory.decodeFile(inputPath) : null;
        if (workBitmap == null) {
            // finish() only marks the activity to close, so the toast still shows and the return
            // skips loadPhoto for a photo that failed to decode.
            finish();
            ToastUtil.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        loadPhoto();
        // FLAG_SECURE stops the window's content from showing in screenshots and on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** A photo picked from the gallery after one of this screen's pick broadcasts. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra("input_file_path");
        Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            // An unreadable or missing path leaves the screen unchanged.
            return;
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("from_homepage_solidcolorart_light_photo", false)) {
            solidColorArtView.setLightGallery(bitmap);
            // Sets the bar and the art view to the same value so they agree, then makes the same
            // three calls as the bar's stop-tracking handler.
            transparencySeekBar.setProgress(178);
            solidColorArtView.setTransparency(178);
            solidColorArtView.restoreAllStrokes();
            solidColorArtView.invalidate();
        } else {
            inputPath = path;
            workBitmap = bitmap;
            // A new photo drops any shape cut first, as the list clicks do, before it is laid out
            // again.
            shapeView.setVisibility(View.GONE);
            antiButton.setVisibility(View.GONE);
            loadPhoto();
        }
    }

    /**
     * Fits the work bitmap into the editing area; once laid out, the art view gets the fitted
     * rectangle and a copy of the photo scaled to it, which also serves the eyedropper.
     */
    public final void loadPhoto() {
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setImageBitmap(workBitmap);
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mainImage.setScaleEnabled(false);
        // The 300 ms delay on the decor view lets the touch image view lay out its fitted image,
        // so getBitmapRect returns real screen bounds.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RectF bitmapRect = mainImage.getBitmapRect();
                    // The scaled copy replaces workBitmap, so later reads (the eyedropper) use
                    // screen-sized pixels.
                    workBitmap = Bitmap.createScaledBitmap(workBitmap, Math.round(bitmapRect.width()), Math.round(bitmapRect.height()), true);
                    solidColorArtView.setBitmapRectF(new RectF(bitmapRect));
                    solidColorArtView.setBitmap(workBitmap);
                    solidColorArtView.invalidate();
                    mainImage.setVisibility(View.GONE);
                } catch (Exception | OutOfMemoryError e) {
                    finish();
                    ToastUtil.makeText(MainS23GalaxySolidColorArtActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        }, 300);
    }

    public final void bindViews() {
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.btn_save);
        mainImage = findViewById(R.id.main_image);
        gestureView = findViewById(R.id.gesture_view);
        solidColorArtView = findViewById(R.id.solid_color_art_view);
        shapeView = findViewById(R.id.shape_view);
        pickColorView = findViewById(R.id.pick_color_view);
        loadingView = findViewById(R.id.loading_image);
        colorView = findViewById(R.id.color_view);
        transparencyLayout = findViewById(R.id.transparency_layout);
        transparencySeekBar = findViewById(R.id.transparency_seekbar);
        brushSeekBar = findViewById(R.id.brush_seekbar);
        eraseButton = findViewById(R.id.btn_erase);
        restoreButton = findViewById(R.id.btn_restore);
        antiButton = findViewById(R.id.btn_anti);
        customGradientLayout = findViewById(R.id.custom_gradient_layout);
        customLeft = findViewById(R.id.custom_left);
        customRight = findViewById(R.id.custom_right);
        customGradientView = findViewById(R.id.custom_gradient_view);
        customApplyButton = findViewById(R.id.custom_apply);
        pickColorLayout = findViewById(R.id.pick_color_layout);
        pickColorConfirm = findViewById(R.id.pick_color_confirm);
        pickColorCancel = findViewById(R.id.pick_color_cancel);
        colorRecyclerView = findViewById(R.id.color_recycler);
        gradientRecyclerView = findViewById(R.id.gradient_recycler);
        lightRecyclerView = findViewById(R.id.light_recycler);
        shapeRecyclerView = findViewById(R.id.shape_recycler);

        // Gives the art view its host activity, gesture container and spinner before any photo is
        // loaded.
        solidColorArtView.setActivity(this);
        solidColorArtView.setPaintGestureView(gestureView);
        solidColorArtView.setLoadingImageView(loadingView);
        colorView.setBackgroundColor(solidColorArtView.getColor());
        customLeft.setBackgroundColor(defaultColor);
        customRight.setBackgroundColor(lastColor);
        customGradientView.startColor = defaultColor;
        customGradientView.endColor = lastColor;

        colorAdapter = new ColorAdapter2(this);
        gradientAdapter = new GradientAdapter(this);
        lightAdapter = new LightAdapter(this);
        shapeAdapter = new ShapeAdapter(this);
        setupList(colorRecyclerView, colorAdapter);
        setupList(gradientRecyclerView, gradientAdapter);
        setupList(lightRecyclerView, lightAdapter);
        setupList(shapeRecyclerView, shapeAdapter);
    }

    /**
     * Every list scrolls horizontally and is not reversed.
     */
    public final void setupList(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Erase and restore are exclusive, so each click marks its own button and unmarks
                // the other.
                solidColorArtView.setCurrentAction(SolidColorArtView.ViewAction.ERASE_ACTION);
                eraseButton.setSelected(true);
                restoreButton.setSelected(false);
            }
        });
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solidColorArtView.setCurrentAction(SolidColorArtView.ViewAction.RESTORE_ACTION);
                eraseButton.setSelected(false);
                restoreButton.setSelected(true);
            }
        });
        antiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps what shows inside and outside the shape.
                isTransparencyShown = !isTransparencyShown;
                // The icon follows isTransparencyShown, while the shape view keeps its own toggled
                // state.
                antiButton.setImageResource(isTransparencyShown ? R.drawable.ic_solidart_anti_selected : R.drawable.ic_solidart_anti);
                shapeView.toggleOriginal();
            }
        });
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Transparency is applied only when the finger lifts, unlike the brush size, which
            // follows every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                solidColorArtView.setTransparency(seekBar.getProgress());
                solidColorArtView.restoreAllStrokes();
                solidColorArtView.invalidate();
            }
        });
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change resizes the brush at once.
                solidColorArtView.setPaintSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        customLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRecoloring = true;
                isEraseMode = false;
                // Opens the dialog on the left end's current colour.
                showColorDialog(defaultColor);
            }
        });
        customRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRecoloring = false;
                isEraseMode = true;
                // Opens the dialog on the right end's current colour.
                showColorDialog(lastColor);
            }
        });
        customApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom gradient is item 0 of the gradient list; once chosen, tapping it
                // again cycles its style like any preset.
                customGradientLayout.setVisibility(View.GONE);
                gradientMode = 1;
                gradientStyle = 0;
                selectedGradientIndex = 0;
                // Rebinding gives item 0 a CycleClickListener, because it is now the selected
                // index.
                gradientAdapter.notifyDataSetChanged();
                shapeView.setVisibility(View.GONE);
                antiButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                // The runnable gets a listener for item 0 of the gradient adapter and runs off the
                // main thread while the spinner shows.
                new Thread(new CycleApplyRunnable(new CycleClickListener(gradientAdapter, 0))).start();
            }
        });
        pickColorConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The eyedropper UI closes first, and the flags are cleared before the picked
                // colour reaches the shared callback.
                endPickColor();
                isRecoloring = false;
                isEraseMode = false;
                saveCallback.onColorPicked(pickColorView.getColor());
            }
        });
        pickColorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endPickColor();
            }
        });
    }

    /**
     * Closes the eyedropper overlay and its buttons and stops the art view's pick mode. Shows the
     * transparency bar again only if it was visible before picking.
     */
    public final void endPickColor() {
        pickColorView.setVisibility(View.GONE);
        pickColorLayout.setVisibility(View.GONE);
        solidColorArtView.setIsPickColor(false);
        if (isRestoreMode) {
            transparencyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showColorDialog(int color) {
        // A new dialog is built on each call, starting from the given colour, with the alpha
        // slider shown.
        resultHelper = new ResultHelper(this, color);
        resultHelper.setOnColorChangedListener(saveCallback);
        resultHelper.setAlphaSliderVisible(true);
        resultHelper.show();
    }

    /**
     * The picture as shown: the shape cut when a shape is on, else the colour layer, over the photo,
     * which shows through where the layer was erased.
     */
    public Bitmap getResultBitmap() {
        // The shape branch needs the shape view visible and both its gray and edit bitmaps
        // present; otherwise the colour layer branch runs.
        if (shapeView.getVisibility() == View.VISIBLE && shapeView.grayBitmap != null && shapeView.editBitmap != null) {
            // The output takes the shape view's bitmap size. The photo and the gray or original
            // bitmap are stretched to it, and the edit bitmap is drawn unscaled at the origin.
            Bitmap result = Bitmap.createBitmap(shapeView.bitmapWidth, shapeView.bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            RectF frame = new RectF(0, 0, result.getWidth(), result.getHeight());
            canvas.drawBitmap(solidColorArtView.originalBitmap, null, frame, null);
            canvas.drawBitmap(shapeView.showOriginal ? shapeView.originalBitmap : shapeView.grayBitmap, null, frame, null);
            canvas.drawBitmap(shapeView.editBitmap, 0, 0, null);
            return result;
        }
        Bitmap layer = solidColorArtView.getResultBitmap();
        if (layer == null || solidColorArtView.originalBitmap == null) {
            // With no layer or no photo the layer is returned as is, which can be null; saveImage
            // then shows the error toast.
            return layer;
        }
        // The output takes the layer's size, and the photo is stretched to fill it under the
        // layer.
        Bitmap result = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(solidColorArtView.originalBitmap, null, new RectF(0, 0, result.getWidth(), result.getHeight()), null);
        canvas.drawBitmap(layer, 0, 0, null);
        return result;
    }

    /** Saves the picture as a JPEG in the gallery's DCIM/Camera folder and opens the share screen. */
    public void saveImage() {
        Bitmap result = getResultBitmap();
        if (result == null) {
            ToastUtil.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        // The name gets the current time in milliseconds, so saves made at different moments do
        // not collide.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (AppVariant.saveJpgToGallery(this, result, fileName, "Camera")) {
            // Builds the path as DCIM/Camera/<name>, using the same folder name given to the save
            // call, for the share screen's extra_output.
            outputPath = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera" + File.separator + fileName).getAbsolutePath();
            Intent intent = new Intent(this, MainS23GalaxyShareActivity.class);
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", outputPath);
            startActivity(intent);
        } else {
            ToastUtil.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        // The spinner is started and stopped inside this one call on the main thread.
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the custom gradient panel is open, back closes only the panel, brings back the
        // transparency bar if it was showing, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && customGradientLayout.getVisibility() == View.VISIBLE) {
            customGradientLayout.setVisibility(View.GONE);
            if (isRestoreMode) {
                transparencyLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the art view's magnifier when the activity is destroyed.
        solidColorArtView.dismissMagnifier();
    }

    /** One square swatch per list item; a frame marks the chosen one. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * swatch shows the colour or icon; frame is shown only on the selected item.
         */
        public final View swatch;
        public final View frame;

        public ItemHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.item_swatch);
            frame = itemView.findViewById(R.id.item_select);
        }

        public static ItemHolder create(ViewGroup parent) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_solid_color_art, parent, false));
        }
    }

    /** Colour list: the colour dialog, the eyedropper, then the palette. */
    public static class ColorAdapter2 extends RecyclerView.Adapter<ItemHolder> {
        public final MainS23GalaxySolidColorArtActivity activity;

        public ColorAdapter2(MainS23GalaxySolidColorArtActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Positions 0 and 1 show icons; their zero entries in colorPalette are never drawn.
            if (position == 0) {
                holder.swatch.setBackgroundResource(R.drawable.ic_solidart_color_dialog);
            } else if (position == 1) {
                holder.swatch.setBackgroundResource(R.drawable.ic_solidart_pick_color);
            } else {
                holder.swatch.setBackgroundColor(activity.colorPalette[position]);
            }
            holder.frame.setVisibility(activity.selectedColorIndex == position ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind, so it always carries the position now shown.
            holder.itemView.setOnClickListener(new ModeClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The two action items are counted because colorPalette has placeholders for them.
            return activity.colorPalette.length;
        }

        /** Click on a colour item: 0 opens the colour dialog, 1 the eyedropper, others apply a palette colour. */
        public static class ModeClickListener implements View.OnClickListener {
            public final int index; // 0 opens the color dialog, 1 picks a color from the image, others apply a palette color
            public final MainS23GalaxySolidColorArtActivity.ColorAdapter2 adapter;

            public ModeClickListener(MainS23GalaxySolidColorArtActivity.ColorAdapter2 colorAdapter, int index) {
                this.adapter = colorAdapter;
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                MainS23GalaxySolidColorArtActivity activity = adapter.activity;
                // Every click first moves the selection frame and hides the shape view and its
                // toggle, so a colour choice drops any shape cut.
                activity.selectedColorIndex = this.index;
                adapter.notifyDataSetChanged();
                activity.shapeView.setVisibility(View.GONE);
                activity.antiButton.setVisibility(View.GONE);
                if (this.index == 0) {
                    activity.pickColorView.setVisibility(View.GONE);
                    activity.pickColorLayout.setVisibility(View.GONE);
                    activity.solidColorArtView.setIsPickColor(false);
                    // The dialog opens on the art view's current colour, not on the palette entry.
                    activity.resultHelper = new ResultHelper(activity, activity.solidColorArtView.getColor());
                    activity.resultHelper.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by name and makes it transparent only if
                    // this dialog has one.
                    int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = activity.resultHelper.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    activity.resultHelper.setOnColorChangedListener(activity.saveCallback);
                    activity.resultHelper.setAlphaSliderVisible(true);
                    try {
                        activity.resultHelper.show();
                        // The size and placement can be changed only after show(): 305 dp wide,
                        // wrapping its height, centred vertically. It can be cancelled with back
                        // but not by touching outside.
                        WindowManager.LayoutParams params = activity.resultHelper.getWindow().getAttributes();
                        params.width = Math.round(DensityUtils.dpToPx(305.0f));
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER_VERTICAL;
                        activity.resultHelper.setCancelable(true);
                        activity.resultHelper.setCanceledOnTouchOutside(false);
                        activity.resultHelper.getWindow().setAttributes(params);
                    } catch (Exception e) {
                    }
                    activity.isRecoloring = false;
                    activity.isEraseMode = false;
                } else if (this.index == 1) {
                    // Remembers whether the transparency bar was visible, so endPickColor can show
                    // it again.
                    activity.isRestoreMode = activity.transparencyLayout.getVisibility() == View.VISIBLE;
                    activity.transparencyLayout.setVisibility(View.GONE);
                    activity.pickColorLayout.setVisibility(View.VISIBLE);
                    // Picking reads the work bitmap, which sits at the fitted rectangle inside the
                    // work area that the pick view fills.
                    activity.pickColorView.offsetX = activity.solidColorArtView.bounds.left;
                    activity.pickColorView.offsetY = activity.solidColorArtView.bounds.top;
                    activity.pickColorView.setAbsorbBitmap(activity.workBitmap);
                    activity.pickColorView.setVisibility(View.VISIBLE);
                    activity.solidColorArtView.setIsPickColor(true);
                } else {
                    activity.pickColorView.setVisibility(View.GONE);
                    activity.pickColorLayout.setVisibility(View.GONE);
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.loadingView.start();
                    // Other palette items start the colour load on a new thread behind the
                    // spinner.
                    new Thread(new LoadColorRunnable(this)).start();
                }
            }
        }
    }

    /** Gradient list: the custom gradient, then 20 presets; a chosen item cycles its style. */
    public static class GradientAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final MainS23GalaxySolidColorArtActivity activity;

        public GradientAdapter(MainS23GalaxySolidColorArtActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            if (position == 0) {
                holder.swatch.setBackgroundResource(R.drawable.ic_solidart_gradient_custom);
            } else {
                // Each preset shows its swatch colour from GRADIENT_PREVIEW_COLORS at the same
                // position.
                holder.swatch.setBackgroundColor(GRADIENT_PREVIEW_COLORS[position]);
            }
            holder.frame.setVisibility(activity.selectedGradientIndex == position ? View.VISIBLE : View.GONE);
            if (activity.selectedGradientIndex == position) {
                // The already-selected item cycles its style when tapped again. Any other item
                // gets the package-level ModeClickListener, which is a different class from the
                // one nested in ColorAdapter2.
                holder.itemView.setOnClickListener(new CycleClickListener(this, position));
            } else {
                holder.itemView.setOnClickListener(new com.bramerel.solidcolorart.ModeClickListener(this, position));
            }
        }

        @Override
        public int getItemCount() {
            return GRADIENT_PREVIEW_COLORS.length;
        }
    }

    /** Light list: a photo from the gallery, then the built-in light textures. */
    public static class LightAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final MainS23GalaxySolidColorArtActivity activity;

        public LightAdapter(MainS23GalaxySolidColorArtActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Item 0 opens the gallery photo choice, and the others share one thumbnail drawable.
            holder.swatch.setBackgroundResource(position == 0 ? R.drawable.ic_solidart_light_photo : R.drawable.ic_solidart_light_thumb);
            // The thumb is a level list: level n shows light n.
            holder.swatch.getBackground().setLevel(position);
            holder.frame.setVisibility(activity.selectedLightIndex == position ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new LightClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The built-in lights plus the gallery item in front: 21 items.
            return LIGHT_COUNT + 1;
        }
    }

    /** Shape list: one item per mask of ShapeMasks. */
    public static class ShapeAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final MainS23GalaxySolidColorArtActivity activity;

        public ShapeAdapter(MainS23GalaxySolidColorArtActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Each item shows the mask drawable at its position, so the list's order and length
            // follow maskResIds.
            holder.swatch.setBackgroundResource(ShapeMasks.maskResIds[position]);
            holder.frame.setVisibility(activity.selectedShapeIndex == position ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new PatternClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return ShapeMasks.maskResIds.length;
        }
    }
}
