/*
 * Keeps the effect and beauty catalogs as static lists that other classes read directly.
 * populateCatalog rebuilds beautyEffects as a passthrough entry with index -1 followed by 36
 * eyes/face bundles, each passed with the list to CommonUtils.addBundleEntry. Each entry type
 * derives its asset zipPath from its name in its constructor. EffectResourceLoader extracts only
 * entries whose index is 0 or more, so the index also decides whether a bundle gets unpacked.
 */
package app.effect.model;

import app.math.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectCatalog {
    /**
     * Iterated directly by EffectResourceLoader.copyBundledEffects, so it must hold a list before
     * that call.
     */
    public static List<EffectItem> effects;
    /**
     * Null until populateCatalog runs, and the loader iterates it the same way, so populateCatalog
     * must run first.
     */
    public static List<BeautyEntry> beautyEffects;

    static {
        new ArrayList<>();
    }

    /**
     * A fresh list is assigned, so a repeat call replaces the earlier entries instead of appending
     * duplicates; the list keeps the order of the calls below.
     */
    public static void populateCatalog() {
        beautyEffects = new ArrayList<>();
        // Index -1 keeps this entry out of extraction, because copyBundledEffects skips negative
        // indexes.
        BeautyEntry beauty = new BeautyEntry("none", -1, "none", "passthrough");
        beautyEffects.add(beauty);
        // Each call passes the name twice, plus 3 and "bigeyes"; eyes0 to eyes5 crossed with face0
        // to face5 gives 36 calls.
        CommonUtils.addBundleEntry("eyes0face0", 3, "eyes0face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes0face1", 3, "eyes0face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes0face2", 3, "eyes0face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes0face3", 3, "eyes0face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes0face4", 3, "eyes0face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes0face5", 3, "eyes0face5", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face0", 3, "eyes1face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face1", 3, "eyes1face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face2", 3, "eyes1face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face3", 3, "eyes1face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face4", 3, "eyes1face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes1face5", 3, "eyes1face5", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face0", 3, "eyes2face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face1", 3, "eyes2face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face2", 3, "eyes2face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face3", 3, "eyes2face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face4", 3, "eyes2face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes2face5", 3, "eyes2face5", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face0", 3, "eyes3face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face1", 3, "eyes3face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face2", 3, "eyes3face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face3", 3, "eyes3face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face4", 3, "eyes3face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes3face5", 3, "eyes3face5", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face0", 3, "eyes4face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face1", 3, "eyes4face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face2", 3, "eyes4face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face3", 3, "eyes4face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face4", 3, "eyes4face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes4face5", 3, "eyes4face5", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face0", 3, "eyes5face0", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face1", 3, "eyes5face1", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face2", 3, "eyes5face2", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face3", 3, "eyes5face3", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face4", 3, "eyes5face4", "bigeyes", beautyEffects);
        CommonUtils.addBundleEntry("eyes5face5", 3, "eyes5face5", "bigeyes", beautyEffects);
    }

    /**
     * localName is the folder that extractAssetZip checks under the local effect dir, and a
     * negative index keeps the entry from being extracted at all.
     */
    public static class BeautyEntry {
        public String name;
        public int index;
        public String localName;
        public String zipPath;

        public BeautyEntry(String name, int index, String localName, String extra) {
            this.name = name;
            // CommonUtils.concatThreeStrings builds the asset path from the "beauty/res/" prefix,
            // the name and ".zip"; extractAssetZip opens it with AssetManager.open, so it must
            // match a file in the app's assets.
            this.zipPath = CommonUtils.concatThreeStrings("beauty/res/", name, ".zip");
            this.index = index;
            this.localName = localName;
        }
    }

    /**
     * Regular effects use the same shape as BeautyEntry, and copyBundledEffects applies the same
     * index check and extraction call to both.
     */
    public static class EffectItem {
        public String name;
        public String localName;
        public int index;
        public String zipPath;

        public EffectItem(String name, int index, String localName, String extra) {
            this.name = name;
            // Only the "effects/res/" prefix differs from BeautyEntry.
            this.zipPath = CommonUtils.concatThreeStrings("effects/res/", name, ".zip");
            this.index = index;
            this.localName = localName;
        }
    }

    /**
     * Unlike the other two entry types, this keeps a folder path given by the caller instead of
     * deriving an asset zip path.
     */
    public static class FilterItem {
        public String name;
        public int index;
        public String path;

        /**
         * path is the pack's folder; localName and extra are accepted but not stored.
         */
        public FilterItem(String name, int index, String path, String localName, String extra) {
            this.name = name;
            this.index = index;
            this.path = path;
        }
    }
}
