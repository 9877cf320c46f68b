/*
 * Runs the sticker panel of the image editor. On creation it chooses a per-variant config URL and
 * cache file, reuses the cached config or downloads it, and parses it into parallel lists of group
 * names and zip URLs. loadStickerGroup then walks those lists one group at a time, unpacking
 * missing groups and appending their files to the static stickerPaths. initViews binds the panel
 * to the host activity's views and to a ViewPager whose pages are the RelativeLayouts in
 * pageLayouts, all sharing one StickerAdapter, which loadStickerTab fills per tab. Chosen stickers
 * are decoded on a worker thread and added to the shared StickerView, gallery picks return through
 * a cut-out activity and onResume, and a broadcast receiver handles store picks and tab rebuilds.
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
import com.brinelin.imageeditlibrary.editimage.adapter.StickerAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.StickerTypeAdapter2;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.bramerel.sticker.StickerView;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.cutout.helper.SaveCutoutTask;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import app.net.callback.BaseTask;
import app.net.callback.FileDownloadCallback2;
import app.net.download.DownloadManager;
import app.net.result.HttpResult;
import app.collage.sticker.StickerDatabaseHelper;
import app.sticker.listeners.data.StickerFileComparator;
import app.sticker.listeners.data.StickerNameComparator;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贴纸fragment
 */
public class StirckerFragment extends BaseEditFragment {

    /**
     * Store entry point; onActivityCreated sets its icon per app variant and makes a click open
     * the sticker store activity with a fade transition.
     */
    public ImageView storeButton;
    /**
     * Root folder under the app's external files directory where group zips are unpacked; each
     * group is expected as a subfolder named after its stickerNames entry, and the receiver
     * rebuilds the same path by hand.
     */
    public String stickerDir;
    public LinearLayoutManager typeLayoutManager;
    /**
     * Horizontal strip of group tabs; its selected index is kept in step with the pager position
     * by every page-change listener and reset to 0 by initViews and resetLayout.
     */
    public StickerTypeAdapter2 typeAdapter;
    /**
     * Tip layout under the grid; every branch in this file ends up hiding it, and
     * onActivityCreated lifts it by half of 70dp.
     */
    public LinearLayout addCustomTipLayout;
    /**
     * Host activity whose pager, sticker layers, share icon and currentMode are read and changed
     * here; currentMode 1 marks the sticker panel as open and 0 as closed.
     */
    public MainS23GalaxyEditImageActivity editActivity;

    /**
     * Static list of recent sticker paths in table order, oldest first; it outlives a single
     * fragment and is rebuilt from sticker_table by loadStickerTab and onResume before being shown
     * newest first.
     */
    public static ArrayList<String> recentStickerPaths = new ArrayList<String>();

    /**
     * Grid gap in pixels for 8dp, computed once when the class loads and passed to every
     * GridSpacingItemDecoration added here.
     */
    public static final int gridSpacing = DensityUtils.dpToPx(8);

    /**
     * Pager pages, indexed by pager position and by type tab position. Each page has its
     * RecyclerView as child 0 and an ImageView as child 1, and the code reaches both through
     * getChildAt, so that child order must be kept.
     */
    public ArrayList<RelativeLayout> pageLayouts = new ArrayList<RelativeLayout>();

    /**
     * Static flag shared by all instances; true means the next onActivityCreated must still add
     * grid rules and spacing to its new lists.
     */
    public static boolean firstCreate = true;

    /**
     * Pager holding the pages; position 1 is the downloaded-sticker page that loadStickerGroup
     * refreshes live.
     */
    public ViewPager stickerPager;

    public View rootView;

    /**
     * Zip URLs from the config, index-aligned with stickerNames so the same index names the group
     * and locates its download.
     */
    public ArrayList<String> remoteUrls = new ArrayList<String>();

    /**
     * Group names taken from each URL's file name without extension; also the subfolder name under
     * stickerDir where that group's files are read.
     */
    public ArrayList<String> stickerNames = new ArrayList<String>();

    /**
     * Filled from the config's free entries, followed by the app files folder and the public DCIM,
     * Pictures and Downloads folders.
     */
    public ArrayList<String> freePaths = new ArrayList<String>();

    /**
     * Position of the group the download chain is on; it starts at 0, moves forward only, and
     * chooses the next group after each finished, skipped or failed one.
     */
    public int downloadIndex = 0;

    /**
     * True once a store item has been put at the front of stickerPaths; the next store pick
     * removes that front entry first so only the latest store item stays there.
     */
    public boolean pendingStoreItem = false;

    /**
     * Remote config address for the current app variant, chosen in onCreate; it stays null when no
     * variant check matches.
     */
    public String configUrl;

    /**
     * Local cache file for the downloaded config; its age is tracked by the read_config_time
     * preference.
     */
    public String configFilePath;

    /**
     * Written by the worker thread in addStickerToCanvas and read right after the decode on that
     * same thread.
     */
    public Bitmap stickerBitmap;

    public AssetManager assetManager;

    public InputStream assetStream;

    /**
     * Gallery image path kept while the cut-out activity runs; onResume uses and clears it when
     * that activity produced no output file.
     */
    public String pendingImagePath;

    /**
     * Set by initViews before it broadcasts update_sticker_tab so the rebuild selects page 1 once
     * instead of the last page; the receiver clears it.
     */
    public boolean selectFirstTab;

    public Paint paint;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 500 by 500 asset takes about
     * 500 KB rather than 1 MB.
     */
    public BitmapFactory.Options decodeOptions;

    /**
     * Static list of downloaded sticker files in load order, grouped by config order; onCreate
     * clears it, loadStickerGroup appends to it, and tab 1 and store picks read it.
     */
    public static ArrayList<String> stickerPaths = new ArrayList<String>();

    /**
     * Single adapter shared by all pages; whichever page is selected gets it on its list, and
     * loadStickerTab and onResume rewrite its path list in place.
     */
    public StickerAdapter stickerAdapter;

    /**
     * Canvas view taken from the host activity in initViews; every chosen sticker is added to it
     * on the main thread.
     */
    public StickerView stickerView;

    public RecyclerView typeList;

    public RotateLoading loadingView;

    public TextView loadingProgressText;

