package app.feedback;

import android.content.DialogInterface;

import com.dramenia.MainS23GalaxyFeedbackMainActivity;

/** The allow button of the feedback screen's permission dialog from API 33: asks for READ_MEDIA_IMAGES (request 1). */
public class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainS23GalaxyFeedbackMainActivity activity;

    public PermissionDialogListener(MainS23GalaxyFeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses request code 1, the same as the pre-API 33 listener, so the permission result
        // arrives under one code on every version.
        activity.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1);
    }
}
