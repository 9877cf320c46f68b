/*
 * Drives a border editing panel for a collage: tabs choose among a color list and three
 * downloadable background sets, and two seek bars set border width and a second value called
 * corner. Every choice ends in updateStickerAdjustment on the host activity with both seek bar
 * values, a preset flag, the chosen color int and the current background bitmap. Sets not yet on
 * disk are fetched through BackgroundDownloader, and a photo chosen elsewhere arrives as a path in
 * default shared preferences, read in onResume. Views exist from onActivityCreated until
 * onDestroyView, and the host reference is never assigned in this class, so most calls guard for
 * null.
 */
package com.telvivo.photolib.collage.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.bramerel.clipboard.ClipboardBorderBgTypeFourAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeOneAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeThreeAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeTwoAdapter;

import app.collage.border.StickerBorderImageListener;
import app.collage.border.StickerBorderTextListener;
import app.collage.border.StickerBorderViewListener;
import app.common.FilterTabHelper;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.ItemActionListener;
import app.clipboard.colorpicker.ColorPickerDialog;
import app.clipboard.download.BackgroundDownloader;

/**
 * The fragment is its own click, item and seek bar listener, so onClick and onProgressChanged tell
 * sources apart by comparing the view or seek bar with the stored fields.
 */
public class CollageStickerBorderFragment extends Fragment implements View.OnClickListener, ItemActionListener, SeekBar.OnSeekBarChangeListener {
    public FrameLayout bgColorLayout;
    public FrameLayout bgDreamLayout;
    public FrameLayout bgGraphicLayout;
    public FrameLayout bgLightLayout;
    public FrameLayout bgShapeLayout;
    public ImageView exitButton;
    public ImageView commitButton;
    public TextView bgColorText;
    public TextView bgDreamText;
    public TextView bgGraphicText;
    public TextView bgLightText;
    public TextView bgShapeText;
    /**
     * One list serves all four adapters; only one is attached at a time, and switching tabs swaps
     * it.
     */
    public RecyclerView backgroundList;
    public LinearLayoutManager layoutManager;
    /**
     * Adapters are created lazily on first use of their tab and kept until onDestroy releases
     * them, so returning to a tab reuses the same instance.
     */
    public ClipboardBorderBgTypeOneAdapter typeOneAdapter;
    public ClipboardBorderBgTypeTwoAdapter typeTwoAdapter;
    public ClipboardBorderBgTypeThreeAdapter typeThreeAdapter;
    public ClipboardBorderBgTypeFourAdapter typeFourAdapter;
    public ImageView dreamDownloadIcon;
    public ImageView graphicDownloadIcon;
    public ImageView lightDownloadIcon;

