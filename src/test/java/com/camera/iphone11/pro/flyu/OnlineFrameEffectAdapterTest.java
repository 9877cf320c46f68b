/*
 * Drives the adapter's download dialog against a local HTTP server that serves an in-memory zip.
 * framePack builds a zip holding a frame_1 folder with a config.txt. startServer binds the server
 * to a free port before each test, and stopServer shuts it down afterwards. The test points the
 * adapter's only URL at the server, creates a view holder and calls showDownloadDialog. It then
 * polls until the "frame_1" preference reads "downloaded" and checks three things: the unpacked
 * config file, that the zip is gone from files/camera, and the selected position.
 */
package com.camera.iphone11.pro.flyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.effect.model.EffectPaths;

/** Downloading a frame pack from the effect panel unpacks it into the online effect folder. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFrameEffectAdapterTest {

    /**
     * A new server is created for each test in startServer and stopped in stopServer.
     */
    private HttpServer server;

    private static byte[] framePack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The trailing slash makes this a directory entry, so the unpacked pack gets a frame_1
            // folder.
            zip.putNextEntry(new ZipEntry("frame_1/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("frame_1/config.txt"));
            // The bytes "frame" are what the test later reads back from the unpacked config.txt.
            zip.write("frame".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Before
    public void startServer() throws Exception {
        final byte[] body = framePack();
        // Port 0 asks the system for any free port, which the test reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/frame_1.zip", exchange -> {
            // The declared length equals the body size. Closing the stream in the try block
            // finishes the response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // start() serves requests on a background thread, so the adapter's download can reach it
        // while the test thread polls.
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Gives the download and unpack 15 seconds. Once the deadline passes, the assertion fails
        // with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs callbacks the download posted to the main thread, then sleeps briefly
            // before checking again.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aDownloadedFramePackIsUnpackedAndMarkedDownloaded() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineFrameEffectAdapter adapter = new OnlineFrameEffectAdapter(activity);
        ArrayList<String> urls = new ArrayList<>();
        // The path matches the server context, so the request gets the zip. Other paths have no
        // handler.
        urls.add("http://127.0.0.1:" + server.getAddress().getPort() + "/frame_1.zip");
        adapter.setUrls(urls);
        // Creates a holder with view type 0 inside a throwaway FrameLayout, so the dialog has
        // views to update.
        OnlineFrameEffectAdapter.FrameEffectViewHolder holder =
                (OnlineFrameEffectAdapter.FrameEffectViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        OnlineFrameEffectAdapter.showDownloadDialog(adapter, holder, 0, 1);
        // The preference key is the pack name, frame_1, taken from the zip's file name.
        waitUntil(() -> "downloaded".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("frame_1", null)));

        File config = new File(EffectPaths.getOnlineEffectDir(), "frame_1" + File.separator + "config.txt");
        assertEquals("frame", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
        // After unpacking, the downloaded zip is not left behind in files/camera.
        assertFalse(new File(activity.getFilesDir(), "camera" + File.separator + "frame_1.zip").exists());
        // The item at position 0, the one just downloaded, becomes the selected one.
        assertEquals(0, adapter.selectedPosition);
    }
}
