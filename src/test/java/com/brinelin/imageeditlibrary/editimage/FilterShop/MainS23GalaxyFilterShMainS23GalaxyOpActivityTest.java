package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.sticker.filtershop.FilterGroupInfo;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainS23GalaxyFilterShMainS23GalaxyOpActivityTest {

    /** A zip holding one LUT file, as the filter store serves a group. */
    public static byte[] groupZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lut_1.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadingAGroupUnpacksItAndMarksItDownloaded() throws Exception {
        final byte[] zip = groupZip();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
            shop.filterListener.onDownloadFilterGroup(null, group);
            for (int i = 0; i < 300 && PreferenceManager.getDefaultSharedPreferences(shop).getInt(group.localDirectory, 0) != 1; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(shop).getInt(group.localDirectory, 0));
            String dir = FilterShop.getFilterGroupLocalDirectory(shop.getFilesDir().getAbsolutePath(), group.localDirectory);
            assertTrue(new File(dir, "lut_1.png").exists());
        } finally {
            server.stop(0);
        }
    }
}
