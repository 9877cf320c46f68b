/*
 * Runs the sticker panel of the collage editor. onCreate picks a JSON config for the app variant
 * (cached on disk and reused inside a 15-day window, otherwise fetched), parses the pack names and
 * URLs from it, and starts loadStickerTab. That chain downloads and unzips each pack in order and
 * appends its image paths to the static downloadedStickerPaths, which feeds pager page 1. Page 0
 * lists custom stickers kept in the "sticker_table" SQLite table; onActivityResult and onResume
 * add a picked gallery image, or the cutout screen's output, to that table. A broadcast receiver
 * registered in onCreate, and unregistered in onDestroy, either rebuilds the pages and tab
 * thumbnails or pushes a store item to the front of the downloaded list. Every path that reaches
 * the canvas goes through addSticker, which decodes off the main thread and adds the result to
 * stickerView on the main looper.
 */
package com.telvivo.photolib.collage.fragment;


import app.net.callback.FileDownloadCallback2;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.adapt.StickerAdapter;
import com.telvivo.photolib.collage.adapt.StickerTypeAdapter2;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.bramerel.sticker.StickerView;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.ZipUtils;
import app.collage.sticker.FileNameComparator;
import app.collage.sticker.FileNumericNameComparator;
import app.collage.sticker.StickerDatabaseHelper;
import app.cutout.helper.SaveCutoutTask;
import app.net.callback.BaseTask;
import app.net.download.DownloadManager;
import app.net.result.HttpResult;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StirckerFragment extends BaseEditFragment {
    /**
     * Custom sticker paths in the order the table query returns them, with the newest addition
     * appended last. The field is static, so it is shared by every instance. The adapter shows
     * these paths reversed, after an empty placeholder at index 0.
     */
    public static ArrayList<String> stickerPaths=new ArrayList<>();
    public ImageView storeButton;
    public View rootView;
    public StickerAdapter stickerAdapter;
    public RecyclerView stickerList;
    public StickerView stickerView;
    public ViewPager viewPager;
    public LinearLayout addCustomTipLayout;

    public RotateLoading loadingView;
    public TextView loadingProgressText;

    /**
     * One RelativeLayout per pager page. Child 0 is always the RecyclerView and child 1 the
     * ImageView, and the page-selection code reaches them by those positions, so the order of the
     * addView calls must not change.
     */
    public ArrayList<RelativeLayout> pageLayouts = new ArrayList<>();
    public StickerTypeAdapter2 tabAdapter;
    /**
     * Local cache file for the config body. This and configUrl are set in onCreate only when one
     * of the variant checks matches; otherwise both stay null.
     */
    public String configFilePath;
    public String configUrl;
    /**
     * Parallel to stickerNames: entry i of both lists describes the same pack. The name is the
     * last URL segment without its extension, and it serves both as the folder name under
     * stickerDir and as the temporary zip name.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public ArrayList<String> stickerNames = new ArrayList<>();
    /**
     * 8dp converted to pixels once, when the class loads; it is the gap passed to every 5-column
     * grid decoration.
     */
    public static final int spacingPx = DensityUtils.dpToPx(8);
    /**
     * Index of the pack that loadStickerTab is working on. It only moves forward, by one step each
     * time a pack finishes, so the packs load strictly in config order.
     */
    public int downloadIndex = 0;
    public String stickerDir;
    /**
     * Static, so it survives across fragment instances. onActivityCreated adds grid decorations
     * only while it is true and then clears it, and onDestroy sets it back to true for the next
     * instance.
     */
    public static boolean firstLaunch = true;
    /**
     * Static list of image paths from every loaded pack, in pack order and then file-name order.
     * onCreate clears it, loadStickerTab appends to it, and the store broadcast inserts at index
     * 0.
     */
    public static ArrayList<String> downloadedStickerPaths = new ArrayList<>();
    /**
     * Entries of the config's "sticker_free" array, followed by four directory paths (internal
     * files, DCIM, Pictures, Downloads) that are appended after each parse.
     */
    public ArrayList<String> freeStickerPaths = new ArrayList<>();
    /**
     * True while index 0 of downloadedStickerPaths holds a store item that the receiver inserted.
     * The next store click then replaces that entry instead of stacking a second one in front of
     * it.
     */
    public boolean hasStoreItem = false;
    /**
     * One-shot flag read by the "update_sticker_tab" handler: when set, page 1 is selected instead
     * of the last page, and the flag is cleared at once.
     */
    public boolean resetToFirstTab;

    /**
     * Returns the panel to the first tab with no sticker selected and the share icon hidden. It
     * shrinks the activity's pager back to a 50dp strip, undoing the 325dp height set in
     * onActivityCreated. The adapters are null-checked because onDestroyView sets them to null.
     */
    public void resetSelection() {
        if (tabAdapter != null) {
            tabAdapter.selectedIndex = 0;
            tabAdapter.notifyDataSetChanged();
        }
        activity.shareIcon.setVisibility(View.GONE);

        if (stickerAdapter != null) {
            stickerAdapter.selectedPosition = -1;
            stickerAdapter.notifyDataSetChanged();
        }

        LinearLayout.LayoutParams vp3 = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        vp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vp3.height = DensityUtils.dpToPx(50);
        activity.viewPager.setLayoutParams(vp3);
    }
    /**
     * Does everything resetSelection does, and also puts the activity back in mode 0 on its first
     * page, hides rootLayout, shows the overlay and clears the header text. onActivityCreated
     * calls it as its fallback when setup throws.
     */
    public void resetToDefault() {
        activity.currentMode = 0;
        activity.viewPager.setCurrentItem(0);
        activity.rootLayout.setVisibility(View.GONE);
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.headerText.setText("");


        if (tabAdapter != null) {
            tabAdapter.selectedIndex = 0;
            tabAdapter.notifyDataSetChanged();
        }
        activity.shareIcon.setVisibility(View.GONE);

        if (stickerAdapter != null) {
            stickerAdapter.selectedPosition = -1;
            stickerAdapter.notifyDataSetChanged();
        }

        LinearLayout.LayoutParams vp3 = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        vp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vp3.height = DensityUtils.dpToPx(50);
        activity.viewPager.setLayoutParams(vp3);
    }

    /**
     * Loads pack `index` and then recursively the next one until the last URL, so packs are
     * processed one at a time in order. If the pack folder already exists, its files are listed
     * right away; otherwise the zip is downloaded, and the chain continues from the download
     * callback. Example with three packs, where pack 0 is on disk and pack 1 is not: pack 0 is
     * listed synchronously, the recursion issues the request for pack 1 and returns, and packs 1
     * and 2 follow from onSuccess. A download error or an empty URL ends the chain, so later packs
     * are not loaded.
     */
    public final void loadStickerTab(int index) {
        String stickerPath = stickerDir + File.separator + stickerNames.get(index);
        if (FileUtil.isExist(stickerPath)) {
            // Plain lexicographic order on file names, so "10.png" sorts before "2.png".
            List<File> fileList = FileUtil.listSortedFiles(stickerPath, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    File f1 = o1;
                    File f2 = o2;
                    return f1.getName().compareTo(f2.getName());
                }
            });
            // Appends to the shared list instead of replacing it, so each pack in the chain
            // extends what the earlier packs added.
            for (File f : fileList) {
                downloadedStickerPaths.add(f.getAbsolutePath());
            }

            // This may run on the config thread or inside a network callback, so adapter and
            // spinner updates are posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 回到主线程更新UI

                    if (viewPager != null && viewPager.getCurrentItem() == 1) {
                        // The adapter is swapped only while page 1, the downloaded-packs page, is
                        // showing, so the contents of another page are not replaced under the
                        // user.
                        if (stickerAdapter != null) {
                            stickerAdapter.setStickerPaths(downloadedStickerPaths);
                            stickerAdapter.notifyDataSetChanged();
                        }
                    }


                    // The spinner stops once more than 20 paths have been collected, not when the
                    // whole chain finishes. If all packs together hold 20 paths or fewer, nothing
                    // here stops it.
                    if (downloadedStickerPaths.size() > 20) {
                        if (loadingView != null) {
                            loadingView.stop();
                        }
                    }
                }
            });
            // Each pack already on disk adds one nested call. With 30 cached packs the chain runs
            // 30 levels deep before it returns.
            if (downloadIndex < stickerUrls.size() - 1) {
                downloadIndex++;
                loadStickerTab(downloadIndex);
            }
        } else {
            // Reached only when the pack folder is missing. The URL at the same index supplies the
            // zip to fetch.
            String webUrl = stickerUrls.get(index);
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }

            // The zip is written to "<external files dir>/temp/<pack name>.zip", outside
            // stickerDir, so a partly downloaded file is never listed as a sticker.
            new GetRequest<File>(webUrl).execute(new FileDownloadCallback2(getActivity().getExternalFilesDir(null).getAbsolutePath()+ File.separator+"temp", stickerNames.get(index) + ".zip") {
                @Override
                public void downloadProgress(Progress progress) {
                }

                @Override
                public void onError(HttpResult<File> result) {
                    super.onError(result);

                    // Passes the pack index to the download manager, then deletes any partial
                    // file. downloadIndex is not advanced here, so the chain stops at this pack.
                    DownloadManager.instance.removeTask(index);

                    File tempFile = result.data;
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }

                @Override
                public void onSuccess(HttpResult<File> result) {
                    File tempFile = null;
                    // Expected folder for this pack after extraction. Listing it only works if the
                    // archive unpacks into a directory named exactly like the pack.
                    String filePath = stickerDir+ File.separator + stickerNames.get(index);
                    try {
                        // Extracts into stickerDir itself, not into filePath, so the folder
                        // structure inside the archive decides where the files end up.
                        ZipUtils.unzip(result.data.getAbsolutePath(), stickerDir);
                        // The zip is removed after extraction so only the unpacked images stay on
                        // disk.
                        tempFile = result.data;
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                        List<File> fileList = FileUtil.listSortedFiles(filePath, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                File f1 = o1;
                                File f2 = o2;
                                return f1.getName().compareTo(f2.getName());
                            }
                        });

                        for (File f : fileList) {
                            downloadedStickerPaths.add(f.getAbsolutePath());
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (viewPager != null && viewPager.getCurrentItem() == 1) {
                                    if (stickerAdapter != null) {
                                        stickerAdapter.setStickerPaths(downloadedStickerPaths);
                                        stickerAdapter.notifyDataSetChanged();
                                    }
                                }

                                if (downloadedStickerPaths.size() > 20) {
                                    if (loadingView != null) {
                                        loadingView.stop();
                                    }
                                }
                            }
                        });

                        // Same step forward as in the cached branch. Here it runs on the
                        // callback's thread after this pack has been unpacked, which keeps the
                        // downloads sequential.
                        if (downloadIndex < stickerUrls.size() - 1) {
                            downloadIndex++;
                            loadStickerTab(downloadIndex);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Path of the gallery image picked in onActivityResult. onResume uses it when the cutout
     * screen produced no output file, and then sets it to null.
     */
    public String pendingImagePath;

    /**
     * With imagePick set, this opens the system image picker, whose result arrives in
     * onActivityResult under request code 272. Otherwise it decodes `path` on a worker thread:
     * from assets when the adapter is multi-select without an add button, else through
     * AppConfig.decodeBitmap. The bitmap is then wrapped in a StickerDrawable and added on the
     * main looper. The share icon is shown right away, before decoding ends and even if decoding
     * then fails.
     */
    public void addSticker(final String path, boolean imagePick) {
        try {
            if (imagePick) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 272);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
            } else {
                if (stickerView != null) {
                    new Thread(new Runnable() {
                        // A field of the Runnable rather than a local, because it is assigned
                        // after declaration and the posted inner Runnable still has to read it.
                        Bitmap scaledBitmap = null;
                        @Override
                        public void run() {
                            AssetManager am = getResources().getAssets();
                            InputStream is = null;
                            Bitmap bitmap = null;
                            try {
                                // 在assets里边的
                                if (stickerAdapter.isMultiSelect && !stickerAdapter.hasAddButton) {
                                    is = am.open(path);
                                    bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                } else {
                                    bitmap = AppConfig.decodeBitmap(getActivity(), path);
                                }
                            } catch (Exception | OutOfMemoryError e) {}

                            // A failed decode, an exception or an OutOfMemoryError all leave
                            // bitmap null, and in that case nothing is added to the canvas.
                            if (bitmap == null) {
                                return;
                            }

                            // Bitmaps narrower than 200px are stretched to exactly 500x500 without
                            // keeping the aspect ratio. A 120x80 image becomes 500x500, while a
                            // 300x100 image is used unchanged.
                            if (bitmap.getWidth() < 200) {
                                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, true);
                            } else {
                                scaledBitmap = bitmap;
                            }

                            // stickerView is a view, so the drawable is built and added on the
                            // main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    StickerDrawable drawable = new StickerDrawable();
                                    // A separate mutable copy, kept as cutoutBitmap, so later
                                    // edits to it do not touch the bitmap the drawable displays.
                                    Bitmap b = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                                    drawable.setBitmap(scaledBitmap);
                                    drawable.cutoutBitmap = b;
                                    drawable.borderWidth = 0;
                                    drawable.cornerRadius = 0;
                                    drawable.borderColor = 0xFFFFFFFF;
                                    drawable.useSolidColor = true;
                                    // The source path is kept on the drawable as its tag.
                                    drawable.tag = path;
                                    drawable.enabled = true;
                                    StickerItem newItem = new StickerItem(drawable);
                                    stickerView.addSticker(newItem, 2);
                                    stickerView.setShowIcons(true);
                                    stickerView.setShowBorder(true);
                                    stickerView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                }

                if (activity.shareIcon != null) {
                    activity.shareIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Fills the shared adapter for one page. Mode 0 lists custom stickers from the database, mode
     * 1 lists downloaded pack images, and any other mode lists the files under rootPath. The tip
     * and first-run toast step runs first and does not depend on currentMode. The list rebuild
     * runs only while the activity is in mode 2, or when activity is null.
     */
    public void loadStickerList(String rootPath, int mode) {
        if (mode == 0) {
            SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
            Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                addCustomTipLayout.setVisibility(View.GONE);
            } else {
                addCustomTipLayout.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The one-time hint is tracked in default preferences under "sticker_first_show":
                // it shows once while the table is empty, and then the flag is stored as false.
                boolean isFirstShow = sharedPreferences.getBoolean("sticker_first_show", true);
                if (isFirstShow) {
                    ToastUtil.makeText(getActivity(), R.string.add_sticker_tips_2, Toast.LENGTH_LONG).show();
                    sharedPreferences.edit().putBoolean("sticker_first_show", false).apply();
                }
            }
            cursor.close();
        } else {
            addCustomTipLayout.setVisibility(View.GONE);
        }
        // Leaves the tip and toast handling in place but skips the page switch and the list
        // rebuild unless the activity's currentMode is 2.
        if (activity != null) {
            if (activity.currentMode != 2) {
                return;
            }
        }
        if (viewPager != null) {
            // Pager pages line up with modes, so mode 0 shows page 0 and mode 1 shows page 1.
            viewPager.setCurrentItem(mode);
        }

        if (stickerAdapter != null) {
            // The adapter's own list is cleared in place and refilled, and notifyDataSetChanged at
            // the end shows the result.
            stickerAdapter.stickerPaths.clear();
            if (mode == 0) {
                stickerAdapter.isMultiSelect = true;
                stickerAdapter.hasAddButton = true;
                SQLiteDatabase db2 = StickerDatabaseHelper.getInstance(stickerAdapter.fragment.getActivity()).getReadableDatabase();
                Cursor cursor2 = db2.query("sticker_table", null, null, null, null, null, null, null);
                if (cursor2 != null && cursor2.getCount() > 0) {
                    // An empty string at index 0 is the placeholder slot, which is why onResume
                    // selects position 1 for the newest custom sticker.
                    stickerAdapter.stickerPaths.add("");
                    // The static list is rebuilt from the table on each load, so it matches the
                    // rows that are still valid.
                    stickerPaths.clear();
                    while (cursor2.moveToNext()) {
                        String cusPath = cursor2.getString(cursor2.getColumnIndexOrThrow("sticker_path_name"));
                        if (cusPath != null) {
                            if (AppVariant.isStickerValid(stickerAdapter.fragment.getActivity(), cusPath)) {
                                stickerPaths.add(cusPath);
                            } else {
                                // Rows whose path fails AppVariant.isStickerValid are deleted, so
                                // later loads skip them. Example: rows A, B, C with B invalid give
                                // stickerPaths [A, C] and adapter ["", C, A].
                                db2.delete("sticker_table", " sticker_path_name = ? ", new String[]{cusPath});
                            }
                        }
                    }
                    cursor2.close();
                    // Reversing the query order puts the row read last right after the
                    // placeholder.
                    ArrayList<String> reversedList = new ArrayList<>();
                    reversedList.addAll(stickerPaths);
                    Collections.reverse(reversedList);
                    for (String path : reversedList) {
                        stickerAdapter.stickerPaths.add(path);
                    }
                } else {
                    // An empty table still gets the placeholder, so the first slot is there even
                    // with no custom stickers.
                    stickerAdapter.stickerPaths.add("");
                }
            } else if (mode == 1) {
                stickerAdapter.isMultiSelect = false;
                stickerAdapter.hasAddButton = false;
                try {
                    // Copies the paths into the adapter's list one by one instead of handing over
                    // the static list itself.
                    for (int j = 0; j < downloadedStickerPaths.size(); j++) {
                        stickerAdapter.stickerPaths.add(downloadedStickerPaths.get(j));
                    }
                } catch (Exception e) {}
            } else {
                stickerAdapter.isMultiSelect = false;
                stickerAdapter.hasAddButton = false;
                try {
                    // Arrays.asList returns a view backed by `files`, so sorting fileList also
                    // reorders the array, and that is why the loop over `files` sees the sorted
                    // order. The list is then reversed. If rootPath cannot be listed, `files` is
                    // null, the code throws, and the catch branch lists the folder with
                    // FileNameComparator instead and does not reverse it.
                    File file = new File(rootPath);
                    final File[] files = file.listFiles();
                    List<File> fileList = Arrays.asList(files);
                    Collections.sort(fileList, new FileNumericNameComparator(stickerAdapter));
                    for (File f2 : files) {
                        stickerAdapter.stickerPaths.add(f2.getAbsolutePath());
                    }
                    Collections.reverse(stickerAdapter.stickerPaths);
                } catch (Exception e2) {
                    List<File> fileList = FileUtil.listSortedFiles(rootPath, new FileNameComparator(stickerAdapter));
                    for (File f : fileList) {
                        stickerAdapter.stickerPaths.add(f.getAbsolutePath());
                    }
                }
            }


            stickerAdapter.notifyDataSetChanged();
            // The selection is cleared after the first refresh, and the second notify redraws the
            // list without a highlighted item.
            stickerAdapter.selectedPosition = -1;
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds two initial pages, each a RecyclerView with a hidden ImageView. On the first launch
     * it aligns the lists to the top and adds 5-column spacing. It then enlarges the activity's
     * pager, positions the tip, and sets a store icon chosen by variant that opens the store
     * activity. Any exception or OutOfMemoryError during setup falls back to resetToDefault with
     * an error toast.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            loadingView = rootView.findViewById(R.id.loading_thumb);
            loadingProgressText = rootView.findViewById(R.id.loading_thumb_progress);
            storeButton = rootView.findViewById(R.id.sticker_store);
            // Two fixed pages: page 0 for custom stickers and page 1 for downloaded packs.
            for (int i = 0; i < 2; i++) {
                RelativeLayout layout = new RelativeLayout(getActivity());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                RecyclerView recyclerView = new RecyclerView(getActivity());
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setHorizontalScrollBarEnabled(false);
                // Child 1 of each page. Page selection calls performClick on it, so it has to
                // exist even though it is hidden.
                ImageView loadingIcon = new ImageView(getActivity());
                loadingIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadingIcon.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                loadingIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                loadingIcon.setBackgroundResource(R.color.top_and_bottom_bar_color);
                if (i == 0) {
                    loadingIcon.setImageResource(0);
                    loadingIcon.setVisibility(View.GONE);
                } else if (i == 1) {
                    loadingIcon.setImageResource(0);
                    loadingIcon.setVisibility(View.GONE);
                } else {
                    loadingIcon.setImageResource(0);
                }
                // addView turns the plain ViewGroup.LayoutParams set above into
                // RelativeLayout.LayoutParams, and that is what makes the casts in the next block
                // valid.
                layout.addView(recyclerView);
                layout.addView(loadingIcon);
                pageLayouts.add(layout);
            }
            // Decorations add up each time they are added, so this flag limits them to one set per
            // fragment lifetime. The flag is static and onDestroy resets it.
            if (firstLaunch) {
                firstLaunch = false;
                for (int count = 0; count < 2; count++) {
                    if (count == 0) {
                        RecyclerView listView = (RecyclerView) pageLayouts.get(count).getChildAt(0);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        listView.setLayoutParams(params1);
                    }
                    if (count == 0 || count == 1) {
                        RecyclerView listView = (RecyclerView) pageLayouts.get(count).getChildAt(0);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        listView.setLayoutParams(params1);
                        // The 5 matches the 5-column StaggeredGridLayoutManager that is attached
                        // when a page is selected.
                        listView.addItemDecoration(new GridSpacingItemDecoration(5, spacingPx, false));
                    }
                }
            }

            // 增加主窗口的高度
            LinearLayout.LayoutParams vp3 = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
            vp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // resetSelection and resetToDefault shrink the pager back to 50dp.
            vp3.height = DensityUtils.dpToPx(325);
            activity.viewPager.setLayoutParams(vp3);


            addCustomTipLayout = rootView.findViewById(R.id.add_custom_sticker_tip);
            RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) addCustomTipLayout.getLayoutParams();
            // Half of 70dp, converted before dividing. At density 3, 70dp is 210px, which gives a
            // 105px bottom margin.
            tipLayoutParams.bottomMargin = DensityUtils.dpToPx(70) / 2;
            addCustomTipLayout.setLayoutParams(tipLayoutParams);

            // The first matching variant wins; if none matches, the icon from the layout stays.
            // One variant also gets a 15dp left margin on the button.
            if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_photoeditor_store);
            } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_os13_store);
            } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_cool_s20_store);
            } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_cool_mi_store);
                LinearLayout.LayoutParams vp2 = (LinearLayout.LayoutParams) storeButton.getLayoutParams();
                vp2.leftMargin = DensityUtils.dpToPx(15);
                storeButton.setLayoutParams(vp2);
            } else if (AppVariant.isS2(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_s2_store);
            } else if (AppVariant.isMix(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_mix_store);
            } else if (AppVariant.isS10(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_s10_store);
            } else if (AppVariant.isS20(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_s20_store);
            } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                storeButton.setImageResource(R.drawable.ic_os14_store);
            }
            storeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store screen. Store picks come back to this fragment through the
                    // "click_sticker_store_item" broadcast handled by stickerReceiver.
                    Intent intent = new Intent(getActivity(), MainS23GalaxyStickerStoreActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            // The recovery path has its own try, so a failure while resetting or toasting cannot
            // escape the lifecycle callback.
            try {
                resetToDefault();
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {}
        }
    }

    /**
     * Handles only the picker request 272 that addSticker starts. It reads the file path from the
     * DATA column and accepts sizes above 0 and below 104857600 bytes (100 × 1024 × 1024). It then
     * decodes the image on a worker thread, hands the bitmap and its rotation to the cutout
     * activity through that activity's static fields, and starts it. The sticker itself is added
     * later in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri originalUri = data.getData();
                String[] columns = {MediaStore.Images.Media.DATA};
                ContentResolver cr;
                // The activity field is preferred for the resolver, and getActivity() is used when
                // that field is null.
                if (activity != null) {
                    cr = activity.getApplicationContext().getContentResolver();
                } else {
                    cr = getActivity().getApplicationContext().getContentResolver();

                }
                Cursor cursor = cr.query(originalUri, columns, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    final String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                    cursor.close();
                    long size1 = FileUtil.getFileSize(path);
                    // A size of 0 or less, as for a missing file, gets the same "Image too large"
                    // toast as a file of 100 MiB or more.
                    if (size1 <= 0 || size1 >= 104857600) {
                        ToastUtil.makeToast(getActivity(), "Image too large", Toast.LENGTH_LONG).show();
                    } else {
                        // Stored before decoding, so onResume can still fall back to the raw image
                        // if the cutout screen produces no file.
                        pendingImagePath = path;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Decoding and reading the rotation run off the main thread, and
                                // starting the activity is posted back to the main looper.
                                final Bitmap bitmap = AppConfig.decodeBitmap(getActivity(), path);
                                if (bitmap == null) {
                                    return;
                                }
                                final int rotation = AppConfig.getRotation(getActivity(), path);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The static fields are filled before startActivity, so
                                        // the cutout activity finds its input as soon as it
                                        // starts.
                                        MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(bitmap);
                                        MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(bitmap);
                                        MainS23GalaxyCutOutEditActivity.rotation = rotation;
                                        AppConfig.cutoutFromSticker = false;
                                        Intent intent = new Intent(getActivity(), MainS23GalaxyCutOutEditActivity.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                                        SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        // Records in preferences that the cutout screen was opened
                                        // from the sticker panel.
                                        sharedPreferences2.edit().putBoolean("is_enter_from_sticker", true).apply();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            } catch (Exception | OutOfMemoryError e) {}
        }
    }

    /**
     * Serves the views in pageLayouts directly instead of inflating new ones. instantiateItem
     * attaches the stored RelativeLayout and destroyItem detaches it, so a page keeps its
     * RecyclerView state while it is off screen. The page count follows the size of pageLayouts,
     * and each rebuild of that list installs a new adapter.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                // Exceptions while detaching are ignored.
                container.removeView((View) object);
            } catch (Exception e) {}
        }

        @Override
        public int getCount() {
            return pageLayouts.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                // Any failure, such as an index past the end of pageLayouts, returns null instead
                // of throwing.
                RelativeLayout relativeLayout = pageLayouts.get(position);
                container.addView(relativeLayout);
                return relativeLayout;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object is the page view itself, so identity is enough to match them.
            return view == object;
        }
    }

    /**
     * Sets stickerDir and the variant's config URL and cache path, and clears the static
     * downloaded list. With a network connection it starts a thread that reuses the cached config
     * when it is recent, and otherwise fetches a new one. Both branches parse the same JSON and
     * then start loadStickerTab. The broadcast receiver is registered after the try block, so it
     * is registered even when the config setup throws and even when there is no network.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stickerDir = getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker";
        try {
            if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                configUrl = "https://assets-one.example/photoeditor_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "photoeditor_res_cfg.txt";
            } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                configUrl = "https://assets-one.example/os13_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "os13_res_cfg.txt";
            } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                configUrl = "https://assets-one.example/cool_s20_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "cool_s20_res_cfg.txt";
            } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                configUrl = "https://assets-one.example/cool_mi_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "cool_mi_res_cfg.txt";
            } else if (AppVariant.isS2(getActivity().getPackageName())) {
                configUrl = "https://assets-two.example/s2_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s2_res_cfg.txt";
            } else if (AppVariant.isMix(getActivity().getPackageName())) {
                configUrl = "https://assets-two.example/mix_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "mix_res_cfg.txt";
            } else if (AppVariant.isS10(getActivity().getPackageName())) {
                configUrl = "https://files-three.example/config/configCameraiPhone16y.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
            } else if (AppVariant.isS20(getActivity().getPackageName())) {
                configUrl = "https://files-three.example/config/configCameraiPhone16y.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "s20_res_cfg.txt";
            } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                configUrl = "https://assets-four.example/os14_res_cfg.txt";
                configFilePath = getActivity().getExternalFilesDir(null) + File.separator + "os14_res_cfg.txt";
            }
            // Cleared before any loading starts, so a new fragment does not show paths left over
            // in the static list.
            downloadedStickerPaths.clear();

            // Without a connection nothing is loaded, not even the cached config, and page 1 stays
            // empty.
            boolean connect = AppConfig.isNetworkAvailable(getActivity());
            if (connect) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean shouldRequest = true;
                        boolean fileExists = FileUtil.isExist(configFilePath);
                        if (fileExists) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            long timeLast = sharedPreferences.getLong("read_config_time", 0L);
                            long timeNow = System.currentTimeMillis();
                            long distance = timeNow - timeLast;
                            // Despite its name this value is elapsed seconds. The window is 86400
                            // × 15 = 1,296,000 seconds, so a config fetched 10 days ago (864,000)
                            // is reused. A missing timestamp reads as 0, which makes the elapsed
                            // time huge and forces a fetch.
                            long dayN = distance / 1000;
                            // 配置文件缓存15天
                            if (dayN < 86400 * 15) {
                                shouldRequest = false;
                            }
                        }
                        if (shouldRequest) {
                            String url = configUrl;
                            GetRequest<String> httpRequest = new GetRequest<String>(url);
                            httpRequest.execute(new BaseTask() {
                                @Override
                                public void onSuccess(HttpResult<String> result) {
                                    if (result.data != null) {
                                        try {
                                            // The three lists are cleared first, so parsing again
                                            // does not add duplicate entries.
                                            stickerNames.clear();
                                            stickerUrls.clear();
                                            freeStickerPaths.clear();
                                            JSONObject js = new JSONObject(result.data);

                                            JSONArray stickerFreeArr = js.getJSONArray("sticker");
                                            for (int index1 = 0; index1 < stickerFreeArr.length(); index1++) {
                                                JSONObject stickerObj = stickerFreeArr.getJSONObject(index1);
                                                // Each array element is an object keyed by its own
                                                // 1-based position: element 0 holds key "1", element
                                                // 1 holds key "2", and so on.
                                                String key = String.valueOf(index1 + 1);
                                                String stickerUrl = stickerObj.getString(key);
                                                int lastIdxDot = stickerUrl.lastIndexOf('/');
                                                int lastIdxURL = stickerUrl.lastIndexOf(".");
                                                // Takes the text between the last '/' and the last
                                                // '.', so a URL ending in "/animals.zip" yields
                                                // "animals". If the last '.' comes before the last
                                                // '/', substring throws and the whole parse is
                                                // abandoned.
                                                String stickerName = stickerUrl.substring(lastIdxDot + 1, lastIdxURL);
                                                stickerNames.add(stickerName);
                                                stickerUrls.add(stickerUrl);
                                            }

                                            JSONArray freeStickerFreeArr = js.getJSONArray("sticker_free");
                                            for (int index1 = 0; index1 < freeStickerFreeArr.length(); index1++) {
                                                JSONObject stickerObj = freeStickerFreeArr.getJSONObject(index1);
                                                String key = String.valueOf(index1 + 1);
                                                String stickerUrl = stickerObj.getString(key);
                                                freeStickerPaths.add(stickerUrl);
                                            }

                                            // The four directory paths are appended after the
                                            // config entries.
                                            freeStickerPaths.add(getContext().getFilesDir().getAbsolutePath());
                                            freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                            freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                            freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                            // The body is cached and the time saved only once it
                                            // has parsed.
                                            FileUtils.writeFile(configFilePath, result.data.toString());
                                            try {
                                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                sharedPreferences.edit().putLong("read_config_time", System.currentTimeMillis()).apply();
                                            } catch (Exception e) {}
                                            // Starts the download chain at the current index,
                                            // which is 0 on a new fragment.
                                            loadStickerTab(downloadIndex);
                                        } catch (Exception e) {}
                                    }
                                }
                            });
                        } else {
                            // The cached body goes through the same parse as the network branch,
                            // but nothing is written back and the timestamp is not touched.
                            String configStr = FileUtils.readFile(configFilePath);
                            if (configStr != null) {
                                try {
                                    stickerNames.clear();
                                    stickerUrls.clear();
                                    freeStickerPaths.clear();
                                    JSONObject js = new JSONObject(configStr);

                                    JSONArray stickerFreeArr = js.getJSONArray("sticker");
                                    for (int index = 0; index < stickerFreeArr.length(); index++) {
                                        JSONObject stickerObj = stickerFreeArr.getJSONObject(index);
                                        String key = String.valueOf(index + 1);
                                        String stickerUrl = stickerObj.getString(key);
                                        int lastIdxDot = stickerUrl.lastIndexOf('/');
                                        int lastIdxURL = stickerUrl.lastIndexOf(".");
                                        String stickerName = stickerUrl.substring(lastIdxDot + 1, lastIdxURL);

                                        stickerNames.add(stickerName);
                                        stickerUrls.add(stickerUrl);
                                    }

                                    JSONArray freeStickerFreeArr = js.getJSONArray("sticker_free");
                                    for (int index = 0; index < freeStickerFreeArr.length(); index++) {
                                        JSONObject stickerObj = freeStickerFreeArr.getJSONObject(index);
                                        String key = String.valueOf(index + 1);
                                        String stickerUrl = stickerObj.getString(key);
                                        freeStickerPaths.add(stickerUrl);
                                    }

                                    freeStickerPaths.add(getContext().getFilesDir().getAbsolutePath());
                                    freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                                    freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                    freeStickerPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                    // Starts the download chain, the same as after a successful
                                    // fetch.
                                    loadStickerTab(downloadIndex);
                                } catch (Exception e) {}
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception e) {}

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("click_sticker_store_item");
        intentFilter.addAction("update_sticker_tab");
        getActivity().registerReceiver(stickerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles two actions. "click_sticker_store_item" switches to page 1, puts the store item's
     * path at index 0 of downloadedStickerPaths, selects it and adds it to the canvas.
     * "update_sticker_tab" rebuilds the tab thumbnails and all pager pages from the titles saved
     * in "sticker_tab.txt".
     */
    public BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("click_sticker_store_item")) {
                    try {
                        viewPager.setCurrentItem(1);
                        if (hasStoreItem) {
                            // Removes the store item inserted last time. Example: starting from
                            // [a, b], store item s gives [s, a, b], and a later item t removes s
                            // and gives [t, a, b].
                            downloadedStickerPaths.remove(0);

                        }
                        // A new list with the store path first, followed by the existing paths,
                        // replaces the static list's contents in place.
                        ArrayList<String> newList = new ArrayList<>();
                        String localPath = intent.getStringExtra("sticker_store_item_path");
                        newList.add(localPath);
                        for (int i = 0; i < downloadedStickerPaths.size(); i++) {
                            newList.add(downloadedStickerPaths.get(i));
                        }

                        downloadedStickerPaths.clear();
                        downloadedStickerPaths.addAll(newList);
                        stickerAdapter.setStickerPaths(downloadedStickerPaths);
                        // Position 0 is the item just inserted, so it shows as selected while
                        // addSticker places it on the canvas.
                        stickerAdapter.selectedPosition = 0;
                        stickerAdapter.notifyDataSetChanged();
                        addSticker(localPath, false);
                        hasStoreItem = true;
                    } catch (Exception e) {}
                } else if (action.equals("update_sticker_tab")) {
                    ArrayList<String> tabTitle = new ArrayList<>();
                    // The file holds comma-separated pack titles, and the last character is
                    // dropped before splitting. Example: "animals,food," becomes "animals,food",
                    // which gives two titles. A one-character file becomes "", which still splits
                    // into one empty title.
                    String title = FileUtils.readFile(getActivity().getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
                    try {
                        if (!TextUtils.isEmpty(title)) {
                            String tmpTitle  = title.substring(0, title.length() - 1);
                            String [] tmpBuf = tmpTitle.split(",");
                            for (int i = 0; i < tmpBuf.length; i++) {
                                tabTitle.add(tmpBuf[i]);
                            }
                            if (tabTitle.size() > 0) {
                                ArrayList<String> tabThumbs = new ArrayList<>();
                                for (int it = 0; it < tabTitle.size(); it++) {
                                    // The thumbnail for each tab is the file at a fixed position
                                    // in name order, and that position depends on the variant. If
                                    // a pack has fewer files than that position, get throws and
                                    // the outer catch abandons the whole rebuild. Only the last
                                    // variant branch falls back to the first file.
                                    List<File> fileList = FileUtil.listSortedFiles(getActivity().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker" + File.separator + tabTitle.get(it), new Comparator<File>() {
                                        @Override
                                        public int compare(File o1, File o2) {
                                            File f1 = o1;
                                            File f2 = o2;
                                            return f1.getName().compareTo(f2.getName());
                                        }
                                    });
                                    if (AppVariant.isPhotoEditor(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(1).getAbsolutePath());
                                    } else if (AppVariant.isOs13(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(2).getAbsolutePath());
                                    } else if (AppVariant.isCoolS20(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(3).getAbsolutePath());
                                    } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(4).getAbsolutePath());
                                    } else if (AppVariant.isS2(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(5).getAbsolutePath());
                                    } else if (AppVariant.isMix(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(6).getAbsolutePath());
                                    } else if (AppVariant.isS10(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(7).getAbsolutePath());
                                    } else if (AppVariant.isS20(getActivity().getPackageName())) {
                                        tabThumbs.add(fileList.get(8).getAbsolutePath());
                                    } else if (AppVariant.isOs14(getActivity().getPackageName())) {
                                        try {
                                            tabThumbs.add(fileList.get(9).getAbsolutePath());
                                        } catch (Exception e) {
                                            tabThumbs.add(fileList.get(0).getAbsolutePath());
                                        }
                                    }
                                }
                                tabAdapter.setItemPaths(tabThumbs);

                                pageLayouts.clear();
                                // Two fixed pages plus one per title. With three titles there are
                                // five pages, indexed 0 to 4.
                                for (int it = 0; it < tabTitle.size() + 2; it++) {
                                    RelativeLayout layout = new RelativeLayout(getActivity());

                                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    RecyclerView listView = new RecyclerView(getActivity());
                                    listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    listView.setHorizontalScrollBarEnabled(false);
                                    ImageView loadingIcon = new ImageView(getActivity());
                                    loadingIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    loadingIcon.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                    loadingIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    loadingIcon.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                    if (it == 0) {
                                        loadingIcon.setImageResource(0);
                                        loadingIcon.setVisibility(View.GONE);
                                    } else if (it == 1) {
                                        loadingIcon.setImageResource(0);
                                        loadingIcon.setVisibility(View.GONE);
                                    } else {
                                        loadingIcon.setImageResource(0);
                                        loadingIcon.setVisibility(View.GONE);
                                    }
                                    layout.addView(listView);
                                    layout.addView(loadingIcon);
                                    pageLayouts.add(layout);
                                }

                                // These are new RecyclerViews, so each one gets its decoration
                                // here once, with no firstLaunch check.
                                for (int count = 0; count < tabTitle.size() + 2; count++) {
                                    RecyclerView listView = (RecyclerView) pageLayouts.get(count).getChildAt(0);
                                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    listView.setLayoutParams(params1);
                                    listView.addItemDecoration(new GridSpacingItemDecoration(5, spacingPx, false));
                                }
                                // A new adapter is installed because pageLayouts was replaced, and
                                // the count the pager knew before is no longer valid.
                                viewPager.setAdapter(new ViewPagerAdapter());
                                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        try {
                                            pageLayouts.get(position).getChildAt(1).performClick();
                                            RecyclerView listView = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                            listView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                            listView.setAdapter(stickerAdapter);
                                            stickerList.scrollToPosition(position);
                                            tabAdapter.selectItem(position);
                                        } catch (Exception e) {}
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Index of the last page, which is titles + 1. With three titles
                                // this is page 4, unless resetToFirstTab asks for page 1.
                                int currentTab = tabTitle.size() + 1;
                                if (resetToFirstTab) {
                                    resetToFirstTab = false;
                                    currentTab = 1;
                                }
                                viewPager.setCurrentItem(currentTab);

                                // The same steps as onPageSelected are run directly, so the chosen
                                // page gets its adapter and tab highlight whether or not the pager
                                // reports the change.
                                pageLayouts.get(currentTab).getChildAt(1).performClick();
                                RecyclerView listView = (RecyclerView) pageLayouts.get(currentTab).getChildAt(0);
                                listView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                listView.setAdapter(stickerAdapter);
                                stickerList.scrollToPosition(currentTab);
                                tabAdapter.selectItem(currentTab);
                            }
                        } else {
                            // A missing or empty title file leaves no thumbnails and only the two
                            // fixed pages, with page 1 selected.
                            ArrayList<String> tabThumbs = new ArrayList<>();
                            tabAdapter.setItemPaths(tabThumbs);

                            pageLayouts.clear();
                            for (int it = 0; it < 2; it++) {
                                RelativeLayout layout = new RelativeLayout(getActivity());

                                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                RecyclerView listView = new RecyclerView(getActivity());
                                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                listView.setHorizontalScrollBarEnabled(false);
                                ImageView loadingIcon = new ImageView(getActivity());
                                loadingIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                loadingIcon.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
                                loadingIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                loadingIcon.setBackgroundResource(R.color.top_and_bottom_bar_color);
                                if (it == 0) {
                                    loadingIcon.setImageResource(0);
                                    loadingIcon.setVisibility(View.GONE);
                                } else if (it == 1) {
                                    loadingIcon.setImageResource(0);
                                    loadingIcon.setVisibility(View.GONE);
                                }
                                layout.addView(listView);
                                layout.addView(loadingIcon);
                                pageLayouts.add(layout);
                            }

                            for (int count = 0; count < 2; count++) {
                                RecyclerView listView = (RecyclerView) pageLayouts.get(count).getChildAt(0);
                                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                listView.setLayoutParams(params1);
                                listView.addItemDecoration(new GridSpacingItemDecoration(5, spacingPx, false));
                            }
                            viewPager.setAdapter(new ViewPagerAdapter());
                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        pageLayouts.get(position).getChildAt(1).performClick();
                                        RecyclerView listView = (RecyclerView) pageLayouts.get(position).getChildAt(0);
                                        listView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                        listView.setAdapter(stickerAdapter);
                                        stickerList.scrollToPosition(position);
                                        tabAdapter.selectItem(position);
                                    } catch (Exception e) {}
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            viewPager.setCurrentItem(1);

                            // Runs the page-1 setup directly, for the same reason as in the branch
                            // above.
                            pageLayouts.get(1).getChildAt(1).performClick();
                            RecyclerView listView = (RecyclerView) pageLayouts.get(1).getChildAt(0);
                            listView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                            listView.setAdapter(stickerAdapter);
                            stickerList.scrollToPosition(1);
                            tabAdapter.selectItem(1);
                        }
                    } catch (Exception e) {}
                }
            }
        }
    };

    /**
     * Inflates a variant-specific layout once and returns the same rootView while it is non-null.
     * onDestroyView clears it, so the next view creation inflates a fresh one. The null parent
     * means no layout params from the container are applied to the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            if (AppVariant.isOs13(getActivity().getPackageName())) {
                rootView = inflater.inflate(R.layout.fragment_edit_collage_sticker_os13, null);
            } else if (AppVariant.isCoolMi(getActivity().getPackageName())) {
                rootView = inflater.inflate(R.layout.fragment_edit_collage_sticker_cool_mi, null);
            } else {
                rootView = inflater.inflate(R.layout.fragment_edit_collage_sticker_type, null);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static reset, so the next fragment instance adds its grid decorations again.
        firstLaunch = true;
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(stickerReceiver);
        // Cancels the downloads still running in the pack chain.
        DownloadManager.instance.cancelAll();
        hasStoreItem = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (addCustomTipLayout != null) {
            addCustomTipLayout = null;
        }
        if (tabAdapter != null) {
            tabAdapter = null;
        }
        if (stickerAdapter != null) {
            stickerAdapter = null;
        }
        if (stickerList != null) {
            stickerList = null;
        }
        if (viewPager != null) {
            viewPager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean isExitCutoutActivity = sharedPreferences.getBoolean("is_exit_cutout_activity", false);
            if (isExitCutoutActivity) {
                // Static output path left by the cutout save task. It is cleared after use, so a
                // later resume does not add the same file again.
                String cutOutResultPath = SaveCutoutTask.outputPath;
                boolean existResultFile = FileUtil.isExist(cutOutResultPath);
                if (existResultFile) {
                    SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        stickerPaths.clear();
                        while (cursor.moveToNext()) {
                            String cusPath = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (cusPath != null) {
                                stickerPaths.add(cusPath);
                            }
                        }
                        stickerPaths.add(cutOutResultPath);
                    } else {
                        stickerPaths.clear();
                        stickerPaths.add(cutOutResultPath);
                    }
                    cursor.close();
                    for (String path2 : stickerPaths) {
                        ContentValues values = new ContentValues();
                        values.put("sticker_path_name", path2);
                        db.insert("sticker_table", null, values);
                    }
                    ArrayList<String> reversedList = new ArrayList<>();
                    reversedList.addAll(stickerPaths);
                    Collections.reverse(reversedList);
                    stickerAdapter.stickerPaths.clear();
                    stickerAdapter.stickerPaths.add("");
                    for (String path : reversedList) {
                        stickerAdapter.stickerPaths.add(path);
                    }
                    // Position 1 is the path just appended, because the placeholder holds position
                    // 0 and the list is reversed.
                    stickerAdapter.selectedPosition = 1;
                    stickerAdapter.notifyDataSetChanged();
                    stickerAdapter.notifyDataSetChanged();
                    addCustomTipLayout.setVisibility(View.GONE);
                    addSticker(cutOutResultPath, false);
                    // Passes the new file to AppVariant.refreshSticker after it has been placed on
                    // the canvas.
                    AppVariant.refreshSticker(getActivity(), cutOutResultPath);
                    SaveCutoutTask.outputPath = null;
                } else if (pendingImagePath != null) {
                    SQLiteDatabase db = StickerDatabaseHelper.getInstance(getActivity()).getReadableDatabase();
                    Cursor cursor = db.query("sticker_table", null, null, null, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        stickerPaths.clear();
                        while (cursor.moveToNext()) {
                            String cusPath = cursor.getString(cursor.getColumnIndexOrThrow("sticker_path_name"));
                            if (cusPath != null) {
                                stickerPaths.add(cusPath);
                            }
                        }
                        stickerPaths.add(pendingImagePath);
                    } else {
                        stickerPaths.clear();
                        stickerPaths.add(pendingImagePath);
                    }
                    cursor.close();
                    for (String path2 : stickerPaths) {
                        ContentValues values = new ContentValues();
                        values.put("sticker_path_name", path2);
                        db.insert("sticker_table", null, values);
                    }
                    ArrayList<String> reversedList = new ArrayList<>();
                    reversedList.addAll(stickerPaths);
                    Collections.reverse(reversedList);
                    stickerAdapter.stickerPaths.clear();
                    stickerAdapter.stickerPaths.add("");
                    for (String path : reversedList) {
                        stickerAdapter.stickerPaths.add(path);
                    }
                    stickerAdapter.selectedPosition = 1;
                    stickerAdapter.notifyDataSetChanged();
                    stickerAdapter.notifyDataSetChanged();
                    addCustomTipLayout.setVisibility(View.GONE);
                    addSticker(pendingImagePath, false);
                    // Cleared so the same picked image is not added again on a later resume.
                    pendingImagePath = null;
                }
                // Runs after whichever branch was taken, or after neither if no file or pending
                // path exists. An exception earlier in the block skips it, so the flag stays true
                // until a later resume gets through.
                sharedPreferences.edit().putBoolean("is_exit_cutout_activity", false).apply();
            }
        } catch (Exception e) {}
    }

}
