/*
 * Runs the background panel of a photo editor: the photo is shown at its on-screen bounds inside a
 * BackgroundView, and the area behind it is filled with a solid colour or with a picture from one
 * of eight packs. startBackgroundEditing enters the mode, hides the sticker layers, keeps a copy
 * of the original bitmap and, 200 ms later, clicks the colour tab. Each pack tab either shows its
 * list through an adapter built on first use or, when the pack is not ready and a network is
 * present, passes the pack's URL, directory, archive name, key and a callback to FilterShop.a.
 * Adapters report a pick through onSuccess (a hex colour) or onFailure (an image file path).
 * backToMain ends the mode: it shows the sticker layers again, frees the background bitmaps and
 * adapters, and either keeps the edited photo or reloads the copy.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeEightAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeFiveAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeFourAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeNineAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeOneAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeSevenAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeSixAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeThreeAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.background.BgTypeTwoAdapter;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;

import lib.base.common.RecyclerUtils;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.util.DensityUtils;
import lib.camera.editor.app.resource.background.BackgroundPacks;
import app.editimage.listeners.BackgroundLoadCallback;
import app.editimage.listeners.BackgroundApplyCallback;
import app.editimage.listeners.BackgroundSaveCallback;
import app.editimage.listeners.BackgroundPreviewCallback;
import app.editimage.listeners.BackgroundResetCallback;
import app.editimage.listeners.BackgroundLoadListener;
import app.editimage.listeners.BackgroundLoadAltListener;
import app.editimage.listeners.BackgroundLoadSecondListener;
import app.editimage.listeners.OnResultListener;

/**
 * Serves as the OnResultListener for every adapter it builds, since each adapter is constructed
 * with this fragment. The same instance is passed into each download callback created in onClick.
 * The fields are public and are read and written directly on the activity's views.
 */
public class BackgroundFragment extends BaseCommonFragment implements View.OnClickListener, OnResultListener {
    /**
     * Cached inflated layout. onCreateView inflates only while this is null, and onDestroyView
     * sets it back to null, so a new hierarchy is built after each destroy.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public FrameLayout colorButton;
    public FrameLayout dreamButton;
    public FrameLayout graphicButton;
    public FrameLayout lightButton;
    public FrameLayout flowerButton;
    public FrameLayout fruitButton;
    public FrameLayout geometryButton;
    public FrameLayout morandiButton;
    public FrameLayout ornamentationButton;

    /**
     * Adapters are created on the first visit to their tab and kept until releaseAdapters drops
     * them. The show*List methods dereference the matching adapter, so each one must be set before
     * its show method runs; the load* methods and the colour branch of onClick do this.
     */
    public BgTypeOneAdapter dreamAdapter;
    public BgTypeTwoAdapter colorAdapter;
    public BgTypeThreeAdapter lightAdapter;
    public BgTypeFourAdapter graphicAdapter;
    public BgTypeFiveAdapter flowerAdapter;
    public BgTypeSixAdapter fruitAdapter;
    public BgTypeSevenAdapter geometryAdapter;
    public BgTypeEightAdapter morandiAdapter;
    public BgTypeNineAdapter ornamentationAdapter;


    /**
     * Tab labels. Every tab switch sets all nine backgrounds, so exactly one label carries
     * item_tab_select_bg afterwards.
     */
    public TextView colorText, dreamText, graphicText, lightText, flowerText, fruitText, geometryText, morandiText, ornamentationText;
    /**
     * Download icons for the eight packs. The colour tab has neither an icon nor a spinner because
     * its list needs no pack. onActivityCreated hides the icon of each pack that is already ready.
     */
    public ImageView downloadDream, downloadGraphic, downloadLight, downloadFlower, downloadFruit, downloadGeometry, downloadMorandi, downloadOrnamentation;

    /**
     * Decode settings for the picture backgrounds in onFailure. With RGB_565 each pixel takes 2
     * bytes instead of 4, so a 1080x1920 picture needs about 4.1 MB rather than 8.3 MB. Alpha is
     * dropped.
     */
    public BitmapFactory.Options decodeOptions;

