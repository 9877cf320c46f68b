/*
 * Runs the filter step of the photo editor: a row of filter-group tabs, a horizontal list of
 * filter thumbnails for the chosen group, and an opacity seek bar that blends the filtered result
 * over the source image. onShow takes the activity's original bitmap as sourceBitmap, starts a
 * background pass that records the source's transparent pixels, and reopens the requested or last
 * selected tab. A tab click builds a scaled previewBitmap and a group adapter, and the adapter
 * reports picks through the FilterSelectListener callbacks. Those callbacks run an AsyncTask or
 * draw a drawable, which sets filteredBitmap and displayedBitmap. checkAdAccess commits
 * displayedBitmap through MaskRestoreTask, and any step that fails broadcasts "edit error", which
 * downloadReceiver turns into a toast and a full reset.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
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

import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;
import app.common.base.dialog.LoadingDialog;
import app.base.common.filter.ImageFilter;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;
import app.editor.image.edit.download.config.FilterConfig;
import app.editimage.listeners.ArchitectureFilterTabListener;
import app.editimage.listeners.BlackWhiteTabClickListener;
import app.editimage.listeners.FilterListLoadAltListener;
import app.editimage.listeners.FilterListLoadListener;
import app.editimage.listeners.FilterListTouchListener;
import app.editimage.listeners.FoodieAFilterClickListener;
import app.editimage.listeners.LifeTabClickListener;
import app.editimage.listeners.NatureFilterTabListener;
import app.editimage.listeners.OutsideFilterTabListener;
import app.editimage.listeners.OutsideRTabClickListener;
import app.editimage.listeners.PolaroidFilterTabListener;
import app.editimage.listeners.PortraitBFilterClickListener;
import app.editimage.listeners.PortraitMFilterClickListener;
import app.editimage.listeners.QualityFilterTabListener;
import app.editimage.listeners.SeasideAFilterClickListener;
import app.editimage.listeners.SeasonFilterTabListener;
import app.editimage.listeners.StilllifeCFilterClickListener;
import app.photo.filters.processor.BitmapProcessor;
import app.math.CommonUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The fragment is its own click listener for the four local tabs (vintage, fruit, art, halo), the
 * shop layout and the back button. It is also the FilterSelectListener that every group adapter is
 * built with, so list taps come back into the on...FilterSelected methods below. The store-group
 * tabs use separate listener classes that are given this fragment.
 */
public class FilterListFragment extends BaseCommonFragment implements View.OnClickListener, FilterSelectListener {
    /**
     * Besides its result, this clears every tab background and every ...TabPending flag through
     * resetTabBackgrounds. Each tab-select branch calls it before it highlights its own tab, so at
     * most one of those tabs stays highlighted and flagged.
     */
    public static boolean checkPackageVerified(FilterListFragment fragment) {
        fragment.resetTabBackgrounds();
        return AppVariant.isVerifiedPackage(fragment.getActivity().getPackageName());
    }

