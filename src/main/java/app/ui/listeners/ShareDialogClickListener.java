/*
 * Click handler on the video result screen that shares the recording through the system chooser.
 * When a file exists at gifPath it shows a small custom dialog offering the video or the GIF;
 * otherwise it shares the video at videoPath at once. Each share builds a SEND intent, using a URI
 * from AppVariant on API 24 and above or a plain file URI below that, and shows an error toast
 * when the chosen file is missing. Everything runs inside one try block, so an exception ends the
 * click without further steps.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

import java.io.File;

import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

public class ShareDialogClickListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public ShareDialogClickListener(CameraShowMainS23GalaxyVideoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the GIF file's presence decides between the dialog and the direct video share;
            // the video file is checked later, inside each share path.
            if (new File(activity.gifPath).exists()) {
                final View dialogView = View.inflate(activity, R.layout.dialog_share, null);
                final TextView shareVideo = (TextView) dialogView.findViewById(R.id.share_video);
                final TextView shareGif = (TextView) dialogView.findViewById(R.id.share_gif);
                TextView cancel = (TextView) dialogView.findViewById(R.id.share_cancel);
                // The dialog is held only in this local; the three button handlers below capture
                // it, and each of them dismisses it.
                final Dialog shareDialog = new Dialog(activity);
                shareDialog.setContentView(dialogView);
                shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The title divider is looked up by resource name at run time; when no such view
                // is found, the tinting is skipped.
                int divider = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                View dividerView = shareDialog.findViewById(divider);
                if (dividerView != null) {
                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                }
                shareVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        File videoFile = new File(activity.videoPath);
                        // Both exists and isFile must hold, so a directory at videoPath counts as
                        // missing and leads to the error toast.
                        if (videoFile.exists() && videoFile.isFile()) {
                            // From API 24 the stream URI comes from AppVariant.getUriForFile;
                            // below that, Uri.fromFile is used.
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.setType("video/*");
                                shareIntent.putExtra("android.intent.extra.STREAM",
                                        AppVariant.getUriForFile(
                                                activity, videoFile.getAbsolutePath()));
                            } else {
                                shareIntent.setType("video/*");
                                shareIntent.putExtra("android.intent.extra.STREAM",
                                        Uri.fromFile(videoFile));
                            }
                            // The subject and the chooser title both use the image_share string,
                            // and the text extra is set empty.
                            shareIntent.putExtra(
                                    "android.intent.extra.SUBJECT",
                                    activity.getResources().
                                            getString(R.string.image_share));
                            shareIntent.putExtra("android.intent.extra.TEXT", "");
                            // Flag 268435456 is set on the SEND intent, not on the chooser intent
                            // that is actually started.
                            shareIntent.setFlags(268435456);
                            activity.startActivity(
                                    Intent.createChooser(
                                            shareIntent,
                                            activity.getResources().
                                                    getString(R.string.image_share)));
                        } else {
                            // The toast has its own try, so a failure there still reaches the
                            // dismiss below.
                            try {
                                ToastUtil.makeText(
                                        activity,
                                        activity.getResources()
                                                .getString(R.string.error),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception err) {
                            }
                        }
                        // The dialog closes whether the share started or the file was missing.
                        shareDialog.dismiss();
                    }
                });
                shareGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        File gifFile = new File(activity.gifPath);
                        if (gifFile.exists() && gifFile.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.setType("image/*");
                                // On API 24 and above the GIF uses AppVariant.getImageUriForFile
                                // rather than getUriForFile.
                                shareIntent.putExtra("android.intent.extra.STREAM",
                                        AppVariant.getImageUriForFile(
                                                activity, gifFile.getAbsolutePath()));
                            } else {
                                shareIntent.setType("image/*");
                                shareIntent.putExtra("android.intent.extra.STREAM",
                                        Uri.fromFile(gifFile));
                            }
                            shareIntent.putExtra(
                                    "android.intent.extra.SUBJECT",
                                    activity.getResources().
                                            getString(R.string.image_share));
                            shareIntent.putExtra("android.intent.extra.TEXT", "");
                            shareIntent.setFlags(268435456);
                            activity.startActivity(
                                    Intent.createChooser(
                                            shareIntent,
                                            activity.getResources().
                                                    getString(R.string.image_share)));
                        } else {
                            try {
                                ToastUtil.makeText(activity,
                                        activity.getResources().getString(R.string.error),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception err) {
                            }
                        }
                        // As with the video choice, the dialog closes whether or not the share
                        // started.
                        shareDialog.dismiss();
                    }
                });
                // Cancel only dismisses the dialog.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        shareDialog.dismiss();
                    }
                });
                // Window attributes are changed after show: the width becomes 330 dp converted to
                // pixels and rounded, the height wraps content, and the dialog is centered
                // vertically.
                shareDialog.show();
                WindowManager.LayoutParams layoutParams =
                        shareDialog.getWindow().getAttributes();
                layoutParams.width =
                        Math.round(DensityUtils.dpToPx(330.0f));
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // The back key can cancel the dialog, but taps outside it cannot.
                shareDialog.setCancelable(true);
                shareDialog.setCanceledOnTouchOutside(false);
                shareDialog.getWindow().setAttributes(layoutParams);
            } else {
                // Without a GIF no dialog appears; the video is shared at once with the same
                // intent setup as the video choice above.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                File videoFile = new File(activity.videoPath);
                if (videoFile.exists() && videoFile.isFile()) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.STREAM",
                                AppVariant.getUriForFile(
                                        activity, videoFile.getAbsolutePath()));
                    } else {
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.STREAM",
                                Uri.fromFile(videoFile));
                    }
                    shareIntent.putExtra(
                            "android.intent.extra.SUBJECT",
                            activity.getResources().
                                    getString(R.string.image_share));
                    shareIntent.putExtra("android.intent.extra.TEXT", "");
                    shareIntent.setFlags(268435456);
                    activity.startActivity(
                            Intent.createChooser(
                                    shareIntent,
                                    activity.getResources().
                                            getString(R.string.image_share)));
                } else {
                    // This toast has no inner try, unlike the dialog paths; an exception here is
                    // caught by the outer handler.
                    ToastUtil.makeText(activity,
                            activity.getResources().getString(R.string.error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }
}
