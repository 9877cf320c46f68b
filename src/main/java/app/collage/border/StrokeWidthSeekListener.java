/*
 * Maps doodle seek bar progress to the doodle view's stroke width in pixels.
 */
package app.collage.border;

import android.util.TypedValue;

import com.base.common.imageanim.MySeekBarView;
import com.telvivo.photolib.collage.fragment.DoodleFragment;

public class StrokeWidthSeekListener implements MySeekBarView.OnProgressChangeListener {
    public final DoodleFragment fragment;

    public StrokeWidthSeekListener(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(MySeekBarView myProgressSeekBar, int progress, boolean touchByUser) {
        // progress / 3 is integer division, so progress 0 to 2 gives 0 dp and 7 gives 2 dp, which
        // at density 3.0 becomes 6 px.
        float pix = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                progress / 3,
                fragment.getResources().getDisplayMetrics()
        );

        fragment.doodleView.setStrokeWidth(pix);
    }
}
