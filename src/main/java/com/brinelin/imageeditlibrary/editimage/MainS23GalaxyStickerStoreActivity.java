/*
 * Shows the sticker store: a grid of downloadable sticker groups and a list of single stickers
 * found by search. onCreate wires the views and starts a background thread; loadStickerConfig
 * parses the cached store config off the main thread and hands the finished list to the UI thread.
 * A tap on a group goes to onGroupClick, which checks premium state, skips groups already in
 * sticker_tab.txt, then downloads, unpacks, records the group and broadcasts the change. A tap on
 * a search result goes to onSearchClick, which broadcasts that sticker's file path and closes the
 * screen.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.model.StickerBean;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.common.base.toast.ToastUtil;
import app.net.callback.FileDownloadCallback2;
import app.net.result.HttpResult;
import app.sticker.listeners.ClearSearchClickListener;
import app.sticker.listeners.FinishClickListener;
import app.sticker.listeners.FocusRequestTask;
import app.sticker.listeners.HeaderSpanSizeLookup;
import app.sticker.listeners.HideOnScrollListener;
import app.sticker.listeners.SearchTextWatcher;
import app.sticker.listeners.StickerConfigLoader;
import app.sticker.listeners.StickerSearchListener;
import app.util.FileUtils;
import app.util.ZipUtils;

/**
 * Sticker store, opened from the sticker panels. It lists the sticker groups of the store config
 * (cached for 15 days); tapping a group downloads and unpacks it into PhotoEditor/Sticker, adds
 * it to sticker_tab.txt and tells the panels ("update_sticker_tab"). A search over the search
 * config lists single stickers; tapping one that is on the device sends it to the panel
 * ("click_sticker_store_item") and closes the store.
 */
public class MainS23GalaxyStickerStoreActivity extends AppCompatActivity {

    public String stickerConfigUrl = "https://stickers.example/sticker_store_cfg.txt";
    public String stickerConfigPath;
    public String searchConfigPath;
    /**
     * Rows of the store grid, read by StoreAdapter; it is replaced as a whole, and only on the UI
     * thread inside loadStickerConfig.
     */
    public ArrayList<StickerBean> stickerBeans = new ArrayList<>();
    public ArrayList<String> searchResults = new ArrayList<>();
    /**
     * Parallel to searchFileNames: the same index names one sticker's group folder and file, and
     * SearchAdapter takes its row count from this list alone.
     */
    public ArrayList<String> searchFolders = new ArrayList<>();
    public ArrayList<String> searchFileNames = new ArrayList<>();
    public ArrayList<Boolean> primeFlags = new ArrayList<>();
    public RecyclerView stickerList;
    public RecyclerView searchList;
    public EditText searchEditText;
    public View clearSearchButton;
    public StoreAdapter stickerAdapter;
    public SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // Both config caches sit directly in the app's external files directory, next to
        // sticker_tab.txt, the temp download folder and PhotoEditor/Sticker.
        stickerConfigPath = getExternalFilesDir(null) + File.separator + "sticker_store_cfg.txt";
        searchConfigPath = getExternalFilesDir(null) + File.separator + "sticker_search_cfg.txt";

        findViewById(R.id.sticker_store_back).setOnClickListener(new FinishClickListener(this));
        stickerList = findViewById(R.id.sticker_store_list);
        searchList = findViewById(R.id.sticker_search_list);
        searchEditText = findViewById(R.id.sticker_search_edit);
        clearSearchButton = findViewById(R.id.sticker_search_clear);

        stickerAdapter = new StoreAdapter();
        // Five columns per row of groups.
        GridLayoutManager gridManager = new GridLayoutManager(this, 5);
        gridManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        stickerList.setLayoutManager(gridManager);
        stickerList.setAdapter(stickerAdapter);
        stickerList.addOnScrollListener(new HideOnScrollListener(this));

