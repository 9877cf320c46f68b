/*
 * Holds five raw integer identifiers in one shared static array.
 */
package app.beauty.listener;

public final class ToolbarIds {
    public static final int[] ids = {2130968661, 2130968662, 2130968664, 2130969244, 2130969246};
}
