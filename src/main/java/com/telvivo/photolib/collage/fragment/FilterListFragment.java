/*
 * Drives the filter tools of an image editor: tab headers pick a filter family, each family fills
 * a horizontal RecyclerView with previews built from one scaled thumbnail, and picking an entry
 * renders every source image through that filter. Rendering copies the activity's backupBitmaps
 * into selectedBitmaps and writes one result per image into filterBitmaps. LUT, vintage and fruit
 * filters do this on an AsyncTask, while art and halo overlays do it inline; the results are then
 * pushed into the activity with replaceBitmap and an "update_filter_bitmap" broadcast. The
 * strength SeekBar blends filterBitmaps over the backups at a chosen alpha, so it only has meaning
 * after a filter has produced results. Download completions, edit errors and store choices arrive
 * as broadcasts on a receiver registered in onCreate and removed in onDestroy. saveOrResetFilter
 * and resetFilterState tear the state down, and resetFilterState also writes the backups back.
 */
package com.telvivo.photolib.collage.fragment;


import app.common.base.dialog.LoadingDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.ArtFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.FruitFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.HaloFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.local.VintageFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.ArchitectureMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BlackWhiteFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FoodieAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.LifeFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.NatureFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideRFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideVFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PolaroidFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitBFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.QualityFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasonFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;

import lib.image.core.util.BitmapUtil;
import app.collage.border.ArchitectureTabListener;
import lib.collage.core.ui.listener.ArtDownloadListener;
import lib.collage.core.ui.listener.BlackWhiteFilterClickListener;
import app.collage.border.FilterTouchListener;
import app.collage.border.FoodieFilterClickListener;
import lib.collage.core.ui.listener.HaloDownloadListener;
import lib.collage.core.ui.listener.LifeFilterClickListener;
import app.collage.border.NatureTabListener;
import lib.collage.core.ui.listener.OutsideRFilterClickListener;
import app.collage.border.OutsideTabListener;
import app.collage.border.PolaroidTabListener;
import app.collage.border.PortraitBFilterClickListener;
import app.collage.border.PortraitMFilterClickListener;
import app.collage.border.QualityTabListener;
import app.collage.border.SeasideFilterClickListener;
import app.collage.border.SeasonTabListener;
import app.collage.border.StilllifeCTabListener;
import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;
import app.base.common.filter.ImageFilter;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;
import app.editor.image.edit.download.config.FilterConfig;
import app.photo.filters.processor.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 滤镜列表Fragment
 * 功能：
 * 1. 显示多种滤镜效果（Vintage、Fruit、Art、Halo、Outside_r等）
 * 2. 本地滤镜 + 在线滤镜（支持下载）
 * 3. 支持滤镜SeekBar调节强度
 * 4. 付费滤镜控制（未解锁时提示）
 * 5. Before/After对比功能
 */
public class FilterListFragment extends BaseEditFragment implements View.OnClickListener, FilterSelectListener {
    /**
     * 滤镜模式枚举
     * 定义所有滤镜类型
     */
    public enum FilterMode {
        /**
         * Initial and reset value of currentMode; no selection callback ever sets it, so the first
         * tap on any item after a reset counts as a new selection rather than a re-tap.
         */
        None,

        // 本地滤镜
        Vintage,          // 复古滤镜

        Fruit,            // 水果滤镜

        Art,              // 艺术滤镜

        Halo,             // 光晕滤镜

        // 滤镜商店下载滤镜
        Outside_r,        // 外景R

        BlackWhite,       // 黑白

        Life_1,           // 生活

        Portrait_b,       // 人像B

        Portrait_m,       // 人像M

        Foodie_a,         // 美食A

        Seaside_a_1,      // 海滨A

        Stilllife_c,      // 静物C

        Architecture_m,   // 建筑M

        Outside_v,        // 外景V

        Season,           // 季节

        Nature,           // 自然

        Quality,          // 品质

        Polaroid          // 拍立得
    }

    /**
     * Base for the per-tab marker read from SharedPreferences in onActivityCreated: a store tab is
     * made visible only when its stored int equals defaultIndex + 1, which is 1, and 1 is also the
     * default used when the key is absent.
     */
    public static final int defaultIndex = 0;

    /**
     * Inflated once and kept; onCreateView reuses it while it is non-null, and onDestroyView
     * clears it so the next view creation inflates a new hierarchy.
     */
    public View rootView;                          // 根视图

    /**
     * Together with selectedIndex this identifies the applied filter; each selection callback
     * compares both to detect a re-tap on the same item, and the adapter builders use them to
     * re-highlight that item when a family's adapter is rebuilt.
     */
    public FilterMode currentMode = FilterMode.None;  // 当前选中的滤镜模式

    /**
     * Adapter position of the applied filter within currentMode, or -1 after a reset; in every
     * family position 0 is the unfiltered original and routes to applyOriginalBitmaps.
     */
    public int selectedIndex = -1;                 // 当前选中的滤镜索引

    // 适配器引用（用于状态管理）
    public VintageFilterAdapter vintageAdapter;

    public FruitFilterAdapter fruitAdapter;

    public ArtFilterAdapter artAdapter;

    public HaloFilterAdapter haloAdapter;

    // 状态标记（标记是否选中了某个滤镜类型）
    public boolean vintageSelected, fruitSelected = true, artSelected, haloSelected;

    /**
     * filtersLayout holds the filter list and is hidden by the back button and by every reset;
     * filterShopLayout opens the filter store when clicked.
     */
    public LinearLayout filtersLayout, filterShopLayout;  // 过滤器布局、滤镜商店布局
    public FrameLayout vintageLayout, fruitLayout, artLayout, haloLayout;  // 滤镜类别布局
    public TextView vintageLabel, fruitLabel, artLabel, haloLabel;  // 滤镜类别标签

    /**
     * Scrolled horizontally to a tab's getLeft() when a tab is chosen through the store result, a
     * store broadcast or scrollToPendingTab.
     */
    public HorizontalScrollView filterTabScroll;  // 滤镜标签横向滚动视图
    /**
     * Horizontal list whose adapter is replaced each time a family tab opens; selection callbacks
     * scroll it to the chosen position.
     */
    public RecyclerView filtersList;
    public ImageView backButton;
    // 滚动定位标志
    public FrameLayout scrollTarget = null;

    /**
     * Download badges: each one is hidden when its filter pack is found present at start-up in
     * onActivityCreated, or when a download-complete broadcast names its pack.
     */
    public ImageView downloadArtIcon, downloadHaloIcon;
    public ImageView downloadOutsideRIcon, downloadBlackWhiteIcon, downloadLifeIcon;
    public ImageView downloadPortraitBIcon, downloadPortraitMIcon, downloadSeasideAIcon;
    public ImageView downloadFoodieAIcon, downloadStillLifeCIcon, downloadArchitectureMIcon;
    public ImageView downloadOutsideVIcon, downloadSeasonIcon, downloadNatureIcon;
    public ImageView downloadQualityIcon, downloadPolaroidIcon;

    // 主页面布局
    public LinearLayout filterPanel;
    /**
     * filterPanel, touchArea, progressText and seekBar belong to the host activity and are copied
     * in onActivityCreated; they stay null if activity was null then, which is why every use
     * checks them first.
     */
    public FrameLayout touchArea;
    public TextView progressText;
    public TextView tipText;
    public SeekBar seekBar;

    /**
     * Strength value shown whenever the SeekBar is set by code: syncSeekBarProgress pushes it into
     * the SeekBar on each new selection, and the listener's non-user branch prints it.
     */
    public int seekProgress = 100;  // 滤镜强度进度

    /**
     * canvas, paint and blendBitmap are replaced for each image blended by applyFilterAlpha; after
     * a blend, blendBitmap holds the last image's result, which onDestroy recycles.
     */
    public Canvas canvas;

    public Paint paint;

    /**
     * thumbnail is the small preview handed to each family adapter, built by prepareScaledPreview
     * from previewSource, a full-size copy of the current cell's backup; recycling thumbnail in
     * resets and on the back button forces a rebuild for the next tab.
     */
    public Bitmap blendBitmap, thumbnail, previewSource;

    /**
     * The most recently started task of each kind, kept so the reset paths can cancel it; starting
     * a new task replaces the reference without cancelling the one it replaces.
     */
    public LutFilterTask singleFilterTask;
    public VintageProcessTask vintageTask;
    public FruitFilterTask customFilterTask;

    /**
     * Paths of the edited images; only its size is read here, to tell the single-image layout
     * (size 1) from multi-image ones, so it must be set before any filter, restore or blend runs.
     */
    public ArrayList<String> imagePaths;
    /**
     * filterBitmaps holds one fully filtered image per backup, index-aligned with
     * activity.backupBitmaps; resultBitmaps holds the strength-blended images produced by
     * applyFilterAlpha.
     */
    public ArrayList<Bitmap> filterBitmaps = new ArrayList<>();
    public ArrayList<Bitmap> resultBitmaps = new ArrayList<>();

    // Dialog
    public Dialog progressDialog;  // 进度对话框

    // 状态标志
    public boolean filterApplied = false;

