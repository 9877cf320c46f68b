/*
 * Checks that new photo and video names are an IMG_ or VID_ prefix, eight digits, an underscore,
 * six digits and a .jpg or .mp4 extension.
 */
package app.data;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Names the camera gives its photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class FileNameUtilsTest {

    @Test
    public void photosAndVideosAreNamedByTheirTimeWithTheirType() {
        assertTrue(FileNameUtils.newImageFileName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(FileNameUtils.newVideoFileName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
    }
}
