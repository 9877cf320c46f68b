/*
 * Resolves the folders where effect and sticker files live on the device. The three constants
 * point into S10camera under the internal files dir. The getters point into OneS10camera under the
 * external files dir, and EffectResourceLoader uses the getters. Each getter tries external
 * storage first and uses the internal files dir when that call throws.
 */
package app.effect.model;

import com.camera.iphone11.pro.ui.VelleLinApplication;

import java.io.File;

public class EffectPaths {
    /**
     * Static finals are computed when EffectPaths is first loaded, so VelleLinApplication.app must
     * already be set by then or class initialization fails.
     */
    public static final String onlineEffectPath = VelleLinApplication.app.getFilesDir() + File.separator + "S10camera" + File.separator + "OnlineEffect";
    public static final String localEffectPath = VelleLinApplication.app.getFilesDir() + File.separator + "S10camera" + File.separator + "LocalEffect";
    public static final String stickerPath = VelleLinApplication.app.getFilesDir() + File.separator + "S10camera" + File.separator + "Sticker";

    /**
     * Returns <external files dir>/OneS10camera/LocalEffect, and the internal files dir is used
     * only when an exception is thrown.
     */
    public static String getLocalEffectDir() {
        try {
            try {
                return VelleLinApplication.app.getExternalFilesDir(null) + File.separator + "OneS10camera" + File.separator + "LocalEffect";
            } catch (Exception e2) {
                try {
                    // Reached when the external lookup throws an Exception; it builds the same
                    // path on internal storage.
                    return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "LocalEffect";
                } catch (Exception e) {
                    // fall back to the internal path below
                }
            }
        } catch (ExceptionInInitializerError e) {
            // An ExceptionInInitializerError from either attempt is an Error, not an Exception, so
            // the inner catches pass it up to here.
            return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "LocalEffect";
        }
        // Reached only when the internal attempt inside the inner catch also threw an Exception;
        // it tries the same internal path once more.
        return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "LocalEffect";
    }

    /**
     * Uses the same fallback chain as getLocalEffectDir, ending in OnlineEffect; extractFileZip
     * writes here.
     */
    public static String getOnlineEffectDir() {
        try {
            try {
                return VelleLinApplication.app.getExternalFilesDir(null) + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
            } catch (Exception e2) {
                try {
                    return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
                } catch (Exception e) {
                    // fall back to the internal path below
                }
            }
        } catch (ExceptionInInitializerError e) {
            return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
        }
        return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "OnlineEffect";
    }

    /**
     * Uses the same fallback chain, ending in Sticker.
     */
    public static String getStickerDir() {
        try {
            try {
                return VelleLinApplication.app.getExternalFilesDir(null) + File.separator + "OneS10camera" + File.separator + "Sticker";
            } catch (Exception e2) {
                try {
                    return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "Sticker";
                } catch (Exception e) {
                    // fall back to the internal path below
                }
            }
        } catch (ExceptionInInitializerError e) {
            return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "Sticker";
        }
        return VelleLinApplication.app.getFilesDir() + File.separator + "OneS10camera" + File.separator + "Sticker";
    }
}
