/*
 * Drives the collage border editing panel: three sliders for border, corner and shadow, plus a
 * popup with a horizontal colour list that opens above the host activity's view pager.
 * onCreateView inflates the layout, and onActivityCreated then finds views inside it, so it needs
 * rootView to be set first. Each slider and its surrounding touch frame gets a listener that is
 * handed this fragment, so those listeners can reach its public fields. onDestroyView drops the
 * view references, but the popup and its adapter are kept for the next view.
 */
package com.telvivo.photolib.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BorderColorAdapter;
import com.telvivo.photolib.puzzle.PuzzleView;

import app.collage.border.BorderRectTouchListener;
import app.collage.border.BorderSecondTouchListener;
import app.collage.border.BorderThirdTouchListener;
import app.collage.border.BorderSeekBarListener;
import app.collage.border.BorderRadiusSeekListener;
import app.collage.border.ShadowBlurSeekListener;
import app.common.config.AppConfig;
import app.util.DensityUtils;

public class BorderFragment extends BaseEditFragment implements View.OnClickListener{

    public View rootView;
    public View dividerView;
    public LinearLayout borderBackgroundLayout;
    public LinearLayout shadowLayout;

    public RecyclerView borderBackgroundList;

    public PuzzleView puzzleView;
    public FreePuzzleView freePuzzleView;

    public int borderSize;
    public int shadowSize;
    public int shadowOpacity;
    public int cornerSize;
    public Bitmap borderBitmap;
    public PopupWindow borderColorPopup;
    public View popupContentView;
    public View anchorView;

    public BorderColorAdapter borderColorAdapter;
    public FreePathView freePathView;

    public FrameLayout borderTouchLayout;
    public FrameLayout cornerTouchLayout;
    public FrameLayout shadowTouchLayout;
    public SeekBar borderSeekBar;
    public SeekBar cornerSeekBar;
    public SeekBar shadowSeekBar;
    // Slider values, border picture and colour when the panel opened; cancel puts them back.
    public int savedBorderProgress, savedSpacingProgress, savedRadiusProgress, savedBorderSelection;
    public Bitmap savedBorderBitmap;