    // 广播接收器
    public BroadcastReceiver filterReceiver = new BroadcastReceiver() {

        // Handles the three actions registered in onCreate. A download completion names its pack
        // in the "flag" extra, which must be present because equals is called on it; the matching
        // badge is hidden and the tab is clicked so the new filters open straight away.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("all_download_successful".equals(action)) {
                intent.getStringExtra("urlGroupName");
                final String key = intent.getStringExtra("flag");
                // Each key here matches a preference key read in onActivityCreated and a name
                // handled by onActivityResult and selectFilterByName; a flag outside this list
                // changes nothing.
                if (key.equals("outside_r")) {
                    downloadOutsideRIcon.setVisibility(View.GONE);
                    if (outsideRLayout != null) {
                        // performClick runs the tab's click listener synchronously, the same path
                        // a user tap takes; the null check covers tabs whose preference marker
                        // kept them unbound.
                        outsideRLayout.performClick();
                    }
                } else if (key.equals("blackwhite")) {
                    downloadBlackWhiteIcon.setVisibility(View.GONE);
                    if (blackWhiteLayout != null) {
                        blackWhiteLayout.performClick();
                    }
                } else if (key.equals("life_1")) {
                    downloadLifeIcon.setVisibility(View.GONE);
                    if (lifeLayout != null) {
                        lifeLayout.performClick();
                    }
                } else if (key.equals("portrait_b")) {
                    downloadPortraitBIcon.setVisibility(View.GONE);
                    if (portraitBLayout != null) {
                        portraitBLayout.performClick();
                    }
                } else if (key.equals("portrait_m")) {
                    downloadPortraitMIcon.setVisibility(View.GONE);
                    if (portraitMLayout != null) {
                        portraitMLayout.performClick();
                    }
                } else if (key.equals("seaside_a_1")) {
                    downloadSeasideAIcon.setVisibility(View.GONE);
                    if (seasideALayout != null) {
                        seasideALayout.performClick();
                    }
                } else if (key.equals("foodie_a")) {
                    downloadFoodieAIcon.setVisibility(View.GONE);
                    if (foodieALayout != null) {
                        foodieALayout.performClick();
                    }
                } else if (key.equals("stilllife_c")) {
                    downloadStillLifeCIcon.setVisibility(View.GONE);
                    if (stillLifeCLayout != null) {
                        stillLifeCLayout.performClick();
                    }
                } else if (key.equals("architecture_m")) {
                    downloadArchitectureMIcon.setVisibility(View.GONE);
                    if (architectureMLayout != null) {
                        architectureMLayout.performClick();
                    }
                } else if (key.equals("outside_v")) {
                    downloadOutsideVIcon.setVisibility(View.GONE);
                    if (outsideVLayout != null) {
                        outsideVLayout.performClick();
                    }
                } else if (key.equals("season")) {
                    downloadSeasonIcon.setVisibility(View.GONE);
                    if (seasonLayout != null) {
                        seasonLayout.performClick();
                    }
                } else if (key.equals("nature")) {
                    downloadNatureIcon.setVisibility(View.GONE);
                    if (natureLayout != null) {
                        natureLayout.performClick();
                    }
                } else if (key.equals("quality")) {
                    downloadQualityIcon.setVisibility(View.GONE);
                    if (qualityLayout != null) {
                        qualityLayout.performClick();
                    }
                } else if (key.equals("polaroid")) {
                    downloadPolaroidIcon.setVisibility(View.GONE);
                    if (polaroidLayout != null) {
                        polaroidLayout.performClick();
                    }
                }
            } else if ("edit error".equals(action)) {
                // "edit error" is sent by broadcastEditError, which the filter tasks call when
                // they produce no bitmaps and prepareScaledPreview calls when it cannot build a
                // thumbnail; the toast is shown only while the fragment is attached.
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                // After 1000 ms on a Handler bound to the receiving thread's looper, the loading
                // dialog is dismissed and resetFilterState tears down the selection and writes the
                // backups back into the activity.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog(FilterListFragment.this);
                        resetFilterState();
                    }
                }, 1000L);
            } else if ("filter_apply".equals(action)) {
                // The store's choice is read from a static field on the store activity rather than
                // from the intent, so this uses whatever name it last stored; see
                // selectFilterByName for names it does not recognise.
                selectFilterByName(MainS23GalaxyFilterShMainS23GalaxyOpActivity.selectedFilterName);
            }
        }
    };

    /**
     * Tab containers for the downloadable families; each is looked up only when its preference
     * marker is 1, so the others stay null and every caller null-checks before clicking.
     */
    public FrameLayout portraitBLayout, portraitMLayout;
    public FrameLayout foodieALayout, seasideALayout;
    public FrameLayout stillLifeCLayout, architectureMLayout, outsideVLayout, seasonLayout;
    public FrameLayout outsideRLayout, blackWhiteLayout, lifeLayout;
    /**
     * Maps a family to its adapter for releaseAdapterCache; every put and read in this class is
     * guarded by a null check, and releaseAllAdapters clears it and sets it back to null.
     */
    public ArrayMap<FilterMode, FilterAdapter2> adapterCache;

    public TextView blackWhiteLabel, lifeLabel;
    public TextView portraitBLabel, portraitMLabel, seasideALabel;
    public TextView foodieALabel, stillLifeCLabel, architectureMLabel;
    public TextView outsideVLabel, seasonLabel, outsideRLabel;
    /**
     * Fades the strength text from opaque to transparent over 500 ms and then hides it; it is
     * posted 500 ms after a drag ends and removed again if the user starts dragging before it
     * runs.
     */
    public Runnable hideProgressRunnable = new Runnable() {

        @Override
        public void run() {
            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(500);
            if (progressText != null) {
                progressText.startAnimation(fade);
                progressText.setVisibility(View.GONE);
            }
        }
    };

    public TextView natureLabel, qualityLabel, polaroidLabel;
    public FrameLayout natureLayout, qualityLayout, polaroidLayout;
    /**
     * Per-tab open flags. The Fruit, Vintage, Art and Halo click handlers return early while their
     * flag is set, resetTabBackgrounds clears every flag, and scrollToPendingTab reopens the first
     * one still set.
     */
    public boolean portraitBSelected, portraitMSelected;
    public boolean foodieASelected, seasideASelected;
    public boolean stillLifeCSelected, architectureMSelected, outsideVSelected, seasonSelected;
    public boolean outsideRSelected, blackWhiteSelected, lifeSelected;
    public PortraitBFilterAdapter portraitBAdapter;
    public PortraitMFilterAdapter portraitMAdapter;
    public FoodieAFilterAdapter foodieAAdapter;
    public SeasideAFilterAdapter seasideAAdapter;
    public StilllifeCFilterAdapter stillLifeCAdapter;
    public ArchitectureMFilterAdapter architectureMAdapter;
    public OutsideVFilterAdapter outsideVAdapter;
    public SeasonFilterAdapter seasonAdapter;
    public OutsideRFilterAdapter outsideRAdapter;
    public BlackWhiteFilterAdapter blackWhiteAdapter;
    public LifeFilterAdapter lifeAdapter;
    public boolean natureSelected, qualitySelected, polaroidSelected;
    public NatureFilterAdapter natureAdapter;
    public QualityFilterAdapter qualityAdapter;
    public PolaroidFilterAdapter polaroidAdapter;

    /**
     * Fragment创建时调用
     * 注册下载完成、编辑错误和应用滤镜的广播
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity as not exported, so only broadcasts from
        // this app are delivered; the fragment's own outgoing broadcasts call setPackage with this
        // app's package, and onDestroy unregisters from the same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("all_download_successful");
        filter.addAction("edit error");
        filter.addAction("filter_apply");
        getActivity().registerReceiver(filterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 创建Fragment视图
     * 加载布局并初始化进度对话框
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused while it is non-null and inflated only after onDestroyView cleared
        // it; the LoadingDialog is created once per fragment instance and shared by all three
        // tasks.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_fliter, container, false);
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }

        return rootView;
    }

    /**
     * Activity创建后调用
     * 初始化UI组件、滤镜列表等
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run after onCreateView, since every view below is looked up in rootView. It binds
        // the views, hides badges for packs already on disk, shows store tabs by their preference
        // markers and hooks up the strength SeekBar.
        super.onActivityCreated(savedInstanceState);

        // 从Activity获取滤镜相关UI组件
        if (activity != null) {
            // These four views live in the host activity, not in rootView, so the fragment and the
            // activity share them.
            filterPanel = activity.filterSeekBarLayout;
            touchArea = activity.filterAlphaTouchLayout;
            progressText = activity.filterAlphaText;
            seekBar = activity.filterAlphaSeekBar;
        }

        filtersLayout = (LinearLayout) rootView.findViewById(R.id.filters_layout);
        backButton = (ImageView) rootView.findViewById(R.id.filters_back_to_type);
        filterShopLayout = (LinearLayout) rootView.findViewById(R.id.filter_shop);
        vintageLayout = (FrameLayout) rootView.findViewById(R.id.filters_vintage);
        fruitLayout = (FrameLayout) rootView.findViewById(R.id.filters_fruit);
        artLayout = (FrameLayout) rootView.findViewById(R.id.filters_art);
        haloLayout = (FrameLayout) rootView.findViewById(R.id.filters_halo);
        downloadArtIcon = (ImageView) rootView.findViewById(R.id.download_art);
        downloadHaloIcon = (ImageView) rootView.findViewById(R.id.download_halo);
        // Art and Halo packs live under FilterConfig paths and are fetched on demand from onClick;
        // their badges disappear once FilterConfig reports the pack ready.
        boolean isartTrue = FilterConfig.isArtFilterReady(getContext().getApplicationContext());
        boolean ishaloTrue = FilterConfig.isHaloFilterReady(getContext().getApplicationContext());
        if (isartTrue)
            downloadArtIcon.setVisibility(View.GONE);
        if (ishaloTrue)
            downloadHaloIcon.setVisibility(View.GONE);
        downloadOutsideRIcon = (ImageView) rootView.findViewById(R.id.download_outside_r);
        downloadBlackWhiteIcon = (ImageView) rootView.findViewById(R.id.download_blackwhite);
        downloadLifeIcon = (ImageView) rootView.findViewById(R.id.download_life_f);
        downloadPortraitBIcon = (ImageView) rootView.findViewById(R.id.download_portrait_b);
        downloadPortraitMIcon = (ImageView) rootView.findViewById(R.id.download_portrait_m);
        downloadSeasideAIcon = (ImageView) rootView.findViewById(R.id.download_seaside_a);
        downloadFoodieAIcon = (ImageView) rootView.findViewById(R.id.download_foodie_a);
        downloadStillLifeCIcon = (ImageView) rootView.findViewById(R.id.download_stilllife_c);
        downloadArchitectureMIcon = (ImageView) rootView.findViewById(R.id.download_architecture_m);
        downloadOutsideVIcon = (ImageView) rootView.findViewById(R.id.download_outside_v);
        downloadSeasonIcon = (ImageView) rootView.findViewById(R.id.download_season);
        downloadNatureIcon = (ImageView) rootView.findViewById(R.id.download_nature);
        downloadQualityIcon = (ImageView) rootView.findViewById(R.id.download_quality);
        downloadPolaroidIcon = (ImageView) rootView.findViewById(R.id.download_polaroid);
        fruitLayout.setOnClickListener(this);
        artLayout.setOnClickListener(this);
        vintageLayout.setOnClickListener(this);
        haloLayout.setOnClickListener(this);
        filterShopLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (touchArea != null) {
            // FilterTouchListener receives touches on the activity's alpha touch area and is
            // attached only when the activity supplied that view.
            touchArea.setOnTouchListener(new FilterTouchListener(this));
        }

        filtersList = (RecyclerView) rootView.findViewById(R.id.filters_list);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change; the SpeedLinearLayoutManager lays the items out horizontally without reversal.
        filtersList.setHasFixedSize(true);
        SpeedLinearLayoutManager filtersLayoutManager = new SpeedLinearLayoutManager(this.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        filtersList.setLayoutManager(filtersLayoutManager);
        // Called before the checks below, which read FilterShop.filterGroups by fixed index: 0
        // outside_r, 1 blackwhite, 2 life_1, 3 portrait_b, 4 portrait_m, 5 seaside_a_1, 6
        // foodie_a, 7 stilllife_c, 8 architecture_m, 9 outside_v, 10 season, 11 nature, 12
        // quality, 13 polaroid. The list needs at least 14 entries in that order, or badges are
        // hidden on the wrong tabs.
        FilterShop.loadGroups(getActivity());
        boolean status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(0));
        if (status) {
            downloadOutsideRIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(1));
        if (status) {
            downloadBlackWhiteIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(2));
        if (status) {
            downloadLifeIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(3));
        if (status) {
            downloadPortraitBIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(4));
        if (status) {
            downloadPortraitMIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(5));
        if (status) {
            downloadSeasideAIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(6));
        if (status) {
            downloadFoodieAIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(7));
        if (status) {
            downloadStillLifeCIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(8));
        if (status) {
            downloadArchitectureMIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(9));
        if (status) {
            downloadOutsideVIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(10));
        if (status) {
            downloadSeasonIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(11));
        if (status) {
            downloadNatureIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(12));
        if (status) {
            downloadQualityIcon.setVisibility(View.GONE);
        }
        status = FilterShop.isGroupDownloaded(getActivity(), FilterShop.filterGroups.get(13));
        if (status) {
            downloadPolaroidIcon.setVisibility(View.GONE);
        }

        // Each store tab has an int marker in the default preferences; a missing key reads as
        // defaultIndex + 1, which is 1, so a tab is shown unless a different value was stored. The
        // "+ +1" forms use a unary plus and also give 1.
        SharedPreferences getShared = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        int isOutside_R = getShared.getInt("outside_r", defaultIndex + 1);
        int isBlackWhite = getShared.getInt("blackwhite", defaultIndex + 1);
        int isLife_F = getShared.getInt("life_1", defaultIndex + 1);
        int isportrait_b = getShared.getInt("portrait_b", defaultIndex + 1);
        int isportrait_m = getShared.getInt("portrait_m", defaultIndex + 1);
        int isseaside_a = getShared.getInt("seaside_a_1", defaultIndex + 1);
        int isFoodie_A = getShared.getInt("foodie_a", defaultIndex + 1);
        int isStilllife = getShared.getInt("stilllife_c", defaultIndex + 1);
        int isArchitecture_m = getShared.getInt("architecture_m", defaultIndex + 1);
        int isoutside_v = getShared.getInt("outside_v", defaultIndex + 1);
        int isSeason = getShared.getInt("season", defaultIndex + +1);
        int isNature = getShared.getInt("nature", defaultIndex + +1);
        int isQuality = getShared.getInt("quality", defaultIndex + +1);
        int isPolaroid = getShared.getInt("polaroid", defaultIndex + +1);
        // With marker 1 the tab's view is found, given its family click listener and made visible;
        // with any other stored value the field stays null and the tab keeps the visibility set in
        // the layout.
        if (isOutside_R == defaultIndex + 1) {
            try {
                outsideRLayout = (FrameLayout) rootView.findViewById(R.id.filters_outside_r);
                outsideRLayout.setOnClickListener(new OutsideRFilterClickListener(this));
            } catch (Exception e) {
            }
            outsideRLayout.setVisibility(View.VISIBLE);
        }
        if (isBlackWhite == defaultIndex + 1) {
            try {
                blackWhiteLayout = (FrameLayout) rootView.findViewById(R.id.filters_blackwhite);
                blackWhiteLayout.setOnClickListener(new BlackWhiteFilterClickListener(this));
            } catch (Exception e) {
            }
            blackWhiteLayout.setVisibility(View.VISIBLE);
        }
        if (isLife_F == defaultIndex + 1) {
            try {
                lifeLayout = (FrameLayout) rootView.findViewById(R.id.filters_life);
                lifeLayout.setOnClickListener(new LifeFilterClickListener(this));
            } catch (Exception e) {
            }
            lifeLayout.setVisibility(View.VISIBLE);
        }
        if (isportrait_b == defaultIndex + 1) {
            try {
                portraitBLayout = (FrameLayout) rootView.findViewById(R.id.filters_portrait_b);
                portraitBLayout.setOnClickListener(new PortraitBFilterClickListener(this));
            } catch (Exception e) {
            }
            portraitBLayout.setVisibility(View.VISIBLE);
        }
        if (isportrait_m == defaultIndex + 1) {
            try {
                portraitMLayout = (FrameLayout) rootView.findViewById(R.id.filters_portrait_m);
                portraitMLayout.setOnClickListener(new PortraitMFilterClickListener(this));
            } catch (Exception e) {
            }
            portraitMLayout.setVisibility(View.VISIBLE);
        }
        if (isFoodie_A == defaultIndex + 1) {
            try {
                foodieALayout = (FrameLayout) rootView.findViewById(R.id.filters_foodie_a);
                foodieALayout.setOnClickListener(new FoodieFilterClickListener(this));
            } catch (Exception e) {
            }
            foodieALayout.setVisibility(View.VISIBLE);
        }
        if (isseaside_a == defaultIndex + 1) {
            try {
                seasideALayout = (FrameLayout) rootView.findViewById(R.id.filters_seaside_a);
                seasideALayout.setOnClickListener(new SeasideFilterClickListener(this));
            } catch (Exception e) {
            }
            seasideALayout.setVisibility(View.VISIBLE);
        }
        if (isStilllife == defaultIndex + 1) {
            try {
                stillLifeCLayout = (FrameLayout) rootView.findViewById(R.id.filters_stilllife_c);
                stillLifeCLayout.setOnClickListener(new StilllifeCTabListener(this));
            } catch (Exception e) {
            }
            stillLifeCLayout.setVisibility(View.VISIBLE);
        }
        if (isArchitecture_m == defaultIndex + 1) {
            try {
                architectureMLayout = (FrameLayout) rootView.findViewById(R.id.filters_architecture_m);
                architectureMLayout.setOnClickListener(new ArchitectureTabListener(this));
            } catch (Exception e) {
            }
            architectureMLayout.setVisibility(View.VISIBLE);
        }
        if (isoutside_v == defaultIndex + 1) {
            try {
                outsideVLayout = (FrameLayout) rootView.findViewById(R.id.filters_outside_v);
                outsideVLayout.setOnClickListener(new OutsideTabListener(this));
            } catch (Exception e) {
            }
            outsideVLayout.setVisibility(View.VISIBLE);
        }
        if (isSeason == defaultIndex + 1) {
            try {
                seasonLayout = (FrameLayout) rootView.findViewById(R.id.filters_season);
                seasonLayout.setOnClickListener(new SeasonTabListener(this));
            } catch (Exception e) {
            }
            seasonLayout.setVisibility(View.VISIBLE);
        }

        if (isNature == defaultIndex + 1) {
            try {
                natureLayout = (FrameLayout) rootView.findViewById(R.id.filters_nature);
                natureLayout.setOnClickListener(new NatureTabListener(this));
            } catch (Exception e) {
            }
            natureLayout.setVisibility(View.VISIBLE);
        }

        if (isQuality == defaultIndex + 1) {
            try {
                qualityLayout = (FrameLayout) rootView.findViewById(R.id.filters_quality);
                qualityLayout.setOnClickListener(new QualityTabListener(this));
            } catch (Exception e) {
            }
            qualityLayout.setVisibility(View.VISIBLE);
        }

        if (isPolaroid == defaultIndex + +1) {
            try {
                polaroidLayout = (FrameLayout) rootView.findViewById(R.id.filters_polaroid);
                polaroidLayout.setOnClickListener(new PolaroidTabListener(this));
            } catch (Exception e) {
            }
            polaroidLayout.setVisibility(View.VISIBLE);
        }

        // 初始化滤镜强度SeekBar
        if (progressText != null) {
            progressText.setText(String.valueOf(seekProgress));
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new FilterSeekListener());
        }

        // 初始化滤镜列表标签
        filterTabScroll = (HorizontalScrollView) rootView.findViewById(R.id.filter_tab_layout);
        vintageLabel = (TextView) rootView.findViewById(R.id.filters_vintage_text);
        fruitLabel = (TextView) rootView.findViewById(R.id.filters_fruit_text);
        artLabel = (TextView) rootView.findViewById(R.id.filters_art_text);
        haloLabel = (TextView) rootView.findViewById(R.id.filters_halo_text);
        outsideRLabel = (TextView) rootView.findViewById(R.id.filters_outside_r_text);
        blackWhiteLabel = (TextView) rootView.findViewById(R.id.filters_blackwhite_text);
        lifeLabel = (TextView) rootView.findViewById(R.id.filters_life_text);
        portraitBLabel = (TextView) rootView.findViewById(R.id.filters_portrait_b_text);
        portraitMLabel = (TextView) rootView.findViewById(R.id.filters_portrait_m_text);
        seasideALabel = (TextView) rootView.findViewById(R.id.filters_seaside_a_text);
        foodieALabel = (TextView) rootView.findViewById(R.id.filters_foodie_a_text);
        stillLifeCLabel = (TextView) rootView.findViewById(R.id.filters_stilllife_c_text);
        architectureMLabel = (TextView) rootView.findViewById(R.id.filters_architecture_m_text);
        outsideVLabel = (TextView) rootView.findViewById(R.id.filters_outside_v_text);
        seasonLabel = (TextView) rootView.findViewById(R.id.filters_season_text);
        natureLabel = (TextView) rootView.findViewById(R.id.filters_nature_text);
        qualityLabel = (TextView) rootView.findViewById(R.id.filters_quality_text);
        polaroidLabel = (TextView) rootView.findViewById(R.id.filters_polaroid_text);

    }

    /**
     * 注销广播并回收位图
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate on the same activity; afterwards the preview
        // thumbnail and the last blend bitmap are recycled.
        getActivity().unregisterReceiver(filterReceiver);
        recycleBitmap(thumbnail);
        recycleBitmap(blendBitmap);
    }

    /**
     * 滤镜商店返回结果：选中对应的滤镜分类
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the filter store launched with request code 1 from onClick. A result code of 1
        // with an "apply_filter" name clicks that family's tab and scrolls the strip to it; an
        // unknown name, or a tab that was never bound, leaves target null and nothing happens.
        if (resultCode == 1) {
            if (1 == requestCode) {
                if (data != null) {
                    String filterName = data.getStringExtra("apply_filter");
                    FrameLayout target = null;
                    if ("outside_r".equals(filterName)) {
                        target = outsideRLayout;
                    } else if ("blackwhite".equals(filterName)) {
                        target = blackWhiteLayout;
                    } else if ("life_1".equals(filterName)) {
                        target = lifeLayout;
                    } else if ("portrait_b".equals(filterName)) {
                        target = portraitBLayout;
                    } else if ("portrait_m".equals(filterName)) {
                        target = portraitMLayout;
                    } else if ("seaside_a_1".equals(filterName)) {
                        target = seasideALayout;
                    } else if ("foodie_a".equals(filterName)) {
                        target = foodieALayout;
                    } else if ("stilllife_c".equals(filterName)) {
                        target = stillLifeCLayout;
                    } else if ("architecture_m".equals(filterName)) {
                        target = architectureMLayout;
                    } else if ("outside_v".equals(filterName)) {
                        target = outsideVLayout;
                    } else if ("season".equals(filterName)) {
                        target = seasonLayout;
                    } else if ("nature".equals(filterName)) {
                        target = natureLayout;
                    } else if ("quality".equals(filterName)) {
                        target = qualityLayout;
                    } else if ("polaroid".equals(filterName)) {
                        target = polaroidLayout;
                    }
                    if (target != null) {
                        // performClick opens the family first, and the strip then scrolls to the
                        // tab's left edge within the strip so it sits at the start of the visible
                        // area.
                        target.performClick();
                        if (filterTabScroll != null) {
                            filterTabScroll.scrollTo(target.getLeft(), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示Loading
     */
    public static void showProgressDialog(FilterListFragment fragment) {
        // Static so the inner AsyncTasks can call it with their outer instance; exceptions from
        // show() are swallowed so starting a task does not fail on the dialog.
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消Loading
     */
    public static void dismissProgressDialog(FilterListFragment fragment) {
        // Unlike showProgressDialog, exceptions from dismiss() are not caught here, so the task
        // callers rely on their own try blocks.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * 使用了未解锁的滤镜时提示解锁，否则重置滤镜状态
     * @return 是否使用了未解锁的滤镜
     */
    public boolean saveOrResetFilter() {
        // Called when leaving the filter tools: returns true if a locked filter is still on the
        // image, after prompting the user to unlock it, and false after tearing everything down.
        // Purchase flags in the default preferences clear filterApplied first; in the watch-ad
        // variant a successful ad is consumed by writing watch_ad_success back to false, so one ad
        // unlocks one exit.
        try {
            String packageName = getActivity().getPackageName();
            if (AppVariant.isWatchAdVariant(packageName)) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean isPrimeUser = preferences.getBoolean("is_remove_ad", false)
                        || preferences.getBoolean("is_prime_month", false) || preferences.getBoolean("watch_ad_success", false);
                if (isPrimeUser) {
                    filterApplied = false;
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                boolean isPrimeUser = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false);
                if (isPrimeUser) {
                    filterApplied = false;
                }
                if (AppVariant.isArtFree(getActivity().getPackageName())) {
                    filterApplied = false;
                }
            }
            // Still locked: the watch-ad variant captures canvasContainer2 as a bitmap for the
            // reward dialog, other variants broadcast "show_prime_view" within this app; nothing
            // is reset and the filtered images stay on screen.
            if (filterApplied) {
                if (AppVariant.isWatchAdVariant(packageName)) {
                    Bitmap finalBitmap = BitmapUtil.captureBitmap(activity.canvasContainer2);
                    AppVariant.showRewardDialog(getActivity(), finalBitmap);
                } else {
                    Intent intent = new Intent("show_prime_view");
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            } else {
                // Teardown order: drop the preview, forget the selection, hide the list, cancel
                // running tasks so their onPostExecute does not run afterwards, clear adapter
                // highlights before releasing the adapters, then return the bottom bar to its
                // first page. Unlike resetFilterState, the filtered images stay in the activity.
                recycleBitmap(thumbnail);
                previewSource = null;
                currentMode = FilterMode.None;
                selectedIndex = -1;
                if (filtersLayout != null) {
                    filtersLayout.setVisibility(View.GONE);
                }
                if (vintageTask != null) {
                    vintageTask.cancel(true);
                    vintageTask = null;
                }
                if (customFilterTask != null) {
                    customFilterTask.cancel(true);
                    customFilterTask = null;
                }
                if (singleFilterTask != null) {
                    singleFilterTask.cancel(true);
                    singleFilterTask = null;
                }
                releaseAdapterSelections();
                hideFilterPanel();
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
                releaseAllAdapters();
                restoreBottomBar();
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any failure, out-of-memory included, repeats the same teardown and reports false, as
            // if no locked filter were applied.
            try {
                recycleBitmap(thumbnail);
                previewSource = null;
                currentMode = FilterMode.None;
                selectedIndex = -1;
                if (filtersLayout != null) {
                    filtersLayout.setVisibility(View.GONE);
                }
                if (vintageTask != null) {
                    vintageTask.cancel(true);
                    vintageTask = null;
                }
                if (customFilterTask != null) {
                    customFilterTask.cancel(true);
                    customFilterTask = null;
                }
                if (singleFilterTask != null) {
                    singleFilterTask.cancel(true);
                    singleFilterTask = null;
                }
                releaseAdapterSelections();
                hideFilterPanel();
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
                releaseAllAdapters();
                restoreBottomBar();
            } catch (Exception | OutOfMemoryError ex) {
            }
            return false;
        }
        return filterApplied;
    }

    /**
     * 重置滤镜状态
     */
    public void resetFilterState() {
        // Full reset used after an edit error: the same teardown as saveOrResetFilter, then every
        // backup bitmap is written back into the activity so the unfiltered images return. Each
        // half has its own catch, so a failure in the teardown still lets the restore run.
        try {
            recycleBitmap(thumbnail);
            previewSource = null;
            currentMode = FilterMode.None;
            selectedIndex = -1;
            if (filtersLayout != null) {
                filtersLayout.setVisibility(View.GONE);
            }
            if (vintageTask != null) {
                vintageTask.cancel(true);
                vintageTask = null;
            }
            if (customFilterTask != null) {
                customFilterTask.cancel(true);
                customFilterTask = null;
            }
            if (singleFilterTask != null) {
                singleFilterTask.cancel(true);
                singleFilterTask = null;
            }
            releaseAdapterSelections();
            hideFilterPanel();
            if (progressText != null) {
                progressText.setVisibility(View.GONE);
            }
            releaseAllAdapters();
            restoreBottomBar();
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            int imageCount = imagePaths.size();
            // A single image occupies two activity slots, so backup 0 goes to slots 0 and 1 while
            // bitmaps keeps only index 0; in multi-image layouts slot i receives backup i.
            if (imageCount == 1) {
                activity.replaceBitmap(0, activity.backupBitmaps.get(0));
                activity.replaceBitmap(1, activity.backupBitmaps.get(0));
                activity.bitmaps.set(0, activity.backupBitmaps.get(0));
            } else {
                for (int i = 0; i < imagePaths.size(); i++) {
                    activity.replaceBitmap(i, activity.backupBitmaps.get(i));
                    activity.bitmaps.set(i, activity.backupBitmaps.get(i));
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * 清除所有适配器的选中状态
     */
    public void releaseAdapterSelections() {
        // Clears highlights without releasing adapters: the four local adapters are reset through
        // their public selectedPosition and refreshed only when something was selected, while
        // store adapters use their own clearSelection.
        if (fruitAdapter != null && fruitAdapter.selectedPosition != -1) {
            fruitAdapter.selectedPosition = -1;
            fruitAdapter.notifyDataSetChanged();
        }
        if (artAdapter != null && artAdapter.selectedPosition != -1) {
            artAdapter.selectedPosition = -1;
            artAdapter.notifyDataSetChanged();
        }
        if (haloAdapter != null && haloAdapter.selectedPosition != -1) {
            haloAdapter.selectedPosition = -1;
            haloAdapter.notifyDataSetChanged();
        }
        if (vintageAdapter != null && vintageAdapter.selectedPosition != -1) {
            vintageAdapter.selectedPosition = -1;
            vintageAdapter.notifyDataSetChanged();
        }
        if (foodieAAdapter != null) {
            foodieAAdapter.clearSelection();
        }
        if (portraitBAdapter != null) {
            portraitBAdapter.clearSelection();
        }
        if (portraitMAdapter != null) {
            portraitMAdapter.clearSelection();
        }
        if (seasideAAdapter != null) {
            seasideAAdapter.clearSelection();
        }
        if (stillLifeCAdapter != null) {
            stillLifeCAdapter.clearSelection();
        }
        if (architectureMAdapter != null) {
            architectureMAdapter.clearSelection();
        }
        if (outsideVAdapter != null) {
            outsideVAdapter.clearSelection();
        }
        if (seasonAdapter != null) {
            seasonAdapter.clearSelection();
        }
        if (natureAdapter != null) {
            natureAdapter.clearSelection();
        }
        if (qualityAdapter != null) {
            qualityAdapter.clearSelection();
        }
        if (polaroidAdapter != null) {
            polaroidAdapter.clearSelection();
        }
    }

    /**
     * 释放所有滤镜适配器
     */
    public void releaseAllAdapters() {
        // Calls release on each adapter and drops the reference, so the next tab opening builds a
        // fresh adapter from the current thumbnail; adapterCache is emptied and set to null in the
        // same pass.
        if (vintageAdapter != null) {
            vintageAdapter.release();
            vintageAdapter = null;
        }
        if (fruitAdapter != null) {
            fruitAdapter.release();
            fruitAdapter = null;
        }
        if (artAdapter != null) {
            artAdapter.release();
            artAdapter = null;
        }
        if (haloAdapter != null) {
            haloAdapter.release();
            haloAdapter = null;
        }
        if (portraitBAdapter != null) {
            portraitBAdapter.release();
            portraitBAdapter = null;
        }
        if (portraitMAdapter != null) {
            portraitMAdapter.release();
            portraitMAdapter = null;
        }
        if (seasideAAdapter != null) {
            seasideAAdapter.release();
            seasideAAdapter = null;
        }
        if (foodieAAdapter != null) {
            foodieAAdapter.release();
            foodieAAdapter = null;
        }
        if (stillLifeCAdapter != null) {
            stillLifeCAdapter.release();
            stillLifeCAdapter = null;
        }
        if (architectureMAdapter != null) {
            architectureMAdapter.release();
            architectureMAdapter = null;
        }
        if (outsideVAdapter != null) {
            outsideVAdapter.release();
            outsideVAdapter = null;
        }
        if (seasonAdapter != null) {
            seasonAdapter.release();
            seasonAdapter = null;
        }
        if (adapterCache != null) {
            adapterCache.clear();
            adapterCache = null;
        }
        if (natureAdapter != null) {
            natureAdapter.release();
            natureAdapter = null;
        }
        if (qualityAdapter != null) {
            qualityAdapter.release();
            qualityAdapter = null;
        }
        if (polaroidAdapter != null) {
            polaroidAdapter.release();
            polaroidAdapter = null;
        }
    }

    /**
     * Drops the view references bound in onActivityCreated so the fragment does not hold the old
     * view hierarchy; clearing rootView makes the next onCreateView inflate again, after which
     * onActivityCreated finds every view anew.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (filterShopLayout != null) {
            filterShopLayout = null;
        }
        if (filterTabScroll != null) {
            filterTabScroll = null;
        }
        if (filtersLayout != null) {
            filtersLayout = null;
        }
        if (backButton != null) {
            backButton = null;
        }
        if (filtersList != null) {
            filtersList = null;
        }
        if (vintageLayout != null) {
            vintageLayout = null;
        }
        if (haloLayout != null) {
            haloLayout = null;
        }
        if (fruitLayout != null) {
            fruitLayout = null;
        }
        if (artLayout != null) {
            artLayout = null;
        }
        if (vintageLabel != null) {
            vintageLabel = null;
        }
        if (fruitLabel != null) {
            fruitLabel = null;
        }
        if (artLabel != null) {
            artLabel = null;
        }
        if (haloLabel != null) {
            haloLabel = null;
        }
        if (outsideRLabel != null) {
            outsideRLabel = null;
        }
        if (blackWhiteLabel != null) {
            blackWhiteLabel = null;
        }
        if (lifeLabel != null) {
            lifeLabel = null;
        }
        if (portraitBLabel != null) {
            portraitBLabel = null;
        }
        if (portraitMLabel != null) {
            portraitMLabel = null;
        }
        if (seasideALabel != null) {
            seasideALabel = null;
        }
        if (foodieALabel != null) {
            foodieALabel = null;
        }
        if (stillLifeCLabel != null) {
            stillLifeCLabel = null;
        }
        if (architectureMLabel != null) {
            architectureMLabel = null;
        }
        if (outsideVLabel != null) {
            outsideVLabel = null;
        }
        if (seasonLabel != null) {
            seasonLabel = null;
        }
        if (portraitBLayout != null) {
            portraitBLayout = null;
        }
        if (portraitMLayout != null) {
            portraitMLayout = null;
        }
        if (foodieALayout != null) {
            foodieALayout = null;
        }
        if (seasideALayout != null) {
            seasideALayout = null;
        }
        if (stillLifeCLayout != null) {
            stillLifeCLayout = null;
        }
        if (architectureMLayout != null) {
            architectureMLayout = null;
        }
        if (outsideVLayout != null) {
            outsideVLayout = null;
        }
        if (seasonLayout != null) {
            seasonLayout = null;
        }
        if (outsideRLayout != null) {
            outsideRLayout = null;
        }
        if (blackWhiteLayout != null) {
            blackWhiteLayout = null;
        }
        if (lifeLayout != null) {
            lifeLayout = null;
        }
        if (downloadArtIcon != null) {
            downloadArtIcon = null;
        }
        if (downloadHaloIcon != null) {
            downloadHaloIcon = null;
        }
        if (scrollTarget != null) {
            scrollTarget = null;
        }
        if (natureLayout != null) {
            natureLayout = null;
        }
        if (qualityLayout != null) {
            qualityLayout = null;
        }
        if (polaroidLayout != null) {
            polaroidLayout = null;
        }
        if (natureLabel != null) {
            natureLabel = null;
        }
        if (qualityLabel != null) {
            qualityLabel = null;
        }
        if (polaroidLabel != null) {
            polaroidLabel = null;
        }
    }

    /**
     * Shared flow of every LUT family: tapping the applied non-zero item only toggles the strength
     * panel; otherwise the mode and index are recorded, the SeekBar goes back to seekProgress, and
     * position 0 restores the originals while any other position starts a LutFilterTask. Example:
     * with Architecture_m at 3 applied, tapping 3 toggles the panel, 0 restores, 5 filters anew.
     */
    @Override
    public void onArchitectureMFilterSelected(ImageFilter filter, int position, String filterTag) {
        // The re-tap test runs before currentMode is updated, so the same position in a different
        // family always counts as a new selection.
        if (currentMode == FilterMode.Architecture_m && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Architecture_m) {
            currentMode = FilterMode.Architecture_m;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        // Position 0 is the original entry; applyOriginalBitmaps also clears filterApplied and
        // hides the panel, so no locked filter is left behind.
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        // AsyncTask.execute must be called on the main thread; only an OutOfMemoryError while
        // starting is caught, and the list still scrolls afterwards.
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        // filterApplied is set when the task starts, not when it finishes, so saveOrResetFilter
        // treats a store filter still being rendered as applied.
        filterApplied = true;
    }

    /**
     * Vintage filters are identified by an int type that VintageProcessTask passes to
     * PhotoProcessing.filterPhoto; the same int serves as the adapter position for the re-tap test
     * and for scrolling.
     */
    @Override
    public void onVintageFilterSelected(int filterType, String filterTag) {
        if (currentMode == FilterMode.Vintage && selectedIndex == filterType && filterType != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Vintage) {
            currentMode = FilterMode.Vintage;
        }
        selectedIndex = filterType;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (filterType == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            vintageTask = new VintageProcessTask();
            vintageTask.execute(filterType);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, filterType);
        // In variants that isVintageFree reports as free, vintage results never count as locked,
        // so saveOrResetFilter will not prompt for them.
        if (AppVariant.isVintageFree(getActivity().getPackageName())) {
            filterApplied = false;
        } else {

            filterApplied = true;
        }
    }

    /**
     * Nature entries: the adapter supplies a ready ImageFilter, and the position acts as both the
     * re-tap key and the scroll target, as in the Architecture_m handler.
     */
    @Override
    public void onNatureFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Nature && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Nature) {
            currentMode = FilterMode.Nature;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Outside_v entries use the shared LUT flow; choosing 0 restores the backups no matter which
     * family's filter was on screen, because the restore does not depend on the mode.
     */
    @Override
    public void onOutsideVFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Outside_v && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Outside_v) {
            currentMode = FilterMode.Outside_v;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Fruit filters arrive as a BitmapProcessor that FruitFilterTask runs over each backup copy on
     * a background thread; filterType acts as the adapter position.
     */
    @Override
    public void onFruitFilterSelected(BitmapProcessor processor, int filterType, String filterTag) {
        if (currentMode == FilterMode.Fruit && selectedIndex == filterType && filterType != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Fruit) {
            currentMode = FilterMode.Fruit;
        }
        selectedIndex = filterType;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (filterType == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            customFilterTask = new FruitFilterTask(processor);
            customFilterTask.execute(filterType);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, filterType);
        // Free variants leave filterApplied false for fruit results, so leaving the tools does not
        // prompt for them.
        if (AppVariant.isFruitFree(getActivity().getPackageName())) {
            filterApplied = false;
        } else {
            filterApplied = true;
        }
    }

    /**
     * Black-and-white entries follow the shared flow; each start replaces singleFilterTask, so a
     * later reset cancels only the newest LUT task.
     */
    @Override
    public void onBlackWhiteFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.BlackWhite && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.BlackWhite) {
            currentMode = FilterMode.BlackWhite;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Still-life entries follow the shared flow; the SeekBar is returned to seekProgress before
     * rendering, so the slider position reflects the new full-strength result rather than the
     * previous blend.
     */
    @Override
    public void onStilllifeCFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Stilllife_c && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Stilllife_c) {
            currentMode = FilterMode.Stilllife_c;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Art overlays are built synchronously on the main thread: each backup copy gets the chosen
     * overlay file drawn over it at low opacity, and the result goes to the activity at once, with
     * no progress dialog and no task to cancel.
     */
    @Override
    public void onArtFilterSelected(BitmapDrawable drawable, int position, String filterTag) {
        if (currentMode == FilterMode.Art && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Art) {
            currentMode = FilterMode.Art;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        // selectedBitmaps is rebuilt from fresh copies, so the overlays are drawn over copies, and
        // the backups used by applyOriginalBitmaps and the SeekBar blend keep their original
        // pixels.
        activity.selectedBitmaps.clear();
        for (Bitmap item : activity.backupBitmaps) {
            activity.selectedBitmaps.add(Bitmap.createBitmap(item.copy(item.getConfig(), true)));
        }
        filterBitmaps.clear();
        // Read once before the loop; -1 means no single cell is targeted and every image receives
        // its result.
        int currentIndex = activity.getCurrentIndex();
        for (int j = 0; j < activity.selectedBitmaps.size(); j++) {
            Bitmap bitmap = activity.selectedBitmaps.get(j);
            String filterDir = FilterConfig.getArtFilterPath(getActivity().getApplicationContext());
            String[] files;
            String[] fileNames;
            // 第0项为“无滤镜”占位
            if (FilterConfig.isArtFilterReady(getActivity()) && (files = new File(filterDir).list()) != null
                    && files.length > 0) {
                // With the directory listing [a.png, b.png] the names become ["", a.png, b.png],
                // so adapter position 2 selects b.png. Positions follow the order File.list
                // returns, and the list is read again for every image.
                fileNames = new String[files.length + 1];
                System.arraycopy(files, 0, fileNames, 1, files.length);
                fileNames[0] = "";
            } else {
                fileNames = null;
            }
            // Layer 0 is the photo and layer 1 the overlay; LayerDrawable draws in index order,
            // and drawToBitmap stretches both layers to the photo's size.
            Drawable[] layers = new Drawable[2];
            if (bitmap != null && !bitmap.isRecycled()) {
                layers[0] = new BitmapDrawable(getResources(), bitmap);
            }
            if (position == 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    layers[1] = new BitmapDrawable(getResources(), bitmap);
                }
            } else {
                String overlayPath = FilterConfig.getArtFilterPath(getActivity().getApplicationContext())
                        + File.separator + fileNames[position];
                layers[1] = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(overlayPath));
            }
            // An alpha of 90 out of 255 gives the overlay roughly 35 percent opacity over the
            // photo.
            layers[1].setAlpha(90);
            // drawToBitmap returns null when the bitmap cannot be allocated, and that null is
            // stored in filterBitmaps like any result.
            filterBitmaps.add(drawToBitmap(new LayerDrawable(layers),
                    activity.selectedBitmaps.get(j).getWidth(), activity.selectedBitmaps.get(j).getHeight()));
        }
        // Same slot mapping as the task results: only the targeted cell changes when there is one,
        // though filterBitmaps still holds results for every image; otherwise all images, with the
        // single-image layout filling slots 0 and 1.
        if (imagePaths.size() == 1) {
            if (currentIndex != -1) {
                activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
            } else {
                activity.replaceBitmap(0, filterBitmaps.get(0));
                activity.replaceBitmap(1, filterBitmaps.get(0));
                activity.bitmaps.set(0, filterBitmaps.get(0));
            }
        } else {
            if (currentIndex != -1) {
                activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
            } else {
                for (int i = 0; i < imagePaths.size(); i++) {
                    activity.replaceBitmap(i, filterBitmaps.get(i));
                    activity.bitmaps.set(i, filterBitmaps.get(i));
                }
            }
        }
        showFilterPanel();
        RecyclerUtils.scrollToPosition(filtersList, position);
        // Scoped to this app's package, telling listeners that the activity's bitmaps changed.
        Intent intent = new Intent("update_filter_bitmap");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        // isArtFree variants keep art overlays unlocked; the flag is still read by
        // saveOrResetFilter on exit.
        if (AppVariant.isArtFree(getActivity().getPackageName())) {
            filterApplied = false;
        } else {
            filterApplied = true;
        }
    }

    /**
     * Portrait B entries follow the shared LUT flow; any non-zero pick sets filterApplied with no
     * free-variant exception.
     */
    @Override
    public void onPortraitBFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Portrait_b && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Portrait_b) {
            currentMode = FilterMode.Portrait_b;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Portrait M entries follow the shared LUT flow; the task copies the backups itself in
     * onPreExecute, so nothing is prepared here beyond the mode and index.
     */
    @Override
    public void onPortraitMFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Portrait_m && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Portrait_m) {
            currentMode = FilterMode.Portrait_m;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Foodie A entries follow the shared LUT flow; re-tapping the applied item shows or hides the
     * strength panel instead of re-rendering.
     */
    @Override
    public void onFoodieAFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Foodie_a && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Foodie_a) {
            currentMode = FilterMode.Foodie_a;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Polaroid entries follow the shared LUT flow; position 0 restores the originals and clears
     * filterApplied.
     */
    @Override
    public void onPolaroidFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Polaroid && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Polaroid) {
            currentMode = FilterMode.Polaroid;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Outside R entries follow the shared LUT flow; the filterTag goes to trackFilterSelection and
     * must therefore be non-null.
     */
    @Override
    public void onOutsideRFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Outside_r && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Outside_r) {
            currentMode = FilterMode.Outside_r;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Seaside A entries follow the shared LUT flow, with Seaside_a_1 as the recorded mode.
     */
    @Override
    public void onSeasideAFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Seaside_a_1 && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Seaside_a_1) {
            currentMode = FilterMode.Seaside_a_1;
        }

        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Halo overlays follow the art path step by step, using the halo pack directory and the same
     * 90 of 255 overlay alpha.
     */
    @Override
    public void onHaloFilterSelected(BitmapDrawable drawable, int position, String filterTag) {
        if (currentMode == FilterMode.Halo && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Halo) {
            currentMode = FilterMode.Halo;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        activity.selectedBitmaps.clear();
        for (Bitmap item : activity.backupBitmaps) {
            activity.selectedBitmaps.add(Bitmap.createBitmap(item.copy(item.getConfig(), true)));
        }
        filterBitmaps.clear();
        int currentIndex = activity.getCurrentIndex();
        for (int j = 0; j < activity.selectedBitmaps.size(); j++) {
            Bitmap bitmap = activity.selectedBitmaps.get(j);
            // The halo directory is listed for every image, giving the same placeholder-first name
            // array as in the art path.
            String filterDir = FilterConfig.getHaloFilterPath(getActivity().getApplicationContext());
            String[] files;
            String[] fileNames;
            // 第0项为“无滤镜”占位
            if (FilterConfig.isHaloFilterReady(getActivity()) && (files = new File(filterDir).list()) != null
                    && files.length > 0) {
                fileNames = new String[files.length + 1];
                System.arraycopy(files, 0, fileNames, 1, files.length);
                fileNames[0] = "";
            } else {
                fileNames = null;
            }
            Drawable[] layers = new Drawable[2];
            if (bitmap != null && !bitmap.isRecycled()) {
                layers[0] = new BitmapDrawable(getResources(), bitmap);
            }
            if (position == 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    layers[1] = new BitmapDrawable(getResources(), bitmap);
                }
            } else {
                String overlayPath = FilterConfig.getHaloFilterPath(getActivity().getApplicationContext())
                        + File.separator + fileNames[position];
                layers[1] = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(overlayPath));
            }
            layers[1].setAlpha(90);
            filterBitmaps.add(drawToBitmap(new LayerDrawable(layers),
                    activity.selectedBitmaps.get(j).getWidth(), activity.selectedBitmaps.get(j).getHeight()));
        }
        if (imagePaths.size() == 1) {
            if (currentIndex != -1) {
                activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
            } else {
                activity.replaceBitmap(0, filterBitmaps.get(0));
                activity.replaceBitmap(1, filterBitmaps.get(0));
                activity.bitmaps.set(0, filterBitmaps.get(0));
            }
        } else {
            if (currentIndex != -1) {
                activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
            } else {
                for (int i = 0; i < imagePaths.size(); i++) {
                    activity.replaceBitmap(i, filterBitmaps.get(i));
                    activity.bitmaps.set(i, filterBitmaps.get(i));
                }
            }
        }
        showFilterPanel();
        RecyclerUtils.scrollToPosition(filtersList, position);
        Intent intent = new Intent("update_filter_bitmap");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        // Set without any variant check, unlike the art path, so a halo overlay is always treated
        // as locked.
        filterApplied = true;
    }

    /**
     * Season entries follow the shared LUT flow; the list scrolls to the chosen position after the
     * task starts.
     */
    @Override
    public void onSeasonFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Season && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Season) {
            currentMode = FilterMode.Season;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Life entries follow the shared LUT flow, with Life_1 as the recorded mode.
     */
    @Override
    public void onLifeFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Life_1 && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Life_1) {
            currentMode = FilterMode.Life_1;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * 按名称选中滤镜分类并滚动到该标签
     */
    public void selectFilterByName(String filterName) {
        // Maps a store name to its tab, clicks it and scrolls the strip to it 200 ms later.
        // scrollTarget is only overwritten for a known name, so an unknown or null name repeats
        // the click on whichever tab was last targeted, and does nothing if none was.
        if ("outside_r".equals(filterName)) {
            scrollTarget = outsideRLayout;
        } else if ("blackwhite".equals(filterName)) {
            scrollTarget = blackWhiteLayout;
        } else if ("life_1".equals(filterName)) {
            scrollTarget = lifeLayout;
        } else if ("portrait_b".equals(filterName)) {
            scrollTarget = portraitBLayout;
        } else if ("portrait_m".equals(filterName)) {
            scrollTarget = portraitMLayout;
        } else if ("seaside_a_1".equals(filterName)) {
            scrollTarget = seasideALayout;
        } else if ("foodie_a".equals(filterName)) {
            scrollTarget = foodieALayout;
        } else if ("stilllife_c".equals(filterName)) {
            scrollTarget = stillLifeCLayout;
        } else if ("architecture_m".equals(filterName)) {
            scrollTarget = architectureMLayout;
        } else if ("outside_v".equals(filterName)) {
            scrollTarget = outsideVLayout;
        } else if ("season".equals(filterName)) {
            scrollTarget = seasonLayout;
        } else if ("nature".equals(filterName)) {
            scrollTarget = natureLayout;
        } else if ("quality".equals(filterName)) {
            scrollTarget = qualityLayout;
        } else if ("polaroid".equals(filterName)) {
            scrollTarget = polaroidLayout;
        }
        if (scrollTarget != null) {
            scrollTarget.performClick();
            try {
                // The runnable reads scrollTarget when it runs, so a call made within the 200 ms
                // moves the scroll to the newer target.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (filterTabScroll != null) {
                            filterTabScroll.scrollTo(scrollTarget.getLeft(), 0);
                        }
                    }
                }, 200);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one ImageFilter over every image in three phases: onPreExecute on the main thread shows
     * the dialog and copies the backups, doInBackground fills filterBitmaps, and onPostExecute
     * writes the results to the activity and opens the strength panel. A result of 0, from a null
     * filter or no backups, becomes an "edit error" broadcast, which the receiver turns into a
     * toast and a reset.
     */
    public final class LutFilterTask extends AsyncTask<ImageFilter, Integer, Integer> {

        public LutFilterTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(FilterListFragment.this);
            // The copies are made on the main thread before the worker starts, so the worker
            // filters copies and backupBitmaps keeps the unfiltered images.
            activity.selectedBitmaps.clear();
            for (Bitmap item : activity.backupBitmaps) {
                activity.selectedBitmaps.add(Bitmap.createBitmap(item.copy(item.getConfig(), true)));
            }
        }

        @Override
        protected Integer doInBackground(ImageFilter... params) {
            // Only the first argument is used; a null filter short-circuits to 0 and ends in an
            // edit error.
            ImageFilter imageFilter = params[0];
            if (imageFilter == null) {
                return 0;
            }
            filterBitmaps.clear();
            // Results are index-aligned with selectedBitmaps, and through them with backupBitmaps,
            // which applyFilterAlpha relies on when it blends image k.
            for (int i = 0; i < activity.selectedBitmaps.size(); i++) {
                filterBitmaps.add(imageFilter.apply(activity.selectedBitmaps.get(i)));
            }
            return filterBitmaps.size();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                dismissProgressDialog(FilterListFragment.this);
                // Zero results go through broadcastEditError and leave the activity's bitmaps
                // untouched.
                if (result == 0) {
                    broadcastEditError();
                } else {
                    int currentIndex = activity.getCurrentIndex();
                    if (imagePaths.size() == 1) {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            activity.replaceBitmap(0, filterBitmaps.get(0));
                            activity.replaceBitmap(1, filterBitmaps.get(0));
                            activity.bitmaps.set(0, filterBitmaps.get(0));
                        }
                    } else {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                activity.replaceBitmap(i, filterBitmaps.get(i));
                                activity.bitmaps.set(i, filterBitmaps.get(i));
                            }
                        }
                    }
                    // The strength panel opens only after results exist, so the SeekBar always has
                    // filterBitmaps to blend.
                    showFilterPanel();
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    /**
     * Turns SeekBar progress into an overlay alpha and re-blends on every user move; programmatic
     * changes, such as syncSeekBarProgress, only refresh the text.
     */
    public class FilterSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Set lazily to 255 divided by the SeekBar max on the first user move; with max 100 it is
         * 2.55, so progress 40 gives alpha 102 and progress 100 gives 255. It is not recomputed if
         * the max changes later.
         */
        public float alphaScale;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Non-user updates print seekProgress rather than the new progress and skip
                // blending.
                if (!fromUser) {
                    if (progressText != null) {
                        progressText.setText(String.valueOf(seekProgress));
                    }
                    return;
                }
                if (alphaScale == 0) {
                    alphaScale = 255f / seekBar.getMax();
                }
                // The cast truncates: progress 50 at scale 2.55 is 127.5, giving alpha 127.
                int alpha = (int) (alphaScale * progress);
                applyFilterAlpha(FilterListFragment.this, alpha);
                if (progressText != null) {
                    // Cancels a pending fade and any running animation so the text stays visible
                    // while dragging.
                    progressText.removeCallbacks(hideProgressRunnable);
                    progressText.clearAnimation();
                    if (progressText.getVisibility() == View.GONE) {
                        progressText.setVisibility(View.VISIBLE);
                    }
                    progressText.setText(String.valueOf(progress));
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Schedules the fade 500 ms after the finger lifts; the next user move removes it
            // again.
            if (progressText != null) {
                progressText.postDelayed(hideProgressRunnable, 500);
            }
        }
    }

    /**
     * Same three-phase flow as LutFilterTask, but each copy goes through
     * PhotoProcessing.filterPhoto; there is no null guard, so a zero result comes only from having
     * no backups.
     */
    public final class VintageProcessTask extends AsyncTask<Integer, Void, Integer> {

        public VintageProcessTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(FilterListFragment.this);
            activity.selectedBitmaps.clear();
            for (Bitmap item : activity.backupBitmaps) {
                activity.selectedBitmaps.add(Bitmap.createBitmap(item.copy(item.getConfig(), true)));
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int filterType = params[0];
            filterBitmaps.clear();
            for (int i = 0; i < activity.selectedBitmaps.size(); i++) {
                // Each copy is passed with the vintage type given to execute, and the returned
                // bitmap is stored at the same index.
                filterBitmaps.add(PhotoProcessing.filterPhoto(activity.selectedBitmaps.get(i), filterType));
            }
            return filterBitmaps.size();
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                dismissProgressDialog(FilterListFragment.this);
                if (result == 0) {
                    broadcastEditError();
                } else {
                    int currentIndex = activity.getCurrentIndex();
                    if (imagePaths.size() == 1) {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            activity.replaceBitmap(0, filterBitmaps.get(0));
                            activity.replaceBitmap(1, filterBitmaps.get(0));
                            activity.bitmaps.set(0, filterBitmaps.get(0));
                        }
                    } else {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                activity.replaceBitmap(i, filterBitmaps.get(i));
                                activity.bitmaps.set(i, filterBitmaps.get(i));
                            }
                        }
                    }
                    showFilterPanel();
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    /**
     * Same three-phase flow with a BitmapProcessor captured at construction and run over each copy
     * on the worker thread.
     */
    public final class FruitFilterTask extends AsyncTask<Integer, Void, Integer> {

        public BitmapProcessor processor;

        public FruitFilterTask(BitmapProcessor processor) {
            super();
            this.processor = processor;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(FilterListFragment.this);
            activity.selectedBitmaps.clear();
            for (Bitmap item : activity.backupBitmaps) {
                activity.selectedBitmaps.add(Bitmap.createBitmap(item.copy(item.getConfig(), true)));
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // A null processor yields 0, which onPostExecute turns into an edit error.
            if (processor == null) {
                return 0;
            }
            filterBitmaps.clear();
            for (int i = 0; i < activity.selectedBitmaps.size(); i++) {
                filterBitmaps.add(processor.process(activity.selectedBitmaps.get(i)));
            }
            return filterBitmaps.size();
        }

        @Override
        protected void onPostExecute(final Integer result) {
            try {
                dismissProgressDialog(FilterListFragment.this);
                if (result == 0) {
                    broadcastEditError();
                } else {
                    int currentIndex = activity.getCurrentIndex();
                    if (imagePaths.size() == 1) {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            activity.replaceBitmap(0, filterBitmaps.get(0));
                            activity.replaceBitmap(1, filterBitmaps.get(0));
                            activity.bitmaps.set(0, filterBitmaps.get(0));
                        }
                    } else {
                        if (currentIndex != -1) {
                            activity.replaceBitmap(currentIndex, filterBitmaps.get(currentIndex));
                            activity.bitmaps.set(currentIndex, filterBitmaps.get(currentIndex));
                        } else {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                activity.replaceBitmap(i, filterBitmaps.get(i));
                                activity.bitmaps.set(i, filterBitmaps.get(i));
                            }
                        }
                    }
                    showFilterPanel();
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    /**
     * 切换FilterPanel显示/隐藏
     */
    public final void toggleFilterPanel() {
        // Reached from the re-tap branch of every selection callback; it does nothing when the
        // activity supplied no panel.
        if (filterPanel != null) {
            if (filterPanel.getVisibility() == View.VISIBLE) {
                hideFilterPanel();
            } else {
                showFilterPanel();
            }
        }
    }

    public final void showFilterPanel() {
        if (filterPanel != null) {
            filterPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Quality entries follow the shared LUT flow; filterApplied is set as soon as the task starts.
     */
    @Override
    public void onQualityFilterSelected(ImageFilter filter, int position, String filterTag) {
        if (currentMode == FilterMode.Quality && selectedIndex == position && position != 0) {
            toggleFilterPanel();
            return;
        }
        if (currentMode != FilterMode.Quality) {
            currentMode = FilterMode.Quality;
        }
        selectedIndex = position;
        syncSeekBarProgress();
        trackFilterSelection(filterTag);
        if (position == 0) {
            applyOriginalBitmaps();
            return;
        }
        try {
            singleFilterTask = new LutFilterTask();
            singleFilterTask.execute(filter);
        } catch (OutOfMemoryError e) {
        }
        RecyclerUtils.scrollToPosition(filtersList, position);
        filterApplied = true;
    }

    /**
     * Shows the activity's before/after button; isShown is false when the button or any ancestor
     * is not visible, so it is set VISIBLE whenever it is not actually on screen.
     */
    @Override
    public void showCompareButton() {
        if (activity.compareButton != null && !activity.compareButton.isShown()) {
            activity.compareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏FilterPanel
     */
    public final void hideFilterPanel() {
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes seekProgress into the SeekBar; the listener then sees fromUser false and only updates
     * the text, so no blend runs.
     */
    public final void syncSeekBarProgress() {
        if (seekBar != null) {
            seekBar.setProgress(seekProgress);
        }
    }

    /**
     * The back click hides the list, clears highlights, releases cached adapters and recycles the
     * thumbnail, so the following showArtFilters builds a fresh preview; setting artSelected makes
     * a second tap on the tab return early in onClick.
     */
    public final void selectArtTab() {
        if (backButton != null) {
            backButton.performClick();
        }
        resetTabBackgrounds();
        if (artLabel != null) {
            artLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        artSelected = true;
    }

    /**
     * Acts only when more than one family is cached; adapters stored under the current mode are
     * released and collected into a list that is then passed to removeAll.
     */
    private void releaseAdapterCache() {
        if (adapterCache != null && adapterCache.size() > 1) {
            ArrayList<FilterAdapter2> adapters = new ArrayList<FilterAdapter2>();
            for (Map.Entry<FilterMode, FilterAdapter2> entry : adapterCache.entrySet()) {
                FilterMode cachedMode = entry.getKey();
                // Compared against currentMode, the family last applied, not against the tab being
                // browsed.
                if (currentMode.equals(cachedMode)) {
                    FilterAdapter2 adapter = entry.getValue();
                    adapters.add(adapter);
                    adapter.release();
                }
            }
            if (adapterCache != null) {
                adapterCache.removeAll(adapters);
                adapters.clear();
            }
        }
    }

    /**
     * Puts the activity's tool pager back on page 0 at full width and 50 dp height and hides its
     * share icon; does nothing while the fragment has no activity reference.
     */
    public void restoreBottomBar() {
        if (activity != null) {
            // This is the activity's own int mode, separate from the fragment's FilterMode field.
            activity.currentMode = 0;
            activity.viewPager.setCurrentItem(0);
            activity.shareIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager
                    .getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dp2px(50.0F);
            activity.viewPager.setLayoutParams(params);
        }
    }

    /**
     * Writes the untouched backups back for the targeted cell, or for every image when none is
     * targeted, then hides the strength panel and clears filterApplied; reached from position 0 of
     * every family.
     */
    public void applyOriginalBitmaps() {
        try {
            int currentIndex = activity.getCurrentIndex();
            if (imagePaths.size() == 1) {
                // 单图时同一张图同时填入第0和第1个位置
                if (currentIndex != -1) {
                    activity.replaceBitmap(currentIndex, activity.backupBitmaps.get(currentIndex));
                    activity.bitmaps.set(currentIndex, activity.backupBitmaps.get(currentIndex));
                } else {
                    activity.replaceBitmap(0, activity.backupBitmaps.get(0));
                    activity.replaceBitmap(1, activity.backupBitmaps.get(0));
                    activity.bitmaps.set(0, activity.backupBitmaps.get(0));
                }
            } else {
                if (currentIndex != -1) {
                    activity.replaceBitmap(currentIndex, activity.backupBitmaps.get(currentIndex));
                    activity.bitmaps.set(currentIndex, activity.backupBitmaps.get(currentIndex));
                } else {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        activity.replaceBitmap(i, activity.backupBitmaps.get(i));
                        activity.bitmaps.set(i, activity.backupBitmaps.get(i));
                    }
                }
            }
            hideFilterPanel();
            filterApplied = false;
        } catch (Exception e) {
        }
    }

    /**
     * Blends the filtered images over the originals at the given alpha and pushes the blends to
     * the activity. Alpha 0 goes straight to the backups and sends no update broadcast; any other
     * value draws backup k fully, then filterBitmaps k on top at that alpha, into a new ARGB_8888
     * bitmap. Example: alpha 102 gives the filter about 40 percent weight.
     */
    public static void applyFilterAlpha(FilterListFragment fragment, int alpha) {
        if (alpha == 0) {
            int index = fragment.activity.getCurrentIndex();
            if (fragment.imagePaths.size() == 1) {
                if (index != -1) {
                    fragment.activity.replaceBitmap(index, fragment.activity.backupBitmaps.get(index));
                    fragment.activity.bitmaps.set(index, fragment.activity.backupBitmaps.get(index));
                } else {
                    fragment.activity.replaceBitmap(0, fragment.activity.backupBitmaps.get(0));
                    fragment.activity.replaceBitmap(1, fragment.activity.backupBitmaps.get(0));
                    fragment.activity.bitmaps.set(0, fragment.activity.backupBitmaps.get(0));
                }
            } else {
                if (index != -1) {
                    fragment.activity.replaceBitmap(index, fragment.activity.backupBitmaps.get(index));
                    fragment.activity.bitmaps.set(index, fragment.activity.backupBitmaps.get(index));
                } else {
                    for (int j = 0; j < fragment.imagePaths.size(); j++) {
                        fragment.activity.replaceBitmap(j, fragment.activity.backupBitmaps.get(j));
                        fragment.activity.bitmaps.set(j, fragment.activity.backupBitmaps.get(j));
                    }
                }
            }
        } else {
            // resultBitmaps is rebuilt on each call, so every SeekBar move allocates one full-size
            // bitmap per image.
            fragment.resultBitmaps.clear();
            if (fragment.imagePaths.size() == 1) {
                // For a single image the blend is added twice, so indices 0 and 1 both hold it,
                // matching the two activity slots that a single image fills.
                for (int k = 0; k < fragment.imagePaths.size(); k++) {
                    Bitmap bitmap = fragment.activity.backupBitmaps.get(k);
                    fragment.blendBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    fragment.paint = new Paint();
                    fragment.canvas = new Canvas(fragment.blendBitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Rect rect = new Rect(0, 0, width, height);
                    fragment.paint.setAlpha(alpha);
                    // A null source rect draws the whole bitmap scaled into rect, so filterBitmaps
                    // k is stretched to the backup's size even if the filter changed its
                    // dimensions.
                    fragment.canvas.drawBitmap(bitmap, null, rect, null);
                    fragment.canvas.drawBitmap(fragment.filterBitmaps.get(k), null, rect, fragment.paint);
                    fragment.resultBitmaps.add(fragment.blendBitmap);
                    fragment.resultBitmaps.add(fragment.blendBitmap);

                }
            } else {
                for (int j = 0; j < fragment.imagePaths.size(); j++) {
                    Bitmap bitmap = fragment.activity.backupBitmaps.get(j);
                    fragment.blendBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    fragment.paint = new Paint();
                    fragment.canvas = new Canvas(fragment.blendBitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Rect rect = new Rect(0, 0, width, height);
                    fragment.paint.setAlpha(alpha);
                    fragment.canvas.drawBitmap(bitmap, null, rect, null);
                    fragment.canvas.drawBitmap(fragment.filterBitmaps.get(j), null, rect, fragment.paint);
                    fragment.resultBitmaps.add(fragment.blendBitmap);

                }
            }
            // Same slot mapping as the task results: the targeted cell only, or every image when
            // no cell is targeted.
            int i = fragment.activity.getCurrentIndex();
            if (fragment.imagePaths.size() == 1) {
                if (i != -1) {
                    fragment.activity.replaceBitmap(i, fragment.resultBitmaps.get(i));
                    fragment.activity.bitmaps.set(i, fragment.resultBitmaps.get(i));
                } else {
                    fragment.activity.replaceBitmap(0, fragment.resultBitmaps.get(0));
                    fragment.activity.replaceBitmap(1, fragment.resultBitmaps.get(0));
                    fragment.activity.bitmaps.set(0, fragment.resultBitmaps.get(0));
                }
            } else {
                if (i != -1) {
                    fragment.activity.replaceBitmap(i, fragment.resultBitmaps.get(i));
                    fragment.activity.bitmaps.set(i, fragment.resultBitmaps.get(i));
                } else {
                    for (int j = 0; j < fragment.imagePaths.size(); j++) {
                        fragment.activity.replaceBitmap(j, fragment.resultBitmaps.get(j));
                        fragment.activity.bitmaps.set(j, fragment.resultBitmaps.get(j));
                    }
                }
            }
            // Sent on every non-zero move, so the activity's listeners refresh continuously while
            // the user drags.
            Intent intent = new Intent("update_filter_bitmap");
            intent.setPackage(fragment.getActivity().getPackageName());
            fragment.getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Halo counterpart of selectArtTab: tears down through the back button, resets all tabs,
     * highlights the halo label and sets haloSelected.
     */
    public final void selectHaloTab() {
        if (backButton != null) {
            backButton.performClick();
        }
        resetTabBackgrounds();
        if (haloLabel != null) {
            haloLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        haloSelected = true;
    }

    /**
     * Recycles only live bitmaps; callers keep their reference, and later code detects the state
     * through isRecycled, as prepareScaledPreview does.
     */
    public void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds thumbnail, the preview every family adapter renders, from the current cell's backup;
     * it returns at once while a live thumbnail exists, so only recycling it forces a rebuild. Any
     * failure ends in an edit error broadcast.
     */
    public void prepareScaledPreview() {
        try {
            if (thumbnail != null && !thumbnail.isRecycled()) {
                return;
            }
            int idx = activity.getCurrentIndex();
            boolean hasError = true;
            // With no targeted cell (index -1) previewSource is not refreshed; after a reset it is
            // null, so no thumbnail is built and an edit error follows.
            if (idx != -1) {
                previewSource = activity.backupBitmaps.get(idx).copy(activity.backupBitmaps.get(idx).getConfig(), true);
            }
            if (previewSource != null && !previewSource.isRecycled()) {
                int w = previewSource.getWidth();
                int h = previewSource.getHeight();
                boolean flag = w > h;
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                // The limits are 92 dp wide and 120 dp tall in pixels; at density 2.0 they come to
                // 184 and 240.
                int hlimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0F, metrics) * 2;
                int vlimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, metrics) * 2;
                float scale = 1.0f;
                // Landscape images are fitted by height and all others by width. At density 2.0,
                // 4000x3000 gives 240/3000 = 0.08, a 320x240 thumbnail, while 3000x4000 gives
                // 184/3000, about 0.061, roughly 184x245; images within both limits keep scale 1.
                if (!(w <= hlimit && h <= vlimit)) {
                    scale = flag ? (vlimit * 1.0f) / h : (hlimit * 1.0f) / w;
                }

                try {
                    if (scale < 1.0f) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // The scale matrix with filtering enabled yields a smoothed downscale of
                        // the full w by h source.
                        thumbnail = Bitmap.createBitmap(previewSource, 0, 0, w, h, matrix, true);
                    } else {
                        // The copy keeps thumbnail distinct from previewSource, so recycling the
                        // thumbnail leaves previewSource usable.
                        thumbnail = previewSource.copy(previewSource.getConfig(), true);
                    }
                    hasError = false;
                } catch (Exception | OutOfMemoryError e) {
                }
            }

            // hasError stays true when previewSource was null or recycled, or when creating the
            // thumbnail threw.
            if (hasError) {
                broadcastEditError();
            }
        } catch (Exception | OutOfMemoryError e) {
            broadcastEditError();
        }
    }

    /**
     * 跟踪用户选中滤镜
     * @param filterName 滤镜名称
     */
    public final void trackFilterSelection(String filterName) {
        // 仅计算参数，无实际上报
        currentMode.ordinal();
        currentMode.toString().toLowerCase();
        // filterName must be non-null: toLowerCase is called on it, and the selection callbacks
        // that pass their tag here do not catch the resulting exception.
        filterName.toLowerCase();
        getContext();
        boolean logEnabled = AppConfig.logEnabled;
    }

    /**
     * 广播编辑错误
     */
    public void broadcastEditError() {
        // Delivered to this fragment's own filterReceiver, which shows an error toast and resets
        // one second later; getActivity must still return the host when this runs.
        Intent errorIntent = new Intent("edit error");
        errorIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(errorIntent);
    }

    /**
     * Returns every tab label to the plain background and clears every open flag, so callers then
     * highlight and flag exactly one tab; this also clears the initial true of fruitSelected.
     */
    public final void resetTabBackgrounds() {
        if (vintageLabel != null) {
            vintageLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (fruitLabel != null) {
            fruitLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (artLabel != null) {
            artLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (haloLabel != null) {
            haloLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (outsideRLabel != null) {
            outsideRLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (blackWhiteLabel != null) {
            blackWhiteLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (lifeLabel != null) {
            lifeLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (portraitBLabel != null) {
            portraitBLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (portraitMLabel != null) {
            portraitMLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (seasideALabel != null) {
            seasideALabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (foodieALabel != null) {
            foodieALabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (stillLifeCLabel != null) {
            stillLifeCLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (architectureMLabel != null) {
            architectureMLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (outsideVLabel != null) {
            outsideVLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (seasonLabel != null) {
            seasonLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (natureLabel != null) {
            natureLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (qualityLabel != null) {
            qualityLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        if (polaroidLabel != null) {
            polaroidLabel.setBackgroundResource(R.drawable.item_tab_bg);
        }
        vintageSelected = false;
        fruitSelected = false;
        artSelected = false;
        haloSelected = false;
        outsideRSelected = false;
        blackWhiteSelected = false;
        lifeSelected = false;
        portraitBSelected = false;
        portraitMSelected = false;
        seasideASelected = false;
        foodieASelected = false;
        stillLifeCSelected = false;
        architectureMSelected = false;
        outsideVSelected = false;
        seasonSelected = false;
        natureSelected = false;
        qualitySelected = false;
        polaroidSelected = false;
    }

    /**
     * Builds a new art adapter on the current thumbnail, gives it the activity's share icon and
     * sticker container, re-highlights the applied position when art is the current family, then
     * attaches it.
     */
    public void showArtFilters() {
        prepareScaledPreview();
        artAdapter = new ArtFilterAdapter(getContext(), thumbnail, this);
        artAdapter.shareIcon = activity.shareIcon;
        artAdapter.stickerContainer = activity.stickerContainer;
        if (adapterCache != null) {
            adapterCache.put(FilterMode.Art, artAdapter);
        }
        if (currentMode == FilterMode.Art) {
            artAdapter.selectedPosition = selectedIndex;
            artAdapter.notifyDataSetChanged();
        }
        filtersList.setAdapter(artAdapter);
    }

    /**
     * Halo counterpart of showArtFilters, storing the adapter under FilterMode.Halo and restoring
     * the halo selection.
     */
    public void showHaloFilters() {
        prepareScaledPreview();
        haloAdapter = new HaloFilterAdapter(getContext(), thumbnail, this);
        haloAdapter.shareIcon = activity.shareIcon;
        haloAdapter.stickerContainer = activity.stickerContainer;
        if (adapterCache != null) {
            adapterCache.put(FilterMode.Halo, haloAdapter);
        }
        if (currentMode == FilterMode.Halo) {
            haloAdapter.selectedPosition = selectedIndex;
            haloAdapter.notifyDataSetChanged();
        }
        filtersList.setAdapter(haloAdapter);
    }

    /**
     * 重新点击已标记的分类标签并滚动到该位置
     */
    public void scrollToPendingTab() {
        // Reopens the first flagged tab in this fixed order. Each flag is cleared before
        // performClick because the Fruit, Vintage, Art and Halo handlers return early while their
        // flag is set; when no other flag is set, the initial fruitSelected opens Fruit.
        if (vintageSelected) {
            vintageSelected = false;
            if (vintageLayout != null) {
                vintageLayout.performClick();
                filterTabScroll.scrollTo(vintageLayout.getLeft(), 0);
            }
        } else if (fruitSelected) {
            fruitSelected = false;
            if (fruitLayout != null) {
                fruitLayout.performClick();
                filterTabScroll.scrollTo(fruitLayout.getLeft(), 0);
            }
        } else if (artSelected) {
            artSelected = false;
            if (artLayout != null) {
                artLayout.performClick();
                filterTabScroll.scrollTo(artLayout.getLeft(), 0);
            }
        } else if (haloSelected) {
            haloSelected = false;
            if (haloLayout != null) {
                haloLayout.performClick();
                filterTabScroll.scrollTo(haloLayout.getLeft(), 0);
            }
        } else if (outsideRSelected) {
            outsideRSelected = false;
            if (outsideRLayout != null) {
                outsideRLayout.performClick();
                filterTabScroll.scrollTo(outsideRLayout.getLeft(), 0);
            }
        } else if (blackWhiteSelected) {
            blackWhiteSelected = false;
            if (blackWhiteLayout != null) {
                blackWhiteLayout.performClick();
                filterTabScroll.scrollTo(blackWhiteLayout.getLeft(), 0);
            }
        } else if (lifeSelected) {
            lifeSelected = false;
            if (lifeLayout != null) {
                lifeLayout.performClick();
                filterTabScroll.scrollTo(lifeLayout.getLeft(), 0);
            }
        } else if (portraitBSelected) {
            portraitBSelected = false;
            if (portraitBLayout != null) {
                portraitBLayout.performClick();
                filterTabScroll.scrollTo(portraitBLayout.getLeft(), 0);
            }
        } else if (portraitMSelected) {
            portraitMSelected = false;
            if (portraitMLayout != null) {
                portraitMLayout.performClick();
                filterTabScroll.scrollTo(portraitMLayout.getLeft(), 0);
            }
        } else if (seasideASelected) {
            seasideASelected = false;
            if (seasideALayout != null) {
                seasideALayout.performClick();
                filterTabScroll.scrollTo(seasideALayout.getLeft(), 0);
            }
        } else if (foodieASelected) {
            foodieASelected = false;
            if (foodieALayout != null) {
                foodieALayout.performClick();
                filterTabScroll.scrollTo(foodieALayout.getLeft(), 0);
            }
        } else if (stillLifeCSelected) {
            stillLifeCSelected = false;
            if (stillLifeCLayout != null) {
                stillLifeCLayout.performClick();
                filterTabScroll.scrollTo(stillLifeCLayout.getLeft(), 0);
            }
        } else if (architectureMSelected) {
            architectureMSelected = false;
            if (architectureMLayout != null) {
                architectureMLayout.performClick();
                filterTabScroll.scrollTo(architectureMLayout.getLeft(), 0);
            }
        } else if (outsideVSelected) {
            outsideVSelected = false;
            if (outsideVLayout != null) {
                outsideVLayout.performClick();
                filterTabScroll.scrollTo(outsideVLayout.getLeft(), 0);
            }
        } else if (seasonSelected) {
            seasonSelected = false;
            if (seasonLayout != null) {
                seasonLayout.performClick();
                filterTabScroll.scrollTo(seasonLayout.getLeft(), 0);
            }
        } else if (natureSelected) {
            natureSelected = false;
            if (natureLayout != null) {
                natureLayout.performClick();
                filterTabScroll.scrollTo(natureLayout.getLeft(), 0);
            }
        } else if (qualitySelected) {
            qualitySelected = false;
            if (qualityLayout != null) {
                qualityLayout.performClick();
                filterTabScroll.scrollTo(qualityLayout.getLeft(), 0);
            }
        } else if (polaroidSelected) {
            polaroidSelected = false;
            if (polaroidLayout != null) {
                polaroidLayout.performClick();
                filterTabScroll.scrollTo(polaroidLayout.getLeft(), 0);
            }
        }
    }

    /**
     * Renders a drawable into a new bitmap of the given size. Translucent drawables get ARGB_4444
     * and opaque ones RGB_565, both two bytes per pixel, so a 3000x2000 result takes 12,000,000
     * bytes; failed allocation returns null instead of throwing.
     */
    public Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Dispatches clicks for the four local family tabs, the store entry and the back button; the
     * store family tabs use their own listeners set in onActivityCreated.
     */
    @Override
    public void onClick(View v) {
        if (v == fruitLayout) {
            // fruitLayout == fruitLayout always holds, so this check refuses the tab with a toast
            // exactly when PhotoProcessing.isSupported is false.
            if (fruitLayout == fruitLayout ? !PhotoProcessing.isSupported
                    : vintageLayout == fruitLayout ? !NativeImageProcessor.a : false) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }
            // Already open: the adapter and list are left as they are.
            if (fruitSelected) {
                return;
            }
            // The back click tears down the previous family's list state and recycles the
            // thumbnail before the new adapter is built.
            if (backButton != null) {
                backButton.performClick();
            }
            resetTabBackgrounds();
            if (fruitLabel != null) {
                fruitLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
            fruitSelected = true;
            filtersLayout.setVisibility(View.VISIBLE);
            // Must run before the adapter is created, since the adapter takes thumbnail directly;
            // on failure an edit error is broadcast and thumbnail may be recycled or null.
            prepareScaledPreview();
            fruitAdapter = new FruitFilterAdapter(getContext(), thumbnail, this);
            fruitAdapter.shareIcon = activity.shareIcon;
            fruitAdapter.stickerContainer = activity.stickerContainer;
            if (adapterCache != null) {
                adapterCache.put(FilterMode.Fruit, fruitAdapter);
            }
            if (currentMode == FilterMode.Fruit) {
                fruitAdapter.selectedPosition = selectedIndex;
                fruitAdapter.notifyDataSetChanged();
            }
            filtersList.setAdapter(fruitAdapter);
            getContext();
            boolean logEnabled = AppConfig.logEnabled;
        } else if (v == artLayout) {
            // Art needs its pack on disk. Otherwise, with a network, ArtFilters.zip is fetched
            // from the first configured URL into the art path and ArtDownloadListener receives the
            // outcome; offline, a toast is shown and the tab stays closed.
            if (FilterConfig.isArtFilterReady(getContext().getApplicationContext())) {
                if (artSelected) {
                    return;
                }
                selectArtTab();
                filtersLayout.setVisibility(View.VISIBLE);
                showArtFilters();
            } else if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                FilterShop.download(getContext().getApplicationContext(), FilterConfig.downloadUrls[0],
                        FilterConfig.getArtFilterPath(getContext().getApplicationContext()), "ArtFilters.zip",
                        FilterConfig.fileKeys[0], new ArtDownloadListener(this), getActivity());
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
            getContext();
            boolean logEnabled = AppConfig.logEnabled;
        } else if (v == vintageLayout) {
            // When fruitLayout and vintageLayout are different views, this check reduces to
            // NativeImageProcessor.a being false.
            if (fruitLayout == vintageLayout ? !PhotoProcessing.isSupported
                    : vintageLayout == vintageLayout ? !NativeImageProcessor.a : false) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }
            if (vintageSelected) {
                return;
            }
            if (backButton != null) {
                backButton.performClick();
            }
            resetTabBackgrounds();
            if (vintageLabel != null) {
                vintageLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
            vintageSelected = true;
            filtersLayout.setVisibility(View.VISIBLE);
            prepareScaledPreview();
            vintageAdapter = new VintageFilterAdapter(getContext(), thumbnail, this);
            vintageAdapter.shareIcon = activity.shareIcon;
            vintageAdapter.stickerContainer = activity.stickerContainer;
            if (adapterCache != null) {
                adapterCache.put(FilterMode.Vintage, vintageAdapter);
            }
            if (currentMode == FilterMode.Vintage) {
                vintageAdapter.selectedPosition = selectedIndex;
                vintageAdapter.notifyDataSetChanged();
            }
            filtersList.setAdapter(vintageAdapter);
            getContext();
            boolean logEnabled = AppConfig.logEnabled;
        } else if (v == haloLayout) {
            // Mirrors the art branch, using the second URL and file key, the halo path and
            // HaloFilters.zip.
            if (FilterConfig.isHaloFilterReady(getContext().getApplicationContext())) {
                if (haloSelected) {
                    return;
                }
                selectHaloTab();
                filtersLayout.setVisibility(View.VISIBLE);
                showHaloFilters();
            } else if (AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                FilterShop.download(getContext().getApplicationContext(),
                        FilterConfig.downloadUrls[1],
                        FilterConfig.getHaloFilterPath(getContext().getApplicationContext()),
                        "HaloFilters.zip",
                        FilterConfig.fileKeys[1],
                        new HaloDownloadListener(this),
                        getActivity());
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
            getContext();
            boolean logEnabled = AppConfig.logEnabled;
        } else if (v == filterShopLayout) {
            // The store is started from the activity with request code 1, the code
            // onActivityResult checks; each visit also writes editor_to_filter_store as true.
            Intent intent = new Intent(getActivity(), MainS23GalaxyFilterShMainS23GalaxyOpActivity.class);
            getActivity().startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("editor_to_filter_store", true).apply();
            getContext();
            boolean logEnabled = AppConfig.logEnabled;
        } else if (v == backButton) {
            // Leaves the family: hides the list, clears highlights, releases cached adapters of
            // the current mode and recycles the thumbnail, but keeps the applied filter and the
            // open-tab flags, which the select helpers reset afterwards.
            if (filtersLayout != null) {
                filtersLayout.setVisibility(View.GONE);
            }
            releaseAdapterSelections();
            releaseAdapterCache();
            recycleBitmap(thumbnail);
        }
    }
}
