/*
 * Drives the two halves of a camera mode switch through Android messages. Message 2 blurs the
 * activity's thumbnail on this handler's looper. It then uses the activity's UI handler to cover
 * the preview with an opaque mask and, according to ModeState.mode, adjust buttons, autofocus and
 * aspect ratio; for modes 4 and 5 it also sends message 1 to the activity's backgroundHandler.
 * Message 1 stops the preview and refreshes camera parameters, and after a delay it rewrites
 * entries of the settings list, finishes the switch and fades the mask out. The static ModeState
 * flags hdrEnabled and exposureLocked coordinate these steps: while exposureLocked is set, both
 * mode-specific blocks are skipped, and in this file only the 50 ms step of message 1's delayed
 * work clears it.
 */
package app.ui.listeners;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.state.ModeState;

import java.util.Objects;

/**
 * Messages run on the looper given to the constructor, which need not be the main one, so view
 * changes are posted through runOnUiThread, the activity's uiHandler or a view's postDelayed.
 */
public class CameraModeHandler extends Handler {
   public final MainMainS23GalaxyActivity activity;

   public CameraModeHandler(MainMainS23GalaxyActivity activity, Looper looper) {
      super(looper);
      this.activity = activity;
   }

   // 1: finish the pending mode switch and refresh the settings list; 2: show the blurred mask and start the switch
   public void handleMessage(Message message) {
      MainMainS23GalaxyActivity host = this.activity;
      // Values of what other than 1 and 2 match no case and are ignored.
      switch(message.what) {
      case 1:
         ModeState.hdrEnabled = false;
         // Stops the camera preview directly on this handler's thread; the parameter refresh and
         // tab highlight are queued to the UI thread and may run after the lines below.
         host.cameraController.camera.stopPreview();
         host.runOnUiThread(new Runnable() {
            public void run() {
               CameraModeHandler.this.activity.cameraParams.refresh();
               CameraModeHandler.this.activity.highlightSelectedTab();
            }
         });
         // Set again after the synchronous work; the delayed runnable acts only while hdrEnabled
         // is true and clears it at once, so if several message-1 runnables are pending together
         // only the first to run does the update.
         ModeState.hdrEnabled = true;
         // While exposureLocked is set, the whole delayed settings update is skipped, including
         // the mask fade-out and the reset of exposureLocked itself.
         if (!ModeState.exposureLocked) {
            // Runs on the UI thread about 450 ms later; its two inner posts fire at roughly 500 ms
            // (restore controls, fade mask) and 550 ms (finish switch), because the 50 ms post
            // runs before the 100 ms one even though it is queued second.
            host.getWindow().getDecorView().postDelayed(new Runnable() {
               public void run() {
                  if (ModeState.hdrEnabled) {
                     ModeState.hdrEnabled = false;
                     int currentMode = ModeState.mode;
                     // Settings slot 9: modes 2 and 3 get "collage_off"; every other mode gets
                     // "collage_useless" and also clicks the collage fragment's 1x1 ratio button.
                     if (currentMode == 3 || currentMode == 2) {
                        CameraModeHandler.this.activity.settingValues.set(9, "collage_off");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                     } else {
                        CameraModeHandler.this.activity.settingValues.set(9, "collage_useless");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                        // findFragmentById gives null when no collage fragment is attached, and
                        // getView is null before its view exists; either case skips the click.
                        Fragment collageFragment = CameraModeHandler.this.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (collageFragment != null) {
                           View collageView = collageFragment.getView();
                           if (collageView != null) {
                              collageView.findViewById(R.id.ib_ratio_1x1).performClick();
                           }
                        }
                     }

                     currentMode = ModeState.mode;
                     // Slot 13: modes 4 and 5 show "speed_on" or "speed_off" from
                     // preference_video_speed_value, which defaults to false; for example mode 2
                     // gets "speed_useless" and mode 4 with the preference unset gets "speed_off".
                     if (currentMode != 4 && currentMode != 5) {
                        CameraModeHandler.this.activity.settingValues.set(13, "speed_useless");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                     } else if (PreferenceManager.getDefaultSharedPreferences(CameraModeHandler.this.activity).getBoolean("preference_video_speed_value", false)) {
                        CameraModeHandler.this.activity.settingValues.set(13, "speed_on");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                     } else {
                        CameraModeHandler.this.activity.settingValues.set(13, "speed_off");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                     }

                     // Slot 12: mode 1 turns night mode off if the slot was "night_on", marks it
                     // "night_useless" and clears canUpdate; other modes keep "night_on", write
                     // "night_off" over any other value, and set canUpdate.
                     if (ModeState.mode == 1) {
                        if (CameraModeHandler.this.activity.settingValues.get(12).equals("night_on")) {
                           MainMainS23GalaxyActivity.disableNightMode(CameraModeHandler.this.activity);
                        }

                        CameraModeHandler.this.activity.settingValues.set(12, "night_useless");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                        CameraModeHandler.this.activity.canUpdate = false;
                     } else {
                        if (!CameraModeHandler.this.activity.settingValues.get(12).equals("night_on")) {
                           CameraModeHandler.this.activity.settingValues.set(12, "night_off");
                           CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                        }

                        CameraModeHandler.this.activity.canUpdate = true;
                     }

                     // Modes other than 0 reset the flash mode and show the plain flash-off icon;
                     // mode 0 skips the reset and uses the food flash-off icon. A color filter of
                     // -1 is opaque white as a packed ARGB int.
                     if (ModeState.mode != 0) {
                        CameraModeHandler.this.activity.resetFlashMode();
                        if (CameraModeHandler.this.activity.flashButton2 != null) {
                           CameraModeHandler.this.activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                           CameraModeHandler.this.activity.flashButton2.setColorFilter(-1);
                        }
                     } else if (CameraModeHandler.this.activity.flashButton2 != null) {
                        CameraModeHandler.this.activity.flashButton2.setImageResource(R.drawable.ic_food_flash_off);
                        CameraModeHandler.this.activity.flashButton2.setColorFilter(-1);
                     }

                     currentMode = ModeState.mode;
                     // Slot 1 is written only for modes 0, 4 and 5; modes 1, 2 and 3 leave its
                     // current value untouched.
                     if (currentMode == 0 || currentMode == 4 || currentMode == 5) {
                        CameraModeHandler.this.activity.settingValues.set(1, "hdr_useless");
                        CameraModeHandler.this.activity.moreAdapter.notifyDataSetChanged();
                     }

                     // Clears isSwitching before calling finishModeSwitch, so a second run of this
                     // step does not finish the switch again, then lays out the pro controls for
                     // mode 1 or restores the filter button for other modes.
                     CameraModeHandler.this.activity.indicatorScroller.postDelayed(new Runnable() {
                        public void run() {
                           MainMainS23GalaxyActivity current = CameraModeHandler.this.activity;
                           if (current.isSwitching) {
                              current.isSwitching = false;
                              current.finishModeSwitch();
                           }

                           if (ModeState.mode == 1) {
                              ((RelativeLayout)CameraModeHandler.this.activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                              current = CameraModeHandler.this.activity;
                              // In mode 1, isFlashing2 picks the control group: when it is unset,
                              // the scroll layout snaps back to translationY 0 and focusView is
                              // hidden; when it is set, bottomPanel3 becomes opaque and focusView
                              // is shown. Duration 0 applies each change at once.
                              if (!current.isFlashing2) {
                                 current.horizontalScrollLayout.animate().translationY(0.0F).setDuration(0L).start();
                                 CameraModeHandler.this.activity.focusView.setVisibility(View.GONE);
                              } else {
                                 current.bottomPanel3.animate().alpha(1.0F).setDuration(0L).start();
                                 CameraModeHandler.this.activity.focusView.setVisibility(View.VISIBLE);
                              }

                              if (CameraModeHandler.this.activity.filterButton2 != null) {
                                 CameraModeHandler.this.activity.filterButton2.setVisibility(View.GONE);
                              }
                           } else {
                              if (CameraModeHandler.this.activity.filterButton2 != null) {
                                 CameraModeHandler.this.activity.filterButton2.setVisibility(View.VISIBLE);
                              }

                              current = CameraModeHandler.this.activity;
                              // Outside mode 1, isAutoFocus2 triggers a synthetic click on the
                              // preview container when that view exists.
                              if (current.isAutoFocus2 && current.previewContainer != null) {
                                 current.previewContainer.performClick();
                              }
                           }

                        }
                     }, 100L);
                     // Runs before the 100 ms step above. It restores the mode controls, clears
                     // exposureLocked so later messages do their mode work again, re-enables the
                     // mode selector and drops pending work on backgroundHandler.
                     CameraModeHandler.this.activity.indicatorScroller.postDelayed(new Runnable() {
                        public void run() {
                           MainMainS23GalaxyActivity current = CameraModeHandler.this.activity;
                           float ratio = MainMainS23GalaxyActivity.aspectRatio;
                           current.restoreModeControls();
                           ModeState.exposureLocked = false;
                           // requireNonNull throws NullPointerException if cameraParams is null,
                           // ending this step before the selector is re-enabled and the mask
                           // fades.
                           Objects.requireNonNull(CameraModeHandler.this.activity.cameraParams);
                           MainMainS23GalaxyActivity.enableModeSelector(CameraModeHandler.this.activity);
                           // Passing null removes every pending callback and message on
                           // backgroundHandler, including a still-queued message 1 sent by the
                           // mode 4 or 5 path.
                           CameraModeHandler.this.activity.backgroundHandler.removeCallbacksAndMessages((Object)null);
                           if (ModeState.mode == 0) {
                              CameraModeHandler.this.activity.applyTiltShift();
                           }

                           // Fades the mask from the alpha 1 set by message 2 to 0 over 400 ms;
                           // only alpha changes, so the view stays VISIBLE.
                           CameraModeHandler.this.activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(400L).start();
                        }
                     }, 50L);
                  }

               }
            }, 450L);
         }
         break;
      case 2:
         // The mask view is looked up and the thumbnail blurred on this handler's thread; the UI
         // runnable captures both as finals and only installs the finished bitmap.
         final ImageView blurMask = (ImageView)host.findViewById(R.id.iv_blur_mask);
         final Bitmap blurred = BlurUtil.blurBitmap(VelleLinApplication.app, this.activity.thumbBitmap, 20, 0.25F);
         Runnable showMask = new Runnable() {
            public void run() {
               blurMask.setImageBitmap(blurred);
               View maskView = CameraModeHandler.this.activity.findViewById(R.id.mask_view);
               // Cancelling first stops a fade-out still running from an earlier switch, which
               // would otherwise drive the alpha set next back toward 0.
               maskView.animate().cancel();
               maskView.setAlpha(1.0F);
               maskView.setVisibility(View.VISIBLE);
               // The mode is read once and captured, so the posted ratio step uses this value even
               // if ModeState.mode changes before it runs.
               final int mode = ModeState.mode;
               // When exposureLocked is set the mask still appears, but no mode-specific work or
               // ratio step follows.
               if (!ModeState.exposureLocked) {
                  // Modes outside 0 to 5 match no case, and the posted ratio step does nothing for
                  // them either.
                  switch(mode) {
                  case 0:
                     MainMainS23GalaxyActivity.hideModeOverlays(CameraModeHandler.this.activity);
                     if (CameraModeHandler.this.activity.filterButton != null) {
                        CameraModeHandler.this.activity.filterButton.setVisibility(View.GONE);
                     }

                     // In each mode, bottomBar2 is shown only while galleryEnabled is false; mode
                     // 1 instead makes it invisible while keeping its layout space.
                     if (CameraModeHandler.this.activity.bottomBar2 != null && !CameraModeHandler.this.activity.galleryEnabled) {
                        CameraModeHandler.this.activity.bottomBar2.setVisibility(View.VISIBLE);
                     }

                     if (CameraModeHandler.this.activity.bottomPanel2 != null) {
                        CameraModeHandler.this.activity.bottomPanel2.setVisibility(View.GONE);
                     }

                     // Modes 0 to 3 call toggleAutoFocus only while autoFocusEnabled is set,
                     // whereas modes 4 and 5 call it only while it is clear.
                     if (CameraModeHandler.this.activity.autoFocusEnabled) {
                        MainMainS23GalaxyActivity.toggleAutoFocus(CameraModeHandler.this.activity);
                     }
                     break;
                  // Mode 1 alone also hides filterButton2 and sets flashButton to the white
                  // flash-off icon.
                  case 1:
                     MainMainS23GalaxyActivity.hideModeOverlays(CameraModeHandler.this.activity);
                     CameraModeHandler.this.activity.hideModeExtras();
                     if (CameraModeHandler.this.activity.filterButton != null) {
                        CameraModeHandler.this.activity.filterButton.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.filterButton2 != null) {
                        CameraModeHandler.this.activity.filterButton2.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.bottomBar2 != null) {
                        CameraModeHandler.this.activity.bottomBar2.setVisibility(View.INVISIBLE);
                     }

                     if (CameraModeHandler.this.activity.bottomPanel2 != null) {
                        CameraModeHandler.this.activity.bottomPanel2.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.flashButton != null) {
                        CameraModeHandler.this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                        CameraModeHandler.this.activity.flashButton.setColorFilter(-1);
                     }

                     if (CameraModeHandler.this.activity.autoFocusEnabled) {
                        MainMainS23GalaxyActivity.toggleAutoFocus(CameraModeHandler.this.activity);
                     }
                     break;
                  case 2:
                     MainMainS23GalaxyActivity.hideModeOverlays(CameraModeHandler.this.activity);
                     // Modes 2 to 5 run cleanupBeforeSwitch when the activity reports it is
                     // needed; modes 0 and 1 never call it.
                     if (CameraModeHandler.this.activity.needsCleanupBeforeSwitch()) {
                        CameraModeHandler.this.activity.cleanupBeforeSwitch();
                     }

                     CameraModeHandler.this.activity.hideModeExtras();
                     if (CameraModeHandler.this.activity.filterButton != null) {
                        CameraModeHandler.this.activity.filterButton.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.bottomBar2 != null && !CameraModeHandler.this.activity.galleryEnabled) {
                        CameraModeHandler.this.activity.bottomBar2.setVisibility(View.VISIBLE);
                     }

                     if (CameraModeHandler.this.activity.bottomPanel2 != null) {
                        CameraModeHandler.this.activity.bottomPanel2.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.autoFocusEnabled) {
                        MainMainS23GalaxyActivity.toggleAutoFocus(CameraModeHandler.this.activity);
                     }
                     break;
                  case 3:
                     MainMainS23GalaxyActivity.hideModeOverlays(CameraModeHandler.this.activity);
                     if (CameraModeHandler.this.activity.needsCleanupBeforeSwitch()) {
                        CameraModeHandler.this.activity.cleanupBeforeSwitch();
                     }

                     // Mode 3 is the only case that shows filterButton; every other case hides it.
                     if (CameraModeHandler.this.activity.filterButton != null) {
                        CameraModeHandler.this.activity.filterButton.setVisibility(View.VISIBLE);
                     }

                     if (CameraModeHandler.this.activity.bottomBar2 != null && !CameraModeHandler.this.activity.galleryEnabled) {
                        CameraModeHandler.this.activity.bottomBar2.setVisibility(View.VISIBLE);
                     }

                     if (CameraModeHandler.this.activity.bottomPanel2 != null) {
                        CameraModeHandler.this.activity.bottomPanel2.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.autoFocusEnabled) {
                        MainMainS23GalaxyActivity.toggleAutoFocus(CameraModeHandler.this.activity);
                     }
                     break;
                  case 4:
                  case 5:
                     MainMainS23GalaxyActivity.hideModeOverlays(CameraModeHandler.this.activity);
                     if (CameraModeHandler.this.activity.needsCleanupBeforeSwitch()) {
                        CameraModeHandler.this.activity.cleanupBeforeSwitch();
                     }

                     if (CameraModeHandler.this.activity.filterButton != null) {
                        CameraModeHandler.this.activity.filterButton.setVisibility(View.GONE);
                     }

                     if (CameraModeHandler.this.activity.bottomBar2 != null && !CameraModeHandler.this.activity.galleryEnabled) {
                        CameraModeHandler.this.activity.bottomBar2.setVisibility(View.VISIBLE);
                     }

                     // bottomPanel2 is made visible only here, and only when
                     // preference_video_speed_value is true; modes 0 to 3 hide it, and with the
                     // preference false it is left as it was.
                     if (CameraModeHandler.this.activity.bottomPanel2 != null && PreferenceManager.getDefaultSharedPreferences(CameraModeHandler.this.activity).getBoolean("preference_video_speed_value", false)) {
                        CameraModeHandler.this.activity.bottomPanel2.setVisibility(View.VISIBLE);
                     }

                     if (!CameraModeHandler.this.activity.autoFocusEnabled) {
                        MainMainS23GalaxyActivity.toggleAutoFocus(CameraModeHandler.this.activity);
                     }

                     // Entering mode 4 or 5 turns an active collage off: the indicator is hidden,
                     // collageActive is cleared and the controller's collage mode is set to 0.
                     if (CameraModeHandler.this.activity.collageActive) {
                        CameraModeHandler.this.activity.collageIndicator.setVisibility(View.GONE);
                        CameraModeHandler.this.activity.collageActive = false;
                        CameraModeHandler.this.activity.cameraController.setCollageMode(0);
                     }

                     // In mode 5 during a recording, the recording is stopped and the more button
                     // re-enabled; then isRecording and autoFocusEnabled are cleared before
                     // toggleAutoFocus runs again.
                     if (mode == 5 && CameraModeHandler.this.activity.isRecording) {
                        if (CameraModeHandler.this.activity.isRecording) {
                           CameraModeHandler.this.activity.glRender.stopRecording();
                           CameraModeHandler.this.activity.enableMoreButton();
                        }

                        MainMainS23GalaxyActivity current = CameraModeHandler.this.activity;
                        current.isRecording = false;
                        current.autoFocusEnabled = false;
                        MainMainS23GalaxyActivity.toggleAutoFocus(current);
                     }
                     break;
                  }

                  // Posted with delay 0, so the ratio step runs on a later pass of the UI loop,
                  // after this runnable returns.
                  CameraModeHandler.this.activity.indicatorScroller.postDelayed(new Runnable() {
                     public void run() {
                        // Each mode has a skip flag (isGalleryOpen, beautyEnabled, isGridEnabled,
                        // isTimerMode, isSaving, isSceneMode for modes 0 to 5); when set, it skips
                        // that mode's ratio call once and is then cleared. Example: mode 3 with
                        // isTimerMode set keeps the current ratio and ends with isTimerMode false.
                        int currentMode = mode;
                        MainMainS23GalaxyActivity current;
                        if (currentMode != 0) {
                           if (currentMode != 1) {
                              if (currentMode != 2) {
                                 if (currentMode != 3) {
                                    if (currentMode != 4) {
                                       if (currentMode == 5) {
                                          // Modes 4 and 5 send message 1 to backgroundHandler and
                                          // then apply the video ratio; Message.obtain takes an
                                          // instance from the shared pool.
                                          Message modeMessage = Message.obtain();
                                          modeMessage.what = 1;
                                          CameraModeHandler.this.activity.backgroundHandler.sendMessage(modeMessage);
                                          current = CameraModeHandler.this.activity;
                                          if (!current.isSceneMode) {
                                             MainMainS23GalaxyActivity.applyVideoAspectRatio(current);
                                          }

                                          CameraModeHandler.this.activity.isSceneMode = false;
                                          // The two application flags are set as a pair for each
                                          // mode: mode 5 sets networkConfigLoaded, mode 4 sets
                                          // splashShown, and modes 0 to 3 clear both.
                                          VelleLinApplication.networkConfigLoaded = true;
                                          VelleLinApplication.splashShown = false;
                                       }
                                    } else {
                                       Message modeMessage = Message.obtain();
                                       modeMessage.what = 1;
                                       CameraModeHandler.this.activity.backgroundHandler.sendMessage(modeMessage);
                                       current = CameraModeHandler.this.activity;
                                       if (!current.isSaving) {
                                          MainMainS23GalaxyActivity.applyVideoAspectRatio(current);
                                       }

                                       CameraModeHandler.this.activity.isSaving = false;
                                       VelleLinApplication.splashShown = true;
                                       VelleLinApplication.networkConfigLoaded = false;
                                    }
                                 } else {
                                    if (CameraModeHandler.this.activity.needsCleanupAfterSwitch()) {
                                       CameraModeHandler.this.activity.cleanupAfterSwitch();
                                    }

                                    CameraModeHandler.this.activity.resetFlashMode();
                                    // Mode 3 applies "fs" when the static fullScreenRatio is set
                                    // and "4x3" otherwise; both branches then clear isTimerMode,
                                    // refresh the ratio views and clear both application flags.
                                    if (MainMainS23GalaxyActivity.fullScreenRatio) {
                                       current = CameraModeHandler.this.activity;
                                       if (!current.isTimerMode) {
                                          current.applyAspectRatio("fs");
                                       }

                                       current = CameraModeHandler.this.activity;
                                       current.isTimerMode = false;
                                       current.updateRatioViews();
                                       VelleLinApplication.splashShown = false;
                                       VelleLinApplication.networkConfigLoaded = false;
                                    } else {
                                       current = CameraModeHandler.this.activity;
                                       if (!current.isTimerMode) {
                                          current.applyAspectRatio("4x3");
                                       }

                                       current = CameraModeHandler.this.activity;
                                       current.isTimerMode = false;
                                       current.updateRatioViews();
                                       VelleLinApplication.splashShown = false;
                                       VelleLinApplication.networkConfigLoaded = false;
                                    }
                                 }
                              } else {
                                 CameraModeHandler.this.activity.resetFlashMode();
                                 if (CameraModeHandler.this.activity.needsCleanupAfterSwitch()) {
                                    CameraModeHandler.this.activity.cleanupAfterSwitch();
                                 }

                                 // Mode 2 applies "1x1" either way; hasSizeForRatio("1x1") only
                                 // decides whether analyticsEnabled becomes true or false.
                                 if (CameraModeHandler.this.activity.cameraController.hasSizeForRatio("1x1")) {
                                    VelleLinApplication.analyticsEnabled = true;
                                    current = CameraModeHandler.this.activity;
                                    if (!current.isGridEnabled) {
                                       current.applyAspectRatio("1x1");
                                    }

                                    current = CameraModeHandler.this.activity;
                                    current.isGridEnabled = false;
                                    current.updateRatioViews();
                                 } else {
                                    VelleLinApplication.analyticsEnabled = false;
                                    current = CameraModeHandler.this.activity;
                                    if (!current.isGridEnabled) {
                                       current.applyAspectRatio("1x1");
                                    }

                                    current = CameraModeHandler.this.activity;
                                    current.isGridEnabled = false;
                                    current.updateRatioViews();
                                 }

                                 VelleLinApplication.splashShown = false;
                                 VelleLinApplication.networkConfigLoaded = false;
                              }
                           } else {
                              // Mode 1 resets the flash and makes pro_mode, the scroll layout and
                              // bottomPanel3 fully opaque at once before setupProMode runs and
                              // "4x3" is applied.
                              CameraModeHandler.this.activity.resetFlashMode();
                              ((RelativeLayout)CameraModeHandler.this.activity.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
                              CameraModeHandler.this.activity.horizontalScrollLayout.animate().alpha(1.0F).setDuration(0L).start();
                              CameraModeHandler.this.activity.bottomPanel3.animate().alpha(1.0F).setDuration(0L).start();
                              MainMainS23GalaxyActivity.setupProMode(CameraModeHandler.this.activity);
                              current = CameraModeHandler.this.activity;
                              if (!current.beautyEnabled) {
                                 current.applyAspectRatio("4x3");
                              }

                              current = CameraModeHandler.this.activity;
                              current.beautyEnabled = false;
                              current.updateRatioViews();
                              VelleLinApplication.splashShown = false;
                              VelleLinApplication.networkConfigLoaded = false;
                           }
                        } else {
                           if (CameraModeHandler.this.activity.needsCleanupAfterSwitch()) {
                              CameraModeHandler.this.activity.cleanupAfterSwitch();
                           }

                           // Mode 0 runs setupFoodMode after any needed after-switch cleanup and
                           // before the ratio call.
                           CameraModeHandler.this.activity.setupFoodMode();
                           current = CameraModeHandler.this.activity;
                           if (!current.isGalleryOpen) {
                              current.applyAspectRatio("4x3");
                           }

                           current = CameraModeHandler.this.activity;
                           current.isGalleryOpen = false;
                           current.updateRatioViews();
                           VelleLinApplication.splashShown = false;
                           VelleLinApplication.networkConfigLoaded = false;
                        }

                     }
                  }, 0L);
               }

            }
         };
         // Posting to the activity's uiHandler moves all view work onto that handler's thread; the
         // blurred bitmap is already computed by the time the runnable runs.
         host.uiHandler.post(showMask);
      }

   }
}
