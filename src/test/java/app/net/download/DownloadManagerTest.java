/*
 * Runs OkGo GET requests against an in-process HTTP server on a free loopback port and checks what
 * the download callback reports. One path serves a 64 KiB body at once. The other counts down a
 * latch when a request arrives and then holds its reply for five seconds, which gives the cancel
 * test a window while the request is in flight. Callback results land in fields of a small
 * callback subclass. The tests poll those fields while idling Robolectric's main looper, so work
 * posted to it can run.
 */
package app.net.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import app.net.callback.FileDownloadCallback2;
import app.net.result.HttpResult;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    /**
     * Counted down by the /slow.bin handler, so the cancel test cancels only once the request has
     * reached the server; JUnit builds a fresh instance, and so a fresh latch, for each test.
     */
    private final CountDownLatch requestArrived = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the chosen one back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            // 64 * 1024 = 65536 zero bytes; the first test expects exactly this size on disk and
            // as the last reported progress.
            byte[] body = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/slow.bin", exchange -> {
            requestArrived.countDown();
            try {
                // The five-second hold keeps the request open while the test cancels it; an
                // interrupt is swallowed and the handler still replies.
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        // A cached pool lets the sleeping slow handler run without holding up other exchanges.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // A zero delay means stop does not wait for a handler that is still sleeping.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Hears the reports under the names the camera's callbacks use. */
    static class Download extends FileDownloadCallback2 {
        /**
         * Set by onSuccess from the result's data; a non-null value means the download finished.
         */
        File file;
        /**
         * Set by onFailure; the polling loops end on either this flag or a non-null file.
         */
        boolean failed;
        /**
         * Bytes received so far, as reported by the latest progress call.
         */
        long lastProgress;

        Download(String dir, String name) {
            super(dir, name);
        }

        @Override
        public void onProgress(Progress progress) {
            lastProgress = progress.currentSize;
        }

        @Override
        public void onSuccess(HttpResult<File> result) {
            file = result.data;
        }

        @Override
        public void onFailure(HttpResult<File> result) {
            failed = true;
        }
    }

    /**
     * Polls done every 10 ms for up to 15 seconds and drains the main looper each round so posted
     * callbacks run; past the deadline the test fails with "timed out".
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aDownloadWritesTheFileAndReportsItsProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera");
        final Download download = new Download(dir.getAbsolutePath(), "scenes_1.zip");

        new GetRequest<File>(url("/file.bin")).tag(1).execute(download);
        waitUntil(() -> download.file != null || download.failed);

        // The callback writes to the folder and name given to its constructor, so the result must
        // be dir/scenes_1.zip.
        assertEquals(new File(dir, "scenes_1.zip"), download.file);
        assertEquals(64 * 1024, Files.size(download.file.toPath()));
        assertEquals(64 * 1024, download.lastProgress);
    }

    @Test
    public void cancellingATagStopsItsDownloadWithAFailure() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera");
        final Download download = new Download(dir.getAbsolutePath(), "slow.zip");

        new GetRequest<File>(url("/slow.bin")).tag(3).execute(download);
        assertTrue(requestArrived.await(10, java.util.concurrent.TimeUnit.SECONDS));
        // No request here carries tag 7. Tag 3 belongs to the slow download, and cancelling it is
        // expected to end in onFailure rather than success.
        DownloadManager.instance.cancel(7);
        DownloadManager.instance.cancel(3);
        waitUntil(() -> download.file != null || download.failed);

        assertTrue(download.failed);
    }
}