    /**
     * Mutable copy of originalBitmap taken when the mode starts. resetBackground gives it back to
     * the activity when the session was not applied.
     */
    public Bitmap bitmapBackup;
    public BackgroundView backgroundView;
    public RotateLoading loadingDream, loadingGraphic, loadingLight, loadingFlower, loadingFruit, loadingGeometry, loadingMorandi, loadingOrnamentation;
    /**
     * Set from applied in backToMain and read once by resetBackground, which then clears it. This
     * keeps the keep-or-revert choice from carrying over into the next session.
     */
    public boolean isRestored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Without a parent ViewGroup, the layout params from the root XML element are not applied
        // to the inflated view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_background, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BackgroundView is owned by the activity. This fragment only writes its bitmaps,
        // rectangle and fill settings, and toggles its visibility.
        backgroundView = activity.backgroundView;

        colorButton = (FrameLayout) rootView.findViewById(R.id.bg_color);
        dreamButton = (FrameLayout) rootView.findViewById(R.id.bg_dream);
        graphicButton = (FrameLayout) rootView.findViewById(R.id.bg_graphic);
        lightButton = (FrameLayout) rootView.findViewById(R.id.bg_light);
        flowerButton = (FrameLayout) rootView.findViewById(R.id.bg_flower);
        fruitButton = (FrameLayout) rootView.findViewById(R.id.bg_fruit);
        geometryButton = (FrameLayout) rootView.findViewById(R.id.bg_geometry);
        morandiButton = (FrameLayout) rootView.findViewById(R.id.bg_morandi);
        ornamentationButton = (FrameLayout) rootView.findViewById(R.id.bg_ornamentation);

        colorText = (TextView) rootView.findViewById(R.id.bg_color_text);
        dreamText = (TextView) rootView.findViewById(R.id.bg_dream_text);
        graphicText = (TextView) rootView.findViewById(R.id.bg_graphic_text);
        lightText = (TextView) rootView.findViewById(R.id.bg_light_text);
        flowerText = (TextView) rootView.findViewById(R.id.bg_flower_text);
        fruitText = (TextView) rootView.findViewById(R.id.bg_fruit_text);
        geometryText = (TextView) rootView.findViewById(R.id.bg_geometry_text);
        morandiText = (TextView) rootView.findViewById(R.id.bg_morandi_text);
        ornamentationText = (TextView) rootView.findViewById(R.id.bg_ornamentation_text);

        loadingDream = (RotateLoading) rootView.findViewById(R.id.loading_dream);
        loadingGraphic = (RotateLoading) rootView.findViewById(R.id.loading_graphic);
        loadingLight = (RotateLoading) rootView.findViewById(R.id.loading_light);
        loadingFlower = (RotateLoading) rootView.findViewById(R.id.loading_flower);
        loadingFruit = (RotateLoading) rootView.findViewById(R.id.loading_fruit);
        loadingGeometry = (RotateLoading) rootView.findViewById(R.id.loading_geometry);
        loadingMorandi = (RotateLoading) rootView.findViewById(R.id.loading_morandi);
        loadingOrnamentation = (RotateLoading) rootView.findViewById(R.id.loading_ornamentation);

        downloadDream = (ImageView) rootView.findViewById(R.id.download_dream);
        downloadGraphic = (ImageView) rootView.findViewById(R.id.download_graphic);
        downloadLight = (ImageView) rootView.findViewById(R.id.download_light);
        downloadFlower = (ImageView) rootView.findViewById(R.id.download_flower);
        downloadFruit = (ImageView) rootView.findViewById(R.id.download_fruit);
        downloadGeometry = (ImageView) rootView.findViewById(R.id.download_geometry);
        downloadMorandi = (ImageView) rootView.findViewById(R.id.download_morandi);
        downloadOrnamentation = (ImageView) rootView.findViewById(R.id.download_ornamentation);

        decodeOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes pictures at full resolution. The memory saving comes only
        // from the RGB_565 setting.
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        colorButton.setOnClickListener(this);
        dreamButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        fruitButton.setOnClickListener(this);
        geometryButton.setOnClickListener(this);
        morandiButton.setOnClickListener(this);
        ornamentationButton.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.background_list);
        // Horizontal item strip shared by all nine tabs. Each tab switch swaps the adapter
        // attached to the same RecyclerView.
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // BackgroundPacks.initialize runs before any of the readiness checks below.
        if (getContext() != null) {
            BackgroundPacks.initialize(getContext());
        }
        // Each pack that is already ready loses its download icon. For packs that are not ready,
        // the icon keeps the visibility set in the layout.
        if (BackgroundPacks.isDreamReady(getContext().getApplicationContext())) {
            downloadDream.setVisibility(View.GONE);
        }
        if (BackgroundPacks.isLightReady(getContext().getApplicationContext())) {
            downloadLight.setVisibility(View.GONE);
        }
        if (BackgroundPacks.isGraphicReady(getContext().getApplicationContext())) {
            downloadGraphic.setVisibility(View.GONE);
        }

        if (BackgroundPacks.isFlowerReady(getContext().getApplicationContext())) {
            downloadFlower.setVisibility(View.GONE);
        }

        if (BackgroundPacks.isFruitReady(getContext().getApplicationContext())) {
            downloadFruit.setVisibility(View.GONE);
        }

        if (BackgroundPacks.isGeometryReady(getContext().getApplicationContext())) {
            downloadGeometry.setVisibility(View.GONE);
        }

        if (BackgroundPacks.isMorandiReady(getContext().getApplicationContext())) {
            downloadMorandi.setVisibility(View.GONE);
        }

        if (BackgroundPacks.isOrnamentationReady(getContext().getApplicationContext())) {
            downloadOrnamentation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (colorButton != null) {
            colorButton = null;
        }
        if (dreamButton != null) {
            dreamButton = null;
        }
        if (graphicButton != null) {
            graphicButton = null;
        }
        if (lightButton != null) {
            lightButton = null;
        }
        if (flowerButton != null) {
            flowerButton = null;
        }
        if (fruitButton != null) {
            fruitButton = null;
        }
        if (geometryButton != null) {
            geometryButton = null;
        }
        if (morandiButton != null) {
            morandiButton = null;
        }
        if (ornamentationButton != null) {
            ornamentationButton = null;
        }
        if (layoutManager != null) {
            layoutManager = null;
        }
        if (colorText != null) {
            colorText = null;
        }
        if (dreamText != null) {
            dreamText = null;
        }
        if (graphicText != null) {
            graphicText = null;
        }
        if (lightText != null) {
            lightText = null;
        }
        if (flowerText != null) {
            flowerText = null;
        }
        if (fruitText != null) {
            fruitText = null;
        }
        if (geometryText != null) {
            geometryText = null;
        }
        if (morandiText != null) {
            morandiText = null;
        }
        if (ornamentationText != null) {
            ornamentationText = null;
        }

        if (downloadDream != null) {
            downloadDream = null;
        }
        if (downloadGraphic != null) {
            downloadGraphic = null;
        }
        if (downloadLight != null) {
            downloadLight = null;
        }
        if (downloadFlower != null) {
            downloadFlower = null;
        }
        if (downloadFruit != null) {
            downloadFruit = null;
        }
        if (downloadGeometry != null) {
            downloadGeometry = null;
        }
        if (downloadMorandi != null) {
            downloadMorandi = null;
        }
        if (downloadOrnamentation != null) {
            downloadOrnamentation = null;
        }

        if (loadingDream != null) {
            loadingDream = null;
        }
        if (loadingGraphic != null) {
            loadingGraphic = null;
        }
        if (loadingLight != null) {
            loadingLight = null;
        }
        if (loadingFlower != null) {
            loadingFlower = null;
        }
        if (loadingFruit != null) {
            loadingFruit = null;
        }
        if (loadingGeometry != null) {
            loadingGeometry = null;
        }
        if (loadingMorandi != null) {
            loadingMorandi = null;
        }
        if (loadingOrnamentation != null) {
            loadingOrnamentation = null;
        }
    }

    /**
     * Enters background mode. The two try blocks are independent: an exception while hiding the
     * stickers does not stop the mode setup. An exception inside the second block is swallowed and
     * leaves the setup done only up to that step.
     */
    public void startBackgroundEditing() {
        try {
            // A layer is hidden only when it holds content. restoreStickerVisibility applies the
            // same tests when showing the layers again, so an empty layer is untouched both ways.
            if (activity.stickerView != null && activity.stickerView.getStickerCount() > 0) {
                activity.stickerView.setVisibility(View.GONE);
            }

            if (activity.textStickerView != null && activity.textStickerView.getChildCount() > 0) {
                activity.textStickerView.setVisibility(View.GONE);
            }

            if(activity.tagStickerView != null && activity.tagStickerView.getChildCount() > 0) {
                activity.tagStickerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            if (activity != null) {
                // resetBackground sets the mode back to 0 when the panel closes.
                activity.currentMode = 12;

                // 将原始图片显示在图片显示控件中
                activity.resultImageTouch.setImageBitmap(activity.originalBitmap);
                // 设置适应屏幕类型为FIT_TO_SCREEN
                activity.resultImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.resultImageTouch.setScaleEnabled(false);
                // The result view is hidden and originalImageTouch carries the photo.
                // updateBackgroundRect measures originalImageTouch, so the photo must be displayed
                // there, fit to screen, before the first list is shown.
                activity.resultImageTouch.setVisibility(View.GONE);

                // The copy is mutable and keeps the bitmap's config. When originalBitmap is null,
                // the field keeps whatever it held before.
                if(activity.originalBitmap != null) {
                    bitmapBackup = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
                }

                activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
                activity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.originalImageTouch.setScaleEnabled(false);
                activity.shareIcon.setVisibility(View.GONE);
                activity.stickerContainer.setVisibility(View.GONE);

                // The bottom pager is 100 dp tall while this mode is active, and resetBackground
                // returns it to 70 dp. The cast requires LinearLayout params; any exception here
                // is absorbed by the surrounding catch.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dp2px(100);
                activity.viewPager.setLayoutParams(params);

                // The colour tab is opened by a click posted on the decor view, so the initial
                // colour list and fill appear about 200 ms after entry, on the main thread.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        colorButton.performClick();
                    }
                }, 200);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == dreamButton) {
            if (BackgroundPacks.isDreamReady(getContext().getApplicationContext())) {
                loadDream();
            } else {
                // The network test comes before the spinner test, so an offline tap shows the
                // toast even while that pack's spinner is running.
                if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                    if (getActivity() != null) {
                        try {
                            ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                // A running spinner for this pack makes the tap return, so repeated taps do not
                // issue a second request for the same pack.
                if (loadingDream.isStart()) {
                    return;
                }
                // A new two-slot array is created for each request and handed only to that
                // request's callback.
                long[] lastDownloadTime = new long[2];
                // Each category uses a fixed index into BackgroundPacks.baseUrls and
                // BackgroundPacks.zipKeys: dream 0, light 1, graphic 2, flower 3, fruit 4, geometry 5,
                // morandi 6, ornamentation 7. These indices, the target directory, the archive
                // name and the callback type must change together.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[0],
                        BackgroundPacks.getDreamDir(getContext().getApplicationContext()),
                        "ByTypeOne.zip",
                        BackgroundPacks.zipKeys[0],
                        new BackgroundLoadCallback(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == colorButton) {
            // The colour adapter is built with this fragment as its listener. It needs no pack, so
            // it is created on the first colour tap without any readiness or network check.
            if (colorAdapter == null) {
                colorAdapter = new BgTypeTwoAdapter(getContext(), this);
            }
            // The adapter must be attached and non-null before showColorList, which reads
            // colorAdapter directly.
            recyclerView.setAdapter(colorAdapter);
            showColorList();

            colorText.setBackgroundResource(R.drawable.item_tab_select_bg);
            dreamText.setBackgroundResource(R.drawable.item_tab_bg);
            graphicText.setBackgroundResource(R.drawable.item_tab_bg);
            lightText.setBackgroundResource(R.drawable.item_tab_bg);
            flowerText.setBackgroundResource(R.drawable.item_tab_bg);
            fruitText.setBackgroundResource(R.drawable.item_tab_bg);
            geometryText.setBackgroundResource(R.drawable.item_tab_bg);
            morandiText.setBackgroundResource(R.drawable.item_tab_bg);
            ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);

        } else if (v == lightButton) {
            if (BackgroundPacks.isLightReady(getContext().getApplicationContext())) {
                loadLight();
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
                if (loadingLight.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Light uses slot 1 and BackgroundApplyCallback. A download for one tab does not
                // switch the visible list; it only goes through the callback passed here.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[1],
                        BackgroundPacks.getLightDir(getContext().getApplicationContext()),
                        "ByTypeThree.zip",
                        BackgroundPacks.zipKeys[1],
                        new BackgroundApplyCallback(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == graphicButton) {
            if (BackgroundPacks.isGraphicReady(getContext().getApplicationContext())) {
                loadGraphic();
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
                if (loadingGraphic.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Graphic uses slot 2 with BackgroundSaveCallback.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[2],
                        BackgroundPacks.getGraphicDir(getContext().getApplicationContext()),
                        "ByTypeFour.zip",
                        BackgroundPacks.zipKeys[2],
                        new BackgroundSaveCallback(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == flowerButton) {
            if (BackgroundPacks.isFlowerReady(getContext().getApplicationContext())) {
                loadFlower();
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


                if (loadingFlower.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Flower uses slot 3 with BackgroundPreviewCallback.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[3],
                        BackgroundPacks.getFlowerDir(getContext().getApplicationContext()),
                        "flower.zip",
                        BackgroundPacks.zipKeys[3],
                        new BackgroundPreviewCallback(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == fruitButton) {
            if (BackgroundPacks.isFruitReady(getContext().getApplicationContext())) {
                loadFruit();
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

                if (loadingFruit.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Fruit uses slot 4 with BackgroundResetCallback.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[4],
                        BackgroundPacks.getFruitDir(getContext().getApplicationContext()),
                        "fruit.zip",
                        BackgroundPacks.zipKeys[4],
                        new BackgroundResetCallback(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == geometryButton) {
            if (BackgroundPacks.isGeometryReady(getContext().getApplicationContext())) {
                loadGeometry();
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

                if (loadingGeometry.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Geometry uses slot 5 with BackgroundLoadListener.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[5],
                        BackgroundPacks.getGeometryDir(getContext().getApplicationContext()),
                        "geometry.zip",
                        BackgroundPacks.zipKeys[5],
                        new BackgroundLoadListener(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == morandiButton) {
            if (BackgroundPacks.isMorandiReady(getContext().getApplicationContext())) {
                loadMorandi();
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

                if (loadingMorandi.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Morandi uses slot 6 with BackgroundLoadAltListener.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[6],
                        BackgroundPacks.getMorandiDir(getContext().getApplicationContext()),
                        "morandi.zip",
                        BackgroundPacks.zipKeys[6],
                        new BackgroundLoadAltListener(this, lastDownloadTime),
                        getActivity());
            }
        } else if (v == ornamentationButton) {
            if (BackgroundPacks.isOrnamentationReady(getContext().getApplicationContext())) {
                loadOrnamentation();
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

                if (loadingOrnamentation.isStart()) {
                    return;
                }
                long[] lastDownloadTime = new long[2];
                // Ornamentation uses slot 7 with BackgroundLoadSecondListener.
                FilterShop.a(getContext().getApplicationContext(),
                        BackgroundPacks.baseUrls[7],
                        BackgroundPacks.getOrnamentationDir(getContext().getApplicationContext()),
                        "ornamentation.zip",
                        BackgroundPacks.zipKeys[7],
                        new BackgroundLoadSecondListener(this, lastDownloadTime),
                        getActivity());
            }
        }
    }

    /**
     * Shows a pack tab. It builds the adapter if none exists, attaches it, fits the background
     * view and loads the items through showMorandiList, then marks only this tab as selected. The
     * other seven load* methods follow the same order with their own adapter and label.
     */
    public final void loadMorandi() {
        if (morandiAdapter == null) {
            morandiAdapter = new BgTypeEightAdapter(getContext(), this);
        }
        // The adapter is attached before showMorandiList so the strip already shows this adapter
        // when loadItems runs.
        recyclerView.setAdapter(morandiAdapter);
        showMorandiList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_select_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadFlower() {
        if (flowerAdapter == null) {
            flowerAdapter = new BgTypeFiveAdapter(getContext(), this);
        }
        recyclerView.setAdapter(flowerAdapter);
        showFlowerList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_select_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadGraphic() {
        if (graphicAdapter == null) {
            graphicAdapter = new BgTypeFourAdapter(getContext(), this);
        }
        recyclerView.setAdapter(graphicAdapter);
        showGraphicList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_select_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadOrnamentation() {
        if (ornamentationAdapter == null) {
            ornamentationAdapter = new BgTypeNineAdapter(getContext(), this);
        }
        recyclerView.setAdapter(ornamentationAdapter);
        showOrnamentationList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_select_bg);
    }

    public final void loadDream() {
        if (dreamAdapter == null) {
            dreamAdapter = new BgTypeOneAdapter(getContext(), this);
        }
        recyclerView.setAdapter(dreamAdapter);
        showDreamList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_select_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadGeometry() {
        if (geometryAdapter == null) {
            geometryAdapter = new BgTypeSevenAdapter(getContext(), this);
        }
        recyclerView.setAdapter(geometryAdapter);
        showGeometryList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_select_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadFruit() {
        if (fruitAdapter == null) {
            fruitAdapter = new BgTypeSixAdapter(getContext(), this);
        }
        recyclerView.setAdapter(fruitAdapter);
        showFruitList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_select_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    public final void loadLight() {
        if (lightAdapter == null) {
            lightAdapter = new BgTypeThreeAdapter(getContext(), this);
        }
        recyclerView.setAdapter(lightAdapter);
        showLightList();

        colorText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicText.setBackgroundResource(R.drawable.item_tab_bg);
        lightText.setBackgroundResource(R.drawable.item_tab_select_bg);
        flowerText.setBackgroundResource(R.drawable.item_tab_bg);
        fruitText.setBackgroundResource(R.drawable.item_tab_bg);
        geometryText.setBackgroundResource(R.drawable.item_tab_bg);
        morandiText.setBackgroundResource(R.drawable.item_tab_bg);
        ornamentationText.setBackgroundResource(R.drawable.item_tab_bg);
    }

    /**
     * updateBackgroundRect runs before loadItems, so the background view is sized and shown with a
     * white fill before the pack's items arrive. The same order holds for every show*List method.
     */
    public void showDreamList() {
        updateBackgroundRect();
        dreamAdapter.loadItems();
    }

    public void showFlowerList() {
        updateBackgroundRect();
        flowerAdapter.loadItems();
    }

    public void showGraphicList() {
        updateBackgroundRect();
        graphicAdapter.loadItems();
    }

    public void showOrnamentationList() {
        updateBackgroundRect();
        ornamentationAdapter.loadItems();
    }

    public void showLightList() {
        updateBackgroundRect();
        lightAdapter.loadItems();
    }

    public void showGeometryList() {
        updateBackgroundRect();
        geometryAdapter.loadItems();
    }

    public void showFruitList() {
        updateBackgroundRect();
        fruitAdapter.loadItems();
    }

    public void showMorandiList() {
        updateBackgroundRect();
        morandiAdapter.loadItems();
    }

    /**
     * Called after the colour adapter is attached. It fits the background view, then preselects
     * item 2 and applies it at once.
     */
    public void showColorList() {
        updateBackgroundRect();
        // preselect the third colour and apply it right away
        BgTypeTwoAdapter adapter=this.colorAdapter;
        adapter.selectedIndex=2;
        adapter.notifyDataSetChanged();
        // The result goes through the adapter's stored listener rather than straight to onSuccess;
        // when that listener is null, only the selection highlight changes. For the adapter built
        // in onClick, item 2 reaches onSuccess with position 2, which is not 0. That takes the
        // colour branch: scroll, parse, fill, refresh, and show the share icon and sticker
        // container.
        OnResultListener onResultListener = adapter.listener;
        if (onResultListener != null) {
            onResultListener.onSuccess(2, adapter.itemData[2]);
        }
    }

    /**
     * The editor's commit step and its exit close the page here: the panel is left as
     * restoreStickerVisibility leaves it, keeping the composed photo when the commit applied it.
     */
    @Override
    public void backToMain() {
        // isRestored must be set before restoreStickerVisibility, because resetBackground, called
        // from there, reads it to choose between keeping the current photo and reloading
        // bitmapBackup.
        isRestored = applied;
        restoreStickerVisibility();
    }

    /**
     * Leaves background mode. It returns the activity to mode 0 and pager page 0, hides
     * rootLayout, clears the header, frees the background bitmaps, restores the photo view and
     * shrinks the pager.
     */
    public void resetBackground() {
        activity.currentMode = 0;
        activity.viewPager.setCurrentItem(0);
        activity.rootLayout.setVisibility(View.GONE);
        activity.headerText.setText("");

        if (backgroundView != null) {
            // free the background view's bitmaps before hiding it
            try {
                // Each bitmap is recycled only if it is present and not yet recycled, then nulled
                // so later code sees no bitmap. The catch keeps a failure here from skipping the
                // hide that follows.
                Bitmap scaledBitmap = backgroundView.scaledBitmap;
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    backgroundView.scaledBitmap.recycle();
                    backgroundView.scaledBitmap = null;
                }
                Bitmap fillBitmap = backgroundView.fillBitmap;
                if (fillBitmap != null && !fillBitmap.isRecycled()) {
                    backgroundView.fillBitmap.recycle();
                    backgroundView.fillBitmap = null;
                }
            } catch (Exception e) {
            }
            backgroundView.setVisibility(View.GONE);
        }

        // Both branches show the photo view with scaling off. Only the unapplied branch first
        // hands bitmapBackup to the activity, replacing the edited photo with the copy taken on
        // entry.
        if (isRestored) {
            activity.originalImageTouch.setVisibility(View.VISIBLE);
            activity.originalImageTouch.setScaleEnabled(false);
        } else {
            activity.onBitmapLoaded(bitmapBackup);
            activity.originalImageTouch.setVisibility(View.VISIBLE);
            activity.originalImageTouch.setScaleEnabled(false);
        }
        // Cleared so the next session starts as not applied unless backToMain sets it again.
        isRestored = false;
        activity.resultImageTouch.setVisibility(View.GONE);
        activity.stickerContainer.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Returns the pager to 70 dp from the 100 dp set in startBackgroundEditing.
        params.height = DensityUtils.dp2px(70);
        activity.viewPager.setLayoutParams(params);
    }

    /**
     * Shows again the sticker layers that hold content, using the same tests that hid them. It
     * then closes the mode and frees the adapters. resetBackground must run before
     * releaseAdapters, and isRestored must already be set when it runs.
     */
    public void restoreStickerVisibility() {
        try {
            if (activity.stickerView != null && activity.stickerView.getStickerCount() > 0) {
                activity.stickerView.setVisibility(View.VISIBLE);
            }

            if (activity.textStickerView != null && activity.textStickerView.getChildCount() > 0) {
                activity.textStickerView.setVisibility(View.VISIBLE);
            }

            if(activity.tagStickerView != null && activity.tagStickerView.getChildCount() > 0) {
                activity.tagStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        resetBackground();
        releaseAdapters();
    }

    /**
     * Frees every adapter and nulls its field, so the next visit to any tab builds a new one. The
     * pack adapters are released through release(). The colour adapter is instead reset by hand:
     * selection back to 0, a redraw, then its listener and data cleared before the reference is
     * dropped.
     */
    public void releaseAdapters() {
        if (dreamAdapter != null) {
            dreamAdapter.release();
            dreamAdapter = null;
        }
        if (colorAdapter != null) {
            colorAdapter.selectedIndex = 0;
            colorAdapter.notifyDataSetChanged();
            colorAdapter.listener = null;
            colorAdapter.itemData = null;
            colorAdapter = null;
        }
        if (lightAdapter != null) {
            lightAdapter.release();
            lightAdapter = null;
        }
        if (graphicAdapter != null) {
            graphicAdapter.release();
            graphicAdapter = null;
        }
        if (flowerAdapter != null) {
            flowerAdapter.release();
            flowerAdapter = null;
        }
        if (fruitAdapter != null) {
            fruitAdapter.release();
            fruitAdapter = null;
        }
        if (geometryAdapter != null) {
            geometryAdapter.release();
            geometryAdapter = null;
        }
        if (morandiAdapter != null) {
            morandiAdapter.release();
            morandiAdapter = null;
        }
        if (ornamentationAdapter != null) {
            ornamentationAdapter.release();
            ornamentationAdapter = null;
        }
    }

    /**
     * Fits the background view to the photo. It takes the on-screen bounds of the displayed
     * bitmap, hides the photo view and gives BackgroundView that rectangle and a copy of
     * originalBitmap scaled to it. For example, a 3000x4000 photo shown in bounds 0,0 to 1080,1440
     * gives a width of 1080 and a height of 1440, so the scaled bitmap is 1080x1440. Fractional
     * sizes are rounded, so 1079.6 becomes 1080.
     */
    public final void updateBackgroundRect() {
        try {
            RectF rectF = activity.originalImageTouch.getBitmapRect();
            activity.originalImageTouch.setVisibility(View.GONE);
            // With no bounds available the background view is left untouched and the photo view is
            // shown again, so the photo never stays hidden.
            if(rectF != null) {
                // fit the background view to the bounds of the displayed image
                backgroundView.displayRect = rectF;
                backgroundView.rectLeft = rectF.left;
                backgroundView.rectTop = rectF.top;
                backgroundView.rectRight = rectF.right;
                backgroundView.rectBottom = rectF.bottom;

                int width = Math.round(rectF.width());
                int height = Math.round(rectF.height());

                // createScaledBitmap throws for a zero width or height, which occurs when the
                // bounds round to 0. The catch below then shows the photo view again.
                backgroundView.scaledBitmap = Bitmap.createScaledBitmap(activity.originalBitmap, width, height, true);
                backgroundView.bitmapWidth = backgroundView.scaledBitmap.getWidth();
                backgroundView.bitmapHeight = backgroundView.scaledBitmap.getHeight();
                backgroundView.setVisibility(View.VISIBLE);
                backgroundView.refresh();
                // Every list display starts from a white fill. An earlier colour or picture is
                // replaced until the user picks an item.
                backgroundView.setIsFillColor(true);
                backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));
            } else {
                activity.originalImageTouch.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while fitting restores the photo view, so the user is not left with a
            // blank canvas.
            if (activity.originalImageTouch != null) {
                activity.originalImageTouch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(int position, String color) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));
        } else {

            RecyclerUtils.scrollToPosition(recyclerView, position);

            backgroundView.setIsFillColor(true);
            int intColor = Color.parseColor("#" + color);
            backgroundView.setFillColor(intColor);
            backgroundView.refresh();
            // The share icon and sticker container appear only once a non-zero item is applied.
            // resetBackground hides the container again.
            activity.shareIcon.setVisibility(View.VISIBLE);
            activity.stickerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int position, String result) {
        if (position == 0) {
            backgroundView.setIsFillColor(true);
            backgroundView.setFillColor(getResources().getColor(R.color.white_text_color));
        } else {

            RecyclerUtils.scrollToPosition(recyclerView, position);
            try {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded. The null
                // is passed on to setFillBitmap as is.
                Bitmap bitmap = BitmapFactory.decodeFile(result, decodeOptions);
                backgroundView.setIsFillColor(false);
                backgroundView.setFillBitmap(bitmap);
                backgroundView.refresh();
                activity.shareIcon.setVisibility(View.VISIBLE);
                activity.stickerContainer.setVisibility(View.VISIBLE);
            } catch (Exception | OutOfMemoryError e) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
}
