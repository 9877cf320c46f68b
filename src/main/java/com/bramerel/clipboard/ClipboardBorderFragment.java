/*
 * Runs a border-editing panel: five tab buttons pick which background list feeds a horizontal
 * RecyclerView, and taps on its items, the color dialog, the two seek bars or a returned photo all
 * end in activity.updateCurrentSticker. Each of those paths first updates the shared isColorMode,
 * selectedColor and bgBitmap fields, and then passes them with both seek bar values. onCreateView
 * must run before onActivityCreated, which binds every view and clicks the color tab so adapterOne
 * is the first list shown. The activity field is read here but never assigned in this class.
 */
package com.bramerel.clipboard;


import app.clipboard.colorpicker.ColorPickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;

import lib.base.common.RecyclerUtils;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.BorderPanelVisibilityListener;
import app.clipboard.listeners.BorderPanelVisibilityListener2;
import app.clipboard.listeners.BorderPanelVisibilityListener3;
import app.clipboard.listeners.ItemActionListener;
import app.clipboard.listeners.StickerDrawable;
import app.clipboard.download.BackgroundDownloader;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class ClipboardBorderFragment extends Fragment implements View.OnClickListener, ItemActionListener, SeekBar.OnSeekBarChangeListener {
    public View rootView;

    public FrameLayout bgColorLayout;
    public FrameLayout bgDreamLayout;
    public FrameLayout bgLightLayout;
    public FrameLayout bgShapeLayout;

    public TextView bgColorText;
    public TextView bgDreamText;
    public TextView bgLightText;
    public TextView bgShapeText;

    public ImageView downloadDream;
    public FrameLayout bgGraphicLayout;
    public TextView bgGraphicText;

    public ImageView downloadGraphic;
    public ImageView downloadLight;

    public LinearLayout seekbarLayout;
    public LinearLayout llCorner;

    public ImageView btnExit;
    public ImageView btnCommit;

    public RecyclerView backgroundList;
    public LinearLayoutManager layoutManager;
    public ClipboardBorderBgTypeOneAdapter adapterOne;
    public ClipboardBorderBgTypeTwoAdapter adapterTwo;
    public ClipboardBorderBgTypeThreeAdapter adapterThree;
    public ClipboardBorderBgTypeFourAdapter adapterFour;

    public SeekBar borderSeekBar;
    public SeekBar cornerSeekBar;

    /**
     * Host screen that receives every sticker update; onDestroy and onDestroyView set it back to
     * null.
     */
    public MainS23GalaxyClipboardActivity activity;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Image used when isColorMode is false; set by onItemRemoved or by the photo decoded in
     * onResume.
     */
    public Bitmap bgBitmap;
    /**
     * Decode settings shared by every file load in onItemRemoved; filled in onActivityCreated.
     */
    public BitmapFactory.Options bitmapOptions;
    public ColorPickerDialog colorDialog;
    /**
     * Chooses whether updateCurrentSticker should use selectedColor (true) or bgBitmap (false);
     * all three values are always passed together.
     */
    public boolean isColorMode = true;
    public int selectedColor = Color.WHITE;

    /**
     * SeekBar calls onProgressChanged when the value actually changes, so this also pushes the new
     * width to the current sticker.
     */
    public void setBorderProgress(int progress) {
        if (borderSeekBar != null) {
            borderSeekBar.setProgress(progress);
        }
    }

    /**
     * Same as setBorderProgress for the corner bar; a changed value reaches the sticker through
     * onProgressChanged.
     */
    public void setCornerProgress(int progress) {
        if (cornerSeekBar != null) {
            cornerSeekBar.setProgress(progress);
        }
    }

    /**
     * Reuses adapterFour once created, resets its selection, and marks only the graphic tab as
     * selected, using the drawable for the art, poster or default variant.
     */
    public final void showBgTypeFourTab() {
        if (adapterFour == null) {
            adapterFour = new ClipboardBorderBgTypeFourAdapter(getContext(), this);
        }
        backgroundList.setAdapter(adapterFour);
        adapterFour.resetSelection();
        bgColorText.setBackgroundResource(R.drawable.item_tab_bg);
        bgDreamText.setBackgroundResource(R.drawable.item_tab_bg);
        bgLightText.setBackgroundResource(R.drawable.item_tab_bg);
        if (AppVariant.isArtVariant(getActivity().getPackageName())) {
            bgGraphicText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
            bgGraphicText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            bgGraphicText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        bgShapeText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Shows adapterThree and highlights the light tab; the other four tab labels get the plain
     * background.
     */
    public final void showBgTypeThreeTab() {
        if (adapterThree == null) {
            adapterThree = new ClipboardBorderBgTypeThreeAdapter(getContext(), this);
        }
        backgroundList.setAdapter(adapterThree);
        adapterThree.resetSelection();
        bgColorText.setBackgroundResource(R.drawable.item_tab_bg);
        bgDreamText.setBackgroundResource(R.drawable.item_tab_bg);
        if (AppVariant.isArtVariant(getActivity().getPackageName())) {
            bgLightText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
            bgLightText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            bgLightText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        bgGraphicText.setBackgroundResource(R.drawable.item_tab_bg);
        bgShapeText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Shows adapterTwo under the dream tab label, which onClick only reaches after the type-one
     * set is on disk.
     */
    public final void showBgTypeTwoTab() {
        if (adapterTwo == null) {
            adapterTwo = new ClipboardBorderBgTypeTwoAdapter(getContext(), this);
        }
        backgroundList.setAdapter(adapterTwo);
        adapterTwo.resetSelection();
        bgColorText.setBackgroundResource(R.drawable.item_tab_bg);
        if (AppVariant.isArtVariant(getActivity().getPackageName())) {
            bgDreamText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
            bgDreamText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            bgDreamText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        bgLightText.setBackgroundResource(R.drawable.item_tab_bg);
        bgGraphicText.setBackgroundResource(R.drawable.item_tab_bg);
        bgShapeText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    @Override
    public void onItemSelected(int position, String name) {
        try {
            // Every selection clears the prime-background flag; the try keeps a null activity from
            // stopping the rest of the method.
            activity.isPrimeBackground = false;
        } catch (Exception e) {
        }
        if (position == 0) {
            if (AppVariant.isArtVariant(getActivity().getPackageName()) || AppVariant.isPickerVariant(getActivity().getPackageName()) ||
                    AppVariant.isPosterVariant(getActivity().getPackageName())) {
                // The art, picker and poster variants pick an image through the system picker with
                // request code 20, delivered to the host activity rather than this fragment.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, 20);
            } else {
                // Other variants broadcast the request, limited to this app's own package.
                Intent intent = new Intent("clipboard_replace_bg_photo");
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
            }
        } else if (position == 1) {
            colorDialog = new ColorPickerDialog(activity, Color.WHITE);
            colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Looks up the platform dialog title divider by name; if it does not exist the id is
            // 0, findViewById returns null and the check skips it.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = colorDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            colorDialog.setOnColorChangedListener(colorChangeListener);
            colorDialog.setAlphaSliderVisible(true);

            try {
                // The dialog is shown before its window attributes are edited; the width is 305dp,
                // for example 915px at a density of 3.
                colorDialog.show();

                WindowManager.LayoutParams layoutParams = colorDialog.getWindow().getAttributes();
                int widthDp = 305;
                layoutParams.width = Math.round(DensityUtils.dpToPx(widthDp));
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

                colorDialog.setCancelable(true);
                colorDialog.setCanceledOnTouchOutside(false);

                colorDialog.getWindow().setAttributes(layoutParams);

            } catch (Exception e) {
            }
        } else if (position == 2) {
            try {
                // Writes the two picker flags in opposite states: background false, border true.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("clipboard_bg_pick_color", false).apply();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("clipboard_border_pick_color", true).apply();

                activity.pickColorLayout.setVisibility(View.VISIBLE);
                // Snapshots the workspace so ClipboardColorView can sample pixels from it while it
                // is visible.
                Bitmap bitmap = BitmapUtil.getViewBitmap(activity.workSpace);
                activity.clipboardColorView.setAbsorbBitmap(bitmap);
                activity.clipboardColorView.setVisibility(View.VISIBLE);
                // Runs the commit branch of onClick, which hides the border panel while the user
                // picks a color.
                btnCommit.performClick();

                // Copies both seek bar values and a copy of bgBitmap into static fields of the
                // activity class, so they stay set after this fragment is gone.
                MainS23GalaxyClipboardActivity.cachedWidth = borderSeekBar.getProgress();
                MainS23GalaxyClipboardActivity.canvasHeight = cornerSeekBar.getProgress();
                MainS23GalaxyClipboardActivity.isSaveDialogShown = true;

                MainS23GalaxyClipboardActivity instance = MainS23GalaxyClipboardActivity.instance;

                if (bgBitmap != null) {
                    // copy(..., true) yields a mutable bitmap and createBitmap builds another
                    // bitmap from it; the static field holds that second one.
                    MainS23GalaxyClipboardActivity.cachedBitmap2 =
                            Bitmap.createBitmap(bgBitmap.copy(bgBitmap.getConfig(), true));
                }
            } catch (Exception e) {
                ToastUtil.create(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3) {
            try {
                isColorMode = true;
                // Color int 0 is ARGB 0x00000000, a fully transparent color.
                selectedColor = 0;

                // A width of 0 is raised to 50 so a border appears; that setProgress already fires
                // onProgressChanged, so the sticker is updated once there and again below with the
                // same values.
                if (borderSeekBar.getProgress() == 0) {
                    borderSeekBar.setProgress(50);
                }
                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }

                if (activity != null) {
                    activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
                }
            } catch (Exception e) {
                ToastUtil.create(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // For name "FF0000" this parses "#FF0000" to 0xFFFF0000; a name that is not a
                // valid color throws and ends in the error toast.
                int color = Color.parseColor("#" + name);
                isColorMode = true;
                selectedColor = color;

                if (borderSeekBar.getProgress() == 0) {
                    borderSeekBar.setProgress(50);
                }
                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }

                if (activity != null) {
                    activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
                }
            } catch (Exception e) {
                ToastUtil.create(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the dialog for each color change, so the sticker follows the picker live with the
     * same width defaults as a list color.
     */
    public ColorPickerDialog.OnColorChangedListener colorChangeListener = new ColorPickerDialog.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color) {
            try {
                isColorMode = true;
                selectedColor = color;

                if (borderSeekBar.getProgress() == 0) {
                    borderSeekBar.setProgress(50);
                }
                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }

                if (activity != null) {
                    activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
                }
            } catch (Exception e) {
                ToastUtil.create(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onItemRemoved(int position, String path) {
        try {
            // Paths from the type-four set containing this marker set the prime flag; all other
            // paths clear it.
            if (path.contains("bg_type_four_new")) {
                activity.isPrimeBackground = true;
            } else {
                activity.isPrimeBackground = false;
            }
            RecyclerUtils.scrollToPosition(backgroundList, position);

            // decodeFile returns null for a file it cannot read, and bgBitmap is then set to null;
            // a null path throws at contains and shows the error toast.
            Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);

            isColorMode = false;
            bgBitmap = bitmap;

            if (borderSeekBar.getProgress() == 0) {
                borderSeekBar.setProgress(50);
            }
            if (cornerSeekBar.getProgress() == 0) {
                cornerSeekBar.setProgress(0);
            }

            if (activity != null) {
                activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
            }
        } catch (Exception e) {
            ToastUtil.create(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bgColorLayout = (FrameLayout) rootView.findViewById(R.id.bg_color);
        bgDreamLayout = (FrameLayout) rootView.findViewById(R.id.bg_dream);
        bgGraphicLayout = (FrameLayout) rootView.findViewById(R.id.bg_graphic);
        bgLightLayout = (FrameLayout) rootView.findViewById(R.id.bg_light);
        bgShapeLayout = (FrameLayout) rootView.findViewById(R.id.bg_shape);

        bgColorText = (TextView) rootView.findViewById(R.id.bg_color_text);
        bgDreamText = (TextView) rootView.findViewById(R.id.bg_dream_text);
        bgGraphicText = (TextView) rootView.findViewById(R.id.bg_graphic_text);
        bgLightText = (TextView) rootView.findViewById(R.id.bg_light_text);
        bgShapeText = (TextView) rootView.findViewById(R.id.bg_shape_text);

        downloadDream = (ImageView) rootView.findViewById(R.id.download_dream);
        downloadGraphic = (ImageView) rootView.findViewById(R.id.download_graphic);
        downloadLight = (ImageView) rootView.findViewById(R.id.download_light);

        btnExit = (ImageView) rootView.findViewById(R.id.btn_exit);
        btnCommit = (ImageView) rootView.findViewById(R.id.btn_commit);

        seekbarLayout = (LinearLayout) rootView.findViewById(R.id.seekbar_layout);
        llCorner = (LinearLayout) rootView.findViewById(R.id.ll_corner);

        borderSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_border);
        borderSeekBar.setProgress(0);
        cornerSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_corner);
        cornerSeekBar.setProgress(0);
        borderSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(this);

        bgColorLayout.setOnClickListener(this);
        bgDreamLayout.setOnClickListener(this);
        bgGraphicLayout.setOnClickListener(this);
        bgLightLayout.setOnClickListener(this);
        bgShapeLayout.setOnClickListener(this);

        btnExit.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        backgroundList = (RecyclerView) rootView.findViewById(R.id.background_list);
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundList.setLayoutManager(layoutManager);

        // Hides the download icon of each set that is already stored on the device.
        if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
            downloadDream.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
            downloadLight.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
            downloadGraphic.setVisibility(View.GONE);
        }

        // Full resolution with RGB_565 at 2 bytes per pixel and no alpha, so a 1080x1920 image
        // takes 4,147,200 bytes instead of twice that in ARGB_8888.
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // Goes through onClick so adapterOne is created, shown and highlighted as the starting
        // tab.
        bgColorLayout.performClick();

        // Consume touches so they do not reach the views underneath
        seekbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == bgColorLayout) {
            if (adapterOne == null) {
                adapterOne = new ClipboardBorderBgTypeOneAdapter(getContext(), this);
            }
            backgroundList.setAdapter(adapterOne);
            adapterOne.resetSelection();
            if (AppVariant.isArtVariant(getActivity().getPackageName())) {
                bgColorText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
                bgColorText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                bgColorText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
            bgDreamText.setBackgroundResource(R.drawable.item_tab_bg);
            bgLightText.setBackgroundResource(R.drawable.item_tab_bg);
            bgGraphicText.setBackgroundResource(R.drawable.item_tab_bg);
            bgShapeText.setBackgroundResource(R.drawable.item_tab_bg);
        } else if (view == bgDreamLayout) {
            // The dream tab is gated on the type-one set but shows adapterTwo once that set is
            // present.
            if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
                showBgTypeTwoTab();
            } else {
                // Without a network a short toast is shown and nothing is downloaded.
                if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }

                // Downloads and unpacks set 0 into the type-one folder; the listener wraps this
                // fragment for the download callbacks.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[0],
                        BackgroundPaths.getTypeOneDir(getContext().getApplicationContext()),
                        "ByTypeOne.zip", BackgroundPaths.BG_FOLDER_NAMES[0],
                        new BorderPanelVisibilityListener(this), getActivity());
            }
        } else if (view == bgLightLayout) {
            if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
                showBgTypeThreeTab();
            } else {
                if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }

                // Same flow for the light tab, using index 1 of the URL and folder arrays.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[1],
                        BackgroundPaths.getTypeThreeDir(getContext().getApplicationContext()),
                        "ByTypeThree.zip", BackgroundPaths.BG_FOLDER_NAMES[1],
                        new BorderPanelVisibilityListener2(this), getActivity());
            }
        } else if (view == bgGraphicLayout) {
            if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
                showBgTypeFourTab();
            } else {
                if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }

                // Same flow for the graphic tab, using index 2 of the URL and folder arrays.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[2],
                        BackgroundPaths.getTypeFourDir(getContext().getApplicationContext()),
                        "ByTypeFour.zip", BackgroundPaths.BG_FOLDER_NAMES[2],
                        new BorderPanelVisibilityListener3(this), getActivity());
            }
        } else if (view == bgShapeLayout) {
            // Hands the shape screen a copy of the canvas and the current sticker's bitmap through
            // static fields, then opens it with the sticker's shape selection.
            if (activity != null) {
                try {
                    MainS23GalaxyClipboardShapeActivity.setCanvasBitmap(activity.getBitmapCopy());
                    Bitmap bitmap = null;
                    try {
                        // If there is no current sticker or its drawable is not a StickerDrawable,
                        // the inner catch leaves bitmap null and the shape screen still opens.
                        bitmap = ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).bitmap;
                    } catch (Exception e) {
                    }
                    MainS23GalaxyClipboardShapeActivity.sourceBitmap = bitmap;
                    Intent intent = new Intent(getActivity(), MainS23GalaxyClipboardShapeActivity.class);
                    intent.putExtra("select_position", activity.stickerView.getShapeItemSelectPosition());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.clipboard_scale_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == btnExit) {
            if (activity != null) {
                // Hides the border container and clears the closing flag on the host.
                activity.borderContainer.setVisibility(View.GONE);
                activity.borderMenuClosing = false;
            }
        } else if (view == btnCommit) {
            if (activity != null) {
                activity.borderContainer.setVisibility(View.GONE);
                activity.borderMenuClosing = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border_for_poster, null);
            } else {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border, null);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapterOne != null) {
            adapterOne.release();
            adapterOne = null;
        }
        if (adapterTwo != null) {
            adapterTwo.release();
            adapterTwo = null;
        }
        if (adapterThree != null) {
            adapterThree.release();
            adapterThree = null;
        }
        if (adapterFour != null) {
            adapterFour.release();
            adapterFour = null;
        }
        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        if (seekBar == borderSeekBar) {
            if (activity != null) {
                activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
            }
        } else if (seekBar == cornerSeekBar) {
            if (activity != null) {
                activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onResume() {
        super.onResume();
        final String photoPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("clipboard_replace_bg_photo_path", null);
        if (photoPath != null) {
            try {
                // Clears the highlight in every list that exists, since the photo is not one of
                // their items.
                if (adapterOne != null) {
                    adapterOne.clearSelection();
                }
                if (adapterTwo != null) {
                    adapterTwo.clearSelection();
                }
                if (adapterThree != null) {
                    adapterThree.clearSelection();
                }
                if (adapterFour != null) {
                    adapterFour.clearSelection();
                }
                // Decodes on a worker thread; a decode failure, including OutOfMemoryError,
                // returns and leaves the current background unchanged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap;
                        try {
                            bitmap = AppConfig.decodeBitmap(getActivity(), photoPath);
                        } catch (Exception | OutOfMemoryError e) {
                            return;
                        }
                        // Posts back to the main looper because the seek bars and the activity's
                        // views may only be changed on that thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                isColorMode = false;
                                bgBitmap = bitmap;

                                if (borderSeekBar.getProgress() == 0) {
                                    borderSeekBar.setProgress(50);
                                }
                                if (cornerSeekBar.getProgress() == 0) {
                                    cornerSeekBar.setProgress(0);
                                }

                                if (activity != null) {
                                    activity.updateCurrentSticker(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isColorMode, selectedColor, bgBitmap);
                                }
                            }
                        });
                    }
                }).start();
            } catch (Exception | OutOfMemoryError e) {
            }
            // The path is removed right after the thread starts, not after decoding, so a failed
            // decode is not tried again on the next resume.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("clipboard_replace_bg_photo_path", null).apply();
        }
    }
}
