package image.beauty.com.imagebeauty.points;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import beauty.image.core.face.points.FacePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The decor regions built from the face contour points. */
@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyBeautyKeyPointTest {

    // 131 contour points: each eye a 40 x 20 ring (left around (100, 200), right around (200, 200)),
    // the brows 20 pixels above the eyes, the nose bottom at y 260; the rest on (0, 0).
    private static ArrayList<FacePoint> face() {
        ArrayList<FacePoint> points = new ArrayList<>();
        for (int i = 0; i < 131; i++) {
            points.add(new FacePoint(0, 0));
        }
        for (int i = 0; i < 16; i++) {
            double angle = Math.PI * 2 * i / 16;
            points.set(56 + i, new FacePoint((float) (100 + 20 * Math.cos(angle)), (float) (200 + 10 * Math.sin(angle))));
            points.set(72 + i, new FacePoint((float) (200 + 20 * Math.cos(angle)), (float) (200 + 10 * Math.sin(angle))));
        }
        for (int i = 0; i < 10; i++) {
            points.set(36 + i, new FacePoint(80 + 4 * (i % 5) * 2, i < 5 ? 175 : 180));
            points.set(46 + i, new FacePoint(180 + 4 * (i % 5) * 2, i < 5 ? 175 : 180));
        }
        for (int i = 128; i <= 130; i++) {
            points.set(i, new FacePoint(150, 260));
        }
        return points;
    }

    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.01f);
        assertEquals(expected.top, actual.top, 0.01f);
        assertEquals(expected.right, actual.right, 0.01f);
        assertEquals(expected.bottom, actual.bottom, 0.01f);
    }

    @Test
    public void eachTypeGetsOneRegionPerSideFromItsPoints() {
        ArrayList<FacePoint> face = face();
        // Contacts: a square as wide as the eye is high, on the eye's centre.
        assertRect(new RectF(90, 190, 110, 210), BlushKeyPoint.getRegionsForType6(null, face)[0].rect);
        assertRect(new RectF(190, 190, 210, 210), BlushKeyPoint.getRegionsForType6(null, face)[1].rect);
        // Eyelashes: the eye widened by a quarter on each side and half its height up and down.
        assertRect(new RectF(70, 180, 130, 220), BlushKeyPoint.getRegionsForType4(null, face)[0].rect);
        // Eye shadow: from the brow's lower edge to the eye's middle.
        assertRect(new RectF(80, 180, 120, 200), BlushKeyPoint.getRegionsForType5(null, face)[0].rect);
        // Eyebrow: the brow's own box.
        assertRect(new RectF(180, 175, 212, 180), BlushKeyPoint.getRegionsForType7(null, face)[1].rect);
        // Blush: under the eye down to the nose bottom.
        assertRect(new RectF(180, 210, 220, 260), BlushKeyPoint.getGlassesRegions(face)[1].rect);
    }
}
