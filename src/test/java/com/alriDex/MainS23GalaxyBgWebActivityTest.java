/*
 * Tests the web background search and its detail screen against a local HttpServer that answers a
 * search path and serves one 30x20 magenta PNG. serve() points the activity's static searchUrl at
 * that server. It also rewrites ADDRESS/ in the canned reply to the server's address, so image
 * URLs in the reply lead back to it. Helpers from the change-background screen's test class build
 * the picture, wait on the main looper and click list items. The last test follows a picture from
 * the detail screen, through download into DCIM/Camera and through apply into preferences, back
 * onto the change-background screen.
 */
package com.alriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.sun.net.httpserver.HttpServer;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyBgWebActivityTest {

    private HttpServer server;
    /**
     * Query string of the latest /api/ request, written on a server thread and read by the first
     * test.
     */
    private String lastQuery;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A search service and a picture on 127.0.0.1; returns the server's address, which stands for ADDRESS/ in the reply. */
    private String serve(final String searchReply) throws Exception {
        final byte[] picture = MainS23GalaxyMainS23GalaxyAlriDexActivityTest.png(MainS23GalaxyMainS23GalaxyAlriDexActivityTest.solid(30, 20, Color.MAGENTA));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            // The port is known only once the server exists, so ADDRESS/ is replaced on each
            // request.
            byte[] body = searchReply.replace("ADDRESS/", "http://127.0.0.1:" + server.getAddress().getPort() + "/").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            OutputStream out = exchange.getResponseBody();
            out.write(picture);
            out.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Static, so it has to be set before the activity is built; each call to serve overwrites
        // it.
        MainS23GalaxyBgWebActivity.searchUrl = address + "api/?q=";
        return address;
    }

    private static String hit(String id) {
        // One result in the JSON shape the search reads; /picture.png is the only one of its three
        // paths this server answers.
        return "{\"id\":" + id + ",\"previewURL\":\"ADDRESS/preview.png\",\"webformatURL\":\"ADDRESS/picture.png\",\"largeImageURL\":\"ADDRESS/large.png\"}";
    }

    /** Opens the search as the change-background screen's search box does. */
    private static MainS23GalaxyBgWebActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyBgWebActivity.class);
        intent.putExtra("search_name", keyword);
        return Robolectric.buildActivity(MainS23GalaxyBgWebActivity.class, intent).setup().get();
    }

    @Test
    public void searchFillsTheGridAndATapOpensTheDetail() throws Exception {
        String address = serve("{\"hits\":[" + hit("1") + "," + hit("2") + "]}");
        final MainS23GalaxyBgWebActivity activity = search("Sunset");
        MainS23GalaxyMainS23GalaxyAlriDexActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid switches to the image adapter once results have been parsed, which
                // marks the search as done.
                return activity.imageList.getAdapter() instanceof MainS23GalaxyBgWebActivity.BgSearchImageAdapter;
            }
        });
        // The keyword is sent as q and is followed by image_type=photo.
        assertTrue(lastQuery, lastQuery.startsWith("q=Sunset&image_type=photo"));
        assertEquals(2, activity.images.size());
        // Index 1 is the second hit, whose URL comes from webformatURL with ADDRESS/ already
        // replaced.
        assertEquals(address + "picture.png", activity.images.get(1).imageUrl);

        // Clicks the iv_image child of the second grid item.
        MainS23GalaxyMainS23GalaxyAlriDexActivityTest.clickItem(activity.imageList, 1, R.id.iv_image);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyBgWebDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(address + "picture.png", detail.getStringExtra("web_image_url"));
    }

    @Test
    public void aBrokenReplyEndsTheSearchWithTheCategoriesShown() throws Exception {
        serve("not json");
        final MainS23GalaxyBgWebActivity activity = search("Paris");
        MainS23GalaxyMainS23GalaxyAlriDexActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With a bad reply no adapter change marks the end, so the task's status is polled
                // instead.
                return activity.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED;
            }
        });
        assertEquals(0, activity.images.size());
        assertTrue(activity.imageList.getAdapter() instanceof MainS23GalaxyBgWebActivity.BgSearchCategoryAdapter);
        // The loading view is hidden even though the search failed.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void detailAppliesTheWallpaperToTheChangeBackgroundScreenAndDownloadsIt() throws Exception {
        String address = serve("{}");
        // Opened before the detail screen so it can be paused and resumed later to pick up the
        // saved wallpaper.
        ActivityController<MainS23GalaxyMainS23GalaxyAlriDexActivity> alriDex = MainS23GalaxyMainS23GalaxyAlriDexActivityTest.open();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyBgWebDetailActivity.class);
        intent.putExtra("web_image_url", address + "picture.png");
        final MainS23GalaxyBgWebDetailActivity detail = Robolectric.buildActivity(MainS23GalaxyBgWebDetailActivity.class, intent).setup().get();
        MainS23GalaxyMainS23GalaxyAlriDexActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The apply button becomes visible once the picture has loaded.
                return detail.applyButton.getVisibility() == View.VISIBLE;
            }
        });
        // Glide fits the 30x20 picture to the 600 px box (900x600); the copy kept is twice that.
        assertEquals(1800, detail.bitmap.getWidth());
        assertEquals(1200, detail.bitmap.getHeight());

        detail.downloadButton.performClick();
        // A download goes to DCIM/Camera in public storage under a web_ prefix; exactly one file
        // is expected, so nothing else may write there in this test.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("web_"));

        detail.applyButton.performClick();
        assertTrue(detail.isFinishing());
        String path = PreferenceManager.getDefaultSharedPreferences(detail).getString("web_bg_path", null);
        // The stored file keeps the doubled 1800 px width.
        assertEquals(1800, BitmapFactory.decodeFile(path).getWidth());

        // Back on the change-background screen the wallpaper becomes the background, once.
        alriDex.pause().resume();
        Bitmap shown = ((FastBitmapDrawable) alriDex.get().mainImage.getDrawable()).getBitmap();
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Stored as JPEG, so the colour comes back within a few levels.
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) > 240);
        // Once applied, the file is deleted and its preference cleared, so a later resume finds
        // nothing to apply.
        assertTrue(!new File(path).exists());
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(detail).getString("web_bg_path", null));
    }
}
