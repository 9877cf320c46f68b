/*
 * Runs the editor's sticker panel. It reads a JSON config of sticker packs, either fetched again
 * or taken from a cached file, and then loads the packs one after another. Each pack is either
 * found already unzipped in external storage or downloaded and unzipped there, and its files are
 * appended to the static stickerPaths list. The ViewPager pages live in pageLayouts, and one
 * shared CoolS20StickerAdapter is moved to whichever page is selected. Tapping a sticker ends in
 * addSticker, which decodes the bitmap off the main thread and posts a StickerItem to the editor's
 * StickerView. A picked gallery image goes through onActivityResult to the cutout screen, and
 * onResume records the result in the sticker_table database.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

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
import com.brinelin.imageeditlibrary.editimage.adapter.CoolS20StickerAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.CoolS20StickerTypeAdapter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.bramerel.sticker.StickerView;

import app.cutout.helper.SaveCutoutTask;
import app.collage.sticker.StickerDatabaseHelper;
import app.sticker.listeners.data.StickerFileComparator;
import app.sticker.listeners.data.StickerNameComparator;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import app.net.result.HttpResult;
import app.net.download.DownloadManager;
import app.net.callback.FileDownloadCallback2;
import app.net.callback.BaseTask;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.FileUtil;
import app.util.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑贴纸的Fragment
 */
public class CoolS20StickerFragment extends BaseEditFragment {

    /**
     * Host editor. This fragment resizes its viewPager, changes its header, share icon and sticker
     * views, and uses its currentMode flag, where 1 means the sticker panel is open and 0 means it
     * is closed.
     */
    public MainS23GalaxyEditImageActivity editActivity;
    /**
     * Inflated only when null in onCreateView and reused after that. onDestroyView clears it, so
     * the next view creation inflates a fresh layout.
     */
    public View rootView;

    /**
     * Taken from the editor in initStickerPanel. addSticker places every new sticker on this view,
     * and the share icon's visibility follows its sticker count.
     */
    public StickerView stickerView;
    public ViewPager stickerPager;
    public RecyclerView stickerTypeList;
    /**
     * Gap between grid cells in pixels, converted from 8 dp once when the class loads. Every
     * GridSpacingItemDecoration added to a page RecyclerView uses it.
     */
    public static final int stickerSpacing = DensityUtils.dp2px(8.0f);
    public LinearLayoutManager layoutManager;
    public CoolS20StickerTypeAdapter typeAdapter;
    public CoolS20StickerAdapter stickerAdapter;
    public LinearLayout addStickerTip;
    public ImageView stickerStoreButton;
    /**
     * Holds one RelativeLayout per ViewPager page. Child 0 is the sticker RecyclerView and child 1
     * is an ImageView, and every page listener reads them by those indices, so the child order
     * must be kept.
     */
    public ArrayList<RelativeLayout> pageLayouts;
    public TextView loadingProgressText;
    /**
     * Static, so it outlives one fragment instance. Only the first onActivityCreated after
     * onDestroy or onDestroyView sets it back to true adds the position rules and grid spacing to
     * the pages. Later
     * calls build pages without them.
     */
    public static boolean layoutPending = true;

    /**
     * Folder where pack zips are unzipped. Each pack is expected in a subfolder named after its
     * zip file, and loadStickerGroup checks that subfolder to decide between using local files and
     * downloading.
     */
    public String stickerRootDir;
    public String configUrl;
    public String configFile;
    /**
     * stickerUrls and stickerNames are filled together from the config's sticker array, so index i
     * refers to the same pack in both lists. loadStickerGroup relies on this alignment.
     */
    public ArrayList<String> stickerUrls;
    public ArrayList<String> stickerNames;
    /**
     * Filled in onCreate from the config's sticker_free array, followed by the app's internal
     * files folder and the public DCIM, Pictures and Download folders, in that order.
     */
    public ArrayList<String> freeStickerDirs;
    /**
     * Index of the pack currently being loaded. loadStickerGroup and its download callbacks raise
     * it by one after each pack until it reaches stickerUrls.size() - 1, which is what makes the
     * packs load strictly in sequence.
     */
    public int loadIndex;
    public RotateLoading loadingView;
    /**
     * Becomes true once a store sticker has been placed at the head of stickerPaths. The next
     * store click then removes that head entry before inserting its own. onDestroy resets it.
     */
    public boolean storeItemInserted;
    /**
     * Path of the gallery image accepted in onActivityResult. If the cutout screen returns without
     * an output file, onResume adds this image as a recent sticker and then sets the field back to
     * null.
     */
    public String pendingImagePath;

    /**
     * assetManager and assetStream are used only by addSticker's asset branch; the stream is
     * closed right after decoding.
     */
    public AssetManager assetManager;
    public InputStream assetStream;
    /**
     * Written and read by addSticker's worker thread. It is reset to null at the start of each
     * run, so a failed decode is seen as null rather than as the previous sticker.
     */
    public Bitmap stickerBitmap;
    /**
     * Options for decoding asset stickers, created in initStickerPanel. RGB_565 stores two bytes
     * per pixel and has no alpha channel.
     */
    public BitmapFactory.Options decodeOptions;
    public Paint paint;
    /**
     * Static list of every pack file path, in load order. It outlives any one fragment instance
     * and is cleared only in onCreate. The store receiver may put one store sticker at its head,
     * and showStickerTab copies it into the adapter for page 1.
     */
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * Static list of sticker_table paths in table order. It is shown reversed, so the most
     * recently inserted path comes right after the leading empty entry.
     */
    public static ArrayList<String> recentStickerPaths = new ArrayList<>();
    /**
     * Set by initStickerPanel when a saved tab list exists. The next update_sticker_tab handling
     * then selects page 1 instead of the last page, and clears the flag again.
     */
    public boolean tabRefreshPending;

    /**
     * Starts all lists empty, so onCreate and onActivityCreated can clear and refill them without
     * null checks.
     */
    public CoolS20StickerFragment() {
        this.pageLayouts = new ArrayList<RelativeLayout>();
        this.stickerUrls = new ArrayList<String>();
        this.stickerNames = new ArrayList<String>();
        this.freeStickerDirs = new ArrayList<String>();
        this.loadIndex = 0;
        this.storeItemInserted = false;
    }

