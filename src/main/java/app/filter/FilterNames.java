/*
 * Derives each filter's label from its enum constant name and builds on that: locking is decided
 * by matching the label against a fixed list, and the downloaded groups are found by enum order
 * and name prefix. Thumbnails of built-in filters come from the app's assets by the constant's
 * lower-case name.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.iphone11.pro.filter.helper.FilterType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Display names and groups of the camera filters. A built-in filter is named after its constant
 * ("SKIN_WHITEN" shows "Skin Whiten", the "_FILTER" suffix dropped); the downloadable groups
 * (OUTSIDE_R1 and after) show their short code ("R1").
 */
public class FilterNames {
    /**
     * Labels, not constant names: isLocked matches against getFilterName output, so an entry here
     * must be spelled exactly as the label is built, e.g. "Oslo" for PIXAR.
     */
    private static final String[] PRIME_NAMES = {
            "Nostalgia", "Pink", "Oslo", "Rococo", "Rise", "Rosy", "Romance",
            "Skin Whiten", "Sweets", "Sakura", "Sunset", "Sunny", "Sundown",
            "Past Time", "Nature", "Reminiscence", "Sketch", "Refraction", "Toy", "Sierra"};

    public static String getFilterName(FilterType type) {
        // These four labels are fixed rather than derived from the constant.
        switch (type) {
            case STORE:
                return "Store";
            case NONE:
                return "Original";
            case PIXAR:
                return "Oslo";
            case SUNSET2:
                return "Sundown";
            default:
                break;
        }
        String name = type.name();
        if (isDownloadedFilter(type)) {
            // The code after the last underscore, e.g. OUTSIDE_R1 gives "R1".
            return name.substring(name.lastIndexOf('_') + 1);
        }
        if (name.endsWith("_FILTER")) {
            name = name.substring(0, name.length() - "_FILTER".length());
        }
        StringBuilder builder = new StringBuilder();
        // Each word keeps its first character and lower-cases the rest: SKIN_WHITEN splits into
        // SKIN and WHITEN and becomes "Skin Whiten".
        for (String word : name.split("_")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
        }
        return builder.toString();
    }

    /** Filters that only prime users may apply. */
    public static boolean isLocked(FilterType type) {
        // Builds the label and scans all entries on each call.
        return Arrays.asList(PRIME_NAMES).contains(getFilterName(type));
    }

    /** The groups bought in the filter shop and downloaded, listed after the built-in filters. */
    public static boolean isDownloadedFilter(FilterType type) {
        // Relies on enum declaration order: every constant from OUTSIDE_R1 on counts as
        // downloaded.
        return type.ordinal() >= FilterType.OUTSIDE_R1.ordinal();
    }

    /** The filters of one downloaded group, named as the filter shop names its folders. */
    public static ArrayList<FilterType> getCategoryFilters(String category) {
        // Maps the shop's folder name to the constant prefix; an unknown name yields an empty
        // list.
        String prefix;
        switch (category) {
            case "life_1":
                prefix = "LIFE_F";
                break;
            case "portrait_b":
                prefix = "PORTRAIT_B";
                break;
            case "seaside_a_1":
                prefix = "SEASIDE_A";
                break;
            case "blackwhite":
                prefix = "BLACKWHITE_C";
                break;
            case "portrait_m":
                prefix = "PORTRAIT_M";
                break;
            case "foodie_a":
                prefix = "FOODIE_A";
                break;
            case "stilllife_c":
                prefix = "STILLLIFE_C";
                break;
            case "architecture_m":
                prefix = "ARCHITECTURE_M";
                break;
            case "outside_v":
                prefix = "OUTSIDE_V";
                break;
            case "outside_r":
                prefix = "OUTSIDE_R";
                break;
            case "season":
                prefix = "OUTSIDE_S";
                break;
            case "nature":
                prefix = "NATURE_N";
                break;
            case "quality":
                prefix = "QUALITY_Q";
                break;
            case "polaroid":
                prefix = "POLAROID_P";
                break;
            default:
                return new ArrayList<>();
        }
        ArrayList<FilterType> filters = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            // The digit right after the prefix keeps a group to its own numbered constants, so
            // prefix OUTSIDE_R picks OUTSIDE_R1 but not a constant whose name continues with a
            // letter; results follow enum order.
            if (isDownloadedFilter(type) && type.name().startsWith(prefix)
                    && Character.isDigit(type.name().charAt(prefix.length()))) {
                filters.add(type);
            }
        }
        return filters;
    }

    /** Thumbnail of a built-in filter from assets/filter/thumbs/<constant in lower case>.jpg. */
    public static Bitmap getThumbnail(Context context, FilterType type) throws java.io.IOException {
        // SKIN_WHITEN reads filter/thumbs/skin_whiten.jpg; an asset that is not there makes open
        // throw IOException.
        InputStream stream = context.getAssets().open("filter/thumbs/" + type.name().toLowerCase(Locale.US) + ".jpg");
        // The stream is closed even if decoding throws.
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
    }
}
