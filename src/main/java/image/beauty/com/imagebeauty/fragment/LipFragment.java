/*
 * Runs the lipstick page: a horizontal colour list, a background DetectTask that asks for face
 * points by broadcast, and the lip outline built from those points. While running, DetectTask
 * reads the activity's bitmap rectangle. On the main thread it stores the points on the activity
 * and adds lipPath's outline to hairLipView as a fill path. lipPath needs sourceBitmap set and at
 * least 126 points. reset and onDestroy both cancel a pending task and recycle sourceBitmap; reset
 * also hides the painting views and restores the compare button's margin.
 */
package image.beauty.com.imagebeauty.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.util.DensityUtils;
import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.adapter.LipAdapter;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

import java.util.ArrayList;

/**
 * Lipstick page: the colour list. When the face detection finds the lips their outline is
 * painted at once; otherwise (or afterwards) the user paints them with a finger.
 */
public class LipFragment extends BaseFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public LipAdapter adapter;
    public MainS23GalaxyBeautyActivity activity;
    public Bitmap sourceBitmap;
    /**
     * Kept so reset and onDestroy can cancel it; null when no detection is pending.
     */
    public DetectTask detectTask;

    public void reset() {
        this.activity.paintAdjustLayout.setVisibility(View.GONE);
        // Clears any zoom or pan left on the gesture layout before hiding it.
        this.activity.hairGestureLayout.getController().resetState();
        this.activity.hairGestureLayout.setVisibility(View.GONE);
        this.activity.hairLipView.resetPaint();
        this.activity.hairLipView.setVisibility(View.GONE);
        BlushKeyPoint.recycleBitmap(this.sourceBitmap);
        if (this.detectTask != null) {
            // cancel(true) may interrupt the background thread; the task's onCancelled then
            // dismisses the face dialog in place of onPostExecute.
            this.detectTask.cancel(true);
            this.detectTask = null;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.activity.compareButton.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
        this.activity.compareButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_lip);
        LinearLayoutManager manager = new SpeedLinearLayoutManager(this.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(manager);
        this.adapter = new LipAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // The view is inflated once and reused if the page's view is created again; with a null
        // parent, the layout attributes of the XML root are not applied.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_beauty_lip, null);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlushKeyPoint.recycleBitmap(this.sourceBitmap);
        if (this.detectTask != null) {
            this.detectTask.cancel(true);
            this.detectTask = null;
        }
        this.adapter = null;
        this.activity = null;
        this.rootView = null;
    }

    /** The lip outline (upper lip top 88-98, lower lip bottom 117-125) in bitmap pixels. */
    public final Path lipPath(ArrayList<FacePoint> points) {
        RectF shown = this.activity.originalImageTouch.getBitmapRect();
        Matrix toBitmap = new Matrix();
        // Maps the on-screen rectangle of the shown bitmap onto the bitmap's full size. Example:
        // shown from x 100 to 600 over a 1000-pixel-wide bitmap gives scale 2, so a point at x 350
        // maps to (350 - 100) * 2 = 500.
        toBitmap.setRectToRect(shown, new RectF(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight()), Matrix.ScaleToFit.FILL);
        Path path = new Path();
        path.moveTo(points.get(88).x, points.get(88).y);
        // The path runs along points 88 to 98 and then 117 to 125 before closing, so the outline
        // depends on the points keeping the contour order used by BlushKeyPoint.
        for (int i = 89; i <= 98; i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        for (int i = 117; i <= 125; i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        // The points are in view coordinates, so the finished path is transformed once rather than
        // point by point.
        path.transform(toBitmap);
        return path;
    }

    /**
     * Asks for the face points the same way as the other tools (package broadcast, then waiting
     * for AppConfig.faceDetectFinished) and reads MainS23GalaxyBeautyActivity.detectedFaces.
     */
    public final class DetectTask extends AsyncTask<String, Integer, ArrayList<FacePoint>> {
        @Override
        public ArrayList<FacePoint> doInBackground(String... params) {
            try {
                // Cleared before sending so a finished flag from an earlier detection is not taken
                // for this one.
                AppConfig.faceDetectFinished = false;
                Intent intent = new Intent("beauty_function_face_detect_points");
                intent.putExtra("beauty_face_detect_file_path", params[0]);
                intent.putExtra("beauty_face_detect_image_width", activity.originalImageTouch.getBitmapRect().width());
                intent.putExtra("beauty_face_detect_image_height", activity.originalImageTouch.getBitmapRect().height());
                intent.putExtra("beauty_face_detect_image_left", activity.originalImageTouch.getBitmapRect().left);
                intent.putExtra("beauty_face_detect_image_top", activity.originalImageTouch.getBitmapRect().top);
                // Restricting the broadcast to this package means only receivers inside the app
                // get it.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
                // Waits in a busy loop on the shared flag, leaving when another component sets it
                // or when the counter reaches its bound; either way, the shared face list is read
                // next.
                for (int count = 0; count < Integer.MAX_VALUE - 1; count++) {
                    count++;
                    if (AppConfig.faceDetectFinished) {
                        break;
                    }
                }
                ArrayList<FacePoint> list = MainS23GalaxyBeautyActivity.detectedFaces;
                // An empty list becomes null, which onPostExecute reports as no face found.
                return list.size() == 0 ? null : list;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<FacePoint> list) {
            super.onPostExecute(list);
            try {
                activity.faceDialog.dismiss();
                activity.faceDetectIdle = false;
                if (list == null) {
                    activity.faceDetected = false;
                    ToastUtil.makeText(activity, R.string.no_face_detect, Toast.LENGTH_SHORT).show();
                } else {
                    activity.faceDetected = true;
                    activity.faceList = list;
                    activity.hairLipView.addFillPath(lipPath(list));
                    activity.shareIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                activity.faceDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
