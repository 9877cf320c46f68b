/*
 * Positions and turns the camera screen's controls around the preview for one activity.
 * updatePreviewLayout picks a ratio key from the started state, the mode and the saved video size,
 * and sizes the preview for it in one of three screen-space cases. It then derives the overlay,
 * bar and button margins from the preview and the indicator strip, and finally resizes the
 * tilt-shift overlays. rotateControls reads the display rotation, adds rotationOffset and
 * counter-rotates each control and each sticker, keeping lastRotation so stickers turn only by the
 * change. updateOrientation and refresh chain these steps, and updateFloatingCameraButton re-lays
 * the preview before applying the saved visibility preference.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.sticker.StickerView;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.camera.iphone11.pro.sticker.StickerView2;
import app.state.ModeState;
import app.camera.gesture.CameraPreview;
import app.data.ScreenMetrics;
import app.data.PreviewSizeAdjuster;
import app.data.LineAnimator;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import java.util.LinkedHashMap;

/**
 * Manages UI layout calculations and rotations for camera interface.
 */
public class CameraLayoutManager {

    /**
     * The activity that every view lookup, video-size query and pro-mode query goes through; it is
     * fixed for the manager's life.
     */
    public final MainMainS23GalaxyActivity activity;
    /**
     * Default shared preferences of the activity, read for the floating shutter switch and for the
     * saved front and rear video sizes.
     */
    public SharedPreferences preferences;
    /**
     * Control rotation in degrees, 0 to 359, last applied to the stickers. rotateControls turns
     * each sticker by the difference from this value and then stores the new one, so sticker
     * angles accumulate turns instead of being set absolutely.
     */
    public int lastRotation = 0;
    /**
     * Degrees added to the display rotation before the controls are counter-rotated;
     * updateOrientation copies currentOrientation into it.
     */
    public int rotationOffset;
    /** Device orientation snapped to 0, 90, 180 or 270 by OrientationChangeListener. */
    public int currentOrientation;
    /** Orientation the controls follow and recordings are tagged with. */
    public int orientation;

