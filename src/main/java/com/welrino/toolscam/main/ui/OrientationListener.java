/*
 * Snaps orientation sensor readings to 0, 90, 180 or 270 degrees. When the snapped value changes,
 * it is applied through the activity's camera controller and saved in the default shared
 * preferences.
 */
package com.welrino.toolscam.main.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;

import core.camera.app.base.ui.CameraController;

public class OrientationListener extends OrientationEventListener {

    private final S23CameraMainActivity activity;

    public OrientationListener(S23CameraMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int i) {
        CameraController cameraController = activity.cameraController;
        if (cameraController == null) {
            throw null;
        }
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat;
        // such readings are ignored.
        if (i != -1) {
            int diff = Math.abs(i - cameraController.orientation);
            // Takes the shorter way round the circle, so 350 against 0 gives 10. Only a swing of
            // more than 60 degrees is acted on, which keeps readings near a 45-degree boundary
            // from flipping back and forth.
            diff = Math.min(diff, 360 - diff);
            if (diff > 60) {
                // Rounds to the nearest multiple of 90 and wraps 360 to 0. For example, 320 + 45 =
                // 365, 365 / 90 = 4, 4 * 90 = 360, and 360 % 360 = 0.
                int orientation = (i + 45) / 90 * 90 % 360;
                if (orientation != cameraController.orientation) {
                    cameraController.orientation = orientation;
                    cameraController.applyOrientation();

                    PreferenceManager.getDefaultSharedPreferences(S23CameraApplication.instance).edit().putInt("camera_orientation", cameraController.orientation).apply();
                }
            }
        }
    }
}
