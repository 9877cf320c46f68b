/*
 * Tests of FilterShop's static helpers: the catalogue of fourteen filter groups, the access check
 * that opens the shop for a group not yet downloaded, the names and paths of a downloaded group's
 * files, and downloading a zip. Before each test a JDK HttpServer is started on a free loopback
 * port. It serves an in-memory zip at /pack.zip and a 404 at /missing.zip, and it is stopped after
 * the test. Reports records listener callbacks in order so waitFor can await an asynchronous
 * download by counting them.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.editimage.core.ui.resource.download.LoadStateListener;
import app.sticker.filtershop.FilterGroupInfo;

@RunWith(RobolectricTestRunner.class)
public class FilterShopTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so the bytes are
        // taken only after the try block.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry sits under eye_lash/, so unpacking must create that subfolder.
            out.putNextEntry(new ZipEntry("eye_lash/lash_1.png"));
            out.write("lash".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final byte[] body = zip.toByteArray();
        // Port 0 lets the system choose a free port, and url() reads the real port back. Backlog 0
        // takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/missing.zip", exchange -> {
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void catalogueHoldsTheFourteenPacksInTabOrder() {
        FilterShop.init(RuntimeEnvironment.getApplication());

        // Directory names in the order the tabs must list them.
        String[] order = {"outside_r", "blackwhite", "life_1", "portrait_b", "portrait_m", "seaside_a_1", "foodie_a",
                "stilllife_c", "architecture_m", "outside_v", "season", "nature", "quality", "polaroid"};
        assertEquals(order.length, FilterShop.filterGroups.size());
        for (int i = 0; i < order.length; i++) {
            FilterGroupInfo group = FilterShop.filterGroups.get(i);
            assertEquals(order[i], group.localDirectory);
            // Each group's URL is the fixed store prefix followed by its directory name and
            // ".zip".
            assertEquals("https://filterstore.example/camera_filter/s20_camera/Lut/" + order[i] + ".zip", group.url);
            // totalAmount must match the length of the array getFilterGroupUrl returns for that
            // directory.
            assertEquals(group.totalAmount, FilterShop.getFilterGroupUrl(order[i]).length);
        }
        // Reference equality: all three names must point at the same list object.
        assertTrue(FilterShop.filterPacks == FilterShop.filterGroups && FilterShop.filterItems == FilterShop.filterGroups);
        assertNull(FilterShop.getFilterGroupUrl("unknown"));

        // A second load must not append duplicates.
        FilterShop.loadGroups(RuntimeEnvironment.getApplication());
        assertEquals("loading again adds nothing", order.length, FilterShop.filterGroups.size());
    }

    @Test
    public void aPackNotDownloadedOpensTheShopAndADownloadedOneIsUsed() {
        // A real Activity is used so its shadow can report the activity that checkAccess starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterShop.init(activity);
        // Index 6 is foodie_a in the tab order.
        FilterGroupInfo foodie = FilterShop.filterGroups.get(6);

        assertFalse(FilterShop.isDownloaded(activity, foodie));
        // An undownloaded group is refused and the shop activity is started.
        assertFalse(FilterShop.checkAccess(activity, foodie));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterShop.SHOP_ACTIVITY, shop.getComponent().getClassName());

        // What the shop stores once the pack's files are down.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("foodie_a", 1).apply();
        // Once the preference is set to 1, the group counts as downloaded and unlocked, and no
        // activity is started.
        assertTrue(FilterShop.isGroupDownloaded(activity, foodie));
        assertTrue(FilterShop.isFilterUnlocked(activity, foodie));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Index 7, stilllife_c, is still not downloaded.
        assertFalse(FilterShop.canUseFilter(activity, FilterShop.filterGroups.get(7)));
    }

    @Test
    public void namesAndPathsOfADownloadedPackAreItsFilesByName() throws Exception {
        String filesDir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        // Both return null while the group's folder does not exist.
        assertNull(FilterShop.getFilterNames(filesDir, "life_1"));
        assertNull(FilterShop.getFilterPaths(filesDir, "life_1"));

        File dir = new File(FilterShop.getFilterGroupLocalDirectory(filesDir, "life_1"));
        assertEquals(new File(filesDir, "life_1"), dir);
        assertTrue(dir.mkdirs());
        // Files are created k2 first. The results come back sorted by name, with names losing the
        // .png and paths keeping full absolute paths.
        assertTrue(new File(dir, "filter_lut_life_1_k2.png").createNewFile());
        assertTrue(new File(dir, "filter_lut_life_1_k1.png").createNewFile());

        assertArrayEquals(new String[]{"filter_lut_life_1_k1", "filter_lut_life_1_k2"}, FilterShop.getFilterNames(filesDir, "life_1"));
        assertArrayEquals(new String[]{new File(dir, "filter_lut_life_1_k1.png").getAbsolutePath(), new File(dir, "filter_lut_life_1_k2.png").getAbsolutePath()},
                FilterShop.getFilterPaths(filesDir, "life_1"));
    }

    /** Records the listener's reports in order. */
    static class Reports implements LoadStateListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onStart() {
            seen.add("start");
        }

        @Override
        public void onSuccess() {
            seen.add("success");
        }

        @Override
        public void onFailure() {
            seen.add("failure");
        }
    }

    /**
     * Waits until count reports have arrived, idling the main looper each round in case callbacks
     * are posted there, and fails after 15000 ms of wall-clock time.
     */
    private static void waitFor(Reports reports, int count) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (reports.seen.size() < count) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aDownloadedZipIsUnpackedIntoItsFolderAndRemoved() throws Exception {
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "decor");
        Reports reports = new Reports();

        FilterShop.download(RuntimeEnvironment.getApplication(), url("/pack.zip"), saveDir.getAbsolutePath(), "EyeLash.zip", "eye_lash", reports, null);
        // Two reports: start, then the outcome.
        waitFor(reports, 2);

        assertEquals("start", reports.seen.get(0));
        assertEquals("success", reports.seen.get(1));
        assertEquals("lash", new String(Files.readAllBytes(new File(saveDir, "eye_lash/lash_1.png").toPath()), StandardCharsets.UTF_8));
        // The downloaded archive must be deleted once it has been unpacked.
        assertFalse(new File(saveDir, "EyeLash.zip").exists());
    }

    @Test
    public void aFailedDownloadReportsFailureAndLeavesNoFile() throws Exception {
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg");
        Reports reports = new Reports();

        // The same argument shape as the download above, aimed at the 404 path and saved under
        // ByTypeOne.zip.
        FilterShop.a(RuntimeEnvironment.getApplication(), url("/missing.zip"), saveDir.getAbsolutePath(), "ByTypeOne.zip", "key", reports, null);
        waitFor(reports, 2);

        // Only the second report is checked, and no file may be left under the requested name.
        assertEquals("failure", reports.seen.get(1));
        assertFalse(new File(saveDir, "ByTypeOne.zip").exists());
    }
}
