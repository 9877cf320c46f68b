package app.data;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Collections;
import java.util.Set;

/** Licence check of the camera panels: a key the build does not accept blocks them. */
public class AdPolicy {

    /** The keys the build accepts are hidden; none is given, so no key passes. */
    private static final Set<String> ACCEPTED_KEYS = Collections.emptySet();

    /**
     * A null key is blocked without a lookup in the set.
     */
    public static boolean isBlocked(String key) {
        return key == null || !ACCEPTED_KEYS.contains(key);
    }

    /**
     * Gives the same answer as isBlocked for every key.
     */
    public static boolean isLocked(String key) {
        return isBlocked(key);
    }

    public final Context context;

    /** The settings screen keeps one to read the save folder. */
    public AdPolicy(Context context) {
        this.context = context;
    }

    /** Folder photos and videos are saved in: the one chosen in settings, else DCIM/Camera. */
    public String getSaveLocation() {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_save_location", "");
        // An empty saved value counts as unset, just like a missing one, which defaults to "".
        if (folder.isEmpty()) {
            // Resolves to the Camera folder inside the public DCIM directory.
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
        }
        return folder;
    }
}
