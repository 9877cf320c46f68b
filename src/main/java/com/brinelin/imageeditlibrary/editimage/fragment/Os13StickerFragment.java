/*
 * Runs the sticker panel of the image editor: a ViewPager of pages, each with a five-column
 * sticker grid, kept in step with a horizontal type strip. onCreate reads a JSON config, either a
 * cached copy or a fresh download, that lists sticker group archives. loadStickerGroup then walks
 * those groups one at a time, unzipping any missing group into the sticker directory and appending
 * its files to the static stickerPaths list shown on page 1. Page 0 lists recent and custom
 * stickers from an SQLite table; a gallery pick goes through the cut-out activity, and onResume
 * records the result and adds it to the canvas. A broadcast receiver handles store picks and
 * rebuilds the pages from a tab file, while addSticker decodes a bitmap off the main thread and
 * adds it to the shared StickerView.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.Os13StickerAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.Os13StickerTypeAdapter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.bramerel.sticker.StickerView;

import app.cutout.helper.SaveCutoutTask;
import app.sticker.listeners.data.StickerNameComparator;
import app.sticker.listeners.data.StickerFileComparator;
import app.collage.sticker.StickerDatabaseHelper;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import app.net.result.HttpResult;
import app.net.callback.BaseTask;
import app.net.callback.FileDownloadCallback2;
import app.net.download.DownloadManager;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.FileUtil;
import app.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initViews and resetEditBar both dereference editActivity, which this class never assigns, so the
 * host sets it before either runs. onActivityCreated must also run before initViews, because
 * initViews reads the pages that onActivityCreated builds.
 */
public class Os13StickerFragment extends BaseEditFragment {

    /**
     * Cached across onCreateView calls so the same inflated tree is reused; onDestroyView clears
     * it, so the next onCreateView inflates a fresh layout.
     */
    public View rootView;

    /**
     * Static, so it is shared by every instance of the fragment. It holds sticker_table rows in
     * table order, with the newest addition last; loadStickerList type 0 and onResume both rebuild
     * it, and the adapter shows it reversed.
     */
    public static ArrayList<String> recentStickerPaths = new ArrayList<>();
    /**
     * One RelativeLayout per pager page, with child 0 a RecyclerView and child 1 an ImageView; the
     * code reaches both by these child indexes. ViewPagerAdapter takes its page count from this
     * list, so the list must be rebuilt before a new adapter is set.
     */
    public ArrayList<RelativeLayout> pageLayouts = new ArrayList<>();
    /**
     * Static list of downloaded sticker files in group order, fed by loadStickerGroup and shown on
     * page 1. It outlives the view, but onCreate clears it before loading starts again; a store
     * pick is inserted at index 0.
     */
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    public RecyclerView stickerTypeList;
    public ViewPager stickerPager;
    public Os13StickerAdapter stickerAdapter;
    public LinearLayout addCustomStickerTip;
    public Os13StickerTypeAdapter typeAdapter;
    public RotateLoading loadingView;
    public LinearLayoutManager typeLayoutManager;
    public TextView loadingProgressText;

    public ImageView storeButton;
    public StickerView stickerView;

    /**
     * Parallel to stickerNames: entries at the same index describe one sticker group, in config
     * order.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    /**
     * Each name is the URL's last path segment without its extension, so ".../set/flowers.zip"
     * gives "flowers". That name is both the folder under stickerDir and the name of the
     * downloaded zip.
     */
    public ArrayList<String> stickerNames = new ArrayList<>();
    /**
     * Index of the group being loaded. It starts at 0, is only ever increased and stops at the
     * last URL index.
     */
    public int currentGroupIndex = 0;

    public String configUrl;
    /**
     * Local cache of the config body; it is reused while read_config_time is recent enough.
     */
    public String configFilePath;
    /**
     * Root folder for sticker groups; each group unpacks into a sub-folder named after the group.
     */
    public String stickerDir;
    /**
     * Spacing between grid cells, 8dp converted to pixels once, when the class loads.
     */
    public static final int gridSpacing = DensityUtils.dpToPx(8);
    /**
     * Set after a store pick has been put at the front of stickerPaths. The next pick first
     * removes that entry, so at most one store pick sits at the front.
     */
    public boolean storeItemPicked = false;
    public MainS23GalaxyEditImageActivity editActivity;
    public static boolean firstLoad = true;
    /**
     * Filled from the config's "sticker_free" entries, then four local folders are appended after
     * them: the app files dir, DCIM, Pictures and Downloads.
     */
    public ArrayList<String> freeStickerDirs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root. A root that is already cached is returned as is.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_sticker_os13, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            loadingView = rootView.findViewById(R.id.loading_thumb);
            loadingProgressText = rootView.findViewById(R.id.loading_thumb_progress);

