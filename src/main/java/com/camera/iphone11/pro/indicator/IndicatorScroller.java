/*
 * Horizontal strip of mode labels that slides with a Scroller to keep the label at ModeState.mode
 * centered. IndicatorView starts the scrolls and moves ModeState.mode. computeScroll animates each
 * scroll, and once a scroll ends while ModeState.exposureLocked is set, it schedules hideTask two
 * seconds later. hideTask then switches the host activity into the mode and refreshes its settings
 * list, flash icon and follow-up tasks. Children are positioned only on the first onLayout after a
 * constructor runs.
 */
package com.camera.iphone11.pro.indicator;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.state.ModeState;
import app.ui.listeners.ActivityHolder;
import app.ui.listeners.ModeResetRunnable;
import app.ui.listeners.ProModeUpdateRunnable;

public class IndicatorScroller extends LinearLayout {
    /**
     * Static, so one flag covers every instance. The constructor clears it and the first onLayout
     * sets it, so later layout passes keep the initial positions and only scrolling moves the
     * labels.
     */
    public static boolean layoutDone;

    public Scroller scroller;
    public int scrollDuration = 250;
    /**
     * False by default, so onInterceptTouchEvent takes every touch and the labels get none until
     * setIsClickEnable(true) is called.
     */
    public boolean clickEnabled = false;
    public Handler handler = new Handler();
    public OnScrollerStatusListener statusListener;
    /**
     * Written by IndicatorView before each move: the pair of labels being moved between. Its
     * delayed selection tasks read them later.
     */
    public int leftIndex;
    public int rightIndex;
    /**
     * statusListener must be an ActivityHolder, because it is cast without a check. With no
     * listener set, the task does nothing.
     */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (statusListener != null) {
                ActivityHolder holder = (ActivityHolder) statusListener;
                // Applies the selected mode once the scroller has settled
                if (ModeState.exposureLocked && ModeState.modeChangePending) {
                    ModeState.modeChangePending = false;
                    MainMainS23GalaxyActivity activity = holder.activity;
                    activity.onModeSwitch();
                    int mode = ModeState.mode;
                    // Mode 0 clears any pending state and enters foodie mode. Modes 1 to 3 leave
                    // foodie mode; mode 1 also enters manual mode, and mode 2 also clears pending
                    // state. Modes 4 and 5 do nothing here.
                    if (mode == 0) {
                        if (activity.hasPendingState()) {
                            activity.clearPendingState();
                        }
                        activity.enterFoodieMode();
                    } else if (mode == 1) {
                        activity.leaveFoodieMode();
                        MainMainS23GalaxyActivity.enterManualMode(activity);
                    } else if (mode == 2) {
                        activity.leaveFoodieMode();
                        if (activity.hasPendingState()) {
                            activity.clearPendingState();
                        }
                    } else if (mode == 3) {
                        activity.leaveFoodieMode();
                    }

                    // Setting slots: 1 hdr, 9 collage, 12 night, 13 speed
                    mode = ModeState.mode;
                    // Only modes 2 and 3 keep collage usable, as collage_off. Any other mode marks
                    // it useless and taps the 1x1 ratio button of the collage fragment, when that
                    // fragment and its view exist.
                    if (mode != 3 && mode != 2) {
                        activity.settingValues.set(9, "collage_useless");
                        activity.moreAdapter.notifyDataSetChanged();
                        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                        if (fragment != null) {
                            View view = fragment.getView();
                            if (view != null) {
                                view.findViewById(R.id.ib_ratio_1x1).performClick();
                            }
                        }
                    } else {
                        activity.settingValues.set(9, "collage_off");
                        activity.moreAdapter.notifyDataSetChanged();
                    }

                    mode = ModeState.mode;
                    // Speed applies only in modes 4 and 5. There its on or off state follows the
                    // stored preference, which reads as false when absent.
                    if (mode != 4 && mode != 5) {
                        activity.settingValues.set(13, "speed_useless");
                        activity.moreAdapter.notifyDataSetChanged();
                    } else if (PreferenceManager.getDefaultSharedPreferences(activity)
                            .getBoolean("preference_video_speed_value", false)) {
                        activity.settingValues.set(13, "speed_on");
                        activity.moreAdapter.notifyDataSetChanged();
                    } else {
                        activity.settingValues.set(13, "speed_off");
                        activity.moreAdapter.notifyDataSetChanged();
                    }

                    // Mode 1 first switches night off if it is on, then marks it useless and
                    // unavailable. Other modes keep night_on as it is, turn any other value into
                    // night_off, and make night available.
                    if (ModeState.mode == 1) {
                        if (activity.settingValues.get(12).equals("night_on")) {
                            MainMainS23GalaxyActivity.turnOffNight(activity);
                        }
                        activity.settingValues.set(12, "night_useless");
                        activity.moreAdapter.notifyDataSetChanged();
                        activity.nightAvailable = false;
                    } else {
                        if (!activity.settingValues.get(12).equals("night_on")) {
                            activity.settingValues.set(12, "night_off");
                            activity.moreAdapter.notifyDataSetChanged();
                        }
                        activity.nightAvailable = true;
                    }

                    // Both branches reset the flash icon to an off image tinted opaque white. Only
                    // foodie mode gets the food variant; every other mode calls leaveFoodieMode
                    // once more.
                    if (ModeState.mode != 0) {
                        activity.leaveFoodieMode();
                        ImageButton flashButton = activity.flashButton;
                        if (flashButton != null) {
                            flashButton.setImageResource(R.drawable.ic_flash_off);
                            flashButton.setColorFilter(0xffffffff);
                        }
                    } else {
                        ImageButton flashButton = activity.flashButton;
                        if (flashButton != null) {
                            flashButton.setImageResource(R.drawable.ic_food_flash_off);
                            flashButton.setColorFilter(0xffffffff);
                        }
                    }

                    mode = ModeState.mode;
                    // Modes 0, 4 and 5 mark HDR useless; other modes leave that slot as it was.
                    if (mode == 0 || mode == 4 || mode == 5) {
                        activity.settingValues.set(1, "hdr_useless");
                        activity.moreAdapter.notifyDataSetChanged();
                    }
                    // Both tasks are posted to the activity's uiHandler, with the reset due 50 ms
                    // before the mode update.
                    activity.uiHandler.postDelayed(new ModeResetRunnable(holder), 300L);
                    activity.uiHandler.postDelayed(new ProModeUpdateRunnable(holder), 350L);
                }
            }
        }
    };

    public interface OnScrollerStatusListener {
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);

        layoutDone = false;
    }


    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves to the current offset and redraws. Once it
        // stops, every later call made while exposureLocked holds cancels and reposts hideTask, so
        // the task fires 2 s after the last such call.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (ModeState.exposureLocked) {
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, 2000L);
            }
        }

        super.computeScroll();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full given size and measures the children with the same specs, so their
        // measured widths are ready for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutDone) {
            return;
        }

        layoutDone = true;

        int childCount = getChildCount();
        int mode = ModeState.mode;
        int offset = 0;
        // offset is the summed width of the labels before the current mode.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (i < mode) {
                offset += view.getMeasuredWidth();
            }
        }
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int offsetLeft = 0;
            if (i != 0) {
                // Each later label starts at the right edge of the one before it, so the labels
                // sit edge to edge.
                offsetLeft = getChildAt(i - 1).getRight();
                offsetLeft += view.getMeasuredWidth();
            } else {
                // Places the first label so that the current one lands centered. Example: strip
                // width 600, labels 100, 120 and 80 wide, mode 1. Then offset is 100, the first
                // right edge is (600-120)/2-100+100 = 240, and label 1 spans 240 to 360, centered
                // on 300.
                offsetLeft = (getWidth() - getChildAt(mode).getMeasuredWidth()) / 2 - offset;
                offsetLeft += view.getMeasuredWidth();
            }
            view.layout(offsetLeft - view.getMeasuredWidth(), 0, offsetLeft, b - t);
        }

        // The current label gets the accent color. The child at mode must be a TextView.
        TextView rightView = (TextView) getChildAt(mode);
        rightView.setTextColor(0xFFF7B935);
    }

    public void setOnScrollerViewStausChange(
            OnScrollerStatusListener onScrollerViewStausChange) {
        this.statusListener = onScrollerViewStausChange;
    }

    public final void highlightChild(int leftIndex, int rightIndex) {
        // Whitens the label at the first index and gives the second the accent color. getChildAt
        // returns null outside the child range, so such indices are skipped.
        TextView indicatorTextView = (TextView) getChildAt(leftIndex);
        if (indicatorTextView != null) {
            indicatorTextView.setTextColor(0xffffffff);
        }
        indicatorTextView = (TextView) getChildAt(rightIndex);
        if (indicatorTextView != null) {
            indicatorTextView.setTextColor(0xFFF7B935);
        }
    }

    public void setIsClickEnable(boolean isClickEnable) {
        this.clickEnabled = isClickEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps the whole gesture for the strip itself, so child labels see touches
        // only while clicks are enabled.
        return !clickEnabled;
    }
}
