/*
 * Tests of the filter store screen against a local HttpServer that serves groupZip at any path.
 * The first test calls the download listener directly, then polls preferences until the group's
 * key reads 1 and checks that lut_1.png was unpacked. The second goes from the editor by finger:
 * it marks the user paid, opens the filter tool and the store, and starts the first group's
 * download while the server holds the archive back on a latch so the progress UI can be checked.
 * It then releases the archive, applies the group, and checks the editor's filter list. Shared
 * helpers come from the editor's test class.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest.openEditor;
import static com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest.openTool;
import static com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest.photo;
import static com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest.tap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.sticker.filtershop.FilterGroupInfo;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyFilterShMainS23GalaxyOpActivityTest {

    /** A zip holding one LUT file (8x8: 4 levels, each colour turned orange), as the filter store serves a group. */
    public static byte[] groupZip() throws Exception {
        Bitmap lut = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        lut.eraseColor(0xFFFF8000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lut_1.png"));
            // The PNG is written straight into the open entry, and closeEntry ends the entry
            // before the stream closes.
            lut.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadingAGroupUnpacksItAndMarksItDownloaded() throws Exception {
        final byte[] zip = groupZip();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A "/" context matches every request path, so the group URL's file name does not affect
        // what is served.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        try {
            MainS23GalaxyFilterShMainS23GalaxyOpActivity shop =
                    Robolectric.buildActivity(MainS23GalaxyFilterShMainS23GalaxyOpActivity.class).setup().get();
            FilterGroupInfo group = shop.filterAdapter.groups.get(0);
            // the group's archive comes from the test's own server
            group.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + group.localDirectory + ".zip";
            // A null first argument is passed along with the group.
            shop.filterListener.onDownloadFilterGroup(null, group);
            // Polls for up to 300 rounds of a 10 ms sleep plus a looper idle. The assert after the
            // loop tells a timeout from success.
            for (int i = 0; i < 300 && PreferenceManager.getDefaultSharedPreferences(shop).getInt(group.localDirectory, 0) != 1; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(shop).getInt(group.localDirectory, 0));
            // Files unpack into the group's folder under the files dir.
            String dir = FilterShop.getFilterGroupLocalDirectory(shop.getFilesDir().getAbsolutePath(), group.localDirectory);
            assertTrue(new File(dir, "lut_1.png").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void byFingerAPaidUserDownloadsAGroupAndItsFiltersAreInTheEditorsFilterPage() throws Exception {
        final byte[] zip = groupZip();
        // The server holds the group's archive back until the test has seen the download's progress.
        final CountDownLatch send = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The handler thread blocks here until the test counts down the latch.
                send.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        try {
            MainS23GalaxyEditImageActivity editor = openEditor(photo("store.png", Color.GRAY));
            // The is_remove_ad flag makes this a paid user, so tapping a group downloads it.
            PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("is_remove_ad", true).apply();
            openTool(editor.mainMenuFragment.filterButton);
            // Retro's badge shows on the Filter page before any download.
            assertTrue(editor.filterListFragment.downloadOutsideRIcon.isShown());
            tap(editor.filterListFragment.filterShopLayout);
            // The shop is built from the exact intent the editor started.
            Intent opened = shadowOf(editor).getNextStartedActivity();
            MainS23GalaxyFilterShMainS23GalaxyOpActivity shop =
                    Robolectric.buildActivity(MainS23GalaxyFilterShMainS23GalaxyOpActivity.class, opened).setup().get();
            ShadowLooper.idleMainLooper();

            // The first group, Retro, by finger on its picture.
            FilterGroupInfo group = shop.filterAdapter.groups.get(0);
            group.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + group.localDirectory + ".zip";
            FilterShopAdapter.GroupViewHolder row = (FilterShopAdapter.GroupViewHolder) shop.filterListView.findViewHolderForAdapterPosition(0);
            assertEquals("Retro", row.groupName.getText().toString());
            // Tapping the group's picture starts the download. While the server waits, the
            // progress view is shown with a real size and Apply stays hidden.
            tap(row.background);
            assertTrue(row.downloadView.isShown());
            assertTrue(row.downloadView.getWidth() > 0 && row.downloadView.inImageView.getHeight() > 0);
            assertEquals(View.GONE, row.applyIcon.getVisibility());

            // Releases the held response so the download can finish.
            send.countDown();
            for (int i = 0; i < 300 && PreferenceManager.getDefaultSharedPreferences(shop).getInt(group.localDirectory, 0) != 1; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // One more idle lets UI updates posted after the preference write run.
            ShadowLooper.idleMainLooper();
            // Looked up again so the checks read whichever holder now shows position 0.
            row = (FilterShopAdapter.GroupViewHolder) shop.filterListView.findViewHolderForAdapterPosition(0);
            assertTrue(row.applyIcon.isShown());
            assertEquals(View.GONE, row.downloadView.getVisibility());
            // The finished download tells the editor's Filter page, which drops Retro's badge.
            assertEquals(View.GONE, editor.filterListFragment.downloadOutsideRIcon.getVisibility());

            // Apply closes the store; the editor's Filter page lists the group's filter after Original.
            tap(row.applyIcon);
            assertTrue(shop.isFinishing());
            ShadowLooper.idleMainLooper();
            // The filter list must now be backed by the same outsideRAdapter object.
            assertSame(editor.filterListFragment.outsideRAdapter, editor.filterListFragment.filtersList.getAdapter());
            // Two items: Original, then the group's single filter, lut_1.
            assertEquals(2, editor.filterListFragment.outsideRAdapter.getItemCount());
            assertEquals("lut_1", editor.filterListFragment.outsideRAdapter.getFilterName(1));
        } finally {
            // Counting down again in finally frees a handler still blocked if the test failed
            // before the release; the server is then stopped.
            send.countDown();
            server.stop(0);
        }
    }
}
