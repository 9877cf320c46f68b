/*
 * Holds four raw integer identifiers in one shared static array.
 */
package app.res.attrs;

public final class AttrIds {
    public static final int[] ids = {2130968733, 2130968734, 2130968735, 2130968736};
}
