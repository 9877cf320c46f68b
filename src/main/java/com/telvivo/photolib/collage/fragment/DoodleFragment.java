/*
 * Runs the collage editor's doodle panel. It keeps four flags in step (paintMode, eraserMode,
 * mosaicMode and mosaicWasActive) and pushes the resulting mode onto a DoodleView that the host
 * activity owns. onActivityCreated borrows views from the inherited activity field and finds its
 * own buttons in rootView, so onCreateView must have run first. Button clicks, colour picks and
 * the mosaic pick change the flags, then call refreshEraserState, refreshPaintState or
 * applyDoodleMode to update the icons and the view's mode. applyDoodleMode checks mosaic before
 * eraser, while both refresh methods check eraser before mosaic, so whichever call runs last
 * decides the mode.
 */
package com.telvivo.photolib.collage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

import app.collage.border.DoodleTouchAlphaListener;
import app.collage.border.DoodleViewListener;
import app.collage.border.DoodleTouchForwardListener;
import app.collage.border.StrokeWidthSeekListener;

public class DoodleFragment extends BaseEditFragment implements View.OnClickListener, DoodleColorListAdapter.ColorSelectListener {
    public static final String TAG = DoodleFragment.class.getSimpleName();
    public View rootView;// 缓存Fragment view
    public DoodleView doodleView;

    public TextView paintLabel, eraserLabel;

    public ImageView eraserIcon, paintIcon;
    public LinearLayout optionsLayout; // 选项主布局
    public LinearLayout eraserButton, paintButton; // 涂抹与橡皮擦按钮
    public MySeekBarView sizeSeekBar;// 笔触大小


    public RecyclerView paintColorList;// 画笔颜色的RecyclerView

    public FrameLayout touchLayout; // touch布局,控制可绘制区域
    public GestureFrameLayout gestureLayout;
    public DoodleColorListAdapter colorListAdapter;
    /**
     * The click handlers keep paintMode and eraserMode opposite. Mosaic only runs with paintMode
     * true, and mosaicWasActive remembers mosaic while the eraser is in use so the paint button
     * can bring it back.
     */
    public boolean paintMode = true;
    public boolean eraserMode = false;
    public boolean mosaicMode = false;
    public boolean mosaicWasActive = false;

    /**
     * Only hides the panel and changes no flag or doodle mode.
     */
    public void hideOptions() {
        optionsLayout.setVisibility(View.GONE);
    }

    /**
     * Switching on clears mosaic and eraser, while switching off only updates the paint icon.
     * Example starting with eraser on and paint off: paintMode becomes true and applyDoodleMode
     * still sees eraserMode true, so it sets ERASER and takes a new capture. Then eraserMode is
     * cleared and refreshEraserState sets DOODLE, which is the final mode.
     */
    public final void togglePaintMode() {
        paintMode = !paintMode;
        if (paintMode) {
            mosaicMode = false;
            applyDoodleMode();
            eraserMode = false;
            refreshEraserState();
        }
        refreshPaintState();
    }