    /**
     * Loads group index and then chains to the next one. A group already on disk is listed at once
     * and the method calls itself for the next index, so consecutive cached groups recurse in one
     * call. A missing group is downloaded and the chain resumes from the download callback, so at
     * most one download is in flight.
     */
    public final void loadStickerGroup(final int index) {
        // With stickerDir ".../Sticker" and group name "flowers" this is ".../Sticker/flowers".
        final String folderPath = this.stickerDir + File.separator + stickerNames.get(index);
        if (FileUtil.exists(folderPath)) {
            // Plain string order on file names, so "10.png" sorts before "2.png"; files must be
            // named with that order in mind for the grid to show them as intended.
            List<File> sortedFiles = FileUtil.listFilesSorted(folderPath, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    return first.getName().compareTo(second.getName());
                }
            });
            for (int i = 0; i < sortedFiles.size(); i++) {
                stickerPaths.add(sortedFiles.get(i).getAbsolutePath());
            }
            // UI updates must run on the main thread, as this method also runs on the config
            // worker thread and inside download callbacks.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the downloaded page (position 1) is refreshed live; on other tabs the
                    // new paths just wait in stickerPaths until loadStickerTab copies them for tab
                    // 1.
                    if (stickerPager != null && stickerPager.getCurrentItem() == 1 && stickerAdapter != null) {
                        stickerAdapter.replaceStickers(stickerPaths);
                        stickerAdapter.notifyDataSetChanged();
                    }
                    // The spinner started by initViews when fewer than 20 paths exist is stopped
                    // once more than 20 are loaded; with exactly 20 it keeps running here.
                    if (stickerPaths.size() > 20 && loadingView != null) {
                        loadingView.stop();
                    }
                }
            });
            // Advances from downloadIndex, not from index. With three URLs the chain loads 0, 1
            // and 2, and at 2 the test 2 < 2 fails and the chain ends.
            if (this.downloadIndex < this.remoteUrls.size() - 1) {
                int nextIndex = this.downloadIndex + 1;
                this.downloadIndex = nextIndex;
                loadStickerGroup(nextIndex);
                return;
            }
            return;
        }
        // An empty URL ends the chain at this group, since no callback runs to move on to later
        // groups.
        String url = this.remoteUrls.get(index);
        if (!TextUtils.isEmpty(url)) {
            // The zip is saved as temp/<group name>.zip under the app's external files folder.
            new GetRequest<File>(url).execute(new FileDownloadCallback2(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", stickerNames.get(index) + ".zip") {


                @Override
                public void onDownloadProgress(Progress progress) {
                }


                @Override
                public void onSuccess(HttpResult<File> result) {
                    // The expected result of the unzip; only files found under this group-named
                    // folder are added.
                    String groupFolder = StirckerFragment.this.stickerDir + File.separator + StirckerFragment.this.stickerNames.get(index);
                    try {
                        // Unpacks into stickerDir itself, so the archive's own top folder decides
                        // where files land; entries outside the group-named folder are not listed
                        // below.
                        ZipUtils.unzip(result.data.getAbsolutePath(), StirckerFragment.this.stickerDir);
                        File file = result.data;
                        if (file != null && file.exists()) {
                            // The zip is removed once unpacked so the temp folder does not keep
                            // every archive.
                            file.delete();
                        }
                        List<File> sortedFiles = FileUtil.listFilesSorted(groupFolder, new Comparator<File>() {
                            @Override
                            public int compare(File first, File second) {
                                return first.getName().compareTo(second.getName());
                            }
                        });
                        for (int i = 0; i < sortedFiles.size(); i++) {
                            stickerPaths.add(sortedFiles.get(i).getAbsolutePath());
                        }
                        // Same refresh and spinner rule as the cached-folder branch above.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (stickerPager != null && stickerPager.getCurrentItem() == 1 && stickerAdapter != null) {
                                    stickerAdapter.replaceStickers(stickerPaths);
                                    stickerAdapter.notifyDataSetChanged();
                                }
                                if (stickerPaths.size() > 20 && loadingView != null) {
                                    loadingView.stop();
                                }
                            }
                        });
                        // The chain continues after a successful unzip or a failed download. If
                        // anything in this block throws, the later groups are not loaded during
                        // this session.
                        if (StirckerFragment.this.downloadIndex < StirckerFragment.this.remoteUrls.size() - 1) {
                            int nextIndex = StirckerFragment.this.downloadIndex + 1;
                            StirckerFragment.this.downloadIndex = nextIndex;
                            StirckerFragment.this.loadStickerGroup(nextIndex);
                        }
                    } catch (Exception unused) {
                    }
                }

                // A failed group is skipped, not retried: its task is cancelled, any partial file
                // is deleted and the chain moves to the next group. Its folder stays missing, so
                // the next run of the chain downloads it again.
                @Override
                public void onError(HttpResult<File> result) {
                    super.onError(result);
                    DownloadManager.instance.cancel(index);
                    File file = result.data;
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    if (StirckerFragment.this.downloadIndex < StirckerFragment.this.remoteUrls.size() - 1) {
                        int nextIndex = StirckerFragment.this.downloadIndex + 1;
                        StirckerFragment.this.downloadIndex = nextIndex;
                        StirckerFragment.this.loadStickerGroup(nextIndex);
                    }
                }
            });
        }
    }

    /**
     * Opens the sticker panel: marks the host as in sticker mode, enlarges its pager, wires the
     * type strip and sticker pager to the shared adapter, then shows the downloaded tab. It needs
     * rootView inflated and pageLayouts filled by onActivityCreated first. The main body sits in
     * one try, so any exception skips every later step of that body without a message.
     */
    public void initViews() {
        try {
            this.editActivity.currentMode = 1;
            if (this.editActivity != null) {
                // Options and paint are set up before any sticker can be added, since
                // addStickerToCanvas decodes assets with these options.
                this.decodeOptions = new BitmapFactory.Options();
                this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Paint paint = new Paint();
                this.paint = paint;
                paint.setDither(true);
                this.paint.setFilterBitmap(true);
                new PaintFlagsDrawFilter(0, 3);
                // The host pager's params are cast to LinearLayout params, so that pager must sit
                // in a LinearLayout; otherwise the cast throws and the rest of setup is skipped.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.editActivity.viewPager.getLayoutParams();
                layoutParams.width = -1;
                // 325dp while the panel is open; resetLayout sets the same pager back to 70dp.
                layoutParams.height = DensityUtils.dpToPx(325);
                this.editActivity.viewPager.setLayoutParams(layoutParams);
                this.stickerView = this.editActivity.stickerView;
                this.stickerPager = rootView.findViewById(R.id.sticker_pager);
                this.typeList = rootView.findViewById(R.id.stickers_type_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                this.typeLayoutManager = linearLayoutManager;
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                this.typeList.setLayoutManager(this.typeLayoutManager);
                StickerTypeAdapter2 stickerTypeAdapter = new StickerTypeAdapter2(this);
                this.typeAdapter = stickerTypeAdapter;
                this.typeList.setAdapter(stickerTypeAdapter);
                this.stickerAdapter = new StickerAdapter(this);
                // Only page 0 gets the shared adapter here; other pages receive it when selected
                // through the listener below.
                RecyclerView recyclerView = (RecyclerView) this.pageLayouts.get(0).getChildAt(0);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(this.stickerAdapter);
                // Keeps up to two pages on each side of the current one attached, so the few fixed
                // pages are not destroyed and re-added while swiping.
                this.stickerPager.setOffscreenPageLimit(2);
                this.stickerPager.setCurrentItem(0);
                this.stickerPager.setAdapter(new ViewPagerAdapter());

                this.stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()  {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override 
                    public void onPageScrollStateChanged(int state) {
                    }

                    // Each selection moves the shared adapter onto that page's list with a fresh
                    // 5-column vertical staggered grid, matching the 5 columns of the spacing
                    // decoration, and scrolls and selects the same index in the type strip. Errors
                    // such as a position past pageLayouts are swallowed.
                    @Override
                    public void onPageSelected(int position) {
                        try {
                            pageLayouts.get(position).getChildAt(1).performClick();
                            RecyclerView pageList = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                            pageList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                            pageList.setAdapter(stickerAdapter);
                            typeList.scrollToPosition(position);
                            typeAdapter.selectType(position);
                        } catch (Exception unused) {
                        }
                    }
                });
            } else if (getActivity() != null) {
                try {
                    ToastUtil.makeText(getActivity(), R.string.error, 0).show();
                } catch (Exception unused2) {
                }
            }
            // Share icon and sticker container are hidden while the panel opens; the second try
            // below shows the share icon again if the canvas already holds stickers.
            this.editActivity.shareIcon.setVisibility(View.GONE);
            this.editActivity.stickerContainer.setVisibility(View.GONE);
            if (this.typeAdapter != null) {
                this.typeAdapter.selectedIndex = 0;
                this.typeAdapter.notifyDataSetChanged();
            }
            // Index 1 is the downloaded tab, so the empty folder name is not used.
            loadStickerTab("", 1);
            // A non-empty sticker_tab.txt means extra group tabs exist; the broadcast, limited to
            // this app's package, makes the receiver rebuild the pages and, through
            // selectFirstTab, select page 1.
            if (!TextUtils.isEmpty(FileUtils.readText(getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt"))) {
                this.selectFirstTab = true;
                Intent intent = new Intent("update_sticker_tab");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }
            // Below 20 loaded paths the spinner runs until loadStickerGroup passes 20; with 20 or
            // more it is stopped at once.
            if (stickerPaths.size() < 20) {
                if (this.loadingView != null) {
                    this.loadingView.start();
                }
            } else if (this.loadingView != null) {
                this.loadingView.stop();
            }
        } catch (Exception unused3) {
        }
        // Separate try so canvas-related visibility is still applied when the setup above failed
        // part way.
        try {
            if (stickerView.getStickerCount() > 0) {
                this.editActivity.shareIcon.setVisibility(View.VISIBLE);
            }
            // Tag and text sticker layers are hidden while this panel is open; resetLayout shows
            // them again when they have children.
            if (this.editActivity.tagStickerView.getChildCount() > 0) {
                this.editActivity.tagStickerView.setVisibility(View.GONE);
            }
            if (this.editActivity.textStickerView.getChildCount() > 0) {
                this.editActivity.textStickerView.setVisibility(View.GONE);
            }
        } catch (Exception unused4) {
        }
    }

    /**
     * Closes the sticker panel and undoes initViews: mode 0, first host page, hidden root layout,
     * empty header, cleared tab and sticker selections, tag and text layers shown again, and the
     * host pager back to 70dp.
     */
    public void resetLayout() {
        this.editActivity.currentMode = 0;
        this.editActivity.viewPager.setCurrentItem(0);
        this.editActivity.rootLayout.setVisibility(View.GONE);
        this.editActivity.headerText.setText("");
        if (this.typeAdapter != null) {
            this.typeAdapter.selectedIndex = 0;
            this.typeAdapter.notifyDataSetChanged();
        }
        if (this.stickerAdapter != null) {
            // -1 means no sticker is highlighted in the grid.
            this.stickerAdapter.selectedPosition = -1;
            this.stickerAdapter.notifyDataSetChanged();
        }
        this.editActivity.shareIcon.setVisibility(View.GONE);
        try {
            if (this.editActivity.tagStickerView.getChildCount() > 0) {
                this.editActivity.tagStickerView.setVisibility(View.VISIBLE);
            }
            if (this.editActivity.textStickerView.getChildCount() > 0) {
                this.editActivity.textStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused) {
        }
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.editActivity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(70);
            this.editActivity.viewPager.setLayoutParams(layoutParams);
        } catch (Exception unused2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.editActivity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(70);
            this.editActivity.viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * When pickFromGallery is true, the gallery picker is opened and nothing is added. Otherwise the sticker is
     * decoded off the main thread and added to the canvas on the main thread.
     */
    public void addStickerToCanvas(final String sticker, boolean pickFromGallery) {
        try {
            if (pickFromGallery) {
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 272 is the one onActivityResult checks to handle the picked image.
                startActivityForResult(intent, 272);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
                return;
            }
            if (this.stickerView != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The decoder is chosen from the adapter's flags at decode time: with
                            // selectMode on and showAddButton off the path is opened as an app
                            // asset with the RGB_565 options, otherwise AppConfig.decodeBitmap
                            // reads it.
                            if (stickerAdapter.selectMode && !stickerAdapter.showAddButton) {
                                assetManager = getResources().getAssets();
                                assetStream = assetManager.open(sticker);
                                stickerBitmap = BitmapFactory.decodeStream(assetStream, null, decodeOptions);
                                assetStream.close();
                            } else {
                                stickerBitmap = AppConfig.decodeBitmap(getActivity(), sticker);
                            }
                        } catch (Exception | OutOfMemoryError unused) {
                        }
                        Bitmap bitmap = stickerBitmap;
                        if (bitmap == null) {
                            return;
                        }
                        // Bitmaps narrower than 200px are stretched to 500 by 500 whatever their
                        // shape, so a 150 by 300 image becomes a 500 by 500 square; wider ones are
                        // used as decoded.
                        final Bitmap finalBitmap = bitmap.getWidth() < 200 ? Bitmap.createScaledBitmap(bitmap, 500, 500, true) : bitmap;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                StickerDrawable stickerDrawable = new StickerDrawable();
                                // A separate mutable copy is kept as cutoutBitmap while
                                // finalBitmap is drawn, so later changes to one bitmap do not
                                // alter the other.
                                Bitmap bitmapCopy = finalBitmap.copy(finalBitmap.getConfig(), true);
                                stickerDrawable.setBitmap(finalBitmap);
                                stickerDrawable.cutoutBitmap = bitmapCopy;
                                stickerDrawable.borderWidth = 0;
                                stickerDrawable.cornerRadius = 0;
                                stickerDrawable.borderColor = -1;
                                stickerDrawable.enabled = true;
                                // The source path is stored as the tag so the sticker on the
                                // canvas can be traced back to its file.
                                stickerDrawable.tag = sticker;
                                stickerDrawable.useSolidColor = true;
                                
                                StickerItem stickerItem = new StickerItem(stickerDrawable);
                                stickerView.addSticker(stickerItem, 2);

                                // Icons, border and visibility are turned on after every add so
                                // the new sticker is shown as selected even if the canvas was
                                // hidden.
                                stickerView.setShowIcons(true);
                                stickerView.setShowBorder(true);
                                stickerView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }).start();
            }
            // Runs right after the worker thread is started, so the share icon appears even
            // before, or without, a successful decode.
            if (this.editActivity.shareIcon != null) {
                this.editActivity.shareIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Fills the shared adapter for one tab. Tab 0 lists recent stickers from sticker_table with a
     * leading empty entry and showAddButton set; tab 1 copies the static stickerPaths; any other
     * index treats stickerName as a folder path and lists its files. The tip is handled first, and
     * the rest only runs while the host is in sticker mode 1 or absent.
     */
    public void loadStickerTab(String stickerName, int index) {
        if (index == 0) {
            SQLiteDatabase database = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
            Cursor cursor = database.query("sticker_table", null, null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                this.addCustomTipLayout.setVisibility(View.GONE);
                // The hint toast for an empty recent list shows once; the sticker_first_show
                // preference is then cleared for good.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("sticker_first_show", true)) {
                    ToastUtil.makeText(getActivity(), R.string.add_sticker_tips_2, 1).show();
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("sticker_first_show", false).apply();
                }
            } else {
                this.addCustomTipLayout.setVisibility(View.GONE);
            }
            cursor.close();
        } else {
            this.addCustomTipLayout.setVisibility(View.GONE);
        }
        // Nothing is loaded while the panel is closed; only the tip visibility above has been
        // applied.
        if (this.editActivity != null && this.editActivity.currentMode != 1) {
            return;
        }
        if (this.stickerPager != null) { 
            this.stickerPager.setCurrentItem(index);
        }
        if (this.stickerAdapter != null) {
            this.stickerAdapter.stickerPaths.clear();
            if (index == 0) {
                this.stickerAdapter.selectMode = true;
                this.stickerAdapter.showAddButton = true;
                SQLiteDatabase database = StickerDatabaseHelper.getInstance(this.stickerAdapter.fragment.getActivity()).getReadableDatabase();
                Cursor cursor = database.query("sticker_table", null, null, null, null, null, null, null);
                // With recent rows the list becomes the empty entry followed by paths newest
                // first; with none it holds only the empty entry.
                if (cursor != null && cursor.getCount() > 0) {
                    this.stickerAdapter.stickerPaths.add("");
                    recentStickerPaths.clear();
                    while (cursor.moveToNext()) {
                        String stickerPath = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                        if (stickerPath != null) {
                            // Rows whose path AppVariant.isStickerAvailable rejects are deleted
                            // from sticker_table while the cursor is still open, so stale files
                            // disappear from later loads too.
                            if (AppVariant.isStickerAvailable(this.stickerAdapter.fragment.getActivity(), stickerPath)) {
                                recentStickerPaths.add(stickerPath);
                            } else {
                                database.delete("sticker_table", " sticker_path_name = ? ", new String[]{stickerPath});
                            }
                        }
                    }
                    cursor.close();
                    // Rows come back in table order, so a reversed copy puts the latest first:
                    // rows A, B, C become "", C, B, A in the adapter.
                    ArrayList reversedPaths = new ArrayList();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);
                    Iterator it = reversedPaths.iterator();
                    while (it.hasNext()) {
                        this.stickerAdapter.stickerPaths.add((String) it.next());
                    }
                } else {
                    this.stickerAdapter.stickerPaths.add("");
                }
            } else if (index == 1) {
                this.stickerAdapter.selectMode = false;
                this.stickerAdapter.showAddButton = false;
                try {
                    for (int i = 0; i < stickerPaths.size(); i++) {
                        this.stickerAdapter.stickerPaths.add(stickerPaths.get(i));
                    }
                } catch (Exception unused2) {
                }
            } else {
                this.stickerAdapter.selectMode = false;
                this.stickerAdapter.showAddButton = false;
                try {
                    // listFiles returns null for a missing or unreadable folder, so Arrays.asList
                    // throws and the fallback below lists the folder through FileUtil instead.
                    File[] files = new File(stickerName).listFiles();
                    Collections.sort(Arrays.asList(files), new StickerFileComparator(this.stickerAdapter));
                    for (File file : files) {
                        this.stickerAdapter.stickerPaths.add(file.getAbsolutePath());
                    }
                    // Reversing after the comparator sort shows files in the opposite of that
                    // comparator's order; the fallback path adds them without reversing.
                    Collections.reverse(this.stickerAdapter.stickerPaths);
                } catch (Exception unused3) {
                    Iterator<File> it = FileUtil.listFilesSorted(stickerName, new StickerNameComparator(this.stickerAdapter)).iterator();
                    while (it.hasNext()) {
                        this.stickerAdapter.stickerPaths.add(it.next().getAbsolutePath());
                    }
                }
            }
            this.stickerAdapter.notifyDataSetChanged();
            // Selection is reset after the list changes so no stale highlight points at a
            // different sticker.
            this.stickerAdapter.selectedPosition = -1;
            this.stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the two default pages, each a RelativeLayout with a RecyclerView first and a hidden
     * ImageView second, adds grid rules and spacing when firstCreate allows, and sets the store
     * icon and click. Any exception or out-of-memory error closes the panel through resetLayout
     * and shows an error toast.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        try {
            super.onActivityCreated(bundle);
            this.loadingView = rootView.findViewById(R.id.loading_thumb);
            this.loadingProgressText = rootView.findViewById(R.id.loading_thumb_progress);
            this.addCustomTipLayout = rootView.findViewById(R.id.add_custom_sticker_tip);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.addCustomTipLayout.getLayoutParams();
            // Half of 70dp, so the tip sits 35dp above its parent's bottom.
            layoutParams.bottomMargin = DensityUtils.dpToPx(70) / 2;
            this.addCustomTipLayout.setLayoutParams(layoutParams);
            this.storeButton = rootView.findViewById(R.id.sticker_store);
            // Cleared first so a second call does not append pages after those from an earlier
            // view.
            this.pageLayouts.clear();
            for (int i = 0; i < 2; i++) {
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                RecyclerView recyclerView = new RecyclerView(getActivity());
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                recyclerView.setHorizontalScrollBarEnabled(false);
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                imageView.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundResource(R.color.top_and_bottom_bar_color);
                if (i == 0) {
                    imageView.setImageResource(0);
                    imageView.setVisibility(View.GONE);
                } else if (i == 1) {
                    imageView.setImageResource(0);
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(0);
                }
                relativeLayout.addView(recyclerView);
                relativeLayout.addView(imageView);
                this.pageLayouts.add(relativeLayout);
            }
            // firstCreate is static and is reset in onDestroyView and onDestroy. The grid rules and
            // spacing are applied only on the first creation after that, so spacing is not stacked.
            if (firstCreate) {
                firstCreate = false;
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        RecyclerView recyclerView = (RecyclerView) this.pageLayouts.get(i).getChildAt(0);
                        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                        listParams.addRule(10);
                        listParams.addRule(14);
                        recyclerView.setLayoutParams(listParams);
                    }
                    RecyclerView recyclerView = (RecyclerView) this.pageLayouts.get(i).getChildAt(0);
                    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    listParams.addRule(10);
                    listParams.addRule(14);
                    recyclerView.setLayoutParams(listParams);
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, gridSpacing, false));
                }
            }
            // Only the first matching variant sets the icon; when none match, the icon from the
            // inflated layout stays.
            if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_photoeditor_store);
            } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_os13_store);
            } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_cool_s20_store);
            } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_cool_mi_store);
            } else if (AppVariant.isS2(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s2_store);
            } else if (AppVariant.isMix(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_mix_store);
            } else if (AppVariant.isS10(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s10_store);
            } else if (AppVariant.isS20(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s20_store);
            } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_os14_store);
            } else if (AppVariant.isS10Alt(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s10_store);
            } else if (AppVariant.isS10Alt2(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s10_store);
            } else if (AppVariant.isS2Alt(getActivity().getPackageName())) {
                this.storeButton.setImageResource(R.drawable.ic_s2_store);
            }
            this.storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MainS23GalaxyStickerStoreActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                }
            });
        } catch (Exception | OutOfMemoryError unused) {
            try {
                resetLayout();
                ToastUtil.create(getActivity(), getResources().getString(R.string.error), 0).show();
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * Handles the gallery pick started with request code 272. The picked image's file path is read
     * from the content provider's _data column, its size is checked, and it is decoded on a worker
     * thread; the main thread then hands the bitmaps and rotation to the cut-out activity through
     * its static fields and opens it.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Cursor cursor;
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode == 272 && responseCode == Activity.RESULT_OK && intent != null) {
            try {
                Uri uri = intent.getData();
                String[] projection = {"_data"};
                if (this.editActivity != null) {
                    // The editor's application context is used when the host is known, otherwise
                    // the current activity's; both query the same URI.
                    cursor = this.editActivity.getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                } else {
                    cursor = getActivity().getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    final String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    final long fileSize = FileUtil.getFileSize(imagePath);
                    // Accepts sizes above 0 and below 104857600 bytes (100 × 1024 × 1024, 100
                    // MiB); a 150 MB file, or a size of 0, falls through to the toast below.
                    if (fileSize > 0 && fileSize < 104857600L) {
                        // Kept so onResume can add this image as a sticker if the cut-out activity
                        // returns without an output file.
                        this.pendingImagePath = imagePath;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = AppConfig.decodeBitmap(getActivity(), imagePath);
                                if (bitmap == null) {
                                    return;
                                }
                                final int rotation = AppConfig.getRotation(getActivity(), imagePath);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The static fields must be set before startActivity,
                                        // since the cut-out activity reads them when it starts.
                                        MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(bitmap);
                                        MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(bitmap);
                                        MainS23GalaxyCutOutEditActivity.rotation = rotation;
                                        AppConfig.fromStickerFlag = false;
                                        Intent intent = new Intent(getActivity(), MainS23GalaxyCutOutEditActivity.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                                        // Marks that the cut-out activity was opened from the
                                        // sticker panel.
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_enter_from_sticker", true).apply();
                                    }
                                });
                            }
                        }).start();
                        // Returns so the too-large toast below only shows for rejected sizes.
                        return;
                    }
                    ToastUtil.create(getActivity(), "Image too large", 1).show();
                }
            } catch (Exception | OutOfMemoryError unused) {
            }
        }
    }

    /**
     * Chooses the variant's config, starts a worker that loads the cached or remote config and
     * begins the group download chain, and registers the receiver that onDestroy unregisters.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must match the folder the receiver rebuilds from the external files path, PhotoEditor
        // and Sticker, or tab icons and group files are looked up in the wrong place.
        this.stickerDir = getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker";
        try {
            // Each variant pairs a config address with a cache file; variants that share a cache
            // file name share the cached config. With no match both stay null.
            if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                this.configUrl = "https://assets-one.example/photoeditor_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "photoeditor_res_cfg.txt";
            } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                this.configUrl = "https://assets-one.example/os13_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "os13_res_cfg.txt";
            } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                this.configUrl = "https://assets-one.example/cool_s20_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "cool_s20_res_cfg.txt";
            } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                this.configUrl = "https://assets-one.example/cool_mi_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "cool_mi_res_cfg.txt";
            } else if (AppVariant.isS2(getActivity().getPackageName())) {
                this.configUrl = "https://assets-two.example/s2_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s2_res_cfg.txt";
            } else if (AppVariant.isMix(getActivity().getPackageName())) {
                this.configUrl = "https://assets-two.example/mix_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "mix_res_cfg.txt";
            } else if (AppVariant.isS10(getActivity().getPackageName())) {
                this.configUrl = "https://assets-three.example/config/configCameraiPhone16y.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
            } else if (AppVariant.isS20(getActivity().getPackageName())) {
                this.configUrl = "https://assets-three.example/config/configCameraiPhone16y.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s20_res_cfg.txt";
            } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                this.configUrl = "https://assets-four.example/os14_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "os14_res_cfg.txt";
            } else if (AppVariant.isS10Alt(getActivity().getPackageName())) {
                this.configUrl = "https://assets-three.example/config/configCameraiPhone16y.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
            } else if (AppVariant.isS10Alt2(getActivity().getPackageName())) {
                this.configUrl = "https://assets-three.example/config/configCameraiPhone16y.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
            } else if (AppVariant.isS2Alt(getActivity().getPackageName())) {
                this.configUrl = "https://assets-two.example/s2_res_cfg.txt";
                this.configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s2_res_cfg.txt";
            }
            // Static list, so it is emptied before each new instance starts the chain.
            stickerPaths.clear();
            // Without a network at this moment nothing is loaded at all, not even from the cached
            // config.
            if (AppConfig.isNetworkAvailable(getActivity())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuse the cached config for up to 15 days
                        if (FileUtil.exists(configFilePath) && (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("read_config_time", 0L)) / 1000 < 1296000) {
                            String configText = FileUtils.readText(configFilePath);
                            if (configText != null) {
                                try {
                                    stickerNames.clear();
                                    remoteUrls.clear();
                                    freePaths.clear();
                                    JSONObject json = new JSONObject(configText);
                                    JSONArray stickerEntries = json.getJSONArray("sticker");
                                    for (int i = 0; i < stickerEntries.length(); i++) {
                                        // Each array entry is an object keyed by its 1-based
                                        // position, so entry 0 is read with key "1" and entry 2
                                        // with key "3"; a missing key throws and the catch ends
                                        // parsing.
                                        String url = stickerEntries.getJSONObject(i).getString((i + 1) + "");
                                        // Takes the text between the last slash and the last dot,
                                        // so ".../packs/flowers.zip" gives "flowers"; a URL with
                                        // no dot after its last slash makes substring throw.
                                        String groupName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                                        stickerNames.add(groupName);
                                        remoteUrls.add(url);
                                    }
                                    JSONArray freeEntries = json.getJSONArray("sticker_free");
                                    for (int i = 0; i < freeEntries.length(); i++) {
                                        freePaths.add(freeEntries.getJSONObject(i).getString((i + 1) + ""));
                                    }
                                    // Four local folders are always added after the config's free
                                    // entries.
                                    freePaths.add(getContext().getFilesDir().getAbsolutePath());
                                    freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                    freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                    freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                    // Starts the chain from the current downloadIndex rather than
                                    // from 0.
                                    loadStickerGroup(downloadIndex);
                                } catch (Exception unused) {
                                }
                            }
                        } else {
                            // The request runs its callback later, so this worker thread ends
                            // before the config arrives; the callback itself starts the chain.
                            new GetRequest<String>(configUrl).execute(new BaseTask() {
                                @Override
                                public void onSuccess(HttpResult<String> result) {
                                    String body = result.data;
                                    if (body != null) {
                                        try {
                                            stickerNames.clear();
                                            remoteUrls.clear();
                                            freePaths.clear();
                                            JSONObject json = new JSONObject(result.data);
                                            JSONArray stickerEntries = json.getJSONArray("sticker");
                                            for (int i = 0; i < stickerEntries.length(); i++) {
                                                String url = stickerEntries.getJSONObject(i).getString((i + 1) + "");
                                                String groupName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                                                stickerNames.add(groupName);
                                                remoteUrls.add(url);
                                            }
                                            JSONArray freeEntries = json.getJSONArray("sticker_free");
                                            for (int i = 0; i < freeEntries.length(); i++) {
                                                freePaths.add(freeEntries.getJSONObject(i).getString((i + 1) + ""));
                                            }
                                            freePaths.add(getContext().getFilesDir().getAbsolutePath());
                                            freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                            freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                            freePaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                            // The body is cached and the time saved only once it
                                            // has parsed.
                                            FileUtils.writeText(configFilePath, body.toString());
                                            try {
                                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("read_config_time", System.currentTimeMillis()).apply();
                                            } catch (Exception unused) {
                                            }
                                            loadStickerGroup(downloadIndex);
                                        } catch (Exception unused2) {
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        } catch (Exception unused) {
        }
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("click_sticker_store_item");
        intentFilter.addAction("update_sticker_tab");
        getActivity().registerReceiver(this.stickerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles two actions. click_sticker_store_item moves to page 1, puts the store item's path at
     * the front of stickerPaths and adds it to the canvas. update_sticker_tab rebuilds the tab
     * icons and pager pages from sticker_tab.txt. Exceptions in either branch are swallowed.
     */
    public BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("click_sticker_store_item")) {
                    try {
                        stickerPager.setCurrentItem(1);
                        // With paths [a, b], a first pick s1 gives [s1, a, b]; a second pick s2
                        // first removes s1, then gives [s2, a, b].
                        if (pendingStoreItem) {
                            stickerPaths.remove(0);
                        }
                        ArrayList newPaths = new ArrayList();
                        String itemPath = intent.getStringExtra("sticker_store_item_path");
                        newPaths.add(itemPath);
                        for (int i = 0; i < stickerPaths.size(); i++) {
                            newPaths.add(stickerPaths.get(i));
                        }
                        stickerPaths.clear();
                        stickerPaths.addAll(newPaths);
                        stickerAdapter.replaceStickers(stickerPaths);
                        // Position 0 is highlighted because the new store item was just put first.
                        stickerAdapter.selectedPosition = 0;
                        stickerAdapter.notifyDataSetChanged();
                        addStickerToCanvas(itemPath, false);
                        pendingStoreItem = true;
                    } catch (Exception unused) {
                    }
                } else if (action.equals("update_sticker_tab")) {
                    ArrayList groupNames = new ArrayList();
                    String tabText = FileUtils.readText(getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
                    try {
                        if (!TextUtils.isEmpty(tabText)) {
                            // The last character is dropped before splitting on commas, so
                            // "flowers,hearts," gives ["flowers", "hearts"].
                            for (String groupName : tabText.substring(0, tabText.length() - 1).split(",")) {
                                groupNames.add(groupName);
                            }
                            if (groupNames.size() > 0) {
                                ArrayList iconPaths = new ArrayList();
                                for (int i = 0; i < groupNames.size(); i++) {
                                    // Each group's files are read from the same folder layout as
                                    // stickerDir and sorted by plain name order.
                                    List<File> groupFiles = FileUtil.listFilesSorted(getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker" + File.separator + ((String) groupNames.get(i)), new Comparator<File>() {
                                        @Override
                                        public int compare(File first, File second) {
                                            return first.getName().compareTo(second.getName());
                                        }
                                    });
                                    // Each variant uses a different position in the sorted listing
                                    // as its tab icon; with listing [01.png, 02.png, 03.png] the
                                    // first branch takes 02.png. A group with too few files throws
                                    // and ends the rebuild, except in the isOs14 branch, which
                                    // falls back to the first file.
                                    if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(1).getAbsolutePath());
                                    } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(2).getAbsolutePath());
                                    } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(3).getAbsolutePath());
                                    } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(4).getAbsolutePath());
                                    } else if (AppVariant.isS2(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(5).getAbsolutePath());
                                    } else if (AppVariant.isMix(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(6).getAbsolutePath());
                                    } else if (AppVariant.isS10(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(7).getAbsolutePath());
                                    } else if (AppVariant.isS20(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(8).getAbsolutePath());
                                    } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                                        try {
                                            iconPaths.add(groupFiles.get(9).getAbsolutePath());
                                        } catch (Exception unused) {
                                            iconPaths.add(groupFiles.get(0).getAbsolutePath());
                                        }
                                    } else if (AppVariant.isS10Alt(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(7).getAbsolutePath());
                                    } else if (AppVariant.isS10Alt2(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(7).getAbsolutePath());
                                    } else if (AppVariant.isS2Alt(getActivity().getPackageName())) {
                                        iconPaths.add(groupFiles.get(5).getAbsolutePath());
                                    }
                                }
                                // When no variant matched, no icons were added, so the icon list
                                // can be shorter than the group list.
                                typeAdapter.setPaths(iconPaths);
                                pageLayouts.clear();
                                // Two fixed pages come first, then one per group, so group g sits
                                // on page g + 2; three groups give five pages, 0 to 4.
                                for (int i = 0; i < groupNames.size() + 2; i++) {
                                    RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                                    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    RecyclerView recyclerView = new RecyclerView(getActivity());
                                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                    recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                                    recyclerView.setHorizontalScrollBarEnabled(false);
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    imageView.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    imageView.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                    if (i == 0) {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    } else if (i == 1) {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    } else {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    }
                                    relativeLayout.addView(recyclerView);
                                    relativeLayout.addView(imageView);
                                    pageLayouts.add(relativeLayout);
                                }
                                for (int i = 0; i < groupNames.size() + 2; i++) {
                                    RecyclerView recyclerView = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                                    layoutParams.addRule(10);
                                    layoutParams.addRule(14);
                                    recyclerView.setLayoutParams(layoutParams);
                                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, gridSpacing, false));
                                }
                                // A new adapter is set because getCount follows the rebuilt
                                // pageLayouts list, and the old listener is replaced with one
                                // bound to the new pages.
                                stickerPager.setAdapter(new ViewPagerAdapter());

                                stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        try {
                                            pageLayouts.get(position).getChildAt(1).performClick();
                                            RecyclerView pageList = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                            pageList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                            pageList.setAdapter(stickerAdapter);
                                            typeList.scrollToPosition(position);
                                            typeAdapter.selectType(position);
                                        } catch (Exception unused2) {
                                        }
                                    }

                                    @Override 
                                    public void onPageScrollStateChanged(int state) {
                                    }

                                    @Override 
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }
                                });

                                // By default the last page, the last group in the file, is
                                // selected (page 4 with three groups); after initViews' broadcast
                                // page 1 is selected once and the flag is cleared.
                                int selectedPage = groupNames.size() + 1;
                                if (selectFirstTab) {
                                    selectedPage = 1;
                                    selectFirstTab = false;
                                }
                                stickerPager.setCurrentItem(selectedPage);
                                // The same binding the page-change listener performs is applied
                                // directly to the chosen page.
                                pageLayouts.get(selectedPage).getChildAt(1).performClick();
                                RecyclerView pageList = (RecyclerView) pageLayouts.get(selectedPage).getChildAt(0);
                                pageList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                pageList.setAdapter(stickerAdapter);
                                typeList.scrollToPosition(selectedPage);
                                typeAdapter.selectType(selectedPage);
                            }
                        } else {
                            // Empty or missing tab text clears the icon strip and rebuilds just
                            // the two fixed pages, then selects page 1.
                            ArrayList<String> emptyIconPaths = new ArrayList<>();
                            typeAdapter.setPaths(emptyIconPaths);
                            pageLayouts.clear();
                            for (int i = 0; i < 2; i++) {
                                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                RecyclerView recyclerView = new RecyclerView(getActivity());
                                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                                recyclerView.setHorizontalScrollBarEnabled(false);
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                imageView.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                imageView.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                if (i == 0) {
                                    imageView.setImageResource(0);
                                    imageView.setVisibility(View.GONE);
                                } else if (i == 1) {
                                    imageView.setImageResource(0);
                                    imageView.setVisibility(View.GONE);
                                }
                                relativeLayout.addView(recyclerView);
                                relativeLayout.addView(imageView);
                                pageLayouts.add(relativeLayout);
                            }
                            for (int i = 0; i < 2; i++) {
                                RecyclerView recyclerView = (RecyclerView) pageLayouts.get(i).getChildAt(0);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                                layoutParams.addRule(10);
                                layoutParams.addRule(14);
                                recyclerView.setLayoutParams(layoutParams);
                                recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, gridSpacing, false));
                            }
                            stickerPager.setAdapter(new ViewPagerAdapter());

                            stickerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        pageLayouts.get(position).getChildAt(1).performClick();
                                        RecyclerView pageList = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                        pageList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                        pageList.setAdapter(stickerAdapter);
                                        typeList.scrollToPosition(position);
                                        typeAdapter.selectType(position);
                                    } catch (Exception unused3) {
                                    }
                                }

                                @Override 
                                public void onPageScrollStateChanged(int state) {
                                }

                                @Override 
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }
                            });

                            stickerPager.setCurrentItem(1);
                            pageLayouts.get(1).getChildAt(1).performClick();
                            RecyclerView pageList = (RecyclerView) pageLayouts.get(1).getChildAt(0);
                            pageList.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                            pageList.setAdapter(stickerAdapter);
                            typeList.scrollToPosition(1);
                            typeAdapter.selectType(1);
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
    };

    /**
     * Reuses rootView while it is set; onDestroyView clears it, so the next view creation inflates
     * again. The layout depends on the app variant and is inflated with no parent.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        if (this.rootView == null) {
            if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                this.rootView = layoutInflater.inflate(R.layout.fragment_edit_image_sticker_cool_mi, null);
            } else {
                this.rootView = layoutInflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
            }
        }
        return this.rootView;
    }

    /**
     * Resets the static firstCreate flag, unregisters the receiver registered in onCreate, cancels
     * every running download and forgets any front store item.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstCreate = true;
        getActivity().unregisterReceiver(this.stickerReceiver);
        DownloadManager.instance.cancelAll();
        this.pendingStoreItem = false;
    }

    /**
     * Drops references to views and adapters so they can be freed; firstCreate is reset so the
     * next onActivityCreated adds rules and spacing to its new lists. Later callbacks that check
     * stickerAdapter for null skip their refresh after this.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        firstCreate = true;
        if (this.rootView != null) {
            this.rootView = null;
        }
        if (this.addCustomTipLayout != null) {
            this.addCustomTipLayout = null;
        }
        if (this.typeAdapter != null) {
            this.typeAdapter = null;
        }
        if (this.stickerAdapter != null) {
            this.stickerAdapter = null;
        }
        if (this.typeList != null) {
            this.typeList = null;
        }
        if (this.stickerPager != null) {
            this.stickerPager = null;
        }
        if (this.typeLayoutManager != null) {
            this.typeLayoutManager = null;
        }
    }

    /**
     * Runs after the cut-out activity closes, as signalled by the is_exit_cutout_activity
     * preference. A saved cut-out file takes priority over the kept gallery path. Either path is
     * added to sticker_table and to the recent list shown newest first, selected and put on the
     * canvas; the flag is then cleared so this runs once per return.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_exit_cutout_activity", false)) {
                if (FileUtil.exists(SaveCutoutTask.outputPath)) {
                    String cutoutPath = SaveCutoutTask.outputPath;
                    SQLiteDatabase database = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = database.query("sticker_table", null, null, null, null, null, null, null);
                    if (cursor == null || cursor.getCount() <= 0) {
                        recentStickerPaths.clear();
                        recentStickerPaths.add(cutoutPath);
                    } else {
                        recentStickerPaths.clear();
                        while (cursor.moveToNext()) {
                            String stickerPath = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (stickerPath != null) {
                                recentStickerPaths.add(stickerPath);
                            }
                        }
                        // The new path goes last, so after reversal it is right after the empty
                        // entry: table A, B plus new C gives "", C, B, A, and selectedPosition 1
                        // is C.
                        recentStickerPaths.add(cutoutPath);
                    }
                    cursor.close();
                    Iterator it = recentStickerPaths.iterator();
                    while (it.hasNext()) {
                        String path = (String) it.next();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("sticker_path_name", path);
                        database.insert("sticker_table", null, contentValues);
                    }
                    ArrayList reversedPaths = new ArrayList();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);
                    this.stickerAdapter.stickerPaths.clear();
                    this.stickerAdapter.stickerPaths.add("");
                    Iterator reversedIterator = reversedPaths.iterator();
                    while (reversedIterator.hasNext()) {
                        this.stickerAdapter.stickerPaths.add((String) reversedIterator.next());
                    }
                    this.stickerAdapter.selectedPosition = 1;
                    this.stickerAdapter.notifyDataSetChanged();
                    this.stickerAdapter.notifyDataSetChanged();
                    this.addCustomTipLayout.setVisibility(View.GONE);
                    addStickerToCanvas(cutoutPath, false);
                    // The output path is cleared after use so the same cut-out file is not added
                    // again on a later resume.
                    AppVariant.addStickerPath(getActivity(), cutoutPath);
                    SaveCutoutTask.outputPath = null;
                } else if (this.pendingImagePath != null) {
                    String imagePath = this.pendingImagePath;
                    SQLiteDatabase database = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = database.query("sticker_table", null, null, null, null, null, null, null);
                    if (cursor == null || cursor.getCount() <= 0) {
                        recentStickerPaths.clear();
                        recentStickerPaths.add(imagePath);
                    } else {
                        recentStickerPaths.clear();
                        while (cursor.moveToNext()) {
                            String stickerPath = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (stickerPath != null) {
                                recentStickerPaths.add(stickerPath);
                            }
                        }
                        // Same ordering as the cut-out branch: the gallery path ends up at
                        // position 1 and is highlighted.
                        recentStickerPaths.add(imagePath);
                    }
                    cursor.close();
                    Iterator it = recentStickerPaths.iterator();
                    while (it.hasNext()) {
                        String path = (String) it.next();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("sticker_path_name", path);
                        database.insert("sticker_table", null, contentValues);
                    }
                    ArrayList reversedPaths = new ArrayList();
                    reversedPaths.addAll(recentStickerPaths);
                    Collections.reverse(reversedPaths);
                    this.stickerAdapter.stickerPaths.clear();
                    this.stickerAdapter.stickerPaths.add("");
                    Iterator reversedIterator = reversedPaths.iterator();
                    while (reversedIterator.hasNext()) {
                        this.stickerAdapter.stickerPaths.add((String) reversedIterator.next());
                    }
                    this.stickerAdapter.selectedPosition = 1;
                    this.stickerAdapter.notifyDataSetChanged();
                    this.stickerAdapter.notifyDataSetChanged();
                    this.addCustomTipLayout.setVisibility(View.GONE);
                    addStickerToCanvas(imagePath, false);
                    // Cleared so a later resume without a new gallery pick does not add this image
                    // again.
                    this.pendingImagePath = null;
                }
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_exit_cutout_activity", false).apply();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Serves the prebuilt pages from pageLayouts rather than creating views; because getCount
     * follows that list, a new instance is set after each rebuild. instantiateItem returns the
     * page itself, which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override 
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object; 
        }

        @Override 
        public int getCount() {
            return pageLayouts.size(); 
        }
 
        @Override 
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { 
            try {
                container.removeView((View) object);
            } catch (Exception unused) {
            }
        }

        /**
         * Adding a page that still has a parent throws; the catch then returns null instead of the
         * page.
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                RelativeLayout currentLayout = pageLayouts.get(position);
                container.addView(currentLayout);
                return currentLayout;
            } catch (Exception unused) {
                return null;
            }
        }
    }
}
