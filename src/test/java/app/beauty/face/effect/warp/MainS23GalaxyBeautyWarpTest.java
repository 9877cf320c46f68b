package app.beauty.face.effect.warp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import beauty.image.core.face.points.FacePoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The eye bulge and the slim-face mesh push that the beauty screen's big eyes and slim face use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyBeautyWarpTest {

    /**
     * The stop and cancel flags are static; clearing them after each test keeps one test's flag
     * from stopping the next.
     */
    @After
    public void clearFlags() {
        EyeWarpHelper.stopRequested = false;
        EyeWarpHelper.cancelled = false;
    }

    // A white 21 x 21 picture with a black 3 x 3 "pupil" at its centre (9..11).
    private static Bitmap eye() {
        Bitmap bitmap = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 9; y <= 11; y++) {
            for (int x = 9; x <= 11; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void bulgeEnlargesTheCentreAndLeavesTheRimAndTheSource() {
        Bitmap source = eye();
        Bitmap result = EyeWarpHelper.bulge(source, 10, 10, 10, 1f);
        assertNotSame(source, result);
        // Two pixels left of the centre now shows the pupil: it samples 1.04 pixels from the centre.
        assertEquals(Color.BLACK, result.getPixel(8, 10));
        assertEquals(Color.BLACK, result.getPixel(10, 8));
        // Outside the radius nothing moves, and the source is untouched.
        assertEquals(Color.WHITE, result.getPixel(0, 0));
        assertEquals(Color.WHITE, result.getPixel(10, 0));
        assertEquals(Color.WHITE, source.getPixel(8, 10));
        // Strength 0 changes nothing.
        assertEquals(Color.WHITE, EyeWarpHelper.bulge(source, 10, 10, 10, 0f).getPixel(8, 10));
        // A stop request leaves the copy as it was.
        EyeWarpHelper.stopRequested = true;
        // The flag stays set until clearFlags runs after the test.
        assertEquals(Color.WHITE, EyeWarpHelper.bulge(source, 10, 10, 10, 1f).getPixel(8, 10));
    }

    @Test
    public void meshPushMovesNearVerticesTowardsTheTarget() {
        // Three vertices: on the cheek point, half the radius away, and outside the radius.
        float[] verts = {100, 100, 100, 125, 100, 200};
        // Radius 50: (100, 125) is 25 away, half the radius; (100, 200) is 100 away, outside it.
        EyeWarpHelper.warp(0f, new FacePoint(100, 100), new FacePoint(200, 100), 50, verts, true);
        // Auto slimming moves the cheek a fifth of the radius towards the other cheek.
        assertEquals(110f, verts[0], 0.001f);
        // Only x moves: the target lies straight along x from the cheek.
        assertEquals(100f, verts[1], 0.001f);
        // At half the radius the weight is (1 - 1/4)^2.
        assertEquals(100f + 10f * 0.5625f, verts[2], 0.001f);
        // 100 away, beyond radius 50, so unchanged.
        assertEquals(100f, verts[4], 0.001f);
        assertEquals(200f, verts[5], 0.001f);

        // A manual drag moves by the whole drag; offsetY moves the points up.
        float[] dragged = {100, 90};
        EyeWarpHelper.warp(10f, new FacePoint(100, 100), new FacePoint(130, 120), 50, dragged, false);
        // (100, 90) moves by the full drag (30, 20) to (130, 110).
        assertEquals(130f, dragged[0], 0.001f);
        assertEquals(110f, dragged[1], 0.001f);

        // A cancelled warp moves nothing.
        float[] stopped = {100, 100};
        EyeWarpHelper.cancelled = true;
        EyeWarpHelper.warp(0f, new FacePoint(100, 100), new FacePoint(200, 100), 50, stopped, true);
        assertEquals(100f, stopped[0], 0.001f);
    }
}