        searchAdapter = new SearchAdapter();
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);

        searchEditText.setOnEditorActionListener(new StickerSearchListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        searchEditText.post(new FocusRequestTask(this));

        // Reading and parsing the config happens off the main thread; loadStickerConfig posts only
        // the finished result back to the UI.
        new Thread(new StickerConfigLoader(this)).start();
    }

    /** Reads the cached store config into stickerBeans: a header, the paid groups, then the free ones. */
    public static void loadStickerConfig(final MainS23GalaxyStickerStoreActivity activity) {
        // Built into a local list so that a failed parse leaves the shown rows untouched.
        final ArrayList<StickerBean> beans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(FileUtils.readText(activity.stickerConfigPath));
            // Type 0 is the header row; it gets an empty name and prime 0 and always comes first.
            beans.add(new StickerBean(0, "", 0));
            addGroups(beans, obj.optJSONArray("sticker"), 1);
            addGroups(beans, obj.optJSONArray("sticker_free"), 0);
        } catch (Exception ignored) {
            // A missing, unreadable or malformed config, or a group entry without its key,
            // abandons the whole load, and the grid keeps whatever rows it had.
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear and refill happen together on the UI thread, so the adapter never sees a
                // half-filled list.
                activity.stickerBeans.clear();
                activity.stickerBeans.addAll(beans);
                activity.stickerAdapter.notifyDataSetChanged();
            }
        });
    }

    public static void addGroups(ArrayList<StickerBean> beans, JSONArray ary, int prime) throws Exception {
        for (int i = 0; ary != null && i < ary.length(); i++) {
            // Each array element is an object keyed by its own 1-based position, so element 0 must
            // hold "1" and element 2 must hold "3". The value is the group's archive URL, stored
            // as the bean name. A missing key throws and aborts the load.
            beans.add(new StickerBean(1, ary.getJSONObject(i).getString(String.valueOf(i + 1)), prime));
        }
    }

    public String stickerRoot() {
        return getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "Sticker";
    }

    /** The group's name: its archive's file name without ".zip". */
    public static String groupName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // For example, a URL ending in /cats.zip gives "cats". A last segment without ".zip" is
        // returned whole, and a URL with no path segment gives null.
        return name != null && name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    /** Paid groups need the premium state; free ones are downloaded, unpacked and added to the tabs. */
    public void onGroupClick(StickerBean bean) {
        // Either preference flag counts as premium.
        boolean premium = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
        // Paid groups for a non-premium user only ask the app, by broadcast, to show its premium
        // view; nothing is downloaded.
        if (bean.prime == 1 && !premium) {
            Intent intent = new Intent("show_prime_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            return;
        }
        final String name = groupName(bean.name);
        String tabs = FileUtils.readText(getExternalFilesDir(null) + File.separator + "sticker_tab.txt");
        // sticker_tab.txt is a comma-terminated list such as "dogs,cats,". Prefixing a comma
        // bounds every entry on both sides, so ",dogs,cats," matches ",cats," but "cat" cannot
        // match inside "bigcat,".
        if (tabs != null && ("," + tabs).contains("," + name + ",")) {
            ToastUtil.makeText(this, R.string.already_add, Toast.LENGTH_SHORT).show();
            return;
        }
        // bean.name is the archive URL; it is saved as temp/<group>.zip before unpacking.
        new GetRequest<File>(bean.name).execute(new FileDownloadCallback2(getExternalFilesDir(null) + File.separator + "temp", name + ".zip") {
            @Override
            public void onSuccess(HttpResult<File> result) {
                // Any failure while unpacking or writing is swallowed with no message. If unzip
                // throws, the group is not added to the tabs and no broadcast is sent.
                try {
                    ZipUtils.unzip(result.data.getAbsolutePath(), stickerRoot());
                    result.data.delete();
                    String path = getExternalFilesDir(null) + File.separator + "sticker_tab.txt";
                    String old = FileUtils.readText(path);
                    // Appends in the same trailing-comma form that the duplicate check above
                    // relies on.
                    FileUtils.writeText(path, (old == null ? "" : old) + name + ",");
                    // Sticker panels listening for this action reread their tabs; setPackage keeps
                    // the broadcast inside this app.
                    Intent intent = new Intent("update_sticker_tab");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    ToastUtil.makeText(MainS23GalaxyStickerStoreActivity.this, R.string.add_successfully, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** A found sticker: sent to the sticker panel when its group is on the device. */
    public void onSearchClick(int position) {
        File file = new File(stickerRoot() + File.separator + searchFolders.get(position), searchFileNames.get(position));
        if (!file.exists()) {
            ToastUtil.makeText(this, R.string.need_download_sticker, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("click_sticker_store_item");
        intent.putExtra("sticker_store_item_path", file.getAbsolutePath());
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // The store closes once the path is sent, returning the user to the panel that receives
        // it.
        finish();
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TextHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.sticker_store_item_text);
        }
    }

    /** Header row (view type 0) spanning the grid, then one cell per sticker group (view type 1). */
    public class StoreAdapter extends RecyclerView.Adapter<TextHolder> {
        @Override
        public int getItemViewType(int position) {
            // Drives which rows are headers: 0 for the header, 1 for a group.
            return stickerBeans.get(position).type;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_store, parent, false));
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            final StickerBean bean = stickerBeans.get(position);
            if (bean.type == 0) {
                holder.text.setText(R.string.stickers);
                // Holders are recycled, so a header bound into a holder that last showed a group
                // must drop that group's click handler.
                holder.itemView.setOnClickListener(null);
                return;
            }
            // Cells show the name taken from the archive URL, not the raw URL.
            holder.text.setText(groupName(bean.name));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerBeans.size();
        }
    }

    /** The stickers found by the last search, as group/file names. */
    public class SearchAdapter extends RecyclerView.Adapter<TextHolder> {
        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_store, parent, false));
        }

        @Override
        public void onBindViewHolder(TextHolder holder, final int position) {
            // Labels read as folder/file, built from the two parallel lists at the same index.
            holder.text.setText(searchFolders.get(position) + "/" + searchFileNames.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counting by searchFolders means searchFileNames must hold at least as many entries,
            // or binding a row throws.
            return searchFolders.size();
        }
    }
}
