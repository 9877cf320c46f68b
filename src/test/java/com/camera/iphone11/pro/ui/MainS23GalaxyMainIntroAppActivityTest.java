/*
 * Checks the onboarding chain under Robolectric: the five intro screens each open the next one
 * from their next button, the fifth opens language selection, and its start button opens the
 * camera screen. next() launches a screen, clicks the given button and returns the started class
 * name.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyMainIntroAppActivityTest {

    /** Opens the screen, taps the given button and returns the class name of the screen it opens. */
    private static String next(Class<? extends Activity> screen, int button) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(button).performClick();
        // Each screen must finish itself as it opens the next one, so the chain leaves no earlier
        // screen behind it.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachIntroScreenOpensTheNextOnItsNextButton() {
        assertEquals(MainS23GalaxyMainIntroApp2Activity.class.getName(), next(MainS23GalaxyMainIntroAppActivity.class, R.id.mainS23Galaxy_tv_next_intro));
        assertEquals(MainS23GalaxyMainIntroApp3Activity.class.getName(), next(MainS23GalaxyMainIntroApp2Activity.class, R.id.mainS23Galaxy_tv_next_intro));
        assertEquals(MainS23GalaxyMainIntroApp4Activity.class.getName(), next(MainS23GalaxyMainIntroApp3Activity.class, R.id.mainS23Galaxy_tv_next_intro));
        assertEquals(MainS23GalaxyMainIntroApp5Activity.class.getName(), next(MainS23GalaxyMainIntroApp4Activity.class, R.id.mainS23Galaxy_tv_next_intro));
        assertEquals(MainS23GalaxySelectLanguageActivity.class.getName(), next(MainS23GalaxyMainIntroApp5Activity.class, R.id.mainS23Galaxy_tv_next_intro));
    }

    @Test
    public void languageStartOpensTheCameraScreen() {
        assertEquals(MainMainS23GalaxyActivity.class.getName(), next(MainS23GalaxySelectLanguageActivity.class, R.id.mainS23Galaxy_iv_start));
    }
}
