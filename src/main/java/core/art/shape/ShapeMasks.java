package core.art.shape;

import com.camera.iphone11.pro.R;

/**
 * The shape masks of the solid colour art screen, one entry per item of its shape list: the mask
 * drawable, and how ShapeView turns it (degrees; -1 mirrors it horizontally).
 */
public class ShapeMasks {
    public static final int[] maskResIds = new int[]{R.drawable.solidart_mask_1, R.drawable.solidart_mask_2, R.drawable.solidart_mask_3, R.drawable.solidart_mask_4};
    /**
     * Same order as maskResIds. -1 mirrors the mask instead of turning it.
     */
    public static final float[] maskRotations = new float[]{0.0f, 45.0f, 0.0f, -1.0f};
}