            addCustomStickerTip = rootView.findViewById(R.id.add_custom_sticker_tip);
            RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) addCustomStickerTip.getLayoutParams();
            // 70dp is the pager height that resetEditBar restores, so the tip sits at half that
            // height, 35dp, above the bottom.
            tipLayoutParams.bottomMargin = DensityUtils.dpToPx(70) / 2;
            addCustomStickerTip.setLayoutParams(tipLayoutParams);

            storeButton = rootView.findViewById(R.id.sticker_store);

            // Cleared first, so a repeated call replaces the two pages instead of adding to them.
            pageLayouts.clear();
            // Builds the two fixed pages: page 0 for recent and custom stickers (loadStickerList
            // type 0) and page 1 for downloaded stickers (type 1).
            for (int i = 0; i < 2; i++) {
                RelativeLayout pageLayout = new RelativeLayout(getActivity());
                pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                RecyclerView recyclerView = new RecyclerView(getActivity());
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setHorizontalScrollBarEnabled(false);

                ImageView pageImage = new ImageView(getActivity());
                pageImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                pageImage.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                pageImage.setBackgroundResource(R.color.top_and_bottom_bar_color);

                // Both cases that can occur here clear the image and hide it, so only the
                // RecyclerView is visible on these pages.
                switch (i) {
                    case 0:
                        pageImage.setImageResource(0);
                        pageImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        pageImage.setImageResource(0);
                        pageImage.setVisibility(View.GONE);
                        break;
                    default:
                        pageImage.setImageResource(0);
                        break;
                }

                pageLayout.addView(recyclerView);
                pageLayout.addView(pageImage);
                pageLayouts.add(pageLayout);
            }

            // firstLoad is static, so the grid decoration and top-centre rules are added only on
            // the first creation since the last onDestroyView. This avoids stacking spacing
            // decorations.
            if(firstLoad){
                firstLoad = false;
                // Page 0 gets its top and centre rules inside the switch and then again in the
                // shared block, where setting the same rule twice leaves it unchanged. Page 1 only
                // goes through the shared block, so both pages end with the rules and a single
                // five-column spacing decoration.
                for (int i = 0; i < 2; i++) {
                    RecyclerView targetRecycler = null;
                    RelativeLayout.LayoutParams layoutParams;
                    switch (i) {
                        case 0:
                            targetRecycler = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                            layoutParams = (RelativeLayout.LayoutParams) targetRecycler.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            targetRecycler.setLayoutParams(layoutParams);
                            break;
                        case 1:
                            break;
                        default:
                            continue;
                    }

                    targetRecycler = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                    layoutParams = (RelativeLayout.LayoutParams) targetRecycler.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    targetRecycler.setLayoutParams(layoutParams);
                    targetRecycler.addItemDecoration(new GridSpacingItemDecoration(5,gridSpacing,false));
                }
            }

            // Opens the sticker store with a fade. An item picked there comes back through the
            // "click_sticker_store_item" broadcast handled by stickerReceiver.
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent storeIntent = new Intent(getActivity(), MainS23GalaxyStickerStoreActivity.class);
                    getActivity().startActivity(storeIntent);
                    getActivity().overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                }
            });

        } catch (Exception | OutOfMemoryError error) {
            try {
                resetEditBar();
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaves sticker mode: mode 0, editor pager on page 0, panel hidden and both adapters'
     * selections cleared. It shows the tag and text layers again if they hold children, since
     * initViews hid them, and shrinks the editor pager back from 325dp to 70dp.
     */
    public void resetEditBar() {
        editActivity.currentMode = 0;
        editActivity.viewPager.setCurrentItem(0);
        editActivity.rootLayout.setVisibility(View.GONE);
        editActivity.headerText.setText("");
        if (typeAdapter != null) {
            typeAdapter.selectedIndex = 0;
            typeAdapter.notifyDataSetChanged();
        }

        if (stickerAdapter != null) {
            stickerAdapter.selectedPosition = -1;
            stickerAdapter.notifyDataSetChanged();
        }

        editActivity.shareIcon.setVisibility(View.GONE);

        try {
            int tagCount = editActivity.tagStickerView.getChildCount();
            if (tagCount > 0) {
                editActivity.tagStickerView.setVisibility(View.VISIBLE);
            }

            int textCount = editActivity.textStickerView.getChildCount();
            if (textCount > 0) {
                editActivity.textStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) editActivity.viewPager.getLayoutParams();
            viewPagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewPagerParams.height = DensityUtils.dpToPx(70);
            editActivity.viewPager.setLayoutParams(viewPagerParams);
        } catch (Exception e) {
            LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) editActivity.viewPager.getLayoutParams();
            viewPagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewPagerParams.height = DensityUtils.dpToPx(70);
            editActivity.viewPager.setLayoutParams(viewPagerParams);
        }
    }

    public AssetManager assetManager;
    public InputStream assetStream;
    public Bitmap stickerBitmap;
    public Paint paint;
    /**
     * The decode options and the paint are created in initViews. The fields are written by the
     * worker thread in addSticker.
     */
    public BitmapFactory.Options decodeOptions;

    /**
     * Enters sticker mode by setting currentMode to 1, which loadStickerList checks before it
     * touches the pager. It grows the editor pager to 325dp, wires both adapters, fills page 1 and
     * hides the tag and text layers while stickers are being edited.
     */
    public void initViews() {
        try {
            editActivity.currentMode = 1;

            if (editActivity != null) {
                decodeOptions = new BitmapFactory.Options();
                // RGB_565 asks for two bytes per pixel instead of four; the decoder treats this as
                // a preference.
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                paint = new Paint();
                paint.setDither(true);
                paint.setFilterBitmap(true);

                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

                LinearLayout.LayoutParams viewPagerLayoutParams = (LinearLayout.LayoutParams) editActivity.viewPager.getLayoutParams();
                viewPagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewPagerLayoutParams.height = DensityUtils.dpToPx(325);
                editActivity.viewPager.setLayoutParams(viewPagerLayoutParams);

                stickerView = editActivity.stickerView;

                stickerPager = rootView.findViewById(R.id.sticker_pager);
                stickerTypeList = rootView.findViewById(R.id.stickers_type_list);

                typeLayoutManager = new LinearLayoutManager(getContext());
                typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                stickerTypeList.setLayoutManager(typeLayoutManager);

                typeAdapter = new Os13StickerTypeAdapter(Os13StickerFragment.this);
                stickerTypeList.setAdapter(typeAdapter);

                // A single sticker adapter serves every page. Whichever page is selected takes it
                // over and gets a new grid layout manager.
                stickerAdapter = new Os13StickerAdapter(Os13StickerFragment.this);

                // Page 0 receives the adapter straight away; the other pages receive it only when
                // onPageSelected runs for them.
                RecyclerView targetRecycler = (RecyclerView) pageLayouts.get(0).getChildAt(0);
                targetRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                targetRecycler.setAdapter(stickerAdapter);

                // Keeps up to two pages on each side of the current one alive, so with two pages
                // neither is destroyed while swiping.
                stickerPager.setOffscreenPageLimit(2);
                stickerPager.setCurrentItem(0);
                stickerPager.setAdapter(new ViewPagerAdapter());

                // setOnPageChangeListener holds a single listener, so the receiver's later calls
                // replace this one. On each selection the listener clicks the page image, moves
                // the shared adapter into that page's RecyclerView and scrolls and selects the
                // matching entry in the type strip.
                stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            RelativeLayout pageLayout = pageLayouts.get(position);
                            ImageView pageImage = (ImageView) pageLayout.getChildAt(1);
                            pageImage.performClick();

                            RecyclerView recyclerView = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                            recyclerView.setAdapter(stickerAdapter);

                            stickerTypeList.scrollToPosition(position);
                            typeAdapter.selectType(position);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            // The share icon is hidden here and shown again below only if the canvas already holds
            // stickers.
            editActivity.shareIcon.setVisibility(View.GONE);
            editActivity.stickerContainer.setVisibility(View.GONE);

            if (typeAdapter != null) {
                typeAdapter.selectedIndex = 0;
                typeAdapter.notifyDataSetChanged();
            }

            // List type 1 copies stickerPaths, so the directory argument is not read.
            loadStickerList("", 1);

            // A non-empty tab file means extra tabs exist. Setting tabUpdatePending before sending
            // the broadcast makes the receiver land on page 1 rather than on the last tab page;
            // setPackage keeps the broadcast inside this app.
            String readText = FileUtils.readText(getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
            if (!TextUtils.isEmpty(readText)) {
                tabUpdatePending = true;
                Intent intent = new Intent("update_sticker_tab");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }

            // Fewer than 20 paths means groups are still loading, so the spinner runs until
            // loadStickerGroup stops it. Exactly 20 stops it here, while loadStickerGroup needs
            // more than 20, for example 21.
            if (stickerPaths.size() < 20) {
                if (loadingView != null) {
                    loadingView.start();
                }
            } else if (loadingView != null) {
                loadingView.stop();
            }
        } catch (Exception e) {
        }

        try {
            // The tag and text layers are hidden only when they hold children, and resetEditBar
            // shows them again on the same condition.
            int tagCount = stickerView.getStickerCount();
            if (tagCount > 0) {
                editActivity.shareIcon.setVisibility(View.VISIBLE);
            }

            int viewCount = editActivity.tagStickerView.getChildCount();
            if (viewCount > 0) {
                editActivity.tagStickerView.setVisibility(View.GONE);
            }

            int textViewCount = editActivity.textStickerView.getChildCount();
            if (textViewCount > 0) {
                editActivity.textStickerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With isGallery set, the image picker opens under request code 0x110, which onActivityResult
     * handles. Otherwise the bitmap is decoded on a worker thread and the sticker is added on the
     * main thread; the path is ignored in the gallery case.
     */
    public void addSticker(String stickerPath, boolean isGallery) {
        try {
            if (isGallery) {
                Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 0x110);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
            } else {
                if (stickerView != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Here the path is opened through the AssetManager as an asset
                                // path; any other path goes to AppConfig.loadBitmap. In
                                // loadStickerList the two flags are always given the same value,
                                // so with only that code setting them the else branch runs.
                                if (stickerAdapter.multiSelect && !stickerAdapter.addEnabled) {
                                    assetManager = getResources().getAssets();
                                    assetStream = assetManager.open(stickerPath);
                                    stickerBitmap = BitmapFactory.decodeStream(assetStream, null, decodeOptions);
                                    assetStream.close();
                                } else {
                                    stickerBitmap = AppConfig.loadBitmap(getActivity(), stickerPath);
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                stickerBitmap = null;
                            }

                            if (stickerBitmap == null) {
                                return;
                            }
                            Bitmap finalBitmap = stickerBitmap;
                            // A bitmap narrower than 200 px is scaled to 500 by 500 without
                            // keeping its aspect ratio, so 150 by 100 becomes 500 by 500 while 300
                            // by 120 is left as is.
                            if (stickerBitmap.getWidth() < 200) {
                                finalBitmap = Bitmap.createScaledBitmap(stickerBitmap, 500, 500, true);
                            }
                            Bitmap scaledBitmap = finalBitmap;

                            // View changes must happen on the main thread, so building the sticker
                            // and adding it to the StickerView is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    StickerDrawable drawable = new StickerDrawable();

                                    // A mutable copy is kept as the cut-out bitmap, separate from
                                    // the bitmap that is drawn.
                                    Bitmap solidColorBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

                                    drawable.setBitmap(scaledBitmap);
                                    drawable.cutoutBitmap = solidColorBitmap;

                                    drawable.borderWidth = 0;
                                    drawable.cornerRadius = 0;
                                    drawable.borderColor = -1;
                                    drawable.useSolidColor = true;
                                    // The source path is stored as the drawable's tag, so the
                                    // sticker can be traced back to its file.
                                    drawable.tag = stickerPath;
                                    drawable.enabled = true;

                                    StickerItem stickerItem = new StickerItem(drawable);

                                    stickerView.addSticker(stickerItem, 2);
                                    stickerView.setShowIcons(true);
                                    stickerView.setShowBorder(true);
                                    stickerView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                }

                // The share icon is shown as soon as the worker starts, before the decode
                // finishes, whatever its result.
                ImageView shareIcon = editActivity.shareIcon;
                if (shareIcon != null) {
                    shareIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by initViews when the tab file has content and cleared by the receiver after it uses it,
     * so only the first rebuild after initViews lands on page 1.
     */
    public boolean tabUpdatePending;

    /**
     * Handles two in-app actions: a store pick, which goes to the front of page 1 and onto the
     * canvas, and a tab update, which rebuilds every pager page from sticker_tab.txt.
     */
    public BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("click_sticker_store_item")) {
                    try {
                        // Store picks always appear on page 1, the downloaded-sticker page.
                        stickerPager.setCurrentItem(1);

                        if (storeItemPicked) {
                            // Drops the previous store pick. With [a, b], a first pick s1 gives
                            // [s1, a, b]; a second pick s2 removes s1 and gives [s2, a, b].
                            stickerPaths.remove(0);
                        }

                        // Rebuilds the static list with the new pick first, then copies it into
                        // the adapter with the new front item selected.
                        ArrayList<String> tempStickerPaths = new ArrayList<>();
                        String selectedStickerPath = intent.getStringExtra("sticker_store_item_path");
                        tempStickerPaths.add(selectedStickerPath);
                        for (int i = 0; i < stickerPaths.size(); i++) {
                            tempStickerPaths.add(stickerPaths.get(i));
                        }
                        stickerPaths.clear();
                        stickerPaths.addAll(tempStickerPaths);

                        stickerAdapter.setStickers(stickerPaths);
                        stickerAdapter.selectedPosition = 0;
                        stickerAdapter.notifyDataSetChanged();

                        addSticker(selectedStickerPath, false);
                        storeItemPicked = true;
                    } catch (Exception e) {
                    }
                } else if (action.equals("update_sticker_tab")) {
                    // The tab file lists tab folder names, and the page count follows it: two
                    // fixed pages plus one page per tab.
                    ArrayList<String> tabNames = new ArrayList<>();

                    String readText = FileUtils.readText(getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");

                    // An empty tab file leaves only the two fixed pages. The tab icons are cleared
                    // and page 1 is selected.
                    if (TextUtils.isEmpty(readText)) {
                        try {
                            ArrayList<String> filePaths = new ArrayList<>();
                            typeAdapter.setFilePaths(filePaths);
                            pageLayouts.clear();
                            for (int i = 0; i < 2; i++) {
                                RelativeLayout pageLayout = new RelativeLayout(getActivity());
                                pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                RecyclerView recyclerView = new RecyclerView(getActivity());
                                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                recyclerView.setHorizontalScrollBarEnabled(false);

                                ImageView pageImage = new ImageView(getActivity());
                                pageImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                pageImage.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                pageImage.setBackgroundResource(R.color.top_and_bottom_bar_color);

                                switch (i) {
                                    case 0:
                                        pageImage.setImageResource(0);
                                        pageImage.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        pageImage.setImageResource(0);
                                        pageImage.setVisibility(View.GONE);
                                        break;
                                }

                                pageLayout.addView(recyclerView);
                                pageLayout.addView(pageImage);
                                pageLayouts.add(pageLayout);
                            }

                            // These RecyclerViews are new, so each one gets its rules and spacing
                            // decoration here, outside the firstLoad check used in
                            // onActivityCreated.
                            for (int i = 0; i < 2; i++) {
                                RecyclerView targetRecycler = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetRecycler.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                targetRecycler.setLayoutParams(layoutParams);
                                targetRecycler.addItemDecoration(new GridSpacingItemDecoration(5, gridSpacing, false));
                            }

                            // A new adapter makes the pager read its page count again from the
                            // rebuilt pageLayouts.
                            stickerPager.setAdapter(new ViewPagerAdapter());

                            stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        RelativeLayout pageLayout = pageLayouts.get(position);
                                        ImageView pageImage = (ImageView) pageLayout.getChildAt(1);
                                        pageImage.performClick();

                                        RecyclerView recyclerView = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                        recyclerView.setAdapter(stickerAdapter);

                                        stickerTypeList.scrollToPosition(position);
                                        typeAdapter.selectType(position);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });

                            stickerPager.setCurrentItem(1);

                            // The selection steps are repeated directly, so page 1 gets the
                            // adapter and the strip selection whether or not the listener fires
                            // for setCurrentItem.
                            RelativeLayout pageLayout = pageLayouts.get(1);
                            ImageView pageImage = (ImageView) pageLayout.getChildAt(1);
                            pageImage.performClick();

                            RecyclerView recyclerView = (RecyclerView) pageLayouts.get(1).getChildAt(0);
                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                            recyclerView.setAdapter(stickerAdapter);

                            stickerTypeList.scrollToPosition(1);
                            typeAdapter.selectType(1);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // The last character is dropped as a trailing separator before the
                            // split, so "cats,dogs," gives ["cats", "dogs"]. The last character is
                            // removed whatever it is.
                            String cleanedText = readText.substring(0, readText.length() - 1);
                            String[] tabArray = cleanedText.split(",");
                            for (int i = 0; i < tabArray.length; i++) {
                                tabNames.add(tabArray[i]);
                            }

                            if (tabNames.size() > 0) {
                                ArrayList<String> filePaths = new ArrayList<>();
                                for (int i = 0; i < tabNames.size(); i++) {
                                    // Each tab name is a folder under PhotoEditor/Sticker, and its
                                    // third file in name order becomes the tab icon. With 01.png,
                                    // 02.png, 03.png that is 03.png; a folder with fewer than
                                    // three files throws, and the catch then ends the rebuild.
                                    String stickerPath = getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker" + File.separator + tabNames.get(i);
                                    ArrayList<File> sortedFiles = FileUtil.listSortedFiles(stickerPath, new Comparator<File>() {
                                        @Override
                                        public int compare(File file1, File file2) {
                                            return file1.getName().compareTo(file2.getName());
                                        }
                                    });
                                    filePaths.add(sortedFiles.get(2).getAbsolutePath());
                                }

                                typeAdapter.setFilePaths(filePaths);
                                pageLayouts.clear();
                                // Pages 0 and 1 stay the fixed recent and downloaded pages,
                                // followed by one page per tab, so three tabs give five pages,
                                // indexes 0 to 4.
                                for (int i = 0; i < tabNames.size() + 2; i++) {
                                    RelativeLayout pageLayout = new RelativeLayout(getActivity());
                                    pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                    RecyclerView recyclerView = new RecyclerView(getActivity());
                                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    recyclerView.setHorizontalScrollBarEnabled(false);

                                    ImageView pageImage = new ImageView(getActivity());
                                    pageImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    pageImage.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                    pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    pageImage.setBackgroundResource(R.color.top_and_bottom_bar_color);

                                    // Every case hides the image, so only the grid shows on any
                                    // page.
                                    switch (i) {
                                        case 0:
                                            pageImage.setImageResource(0);
                                            pageImage.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            pageImage.setImageResource(0);
                                            pageImage.setVisibility(View.GONE);
                                            break;
                                        default:
                                            pageImage.setImageResource(0);
                                            pageImage.setVisibility(View.GONE);
                                            break;
                                    }

                                    pageLayout.addView(recyclerView);
                                    pageLayout.addView(pageImage);
                                    pageLayouts.add(pageLayout);
                                }

                                for (int i = 0; i < tabNames.size() + 2; i++) {
                                    RecyclerView targetRecycler = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetRecycler.getLayoutParams();
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    targetRecycler.setLayoutParams(layoutParams);
                                    targetRecycler.addItemDecoration(new GridSpacingItemDecoration(5, gridSpacing, false));
                                }

                                stickerPager.setAdapter(new ViewPagerAdapter());

                                stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        try {
                                            RelativeLayout pageLayout = pageLayouts.get(position);
                                            ImageView pageImage = (ImageView) pageLayout.getChildAt(1);
                                            pageImage.performClick();

                                            RecyclerView recyclerView = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                            recyclerView.setAdapter(stickerAdapter);

                                            stickerTypeList.scrollToPosition(position);
                                            typeAdapter.selectType(position);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });

                                // The default target is the last page: with three tabs, 3 + 1 = 4.
                                // When the rebuild follows initViews, page 1 is chosen instead and
                                // the flag is cleared.
                                int targetPosition = tabNames.size() + 1;
                                if (tabUpdatePending) {
                                    tabUpdatePending = false;
                                    targetPosition = 1;
                                }
                                stickerPager.setCurrentItem(targetPosition);

                                RelativeLayout pageLayout = pageLayouts.get(targetPosition);
                                ImageView pageImage = (ImageView) pageLayout.getChildAt(1);
                                pageImage.performClick();

                                RecyclerView recyclerView = (RecyclerView) pageLayouts.get(targetPosition).getChildAt(0);
                                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                recyclerView.setAdapter(stickerAdapter);

                                stickerTypeList.scrollToPosition(targetPosition);
                                typeAdapter.selectType(targetPosition);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles the gallery pick from addSticker. The content Uri is turned into a file path through
     * the DATA column, and the image is handed to the cut-out activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x110 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri imageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor;
                if (editActivity != null) {
                    cursor = editActivity.getApplicationContext().getContentResolver().query(imageUri, projection, null, null, null);
                } else {
                    cursor = getActivity().getApplicationContext().getContentResolver().query(imageUri, projection, null, null, null);
                }

                if (cursor != null) {
                    // The code reads the first row directly and closes the cursor before it uses
                    // the path.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();

                    // Only images smaller than 100 MB are accepted
                    long fileSize = FileUtil.getFileSize(filePath);
                    if (fileSize <= 0 || fileSize >= 104857600) {
                        ToastUtil.makeToast(getActivity(), "Image too large", Toast.LENGTH_LONG).show();
                    } else {
                        // Kept so that onResume can add the original image when the cut-out
                        // activity returns without an output file.
                        pendingImagePath = filePath;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Decoding and the orientation lookup run on the worker. The
                                // main-thread step then sets static fields on the cut-out activity
                                // class before that activity is started.
                                Bitmap loadedBitmap = AppConfig.loadBitmap(getActivity(), filePath);
                                int orientation = AppConfig.getRotation(getActivity(), filePath);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(loadedBitmap);
                                        MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(loadedBitmap);
                                        MainS23GalaxyCutOutEditActivity.rotation = orientation;
                                        AppConfig.isLoadingFromSticker = false;

                                        Intent cutoutIntent = new Intent(getActivity(), MainS23GalaxyCutOutEditActivity.class);
                                        startActivity(cutoutIntent);
                                        getActivity().overridePendingTransition(R.anim.activity_in, 0);

                                        // Marks that the cut-out activity was entered from the
                                        // sticker panel. onResume reads a different key,
                                        // is_exit_cutout_activity, to react to the return.
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_enter_from_sticker", true).apply();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            } catch (Exception | OutOfMemoryError error) {
            }
        }
    }

    public String pendingImagePath;

    /**
     * listType selects the source and the pager page alike: 0 is sticker_table (recent and custom
     * stickers), 1 is the static stickerPaths, and any other value lists the files in stickerDir.
     * The directory argument is read only in that last case.
     */
    public void loadStickerList(String stickerDir, int listType) {
        if (listType == 0) {
            SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
            Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                // The tip is hidden in every branch. An empty table shows a toast once, and the
                // sticker_first_show preference records that it was shown.
                addCustomStickerTip.setVisibility(View.GONE);

                boolean isFirstShow = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("sticker_first_show", true);
                if (isFirstShow) {
                    ToastUtil.makeText(getActivity(), R.string.add_sticker_tips_2, Toast.LENGTH_LONG).show();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("sticker_first_show", false).apply();
                }
            } else {
                addCustomStickerTip.setVisibility(View.GONE);
            }

            cursor.close();
        } else {
            addCustomStickerTip.setVisibility(View.GONE);
        }

        // Does nothing further unless the editor is in sticker mode; a null editActivity passes
        // this check.
        if (editActivity != null && editActivity.currentMode != 1) {
            return;
        }

        if (stickerPager != null) {
            // The list type doubles as the page index, so type 2 moves the pager to page 2 when
            // that page exists.
            stickerPager.setCurrentItem(listType);
        }

        if (stickerAdapter != null) {
            stickerAdapter.stickerPaths.clear();

            if (listType == 0) {
                stickerAdapter.multiSelect = true;
                stickerAdapter.addEnabled = true;

                SQLiteDatabase db = StickerDatabaseHelper.getInstance(stickerAdapter.fragment.getActivity()).getReadableDatabase();
                Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    // An empty-string entry at index 0 goes ahead of the real paths, even when the
                    // table is empty, so real stickers start at index 1. onResume relies on this
                    // when it selects position 1.
                    stickerAdapter.stickerPaths.add("");
                    recentStickerPaths.clear();

                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                        if (path != null) {
                            // Rows whose sticker AppVariant reports as unavailable are deleted
                            // from the table while the cursor is being read, and only the others
                            // are listed.
                            if (AppVariant.isStickerAvailable(stickerAdapter.fragment.getActivity(), path)) {
                                recentStickerPaths.add(path);
                            } else {
                                db.delete("sticker_table", " sticker_path_name = ? ", new String[]{path});
                            }
                        }
                    }
                    cursor.close();

                    // Shown newest first: rows [a, b, c] give the adapter ["", c, b, a].
                    ArrayList<String> reversedPaths = new ArrayList<>();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);

                    for (String path : reversedPaths) {
                        stickerAdapter.stickerPaths.add(path);
                    }
                } else {
                    stickerAdapter.stickerPaths.add("");
                }
            } else if (listType == 1) {
                stickerAdapter.multiSelect = false;
                stickerAdapter.addEnabled = false;

                try {
                    for (int i = 0; i < stickerPaths.size(); i++) {
                        String path = stickerPaths.get(i);
                        stickerAdapter.stickerPaths.add(path);
                    }
                } catch (Exception e) {
                }
            } else {
                stickerAdapter.multiSelect = false;
                stickerAdapter.addEnabled = false;

                try {
                    // Arrays.asList is backed by the array, so sorting the list sorts files in
                    // place before they are copied, and the result is then reversed. If listFiles
                    // returns null, the catch lists the folder with the name comparator instead,
                    // without reversing.
                    File[] files = new File(stickerDir).listFiles();
                    Collections.sort(Arrays.asList(files), new StickerFileComparator(stickerAdapter));
                    for (File file : files) {
                        stickerAdapter.stickerPaths.add(file.getAbsolutePath());
                    }
                    Collections.reverse(stickerAdapter.stickerPaths);
                } catch (Exception e) {
                    ArrayList<File> sortedFiles = FileUtil.listSortedFiles(stickerDir, new StickerNameComparator(stickerAdapter));
                    for (File file : sortedFiles) {
                        stickerAdapter.stickerPaths.add(file.getAbsolutePath());
                    }
                }
            }

            stickerAdapter.notifyDataSetChanged();
            // Clears the selection after the new list is applied, so no cell stays highlighted
            // from the old list.
            stickerAdapter.selectedPosition = -1;
            stickerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every sticker group folder and the unpacked archives live under this path.
        stickerDir = getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker";

        try {
            configUrl = "https://stickers.example/os13_res_cfg.txt";
            configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "os13_res_cfg.txt";

            // Cleared before loading restarts; loadStickerGroup appends to this list group by
            // group.
            stickerPaths.clear();
            if (AppConfig.isNetworkAvailable(getActivity())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is used only when the file exists and read_config_time is
                        // within the window. A save ten days ago reuses the file, sixteen days ago
                        // downloads again; if the cached file reads as null, the thread returns
                        // without downloading.
                        if (FileUtil.exists(configFilePath)) {
                            // The cached config is reused for 15 days before it is downloaded again
                            if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("read_config_time", 0)) / 1000 < 15 * 24 * 60 * 60) {
                                String content = FileUtils.readText(configFilePath);
                                if (content != null) {
                                    try {
                                        stickerNames.clear();
                                        stickerUrls.clear();
                                        freeStickerDirs.clear();

                                        JSONObject json = new JSONObject(content);

                                        // Each array element is an object keyed by its own 1-based
                                        // position, so element 0 is read as {"1": url} and element
                                        // 1 as {"2": url}. "sticker_free" uses the same shape.
                                        JSONArray stickerArray = json.getJSONArray("sticker");
                                        for (int i = 0; i < stickerArray.length(); i++) {
                                            JSONObject item = stickerArray.getJSONObject(i);
                                            int index = i + 1;
                                            String url = item.getString(String.valueOf(index));
                                            String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

                                            stickerNames.add(name);
                                            stickerUrls.add(url);
                                        }

                                        JSONArray freeStickerArray = json.getJSONArray("sticker_free");
                                        for (int i = 0; i < freeStickerArray.length(); i++) {
                                            JSONObject item = freeStickerArray.getJSONObject(i);
                                            int index = i + 1;
                                            String path = item.getString(String.valueOf(index));
                                            freeStickerDirs.add(path);
                                        }

                                        freeStickerDirs.add(getContext().getFilesDir().getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

                                        // Starts the sequential group load from currentGroupIndex,
                                        // which is 0 for a new instance.
                                        loadStickerGroup(currentGroupIndex);
                                    } catch (Exception e) {
                                    }
                                }
                                return;
                            }
                        }

                        GetRequest<String> request = new GetRequest<>(configUrl);
                        request.execute(new BaseTask() {
                            @Override
                            public void onSuccess(HttpResult<String> result) {
                                try {
                                    // The fetch time is stored on every successful request, even
                                    // when the body is null, so the cache window restarts.
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("read_config_time", System.currentTimeMillis()).apply();
                                } catch (Exception e) {
                                }

                                if (result.data != null) {
                                    try {
                                        // The body is cached before it is parsed, so any later
                                        // start within the window reads this same text.
                                        FileUtils.writeText(configFilePath, result.data.toString());
                                        stickerNames.clear();
                                        stickerUrls.clear();
                                        freeStickerDirs.clear();

                                        JSONObject json = new JSONObject(result.data);

                                        JSONArray stickerArray = json.getJSONArray("sticker");
                                        for (int i = 0; i < stickerArray.length(); i++) {
                                            JSONObject item = stickerArray.getJSONObject(i);
                                            int index = i + 1;
                                            String url = item.getString(String.valueOf(index));
                                            String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

                                            stickerNames.add(name);
                                            stickerUrls.add(url);
                                        }

                                        JSONArray freeStickerArray = json.getJSONArray("sticker_free");
                                        for (int i = 0; i < freeStickerArray.length(); i++) {
                                            JSONObject item = freeStickerArray.getJSONObject(i);
                                            int index = i + 1;
                                            String path = item.getString(String.valueOf(index));
                                            freeStickerDirs.add(path);
                                        }

                                        freeStickerDirs.add(getContext().getFilesDir().getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                        freeStickerDirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

                                        loadStickerGroup(currentGroupIndex);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("click_sticker_store_item");
        intentFilter.addAction("update_sticker_tab");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. It is registered
        // outside the try, so it is registered even if config loading fails, and onDestroy
        // unregisters it.
        getActivity().registerReceiver(stickerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Loads one group and then moves on to the next. A group already on disk is listed by file
     * name; otherwise its zip is downloaded into temp, checked, unzipped into stickerDir and
     * listed. This is called from the config thread and from download callbacks, so UI changes go
     * through runOnUiThread.
     */
    public final void loadStickerGroup(final int groupIndex) {
        // If the config listed no groups, this get throws and the caller's catch ends loading.
        String stickerGroupPath = stickerDir + File.separator + stickerNames.get(groupIndex);
        if (FileUtil.exists(stickerGroupPath)) {
            ArrayList<File> sortedFiles = FileUtil.listSortedFiles(stickerGroupPath, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareTo(file2.getName());
                }
            });

            for (File file : sortedFiles) {
                stickerPaths.add(file.getAbsolutePath());
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is refreshed only while page 1 is showing, because other pages
                    // use other lists. stickerPaths still grows, and loadStickerList type 1 picks
                    // up the full list later.
                    if (stickerPager != null && stickerPager.getCurrentItem() == 1 && stickerAdapter != null) {
                        stickerAdapter.setStickers(stickerPaths);
                        stickerAdapter.notifyDataSetChanged();
                    }

                    // With groups of 12 files, the spinner keeps running after the first group and
                    // stops after the second, at 24 paths.
                    if (stickerPaths.size() > 20 && loadingView != null) {
                        loadingView.stop();
                    }
                }
            });

            // Groups are loaded one after another through this self-call, in config order, until
            // the last url index is reached. currentGroupIndex is the shared cursor, so it must
            // only be advanced here and at the matching points in the download callbacks.
            if (currentGroupIndex < stickerUrls.size() - 1) {
                currentGroupIndex++;
                loadStickerGroup(currentGroupIndex);
            }
        } else {
            // An empty URL downloads nothing and does not advance currentGroupIndex, so later
            // groups are not loaded.
            String url = stickerUrls.get(groupIndex);
            if (!TextUtils.isEmpty(url)) {
                GetRequest<File> request = new GetRequest<>(url);
                final int finalGroupIndex = groupIndex;
                // The archive is saved as temp/<group name>.zip under the app's external files
                // folder.
                request.execute(new FileDownloadCallback2(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", stickerNames.get(finalGroupIndex) + ".zip") {
                    @Override
                    public void onError(HttpResult<File> result) {
                        super.onError(result);
                        // A failed download removes its task, deletes any partial file and moves
                        // on to the next group, so one failure does not stop the others.
                        DownloadManager.instance.removeTask(finalGroupIndex);
                        if (result.data != null) {
                            File downloadedFile = result.data;
                            if (downloadedFile.exists()) {
                                downloadedFile.delete();
                            }
                        }
                        if (currentGroupIndex < stickerUrls.size() - 1) {
                            currentGroupIndex++;
                            loadStickerGroup(currentGroupIndex);
                        }
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onSuccess(HttpResult<File> result) {
                        // The listing below expects the archive to unpack into a folder named
                        // after the group, directly under stickerDir.
                        String extractPath = stickerDir + File.separator + stickerNames.get(finalGroupIndex);
                        try {
                            // An archive with any entry that resolves outside stickerDir is
                            // deleted without being unpacked. This returns before the index moves
                            // on, so later groups are not loaded.
                            if (!entriesStayInside(result.data.getAbsolutePath(), stickerDir)) {
                                if (result.data.exists()) {
                                    result.data.delete();
                                }
                                return;
                            }
                            ZipUtils.unzip(result.data.getAbsolutePath(), stickerDir);

                            if (result.data != null) {
                                File downloadedFile = result.data;
                                if (downloadedFile.exists()) {
                                    downloadedFile.delete();
                                }
                            }

                            ArrayList<File> sortedFiles = FileUtil.listSortedFiles(extractPath, new Comparator<File>() {
                                @Override
                                public int compare(File file1, File file2) {
                                    return file1.getName().compareTo(file2.getName());
                                }
                            });

                            for (File file : sortedFiles) {
                                stickerPaths.add(file.getAbsolutePath());
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (stickerPager != null && stickerPager.getCurrentItem() == 1 && stickerAdapter != null) {
                                        stickerAdapter.setStickers(stickerPaths);
                                        stickerAdapter.notifyDataSetChanged();
                                    }

                                    if (stickerPaths.size() > 20 && loadingView != null) {
                                        loadingView.stop();
                                    }
                                }
                            });

                            if (currentGroupIndex < stickerUrls.size() - 1) {
                                currentGroupIndex++;
                                loadStickerGroup(currentGroupIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only if every entry name, resolved against baseDir and canonicalised, is the
     * base itself or lies under base plus a separator. The separator check rejects a sibling such
     * as ".../Sticker2" for base ".../Sticker"; "flowers/01.png" passes and "../x.png" fails. An
     * empty archive returns true, and an unreadable file throws IOException.
     */
    private static boolean entriesStayInside(String zipPath, String baseDir) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            zipFile.close();
        }
        return true;
    }

    /**
     * After a return from the cut-out activity, marked by is_exit_cutout_activity, the cut-out
     * output or else the picked image is added to the recents table, to page 0 (newest first) and
     * to the canvas. The flag is then cleared, so this runs once per return.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isExitFromCutout = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_exit_cutout_activity", false);
            if (isExitFromCutout) {
                String outputPath = SaveCutoutTask.outputPath;
                if (FileUtil.exists(outputPath)) {
                    SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);

                    // The list becomes the existing rows followed by the new path, so after the
                    // reversal below the new path comes first.
                    if (cursor == null || cursor.getCount() <= 0) {
                        recentStickerPaths.clear();
                        recentStickerPaths.add(outputPath);
                    } else {
                        recentStickerPaths.clear();

                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (path != null) {
                                recentStickerPaths.add(path);
                            }
                        }

                        recentStickerPaths.add(outputPath);
                    }

                    cursor.close();

                    for (String path : recentStickerPaths) {
                        ContentValues values = new ContentValues();
                        values.put("sticker_path_name", path);
                        db.insert("sticker_table", null, values);
                    }

                    ArrayList<String> reversedPaths = new ArrayList<>();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);

                    stickerAdapter.stickerPaths.clear();
                    stickerAdapter.stickerPaths.add("");

                    for (String path : reversedPaths) {
                        stickerAdapter.stickerPaths.add(path);
                    }

                    // Position 1 is the newest real sticker, the first entry after the
                    // placeholder.
                    stickerAdapter.selectedPosition = 1;
                    stickerAdapter.notifyDataSetChanged();
                    stickerAdapter.notifyDataSetChanged();
                    addCustomStickerTip.setVisibility(View.GONE);

                    addSticker(outputPath, false);
                    AppVariant.recordSticker(getActivity(), outputPath);

                    // Cleared so that the same output is not added again on the next resume.
                    SaveCutoutTask.outputPath = null;
                } else if (pendingImagePath != null) {
                    SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);

                    if (cursor == null || cursor.getCount() <= 0) {
                        recentStickerPaths.clear();
                        recentStickerPaths.add(pendingImagePath);
                    } else {
                        recentStickerPaths.clear();

                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (path != null) {
                                recentStickerPaths.add(path);
                            }
                        }

                        recentStickerPaths.add(pendingImagePath);
                    }

                    cursor.close();

                    for (String path : recentStickerPaths) {
                        ContentValues values = new ContentValues();
                        values.put("sticker_path_name", path);
                        db.insert("sticker_table", null, values);
                    }

                    ArrayList<String> reversedPaths = new ArrayList<>();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);

                    stickerAdapter.stickerPaths.clear();
                    stickerAdapter.stickerPaths.add("");

                    for (String path : reversedPaths) {
                        stickerAdapter.stickerPaths.add(path);
                    }

                    stickerAdapter.selectedPosition = 1;
                    stickerAdapter.notifyDataSetChanged();
                    stickerAdapter.notifyDataSetChanged();
                    addCustomStickerTip.setVisibility(View.GONE);

                    addSticker(pendingImagePath, false);
                    // Cleared so the picked image is added only once.
                    pendingImagePath = null;
                }

                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_exit_cutout_activity", false).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Serves the pages already built in pageLayouts instead of creating views. Each page view is
     * its own key, so isViewFromObject compares identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageLayouts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                RelativeLayout pageLayout = pageLayouts.get(position);
                container.addView(pageLayout);
                return pageLayout;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                container.removeView((View) object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resetting firstLoad lets the next onActivityCreated add the grid decorations again. Dropping
     * the view and adapter references makes the next onCreateView inflate a new root, and
     * initViews must run again to recreate the adapters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstLoad = true;
        if (rootView != null) {
            rootView = null;
        }
        if (addCustomStickerTip != null) {
            addCustomStickerTip = null;
        }

        if (typeAdapter != null) {
            typeAdapter = null;
        }

        if (stickerAdapter != null) {
            stickerAdapter = null;
        }

        if (stickerTypeList != null) {
            stickerTypeList = null;
        }

        if (stickerPager != null) {
            stickerPager = null;
        }

        if (typeLayoutManager != null) {
            typeLayoutManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
        // Matches the registration in onCreate. Pending sticker downloads are cancelled, and the
        // store-pick flag is reset for the next instance.
        getActivity().unregisterReceiver(stickerReceiver);

        DownloadManager.instance.cancelAll();
        storeItemPicked = false;
    }

}
