/*
 * Mode selector built around an IndicatorScroller with six tappable labels. scrollLeft and
 * scrollRight move one step, set the ModeState flags, update ModeState.mode and notify the
 * listener. They notify either at once or after a 950 ms wait that restarts on each new step. Taps
 * go through onClick and selectIndex, which jump one to three steps with scrollLeftBy or
 * scrollRightBy. That path skips the listener and announces the change by broadcast instead. Every
 * move changes the strip's scroll position and ModeState.mode together.
 */
package com.camera.iphone11.pro.indicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.state.ModeState;
import app.ui.listeners.CameraModeListener;

public class IndicatorView extends LinearLayout implements OnClickListener {


    public MarqueeTextView labelFirst;
    public MarqueeTextView labelSecond;
    public MarqueeTextView labelThird;
    public MarqueeTextView labelFourth;
    public MarqueeTextView labelFifth;
    public MarqueeTextView labelSixth;

    public IndicatorScroller scrollerView;
    /**
     * Refers to scrollerView. leftTask and rightTask read its leftIndex or rightIndex when they
     * run, not when they are posted, so a later move changes what they report.
     */
    public IndicatorScroller activeScroller;
    public OnIndicatorChangeListener listener;
    public Handler leftHandler = new Handler();

    /**
     * Reports the label reached by a leftward step. listener must be a CameraModeListener, because
     * it is cast without a check.
     */
    public Runnable leftTask = new Runnable() {
        @Override
        public void run() {
            ((CameraModeListener) listener).onModeSelected(activeScroller.leftIndex);
        }
    };

    public Handler rightHandler = new Handler();



    public Runnable rightTask = new Runnable() {
        @Override
        public void run() {
            ((CameraModeListener) listener).onModeSelected(activeScroller.rightIndex);
        }
    };