    public static final String TAG = FilterListFragment.class.getName();
    /**
     * A group name set from outside the fragment and read by onShow through applyFilterByName. An
     * empty string matches no branch there, so no tab is forced open.
     */
    public static String pendingFilterName = "";
    public View rootView;
    public RecyclerView filtersList;
    public LinearLayout filtersLayout;
    /**
     * Set by the selection callbacks when the current pick is gated and cleared by
     * showOriginalImage. checkAdAccess reads it to decide between showing the access prompt and
     * committing the image.
     */
    public boolean primeRequired = false;
    public ImageView filtersBackButton;
    public HorizontalScrollView tabScrollView;
    public TextView vintageTabText;
    public TextView fruitTabText;
    public TextView artTabText;
    public TextView haloTabText;
    public TextView outsideRTabText;
    public TextView blackWhiteTabText;
    public TextView lifeTabText;
    public TextView portraitBTabText;
    public TextView portraitMTabText;
    public TextView seasideATabText;
    public TextView foodieATabText;
    public TextView stilllifeCTabText;
    public TextView architectureMTabText;
    public TextView outsideVTabText;
    public TextView seasonTabText;
    public TextView natureTabText;
    public TextView qualityTabText;
    public TextView polaroidTabText;
    /**
     * Together with selectedFilterIndex, this records which list item is applied. A second tap on
     * the same non-zero item toggles the opacity panel instead of filtering again, and a rebuilt
     * adapter uses the pair to restore its highlight.
     */
    public FilterMode currentFilterMode = FilterMode.None;
    public int selectedFilterIndex = -1;
    public VintageFilterAdapter vintageAdapter;
    public FruitFilterAdapter fruitAdapter;
    public ArtFilterAdapter artAdapter;
    public HaloFilterAdapter haloAdapter;
    public PortraitMFilterAdapter portraitMAdapter;
    public PortraitBFilterAdapter portraitBAdapter;
    public SeasideAFilterAdapter seasideAAdapter;
    public FoodieAFilterAdapter foodieAAdapter;
    public StilllifeCFilterAdapter stilllifeCAdapter;
    public ArchitectureMFilterAdapter architectureMAdapter;
    public OutsideVFilterAdapter outsideVAdapter;
    public SeasonFilterAdapter seasonAdapter;
    public OutsideRFilterAdapter outsideRAdapter;
    public BlackWhiteFilterAdapter blackWhiteAdapter;
    public LifeFilterAdapter lifeAdapter;
    public NatureFilterAdapter natureAdapter;
    public QualityFilterAdapter qualityAdapter;
    public PolaroidFilterAdapter polaroidAdapter;
    /**
     * Off-screen bitmap the size of sourceBitmap. applyAlpha creates it once and draws every
     * opacity blend into it, so the same bitmap object is redrawn on each seek-bar move.
     */
    public Bitmap canvasBitmap;
    /**
     * Set true by the onShow background pass only when at least one source pixel is exactly 0.
     * MaskRestoreTask reads it and clears it after one commit.
     */
    public boolean maskReady;
    /**
     * One entry per source pixel in getPixels order. An entry is 0 where the source pixel was 0
     * and non-zero elsewhere, and MaskRestoreTask tests only for zero.
     */
    public int[] maskPixels;
    /**
     * Small copy of sourceBitmap made by prepareFilterSource and passed to adapters to draw
     * thumbnails. It is recycled by the back button and by resetFilterState, so the next tab click
     * rebuilds it.
     */
    public Bitmap previewBitmap;
    /**
     * The bitmap currently shown and the one checkAdAccess commits. It can be the original, a
     * filter result, or canvasBitmap after an opacity change.
     */
    public Bitmap displayedBitmap;
    /**
     * The latest full-strength filter result. applyAlpha blends it over the source, and a new task
     * result recycles the previous one before replacing it.
     */
    public Bitmap filteredBitmap;
    public TextView progressLabel;
    public SeekBar alphaSeekBar;
    /**
     * Initial seek-bar progress and label text. syncSeekBarProgress restores it on every new pick,
     * so each pick starts at this value.
     */
    public int defaultAlpha = 100;
    public FrameLayout filterTouchLayout;
    /**
     * Starts true so the first scrollToPendingTab in onShow opens the fruit tab. In practice a
     * ...TabPending flag marks the currently selected tab: its click handler returns early while
     * the flag is set, which makes a repeat tap a no-op.
     */
    public boolean fruitTabPending = true;
    public boolean vintageTabPending;
    public boolean artTabPending;
    public boolean haloTabPending;
    public boolean outsideRTabPending;
    public boolean blackWhiteTabPending;
    public boolean lifeTabPending;
    public boolean portraitBTabPending;
    public boolean portraitMTabPending;
    public boolean seasideATabPending;
    public boolean foodieATabPending;
    public boolean stilllifeCTabPending;
    public boolean architectureMTabPending;
    public boolean outsideVTabPending;
    public boolean seasonTabPending;
    public boolean natureTabPending;
    public boolean qualityTabPending;
    public boolean polaroidTabPending;
    /**
     * Tab chosen by applyFilterByName. It is not cleared when a name matches nothing, so the
     * earlier tab is clicked again until onDestroyView nulls it.
     */
    public FrameLayout selectedTabLayout = null;
    public FilterApplyTask filterTask;
    /**
     * Points at the activity's originalBitmap itself, not a copy, so this fragment never recycles
     * it. Filter tasks read it from background threads, and some tasks copy it before processing.
     */
    public Bitmap sourceBitmap;
    public VintageFilterTask vintageTask;
    public FruitFilterTask fruitTask;
    public Paint paint;
    public Canvas canvas;
    public Dialog progressDialog;
    public ImageView downloadOutsideRIcon;
    public ImageView downloadBlackWhiteIcon;
    public ImageView downloadFoodieAIcon;
    public ImageView downloadStilllifeCIcon;
    public ImageView downloadArchitectureMIcon;
    public ImageView downloadOutsideVIcon;
    public ImageView downloadSeasonIcon;
    public ImageView downloadNatureIcon;
    public ImageView downloadQualityIcon;
    public ImageView downloadPolaroidIcon;
    public FrameLayout vintageTab;
    public FrameLayout fruitTab;
    public FrameLayout artTab;
    public FrameLayout haloTab;
    public FrameLayout outsideRTab;
    public FrameLayout blackWhiteTab;
    public FrameLayout lifeTab;
    public FrameLayout portraitBTab;
    public FrameLayout portraitMTab;
    public FrameLayout seasideATab;
    public FrameLayout foodieATab;
    public FrameLayout stilllifeCTab;
    public FrameLayout architectureMTab;
    public FrameLayout outsideVTab;
    public FrameLayout seasonTab;
    public ImageView downloadSeasideAIcon;
    public FrameLayout natureTab;
    public FrameLayout qualityTab;
    public FrameLayout polaroidTab;
    public ImageView downloadHaloIcon;
    public ImageView downloadPortraitBIcon;
    public ImageView downloadLifeIcon;
    public ImageView downloadPortraitMIcon;
    public ImageView downloadArtIcon;
    public LinearLayout filterPanelLayout;
    public LinearLayout filterShopLayout;
    /**
     * Adapters keyed by group, created by onShow and nulled by releaseAdapters. Tab clicks put
     * into it only while it exists.
     */
    public ArrayMap<FilterMode, FilterAdapter2> adapterCache;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view and every
     * handler must cope with view fields that may already be null.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A finished download for a store group arrives here with a flag naming the group. The
            // flags are the same keys used for the visibility preferences in onActivityCreated and
            // for the extras in onActivityResult.
            if ("all_download_successful".equals(action)) {
                intent.getStringExtra("urlGroupName");
                String flag = intent.getStringExtra("flag");
                FilterListFragment fragment = FilterListFragment.this;
                if (flag.equals("outside_r")) {
                    fragment.downloadOutsideRIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.outsideRTab;
                    if (tab != null) {
                        // Hides the download icon and then clicks the tab, so a finished download
                        // opens its group at once. The tab field is null when that group's
                        // preference kept it from being set up, and then only the icon is hidden.
                        tab.performClick();
                    }
                } else if (flag.equals("blackwhite")) {
                    fragment.downloadBlackWhiteIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.blackWhiteTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("life_1")) {
                    fragment.downloadLifeIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.lifeTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("portrait_b")) {
                    fragment.downloadPortraitBIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.portraitBTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("portrait_m")) {
                    fragment.downloadPortraitMIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.portraitMTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("seaside_a_1")) {
                    fragment.downloadSeasideAIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.seasideATab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("foodie_a")) {
                    fragment.downloadFoodieAIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.foodieATab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("stilllife_c")) {
                    fragment.downloadStilllifeCIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.stilllifeCTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("architecture_m")) {
                    fragment.downloadArchitectureMIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.architectureMTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("outside_v")) {
                    fragment.downloadOutsideVIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.outsideVTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("season")) {
                    fragment.downloadSeasonIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.seasonTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("nature")) {
                    fragment.downloadNatureIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.natureTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("quality")) {
                    fragment.downloadQualityIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.qualityTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                } else if (flag.equals("polaroid")) {
                    fragment.downloadPolaroidIcon.setVisibility(View.GONE);
                    FrameLayout tab = fragment.polaroidTab;
                    if (tab != null) {
                        tab.performClick();
                    }
                }
            } else if ("edit error".equals(action)) {
                if (FilterListFragment.this.getActivity() != null) {
                    try {
                        ToastUtil.makeText(FilterListFragment.this.getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FilterListFragment.hideProgressDialog(FilterListFragment.this);
                        FilterListFragment.this.resetFilterState();
                    }
                }, 1000L);
            } else if ("filter_apply".equals(action)) {
                FilterListFragment.this.applyFilterByName(MainS23GalaxyFilterShMainS23GalaxyOpActivity.selectedFilterName);
            }
        }
    };
    public MaskRestoreTask maskTask;
    /**
     * Fades the opacity label out over 500 ms and marks it GONE. The seek-bar listener posts this
     * after a drag ends and removes it when a new drag starts.
     */
    public Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            TextView label = FilterListFragment.this.progressLabel;
            if (label != null) {
                label.startAnimation(animation);
                FilterListFragment.this.progressLabel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only dismisses the dialog. It can be called from task callbacks and delayed runnables that
     * fire after the dialog was never shown.
     */
    public static void hideProgressDialog(FilterListFragment fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

    }

    /**
     * Exceptions from show() are swallowed, so a task still runs if the dialog cannot be shown,
     * for example when the window is going away.
     */
    public static void showProgressDialog(FilterListFragment fragment) {
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Blends filteredBitmap over sourceBitmap with the given alpha (0 to 255) and shows the blend.
     * Example: seek-bar max 100 and progress 50 give alphaScale 2.55 and alpha 127, so the filter
     * is drawn at about half strength. Progress 0 gives alpha 0 and takes the first branch.
     */
    public static void applyAlpha(FilterListFragment fragment, int alpha) {
        // At alpha 0 the original is shown and becomes displayedBitmap. A later checkAdAccess that
        // passes its gate then resets the filter state instead of committing anything, because
        // displayedBitmap equals the original.
        if (alpha == 0) {
            fragment.displayedBitmap = fragment.activity.originalBitmap;
            fragment.activity.originalImageTouch.setImageBitmap(fragment.displayedBitmap);
            if (fragment.activity.compareButton != null && fragment.activity.compareButton.isShown()) {
                fragment.activity.compareButton.setVisibility(View.GONE);
            }

            if (fragment.activity.stickerContainer != null && fragment.activity.stickerContainer.getVisibility() == View.VISIBLE) {
                fragment.activity.stickerContainer.setVisibility(View.GONE);
            }
        } else if (fragment.sourceBitmap != null && !fragment.sourceBitmap.isRecycled()) {
            // The canvas is built only once per fragment, sized from sourceBitmap at that time.
            // Later blends reuse canvasBitmap, and onDestroy recycles it.
            if (fragment.canvas == null) {
                try {
                    fragment.canvasBitmap = Bitmap.createBitmap(fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    fragment.paint = new Paint();
                    fragment.canvas = new Canvas(fragment.canvasBitmap);
                } catch (Exception | OutOfMemoryError e) {
                    fragment.sendEditError();
                }
            }

            int width = fragment.sourceBitmap.getWidth();
            int height = fragment.sourceBitmap.getHeight();
            Rect rect = new Rect(0, 0, width, height);
            // The paint carries only the blend alpha. Drawing the source first with a null paint
            // keeps the source opaque under the partly transparent filter layer.
            if (fragment.paint != null) {
                fragment.paint.setAlpha(alpha);
            } else {
                fragment.paint = new Paint();
                fragment.paint.setAlpha(alpha);
            }

            // Blend the filtered image over the source with the chosen alpha
            fragment.canvas.drawBitmap(fragment.sourceBitmap, null, rect, null);
            // The destination rect has the source's size, so a filter result of another size, such
            // as the view-sized art and halo bitmaps, is stretched to fit.
            if (fragment.filteredBitmap != null && !fragment.filteredBitmap.isRecycled()) {
                fragment.canvas.drawBitmap(fragment.filteredBitmap, null, rect, fragment.paint);
            }

            // displayedBitmap now refers to the shared canvasBitmap. A commit hands over this
            // object, and the next blend redraws it.
            fragment.activity.originalImageTouch.setImageBitmap(fragment.canvasBitmap);
            fragment.displayedBitmap = fragment.canvasBitmap;
            if (fragment.activity.compareButton != null) {
                fragment.activity.compareButton.setVisibility(View.VISIBLE);
            }

            if (fragment.activity.stickerContainer != null) {
                fragment.activity.stickerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.sendEditError();
        }

    }

    /**
     * rootView is inflated once and kept across view re-creation until onDestroyView nulls it. The
     * loading dialog is built once and reused by every task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_edit_image_fliter, container, false);
        }

        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this.getActivity());
        }

        return this.rootView;
    }

    /**
     * Wires the views: it borrows the toolbar, container, opacity label and seek bar from the
     * activity, binds the tab views, hides download icons for groups whose files are present, and
     * shows the store tabs whose preference is 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.activity != null) {
            // These views belong to the activity. When activity is null the four fields stay null,
            // and later code null-checks them before use.
            this.filterPanelLayout = this.activity.toolbarLayout;
            this.filterTouchLayout = this.activity.viewContainer;
            this.progressLabel = this.activity.textOpacity;
            this.alphaSeekBar = this.activity.seekBar;
        }

        this.filtersLayout = (LinearLayout) this.rootView.findViewById(R.id.filters_layout);
        this.filtersBackButton = (ImageView) this.rootView.findViewById(R.id.filters_back_to_type);
        this.filterShopLayout = (LinearLayout) this.rootView.findViewById(R.id.filter_shop);
        this.vintageTab = (FrameLayout) this.rootView.findViewById(R.id.filters_vintage);
        this.fruitTab = (FrameLayout) this.rootView.findViewById(R.id.filters_fruit);
        this.artTab = (FrameLayout) this.rootView.findViewById(R.id.filters_art);
        this.haloTab = (FrameLayout) this.rootView.findViewById(R.id.filters_halo);
        this.downloadArtIcon = (ImageView) this.rootView.findViewById(R.id.download_art);
        this.downloadHaloIcon = (ImageView) this.rootView.findViewById(R.id.download_halo);
        // The art and halo groups keep their download icon visible until FilterConfig reports
        // their files ready. Their tab clicks repeat the same check to choose between opening and
        // downloading.
        boolean artReady = FilterConfig.isArtFilterReady(this.getContext().getApplicationContext());
        boolean haloReady = FilterConfig.isHaloFilterReady(this.getContext().getApplicationContext());
        if (artReady) {
            this.downloadArtIcon.setVisibility(View.GONE);
        }

        if (haloReady) {
            this.downloadHaloIcon.setVisibility(View.GONE);
        }

        this.downloadOutsideRIcon = (ImageView) this.rootView.findViewById(R.id.download_outside_r);
        this.downloadBlackWhiteIcon = (ImageView) this.rootView.findViewById(R.id.download_blackwhite);
        this.downloadLifeIcon = (ImageView) this.rootView.findViewById(R.id.download_life_f);
        this.downloadPortraitBIcon = (ImageView) this.rootView.findViewById(R.id.download_portrait_b);
        this.downloadPortraitMIcon = (ImageView) this.rootView.findViewById(R.id.download_portrait_m);
        this.downloadSeasideAIcon = (ImageView) this.rootView.findViewById(R.id.download_seaside_a);
        this.downloadFoodieAIcon = (ImageView) this.rootView.findViewById(R.id.download_foodie_a);
        this.downloadStilllifeCIcon = (ImageView) this.rootView.findViewById(R.id.download_stilllife_c);
        this.downloadArchitectureMIcon = (ImageView) this.rootView.findViewById(R.id.download_architecture_m);
        this.downloadOutsideVIcon = (ImageView) this.rootView.findViewById(R.id.download_outside_v);
        this.downloadSeasonIcon = (ImageView) this.rootView.findViewById(R.id.download_season);
        this.downloadNatureIcon = (ImageView) this.rootView.findViewById(R.id.download_nature);
        this.downloadQualityIcon = (ImageView) this.rootView.findViewById(R.id.download_quality);
        this.downloadPolaroidIcon = (ImageView) this.rootView.findViewById(R.id.download_polaroid);
        this.fruitTab.setOnClickListener(this);
        this.artTab.setOnClickListener(this);
        this.vintageTab.setOnClickListener(this);
        this.haloTab.setOnClickListener(this);
        this.filterShopLayout.setOnClickListener(this);
        this.filtersBackButton.setOnClickListener(this);
        // Touches on the activity's image container are handed to FilterListTouchListener, which
        // is given this fragment.
        if (this.filterTouchLayout != null) {
            this.filterTouchLayout.setOnTouchListener(new FilterListTouchListener(this));
        }

        this.filtersList = (RecyclerView) this.rootView.findViewById(R.id.filters_list);
        this.filtersList.setHasFixedSize(true);
        // Orientation 0 is RecyclerView's horizontal orientation, so filters scroll sideways in
        // one row.
        SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(this.getContext(), 0, false);
        this.filtersList.setLayoutManager(layoutManager);
        // FilterShop.init must run before filterGroups is read below.
        FilterShop.init(this.getActivity());
        // Group index i is paired with one icon: 0 outside_r, 1 blackwhite, 2 life, 3 portrait_b,
        // 4 portrait_m, 5 seaside_a, 6 foodie_a, 7 stilllife_c, 8 architecture_m, 9 outside_v, 10
        // season, 11 nature, 12 quality, 13 polaroid. Reordering filterGroups would hide the wrong
        // icons.
        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(0))) {
            this.downloadOutsideRIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(1))) {
            this.downloadBlackWhiteIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(2))) {
            this.downloadLifeIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(3))) {
            this.downloadPortraitBIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(4))) {
            this.downloadPortraitMIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(5))) {
            this.downloadSeasideAIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(6))) {
            this.downloadFoodieAIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(7))) {
            this.downloadStilllifeCIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(8))) {
            this.downloadArchitectureMIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(9))) {
            this.downloadOutsideVIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(10))) {
            this.downloadSeasonIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(11))) {
            this.downloadNatureIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(12))) {
            this.downloadQualityIcon.setVisibility(View.GONE);
        }

        if (FilterShop.isDownloaded(this.getActivity(), FilterShop.filterGroups.get(13))) {
            this.downloadPolaroidIcon.setVisibility(View.GONE);
        }

        // Each store group's tab visibility is an int preference that defaults to 1, so a group is
        // shown unless its key holds another value.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext());
        int outsideR = preferences.getInt("outside_r", 1);
        int blackWhite = preferences.getInt("blackwhite", 1);
        int life = preferences.getInt("life_1", 1);
        int portraitB = preferences.getInt("portrait_b", 1);
        int portraitM = preferences.getInt("portrait_m", 1);
        int seasideA = preferences.getInt("seaside_a_1", 1);
        int foodieA = preferences.getInt("foodie_a", 1);
        int stilllifeC = preferences.getInt("stilllife_c", 1);
        int architectureM = preferences.getInt("architecture_m", 1);
        int outsideV = preferences.getInt("outside_v", 1);
        int season = preferences.getInt("season", 1);
        int nature = preferences.getInt("nature", 1);
        int quality = preferences.getInt("quality", 1);
        int polaroid = preferences.getInt("polaroid", 1);
        // When the preference is not 1, outsideRTab stays null. Every handler that clicks this tab
        // (receiver, onActivityResult, applyFilterByName, scrollToPendingTab) then skips it
        // through its null check.
        if (outsideR == 1) {
            try {
                this.outsideRTab = (FrameLayout) this.rootView.findViewById(R.id.filters_outside_r);
                this.outsideRTab.setOnClickListener(new OutsideRTabClickListener(this));
            } catch (Exception e) {
            }

            this.outsideRTab.setVisibility(View.VISIBLE);
        }

        if (blackWhite == 1) {
            try {
                this.blackWhiteTab = (FrameLayout) this.rootView.findViewById(R.id.filters_blackwhite);
                this.blackWhiteTab.setOnClickListener(new BlackWhiteTabClickListener(this));
            } catch (Exception e) {
            }

            this.blackWhiteTab.setVisibility(View.VISIBLE);
        }

        if (life == 1) {
            try {
                this.lifeTab = (FrameLayout) this.rootView.findViewById(R.id.filters_life);
                this.lifeTab.setOnClickListener(new LifeTabClickListener(this));
            } catch (Exception e) {
            }

            this.lifeTab.setVisibility(View.VISIBLE);
        }

        if (portraitB == 1) {
            try {
                this.portraitBTab = (FrameLayout) this.rootView.findViewById(R.id.filters_portrait_b);
                this.portraitBTab.setOnClickListener(new PortraitBFilterClickListener(this));
            } catch (Exception e) {
            }

            this.portraitBTab.setVisibility(View.VISIBLE);
        }

        if (portraitM == 1) {
            try {
                this.portraitMTab = (FrameLayout) this.rootView.findViewById(R.id.filters_portrait_m);
                this.portraitMTab.setOnClickListener(new PortraitMFilterClickListener(this));
            } catch (Exception e) {
            }

            this.portraitMTab.setVisibility(View.VISIBLE);
        }

        if (foodieA == 1) {
            try {
                this.foodieATab = (FrameLayout) this.rootView.findViewById(R.id.filters_foodie_a);
                this.foodieATab.setOnClickListener(new FoodieAFilterClickListener(this));
            } catch (Exception e) {
            }

            this.foodieATab.setVisibility(View.VISIBLE);
        }

        if (seasideA == 1) {
            try {
                this.seasideATab = (FrameLayout) this.rootView.findViewById(R.id.filters_seaside_a);
                this.seasideATab.setOnClickListener(new SeasideAFilterClickListener(this));
            } catch (Exception e) {
            }

            this.seasideATab.setVisibility(View.VISIBLE);
        }

        if (stilllifeC == 1) {
            try {
                this.stilllifeCTab = (FrameLayout) this.rootView.findViewById(R.id.filters_stilllife_c);
                this.stilllifeCTab.setOnClickListener(new StilllifeCFilterClickListener(this));
            } catch (Exception e) {
            }

            this.stilllifeCTab.setVisibility(View.VISIBLE);
        }

        if (architectureM == 1) {
            try {
                this.architectureMTab = (FrameLayout) this.rootView.findViewById(R.id.filters_architecture_m);
                this.architectureMTab.setOnClickListener(new ArchitectureFilterTabListener(this));
            } catch (Exception e) {
            }

            this.architectureMTab.setVisibility(View.VISIBLE);
        }

        if (outsideV == 1) {
            try {
                this.outsideVTab = (FrameLayout) this.rootView.findViewById(R.id.filters_outside_v);
                this.outsideVTab.setOnClickListener(new OutsideFilterTabListener(this));
            } catch (Exception e) {
            }

            this.outsideVTab.setVisibility(View.VISIBLE);
        }

        if (season == 1) {
            try {
                this.seasonTab = (FrameLayout) this.rootView.findViewById(R.id.filters_season);
                this.seasonTab.setOnClickListener(new SeasonFilterTabListener(this));
            } catch (Exception e) {
            }

            this.seasonTab.setVisibility(View.VISIBLE);
        }

        if (nature == 1) {
            try {
                this.natureTab = (FrameLayout) this.rootView.findViewById(R.id.filters_nature);
                this.natureTab.setOnClickListener(new NatureFilterTabListener(this));
            } catch (Exception e) {
            }

            this.natureTab.setVisibility(View.VISIBLE);
        }

        if (quality == 1) {
            try {
                this.qualityTab = (FrameLayout) this.rootView.findViewById(R.id.filters_quality);
                this.qualityTab.setOnClickListener(new QualityFilterTabListener(this));
            } catch (Exception e) {
            }

            this.qualityTab.setVisibility(View.VISIBLE);
        }

        if (polaroid == 1) {
            try {
                this.polaroidTab = (FrameLayout) this.rootView.findViewById(R.id.filters_polaroid);
                this.polaroidTab.setOnClickListener(new PolaroidFilterTabListener(this));
            } catch (Exception e) {
            }

            this.polaroidTab.setVisibility(View.VISIBLE);
        }

        // The label starts showing defaultAlpha. Programmatic seek-bar changes keep it on that
        // value, and user drags replace it with the progress.
        if (this.progressLabel != null) {
            this.progressLabel.setText(String.valueOf(this.defaultAlpha));
        }

        if (this.alphaSeekBar != null) {
            // The seek bar is the activity's, so this listener drives applyAlpha for this fragment
            // only while the fragment is attached to that activity.
            this.alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener());
        }

        this.tabScrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.filter_tab_layout);
        this.vintageTabText = (TextView) this.rootView.findViewById(R.id.filters_vintage_text);
        this.fruitTabText = (TextView) this.rootView.findViewById(R.id.filters_fruit_text);
        this.artTabText = (TextView) this.rootView.findViewById(R.id.filters_art_text);
        this.haloTabText = (TextView) this.rootView.findViewById(R.id.filters_halo_text);
        this.outsideRTabText = (TextView) this.rootView.findViewById(R.id.filters_outside_r_text);
        this.blackWhiteTabText = (TextView) this.rootView.findViewById(R.id.filters_blackwhite_text);
        this.lifeTabText = (TextView) this.rootView.findViewById(R.id.filters_life_text);
        this.portraitBTabText = (TextView) this.rootView.findViewById(R.id.filters_portrait_b_text);
        this.portraitMTabText = (TextView) this.rootView.findViewById(R.id.filters_portrait_m_text);
        this.seasideATabText = (TextView) this.rootView.findViewById(R.id.filters_seaside_a_text);
        this.foodieATabText = (TextView) this.rootView.findViewById(R.id.filters_foodie_a_text);
        this.stilllifeCTabText = (TextView) this.rootView.findViewById(R.id.filters_stilllife_c_text);
        this.architectureMTabText = (TextView) this.rootView.findViewById(R.id.filters_architecture_m_text);
        this.outsideVTabText = (TextView) this.rootView.findViewById(R.id.filters_outside_v_text);
        this.seasonTabText = (TextView) this.rootView.findViewById(R.id.filters_season_text);
        this.natureTabText = (TextView) this.rootView.findViewById(R.id.filters_nature_text);
        this.qualityTabText = (TextView) this.rootView.findViewById(R.id.filters_quality_text);
        this.polaroidTabText = (TextView) this.rootView.findViewById(R.id.filters_polaroid_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("all_download_successful");
        filter.addAction("edit error");
        filter.addAction("filter_apply");
        this.getActivity().registerReceiver(this.downloadReceiver, filter, 4);
    }

    /**
     * Commit path for the filtered image. It first clears primeRequired when a preference grants
     * access, then either prompts for access or commits. It returns true only when the prompt was
     * shown, and the caller must call again once access is granted.
     */
    public boolean checkAdAccess() {
        try {
            if (AppVariant.supportsRewardedAd(this.getActivity().getPackageName())) {
                // In the rewarded-ad variant, watch_ad_success is reset to false once it has been
                // used, so one watched ad allows one commit.
                if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("watch_ad_success", false)) {
                    this.primeRequired = false;
                    PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                // Outside the rewarded-ad variant, the two access preferences or a variant that
                // isPrimeFree clears the requirement. No preference is changed here.
                if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("is_prime_month", false)) {
                    this.primeRequired = false;
                }

                if (AppVariant.isPrimeFree(this.getActivity().getPackageName())) {
                    this.primeRequired = false;
                }
            }

            // Still gated: the rewarded variant opens the ad dialog with the current image, and
            // other variants broadcast show_prime_view inside this package. Nothing is committed
            // on this call.
            if (this.primeRequired) {
                if (AppVariant.supportsRewardedAd(this.getActivity().getPackageName())) {
                    AppVariant.showRewardedAdDialog(this.getActivity(), this.displayedBitmap);
                } else {
                    Intent intent = new Intent("show_prime_view");
                    intent.setPackage(this.getActivity().getPackageName());
                    this.getActivity().sendBroadcast(intent);
                }
            } else if (this.displayedBitmap == this.activity.originalBitmap) {
                this.resetFilterState();
            } else {
                // MaskRestoreTask reapplies the transparency mask, passes the result to the
                // activity and then resets the filter state.
                this.maskTask = new MaskRestoreTask();
                this.maskTask.execute(new Bitmap[]{this.displayedBitmap});
            }

            return this.primeRequired;
        } catch (Exception e) {
            if (this.displayedBitmap == this.activity.originalBitmap) {
                this.resetFilterState();
            } else {
                this.maskTask = new MaskRestoreTask();
                this.maskTask.execute(new Bitmap[]{this.displayedBitmap});
            }

            return false;
        }
    }

    /**
     * Handles the four local tabs, the shop entry and the back button. A tab that opens closes the
     * previous list through the back button, highlights itself, builds a fresh adapter over a new
     * preview and restores the highlight when the tab is the current filter's group.
     */
    @Override
    public void onClick(View view) {
        if (view == this.fruitTab) {
            // The local native libraries may be unavailable, in which case the tab shows a toast
            // and does nothing. PhotoProcessing.isSupported gates the fruit tab and NativeImageProcessor.a
            // gates the vintage tab.
            if (view == this.fruitTab ? !PhotoProcessing.isSupported : (view == this.vintageTab ? !NativeImageProcessor.a : false)) {
                if (this.getActivity() != null) {
                    try {
                        ToastUtil.makeText(this.getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }

            // Set when this tab is already the selected one, so a repeat tap does nothing.
            // scrollToPendingTab clears the flag before its synthetic click for this reason.
            if (this.fruitTabPending) {
                return;
            }

            // The synthetic back click hides the list, clears selections, releases the current
            // group's cached adapter and recycles previewBitmap, so prepareFilterSource below
            // builds a fresh preview.
            if (this.filtersBackButton != null) {
                this.filtersBackButton.performClick();
            }

            // The highlight drawable depends on the package checks. checkPackageVerified also
            // resets every tab highlight and flag first, which is why fruitTabPending is set again
            // after it.
            if (FilterListFragment.checkPackageVerified(this)) {
                if (this.fruitTabText != null) {
                    this.fruitTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                }
            } else if (CommonUtils.isPackageAllowed(this)) {
                if (this.fruitTabText != null) {
                    this.fruitTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                }
            } else if (this.fruitTabText != null) {
                this.fruitTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }

            this.fruitTabPending = true;
            this.filtersLayout.setVisibility(View.VISIBLE);
            // Must run before the adapter is built, because the adapter receives previewBitmap. If
            // preparation fails, previewBitmap may be null or recycled and an edit error is
            // broadcast.
            this.prepareFilterSource();
            this.fruitAdapter = new FruitFilterAdapter(this.getContext(), this.previewBitmap, this);
            this.fruitAdapter.shareIcon = this.activity.shareIcon;
            this.fruitAdapter.stickerContainer = this.activity.stickerContainer;
            // adapterCache is null after resetFilterState until the next onShow, and the tab then
            // works without caching its adapter.
            if (this.adapterCache != null) {
                this.adapterCache.put(FilterMode.Fruit, this.fruitAdapter);
            }

            // The group is reopened while one of its filters is applied, so the new adapter is
            // given the stored index to highlight.
            if (this.currentFilterMode == FilterMode.Fruit) {
                this.fruitAdapter.selectedPosition = this.selectedFilterIndex;
                this.fruitAdapter.notifyDataSetChanged();
            }

            this.filtersList.setAdapter(this.fruitAdapter);
            this.getContext();
            boolean debug = AppConfig.debug;
        } else if (view == this.artTab) {
            if (FilterConfig.isArtFilterReady(this.getContext().getApplicationContext())) {
                if (this.artTabPending) {
                    return;
                }

                this.selectArtTab();
                this.filtersLayout.setVisibility(View.VISIBLE);
                this.createArtAdapter();
            } else if (AppConfig.isNetworkAvailable(this.getContext().getApplicationContext())) {
                // Index 0 of FilterConfig.downloadUrls and fileKeys belongs to the art group. The
                // halo branch uses index 1.
                FilterShop.download(this.getContext().getApplicationContext(), FilterConfig.downloadUrls[0], FilterConfig.getArtFilterPath(this.getContext().getApplicationContext()), "ArtFilters.zip", FilterConfig.fileKeys[0], new FilterListLoadListener(this), this.getActivity());
            } else if (this.getActivity() != null) {
                try {
                    ToastUtil.makeText(this.getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            this.getContext();
            boolean debug = AppConfig.debug;
        } else if (view == this.vintageTab) {
            if (view == this.fruitTab ? !PhotoProcessing.isSupported : (view == this.vintageTab ? !NativeImageProcessor.a : false)) {
                if (this.getActivity() != null) {
                    try {
                        ToastUtil.makeText(this.getActivity(), R.string.unsupport_so_file, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }

            if (this.vintageTabPending) {
                return;
            }

            if (this.filtersBackButton != null) {
                this.filtersBackButton.performClick();
            }

            if (FilterListFragment.checkPackageVerified(this)) {
                if (this.vintageTabText != null) {
                    this.vintageTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                }
            } else if (CommonUtils.isPackageAllowed(this)) {
                if (this.vintageTabText != null) {
                    this.vintageTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                }
            } else if (this.vintageTabText != null) {
                this.vintageTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }

            this.vintageTabPending = true;
            this.filtersLayout.setVisibility(View.VISIBLE);
            this.prepareFilterSource();
            this.vintageAdapter = new VintageFilterAdapter(this.getContext(), this.previewBitmap, this);
            this.vintageAdapter.shareIcon = this.activity.shareIcon;
            this.vintageAdapter.stickerContainer = this.activity.stickerContainer;
            if (this.adapterCache != null) {
                this.adapterCache.put(FilterMode.Vintage, this.vintageAdapter);
            }

            if (this.currentFilterMode == FilterMode.Vintage) {
                this.vintageAdapter.selectedPosition = this.selectedFilterIndex;
                this.vintageAdapter.notifyDataSetChanged();
            }

            this.filtersList.setAdapter(this.vintageAdapter);
            this.getContext();
            boolean debug = AppConfig.debug;
        } else if (view == this.haloTab) {
            if (FilterConfig.isHaloFilterReady(this.getContext().getApplicationContext())) {
                if (this.haloTabPending) {
                    return;
                }

                this.selectHaloTab();
                this.filtersLayout.setVisibility(View.VISIBLE);
                this.createHaloAdapter();
            } else if (AppConfig.isNetworkAvailable(this.getContext().getApplicationContext())) {
                FilterShop.download(this.getContext().getApplicationContext(), FilterConfig.downloadUrls[1], FilterConfig.getHaloFilterPath(this.getContext().getApplicationContext()), "HaloFilters.zip", FilterConfig.fileKeys[1], new FilterListLoadAltListener(this), this.getActivity());
            } else if (this.getActivity() != null) {
                try {
                    ToastUtil.makeText(this.getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            this.getContext();
            boolean debug = AppConfig.debug;
        } else if (view == this.filterShopLayout) {
            Intent intent = new Intent(this.getActivity(), MainS23GalaxyFilterShMainS23GalaxyOpActivity.class);
            intent.setFlags(268435456);
            this.startActivityForResult(intent, 1);
            this.getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
            PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putBoolean("editor_to_filter_store", true).apply();
            this.getContext();
            boolean debug = AppConfig.debug;
        } else if (view == this.filtersBackButton) {
            if (this.filtersLayout != null) {
                this.filtersLayout.setVisibility(View.GONE);
            }

            this.clearAdapterSelections();
            // With more than one adapter cached, the one stored under the current filter's group
            // is released.
            if (this.adapterCache != null && this.adapterCache.size() > 1) {
                ArrayList<FilterAdapter2> released = new ArrayList<>();
                for (Map.Entry<FilterMode, FilterAdapter2> entry : this.adapterCache.entrySet()) {
                    FilterMode mode = entry.getKey();
                    if (this.currentFilterMode.equals(mode)) {
                        FilterAdapter2 adapter = entry.getValue();
                        released.add(adapter);
                        adapter.release();
                    }
                }

                if (this.adapterCache != null) {
                    this.adapterCache.removeAll(released);
                    released.clear();
                }
            }

            // Forces the next tab open to make a new preview.
            this.recycleBitmap(this.previewBitmap);
        }
    }

    /**
     * Drops the view references so this fragment does not hold the old view tree. Fields such as
     * the download icons and filtersList's adapter bitmaps are left alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.rootView != null) {
            this.rootView = null;
        }

        if (this.filterShopLayout != null) {
            this.filterShopLayout = null;
        }

        if (this.tabScrollView != null) {
            this.tabScrollView = null;
        }

        if (this.filtersLayout != null) {
            this.filtersLayout = null;
        }

        if (this.filtersBackButton != null) {
            this.filtersBackButton = null;
        }

        if (this.filtersList != null) {
            this.filtersList = null;
        }

        if (this.vintageTab != null) {
            this.vintageTab = null;
        }

        if (this.artTab != null) {
            this.artTab = null;
        }

        if (this.fruitTab != null) {
            this.fruitTab = null;
        }

        if (this.haloTab != null) {
            this.haloTab = null;
        }

        if (this.vintageTabText != null) {
            this.vintageTabText = null;
        }

        if (this.fruitTabText != null) {
            this.fruitTabText = null;
        }

        if (this.artTabText != null) {
            this.artTabText = null;
        }

        if (this.haloTabText != null) {
            this.haloTabText = null;
        }

        if (this.outsideRTabText != null) {
            this.outsideRTabText = null;
        }

        if (this.blackWhiteTabText != null) {
            this.blackWhiteTabText = null;
        }

        if (this.lifeTabText != null) {
            this.lifeTabText = null;
        }

        if (this.portraitBTabText != null) {
            this.portraitBTabText = null;
        }

        if (this.portraitMTabText != null) {
            this.portraitMTabText = null;
        }

        if (this.seasideATabText != null) {
            this.seasideATabText = null;
        }

        if (this.foodieATabText != null) {
            this.foodieATabText = null;
        }

        if (this.stilllifeCTabText != null) {
            this.stilllifeCTabText = null;
        }

        if (this.architectureMTabText != null) {
            this.architectureMTabText = null;
        }

        if (this.outsideVTabText != null) {
            this.outsideVTabText = null;
        }

        if (this.seasonTabText != null) {
            this.seasonTabText = null;
        }

        if (this.portraitBTab != null) {
            this.portraitBTab = null;
        }

        if (this.portraitMTab != null) {
            this.portraitMTab = null;
        }

        if (this.foodieATab != null) {
            this.foodieATab = null;
        }

        if (this.seasideATab != null) {
            this.seasideATab = null;
        }

        if (this.stilllifeCTab != null) {
            this.stilllifeCTab = null;
        }

        if (this.architectureMTab != null) {
            this.architectureMTab = null;
        }

        if (this.outsideVTab != null) {
            this.outsideVTab = null;
        }

        if (this.seasonTab != null) {
            this.seasonTab = null;
        }

        if (this.outsideRTab != null) {
            this.outsideRTab = null;
        }

        if (this.blackWhiteTab != null) {
            this.blackWhiteTab = null;
        }

        if (this.lifeTab != null) {
            this.lifeTab = null;
        }

        if (this.downloadArtIcon != null) {
            this.downloadArtIcon = null;
        }

        if (this.downloadHaloIcon != null) {
            this.downloadHaloIcon = null;
        }

        if (this.selectedTabLayout != null) {
            this.selectedTabLayout = null;
        }

        if (this.natureTab != null) {
            this.natureTab = null;
        }

        if (this.qualityTab != null) {
            this.qualityTab = null;
        }

        if (this.polaroidTab != null) {
            this.polaroidTab = null;
        }

        if (this.natureTabText != null) {
            this.natureTabText = null;
        }

        if (this.qualityTabText != null) {
            this.qualityTabText = null;
        }

        if (this.polaroidTabText != null) {
            this.polaroidTabText = null;
        }

    }

    /**
     * Runs after onDestroyView. It unregisters the receiver and frees the bitmaps this fragment
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().unregisterReceiver(this.downloadReceiver);
        // sourceBitmap is not recycled here because it is the activity's originalBitmap.
        this.recycleBitmap(this.filteredBitmap);
        this.recycleBitmap(this.previewBitmap);
        this.recycleBitmap(this.canvasBitmap);
    }

    /**
     * Builds the art adapter over a fresh preview, caches it, restores the highlight when the
     * current filter is an art filter, and shows it. The caller runs selectArtTab first, so any
     * previous adapter's list is already torn down.
     */
    public void createArtAdapter() {
        this.prepareFilterSource();
        this.artAdapter = new ArtFilterAdapter(this.getContext(), this.previewBitmap, this);
        this.artAdapter.shareIcon = this.activity.shareIcon;
        this.artAdapter.stickerContainer = this.activity.stickerContainer;
        if (this.adapterCache != null) {
            this.adapterCache.put(FilterMode.Art, this.artAdapter);
        }

        if (this.currentFilterMode == FilterMode.Art) {
            this.artAdapter.selectedPosition = this.selectedFilterIndex;
            this.artAdapter.notifyDataSetChanged();
        }

        this.filtersList.setAdapter(this.artAdapter);
    }

    /**
     * Halo counterpart of createArtAdapter, with the same order and the same dependency on
     * selectHaloTab running first.
     */
    public void createHaloAdapter() {
        this.prepareFilterSource();
        this.haloAdapter = new HaloFilterAdapter(this.getContext(), this.previewBitmap, this);
        this.haloAdapter.shareIcon = this.activity.shareIcon;
        this.haloAdapter.stickerContainer = this.activity.stickerContainer;
        if (this.adapterCache != null) {
            this.adapterCache.put(FilterMode.Halo, this.haloAdapter);
        }

        if (this.currentFilterMode == FilterMode.Halo) {
            this.haloAdapter.selectedPosition = this.selectedFilterIndex;
            this.haloAdapter.notifyDataSetChanged();
        }

        this.filtersList.setAdapter(this.haloAdapter);
    }

    /**
     * Puts the editor back in its non-filter layout. It undoes what setupEditorView and onShow
     * set, including the taller view pager.
     */
    public void resetEditorLayout() {
        if (this.activity != null) {
            this.activity.originalImageTouch.setImageBitmap(this.activity.originalBitmap);
            this.activity.currentMode = 0;
            this.activity.viewPager.setCurrentItem(0);
            this.activity.originalImageTouch.setScaleEnabled(false);
            this.activity.rootLayout.setVisibility(View.GONE);
            this.activity.headerText.setText("");
            this.activity.shareIcon.setVisibility(View.GONE);
            this.activity.resultImageTouch.setVisibility(View.GONE);
            this.activity.stickerContainer.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
            // -1 is the match-parent width. The pager returns to 70 dp from the 105 dp set in
            // onShow.
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dp2px(70.0F);
            this.activity.viewPager.setLayoutParams(layoutParams);
        }

    }

    /**
     * Handler for position 0 in any group: show the untouched original, hide the opacity panel,
     * the compare button and the sticker container, and drop the access requirement.
     */
    public void showOriginalImage() {
        this.activity.originalImageTouch.setImageBitmap(this.activity.originalBitmap);
        this.displayedBitmap = this.activity.originalBitmap;
        this.hideFilterPanel();
        if (this.activity.compareButton != null && this.activity.compareButton.isShown()) {
            this.activity.compareButton.setVisibility(View.GONE);
        }

        if (this.activity.stickerContainer != null && this.activity.stickerContainer.getVisibility() == View.VISIBLE) {
            this.activity.stickerContainer.setVisibility(View.GONE);
        }

        this.primeRequired = false;
    }

    /**
     * Entry point when the filter step opens. The order matters: view setup, sourceBitmap
     * assignment, a new adapterCache, tab restoration, then the background mask pass.
     */
    public void onShow() {
        try {
            // Sticker layers that hold content are hidden during filtering. resetFilterState shows
            // them again with the same checks.
            if (this.activity.stickerView != null && this.activity.stickerView.getStickerCount() > 0) {
                this.activity.stickerView.setVisibility(View.GONE);
            }

            if (this.activity.textStickerView != null && this.activity.textStickerView.getChildCount() > 0) {
                this.activity.textStickerView.setVisibility(View.GONE);
            }

            if (this.activity.tagStickerView != null && this.activity.tagStickerView.getChildCount() > 0) {
                this.activity.tagStickerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        this.setupEditorView();
        // The cast assumes progressDialog is the LoadingDialog built in onCreateView, which
        // receives the activity's bottom container.
        if (this.activity != null) {
            ((LoadingDialog) this.progressDialog).setParentLayout(this.activity.bottomContainer);
        }

        boolean failed = false;
        if (this.activity.originalBitmap != null && !this.activity.originalBitmap.isRecycled()) {
            try {
                // Without a usable original, sourceBitmap keeps its earlier value and the error
                // broadcast later triggers a reset.
                this.sourceBitmap = this.activity.originalBitmap;
            } catch (Exception | OutOfMemoryError e) {
                failed = true;
            }
        } else {
            failed = true;
        }

        if (failed) {
            this.sendEditError();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.activity.viewPager.getLayoutParams();
        layoutParams.width = -1;
        // The pager grows to 105 dp while filtering.
        layoutParams.height = DensityUtils.dp2px(105.0F);
        this.activity.viewPager.setLayoutParams(layoutParams);
        // Created before the tab clicks below, which put their adapters into it.
        this.adapterCache = new ArrayMap<>();
        // Opens a group named from outside, if any. The next line can then open a second tab when
        // a pending flag is also set.
        this.applyFilterByName(pendingFilterName);
        // Reopens the group that was selected last, or the fruit tab on first use, because
        // resetFilterState does not clear the pending flags.
        this.scrollToPendingTab();
        // Record which source pixels are transparent so they can be restored after filtering
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FilterListFragment fragment = FilterListFragment.this;
                    // Runs on a plain thread alongside the UI. Example: a 3x1 source whose pixels
                    // are 0, p, 0 with p non-zero gives mask 0, non-zero, 0 and maskReady true. A
                    // source with no zero pixels leaves maskReady false, and the commit then skips
                    // masking.
                    fragment.maskPixels = new int[fragment.sourceBitmap.getWidth() * FilterListFragment.this.sourceBitmap.getHeight()];
                    int[] pixels = new int[FilterListFragment.this.sourceBitmap.getWidth() * FilterListFragment.this.sourceBitmap.getHeight()];
                    Bitmap source = FilterListFragment.this.sourceBitmap;
                    source.getPixels(pixels, 0, source.getWidth(), 0, 0, FilterListFragment.this.sourceBitmap.getWidth(), FilterListFragment.this.sourceBitmap.getHeight());

                    for (int index = 0; index < FilterListFragment.this.sourceBitmap.getWidth() * FilterListFragment.this.sourceBitmap.getHeight(); ++index) {
                        // Only a pixel equal to 0 counts, not every pixel with zero alpha.
                        if (pixels[index] == 0) {
                            FilterListFragment owner = FilterListFragment.this;
                            owner.maskReady = true;
                            owner.maskPixels[index] = 0;
                        } else {
                            FilterListFragment.this.maskPixels[index] = -16777216;
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    FilterListFragment.this.maskReady = false;
                }

            }
        })).start();
    }

    /**
     * Shows the original in both image views at fit-to-screen with zoom off, keeps the result view
     * hidden, and sets the activity's currentMode to 2. resetEditorLayout sets currentMode back to
     * 0.
     */
    public void setupEditorView() {
        this.displayedBitmap = this.activity.originalBitmap;
        this.activity.currentMode = 2;
        this.activity.originalImageTouch.setImageBitmap(this.displayedBitmap);
        ImageViewTouchBase.DisplayType displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
        this.activity.originalImageTouch.setDisplayType(displayType);
        this.activity.originalImageTouch.setScaleEnabled(false);
        this.activity.resultImageTouch.setImageBitmap(this.activity.originalBitmap);
        this.activity.resultImageTouch.setDisplayType(displayType);
        this.activity.resultImageTouch.setScaleEnabled(false);
        this.activity.resultImageTouch.setVisibility(View.GONE);
        this.activity.shareIcon.setVisibility(View.GONE);
        this.activity.stickerContainer.setVisibility(View.GONE);
        if (this.progressLabel != null) {
            this.progressLabel.setVisibility(View.GONE);
        }

    }

    /**
     * The art-tab part of the shared tab-open sequence: tear down the previous list, choose the
     * highlight, then mark the tab as selected.
     */
    public final void selectArtTab() {
        if (this.filtersBackButton != null) {
            this.filtersBackButton.performClick();
        }

        if (FilterListFragment.checkPackageVerified(this)) {
            if (this.artTabText != null) {
                this.artTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(this)) {
            if (this.artTabText != null) {
                this.artTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else if (this.artTabText != null) {
            this.artTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }

        // Set after checkPackageVerified has cleared every flag, so this tab's repeat taps are
        // ignored until another tab opens.
        this.artTabPending = true;
    }

    /**
     * Halo counterpart of selectArtTab.
     */
    public final void selectHaloTab() {
        if (this.filtersBackButton != null) {
            this.filtersBackButton.performClick();
        }

        if (FilterListFragment.checkPackageVerified(this)) {
            if (this.haloTabText != null) {
                this.haloTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(this)) {
            if (this.haloTabText != null) {
                this.haloTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else if (this.haloTabText != null) {
            this.haloTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }

        this.haloTabPending = true;
    }

    /**
     * Ends the filter session. It shows the sticker layers again, frees the preview, forgets the
     * current filter, cancels running tasks, clears list state and restores the editor layout. The
     * steps run inside one try, so an exception in an earlier step skips the later ones.
     */
    public void resetFilterState() {
        try {
            if (this.activity.stickerView != null && this.activity.stickerView.getStickerCount() > 0) {
                this.activity.stickerView.setVisibility(View.VISIBLE);
            }

            if (this.activity.textStickerView != null && this.activity.textStickerView.getChildCount() > 0) {
                this.activity.textStickerView.setVisibility(View.VISIBLE);
            }

            if (this.activity.tagStickerView != null && this.activity.tagStickerView.getChildCount() > 0) {
                this.activity.tagStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            // filteredBitmap and displayedBitmap are only dropped here, not recycled.
            // displayedBitmap may have just been handed to the activity by MaskRestoreTask.
            this.recycleBitmap(this.previewBitmap);
            this.displayedBitmap = null;
            this.filteredBitmap = null;
            this.currentFilterMode = FilterMode.None;
            this.selectedFilterIndex = -1;
            if (this.filtersLayout != null) {
                this.filtersLayout.setVisibility(View.GONE);
            }

            // cancel(true) keeps onPostExecute from running, so a late result cannot repaint the
            // image after the reset. VintageFilterTask's onCancelled also dismisses the dialog.
            if (this.vintageTask != null) {
                this.vintageTask.cancel(true);
                this.vintageTask = null;
            }

            if (this.fruitTask != null) {
                this.fruitTask.cancel(true);
                this.fruitTask = null;
            }

            if (this.filterTask != null) {
                this.filterTask.cancel(true);
                this.filterTask = null;
            }

            this.clearAdapterSelections();
            this.hideFilterPanel();
            if (this.progressLabel != null) {
                this.progressLabel.setVisibility(View.GONE);
            }

            // releaseAdapters also nulls adapterCache, so tab clicks stop caching until onShow
            // creates a new map.
            this.releaseAdapters();
            this.resetEditorLayout();
        } catch (Exception e) {
        }

    }

    /**
     * The four local adapters are reset to -1 and redrawn only when something was selected. The
     * store adapters listed here reset through their own clearSelection.
     */
    public final void clearAdapterSelections() {
        if (this.fruitAdapter != null && this.fruitAdapter.selectedPosition != -1) {
            this.fruitAdapter.selectedPosition = -1;
            this.fruitAdapter.notifyDataSetChanged();
        }

        if (this.artAdapter != null && this.artAdapter.selectedPosition != -1) {
            this.artAdapter.selectedPosition = -1;
            this.artAdapter.notifyDataSetChanged();
        }

        if (this.haloAdapter != null && this.haloAdapter.selectedPosition != -1) {
            this.haloAdapter.selectedPosition = -1;
            this.haloAdapter.notifyDataSetChanged();
        }

        if (this.vintageAdapter != null && this.vintageAdapter.selectedPosition != -1) {
            this.vintageAdapter.selectedPosition = -1;
            this.vintageAdapter.notifyDataSetChanged();
        }

        if (this.foodieAAdapter != null) {
            this.foodieAAdapter.clearSelection();
        }

        if (this.portraitBAdapter != null) {
            this.portraitBAdapter.clearSelection();
        }

        if (this.portraitMAdapter != null) {
            this.portraitMAdapter.clearSelection();
        }

        if (this.seasideAAdapter != null) {
            this.seasideAAdapter.clearSelection();
        }

        if (this.stilllifeCAdapter != null) {
            this.stilllifeCAdapter.clearSelection();
        }

        if (this.architectureMAdapter != null) {
            this.architectureMAdapter.clearSelection();
        }

        if (this.outsideVAdapter != null) {
            this.outsideVAdapter.clearSelection();
        }

        if (this.seasonAdapter != null) {
            this.seasonAdapter.clearSelection();
        }

        if (this.natureAdapter != null) {
            this.natureAdapter.clearSelection();
        }

        if (this.qualityAdapter != null) {
            this.qualityAdapter.clearSelection();
        }

        if (this.polaroidAdapter != null) {
            this.polaroidAdapter.clearSelection();
        }

    }

    /**
     * filterPanelLayout is the activity's toolbar layout that holds the opacity controls.
     */
    public final void hideFilterPanel() {
        if (this.filterPanelLayout != null) {
            this.filterPanelLayout.setVisibility(View.GONE);
        }

    }

    public final void showFilterPanel() {
        if (this.filterPanelLayout != null) {
            this.filterPanelLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when the already applied non-zero filter is tapped again, so repeat taps show and
     * hide the opacity controls.
     */
    public final void toggleFilterPanel() {
        if (this.filterPanelLayout != null) {
            if (this.filterPanelLayout.getVisibility() == View.VISIBLE) {
                this.hideFilterPanel();
            } else {
                this.showFilterPanel();
            }
        }

    }

    /**
     * Shared shape of the store callbacks: the same non-zero item toggles the panel, position 0
     * shows the original, and any other position runs FilterApplyTask on the full source and marks
     * the pick as gated.
     */
    @Override
    public void onQualityFilterSelected(ImageFilter filter, int position, String name) {
        // Example: Quality applied at index 3 and index 3 tapped again gives a toggle. Index 0
        // tapped twice falls through and shows the original again.
        if (this.currentFilterMode == FilterMode.Quality && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Quality) {
                this.currentFilterMode = FilterMode.Quality;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            // Resets the seek bar to defaultAlpha. The change is programmatic, so the listener
            // only updates the label and no blend runs.
            this.syncSeekBarProgress();
            this.trackFilter(name);
            // Index 0 is the "no filter" item in each list.
            if (position == 0) {
                this.showOriginalImage();
            } else {
                // The task shows the dialog, filters sourceBitmap in the background and, on
                // success, replaces filteredBitmap and shows the opacity panel. A new pick
                // replaces the field without cancelling a task that is still running.
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                // Set when the task starts, not when it finishes, so a failed pick still counts as
                // gated until resetFilterState or showOriginalImage.
                this.primeRequired = true;
            }
        }
    }

    /**
     * Halo filters are drawables, not pixel filters. The result is drawn synchronously on this
     * thread, at the size the image currently occupies on screen rather than at source size.
     */
    @Override
    public void onHaloFilterSelected(BitmapDrawable drawable, int position, String name) {
        if (this.currentFilterMode == FilterMode.Halo && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Halo) {
                this.currentFilterMode = FilterMode.Halo;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
                return;
            }

            // getBitmapRect gives the on-screen rectangle of the shown bitmap. A null rect means
            // nothing is laid out yet and counts as a failure.
            RectF bitmapRect = this.activity.originalImageTouch.getBitmapRect();
            boolean failed;
            if (bitmapRect == null) {
                failed = true;
            } else {
                // Example: an image shown in a 1080x810 rect gives a 1080x810 drawable bitmap.
                // applyAlpha later stretches it to the source's size.
                Bitmap bitmap = this.createFilterBitmap(drawable, (int) bitmapRect.width(), (int) bitmapRect.height());
                if (bitmap == null) {
                    failed = true;
                } else {
                    this.filteredBitmap = bitmap;
                    this.activity.originalImageTouch.setImageBitmap(bitmap);
                    this.displayedBitmap = this.filteredBitmap;
                    this.showFilterPanel();
                    RecyclerUtils.scrollToPosition(this.filtersList, position);
                    this.primeRequired = true;
                    failed = false;
                }
            }

            if (failed) {
                this.sendEditError();
            }
        }
    }

    /**
     * Same drawable flow as halo, but the access requirement depends on whether the package
     * isPrimeFree.
     */
    @Override
    public void onArtFilterSelected(BitmapDrawable drawable, int position, String name) {
        if (this.currentFilterMode == FilterMode.Art && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Art) {
                this.currentFilterMode = FilterMode.Art;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
                return;
            }

            RectF bitmapRect = this.activity.originalImageTouch.getBitmapRect();
            boolean failed;
            if (bitmapRect == null) {
                failed = true;
            } else {
                Bitmap bitmap = this.createFilterBitmap(drawable, (int) bitmapRect.width(), (int) bitmapRect.height());
                if (bitmap == null) {
                    failed = true;
                } else {
                    this.filteredBitmap = bitmap;
                    this.activity.originalImageTouch.setImageBitmap(bitmap);
                    this.displayedBitmap = this.filteredBitmap;
                    this.showFilterPanel();
                    RecyclerUtils.scrollToPosition(this.filtersList, position);
                    // Art picks are free in packages where isPrimeFree is true.
                    if (AppVariant.isPrimeFree(this.getActivity().getPackageName())) {
                        this.primeRequired = false;
                    } else {
                        this.primeRequired = true;
                    }

                    failed = false;
                }
            }

            if (failed) {
                this.sendEditError();
            }
        }
    }

    /**
     * Life-group callback with the same FilterApplyTask flow as the quality group.
     */
    @Override
    public void onLifeFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Life_1 && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Life_1) {
                this.currentFilterMode = FilterMode.Life_1;
            }

            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Season-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onSeasonFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Season && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Season) {
                this.currentFilterMode = FilterMode.Season;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Nature-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onNatureFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Nature && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Nature) {
                this.currentFilterMode = FilterMode.Nature;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Called from outside this fragment (it overrides a FilterSelectListener method). It only
     * makes the activity's compare button visible when it is not already shown.
     */
    @Override
    public void showCompareButton() {
        if (this.activity.compareButton != null && !this.activity.compareButton.isShown()) {
            this.activity.compareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside_r-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onOutsideRFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Outside_r && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Outside_r) {
                this.currentFilterMode = FilterMode.Outside_r;
            }

            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * BlackWhite-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onBlackWhiteFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.BlackWhite && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.BlackWhite) {
                this.currentFilterMode = FilterMode.BlackWhite;
            }

            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Portrait_b-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onPortraitBFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Portrait_b && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Portrait_b) {
                this.currentFilterMode = FilterMode.Portrait_b;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Portrait_m-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onPortraitMFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Portrait_m && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Portrait_m) {
                this.currentFilterMode = FilterMode.Portrait_m;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Seaside_a_1-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onSeasideAFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Seaside_a_1 && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Seaside_a_1) {
                this.currentFilterMode = FilterMode.Seaside_a_1;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Foodie_a-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onFoodieAFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Foodie_a && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Foodie_a) {
                this.currentFilterMode = FilterMode.Foodie_a;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Stilllife_c-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onStilllifeCFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Stilllife_c && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Stilllife_c) {
                this.currentFilterMode = FilterMode.Stilllife_c;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Architecture_m-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onArchitectureMFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Architecture_m && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Architecture_m) {
                this.currentFilterMode = FilterMode.Architecture_m;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Outside_v-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onOutsideVFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Outside_v && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Outside_v) {
                this.currentFilterMode = FilterMode.Outside_v;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Polaroid-group callback with the same FilterApplyTask flow.
     */
    @Override
    public void onPolaroidFilterSelected(ImageFilter filter, int position, String name) {
        if (this.currentFilterMode == FilterMode.Polaroid && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Polaroid) {
                this.currentFilterMode = FilterMode.Polaroid;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.filterTask = new FilterApplyTask();
                this.filterTask.execute(new ImageFilter[]{filter});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                this.primeRequired = true;
            }
        }
    }

    /**
     * Vintage picks pass only the list position. VintageFilterTask hands that number straight to
     * PhotoProcessing.filterPhoto as the filter index, so the adapter's item order must match the
     * native filter numbering.
     */
    @Override
    public void onVintageFilterSelected(int position, String name) {
        if (this.currentFilterMode == FilterMode.Vintage && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Vintage) {
                this.currentFilterMode = FilterMode.Vintage;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.vintageTask = new VintageFilterTask();
                this.vintageTask.execute(new Integer[]{position});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                // Vintage picks are free in variants where isVintageFilterFree is true.
                if (AppVariant.isVintageFilterFree(this.getActivity().getPackageName())) {
                    this.primeRequired = false;
                } else {
                    this.primeRequired = true;
                }
            }
        }
    }

    /**
     * Fruit picks carry their own BitmapProcessor, which FruitFilterTask runs on a mutable copy of
     * the source.
     */
    @Override
    public void onFruitFilterSelected(BitmapProcessor processor, int position, String name) {
        if (this.currentFilterMode == FilterMode.Fruit && this.selectedFilterIndex == position && position != 0) {
            this.toggleFilterPanel();
        } else {
            if (this.currentFilterMode != FilterMode.Fruit) {
                this.currentFilterMode = FilterMode.Fruit;
            }

            CommonUtils.newBuilderWith("mCurrentFilterMode: ").append(this.currentFilterMode).toString();
            this.selectedFilterIndex = position;
            this.syncSeekBarProgress();
            this.trackFilter(name);
            if (position == 0) {
                this.showOriginalImage();
            } else {
                this.fruitTask = new FruitFilterTask(processor);
                this.fruitTask.execute(new Integer[]{position});
                RecyclerUtils.scrollToPosition(this.filtersList, position);
                if (AppVariant.isFruitFilterFree(this.getActivity().getPackageName())) {
                    this.primeRequired = false;
                } else {
                    this.primeRequired = true;
                }
            }
        }
    }

    public final void trackFilter(String name) {
        this.currentFilterMode.ordinal();
        this.currentFilterMode.toString().toLowerCase();
        name.toLowerCase();
        this.getContext();
        boolean debug = AppConfig.debug;
    }

    /**
     * Result from the shop screen started with request code 1. The shop must also return result
     * code 1 and an apply_filter extra holding one of the group keys.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && 1 == requestCode && data != null) {
            String filterName = data.getStringExtra("apply_filter");
            FrameLayout tab = null;
            if ("outside_r".equals(filterName)) {
                tab = this.outsideRTab;
            } else if ("blackwhite".equals(filterName)) {
                tab = this.blackWhiteTab;
            } else if ("life_1".equals(filterName)) {
                tab = this.lifeTab;
            } else if ("portrait_b".equals(filterName)) {
                tab = this.portraitBTab;
            } else if ("portrait_m".equals(filterName)) {
                tab = this.portraitMTab;
            } else if ("seaside_a_1".equals(filterName)) {
                tab = this.seasideATab;
            } else if ("foodie_a".equals(filterName)) {
                tab = this.foodieATab;
            } else if ("stilllife_c".equals(filterName)) {
                tab = this.stilllifeCTab;
            } else if ("architecture_m".equals(filterName)) {
                tab = this.architectureMTab;
            } else if ("outside_v".equals(filterName)) {
                tab = this.outsideVTab;
            } else if ("season".equals(filterName)) {
                tab = this.seasonTab;
            } else if ("nature".equals(filterName)) {
                tab = this.natureTab;
            } else if ("quality".equals(filterName)) {
                tab = this.qualityTab;
            } else if ("polaroid".equals(filterName)) {
                tab = this.polaroidTab;
            }

            // Clicking the tab opens its group. The scroll then brings the tab into view at its
            // left edge; this scroll runs at once, unlike the delayed scroll in applyFilterByName.
            if (tab != null) {
                tab.performClick();
                if (this.tabScrollView != null) {
                    this.tabScrollView.scrollTo(tab.getLeft(), 0);
                }
            }
        }

    }

    /**
     * Builds previewBitmap at most about 92x120 dp. Example at density 3: the limits are 276x360
     * px. A 1080x1920 portrait source scales by 276/1080 to about 276x490. A 1920x1080 landscape
     * source scales by 360/1080 to 640x360.
     */
    public void prepareFilterSource() {
        try {
            // A preview that is still valid is reused, which is why tab changes recycle it first
            // through the back button.
            if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
                return;
            }

            boolean failed = true;
            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                int width = this.sourceBitmap.getWidth();
                int height = this.sourceBitmap.getHeight();
                boolean landscape = width > height;
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                // Unit 1 is dp, so the limits are twice 46 dp and twice 60 dp, converted to pixels
                // for this display.
                int maxWidth = (int) TypedValue.applyDimension(1, 46.0F, displayMetrics) * 2;
                int maxHeight = (int) TypedValue.applyDimension(1, 60.0F, displayMetrics) * 2;
                float scale;
                // Only one axis sets the scale: height for landscape, width otherwise. The other
                // side can stay larger than its limit, and a 2000x300 source gives scale 1.2, so
                // it is copied at full size.
                if (width <= maxWidth && height <= maxHeight) {
                    scale = 1.0F;
                } else if (landscape) {
                    scale = maxHeight * 1.0F / height;
                } else {
                    scale = maxWidth * 1.0F / width;
                }

                try {
                    // Downscaling uses a matrix with filtering. Any other scale keeps the full
                    // size.
                    if (scale < 1.0F) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        this.previewBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, width, height, matrix, true);
                    } else {
                        // The copy is mutable and separate from the activity's original, so
                        // adapters can hold or change it.
                        this.previewBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
                    }

                    failed = false;
                } catch (Exception | OutOfMemoryError e) {
                }
            }

            // A null or recycled source, or a failed allocation, ends in an edit-error broadcast,
            // which later resets the filter state.
            if (failed) {
                this.sendEditError();
            }
        } catch (Exception | OutOfMemoryError e) {
            this.sendEditError();
        }
    }

    /**
     * adapterCache is nulled here, so after a reset, tab clicks stop caching adapters until
     * onShow creates a new map.
     */
    public void releaseAdapters() {
        // Releases and nulls the adapter fields listed below, so each later tab click builds a new
        // adapter.
        if (this.vintageAdapter != null) {
            this.vintageAdapter.release();
            this.vintageAdapter = null;
        }

        if (this.fruitAdapter != null) {
            this.fruitAdapter.release();
            this.fruitAdapter = null;
        }

        if (this.artAdapter != null) {
            this.artAdapter.release();
            this.artAdapter = null;
        }

        if (this.haloAdapter != null) {
            this.haloAdapter.release();
            this.haloAdapter = null;
        }

        if (this.portraitBAdapter != null) {
            this.portraitBAdapter.release();
            this.portraitBAdapter = null;
        }

        if (this.portraitMAdapter != null) {
            this.portraitMAdapter.release();
            this.portraitMAdapter = null;
        }

        if (this.seasideAAdapter != null) {
            this.seasideAAdapter.release();
            this.seasideAAdapter = null;
        }

        if (this.foodieAAdapter != null) {
            this.foodieAAdapter.release();
            this.foodieAAdapter = null;
        }

        if (this.stilllifeCAdapter != null) {
            this.stilllifeCAdapter.release();
            this.stilllifeCAdapter = null;
        }

        if (this.architectureMAdapter != null) {
            this.architectureMAdapter.release();
            this.architectureMAdapter = null;
        }

        if (this.outsideVAdapter != null) {
            this.outsideVAdapter.release();
            this.outsideVAdapter = null;
        }

        if (this.seasonAdapter != null) {
            this.seasonAdapter.release();
            this.seasonAdapter = null;
        }

        if (this.adapterCache != null) {
            this.adapterCache.clear();
            this.adapterCache = null;
        }

        if (this.natureAdapter != null) {
            this.natureAdapter.release();
            this.natureAdapter = null;
        }

        if (this.qualityAdapter != null) {
            this.qualityAdapter.release();
            this.qualityAdapter = null;
        }

        if (this.polaroidAdapter != null) {
            this.polaroidAdapter.release();
            this.polaroidAdapter = null;
        }

    }

    /**
     * Safe on null or already recycled bitmaps. Errors from recycle are swallowed.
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
     * Called on every new pick, so each filter starts at defaultAlpha instead of the previous
     * opacity.
     */
    public final void syncSeekBarProgress() {
        if (this.alphaSeekBar != null) {
            this.alphaSeekBar.setProgress(this.defaultAlpha);
        }

    }

    /**
     * Returns all 18 tab texts to the plain background and clears all 18 selected-tab flags. The
     * tab-open code calls it through checkPackageVerified before it marks the new tab.
     */
    public final void resetTabBackgrounds() {
        if (this.vintageTabText != null) {
            this.vintageTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.fruitTabText != null) {
            this.fruitTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.artTabText != null) {
            this.artTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.haloTabText != null) {
            this.haloTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.outsideRTabText != null) {
            this.outsideRTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.blackWhiteTabText != null) {
            this.blackWhiteTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.lifeTabText != null) {
            this.lifeTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.portraitBTabText != null) {
            this.portraitBTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.portraitMTabText != null) {
            this.portraitMTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.seasideATabText != null) {
            this.seasideATabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.foodieATabText != null) {
            this.foodieATabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.stilllifeCTabText != null) {
            this.stilllifeCTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.architectureMTabText != null) {
            this.architectureMTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.outsideVTabText != null) {
            this.outsideVTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.seasonTabText != null) {
            this.seasonTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.natureTabText != null) {
            this.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.qualityTabText != null) {
            this.qualityTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        if (this.polaroidTabText != null) {
            this.polaroidTabText.setBackgroundResource(R.drawable.item_tab_bg);
        }

        this.vintageTabPending = false;
        this.fruitTabPending = false;
        this.artTabPending = false;
        this.haloTabPending = false;
        this.outsideRTabPending = false;
        this.blackWhiteTabPending = false;
        this.lifeTabPending = false;
        this.portraitBTabPending = false;
        this.portraitMTabPending = false;
        this.seasideATabPending = false;
        this.foodieATabPending = false;
        this.stilllifeCTabPending = false;
        this.architectureMTabPending = false;
        this.outsideVTabPending = false;
        this.seasonTabPending = false;
        this.natureTabPending = false;
        this.qualityTabPending = false;
        this.polaroidTabPending = false;
    }

    /**
     * Maps a group key to its tab and clicks it, then scrolls the tab row to that tab. Keys are
     * the same as in the receiver and onActivityResult; an unknown or empty key leaves
     * selectedTabLayout unchanged.
     */
    public void applyFilterByName(String filterName) {
        if ("outside_r".equals(filterName)) {
            this.selectedTabLayout = this.outsideRTab;
        } else if ("blackwhite".equals(filterName)) {
            this.selectedTabLayout = this.blackWhiteTab;
        } else if ("life_1".equals(filterName)) {
            this.selectedTabLayout = this.lifeTab;
        } else if ("portrait_b".equals(filterName)) {
            this.selectedTabLayout = this.portraitBTab;
        } else if ("portrait_m".equals(filterName)) {
            this.selectedTabLayout = this.portraitMTab;
        } else if ("seaside_a_1".equals(filterName)) {
            this.selectedTabLayout = this.seasideATab;
        } else if ("foodie_a".equals(filterName)) {
            this.selectedTabLayout = this.foodieATab;
        } else if ("stilllife_c".equals(filterName)) {
            this.selectedTabLayout = this.stilllifeCTab;
        } else if ("architecture_m".equals(filterName)) {
            this.selectedTabLayout = this.architectureMTab;
        } else if ("outside_v".equals(filterName)) {
            this.selectedTabLayout = this.outsideVTab;
        } else if ("season".equals(filterName)) {
            this.selectedTabLayout = this.seasonTab;
        } else if ("nature".equals(filterName)) {
            this.selectedTabLayout = this.natureTab;
        } else if ("quality".equals(filterName)) {
            this.selectedTabLayout = this.qualityTab;
        } else if ("polaroid".equals(filterName)) {
            this.selectedTabLayout = this.polaroidTab;
        }

        // When no key matched, this clicks whichever tab was chosen last time.
        if (this.selectedTabLayout != null) {
            this.selectedTabLayout.performClick();

            try {
                // The scroll is posted 200 ms later on the decor view, so the tab has been laid
                // out by the time getLeft is read.
                this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FilterListFragment.this.tabScrollView != null) {
                            FilterListFragment.this.tabScrollView.scrollTo(FilterListFragment.this.selectedTabLayout.getLeft(), 0);
                        }

                    }
                }, 200L);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Reopens the tab whose selected flag is still set, checking in the listed order; the first
     * flag set wins. Exceptions, such as a missing scroll view, are swallowed.
     */
    public void scrollToPendingTab() {
        try {
            if (this.vintageTabPending) {
                // The flag is cleared first, or the click handler would see the tab as already
                // selected and return without opening it.
                this.vintageTabPending = false;
                if (this.vintageTab != null) {
                    this.vintageTab.performClick();
                    this.tabScrollView.scrollTo(this.vintageTab.getLeft(), 0);
                }
            } else if (this.fruitTabPending) {
                this.fruitTabPending = false;
                if (this.fruitTab != null) {
                    this.fruitTab.performClick();
                    this.tabScrollView.scrollTo(this.fruitTab.getLeft(), 0);
                }
            } else if (this.artTabPending) {
                this.artTabPending = false;
                if (this.artTab != null) {
                    this.artTab.performClick();
                    this.tabScrollView.scrollTo(this.artTab.getLeft(), 0);
                }
            } else if (this.haloTabPending) {
                this.haloTabPending = false;
                if (this.haloTab != null) {
                    this.haloTab.performClick();
                    this.tabScrollView.scrollTo(this.haloTab.getLeft(), 0);
                }
            } else if (this.outsideRTabPending) {
                this.outsideRTabPending = false;
                if (this.outsideRTab != null) {
                    this.outsideRTab.performClick();
                    this.tabScrollView.scrollTo(this.outsideRTab.getLeft(), 0);
                }
            } else if (this.blackWhiteTabPending) {
                this.blackWhiteTabPending = false;
                if (this.blackWhiteTab != null) {
                    this.blackWhiteTab.performClick();
                    this.tabScrollView.scrollTo(this.blackWhiteTab.getLeft(), 0);
                }
            } else if (this.lifeTabPending) {
                this.lifeTabPending = false;
                if (this.lifeTab != null) {
                    this.lifeTab.performClick();
                    this.tabScrollView.scrollTo(this.lifeTab.getLeft(), 0);
                }
            } else if (this.portraitBTabPending) {
                this.portraitBTabPending = false;
                if (this.portraitBTab != null) {
                    this.portraitBTab.performClick();
                    this.tabScrollView.scrollTo(this.portraitBTab.getLeft(), 0);
                }
            } else if (this.portraitMTabPending) {
                this.portraitMTabPending = false;
                if (this.portraitMTab != null) {
                    this.portraitMTab.performClick();
                    this.tabScrollView.scrollTo(this.portraitMTab.getLeft(), 0);
                }
            } else if (this.seasideATabPending) {
                this.seasideATabPending = false;
                if (this.seasideATab != null) {
                    this.seasideATab.performClick();
                    this.tabScrollView.scrollTo(this.seasideATab.getLeft(), 0);
                }
            } else if (this.foodieATabPending) {
                this.foodieATabPending = false;
                if (this.foodieATab != null) {
                    this.foodieATab.performClick();
                    this.tabScrollView.scrollTo(this.foodieATab.getLeft(), 0);
                }
            } else if (this.stilllifeCTabPending) {
                this.stilllifeCTabPending = false;
                if (this.stilllifeCTab != null) {
                    this.stilllifeCTab.performClick();
                    this.tabScrollView.scrollTo(this.stilllifeCTab.getLeft(), 0);
                }
            } else if (this.architectureMTabPending) {
                this.architectureMTabPending = false;
                if (this.architectureMTab != null) {
                    this.architectureMTab.performClick();
                    this.tabScrollView.scrollTo(this.architectureMTab.getLeft(), 0);
                }
            } else if (this.outsideVTabPending) {
                this.outsideVTabPending = false;
                if (this.outsideVTab != null) {
                    this.outsideVTab.performClick();
                    this.tabScrollView.scrollTo(this.outsideVTab.getLeft(), 0);
                }
            } else if (this.seasonTabPending) {
                this.seasonTabPending = false;
                if (this.seasonTab != null) {
                    this.seasonTab.performClick();
                    this.tabScrollView.scrollTo(this.seasonTab.getLeft(), 0);
                }
            } else if (this.natureTabPending) {
                this.natureTabPending = false;
                if (this.natureTab != null) {
                    this.natureTab.performClick();
                    this.tabScrollView.scrollTo(this.natureTab.getLeft(), 0);
                }
            } else if (this.qualityTabPending) {
                this.qualityTabPending = false;
                if (this.qualityTab != null) {
                    this.qualityTab.performClick();
                    this.tabScrollView.scrollTo(this.qualityTab.getLeft(), 0);
                }
            } else if (this.polaroidTabPending) {
                this.polaroidTabPending = false;
                if (this.polaroidTab != null) {
                    this.polaroidTab.performClick();
                    this.tabScrollView.scrollTo(this.polaroidTab.getLeft(), 0);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Errors are not handled in place: this broadcast, limited to this package, comes back through
     * downloadReceiver, which shows a toast and resets the filter state a second later. So any
     * call ends the current filter session.
     */
    public void sendEditError() {
        Intent intent = new Intent("edit error");
        intent.setPackage(this.getActivity().getPackageName());
        this.getActivity().sendBroadcast(intent);
    }

    /**
     * Draws a drawable into a new bitmap of the given size. Returns null only when the bitmap
     * cannot be allocated, and the caller then broadcasts an error.
     */
    public Bitmap createFilterBitmap(Drawable drawable, int width, int height) {
        Bitmap.Config config;
        // Only when getOpacity reports -1 does the result use RGB_565, which has no alpha. Any
        // other opacity value gets ARGB_4444, so transparency in the drawable survives.
        if (drawable.getOpacity() != -1) {
            config = Bitmap.Config.ARGB_4444;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        Canvas bitmapCanvas = new Canvas(bitmap);
        // The bounds fill the whole bitmap, so the drawable is scaled to the requested width and
        // height.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(bitmapCanvas);
        return bitmap;
    }

    /**
     * Links the activity's seek bar to applyAlpha. User drags blend live and show the progress on
     * the label, and the label fades out after the drag ends.
     */
    public class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Factor from seek-bar progress to paint alpha. Left at 0 until the first user change.
         */
        public float alphaScale;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Programmatic changes, such as syncSeekBarProgress, only reset the label and
                // never blend.
                if (!fromUser) {
                    if (FilterListFragment.this.progressLabel != null) {
                        FilterListFragment.this.progressLabel.setText(String.valueOf(FilterListFragment.this.defaultAlpha));
                    }
                    return;
                }

                // Computed once from the bar's max. Example: max 100 gives 2.55, so progress 100
                // maps to alpha 255 and progress 40 to alpha 102.
                if (this.alphaScale == 0.0F) {
                    this.alphaScale = 255.0F / seekBar.getMax();
                }

                FilterListFragment.applyAlpha(FilterListFragment.this, (int) (this.alphaScale * progress));
                if (FilterListFragment.this.progressLabel != null) {
                    // A new drag cancels the pending fade and any running animation, so the label
                    // stays visible while the user moves the bar.
                    FilterListFragment.this.progressLabel.removeCallbacks(FilterListFragment.this.hideProgressRunnable);
                    FilterListFragment.this.progressLabel.clearAnimation();
                    if (FilterListFragment.this.progressLabel.getVisibility() == View.GONE) {
                        FilterListFragment.this.progressLabel.setVisibility(View.VISIBLE);
                    }

                    // The label shows raw progress, not the 0 to 255 alpha.
                    FilterListFragment.this.progressLabel.setText(String.valueOf(progress));
                }
            } catch (Exception | OutOfMemoryError e) {
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Starts the 500 ms fade of the label once the finger lifts.
            if (FilterListFragment.this.progressLabel != null) {
                FilterListFragment.this.progressLabel.postDelayed(FilterListFragment.this.hideProgressRunnable, 500L);
            }

        }
    }

    /**
     * Applies one ImageFilter to the full-size source off the main thread, with the shared loading
     * dialog shown during the work.
     */
    public final class FilterApplyTask extends AsyncTask<ImageFilter, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(ImageFilter... params) {
            ImageFilter filter = params[0];
            Bitmap result = null;
            // A null filter or an unusable source gives a null result, and onPostExecute treats
            // that as an error.
            if (filter != null && FilterListFragment.this.sourceBitmap != null && !FilterListFragment.this.sourceBitmap.isRecycled()) {
                try {
                    result = filter.apply(FilterListFragment.this.sourceBitmap);
                } catch (Exception e) {
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                FilterListFragment.hideProgressDialog(FilterListFragment.this);
                // Failure puts the original back on screen and broadcasts an edit error, which
                // resets the session.
                if (result == null) {
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(FilterListFragment.this.activity.originalBitmap);
                    FilterListFragment.this.sendEditError();
                } else {
                    // The previous result is recycled before it is replaced. displayedBitmap is
                    // then moved to the new result, so it no longer points at the freed bitmap.
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filteredBitmap);
                    FilterListFragment.this.filteredBitmap = result;
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(result);
                    FilterListFragment.this.displayedBitmap = FilterListFragment.this.filteredBitmap;
                    FilterListFragment.this.showFilterPanel();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            FilterListFragment.showProgressDialog(FilterListFragment.this);
        }
    }

    /**
     * Runs one fruit BitmapProcessor on a mutable copy of the source, so the processor never
     * touches the activity's original.
     */
    public final class FruitFilterTask extends AsyncTask<Integer, Void, Bitmap> {
        public Bitmap sourceCopy;
        public BitmapProcessor processor;

        public FruitFilterTask(BitmapProcessor processor) {
            this.processor = processor;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            params[0].intValue();
            Bitmap result = null;
            if (this.processor != null) {
                FilterListFragment.this.recycleBitmap(this.sourceCopy);
                Bitmap copy;
                try {
                    Bitmap source = FilterListFragment.this.sourceBitmap;
                    // The copy is kept in sourceCopy. A failed copy returns null, which becomes an
                    // edit error in onPostExecute.
                    copy = this.sourceCopy = source.copy(source.getConfig(), true);
                } catch (Exception | OutOfMemoryError e) {
                    return result;
                }

                try {
                    // Exceptions from the processor are swallowed and leave result null.
                    result = this.processor.process(copy);
                } catch (Exception e) {
                }
            }

            return result;
        }

        /**
         * Same result handling as FilterApplyTask: on success it recycles the old result, installs
         * the new one and shows the opacity panel; on failure it restores the original and reports
         * an error.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                FilterListFragment.hideProgressDialog(FilterListFragment.this);
                if (result == null) {
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(FilterListFragment.this.activity.originalBitmap);
                    FilterListFragment.this.sendEditError();
                } else {
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filteredBitmap);
                    FilterListFragment.this.filteredBitmap = result;
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(result);
                    FilterListFragment.this.displayedBitmap = FilterListFragment.this.filteredBitmap;
                    FilterListFragment.this.showFilterPanel();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            FilterListFragment.showProgressDialog(FilterListFragment.this);
        }
    }

    // Puts transparent pixels of the source back into the final image before handing it to the activity
    public final class MaskRestoreTask extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * The task argument is not read; it works on displayedBitmap. Example: mask 0, non-zero,
         * non-zero, 0 and displayed pixels a, b, c, d give a new bitmap with pixels 0, b, c, 0.
         */
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            FilterListFragment fragment = FilterListFragment.this;
            // Without a mask the bitmap passes through unchanged and the dialog is never shown.
            if (fragment.maskReady) {
                try {
                    int[] output = new int[fragment.displayedBitmap.getWidth() * FilterListFragment.this.displayedBitmap.getHeight()];
                    int[] pixels = new int[FilterListFragment.this.displayedBitmap.getWidth() * FilterListFragment.this.displayedBitmap.getHeight()];
                    Bitmap displayed = FilterListFragment.this.displayedBitmap;
                    displayed.getPixels(pixels, 0, displayed.getWidth(), 0, 0, FilterListFragment.this.displayedBitmap.getWidth(), FilterListFragment.this.displayedBitmap.getHeight());

                    for (int index = 0; index < FilterListFragment.this.displayedBitmap.getWidth() * FilterListFragment.this.displayedBitmap.getHeight(); ++index) {
                        // The mask is indexed by the source's pixel order, so this assumes
                        // displayedBitmap has the source's width and height.
                        if (FilterListFragment.this.maskPixels[index] == 0) {
                            output[index] = 0;
                        } else {
                            output[index] = pixels[index];
                        }
                    }

                    // The masked pixels go into a new ARGB_8888 bitmap that replaces
                    // displayedBitmap. The earlier bitmap is left as it was.
                    Bitmap bitmap = Bitmap.createBitmap(output, 0, FilterListFragment.this.displayedBitmap.getWidth(), FilterListFragment.this.displayedBitmap.getWidth(), FilterListFragment.this.displayedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    FilterListFragment.this.displayedBitmap = bitmap;
                } catch (Exception | OutOfMemoryError e) {
                }
            }

            // Always TRUE, so the commit below runs even when masking failed or was skipped.
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {
                FilterListFragment fragment = FilterListFragment.this;
                // The dialog is dismissed only in the case where onPreExecute showed it.
                if (fragment.maskReady) {
                    FilterListFragment.hideProgressDialog(fragment);
                }

                // The mask is used for one commit only. Later commits skip masking until onShow
                // runs its pass again.
                FilterListFragment.this.maskReady = false;
                if (result) {
                    // The activity receives the final bitmap before the reset clears
                    // displayedBitmap and the other state.
                    FilterListFragment.this.activity.onBitmapLoaded(FilterListFragment.this.displayedBitmap);
                    FilterListFragment.this.resetFilterState();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FilterListFragment fragment = FilterListFragment.this;
            // The dialog appears only when there is masking work to do.
            if (fragment.maskReady) {
                FilterListFragment.showProgressDialog(fragment);
            }

        }
    }

    /**
     * Runs a numbered native filter through PhotoProcessing on a mutable copy of the source. It is
     * the only task here that dismisses the dialog when cancelled.
     */
    public final class VintageFilterTask extends AsyncTask<Integer, Void, Bitmap> {
        public Bitmap sourceCopy;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int filterIndex = params[0];
            Bitmap result = null;
            if (FilterListFragment.this.sourceBitmap != null && !FilterListFragment.this.sourceBitmap.isRecycled()) {
                try {
                    Bitmap source = FilterListFragment.this.sourceBitmap;
                    // The copy keeps the native code away from the activity's original. A failed
                    // copy returns null and leads to an edit error.
                    this.sourceCopy = source.copy(source.getConfig(), true);
                } catch (Exception | OutOfMemoryError e) {
                    return result;
                }
            }

            try {
                // The list position chosen in onVintageFilterSelected is passed as the filter
                // number.
                result = PhotoProcessing.filterPhoto(this.sourceCopy, filterIndex);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        @TargetApi(11)
        protected void onCancelled(Bitmap result) {
            // resetFilterState cancels this task. This override and the no-argument one below
            // dismiss the dialog, because cancellation skips onPostExecute.
            super.onCancelled(result);
            FilterListFragment.hideProgressDialog(FilterListFragment.this);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                FilterListFragment.hideProgressDialog(FilterListFragment.this);
                if (result == null) {
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(FilterListFragment.this.activity.originalBitmap);
                    FilterListFragment.this.sendEditError();
                } else {
                    FilterListFragment.this.recycleBitmap(FilterListFragment.this.filteredBitmap);
                    FilterListFragment.this.filteredBitmap = result;
                    FilterListFragment.this.activity.originalImageTouch.setImageBitmap(result);
                    FilterListFragment.this.displayedBitmap = FilterListFragment.this.filteredBitmap;
                    FilterListFragment.this.showFilterPanel();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            FilterListFragment.showProgressDialog(FilterListFragment.this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            FilterListFragment.hideProgressDialog(FilterListFragment.this);
        }
    }

    /**
     * The group of the applied filter. Each selection callback sets its own value, None means no
     * filter is applied, and it is compared by identity.
     */
    public enum FilterMode {
        /**
         * Set by resetFilterState together with selectedFilterIndex -1, so no adapter restores a
         * highlight.
         */
        None,
        Vintage,
        Fruit,
        Art,
        Halo,
        Outside_r,
        BlackWhite,
        Life_1,
        Portrait_b,
        Portrait_m,
        Foodie_a,
        Seaside_a_1,
        Stilllife_c,
        Architecture_m,
        Outside_v,
        Season,
        Nature,
        Quality,
        Polaroid
    }
}
