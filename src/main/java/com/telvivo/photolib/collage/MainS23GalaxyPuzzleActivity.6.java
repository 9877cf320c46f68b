package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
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
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import lib.image.core.util.BitmapUtil;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    //layout
    public com.telvivo.photolib.collage.view.SpliceLayout spliceLayout;
    public LinearLayout containerLayout;

    //spliceLayout
    public com.telvivo.photolib.collage.view.SpliceItemView1 verticalSpliceItem1;
    public com.telvivo.photolib.collage.view.SpliceItemView2 verticalSpliceItem2;
    public com.telvivo.photolib.collage.view.SpliceItemView3 verticalSpliceItem3;
    public com.telvivo.photolib.collage.view.SpliceItemView4 verticalSpliceItem4;
    public com.telvivo.photolib.collage.view.SpliceItemView5 verticalSpliceItem5;
    public com.telvivo.photolib.collage.view.SpliceItemView6 verticalSpliceItem6;
    public com.telvivo.photolib.collage.view.SpliceItemView7 verticalSpliceItem7;

    public SpliceItemView8 verticalSpliceItem8;

    public SpliceItemView9 verticalSpliceItem9;

    public MainMenuFragment mainMenuFragment;


    public List<Bitmap> bitmaps = new ArrayList<>();
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;

    // Stacks the items vertically, scaling them to one common width so that their
    // heights together fill the available height, and centers them horizontally.
    public final void layoutSpliceViews() {
        // Starting item width in pixels. Every item's height is first measured at this width, and
        // then the width is rescaled so that the stacked heights fill WITH.
        int MAXWITH = 1024;
        int WITH;

        // WITH is the vertical space the stacked items must fill: screen height minus 184dp, and
        // minus the navigation bar height too when AppVariant reports one. On a device with a
        // navigation bar the same images get a smaller common width.
        if (AppVariant.hasNavigationBar()) {
            WITH = BitmapUtil.getScreenHeight() - DensityUtils.dp2px(184f) - BitmapUtil.getNavigationBarHeight();
        } else {
            WITH = BitmapUtil.getScreenHeight() - DensityUtils.dp2px(184f);
        }
        // W is the screen width. It is used only to centre each item rect horizontally, never to
        // limit MAXWITH, so a tall budget can give items wider than the screen.
        int W = BitmapUtil.getScreenWidth();
        // One branch per item count from 1 to 9. Any other size, including an empty list, matches
        // no branch: no layout params, rects or spliceLayout state change, and items keep whatever
        // they showed before.
        if (bitmaps.size() == 1) {
            // With a single bitmap this branch still lays out two items. firstBitmap and
            // secondBitmap override the top and bottom item when set. When both are null, the one
            // bitmap fills both items, so both get the same height and maxW is twice one item's
            // height.
            Bitmap b1 = firstBitmap == null ? bitmaps.get(0) : firstBitmap;
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = secondBitmap == null ? bitmaps.get(0) : secondBitmap;
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            // r1 is always the long side over the short side, so it is at least 1. Which side is
            // longer is decided again when the height is set, so the ratio and the branch must
            // stay paired.
            float r1 = 0l, r2 = 0l;
            int min1 = 0, min2 = 0;
            // min1 is this item's height if it were MAXWITH wide. For a landscape bitmap (wider
            // than tall), height = width / r1. For example, 2048x1536 gives r1 = 1.333 and min1 =
            // 1024 / 1.333 = 768.
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            // Same measurement for the second bitmap. It uses the starting MAXWITH of 1024,
            // because MAXWITH is reassigned only after all heights are summed.
            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            // maxW is the total stacked height at width 1024, despite its name. Both rescale
            // branches reduce to MAXWITH = 1024 * WITH / maxW, so heights scale by the same factor
            // and their sum lands on WITH. Worked example with WITH = 1600 and the two bitmaps
            // above: maxW = 768 + 1365 = 2133, so MAXWITH = 1024 / (2133 / 1600) = 768. The
            // heights become 576 and 1024, which sum to 1600.
            int maxW = min1 + min2;
            // Too tall: every item shrinks to fit WITH. When maxW equals WITH exactly, neither
            // branch runs and MAXWITH stays 1024.
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            // The cast requires this item's parent to use LinearLayout params. Other params types
            // would make the cast throw.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            // Every item shares the same width, so their left and right edges line up once they
            // are centred.
            layoutParams1.width = MAXWITH;
            // Recomputes the height from the rescaled MAXWITH with the same ratio and orientation
            // test used for min1. Truncation to int can leave the stack a few pixels short of
            // WITH.
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            // Centres the item across the parent; the rect below repeats the same centring with W.
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            // The left edge uses integer division, (W - width) / 2. It becomes negative when the
            // item is wider than the screen, and the rect still stays centred on W / 2. The top is
            // 0 because this is the first item in the stack.
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            // The top of item 2 is the bottom of item 1. Rect tops are running sums of the heights
            // above, matching the vertical order in which the items are stacked, so the rects must
            // be built in item order.
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            // Rects are handed to each item before its bitmap is set and the item is refreshed, so
            // the refresh sees both the new bounds and the new image.
            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            // Items are shown only here. Items above the current count are not hidden by this
            // method.
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            // Tells spliceLayout how many of its rect and item slots are in use. The setter calls
            // below fill exactly that many slots.
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
        } else if (bitmaps.size() == 2) {
            // With exactly two bitmaps, each list entry maps to one item in list order.
            // firstBitmap and secondBitmap are ignored here.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            float r1 = 0l, r2 = 0l;
            int min1 = 0, min2 = 0;
            // Landscape case: height at width 1024 is 1024 divided by the ratio.
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            // Total stacked height at width 1024. The rescale below is the same as in the
            // one-bitmap branch: MAXWITH becomes 1024 * WITH / maxW.
            int maxW = min1 + min2;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            // Params must be updated and re-applied with setLayoutParams. Changing the fields
            // alone would not request a new layout.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            // The second rect starts where the first ends, with no gap between items.
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            // Two items are registered here, the same count as the one-bitmap branch.
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
        } else if (bitmaps.size() == 3) {
            // Three bitmaps, each paired with the item of the same index.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();
            float r1 = 0l, r2 = 0l, r3 = 0l;
            int min1 = 0, min2 = 0, min3 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            // Example with three 1000x1000 bitmaps: each min is 1024 and maxW is 3072. With WITH =
            // 1536, MAXWITH becomes 1024 / 2 = 512, and each item is 512x512.
            int maxW = min1 + min2 + min3;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            // Rects are filled after MAXWITH is final. Building one earlier would bake in the
            // unscaled width.
            RectF layout1Rect3 = new RectF();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            // The third item's top is the sum of heights 1 and 2. Any item with a different height
            // shifts every item below it.
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            // Count and slots registered with spliceLayout must match the number of bitmaps laid
            // out above.
            spliceLayout.setItemViewSize(3);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
        } else if (bitmaps.size() == 4) {
            // Four bitmaps, list order is stacking order from top to bottom.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }

            // Summed heights at width 1024 for four items. Four items that share a tight WITH can
            // make MAXWITH much smaller than the screen width, leaving side margins.
            int maxW = min1 + min2 + min3 + min4;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            // One rect per item, all set below in stacking order.
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            // The bottom of item 4 is the full stacked height, about WITH after rescaling.
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            // Four slots in use.
            spliceLayout.setItemViewSize(4);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
        } else if (bitmaps.size() == 5) {
            // Five bitmaps; same measure, rescale and stack steps as the smaller counts.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            Bitmap b5 = bitmaps.get(4);
            int w5 = b5.getWidth(), h5 = b5.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l, r5 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0, min5 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }
            if (w5 > h5) {
                r5 = (float) w5 * 1f / (float) h5 * 1f;
                min5 = (int) ((float) MAXWITH / r5);
            } else {
                r5 = (float) h5 * 1f / (float) w5 * 1f;
                min5 = (int) ((float) MAXWITH * r5);
            }

            // Stacked height at width 1024 for five items; rescaled so the sum is WITH.
            int maxW = min1 + min2 + min3 + min4 + min5;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            RectF layout1Rect5 = new RectF();

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) verticalSpliceItem5.getLayoutParams();
            layoutParams5.width = MAXWITH;
            layoutParams5.height = (int) (b5.getWidth() > b5.getHeight() ? (float) MAXWITH / r5 : (float) MAXWITH * r5);
            layoutParams5.gravity = (Gravity.CENTER);
            verticalSpliceItem5.setLayoutParams(layoutParams5);
            // The top of item 5 is the sum of heights 1 to 4.
            layout1Rect5.set((W - layoutParams5.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, (W - layoutParams5.width) / 2 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setItemRect(layout1Rect5);
            verticalSpliceItem5.setItemBitmap(b5);
            verticalSpliceItem5.refreshItem();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            // Five slots in use.
            spliceLayout.setItemViewSize(5);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setRectF5(layout1Rect5);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
            spliceLayout.setSpliceItemView5(verticalSpliceItem5);
        } else if (bitmaps.size() == 6) {
            // Six bitmaps.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            Bitmap b5 = bitmaps.get(4);
            int w5 = b5.getWidth(), h5 = b5.getHeight();

            Bitmap b6 = bitmaps.get(5);
            int w6 = b6.getWidth(), h6 = b6.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l, r5 = 0l, r6 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0, min5 = 0, min6 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }
            if (w5 > h5) {
                r5 = (float) w5 * 1f / (float) h5 * 1f;
                min5 = (int) ((float) MAXWITH / r5);
            } else {
                r5 = (float) h5 * 1f / (float) w5 * 1f;
                min5 = (int) ((float) MAXWITH * r5);
            }
            if (w6 > h6) {
                r6 = (float) w6 * 1f / (float) h6 * 1f;
                min6 = (int) ((float) MAXWITH / r6);
            } else {
                r6 = (float) h6 * 1f / (float) w6 * 1f;
                min6 = (int) ((float) MAXWITH * r6);
            }

            // Six items share WITH. For example, with six square bitmaps and WITH = 1536, maxW =
            // 6144 and MAXWITH = 256.
            int maxW = min1 + min2 + min3 + min4 + min5 + min6;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            RectF layout1Rect5 = new RectF();

            RectF layout1Rect6 = new RectF();

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) verticalSpliceItem5.getLayoutParams();
            layoutParams5.width = MAXWITH;
            layoutParams5.height = (int) (b5.getWidth() > b5.getHeight() ? (float) MAXWITH / r5 : (float) MAXWITH * r5);
            layoutParams5.gravity = (Gravity.CENTER);
            verticalSpliceItem5.setLayoutParams(layoutParams5);
            layout1Rect5.set((W - layoutParams5.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, (W - layoutParams5.width) / 2 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) verticalSpliceItem6.getLayoutParams();
            layoutParams6.width = MAXWITH;
            layoutParams6.height = (int) (b6.getWidth() > b6.getHeight() ? (float) MAXWITH / r6 : (float) MAXWITH * r6);
            layoutParams6.gravity = (Gravity.CENTER);
            verticalSpliceItem6.setLayoutParams(layoutParams6);
            // The top of item 6 is the sum of heights 1 to 5.
            layout1Rect6.set((W - layoutParams6.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, (W - layoutParams6.width) / 2 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setItemRect(layout1Rect5);
            verticalSpliceItem5.setItemBitmap(b5);
            verticalSpliceItem5.refreshItem();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setItemRect(layout1Rect6);
            verticalSpliceItem6.setItemBitmap(b6);
            verticalSpliceItem6.refreshItem();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            // Six slots in use.
            spliceLayout.setItemViewSize(6);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setRectF5(layout1Rect5);
            spliceLayout.setRectF6(layout1Rect6);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
            spliceLayout.setSpliceItemView5(verticalSpliceItem5);
            spliceLayout.setSpliceItemView6(verticalSpliceItem6);
        } else if (bitmaps.size() == 7) {
            // Seven bitmaps.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            Bitmap b5 = bitmaps.get(4);
            int w5 = b5.getWidth(), h5 = b5.getHeight();

            Bitmap b6 = bitmaps.get(5);
            int w6 = b6.getWidth(), h6 = b6.getHeight();
            Bitmap b7 = bitmaps.get(6);
            int w7 = b7.getWidth(), h7 = b7.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l, r5 = 0l, r6 = 0l, r7 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0, min5 = 0, min6 = 0, min7 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }
            if (w5 > h5) {
                r5 = (float) w5 * 1f / (float) h5 * 1f;
                min5 = (int) ((float) MAXWITH / r5);
            } else {
                r5 = (float) h5 * 1f / (float) w5 * 1f;
                min5 = (int) ((float) MAXWITH * r5);
            }
            if (w6 > h6) {
                r6 = (float) w6 * 1f / (float) h6 * 1f;
                min6 = (int) ((float) MAXWITH / r6);
            } else {
                r6 = (float) h6 * 1f / (float) w6 * 1f;
                min6 = (int) ((float) MAXWITH * r6);
            }
            if (w7 > h7) {
                r7 = (float) w7 * 1f / (float) h7 * 1f;
                min7 = (int) ((float) MAXWITH / r7);
            } else {
                r7 = (float) h7 * 1f / (float) w7 * 1f;
                min7 = (int) ((float) MAXWITH * r7);
            }

            // Seven summed heights measured at width 1024.
            int maxW = min1 + min2 + min3 + min4 + min5 + min6 + min7;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }

            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            RectF layout1Rect5 = new RectF();

            RectF layout1Rect6 = new RectF();

            RectF layout1Rect7 = new RectF();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) verticalSpliceItem5.getLayoutParams();
            layoutParams5.width = MAXWITH;
            layoutParams5.height = (int) (b5.getWidth() > b5.getHeight() ? (float) MAXWITH / r5 : (float) MAXWITH * r5);
            layoutParams5.gravity = (Gravity.CENTER);
            verticalSpliceItem5.setLayoutParams(layoutParams5);
            layout1Rect5.set((W - layoutParams5.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, (W - layoutParams5.width) / 2 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) verticalSpliceItem6.getLayoutParams();
            layoutParams6.width = MAXWITH;
            layoutParams6.height = (int) (b6.getWidth() > b6.getHeight() ? (float) MAXWITH / r6 : (float) MAXWITH * r6);
            layoutParams6.gravity = (Gravity.CENTER);
            verticalSpliceItem6.setLayoutParams(layoutParams6);
            layout1Rect6.set((W - layoutParams6.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, (W - layoutParams6.width) / 2 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) verticalSpliceItem7.getLayoutParams();
            layoutParams7.width = MAXWITH;
            layoutParams7.height = (int) (b7.getWidth() > b7.getHeight() ? (float) MAXWITH / r7 : (float) MAXWITH * r7);
            layoutParams7.gravity = (Gravity.CENTER);
            verticalSpliceItem7.setLayoutParams(layoutParams7);
            // The top of item 7 is the sum of heights 1 to 6.
            layout1Rect7.set((W - layoutParams7.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, (W - layoutParams7.width) / 2 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setItemRect(layout1Rect5);
            verticalSpliceItem5.setItemBitmap(b5);
            verticalSpliceItem5.refreshItem();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setItemRect(layout1Rect6);
            verticalSpliceItem6.setItemBitmap(b6);
            verticalSpliceItem6.refreshItem();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setItemRect(layout1Rect7);
            verticalSpliceItem7.setItemBitmap(b7);
            verticalSpliceItem7.refreshItem();
            verticalSpliceItem7.setVisibility(View.VISIBLE);

            // Seven slots in use.
            spliceLayout.setItemViewSize(7);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setRectF5(layout1Rect5);
            spliceLayout.setRectF6(layout1Rect6);
            spliceLayout.setRectF7(layout1Rect7);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
            spliceLayout.setSpliceItemView5(verticalSpliceItem5);
            spliceLayout.setSpliceItemView6(verticalSpliceItem6);
            spliceLayout.setSpliceItemView7(verticalSpliceItem7);
        } else if (bitmaps.size() == 8) {
            // Eight bitmaps.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            Bitmap b5 = bitmaps.get(4);
            int w5 = b5.getWidth(), h5 = b5.getHeight();

            Bitmap b6 = bitmaps.get(5);
            int w6 = b6.getWidth(), h6 = b6.getHeight();
            Bitmap b7 = bitmaps.get(6);
            int w7 = b7.getWidth(), h7 = b7.getHeight();

            Bitmap b8 = bitmaps.get(7);
            int w8 = b8.getWidth(), h8 = b8.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l, r5 = 0l, r6 = 0l, r7 = 0l, r8 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0, min5 = 0, min6 = 0, min7 = 0, min8 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }
            if (w5 > h5) {
                r5 = (float) w5 * 1f / (float) h5 * 1f;
                min5 = (int) ((float) MAXWITH / r5);
            } else {
                r5 = (float) h5 * 1f / (float) w5 * 1f;
                min5 = (int) ((float) MAXWITH * r5);
            }
            if (w6 > h6) {
                r6 = (float) w6 * 1f / (float) h6 * 1f;
                min6 = (int) ((float) MAXWITH / r6);
            } else {
                r6 = (float) h6 * 1f / (float) w6 * 1f;
                min6 = (int) ((float) MAXWITH * r6);
            }
            if (w7 > h7) {
                r7 = (float) w7 * 1f / (float) h7 * 1f;
                min7 = (int) ((float) MAXWITH / r7);
            } else {
                r7 = (float) h7 * 1f / (float) w7 * 1f;
                min7 = (int) ((float) MAXWITH * r7);
            }
            if (w8 > h8) {
                r8 = (float) w8 * 1f / (float) h8 * 1f;
                min8 = (int) ((float) MAXWITH / r8);
            } else {
                r8 = (float) h8 * 1f / (float) w8 * 1f;
                min8 = (int) ((float) MAXWITH * r8);
            }

            // Eight summed heights measured at width 1024.
            int maxW = min1 + min2 + min3 + min4 + min5 + min6 + min7 + min8;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            RectF layout1Rect5 = new RectF();

            RectF layout1Rect6 = new RectF();

            RectF layout1Rect7 = new RectF();

            RectF layout1Rect8 = new RectF();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) verticalSpliceItem5.getLayoutParams();
            layoutParams5.width = MAXWITH;
            layoutParams5.height = (int) (b5.getWidth() > b5.getHeight() ? (float) MAXWITH / r5 : (float) MAXWITH * r5);
            layoutParams5.gravity = (Gravity.CENTER);
            verticalSpliceItem5.setLayoutParams(layoutParams5);
            layout1Rect5.set((W - layoutParams5.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, (W - layoutParams5.width) / 2 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) verticalSpliceItem6.getLayoutParams();
            layoutParams6.width = MAXWITH;
            layoutParams6.height = (int) (b6.getWidth() > b6.getHeight() ? (float) MAXWITH / r6 : (float) MAXWITH * r6);
            layoutParams6.gravity = (Gravity.CENTER);
            verticalSpliceItem6.setLayoutParams(layoutParams6);
            layout1Rect6.set((W - layoutParams6.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, (W - layoutParams6.width) / 2 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) verticalSpliceItem7.getLayoutParams();
            layoutParams7.width = MAXWITH;
            layoutParams7.height = (int) (b7.getWidth() > b7.getHeight() ? (float) MAXWITH / r7 : (float) MAXWITH * r7);
            layoutParams7.gravity = (Gravity.CENTER);
            verticalSpliceItem7.setLayoutParams(layoutParams7);
            layout1Rect7.set((W - layoutParams7.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, (W - layoutParams7.width) / 2 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) verticalSpliceItem8.getLayoutParams();
            layoutParams8.width = MAXWITH;
            layoutParams8.height = (int) (b8.getWidth() > b8.getHeight() ? (float) MAXWITH / r8 : (float) MAXWITH * r8);
            layoutParams8.gravity = (Gravity.CENTER);
            verticalSpliceItem8.setLayoutParams(layoutParams8);
            // The top of item 8 is the sum of heights 1 to 7.
            layout1Rect8.set((W - layoutParams8.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height, (W - layoutParams8.width) / 2 + layoutParams8.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setItemRect(layout1Rect5);
            verticalSpliceItem5.setItemBitmap(b5);
            verticalSpliceItem5.refreshItem();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setItemRect(layout1Rect6);
            verticalSpliceItem6.setItemBitmap(b6);
            verticalSpliceItem6.refreshItem();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setItemRect(layout1Rect7);
            verticalSpliceItem7.setItemBitmap(b7);
            verticalSpliceItem7.refreshItem();
            verticalSpliceItem7.setVisibility(View.VISIBLE);

            verticalSpliceItem8.setItemRect(layout1Rect8);
            verticalSpliceItem8.setItemBitmap(b8);
            verticalSpliceItem8.refreshItem();
            verticalSpliceItem8.setVisibility(View.VISIBLE);

            // Eight slots in use.
            spliceLayout.setItemViewSize(8);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setRectF5(layout1Rect5);
            spliceLayout.setRectF6(layout1Rect6);
            spliceLayout.setRectF7(layout1Rect7);
            spliceLayout.setRectF8(layout1Rect8);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
            spliceLayout.setSpliceItemView5(verticalSpliceItem5);
            spliceLayout.setSpliceItemView6(verticalSpliceItem6);
            spliceLayout.setSpliceItemView7(verticalSpliceItem7);
            spliceLayout.setSpliceItemView8(verticalSpliceItem8);
        } else if (bitmaps.size() == 9) {
            // Nine bitmaps, the largest count handled. Larger lists fall through every branch
            // unchanged.
            Bitmap b1 = bitmaps.get(0);
            int w1 = b1.getWidth(), h1 = b1.getHeight();
            Bitmap b2 = bitmaps.get(1);
            int w2 = b2.getWidth(), h2 = b2.getHeight();
            Bitmap b3 = bitmaps.get(2);
            int w3 = b3.getWidth(), h3 = b3.getHeight();

            Bitmap b4 = bitmaps.get(3);
            int w4 = b4.getWidth(), h4 = b4.getHeight();

            Bitmap b5 = bitmaps.get(4);
            int w5 = b5.getWidth(), h5 = b5.getHeight();

            Bitmap b6 = bitmaps.get(5);
            int w6 = b6.getWidth(), h6 = b6.getHeight();
            Bitmap b7 = bitmaps.get(6);
            int w7 = b7.getWidth(), h7 = b7.getHeight();

            Bitmap b8 = bitmaps.get(7);
            int w8 = b8.getWidth(), h8 = b8.getHeight();
            Bitmap b9 = bitmaps.get(8);
            int w9 = b9.getWidth(), h9 = b9.getHeight();

            float r1 = 0l, r2 = 0l, r3 = 0l, r4 = 0l, r5 = 0l, r6 = 0l, r7 = 0l, r8 = 0l, r9 = 0l;
            int min1 = 0, min2 = 0, min3 = 0, min4 = 0, min5 = 0, min6 = 0, min7 = 0, min8 = 0, min9 = 0;
            if (w1 > h1) {
                r1 = (float) w1 * 1f / (float) h1 * 1f;
                min1 = (int) ((float) MAXWITH / r1);
            } else {
                r1 = (float) h1 * 1f / (float) w1 * 1f;
                min1 = (int) ((float) MAXWITH * r1);
            }

            if (w2 > h2) {
                r2 = (float) w2 * 1f / (float) h2 * 1f;
                min2 = (int) ((float) MAXWITH / r2);
            } else {
                r2 = (float) h2 * 1f / (float) w2 * 1f;
                min2 = (int) ((float) MAXWITH * r2);
            }

            if (w3 > h3) {
                r3 = (float) w3 * 1f / (float) h3 * 1f;
                min3 = (int) ((float) MAXWITH / r3);
            } else {
                r3 = (float) h3 * 1f / (float) w3 * 1f;
                min3 = (int) ((float) MAXWITH * r3);
            }

            if (w4 > h4) {
                r4 = (float) w4 * 1f / (float) h4 * 1f;
                min4 = (int) ((float) MAXWITH / r4);
            } else {
                r4 = (float) h4 * 1f / (float) w4 * 1f;
                min4 = (int) ((float) MAXWITH * r4);
            }
            if (w5 > h5) {
                r5 = (float) w5 * 1f / (float) h5 * 1f;
                min5 = (int) ((float) MAXWITH / r5);
            } else {
                r5 = (float) h5 * 1f / (float) w5 * 1f;
                min5 = (int) ((float) MAXWITH * r5);
            }
            if (w6 > h6) {
                r6 = (float) w6 * 1f / (float) h6 * 1f;
                min6 = (int) ((float) MAXWITH / r6);
            } else {
                r6 = (float) h6 * 1f / (float) w6 * 1f;
                min6 = (int) ((float) MAXWITH * r6);
            }
            if (w7 > h7) {
                r7 = (float) w7 * 1f / (float) h7 * 1f;
                min7 = (int) ((float) MAXWITH / r7);
            } else {
                r7 = (float) h7 * 1f / (float) w7 * 1f;
                min7 = (int) ((float) MAXWITH * r7);
            }

            if (w8 > h8) {
                r8 = (float) w8 * 1f / (float) h8 * 1f;
                min8 = (int) ((float) MAXWITH / r8);
            } else {
                r8 = (float) h8 * 1f / (float) w8 * 1f;
                min8 = (int) ((float) MAXWITH * r8);
            }

            if (w9 > h9) {
                r9 = (float) w9 * 1f / (float) h9 * 1f;
                min9 = (int) ((float) MAXWITH / r9);
            } else {
                r9 = (float) h9 * 1f / (float) w9 * 1f;
                min9 = (int) ((float) MAXWITH * r9);
            }

            // Nine summed heights measured at width 1024. With many items, truncating each height
            // to int can add up to several pixels below WITH.
            int maxW = min1 + min2 + min3 + min4 + min5 + min6 + min7 + min8 + min9;
            if (maxW > WITH) {
                MAXWITH = (int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f));
            } else if (maxW < WITH) {
                MAXWITH = (int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH);
            }
            RectF layout1Rect1 = new RectF();
            RectF layout1Rect2 = new RectF();

            RectF layout1Rect3 = new RectF();

            RectF layout1Rect4 = new RectF();

            RectF layout1Rect5 = new RectF();

            RectF layout1Rect6 = new RectF();

            RectF layout1Rect7 = new RectF();

            RectF layout1Rect8 = new RectF();

            RectF layout1Rect9 = new RectF();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verticalSpliceItem1.getLayoutParams();
            layoutParams1.width = MAXWITH;
            layoutParams1.height = (int) (b1.getWidth() > b1.getHeight() ? (float) MAXWITH / r1 : (float) MAXWITH * r1);
            layoutParams1.gravity = Gravity.CENTER;
            verticalSpliceItem1.setLayoutParams(layoutParams1);
            layout1Rect1.set((W - layoutParams1.width) / 2, 0f, (W - layoutParams1.width) / 2 + layoutParams1.width, layoutParams1.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) verticalSpliceItem2.getLayoutParams();
            layoutParams2.width = MAXWITH;
            layoutParams2.height = (int) (b2.getWidth() > b2.getHeight() ? (float) MAXWITH / r2 : (float) MAXWITH * r2);
            layoutParams2.gravity = (Gravity.CENTER);
            verticalSpliceItem2.setLayoutParams(layoutParams2);
            layout1Rect2.set((W - layoutParams2.width) / 2, layoutParams1.height, (W - layoutParams2.width) / 2 + layoutParams2.width, layoutParams1.height + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) verticalSpliceItem3.getLayoutParams();
            layoutParams3.width = MAXWITH;
            layoutParams3.height = (int) (b3.getWidth() > b3.getHeight() ? (float) MAXWITH / r3 : (float) MAXWITH * r3);
            layoutParams3.gravity = (Gravity.CENTER);
            verticalSpliceItem3.setLayoutParams(layoutParams3);
            layout1Rect3.set((W - layoutParams3.width) / 2, layoutParams1.height + layoutParams2.height, (W - layoutParams3.width) / 2 + layoutParams3.width, layoutParams1.height + layoutParams2.height + layoutParams3.height);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) verticalSpliceItem4.getLayoutParams();
            layoutParams4.width = MAXWITH;
            layoutParams4.height = (int) (b4.getWidth() > b4.getHeight() ? (float) MAXWITH / r4 : (float) MAXWITH * r4);
            layoutParams4.gravity = (Gravity.CENTER);
            verticalSpliceItem4.setLayoutParams(layoutParams4);
            layout1Rect4.set((W - layoutParams4.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height, (W - layoutParams4.width) / 2 + layoutParams4.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) verticalSpliceItem5.getLayoutParams();
            layoutParams5.width = MAXWITH;
            layoutParams5.height = (int) (b5.getWidth() > b5.getHeight() ? (float) MAXWITH / r5 : (float) MAXWITH * r5);
            layoutParams5.gravity = (Gravity.CENTER);
            verticalSpliceItem5.setLayoutParams(layoutParams5);
            layout1Rect5.set((W - layoutParams5.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height, (W - layoutParams5.width) / 2 + layoutParams5.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) verticalSpliceItem6.getLayoutParams();
            layoutParams6.width = MAXWITH;
            layoutParams6.height = (int) (b6.getWidth() > b6.getHeight() ? (float) MAXWITH / r6 : (float) MAXWITH * r6);
            layoutParams6.gravity = (Gravity.CENTER);
            verticalSpliceItem6.setLayoutParams(layoutParams6);
            layout1Rect6.set((W - layoutParams6.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height, (W - layoutParams6.width) / 2 + layoutParams6.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) verticalSpliceItem7.getLayoutParams();
            layoutParams7.width = MAXWITH;
            layoutParams7.height = (int) (b7.getWidth() > b7.getHeight() ? (float) MAXWITH / r7 : (float) MAXWITH * r7);
            layoutParams7.gravity = (Gravity.CENTER);
            verticalSpliceItem7.setLayoutParams(layoutParams7);
            layout1Rect7.set((W - layoutParams7.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height, (W - layoutParams7.width) / 2 + layoutParams7.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) verticalSpliceItem8.getLayoutParams();
            layoutParams8.width = MAXWITH;
            layoutParams8.height = (int) (b8.getWidth() > b8.getHeight() ? (float) MAXWITH / r8 : (float) MAXWITH * r8);
            layoutParams8.gravity = (Gravity.CENTER);
            verticalSpliceItem8.setLayoutParams(layoutParams8);
            layout1Rect8.set((W - layoutParams8.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height, (W - layoutParams8.width) / 2 + layoutParams8.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height);

            LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) verticalSpliceItem9.getLayoutParams();
            layoutParams9.width = MAXWITH;
            layoutParams9.height = (int) (b9.getWidth() > b9.getHeight() ? (float) MAXWITH / r9 : (float) MAXWITH * r9);
            layoutParams9.gravity = (Gravity.CENTER);
            verticalSpliceItem9.setLayoutParams(layoutParams9);
            // The top of item 9 is the sum of heights 1 to 8, and its bottom closes the stack.
            layout1Rect9.set((W - layoutParams9.width) / 2, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height, (W - layoutParams9.width) / 2 + layoutParams9.width, layoutParams1.height + layoutParams2.height + layoutParams3.height + layoutParams4.height + layoutParams5.height + layoutParams6.height + layoutParams7.height + layoutParams8.height + layoutParams9.height);

            verticalSpliceItem1.setItemRect(layout1Rect1);
            verticalSpliceItem1.setItemBitmap(b1);
            verticalSpliceItem1.refreshItem();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setItemRect(layout1Rect2);
            verticalSpliceItem2.setItemBitmap(b2);
            verticalSpliceItem2.refreshItem();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setItemRect(layout1Rect3);
            verticalSpliceItem3.setItemBitmap(b3);
            verticalSpliceItem3.refreshItem();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setItemRect(layout1Rect4);
            verticalSpliceItem4.setItemBitmap(b4);
            verticalSpliceItem4.refreshItem();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setItemRect(layout1Rect5);
            verticalSpliceItem5.setItemBitmap(b5);
            verticalSpliceItem5.refreshItem();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setItemRect(layout1Rect6);
            verticalSpliceItem6.setItemBitmap(b6);
            verticalSpliceItem6.refreshItem();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setItemRect(layout1Rect7);
            verticalSpliceItem7.setItemBitmap(b7);
            verticalSpliceItem7.refreshItem();
            verticalSpliceItem7.setVisibility(View.VISIBLE);

            verticalSpliceItem8.setItemRect(layout1Rect8);
            verticalSpliceItem8.setItemBitmap(b8);
            verticalSpliceItem8.refreshItem();
            verticalSpliceItem8.setVisibility(View.VISIBLE);

            verticalSpliceItem9.setItemRect(layout1Rect9);
            verticalSpliceItem9.setItemBitmap(b9);
            verticalSpliceItem9.refreshItem();
            verticalSpliceItem9.setVisibility(View.VISIBLE);

            // Nine slots in use, the most spliceLayout receives from this method.
            spliceLayout.setItemViewSize(9);
            spliceLayout.setRectF1(layout1Rect1);
            spliceLayout.setRectF2(layout1Rect2);
            spliceLayout.setRectF3(layout1Rect3);
            spliceLayout.setRectF4(layout1Rect4);
            spliceLayout.setRectF5(layout1Rect5);
            spliceLayout.setRectF6(layout1Rect6);
            spliceLayout.setRectF7(layout1Rect7);
            spliceLayout.setRectF8(layout1Rect8);
            spliceLayout.setRectF9(layout1Rect9);
            spliceLayout.setSpliceItemView1(verticalSpliceItem1);
            spliceLayout.setSpliceItemView2(verticalSpliceItem2);
            spliceLayout.setSpliceItemView3(verticalSpliceItem3);
            spliceLayout.setSpliceItemView4(verticalSpliceItem4);
            spliceLayout.setSpliceItemView5(verticalSpliceItem5);
            spliceLayout.setSpliceItemView6(verticalSpliceItem6);
            spliceLayout.setSpliceItemView7(verticalSpliceItem7);
            spliceLayout.setSpliceItemView8(verticalSpliceItem8);
            spliceLayout.setSpliceItemView9(verticalSpliceItem9);
        }
    }

    /**
     * Implements FreePuzzleView.OnPieceSelectedListener with an empty body.
     */
    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
    }

}
