/*
 * Lays out a vertical photo splice: for one to nine bitmaps, each gets its own item view, and all
 * views share one width chosen so that their heights stack to fill the space left on screen.
 * layoutSplice reads the bitmaps list, plus the firstBitmap and secondBitmap fields when there is
 * only one image. It measures every image's height at a trial width of 1024, scales that width so
 * the summed heights match the free height, then writes width and height into each item view's
 * LinearLayout params. It also builds one RectF per item, placed edge to edge from y = 0 and
 * centred against the screen width, and hands those rects, the views and the item count to
 * spliceLayout. The bitmaps list, the item views and spliceLayout must all be assigned before
 * layoutSplice is called, because it uses them without checks.
 */
package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.view.SpliceItemView1;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceItemView3;
import com.telvivo.photolib.collage.view.SpliceItemView4;
import com.telvivo.photolib.collage.view.SpliceItemView5;
import com.telvivo.photolib.collage.view.SpliceItemView6;
import com.telvivo.photolib.collage.view.SpliceItemView7;
import com.telvivo.photolib.collage.view.SpliceItemView8;
import com.telvivo.photolib.collage.view.SpliceItemView9;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.bramerel.clipboard.ClipboardColorView;
import java.util.ArrayList;
import java.util.List;
import lib.base.common.helper.StatusBarHelper;
import lib.screen.core.util.ScreenUtil;
import app.ui.display.density.DensityUtil;