    /**
     * Preferences are fetched once here, so every later read uses the same default store.
     */
    public CameraLayoutManager(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Takes over the orientation OrientationChangeListener snapped to and turns the controls. */
    public void updateOrientation() {
        // Both fields take the snapped value, but only rotationOffset feeds the rotation sum, so
        // it must be set before rotateControls runs.
        orientation = currentOrientation;
        rotationOffset = currentOrientation;
        rotateControls();
    }

    /** Lays the preview out again for the current mode and camera. */
    public void refresh() {
        // Layout runs first and rotation second, so the controls are turned after their margins
        // have changed.
        updatePreviewLayout();
        rotateControls();
    }

    /** Hides the floating shutter while a panel covers the preview. */
    public void dismiss() {
        // A missing shutter view is tolerated here; nothing else is hidden.
        View view = this.activity.findViewById(R.id.floating_camera_button);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs a full updatePreviewLayout before touching the shutter, so every call here also re-lays
     * all controls. The preference defaults to false, which hides the shutter when it was never
     * saved. A failed lookup is caught and leaves the visibility unchanged.
     */
    public void updateFloatingCameraButton() {
        updatePreviewLayout();
        try {
            boolean show = this.preferences.getBoolean("preference_floating_camera_button", false);
            View view = this.activity.findViewById(R.id.floating_camera_button);
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
    public void rotateControls() {
        try {
            // degrees stays 0 if getRotation returns a value outside the four handled constants.
            int degrees = 0;
            switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0 /*0*/:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90 /*1*/:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180 /*2*/:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270 /*3*/:
                    degrees = 270;
                    break;
            }
            // Counter-rotation that keeps controls upright: the offset and the display angle are
            // summed modulo 360 and subtracted from 360, and the outer modulo maps 360 back to 0.
            // Example: offset 90 with ROTATION_0 gives (360 - 90) % 360 = 270; offset 270 with
            // ROTATION_90 gives (360 - 0) % 360 = 0.
            int rotation = (360 - ((this.rotationOffset + degrees) % 360)) % 360;
            rotateView(this.activity.findViewById(R.id.ib_flash), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_homepage), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_ratio), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_more), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_beauty), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_filter), (float) rotation);
            rotateView(this.activity.findViewById(R.id.switch_camera), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_compare), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_random_filter), (float) rotation);
            rotateView(this.activity.findViewById(R.id.civ_gallery), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_led), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_sticker), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ll_video_time), (float) rotation);
            rotateView(this.activity.findViewById(R.id.rear_zoom_1x), (float) rotation);
            rotateView(this.activity.findViewById(R.id.rear_zoom_2x), (float) rotation);
            rotateView(this.activity.findViewById(R.id.rear_zoom_3x), (float) rotation);
            rotateView(this.activity.findViewById(R.id.front_zoom_1x), (float) rotation);
            rotateView(this.activity.findViewById(R.id.front_zoom_2x), (float) rotation);
            rotateView(this.activity.findViewById(R.id.take_photo_count), (float) rotation);
            rotateView(this.activity.findViewById(R.id.show_message), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_color_temperature), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_video_size), (float) rotation);
            rotateView(this.activity.findViewById(R.id.vidoe_size_uhd_layout), (float) rotation);
            rotateView(this.activity.findViewById(R.id.vidoe_size_fhd_layout), (float) rotation);
            rotateView(this.activity.findViewById(R.id.vidoe_size_hd_layout), (float) rotation);
            rotateView(this.activity.findViewById(R.id.vidoe_size_1_1_layout), (float) rotation);
            rotateView(this.activity.findViewById(R.id.vidoe_size_vga_layout), (float) rotation);
            rotateView(this.activity.findViewById(R.id.ib_auto_collage), (float) rotation);
            // Collage buttons are looked up inside the fragment_collage container. If that
            // container is absent, the exception is caught and the remaining views, the stickers
            // and the lastRotation update are all skipped for this call.
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_1x1), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x2), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x1), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x2), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x3), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x1), (float) rotation);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x3), (float) rotation);
            // Rows held by the activity's more-options adapter turn with the other controls; only
            // rows currently in listItemViews are covered.
            for (View view : this.activity.moreAdapter.listItemViews) {
                rotateView(view, (float) rotation);
            }
            // The sticker view's bank maps keys to individual stickers, and each sticker is turned
            // on its own.
            StickerView stickerView = (StickerView) this.activity.findViewById(R.id.sticker_view);
            LinkedHashMap<Integer, StickerView2> bank = stickerView.getBank();
            // Each sticker turns by the change since the previous call. Example: lastRotation 0
            // and rotation 270 turn every sticker by 270 degrees; a later call with rotation 0
            // turns them by -270, back to their starting angle.
            for (Integer num : bank.keySet()) {
                bank.get(num).rotateBy(rotation - this.lastRotation);
            }
            // Redraws the sticker view so it shows the new angles.
            stickerView.invalidate();
            // Stored last, so a failure earlier in the method keeps the old value and the next
            // call still measures the delta from it.
            this.lastRotation = rotation;
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * Turns a view to an absolute angle by the shorter way from its current rotation. The
     * difference is wrapped into roughly -181 to 181 degrees: current 0 and target 270 give 270,
     * which exceeds 181 and becomes -90. With zero duration the turn lands at once. A null view
     * throws inside the try, and the exception is ignored.
     */
    public final void rotateView(View v, float rotation) {
        try {
            float currentRotation = v.getRotation();
            float diff = rotation - currentRotation;
            if (diff > 181.0f) {
                diff -= 360.0f;
            } else if (diff < -181.0f) {
                diff += 360.0f;
            }
            v.animate().rotationBy(diff).setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } catch (Exception e) {
        }
    }

    /**
     * Updates all preview and layout calculations for camera interface.
     */

    public void updatePreviewLayout() {
        try {
            // ratioKey starts empty. If the key stays empty or gets a name other than "1x1", "4x3"
            // or "fs", the switches below leave the preview params untouched and the effect lists
            // take the translucent colour.
            String ratioKey = "";
            if (this.activity == null) return;

            // In the video modes the ratio follows the saved video size; devices with at most 1024
            // of total memory default to VGA, those above 2048 default rear video to FHD, the rest
            // to HD.
            if (activity.isStarted()) {
                // Front and rear cameras keep separate saved sizes. The fallback given in each
                // call applies only when nothing has been saved for that camera.
                String videoSizeKey;
                if (activity.glRender.isFrontCamera()) {
                    if (VelleLinApplication.getTotalMemory() <= 1024) {
                        videoSizeKey = this.preferences.getString("front_camera_video_size", "video_size_vga");
                    } else {
                        videoSizeKey = this.preferences.getString("front_camera_video_size", "video_size_hd");
                    }
                } else if (VelleLinApplication.getTotalMemory() <= 1024) {
                    videoSizeKey = this.preferences.getString("rear_camera_video_size", "video_size_vga");
                } else if (VelleLinApplication.getTotalMemory() <= 1024 || VelleLinApplication.getTotalMemory() > 2048) {
                    videoSizeKey = this.preferences.getString("rear_camera_video_size", "video_size_fhd");
                } else {
                    videoSizeKey = this.preferences.getString("rear_camera_video_size", "video_size_hd");
                }
                // The activity maps the video size key to a ratio name, which the switches below
                // compare against their three cases.
                ratioKey = this.activity.getAspectRatioName(videoSizeKey);
            }
            else if (ModeState.getMode() == 3) {
                // Mode 3 uses "fs" only when the activity's static fullScreenRatio flag is set,
                // and "4x3" otherwise.
                ratioKey = !MainMainS23GalaxyActivity.fullScreenRatio ? "4x3" : "fs";
            }
            else if (ModeState.getMode() == 2) {
                // Mode 2 always uses a square preview.
                ratioKey = "1x1";
            }
            else {
                if (ModeState.getMode() != 1) {
                    ModeState.getMode();
                }
                // Any other mode, including 1, falls back to 4:3.
                ratioKey = "4x3";
            }
            View previewView = this.activity.findViewById(R.id.preview);
            View galleryView = this.activity.findViewById(R.id.civ_gallery);
            View cameraSwitchView = this.activity.findViewById(R.id.switch_camera);
            View topBarView = this.activity.findViewById(R.id.top_bar);
            // getHeight returns zero before the first layout pass. A call made before the views
            // are measured therefore counts the top bar, beauty and gallery buttons as zero-high
            // when choosing the case below.
            int topBarHeight = topBarView.getHeight();
            View bottomBarView = this.activity.findViewById(R.id.bottom_bar);
            View zoomView = this.activity.findViewById(R.id.zoom_lens_layout);
            View indicatorView = this.activity.findViewById(R.id.indicator_layout);
            View beautyView = this.activity.findViewById(R.id.ib_beauty);
            View stickerView = this.activity.findViewById(R.id.sticker_view);
            View blurView = this.activity.findViewById(R.id.blur_view);
            View maskSquare1 = this.activity.findViewById(R.id.mask_square1);
            View maskSquare2 = this.activity.findViewById(R.id.mask_square2);
            View collageView = this.activity.findViewById(R.id.rl_collage_indicator);
            View longPressTipView = this.activity.findViewById(R.id.tpb);
            View videoSettingsView = this.activity.findViewById(R.id.video_progress);
            View rapidTouchTipView = this.activity.findViewById(R.id.long_press_tip);
            View proView = this.activity.findViewById(R.id.take_photo_count);
            View videoCountView = this.activity.findViewById(R.id.video_speed_layout);


            Resources resources = this.activity.getResources();
            RelativeLayout.LayoutParams previewViewLp = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
            RelativeLayout.LayoutParams indicatorViewLp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            RelativeLayout.LayoutParams bottomBarViewLp = (RelativeLayout.LayoutParams) bottomBarView.getLayoutParams();
            RelativeLayout.LayoutParams zoomViewLp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            RelativeLayout.LayoutParams stickerViewLp = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
            RelativeLayout.LayoutParams longPressTipViewLp = (RelativeLayout.LayoutParams) longPressTipView.getLayoutParams();
            RelativeLayout.LayoutParams videoSettingsViewLp = (RelativeLayout.LayoutParams) videoSettingsView.getLayoutParams();
            RelativeLayout.LayoutParams galleryViewLp = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
            RelativeLayout.LayoutParams cameraSwitchViewLp = (RelativeLayout.LayoutParams) cameraSwitchView.getLayoutParams();
            RelativeLayout.LayoutParams blurViewLp = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
            RelativeLayout.LayoutParams maskSquare1Lp = (RelativeLayout.LayoutParams) maskSquare1.getLayoutParams();
            RelativeLayout.LayoutParams maskSquare2Lp = (RelativeLayout.LayoutParams) maskSquare2.getLayoutParams();

            RelativeLayout.LayoutParams collageViewLp = (RelativeLayout.LayoutParams) collageView.getLayoutParams();
            RelativeLayout.LayoutParams rapidTouchTipViewLp = (RelativeLayout.LayoutParams) rapidTouchTipView.getLayoutParams();
            RelativeLayout.LayoutParams proViewLp = (RelativeLayout.LayoutParams) proView.getLayoutParams();
            RelativeLayout.LayoutParams videoCountViewLp = (RelativeLayout.LayoutParams) videoCountView.getLayoutParams();


            // Screen size in pixels. Each 4:3 height below is 4 * width / 3 in integer arithmetic;
            // for example, width 1080 gives 1440.
            int aspectRatioWidth = ScreenMetrics.getScreenWidth();
            int aspectRatioHeight = ScreenMetrics.getScreenHeight();
            // Space one row of controls needs: the beauty button's height plus half the gallery
            // button's height.
            int beautyViewHeight = beautyView.getHeight() + (galleryView.getHeight() / 2);


            // First case: below a 4:3 preview placed under the top bar there is room for twice
            // that control height. Example: width 1080, height 2340 and top bar 150 leave 2340 -
            // 1440 - 150 = 750, so a row of 225 passes (450 < 750) and the indicator sits at 150 +
            // 1440 = 1590.
            if (2 * beautyViewHeight < aspectRatioHeight - 4 * aspectRatioWidth / 3 - topBarHeight) {
                indicatorViewLp.topMargin = topBarHeight + 4 * aspectRatioWidth / 3;
                bottomBarViewLp.topMargin = 4 * aspectRatioWidth / 3;
                zoomViewLp.topMargin = 4 * aspectRatioWidth / 3;
                // On screens with aspect ratio under 1.52, the bottom bar and zoom row are raised
                // 30 dp into the preview area.
                if (MainMainS23GalaxyActivity.aspectRatio < 1.52) {
                    bottomBarViewLp.topMargin = (4 * aspectRatioWidth / 3 - DensityUtils.dpToPx(30));
                    zoomViewLp.topMargin = (4 * aspectRatioWidth / 3 - DensityUtils.dpToPx(30));
                }

                switch (ratioKey) {
                    case "1x1":
                        // The square preview is centred in the 4:3 area under the top bar. With
                        // width 1080 and top bar 150, the top margin is 150 + (1440 - 1080) / 2 =
                        // 330 and the height is 1080.
                        previewViewLp.topMargin = topBarHeight + (4 * aspectRatioWidth / 3 - aspectRatioWidth) / 2;
                        previewViewLp.height = aspectRatioWidth;
                        topBarView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            // The status bar colour changes only when ScreenMetrics.translucentNav
                            // is set.
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    case "4x3":
                        previewViewLp.topMargin = topBarHeight;
                        previewViewLp.height = 4 * aspectRatioWidth / 3;
                        topBarView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    // fs starts the preview at the very top and gives it the full screen height.
                    // When a navigation bar exists and translucentNav is off, the status bar
                    // height is added on top. The top bar takes the translucent colour, and the
                    // indicator takes a fixed ARGB colour.
                    case "fs":
                        previewViewLp.topMargin = 0;
                        if (ScreenMetrics.hasNavigationBar(VelleLinApplication.getInstance())) {
                            if (ScreenMetrics.translucentNav) {
                                previewViewLp.height = aspectRatioHeight;
                                BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            } else {
                                previewViewLp.height = aspectRatioHeight + BitmapUtil.getStatusBarHeight();
                            }
                        } else {
                            previewViewLp.height = aspectRatioHeight;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorView.setBackgroundColor(0x2059524D);
                        break;
                }
            }

            else if (2 * beautyViewHeight < aspectRatioHeight - 4 * aspectRatioWidth / 3) {
                indicatorViewLp.topMargin = ScreenMetrics.getScreenWidth() * 4 / 3;
                bottomBarViewLp.topMargin = indicatorViewLp.topMargin - DensityUtils.dpToPx(40);
                zoomViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(40));
                if (MainMainS23GalaxyActivity.aspectRatio < 1.52) {
                    bottomBarViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(70));
                    zoomViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(70));
                }

                switch (ratioKey) {
                    case "1x1":
                        // The square is centred in the 4:3 area measured from the screen top; with
                        // width 1080 the margin is (1440 - 1080) / 2 = 180.
                        previewViewLp.topMargin = (4 * aspectRatioWidth / 3 - aspectRatioWidth) / 2;
                        previewViewLp.height = aspectRatioWidth;
                        topBarView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    case "4x3":
                        previewViewLp.topMargin = 0;
                        previewViewLp.height = 4 * aspectRatioWidth / 3;
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    case "fs":
                        previewViewLp.topMargin = 0;
                        if (ScreenMetrics.hasNavigationBar(VelleLinApplication.getInstance())) {
                            if (ScreenMetrics.translucentNav) {
                                previewViewLp.height = aspectRatioHeight;
                                BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            } else {
                                previewViewLp.height = aspectRatioHeight + BitmapUtil.getStatusBarHeight();
                            }
                        } else {
                            previewViewLp.height = aspectRatioHeight;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorView.setBackgroundColor(0x2059524D);
                        break;
                }
            }
            else {
                indicatorViewLp.topMargin = ScreenMetrics.getScreenWidth() * 4 / 3;
                bottomBarViewLp.topMargin = indicatorViewLp.topMargin - DensityUtils.dpToPx(40);
                zoomViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(40));
                if (MainMainS23GalaxyActivity.aspectRatio < 1.52) {
                    bottomBarViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(70));
                    zoomViewLp.topMargin = (indicatorViewLp.topMargin - DensityUtils.dpToPx(70));
                }
                switch (ratioKey) {
                    case "1x1":
                        previewViewLp.topMargin = (4 * aspectRatioWidth / 3 - aspectRatioWidth) / 2;
                        previewViewLp.height = aspectRatioWidth;
                        topBarView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    case "4x3":
                        previewViewLp.topMargin = 0;
                        previewViewLp.height = 4 * aspectRatioWidth / 3;
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorView.setBackgroundColor(resources.getColor(R.color.primary_background));
                        if (ScreenMetrics.translucentNav) {
                            BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            break;
                        }
                        break;
                    case "fs":
                        previewViewLp.topMargin = 0;
                        if (ScreenMetrics.hasNavigationBar(VelleLinApplication.getInstance())) {
                            if (ScreenMetrics.translucentNav) {
                                previewViewLp.height = aspectRatioHeight;
                                BitmapUtil.setStatusBarColor(this.activity, resources.getColor(R.color.primary_background));
                            } else {
                                previewViewLp.height = aspectRatioHeight + BitmapUtil.getStatusBarHeight();
                            }
                        } else {
                            previewViewLp.height = aspectRatioHeight;
                        }
                        topBarView.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        indicatorView.setBackgroundColor(0x2059524D);
                        break;
                }
            }


            // The sticker layer, the collage indicator and the blur view copy the preview's top
            // and height so they cover the same area. They must come after the switches, which are
            // the only place the preview params change.
            stickerViewLp.topMargin = previewViewLp.topMargin;
            stickerViewLp.height = previewViewLp.height;
            previewView.setLayoutParams(previewViewLp);
            stickerView.setLayoutParams(stickerViewLp);

            collageViewLp.topMargin = previewViewLp.topMargin;
            collageViewLp.height = previewViewLp.height;
            collageView.setLayoutParams(collageViewLp);

            blurViewLp.topMargin = stickerViewLp.topMargin;
            blurViewLp.height = stickerViewLp.height;
            blurView.setLayoutParams(blurViewLp);
            // beautyMargin is one sixth of the space below the indicator, minus the tip height.
            // Each of the four controls below is centred in that space and then pushed down by
            // this sixth. Example: height 2340, indicator 1590 and tip 60 give 690 / 6 = 115, so
            // the tip margin is 1590 + 345 + 115 = 2050. These margins use the indicator value
            // from before the aspect-ratio shift below.
            int beautyMargin = (aspectRatioHeight - indicatorViewLp.topMargin - longPressTipView.getHeight()) / 6;
            longPressTipViewLp.topMargin = indicatorViewLp.topMargin + ((aspectRatioHeight - indicatorViewLp.topMargin - longPressTipView.getHeight()) / 2) + beautyMargin;
            videoSettingsViewLp.topMargin = indicatorViewLp.topMargin + ((aspectRatioHeight - indicatorViewLp.topMargin - videoSettingsView.getHeight()) / 2) + beautyMargin;
            galleryViewLp.topMargin = indicatorViewLp.topMargin + ((aspectRatioHeight - indicatorViewLp.topMargin - galleryView.getHeight()) / 2) + beautyMargin;
            cameraSwitchViewLp.topMargin = indicatorViewLp.topMargin + ((aspectRatioHeight - indicatorViewLp.topMargin - cameraSwitchView.getHeight()) / 2) + beautyMargin;

            // The indicator shifts by screen aspect ratio. Above 2.05 it moves 30 dp down; above
            // 1.9 up to 2.05 it moves 25 dp down; above 1.6 it stays; above 1.52 it moves 8 dp up;
            // otherwise it moves 38 dp up. Each branch applies the params, so the indicator is
            // re-laid on every call.
            if (MainMainS23GalaxyActivity.aspectRatio > 2.05) {
                indicatorViewLp.topMargin += Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 30));
                indicatorView.setLayoutParams(indicatorViewLp);
            }
            else if (MainMainS23GalaxyActivity.aspectRatio > 1.9 && MainMainS23GalaxyActivity.aspectRatio <= 2.05) {
                indicatorViewLp.topMargin += Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 25));
                indicatorView.setLayoutParams(indicatorViewLp);
            }else if (MainMainS23GalaxyActivity.aspectRatio > 1.6) {
                indicatorView.setLayoutParams(indicatorViewLp);
            }
            else if (MainMainS23GalaxyActivity.aspectRatio > 1.52) {
                indicatorViewLp.topMargin -= Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 8));
                indicatorView.setLayoutParams(indicatorViewLp);
            }
            else {
                indicatorViewLp.topMargin -= Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 38));
                indicatorView.setLayoutParams(indicatorViewLp);
            }

            // The bottom bar and zoom row move up a further 10 dp. This does not build up over
            // repeated calls, because every case above reassigned both margins.
            bottomBarViewLp.topMargin -= DensityUtils.dpToPx(10);
            bottomBarView.setLayoutParams(bottomBarViewLp);
            zoomViewLp.topMargin -= DensityUtils.dpToPx(10);
            zoomView.setLayoutParams(zoomViewLp);

            // The tip sits 60 dp above the shifted indicator, so it follows the aspect-ratio
            // shift, unlike the centred controls.
            rapidTouchTipViewLp.topMargin = indicatorViewLp.topMargin - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 60));

            // The photo count sits higher on screens above ratio 1.9. In mode 1 it sits 10 dp
            // lower than other modes on those screens and 20 dp lower on the rest.
            if (MainMainS23GalaxyActivity.aspectRatio > 1.9) {
                if (ModeState.getMode() == 1) {
                    proViewLp.topMargin = indicatorViewLp.topMargin - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 130));
                } else {
                    proViewLp.topMargin = indicatorViewLp.topMargin - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 140));
                }
            } else {
                if (ModeState.getMode() == 1) {
                    proViewLp.topMargin = indicatorViewLp.topMargin - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 90));
                } else {
                    proViewLp.topMargin = indicatorViewLp.topMargin - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 110));
                }
            }

            // These params are applied only now, once all their margins are final.
            longPressTipView.setLayoutParams(longPressTipViewLp);
            videoSettingsView.setLayoutParams(videoSettingsViewLp);
            galleryView.setLayoutParams(galleryViewLp);
            cameraSwitchView.setLayoutParams(cameraSwitchViewLp);
            rapidTouchTipView.setLayoutParams(rapidTouchTipViewLp);
            proView.setLayoutParams(proViewLp);



            // None of these lookups is null-checked, so a missing list ends the method in its
            // catch and leaves the later steps undone.
            RecyclerView effect_list = (RecyclerView) this.activity.findViewById(R.id.effect_list);
            RecyclerView filter_list = (RecyclerView) this.activity.findViewById(R.id.filter_list);
            RecyclerView online_effect_list = (RecyclerView) this.activity.findViewById(R.id.online_effect_list);
            RecyclerView sticker_list = (RecyclerView) this.activity.findViewById(R.id.sticker_list);
            RecyclerView sticker_tab_list = (RecyclerView) this.activity.findViewById(R.id.sticker_tab_list);
            FrameLayout beauty_layout = (FrameLayout) this.activity.findViewById(R.id.beauty_layout);

            this.activity.findViewById(R.id.sticker_tab_divider);
            View effect_top_divider = this.activity.findViewById(R.id.effect_top_divider);
            View effect_bottom_divider = this.activity.findViewById(R.id.effect_bottom_divider);

            // For 1x1 and 4x3 the lists, dividers and beauty panel get opaque effect and primary
            // colours. For fs, and any other key, they all get the translucent effect colour.
            if (ratioKey.equals("1x1")) {
                effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                online_effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                filter_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                sticker_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                effect_top_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.effect_background));

                sticker_tab_list.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                beauty_layout.setBackgroundColor(resources.getColor(R.color.primary_background));


                // Only when adsLoaded is set, a broadcast with this action is sent, limited by
                // setPackage to receivers in the app's own package. It goes out for 1x1 and 4x3
                // and never for the translucent branch.
                if (VelleLinApplication.adsLoaded) {
                    Intent intent = new Intent("remove_scenes_effect_when_not_full_mode").setPackage(VelleLinApplication.getInstance().getPackageName());
                    VelleLinApplication.getInstance().sendBroadcast(intent);
                }
            } else if (ratioKey.equals("4x3")) {
                effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                online_effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                filter_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                sticker_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                effect_top_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                sticker_tab_list.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                beauty_layout.setBackgroundColor(resources.getColor(R.color.primary_background));
                if (VelleLinApplication.adsLoaded) {
                    Intent intent = new Intent("remove_scenes_effect_when_not_full_mode").setPackage(VelleLinApplication.getInstance().getPackageName());
                    VelleLinApplication.getInstance().sendBroadcast(intent);
                }

            } else {
                effect_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                online_effect_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                filter_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                sticker_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                sticker_tab_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));

                effect_top_divider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));

                beauty_layout.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
            }

            maskSquare1.setLayoutParams(maskSquare1Lp);
            maskSquare2.setLayoutParams(maskSquare2Lp);

            RelativeLayout pro_mode = (RelativeLayout) this.activity.findViewById(R.id.pro_mode);
            RelativeLayout.LayoutParams proModeLp = (RelativeLayout.LayoutParams) pro_mode.getLayoutParams();

            // The pro-mode panel's bottom edge is placed at the shifted indicator top, lifted a
            // further 50 dp above ratio 2.05 and 25 dp above ratio 1.9. Before the first layout
            // its height reads zero, which puts its top at that line instead.
            if (MainMainS23GalaxyActivity.aspectRatio > 2.05) {
                proModeLp.topMargin = indicatorViewLp.topMargin - pro_mode.getHeight() - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 50));
            }
            else if (MainMainS23GalaxyActivity.aspectRatio > 1.9 && MainMainS23GalaxyActivity.aspectRatio <= 2.05) {
                proModeLp.topMargin = indicatorViewLp.topMargin - pro_mode.getHeight() - Math.round(FilterShop.dp2px(VelleLinApplication.getInstance(), 25));
            }
            else {
                proModeLp.topMargin = indicatorViewLp.topMargin - pro_mode.getHeight();
            }

            pro_mode.setLayoutParams(proModeLp);

            // update color temperature
            View sb_color_temperature = this.activity.findViewById(R.id.sb_color_temperature);
            RelativeLayout.LayoutParams colorTemperatureLp = (RelativeLayout.LayoutParams) sb_color_temperature.getLayoutParams();
            // The colour-temperature bar sits 7 dp below the bottom bar's final margin, so it
            // includes the 10 dp lift above.
            colorTemperatureLp.topMargin = bottomBarViewLp.topMargin + DensityUtils.dpToPx(7);
            sb_color_temperature.setLayoutParams(colorTemperatureLp);

            //update video speed layout
            videoCountViewLp.topMargin = bottomBarViewLp.topMargin - DensityUtils.dpToPx(55);
            // The speed row uses the same final bottom-bar margin, 55 dp above it.
            videoCountView.setLayoutParams(videoCountViewLp);

            // Re-anchors the recording timer, which depends on pro-mode visibility rather than on
            // the margins computed here.
            updateVideoTimeLayout();

            // The tilt-shift overlays are sized only for a positive height, so a zero height is
            // never used to allocate a frame. The radial and the linear overlay each draw into a
            // bitmap of the preview's size.
            if (previewViewLp.height > 0) {
                // Both tilt-shift controllers may be null and are checked separately. The width
                // passed is the screen width, while the height is the preview height chosen above.
                CameraPreview cameraPreview = this.activity.cameraController;
                PreviewSizeAdjuster adjuster = cameraPreview.getRoundController();
                LineAnimator animator = cameraPreview.getLineController();
                if (adjuster != null) {
                    adjuster.adjust(aspectRatioWidth, previewViewLp.height);
                }
                if (animator != null) {
                    // An OutOfMemoryError from this allocation is caught by the method's outer
                    // handler, and the layout already applied stays in place.
                    animator.allocateBitmap(aspectRatioWidth, previewViewLp.height);
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * Updates video time layout position
     */

    public void updateVideoTimeLayout() {
        View llVideoTime = this.activity.findViewById(R.id.ll_video_time);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideoTime.getLayoutParams();
        // The timer is anchored to the top bar normally and to cancel_pro_mode while the pro panel
        // shows. addRule replaces the earlier subject of the same rule, so switching back and
        // forth keeps a single anchor.
        if (!this.activity.isProModeVisible()) {
            layoutParams.addRule(3, R.id.top_bar);
        } else {
            layoutParams.addRule(3, R.id.cancel_pro_mode);
        }
        // Re-applying the params makes the new rule take effect on the next layout pass.
        llVideoTime.setLayoutParams(layoutParams);

    }

}
