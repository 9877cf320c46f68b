/*
 * Holds the fixed file names of the colour lookup-table images and their preview thumbnails for
 * each filter group, all assigned once in the static initializer when the class is first used.
 * Each LUT array pairs with a thumb array of the same group: both have the same length and list
 * the same suffixes in the same order, so index i in one names the preview for index i in the
 * other. filterDirPrefix is the directory part that callers can put in front of these bare names.
 */
package app.sticker.filtershop;

import java.io.File;

import app.math.CommonUtils;

public class FilterAssets {
    /**
     * The only final field here; every array below is public and non-final, so any code can
     * reassign it or overwrite its entries, and that change is seen by every other reader of this
     * class.
     */
    public static final String filterDirPrefix;
    public static String[] outsideRetroLuts;
    public static String[] blackWhiteLuts;
    public static String[] lifeLuts;
    public static String[] portraitBLuts;
    public static String[] portraitMLuts;
    public static String[] foodieLuts;
    public static String[] seasideLuts;
    public static String[] stillLifeLuts;
    public static String[] architectureLuts;
    public static String[] outsideVLuts;
    public static String[] seasonLuts;
    public static String[] natureLuts;
    public static String[] qualityLuts;
    public static String[] polaroidLuts;
    /**
     * Thumbnail tables start here and differ from the LUT names by "thumb" in place of "lut", but
     * their extensions do not always match: portrait, foodie, still-life, architecture, outside-v
     * and season previews are .jpg while their LUTs are .png apart from two season entries. Code
     * that derives one name from the other must take the extension from the array rather than only
     * swap that word.
     */
    public static String[] thumbOutsideRetro;
    public static String[] thumbBlackWhite;
    public static String[] thumbLife;
    public static String[] thumbPortraitB;
    public static String[] thumbPortraitM;
    public static String[] thumbFoodie;
    public static String[] thumbSeaside;
    public static String[] thumbStillLife;
    public static String[] thumbArchitecture;
    public static String[] thumbOutsideV;
    public static String[] thumbSeason;
    public static String[] thumbNature;
    public static String[] thumbQuality;
    public static String[] thumbPolaroid;
    
