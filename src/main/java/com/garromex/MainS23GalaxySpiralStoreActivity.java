/*
 * Shows the spiral pack thumbnails from a JSON config in a three‑column grid, and downloads the
 * pack of a tapped thumbnail. onCreate builds the config URL and local path and starts
 * ConfigLoadRunnable on a worker thread when online. loadConfig parses the cached file and swaps
 * the thumbnail and zip lists on the UI thread. A tapped thumbnail is matched by name to its zip
 * URL. StoreDownloadCallback then fetches the zip into the temp folder, to be unpacked into
 * spiral_store_res, while a non‑cancelable dialog shows its progress.
 */
package com.garromex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.spiral.BackClickListener;
import app.spiral.ConfigLoadRunnable;
import app.spiral.StoreCancelListener;
import app.spiral.StoreDownloadCallback;

/**
 * Store of extra spiral packs, opened from the first item of the spiral editor's list. It shows
 * the packs of the store config (cached for 15 days by ConfigLoadRunnable); a tapped pack is
 * downloaded and unpacked, then handed to the editor by the broadcast click_spiral_store_item.
 */
public class MainS23GalaxySpiralStoreActivity extends AppCompatActivity {
    public String configUrl;
    public String configPath;
    /**
     * Read and written only on the UI thread. The adapter counts from this list, and the same
     * index picks the thumbnail.
     */
    public final ArrayList<String> thumbUrls = new ArrayList<>();
    /**
     * Not matched by index; downloadPack searches it by pack name.
     */
    public final ArrayList<String> resourceUrls = new ArrayList<>();
    public RecyclerView storeRecycler;
    public StoreAdapter storeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spiral_store);
        // The config name carries the app's package name, so each app build reads its own store
        // config.
        configUrl = "https://config-host.example/" + getPackageName() + "_spiral_store_cfg.txt";
        configPath = getExternalFilesDir(null) + File.separator + "spiral_store_cfg.txt";
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        storeRecycler = findViewById(R.id.store_recycler);
        storeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        storeAdapter = new StoreAdapter();
        storeRecycler.setAdapter(storeAdapter);
        if (AppConfig.isNetworkAvailable(this)) {
            // The list stays empty until loadConfig posts results, and offline it stays empty with
            // only a toast.
            new Thread(new ConfigLoadRunnable(this)).start();
        } else {
            ToastUtil.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the cached config: sp_thumb holds the pack thumbnails and sp_res the pack zips, both
     * as nodes keyed by their 1-based position ({"1": url}).
     */
    public static void loadConfig(final MainS23GalaxySpiralStoreActivity activity) {
        try {
            // Any failure in this block (missing file, bad JSON, a missing key) is swallowed, and
            // the lists keep their old contents.
            JSONObject root = new JSONObject(FileIOUtils.readFile2String(activity.configPath));
            final ArrayList<String> thumbs = new ArrayList<>();
            final ArrayList<String> resources = new ArrayList<>();
            JSONArray thumbArray = root.getJSONArray("sp_thumb");
            for (int i = 0; i < thumbArray.length(); i++) {
                // Each array item must be an object whose key is its own 1‑based index. Example:
                // [{"1":"a.png"},{"2":"b.png"}]. A wrong key throws and ends the whole parse.
                thumbs.add(thumbArray.getJSONObject(i).getString(String.valueOf(i + 1)));
            }
            JSONArray resArray = root.getJSONArray("sp_res");
            for (int i = 0; i < resArray.length(); i++) {
                resources.add(resArray.getJSONObject(i).getString(String.valueOf(i + 1)));
            }
            // Lists are built off the UI thread and swapped in one step here, so the adapter never
            // sees a half‑filled list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.thumbUrls.clear();
                    activity.thumbUrls.addAll(thumbs);
                    activity.resourceUrls.clear();
                    activity.resourceUrls.addAll(resources);
                    activity.storeAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
    }

    /** The pack name: the thumbnail's file name without extension. */
    public static String packName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
    }

    /** Downloads the pack of the tapped thumbnail, showing the download dialog. */
    public void downloadPack(int position) {
        String thumbUrl = thumbUrls.get(position);
        String name = packName(thumbUrl);
        String address = "";
        // A substring match: the first zip URL in list order that contains the name wins. With no
        // match the address stays empty.
        for (String url : resourceUrls) {
            if (url.contains(name)) {
                address = url;
                break;
            }
        }
        View dialogView = View.inflate(this, R.layout.dialog_base_download, null);
        ImageView logo = dialogView.findViewById(R.id.logo);
        ImageView close = dialogView.findViewById(R.id.close);
        MarqueeTextView content = dialogView.findViewById(R.id.content);
        NumberProgressBar progressBar = dialogView.findViewById(R.id.number_bar);
        Glide.with(this).load(thumbUrl).into(logo);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The zip goes to temp/<name>.zip, and the pack is unpacked under spiral_store_res in the
        // same external files folder.
        String unzipDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "spiral_store_res";
        new GetRequest<File>(address)
                .tag(position)
                .execute(new StoreDownloadCallback(this, getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp", name + ".zip", unzipDir, name, thumbUrl, dialog, content, position, progressBar));
        close.setOnClickListener(new StoreCancelListener(this, position, this, name, dialog));
        // With back and outside touches off, the dialog closes only through its close button or
        // the download callback, both of which hold it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Changed after show, when the dialog's window attributes are in use.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(layoutParams);
    }

    public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spiral_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ImageView item = holder.itemView.findViewById(R.id.item);
            // Position indexes thumbUrls directly, so the list must not change between bind and
            // tap without a refresh.
            Glide.with(MainS23GalaxySpiralStoreActivity.this).load(thumbUrls.get(position)).into(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Network is checked again on each tap, since it may have dropped after the
                    // config loaded.
                    if (AppConfig.isNetworkAvailable(MainS23GalaxySpiralStoreActivity.this)) {
                        downloadPack(position);
                    } else {
                        ToastUtil.makeText(MainS23GalaxySpiralStoreActivity.this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return thumbUrls.size();
        }
    }
}
