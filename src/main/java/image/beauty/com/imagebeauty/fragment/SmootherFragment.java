/*
 * Applies skin smoothing in the beauty editor, limited to the face when detection finds one.
 * SmootherDetectTask first stores the original bitmap, scaled to its on-screen rectangle, as a
 * pixel array. It then broadcasts a detection request, waits on the shared flag and stores any
 * landmarks in faces before calling applySmooth. applySmooth turns seek progress into a strength
 * and either restores the original image at zero or starts a SmoothTask in place of any earlier
 * one. SmoothTask runs PhotoProcessing.handleSmooth on a copy and keeps smoothed pixels only
 * inside a landmark rectangle, or blurs the original when no face was found. The result replaces
 * the displayed image, and the previously shown smoothed bitmap is recycled.
 */
package image.beauty.com.imagebeauty.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import feature.beauty.face.edit.listener.SmootherTouchListener;
import feature.beauty.face.edit.listener.SmootherSeekListener;
import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

import java.util.ArrayList;

public class SmootherFragment extends BaseFragment {
    public View rootView;
    public FrameLayout touchLayout;
    /**
     * Snapshot of the scaled original, rectWidth × rectHeight, taken by SmootherDetectTask;
     * SmoothTask reads it with the same row width, so detection has to run first.
     */
    public int[] originalPixels;
    public int[] resultPixels;
    public MainS23GalaxyBeautyActivity activity;
    public Bitmap smoothedBitmap, scaledBitmap, faceBitmap;
    public SeekBar smoothSeekBar;
    /**
     * Image and on-screen rectangle sizes recorded during detection; the rectangle values are
     * rounded to whole pixels.
     */
    public int imageWidth, imageHeight, rectLeft, rectTop, rectWidth, rectHeight, strength = 0;
    public SmoothTask smoothTask;
    public ArrayList<FacePoint> faces;
    public boolean detecting = false;
    public SmootherDetectTask detectTask;
    public Dialog progressDialog;
    public TextView progressText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups rely on rootView having been inflated in onCreateView; both listeners
        // receive this fragment.
        touchLayout = (FrameLayout) rootView.findViewById(R.id.smoother_seekbar_touch_layout);
        smoothSeekBar = (SeekBar) rootView.findViewById(R.id.smoother_seekbar);

        touchLayout.setOnTouchListener(new SmootherTouchListener(this));
        smoothSeekBar.setOnSeekBarChangeListener(new SmootherSeekListener(this));

