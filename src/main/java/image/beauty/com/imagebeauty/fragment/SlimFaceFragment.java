/*
 * Runs automatic and manual face slimming for the beauty editor activity. SlimDetectTask
 * broadcasts a face-detection request, waits on a shared flag and keeps landmarks 22 and 14 plus
 * half their horizontal distance. applyResult then passes those points to the activity's
 * slimFaceView and calls applyProgress. In auto mode each progress change cancels any running
 * SlimWarpTask, including through the static EyeWarpHelper.cancelled flag, and starts a new one.
 * That task builds a mesh over the scaled source bitmap, warps it from both landmarks and draws
 * the result into slimFaceView; in manual mode progress only sets the view's radius. reset clears
 * this state so the fragment can be used again.
 */
package image.beauty.com.imagebeauty.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.common.config.AppConfig;
import app.util.DensityUtils;

import feature.beauty.face.edit.listener.SlimFaceCompareListener;
import beauty.image.core.face.points.FacePoint;
import app.beauty.face.effect.warp.EyeWarpHelper;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;
import image.beauty.com.imagebeauty.view.SlimFaceView;

import java.util.ArrayList;

public class SlimFaceFragment extends BaseFragment {
    public FacePoint leftPoint;
    public FacePoint rightPoint;
    /**
     * Filled by SlimWarpTask with 201 × 201 (x, y) vertex pairs, 80802 floats, so
     * EyeWarpHelper.pointCount must be at least that large.
     */
    public float[] meshPoints = new float[EyeWarpHelper.pointCount];
    /**
     * faceHalfWidth is set after detection, and half of it is added to the seek bar progress to
     * give the warp radius.
     */
    public int strength = 1, faceHalfWidth;
    public MainS23GalaxyBeautyActivity activity;
    public SeekBar slimSeekBar;
    public Bitmap sourceBitmap;
    public TextView emptyText;
    public SlimFaceFragment.SlimDetectTask detectTask;
    public SlimFaceFragment.SlimWarpTask slimTask;
    public TextView statusText;
    public LinearLayout noFaceLayout, seekLayout, controlLayout;
    public ImageView previewImage;
    public TextView hintText;
    public TextView titleText;
    public ImageView sideImage;
    public Dialog progressDialog;
    /**
     * Chooses between the background mesh warp (true) and the view's manual radius (false) in
     * applyProgress and applyResult.
     */
    public boolean autoMode = true;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // If activity has not been assigned yet, the NullPointerException is swallowed and
            // statusText stays null, which reset checks before using it.
            statusText = activity.textStatus;
        } catch (Exception ex) {
        }

    }

    public View fragmentView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept while the field is set; onDestroyView and onDestroy clear it,
        // so the next call inflates a new one.
        if(fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_beauty_slim_face,null);
        }
        return fragmentView;
    }

    /**
     * Returns to auto mode, hides and clears the slim view and gesture layout, stops both tasks
     * and any progress dialog, releases the source bitmap and landmarks, and puts the compare
     * button's bottom margin back to 5 dp.
     */
    public void reset() {
        autoMode = true;
        activity.slimGestureLayout.getController().resetState();
        activity.slimGestureLayout.setVisibility(View.GONE);
        activity.slimFaceView.clear();
        activity.slimFaceView.setVisibility(View.GONE);
        activity.slimFaceView.setIsAuto(true);
        if (slimSeekBar != null) {
            // The listener is detached before progress is zeroed so that resetting the bar raises
            // no change callback.
            slimSeekBar.setOnSeekBarChangeListener(null);
            slimSeekBar.setProgress(0);
        }
        if (slimTask != null) {
            slimTask.cancel(true);
            slimTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The field keeps its reference after recycling, so a new sourceBitmap must be assigned
        // before another SlimWarpTask scales it.
        BlushKeyPoint.recycleBitmap(sourceBitmap);
        leftPoint = null;
        rightPoint = null;
        if (detectTask != null) {
            detectTask.cancel(true);
            detectTask = null;
        }
        if (statusText != null) {
            statusText.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.compareButton.getLayoutParams();
        params.bottomMargin = DensityUtils.dpToPx(5.0F);
        activity.compareButton.setLayoutParams(params);
    }

    /**
     * Does nothing until detection has found a face; in manual mode the view keeps its own points
     * and only the current progress is applied.
     */
    public final void applyResult() {
        if (activity.faceDetected) {
            if (autoMode) {
                activity.slimFaceView.setIsAuto(true);
                activity.slimFaceView.leftPoint = leftPoint;
                activity.slimFaceView.rightPoint = rightPoint;
            }
            applyProgress(slimSeekBar.getProgress());
        }
    }

    /**
     * Both branches leave controlLayout visible; the else branch only calls setVisibility when the
     * layout is not already shown.
     */
    public final void updateVisibility() {
        if (activity.faceDetected && autoMode) {
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            if (!controlLayout.isShown())
                controlLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void applyProgress(int progress) {
        if (autoMode) {
            // For example, with faceHalfWidth 120 and progress 50 the warp radius is 50 + 60 =
            // 110.
            progress += faceHalfWidth / 2;
            if (slimTask != null && !slimTask.isCancelled()) {
                slimTask.cancel(true);
                // The static flag makes the running task skip its remaining stages; the new task's
                // onPreExecute sets it back to false before its own work starts.
                EyeWarpHelper.cancelled = true;
            }
            slimTask = new SlimWarpTask(progress);
            slimTask.execute(0);
        } else {
            // The offset keeps the manual radius at 30 or more, so progress 0 still gives radius
            // 30.
            activity.slimFaceView.setManualR(progress + 30);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlushKeyPoint.recycleBitmap(sourceBitmap);
        leftPoint = null;
        rightPoint = null;
        if (detectTask != null) {
            detectTask.cancel(true);
            detectTask = null;
        }
        activity = null;
        fragmentView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            fragmentView = null;
        }
        if (controlLayout != null) {
            controlLayout = null;
        }
        if (noFaceLayout != null) {
            noFaceLayout = null;
        }
        if (previewImage != null) {
            previewImage = null;
        }
    }

    public final class SlimDetectTask extends AsyncTask<String, Integer, ArrayList<FacePoint>> {
        public SlimDetectTask(SlimFaceCompareListener listener) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<FacePoint> doInBackground(String... params) {
            int count = 0;
            AppConfig.faceDetectFinished = false;
            Intent intent = new Intent("beauty_function_face_detect_points");
            intent.putExtra("beauty_face_detect_file_path", params[0]);
            intent.putExtra("beauty_face_detect_image_width", activity.originalImageTouch.getBitmapRect().width());
            intent.putExtra("beauty_face_detect_image_height", activity.originalImageTouch.getBitmapRect().height());
            intent.putExtra("beauty_face_detect_image_left", activity.originalImageTouch.getBitmapRect().left);
            intent.putExtra("beauty_face_detect_image_top", activity.originalImageTouch.getBitmapRect().top);
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            // Busy-wait until the face detection receiver reports that it is done
            for (; count < Integer.MAX_VALUE - 1; count++) {
                count++;
                if (AppConfig.faceDetectFinished) {
                    break;
                }
            }
            // The list is the activity's static detectedFaces, which the detection side fills; an
            // empty list is reported as null, the no-face case.
            ArrayList<FacePoint> detectedPointsInBackground = MainS23GalaxyBeautyActivity.detectedFaces;
            if (detectedPointsInBackground.size() == 0) {
                return null;
            }
            return detectedPointsInBackground;
        }

        @Override
        public void onPostExecute(ArrayList<FacePoint> result) {
            super.onPostExecute(result);
            try {
                activity.faceDialog.dismiss();
                SlimFaceFragment.this.activity.faceDetectIdle = false;
                if (result == null) {
                    activity.faceDetected = false;
                    seekLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    noFaceLayout.setVisibility(View.GONE);
                } else {
                    activity.faceDetected = true;
                    activity.faceList = result;
                    // The cast applies to the difference before the integer halving: x values
                    // 400.0 and 160.0 give (int) 240.0 / 2 = 120.
                    faceHalfWidth = (int) (result.get(14).x - result.get(22).x) / 2;
                    leftPoint = result.get(22);
                    rightPoint = result.get(14);
                    slimSeekBar.setMax(100);
                    // The bar starts in the middle of its 0–100 range, so the first warp uses
                    // progress 50.
                    slimSeekBar.setProgress(slimSeekBar.getMax() / 2);

                    seekLayout.setVisibility(View.VISIBLE);
                }

                updateVisibility();
                applyResult();
            } catch (Exception ex) {
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (activity.faceDialog != null) {
                    activity.faceDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }


    public class SlimWarpTask extends AsyncTask<Integer, Integer, Bitmap> {
        public int radius;

        public SlimWarpTask(int mRadius) {
            radius = mRadius;
        }

        @Override
        public void onPreExecute() {
            // Resetting the flag here, on the main thread before doInBackground, stops the flag
            // set while cancelling the previous task from blocking this one.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            EyeWarpHelper.cancelled = false;
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            Bitmap converted = null;
            try {
                // The source is scaled to the touch view's width and height, so the mesh
                // coordinates use that size.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, activity.originalImageTouch.getWidth(),
                        activity.originalImageTouch.getHeight(), true);
                if (!EyeWarpHelper.cancelled) {
                    // Fill a 201 x 201 grid of mesh vertices spanning the scaled bitmap
                    int index = 0;
                    float[] afloat = SlimFaceFragment.this.meshPoints;
                    float convertedWidth = (float) scaledBitmap.getWidth();
                    float convertedHeight = (float) scaledBitmap.getHeight();
                    for (int row = 0; row < 201 && !EyeWarpHelper.cancelled; ++row) {
                        // Rows are spaced height / 200 apart: with height 1000, row 1 gives y = 5
                        // and row 200 gives y = 1000, the bottom edge.
                        float y = (float) row * convertedHeight / 200.0F;
                        for (int col = 0; col < 201 && !EyeWarpHelper.cancelled; ++col) {
                            afloat[index * 2] = (float) col * convertedWidth / 200.0F;
                            afloat[index * 2 + 1] = y;
                            ++index;
                        }
                    }
                }
                if (!EyeWarpHelper.cancelled) {
                    float offsetY = activity.originalImageTouch.getBitmapRect().top / 4.0f;
                    // The two warp calls swap the landmark arguments, so the mesh is warped once
                    // from each side; offsetY is a quarter of the bitmap rectangle's top.
                    EyeWarpHelper.warp(offsetY, leftPoint, rightPoint, radius, SlimFaceFragment.this.meshPoints, true);
                }
                if (!EyeWarpHelper.cancelled) {
                    float offsetY = activity.originalImageTouch.getBitmapRect().top / 4.0f;
                    EyeWarpHelper.warp(offsetY, rightPoint, leftPoint, radius, meshPoints, true);
                }
                if (!EyeWarpHelper.cancelled) {
                    converted = Bitmap.createBitmap(scaledBitmap);
                    Canvas canvas = new Canvas(converted);
                    // Flags value 3 combines Paint.ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG,
                    // smoothing edges and scaled pixels while the mesh is drawn.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                    boolean isCancel = EyeWarpHelper.cancelled;
                    // A 200 × 200 mesh needs exactly the 201 × 201 vertices filled above.
                    canvas.drawBitmapMesh(scaledBitmap, 200, 200, meshPoints, 0, null, 0, null);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            return converted;
        }

        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
            if (result != null) {
                result.recycle();
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null && activity != null) {
                if (activity.slimFaceView != null) {
                    activity.slimFaceView.setAutoBitmap(result);
                    activity.slimFaceView.invalidate();
                }
                if (activity.shareIcon != null && !activity.shareIcon.isShown()) {
                    activity.shareIcon.setVisibility(View.VISIBLE);
                }
                if (activity.compareButton != null && !activity.compareButton.isShown()) {
                    activity.compareButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

    }


}
