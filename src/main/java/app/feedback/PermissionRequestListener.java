package app.feedback;

import android.content.DialogInterface;

import com.dramenia.MainS23GalaxyFeedbackMainActivity;

/** The allow button of the feedback screen's permission dialog before API 33: asks for READ_EXTERNAL_STORAGE (request 1). */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final MainS23GalaxyFeedbackMainActivity activity;

    public PermissionRequestListener(MainS23GalaxyFeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses request code 1, the same as the API 33 listener, so the permission result arrives
        // under one code on every version.
        activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
    }
}
