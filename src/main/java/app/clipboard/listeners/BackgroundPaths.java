/*
 * Builds the on-disk locations of three downloadable background packs and tells whether each one
 * is present. The two arrays are index-aligned: for each pack, the same index gives its download
 * URL and its folder name, and that folder name is also its key in the default shared preferences.
 * Every folder sits under the app's private files directory followed by BACKGROUND_SUBDIR. A pack
 * counts as downloaded only when its folder exists and a string is stored under its key.
 */
package app.clipboard.listeners;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

import app.math.CommonUtils;

public class BackgroundPaths {

    // ── 背景資源下載 URL ──────────────────────────
    public static final String[] BG_DOWNLOAD_URLS = {
            "https://assets.example/editor/resource/s20_camera/BgTypeOne.zip",
            "https://assets.example/editor/resource/s20_camera/BgTypeThree.zip",
            "https://assets.example/editor/resource/s20_camera/BgTypeFour.zip",
    };

    // ── 背景資料夾名稱 ────────────────────────────
    public static final String[] BG_FOLDER_NAMES = {
            "bg_type_one_new",
            "bg_type_three_new",
            "bg_type_four_new",
    };

    // ── 背景根目錄（所有資料夾的父目錄）────────────
    public static final String BACKGROUND_SUBDIR = CommonUtils.appendFourAndGet(new StringBuilder(), File.separator, "PhotoEditor", File.separator, "Background");

    // ── 各類型資料夾完整路徑 ──────────────────────

    public static String getBackgroundRoot(Context context) {
        // The files directory path is joined directly to BACKGROUND_SUBDIR; no separator is added
        // here.
        return context.getFilesDir() + BACKGROUND_SUBDIR;
    }

    public static String getTypeOneDir(Context context) {
        return getBackgroundRoot(context) + File.separator + BG_FOLDER_NAMES[0];
    }

    public static String getTypeThreeDir(Context context) {
        // Index 1 belongs to type three, not type two. The getters and checks here pair indices 0,
        // 1 and 2 with types one, three and four.
        return getBackgroundRoot(context) + File.separator + BG_FOLDER_NAMES[1];
    }

    public static String getTypeFourDir(Context context) {
        return getBackgroundRoot(context) + File.separator + BG_FOLDER_NAMES[2];
    }

    // ── 檢查是否已下載 ───────────────────────────

    /** 檢查 Type One 是否已下載（資料夾存在且偏好設定值非空）*/
    public static boolean isTypeOneDownloaded(Context context) {
        String version = PreferenceManager.getDefaultSharedPreferences(context).getString(BG_FOLDER_NAMES[0], null);
        // A folder without its preference entry, or an entry without its folder, both read as not
        // downloaded.
        return new File(getTypeOneDir(context)).exists() && version != null;
    }

    /** 檢查 Type Three 是否已下載（資料夾存在且偏好設定值非空）*/
    public static boolean isTypeThreeDownloaded(Context context) {
        String version = PreferenceManager.getDefaultSharedPreferences(context).getString(BG_FOLDER_NAMES[1], null);
        return new File(getTypeThreeDir(context)).exists() && version != null;
    }

    /** 檢查 Type Four 是否已下載（資料夾存在且偏好設定值非空）*/
    public static boolean isTypeFourDownloaded(Context context) {
        String version = PreferenceManager.getDefaultSharedPreferences(context).getString(BG_FOLDER_NAMES[2], null);
        return new File(getTypeFourDir(context)).exists() && version != null;
    }
}
