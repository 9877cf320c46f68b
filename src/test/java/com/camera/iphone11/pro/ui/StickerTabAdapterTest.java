/*
 * Serves a zip with one entry from a local HTTP server and points the adapter's set at index 10 to
 * it. The test then binds and taps that tab and waits until the default preferences record the
 * download under other. The checks follow the data through: the entry lands under the sticker
 * folder, the tab becomes selected, and a show_online_sticker broadcast names the unpacked folder.
 * The server is started before each test and stopped after it.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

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
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.effect.model.EffectPaths;

/** Tapping a sticker set that is not on the phone yet downloads it and unpacks it into the sticker folder. */
@RunWith(RobolectricTestRunner.class)
public class StickerTabAdapterTest {

    /**
     * Started before each test and stopped after it, so each test gets its own port.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The archive is built in memory with one entry under an other folder, and the path prefix
        // decides where it unpacks.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("other/sticker_1.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        final byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back when the URL is built. A
        // backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/other.zip", exchange -> {
            // The exact body length is sent, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping with a delay of 0 closes the server at once, without waiting for exchanges to
        // finish.
        server.stop(0);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // The deadline of 15 s leaves room for the network round trip and the unpacking on a
        // background thread.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void tappingTheOtherSetDownloadsAndUnpacksIt() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerTabAdapter adapter = new StickerTabAdapter(activity);
        // The set at index 10 is the other set, and replacing its URL sends the download to the
        // local server.
        adapter.urls[10] = "http://127.0.0.1:" + server.getAddress().getPort() + "/other.zip";
        StickerTabAdapter.TabViewHolder holder =
                (StickerTabAdapter.TabViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding position 10 attaches that set's click handling to the holder's view.
        adapter.onBindViewHolder(holder, 10);

        holder.itemView.performClick();
        // The value downloaded under the set's key marks the end of the download.
        waitUntil(() -> "downloaded".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("other", null)));

        // The zip's other/ prefix places the file in the other folder under the sticker folder.
        File otherDir = new File(EffectPaths.getStickerDir(), "other");
        assertTrue(new File(otherDir, "sticker_1.png").isFile());
        assertEquals(10, adapter.selectedIndex);
        Intent shown = null;
        // The last matching broadcast is kept, in case more than one was sent.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("show_online_sticker".equals(broadcast.getAction())) {
                shown = broadcast;
            }
        }
        // If no such broadcast was sent, shown is still null and the test fails here.
        assertEquals(otherDir.getAbsolutePath(), shown.getStringExtra("path"));
    }
}
