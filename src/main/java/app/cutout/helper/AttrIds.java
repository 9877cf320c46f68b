/*
 * Holds two fixed tables of integer attribute ids as public static arrays, one of 8 entries named
 * for borders and one of 22 named for colors. final fixes only the array references, so the
 * elements can still be reassigned.
 */
package app.cutout.helper;

public final class AttrIds {
    public static final int[] borderAttrs = {
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968924,
            2130968925,
            2130968926,
            2130968927
    };

    public static final int[] colorAttrs = {
            2130968899,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968923,
            2130968928
    };
}