    /**
     * Makes the view pager full width and 50dp tall. The cast only works while the pager's parent
     * is a LinearLayout; any other parent makes it throw ClassCastException.
     */
    public void applyFullWidthBarHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtils.dpToPx(50f);//50dp
        activity.viewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups need onCreateView to have already filled rootView, or they throw
        // NullPointerException.
        borderBackgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_border_background_collage);
        borderBackgroundLayout.setOnClickListener(this);
        this.freePuzzleView = this.activity.freePuzzleView;
        this.puzzleView = this.activity.puzzleView;
        this.freePathView = this.activity.freePathView;
        shadowLayout = (LinearLayout) rootView.findViewById(R.id.ll_shadow);
        borderTouchLayout = (FrameLayout) rootView.findViewById(R.id.seekbar_border_touch_layout);
        cornerTouchLayout = (FrameLayout) rootView.findViewById(R.id.seekbar_corner_touch_layout);
        shadowTouchLayout = (FrameLayout) rootView.findViewById(R.id.seekbar_shadow_touch_layout);
        borderSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_border);
        cornerSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_corner);
        shadowSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_shadow);
        dividerView = rootView.findViewById(R.id.divider);
        int currentBorderWidth = this.activity.borderWidth;
        // All three sliders run from 0 to 40, and the max is set before any progress. A starting
        // value above 40 is therefore clamped, so a border width of 55 shows as 40.
        borderSeekBar.setMax(40);
        cornerSeekBar.setMax(40);
        shadowSeekBar.setMax(40);
        anchorView = activity.shareIcon;

        borderSeekBar.setProgress(this.activity.borderWidth);
        // The float corner radius is truncated toward zero, so 12.7 puts the slider at 12.
        cornerSeekBar.setProgress((int) this.activity.cornerRadius);
        // The shadow slider starts from the activity's maxUndoSteps value.
        shadowSeekBar.setProgress(this.activity.maxUndoSteps);

        // Each touch frame and seek listener receives this fragment, so they must be attached
        // after the view and activity fields above are set.
        borderTouchLayout.setOnTouchListener(new BorderRectTouchListener(this));
        cornerTouchLayout.setOnTouchListener(new BorderSecondTouchListener(this));
        shadowTouchLayout.setOnTouchListener(new BorderThirdTouchListener(this));
        borderSeekBar.setOnSeekBarChangeListener(new BorderSeekBarListener(this));
        cornerSeekBar.setOnSeekBarChangeListener(new BorderRadiusSeekListener(this));
        shadowSeekBar.setOnSeekBarChangeListener(new ShadowBlurSeekListener(this));

        // The popup, its list and its adapter are built once and survive view recreation. The
        // settings that follow are applied again on every call.
        if (this.borderColorPopup == null) {
            popupContentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_freepuzzle_set_border_color_collage,  null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            borderColorPopup = new PopupWindow(popupContentView, -1, -2);
            borderBackgroundList = (RecyclerView) popupContentView.findViewById(R.id.border_background_list);

            // Orientation 0 is horizontal, and the list is not reversed.
            SpeedLinearLayoutManager speedLinearLayoutManager = new SpeedLinearLayoutManager(getContext(), 0, false);
            borderColorAdapter = new BorderColorAdapter(this, getContext());
            borderBackgroundList.setAdapter(borderColorAdapter);
            borderBackgroundList.setLayoutManager(speedLinearLayoutManager);
        }
        // Being focusable and outside-touchable with a non-null background lets a tap outside the
        // popup dismiss it.
        this.borderColorPopup.setFocusable(true);
        this.borderColorPopup.setOutsideTouchable(true);
        this.borderColorPopup.setBackgroundDrawable(new BitmapDrawable());
        this.borderColorPopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    @Override
    public void onClick(View view) {
        if(view == borderBackgroundLayout) {

            // Before the popup has ever been laid out its height reads 0. Measuring with
            // unspecified specs (0, 0) gives its natural height, and later taps reuse the stored
            // value.
            if (popupContentView.getMeasuredHeight() == 0) {
                popupContentView.measure(0, 0);
            }

            int height = popupContentView.getMeasuredHeight();

            //锚点定位设置
            int[] location = new int[2];
            activity.viewPager.getLocationOnScreen(location);

            int parentLeft = location[0];
            int parentTop = location[1];

            // Pins the popup to the left edge with its bottom against the pager's top. If the
            // pager's top is at y=1700 and the popup is 300 tall, it is drawn at y=1400.
            borderColorPopup.showAtLocation(activity.viewPager, Gravity.NO_GRAVITY, 0, parentTop - popupContentView.getMeasuredHeight());

            getContext();
            if (AppConfig.enabled) {

            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when no view is cached. Because the parent is null, the XML root's layout
        // parameters are ignored.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_collage_border, null);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing rootView makes the next onCreateView inflate a new layout. The popup's list and
        // adapter are left in place and reused.
        if(rootView != null) {
            rootView = null;
        }
        if(borderBackgroundLayout != null) {
            borderBackgroundLayout = null;
        }
        if(dividerView != null) {
            dividerView = null;
        }

        if(shadowLayout != null) {
            shadowLayout = null;
        }

        if(borderTouchLayout != null) {
            borderTouchLayout = null;
        }
        if(cornerTouchLayout != null) {
            cornerTouchLayout = null;
        }
        if(shadowTouchLayout != null) {
            shadowTouchLayout = null;
        }
        if(borderSeekBar != null) {
            borderSeekBar = null;
        }
        if(cornerSeekBar != null) {
            cornerSeekBar = null;
        }
        if(shadowSeekBar != null) {
            shadowSeekBar = null;
        }

    }
}
