package app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Network state, plus the lists of online camera items (names, urls, previews per tab) read from
 * the server's config, with the item counts the config announces. A tab's list is used once it
 * holds as many entries as its count.
 */
public class NetworkUtil {

    /** Type of the active network (ConnectivityManager.TYPE_*), -1 when none; read by the download callbacks. */
    public static int networkType = -1;
    /**
     * Copies of networkType. isNetworkAvailable sets all three together, so they match after each
     * check.
     */
    public static int networkFlag = -1;
    public static int networkState = -1;

    /**
     * Nothing in this class writes these values or lists. They only hold what the config
     * delivered.
     */
    public static int maxSize;
    public static int itemCount;
    public static int redPointCount;
    public static int versionCode;
    public static int clickLaterCount;

    public static int urlCount;
    /**
     * The list fields are final, so readers always see the same list objects and only the contents
     * change.
     */
    public static final ArrayList<String> cnUrls = new ArrayList<>();
    public static final ArrayList<String> usUrls = new ArrayList<>();

    public static int newCount;
    public static final ArrayList<String> newNames = new ArrayList<>();
    public static final ArrayList<String> newUrls = new ArrayList<>();
    public static final ArrayList<String> newThumbs = new ArrayList<>();
    public static final ArrayList<String> newPreviews = new ArrayList<>();
    public static final ArrayList<String> newPreviewUrls = new ArrayList<>();
    public static final ArrayList<String> newThumbUrls = new ArrayList<>();
    public static final ArrayList<String> newExtraUrls = new ArrayList<>();

    public static int summerCount;
    public static final ArrayList<String> summerNames = new ArrayList<>();
    public static final ArrayList<String> summerUrls = new ArrayList<>();

    public static int glassesCount;
    public static final ArrayList<String> glassesNames = new ArrayList<>();
    public static final ArrayList<String> glassesUrls = new ArrayList<>();

    public static int scenesCount;
    public static final ArrayList<String> scenesNames = new ArrayList<>();
    public static final ArrayList<String> scenesUrls = new ArrayList<>();

    public static int frameCount;
    public static final ArrayList<String> frameNames = new ArrayList<>();
    public static final ArrayList<String> frameUrls = new ArrayList<>();

    /** True when a network is connected; also records its type in networkType. */
    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager counts as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // info is read only when connected is true, which requires info to be non-null.
        networkType = connected ? info.getType() : -1;
        networkFlag = networkType;
        networkState = networkType;
        return connected;
    }

    /**
     * Same check under another name. It also updates networkType.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
