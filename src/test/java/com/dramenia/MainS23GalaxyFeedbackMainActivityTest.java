/*
 * Robolectric tests drive the feedback screen through its public fields: they pick a type, fill
 * the text box and click submit, then read toasts, the progress dialog, shared preferences and the
 * chat adapter. open() builds a fresh, fully set-up activity each time, so reopening shows what an
 * earlier visit stored. One test calls the screen's handler directly with the message for a
 * successful send. Another round-trips a JSON body through FeedbackUtils' encryption.
 */
package com.dramenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Base64;

import com.camera.iphone11.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.fonts.FeedbackUtils;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyFeedbackMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every test starts with image-read access
        // already given.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    /** Opens the screen as the settings page does. */
    private ActivityController<MainS23GalaxyFeedbackMainActivity> open() {
        Intent intent = new Intent(app, MainS23GalaxyFeedbackMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(MainS23GalaxyFeedbackMainActivity.class, intent).setup();
    }

    @Test
    public void offlineTheTypedFeedbackIsKeptAndComesBackOnTheNextVisit() {
        // A null active network makes the device look offline, which sends submit to the
        // no-network toast checked below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainS23GalaxyFeedbackMainActivity activity = open().get();

        activity.issueButton.setChecked(true);
        activity.messageEdit.setText("The shutter sound stays on");
        activity.submitButton.performClick();

        assertEquals(app.getString(R.string.feedback_fail_by_without_network), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        // The typed text is kept in the "cache" preferences file under content_cache. The next
        // line opens a second instance to confirm the text is read back into its text box.
        assertEquals("The shutter sound stays on", app.getSharedPreferences("cache", 0).getString("content_cache", null));
        assertEquals("The shutter sound stays on", open().get().messageEdit.getText().toString());
    }

    @Test
    public void nothingIsSentWithoutATypeOrText() {
        MainS23GalaxyFeedbackMainActivity activity = open().get();
        activity.messageEdit.setText("text");
        activity.submitButton.performClick();
        // With text present but no type chosen, the type check fails first. The second click has a
        // type but empty text, so the two toasts show both checks and their order.
        assertEquals("Choose from Issue and Suggestion", ShadowToast.getTextOfLatestToast());

        activity.suggestionButton.setChecked(true);
        activity.messageEdit.setText("");
        activity.submitButton.performClick();
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        // Neither rejected click fills in currentData, so feedbackType stays null.
        assertNull(activity.currentData.feedbackType);
    }

    @Test
    public void theCounterTurnsRedOnlyPastOneThousandCharacters() {
        MainS23GalaxyFeedbackMainActivity activity = open().get();
        char[] text = new char[1000];
        Arrays.fill(text, 'a');
        activity.messageEdit.setText(new String(text));
        // Exactly 1000 characters is still within the limit and shows 1000 / 1000 without red.
        // Appending one character makes 1001, the first length that turns red.
        assertEquals("1000 / 1000", activity.countText.getText().toString());
        assertFalse(activity.countText.getCurrentTextColor() == Color.RED);
        activity.messageEdit.append("b");
        assertEquals(Color.RED, activity.countText.getCurrentTextColor());
    }

    @Test
    public void aSentMessageJoinsTheChatThatIsShownAgainAfterTheScreenStops() throws Exception {
        ActivityController<MainS23GalaxyFeedbackMainActivity> controller = open();
        MainS23GalaxyFeedbackMainActivity activity = controller.get();
        activity.messageContent = "Please add a timer";
        // What the upload thread reports after a 200 answer.
        Message message = new Message();
        // 100 is the what code for a successful send. Handling it adds the message to the adapter
        // and empties the text box.
        message.what = 100;
        activity.handler.handleMessage(message);
        assertEquals(1, activity.feedbackAdapter.getCount());
        assertEquals("", activity.messageEdit.getText().toString());
        // The chat must survive the stop. The sleep and the polling below allow for it being
        // written and read back off the main thread.
        controller.pause().stop();
        Thread.sleep(300);

        MainS23GalaxyFeedbackMainActivity next = open().get();
        // Polls up to 100 times, sleeping 10 ms and draining the main looper each pass, until the
        // new instance's adapter holds an item.
        for (int i = 0; i < 100 && next.feedbackAdapter.getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, next.feedbackAdapter.getCount());
        assertEquals("Please add a timer", next.chatItems.get(0).content);
    }

    @Test
    public void theEncryptedBodyCarriesItsOwnKey() throws Exception {
        // The content has non-ASCII characters (é, ü) to check that they survive encryption and
        // decryption unchanged.
        String body = "{\"feedback_type\":\"issue\",\"content\":\"é and ü\"}";
        String sent = FeedbackUtils.encryptString(body);
        // The output is Base64 text that must not show the plain JSON keys. Decoding it and
        // decrypting must give back the exact input.
        assertFalse(sent.contains("feedback_type"));
        assertEquals(body, FeedbackUtils.decryptString(Base64.decode(sent, Base64.DEFAULT)));
    }
}
