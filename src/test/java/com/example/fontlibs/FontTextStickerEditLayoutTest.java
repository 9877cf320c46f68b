/*
 * Robolectric tests drive the text panel over a sticker layer as a user would, then check the
 * sticker's fields, the pixels drawn and the broadcasts sent. Most tests build a Screen with open,
 * which writes the font-list cache file, lays out a 400 by 300 sticker layer and the panel in a
 * plain activity, and opens the panel on a new sticker. The tests then click tabs, tap list items
 * through tapItem, move seek bars through drag and send touches through touch and tap. All of
 * these helpers advance the main looper so that posted work runs. Tests that need the network
 * start a local HttpServer on a free port, and stopServer shuts it down after each test.
 */
package com.example.fontlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.fonts.check.PackageChecker;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;

/**
 * The text panel as the editor and the collage screen use it: a FontTextSticker on a
 * FontStickerContentLayout, edited through FontTextStickerEditLayout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTextStickerEditLayoutTest {

    /**
     * A font-list reply whose fonts array is empty, for tests that need no listed fonts.
     */
    private static final String NO_FONTS = "{\"fonts\":[]}";

    /**
     * The server of the running test, or null when the test starts none; JUnit makes a new
     * instance for each test, so this starts as null.
     */
    private HttpServer server;

    /**
     * Runs after every test, including failed ones, so a server's port is released before the next
     * test.
     */
    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    /**
     * Polls condition until it is true, checking it first so a condition already met returns
     * without idling. Each round advances the main looper by 50 ms of fake time so posted
     * callbacks run, then sleeps 10 ms of real time so work on other threads, such as the HTTP
     * server, can progress. The 15 s limit is wall-clock time, not looper time.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // The deadline is checked before each idle, so a condition that never comes true fails
            // with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The screen part the editor builds: the sticker layer over the picture, and the text panel. */
    static class Screen {
        Activity activity;
        /**
         * Laid out at 400 by 300 in open, which fixes the size of the bitmaps that draw makes.
         */
        FontStickerContentLayout stickerLayout;
        FontTextStickerEditLayout panel;
        FontTextSticker sticker;
    }

    /** Opens the panel on a new sticker the way the editor's addTextSticker does. */
    static Screen open(String fontListJson) throws Exception {
        final Screen screen = new Screen();
        // setup takes the activity through create, start and resume, so views added later are
        // attached and can be laid out.
        screen.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel reads the font list from its cache when there is one (so no test reaches the
        // list's web address).
        writeFile(new File(PackageChecker.getConfigDir(screen.activity), "newfontJson.json"), fontListJson.getBytes("UTF-8"));
        FrameLayout root = new FrameLayout(screen.activity);
        screen.stickerLayout = new FontStickerContentLayout(screen.activity);
        // Fixed pixel sizes give the layer a known width and height once laid out.
        root.addView(screen.stickerLayout, new FrameLayout.LayoutParams(400, 300));
        // A null attribute set, as for a view built in code rather than inflated.
        screen.panel = new FontTextStickerEditLayout(screen.activity, null);
        root.addView(screen.panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.activity.setContentView(root);
        screen.panel.setActivity(screen.activity);

        screen.sticker = new FontTextSticker(screen.activity, "Enter text", 200, 100);
        screen.sticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        // The sticker fills the whole layer, so touches anywhere on the layer reach it.
        screen.stickerLayout.addView(screen.sticker, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Edit mode is on while the panel is open; draw switches it off before drawing.
        screen.sticker.setInEdit(true);
        // The listener copies text from the panel back to the sticker. This is how setting the
        // panel's EditText changes sticker.getText() in the tests.
        screen.panel.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String text) {
                screen.sticker.setText(text);
            }
        });
        // The panel gets both the sticker's current text and the sticker itself, which the colour,
        // font and style controls then change.
        screen.panel.showEditor(screen.sticker.getText(), screen.sticker);
        // 300 ms of looper time lets work posted while the panel opens run before a test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    static void writeFile(File file, byte[] data) throws Exception {
        // mkdirs returns false when the folder already exists; the result is ignored because only
        // the folder's presence matters.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** Taps the item at position of a list of the panel once the list has laid it out. */
    static void tapItem(final RecyclerView list, final int position, int childId) throws Exception {
        // Scrolling first makes the list bind far positions such as 38 or 40.
        // findViewHolderForAdapterPosition returns null until the holder is laid out, so the wait
        // below is needed.
        list.scrollToPosition(position);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // childId 0 clicks the whole item view, as the font list needs; any other id clicks the
        // inner view with that id, such as color_item or bubble_item.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
    }

    /** Draws the sticker layer the way the screen shows it. */
    static Bitmap draw(Screen screen) {
        // Turning edit mode off first keeps the edit controls out of the picture. The sticker
        // stays out of edit mode after the call.
        screen.sticker.setInEdit(false);
        // The bitmap matches the layer's laid-out size, 400 by 300 for a Screen from open, and
        // starts fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(screen.stickerLayout.getWidth(), screen.stickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        screen.stickerLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts the pixels that are nearly opaque and whose red, green and blue each lie within
     * tolerance of color; the alpha of color itself is ignored. For #a91718, which is 169, 23, 24,
     * and a tolerance of 12, red must lie in 157..181, green in 11..35 and blue in 12..36.
     */
    static int count(Bitmap bitmap, int color, int tolerance) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Requiring alpha above 200 leaves out half-transparent anti-aliased edges and
                // blur, so only solid pixels are counted.
                if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) <= tolerance
                        && Math.abs(Color.green(p) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void typedTextTakesColourAndShadowAndIsDrawn() throws Exception {
        Screen screen = open(NO_FONTS);
        // The colour panel holds the text, shadow, stroke, label and bending tabs used across
        // these tests.
        FontTextColorFunctionLayout colors = screen.panel.colorFunctionLayout;
        assertEquals(View.VISIBLE, screen.panel.rootView.getVisibility());
        // showEditor opens the colour panel on its text tab.
        assertEquals(View.VISIBLE, colors.getVisibility());

        // The assert right after needs no looper idle, so the change reaches the sticker as soon
        // as the text is set.
        screen.panel.editText.setText("HELLO");
        assertEquals("HELLO", screen.sticker.getText());

        // Text colour "a91718" (position 5), then the shadow tab and shadow colour "414dce" (38).
        tapItem(colors.textColorRecyclerView, 5, R.id.color_item);
        assertEquals(Color.parseColor("#a91718"), screen.sticker.getTextColor());
        // Switching tabs shows the shadow controls inside the same colour panel.
        colors.findViewById(R.id.tab_shadow).performClick();
        assertEquals(View.VISIBLE, colors.shadowFunctionLayout.getVisibility());
        tapItem(colors.shadowColorRecyclerView, 38, R.id.color_item);
        assertEquals(Color.parseColor("#414dce"), screen.sticker.shadowColor);
        // A first shadow colour brings a radius of 5 with it.
        assertEquals(5.0f, screen.sticker.getShadowRadius(), 0.0f);
        // Dragging the X offset bar to 180 moves the shadow 8 px right.
        drag(colors.shadowXSeekBar, 180);
        assertEquals(8.0f, screen.sticker.getShadowX(), 0.0f);

        Bitmap drawn = draw(screen);
        // More than 40 pixels close to the text colour shows that the word was really drawn in
        // that colour.
        assertTrue("text colour drawn", count(drawn, Color.parseColor("#a91718"), 12) > 40);
        // The blurred shadow shows blue beside the red letters.
        int shadow = 0;
        // Unlike count, this loop accepts faint pixels down to alpha 21, so blurred shadow edges
        // count. It also uses no tolerance: #414dce has blue 206 against red 65 and passes, while
        // the red letters of #a91718, red 169 against blue 24, never do.
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int p = drawn.getPixel(x, y);
                if (Color.alpha(p) > 20 && Color.blue(p) > Color.red(p) + 40) {
                    shadow++;
                }
            }
        }
        assertTrue("shadow drawn", shadow > 40);
    }

    @Test
    public void aSecondTextGetsAVisibleStrokeFromItsFirstStrokeColour() throws Exception {
        Screen screen = open(NO_FONTS);
        FontTextColorFunctionLayout colors = screen.panel.colorFunctionLayout;
        // Opens the stroke tab before choosing a stroke colour.
        colors.findViewById(R.id.tab_stroke).performClick();
        tapItem(colors.strokeColorRecyclerView, 5, R.id.color_item);
        // The first stroke colour picked on a sticker with no stroke gives it a width of 12.5.
        assertEquals(12.5f, screen.sticker.strokeWidth, 0.0f);
        // Another text, opened in the same panel as the editor does.
        FontTextSticker second = new FontTextSticker(screen.activity, "Enter text", 200, 100);
        screen.stickerLayout.addView(second, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The second sticker goes through the same panel instance, so any state left from the
        // first sticker is still there.
        screen.panel.showEditor(second.getText(), second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        colors.findViewById(R.id.tab_stroke).performClick();
        tapItem(colors.strokeColorRecyclerView, 5, R.id.color_item);
        // The second sticker also gets the 12.5 width, so the panel's memory of the first
        // sticker's stroke does not stop the width being set.
        assertEquals(12.5f, second.strokeWidth, 0.0f);
    }

    @Test
    public void aFontOfTheListIsDownloadedOnceAndApplied() throws Exception {
        // The served body is the bundled font, so the downloaded file can be checked against its
        // length.
        final byte[] fontBytes = readAsset("fonts/Roboto-Regular.ttf");
        // A one-element array lets the anonymous handler, which runs on the server's thread, raise
        // a count the test reads later.
        final int[] requests = {0};
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/new_fonts/Serif.ttf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests[0]++;
                // The content length is sent up front, so the client reads exactly
                // fontBytes.length bytes.
                exchange.sendResponseHeaders(200, fontBytes.length);
                exchange.getResponseBody().write(fontBytes);
                exchange.close();
            }
        });
        server.start();
        // The address is built from the port actually bound, read back from the running server.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/new_fonts/Serif.ttf";
        // One listed font whose download address points at the local server; the thumbnail address
        // adds ".png" to it.
        String json = "{\"fonts\":[{\"new_fonts_url\":\"" + url + "\",\"new_fonts_thumbnails_url\":\"" + url
                + ".png\",\"new_fonts_name\":\"Serif.ttf\"}]}";
        final Screen screen = open(json);
        // The cached list fills the grid: the bundled font, then the listed one.
        assertEquals(2, screen.panel.fontListAdapter.getItemCount());
        screen.panel.fontTab.performClick();
        assertEquals(View.VISIBLE, screen.panel.fontListLayout.getVisibility());
        // Kept so the test can check later that the tap installs a new Typeface object.
        Typeface before = screen.sticker.getmTypeface();

        // Position 1 is the listed font; childId 0 clicks the whole item.
        tapItem(screen.panel.fontList, 1, 0);
        // The download is expected in the font folder under its listed name.
        final File fontFile = new File(PackageChecker.getFontDir(screen.activity), "Serif.ttf");
        // Applying the downloaded font is not immediate, so the test polls until the sticker's
        // font path names the saved file.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fontFile.getAbsolutePath().equals(screen.sticker.getFontPath());
            }
        });
        // Equal lengths show the whole body was written to the file.
        assertEquals(fontBytes.length, fontFile.length());
        assertNotSame(before, screen.sticker.getmTypeface());
        // The adapter marks the tapped entry as selected.
        assertEquals(1, screen.panel.fontListAdapter.selectedPosition);

        // Once on the device, the font is applied again without a second download; the bundled
        // entry switches back.
        tapItem(screen.panel.fontList, 0, 0);
        // The bundled entry switches back to the asset path used in open.
        assertEquals("fonts/Roboto-Regular.ttf", screen.sticker.getFontPath());
        tapItem(screen.panel.fontList, 1, 0);
        assertEquals(fontFile.getAbsolutePath(), screen.sticker.getFontPath());
        // One request in total shows that the second tap on the listed font reused the saved file.
        assertEquals(1, requests[0]);
    }

    @Test
    public void bubbleFramesTheTextAndArtPresetsStyleIt() throws Exception {
        Screen screen = open(NO_FONTS);
        // The bubble tab replaces the colour panel with the bubble list.
        screen.panel.bubbleTab.performClick();
        assertEquals(View.VISIBLE, screen.panel.bubbleListLayout.getVisibility());
        assertEquals(View.GONE, screen.panel.colorFunctionLayout.getVisibility());
        tapItem(screen.panel.bubbleList, 1, R.id.bubble_item);
        // The border style takes the tapped position, 1.
        assertEquals(1, screen.sticker.borderStyle);
        assertEquals(1, screen.panel.bubbleAdapter.selectedPosition);
        // The first bubble's padding group: 112, 112, 260, 170.
        assertEquals(260, screen.sticker.layoutWidth);
        // The bubble's picture fills the sticker behind the text.
        Bitmap bubble = android.graphics.BitmapFactory.decodeResource(screen.activity.getResources(), R.drawable.font_shape_1);
        // The colour at the centre of the bubble's drawable is the colour to look for in the drawn
        // layer.
        int bubbleColor = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2);
        // More than 500 pixels within 4 of that colour show that the bubble picture is drawn
        // behind the text.
        assertTrue(count(draw(screen), bubbleColor, 4) > 500);

        // Art preset 1: black text, a white 5 px outline and a blue outer glow.
        screen.panel.artTab.performClick();
        tapItem(screen.panel.artList, 1, R.id.bubble_item);
        assertEquals(1, screen.sticker.styleIndex);
        assertEquals(Color.WHITE, screen.sticker.strokePaint.getColor());
        assertEquals(5.0f, screen.sticker.strokePaint.getStrokeWidth(), 0.0f);
        // The glow colour is checked as a raw ARGB int.
        assertEquals(-15204356, screen.sticker.shadowPaint.getColor());
        // "None" takes the preset off again.
        tapItem(screen.panel.artList, 0, R.id.bubble_item);
        assertEquals(0, screen.sticker.styleIndex);
        assertEquals(Color.TRANSPARENT, screen.sticker.strokePaint.getColor());
        assertEquals(Color.TRANSPARENT, screen.sticker.shadowPaint.getColor());
    }

    @Test
    public void bubble40AsksForThePurchaseScreenUntilPaid() throws Exception {
        Screen screen = open(NO_FONTS);
        screen.panel.bubbleTab.performClick();
        tapItem(screen.panel.bubbleList, 40, R.id.bubble_item);
        // The purchase screen is asked for by an app broadcast, which Robolectric's shadow
        // application records.
        assertTrue(shadowOf(screen.activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "show_prime_view".equals(i.getAction())));
        // Without the paid flag the tap leaves the border style unchanged, at 0.
        assertEquals(0, screen.sticker.borderStyle);

        // apply updates the in-memory preferences at once, so the next tap already sees the flag.
        android.preference.PreferenceManager.getDefaultSharedPreferences(screen.activity).edit().putBoolean("is_remove_ad", true).apply();
        tapItem(screen.panel.bubbleList, 40, R.id.bubble_item);
        // The broadcast list is not cleared, so this tap is judged only by the border style it
        // sets.
        assertEquals(40, screen.sticker.borderStyle);
    }

    @Test
    public void labelColourFillsTheBoxBehindTheText() throws Exception {
        Screen screen = open(NO_FONTS);
        FontTextColorFunctionLayout colors = screen.panel.colorFunctionLayout;
        colors.findViewById(R.id.tab_label).performClick();
        // The alpha bars stay hidden until a label colour is chosen.
        assertEquals(View.GONE, colors.backgroundSeekBarLayout.getVisibility());
        // Label colour "414dce" (position 38) at the last alpha, 255; its bars show.
        tapItem(colors.labelColorRecyclerView, 38, R.id.color_item);
        assertEquals(View.VISIBLE, colors.backgroundSeekBarLayout.getVisibility());
        // Progress 100 is the bar's full alpha, 255.
        assertEquals(100, colors.bgAlphaSeekBar.getProgress());
        int label = Color.parseColor("#414dce");
        // A tolerance of 2 accepts only pixels almost exactly the label colour. Over 2000 of them
        // show that the box fills an area behind the text, not just the letters.
        int full = count(draw(screen), label, 2);
        assertTrue(full > 2000);

        // Half the alpha bar draws the box at alpha 127 over the empty layer.
        drag(colors.bgAlphaSeekBar, 50);
        assertEquals(127, screen.sticker.getBackgroundAlpha());
        Bitmap half = draw(screen);
        // The sample sits 6 px inside the point stored first in mappedPoints, so it falls within
        // the label box and not on its edge. The layer behind is transparent, so the pixel's alpha
        // is the box's alpha.
        int p = half.getPixel((int) screen.sticker.mappedPoints[0] + 6, (int) screen.sticker.mappedPoints[1] + 6);
        assertEquals(127, Color.alpha(p), 2);
        // "None" hides the box but keeps the alpha for the next colour.
        tapItem(colors.labelColorRecyclerView, 0, R.id.color_item);
        // Alpha 0 hides the box, while getLastBackgroundAlpha keeps 127 for the next colour.
        assertEquals(0, screen.sticker.getBackgroundAlpha());
        assertEquals(127, screen.sticker.getLastBackgroundAlpha());
    }

    @Test
    public void bendingCurvesTheTextAndCentresItOnTheArc() throws Exception {
        Screen screen = open(NO_FONTS);
        FontTextColorFunctionLayout colors = screen.panel.colorFunctionLayout;
        // The bending tab shows its own controls and hides the text tab's controls.
        colors.findViewById(R.id.tab_bending).performClick();
        assertEquals(View.VISIBLE, colors.bendingFunctionLayout.getVisibility());
        assertEquals(View.GONE, colors.textFunctionLayout.getVisibility());

        // Bar 160 of 0..200 is a bend of 60, stored doubled, along the upper arc.
        drag(colors.bendingSeekBar, 160);
        FontTextSticker sticker = screen.sticker;
        // A bend of 60 is stored as 120.
        assertEquals(120, sticker.bendingValue);
        // Bent text runs along a path longer than the text, which leaves spare length to centre it
        // in.
        assertTrue(sticker.pathLength > sticker.textLength);
        // The text starts half the spare arc length along (in steps of 6, minus one step).
        int offset = Math.round((sticker.pathLength - sticker.textLength) / 2.0f / 6.0f) - 1;
        assertEquals(offset * 6, sticker.bendingOffsetX);
        assertEquals("60%", colors.bendingPercentText.getText().toString());
        // The default-selection marker changes to its selected drawable.
        assertEquals(R.drawable.font_bending_item_sel, shadowOf(colors.bendingDefaultSelView.getBackground()).getCreatedFromResId());

        // Back at the centre the text is straight and unshifted.
        drag(colors.bendingSeekBar, 100);
        assertEquals(0, sticker.bendingValue);
        assertEquals(0, sticker.bendingOffsetX);
        // A path length of 0 means no arc path is in use.
        assertEquals(0.0f, sticker.pathLength, 0.0f);
    }

    @Test
    public void styleTogglesFlipAndShowTheirState() throws Exception {
        Screen screen = open(NO_FONTS);
        FontTextStickerEditLayout panel = screen.panel;
        // The size tab hides the colour panel while the size and style controls are shown.
        panel.textSizeTab.performClick();
        assertEquals(View.VISIBLE, panel.textSizeLayout.getVisibility());
        assertEquals(View.GONE, panel.colorFunctionLayout.getVisibility());

        panel.boldItem.performClick();
        panel.italicItem.performClick();
        panel.underlineItem.performClick();
        assertTrue(screen.sticker.bold);
        // Italic is drawn as a horizontal skew of -0.25, not as an italic typeface.
        assertEquals(-0.25f, screen.sticker.getSkewX(), 0.0f);
        assertTrue(screen.sticker.textPaint.isUnderlineText());
        // A second tap turns italic off again.
        panel.italicItem.performClick();
        assertEquals(0.0f, screen.sticker.getSkewX(), 0.0f);

        panel.alignRightButton.performClick();
        // Right alignment is stored as ALIGN_OPPOSITE, which puts left-to-right text against the
        // right edge.
        assertEquals(android.text.Layout.Alignment.ALIGN_OPPOSITE, screen.sticker.getAlignment());
        // Size bar progress p gives size p + 1; line spacing bar 0 still gives 0.1.
        drag(panel.textSizeSeekBar, 39);
        assertEquals(40, screen.sticker.textSize);
        drag(panel.lineSpacingSeekBar, 0);
        // The line spacing has a floor of 0.1, so the bar's lowest position never gives 0.
        assertEquals(0.1f, screen.sticker.lineSpacing, 0.0f);

        // Opening the panel again on the sticker shows its state in the colour panel's format tab.
        panel.showEditor(screen.sticker.getText(), screen.sticker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FontTextColorFunctionLayout colors = panel.colorFunctionLayout;
        // Size 40 shows as progress 39, the reverse of the mapping above.
        assertEquals(39, colors.textSizeSeekBar.getProgress());
        assertEquals(R.drawable.font_shape_text_bold_selected, shadowOf(colors.boldItem.getBackground()).getCreatedFromResId());
        // Italic was tapped twice and shows as off.
        assertEquals(R.drawable.font_shape_text_bold_unselected, shadowOf(colors.italicItem.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.font_ic_align_right_selected, shadowOf(colors.alignRightImage.getDrawable()).getCreatedFromResId());

        // Done closes the panel and tells the screen.
        panel.confirmButton.performClick();
        // 400 ms of looper time lets the closing steps run before visibility and broadcasts are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.rootView.getVisibility());
        boolean closed = false;
        for (Intent intent : shadowOf(screen.activity.getApplication()).getBroadcastIntents()) {
            // Any close broadcast among all recorded intents sets the flag; their order does not
            // matter.
            closed |= "close_edit_text_view".equals(intent.getAction());
        }
        assertTrue(closed);
    }

    @Test
    public void withoutACachedListTheListIsFetchedAndCached() throws Exception {
        // The font address contains a space, and port 1 is not served, so this test never
        // downloads the font.
        final String json = "{\"fonts\":[{\"new_fonts_url\":\"http://127.0.0.1:1/c d.ttf\",\"new_fonts_thumbnails_url\":\"t\","
                + "\"new_fonts_name\":\"c.ttf\"}]}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the list address is served; the handler always returns the JSON with status 200.
        server.createContext("/new_fonts/fonts_cfg.txt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        final Screen screen = open(NO_FONTS);
        File cache = new File(PackageChecker.getConfigDir(screen.activity), "newfontJson.json");
        // Deleting the cache that open wrote makes loadFontList go to the network. The assert also
        // shows that the file existed.
        assertTrue(cache.delete());
        screen.panel.loadFontList("http://127.0.0.1:" + server.getAddress().getPort() + "/new_fonts/fonts_cfg.txt");
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two items means the bundled font plus the fetched entry.
                return screen.panel.fontListAdapter.getItemCount() == 2;
            }
        });
        // fontNames holds only listed fonts, so index 0 is the first listed font and not the
        // bundled one.
        assertEquals("c.ttf", screen.panel.fontNames.get(0));
        // The address is escaped for the download; the reply is kept as the cache.
        assertEquals("http://127.0.0.1:1/c%20d.ttf", screen.panel.fontUrls.get(0));
        // The cache holds the reply byte for byte.
        assertEquals(json, new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8"));
    }

    @Test
    public void aFailedListReplyIsNotCachedSoTheNextLoadFetchesTheList() throws Exception {
        final String json = "{\"fonts\":[{\"new_fonts_url\":\"http://127.0.0.1:1/c.ttf\",\"new_fonts_thumbnails_url\":\"t\","
                + "\"new_fonts_name\":\"c.ttf\"}]}";
        // A one-element array lets the test change the status the handler sends between loads.
        final int[] status = {503};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/new_fonts/fonts_cfg.txt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Status 503 comes with a plain-text body, and only status 200 sends the list.
                byte[] body = (status[0] == 200 ? json : "Service Unavailable").getBytes("UTF-8");
                exchange.sendResponseHeaders(status[0], body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        final Screen screen = open(NO_FONTS);
        File cache = new File(PackageChecker.getConfigDir(screen.activity), "newfontJson.json");
        assertTrue(cache.delete());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/new_fonts/fonts_cfg.txt";
        // The layout manager object is kept so the test can see when the list gets a new one.
        final RecyclerView.LayoutManager before = screen.panel.fontList.getLayoutManager();
        screen.panel.loadFontList(url);
        // The reply is handled once the list is laid out again.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.panel.fontList.getLayoutManager() != before;
            }
        });
        // After a failed reply no cache file is written, so the next load goes to the network
        // again.
        assertFalse(cache.exists());
        // The server is back: the next load fetches the list, shows it and keeps it.
        status[0] = 200;
        screen.panel.loadFontList(url);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.panel.fontListAdapter.getItemCount() == 2;
            }
        });
        assertEquals(json, new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8"));
    }

    @Test
    public void theFontListIsShownOnceWhenThePanelOpensAgain() throws Exception {
        String json = "{\"fonts\":[{\"new_fonts_url\":\"http://127.0.0.1:1/a.ttf\",\"new_fonts_thumbnails_url\":\"t\","
                + "\"new_fonts_name\":\"a.ttf\"},{\"new_fonts_url\":\"http://127.0.0.1:1/b.ttf\","
                + "\"new_fonts_thumbnails_url\":\"t\",\"new_fonts_name\":\"b.ttf\"}]}";
        // The listed fonts appear in the order of the reply.
        Screen first = open(json);
        assertEquals(java.util.Arrays.asList("a.ttf", "b.ttf"), first.panel.fontNames);
        // A second editor in the same run reads the same cache.
        Screen second = open(json);
        assertEquals(java.util.Arrays.asList("a.ttf", "b.ttf"), second.panel.fontNames);
        // Three items are the bundled font plus the two listed ones, not five, so the list is
        // shown only once.
        assertEquals(3, second.panel.fontListAdapter.getItemCount());
    }

    @Test
    public void stickerFollowsTheFingerAndItsCornerIconsAct() throws Exception {
        Screen screen = open(NO_FONTS);
        final FontTextSticker sticker = screen.sticker;
        final java.util.List<String> calls = new java.util.ArrayList<>();
        // Each callback adds its name to calls, in the order the sticker makes the calls.
        sticker.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker s) {
                calls.add("flip");
            }

            @Override
            public void onEditRequested(FontTextSticker s) {
                calls.add("edit");
            }

            @Override
            public void onSelected(FontTextSticker s) {
                calls.add("selected");
            }

            @Override
            public void onTouchStarted(FontTextSticker s) {
                calls.add("touch");
            }

            @Override
            public void onDeleteRequested(FontTextSticker s) {
                calls.add("delete");
            }
        });
        // A frame with the controls shown sets up the sticker's outline for hit tests.
        screen.stickerLayout.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        // The assertions that follow use points 8 and 9 of mappedPoints as the sticker's centre.
        float centerX = sticker.mappedPoints[8];
        float centerY = sticker.mappedPoints[9];
        // Down, move and up at one place on the sticker make a single drag of 40 right and 25
        // down.
        touch(sticker, MotionEvent.ACTION_DOWN, centerX, centerY);
        touch(sticker, MotionEvent.ACTION_MOVE, centerX + 40, centerY + 25);
        touch(sticker, MotionEvent.ACTION_UP, centerX + 40, centerY + 25);
        assertEquals(centerX + 40, sticker.mappedPoints[8], 0.5f);
        assertEquals(centerY + 25, sticker.mappedPoints[9], 0.5f);
        assertTrue(calls.contains("selected"));

        // Pulling the bottom-right handle half a diagonal further out scales the sticker by 1.5,
        // with no turn, and reports the angle.
        float[] p = sticker.mappedPoints.clone();
        // The diagonal runs from the point at indexes 0 and 1 to the handle at indexes 4 and 5.
        float diagonal = (float) Math.hypot(p[4] - p[0], p[5] - p[1]);
        touch(sticker, MotionEvent.ACTION_DOWN, p[4], p[5]);
        // The pointer moves from the handle, away from the point at index 0, by half of the
        // diagonal vector.
        touch(sticker, MotionEvent.ACTION_MOVE, p[4] + (p[4] - p[0]) / 2, p[5] + (p[5] - p[1]) / 2);
        touch(sticker, MotionEvent.ACTION_UP, p[4] + (p[4] - p[0]) / 2, p[5] + (p[5] - p[1]) / 2);
        float[] q = sticker.mappedPoints;
        // The ratio of the new diagonal to the old one is checked within 0.02.
        assertEquals(1.5f, (float) Math.hypot(q[4] - q[0], q[5] - q[1]) / diagonal, 0.02f);
        assertEquals(p[8], q[8], 0.5f);
        Intent angle = null;
        // The last angle broadcast sent wins; a value of 0 means no turn, and the default of -1
        // would show a missing extra.
        for (Intent intent : shadowOf(screen.activity.getApplication()).getBroadcastIntents()) {
            if ("show_rotate_value".equals(intent.getAction())) {
                angle = intent;
            }
        }
        assertEquals(0, angle.getIntExtra("value", -1));

        // A fresh frame with the controls shown updates the outline after the resize, before the
        // icons are tapped.
        screen.stickerLayout.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // The icon at the second point of mappedPoints asks for editing, and the icon at the first
        // point asks for deletion; each check reads only the newest call.
        tap(sticker, sticker.mappedPoints[2], sticker.mappedPoints[3]);
        assertEquals("edit", calls.get(calls.size() - 1));
        tap(sticker, sticker.mappedPoints[0], sticker.mappedPoints[1]);
        assertEquals("delete", calls.get(calls.size() - 1));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    public void inTheEditorTheTextToolOpensThePanelAndItsConfirmLeavesTheMenuToTheFinger() throws Exception {
        // The editor opens on a red photo named text.png, through helpers shared with the editor's
        // own tests.
        MainS23GalaxyEditImageActivity editor = MainS23GalaxyEditImageActivityTest.openEditor(MainS23GalaxyEditImageActivityTest.photo("text.png", Color.RED));
        FontTextStickerEditLayout panel = editor.fontStickerEditLayout;
        MainS23GalaxyEditImageActivityTest.tap(editor.mainMenuFragment.textButton);
        // isShown is true only when the panel and all its ancestors are visible.
        assertTrue(panel.rootView.isShown());
        // The panel stands over the tool row.
        int[] stickers = new int[2];
        editor.mainMenuFragment.stickersButton.getLocationInWindow(stickers);
        int[] top = new int[2];
        panel.getLocationInWindow(top);
        // Window coordinates are compared, so a smaller y means the panel's top edge is above the
        // stickers button.
        assertTrue(top[1] < stickers[1]);

        panel.editText.setText("HELLO");
        MainS23GalaxyEditImageActivityTest.tap(panel.confirmButton);
        // Confirming passes the typed text on to the editor's current sticker.
        assertEquals("HELLO", editor.currentSticker.getText());
        // The word is drawn on the layer laid over the photo.
        Bitmap layer = Bitmap.createBitmap(editor.fontStickerLayout.getWidth(), editor.fontStickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        editor.fontStickerLayout.draw(new Canvas(layer));
        // More than 50 pixels within 60 of black show the word drawn on the layer.
        assertTrue(count(layer, Color.BLACK, 60) > 50);
        // Height 0 means the closed panel takes no room, so it cannot catch touches over the tool
        // row.
        assertEquals(0, panel.getHeight());
        // Where the panel stood, the finger reaches the tool row again.
        MainS23GalaxyEditImageActivityTest.tap(editor.mainMenuFragment.stickersButton);
        // The header showing the stickers title proves that the tap reached the button.
        assertEquals(editor.getString(R.string.stickers), editor.headerText.getText().toString());
    }

    /** A user's drag of a bar to progress. */
    static void drag(android.widget.SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * Shared by every touch call: each later event of a gesture carries the down time of its
     * ACTION_DOWN.
     */
    static long downTime;

    static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Meta state 0 means no modifier keys. recycle after dispatch returns the event to the
        // pool, so it must not be used afterwards.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // 20 ms of looper time after each event lets handlers posted by the view run before the
        // next event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Without this idle a second tap soon after could count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static byte[] readAsset(String path) throws Exception {
        InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; with an 8192-byte buffer it never returns 0
        // before then.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
