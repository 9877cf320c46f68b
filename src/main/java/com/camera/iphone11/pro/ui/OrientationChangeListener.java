/*
 * Turns raw sensor orientation callbacks into 90-degree steps for the camera layout. Callbacks are
 * evaluated at most once per 50 ms, a turn counts only beyond 60 degrees, and the snapped angle is
 * pushed to the layout manager and saved under camera_orientation.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;

import app.ui.listeners.CameraLayoutManager;

public class OrientationChangeListener extends OrientationEventListener {
    public final MainMainS23GalaxyActivity activity;

    public OrientationChangeListener(MainMainS23GalaxyActivity xActivity, Context context) {
        super(context);
        activity = xActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        long now = System.currentTimeMillis();
        // Callbacks less than 50 ms after the last handled one are dropped. lastFrameTime is
        // updated only when a callback is handled.
        if (now - activity.lastFrameTime >= 50L) {
            // The activity's isPhotoMode flag is set for the length of the update and cleared
            // afterwards, and any callback that finds it set skips the update.
            if (!activity.isPhotoMode) {
                activity.isPhotoMode = true;
                CameraLayoutManager cameraParams = activity.cameraParams;
                if (orientation != ORIENTATION_UNKNOWN) {
                    int diff = Math.abs(orientation - cameraParams.currentOrientation);
                    // React only once the device has turned more than 60 degrees away
                    if ((diff > 180 ? 360 - diff : diff) > 60) {
                        // Snap to the nearest multiple of 90 degrees
                        int snapped = (orientation + 45) / 90 * 90 % 360;
                        // Example, starting from 0: a reading of 70 gives diff 70 and snaps to 115
                        // / 90 * 90 % 360 = 90. A reading of 350 wraps to diff 10 and is ignored,
                        // and 300 wraps to exactly 60, which is not above 60.
                        if (snapped != cameraParams.currentOrientation) {
                            cameraParams.currentOrientation = snapped;
                            cameraParams.updateOrientation();
                            try {
                                PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.appContext).edit()
                                        .putInt("camera_orientation", cameraParams.currentOrientation).apply();
                            } catch (Exception e) {
                                // Saving the orientation is best effort
                            }
                        }
                    }
                }
                activity.isPhotoMode = false;
            }
            activity.lastFrameTime = System.currentTimeMillis();
        }
    }
}
