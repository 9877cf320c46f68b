package lib.camera.editor.app.resource.background;

import android.content.Context;

import java.io.File;

/**
 * Where the editor's eight background packs come from and where they are unpacked: one zip per
 * pack (dream, light, graphic, flower, fruit, geometry, morandi, ornamentation, in this order),
 * each unpacked into its own folder under files/background. A pack is ready once its folder holds
 * files.
 */
public class BackgroundPacks {

    /**
     * One index, 0 to 7, selects a pack's name, URL, key and folder. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] NAMES = {"dream", "light", "graphic", "flower", "fruit", "geometry", "morandi", "ornamentation"};

    /**
     * Same order as NAMES.
     */
    public static final String[] baseUrls = {
            "https://assets.example/editor/resource/background/ByTypeOne.zip",
            "https://assets.example/editor/resource/background/ByTypeThree.zip",
            "https://assets.example/editor/resource/background/ByTypeFour.zip",
            "https://assets.example/editor/resource/background/ByTypeFive.zip",
            "https://assets.example/editor/resource/background/ByTypeSix.zip",
            "https://assets.example/editor/resource/background/ByTypeSeven.zip",
            "https://assets.example/editor/resource/background/ByTypeEight.zip",
            "https://assets.example/editor/resource/background/ByTypeNine.zip",
    };

    /** The packs' archive keys are hidden; the packs are served as plain zips, so none is given. */
    public static final String[] zipKeys = new String[8];

    /** Makes the background folder. */
    public static void initialize(Context context) {
        // The result of mkdirs is ignored, so an existing folder is fine.
        new File(context.getFilesDir(), "background").mkdirs();
    }

    public static String getDir(Context context, int index) {
        // Creates the folder as a side effect, so asking whether a pack is ready also leaves an
        // empty folder behind.
        File dir = new File(new File(context.getFilesDir(), "background"), NAMES[index]);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isReady(Context context, int index) {
        // list() gives null when the path is not a readable directory; that counts as not ready,
        // like an empty folder.
        String[] files = new File(getDir(context, index)).list();
        return files != null && files.length > 0;
    }

    public static String getDreamDir(Context context) { return getDir(context, 0); }
    public static String getLightDir(Context context) { return getDir(context, 1); }
    public static String getGraphicDir(Context context) { return getDir(context, 2); }
    public static String getFlowerDir(Context context) { return getDir(context, 3); }
    public static String getFruitDir(Context context) { return getDir(context, 4); }
    public static String getGeometryDir(Context context) { return getDir(context, 5); }
    public static String getMorandiDir(Context context) { return getDir(context, 6); }
    public static String getOrnamentationDir(Context context) { return getDir(context, 7); }

    public static boolean isDreamReady(Context context) { return isReady(context, 0); }
    public static boolean isLightReady(Context context) { return isReady(context, 1); }
    public static boolean isGraphicReady(Context context) { return isReady(context, 2); }
    public static boolean isFlowerReady(Context context) { return isReady(context, 3); }
    public static boolean isFruitReady(Context context) { return isReady(context, 4); }
    public static boolean isGeometryReady(Context context) { return isReady(context, 5); }
    public static boolean isMorandiReady(Context context) { return isReady(context, 6); }
    public static boolean isOrnamentationReady(Context context) { return isReady(context, 7); }
}