    public static final int DEFAULT_SELECTION = 0;
    /**
     * Background image passed to the host; it is kept when the user later picks a color, so color
     * updates still carry the last bitmap.
     */
    public Bitmap backgroundBitmap;
    /**
     * Used by onItemRemoved: inSampleSize 1 decodes at full size, and RGB_565 stores two bytes per
     * pixel with no alpha, so a 1000 by 1000 image takes about 2 MB instead of about 4 MB in
     * ARGB_8888.
     */
    public BitmapFactory.Options decodeOptions;
    public ColorPickerDialog colorDialog;
    public SeekBar borderSeekBar,cornerSeekBar;
    public LinearLayout seekBarLayout,cornerLayout;
    public View rootView;
    public MainS23GalaxyPuzzleActivity activity;
    /**
     * Color int sent to the host; -1 as an ARGB int is 0xFFFFFFFF, opaque white, and it changes
     * only on color choices: a list color, a custom color, or the 0 of descriptor 3.
     */
    public int selectedValue = -1;
    /**
     * Tells the host whether selectedValue (true) or backgroundBitmap (false) is the active
     * source; bitmap paths set it false and color paths set it true.
     */
    public boolean isPreset = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and cached; onDestroyView clears the cache, so a recreated
        // view gets a fresh inflate. With a null parent, the root's layout attributes are not
        // resolved against the container.
        if (rootView == null) {
            // The poster variant uses its own layout; both layouts must supply every id looked up
            // in onActivityCreated, or the later calls on those views fail with a null pointer.
            if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border_for_poster, null);
            } else {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border, null);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All lookups run on the cached rootView and assume onCreateView returned a non-null root.
        bgColorLayout = (FrameLayout)rootView.findViewById(R.id.bg_color);
        bgDreamLayout = (FrameLayout)rootView.findViewById(R.id.bg_dream);
        bgGraphicLayout = (FrameLayout)rootView.findViewById(R.id.bg_graphic);
        bgLightLayout = (FrameLayout)rootView.findViewById(R.id.bg_light);
        bgShapeLayout = (FrameLayout)rootView.findViewById(R.id.bg_shape);

        bgColorText = (TextView)rootView.findViewById(R.id.bg_color_text);
        bgDreamText = (TextView)rootView.findViewById(R.id.bg_dream_text);
        bgGraphicText = (TextView)rootView.findViewById(R.id.bg_graphic_text);
        bgLightText = (TextView)rootView.findViewById(R.id.bg_light_text);
        bgShapeText = (TextView)rootView.findViewById(R.id.bg_shape_text);

        dreamDownloadIcon = (ImageView) rootView.findViewById(R.id.download_dream);
        graphicDownloadIcon = (ImageView) rootView.findViewById(R.id.download_graphic);
        lightDownloadIcon = (ImageView) rootView.findViewById(R.id.download_light);
        exitButton = (ImageView) rootView.findViewById(R.id.btn_exit);
        commitButton = (ImageView) rootView.findViewById(R.id.btn_commit);
        seekBarLayout = (LinearLayout) rootView.findViewById(R.id.seekbar_layout);
        cornerLayout = (LinearLayout) rootView.findViewById(R.id.ll_corner);
        borderSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_border);
        // Both bars start at 0, which the choice handlers treat as unset and raise the border to
        // 50 on the first choice.
        borderSeekBar.setProgress(0);
        cornerSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_corner);
        cornerSeekBar.setProgress(0);

        // Listeners are attached after the initial setProgress(0), so those resets do not call the
        // host.
        borderSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(this);

        bgColorLayout.setOnClickListener(this);
        bgDreamLayout.setOnClickListener(this);
        bgGraphicLayout.setOnClickListener(this);
        bgLightLayout.setOnClickListener(this);
        bgShapeLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        backgroundList = (RecyclerView)rootView.findViewById(R.id.background_list);
        // The list scrolls horizontally using SpeedLinearLayoutManager, held through the
        // LinearLayoutManager field.
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        backgroundList.setLayoutManager(layoutManager);
        // Hides a tab's download badge when its set is on disk; dream, light and graphic are
        // checked with the type one, three and four tests, the same tests onClick uses.
        if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
            dreamDownloadIcon.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
            lightDownloadIcon.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
            graphicDownloadIcon.setVisibility(View.GONE);
        }

        // decodeOptions must exist before any item callback decodes a file.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Clicking the color tab in code runs onClick, which attaches the type one adapter and
        // highlights that tab; it must come after backgroundList has its layout manager.
        bgColorLayout.performClick();

        // Swallow touches so they don't reach the views beneath the seek bars
        seekBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The color tab needs no download check; resetSelection runs on every switch, not only on
        // first creation.
        if (view == bgColorLayout) {
            if (typeOneAdapter == null) {
                typeOneAdapter = new ClipboardBorderBgTypeOneAdapter(getContext(), this);
            }
            backgroundList.setAdapter(typeOneAdapter);
            typeOneAdapter.resetSelection();

            // The selected-tab drawable depends on the app variant read from the package name, art
            // first, then poster, else the default; the other four tabs get the plain drawable.
            // The three show methods repeat this pattern.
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
            // Each remote tab shows its list if the set is on disk, otherwise downloads it when
            // the network is up, or else shows a no-network toast. The download gets a URL and
            // folder name by index, a target directory, a zip name and a listener holding this
            // fragment.
            if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
                showDreamBackgrounds();
            } else {
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    // Index 0 of the URL and folder arrays serves this tab, 1 the light tab and 2
                    // the graphic tab; each tab passes a different listener class.
                    BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[0],
                            BackgroundPaths.getTypeOneDir(getContext().getApplicationContext()), "ByTypeOne.zip", BackgroundPaths.BG_FOLDER_NAMES[0], new StickerBorderViewListener(this), getActivity());
                } else {
                    if (getActivity() != null) {
                        // getActivity is checked and the toast sits in an empty catch, so a toast
                        // failure after detach is dropped silently.
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else if (view == bgLightLayout) {
            if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
                showLightBackgrounds();
            } else {
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[1],
                            BackgroundPaths.getTypeThreeDir(getContext().getApplicationContext()), "ByTypeThree.zip", BackgroundPaths.BG_FOLDER_NAMES[1], new StickerBorderTextListener(this), getActivity());
                } else {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else if (view == bgGraphicLayout) {
            if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
                showGraphicBackgrounds();
            } else {
                if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[2],
                            BackgroundPaths.getTypeFourDir(getContext().getApplicationContext()), "ByTypeFour.zip", BackgroundPaths.BG_FOLDER_NAMES[2], new StickerBorderImageListener(this), getActivity());
                } else {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        else if(view == exitButton)
        {
            // Exit and commit both only hide the host's border panel; neither resets seek bars,
            // selection or bitmap here, so updates already sent to the host are not undone by this
            // fragment.
            if(activity!=null) {
                activity.borderFragmentLayout.setVisibility(View.GONE);
            }
        }
        else if(view == commitButton)
        {
            if(activity!=null) {
                activity.borderFragmentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the type four adapter, creating it once, and highlights the graphic tab; onClick
     * calls it when the type four set is on disk.
     */
    public final void showGraphicBackgrounds() {
        if (typeFourAdapter == null) {
            typeFourAdapter = new ClipboardBorderBgTypeFourAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeFourAdapter);
        typeFourAdapter.resetSelection();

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
     * Same pattern with the type three adapter and the light tab.
     */
    public final void showLightBackgrounds() {
        if (typeThreeAdapter == null) {
            typeThreeAdapter = new ClipboardBorderBgTypeThreeAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeThreeAdapter);
        typeThreeAdapter.resetSelection();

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
     * Same pattern for the dream tab, which lists the type two adapter while onClick gates it on
     * isTypeOneDownloaded.
     */
    public final void showDreamBackgrounds() {
        if (typeTwoAdapter == null) {
            typeTwoAdapter = new ClipboardBorderBgTypeTwoAdapter(getContext(), this);
        }
        backgroundList.setAdapter(typeTwoAdapter);
        typeTwoAdapter.resetSelection();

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
    public void onDestroy() {
        // Each adapter is released and nulled, so a later onClick would build a new one; dropping
        // the host reference turns later null-guarded host calls into no-ops.
        super.onDestroy();
        if (typeOneAdapter != null) {
            typeOneAdapter.release();
            typeOneAdapter = null;
        }

        if (typeTwoAdapter != null) {
            typeTwoAdapter.release();
            typeTwoAdapter = null;
        }

        if (typeThreeAdapter != null) {
            typeThreeAdapter.release();
            typeThreeAdapter = null;
        }

        if (typeFourAdapter != null) {
            typeFourAdapter.release();
            typeFourAdapter = null;
        }
        activity = null;

    }


    @Override
    public void onResume() {
        super.onResume();

        // A path under this key is the hand-off for a photo chosen outside the fragment; null
        // means nothing is pending.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String photoPath = defaultSharedPreferences.getString("clipboard_replace_bg_photo_path", null);
        if (photoPath != null) {
            try {
                // Clears the highlighted item in every adapter created so far, since the photo
                // replaces list choices.
                if (typeOneAdapter != null) {
                    typeOneAdapter.clearSelection();
                }
                if (typeTwoAdapter != null) {
                    typeTwoAdapter.clearSelection();
                }
                if (typeThreeAdapter != null) {
                    typeThreeAdapter.clearSelection();
                }

                if (typeFourAdapter != null) {
                    typeFourAdapter.clearSelection();
                }
                // Decoding runs on a new thread to keep large photos off the UI thread; a failure,
                // including OutOfMemoryError, ends the thread with no update and no message.
                new Thread((new Runnable() {
                    public void run() {
                        final Bitmap bitmap;
                        try {
                            bitmap = AppConfig.loadBitmap(getActivity(), photoPath);
                        } catch (Exception | OutOfMemoryError e) {
                            return;
                        }
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            public void run() {
                                // On the main thread, state is set before the seek bar change, so
                                // the onProgressChanged call fired by raising the border from 0 to
                                // 50 already sends the new bitmap; the explicit update then sends
                                // the same values again.
                                isPreset = false;
                                backgroundBitmap = bitmap;
                                if(borderSeekBar.getProgress()==0)
                                {
                                    borderSeekBar.setProgress(50);
                                }
                                if(cornerSeekBar.getProgress()==0)
                                {
                                    cornerSeekBar.setProgress(0);
                                }
                                if(activity!=null) {
                                    activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
                                }
                            }
                        });
                    }
                })).start();
            } catch (Exception e) {
            } catch (OutOfMemoryError e2) {
            }
            // The key is cleared right after the thread starts, without waiting for the decode, so
            // each stored path is consumed once even if decoding fails.
            defaultSharedPreferences.edit().putString("clipboard_replace_bg_photo_path", null).apply();
        }
    }

    @Override
    public void onItemSelected(int descriptor, String bgColor) {
        // descriptor 0 picks a photo, 1 opens a custom color dialog, 2 starts the eyedropper, 3
        // selects color 0, and any other value parses bgColor as a hex color.
        if (descriptor == 0) {
            // Art, gallery-pick and poster variants open the system picker; it is started on the
            // activity with request code 20, so the result goes to the activity's
            // onActivityResult, not this fragment's.
            if(AppVariant.isArtVariant (getActivity().getPackageName())  || AppVariant.isGalleryPickVariant (getActivity().getPackageName()) || AppVariant.isPosterVariant (getActivity().getPackageName()) ) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, 20);
            }else {
                // Other variants send an internal broadcast; setPackage limits delivery to
                // receivers in this app's package.
                Intent i = new Intent("clipboard_replace_bg_photo");
                i.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(i);
            }
        } else if(descriptor == 1) {
            // The dialog starts at white with the host activity as its context; alpha editing is
            // enabled, so picked colors may be translucent.
            colorDialog = new ColorPickerDialog(activity, Color.WHITE);
            colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The title divider is looked up by its framework name at runtime and may be absent,
            // hence the null check.
            int resid = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = colorDialog.findViewById(resid);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            colorDialog.setOnColorChangedListener(colorChangeListener);
            colorDialog.setAlphaEnabled(true);

            try {

                // The window size is read and written after show, inside a try whose failures are
                // dropped. Width is 305 dp in pixels, height wraps content, and the dialog is
                // centered vertically; back cancels it, an outside tap does not.
                colorDialog.show();
                WindowManager.LayoutParams layoutparam = colorDialog.getWindow().getAttributes();
                layoutparam.width = Math.round(DensityUtils.dpToPx(305.0f));
                layoutparam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutparam.gravity = Gravity.CENTER_VERTICAL;
                colorDialog.setCancelable(true);
                colorDialog.setCanceledOnTouchOutside(false);
                colorDialog.getWindow().setAttributes(layoutparam);

            } catch (Exception e) {

            }
        }
        else if(descriptor == 2) {
            // Eyedropper: sample the border color from the collage
            try {
                activity.bottomMenuLayout.setVisibility(View.VISIBLE);
                // The loupe reads the bitmap at its point on the pick layer, which covers the
                // window: the collage is drawn where it lies under the layer.
                int[] grid = new int[2];
                int[] layer = new int[2];
                activity.puzzleView.getLocationInWindow(grid);
                activity.bottomMenuLayout.getLocationInWindow(layer);
                // Example: with the grid at window x 40, y 300, the layer at 0, 100 and a 1000 by
                // 1000 grid, the bitmap is 1040 by 1200 and the canvas shifts by 40, 200 before
                // drawing. A non-positive size makes createBitmap throw, and the catch shows the
                // error toast.
                Bitmap temp = Bitmap.createBitmap(grid[0] - layer[0] + activity.puzzleView.getWidth(),
                        grid[1] - layer[1] + activity.puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp);
                canvas.translate(grid[0] - layer[0], grid[1] - layer[1]);
                activity.puzzleView.draw(canvas);
                activity.clipboardColorView.setAbsorbBitmap(temp);
                activity.clipboardColorView.setVisibility(View.VISIBLE);

                // Clicking commit hides the border panel while the pick layer is shown.
                commitButton.performClick();
                // Seek bar values, an enabled flag and a mutable copy of the background bitmap go
                // into static fields of the host class; with no bitmap, sharedBitmap keeps its old
                // value. Any exception here, including a null host reference, ends in the error
                // toast.
                MainS23GalaxyPuzzleActivity.borderWidth2 = borderSeekBar.getProgress();
                MainS23GalaxyPuzzleActivity.borderAlpha = cornerSeekBar.getProgress();
                MainS23GalaxyPuzzleActivity.borderEnabled = true;
                MainS23GalaxyPuzzleActivity puzzleActivity = MainS23GalaxyPuzzleActivity.activeInstance;
                if (backgroundBitmap != null) {
                    MainS23GalaxyPuzzleActivity.sharedBitmap = Bitmap.createBitmap(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                }

            }catch (Exception e)
            {
                ToastUtil.makeToast(getActivity(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
        else if (descriptor == 3) {
            try {
                // Color 0 is 0x00000000, fully transparent, sent as a preset color.
                isPreset = true;
                selectedValue = 0;
                // Raising the border from 0 to 50 makes a first choice visible; the change fires
                // onProgressChanged, so the host may be updated twice with the same values.
                if(borderSeekBar.getProgress()==0)
                {
                    borderSeekBar.setProgress(50);
                }
                if(cornerSeekBar.getProgress()==0)
                {
                    cornerSeekBar.setProgress(0);
                }
                if(activity!=null) {
                    activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
                }
            }catch (Exception e)
            {
                ToastUtil.makeToast(getActivity(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            try {
                isPreset = true;
                // Example: "FF0000" becomes "#FF0000", parsed as 0xFFFF0000, opaque red; an
                // eight-digit value carries alpha. An unparseable string throws
                // IllegalArgumentException, caught below with an error toast, leaving
                // selectedValue unchanged while isPreset is already true.
                selectedValue = Color.parseColor("#"+bgColor);
                if(borderSeekBar.getProgress()==0)
                {
                    borderSeekBar.setProgress(50);
                }
                if(cornerSeekBar.getProgress()==0)
                {
                    cornerSeekBar.setProgress(0);
                }
                if(activity!=null) {
                    activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
                }
            }catch (Exception e)
            {
                ToastUtil.makeToast(getActivity(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemRemoved(int position, String key) {
        // Treats key as an image file path: scrolls the list to position, decodes the file on the
        // UI thread with decodeOptions and sends it in bitmap mode.
        try {
            FilterTabHelper.scrollToSelected(backgroundList, position);

            // decodeFile returns null rather than throwing when the file cannot be decoded, so
            // backgroundBitmap can become null here with no toast.
            final Bitmap bitmap = BitmapFactory.decodeFile(key, decodeOptions);
            isPreset = false;
            backgroundBitmap = bitmap;
            if(borderSeekBar.getProgress()==0)
            {
                borderSeekBar.setProgress(50);
            }
            if(cornerSeekBar.getProgress()==0)
            {
                cornerSeekBar.setProgress(0);
            }
            if(activity!=null) {
                activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
            }

        }catch (Exception e)
        {
            ToastUtil.makeToast(getActivity(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView forces a new inflate next time; the host reference is cleared too, so
        // a recreated view sends nothing to the host until it is assigned again.
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if(activity!=null) {
            activity= null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars send the same update with both current values; fromUser is ignored, so
        // setProgress calls in code, including setBorderProgress, also reach the host when the
        // value changes.
        if(seekBar==borderSeekBar) {
            if(activity!=null) {
                activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
            }
        }
        else if(seekBar==cornerSeekBar) {
            if(activity!=null) {
                activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Null-guarded because the bars exist only after onActivityCreated; a changed value fires
     * onProgressChanged and so a host update.
     */
    public void setBorderProgress(int i){
        if(borderSeekBar!=null) {
            borderSeekBar.setProgress(i);
        }
    }

    public void setCornerProgress(int i){
        if(cornerSeekBar!=null) {
            cornerSeekBar.setProgress(i);
        }
    }

    /**
     * Only toggles visibility of the corner row; the corner bar keeps its value and is still sent
     * in every update.
     */
    public void hideCornerLayout(){
        if(cornerLayout!=null) {
            cornerLayout.setVisibility(View.GONE);
        }
    }

    public void showCornerLayout(){
        if(cornerLayout!=null) {
            cornerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created with the fragment and given to each new dialog; each change runs the same update as
     * a list color, sending the picked ARGB int in preset mode.
     */
    public ColorPickerDialog.ColorChangeListener colorChangeListener = new ColorPickerDialog.ColorChangeListener() {
        @Override
        public void onColorChanged(int color) {
            try {
                isPreset = true;
                selectedValue = color;
                if(borderSeekBar.getProgress()==0)
                {
                    borderSeekBar.setProgress(50);
                }
                if(cornerSeekBar.getProgress()==0)
                {
                    cornerSeekBar.setProgress(0);
                }
                if(activity!=null) {
                    activity.updateStickerAdjustment(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), isPreset, selectedValue, backgroundBitmap);
                }
            }catch (Exception e)
            {
                ToastUtil.makeToast(getActivity(),getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
