package app.beauty.editor.ui.data;

import com.camera.iphone11.pro.R;

/**
 * The hair colour swatches; the paint colour is read from each swatch picture.
 */
public class HairColors {
    /**
     * An index into this array is a swatch position.
     */
    public static final int[] drawableIds = {
            R.drawable.beauty_hair_color_1, R.drawable.beauty_hair_color_2,
            R.drawable.beauty_hair_color_3, R.drawable.beauty_hair_color_4};
}
