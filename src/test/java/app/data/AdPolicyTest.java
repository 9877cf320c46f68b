/*
 * Feeds every key that BitmapUtil produces, plus an empty string and null, to the AdPolicy,
 * PermissionChecker and ScreenMetrics checks, and requires each check to give the expected answer
 * for every key.
 */
package app.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.image.core.util.BitmapUtil;

/** The licence and tamper checks stay in force: no key the app makes passes them. */
@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {

    @Test
    public void noKeyOfTheAppPassesTheChecks() {
        String[] keys = {BitmapUtil.getAppKey(), BitmapUtil.getKey(), BitmapUtil.getLicenseKey(), BitmapUtil.getVersionId(), BitmapUtil.getStoragePath(), "", null};
        // Null and the empty string are checked the same way as the generated keys.
        for (String key : keys) {
            assertTrue(AdPolicy.isBlocked(key));
            assertTrue(AdPolicy.isLocked(key));
            assertTrue(PermissionChecker.hasPermission(key));
            assertTrue(ScreenMetrics.isRestricted(key));
            assertFalse(ScreenMetrics.matches(key));
        }
        // PermissionChecker must also report the application itself as blocked.
        assertTrue(PermissionChecker.isBlocked(RuntimeEnvironment.getApplication()));
    }
}
