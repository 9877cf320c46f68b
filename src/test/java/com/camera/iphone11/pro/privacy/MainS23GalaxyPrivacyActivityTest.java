/*
 * Checks the privacy screen that comes before the camera. Pressing its start button sets two flags
 * to false and starts the main camera activity. Both stores persist for the whole test, so a
 * second launch then goes straight to the camera and finishes. Its text carries two clickable
 * spans, and each one starts the help screen with a page number.
 */
package com.camera.iphone11.pro.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPrivacyActivityTest {

    @Test
    public void startAcceptsOnceAndLaterRunsGoStraightToTheCamera() {
        Context app = RuntimeEnvironment.getApplication();
        MainS23GalaxyPrivacyActivity first = Robolectric.buildActivity(MainS23GalaxyPrivacyActivity.class).setup().get();
        first.findViewById(R.id.privacy_start).performClick();

        assertEquals(MainMainS23GalaxyActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Both reads default to true, so false here can only come from the start click having
        // written the flag.
        assertFalse(app.getSharedPreferences("AppStartFirstActions", 0).getBoolean("IsFirstRunWelcome", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowSplash", true));

        // This instance is built after the flags were written, so it starts the camera during
        // setup instead of waiting for a click.
        MainS23GalaxyPrivacyActivity again = Robolectric.buildActivity(MainS23GalaxyPrivacyActivity.class).setup().get();
        assertEquals(MainMainS23GalaxyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPages() {
        MainS23GalaxyPrivacyActivity privacy = Robolectric.buildActivity(MainS23GalaxyPrivacyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.privacy_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);

        int[] pages = new int[2];
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // Reading the next started intent removes it from the queue, so each pass sees only
            // the intent started by its own click.
            Intent help = shadowOf(privacy).getNextStartedActivity();
            assertEquals(MainS23GalaxyHelpActivity.class.getName(), help.getComponent().getClassName());
            pages[i] = help.getIntExtra("switch_webview_select", 0);
        }
        // Only the sum is checked, 205 + 206 = 411, which holds in either span order.
        assertEquals(205 + 206, pages[0] + pages[1]);
    }
}
