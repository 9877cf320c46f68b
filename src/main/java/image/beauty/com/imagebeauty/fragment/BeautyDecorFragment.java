/*
 * Lets the user place decoration bitmaps over a face photo, each on its own movable
 * ScaleRotateView, and fade them with a seek bar. enterDecorMode prepares the activity's views,
 * wires the shared seek bar and either loads face regions at once or starts face detection.
 * addDecor and addMirroredDecor add views to the activity's decorLayout, where index 0 is always
 * the base image view and decorations start at index 1. The seek bar's progress is mapped to a
 * 0–255 alpha that is applied to every decoration. resetEditor undoes the setup and rebuilds
 * decorLayout so that the index-0 rule holds for the next session.
 */
package image.beauty.com.imagebeauty.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.base.common.shapeview.ScaleRotateView;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.Settings;

import lib.base.common.RecyclerUtils;
import feature.app.beauty.action.DecorResultListener;
import image.beauty.com.imagebeauty.points.KeyPointRegion;
import beauty.image.core.face.points.FacePoint;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.adapter.BeautyDecorAdapter;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

import java.util.ArrayList;

public class BeautyDecorFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    public View rootView;

    public LinearLayout controlLayout;

    public TextView valueText;

    public SeekBar seekBar;

    /**
     * Face regions from loadKeyPoints for types 4–7; addDecor and addMirroredDecor read entries 0
     * and 1 as placement rectangles.
     */
    public KeyPointRegion[] coordArray = null;

    /**
     * Regions used in place of coordArray whenever mType is 8, filled only by the type-8 branch of
     * loadKeyPoints.
     */
    public KeyPointRegion[] glassesDataList = null;

    /**
     * Set only after loadKeyPoints has run from already detected faces; addDecor places a new view
     * in a face region only when this is true.
     */
    public boolean mPointsReady = false;

    /**
     * Selects both the region builder in loadKeyPoints and the default seek progress in
     * updateSeekProgress; also passed to the adapter.
     */
    public int mType = 0;

    public RecyclerView recyclerView;

    public BeautyDecorAdapter adapter;

    public MainS23GalaxyBeautyActivity activity;

    /**
     * Seek bar maximum, the initial value text, and the progress used for types other than 6 and
     * 8.
     */
    public int maxValue = 100;

    /**
     * Posted 500 ms after the finger lifts from the seek bar; onProgressChanged removes it again
     * if the user drags before it runs.
     */
    public Runnable hideValueTask = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            if (valueText != null) {
                valueText.startAnimation(fadeOut);
                valueText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 将 SeekBar 进度值转换为透明度值
     * @param progress 当前进度
     * @return 对应的 alpha 值 (0-255)
     */
    public final int progressToAlpha(int progress) {
        // The scale is recomputed from the bar's current maximum on each call; with maxValue 100,
        // progress 50 gives 50 × 2.55 = 127.5, truncated to 127.
        if (seekBar == null) return 0;
        float scale = 255f / seekBar.getMax();
        return (int) (progress * scale);
    }

    /**
     * 初始化 SeekBar，设置最大值和监听器
     */
    public final void initSeekBar() {
        if (valueText != null) {
            // The text starts at the maximum even before any progress is set, matching the
            // progress updateSeekProgress uses for most types.
            valueText.setText(String.valueOf(maxValue));
        }
        if (seekBar != null) {
            seekBar.setMax(maxValue);
            seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        }
    }

    /**
     * SeekBar 进度改变监听器
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Computed on the first user change and then reused, so it reflects the maximum the bar
         * had at that moment.
         */
        public float scale;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                if (valueText != null) {
                    valueText.setText(String.valueOf(progress));
                }
                return;
            }

            if (scale == 0f) {
                scale = 255f / seekBar.getMax();
            }

            // 根据进度计算透明度
            int alpha = (int) (progress * scale);
            setDecorAlpha(alpha);

            // 更新数值显示
            if (valueText != null) {
                // Cancelling the pending hide and any running fade keeps the number visible while
                // the user drags again shortly after a previous release.
                valueText.removeCallbacks(hideValueTask);
                valueText.clearAnimation();
                if (valueText.getVisibility() == View.GONE) {
                    valueText.setVisibility(View.VISIBLE);
                }
                valueText.setText(String.valueOf(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 开始拖动时无需处理
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 延迟隐藏数值显示
            if (valueText != null) {
                valueText.postDelayed(hideValueTask, 500);
            }
        }
    }

    /**
     * 添加装饰物
     * 关键点就绪时按第一个面部区域定位
     */
    public void addDecor(Bitmap decorBitmap, int position) {
        // The list scrolls to the chosen item even when the bitmap is null and nothing is added.
        RecyclerUtils.scrollToPosition(recyclerView, position);
        if (decorBitmap == null) return;

        BitmapDrawable decorDrawable;
        ScaleRotateView scaleRotateView;

        int childCount = activity.decorLayout.getChildCount();

        // 取消已有装饰的选中状态
        if (childCount > 1) {
            // Starts at 1 so the base image view at index 0 is never cast or changed; only the
            // newest decoration stays active.
            for (int i = 1; i < activity.decorLayout.getChildCount(); i++) {
                ScaleRotateView otherView = (ScaleRotateView) activity.decorLayout.getChildAt(i);
                otherView.isActive = false;
                otherView.invalidate();
            }
        }

        decorDrawable = new BitmapDrawable(decorBitmap);
        scaleRotateView = new ScaleRotateView(getContext());
        scaleRotateView.setMainDrawable(decorDrawable);
        scaleRotateView.isActive = true;
        activity.decorLayout.addView(scaleRotateView);


        // Without detected points the view is added with whatever default placement
        // ScaleRotateView gives it.
        if (mPointsReady) {
            RectF bounds;
            if (mType == 8) {
                bounds = glassesDataList[0].rect;
            } else {
                bounds = coordArray[0].rect;
            }
            scaleRotateView.placeInRect(
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom
            );
        }

        // setPackage limits the broadcast to receivers in this app's own package.
        Intent hideIntent = new Intent("hide_rotate_value");
        hideIntent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(hideIntent);

        if (controlLayout != null) controlLayout.setVisibility(View.VISIBLE);

        // Re-applies the default alpha of types 6 and 8 to every decoration, the new one included,
        // and resets the bar to match.
        updateSeekProgress();
        if (activity.shareIcon != null) activity.shareIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 添加成对的对称装饰物
     * @param decorBitmap 装饰物位图
     * @param position 位置索引
     */
    public void addMirroredDecor(Bitmap decorBitmap, int position) {

        RecyclerUtils.scrollToPosition(recyclerView, position);
        if (decorBitmap == null) return;

        int childCount = activity.decorLayout.getChildCount();
        ScaleRotateView scaleRotateView;
        BitmapDrawable drawable;

        if (childCount == 1) {
            // 第一个装饰使用水平翻转的位图
            Matrix flipMatrix = new Matrix();
            // A scale of −1 on x mirrors the bitmap left to right; createBitmap with the matrix
            // returns a new bitmap and leaves decorBitmap as it was.
            flipMatrix.preScale(-1.0f, 1.0f);
            Bitmap flippedBitmap = Bitmap.createBitmap(
                    decorBitmap, 0, 0,
                    decorBitmap.getWidth(),
                    decorBitmap.getHeight(),
                    flipMatrix, true
            );

            drawable = new BitmapDrawable(flippedBitmap);
            scaleRotateView = new ScaleRotateView(getContext());
            scaleRotateView.setMainDrawable(drawable);
            scaleRotateView.isActive = false;
            activity.decorLayout.addView(scaleRotateView);

            // 按第一个区域定位
            RectF bounds;
            // Unlike addDecor, this path does not check mPointsReady before reading the region
            // arrays.
            if (mType == 8) {
                bounds = glassesDataList[0].rect;
            } else {
                bounds = coordArray[0].rect;
            }
            scaleRotateView.placeInRect(
                    bounds.left, bounds.top,
                    bounds.right, bounds.bottom
            );
        } else if (childCount == 2) {
            // 第二个装饰使用原位图
            drawable = new BitmapDrawable(decorBitmap);
            scaleRotateView = new ScaleRotateView(getContext());
            scaleRotateView.setMainDrawable(drawable);
            scaleRotateView.isActive = false;
            activity.decorLayout.addView(scaleRotateView);

            // 按第二个区域定位
            RectF bounds;
            if (mType == 8) {
                bounds = glassesDataList[1].rect;
            } else {
                bounds = coordArray[1].rect;
            }
            scaleRotateView.placeInRect(
                    bounds.left, bounds.top,
                    bounds.right, bounds.bottom
            );
        }


        Intent hideIntent = new Intent("hide_rotate_value");
        hideIntent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(hideIntent);

        // 显示控制面板
        if (controlLayout != null) controlLayout.setVisibility(View.VISIBLE);

        // 同步 SeekBar 进度
        updateSeekProgress();
        if (activity.shareIcon != null) activity.shareIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 更新 SeekBar 进度，类型 6 和 8 默认使用 50 的透明度
     */
    public final void updateSeekProgress() {
        if (seekBar == null) return;
        // Types 6 and 8 start at half the range (50 of 100, alpha 127); other types move the bar
        // to maxValue and leave the current alpha of the decorations unchanged.
        int defaultProgress = 50;
        int progress = maxValue;
        switch (mType){
            case 6:
                setDecorAlpha(progressToAlpha(defaultProgress));
                progress =  defaultProgress;
                break;
            case 8:
                setDecorAlpha(progressToAlpha(defaultProgress));
                progress =  defaultProgress;
                break;
        }
        seekBar.setProgress(seekBar == null ? 0 : progress);
    }

    /**
     * 设置装饰物的透明度
     * @param alpha 透明度值 (0-255)
     */
    public final void setDecorAlpha(int alpha) {
        try {
            // Index 0 is skipped because it holds the base image view; any exception, such as a
            // failed cast or a null activity, is ignored and stops the loop.
            for (int i = 1; i < activity.decorLayout.getChildCount(); i++) {
                View childView = activity.decorLayout.getChildAt(i);
                ((ScaleRotateView) childView).setDrawableAlpha(alpha);
                ((ScaleRotateView) childView).invalidate();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 进入装饰模式
     */
    public void enterDecorMode() {
        try {
            // Runs before the null check below, so a null activity throws here and the whole
            // method ends in the catch.
            activity.currentMode = 12; // 装饰模式

            if (activity != null) {
                if (activity.originalImageTouch != null) {
                    activity.originalImageTouch.setVisibility(View.GONE);
                }
                // A mutable ARGB_8888 copy is both displayed and passed to face detection; if the
                // copy throws OutOfMemoryError, the catch below ends setup quietly.
                Bitmap imageBitmap = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

                activity.stickerGestureLayout.setVisibility(View.VISIBLE);
                // Pan, zoom and rotation of the gesture layout are turned off so touches reach the
                // decoration views rather than moving the whole sticker layer.
                Settings settings = activity.stickerGestureLayout.getController().getSettings();
                settings.setPanEnabled(false);
                settings.setZoomEnabled(false);
                settings.setRotationEnabled(false);

                activity.decorLayout.setVisibility(View.VISIBLE);
                activity.decorImageView.setImageBitmap(imageBitmap);
                activity.decorImageView.setScaleEnabled(false);

                // 检测关键点
                if (activity.faceList == null && activity.faceDetectIdle) {
                    activity.startFaceDetect(imageBitmap, new DecorListener(this));
                } else if (activity.faceDetected && activity.faceList != null) {
                    loadKeyPoints(activity.faceList);
                    mPointsReady = true;
                } else {
                    mPointsReady = false;
                }

                if (activity.originalImageTouch != null) {
                    activity.originalImageTouch.setScaleEnabled(false);
                }

                // The seek bar views belong to the activity and are taken again on each entry, so
                // resetEditor can safely null these fields.
                controlLayout = activity.decorSeekBarLayout;
                FrameLayout seekFrame = activity.decorSeekTouchLayout;
                valueText = activity.decorAlphaText;
                seekBar = activity.decorAlphaSeekBar;
                initSeekBar();
            }
            adapter.setDecorType(mType);

            activity.canvasContainer.setVisibility(View.GONE);
            activity.originalImageView.setVisibility(View.GONE);
            activity.resultImageView.setVisibility(View.GONE);
            activity.shareIcon.setVisibility(View.VISIBLE);
            activity.rootLayout.setVisibility(View.VISIBLE);

            // The 300 ms delay lets layout complete before reading where the bitmap is drawn;
            // decorLayout is then resized to that width and height, and a null rect leaves its
            // size as it was.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RectF rectF = activity.decorImageView.getBitmapRect();
                    if (rectF != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.decorLayout.getLayoutParams();
                        layoutParams.width = (int) rectF.width();
                        layoutParams.height = (int) rectF.height();
                        activity.decorLayout.setLayoutParams(layoutParams);
                    }
                }
            }, 300);

        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * 重置编辑器状态
     */
    public void resetEditor() {
        if (activity != null) {
            if (activity.originalImageTouch != null) {
                activity.originalImageTouch.setScaleEnabled(true);
            }
            if (activity.originalImageTouch != null) {
                activity.originalImageTouch.setVisibility(View.VISIBLE);
            }

            activity.stickerGestureLayout.getController().resetState();
            activity.stickerGestureLayout.setVisibility(View.GONE);

            activity.decorLayout.setVisibility(View.GONE);
            // removeAllViews also removes the base image view; adding decorImageView back restores
            // index 0, which the loops in addDecor and setDecorAlpha rely on.
            activity.decorLayout.removeAllViews();

            activity.decorImageView.setImageBitmap(null);
            activity.decorLayout.addView(activity.decorImageView);
        }

        // 清理所有资源
        if (controlLayout != null) controlLayout.setVisibility(View.GONE);
        adapter = null;
        rootView = null;
        controlLayout = null;
        if (valueText != null) {
            valueText.setVisibility(View.GONE);
            valueText = null;
        }
        seekBar = null;
        // Forces face regions to be loaded again on the next enterDecorMode before addDecor uses
        // them for placement.
        mPointsReady = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onCreateView having set rootView, which the fragment lifecycle guarantees
        // before this callback.
        recyclerView = rootView.findViewById(R.id.rv_beauty_decor);
        LinearLayoutManager layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BeautyDecorAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // Inflated only once and reused while rootView is set; with a null parent the root's
            // layout parameters from the XML are not applied.
            rootView = inflater.inflate(R.layout.fragment_beauty_decor, null);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        activity = null;
        rootView = null;
        controlLayout = null;
        valueText = null;
        seekBar = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != rootView) {
            // Clearing rootView here makes the next onCreateView inflate a fresh layout instead of
            // returning a view that is still attached to the old hierarchy.
            rootView = null;
        }
        if (null != recyclerView) {
            recyclerView = null;
        }
    }

    /**
     * 加载关键点数据
     * 根据装饰类型从面部关键点计算对应的区域
     */
    public final void loadKeyPoints(ArrayList<FacePoint> allPoints) {
        // Types 4–7 each fill coordArray from their own BlushKeyPoint method and type 8 fills
        // glassesDataList; other types leave both arrays as they were.
        switch (mType) {
            case 4:
                try {
                    // getActivity() is null once the fragment is detached, so the call throws, the
                    // catch skips the region load, and the previous arrays stay in place.
                    getActivity().getPackageName();
                    coordArray = BlushKeyPoint.getRegionsForType4(activity, allPoints);
                } catch (Exception e) {

                }
                break;
            case 5:
                try {
                    getActivity().getPackageName();
                    coordArray = BlushKeyPoint.getRegionsForType5(activity, allPoints);
                } catch (Exception e) {

                }
                break;
            case 6:
                try {
                    getActivity().getPackageName();
                    coordArray = BlushKeyPoint.getRegionsForType6(activity, allPoints);
                } catch (Exception e) {

                }
                break;
            case 7:
                try {
                    getActivity().getPackageName();
                    coordArray = BlushKeyPoint.getRegionsForType7(activity, allPoints);
                } catch (Exception e) {

                }
                break;
            case 8:
                try {
                    getActivity().getPackageName();
                    glassesDataList = BlushKeyPoint.getGlassesRegions(allPoints);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the detected face points back to this fragment once the activity's detection ends.
     */
    public static class DecorListener implements DecorResultListener {
        /**
         * Holds a strong reference to the fragment for as long as the detector keeps this
         * listener.
         */
        public final BeautyDecorFragment decorFragment;

        public DecorListener(BeautyDecorFragment decorFragment) {
            this.decorFragment = decorFragment;
        }
    }
}
