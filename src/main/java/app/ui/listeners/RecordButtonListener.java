/*
 * Handles taps on the record button in three states, chosen by static activity flags. While
 * recording, a tap toggles pause and resume. It does this by pausing or resuming the encoder
 * threads when sound is enabled, or by flipping ImageProcessor's static pause fields otherwise. It
 * also keeps the preview's paused-time bookkeeping and swaps the icon and the blinking timer. When
 * not recording and the gallery is idle, it gathers image and video paths from MediaStore into the
 * activity's effectNames list. It then opens either the production viewer or, when nothing is
 * found or a query throws, the image production screen. In any other state it shows a custom
 * generating toast.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.gesture.CameraPreview;
import app.data.ClickGuard;
import app.data.ScreenMetrics;
import app.gallery.media.list.ImageListHolder;
import app.camera.module.base.recording.EncoderThread;
import app.camera.module.base.recording.FilterPair;
import app.camera.module.base.recording.ImageProcessor;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;
import com.vellelin.singleselector.MainS23GalaxyShowProductionImageActivity;
import com.lanbetec.editimagesingleselector.entry.Image;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listener for the video-recording button.
 *
 * <p>Behaviour depends on state:</p>
 * <ul>
 *   <li>If {@link MainMainS23GalaxyActivity#isRecording} is true: toggles
 *       pause/resume of the recording and updates the avatar icon.</li>
 *   <li>Otherwise, if the gallery is idle: stops recording and opens the
 *       production activity with all images/videos on the device.</li>
 *   <li>Otherwise: shows a "generating" toast.</li>
 * </ul>
 */
