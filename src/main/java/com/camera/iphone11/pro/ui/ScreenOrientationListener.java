/*
 * Turns raw sensor angles into 90-degree camera orientations for MainS23GalaxyActivity, keeping
 * its throttle timestamp and busy flag on that activity. Events less than 50 ms after the last
 * check are dropped. A new angle is only taken when it is more than 60 degrees from the handler's
 * current orientation. It is then snapped, applied through the OrientationHandler and saved to
 * default SharedPreferences under "camera_orientation".
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;

import camera.engine.core.view.orientation.OrientationHandler;

public class ScreenOrientationListener extends OrientationEventListener {



    public ScreenOrientationListener(MainS23GalaxyActivity mainActivity, final Context context) {
        super(context);
        this.mainActivity = mainActivity;
    }

    private final MainS23GalaxyActivity mainActivity;


    @Override


    public void onOrientationChanged(int orientation) {

        long currentMillis = System.currentTimeMillis();

        // The timestamp is written at the end of every call that passes this check, including
        // calls that skip the update because the flag is set.
        if(currentMillis - mainActivity.lastOrientationCheckTime < 50) return;



        if(!mainActivity.isOrientationUpdating){

            mainActivity.isOrientationUpdating= true;



            OrientationHandler handler = mainActivity.orientationHandler;

            // ORIENTATION_UNKNOWN is reported when the device lies close to flat, and such
            // readings leave the orientation unchanged.
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {

                // The difference wraps around 360. For example, a reading of 350 against a current
                // 0 gives 350, then 360 - 350 = 10, which is too small to react to.
                int diff = Math.abs(orientation - handler.currentOrientation);

                // Only react once the device has turned more than 60 degrees away from the current orientation
                if ((diff > 180 ? 360 - diff : diff) > 60) {

                    // Snap to the nearest multiple of 90 degrees
                    int snapped = (orientation + 45) / 90 * 90 % 360;

                    // Worked example: a reading of 340 against a current 270 gives a diff of 70,
                    // and (340 + 45) / 90 * 90 % 360 = 360 % 360 = 0, so the new orientation is 0.
                    if (snapped != handler.currentOrientation) {

                        handler.currentOrientation = snapped;

                        // applyOrientation takes no argument, so it can only pick up the new angle
                        // from currentOrientation, which is assigned just before.
                        handler.applyOrientation();

                        try {
                            // The preference is written through the static
                            // CameraApplication.appContext rather than the listener's context, and
                            // apply() saves it asynchronously.
                            PreferenceManager.getDefaultSharedPreferences(CameraApplication.appContext).edit()
                                    .putInt("camera_orientation", handler.currentOrientation).apply();
                        } catch (Exception e) {
                            // Failing to persist the orientation is ignored
                        }

                    }

                }

            }



            // The flag is cleared on every path inside this block, so the next event that passes
            // the time check can be handled again.
            mainActivity.isOrientationUpdating = false;

        }



        mainActivity.lastOrientationCheckTime = System.currentTimeMillis();

    }

}