    public final void refreshEraserState() {
        // The icon and label colour show the selected or unselected look. The mode below favours
        // eraser first, then mosaic, and otherwise plain doodle.
        eraserIcon.setImageResource(eraserMode
                ? R.drawable.doodle_eraser_selected
                : R.drawable.doodle_eraser_normal);
        eraserLabel.setTextColor(Color.parseColor(eraserMode ? "#22cc9a" : "#8affffff"));
        if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }
    }

    /** Applies the selected doodle mode (doodle / mosaic / eraser) to the
     *  DoodleView and hands it a fresh capture of the collage. */
    public final void applyDoodleMode() {
        if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }
        // The cast requires the fragment's host to be the activity type named here. The doodle
        // view gets a fresh capture of canvasContainer2 on every call, so each mode change
        // re-reads the current collage.
        MainS23GalaxyPuzzleActivity host = (MainS23GalaxyPuzzleActivity) getActivity();
        doodleView.setBitmap(host.captureView(host.canvasContainer2));
    }

    /**
     * Called when the mosaic entry of the colour list is picked.
     */
    @Override
    public void onMosaicChosen(int position) {
        // Picking mosaic again while already in mosaic does nothing. Past this guard mosaicMode
        // always ends up true, so the block below always runs.
        if (mosaicMode) return;
        mosaicMode = !mosaicMode;
        // This runs before eraserMode is cleared, but applyDoodleMode checks mosaic first, so
        // MOSAIC is set either way.
        applyDoodleMode();

        if (mosaicMode) {
            eraserMode = false;
            refreshEraserState();
            // Mosaic counts as a paint sub-mode, so the paint button shows as selected.
            paintMode = true;
            refreshPaintState();
        }
    }

    // 刷新画笔按钮并应用当前模式
    public final void refreshPaintState() {
        paintIcon.setImageResource(paintMode
                ? R.drawable.doodle_paint_selected
                : R.drawable.doodle_paint_normal);
        paintLabel.setTextColor(Color.parseColor(paintMode ? "#22cc9a" : "#8affffff"));
        if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused while rootView is set. It is inflated without a
        // parent, so no layout params from container are applied. onDestroyView clears rootView,
        // which forces a new inflate next time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_collage_doodle, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These views belong to the host activity and are shared with it rather than owned here,
        // and onDestroyView leaves them referenced.
        gestureLayout = activity.gestureContainer;
        doodleView = activity.doodleView;
//        开关
        optionsLayout = activity.sliderPanel;
//        触摸
        touchLayout = activity.overlayContainer;
//        笔触宽度
        sizeSeekBar = activity.seekBarView;

        // Each listener receives this fragment, so it can read and change the mode flags and views
        // held here.
        gestureLayout.setOnTouchListener(new DoodleTouchAlphaListener(DoodleFragment.this));
        doodleView.setOnDoodlerTouchListener(new DoodleViewListener(DoodleFragment.this));
        paintColorList = (RecyclerView) rootView.findViewById(R.id.paint_color_list);
        paintIcon = rootView.findViewById(R.id.paint);
        eraserIcon = rootView.findViewById(R.id.paint_eraser);
        paintLabel = rootView.findViewById(R.id.tv_doodle_paint);
        eraserLabel = rootView.findViewById(R.id.tv_doodle_eraser);
        eraserButton = rootView.findViewById(R.id.ll_eraser);
        paintButton = rootView.findViewById(R.id.ll_paint);
        paintColorList.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        paintColorList.setLayoutManager(linearLayoutManager);

        colorListAdapter = new DoodleColorListAdapter(getContext(), this);
        paintColorList.setAdapter(colorListAdapter);

        // 橡皮点击事件
        eraserButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);

        // touch control layout
        touchLayout.setOnTouchListener(new DoodleTouchForwardListener(DoodleFragment.this));

        // 预先为笔刷设置一个默认的颜色、笔触大小
        doodleView.setColor(Color.WHITE);// 设置默认的画笔颜色
        // This is 3 dp in pixels, so a screen with density 2.0 gives 6 px.
        float defSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        doodleView.setStrokeWidth(defSize); // 设置默认的画笔大小
        // Shows the paint button as selected and sets DOODLE, matching the starting flags: paint
        // on, eraser and mosaic off.
        refreshPaintState();

        // The maximum is 25 dp truncated to whole pixels. At density 3.0 that is 75, and the start
        // progress is 75 / 2 = 37 after integer division.
        int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        sizeSeekBar.setMax(maxSize);
        // The listener is registered before setProgress so it is already in place when the
        // starting value is set.
        sizeSeekBar.setOnProgressChangedListener(new StrokeWidthSeekListener(DoodleFragment.this));
        sizeSeekBar.setProgress(maxSize / 2); // 默认中间位置
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views found in rootView are cleared. The activity-owned views, the adapter and
        // the flags keep their values.
        if (rootView != null) {
            rootView = null;
        }
        if (paintColorList != null) {
            paintColorList = null;
        }
        if (eraserButton != null) {
            eraserButton = null;
        }
        if (paintButton != null) {
            paintButton = null;
        }
        if (eraserLabel != null) {
            eraserLabel = null;
        }
        if (eraserIcon != null) {
            eraserIcon = null;
        }
        if (paintIcon != null) {
            paintIcon = null;
        }
        if (paintLabel != null) {
            paintLabel = null;
        }
    }

    @Override
    public void onClick(View v) {
        // First toggles the options panel: hidden becomes visible, and visible is hidden only when
        // the eraser is already active. A second tap on an active eraser stops right after that
        // toggle.
        if (v == eraserButton) {
            if (optionsLayout.getVisibility() == View.GONE) {
                optionsLayout.setVisibility(View.VISIBLE);
            } else if (eraserMode) {
                optionsLayout.setVisibility(View.GONE);
            }
            if (eraserMode) {
                return;
            }
            // Remember mosaic mode so the paint button can restore it.
            if (mosaicMode) {
                mosaicWasActive = true;
            }
            // eraserMode is false on this path, so it always becomes true and the block below
            // always runs.
            eraserMode = !eraserMode;
            refreshEraserState();
            if (eraserMode) {
                // Mosaic must be cleared before applyDoodleMode, because that method checks mosaic
                // ahead of eraser and would otherwise set MOSAIC instead of ERASER.
                mosaicMode = false;
                applyDoodleMode();
                paintMode = false;
                refreshPaintState();
            }
            // Passing -1 leaves no colour entry highlighted while erasing.
            colorListAdapter.selectPosition(-1);
        } else if (v == paintButton) {
            // Same panel toggle as the eraser button, but keyed on paintMode.
            if (optionsLayout.getVisibility() == View.GONE) {
                optionsLayout.setVisibility(View.VISIBLE);
            } else if (paintMode) {
                optionsLayout.setVisibility(View.GONE);
            }
            if (paintMode) {
                return;
            }
            // paintMode is false here, so this turns paint on and clears mosaic and eraser.
            togglePaintMode();
            // If mosaic was active before the eraser, it is restored, and list position 0 is
            // selected and scrolled to. Otherwise the entry matching the current doodle colour is
            // selected and scrolled to.
            if (mosaicWasActive) {
                mosaicMode = true;
                applyDoodleMode();
                colorListAdapter.selectPosition(0);
                paintColorList.getLayoutManager().scrollToPosition(colorListAdapter.selectedPosition);
                mosaicWasActive = false;
            } else {
                int color = doodleView.getColor();
                colorListAdapter.selectColor(color);
                paintColorList.getLayoutManager().scrollToPosition(colorListAdapter.selectedPosition);
            }
        }
    }

    @Override
    public void onColorChosen(int position, int color) {
        // An explicit colour pick leaves mosaic mode.
        mosaicMode = false;
        // Clearing the memory flag stops a later paint tap from bringing mosaic back.
        mosaicWasActive = false;
        doodleView.setColor(color);
        // Coming from eraser mode, togglePaintMode turns paint on, clears the eraser and refreshes
        // both buttons, so the return skips a second refresh.
        if (!paintMode) {
            togglePaintMode();
            return;
        }
        refreshPaintState();
    }

}
