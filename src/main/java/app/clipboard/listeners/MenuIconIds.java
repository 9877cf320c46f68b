/*
 * A fixed static array of five integer resource ids for menu icons.
 */
package app.clipboard.listeners;

// 资源 ID 数组
public final class MenuIconIds {
    public static final int[] iconIds = {2130968661, 2130968662, 2130968664, 2130969244, 2130969246};
}
