/*
 * Reports display sizes in pixels. init stores the application context, and every width or height
 * read goes through metrics(), which falls back to the system resources' metrics when init has not
 * run. realSize starts from those metrics and lets the default display overwrite them with the
 * full size, so without init or a window service the real size equals the app-area size.
 */
package lib.screen.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen sizes, read once from the application's display by init. */
public class ScreenUtil {

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept in the static field, so the field does not hold on
        // to an activity passed in.
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics metrics() {
        return appContext != null ? appContext.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** Width of the area apps draw in, in pixels. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Full size of the display, system bars included. */
    private static Point realSize() {
        Point size = new Point(getScreenWidth(), getScreenHeight());
        if (appContext != null) {
            WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                manager.getDefaultDisplay().getRealSize(size);
            }
        }
        return size;
    }

    public static int getRealWidth() {
        return realSize().x;
    }

    public static int getRealHeight() {
        return realSize().y;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // The height is looked up among the platform's own dimension resources; an id of 0 means
        // it was not found, and the method then returns 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
