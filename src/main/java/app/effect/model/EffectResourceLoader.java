/*
 * Unpacks effect archives onto device storage. copyBundledEffects wipes the local effect folder
 * and passes each catalog entry with a non-negative index to extractAssetZip, so EffectCatalog's
 * lists must be filled first. Both extract methods read the archive twice:
 * ZipEntryReader.readEntries builds an entry map from one stream, and extract writes files from a
 * second stream using that map. Any I/O failure ends a method quietly, and the caller is not told.
 */
package app.effect.model;

import android.content.Context;
import android.content.res.AssetManager;

import app.engine.codec.zip.ZipEntryReader;
import app.util.io.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class EffectResourceLoader {
    /** Folder the effect packs' frames are read from. */
    public String getEffectSource() {
        // Resolves through getLocalEffectDir, so this is the OneS10camera folder, not the
        // localEffectPath constant.
        return EffectPaths.getLocalEffectDir();
    }

    public static void copyBundledEffects(Context context) {
        String dirPath = EffectPaths.getLocalEffectDir();
        // Clearing the folder first means no bundled entry is skipped by the existence check in
        // extractAssetZip.
        deleteRecursively(dirPath);
        for (EffectCatalog.EffectItem effectItem : EffectCatalog.effects) {
            if (effectItem.index >= 0) {
                extractAssetZip(context, effectItem.zipPath, effectItem.localName);
            }
        }
        for (EffectCatalog.BeautyEntry beautyEntry : EffectCatalog.beautyEffects) {
            if (beautyEntry.index >= 0) {
                extractAssetZip(context, beautyEntry.zipPath, beautyEntry.localName);
            }
        }
    }

    /**
     * Deletes depth-first: files go first, subdirectories recurse, and the directory itself is
     * removed last, because File.delete removes only empty directories.
     */
    public static void deleteRecursively(String pathname) {
        try {
            File file = new File(pathname);
            if (file.exists()) {
                // only directories are removed
                if (!file.isDirectory()) {
                    return;
                }
                // listFiles returns null when the folder cannot be read; the resulting exception
                // is swallowed by the catch below and the folder stays.
                File[] children = file.listFiles();
                if (children.length <= 0) {
                    file.delete();
                    return;
                }
                int count = children.length;
                for (int i = 0; i < count; i++) {
                    File child = children[i];
                    if (child != null && child.exists() && child.isFile()) {
                        child.delete();
                    } else if (child != null && child.exists() && child.isDirectory()) {
                        deleteRecursively(child.getAbsolutePath());
                    }
                }
                file.delete();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns true when the path is already a directory, false when it is a file, and otherwise
     * the mkdirs result; callers here ignore the value.
     */
    public static boolean ensureDirectory(String pathname) {
        File dir = new File(pathname);
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    public static void extractAssetZip(Context context, String assetPath, String targetDir) {
        InputStream stream1;
        Map<String, ArrayList<ZipEntryReader.EntryInfo>> zipMap = null;
        InputStream stream2;
        AssetManager assets = context.getAssets();
        try {
            stream1 = assets.open(assetPath);
        } catch (IOException e) {
            return;
        }
        String destPath = EffectPaths.getLocalEffectDir() + File.separator + targetDir;
        // The check looks at <local dir>/targetDir, but extraction below is rooted at the local
        // dir itself; if the target exists, the whole archive is skipped.
        if (new File(destPath).exists()) {
            StreamUtils.closeQuietly(stream1);
            return;
        }
        ensureDirectory(EffectPaths.getLocalEffectDir());
        try {
            zipMap = ZipEntryReader.readEntries(stream1);
        } catch (IOException e) {
            // unreadable archive: nothing is extracted
        } finally {
            StreamUtils.closeQuietly(stream1);
        }
        if (zipMap == null) {
            return;
        }
        try {
            // The first stream was closed above, so the asset is opened a second time for the
            // write pass.
            stream2 = assets.open(assetPath);
        } catch (IOException e) {
            return;
        }
        try {
            if (stream2 != null) {
                ZipEntryReader.extract(stream2, new File(EffectPaths.getLocalEffectDir()), zipMap);
            }
        } catch (IOException e) {
            // extraction errors are ignored
        } finally {
            StreamUtils.closeQuietly(stream2);
        }
    }

    /**
     * Runs the same two-pass extraction on a file-system archive into the online effect dir, with
     * no existing-target check, so every call extracts again.
     */
    public static void extractFileZip(String filePath) {
        java.io.FileInputStream stream2;
        Map<String, ArrayList<ZipEntryReader.EntryInfo>> zipMap;
        java.io.FileInputStream fileInputStream;
        try {
            fileInputStream = new java.io.FileInputStream(filePath);
        } catch (IOException e2) {
            return;
        }
        ensureDirectory(EffectPaths.getOnlineEffectDir());
        try {
            zipMap = ZipEntryReader.readEntries(fileInputStream);
        } catch (IOException e) {
            return;
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
        try {
            stream2 = new java.io.FileInputStream(filePath);
        } catch (IOException e4) {
            return;
        }
        try {
            ZipEntryReader.extract(stream2, new File(EffectPaths.getOnlineEffectDir()), zipMap);
        } catch (IOException e3) {
            return;
        } finally {
            StreamUtils.closeQuietly(stream2);
        }
    }
}