        try {
            // Throws and is ignored if activity has not been assigned yet, leaving progressText
            // null.
            progressText = activity.textValue;

        } catch (Exception ex) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the inflated view while the field is set; onDestroyView clears it, so a new view
        // is inflated afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_beauty_smoother, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last displayed smoothed bitmap is recycled; the running task is then cancelled
        // so its result goes to onCancelled.
        BlushKeyPoint.recycleBitmap(smoothedBitmap);
        if (smoothTask != null) {
            smoothTask.cancel(true);
            smoothTask = null;
        }
        activity = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (touchLayout != null) {
            touchLayout = null;
        }
        if (smoothSeekBar != null) {
            smoothSeekBar = null;
        }
    }

    /**
     * A cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so the superseded
     * task's bitmap never reaches the screen.
     */
    public void applySmooth() {
        try {
            if (smoothTask != null && !smoothTask.isCancelled()) {
                smoothTask.cancel(true);
            }
            // Progress is multiplied by 5, so progress 10 gives strength 50 and progress 0 selects
            // the restore branch.
            strength = smoothSeekBar.getProgress() * 5;
            if (strength == 0) {
                activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
                activity.compareButton.setVisibility(View.GONE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                smoothTask = new SmoothTask(strength);
                smoothTask.execute(0);
            }
        } catch (Exception ex) {
        }
    }


    public final class SmootherDetectTask extends AsyncTask<String, Integer, ArrayList<FacePoint>> {
        public SmootherDetectTask(SmootherTouchListener listener) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<FacePoint> doInBackground(String... params) {
            // Any exception or OutOfMemoryError during setup or waiting makes the result null, the
            // same as finding no face.
            try {
                imageWidth = activity.originalBitmap.getWidth();
                imageHeight = activity.originalBitmap.getHeight();
                rectWidth = Math.round(activity.originalImageTouch.getBitmapRect().width());
                rectHeight = Math.round(activity.originalImageTouch.getBitmapRect().height());
                rectLeft = Math.round(activity.originalImageTouch.getBitmapRect().left);
                rectTop = Math.round(activity.originalImageTouch.getBitmapRect().top);
                scaledBitmap = Bitmap.createScaledBitmap(activity.originalBitmap, rectWidth, rectHeight, true);
                originalPixels = new int[rectWidth * rectHeight];
                scaledBitmap.getPixels(originalPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
                int count = 0;
                AppConfig.faceDetectFinished = false;
                Intent intent = new Intent("beauty_function_face_detect_points");
                intent.putExtra("beauty_face_detect_file_path", params[0]);
                // The extras carry the file path and the on-screen bitmap rectangle.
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
                ArrayList<FacePoint> detectedPointsInBackground = MainS23GalaxyBeautyActivity
                        .detectedFaces;
                if (detectedPointsInBackground.size() == 0) {
                    detectedPointsInBackground = null;
                }
                return detectedPointsInBackground;
            } catch (Exception | OutOfMemoryError ignored) {
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<FacePoint> result) {
            super.onPostExecute(result);
            try {
                detecting = false;
                faces = result;
                if (result == null) {
                    applySmooth();
                    if (activity != null) {
                        ToastUtil.makeText(activity, R.string.no_face_detect, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    applySmooth();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

        }
    }


    public final class SmoothTask extends AsyncTask<Integer, Integer, Bitmap> {

        public float strength;

        public SmoothTask(float strength) {
            this.strength = strength;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            Bitmap filtered;
            try {
                // A mutable ARGB_8888 copy lets handleSmooth work without touching the original;
                // if the copy fails the task returns null and onPostExecute shows the error toast.
                filtered = Bitmap.createBitmap(activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
            } catch (Exception | OutOfMemoryError ex) {
                return bitmap;
            }
            PhotoProcessing.handleSmooth(filtered, (int) this.strength);
            if (faces == null) {
                bitmap = Bitmap.createBitmap(activity.originalBitmap);
                try {
                    int prog = smoothSeekBar.getProgress();
                    // Without landmarks the output is the original blurred with radius progress /
                    // 4, for example progress 20 gives radius 5.
                    bitmap = BitmapUtil.blur(bitmap, prog / 4);
                } catch (Exception ex) {
                }
            } else {
                try {
                    resultPixels = new int[rectWidth * rectHeight];
                    // The smoothed copy is scaled to the rectangle size so its pixel indices match
                    // originalPixels.
                    faceBitmap = Bitmap.createScaledBitmap(filtered, rectWidth, rectHeight, true);
                    faceBitmap.getPixels(resultPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
                    // Face rectangle built from landmarks: left 5 dp beyond landmark 29's x, top
                    // 30 dp above landmark 0's y, right at landmark 7's x, bottom 5 dp below
                    // landmark 18's y.
                    RectF rect = new RectF(faces.get(29).x - DensityUtils.dpToPx(5.0F), faces.get(0).y
                            - DensityUtils.dpToPx(30.0F), faces.get(7).x, faces.get(18).y
                            + DensityUtils.dpToPx(5.0F));
                    // Take smoothed pixels inside the face area and original pixels elsewhere
                    int[] mixedPixels = new int[rectWidth * rectHeight];
                    for (int y = 0; y < rectHeight; y++) {
                        for (int x = 0; x < rectWidth; x++) {
                            int index = y * rectWidth + x;
                            // Landmarks are in view coordinates, so each pixel is shifted by the
                            // rectangle origin: with rectLeft 40, column 10 is tested at x = 50.
                            if (rect.contains(rectLeft + x, rectTop + y)) {
                                mixedPixels[index] = resultPixels[index];
                            } else {
                                mixedPixels[index] = originalPixels[index];
                            }
                        }
                    }
                    faceBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
                    faceBitmap.setPixels(mixedPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
                    // Scaling back to the original image size lets the result be shown in place of
                    // originalBitmap.
                    bitmap = Bitmap.createScaledBitmap(faceBitmap, imageWidth, imageHeight, true);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
            return bitmap;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (activity != null) {
                if (result == null) {
                    activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
                    ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                } else {
                    BlushKeyPoint.recycleBitmap(smoothedBitmap);
                    smoothedBitmap = result;
                    activity.originalImageTouch.setImageBitmap(smoothedBitmap);
                    // Reads the fragment's integer strength, not the task's float, so the share
                    // icon appears only while the seek bar is above zero.
                    if (SmootherFragment.this.strength != 0) {
                        if (activity.shareIcon.getVisibility() == View.GONE) {
                            activity.shareIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!activity.compareButton.isShown()) {
                        activity.compareButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }
}
