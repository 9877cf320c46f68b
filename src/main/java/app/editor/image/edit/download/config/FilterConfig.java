package app.editor.image.edit.download.config;

import android.content.Context;

import java.io.File;

/**
 * Where the art and halo overlay packs come from and where they are unpacked
 * (index 0 = art, 1 = halo in downloadUrls and fileKeys).
 */
public class FilterConfig {
    /**
     * Order matters: index 0 must stay the art pack and 1 the halo pack, matching fileKeys and the
     * two path getters.
     */
    public static final String[] downloadUrls = {
            "https://assets.example/editor/resource/s20_camera/ArtFilters.zip",
            "https://assets.example/editor/resource/s20_camera/HaloFilters.zip"
    };

    // Names the downloads are tagged with.
    public static final String[] fileKeys = {"ArtFilters", "HaloFilters"};

    public static String getArtFilterPath(Context context) {
        // Under the app's private files folder, so no storage permission is needed.
        return context.getFilesDir().getAbsolutePath() + File.separator + "ArtFilters";
    }

    public static String getHaloFilterPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "HaloFilters";
    }

    /**
     * A pack counts as ready once its folder holds at least one file.
     */
    public static boolean isArtFilterReady(Context context) {
        return hasFiles(getArtFilterPath(context));
    }

    public static boolean isHaloFilterReady(Context context) {
        return hasFiles(getHaloFilterPath(context));
    }

    public static boolean hasFiles(String directory) {
        // list() gives null when the folder is missing or unreadable; a partly unpacked folder
        // still counts as ready.
        String[] files = new File(directory).list();
        return files != null && files.length > 0;
    }
}
