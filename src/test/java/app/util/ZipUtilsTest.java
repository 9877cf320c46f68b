/*
 * Exercises ZipUtils.unzip and FileUtil's listing and deletion against files in a JUnit temporary
 * folder. A helper builds an archive from name/text pairs. The tests check that entries land under
 * a destination that unzip creates. They also check that an entry climbing out with .. raises
 * IOException without writing outside, and that a missing archive fails the same way.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Arguments alternate entry name and text, so an odd count indexes past the end. A name ending
     * in / becomes a directory entry and its paired text is not written. The archive is always
     * pack.zip, and TemporaryFolder.newFile throws if the file exists, so only one call per test
     * works.
     */
    private File zip(String... namesAndTexts) throws IOException {
        File zip = folder.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (!namesAndTexts[i].endsWith("/")) {
                    out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipWritesEveryEntryUnderTheFolderItCreates() throws Exception {
        File zip = zip("group/", "", "group/back.png", "B", "group/front.png", "F");
        // stickers/new does not exist yet, so unzip has to create both levels.
        File dest = new File(folder.getRoot(), "stickers/new");

        ZipUtils.unzip(zip.getAbsolutePath(), dest.getAbsolutePath());

        assertEquals("B", new String(Files.readAllBytes(new File(dest, "group/back.png").toPath()), StandardCharsets.UTF_8));
        assertEquals("F", new String(Files.readAllBytes(new File(dest, "group/front.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unzipRefusesAnEntryThatLeavesTheFolder() throws Exception {
        File zip = zip("../evil.txt", "x");
        File dest = folder.newFolder("dest");
        try {
            ZipUtils.unzip(zip.getAbsolutePath(), dest.getAbsolutePath());
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            // Resolved from dest, ../evil.txt would land in the temporary root, which is where
            // this check looks.
            assertFalse(new File(folder.getRoot(), "evil.txt").exists());
        }
    }

    @Test(expected = IOException.class)
    public void unzipOfAMissingArchiveFails() throws Exception {
        ZipUtils.unzip(new File(folder.getRoot(), "none.zip").getAbsolutePath(), folder.getRoot().getAbsolutePath());
    }

    @Test
    public void listingIsSortedByTheComparatorAndDeletingIsRecursive() throws Exception {
        File dir = folder.newFolder("list");
        assertTrue(new File(dir, "b").createNewFile());
        assertTrue(new File(dir, "a").createNewFile());
        assertTrue(new File(dir, "sub").mkdir());
        assertTrue(new File(dir, "sub/c").createNewFile());

        // With a name comparator, a sorts before b and sub, so it comes first.
        assertEquals("a", FileUtil.listSortedFiles(dir.getPath(), (x, y) -> x.getName().compareTo(y.getName())).get(0).getName());
        assertTrue(FileUtil.deleteFile(dir.getPath()));
        assertFalse(dir.exists());
        // Listing a folder that no longer exists yields an empty list rather than failing.
        assertEquals(0, FileUtil.listFiles(dir.getPath()).size());
    }
}
