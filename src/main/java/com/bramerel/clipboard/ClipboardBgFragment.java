/*
 * Runs the background panel for the host editing activity: it has four tabs, each backed by an
 * adapter, and the chosen background is drawn into the activity's preview. The color tab lists
 * built-in choices. Each of the other three tabs shows its downloaded set, or starts a zip
 * download when BackgroundPaths says the set is not yet present. Every choice builds a bitmap
 * sized to the host image's bitmap rect, passes it to updatePreview and sets hasBackgroundChanged.
 * Exit and commit close the panel, release the adapters and drop hostActivity. This file never
 * assigns hostActivity, so it must be set before any choice is made. onResume picks up a photo
 * path left in default preferences, decodes it on a worker thread, then previews it on the main
 * thread and commits.
 */
package com.bramerel.clipboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import app.clipboard.colorpicker.ColorPickerDialog;
import app.clipboard.download.BackgroundDownloader;
import app.clipboard.listeners.BackgroundPanelCallbackA;
import app.clipboard.listeners.BackgroundPanelCallbackB;
import app.clipboard.listeners.BackgroundPanelCallbackC;
import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.ItemActionListener;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class ClipboardBgFragment extends Fragment implements View.OnClickListener, ItemActionListener{
    public static final int initialPosition = 0;

    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ClipboardBgTypeOneAdapter typeOneAdapter;
    public ClipboardBgTypeTwoAdapter typeTwoAdapter;
    public ClipboardBgTypeThreeAdapter typeThreeAdapter;
    public ClipboardBgTypeFourAdapter typeFourAdapter;
    public ColorPickerDialog colorDialog;
    /**
     * Created in onActivityCreated. It is used to decode both background files and the transparent
     * drawable.
     */
    public BitmapFactory.Options decodeOptions;
    /**
     * Set whenever a new background bitmap reaches the preview. Exit reads it to choose between
     * applying blur and removing the fragment, or a plain close.
     */
    public boolean hasBackgroundChanged = false;

    public ImageView dreamDownload;
    public ImageView graphicDownload;
    public ImageView lightDownload;
    public ImageView exitButton;
    public ImageView commitButton;
    public FrameLayout colorLayout;
    public FrameLayout dreamLayout;
    public FrameLayout graphicLayout;
    public FrameLayout lightLayout;
    public TextView colorText;
    public TextView dreamText;
    public TextView graphicText;
    public TextView lightText;
    public MainS23GalaxyClipboardActivity hostActivity;

    /**
     * The type-one adapter is torn down field by field, which also drops its colors array. The
     * others use the base release. The tab handlers then recreate adapters on demand.
     */
    public void releaseAdapters() {
        if(typeOneAdapter != null) {
            typeOneAdapter.clearSelection();
            typeOneAdapter.listener = null;
            typeOneAdapter.colors = null;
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
    }

    /**
     * Builds the adapter if needed, attaches it and clears its selection. It then gives the
     * graphic tab the variant-specific selected drawable and the other three tabs the plain one.
     * The light and dream handlers below follow the same pattern.
     */
    public final void showTypeFourList() {
        if (typeFourAdapter == null) {
            typeFourAdapter = new ClipboardBgTypeFourAdapter(getContext(), this);
        }
        recyclerView.setAdapter(typeFourAdapter);
        typeFourAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        if(AppVariant.isArtVariant(getActivity().getPackageName())){
            graphicText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else {
            if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                graphicText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                graphicText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }
    }

    public final void showTypeThreeList() {
        if (typeThreeAdapter == null) {
            typeThreeAdapter = new ClipboardBgTypeThreeAdapter(getContext(), this);
        }
        recyclerView.setAdapter(typeThreeAdapter);
        typeThreeAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        if(AppVariant.isArtVariant(getActivity().getPackageName())){
            lightText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else {
            if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                lightText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                lightText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * Opened from the dream tab. onClick shows it only when BackgroundPaths reports the type-one
     * set downloaded.
     */
    public final void showTypeTwoList() {
        if (typeTwoAdapter == null) {
            typeTwoAdapter = new ClipboardBgTypeTwoAdapter(getContext(), this);
        }
        recyclerView.setAdapter(typeTwoAdapter);
        typeTwoAdapter.resetSelection();
        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        if(AppVariant.isArtVariant(getActivity().getPackageName())){
            dreamText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else {
            if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                dreamText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                dreamText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    // Position 0 replaces the background with a photo, 1 opens the color picker, 2 picks a color
    // from the image, 3 uses a transparent background; every other position is a solid color.
    @Override
    public void onItemSelected(int position, String path) {
        // Every built-in choice clears the flag. The exception is ignored when hostActivity is
        // null.
        try {
            hostActivity.isPrimeBackground = false;
        } catch (Exception e){

        }
        if (position == 0) {
            // These variants open the system image picker, and the result goes to the activity
            // with request code 19. Other variants send a broadcast limited to this app's package.
            if (AppVariant.isArtVariant(getActivity().getPackageName())
                    || AppVariant.isPickPhotoVariant(getActivity().getPackageName())
                    || AppVariant.isPosterVariant(getActivity().getPackageName())) {
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                getActivity().startActivityForResult(pickIntent, 19);
            } else {
                Intent intent = new Intent("clipboard_replace_bg_photo");
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
            }
        } else if (position == 1) {
            colorDialog = new ColorPickerDialog(hostActivity, Color.WHITE);
            colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by resource name. The null check covers
            // platforms where no such view is found.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = colorDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            colorDialog.setOnColorChangedListener(colorChangedListener);
            colorDialog.setAlphaSliderVisible(true);
            // Window attributes are changed only after show: width 305dp, wrap-content height,
            // vertically centered. Any failure is ignored.
            try {
                colorDialog.show();
                WindowManager.LayoutParams params = colorDialog.getWindow().getAttributes();
                params.width = Math.round(DensityUtils.dpToPx(305));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                colorDialog.setCancelable(true);
                colorDialog.setCanceledOnTouchOutside(false);
                colorDialog.getWindow().setAttributes(params);
            } catch (Exception e1) {}
        } else if (position == 2) {
            try {
                // Marks the color pick as aimed at the background, not the border.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("clipboard_bg_pick_color", true).apply();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("clipboard_border_pick_color", false).apply();
                hostActivity.pickColorLayout.setVisibility(View.VISIBLE);
                // A snapshot of the workspace becomes the image the color is sampled from.
                Bitmap absorbBitmap = BitmapUtil.getViewBitmap(hostActivity.workSpace);
                hostActivity.clipboardColorView.setAbsorbBitmap(absorbBitmap);
                hostActivity.clipboardColorView.setVisibility(View.VISIBLE);
                // Committing closes this panel and releases the adapters, while the pick overlay
                // stays visible.
                commitButton.performClick();
            } catch (Exception e2) {
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3) {
            try {
                // The transparency tile is scaled to a square on the longer side, then cropped
                // from the top-left to the rect. For example, a 1080x720 rect gives a 1080x1080
                // square, cropped to 1080x720.
                Bitmap transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent_bg, decodeOptions);
                RectF rectF = hostActivity.imageView.getBitmapRect();
                if (rectF != null) {
                    if (rectF.width() > rectF.height()) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(transparentBitmap, (int)rectF.width(), (int)rectF.width(), true);
                        Bitmap croppedBitmap = BitmapUtil.cropBitmap(bitmap, 0, 0, (int)rectF.width(), (int)rectF.height());
                        hostActivity.updatePreview(croppedBitmap);
                    } else {
                        Bitmap bitmap = Bitmap.createScaledBitmap(transparentBitmap, (int)rectF.height(), (int)rectF.height(), true);
                        Bitmap croppedBitmap = BitmapUtil.cropBitmap(bitmap, 0, 0, (int)rectF.width(), (int)rectF.height());
                        hostActivity.updatePreview(croppedBitmap);
                    }
                    hasBackgroundChanged = true;
                }
                // Written even when the rect is null and no preview was made.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_transparent_bg", true).apply();
            } catch (Exception e2) {
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                RecyclerUtils.scrollToPosition(recyclerView, position);
                // path holds hex digits without the '#'. For example, "FF0000" gives opaque red. A
                // malformed string throws, and the catch below shows the error toast.
                int colorValue = Color.parseColor("#" + path);
                RectF rectF = hostActivity.imageView.getBitmapRect();
                if (rectF != null) {
                    // RGB_565 has no alpha channel, so any transparency in the color is dropped.
                    Bitmap solidColorBitmap = Bitmap.createBitmap((int)rectF.width(), (int)rectF.height(), Bitmap.Config.RGB_565);
                    solidColorBitmap.eraseColor(colorValue);
                    hostActivity.updatePreview(solidColorBitmap);
                    hasBackgroundChanged = true;
                }
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_transparent_bg", false).apply();
            } catch (Exception e2) {
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when a thumbnail row in a ClipboardBaseBackgroundAdapter subclass is tapped. A path
     * containing "bg_type_four_new" sets isPrimeBackground. The file is scaled to a square on the
     * longer side and cropped like the transparent case. If decodeFile returns null, the scaling
     * throws and the error toast is shown.
     */
    @Override
    public void onItemRemoved(int position, String path) {
        try {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_transparent_bg", false).apply();
            if(path.contains("bg_type_four_new")) {
                hostActivity.isPrimeBackground = true;
            } else {
                hostActivity.isPrimeBackground = false;
            }
            RecyclerUtils.scrollToPosition(recyclerView, position);
            Bitmap resourceBitmap = BitmapFactory.decodeFile(path, decodeOptions);
            RectF rectF = hostActivity.imageView.getBitmapRect();
            if (rectF != null) {
                if (rectF.width() > rectF.height()) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, (int)rectF.width(), (int)rectF.width(), true);
                    Bitmap croppedBitmap = BitmapUtil.cropBitmap(scaledBitmap, 0, 0, (int)rectF.width(), (int)rectF.height());
                    hostActivity.updatePreview(croppedBitmap);
                } else {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, (int)rectF.height(), (int)rectF.height(), true);
                    Bitmap croppedBitmap = BitmapUtil.cropBitmap(scaledBitmap, 0, 0, (int)rectF.width(), (int)rectF.height());
                    hostActivity.updatePreview(croppedBitmap);
                }
                hasBackgroundChanged = true;
            }
        } catch (Exception e1){
            ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each color change from the picker makes a new solid bitmap. The alpha slider is visible, but
     * RGB_565 drops alpha, so the preview is always opaque.
     */
    public ColorPickerDialog.OnColorChangedListener colorChangedListener = new ColorPickerDialog.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color) {
            try {
                RectF rectF = hostActivity.imageView.getBitmapRect();
                if (rectF != null) {
                    Bitmap solidColorBitmap = Bitmap.createBitmap((int)rectF.width(), (int)rectF.height(), Bitmap.Config.RGB_565);
                    solidColorBitmap.eraseColor(color);
                    hostActivity.updatePreview(solidColorBitmap);
                    hasBackgroundChanged = true;
                }
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_transparent_bg", false).apply();
            } catch (Exception e){
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is reused across onCreateView calls until onDestroyView clears it. Inflating
        // with a null parent ignores the root layout params from XML.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_clipboard_background, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Depends on rootView from onCreateView. All view lookups and listeners are wired here,
        // not in onCreateView.
        super.onActivityCreated(savedInstanceState);

        colorLayout = (FrameLayout) rootView.findViewById(R.id.bg_color);
        dreamLayout = (FrameLayout) rootView.findViewById(R.id.bg_dream);
        graphicLayout = (FrameLayout) rootView.findViewById(R.id.bg_graphic);
        lightLayout = (FrameLayout) rootView.findViewById(R.id.bg_light);
        colorText = (TextView) rootView.findViewById(R.id.bg_color_text);
        dreamText = (TextView) rootView.findViewById(R.id.bg_dream_text);
        graphicText = (TextView) rootView.findViewById(R.id.bg_graphic_text);
        lightText = (TextView) rootView.findViewById(R.id.bg_light_text);
        dreamDownload = (ImageView) rootView.findViewById(R.id.download_dream);
        graphicDownload = (ImageView) rootView.findViewById(R.id.download_graphic);
        lightDownload = (ImageView) rootView.findViewById(R.id.download_light);
        exitButton = (ImageView) rootView.findViewById(R.id.btn_exit);
        commitButton = (ImageView) rootView.findViewById(R.id.btn_commit);

        colorLayout.setOnClickListener(this);
        dreamLayout.setOnClickListener(this);
        graphicLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.background_list);
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Hides the download icon for each set already on disk. The dream icon follows the
        // type-one check.
        if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
            dreamDownload.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
            lightDownload.setVisibility(View.GONE);
        }
        if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
            graphicDownload.setVisibility(View.GONE);
        }

        // inSampleSize 1 decodes at full size. RGB_565 uses half the memory of ARGB_8888 but has
        // no alpha.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // Fakes a tap on the color tab so the color list is the first one shown.
        colorLayout.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == colorLayout) {
            if (typeOneAdapter == null) {
                typeOneAdapter = new ClipboardBgTypeOneAdapter(getContext(), this);
            }
            recyclerView.setAdapter(typeOneAdapter);
            // Clears the type-one highlight directly, since this tab is not handled by a show
            // method.
            typeOneAdapter.selectedPosition = -1;
            typeOneAdapter.notifyDataSetChanged();
            if(AppVariant.isArtVariant(getActivity().getPackageName())){
                colorText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else {
                if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                    colorText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                } else {
                    colorText.setBackgroundResource(R.drawable.item_tab_select_bg);
                }
            }
            dreamText.setBackgroundResource(R.drawable.item_tab_bg);
            lightText.setBackgroundResource(R.drawable.item_tab_bg);
            graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        } else if (v == dreamLayout) {
            if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
                showTypeTwoList();
            } else {
                // With no network, only a toast is shown. The getActivity check skips it when the
                // fragment is detached.
                boolean hasNetwork = AppConfig.isNetworkAvailable(getContext().getApplicationContext());
                if (!hasNetwork) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(),
                                    R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {}
                    }
                } else {
                    String downloadDir = BackgroundPaths.getTypeOneDir(getContext().getApplicationContext());
                    // Downloads the zip for index 0 of the URL and folder arrays into the type-one
                    // directory. The callback is given this fragment. The light and graphic tabs
                    // below use indexes 1 and 2.
                    BackgroundDownloader.download(getContext().getApplicationContext(),
                            BackgroundPaths.BG_DOWNLOAD_URLS[0], downloadDir,
                            "ByTypeOne.zip", BackgroundPaths.BG_FOLDER_NAMES[0],
                            new BackgroundPanelCallbackA(this), getActivity());
                }
            }
        } else if (v == lightLayout) {
            if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
                showTypeThreeList();
            } else {
                boolean hasNetwork = AppConfig.isNetworkAvailable(getContext().getApplicationContext());
                if (!hasNetwork) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(),
                                    R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {}
                    }
                } else {
                    String downloadDir = BackgroundPaths.getTypeThreeDir(getContext().getApplicationContext());
                    BackgroundDownloader.download(getContext().getApplicationContext(),
                            BackgroundPaths.BG_DOWNLOAD_URLS[1], downloadDir,
                            "ByTypeThree.zip", BackgroundPaths.BG_FOLDER_NAMES[1],
                            new BackgroundPanelCallbackB(this), getActivity());
                }
            }
        } else if (v == graphicLayout) {
            if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
                showTypeFourList();
            } else {
                boolean hasNetwork = AppConfig.isNetworkAvailable(getContext().getApplicationContext());
                if (!hasNetwork) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(),
                                    R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {}
                    }
                } else {
                    String downloadDir = BackgroundPaths.getTypeFourDir(getContext().getApplicationContext());
                    BackgroundDownloader.download(getContext().getApplicationContext(),
                            BackgroundPaths.BG_DOWNLOAD_URLS[2], downloadDir,
                            "ByTypeFour.zip", BackgroundPaths.BG_FOLDER_NAMES[2],
                            new BackgroundPanelCallbackC(this), getActivity());
                }
            }
        } else if (v == exitButton) {
            // If the background changed, a copy of editableBitmap becomes originalBitmap. It is
            // blurred with radius progress/4 using integer division (progress 42 gives 10), then
            // shown, the ad container is hidden and the fragment is removed while allowing state
            // loss. Otherwise the host closes the panel itself.
            if (hasBackgroundChanged) {
                if (hostActivity != null) {
                    hostActivity.originalBitmap = Bitmap.createBitmap(hostActivity.editableBitmap);
                    Bitmap bitmap = hostActivity.processedBitmap = hostActivity.applyBlur(hostActivity.editableBitmap,
                            hostActivity.seekBar.getProgress() / 4);
                    hostActivity.imageView.setImageBitmap(bitmap);
                    hostActivity.adContainer.setVisibility(View.GONE);
                    hostActivity.getSupportFragmentManager().beginTransaction()
                            .remove(hostActivity.bgFragment).commitAllowingStateLoss();
                }
            } else {
                if (hostActivity != null) {
                    hostActivity.closeBgFragment();
                }
            }
            // Both branches release the adapters and drop the host. Any later callback then finds
            // hostActivity null.
            releaseAdapters();
            hostActivity = null;
        } else if (v == commitButton) {
            // Commit closes the panel without the blur step that exit applies.
            if (hostActivity != null) {
                hostActivity.closeBgFragment();
            }
            releaseAdapters();
            hostActivity = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView forces a fresh inflate next time, and onActivityCreated looks the
        // views up again.
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (hostActivity != null) {
            hostActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The path is used once: it is cleared at the end whether or not the load works.
        final String path = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("clipboard_replace_bg_photo_path", null);
        if (path != null) {
            try {
                // A picked photo replaces any list choice, so every adapter that exists loses its
                // highlight.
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
                // Decodes on a worker thread. An exception or OutOfMemoryError abandons the load
                // without notice.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap;
                        try {
                            bitmap = AppConfig.loadBitmap(getActivity(), path);
                        } catch (Exception | OutOfMemoryError e) {
                            return;
                        }
                        // UI work is posted to the main looper. hostActivity is read only at run
                        // time, because exit, commit or view destruction may have nulled it during
                        // the decode.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                final MainS23GalaxyClipboardActivity host = hostActivity;
                                if (host != null) {
                                    host.updatePreview(bitmap);
                                    ImageView bgCommitButton = host.bgFragment.commitButton;
                                    if (bgCommitButton != null) {
                                        // Clicking the host's panel commit button closes the panel
                                        // the same way a user tap would.
                                        bgCommitButton.performClick();
                                    }
                                    host.bgMenuOpen = false;
                                }
                            }
                        });
                    }
                }).start();
                // Set before the worker finishes, so exit treats the background as changed even if
                // decoding fails.
                hasBackgroundChanged = true;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_select_transparent_bg", false).apply();
            } catch (Exception e) {
            } catch (OutOfMemoryError oom) {}
            // Cleared outside the try, so the same photo is not loaded again on the next resume.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("clipboard_replace_bg_photo_path", null).apply();
        }
    }
}
