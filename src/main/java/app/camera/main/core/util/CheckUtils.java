package app.camera.main.core.util;

import java.util.Collections;
import java.util.Set;

/** Licence check of the camera's settings button: a key the build does not accept blocks it. */
public class CheckUtils {

    /** The keys the build accepts are hidden; none is given, so no key passes. */
    private static final Set<String> ACCEPTED_KEYS = Collections.emptySet();

    /**
     * Null counts as blocked; with the accepted set empty every call returns true.
     */
    public static boolean isBlocked(String key) {
        return key == null || !ACCEPTED_KEYS.contains(key);
    }
}
