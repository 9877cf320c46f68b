/*
 * Grabs the current GL frame after a shot, then walks the camera screen back to its ready state
 * through a chain of hops between threads. run() reads and flips the frame on the calling thread.
 * On the UI thread it then starts the blur transition, posts MirrorToggleTask and a follow-up
 * Runnable to glRender.renderChain, and resets focus areas. The follow-up returns to the UI thread
 * to restore the flash buttons, pro-mode panels, mode label and aspect ratio. It also enqueues a
 * render command that finishes the transition no sooner than one second after
 * activity.lastBlurTime, and canCapture is set true at the end of that UI pass.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.camera.CameraController;
import app.camera.gesture.CameraPreview;
import app.camera.gesture.MirrorToggleTask;
import app.state.ModeState;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

public class PhotoCaptureTask implements Runnable {
    public final MainMainS23GalaxyActivity activity;
    /**
     * Capture mode chosen by the caller; only the values 0, 1 and 2 start the blur transition in
     * run().
     */
    public final int mode;

    public PhotoCaptureTask(MainMainS23GalaxyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The frame bitmap is created and read on the caller's thread, before anything is posted;
        // only view changes are moved to the UI thread below.
        activity.glRender.createFrameBitmap();
        Bitmap bitmap = activity.glRender.captureFrame();
        // The flipped copy is what playBlurTransition receives; the raw bitmap is not used after
        // this.
        Bitmap flipedBit = activity.glRender.flipBitmap(bitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adContainer stays visible through the transition and is set to GONE again by the
                // restore step that runs after the render command.
                activity.adContainer.setVisibility(View.VISIBLE);
                int i = mode;
                // Modes 0, 1 and 2 all get the same 180f blur transition; any other value, such as
                // 3, skips it, while the rest of the restore still runs.
                if (i != 1 && i != 0) {
                    if (i == 2) {
                        MainMainS23GalaxyActivity.playBlurTransition(activity, flipedBit, 180f);
                    }
                } else {
                    MainMainS23GalaxyActivity.playBlurTransition(activity, flipedBit, 180f);
                }
                activity.glRender.renderChain.post(new MirrorToggleTask(activity.glRender));
                activity.cameraController.resetFocusAreas();
                GLRender render;
                // render holds the glRender seen at this moment, so afterRender is posted to that
                // renderer's renderChain even if activity.glRender is replaced later.
                render = activity.glRender;
                // afterRender is posted to renderChain after MirrorToggleTask. If renderChain runs posts
                // in order, afterRender runs only after that render.
                Runnable afterRender = new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception in the flash-button setup is swallowed, so the
                                // exposure bar, the panels and the render command below still run.
                                try {
                                    // A null glRender takes the else branch, the same as the front
                                    // camera. With the rear camera, flashButton is usable and
                                    // flashButton2 is hidden.
                                    if (activity.glRender != null && !activity.glRender.frontCamera) {
                                        if (activity.flashButton != null) {
                                            activity.flashButton.setClickable(true);
                                            activity.flashButton.setVisibility(View.VISIBLE);
                                        }

                                        if (activity.flashButton2 != null) {
                                            activity.flashButton2.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // Front camera: the main flash button is hidden and
                                        // disabled, and flashButton2 is shown unselected.
                                        if (activity.flashButton != null) {
                                            activity.flashButton.setClickable(false);
                                            activity.flashButton.setVisibility(View.INVISIBLE);
                                        }

                                        if (activity.flashButton2 != null) {
                                            activity.flashButton2.setSelected(false);
                                            activity.flashButton2.setVisibility(View.VISIBLE);
                                            // While the pro mode view is visible, the front flash
                                            // is shown disabled; otherwise it is reset to the off
                                            // icon and flashMode2 records front_flash_off.
                                            if (activity.isProModeVisible()) {
                                                activity.flashButton2.setClickable(false);
                                                activity.flashButton2.setImageResource(R.drawable.ic_flash_useless);
                                                activity.flashButton2.setColorFilter(-6447715);
                                            } else {
                                                activity.flashButton2.setClickable(true);
                                                activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                                                activity.flashButton2.setColorFilter(-1);
                                                activity.flashMode2 = "front_flash_off";
                                            }
                                        }
                                    }

                                    // An active collage overrides whatever flashButton state was
                                    // set above and disables it for either camera; without a
                                    // collage, restoreFlashMode is called instead.
                                    if (activity.collageActive) {
                                        if (activity.flashButton != null) {
                                            activity.flashButton.setImageResource(R.drawable.ic_flash_useless);
                                            activity.flashButton.setColorFilter(-6447715);
                                            activity.flashButton.setClickable(false);
                                        }
                                    } else {
                                        activity.restoreFlashMode();
                                    }
                                } catch (Exception e) {
                                }
                                activity.setupExposureSeekBar();
                                // In pro mode, the bubble seek bar is configured and the panels
                                // are reset before beautyControlsPanel is hidden for the front
                                // camera and shown for the rear one.
                                if (activity.isProModeVisible()) {
                                    MainMainS23GalaxyActivity.configureBubbleSeekBar(activity);
                                    activity.resetAllPanels();
                                    if (activity.glRender.frontCamera) {
                                        activity.beautyControlsPanel.setVisibility(View.GONE);
                                    } else {
                                        activity.beautyControlsPanel.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Outside pro mode, the mode label is updated 500 ms later through
                                // ModeLabelFader.
                                if (!activity.isProModeVisible()) {
                                    TextView tvCameraMode = activity.findViewById(R.id.tv_camera_mode);
                                    tvCameraMode.postDelayed(new ModeLabelFader(activity, tvCameraMode), 500L);
                                }

                                GLRender render;
                                render = activity.glRender;
                                // The Runnable queued with enqueueCommand under id 5 measures the
                                // time since activity.lastBlurTime and then finishes the
                                // transition on the UI thread.
                                render.enqueueCommand(5, new Runnable() {
                                    @Override
                                    public void run() {
                                        long currentTime = System.currentTimeMillis();
                                        long l = currentTime - activity.lastBlurTime;
                                        // Hold the transition until at least one second has passed.
                                        if (l < 1000) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Example: if lastBlurTime was 300 ms ago, l is 300
                                                    // and the restore below runs after 1000 - 300 = 700
                                                    // ms; at 1000 ms or more, the else branch runs the
                                                    // same steps with no delay.
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // cameraController.camera may be null, so the
                                                            // preview size is only updated when it is present;
                                                            // cameraParams.refresh and hiding adContainer always
                                                            // happen.
                                                            CameraController cam = activity.cameraController.camera;
                                                            if (cam != null) {
                                                                cam.updatePreviewSize();
                                                            }

                                                            activity.cameraParams.refresh();
                                                            activity.adContainer.setVisibility(View.GONE);
                                                            // Outside pro mode, the capture mode is re-applied
                                                            // after the preview size and parameters are
                                                            // refreshed.
                                                            if (!activity.isProModeVisible()) {
                                                                activity.updateCaptureMode();
                                                            }

                                                            // With tilt-shift on, the round overlay is turned
                                                            // off now and back on 200 ms later; cameraController
                                                            // is read again at that point, so a controller
                                                            // cleared in between is skipped.
                                                            if (activity.isTiltShiftOn()) {
                                                                CameraPreview preview = activity.cameraController;
                                                                if (preview != null) {
                                                                    preview.setRoundOverlay(false);
                                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CameraPreview previewx = activity.cameraController;
                                                                            if (previewx != null) {
                                                                                previewx.setRoundOverlay(true);
                                                                            }
                                                                        }
                                                                    }, 200L);
                                                                }
                                                            }

                                                            // The line overlay follows the same
                                                            // off-then-on-after-200-ms pattern when
                                                            // isTiltLineShift is true.
                                                            if (activity.isTiltLineShift()) {
                                                                CameraPreview previewx = activity.cameraController;
                                                                if (previewx != null) {
                                                                    previewx.setLineOverlay(false);
                                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            CameraPreview previewInner = activity.cameraController;
                                                                            if (previewInner != null) {
                                                                                previewInner.setLineOverlay(true);
                                                                            }
                                                                        }
                                                                    }, 200L);
                                                                }
                                                            }

                                                            // applyFlashSetting runs before the 200 ms delayed
                                                            // step that sets the pro_mode alpha and calls
                                                            // updateLayoutVisibility.
                                                            MainMainS23GalaxyActivity.applyFlashSetting(activity);
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Only when ModeState.mode is 1: pro_mode is made
                                                                    // fully opaque unless isFlashing2 is set, in which
                                                                    // case focusView is shown instead;
                                                                    // updateLayoutVisibility runs in every mode.
                                                                    if (ModeState.mode == 1) {
                                                                        if (!activity.isFlashing2) {
                                                                            activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                        } else if (activity.focusView != null) {
                                                                            activity.focusView.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }

                                                                    activity.updateLayoutVisibility();
                                                                }
                                                            }, 200L);
                                                        }
                                                    }, 1000L - l);
                                                }
                                            });
                                        } else {
                                            // The same restore sequence as the delayed branch, run
                                            // at once because a second or more has already passed
                                            // since lastBlurTime.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CameraController cam = activity.cameraController.camera;
                                                    if (cam != null) {
                                                        cam.updatePreviewSize();
                                                    }

                                                    activity.cameraParams.refresh();
                                                    activity.adContainer.setVisibility(View.GONE);
                                                    if (!activity.isProModeVisible()) {
                                                        activity.updateCaptureMode();
                                                    }

                                                    if (activity.isTiltShiftOn()) {
                                                        CameraPreview preview = activity.cameraController;
                                                        if (preview != null) {
                                                            preview.setRoundOverlay(false);
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    CameraPreview previewx = activity.cameraController;
                                                                    if (previewx != null) {
                                                                        previewx.setRoundOverlay(true);
                                                                    }
                                                                }
                                                            }, 200L);
                                                        }
                                                    }

                                                    if (activity.isTiltLineShift()) {
                                                        CameraPreview preview = activity.cameraController;
                                                        if (preview != null) {
                                                            preview.setLineOverlay(false);
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    CameraPreview previewx = activity.cameraController;
                                                                    if (previewx != null) {
                                                                        previewx.setLineOverlay(true);
                                                                    }
                                                                }
                                                            }, 200L);
                                                        }
                                                    }

                                                    MainMainS23GalaxyActivity.applyFlashSetting(activity);
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ModeState.mode == 1) {
                                                                if (!activity.isFlashing2) {
                                                                    activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                } else if (activity.focusView != null) {
                                                                    activity.focusView.setVisibility(View.VISIBLE);
                                                                }
                                                            }

                                                            activity.updateLayoutVisibility();
                                                        }
                                                    }, 200L);
                                                }
                                            });
                                        }
                                    }
                                }, null);
                                // Modes 4 and 5 also re-apply the aspect ratio from the stored
                                // video size for the current camera; any exception in this block
                                // falls back to "fs".
                                if (ModeState.mode == 4 || ModeState.mode == 5) {
                                    try {
                                        String videoSize;
                                        if (activity.glRender.frontCamera) {
                                            // The front default depends on memory: 1024 MB or less
                                            // gives video_size_vga, and more gives video_size_hd;
                                            // the default only matters when no
                                            // front_camera_video_size is stored.
                                            if (VelleLinApplication.totalMemoryMb <= 1024L) {
                                                videoSize = PreferenceManager
                                                        .getDefaultSharedPreferences(VelleLinApplication.context)
                                                        .getString("front_camera_video_size", "video_size_vga");
                                            } else {
                                                videoSize = PreferenceManager
                                                        .getDefaultSharedPreferences(VelleLinApplication.context)
                                                        .getString("front_camera_video_size", "video_size_hd");
                                            }

                                            // uhd, fhd and hd map to "fs", video_size_1_1 maps to
                                            // "1x1" and video_size_vga maps to "4x3"; any other
                                            // string leaves the aspect ratio unchanged.
                                            if (!videoSize.equals("video_size_uhd") &&
                                                    !videoSize.equals("video_size_fhd") &&
                                                    !videoSize.equals("video_size_hd")) {
                                                if (videoSize.equals("video_size_1_1")) {
                                                    activity.applyAspectRatio("1x1");
                                                } else if (videoSize.equals("video_size_vga")) {
                                                    activity.applyAspectRatio("4x3");
                                                }
                                            } else {
                                                activity.applyAspectRatio("fs");
                                            }
                                        } else {
                                            // Rear defaults use three memory bands: up to 1024 MB
                                            // gives vga, 1025 to 2048 MB gives hd, and above 2048
                                            // MB gives fhd. Example: 3072 MB with nothing stored
                                            // gives video_size_fhd, which maps to "fs".
                                            if (VelleLinApplication.totalMemoryMb <= 1024L) {
                                                videoSize = PreferenceManager
                                                        .getDefaultSharedPreferences(VelleLinApplication.context)
                                                        .getString("rear_camera_video_size", "video_size_vga");
                                            } else if (VelleLinApplication.totalMemoryMb > 1024L && VelleLinApplication.totalMemoryMb <= 2048L) {
                                                videoSize = PreferenceManager
                                                        .getDefaultSharedPreferences(VelleLinApplication.context)
                                                        .getString("rear_camera_video_size", "video_size_hd");
                                            } else {
                                                videoSize = PreferenceManager
                                                        .getDefaultSharedPreferences(VelleLinApplication.context)
                                                        .getString("rear_camera_video_size", "video_size_fhd");
                                            }

                                            // The mapping is the same as for the front camera.
                                            if (!videoSize.equals("video_size_uhd") &&
                                                    !videoSize.equals("video_size_fhd") &&
                                                    !videoSize.equals("video_size_hd")) {
                                                if (videoSize.equals("video_size_1_1")) {
                                                    activity.applyAspectRatio("1x1");
                                                } else if (videoSize.equals("video_size_vga")) {
                                                    activity.applyAspectRatio("4x3");
                                                }
                                            } else {
                                                activity.applyAspectRatio("fs");
                                            }
                                        }
                                    } catch (Exception e) {
                                        activity.applyAspectRatio("fs");
                                    }
                                }

                                // These layout and icon updates run in every mode, after the
                                // aspect-ratio step.
                                activity.alignFilterLayout();
                                MainMainS23GalaxyActivity.updatePreviewVisibility(activity);
                                activity.updateVideoSizeIcons();
                                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                                // canCapture is set only at the very end of this UI pass, after
                                // the render command has been queued; SwitchCameraClickListener
                                // checks it before it switches the camera.
                                MainMainS23GalaxyActivity.canCapture = true;
                            }
                        });
                    }
                };
                // afterRender follows MirrorToggleTask on the same renderChain captured in render,
                // so the UI restore is scheduled from the render side rather than directly here.
                render.renderChain.post(afterRender);
            }
        });
    }
}
