/*
 * Holds a fixed, shared static array of ten attribute resource ids.
 */
package app.gallery.selector.listener;

public final class AttrIds {
   public static final int[] attrs = new int[]{2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233};
}
