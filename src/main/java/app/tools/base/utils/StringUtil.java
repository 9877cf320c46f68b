package app.tools.base.utils;

/** String checks used by the video trim screen. */
public class StringUtil {
    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        // trim drops every char up to a space, so tabs and newlines count as blank too.
        return text == null || text.trim().isEmpty();
    }
}