    /**
     * Inflates the strip layout into this view, then wires each of the six labels to onClick.
     */
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(
                R.layout.indicator_scroller_layout, this, true);
        scrollerView = (IndicatorScroller) findViewById(R.id.indicator_scroller);
        activeScroller = scrollerView;
        labelFirst = bindLabel(R.id.foodie);
        labelSecond = bindLabel(R.id.manual);
        labelThird = bindLabel(R.id.square);
        labelFourth = bindLabel(R.id.photo);
        labelFifth = bindLabel(R.id.video);
        labelSixth = bindLabel(R.id.short_video);
    }

    /** Each mode label selects its mode when tapped. */
    public MarqueeTextView bindLabel(int id) {
        MarqueeTextView label = (MarqueeTextView) findViewById(id);
        label.setOnClickListener(this);
        return label;
    }

    /**
     * Steps one label left. immediately true clears exposureLocked and reports the mode at once.
     * false sets exposureLocked, so the strip's hideTask applies the mode after the scroll
     * settles, and reports after 950 ms. ModeState.mode must be at least 1, or getChildAt returns
     * null for index -1.
     */
    public void scrollLeft(boolean immediately) {
        ModeState.frontFlashEnabled = false;
        if (immediately) ModeState.exposureLocked = false;
        else ModeState.exposureLocked = true;
        // Cancels a pending rightward report, so only this direction is announced.
        rightHandler.removeCallbacks(rightTask);
        activeScroller = scrollerView;
        int mode = ModeState.mode;
        activeScroller.leftIndex = mode - 1;
        activeScroller.rightIndex = mode;
        int leftWidth = activeScroller.getChildAt(activeScroller.
                leftIndex).getWidth();
        int rightWidth = activeScroller.getChildAt(
                activeScroller.rightIndex).getWidth();
        // The centers of adjacent labels lie half of each width apart. Widths 100 and 120 give a
        // 110 px scroll, which is negative here to move left.
        int scrollOffset = (Math.round((leftWidth + rightWidth) / 2f));
        activeScroller.scroller.startScroll(activeScroller.getScrollX(), 0,
                -scrollOffset, 0, activeScroller.scrollDuration);
        // The arguments are swapped: the old label at rightIndex is whitened and the new one is
        // highlighted.
        activeScroller.highlightChild(activeScroller.rightIndex,
                activeScroller.leftIndex);

        // Decremented only after both indices are taken from the old value.
        ModeState.mode--;

        activeScroller.invalidate();
        if (listener != null) {
            if (immediately) {
                leftHandler.removeCallbacks(leftTask);
                leftHandler.post(leftTask);
            } else {
                if (!immediately) {
                    ((CameraModeListener) listener).applyModeUi(activeScroller.leftIndex);
                    leftHandler.removeCallbacks(leftTask);
                    leftHandler.postDelayed(leftTask, 950L);
                }
            }
        }
    }

    /**
     * Jumps tab labels left without touching the flags or the listener; selectIndex handles those.
     */
    public void scrollLeftBy(int tab) {
        rightHandler.removeCallbacks(rightTask);
        // An exception from any step, such as a null child for an index outside the strip, is
        // caught and dropped. ModeState.mode is left unchanged when the failure comes before the
        // scroll starts.
        try {
            IndicatorScroller target = scrollerView;
            int mode = ModeState.mode;
            target.leftIndex = mode - tab;
            target.rightIndex = mode;
            float rightLeft = target.getChildAt(mode).getLeft();
            // The offset is the distance between the two labels' centers. Example: label 1 at left
            // 240, width 120, and label 3 at left 440, width 100, have centers 300 and 490, so the
            // strip scrolls by -190.
            int scrollOffset = Math.round(target.getChildAt(target.rightIndex).getWidth() / 2f + rightLeft
                    - target.getChildAt(target.leftIndex).getWidth() / 2f
                    - target.getChildAt(target.leftIndex).getLeft());
            target.scroller.startScroll(target.getScrollX(), 0, -scrollOffset, 0, target.scrollDuration);
            target.highlightChild(target.rightIndex, target.leftIndex);
            ModeState.mode -= tab;
            target.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of scrollLeft, one label to the right. ModeState.mode must be below the last label
     * index, and the scroll offset is positive.
     */
    public void scrollRight(boolean immediately) {
        ModeState.frontFlashEnabled = false;
        if (immediately) {
            ModeState.exposureLocked = false;
        } else {
            ModeState.exposureLocked = true;
        }
        leftHandler.removeCallbacks(leftTask);
        activeScroller = scrollerView;
        int mode = ModeState.mode;
        activeScroller.leftIndex = mode;
        activeScroller.rightIndex = mode + 1;
        int leftWidth = activeScroller.getChildAt(activeScroller.
                leftIndex).getWidth();
        int rightWidth = activeScroller.getChildAt(
                activeScroller.rightIndex).getWidth();
        int scrollOffset = Math.round((leftWidth + rightWidth) / 2f);
        activeScroller.scroller.startScroll(activeScroller.getScrollX(), 0,
                scrollOffset, 0, activeScroller.scrollDuration);
        activeScroller.highlightChild(activeScroller.leftIndex,
                activeScroller.rightIndex);
        ModeState.mode++;

        activeScroller.invalidate();
        if (listener != null) {
            if (immediately) {
                rightHandler.removeCallbacks(rightTask);
                rightHandler.post(rightTask);
            } else {

                if (!immediately) {
                    ((CameraModeListener) listener).applyModeUi(activeScroller.rightIndex);
                    rightHandler.removeCallbacks(rightTask);
                    rightHandler.postDelayed(rightTask, 950L);
                }
            }
        }
    }

    /**
     * Mirror of scrollLeftBy: rightIndex is mode plus tab, and the center-to-center offset is
     * positive.
     */
    public void scrollRightBy(int tab) {
        leftHandler.removeCallbacks(leftTask);
        try {
            IndicatorScroller target = scrollerView;
            target.leftIndex = ModeState.mode;
            target.rightIndex = target.leftIndex + tab;
            float rightLeft = target.getChildAt(target.rightIndex).getLeft();
            int scrollOffset = Math.round(target.getChildAt(target.rightIndex).getWidth() / 2f + rightLeft
                    - target.getChildAt(target.leftIndex).getWidth() / 2f
                    - target.getChildAt(target.leftIndex).getLeft());
            target.scroller.startScroll(target.getScrollX(), 0, scrollOffset, 0, target.scrollDuration);
            target.highlightChild(target.leftIndex, target.rightIndex);
            ModeState.mode += tab;
            target.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Tap path: moves by one to three labels, then clears exposureLocked so computeScroll does not
     * schedule hideTask when this scroll ends. It also sets frontFlashEnabled and sends
     * click_indicator_btn limited to this app's package. Tapping the current label returns before
     * any of that.
     */
    public void selectIndex(int index) {
        int mode = ModeState.mode;
        if (mode == index) {
            return;
        } else if (mode > index) {
            if (mode - index == 1) {
                scrollLeftBy(1);
            } else if (mode - index == 2) {
                scrollLeftBy(2);
            } else if (mode - index == 3) {
                scrollLeftBy(3);
            }
        } else if (mode < index) {
            if (index - mode == 1) {
                scrollRightBy(1);
            } else if (index - mode == 2) {
                scrollRightBy(2);
            } else if (index - mode == 3) {
                scrollRightBy(3);
            }
        }
        ModeState.exposureLocked = false;
        ModeState.frontFlashEnabled = true;

        VelleLinApplication.instance.sendBroadcast(new Intent("click_indicator_btn")
                .setPackage(VelleLinApplication.instance.getPackageName()));
    }

    public IndicatorScroller getIndicatorScroller() {
        return scrollerView;
    }

    public void onClick(View view) {
        // Label ids map to ModeState.mode values: 0 foodie, 1 manual, 2 square, 3 photo, 4 video,
        // 5 short video. This is the same numbering that IndicatorScroller's hideTask switches on.
        switch (view.getId()) {
            case R.id.foodie:
                selectIndex(0);
                return;
            case R.id.manual:
                selectIndex(1);
                return;
            case R.id.video:
                selectIndex(4);
                return;
            case R.id.photo:
                selectIndex(3);
                return;
            case R.id.short_video:
                selectIndex(5);
                return;
            case R.id.square:
                selectIndex(2);
                return;
            default:
                return;
        }
    }

    public void setOnScrollerViewStausChange(OnIndicatorChangeListener onindicatorchangelistener) {
        listener = onindicatorchangelistener;
    }

    /**
     * For a non-immediate step, scrollLeft and scrollRight call applyModeUi first and
     * onModeSelected 950 ms later. For an immediate step they call onModeSelected alone. Both
     * calls go through a cast to CameraModeListener.
     */
    public interface OnIndicatorChangeListener {
        /** The strip has settled on a mode. */
        void onModeSelected(int mode);

        /** The strip starts moving to a mode; its controls can change at once. */
        void applyModeUi(int mode);
    }
}
