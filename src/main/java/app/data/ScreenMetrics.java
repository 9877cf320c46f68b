package app.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;

/** Screen sizes for the camera layout, read at start by init. */
public class ScreenMetrics {

    /** The status bar can take the screen's colour. */
    public static boolean translucentNav = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** The keys the build accepts are hidden; none is given, so no key matches. */
    private static final Set<String> ACCEPTED_KEYS = Collections.emptySet();

    /**
     * Zero until init runs. Until then the getters fall back to the system display metrics.
     */
    private static int width;
    private static int height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    private static DisplayMetrics system() {
        // Needs no context, so it also works before init.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return width > 0 ? width : system().widthPixels;
    }

    public static int getScreenHeight() {
        return height > 0 ? height : system().heightPixels;
    }

    public static int width() {
        return getScreenWidth();
    }

    public static int height() {
        return getScreenHeight();
    }

    /** The capture height wanted: the screen's shorter side. */
    public static int getTargetHeight() {
        // Portrait 1080 x 2340 gives 1080, and landscape gives the same.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** True when the display is taller than the area apps get, the rest being a navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing window manager counts as no navigation bar.
        if (manager == null) {
            return false;
        }
        Point real = new Point();
        // The real size includes the system bars, while the app's metrics leave out what they
        // take. Any gap in either direction counts as a bar.
        manager.getDefaultDisplay().getRealSize(real);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return real.y > metrics.heightPixels || real.x > metrics.widthPixels;
    }

    /** Whether the key is one the build accepts. */
    public static boolean matches(String key) {
        // null never matches, and with the set empty no key matches.
        return key != null && ACCEPTED_KEYS.contains(key);
    }

    /** A key the build does not accept restricts the camera controls. */
    public static boolean isRestricted(String key) {
        return !matches(key);
    }
}
