package app.camera.core.main.listener;

import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

/**
 * Long press on the shutter. The press itself is handled by TakePhotoButton (burst frames or the
 * hold-to-record start, message 275); letting go ends what the press started.
 */
public class RecordLongClickListener implements TakePhotoButton.LongClickListener {
    public final MainMainS23GalaxyActivity activity;

    public RecordLongClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    public void onLongPressEnd(MotionEvent event) {
        // A burst stops collecting preview frames.
        if (VelleLinApplication.flashAvailable) {
            VelleLinApplication.flashAvailable = false;
            if (activity.frameCounterView != null) {
                activity.frameCounterView.setVisibility(View.GONE);
            }
        }
        // A release before the ring has grown keeps the recording from starting.
        activity.pressHandler.removeMessages(275);
        if (activity.progressBar != null) {
            activity.progressBar.animate().scaleX(1.0f).scaleY(1.0f).setDuration(350).start();
        }
        if (MainMainS23GalaxyActivity.isRecording) {
            activity.stopRecording();
        }
    }
}
