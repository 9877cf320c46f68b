/*
 * Saves the detail screen's bitmap as a temporary JPEG, records its path in default preferences,
 * then broadcasts a close request within the app and closes this screen.
 */
package app.alridex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.alriDex.MainS23GalaxyBgWebDetailActivity;

import java.io.File;
import java.io.FileOutputStream;

public class DetailSaveAndCloseListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebDetailActivity activity;

    public DetailSaveAndCloseListener(MainS23GalaxyBgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A timestamped name in the app's external files directory, so each save gets a new
            // file.
            String path = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fOut = new FileOutputStream(new File(path));
            // JPEG at quality 100 written straight to the stream.
            activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Reached only if the write succeeded; a failure skips it and leaves any earlier
            // stored path.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("web_bg_path", path).apply();
        } catch (Exception e) {
        }

        // Sent whether or not the save worked; setPackage keeps the broadcast inside this app.
        Intent intent = new Intent("close_activity");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