    static {
        // Appends File.separator, '/' on Android, after the builder that
        // CommonUtils.newBuilderWith returns for "filter", so the prefix ends in a separator and a
        // bare name from these arrays can follow it directly with no separator of its own.
        filterDirPrefix = CommonUtils.newBuilderWith("filter").append(File.separator).toString();
        // Some groups number their suffixes from 1 (r1, c1, k1) and others from 0 (b0, a0, c0, m0,
        // v0), so a suffix cannot be computed as index or index + 1 without knowing the group.
        FilterAssets.outsideRetroLuts = new String[] { "filter_lut_outside_retro_r1.png", "filter_lut_outside_retro_r2.png", "filter_lut_outside_retro_r3.png" };
        FilterAssets.blackWhiteLuts = new String[] { "filter_lut_blackwhite_c1.png", "filter_lut_blackwhite_c2.png", "filter_lut_blackwhite_c3.png" };
        FilterAssets.lifeLuts = new String[] { "filter_lut_life_1_k1.png", "filter_lut_life_1_k2.png", "filter_lut_life_1_k3.png" };
        FilterAssets.portraitBLuts = new String[] { "filter_lut_portrait_b0.png", "filter_lut_portrait_b1.png", "filter_lut_portrait_b2.png" };
        // Ten entries with two-digit suffixes m01 to m10, unlike the single-digit suffixes of the
        // other groups, so index i maps to suffix i + 1 padded to two digits, e.g. index 9 is m10.
        FilterAssets.portraitMLuts = new String[] { "filter_lut_portrait_m01.png", "filter_lut_portrait_m02.png", "filter_lut_portrait_m03.png", "filter_lut_portrait_m04.png", "filter_lut_portrait_m05.png", "filter_lut_portrait_m06.png", "filter_lut_portrait_m07.png", "filter_lut_portrait_m08.png", "filter_lut_portrait_m09.png", "filter_lut_portrait_m10.png" };
        FilterAssets.foodieLuts = new String[] { "filter_lut_foodie_a0.png", "filter_lut_foodie_a1.png", "filter_lut_foodie_a2.png" };
        // Seaside and life names carry an extra "_1" segment before the running suffix
        // (seaside_a_1_k, life_1_k), which the matching thumb names repeat.
        FilterAssets.seasideLuts = new String[] { "filter_lut_seaside_a_1_k1.png", "filter_lut_seaside_a_1_k2.png", "filter_lut_seaside_a_1_k3.png", "filter_lut_seaside_a_1_k4.png" };
        FilterAssets.stillLifeLuts = new String[] { "filter_lut_stilllife_c0.png", "filter_lut_stilllife_c1.png", "filter_lut_stilllife_c2.png", "filter_lut_stilllife_c3.png", "filter_lut_stilllife_c4.png", "filter_lut_stilllife_c5.png" };
        FilterAssets.architectureLuts = new String[] { "filter_lut_architecture_m0.png", "filter_lut_architecture_m1.png", "filter_lut_architecture_m2.png", "filter_lut_architecture_m3.png" };
        FilterAssets.outsideVLuts = new String[] { "filter_lut_outside_v0.png", "filter_lut_outside_v1.png", "filter_lut_outside_v2.png" };
        // Eleven entries in a fixed order: s0 to s2, w0 to w3, then venus, warm, blue and yellow,
        // and only blue and yellow here are .jpg; positions matter because thumbSeason lists the
        // same eleven suffixes at the same indexes.
        FilterAssets.seasonLuts = new String[] { "filter_lut_season_s0.png", "filter_lut_season_s1.png", "filter_lut_season_s2.png", "filter_lut_season_w0.png", "filter_lut_season_w1.png", "filter_lut_season_w2.png", "filter_lut_season_w3.png", "filter_lut_season_venus.png", "filter_lut_season_warm.png", "filter_lut_season_blue.jpg", "filter_lut_season_yellow.jpg" };
        FilterAssets.natureLuts = new String[] { "filter_lut_nature_k1.png", "filter_lut_nature_k2.png", "filter_lut_nature_k3.png", "filter_lut_nature_k4.png", "filter_lut_nature_k5.png", "filter_lut_nature_k6.png" };
        FilterAssets.qualityLuts = new String[] { "filter_lut_quality_k1.png", "filter_lut_quality_k2.png", "filter_lut_quality_k3.png", "filter_lut_quality_k4.png", "filter_lut_quality_k5.png", "filter_lut_quality_k6.png", "filter_lut_quality_k7.png", "filter_lut_quality_k8.png" };
        FilterAssets.polaroidLuts = new String[] { "filter_lut_polaroid_k1.png", "filter_lut_polaroid_k2.png", "filter_lut_polaroid_k3.png", "filter_lut_polaroid_k4.png", "filter_lut_polaroid_k5.png", "filter_lut_polaroid_k6.png" };
        FilterAssets.thumbOutsideRetro = new String[] { "filter_thumb_outside_retro_r1.png", "filter_thumb_outside_retro_r2.png", "filter_thumb_outside_retro_r3.png" };
        FilterAssets.thumbBlackWhite = new String[] { "filter_thumb_blackwhite_c1.png", "filter_thumb_blackwhite_c2.png", "filter_thumb_blackwhite_c3.png" };
        FilterAssets.thumbLife = new String[] { "filter_thumb_life_1_k1.png", "filter_thumb_life_1_k2.png", "filter_thumb_life_1_k3.png" };
        FilterAssets.thumbPortraitB = new String[] { "filter_thumb_portrait_b0.jpg", "filter_thumb_portrait_b1.jpg", "filter_thumb_portrait_b2.jpg" };
        FilterAssets.thumbPortraitM = new String[] { "filter_thumb_portrait_m01.jpg", "filter_thumb_portrait_m02.jpg", "filter_thumb_portrait_m03.jpg", "filter_thumb_portrait_m04.jpg", "filter_thumb_portrait_m05.jpg", "filter_thumb_portrait_m06.jpg", "filter_thumb_portrait_m07.jpg", "filter_thumb_portrait_m08.jpg", "filter_thumb_portrait_m09.jpg", "filter_thumb_portrait_m10.jpg" };
        FilterAssets.thumbFoodie = new String[] { "filter_thumb_foodie_a0.jpg", "filter_thumb_foodie_a1.jpg", "filter_thumb_foodie_a2.jpg" };
        FilterAssets.thumbSeaside = new String[] { "filter_thumb_seaside_a_1_k1.png", "filter_thumb_seaside_a_1_k2.png", "filter_thumb_seaside_a_1_k3.png", "filter_thumb_seaside_a_1_k4.png" };
        FilterAssets.thumbStillLife = new String[] { "filter_thumb_stilllife_c0.jpg", "filter_thumb_stilllife_c1.jpg", "filter_thumb_stilllife_c2.jpg", "filter_thumb_stilllife_c3.jpg", "filter_thumb_stilllife_c4.jpg", "filter_thumb_stilllife_c5.jpg" };
        FilterAssets.thumbArchitecture = new String[] { "filter_thumb_architecture_m0.jpg", "filter_thumb_architecture_m1.jpg", "filter_thumb_architecture_m2.jpg", "filter_thumb_architecture_m3.jpg" };
        FilterAssets.thumbOutsideV = new String[] { "filter_thumb_outside_v0.jpg", "filter_thumb_outside_v1.jpg", "filter_thumb_outside_v2.jpg" };
        FilterAssets.thumbSeason = new String[] { "filter_thumb_season_s0.jpg", "filter_thumb_season_s1.jpg", "filter_thumb_season_s2.jpg", "filter_thumb_season_w0.jpg", "filter_thumb_season_w1.jpg", "filter_thumb_season_w2.jpg", "filter_thumb_season_w3.jpg", "filter_thumb_season_venus.jpg", "filter_thumb_season_warm.jpg", "filter_thumb_season_blue.jpg", "filter_thumb_season_yellow.jpg" };
        FilterAssets.thumbNature = new String[] { "filter_thumb_nature_k1.png", "filter_thumb_nature_k2.png", "filter_thumb_nature_k3.png", "filter_thumb_nature_k4.png", "filter_thumb_nature_k5.png", "filter_thumb_nature_k6.png" };
        FilterAssets.thumbQuality = new String[] { "filter_thumb_quality_k1.png", "filter_thumb_quality_k2.png", "filter_thumb_quality_k3.png", "filter_thumb_quality_k4.png", "filter_thumb_quality_k5.png", "filter_thumb_quality_k6.png", "filter_thumb_quality_k7.png", "filter_thumb_quality_k8.png" };
        FilterAssets.thumbPolaroid = new String[] { "filter_thumb_polaroid_k1.png", "filter_thumb_polaroid_k2.png", "filter_thumb_polaroid_k3.png", "filter_thumb_polaroid_k4.png", "filter_thumb_polaroid_k5.png", "filter_thumb_polaroid_k6.png" };
    }
}
