/*
 * Shows a grid of background thumbnails for a double-exposure editor, lets the user pick one, and
 * hands the decoded background (and an optional cover layer) to the shared ExposureView. Once the
 * host activity exists, onActivityCreated picks a config URL and a local cache path from the app
 * variant; most variants also pre-download one resource zip. On a worker thread it then parses a
 * JSON config into parallel lists of thumbnail URLs and names, resource URLs and prime flags. The
 * config comes from the network when the cache is missing or stale, and from the cached file
 * otherwise. loadThumbs walks the config entries one at a time, unpacking thumbnail archives and
 * appending their files to thumbPaths, which ThumbAdapter renders with a store tile at position 0.
 * Tapping a tile opens the store, downloads a missing resource pack, or applies an unpacked one
 * and broadcasts change_bg_icon. storeReceiver inserts a store-picked item at position 1.
 */
package com.example.blendexposure;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.NetworkUtil;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.exposure.download.DialogCloseListener;
import app.exposure.download.DialogDownloadTask;

import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;


import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundFragment extends Fragment {

    /**
     * Inflated once in onCreateView and reused, so onActivityCreated can look up the loading views
     * and the grid in it.
     */
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Taken from exposureChangeActivity in onActivityCreated; every apply path writes the
     * destination and cover bitmaps into it.
     */
    public ExposureView exposureView;
    /**
     * Never assigned in this class; onActivityCreated stops early while it is null, so the grid is
     * only set up when something else has filled it in.
     */
    public MainS23GalaxyExposureChangeActivity exposureChangeActivity;
    /**
     * Download URLs from the config's bg_thumb array, one per thumbnail archive; indexed by config
     * entry, not by adapter position.
     */
    public ArrayList<String> thumbUrls = new ArrayList<>();
    /**
     * Archive names derived from thumbUrls (last path segment without extension), same indexing;
     * each names the folder that loadThumbs lists after unpacking.
     */
    public ArrayList<String> thumbNames = new ArrayList<>();
    /**
     * Adapter data: index 0 is an empty placeholder for the store tile, and the other entries are
     * absolute paths of unpacked thumbnail files.
     */
    public ArrayList<String> thumbPaths = new ArrayList<>();
    /**
     * Resource pack URLs from bg_res; an item click picks the first one whose text contains the
     * tapped thumbnail's name.
     */
    public ArrayList<String> resUrls = new ArrayList<>();
    /**
     * Prime marker per adapter position; index 0 is always seeded with false for the store tile,
     * and entry i+1 comes from bg_res entry i.
     */
    public ArrayList<Boolean> primeFlags = new ArrayList<>();
    public RotateLoading loadingView;


    /**
     * Config entry loadThumbs is working on; it is only ever incremented, by loadThumbs once an
     * entry's thumbnails have been added.
     */
    public int loadIndex = 0;
    /**
     * Adapter position that shows the selection mark, or -1 for none; the store tile resets it to
     * -1, a successful apply sets it to the tapped position, and storeReceiver sets it to 1.
     */
    public int selectedIndex = -1;
    /**
     * configUrl is the remote JSON config for the current variant and configPath its cached copy;
     * both stay null if no variant branch in onActivityCreated matches.
     */
    public String configUrl, configPath;
    /**
     * dstBitmap is the background layer, coverBitmap the overlay used only for multi-file
     * resources, and sourceBitmap an ARGB_8888 copy of the change activity's result.
     */
    public Bitmap dstBitmap, coverBitmap, sourceBitmap;
    public Activity hostActivity;
    /**
     * Shared Glide options, configured in onActivityCreated and applied as defaults on each
     * RequestManager the adapter uses.
     */
    public RequestOptions requestOptions = new RequestOptions();
    /**
     * True once storeReceiver has inserted a store item at position 1; position 1 is then treated
     * as prime regardless of primeFlags, and onDestroy clears the flag.
     */
    public boolean hasStoreItem = false;


    /**
     * Caches the four views of background_thumb_item so binding does not search the layout again.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage, primeIcon, multiIcon;
        public View selectIcon;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image);
            selectIcon = itemView.findViewById(R.id.image_select);
            primeIcon = itemView.findViewById(R.id.prime_icon);
            multiIcon = itemView.findViewById(R.id.multi_icon);
        }
    }

    /**
     * Raw RecyclerView.Adapter, so onBindViewHolder casts each holder to ThumbViewHolder; the item
     * count and the contents come from the fragment's thumbPaths and primeFlags.
     */
    public class ThumbAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout params but not attached; RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.background_thumb_item, parent, false);
            ThumbViewHolder thumbViewHolder = new ThumbViewHolder(view);
            return thumbViewHolder;
        }

        @Override
        public int getItemCount() {
            // Includes the store placeholder, so an empty config still yields one tile.
            return thumbPaths.size();
        }

        /**
         * Holders are recycled, so both badges are hidden first and then re-enabled only when this
         * position needs them.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
            ((ThumbViewHolder)holder).multiIcon.setVisibility(View.GONE);
            // Position 0 is the store tile and shows a bundled drawable; its thumbPaths entry is
            // the empty placeholder.
            if (position == 0) {
                RequestManager requestManager = Glide.with(hostActivity);
                requestManager.setDefaultRequestOptions(requestOptions);
                requestManager.load(R.drawable.ic_bg_store).into(((ThumbViewHolder)holder).thumbImage);
            } else {
                RequestManager requestManager = Glide.with(hostActivity);
                requestManager.setDefaultRequestOptions(requestOptions);
                // The other positions load a local file path produced by loadThumbs or by the
                // store receiver.
                requestManager.load(thumbPaths.get(position)).into(((ThumbViewHolder)holder).thumbImage);
            }
            if (selectedIndex == position) {
                ((ThumbViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
            }
            else {
                ((ThumbViewHolder) holder).selectIcon.setVisibility(View.GONE);
            }
            // If primeFlags is shorter than thumbPaths, get throws and the catch hides the prime
            // badge for that tile.
            try {
                // The prime badge is only considered when neither the is_remove_ad nor the
                // is_prime_month preference is true; otherwise it stays hidden.
                if (PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("is_remove_ad", false) == false && PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("is_prime_month", false) == false) {
                    if (hasStoreItem) {
                        // With a store item present, position 1 is the inserted store pick and is
                        // always badged, whatever flag sits there.
                        if (primeFlags.get(position) == true || position == 1) {
                            ((ThumbViewHolder)holder).primeIcon.setVisibility(View.VISIBLE);
                        }
                        else {
                            ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (primeFlags.get(position) == true) {
                            ((ThumbViewHolder)holder).primeIcon.setVisibility(View.VISIBLE);
                        }
                        else {
                            ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
                }
                // Both these variants hide the badge even after the checks above have shown it.
                if (AppVariant.isOs14App(hostActivity.getPackageName()))
                    ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
                if (AppVariant.isS2App(hostActivity.getPackageName()))
                    ((ThumbViewHolder)holder).primeIcon.setVisibility(View.GONE);
                // A thumbnail path containing multi gets the multi-layer badge; for example a file
                // named multi_02.jpg would show it.
                if (thumbPaths.get(position).contains("multi")) {
                    ((ThumbViewHolder)holder).multiIcon.setVisibility(View.VISIBLE);
                }
                else {
                    ((ThumbViewHolder)holder).multiIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ((ThumbViewHolder) holder).primeIcon.setVisibility(View.GONE);
            }
            ((ThumbViewHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store tile clears the selection and opens the store activity with a fade
                    // transition instead of applying anything.
                    if (position == 0) {
                        selectedIndex = -1;
                        notifyDataSetChanged();
                        Intent intent = new Intent(hostActivity, MainS23GalaxyBackgroundStoreActivity.class);
                        hostActivity.startActivity(intent);
                        hostActivity.overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
                        return;
                    }
                    // Sets the host's pendingAdReward using the same rules as the prime badge; if
                    // primeFlags lacks this position, the exception is ignored and the previous
                    // value stays.
                    try {
                        if (hasStoreItem) {
                            if (primeFlags.get(position) == true || position == 1)
                                exposureChangeActivity.pendingAdReward = true;
                            else
                                exposureChangeActivity.pendingAdReward = false;
                        } else {
                            if (primeFlags.get(position) == true)
                                exposureChangeActivity.pendingAdReward = true;
                            else
                                exposureChangeActivity.pendingAdReward = false;
                        }
                        if (AppVariant.isOs14App(hostActivity.getPackageName()))
                            exposureChangeActivity.pendingAdReward = false;
                        if (AppVariant.isS2App(hostActivity.getPackageName()))
                            exposureChangeActivity.pendingAdReward = false;
                    } catch (Exception ex) {

                    }
                    // Resource name is the thumbnail file name without its extension, e.g.
                    // /x/doubleexposure_thumb/pack/sea_3.jpg gives sea_3; it names both the
                    // resource folder and the URL to search for.
                    String resName = thumbPaths.get(position).substring(thumbPaths.get(position).lastIndexOf("/")+1,
                            thumbPaths.get(position).lastIndexOf("."));
                    String resThumbUrl = thumbPaths.get(position);
                    // Resource packs unpack under doubleexposure_res, one subfolder per resource
                    // name; the folder's existence decides between downloading and applying.
                    String resPath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator +
                            "doubleexposure_res";
                    File resFolder = new File(resPath + File.separator + resName);
                    // Not unpacked yet: start a download and return; the user must tap again after
                    // it finishes to apply the resource.
                    if (resFolder.exists() == false) {
                        String resUrl = "";
                        // Plain substring match, first hit wins; if nothing matches, resUrl stays
                        // empty.
                        for (int i=0; i<resUrls.size(); i++)
                        {
                            if (resUrls.get(i).contains(resName)) {
                                resUrl = resUrls.get(i);
                                break;
                            }
                        }
                        // Without a network connection only a toast is shown and nothing is
                        // queued.
                        if (NetworkUtil.isNetworkAvailable(hostActivity)) {
                            View dialogView = View.inflate(hostActivity, R.layout.dialog_base_download, null);
                            ImageView icon = dialogView.findViewById(R.id.logo);
                            ImageView iconClose = dialogView.findViewById(R.id.close);
                            MarqueeTextView name = dialogView.findViewById(R.id.content);
                            NumberProgressBar progress = dialogView.findViewById(R.id.number_bar);
                            RequestManager requestManager = Glide.with(hostActivity);
                            requestManager.setDefaultRequestOptions(requestOptions);
                            // The dialog icon goes through the same shared Glide options as the
                            // grid.
                            RequestBuilder builder = requestManager.asDrawable();
                            // Loads the thumbnail into the dialog icon.
                            builder.load(resThumbUrl);
                            builder.into(icon);
                            // The dialog shows the download's progress; it is passed to both the
                            // close listener and the download task.
                            final Dialog dialog1 = new Dialog(hostActivity);
                            dialog1.setContentView(dialogView);
                            dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            // getIdentifier returns 0 when the platform has no such id,
                            // findViewById then returns null, and the divider step is skipped.
                            int dividerId = hostActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
                            View titleDivider = dialog1.findViewById(dividerId);
                            if (titleDivider != null) {
                                titleDivider.setBackgroundColor(Color.TRANSPARENT);
                            }
                            DialogCloseListener clickListener = new DialogCloseListener(BackgroundFragment.this, position, hostActivity, resName, dialog1);
                            // The request is tagged with the adapter position, so
                            // OkGo.cancelTag(position) can reach it; the callback gets the temp
                            // folder, the file name, the unpack folder, the dialog and the
                            // progress views.
                            new GetRequest<File>(resUrl).tag(position).execute(new DialogDownloadTask(BackgroundFragment.this, hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", resName, resPath, position, resName, dialog1, name, progress));
                            iconClose.setOnClickListener(clickListener);
                            // Window attributes are set after show(); any failure here is
                            // swallowed so the download still runs.
                            try {
                                dialog1.show();
                                WindowManager.LayoutParams dialogParams2 = dialog1.getWindow().getAttributes();
                                // Fixed 305 dp width converted to pixels for this device; the
                                // height wraps content.
                                dialogParams2.width = Math.round(SizeUtils.dp2px(305.0F));
                                dialogParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                dialogParams2.gravity = Gravity.CENTER_VERTICAL;
                                // Back key and outside touches do not dismiss the dialog; the
                                // close icon with its DialogCloseListener is the only control
                                // wired here.
                                dialog1.setCancelable(false);
                                dialog1.setCanceledOnTouchOutside(false);
                                dialog1.getWindow().setAttributes(dialogParams2);
                            } catch (Exception ex) {

                            }
                        }
                        else {
                            try {
                                ToastUtil.makeToast(hostActivity, hostActivity.getResources().getText(R.string.no_network_tip), 0).show();
                            } catch (Exception ex) {

                            }
                        }
                        return;
                    }
                    // Apply path: the selection moves before decoding, so a failed decode still
                    // leaves this tile marked while the error toast shows.
                    try {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        // listFiles returns null when the folder is not a readable directory; the
                        // NullPointerException then lands in the catch and shows the error toast.
                        File[] resFiles = resFolder.listFiles();
                        // A single file is a plain background: single-resource mode with no cover.
                        if (resFiles.length == 1) {
                            dstBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                            exposureView.setIsMultiRes(false);
                            exposureView.setDstBitmap(Bitmap.createBitmap(dstBitmap));
                            // The static exposedBitmap on MainS23GalaxyDoubleExposureActivity
                            // always receives the background layer, never the cover.
                            MainS23GalaxyDoubleExposureActivity.exposedBitmap = Bitmap.createBitmap(dstBitmap);
                        }
                        else {
                            // With two or more files, whichever of the first two has back in its
                            // path is the background and the other is the cover; for example
                            // [front.png, back.png] takes index 1 as background and index 0 as
                            // cover.
                            if (resFiles[0].getAbsolutePath().contains("back")) {
                                dstBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                                coverBitmap = BitmapFactory.decodeFile(resFiles[1].getAbsolutePath());
                                exposureView.setIsMultiRes(true);
                                exposureView.setDstBitmap(Bitmap.createBitmap(dstBitmap));
                                exposureView.setCoverBitmap(Bitmap.createBitmap(coverBitmap));
                                MainS23GalaxyDoubleExposureActivity.exposedBitmap = Bitmap.createBitmap(dstBitmap);
                            }
                            else {
                                dstBitmap = BitmapFactory.decodeFile(resFiles[1].getAbsolutePath());
                                coverBitmap = BitmapFactory.decodeFile(resFiles[0].getAbsolutePath());
                                exposureView.setIsMultiRes(true);
                                exposureView.setDstBitmap(Bitmap.createBitmap(dstBitmap));
                                exposureView.setCoverBitmap(Bitmap.createBitmap(coverBitmap));
                                MainS23GalaxyDoubleExposureActivity.exposedBitmap = Bitmap.createBitmap(dstBitmap);
                            }
                        }
                        // Package-scoped broadcast so only this app's receivers get
                        // change_bg_icon.
                        Intent changeIntent = new Intent("change_bg_icon");
                        changeIntent.setPackage(hostActivity.getPackageName());
                        hostActivity.sendBroadcast(changeIntent);
                    } catch (Exception ex) {
                        // Any decoding or view failure in the apply path ends here.
                        ToastUtil.makeText(hostActivity, R.string.error, 0).show();
                    }
                }
            });
        }
    }

    public ThumbAdapter thumbAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies the change activity's static result into an immutable ARGB_8888 bitmap, but only
        // when one exists.
        Bitmap resultBitmap = MainS23GalaxyExposureChangeActivity.resultBitmap;
        if (resultBitmap != null) {
            sourceBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // exposureChangeActivity is preferred as host and supplies exposureView; otherwise the
        // attached activity is used.
        if (exposureChangeActivity != null) {
            hostActivity = exposureChangeActivity;
            try {
                exposureView = exposureChangeActivity.exposureView;
            } catch (Exception ex) {

            }
        }
        else {
            if (getActivity() != null) {
                hostActivity = getActivity();
            }
        }

        if (hostActivity == null)
            return;

        // Even with a host, nothing below runs without exposureChangeActivity, so the grid stays
        // empty.
        if (exposureChangeActivity == null)
            return;

        // getExternalFilesDir returns null when shared storage is unavailable; every path below is
        // built from it.
        if (hostActivity.getExternalFilesDir(null) == null) {
            return;
        }

        loadingView = rootView.findViewById(R.id.loading_thumb);
        TextView loadingProgress = rootView.findViewById(R.id.loading_thumb_progress);
        recyclerView = rootView.findViewById(R.id.resource_recycler);
        // Five columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        thumbAdapter = new ThumbAdapter();
        // Thumbnails are cached on disk in all forms, shown without animation or transformation,
        // and show a placeholder until loaded.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_place_holder_icon);
        recyclerView.setAdapter(thumbAdapter);
        // Each variant branch sets its own config URL and cache file; most also fetch one default
        // resource pack into doubleexposure_res with tag 1, while the os13 and s20 branches only
        // set the config.
        if (AppVariant.isPhotoEditorApp(hostActivity.getPackageName())) {
            configUrl = "https://bucket-one.example/photoeditor_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "photoeditor_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/city_1_01.zip";
            downloadZip(hostActivity, zipUrl, "city_1_01", zipStorePath, 1);
        }
        else if (AppVariant.isOs13App(hostActivity.getPackageName())) {
            configUrl = "https://bucket-one.example/os13_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "os13_res_cfg.txt";
        }
        else if (AppVariant.isS20AltApp(hostActivity.getPackageName())) {
            configUrl = "https://bucket-one.example/cool_s20_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "cool_s20_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/city_2_01.zip";
            downloadZip(hostActivity, zipUrl, "city_2_01", zipStorePath, 1);
        }
        else if (AppVariant.isMiApp(hostActivity.getPackageName())) {
            configUrl = "https://bucket-one.example/cool_mi_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "cool_mi_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/city_3_01.zip";
            downloadZip(hostActivity, zipUrl, "city_3_01", zipStorePath, 1);
        }
        else if (AppVariant.isS2App(hostActivity.getPackageName())) {
            configUrl = "https://bucket-two.example/s2_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "s2_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/ocean_2_01.zip";
            downloadZip(hostActivity, zipUrl, "ocean_2_01", zipStorePath, 1);
        }
        else if (AppVariant.isMixApp(hostActivity.getPackageName())) {
            configUrl = "https://bucket-two.example/mix_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "mix_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/ocean_1_01.zip";
            downloadZip(hostActivity, zipUrl, "ocean_1_01", zipStorePath, 1);
        }
        else if (AppVariant.isS10App(hostActivity.getPackageName())) {
            // The S10 and S20 branches share one config URL but cache it under different file
            // names.
            configUrl = "https://config-host.example/config/configCameraiPhone16y.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "s10_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/animal_1_01.zip";
            downloadZip(hostActivity, zipUrl, "animal_1_01", zipStorePath, 1);
        }
        else if (AppVariant.isS20App(hostActivity.getPackageName())) {
            configUrl = "https://config-host.example/config/configCameraiPhone16y.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "s20_res_cfg.txt";
        }
        else if (AppVariant.isOs14App(hostActivity.getPackageName())) {
            configUrl = "https://bucket-three.example/os14_res_cfg.txt";
            configPath = hostActivity.getExternalFilesDir(null) + File.separator + "os14_res_cfg.txt";
            String zipStorePath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_res";
            String zipUrl = "https://asset-host.example/de/res/night_2_01.zip";
            downloadZip(hostActivity, zipUrl, "night_2_01", zipStorePath, 1);
        }
        // The grid stays hidden; only loadThumbs reaching entry index 2 makes it visible.
        recyclerView.setVisibility(View.GONE);
        // Reset to the single store placeholder before new thumbnails are appended.
        thumbPaths.clear();
        thumbPaths.add("");
        // Without a network connection the whole load is skipped, including the cached config.
        if (NetworkUtil.isNetworkAvailable(hostActivity)) {
            // The file check, file read and JSON parsing run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cached config is reused for up to 15 days before it is downloaded again
                    if (FileUtils.isFileExists(configPath) == false || (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(hostActivity).getLong("read_config_time", 0)) / 1000 >= 15 * 24 * 60 * 60) {
                        // Copy of the field handed to the request.
                        String configUrlCopy = configUrl;
                        new GetRequest<String>(configUrlCopy).execute(new StringCallback() {
                            @Override
                            public void onSuccess(HttpResult<String> result) {
                                // A null body leaves the lists and the cache as they were.
                                if (result.data != null) {
                                    try {
                                        // Lists are cleared before parsing so a refetch does not
                                        // append duplicates; primeFlags gets its store-tile slot
                                        // first.
                                        thumbUrls.clear();
                                        thumbNames.clear();
                                        resUrls.clear();
                                        primeFlags.clear();
                                        primeFlags.add(false);
                                        JSONObject configInfo = new JSONObject(result.data);
                                        JSONArray bgThumbs = configInfo.getJSONArray("bg_thumb");
                                        // Each bg_thumb element is an object keyed by its 1-based
                                        // position, e.g.
                                        // [{"1":".../pack_a.zip"},{"2":".../pack_b.zip"}], from
                                        // which names pack_a and pack_b are derived.
                                        for (int i=0; i<bgThumbs.length(); i++) {
                                            JSONObject thumbItem = bgThumbs.getJSONObject(i);
                                            String bgThumb = thumbItem.getString(String.valueOf(i + 1));
                                            String fileName = bgThumb.substring(bgThumb.lastIndexOf("/") + 1, bgThumb.lastIndexOf("."));
                                            thumbNames.add(fileName);
                                            thumbUrls.add(bgThumb);
                                        }
                                        // Thumbnail loading starts before bg_res is parsed; an
                                        // empty bg_thumb makes loadThumbs throw on
                                        // thumbNames.get(0), and the catch then skips bg_res and
                                        // the cache write.
                                        loadThumbs(loadIndex);
                                        JSONArray bgRess = configInfo.getJSONArray("bg_res");
                                        for (int i=0; i<bgRess.length(); i++)
                                        {
                                            JSONObject resItem = bgRess.getJSONObject(i);
                                            // bg_res uses the same 1-based keys; prime is
                                            // optional, and a missing or non-boolean value counts
                                            // as false.
                                            String resUrl = resItem.getString(String.valueOf(i + 1));
                                            resUrls.add(resUrl);
                                            try {
                                                boolean prime = resItem.getBoolean("prime");
                                                primeFlags.add(prime);
                                            } catch (Exception ex) {
                                                primeFlags.add(false);
                                            }
                                        }
                                        // Once the response has parsed, it is written to
                                        // configPath and the fetch time stored, so the next start
                                        // within 15 days can parse the same text offline.
                                        FileIOUtils.writeFileFromString(configPath, result.data.toString());
                                        SharedPreferences.Editor readConfig = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
                                        readConfig.putLong("read_config_time", System.currentTimeMillis()).apply();
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        });
                    }
                    else {
                        // readFile2String returns null if the file cannot be read, and the lists
                        // are then left untouched.
                        String configInfoStr = FileIOUtils.readFile2String(configPath);
                        if (configInfoStr != null) {
                            // Same parsing as the network branch, but nothing is written back, so
                            // read_config_time keeps the original fetch time.
                            try {
                                thumbUrls.clear();
                                thumbNames.clear();
                                resUrls.clear();
                                primeFlags.clear();
                                primeFlags.add(false);
                                JSONObject configInfo = new JSONObject(configInfoStr);
                                JSONArray bgThumbs = configInfo.getJSONArray("bg_thumb");
                                for (int i=0; i<bgThumbs.length(); i++) {
                                    JSONObject thumbItem = bgThumbs.getJSONObject(i);
                                    String bgThumb = thumbItem.getString(String.valueOf(i + 1));
                                    String fileName = bgThumb.substring(bgThumb.lastIndexOf("/") + 1, bgThumb.lastIndexOf("."));
                                    thumbNames.add(fileName);
                                    thumbUrls.add(bgThumb);
                                }
                                loadThumbs(loadIndex);
                                JSONArray bgRess = configInfo.getJSONArray("bg_res");
                                for (int i=0; i<bgRess.length(); i++)
                                {
                                    JSONObject resItem = bgRess.getJSONObject(i);
                                    String resUrl = resItem.getString(String.valueOf(i + 1));
                                    resUrls.add(resUrl);
                                    try {
                                        boolean prime = resItem.getBoolean("prime");
                                        primeFlags.add(prime);
                                    } catch (Exception ex) {
                                        primeFlags.add(false);
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Downloads url into the temp folder as fileName, unzips it into storePath and deletes the
     * archive; name is the OkGo tag for the request.
     */
    public final void downloadZip(Context context, String url, String fileName, String storePath, int name) {
        // Offline calls do nothing, with no retry.
        if (NetworkUtil.isNetworkAvailable(context)) {
            new GetRequest<File>(url).tag(name).execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", fileName) {
                @Override
                public void downloadProgress(Progress progress) {

                }

                @Override
                public void onError(HttpResult<File> result) {
                    // On failure, requests sharing the tag are cancelled and any partial file is
                    // removed.
                    super.onError(result);
                    OkGo.getInstance().cancelTag(name);
                    if (result.data != null) {
                        if (result.data.exists()) {
                            result.data.delete();
                        }
                    }
                }

                @Override
                public void onSuccess(HttpResult<File> result) {
                    // The temp archive is deleted only after unzipping succeeds; exceptions from
                    // the unzip are swallowed.
                    if (result.isSuccessful()) {
                        try {
                            ZipUtils.unzipFile(result.data.getAbsolutePath(), storePath);
                            if (result.data != null) {
                                if (result.data.exists()) {
                                    result.data.delete();
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            });
        }
    }

    // Loads the thumbnails of one config entry and then continues with the next entry
    public final void loadThumbs(int index) {
        // Thumbnail archives unpack under doubleexposure_thumb, and each entry's files are
        // expected in a subfolder named after thumbNames[index].
        String resPath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator +
                "doubleexposure_thumb" + File.separator;
        final String resThumbNamePath = resPath + thumbNames.get(index);
        // Folder already present: the download is skipped and the existing files are listed
        // directly, so a later run works from the unpacked copies.
        if (FileUtils.isFileExists(resThumbNamePath)) {
            // Entry 0 starts the spinner and entry 2 stops it and reveals the grid; later entries
            // only append.
            if (index == 0) {
                try {
                    // getActivity() is null once the fragment is detached; the catch then posts
                    // the same work to a Handler on the calling thread's Looper, preparing one if
                    // needed, and runs that loop. The same fallback is used for each UI update in
                    // this method.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.start();
                            }
                        }
                    });
                } catch (Exception ex) {
                    try {
                        if (Looper.myLooper() == null)
                        {
                            Looper.prepare();
                        }
                        new Handler().post(new Runnable() {
                            public void run() {
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.start();
                                }
                            }
                        });
                        Looper.loop();
                    } catch (Exception innerEx) {

                    }
                }
            }
            else if (index == 2)
            {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                            }
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (thumbAdapter != null) {
                                thumbAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception ex) {
                    try {
                        if (Looper.myLooper() == null)
                        {
                            Looper.prepare();
                        }
                        new Handler().post(new Runnable() {
                            public void run() {
                                if (loadingView != null) {
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                }
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (thumbAdapter != null) {
                                    thumbAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        Looper.loop();
                    } catch (Exception innerEx) {

                    }
                }
            }
            // Files are sorted by name so tiles keep a stable order; String.compareTo is
            // case-sensitive, so Z.jpg sorts before a.jpg.
            ArrayList<File> resFiles = (ArrayList<File>) FileUtils.listFilesInDir(resThumbNamePath, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // Paths are collected first and appended on the main looper, so thumbPaths and the
            // adapter notification change together on the UI thread.
            final ArrayList<String> newPaths = new ArrayList<>();
            for (int i=0; i<resFiles.size(); i++) {
                File resFile = resFiles.get(i);
                newPaths.add(resFile.getAbsolutePath());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    thumbPaths.addAll(newPaths);
                    if (thumbAdapter != null)
                        thumbAdapter.notifyDataSetChanged();
                }
            });
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbAdapter != null)
                            thumbAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception ex) {
                try {
                    if (Looper.myLooper() == null)
                    {
                        Looper.prepare();
                    }
                    new Handler().post(new Runnable() {
                        public void run() {
                            if (thumbAdapter != null)
                                thumbAdapter.notifyDataSetChanged();
                        }
                    });
                    Looper.loop();
                } catch (Exception innerEx) {

                }
            }
            // Entries are processed strictly one after another; with 4 URLs the calls go 0, 1, 2,
            // 3 and stop because 3 < 3 is false. Local entries recurse here immediately,
            // downloaded ones from onSuccess.
            if (loadIndex < thumbUrls.size() - 1) {
                loadThumbs(++loadIndex);
            }
            return;
        }
        // First entry with no local copy: the spinner starts before the first download.
        if (index == 0) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.start();
                        }
                    }
                });
            } catch (Exception ex) {
                try {
                    if (Looper.myLooper() == null)
                    {
                        Looper.prepare();
                    }
                    new Handler().post(new Runnable() {
                        public void run() {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.start();
                            }
                        }
                    });
                    Looper.loop();
                } catch (Exception innerEx) {

                }
            }
        }

        // Final copies for the callback, which runs after this call returns.
        final int indexPara = index;
        final String downloadUrl = thumbUrls.get(index);
        // An empty URL starts no request and does not advance loadIndex, so the chain stops at
        // this entry.
        if (TextUtils.isEmpty(downloadUrl) == false) {
            // The archive is saved to the temp folder as <name>.zip before being unpacked.
            new GetRequest<File>(downloadUrl).execute(new FileCallback(hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", thumbNames.get(index) + ".zip") {
                @Override
                public void downloadProgress(Progress progress) {

                }

                @Override
                public void onError(HttpResult<File> result) {
                    // A failed download stops the spinner, deletes the partial file and ends the
                    // chain, since loadThumbs is not called again.
                    super.onError(result);
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingView != null) {
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        try {
                            if (Looper.myLooper() == null)
                            {
                                Looper.prepare();
                            }
                            new Handler().post(new Runnable() {
                                public void run() {
                                    if (loadingView != null) {
                                        loadingView.stop();
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            Looper.loop();
                        } catch (Exception innerEx) {

                        }
                    }
                    OkGo.getInstance().cancelTag(indexPara);
                    if (result.data != null) {
                        if (result.data.exists()) {
                            result.data.delete();
                        }
                    }
                }

                @Override
                public void onSuccess(HttpResult<File> result) {
                    // Same reveal step as the local branch, triggered when entry 2's download
                    // completes.
                    if (indexPara == 2)
                    {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingView != null) {
                                        loadingView.stop();
                                        loadingView.setVisibility(View.GONE);
                                    }
                                    if (recyclerView != null) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    if (thumbAdapter != null) {
                                        thumbAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            try {
                                if (Looper.myLooper() == null)
                                {
                                    Looper.prepare();
                                }
                                new Handler().post(new Runnable() {
                                    public void run() {
                                        if (loadingView != null) {
                                            loadingView.stop();
                                            loadingView.setVisibility(View.GONE);
                                        }
                                        if (recyclerView != null) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        if (thumbAdapter != null) {
                                            thumbAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                Looper.loop();
                            } catch (Exception innerEx) {

                            }
                        }
                    }
                    String resPath = hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator +
                            "doubleexposure_thumb" + File.separator;
                    final String resThumbNamePath = resPath + thumbNames.get(indexPara);
                    try {
                        // Unzips into the thumb root, not into the named subfolder, so the archive
                        // must carry that folder itself for the listing below to find files.
                        ZipUtils.unzipFile(result.data.getAbsolutePath(), hostActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doubleexposure_thumb");
                        if (result.data != null) {
                            if (result.data.exists()) {
                                result.data.delete();
                            }
                        }
                        ArrayList<File> resFiles = (ArrayList<File>) FileUtils.listFilesInDir(resThumbNamePath, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });
                        // Appended directly in the callback, unlike the local branch, which posts
                        // the append to the main looper.
                        for (int i=0; i<resFiles.size(); i++) {
                            File resFile = resFiles.get(i);
                            thumbPaths.add(resFile.getAbsolutePath());
                        }
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (thumbAdapter != null)
                                        thumbAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception ex) {
                            try {
                                if (Looper.myLooper() == null)
                                {
                                    Looper.prepare();
                                }
                                new Handler().post(new Runnable() {
                                    public void run() {
                                        if (thumbAdapter != null)
                                            thumbAdapter.notifyDataSetChanged();
                                    }
                                });
                                Looper.loop();
                            } catch (Exception innerEx) {

                            }
                        }
                        // Advances to the next entry only after this one is unpacked and listed.
                        if (loadIndex < thumbUrls.size() - 1) {
                            loadThumbs(++loadIndex);
                        }
                        // If unzipping or listing throws, the catch below swallows it and the
                        // chain stops at this entry.
                        return;
                    } catch (Exception ex) {

                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only click_bg_store_item is handled; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
        // out.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("click_bg_store_item");
        if (getActivity() != null) {
            // Registered on the attached activity when there is one, otherwise on
            // exposureChangeActivity.
            getActivity().registerReceiver(storeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            exposureChangeActivity.registerReceiver(storeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    // Puts the item picked in the background store at position 1 and applies it
    public BroadcastReceiver storeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a different action is ignored.
            if (intent == null) {
                return;
            }
            if (!intent.getAction().equals("click_bg_store_item")) {
                return;
            }
            Intent changeIntent;
            // A previous store pick is removed from both lists first, so there is at most one
            // store slot at position 1.
            if (hasStoreItem) {
                thumbPaths.remove(1);
                primeFlags.remove(1);
            }
            // Lists are rebuilt as placeholder, new pick, then the old entries from index 1; e.g.
            // ["", a, b] becomes ["", s, a, b] and primeFlags [false, p1, p2] becomes [false,
            // false, p1, p2].
            ArrayList<String> newThumbPaths = new ArrayList<>();
            ArrayList<Boolean> newPrimeFlags = new ArrayList<>();
            String thumbPath = intent.getStringExtra("bg_store_thumb_path");
            String backItemPath = intent.getStringExtra("bg_store_back_path");
            String coverItemPath = intent.getStringExtra("bg_store_front_path");
            newThumbPaths.add("");
            newThumbPaths.add(thumbPath);
            for (int i = 0; i < thumbPaths.size() - 1; i++)
            {
                newThumbPaths.add(thumbPaths.get(i + 1));
            }
            newPrimeFlags.add(false);
            newPrimeFlags.add(false);
            for (int i = 0; i < primeFlags.size() - 1; i++)
            {
                newPrimeFlags.add(primeFlags.get(i + 1));
            }
            thumbPaths.clear();
            primeFlags.clear();
            thumbPaths.addAll(newThumbPaths);
            primeFlags.addAll(newPrimeFlags);
            // The new pick is selected at once; no download step is needed since the store
            // supplies file paths.
            selectedIndex = 1;
            thumbAdapter.notifyDataSetChanged();
            // An empty front path means a single-layer background; otherwise the back file is the
            // background and the front file the cover.
            if (TextUtils.isEmpty(coverItemPath)) {
                dstBitmap = BitmapFactory.decodeFile(backItemPath);
                exposureView.setIsMultiRes(false);
                exposureView.setDstBitmap(Bitmap.createBitmap(dstBitmap));
                MainS23GalaxyDoubleExposureActivity.exposedBitmap = Bitmap.createBitmap(dstBitmap);
            } else {
                dstBitmap = BitmapFactory.decodeFile(backItemPath);
                coverBitmap = BitmapFactory.decodeFile(coverItemPath);
                exposureView.setIsMultiRes(true);
                exposureView.setDstBitmap(Bitmap.createBitmap(dstBitmap));
                exposureView.setCoverBitmap(Bitmap.createBitmap(coverBitmap));
                MainS23GalaxyDoubleExposureActivity.exposedBitmap = Bitmap.createBitmap(dstBitmap);
            }
            hasStoreItem = true;
            // pendingAdReward is set for the store pick except in the two variants that never
            // badge prime items.
            if (AppVariant.isOs14App(hostActivity.getPackageName()) || AppVariant.isS2App(hostActivity.getPackageName()))
                exposureChangeActivity.pendingAdReward = false;
            else
                exposureChangeActivity.pendingAdReward = true;
            thumbAdapter.notifyDataSetChanged();
            // Same package-scoped notice as a grid selection, so listeners react the same way to
            // both.
            changeIntent = new Intent("change_bg_icon");
            changeIntent.setPackage(hostActivity.getPackageName());
            hostActivity.sendBroadcast(changeIntent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once with no parent and reused on later calls, which keeps the grid and its
        // state across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_background, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the attached activity, and hasStoreItem is cleared so a new instance
        // starts without a store slot.
        getActivity().unregisterReceiver(storeReceiver);
        hasStoreItem = false;
    }
}