public class RecordButtonListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public RecordButtonListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainMainS23GalaxyActivity act = activity;

        // isRecording and isPaused are static, so this listener reads state shared through the
        // activity class rather than holding its own.
        if (MainMainS23GalaxyActivity.isRecording) {
            // ---- Toggle pause/resume while recording ----
            if (!MainMainS23GalaxyActivity.isPaused) {
                // Pause recording
                MainMainS23GalaxyActivity.isPaused = true;
                // isPaused has already flipped at this point, so a missing preview still leaves
                // the activity marked paused, with only the UI updated.
                CameraPreview preview = act.cameraController;
                if (preview != null) {
                    // recordElapsed holds the moment of pausing until resume turns it into a
                    // duration.
                    preview.recordElapsed = System.currentTimeMillis();
                    GLRender renderer = preview.renderer;
                    if (renderer != null) {
                        // With sound enabled, both encoder threads are paused. Without sound, only
                        // the static ImageProcessor flag and timestamp record the pause.
                        if (MainMainS23GalaxyActivity.isSoundEnabled) {
                            FilterPair pipeline = renderer.videoPipeline;
                            if (pipeline != null) {
                                EncoderThread videoEncoder = pipeline.videoThread;
                                if (videoEncoder != null) {
                                    videoEncoder.pause();
                                }
                                EncoderThread audioEncoder = pipeline.audioThread;
                                if (audioEncoder != null) {
                                    audioEncoder.pause();
                                }
                            }
                        } else {
                            ImageProcessor.pausedAt = System.currentTimeMillis();
                            ImageProcessor.paused = true;
                        }
                    }
                }
                act.avatarImage.setImageResource(R.drawable.ic_video_pause);
                View llVideoTime = act.findViewById(R.id.ll_video_time);
                // The blinking animator is built once and then reused. It fades ll_video_time from
                // 0 to 1 and back to 0 every 1000 ms, and a repeat count of -1 makes it repeat
                // without end.
                if (act.dotAnimator == null) {
                    act.dotAnimator = ObjectAnimator.ofFloat(
                            llVideoTime, "alpha", 0.0f, 1.0f, 0.0f);
                    act.dotAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    act.dotAnimator.setRepeatCount(-1);
                    act.dotAnimator.setDuration(1000);
                    act.dotAnimator.start();
                } else {
                    // Later pauses restart the same animator instead of building a new one.
                    act.dotAnimator.start();
                }
            } else {
                // Resume recording
                MainMainS23GalaxyActivity.isPaused = false;
                CameraPreview preview = act.cameraController;
                if (preview != null) {
                    // recordElapsed is overwritten with the length of this pause. For example,
                    // pausing at 10000 ms and resuming at 13000 ms gives 3000, which is added to
                    // the running totalPausedTime.
                    long pausedFor = preview.recordElapsed = System.currentTimeMillis() - preview.recordElapsed;
                    preview.totalPausedTime += pausedFor;
                    GLRender renderer = preview.renderer;
                    if (renderer != null) {
                        if (MainMainS23GalaxyActivity.isSoundEnabled) {
                            FilterPair pipeline = renderer.videoPipeline;
                            if (pipeline != null) {
                                EncoderThread videoEncoder = pipeline.videoThread;
                                if (videoEncoder != null) {
                                    videoEncoder.resume();
                                }
                                EncoderThread audioEncoder = pipeline.audioThread;
                                if (audioEncoder != null) {
                                    audioEncoder.resume();
                                }
                            }
                        } else {
                            // The no-sound path uses the same conversion: pausedAt turns from a
                            // timestamp into the elapsed pause length.
                            ImageProcessor.pausedAt = System.currentTimeMillis() - ImageProcessor.pausedAt;
                            ImageProcessor.paused = false;
                        }
                    }
                }
                act.avatarImage.setImageResource(R.drawable.ic_video_play);
                // Cancelling stops the fade without restoring alpha, so the timer view is made
                // fully opaque explicitly.
                act.findViewById(R.id.ll_video_time).setAlpha(1.0f);
                if (act.dotAnimator != null) act.dotAnimator.cancel();
            }
        } else if (act.galleryIdle) {
            // ---- Not recording: open gallery with captured images ----
            if (!MainMainS23GalaxyActivity.canCapture) return;

            // When canCapture is false, the tap has already returned before reaching this point.
            // Otherwise recording is stopped and the more button re-enabled before the media list
            // is built.
            act.stopRecording();
            act.enableMoreButton();

            // The only_load_image preference is stored as false before either screen opens.
            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putBoolean("only_load_image", false).apply();

            act.hideHintText();

            try {
                // When ClickGuard accepts the app version id, onClick returns here, which also
                // skips the autofocus and avatar handling at the end.
                if (ClickGuard.isValidKey(VelleLinApplication.appVersionId)) {
                    return;
                }

                // effectNames is cleared first, so repeated taps rebuild it instead of appending
                // duplicates.
                act.effectNames.clear();
                ArrayList<Image> imageList = new ArrayList<>();

                // Query images
                {
                    // Images are fetched newest first by date_added, though the sort below sets
                    // the final order.
                    Cursor cursor = act.getApplicationContext()
                            .getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{"_data", "_size", "date_added"},
                                    null, null, "date_added DESC");
                    // A null cursor simply contributes no images.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                            long size = cursor.getLong(cursor.getColumnIndex("_size"));
                            // Images whose stored size is zero or less are skipped.
                            if (size > 0) {
                                String raw = String.valueOf(dateAdded);
                                // A 13-digit date_added is treated as milliseconds and cut to its
                                // first 10 digits, so 1234567890123 becomes 1234567890. Values of
                                // any other length are kept as they are.
                                if (raw.length() == 13) {
                                    String seconds = raw.substring(0, 10);
                                    imageList.add(new Image(
                                            path, Long.valueOf(seconds), null, 0));
                                } else {
                                    imageList.add(new Image(
                                            path, dateAdded, null, 0));
                                }
                            }
                        }
                        cursor.close();
                    }
                }

                // Query videos
                {
                    Cursor cursor = act.getApplicationContext()
                            .getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{"_data", "duration", "date_added"},
                                    null, null, "date_added DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                            // Videos are kept only when their duration is positive, and their
                            // timestamps get the same 13-digit trim as images.
                            if (duration > 0) {
                                String raw = String.valueOf(dateAdded);
                                if (raw.length() == 13) {
                                    String seconds = raw.substring(0, 10);
                                    imageList.add(new Image(
                                            path, Long.valueOf(seconds), null, 0));
                                } else {
                                    imageList.add(new Image(
                                            path, dateAdded, null, 0));
                                }
                            }
                        }
                        cursor.close();
                    }
                }

                // Sort the combined list
                Collections.sort(imageList, new Image());

                // A fresh Image instance serves as the comparator, so the combined order is
                // whatever Image's compare defines. Only non-null paths are then copied into
                // effectNames in that order.
                for (Image img : imageList) {
                    if (img.path != null) {
                        act.effectNames.add(img.path);
                    }
                }

                // If nothing was found, open the image production screen
                if (act.effectNames == null || act.effectNames.size() <= 0) {
                    // With no usable media, the image production screen opens in place of the
                    // viewer, and a launch failure turns into a toast.
                    try {
                        Intent intent = new Intent(act, MainS23GalaxyImageProductionActivity.class);
                        intent.setFlags(67108864);
                        intent.setFlags(268435456);
                        act.startActivity(intent);
                        act.overridePendingTransition(R.anim.activity_in, 0);
                    } catch (Exception e) {
                        ToastUtil.makeText(act,
                                "Internal error, please reopen the app", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Launch gallery with images
                    try {
                        // The entry counter is a static field on the activity and is written to
                        // preferences right away, so its value outlives the process.
                        MainMainS23GalaxyActivity.enterProductionActivityCount++;
                        PreferenceManager.getDefaultSharedPreferences(act)
                                .edit().putInt("enter_production_activity_count",
                                        MainMainS23GalaxyActivity.enterProductionActivityCount)
                                .apply();
                        // The list is handed over through a static holder rather than the intent.
                        // ImageListHolder.images refers to the same list object as effectNames, so
                        // later changes to effectNames show through.
                        ImageListHolder.images = act.effectNames;
                        Intent intent = new Intent(act, MainS23GalaxyShowProductionImageActivity.class);
                        intent.setFlags(67108864);
                        intent.setFlags(268435456);
                        intent.putExtra("select_image_from_where", "select_image_from_main");
                        // The viewer is asked to start at position 0, the first entry after
                        // sorting.
                        intent.putExtra("select_position", 0);
                        act.startActivity(intent);
                        act.overridePendingTransition(R.anim.activity_in, 0);
                    } catch (Exception e) {
                        ToastUtil.makeText(act,
                                "Internal error, please reopen the app", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (SQLiteException e) {
                // Fallback: open the image production screen
                try {
                    // A SQLiteException from the queries falls back to the image production
                    // screen, the same target as an empty result.
                    Intent intent = new Intent(act, MainS23GalaxyImageProductionActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception ex) {
                    ToastUtil.makeText(act,
                            "Internal error, please reopen the app", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Fallback: open the image production screen
                try {
                    // Any other exception takes the identical fallback.
                    Intent intent = new Intent(act, MainS23GalaxyImageProductionActivity.class);
                    intent.setFlags(67108864);
                    intent.setFlags(268435456);
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception ex) {
                    ToastUtil.makeText(act,
                            "Internal error, please reopen the app", Toast.LENGTH_SHORT).show();
                }
            }

            // This tail runs after whichever screen was launched, but not after the early returns
            // above. With galleryEnabled it cancels and drops the pending autofocus task and hides
            // the avatar image.
            if (act.galleryEnabled) {
                if (act.autoFocusTask != null) {
                    act.autoFocusTask.cancel();
                    act.autoFocusTask = null;
                }
                if (act.avatarImage != null) {
                    act.avatarImage.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // ---- Still generating image/video ----
            try {
                // The generating toast sits at the bottom, lifted by a third of the screen height;
                // a 1920 px tall screen gives 640 px.
                int screenHeight = ScreenMetrics.getScreenHeight();
                ToastUtil toast = ToastUtil.makeText(act, "", Toast.LENGTH_SHORT);
                View rootView = View.inflate(act, R.layout.toast_generating_view, null);
                // The toast layout names its text view "text".
                TextView tv = rootView.findViewById(R.id.text);
                // autoFocusEnabled selects the video wording; otherwise the generating_image
                // string resource is used.
                if (act.autoFocusEnabled) {
                    tv.setText("Generating video");
                } else {
                    tv.setText(act.getResources().getString(R.string.generating_image));
                }
                toast.setView(rootView);
                // A duration of 0 is Toast.LENGTH_SHORT, set directly on the wrapped platform
                // toast.
                toast.toast.setDuration(0);
                toast.toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 3);
                // Any failure while building or showing the toast is swallowed, so the tap then
                // has no visible effect.
                toast.show();
            } catch (Exception e) {
                // Toast display may fail silently
            }
        }
    }
}
