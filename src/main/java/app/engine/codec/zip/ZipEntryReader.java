package app.engine.codec.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Two-pass zip unpacking of effect packs: readEntries lists the entries grouped by their top
 * folder, extract writes the listed entries under a target folder.
 */
public class ZipEntryReader {

    /** One zip entry: its path inside the zip and whether it is a folder. */
    public static class EntryInfo {
        public final String name;
        public final boolean directory;

        public EntryInfo(String name, boolean directory) {
            this.name = name;
            this.directory = directory;
        }
    }

    /** Reads the entry list of the zip; the key is the top folder ("" for files at the root). */
    public static Map<String, ArrayList<EntryInfo>> readEntries(InputStream inputStream) throws IOException {
        // Keyed by top folder; each entry of the zip lands in exactly one group.
        Map<String, ArrayList<EntryInfo>> entries = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(inputStream);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            String name = entry.getName();
            int slash = name.indexOf('/');
            // Example: "fx/a/b.png" goes under "fx", and "b.png" goes under "".
            String top = slash < 0 ? "" : name.substring(0, slash);
            ArrayList<EntryInfo> group = entries.get(top);
            if (group == null) {
                group = new ArrayList<>();
                entries.put(top, group);
            }
            group.add(new EntryInfo(name, entry.isDirectory()));
            // Skips the data without reading it. The stream is used up, so extract needs a new
            // one.
            zip.closeEntry();
        }
        return entries;
    }

    /** Writes each entry named in entries from the zip into targetDir, keeping the folders. */
    public static void extract(InputStream inputStream, File targetDir, Map<String, ArrayList<EntryInfo>> entries) throws IOException {
        // Flattened by full name; a name listed twice keeps the last EntryInfo.
        Map<String, EntryInfo> wanted = new HashMap<>();
        for (ArrayList<EntryInfo> group : entries.values()) {
            for (EntryInfo info : group) {
                wanted.put(info.name, info);
            }
        }
        ZipInputStream zip = new ZipInputStream(inputStream);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            EntryInfo info = wanted.get(entry.getName());
            // Entries not listed are skipped, and the next getNextEntry passes over their data.
            if (info == null) {
                continue;
            }
            File target = new File(targetDir, info.name);
            String dirPath = targetDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Names that resolve outside targetDir, such as "../x", stop the whole extraction with
            // an IOException, and files already written stay. The added separator keeps a sibling
            // like "out2" from matching "out".
            if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                throw new IOException("Zip entry outside target folder: " + info.name);
            }
            if (info.directory) {
                target.mkdirs();
                continue;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is overwritten.
            OutputStream out = new FileOutputStream(target);
            try {
                int read;
                // read returns -1 at the end of the current entry, not of the zip.
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        }
    }
}