    /**
     * Closes the sticker panel. It sets mode 0, goes back to the editor's first page, hides the
     * panel root, clears the header, resets the type selection to 0 and the sticker selection to
     * -1, and hides the share icon. Tag and text sticker views that initStickerPanel hid are shown
     * again if they have children. Finally the editor pager is shrunk from the panel's 325 dp back
     * to 70 dp.
     */
    public void resetEditLayout() {
        this.editActivity.currentMode = 0;
        this.editActivity.viewPager.setCurrentItem(0);
        this.editActivity.rootLayout.setVisibility(View.GONE);
        this.editActivity.headerText.setText("");
        if (this.typeAdapter != null) {
            this.typeAdapter.selectedType = 0;
            this.typeAdapter.notifyDataSetChanged();
        }
        if (this.stickerAdapter != null) {
            this.stickerAdapter.selectedIndex = -1;
            this.stickerAdapter.notifyDataSetChanged();
        }
        this.editActivity.shareIcon.setVisibility(View.GONE);
        // An exception from these view lookups is swallowed, so the resize below still runs.
        try {
            if (this.editActivity.tagStickerView.getChildCount() > 0) {
                this.editActivity.tagStickerView.setVisibility(View.VISIBLE);
            }
            if (this.editActivity.textStickerView.getChildCount() > 0) {
                this.editActivity.textStickerView.setVisibility(View.VISIBLE);
            }
        } catch (final Exception ex) {
        }
        // The width -1 is MATCH_PARENT. The cast requires the editor pager to sit inside a
        // LinearLayout. The catch block repeats the same steps, so a second exception is thrown to
        // the caller.
        try {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.editActivity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dp2px(70.0f);
            this.editActivity.viewPager.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
        catch (final Exception ex2) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.editActivity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dp2px(70.0f);
            this.editActivity.viewPager.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
    }

    /**
     * Loads pack index. If the pack's folder already exists, its files are appended to
     * stickerPaths in name order. Otherwise the pack's zip is downloaded and unzipped. Either way
     * the method then raises loadIndex and calls itself again. For example, with three packs where
     * only pack 0 is on disk, pack 0 loads directly, and packs 1 and 2 load from download
     * callbacks. Callers must pass loadIndex itself, because the chain advances the field and not
     * the argument.
     */
    public final void loadStickerGroup(final int index) {
        // The folder name is the zip's base name, taken from the URL in onCreate; for example, a
        // URL ending in abc/pack1.zip gives pack1.
        final String s = stickerRootDir + File.separator + this.stickerNames.get(index);
        if (FileUtil.exists(s)) {
            final ArrayList<File> sortedFiles = FileUtil.listSortedFiles(s, new Comparator<File>() {
                @Override
                public int compare(final File file, final File file2) {
                    return file.getName().compareTo(file2.getName());
                }
            });
            for (int i = 0; i < sortedFiles.size(); ++i) {
                stickerPaths.add(sortedFiles.get(i).getAbsolutePath());
            }
            // This method can run on the config thread or inside a download callback, so adapter
            // changes are posted to the UI thread. The grid is refreshed only while page 1 is
            // showing. The spinner stops once more than 20 paths are known, which is the same
            // threshold initStickerPanel uses.
            this.getActivity().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    if (CoolS20StickerFragment.this.stickerPager != null && CoolS20StickerFragment.this.stickerPager.getCurrentItem() == 1 && CoolS20StickerFragment.this.stickerAdapter != null) {
                        CoolS20StickerFragment.this.stickerAdapter.updateStickers(stickerPaths);
                        CoolS20StickerFragment.this.stickerAdapter.notifyDataSetChanged();
                    }
                    if (stickerPaths.size() > 20 && CoolS20StickerFragment.this.loadingView != null) {
                        CoolS20StickerFragment.this.loadingView.stop();
                    }
                }
            });
            // Moves on to the next pack; at the last index the chain ends.
            if (this.loadIndex < this.stickerUrls.size() - 1) {
              loadIndex++;
                loadStickerGroup(loadIndex);
            }
            return;
        }
        // The pack folder is missing, so the pack is downloaded. If its URL is empty nothing is
        // requested, and the chain stops here without advancing.
        final String s2 = this.stickerUrls.get(index);
        if (!TextUtils.isEmpty((CharSequence)s2)) {
            // The zip is saved as <packName>.zip in a temp folder under the app's external files
            // directory. Unzipping later happens into stickerRootDir.
            new GetRequest<File>(s2).execute(new FileDownloadCallback2(this.getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", this.stickerNames.get(index) + ".zip") {
                @Override
                public void onDownloadProgress(final Progress progress) {
                }
                
                @Override
                public void onError(final HttpResult<File> httpResult) {
                    // On a failed download, the task is removed from the download manager by pack
                    // index and any partial file is deleted. The chain then continues with the
                    // next pack, so one failing URL does not stop the packs after it.
                    super.onError(httpResult);
                    DownloadManager.instance.removeTask(index);
                    final File data = httpResult.data;
                    if (data != null && data.exists()) {
                        data.delete();
                    }
                    if (loadIndex < stickerUrls.size() - 1) {
                      loadIndex++;
                        loadStickerGroup(CoolS20StickerFragment.this.loadIndex);
                    }
                }
                
                @Override
                public void onSuccess(final HttpResult<File> httpResult) {
                    // Unzipping into stickerRootDir is expected to create the folder named after
                    // the pack, and the zip is deleted after extraction. Any exception here is
                    // swallowed. Because the advance to the next pack is inside the same try, an
                    // exception also ends the chain.
                    final String s = CoolS20StickerFragment.this.stickerRootDir + File.separator + CoolS20StickerFragment.this.stickerNames.get(index);
                    try {
                        ZipUtils.unzip(httpResult.data.getAbsolutePath(), CoolS20StickerFragment.this.stickerRootDir);
                        final File data = httpResult.data;
                        if (data != null && data.exists()) {
                            data.delete();
                        }
                        final ArrayList<File> sortedFiles = FileUtil.listSortedFiles(s, new Comparator<File>() {
                            @Override
                            public int compare(final File file, final File file2) {
                                return file.getName().compareTo(file2.getName());
                            }
                        });
                        for (int i = 0; i < sortedFiles.size(); ++i) {
                            stickerPaths.add(sortedFiles.get(i).getAbsolutePath());
                        }
                        // Same UI refresh and spinner rule as in the branch for a pack already on
                        // disk.
                        CoolS20StickerFragment.this.getActivity().runOnUiThread((Runnable)new Runnable() {
                            @Override
                            public void run() {
                                if (CoolS20StickerFragment.this.stickerPager != null && CoolS20StickerFragment.this.stickerPager.getCurrentItem() == 1 && CoolS20StickerFragment.this.stickerAdapter != null) {
                                    CoolS20StickerFragment.this.stickerAdapter.updateStickers(stickerPaths);
                                    CoolS20StickerFragment.this.stickerAdapter.notifyDataSetChanged();
                                }
                                if (stickerPaths.size() > 20 && CoolS20StickerFragment.this.loadingView != null) {
                                    CoolS20StickerFragment.this.loadingView.stop();
                                }
                            }
                        });
                        // Continues with the next pack only after this one has been extracted and
                        // listed.
                        if (loadIndex < stickerUrls.size() - 1) {
                          loadIndex++;
                            loadStickerGroup(CoolS20StickerFragment.this.loadIndex);
                        }
                    }
                    catch (final Exception ex) {}
                }
            });
        }
    }

    /**
     * Opens the panel. It enlarges the editor pager to 325 dp, binds the horizontal type list and
     * the shared sticker adapter, installs the page adapter and page listener, and then fills page
     * 1 through showStickerTab. It needs pageLayouts from onActivityCreated, because page 0's
     * RecyclerView is taken from that list. A non-empty sticker_tab.txt triggers an
     * update_sticker_tab broadcast, which rebuilds the pages with the saved tabs.
     */
    public void initStickerPanel() {
        try {
            // currentMode 1 marks the panel as open; showStickerTab returns early in any other
            // mode.
            this.editActivity.currentMode = 1;
            if (this.editActivity != null) {
                (this.decodeOptions = new BitmapFactory.Options()).inPreferredConfig = Bitmap.Config.RGB_565;
                (this.paint = new Paint()).setDither(true);
                this.paint.setFilterBitmap(true);
                new PaintFlagsDrawFilter(0, 3);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.editActivity.viewPager.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = DensityUtils.dp2px(325.0f);
                this.editActivity.viewPager.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                this.stickerView = this.editActivity.stickerView;
                this.stickerPager = (ViewPager)CoolS20StickerFragment.this.rootView.findViewById(R.id.sticker_pager);
                this.stickerTypeList = (RecyclerView)CoolS20StickerFragment.this.rootView.findViewById(R.id.stickers_type_list);
                (this.layoutManager = new LinearLayoutManager(this.getContext())).setOrientation(LinearLayoutManager.HORIZONTAL);
                this.stickerTypeList.setLayoutManager((RecyclerView.LayoutManager)this.layoutManager);
                this.typeAdapter = new CoolS20StickerTypeAdapter(this);
                this.stickerTypeList.setAdapter((RecyclerView.Adapter)this.typeAdapter);
                this.stickerAdapter = new CoolS20StickerAdapter(this);
                final RecyclerView recyclerView = (RecyclerView)this.pageLayouts.get(0).getChildAt(0);
                // Five columns. Orientation 1 is VERTICAL, so the grid scrolls up and down.
                recyclerView.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                recyclerView.setAdapter((RecyclerView.Adapter)this.stickerAdapter);
                // Keeps up to two pages alive on each side of the current one, so none of the
                // default pages is destroyed while swiping.
                this.stickerPager.setOffscreenPageLimit(2);
                this.stickerPager.setCurrentItem(0);
                this.stickerPager.setAdapter(new ViewPagerAdapter());
                // On each page change, the page's ImageView is clicked and the shared adapter is
                // moved onto that page's RecyclerView with a fresh five-column grid. The type list
                // is then scrolled to the same index and highlighted, which keeps tabs and pages
                // in step. Errors, such as an index outside pageLayouts, are swallowed.
                this.stickerPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int n) {
                    }
                    
                    @Override
                    public void onPageScrolled(int n, float n2, int n3) {
                    }
                    
                    @Override
                    public void onPageSelected(final int n) {
                        try {
                            CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(1).performClick();
                            final RecyclerView recyclerView = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(0);
                            recyclerView.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                            recyclerView.setAdapter((RecyclerView.Adapter)CoolS20StickerFragment.this.stickerAdapter);
                            CoolS20StickerFragment.this.stickerTypeList.scrollToPosition(n);
                            CoolS20StickerFragment.this.typeAdapter.selectType(n);
                        }
                        catch (final Exception ex) {}
                    }
                });
            }
            else if (this.getActivity() != null) {
                try {
                    ToastUtil.makeText(this.getActivity(), R.string.error, 0).show();
                }
                catch (final Exception ex2) {}
            }
            // Hides the share icon and the sticker container, and puts the type selection back on
            // the first tab before page 1 is filled.
            this.editActivity.shareIcon.setVisibility(View.GONE);
            this.editActivity.stickerContainer.setVisibility(View.GONE);
            if (this.typeAdapter != null) {
                this.typeAdapter.selectedType = 0;
                this.typeAdapter.notifyDataSetChanged();
            }
            // With n equal to 1, showStickerTab copies every collected pack path into the adapter.
            // The directory argument is read only when n is 2 or more.
            this.showStickerTab("", 1);
            // sticker_tab.txt holds pack folder names separated by commas. When it has content,
            // the receiver rebuilds the pages, and tabRefreshPending makes that rebuild land on
            // page 1.
            final String readFile = FileUtils.readFile(this.getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
            if (!TextUtils.isEmpty((CharSequence)readFile)) {
                this.tabRefreshPending = true;
                final Intent intent = new Intent("update_sticker_tab");
                // setPackage restricts delivery of the broadcast to receivers in this app.
                intent.setPackage(this.getActivity().getPackageName());
                this.getActivity().sendBroadcast(intent);
            }
            // Fewer than 20 paths means packs are probably still loading, so the spinner runs.
            // loadStickerGroup stops it once the count passes 20.
            if (stickerPaths.size() < 20) {
                if (this.loadingView != null) {
                    this.loadingView.start();
                }
            }
            else if (this.loadingView != null) {
                this.loadingView.stop();
            }
        }
        catch (final Exception ex3) {}
        // Runs even when the setup above failed. The share icon is shown if stickers are already
        // placed, and tag and text stickers are hidden while the panel is open.
        try {
            if (this.stickerView.getStickerCount() > 0) {
                this.editActivity.shareIcon.setVisibility(View.VISIBLE);
            }
            if (this.editActivity.tagStickerView.getChildCount() > 0) {
                this.editActivity.tagStickerView.setVisibility(View.GONE);
            }
            if (this.editActivity.textStickerView.getChildCount() > 0) {
                this.editActivity.textStickerView.setVisibility(View.GONE);
            }
        }
        catch (final Exception ex4) {}
    }

    /**
     * If pickImage is true, opens the gallery with request code 272, which onActivityResult
     * handles. Otherwise the path is decoded on a worker thread and the result is placed on the
     * StickerView from the main thread. When the adapter is in custom mode with showAddButton
     * false, path is opened as an asset name; in every other case it is loaded as a file through
     * AppConfig.loadBitmap.
     */
    public void addSticker(final String path, final boolean pickImage) {
        try {
            if (pickImage) {
                final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, 272);
                this.getActivity().overridePendingTransition(R.anim.activity_in, 0);
            }
            else {
                if (this.stickerView != null) {
                    // Decoding runs off the main thread. Exceptions and OutOfMemoryError are both
                    // caught, so a bad image only skips the add.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CoolS20StickerFragment.this.stickerBitmap = null;
                            try {
                                if (CoolS20StickerFragment.this.stickerAdapter.customMode && !CoolS20StickerFragment.this.stickerAdapter.showAddButton) {
                                    CoolS20StickerFragment.this.assetManager = CoolS20StickerFragment.this.getResources().getAssets();
                                    CoolS20StickerFragment.this.assetStream = CoolS20StickerFragment.this.assetManager.open(path);
                                    CoolS20StickerFragment.this.stickerBitmap = BitmapFactory.decodeStream(CoolS20StickerFragment.this.assetStream, null, CoolS20StickerFragment.this.decodeOptions);
                                    CoolS20StickerFragment.this.assetStream.close();
                                }
                                else {
                                    CoolS20StickerFragment.this.stickerBitmap = AppConfig.loadBitmap(CoolS20StickerFragment.this.getActivity(), path);
                                }
                            }
                            catch (final Exception | OutOfMemoryError ex) {}
                            // If decoding failed, the field is null and nothing is added.
                            final Bitmap stickerBitmap = CoolS20StickerFragment.this.stickerBitmap;
                            if (stickerBitmap == null) {
                                return;
                            }
                            Bitmap bitmap = stickerBitmap;
                            // Bitmaps narrower than 200 px are scaled to a fixed 500 by 500 px.
                            // For example, 120 by 80 becomes 500 by 500, and the aspect ratio is
                            // not kept.
                            if (stickerBitmap.getWidth() < 200) {
                                bitmap = Bitmap.createScaledBitmap(stickerBitmap, 500, 500, true);
                            }
                            final Bitmap scaledBitmap = bitmap;
                            // StickerView must be changed on the main thread, so the sticker is
                            // built and added in a posted runnable.
                            new Handler(Looper.getMainLooper()).post((Runnable)new Runnable() {
                                @Override
                                public void run() {
                                    final StickerDrawable stickerDrawable = new StickerDrawable();
                                    final Bitmap bitmap = scaledBitmap;
                                    // A mutable copy with the same config is stored as
                                    // cutoutBitmap, alongside the bitmap that is displayed.
                                    final Bitmap cutoutBitmap = bitmap.copy(bitmap.getConfig(), true);
                                    stickerDrawable.setBitmap(scaledBitmap);
                                    stickerDrawable.cutoutBitmap = cutoutBitmap;
                                    stickerDrawable.borderWidth = 0;
                                    stickerDrawable.cornerRadius = 0;
                                    stickerDrawable.borderColor = -1;
                                    stickerDrawable.useSolidColor = true;
                                    // The source path is stored as the drawable's tag, so the
                                    // placed sticker can be traced back to its file or asset.
                                    stickerDrawable.tag = path;
                                    stickerDrawable.enabled = true;
                                    final StickerItem stickerItem = new StickerItem(stickerDrawable);
                                    // Adds the item to the editor's StickerView, then turns on the
                                    // control icons and the border and makes the view visible.
                                    CoolS20StickerFragment.this.stickerView.addSticker(stickerItem, 2);
                                    CoolS20StickerFragment.this.stickerView.setShowIcons(true);
                                    CoolS20StickerFragment.this.stickerView.setShowBorder(true);
                                    CoolS20StickerFragment.this.stickerView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                }
                // The share icon is shown right away, before the worker thread finishes and
                // whether or not decoding later succeeds.
                if (this.editActivity.shareIcon != null) {
                    this.editActivity.shareIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (final Exception ex2) {}
    }

    /**
     * Fills the shared adapter for page n. Page 0 lists recent stickers from sticker_table after a
     * leading empty string, page 1 copies every collected pack path, and any other n lists the
     * files in dir. For page 0 it first checks the table, and if the table is empty it shows a
     * one-time tip toast tracked by the sticker_first_show preference.
     */
    public void showStickerTab(final String dir, final int n) {
        if (n == 0) {
            final Cursor query = StickerDatabaseHelper.getInstance(this.getActivity()).getReadableDatabase().query("sticker_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
            if (query != null && query.getCount() > 0) {
                this.addStickerTip.setVisibility(View.GONE);
            }
            else {
                this.addStickerTip.setVisibility(View.GONE);
                if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("sticker_first_show", true)) {
                    ToastUtil.makeText(this.getActivity(), R.string.add_sticker_tips_2, 1).show();
                    PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putBoolean("sticker_first_show", false).apply();
                }
            }
            query.close();
        }
        else {
            this.addStickerTip.setVisibility(View.GONE);
        }
        // The grid is filled only while the panel is open (mode 1), or when there is no editor
        // reference.
        if (this.editActivity != null && this.editActivity.currentMode != 1) {
            return;
        }
        if (this.stickerPager != null) {
            this.stickerPager.setCurrentItem(n);
        }
        if (this.stickerAdapter != null) {
            this.stickerAdapter.stickerPaths.clear();
            if (n == 0) {
                this.stickerAdapter.customMode = true;
                this.stickerAdapter.showAddButton = true;
                final SQLiteDatabase readableDatabase = StickerDatabaseHelper.getInstance(this.stickerAdapter.fragment.getActivity()).getReadableDatabase();
                final Cursor query2 = readableDatabase.query("sticker_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
                // Rows whose path fails AppVariant.isPathValid are deleted while reading, so stale
                // entries are pruned every time page 0 is filled.
                if (query2 != null && query2.getCount() > 0) {
                    this.stickerAdapter.stickerPaths.add("");
                    CoolS20StickerFragment.recentStickerPaths.clear();
                    while (query2.moveToNext()) {
                        final String string = query2.getString(query2.getColumnIndexOrThrow("sticker_path_name"));
                        if (string != null) {
                            if (AppVariant.isPathValid(this.stickerAdapter.fragment.getActivity(), string)) {
                                CoolS20StickerFragment.recentStickerPaths.add(string);
                            }
                            else {
                                readableDatabase.delete("sticker_table", " sticker_path_name = ? ", new String[] { string });
                            }
                        }
                    }
                    query2.close();
                    // A reversed copy is used, so the last inserted row shows first after the
                    // empty entry; for example, rows a, b, c give "", c, b, a.
                    final ArrayList list = new ArrayList();
                    list.addAll(CoolS20StickerFragment.recentStickerPaths);
                    Collections.reverse(list);
                    final Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        this.stickerAdapter.stickerPaths.add(iterator.next());
                    }
                }
                else {
                    this.stickerAdapter.stickerPaths.add("");
                }
            }
            else if (n == 1) {
                this.stickerAdapter.customMode = false;
                this.stickerAdapter.showAddButton = false;
                try {
                    for (int i = 0; i < CoolS20StickerFragment.stickerPaths.size(); ++i) {
                        this.stickerAdapter.stickerPaths.add(CoolS20StickerFragment.stickerPaths.get(i));
                    }
                }
                catch (final Exception ex) {}
            }
            else {
                this.stickerAdapter.customMode = false;
                this.stickerAdapter.showAddButton = false;
                try {
                    // Sorting the Arrays.asList view sorts listFiles itself, so files are added in
                    // StickerFileComparator order and the whole list is then reversed. If listing
                    // or sorting throws, for example when dir does not exist and listFiles returns
                    // null, the catch lists the folder through FileUtil using
                    // StickerNameComparator, without reversing.
                    final File[] listFiles = new File(dir).listFiles();
                    Collections.sort(Arrays.asList(listFiles), new StickerFileComparator(this.stickerAdapter));
                    for (final File file : listFiles) {
                        this.stickerAdapter.stickerPaths.add(file.getAbsolutePath());
                    }
                    Collections.reverse(this.stickerAdapter.stickerPaths);
                }
                catch (final Exception ex2) {
                    final ArrayList<File> sortedFiles = FileUtil.listSortedFiles(dir, new StickerNameComparator(this.stickerAdapter));
                    final Iterator<File> iterator2 = sortedFiles.iterator();
                    while (iterator2.hasNext()) {
                        this.stickerAdapter.stickerPaths.add(iterator2.next().getAbsolutePath());
                    }
                }
            }
            // selectedIndex -1 clears any highlighted sticker before the final redraw.
            this.stickerAdapter.notifyDataSetChanged();
            this.stickerAdapter.selectedIndex = -1;
            this.stickerAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Finds the spinner, progress text, tip and store button, builds the two default pages, and
     * wires the store button. Any Exception or OutOfMemoryError closes the panel through
     * resetEditLayout and shows an error toast.
     */
    @Override
    public void onActivityCreated(final Bundle bundle) {
        try {
            super.onActivityCreated(bundle);
            this.loadingView = (RotateLoading)CoolS20StickerFragment.this.rootView.findViewById(R.id.loading_thumb);
            this.loadingProgressText = (TextView)CoolS20StickerFragment.this.rootView.findViewById(R.id.loading_thumb_progress);
            // The tip sits half of the 70 dp bar height, that is 35 dp, above the bottom edge.
            final RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams)(CoolS20StickerFragment.this.addStickerTip = (LinearLayout)CoolS20StickerFragment.this.rootView.findViewById(R.id.add_custom_sticker_tip)).getLayoutParams();
            tipLayoutParams.bottomMargin = DensityUtils.dp2px(70.0f) / 2;
            this.addStickerTip.setLayoutParams(tipLayoutParams);
            this.stickerStoreButton = (ImageView)CoolS20StickerFragment.this.rootView.findViewById(R.id.sticker_store);
            this.pageLayouts.clear();
            // Two default pages, matching the n values 0 and 1 that showStickerTab fills.
            for (int i = 0; i < 2; ++i) {
                final RelativeLayout relativeLayout = new RelativeLayout(this.getActivity());
                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                final RecyclerView recyclerView = new RecyclerView(this.getActivity());
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                // 2 is OVER_SCROLL_NEVER. Among the layout sizes, -2 is WRAP_CONTENT and -1 is
                // MATCH_PARENT.
                recyclerView.setOverScrollMode(2);
                recyclerView.setHorizontalScrollBarEnabled(false);
                final ImageView imageView = new ImageView(this.getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                imageView.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundResource(R.color.top_and_bottom_bar_color);
                // Both default pages get an empty, hidden ImageView. It must still exist as child
                // 1, because the page listeners call performClick on it.
                if (i == 0) {
                    imageView.setImageResource(0);
                    imageView.setVisibility(View.GONE);
                }
                else if (i == 1) {
                    imageView.setImageResource(0);
                    imageView.setVisibility(View.GONE);
                }
                else {
                    imageView.setImageResource(0);
                }
                // Child order matters: the RecyclerView goes at index 0 and the ImageView at index
                // 1.
                relativeLayout.addView((View)recyclerView);
                relativeLayout.addView((View)imageView);
                this.pageLayouts.add(relativeLayout);
            }
            // Rules 10 and 14 are ALIGN_PARENT_TOP and CENTER_HORIZONTAL, and the decoration
            // spaces the five columns by stickerSpacing. The casts succeed because addView turned
            // the plain ViewGroup params into RelativeLayout params. When layoutPending is already
            // false, the pages are built without these rules and without spacing.
            if (CoolS20StickerFragment.layoutPending) {
                CoolS20StickerFragment.layoutPending = false;
                for (int j = 0; j < 2; ++j) {
                    if (j == 0) {
                        final RecyclerView recyclerView2 = (RecyclerView)this.pageLayouts.get(j).getChildAt(0);
                        final RelativeLayout.LayoutParams relativeLayout2 = (RelativeLayout.LayoutParams)recyclerView2.getLayoutParams();
                        relativeLayout2.addRule(10);
                        relativeLayout2.addRule(14);
                        recyclerView2.setLayoutParams((ViewGroup.LayoutParams)relativeLayout2);
                    }
                    final RecyclerView recyclerView3 = (RecyclerView)this.pageLayouts.get(j).getChildAt(0);
                    final RelativeLayout.LayoutParams relativeLayout3 = (RelativeLayout.LayoutParams)recyclerView3.getLayoutParams();
                    relativeLayout3.addRule(10);
                    relativeLayout3.addRule(14);
                    recyclerView3.setLayoutParams((ViewGroup.LayoutParams)relativeLayout3);
                    recyclerView3.addItemDecoration((RecyclerView.ItemDecoration)new GridSpacingItemDecoration(5, CoolS20StickerFragment.stickerSpacing, false));
                }
            }
            // Opens the sticker store screen with a fade-in and fade-out transition.
            this.stickerStoreButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final Intent intent = new Intent(CoolS20StickerFragment.this.getActivity(), MainS23GalaxyStickerStoreActivity.class);
                    CoolS20StickerFragment.this.getActivity().startActivity(intent);
                    CoolS20StickerFragment.this.getActivity().overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                }
            });
        }
        catch (final Exception | OutOfMemoryError ex) {
            try {
                this.resetEditLayout();
                ToastUtil.makeToast(this.getActivity(), this.getResources().getString(R.string.error), 0).show();
            }
            catch (final Exception ex2) {}
        }
    }
    
    /**
     * Handles the gallery pick started by addSticker: request 272 with RESULT_OK (-1). It resolves
     * the file path through the _data column and accepts sizes above 0 and below 104857600 bytes
     * (100 MiB). Then it loads the bitmap and its rotation off the main thread and opens the
     * cutout editor. The path is kept in pendingImagePath for onResume.
     */
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 272 && n2 == -1 && intent != null) {
            try {
                final Uri data = intent.getData();
                final String[] array = { "_data" };
                Cursor cursor;
                if (this.editActivity != null) {
                    cursor = this.editActivity.getApplicationContext().getContentResolver().query(data, array, (String)null, (String[])null, (String)null);
                }
                else {
                    cursor = this.getActivity().getApplicationContext().getContentResolver().query(data, array, (String)null, (String[])null, (String)null);
                }
                if (cursor != null) {
                    // Only the first row is read; its _data column holds the file path.
                    cursor.moveToFirst();
                    final String string = cursor.getString(cursor.getColumnIndex(array[0]));
                    cursor.close();
                    final long fileSize = FileUtil.getFileSize(string);
                    if (fileSize > 0L && fileSize < 104857600L) {
                        this.pendingImagePath = string;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Decoding and reading the rotation run on a worker thread. The
                                // results reach the cutout activity through its static fields,
                                // which are set before that activity is started.
                                final Bitmap loadBitmap = AppConfig.loadBitmap(CoolS20StickerFragment.this.getActivity(), string);
                                final int imageRotation = AppConfig.getImageRotation(CoolS20StickerFragment.this.getActivity(), string);
                                new Handler(Looper.getMainLooper()).post((Runnable)new Runnable() {
                                    @Override
                                    public void run() {
                                        // isFromCutout is cleared and is_enter_from_sticker is
                                        // stored. onResume of this fragment reads the separate
                                        // is_exit_cutout_activity flag.
                                        MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(loadBitmap);
                                        MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(loadBitmap);
                                        MainS23GalaxyCutOutEditActivity.rotation = imageRotation;
                                        AppConfig.isFromCutout = false;
                                        final Intent intent = new Intent((Context)CoolS20StickerFragment.this.getActivity(), MainS23GalaxyCutOutEditActivity.class);
                                        CoolS20StickerFragment.this.startActivity(intent);
                                        CoolS20StickerFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);
                                        PreferenceManager.getDefaultSharedPreferences(CoolS20StickerFragment.this.getActivity()).edit().putBoolean("is_enter_from_sticker", true).apply();
                                    }
                                });
                            }
                        }).start();
                    }
                    else {
                        // Any size outside the accepted range, including 0 bytes, shows this same
                        // message.
                        ToastUtil.makeToast(this.getActivity(), "Image too large", 1).show();
                    }
                }
            }
            catch (final Exception | OutOfMemoryError ex) {}
        }
    }
    
    /**
     * Sets stickerRootDir and clears the shared path list. When online, it reads the sticker
     * config on a new thread: the config is fetched again if the cached file is missing or 15 days
     * have passed since the last fetch; otherwise the cached file is parsed. Parsing fills the
     * name, URL and directory lists and starts loadStickerGroup at loadIndex. The receiver is
     * registered at the end in every case, with flag 4, which is RECEIVER_NOT_EXPORTED.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.stickerRootDir = this.getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker";
        try {
            this.configUrl = "https://resources.example/cool_s20_res_cfg.txt";
            this.configFile = this.getActivity().getExternalFilesDir(null) + File.separator + "cool_s20_res_cfg.txt";
            // Cleared because the list is static, so a new instance does not list the packs twice.
            CoolS20StickerFragment.stickerPaths.clear();
            // When there is no network, no config is read and stickerPaths stays empty.
            if (AppConfig.isNetworkAvailable(this.getActivity())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // the cached config is reused for 15 days (1296000 s)
                        if (!FileUtil.exists(CoolS20StickerFragment.this.configFile) || (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(CoolS20StickerFragment.this.getActivity()).getLong("read_config_time", 0L)) / 1000L >= 1296000L) {
                            new GetRequest<String>(CoolS20StickerFragment.this.configUrl).execute(new BaseTask() {
                                @Override
                                public void onSuccess(final HttpResult<String> httpResult) {
                                    try {
                                        // Stamps the fetch time that the 15-day check compares
                                        // against.
                                        PreferenceManager.getDefaultSharedPreferences(CoolS20StickerFragment.this.getActivity()).edit().putLong("read_config_time", System.currentTimeMillis()).apply();
                                    }
                                    catch (final Exception ex) {}
                                    if (httpResult.data != null) {
                                        try {
                                            FileUtils.writeFile(CoolS20StickerFragment.this.configFile, httpResult.data.toString());
                                            CoolS20StickerFragment.this.stickerNames.clear();
                                            CoolS20StickerFragment.this.stickerUrls.clear();
                                            CoolS20StickerFragment.this.freeStickerDirs.clear();
                                            final JSONObject jsonObject = new JSONObject(httpResult.data);
                                            // Each array item is an object keyed by its 1-based
                                            // position; for example, item 0 is read under key "1".
                                            // The pack name is the text between the URL's last
                                            // slash and its last dot.
                                            final JSONArray jsonArray = jsonObject.getJSONArray("sticker");
                                            for (int i = 0; i < jsonArray.length(); ++i) {
                                                final String optString = jsonArray.getJSONObject(i).getString(String.valueOf(i + 1));
                                                final String substring = optString.substring(optString.lastIndexOf("/") + 1, optString.lastIndexOf("."));
                                                CoolS20StickerFragment.this.stickerNames.add(substring);
                                                CoolS20StickerFragment.this.stickerUrls.add(optString);
                                            }
                                            final JSONArray jsonArray2 = jsonObject.getJSONArray("sticker_free");
                                            for (int j = 0; j < jsonArray2.length(); ++j) {
                                                final String optString2 = jsonArray2.getJSONObject(j).getString(String.valueOf(j + 1));
                                                CoolS20StickerFragment.this.freeStickerDirs.add(optString2);
                                            }
                                            // After the config's entries come the app's internal
                                            // files folder and the public DCIM, Pictures and
                                            // Download folders, in that order.
                                            CoolS20StickerFragment.this.freeStickerDirs.add(CoolS20StickerFragment.this.getContext().getFilesDir().getAbsolutePath());
                                            CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("DCIM").getAbsolutePath());
                                            CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("Pictures").getAbsolutePath());
                                            CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("Download").getAbsolutePath());
                                            // Starts the loading chain at loadIndex, which is 0
                                            // for a new fragment.
                                            CoolS20StickerFragment.this.loadStickerGroup(CoolS20StickerFragment.this.loadIndex);
                                        }
                                        catch (final Exception ex2) {}
                                    }
                                }
                            });
                        }
                        else {
                            // The cache is still fresh, so the saved file is parsed in the same
                            // way as the downloaded text above.
                            final String readFile = FileUtils.readFile(CoolS20StickerFragment.this.configFile);
                            if (readFile != null) {
                                try {
                                    CoolS20StickerFragment.this.stickerNames.clear();
                                    CoolS20StickerFragment.this.stickerUrls.clear();
                                    CoolS20StickerFragment.this.freeStickerDirs.clear();
                                    final JSONObject jsonObject2 = new JSONObject(readFile);
                                    final JSONArray jsonArray3 = jsonObject2.getJSONArray("sticker");
                                    for (int k = 0; k < jsonArray3.length(); ++k) {
                                        final String optString3 = jsonArray3.getJSONObject(k).getString(String.valueOf(k + 1));
                                        final String substring2 = optString3.substring(optString3.lastIndexOf("/") + 1, optString3.lastIndexOf("."));
                                        CoolS20StickerFragment.this.stickerNames.add(substring2);
                                        CoolS20StickerFragment.this.stickerUrls.add(optString3);
                                    }
                                    final JSONArray jsonArray4 = jsonObject2.getJSONArray("sticker_free");
                                    for (int l = 0; l < jsonArray4.length(); ++l) {
                                        final String optString4 = jsonArray4.getJSONObject(l).getString(String.valueOf(l + 1));
                                        CoolS20StickerFragment.this.freeStickerDirs.add(optString4);
                                    }
                                    CoolS20StickerFragment.this.freeStickerDirs.add(CoolS20StickerFragment.this.getContext().getFilesDir().getAbsolutePath());
                                    CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("DCIM").getAbsolutePath());
                                    CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("Pictures").getAbsolutePath());
                                    CoolS20StickerFragment.this.freeStickerDirs.add(Environment.getExternalStoragePublicDirectory("Download").getAbsolutePath());
                                    CoolS20StickerFragment.this.loadStickerGroup(CoolS20StickerFragment.this.loadIndex);
                                }
                                catch (final Exception ex) {}
                            }
                        }
                    }
                }).start();
            }
        } catch (final Exception ex) {
        }
        // The two actions are handled by updateReceiver: one from a store selection and one from
        // the tab rebuild request sent by initStickerPanel.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("click_sticker_store_item");
        intentFilter.addAction("update_sticker_tab");
        this.getActivity().registerReceiver(updateReceiver, intentFilter, 4);
    }
    
    /**
     * Inflates only when rootView is null, so an existing view is returned again until
     * onDestroyView clears it.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        if (CoolS20StickerFragment.this.rootView == null) {
            CoolS20StickerFragment.this.rootView = layoutInflater.inflate(R.layout.fragment_edit_image_sticker_cool_s20, (ViewGroup)null);
        }
        return CoolS20StickerFragment.this.rootView;
    }
    
    /**
     * Sets layoutPending so the next instance's pages get rules and spacing, and unregisters the
     * receiver that onCreate registered. It also releases the shared DownloadManager and clears
     * the store-entry flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CoolS20StickerFragment.layoutPending = true;
        this.getActivity().unregisterReceiver(this.updateReceiver);
        DownloadManager.instance.release();
        this.storeItemInserted = false;
    }
    
    /**
     * Drops the view, tip, adapters, type list, pager and layout manager. onActivityCreated and
     * initStickerPanel rebuild them when a view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CoolS20StickerFragment.layoutPending = true;
        if (CoolS20StickerFragment.this.rootView != null) {
            CoolS20StickerFragment.this.rootView = null;
        }
        if (this.addStickerTip != null) {
            this.addStickerTip = null;
        }
        if (this.typeAdapter != null) {
            this.typeAdapter = null;
        }
        if (this.stickerAdapter != null) {
            this.stickerAdapter = null;
        }
        if (this.stickerTypeList != null) {
            this.stickerTypeList = null;
        }
        if (this.stickerPager != null) {
            this.stickerPager = null;
        }
        if (this.layoutManager != null) {
            this.layoutManager = null;
        }
    }
    
    /**
     * Runs after the cutout screen, that is, when is_exit_cutout_activity is true. It takes the
     * cutout output, or the picked image if there is no output, and makes it a recent sticker: it
     * reads the existing rows, appends the new path, inserts every collected path into
     * sticker_table, shows the list reversed with the new path selected, and places it on the
     * canvas. The flag is cleared at the end in both branches.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("is_exit_cutout_activity", false)) {
                final String outputPath = SaveCutoutTask.outputPath;
                if (FileUtil.exists(outputPath)) {
                    final SQLiteDatabase writableDatabase = StickerDatabaseHelper.getInstance(this.getActivity()).getReadableDatabase();
                    final Cursor query = writableDatabase.query("sticker_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
                    if (query != null && query.getCount() > 0) {
                        CoolS20StickerFragment.recentStickerPaths.clear();
                        while (query.moveToNext()) {
                            final String string = query.getString(query.getColumnIndexOrThrow("sticker_path_name"));
                            if (string != null) {
                                CoolS20StickerFragment.recentStickerPaths.add(string);
                            }
                        }
                        // The new path goes last, so after reversal it sits at index 1, right
                        // after the empty entry. For example, rows a, b plus out give "", out, b,
                        // a, which is why selectedIndex becomes 1.
                        CoolS20StickerFragment.recentStickerPaths.add(outputPath);
                    }
                    else {
                        CoolS20StickerFragment.recentStickerPaths.clear();
                        CoolS20StickerFragment.recentStickerPaths.add(outputPath);
                    }
                    query.close();
                    for (final String s : CoolS20StickerFragment.recentStickerPaths) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("sticker_path_name", s);
                        writableDatabase.insert("sticker_table", (String)null, contentValues);
                    }
                    final ArrayList list = new ArrayList();
                    list.addAll(CoolS20StickerFragment.recentStickerPaths);
                    Collections.reverse(list);
                    this.stickerAdapter.stickerPaths.clear();
                    this.stickerAdapter.stickerPaths.add("");
                    final Iterator<String> iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        this.stickerAdapter.stickerPaths.add(iterator2.next());
                    }
                    this.stickerAdapter.selectedIndex = 1;
                    this.stickerAdapter.notifyDataSetChanged();
                    final CoolS20StickerAdapter stickerAdapter = this.stickerAdapter;
                    stickerAdapter.notifyDataSetChanged();
                    this.addStickerTip.setVisibility(View.GONE);
                    this.addSticker(outputPath, false);
                    // The cutout result is also passed to AppVariant.persistSticker.
                    // SaveCutoutTask.outputPath is cleared so the same file is not added on a
                    // later resume.
                    AppVariant.persistSticker(this.getActivity(), outputPath);
                    SaveCutoutTask.outputPath = null;
                }
                else if (this.pendingImagePath != null) {
                    final SQLiteDatabase writableDatabase2 = StickerDatabaseHelper.getInstance(this.getActivity()).getReadableDatabase();
                    final Cursor query2 = writableDatabase2.query("sticker_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
                    if (query2 != null && query2.getCount() > 0) {
                        CoolS20StickerFragment.recentStickerPaths.clear();
                        while (query2.moveToNext()) {
                            final String string2 = query2.getString(query2.getColumnIndexOrThrow("sticker_path_name"));
                            if (string2 != null) {
                                CoolS20StickerFragment.recentStickerPaths.add(string2);
                            }
                        }
                        CoolS20StickerFragment.recentStickerPaths.add(this.pendingImagePath);
                    }
                    else {
                        CoolS20StickerFragment.recentStickerPaths.clear();
                        CoolS20StickerFragment.recentStickerPaths.add(this.pendingImagePath);
                    }
                    query2.close();
                    for (final String s2 : CoolS20StickerFragment.recentStickerPaths) {
                        final ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("sticker_path_name", s2);
                        writableDatabase2.insert("sticker_table", (String)null, contentValues2);
                    }
                    final ArrayList list2 = new ArrayList();
                    list2.addAll(CoolS20StickerFragment.recentStickerPaths);
                    Collections.reverse(list2);
                    this.stickerAdapter.stickerPaths.clear();
                    this.stickerAdapter.stickerPaths.add("");
                    final Iterator<String> iterator4 = list2.iterator();
                    while (iterator4.hasNext()) {
                        this.stickerAdapter.stickerPaths.add(iterator4.next());
                    }
                    this.stickerAdapter.selectedIndex = 1;
                    this.stickerAdapter.notifyDataSetChanged();
                    final CoolS20StickerAdapter stickerAdapter2 = this.stickerAdapter;
                    stickerAdapter2.notifyDataSetChanged();
                    this.addStickerTip.setVisibility(View.GONE);
                    this.addSticker(this.pendingImagePath, false);
                    this.pendingImagePath = null;
                }
                PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putBoolean("is_exit_cutout_activity", false).apply();
            }
        }
        catch (final Exception ex) {}
    }
    
    /**
     * Serves pages straight from pageLayouts. instantiateItem returns the page view itself, so
     * isViewFromObject compares by identity. When pageLayouts is replaced, a new adapter is set
     * rather than notifying this one.
     */
    public class ViewPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(@NonNull final ViewGroup viewGroup, final int n, @NonNull final Object o) {
            try {
                viewGroup.removeView((View)o);
            }
            catch (final Exception ex) {}
        }
        
        /**
         * Read on every call, so the count follows pageLayouts as it is now.
         */
        @Override
        public int getCount() {
            return CoolS20StickerFragment.this.pageLayouts.size();
        }
        
        @Override
        @NonNull
        public Object instantiateItem(@NonNull final ViewGroup viewGroup, final int n) {
            try {
                final RelativeLayout relativeLayout = CoolS20StickerFragment.this.pageLayouts.get(n);
                viewGroup.addView((View)relativeLayout);
                return relativeLayout;
            }
            catch (final Exception ex) {
                return null;
            }
        }
        
        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object o) {
            return view == o;
        }
    }
    
    /**
     * Handles two broadcasts. click_sticker_store_item puts the store sticker at the front of
     * stickerPaths, shows page 1 with it selected and adds it to the canvas. update_sticker_tab
     * rebuilds the type list and the pages from sticker_tab.txt, or returns to the two default
     * pages when the file is empty.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (action.equals("click_sticker_store_item")) {
                    try {
                        CoolS20StickerFragment.this.stickerPager.setCurrentItem(1);
                        // Removes the earlier store sticker at index 0, so at most one store entry
                        // heads the list; for example, [s1, a, b] with a new s2 becomes [s2, a,
                        // b].
                        if (CoolS20StickerFragment.this.storeItemInserted) {
                            CoolS20StickerFragment.stickerPaths.remove(0);
                        }
                        final ArrayList list = new ArrayList();
                        final String stringExtra = intent.getStringExtra("sticker_store_item_path");
                        list.add(stringExtra);
                        for (int i = 0; i < CoolS20StickerFragment.stickerPaths.size(); ++i) {
                            list.add((Object)CoolS20StickerFragment.stickerPaths.get(i));
                        }
                        CoolS20StickerFragment.stickerPaths.clear();
                        CoolS20StickerFragment.stickerPaths.addAll(list);
                        CoolS20StickerFragment.this.stickerAdapter.updateStickers(CoolS20StickerFragment.stickerPaths);
                        final CoolS20StickerAdapter stickerAdapter = CoolS20StickerFragment.this.stickerAdapter;
                        stickerAdapter.selectedIndex = 0;
                        stickerAdapter.notifyDataSetChanged();
                        CoolS20StickerFragment.this.addSticker(stringExtra, false);
                        CoolS20StickerFragment.this.storeItemInserted = true;
                    }
                    catch (final Exception ex) {}
                }
                else if (action.equals("update_sticker_tab")) {
                    final ArrayList<String> stickerTabs = new ArrayList<String>();
                    final String readFile = FileUtils.readFile(CoolS20StickerFragment.this.getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
                    try {
                        if (!TextUtils.isEmpty((CharSequence)readFile)) {
                            // The last character is dropped before splitting on commas, so a
                            // trailing separator is expected; for example, "p1,p2," gives p1 and
                            // p2.
                            final String substring = readFile.substring(0, readFile.length() - 1);
                            final String[] split = substring.split(",");
                            for (int i = 0; i < split.length; ++i) {
                                stickerTabs.add(split[i]);
                            }
                            if (stickerTabs.size() > 0) {
                                final ArrayList<String> freeSticsList = new ArrayList<String>();
                                for (int j = 0; j < stickerTabs.size(); ++j) {
                                    // Each tab's icon is the fourth file, at index 3, in name
                                    // order within that pack's folder under PhotoEditor/Sticker.
                                    final String path = CoolS20StickerFragment.this.getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker" + File.separator + stickerTabs.get(j);
                                    final ArrayList<File> list2 = FileUtil.listSortedFiles(path, new Comparator<File>() {
                                        @Override
                                        public int compare(final File file, final File file2) {
                                            return file.getName().compareTo(file2.getName());
                                        }
                                    });
                                    freeSticsList.add(list2.get(3).getAbsolutePath());
                                }
                                CoolS20StickerFragment.this.typeAdapter.setTypes(freeSticsList);
                                CoolS20StickerFragment.this.pageLayouts.clear();
                                // Builds two more pages than saved tabs; for example, three tabs
                                // give five pages with indices 0 to 4. Every ImageView here is
                                // hidden.
                                for (int k = 0; k < stickerTabs.size() + 2; ++k) {
                                    final RelativeLayout relativeLayout = new RelativeLayout(CoolS20StickerFragment.this.getActivity());
                                    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    final RecyclerView recyclerView = new RecyclerView(CoolS20StickerFragment.this.getActivity());
                                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                    recyclerView.setOverScrollMode(2);
                                    recyclerView.setHorizontalScrollBarEnabled(false);
                                    final ImageView imageView = new ImageView(CoolS20StickerFragment.this.getActivity());
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    imageView.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f));
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    imageView.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                    if (k == 0) {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    }
                                    else if (k == 1) {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    }
                                    else {
                                        imageView.setImageResource(0);
                                        imageView.setVisibility(View.GONE);
                                    }
                                    relativeLayout.addView((View)recyclerView);
                                    relativeLayout.addView((View)imageView);
                                    CoolS20StickerFragment.this.pageLayouts.add(relativeLayout);
                                }
                                // Here the rules and spacing are always added, because every page
                                // is newly built, whatever layoutPending says.
                                for (int l = 0; l < stickerTabs.size() + 2; ++l) {
                                    final RecyclerView recyclerView3 = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(l).getChildAt(0);
                                    final RelativeLayout.LayoutParams relativeLayout3 = (RelativeLayout.LayoutParams)recyclerView3.getLayoutParams();
                                    relativeLayout3.addRule(10);
                                    relativeLayout3.addRule(14);
                                    recyclerView3.setLayoutParams((ViewGroup.LayoutParams)relativeLayout3);
                                    recyclerView3.addItemDecoration((RecyclerView.ItemDecoration)new GridSpacingItemDecoration(5, CoolS20StickerFragment.stickerSpacing, false));
                                }
                                CoolS20StickerFragment.this.stickerPager.setAdapter(new ViewPagerAdapter());
                                CoolS20StickerFragment.this.stickerPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int n) {
                                    }
                                    
                                    @Override
                                    public void onPageScrolled(int n, float n2, int n3) {
                                    }
                                    
                                    @Override
                                    public void onPageSelected(final int n) {
                                        try {
                                            CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(1).performClick();
                                            final RecyclerView recyclerView = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(0);
                                            recyclerView.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                                            recyclerView.setAdapter((RecyclerView.Adapter)CoolS20StickerFragment.this.stickerAdapter);
                                            CoolS20StickerFragment.this.stickerTypeList.scrollToPosition(n);
                                            CoolS20StickerFragment.this.typeAdapter.selectType(n);
                                        }
                                        catch (final Exception ex) {}
                                    }
                                });
                                // By default the last page, index tabs + 1, is selected; for
                                // example, 4 with three tabs. If initStickerPanel asked for the
                                // rebuild, page 1 is selected instead. The listener's steps are
                                // repeated directly, so the adapter and tab are bound even if no
                                // page change is reported.
                                int n2 = stickerTabs.size() + 1;
                                if (CoolS20StickerFragment.this.tabRefreshPending) {
                                    CoolS20StickerFragment.this.tabRefreshPending = false;
                                    n2 = 1;
                                }
                                CoolS20StickerFragment.this.stickerPager.setCurrentItem(n2);
                                CoolS20StickerFragment.this.pageLayouts.get(n2).getChildAt(1).performClick();
                                final RecyclerView recyclerView4 = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(n2).getChildAt(0);
                                recyclerView4.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                                recyclerView4.setAdapter((RecyclerView.Adapter)CoolS20StickerFragment.this.stickerAdapter);
                                CoolS20StickerFragment.this.stickerTypeList.scrollToPosition(n2);
                                CoolS20StickerFragment.this.typeAdapter.selectType(n2);
                            }
                        }
                        else {
                            // No saved tabs: the type list is emptied and the two default pages
                            // are rebuilt the same way, landing on page 1.
                            final ArrayList<String> freeSticsList2 = new ArrayList<String>();
                            CoolS20StickerFragment.this.typeAdapter.setTypes(freeSticsList2);
                            CoolS20StickerFragment.this.pageLayouts.clear();
                            for (int n3 = 0; n3 < 2; ++n3) {
                                final RelativeLayout relativeLayout4 = new RelativeLayout(CoolS20StickerFragment.this.getActivity());
                                relativeLayout4.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                final RecyclerView recyclerView5 = new RecyclerView(CoolS20StickerFragment.this.getActivity());
                                recyclerView5.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                                recyclerView5.setOverScrollMode(2);
                                recyclerView5.setHorizontalScrollBarEnabled(false);
                                final ImageView imageView2 = new ImageView(CoolS20StickerFragment.this.getActivity());
                                imageView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                imageView2.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f));
                                imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                imageView2.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                if (n3 == 0) {
                                    imageView2.setImageResource(0);
                                    imageView2.setVisibility(View.GONE);
                                }
                                else if (n3 == 1) {
                                    imageView2.setImageResource(0);
                                    imageView2.setVisibility(View.GONE);
                                }
                                relativeLayout4.addView((View)recyclerView5);
                                relativeLayout4.addView((View)imageView2);
                                CoolS20StickerFragment.this.pageLayouts.add(relativeLayout4);
                            }
                            for (int n4 = 0; n4 < 2; ++n4) {
                                final RecyclerView recyclerView6 = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(n4).getChildAt(0);
                                final RelativeLayout.LayoutParams relativeLayout5 = (RelativeLayout.LayoutParams)recyclerView6.getLayoutParams();
                                relativeLayout5.addRule(10);
                                relativeLayout5.addRule(14);
                                recyclerView6.setLayoutParams((ViewGroup.LayoutParams)relativeLayout5);
                                recyclerView6.addItemDecoration((RecyclerView.ItemDecoration)new GridSpacingItemDecoration(5, CoolS20StickerFragment.stickerSpacing, false));
                            }
                            CoolS20StickerFragment.this.stickerPager.setAdapter(new ViewPagerAdapter());
                            CoolS20StickerFragment.this.stickerPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrollStateChanged(int n) {
                                }
                                
                                @Override
                                public void onPageScrolled(int n, float n2, int n3) {
                                }
                                
                                @Override
                                public void onPageSelected(final int n) {
                                    try {
                                        CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(1).performClick();
                                        final RecyclerView recyclerView = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(n).getChildAt(0);
                                        recyclerView.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                                        recyclerView.setAdapter((RecyclerView.Adapter)CoolS20StickerFragment.this.stickerAdapter);
                                        CoolS20StickerFragment.this.stickerTypeList.scrollToPosition(n);
                                        CoolS20StickerFragment.this.typeAdapter.selectType(n);
                                    }
                                    catch (final Exception ex) {}
                                }
                            });
                            CoolS20StickerFragment.this.stickerPager.setCurrentItem(1);
                            CoolS20StickerFragment.this.pageLayouts.get(1).getChildAt(1).performClick();
                            final RecyclerView recyclerView7 = (RecyclerView)CoolS20StickerFragment.this.pageLayouts.get(1).getChildAt(0);
                            recyclerView7.setLayoutManager((RecyclerView.LayoutManager)new StaggeredGridLayoutManager(5, 1));
                            recyclerView7.setAdapter((RecyclerView.Adapter)CoolS20StickerFragment.this.stickerAdapter);
                            CoolS20StickerFragment.this.stickerTypeList.scrollToPosition(1);
                            CoolS20StickerFragment.this.typeAdapter.selectType(1);
                        }
                    }
                    catch (final Exception ex2) {}
                }
            }
        }
    };
}
