package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Listener nuốt hết sự kiện chạm
public class TouchConsumer implements View.OnTouchListener {

    /**
     * The activity argument is not kept. The listener only swallows touches.
     */
    public TouchConsumer(MainMainS23GalaxyActivity activity) { }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // không cho sự kiện chạm truyền tiếp
        return true;
    }
}
