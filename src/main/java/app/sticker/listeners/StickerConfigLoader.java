/*
 * Loads the sticker store's configuration from a cached file or from a fresh download. If the
 * config file exists and the stored fetch time is less than 15 days old, the file is loaded
 * directly, and the search config is downloaded only when its file is missing. Otherwise the
 * config is downloaded, its sticker entries are shuffled, and the file is rewritten and loaded. In
 * that case the search config is downloaded again even if its file exists. Both downloads are
 * started without waiting on each other and handle only success. Search entries end up in the
 * activity's searchResults list, which the search listener scans.
 */
package app.sticker.listeners;

import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.result.HttpResult;
import app.net.callback.BaseTask;
import app.util.FileUtil;
import app.util.FileUtils;
import app.math.CommonUtils;

public class StickerConfigLoader implements Runnable {
    public final MainS23GalaxyStickerStoreActivity activity;

    public StickerConfigLoader(MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean useLocalFile = false;
        if (FileUtil.exists(activity.stickerConfigPath)) {

            // A missing timestamp reads as 0, so a file on disk with no stored time looks decades
            // old and forces a download.
            long lastReadTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("read_sticker_config_time", 0);
            long currentTime = System.currentTimeMillis();
            // the local config stays valid for 15 days
            if (((currentTime - lastReadTime) / 1000) < 1296000L) {
                useLocalFile = true;
            }
        }
        if (useLocalFile) {
            MainS23GalaxyStickerStoreActivity.loadStickerConfig(activity);

            // sticker search config
            if (!FileUtil.exists(activity.searchConfigPath)) {
                // On this path the search file is fetched only while none exists; after that it is
                // refreshed only when the main config expires.
                new GetRequest<>("https://stickers.example/sticker_search_cfg.txt")
                        .execute(new BaseTask() {
                            @Override
                            public void onSuccess(HttpResult<String> res) {
                                String s = res.data;
                                if (s != null) {
                                    // The response is written to disk and then read back, so the
                                    // content parsed here is the same as what a later run will
                                    // find in the file.
                                    FileUtils.writeText(activity.searchConfigPath, s.toString());
                                    String content = FileUtils.readText(activity.searchConfigPath);
                                    if (content != null) {
                                        try {
                                            // Clearing happens inside the try before parsing, so
                                            // malformed JSON leaves the list empty or partly
                                            // filled.
                                            activity.searchResults.clear();
                                            JSONObject obj = new JSONObject(content);
                                            JSONArray ary = obj.getJSONArray("data");
                                            for (int i = 0, size = ary.length(); i < size; i++) {
                                                JSONObject sticker = ary.getJSONObject(i);
                                                // Each array element is an object keyed by its
                                                // 1-based position: element 0 is read with key "1"
                                                // and element 1 with "2". An element keyed any other
                                                // way throws and ends the loop.
                                                String stickerUrl = sticker.getString(String.valueOf(i + 1));
                                                activity.searchResults.add(stickerUrl);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            // download new sticker config file and parse the result
            new GetRequest<>(activity.stickerConfigUrl)
                    .execute(new BaseTask() {
                        @Override
                        public void onSuccess(HttpResult<String> res) {

                            // The fetch time is stamped only inside onSuccess, before the body is
                            // checked. A failed request leaves the old stamp in place, so the next
                            // run tries again, while a null or unparsable body still resets the
                            // 15-day age.
                            CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "read_sticker_config_time");
                            String s = res.data;
                            if (s != null) {
                                try {
                                    FileUtils.writeText(activity.stickerConfigPath, s.toString());
                                    String content = FileUtils.readText(activity.stickerConfigPath);
                                    if (content != null) {
                                        // The entries are taken out of their numbered wrappers so
                                        // they can be shuffled.
                                        ArrayList<String> stickers = new ArrayList<String>();
                                        JSONObject obj = new JSONObject(content);
                                        JSONArray ary = obj.getJSONArray("sticker");
                                        for (int i = 0, size = ary.length(); i < size; i++) {
                                            JSONObject sticker = ary.getJSONObject(i);
                                            String stickerUrl = sticker.getString(String.valueOf(i + 1));
                                            stickers.add(stickerUrl);
                                        }
                                        obj.remove("sticker");
                                        // The shuffled entries are wrapped again with keys 1 to n
                                        // in their new order, so the file keeps the shape the
                                        // parser expects. For example, [{"1":a},{"2":b},{"3":c}]
                                        // may become [{"1":c},{"2":a},{"3":b}].
                                        Collections.shuffle(stickers);
                                        JSONArray newAry = new JSONArray();
                                        for (int i = 0; i < stickers.size(); i++) {
                                            JSONObject urlObj = new JSONObject();
                                            urlObj.put(String.valueOf(i + 1), stickers.get(i));
                                            newAry.put(i, urlObj);
                                        }
                                        obj.put("sticker", newAry);
                                        // The shuffled file replaces the download, so the cached
                                        // path later loads this same order until the next download
                                        // reshuffles it.
                                        FileUtils.writeText(activity.stickerConfigPath, obj.toString());
                                        MainS23GalaxyStickerStoreActivity.loadStickerConfig(activity);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    });

            // sticker search config
            new GetRequest<>("https://stickers.example/sticker_search_cfg.txt")
                    .execute(new BaseTask() {
                        @Override
                        public void onSuccess(HttpResult<String> res) {
                            // Same write, read-back and numbered-key parsing as the cached branch
                            // above, but run on every main config download.
                            String s = res.data;
                            if (s != null) {
                                FileUtils.writeText(activity.searchConfigPath, s.toString());
                                String content = FileUtils.readText(activity.searchConfigPath);
                                if (content != null) {
                                    try {
                                        activity.searchResults.clear();
                                        JSONObject obj = new JSONObject(content);
                                        JSONArray ary = obj.getJSONArray("data");
                                        for (int i = 0, size = ary.length(); i < size; i++) {
                                            JSONObject sticker = ary.getJSONObject(i);
                                            String stickerUrl = sticker.getString(String.valueOf(i + 1));
                                            activity.searchResults.add(stickerUrl);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