/**
 * Activity whose splice state lives in public fields; layoutSplice takes no arguments and returns
 * nothing, so every input comes from these fields and every result is written back into the views
 * they hold.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public FreePathAdapter freePathAdapter;

    public class FreePuzzleListener implements FreePuzzleView.OnPuzzleListener {
    }

    /**
     * Receives the slot count, the per-slot rects and the slot views at the end of each
     * layoutSplice branch. It must be non-null before any pass with one to nine bitmaps.
     */
    public SpliceLayout spliceLayout;

    /**
     * Slots one to eight show bitmaps 0 to 7 in list order. Each one's layout params must be
     * LinearLayout.LayoutParams, because layoutSplice casts them without checking.
     */
    public SpliceItemView1 spliceItemView1;
    public SpliceItemView2 spliceItemView2;
    public SpliceItemView3 spliceItemView3;
    public SpliceItemView4 spliceItemView4;
    public SpliceItemView5 spliceItemView5;
    public SpliceItemView6 spliceItemView6;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView8 spliceItemView8;
    /**
     * Ninth slot, filled only when exactly nine bitmaps are present; it reaches spliceLayout
     * through setSpliceItemView9 like the other slots.
     */
    public SpliceItemView9 horizontalSpliceView9A;
    public ClipboardColorView clipboardColorView;

    /**
     * Per-slot overrides read only in the single-image branch: when set, they replace
     * bitmaps.get(0) in the top or bottom slot. With two or more bitmaps they are ignored, and
     * they stay set between calls.
     */
    public Bitmap firstBitmap, secondBitmap;

    /**
     * Its size picks the layout branch. One to nine entries fill that many slots, except that a
     * single entry still fills two. An empty list or more than nine entries matches no branch, so
     * the method returns without touching any view. Entry i always goes to slot i + 1 counted from
     * the top.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    // Stacks the chosen images vertically at one common width, picked so that the
    // total height fits the free space, and hands each item view's rect to the splice layout.
    public final void layoutSplice() {
        int standyheight;
        int canvasheight;
        // With a translucent status bar, the status bar height is subtracted as well as the
        // dp2px(175) strip; otherwise only the strip is subtracted. Example: with a 2400 px
        // screen, a 525 px strip and a 72 px status bar, availableheight is 1803 in the
        // translucent case and 1875 otherwise.
        if (StatusBarHelper.isTranslucentStatusBar()){
            standyheight= ScreenUtil.getScreenHeight()- DensityUtil.dp2px(175.0f);
            // canvasheight here is only a second amount to subtract: the status bar height in this
            // case, the dp2px(175) strip in the other.
            canvasheight= ScreenUtil.getStatusBarHeight();
        }else {
            standyheight= ScreenUtil.getScreenHeight();
            canvasheight= DensityUtil.dp2px(175.0f);
        }
        // Pixel budget for the whole stack. Each branch scales the shared width so the slot
        // heights add up to roughly this value, and integer truncation can leave the stack a few
        // pixels short of it.
        int availableheight=standyheight-canvasheight;

        // Each item is centred horizontally against the full screen width; the fitted width is
        // capped at the screen width, so the left offset is never negative.
        int canvaswidth = ScreenUtil.getScreenWidth();
        // Each branch repeats the same steps for its own slot count: measure at width 1024, scale,
        // size the views, place the rects, then hand everything to spliceLayout. The single-image
        // branch is the one case where the slot count differs from the list size.
        if (bitmaps.size() == 1) {
            // a single image is shown twice unless explicit bitmaps were set
            Bitmap bitmap1 = firstBitmap != null ? firstBitmap : bitmaps.get(0);
            // With only firstBitmap set, the top slot shows it and the bottom slot shows
            // bitmaps.get(0). With only secondBitmap set, the roles swap. With neither set, both
            // slots show the same list entry.
            Bitmap bitmap2 = secondBitmap != null ? secondBitmap : bitmaps.get(0);
            // Trial width: every height below is first worked out as if the item were 1024 px
            // wide, and only the sum of those heights is used to pick the real width.
            int a = 1024;
            // b is the long side divided by the short side, so it is at least 1 whichever way the
            // image faces; the ternary on the next line turns it back into height over width. A
            // 4000x2000 image and a 2000x4000 image both give b = 2, and a square gives 1.
            float b = bitmap1.getWidth() > bitmap1.getHeight() ? (bitmap1.getWidth() * 1.0f / bitmap1.getHeight() * 1.0f) : (bitmap1.getHeight() * 1.0f / bitmap1.getWidth() * 1.0f);
            // Height at width a: landscape images divide by b, while portrait and square ones
            // multiply, so both cases equal a times height over width. At 1024 the 4000x2000 image
            // gives 512, the 2000x4000 one gives 2048, and a square gives 1024. The cast
            // truncates, so d can sit a pixel or so under the exact sum.
            int d = (int) (bitmap1.getWidth() > bitmap1.getHeight() ? (a / b) : (b * a));
            float c = bitmap2.getWidth() > bitmap2.getHeight() ? (bitmap2.getWidth() * 1.0f / bitmap2.getHeight() * 1.0f) : (bitmap2.getHeight() * 1.0f / bitmap2.getWidth() * 1.0f);
            // d now holds the stacked height of both slots at the trial width. Worked example with
            // one 2000x4000 bitmap and no overrides: each slot measures 2048, so d = 4096.
            d += (int) (bitmap2.getWidth() > bitmap2.getHeight() ? (a / c) : (c * a));
            // Both branches compute the same thing, a * availableheight / d, so the stack fills
            // the free height whether it starts too tall or too short, except that the stack is
            // never made wider than the screen. When d equals
            // availableheight, a stays 1024. Example: a landscape 4000x3000 plus a portrait
            // 3000x4000 give d = 768 + 1365 = 2133. With 1875 px free, a becomes 900 and the
            // heights become 675 + 1200 = 1875.
            if (d > availableheight) {
                // Continuing the example with d = 4096 and 1875 px free: 4096 / 1875 is about
                // 2.1845, and 1024 divided by that is 468.75, which truncates to 468. That is
                // below a 1080 px screen width, so Math.min keeps it.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                // Scale-up path: a grows by availableheight / d and is then capped at the screen
                // width. When the cap wins, the heights are worked from the capped width, so the
                // stack ends above the bottom of the free area.
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            // New RectF objects are made on every call; rects handed out by an earlier pass are
            // not reused here.
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            // The cast requires the view's params to be LinearLayout.LayoutParams, as they are
            // under a LinearLayout parent; any other params type throws ClassCastException at this
            // point.
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            // Same formula as the measuring step but at the final width, so the slot keeps the
            // image's proportions. With a = 468 and a portrait ratio of 2, the slot is 936 px
            // tall.
            layoutParams1.height = (int) (bitmap1.getWidth() > bitmap1.getHeight() ? (a / b) : (a * b));
            // This gravity controls where the view sits inside its LinearLayout parent. The rect
            // below does its own horizontal centring with arithmetic.
            layoutParams1.gravity = Gravity.CENTER;

            // Passing the params back through setLayoutParams makes the view request a new layout;
            // only changing the fields of the object returned by getLayoutParams would not.
            spliceItemView1.setLayoutParams(layoutParams1);

            // Left offset that centres a slot of width a across the full screen width. With a 1080
            // px screen and a = 468, it is (1080 - 468) / 2 = 306, and integer division drops any
            // half pixel.
            int ai = (canvaswidth - layoutParams1.width) / 2;
            // The top slot starts at y = 0. In the example its rect spans x 306 to 774 and y 0 to
            // 936.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            // Slot 2 is sized independently of slot 1; the only value they share is the width a.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            // The bottom slot uses c, the ratio of bitmap2, so a portrait image and a landscape
            // image each keep their own proportions at the shared width.
            layoutParams2.height = (int) (bitmap2.getWidth() > bitmap2.getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            // Slot 2 begins exactly where slot 1 ends, so the two rects touch with no gap or
            // overlap. In the example it spans 936 to 1872, three pixels short of the 1875 budget
            // because of truncation.
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            // Each slot receives its rect and bitmap before refresh is called, and is made visible
            // afterwards; every branch uses this same sequence for every slot it fills.
            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmap1);
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);
            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmap2);
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);
            // spliceLayout is told that two slots are in use, even though the list holds one
            // bitmap. It then receives the same RectF objects the slots were given, followed by
            // the slots themselves.
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);

        } else if (bitmaps.size() == 2) {
            // Two distinct bitmaps. Unlike the single-image branch, this one never reads
            // firstBitmap or secondBitmap, so slot 1 shows bitmaps.get(0) and slot 2 shows
            // bitmaps.get(1).
            int a = 1024;
            // Same ratio rule as above, long side over short side, read straight from the list
            // entry.
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            // Example: two 4000x2000 landscapes measure 512 each at the trial width, so d = 1024.
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            // With d = 1024 and 1875 px free, this comparison fails and the scale-up path below
            // runs.
            if (d > availableheight) {
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                // 1875 / 1024 * 1024 gives 1875, but on a 1080 px screen Math.min keeps a = 1080.
                // The slots then become 540 px each, 1080 px in total, leaving 795 px of the
                // budget unused.
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            // Slot 1 height at the final width: 1080 / 2 = 540 for a 4000x2000 image.
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            // With a = 1080 on a 1080 px screen the offset is 0, so both rects run the full width
            // from x 0 to 1080.
            int ai = (canvaswidth - layoutParams1.width) / 2;
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            // In the example, slot 2's rect spans y 540 to 1080. Its top is slot 1's final height,
            // not its trial height.
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);
            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);
            // Only the setters for slots 1 and 2 are called here. The rect and view setters for
            // higher slots, and the visibility of slots 3 to 9, are left as a previous pass set
            // them.
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
        } else if (bitmaps.size() == 3) {
            // Three slots: the same trial-width measure runs once per bitmap, with b, c and f
            // holding the long-over-short ratios of bitmaps 0, 1 and 2.
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            // Example: three 1000x1000 squares each have ratio 1 and measure 1024, so d = 3072.
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            if (d > availableheight) {
                // With 1536 px free, 3072 / 1536 = 2 and a = 512. Each square becomes 512 x 512,
                // and the stack fills exactly 1536.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();

            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            // For a square bitmap the ratio is 1, so the slot is a square of side a whichever way
            // the ternary goes.
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            // On a 1080 px screen, a 512 px slot starts at (1080 - 512) / 2 = 284 and ends at 796.
            int ai = (canvaswidth - layoutParams1.width) / 2;
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            // In the square example, slot 2 covers y 512 to 1024.
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            // Slot 3's top is the sum of the two heights above it, 1024 in the example, and its
            // bottom is 1536, the full budget.
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            // Views are filled in slot order, matching list order, so bitmaps.get(2) always lands
            // at the bottom of the stack.
            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);
            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);
            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            // Count 3, then three rects and three views; this is the smallest branch that calls
            // setRectF3 and setSpliceItemView3.
            spliceLayout.setItemViewSize(3);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
        } else if (bitmaps.size() == 4) {
            // Four slots, with ratios b, c, f and g for bitmaps 0 to 3.
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            // Example with a mixed set: 4000x2000, 2000x4000, 1000x1000 and 3000x2000 measure 512,
            // 2048, 1024 and 682 at the trial width (1024 / 1.5 = 682.67, truncated), so d = 4266.
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));

            if (d > availableheight) {
                // With 1875 px free, 4266 / 1875 is 2.2752, and 1024 divided by that is about
                // 450.07, so a = 450. The heights are then recomputed from that width as 225, 900,
                // 450 and 300, which sum to exactly 1875.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            // With a = 450 on a 1080 px screen, every slot in this example starts at x 315 and
            // ends at 765.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            // In the mixed example, slot 2 (the portrait image) spans y 225 to 1125.
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            // Slot 3, the square, spans y 1125 to 1575 in the mixed example.
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            // Slot 4 starts where the first three heights end, 1575, and ends at 1875 in the
            // example. Each top is a running sum of the params heights set above, so those params
            // must be written before the rect that reads them.
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);
            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);
            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            // Count 4; the rects and views for slots 1 to 4 are passed in slot order.
            spliceLayout.setItemViewSize(4);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
        } else if (bitmaps.size() == 5) {
            // Five slots; the fifth ratio is h, for bitmaps.get(4).
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));
            float h = bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (bitmaps.get(4).getWidth() * 1.0f / bitmaps.get(4).getHeight() * 1.0f) : (bitmaps.get(4).getHeight() * 1.0f / bitmaps.get(4).getWidth() * 1.0f);
            // Example: five 4000x2000 landscapes measure 512 each, so d = 2560.
            d += (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (h * a));

            // Only the two branches below apply the screen-width cap. If availableheight is
            // exactly 2560 here, neither runs, so a keeps 1024 and is never compared with
            // canvaswidth.
            if (d > availableheight) {
                // With 1280 px free instead, 2560 / 1280 = 2 and a = 512, giving five 256 px
                // slots.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            RectF rectF5 = new RectF();
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            // At a = 512 on a 1080 px screen, rect 1 spans x 284 to 796 and y 0 to 256.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) spliceItemView5.getLayoutParams();
            layoutParams5.width = a;
            layoutParams5.height = (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (a * h));
            layoutParams5.gravity = Gravity.CENTER;
            spliceItemView5.setLayoutParams(layoutParams5);
            int ai4 = (canvaswidth - layoutParams5.width) / 2;
            // Slot 5's top sums four heights, 1024 in the five-landscape example, and its bottom
            // reaches 1280.
            rectF5.set(ai4, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, ai4 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            // Same per-slot sequence as in the smaller branches; slots 6 to 9 are left as they
            // were.
            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);
            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);
            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            spliceItemView5.setRectF(rectF5);
            spliceItemView5.setBitmap(bitmaps.get(4));
            spliceItemView5.refresh();
            spliceItemView5.setVisibility(View.VISIBLE);
            // Count 5, followed by the five rect setters and the five view setters.
            spliceLayout.setItemViewSize(5);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setRectF5(rectF5);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
            spliceLayout.setSpliceItemView5(spliceItemView5);
        } else if (bitmaps.size() == 6) {
            // Six slots; ratio l belongs to bitmaps.get(5).
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));
            float h = bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (bitmaps.get(4).getWidth() * 1.0f / bitmaps.get(4).getHeight() * 1.0f) : (bitmaps.get(4).getHeight() * 1.0f / bitmaps.get(4).getWidth() * 1.0f);
            d += (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (h * a));
            float l = bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (bitmaps.get(5).getWidth() * 1.0f / bitmaps.get(5).getHeight() * 1.0f) : (bitmaps.get(5).getHeight() * 1.0f / bitmaps.get(5).getWidth() * 1.0f);
            // Truncation example: six 3000x2000 landscapes each measure 1024 / 1.5 = 682.67, cast
            // to 682, so d = 4092 instead of 4096.
            d += (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (l * a));
            if (d > availableheight) {
                // With 2046 px free, 4092 / 2046 = 2 and a = 512. Each slot is then 512 / 1.5 =
                // 341.33, cast to 341, and the six add up to exactly 2046.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            RectF rectF5 = new RectF();
            RectF rectF6 = new RectF();
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            // In the six-landscape example, rect 1 spans x 284 to 796 and y 0 to 341.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) spliceItemView5.getLayoutParams();
            layoutParams5.width = a;
            layoutParams5.height = (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (a * h));
            layoutParams5.gravity = Gravity.CENTER;
            spliceItemView5.setLayoutParams(layoutParams5);
            int ai4 = (canvaswidth - layoutParams5.width) / 2;
            rectF5.set(ai4, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, ai4 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) spliceItemView6.getLayoutParams();
            layoutParams6.width = a;
            layoutParams6.height = (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (a * l));
            layoutParams6.gravity = Gravity.CENTER;
            spliceItemView6.setLayoutParams(layoutParams6);
            int ai5 = (canvaswidth - layoutParams6.width) / 2;
            // Slot 6 starts at 5 x 341 = 1705 and ends at 2046 in the example.
            rectF6.set(ai5, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, ai5 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);

            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);

            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            spliceItemView5.setRectF(rectF5);
            spliceItemView5.setBitmap(bitmaps.get(4));
            spliceItemView5.refresh();
            spliceItemView5.setVisibility(View.VISIBLE);
            spliceItemView6.setRectF(rectF6);
            spliceItemView6.setBitmap(bitmaps.get(5));
            spliceItemView6.refresh();
            spliceItemView6.setVisibility(View.VISIBLE);
            // Count 6, with the matching six rects and six views.
            spliceLayout.setItemViewSize(6);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setRectF5(rectF5);
            spliceLayout.setRectF6(rectF6);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
            spliceLayout.setSpliceItemView5(spliceItemView5);
            spliceLayout.setSpliceItemView6(spliceItemView6);

        } else if (bitmaps.size() == 7) {
            // Seven slots; ratio s belongs to bitmaps.get(6).
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));
            float h = bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (bitmaps.get(4).getWidth() * 1.0f / bitmaps.get(4).getHeight() * 1.0f) : (bitmaps.get(4).getHeight() * 1.0f / bitmaps.get(4).getWidth() * 1.0f);
            d += (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (h * a));
            float l = bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (bitmaps.get(5).getWidth() * 1.0f / bitmaps.get(5).getHeight() * 1.0f) : (bitmaps.get(5).getHeight() * 1.0f / bitmaps.get(5).getWidth() * 1.0f);
            d += (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (l * a));
            float s = bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (bitmaps.get(6).getWidth() * 1.0f / bitmaps.get(6).getHeight() * 1.0f) : (bitmaps.get(6).getHeight() * 1.0f / bitmaps.get(6).getWidth() * 1.0f);
            // Example: seven 4000x5000 portraits have ratio 1.25 and measure 1280 each, so d =
            // 8960.
            d += (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (s * a));
            if (d > availableheight) {
                // With 1792 px free, 8960 / 1792 = 5, so a = 1024 / 5 = 204.8, truncated to 204.
                // Each slot is then 204 x 255 (204 * 1.25 = 255), and the stack is 1785 px, seven
                // pixels under budget.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            RectF rectF5 = new RectF();
            RectF rectF6 = new RectF();
            RectF rectF7 = new RectF();
            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            // Every slot in this branch has the same left offset, (1080 - 204) / 2 = 438 on a 1080
            // px screen, because all widths are a.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) spliceItemView5.getLayoutParams();
            layoutParams5.width = a;
            layoutParams5.height = (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (a * h));
            layoutParams5.gravity = Gravity.CENTER;
            spliceItemView5.setLayoutParams(layoutParams5);
            int ai4 = (canvaswidth - layoutParams5.width) / 2;
            rectF5.set(ai4, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, ai4 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) spliceItemView6.getLayoutParams();
            layoutParams6.width = a;
            layoutParams6.height = (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (a * l));
            layoutParams6.gravity = Gravity.CENTER;
            spliceItemView6.setLayoutParams(layoutParams6);
            int ai5 = (canvaswidth - layoutParams6.width) / 2;
            rectF6.set(ai5, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, ai5 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) spliceItemView7.getLayoutParams();
            layoutParams7.width = a;
            layoutParams7.height = (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (a * s));
            layoutParams7.gravity = Gravity.CENTER;
            spliceItemView7.setLayoutParams(layoutParams7);
            int ai6 = (canvaswidth - layoutParams7.width) / 2;
            // Slot 7 spans y 1530 to 1785 in the portrait example, with six 255 px heights above
            // it.
            rectF7.set(ai6, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, ai6 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);

            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);

            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            spliceItemView5.setRectF(rectF5);
            spliceItemView5.setBitmap(bitmaps.get(4));
            spliceItemView5.refresh();
            spliceItemView5.setVisibility(View.VISIBLE);
            spliceItemView6.setRectF(rectF6);
            spliceItemView6.setBitmap(bitmaps.get(5));
            spliceItemView6.refresh();
            spliceItemView6.setVisibility(View.VISIBLE);
            spliceItemView7.setRectF(rectF7);
            spliceItemView7.setBitmap(bitmaps.get(6));
            spliceItemView7.refresh();
            spliceItemView7.setVisibility(View.VISIBLE);
            // Count 7. setRectF7 and setSpliceItemView7 are reached only from this branch and the
            // two larger ones.
            spliceLayout.setItemViewSize(7);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setRectF5(rectF5);
            spliceLayout.setRectF6(rectF6);
            spliceLayout.setRectF7(rectF7);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
            spliceLayout.setSpliceItemView5(spliceItemView5);
            spliceLayout.setSpliceItemView6(spliceItemView6);
            spliceLayout.setSpliceItemView7(spliceItemView7);
        } else if (bitmaps.size() == 8) {
            // Eight slots; ratio v belongs to bitmaps.get(7).
            int a = 1024;
            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));
            float h = bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (bitmaps.get(4).getWidth() * 1.0f / bitmaps.get(4).getHeight() * 1.0f) : (bitmaps.get(4).getHeight() * 1.0f / bitmaps.get(4).getWidth() * 1.0f);
            d += (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (h * a));
            float l = bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (bitmaps.get(5).getWidth() * 1.0f / bitmaps.get(5).getHeight() * 1.0f) : (bitmaps.get(5).getHeight() * 1.0f / bitmaps.get(5).getWidth() * 1.0f);
            d += (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (l * a));
            float s = bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (bitmaps.get(6).getWidth() * 1.0f / bitmaps.get(6).getHeight() * 1.0f) : (bitmaps.get(6).getHeight() * 1.0f / bitmaps.get(6).getWidth() * 1.0f);
            d += (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (s * a));
            float v = bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (bitmaps.get(7).getWidth() * 1.0f / bitmaps.get(7).getHeight() * 1.0f) : (bitmaps.get(7).getHeight() * 1.0f / bitmaps.get(7).getWidth() * 1.0f);
            // Example: eight 1000x1000 squares measure 1024 each, so d = 8192.
            d += (int) (bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (a / v) : (v * a));
            if (d > availableheight) {
                // With 2048 px free, 8192 / 2048 = 4 and a = 256, so each square is 256 px and the
                // stack fills exactly 2048.
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            RectF rectF5 = new RectF();
            RectF rectF6 = new RectF();
            RectF rectF7 = new RectF();
            RectF rectF8 = new RectF();

            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            // In the square example, rect 1 spans x 412 to 668 on a 1080 px screen and y 0 to 256.
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) spliceItemView5.getLayoutParams();
            layoutParams5.width = a;
            layoutParams5.height = (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (a * h));
            layoutParams5.gravity = Gravity.CENTER;
            spliceItemView5.setLayoutParams(layoutParams5);
            int ai4 = (canvaswidth - layoutParams5.width) / 2;
            rectF5.set(ai4, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, ai4 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) spliceItemView6.getLayoutParams();
            layoutParams6.width = a;
            layoutParams6.height = (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (a * l));
            layoutParams6.gravity = Gravity.CENTER;
            spliceItemView6.setLayoutParams(layoutParams6);
            int ai5 = (canvaswidth - layoutParams6.width) / 2;
            rectF6.set(ai5, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, ai5 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) spliceItemView7.getLayoutParams();
            layoutParams7.width = a;
            layoutParams7.height = (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (a * s));
            layoutParams7.gravity = Gravity.CENTER;
            spliceItemView7.setLayoutParams(layoutParams7);
            int ai6 = (canvaswidth - layoutParams7.width) / 2;
            rectF7.set(ai6, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, ai6 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) spliceItemView8.getLayoutParams();
            layoutParams8.width = a;
            layoutParams8.height = (int) (bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (a / v) : (a * v));
            layoutParams8.gravity = Gravity.CENTER;
            spliceItemView8.setLayoutParams(layoutParams8);
            int ai7 = (canvaswidth - layoutParams8.width) / 2;
            // Slot 8's top sums seven heights, 1792 in the square example, and its bottom is 2048.
            rectF8.set(ai7, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height, ai7 + layoutParams8.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);

            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);

            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            spliceItemView5.setRectF(rectF5);
            spliceItemView5.setBitmap(bitmaps.get(4));
            spliceItemView5.refresh();
            spliceItemView5.setVisibility(View.VISIBLE);
            spliceItemView6.setRectF(rectF6);
            spliceItemView6.setBitmap(bitmaps.get(5));
            spliceItemView6.refresh();
            spliceItemView6.setVisibility(View.VISIBLE);
            spliceItemView7.setRectF(rectF7);
            spliceItemView7.setBitmap(bitmaps.get(6));
            spliceItemView7.refresh();
            spliceItemView7.setVisibility(View.VISIBLE);
            spliceItemView8.setRectF(rectF8);
            spliceItemView8.setBitmap(bitmaps.get(7));
            spliceItemView8.refresh();
            spliceItemView8.setVisibility(View.VISIBLE);
            // Count 8; slot 9 keeps whatever rect, bitmap and visibility it had before.
            spliceLayout.setItemViewSize(8);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setRectF5(rectF5);
            spliceLayout.setRectF6(rectF6);
            spliceLayout.setRectF7(rectF7);
            spliceLayout.setRectF8(rectF8);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
            spliceLayout.setSpliceItemView5(spliceItemView5);
            spliceLayout.setSpliceItemView6(spliceItemView6);
            spliceLayout.setSpliceItemView7(spliceItemView7);
            spliceLayout.setSpliceItemView8(spliceItemView8);
        } else if (bitmaps.size() == 9) {
            // Nine slots: the ninth is horizontalSpliceView9A, and ratio w belongs to
            // bitmaps.get(8).
            int a = 1024;

            float b = bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (bitmaps.get(0).getWidth() * 1.0f / bitmaps.get(0).getHeight() * 1.0f) : (bitmaps.get(0).getHeight() * 1.0f / bitmaps.get(0).getWidth() * 1.0f);
            int d = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (b * a));
            float c = bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (bitmaps.get(1).getWidth() * 1.0f / bitmaps.get(1).getHeight() * 1.0f) : (bitmaps.get(1).getHeight() * 1.0f / bitmaps.get(1).getWidth() * 1.0f);
            d += (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (c * a));
            float f = bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (bitmaps.get(2).getWidth() * 1.0f / bitmaps.get(2).getHeight() * 1.0f) : (bitmaps.get(2).getHeight() * 1.0f / bitmaps.get(2).getWidth() * 1.0f);
            d += (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (f * a));
            float g = bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (bitmaps.get(3).getWidth() * 1.0f / bitmaps.get(3).getHeight() * 1.0f) : (bitmaps.get(3).getHeight() * 1.0f / bitmaps.get(3).getWidth() * 1.0f);
            d += (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (g * a));
            float h = bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (bitmaps.get(4).getWidth() * 1.0f / bitmaps.get(4).getHeight() * 1.0f) : (bitmaps.get(4).getHeight() * 1.0f / bitmaps.get(4).getWidth() * 1.0f);
            d += (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (h * a));
            float l = bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (bitmaps.get(5).getWidth() * 1.0f / bitmaps.get(5).getHeight() * 1.0f) : (bitmaps.get(5).getHeight() * 1.0f / bitmaps.get(5).getWidth() * 1.0f);
            d += (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (l * a));
            float s = bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (bitmaps.get(6).getWidth() * 1.0f / bitmaps.get(6).getHeight() * 1.0f) : (bitmaps.get(6).getHeight() * 1.0f / bitmaps.get(6).getWidth() * 1.0f);
            d += (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (s * a));
            float v = bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (bitmaps.get(7).getWidth() * 1.0f / bitmaps.get(7).getHeight() * 1.0f) : (bitmaps.get(7).getHeight() * 1.0f / bitmaps.get(7).getWidth() * 1.0f);
            d += (int) (bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (a / v) : (v * a));
            float w = bitmaps.get(8).getWidth() > bitmaps.get(8).getHeight() ? (bitmaps.get(8).getWidth() * 1.0f / bitmaps.get(8).getHeight() * 1.0f) : (bitmaps.get(8).getHeight() * 1.0f / bitmaps.get(8).getWidth() * 1.0f);
            // Example: nine squares measure 1024 each, so d = 9216. With 2304 px free, the ratio
            // is 4 and a = 256.
            d += (int) (bitmaps.get(8).getWidth() > bitmaps.get(8).getHeight() ? (a / w) : (w * a));
            if (d > availableheight) {
                a = Math.min((int) (a / (1.0f * d * 1.0f / availableheight * 1.0f)), canvaswidth);
            } else if (d < availableheight) {
                a = Math.min((int) (availableheight * 1.0f / d * 1.0f * a), canvaswidth);
            }

            LinearLayout.LayoutParams layoutParams1;
            RectF rectF1 = new RectF();
            RectF rectF2 = new RectF();
            RectF rectF3 = new RectF();
            RectF rectF4 = new RectF();
            RectF rectF5 = new RectF();
            RectF rectF6 = new RectF();
            RectF rectF7 = new RectF();
            RectF rectF8 = new RectF();
            RectF rectF9 = new RectF();

            layoutParams1 = (LinearLayout.LayoutParams) spliceItemView1.getLayoutParams();
            layoutParams1.width = a;
            layoutParams1.height = (int) (bitmaps.get(0).getWidth() > bitmaps.get(0).getHeight() ? (a / b) : (a * b));
            layoutParams1.gravity = Gravity.CENTER;

            spliceItemView1.setLayoutParams(layoutParams1);

            int ai = (canvaswidth - layoutParams1.width) / 2;
            rectF1.set(ai, 0, ai + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) spliceItemView2.getLayoutParams();
            layoutParams2.width = a;
            layoutParams2.height = (int) (bitmaps.get(1).getWidth() > bitmaps.get(1).getHeight() ? (a / c) : (a * c));
            layoutParams2.gravity = Gravity.CENTER;
            spliceItemView2.setLayoutParams(layoutParams2);
            int ai1 = (canvaswidth - layoutParams2.width) / 2;
            rectF2.set(ai1, layoutParams1.height, ai1 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) spliceItemView3.getLayoutParams();
            layoutParams3.width = a;
            layoutParams3.height = (int) (bitmaps.get(2).getWidth() > bitmaps.get(2).getHeight() ? (a / f) : (a * f));
            layoutParams3.gravity = Gravity.CENTER;
            spliceItemView3.setLayoutParams(layoutParams3);
            int ai2 = (canvaswidth - layoutParams3.width) / 2;
            rectF3.set(ai2, layoutParams1.height + layoutParams2.height, ai2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) spliceItemView4.getLayoutParams();
            layoutParams4.width = a;
            layoutParams4.height = (int) (bitmaps.get(3).getWidth() > bitmaps.get(3).getHeight() ? (a / g) : (a * g));
            layoutParams4.gravity = Gravity.CENTER;
            spliceItemView4.setLayoutParams(layoutParams4);
            int ai3 = (canvaswidth - layoutParams4.width) / 2;
            rectF4.set(ai3, layoutParams1.height + layoutParams2.height + layoutParams3.height, ai3 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) spliceItemView5.getLayoutParams();
            layoutParams5.width = a;
            layoutParams5.height = (int) (bitmaps.get(4).getWidth() > bitmaps.get(4).getHeight() ? (a / h) : (a * h));
            layoutParams5.gravity = Gravity.CENTER;
            spliceItemView5.setLayoutParams(layoutParams5);
            int ai4 = (canvaswidth - layoutParams5.width) / 2;
            rectF5.set(ai4, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, ai4 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) spliceItemView6.getLayoutParams();
            layoutParams6.width = a;
            layoutParams6.height = (int) (bitmaps.get(5).getWidth() > bitmaps.get(5).getHeight() ? (a / l) : (a * l));
            layoutParams6.gravity = Gravity.CENTER;
            spliceItemView6.setLayoutParams(layoutParams6);
            int ai5 = (canvaswidth - layoutParams6.width) / 2;
            rectF6.set(ai5, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, ai5 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) spliceItemView7.getLayoutParams();
            layoutParams7.width = a;
            layoutParams7.height = (int) (bitmaps.get(6).getWidth() > bitmaps.get(6).getHeight() ? (a / s) : (a * s));
            layoutParams7.gravity = Gravity.CENTER;
            spliceItemView7.setLayoutParams(layoutParams7);
            int ai6 = (canvaswidth - layoutParams7.width) / 2;
            rectF7.set(ai6, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, ai6 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) spliceItemView8.getLayoutParams();
            layoutParams8.width = a;
            layoutParams8.height = (int) (bitmaps.get(7).getWidth() > bitmaps.get(7).getHeight() ? (a / v) : (a * v));
            layoutParams8.gravity = Gravity.CENTER;
            spliceItemView8.setLayoutParams(layoutParams8);
            int ai7 = (canvaswidth - layoutParams8.width) / 2;
            rectF8.set(ai7, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height, ai7 + layoutParams8.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height);

            // The same cast rule applies here: horizontalSpliceView9A must carry
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) horizontalSpliceView9A.getLayoutParams();
            layoutParams9.width = a;
            layoutParams9.height = (int) (bitmaps.get(8).getWidth() > bitmaps.get(8).getHeight() ? (a / w) : (a * w));
            layoutParams9.gravity = Gravity.CENTER;
            horizontalSpliceView9A.setLayoutParams(layoutParams9);
            // Offset for slot 9, centred like the rest: (1080 - 256) / 2 = 412 in the square
            // example.
            int ai9 = (canvaswidth - layoutParams9.width) / 2;
            // Slot 9's top sums eight heights, 2048 in the example, and its bottom reaches the
            // full 2304.
            rectF9.set(ai9, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height, ai9 + layoutParams9.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height + layoutParams9.height);

            spliceItemView1.setRectF(rectF1);
            spliceItemView1.setBitmap(bitmaps.get(0));
            spliceItemView1.refresh();
            spliceItemView1.setVisibility(View.VISIBLE);

            spliceItemView2.setRectF(rectF2);
            spliceItemView2.setBitmap(bitmaps.get(1));
            spliceItemView2.refresh();
            spliceItemView2.setVisibility(View.VISIBLE);

            spliceItemView3.setRectF(rectF3);
            spliceItemView3.setBitmap(bitmaps.get(2));
            spliceItemView3.refresh();
            spliceItemView3.setVisibility(View.VISIBLE);
            spliceItemView4.setRectF(rectF4);
            spliceItemView4.setBitmap(bitmaps.get(3));
            spliceItemView4.refresh();
            spliceItemView4.setVisibility(View.VISIBLE);
            spliceItemView5.setRectF(rectF5);
            spliceItemView5.setBitmap(bitmaps.get(4));
            spliceItemView5.refresh();
            spliceItemView5.setVisibility(View.VISIBLE);
            spliceItemView6.setRectF(rectF6);
            spliceItemView6.setBitmap(bitmaps.get(5));
            spliceItemView6.refresh();
            spliceItemView6.setVisibility(View.VISIBLE);
            spliceItemView7.setRectF(rectF7);
            spliceItemView7.setBitmap(bitmaps.get(6));
            spliceItemView7.refresh();
            spliceItemView7.setVisibility(View.VISIBLE);
            spliceItemView8.setRectF(rectF8);
            spliceItemView8.setBitmap(bitmaps.get(7));
            spliceItemView8.refresh();
            spliceItemView8.setVisibility(View.VISIBLE);
            // The ninth view goes through the same sequence as the others: rect, bitmap, refresh,
            // then visible.
            horizontalSpliceView9A.setRectF(rectF9);
            horizontalSpliceView9A.setBitmap(bitmaps.get(8));
            horizontalSpliceView9A.refresh();
            horizontalSpliceView9A.setVisibility(View.VISIBLE);
            // Count 9, then nine rects, with the ninth view passed through setSpliceItemView9.
            spliceLayout.setItemViewSize(9);
            spliceLayout.setRectF1(rectF1);
            spliceLayout.setRectF2(rectF2);
            spliceLayout.setRectF3(rectF3);
            spliceLayout.setRectF4(rectF4);
            spliceLayout.setRectF5(rectF5);
            spliceLayout.setRectF6(rectF6);
            spliceLayout.setRectF7(rectF7);
            spliceLayout.setRectF8(rectF8);
            spliceLayout.setRectF9(rectF9);
            spliceLayout.setSpliceItemView1(spliceItemView1);
            spliceLayout.setSpliceItemView2(spliceItemView2);
            spliceLayout.setSpliceItemView3(spliceItemView3);
            spliceLayout.setSpliceItemView4(spliceItemView4);
            spliceLayout.setSpliceItemView5(spliceItemView5);
            spliceLayout.setSpliceItemView6(spliceItemView6);
            spliceLayout.setSpliceItemView7(spliceItemView7);
            spliceLayout.setSpliceItemView8(spliceItemView8);
            spliceLayout.setSpliceItemView9(horizontalSpliceView9A);
        }
    }
}
