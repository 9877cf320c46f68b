/*
 * Maps a decor type and adapter position to where its picture lives. Bundled asset paths are
 * chosen by type number. The five face types (4 to 8) also get a download url and a local file
 * path, and both are built from the same position index. Position 0 of each url array is null,
 * matching the one asset picture of each type; positions 1 and 2 are fetched from baseUrl into the
 * app's files directory.
 */
package app.beauty.editor.ui.data;

import android.content.Context;

import java.io.File;

/**
 * The decor items of the beauty screen, by adapter position. The first items of each type are
 * pictures in assets/ (assetPaths); the others are downloaded from the urls of the same position
 * into files/<downloadDir>/<type folder>/<file name>.
 */
public class DecorResources {
    /**
     * downloadDir starts with a separator so it can be appended directly to getFilesDir().
     */
    public static final String downloadDir = File.separator + "beauty_decor";
    public static final String baseUrl = "https://asset-host.example/beauty/";

    public static final String[] fileNames = {"1.png", "2.png", "3.png"};
    /**
     * Contacts use their own file names; the other face types share fileNames, so one index picks
     * both file and url.
     */
    public static final String[] contactsFileNames = {"contacts_1.png", "contacts_2.png", "contacts_3.png"};

    public static final String[] eyeLashUrls = {null, baseUrl + "EyeLash/2.png", baseUrl + "EyeLash/3.png"};
    public static final String[] eyeShadowUrls = {null, baseUrl + "EyeShadow/2.png", baseUrl + "EyeShadow/3.png"};
    public static final String[] contactsUrls = {null, baseUrl + "Contacts/contacts_2.png", baseUrl + "Contacts/contacts_3.png"};
    public static final String[] eyeBrowUrls = {null, baseUrl + "EyeBrow/2.png", baseUrl + "EyeBrow/3.png"};
    public static final String[] blushUrls = {null, baseUrl + "Blush/2.png", baseUrl + "Blush/3.png"};

    /** Decor type (1 abs .. 8 blush) to its pictures in assets/. */
    public static String[] assetPaths(int type) {
        switch (type) {
            case 1:
                return new String[]{"beauty_decor/abs_1.png"};
            case 2:
                return new String[]{"beauty_decor/pecs_1.png"};
            case 3:
                return new String[]{"beauty_decor/arm_1.png"};
            case 4:
                return new String[]{"beauty_decor/eyelash_1.png"};
            case 5:
                return new String[]{"beauty_decor/eyeshadow_1.png"};
            case 6:
                return new String[]{"beauty_decor/contacts_1.png"};
            case 7:
                return new String[]{"beauty_decor/eyebrow_1.png"};
            case 8:
                return new String[]{"beauty_decor/blush_1.png"};
            default:
                return new String[0];
        }
    }

    /** Number of items of a type: its asset pictures plus its downloads. */
    public static int itemCount(int type) {
        // Types 4 to 8 count the three file names, one asset plus two downloads. Types 1 to 3 have
        // only their asset, and any other type gets 0.
        return type >= 4 && type <= 8 ? fileNames.length : assetPaths(type).length;
    }

    public static String buildItemName(String type, int position) {
        // Positions are 0-based and names 1-based: buildItemName("Blush", 0) gives "Blush_1".
        return type + "_" + (position + 1);
    }

    public static String eyeLashPath(Context context, int position) {
        return path(context, "EyeLash", fileNames[position]);
    }

    public static String eyeShadowPath(Context context, int position) {
        return path(context, "EyeShadow", fileNames[position]);
    }

    public static String contactsPath(Context context, int position) {
        return path(context, "Contacts", contactsFileNames[position]);
    }

    public static String eyeBrowPath(Context context, int position) {
        return path(context, "EyeBrow", fileNames[position]);
    }

    public static String blushPath(Context context, int position) {
        return path(context, "Blush", fileNames[position]);
    }

    /**
     * Example: folder EyeLash and file 2.png give <filesDir>/beauty_decor/EyeLash/2.png, the local
     * copy of baseUrl + EyeLash/2.png.
     */
    private static String path(Context context, String folder, String fileName) {
        return context.getFilesDir() + downloadDir + File.separator + folder + File.separator + fileName;
    }
}
