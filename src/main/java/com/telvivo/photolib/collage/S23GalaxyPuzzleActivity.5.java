/*
 * Lays out one to nine bitmaps as a single horizontal row of pieces for a splice collage.
 * layoutItems picks a branch by the size of the bitmaps list and measures each bitmap's width at a
 * trial height of 1024. It rescales that shared height so the summed widths match the screen
 * width, writes each piece's size into its item view's LinearLayout params, and builds a RectF per
 * piece, placed left to right and centred vertically. It then hands the piece count, rects and
 * item views to spliceLayout. The bitmaps list, firstBitmap, secondBitmap, the item views and
 * spliceLayout are shared public fields, and they must be set before the call.
 */
package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import lib.screen.core.util.ScreenUtil;
import app.ui.display.density.DensityUtil;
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

/**
 * Activity whose public fields hold the input bitmaps, nine item views of distinct types and the
 * SpliceLayout. layoutItems reads these fields and writes sizes, rects and bitmaps back into the
 * views, so the views and spliceLayout must be assigned before it runs. The class also declares
 * itself a View.OnClickListener.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Ninth piece of the row. layoutItems touches it only when bitmaps holds exactly nine entries,
     * and its layout params must be LinearLayout.LayoutParams for the cast there to succeed.
     */
    public SpliceItemView9 horizontalItem9;
    /**
     * Read only when bitmaps holds one entry. If it is non-null it replaces bitmaps.get(0) as the
     * left piece; otherwise the list's single bitmap is used. It is public and layoutItems never
     * clears it, so a value set earlier stays in effect for later one-bitmap calls.
     */
    public Bitmap firstBitmap;
    /**
     * Counterpart of firstBitmap for the right piece in the one-bitmap case. When it is null, the
     * list's only bitmap is shown a second time, so a one-bitmap list yields two pieces.
     */
    public Bitmap secondBitmap;
    public FreePathAdapter freePathAdapter;
    public ClipboardColorView clipboardColorView;
    /**
     * Receives the result of each layout branch: the piece count through setItemViewSize, then one
     * RectF and one item view per piece, numbered in the same left-to-right order as the bitmaps
     * list. It must be non-null whenever the list holds one to nine bitmaps, since every branch
     * calls it.
     */
    public SpliceLayout spliceLayout;
    /**
     * First, leftmost piece. Every branch lays it out, so it is needed for any list of one to nine
     * entries, and its rect starts at x = 0.
     */
    public SpliceItemView1 horizontalItem1;
    /**
     * Second piece. Every branch lays it out, including the one-bitmap case, where it shows
     * secondBitmap or a repeat of the single bitmap.
     */
    public SpliceItemView2 horizontalItem2;
    /**
     * Third piece; it gets a rect and a bitmap only when bitmaps holds three to nine entries.
     */
    public SpliceItemView3 horizontalItem3;
    /**
     * Fourth piece; used for lists of four to nine bitmaps.
     */
    public SpliceItemView4 horizontalItem4;
    /**
     * Fifth piece; used for lists of five to nine bitmaps.
     */
    public SpliceItemView5 horizontalItem5;
    /**
     * Sixth piece; used for lists of six to nine bitmaps.
     */
    public SpliceItemView6 horizontalItem6;
    /**
     * Seventh piece; used for lists of seven to nine bitmaps.
     */
    public SpliceItemView7 horizontalItem7;
    /**
     * Eighth piece; used for lists of eight or nine bitmaps.
     */
    public SpliceItemView8 horizontalItem8;
    /**
     * Source pictures in left-to-right order, and its size alone chooses the layout branch. With
     * zero entries or more than nine, every branch is skipped and layoutItems changes nothing. The
     * method only reads the list and never adds, removes or reorders entries.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * PuzzleListener for FreePuzzleView whose body declares only a public no-argument constructor.
     * As a non-static inner class, each instance is tied to an enclosing S23GalaxyPuzzleActivity
     * and can only be created through one.
     */
    public class FreePuzzleListener implements FreePuzzleView.PuzzleListener {
        public FreePuzzleListener() {
        }
    }

    /**
     * Computes one shared row height so the bitmaps, placed side by side at their own aspect
     * ratios, span the screen width, then applies it. Each branch reads every bitmap's size, gets
     * its width at height 1024, sums the widths, and scales 1024 by maxWidth / sum. It then
     * resizes each item view to that height and its proportional width, builds rects whose left
     * edges are running sums of earlier widths, sets rect and bitmap, shows the view and registers
     * everything with spliceLayout. It only ever makes views visible, so item views past the
     * current count keep the visibility they already had.
     */
    public final void layoutItems() {
        // Height used for vertical centring: the screen height minus DensityUtil.dp2px(175). It
        // affects only the top offsets of the rects, never the row height, so a row taller than
        // this is not shrunk to fit. For example, a 2340 px screen where dp2px returns 525 gives
        // 1815.
        int maxHeight = ScreenUtil.getScreenHeight() - DensityUtil.dp2px(175.0F);
        // The full screen width is the target width of the whole row. Each branch scales the
        // shared height so the summed piece widths come out at, or a few pixels under, this value.
        int maxWidth = ScreenUtil.getScreenWidth();
        // Number of bitmaps, which selects the branch below. With 0, or with more than 9, no
        // branch matches and nothing is laid out or registered.
        int size = bitmaps.size();
        // Trial row height in pixels at which each piece's width is first measured. It is local
        // and reset to 1024 on every call, so repeated calls do not compound the scaling. After
        // the branch rescales it, it becomes the final common height of every piece.
        int fixSize = 1024;

        // One bitmap still yields two pieces: the left from firstBitmap and the right from
        // secondBitmap, each falling back to the list's only entry. With both fields null, the
        // same bitmap fills both halves. Apart from that choice, this branch follows the same
        // steps as the two-bitmap branch.
        if (size == 1) { // 单个图的情况
            // firstBitmap wins whenever it is set, even if the list holds a different picture.
            // bitmaps.get(0) is read only when the field is null, and size == 1 guarantees that
            // index exists.
            Bitmap bitmap = firstBitmap == null ? bitmaps.get(0) : firstBitmap;
            int width2 = bitmap.getWidth(); // 实际宽
            int height2 = bitmap.getHeight(); // 实际高
            Bitmap bitmap2 = secondBitmap == null ? bitmaps.get(0) : secondBitmap;
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            // Long side over short side, so the ratio is at least 1 whatever the orientation; a
            // square takes the else path and gives exactly 1. The float operands make the division
            // fractional, so 1600x1200 gives 1.3333334 rather than the integer 1.
            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            // Width of the piece at height fixSize. A landscape bitmap multiplies by the ratio and
            // any other divides, so both paths reduce to fixSize * width / height. 1600x1200 gives
            // (int)(1024 * 1.3333334) = 1365, and 1200x1600 gives about 768. The int cast
            // truncates the fraction.
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            // Same measurement for the right piece. When both bitmap fields are null it measures
            // the same bitmap as the left piece, so the two widths come out identical.
            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            // Row width at the trial height. For one 1600x1200 bitmap shown twice, this is 1365 +
            // 1365 = 2730.
            int realWidthAll = realWidth2 + realWidth3;

            // 按总宽度与可用宽度之比缩放统一高度
            if (realWidthAll > maxWidth) {
                // Row too wide: divide the height by realWidthAll / maxWidth. At maxWidth 1080,
                // 2730 / 1080 = 2.5277777 and (int)(1024 / 2.5277777) = 405, so the row becomes
                // 405 px tall.
                fixSize = (int) (fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                // Row too narrow: multiply the height by maxWidth / realWidthAll, the same factor
                // as the shrink case written the other way round. If the sum equals maxWidth
                // exactly, neither case runs and the height stays 1024.
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }
            // Piece rectangles in row coordinates, filled only after the final height is known.
            // They are new objects on every call, so rects registered by an earlier call are not
            // modified here.
            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();

            // Alias of maxHeight that is read only for the vertical offsets dy1 and dy2.
            int availableHeight = maxHeight; // 可用区域高度

            // The cast requires horizontalItem1 to already carry LinearLayout.LayoutParams; any
            // other params type throws ClassCastException. A view with no params returns null,
            // which fails at the first field write. The params object is edited in place and then
            // set back.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            // Repeats the orientation test from the ratio line on the same bitmap, so it picks the
            // same multiply-or-divide path that produced ratio2.
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // Recomputes the width with the rescaled height. Continuing the 1600x1200 example,
            // (int)(405 * 1.3333334) = 540, and two such pieces fill 1080 exactly. With other
            // sizes, truncation can leave the row a few pixels short of maxWidth.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            // All pieces in the row share this height, which is why every top offset in a branch
            // comes out the same.
            layoutParams.height = fixSize; // 高度已定好

            // In a LinearLayout, gravity on the child's params is its layout_gravity, which
            // centres the view within the space the parent gives it.
            layoutParams.gravity = Gravity.CENTER;
            // Writing the edited params back through setLayoutParams requests a new layout pass.
            // Mutating the params object alone would not make the view pick up its new size.
            horizontalItem1.setLayoutParams(layoutParams);

            // Top offset that centres the row vertically within availableHeight, using integer
            // division: (1815 - 405) / 2 = 705. If fixSize exceeds availableHeight the value is
            // negative, and the rect starts above y = 0.
            int dy1 = (availableHeight - layoutParams.height) / 2;
            // The left piece spans x from 0 to its width and y from dy1 to dy1 + height; in the
            // example that is (0, 705, 540, 1110).
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            // The same cast precondition applies to horizontalItem2's params.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            // Right piece's width at the shared height, by the same multiply-or-divide rule keyed
            // to bitmap2's orientation.
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            // Both pieces use fixSize as their height, so dy2 equals dy1.
            int dy2 = (availableHeight - layoutParams2.height) / 2;
            // The right piece starts where the left one ends, so the rects touch with no gap and
            // no overlap; in the example it is (540, 705, 1080, 1110).
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            // Each view gets its rect and its bitmap before refresh() is called, and only then is
            // made visible.
            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            // When secondBitmap is null, this passes the very same Bitmap object that the left
            // piece received.
            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            // Registers two pieces although the list holds one, matching the two views and two
            // rects set up above.
            spliceLayout.setItemViewSize(2);

            // These are the same RectF objects already passed to the item views; this method makes
            // no separate copies for spliceLayout.
            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);

            // Views are registered in the same order as their rects, with index 1 the leftmost.
            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);

        } else if (size == 2) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            // 1000x2000 is portrait, so ratio2 = 2000 / 1000 = 2.0 and the width divides:
            // (int)(1024 / 2.0) = 512.
            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            // Two portrait pieces of 512 sum to 1024, narrower than a 1080 screen, so the grow
            // case runs.
            int realWidthAll = realWidth2 + realWidth3;

            if (realWidthAll > maxWidth) {
                fixSize = (int) (fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                // 1080 / 1024 = 1.0546875, exact in float, and multiplying by 1024 gives fixSize =
                // 1080.
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }
            // Fresh rects on every call, filled once fixSize is final.
            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // Portrait, so the new height is divided by the ratio: (int)(1080 / 2.0) = 540.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            // With two 500x2000 bitmaps (ratio 4), each measures 256, the sum is 512, and fixSize
            // becomes 2160. With availableHeight 1815, dy1 = (1815 - 2160) / 2 = -172, since
            // integer division truncates -172.5 toward zero. The rect then starts above the area,
            // and nothing in this method clamps it.
            int dy1 = (availableHeight - layoutParams.height) / 2;
            // The left rect is (0, dy1, 540, dy1 + 1080) in the 1000x2000 example.
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            // The second 1000x2000 bitmap also gets (int)(1080 / 2.0) = 540, so the two widths
            // total exactly 1080.
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            // Starts at the first piece's width; with two 540 px pieces it spans x from 540 to
            // 1080, ending exactly at maxWidth.
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            // Each view gets rect, bitmap, refresh and visibility in that order; the first shows
            // bitmaps.get(0) and the second bitmaps.get(1).
            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            // A count of 2 matches the two rects and two views registered next.
            spliceLayout.setItemViewSize(2);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
        } else if (size == 3) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            // A square is not wider than it is tall, so it takes height / width = 1.0 and the
            // divide path; each piece measures (int)(1024 / 1.0) = 1024.
            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            // Three squares sum to 3072, which is over 1000, so the shrink case runs.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4;

            if (realWidthAll > maxWidth) {
                // 3072 / 1000 = 3.072 and (int)(1024 / 3.072) = 333, so each square becomes 333 x
                // 333.
                fixSize = (int) (fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }

            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // (int)(333 / 1.0) = 333. Three of these total 999, one pixel short of maxWidth,
            // because the height cast already dropped a third of a pixel.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            // (1600 - 333) / 2 = 633; integer division drops the half pixel.
            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            // The second square spans x from 333 to 666.
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            // This piece's width, layoutParams3.width, feeds both currRectF3 and the running left
            // edge of any later rect. The same cast precondition holds for horizontalItem3.
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            // The third piece starts at the sum of the first two widths, 333 + 333 = 666, and ends
            // at 999.
            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            // The third view gets its rect and the third bitmap; the per-view groups run in list
            // order.
            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            // Three pieces are registered, and views 4 to 9 are left as they were.
            spliceLayout.setItemViewSize(3);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
        } else if (size == 4) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            // The third bitmap, 2000x1000, is landscape: ratio4 = 2.0 and the height is
            // multiplied, 1024 * 2.0 = 2048.
            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            // The fourth, 1000x2000, is portrait: ratio5 is also 2.0 but the height is divided,
            // 1024 / 2.0 = 512. Equal ratios can therefore yield widths four times apart.
            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            // 1024 + 1024 + 2048 + 512 = 4608.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5;

            if (realWidthAll > maxWidth) {
                // 4608 / 1000 = 4.608 and (int)(1024 / 4.608) = 222.
                fixSize = (int) (fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }


            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // The first square becomes 222 wide.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            // The landscape third piece is (int)(222 * 2.0) = 444 wide.
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            // The third rect starts at 222 + 222 = 444 and ends at 888.
            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            // The portrait fourth piece is (int)(222 / 2.0) = 111 wide.
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            // The last rect runs from 888 to 999, so the row is one pixel under maxWidth.
            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            // The fourth view gets its rect and bitmap; this branch does not touch views 5 to 9.
            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            // A count of 4 goes with the four rects and four views below.
            spliceLayout.setItemViewSize(4);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
        } else if (size == 5) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            Bitmap bitmap5 = bitmaps.get(4);
            int width6 = bitmap5.getWidth();
            int height6 = bitmap5.getHeight();

            // 3000x2000 gives ratio 1.5 and width (int)(1024 * 1.5) = 1536.
            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            // 2000x3000 has the same 1.5 ratio, but divided: (int)(1024 / 1.5) = 682, with the .67
            // dropped.
            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            float ratio6 = width6 > height6 ? (width6 * 1.0f / height6) * 1.0f : (height6 * 1.0f / width6) * 1.0f;
            int realWidth6 = width6 > height6 ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6);  // 当前实际宽

            // 1536 + 682 + 1024 + 1024 + 512 = 4778.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5 + realWidth6;

            if (realWidthAll > maxWidth) {
                // 4778 / 1080 is about 4.424, and (int)(1024 / 4.424) = 231.
                fixSize = (int)(fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }

            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();
            RectF currRectF5 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // (int)(231 * 1.5) = 346; the cast truncates 346.5.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            // (int)(231 / 1.5) = 154.
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            // The third rect starts at 346 + 154 = 500, and a square width of 231 takes it to 731.
            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            // The fourth square spans 731 to 962.
            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) horizontalItem5.getLayoutParams();
            boolean fifthBitmapWidthMoreThanHeight = bitmap5.getWidth() > bitmap5.getHeight(); // 图片宽是否大于高
            // The 1000x2000 portrait gets (int)(231 / 2.0) = 115; the cast truncates 115.5.
            layoutParams5.width = fifthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6); // 根据图片宽高计算当前width
            layoutParams5.height = fixSize; // 高度已定好

            layoutParams5.gravity = Gravity.CENTER;
            horizontalItem5.setLayoutParams(layoutParams5);

            int dy5 = (availableHeight - layoutParams5.height) / 2;

            // The fifth rect spans 962 to 1077. Truncation in the height and in the widths leaves
            // the row 3 px short of 1080.
            currRectF5.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy5, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy5 + layoutParams5.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            // The fifth view gets its rect and the fifth bitmap.
            horizontalItem5.setRectF(currRectF5);
            horizontalItem5.setBitmap(bitmap5);
            horizontalItem5.refresh();
            horizontalItem5.setVisibility(View.VISIBLE);

            // A count of 5 goes with the five rects and five views below.
            spliceLayout.setItemViewSize(5);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);
            spliceLayout.setRectF5(currRectF5);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
            spliceLayout.setSpliceItemView5(horizontalItem5);
        } else if (size == 6) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            Bitmap bitmap5 = bitmaps.get(4);
            int width6 = bitmap5.getWidth();
            int height6 = bitmap5.getHeight();

            Bitmap bitmap6 = bitmaps.get(5);
            int width7 = bitmap6.getWidth();
            int height7 = bitmap6.getHeight();

            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            float ratio6 = width6 > height6 ? (width6 * 1.0f / height6) * 1.0f : (height6 * 1.0f / width6) * 1.0f;
            int realWidth6 = width6 > height6 ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6);  // 当前实际宽

            float ratio7 = width7 > height7 ? (width7 * 1.0f / height7) * 1.0f : (height7 * 1.0f / width7) * 1.0f;
            int realWidth7 = width7 > height7 ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7);  // 当前实际宽

            // 3 * 2048 + 3 * 512 = 7680.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5 + realWidth6 + realWidth7;

            if (realWidthAll > maxWidth) {
                // 7680 / 1000 = 7.68 and (int)(1024 / 7.68) = 133, truncated from 133.33.
                fixSize = (int)(fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }

            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();
            RectF currRectF5 = new RectF();
            RectF currRectF6 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // A landscape piece becomes (int)(133 * 2.0) = 266 wide.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            // A portrait piece becomes (int)(133 / 2.0) = 66 wide; the cast truncates 66.5.
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            // The fourth rect, the first portrait, starts at 3 * 266 = 798.
            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) horizontalItem5.getLayoutParams();
            boolean fifthBitmapWidthMoreThanHeight = bitmap5.getWidth() > bitmap5.getHeight(); // 图片宽是否大于高
            layoutParams5.width = fifthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6); // 根据图片宽高计算当前width
            layoutParams5.height = fixSize; // 高度已定好

            layoutParams5.gravity = Gravity.CENTER;
            horizontalItem5.setLayoutParams(layoutParams5);

            int dy5 = (availableHeight - layoutParams5.height) / 2;

            currRectF5.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy5, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy5 + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) horizontalItem6.getLayoutParams();
            boolean sixthBitmapWidthMoreThanHeight = bitmap6.getWidth() > bitmap6.getHeight(); // 图片宽是否大于高
            layoutParams6.width = sixthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7); // 根据图片宽高计算当前width
            layoutParams6.height = fixSize; // 高度已定好

            layoutParams6.gravity = Gravity.CENTER;
            horizontalItem6.setLayoutParams(layoutParams6);

            int dy6 = (availableHeight - layoutParams6.height) / 2;

            // The sixth rect spans 798 + 66 + 66 = 930 to 996. The truncated height and the three
            // dropped half pixels together leave the row 4 px short.
            currRectF6.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy6, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy6 + layoutParams6.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            horizontalItem5.setRectF(currRectF5);
            horizontalItem5.setBitmap(bitmap5);
            horizontalItem5.refresh();
            horizontalItem5.setVisibility(View.VISIBLE);

            // The sixth view gets the sixth bitmap and its rect.
            horizontalItem6.setRectF(currRectF6);
            horizontalItem6.setBitmap(bitmap6);
            horizontalItem6.refresh();
            horizontalItem6.setVisibility(View.VISIBLE);

            // A count of 6 goes with the six rects and six views below.
            spliceLayout.setItemViewSize(6);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);
            spliceLayout.setRectF5(currRectF5);
            spliceLayout.setRectF6(currRectF6);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
            spliceLayout.setSpliceItemView5(horizontalItem5);
            spliceLayout.setSpliceItemView6(horizontalItem6);
        } else if (size == 7) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            Bitmap bitmap5 = bitmaps.get(4);
            int width6 = bitmap5.getWidth();
            int height6 = bitmap5.getHeight();

            Bitmap bitmap6 = bitmaps.get(5);
            int width7 = bitmap6.getWidth();
            int height7 = bitmap6.getHeight();

            Bitmap bitmap7 = bitmaps.get(6);
            int width8 = bitmap7.getWidth();
            int height8 = bitmap7.getHeight();

            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            float ratio6 = width6 > height6 ? (width6 * 1.0f / height6) * 1.0f : (height6 * 1.0f / width6) * 1.0f;
            int realWidth6 = width6 > height6 ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6);  // 当前实际宽

            float ratio7 = width7 > height7 ? (width7 * 1.0f / height7) * 1.0f : (height7 * 1.0f / width7) * 1.0f;
            int realWidth7 = width7 > height7 ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7);  // 当前实际宽

            float ratio8 = width8 > height8 ? (width8 * 1.0f / height8) * 1.0f : (height8 * 1.0f / width8) * 1.0f;
            int realWidth8 = width8 > height8 ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8);  // 当前实际宽

            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5 + realWidth6 + realWidth7 + realWidth8;

            if (realWidthAll > maxWidth) {
                // 7168 / 1000 = 7.168 and (int)(1024 / 7.168) = 142, truncated from 142.86.
                fixSize = (int)(fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }

            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();
            RectF currRectF5 = new RectF();
            RectF currRectF6 = new RectF();
            RectF currRectF7 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // A square becomes (int)(142 / 1.0) = 142 wide.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            // With availableHeight 1815, dy1 = (1815 - 142) / 2 = 836.
            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            // The fourth rect starts at 3 * 142 = 426.
            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) horizontalItem5.getLayoutParams();
            boolean fifthBitmapWidthMoreThanHeight = bitmap5.getWidth() > bitmap5.getHeight(); // 图片宽是否大于高
            layoutParams5.width = fifthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6); // 根据图片宽高计算当前width
            layoutParams5.height = fixSize; // 高度已定好

            layoutParams5.gravity = Gravity.CENTER;
            horizontalItem5.setLayoutParams(layoutParams5);

            int dy5 = (availableHeight - layoutParams5.height) / 2;

            currRectF5.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy5, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy5 + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) horizontalItem6.getLayoutParams();
            boolean sixthBitmapWidthMoreThanHeight = bitmap6.getWidth() > bitmap6.getHeight(); // 图片宽是否大于高
            layoutParams6.width = sixthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7); // 根据图片宽高计算当前width
            layoutParams6.height = fixSize; // 高度已定好

            layoutParams6.gravity = Gravity.CENTER;
            horizontalItem6.setLayoutParams(layoutParams6);

            int dy6 = (availableHeight - layoutParams6.height) / 2;

            currRectF6.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy6, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy6 + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) horizontalItem7.getLayoutParams();
            boolean sevenBitmapWidthMoreThanHeight = bitmap7.getWidth() > bitmap7.getHeight(); // 图片宽是否大于高
            layoutParams7.width = sevenBitmapWidthMoreThanHeight ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8); // 根据图片宽高计算当前width
            layoutParams7.height = fixSize; // 高度已定好

            layoutParams7.gravity = Gravity.CENTER;
            horizontalItem7.setLayoutParams(layoutParams7);

            int dy7 = (availableHeight - layoutParams7.height) / 2;

            // The seventh rect starts at 6 * 142 = 852 and ends at 994, six pixels under maxWidth.
            currRectF7.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy7, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width, dy7 + layoutParams7.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            horizontalItem5.setRectF(currRectF5);
            horizontalItem5.setBitmap(bitmap5);
            horizontalItem5.refresh();
            horizontalItem5.setVisibility(View.VISIBLE);

            horizontalItem6.setRectF(currRectF6);
            horizontalItem6.setBitmap(bitmap6);
            horizontalItem6.refresh();
            horizontalItem6.setVisibility(View.VISIBLE);

            // The seventh view gets its rect and the seventh bitmap.
            horizontalItem7.setRectF(currRectF7);
            horizontalItem7.setBitmap(bitmap7);
            horizontalItem7.refresh();
            horizontalItem7.setVisibility(View.VISIBLE);

            // A count of 7 goes with the seven rects and seven views below.
            spliceLayout.setItemViewSize(7);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);
            spliceLayout.setRectF5(currRectF5);
            spliceLayout.setRectF6(currRectF6);
            spliceLayout.setRectF7(currRectF7);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
            spliceLayout.setSpliceItemView5(horizontalItem5);
            spliceLayout.setSpliceItemView6(horizontalItem6);
            spliceLayout.setSpliceItemView7(horizontalItem7);
        } else if (size == 8) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            Bitmap bitmap5 = bitmaps.get(4);
            int width6 = bitmap5.getWidth();
            int height6 = bitmap5.getHeight();

            Bitmap bitmap6 = bitmaps.get(5);
            int width7 = bitmap6.getWidth();
            int height7 = bitmap6.getHeight();

            Bitmap bitmap7 = bitmaps.get(6);
            int width8 = bitmap7.getWidth();
            int height8 = bitmap7.getHeight();

            Bitmap bitmap8 = bitmaps.get(7);
            int width9 = bitmap8.getWidth();
            int height9 = bitmap8.getHeight();

            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            float ratio6 = width6 > height6 ? (width6 * 1.0f / height6) * 1.0f : (height6 * 1.0f / width6) * 1.0f;
            int realWidth6 = width6 > height6 ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6);  // 当前实际宽

            float ratio7 = width7 > height7 ? (width7 * 1.0f / height7) * 1.0f : (height7 * 1.0f / width7) * 1.0f;
            int realWidth7 = width7 > height7 ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7);  // 当前实际宽

            float ratio8 = width8 > height8 ? (width8 * 1.0f / height8) * 1.0f : (height8 * 1.0f / width8) * 1.0f;
            int realWidth8 = width8 > height8 ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8);  // 当前实际宽

            // 4000x1000 gives ratio9 = 4.0 and is landscape, so its width is 1024 * 4.0 = 4096.
            float ratio9 = width9 > height9 ? (width9 * 1.0f / height9) * 1.0f : (height9 * 1.0f / width9) * 1.0f;
            int realWidth9 = width9 > height9 ? (int) (fixSize * ratio9) : (int) (fixSize / ratio9);  // 当前实际宽

            // 7 * 1024 + 4096 = 11264.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5 + realWidth6 + realWidth7 + realWidth8 + realWidth9;

            if (realWidthAll > maxWidth) {
                // 11264 / 1080 is about 10.43, and (int)(1024 / 10.43) = 98.
                fixSize = (int)(fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }


            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();
            RectF currRectF5 = new RectF();
            RectF currRectF6 = new RectF();
            RectF currRectF7 = new RectF();
            RectF currRectF8 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // A square becomes 98 wide.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) horizontalItem5.getLayoutParams();
            boolean fifthBitmapWidthMoreThanHeight = bitmap5.getWidth() > bitmap5.getHeight(); // 图片宽是否大于高
            layoutParams5.width = fifthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6); // 根据图片宽高计算当前width
            layoutParams5.height = fixSize; // 高度已定好

            layoutParams5.gravity = Gravity.CENTER;
            horizontalItem5.setLayoutParams(layoutParams5);

            int dy5 = (availableHeight - layoutParams5.height) / 2;

            currRectF5.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy5, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy5 + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) horizontalItem6.getLayoutParams();
            boolean sixthBitmapWidthMoreThanHeight = bitmap6.getWidth() > bitmap6.getHeight(); // 图片宽是否大于高
            layoutParams6.width = sixthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7); // 根据图片宽高计算当前width
            layoutParams6.height = fixSize; // 高度已定好

            layoutParams6.gravity = Gravity.CENTER;
            horizontalItem6.setLayoutParams(layoutParams6);

            int dy6 = (availableHeight - layoutParams6.height) / 2;

            currRectF6.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy6, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy6 + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) horizontalItem7.getLayoutParams();
            boolean sevenBitmapWidthMoreThanHeight = bitmap7.getWidth() > bitmap7.getHeight(); // 图片宽是否大于高
            layoutParams7.width = sevenBitmapWidthMoreThanHeight ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8); // 根据图片宽高计算当前width
            layoutParams7.height = fixSize; // 高度已定好

            layoutParams7.gravity = Gravity.CENTER;
            horizontalItem7.setLayoutParams(layoutParams7);

            int dy7 = (availableHeight - layoutParams7.height) / 2;

            currRectF7.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy7, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width, dy7 + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) horizontalItem8.getLayoutParams();
            boolean eightBitmapWidthMoreThanHeight = bitmap8.getWidth() > bitmap8.getHeight(); // 图片宽是否大于高
            // The panorama becomes (int)(98 * 4.0) = 392 wide, four times a square.
            layoutParams8.width = eightBitmapWidthMoreThanHeight ? (int) (fixSize * ratio9) : (int) (fixSize / ratio9); // 根据图片宽高计算当前width
            layoutParams8.height = fixSize; // 高度已定好

            layoutParams8.gravity = Gravity.CENTER;
            horizontalItem8.setLayoutParams(layoutParams8);

            int dy8 = (availableHeight - layoutParams8.height) / 2;

            // The eighth rect runs from 7 * 98 = 686 to 1078.
            currRectF8.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width, dy8, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width + layoutParams8.width, dy8 + layoutParams8.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            horizontalItem5.setRectF(currRectF5);
            horizontalItem5.setBitmap(bitmap5);
            horizontalItem5.refresh();
            horizontalItem5.setVisibility(View.VISIBLE);

            horizontalItem6.setRectF(currRectF6);
            horizontalItem6.setBitmap(bitmap6);
            horizontalItem6.refresh();
            horizontalItem6.setVisibility(View.VISIBLE);

            horizontalItem7.setRectF(currRectF7);
            horizontalItem7.setBitmap(bitmap7);
            horizontalItem7.refresh();
            horizontalItem7.setVisibility(View.VISIBLE);

            // The eighth view gets its rect and bitmap; horizontalItem9 is not touched by this
            // branch.
            horizontalItem8.setRectF(currRectF8);
            horizontalItem8.setBitmap(bitmap8);
            horizontalItem8.refresh();
            horizontalItem8.setVisibility(View.VISIBLE);

            // A count of 8 goes with the eight rects and eight views below.
            spliceLayout.setItemViewSize(8);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);
            spliceLayout.setRectF5(currRectF5);
            spliceLayout.setRectF6(currRectF6);
            spliceLayout.setRectF7(currRectF7);
            spliceLayout.setRectF8(currRectF8);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
            spliceLayout.setSpliceItemView5(horizontalItem5);
            spliceLayout.setSpliceItemView6(horizontalItem6);
            spliceLayout.setSpliceItemView7(horizontalItem7);
            spliceLayout.setSpliceItemView8(horizontalItem8);
        } else if (size == 9) {
            Bitmap bitmap = bitmaps.get(0);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();

            Bitmap bitmap2 = bitmaps.get(1);
            int width3 = bitmap2.getWidth();
            int height3 = bitmap2.getHeight();

            Bitmap bitmap3 = bitmaps.get(2);
            int width4 = bitmap3.getWidth();
            int height4 = bitmap3.getHeight();

            Bitmap bitmap4 = bitmaps.get(3);
            int width5 = bitmap4.getWidth();
            int height5 = bitmap4.getHeight();

            Bitmap bitmap5 = bitmaps.get(4);
            int width6 = bitmap5.getWidth();
            int height6 = bitmap5.getHeight();

            Bitmap bitmap6 = bitmaps.get(5);
            int width7 = bitmap6.getWidth();
            int height7 = bitmap6.getHeight();

            Bitmap bitmap7 = bitmaps.get(6);
            int width8 = bitmap7.getWidth();
            int height8 = bitmap7.getHeight();

            Bitmap bitmap8 = bitmaps.get(7);
            int width9 = bitmap8.getWidth();
            int height9 = bitmap8.getHeight();

            Bitmap bitmap9 = bitmaps.get(8);
            int width10 = bitmap9.getWidth();
            int height10 = bitmap9.getHeight();

            // A 3:2 landscape measures (int)(1024 * 1.5) = 1536.
            float ratio2 = width2 > height2 ? (width2 * 1.0f / height2) * 1.0f : (height2 * 1.0f / width2) * 1.0f;
            int realWidth2 = width2 > height2 ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2);  // 当前实际宽

            float ratio3 = width3 > height3 ? (width3 * 1.0f / height3) * 1.0f : (height3 * 1.0f / width3) * 1.0f;
            int realWidth3 = width3 > height3 ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3);  // 当前实际宽

            float ratio4 = width4 > height4 ? (width4 * 1.0f / height4) * 1.0f : (height4 * 1.0f / width4) * 1.0f;
            int realWidth4 = width4 > height4 ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4);  // 当前实际宽

            float ratio5 = width5 > height5 ? (width5 * 1.0f / height5) * 1.0f : (height5 * 1.0f / width5) * 1.0f;
            int realWidth5 = width5 > height5 ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5);  // 当前实际宽

            float ratio6 = width6 > height6 ? (width6 * 1.0f / height6) * 1.0f : (height6 * 1.0f / width6) * 1.0f;
            int realWidth6 = width6 > height6 ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6);  // 当前实际宽

            // A 2:3 portrait measures (int)(1024 / 1.5) = 682.
            float ratio7 = width7 > height7 ? (width7 * 1.0f / height7) * 1.0f : (height7 * 1.0f / width7) * 1.0f;
            int realWidth7 = width7 > height7 ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7);  // 当前实际宽

            float ratio8 = width8 > height8 ? (width8 * 1.0f / height8) * 1.0f : (height8 * 1.0f / width8) * 1.0f;
            int realWidth8 = width8 > height8 ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8);  // 当前实际宽

            float ratio9 = width9 > height9 ? (width9 * 1.0f / height9) * 1.0f : (height9 * 1.0f / width9) * 1.0f;
            int realWidth9 = width9 > height9 ? (int) (fixSize * ratio9) : (int) (fixSize / ratio9);  // 当前实际宽

            float ratio10 = width10 > height10 ? (width10 * 1.0f / height10) * 1.0f : (height10 * 1.0f / width10) * 1.0f;
            int realWidth10 = width10 > height10 ? (int) (fixSize * ratio10) : (int) (fixSize / ratio10);  // 当前实际宽

            // 4 * 1536 + 5 * 682 = 9554.
            int realWidthAll = realWidth2 + realWidth3 + realWidth4 + realWidth5 + realWidth6 + realWidth7 + realWidth8 + realWidth9 + realWidth10;

            if (realWidthAll > maxWidth) {
                // 9554 / 1080 is about 8.846, and (int)(1024 / 8.846) = 115, truncated from about
                // 115.75.
                fixSize = (int)(fixSize / ((realWidthAll * 1.0f) / maxWidth * 1.0f));
            } else if (realWidthAll < maxWidth) {
                fixSize = (int) ((maxWidth * 1.0f) / realWidthAll * 1.0f * fixSize);
            }

            RectF currRectF1 = new RectF();
            RectF currRectF2 = new RectF();
            RectF currRectF3 = new RectF();
            RectF currRectF4 = new RectF();
            RectF currRectF5 = new RectF();
            RectF currRectF6 = new RectF();
            RectF currRectF7 = new RectF();
            RectF currRectF8 = new RectF();
            RectF currRectF9 = new RectF();

            int availableHeight = maxHeight; // 可用区域高度

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalItem1.getLayoutParams();
            boolean firstBitmapWidthMoreThanHeight = bitmap.getWidth() > bitmap.getHeight(); // 图片宽是否大于高

            // A landscape piece becomes (int)(115 * 1.5) = 172 wide; the cast truncates 172.5.
            layoutParams.width = firstBitmapWidthMoreThanHeight ? (int) (fixSize * ratio2) : (int) (fixSize / ratio2); // 根据图片宽高计算当前width

            layoutParams.height = fixSize; // 高度已定好

            layoutParams.gravity = Gravity.CENTER;
            horizontalItem1.setLayoutParams(layoutParams);

            int dy1 = (availableHeight - layoutParams.height) / 2;
            currRectF1.set(0, dy1, 0 + layoutParams.width, dy1 + layoutParams.height);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) horizontalItem2.getLayoutParams();
            boolean secondBitmapWidthMoreThanHeight = bitmap2.getWidth() > bitmap2.getHeight(); // 图片宽是否大于高
            layoutParams2.width = secondBitmapWidthMoreThanHeight ? (int) (fixSize * ratio3) : (int) (fixSize / ratio3); // 根据图片宽高计算当前width
            layoutParams2.height = fixSize; // 高度已定好

            layoutParams2.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy2 = (availableHeight - layoutParams2.height) / 2;
            currRectF2.set(layoutParams.width, dy2, layoutParams.width + layoutParams2.width, dy2 + layoutParams2.height);

            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) horizontalItem3.getLayoutParams();
            boolean thirdBitmapWidthMoreThanHeight = bitmap3.getWidth() > bitmap3.getHeight(); // 图片宽是否大于高
            layoutParams3.width = thirdBitmapWidthMoreThanHeight ? (int) (fixSize * ratio4) : (int) (fixSize / ratio4); // 根据图片宽高计算当前width
            layoutParams3.height = fixSize; // 高度已定好

            layoutParams3.gravity = Gravity.CENTER;
            horizontalItem2.setLayoutParams(layoutParams2);

            int dy3 = (availableHeight - layoutParams3.height) / 2;

            currRectF3.set(layoutParams.width + layoutParams2.width, dy3, layoutParams.width + layoutParams2.width + layoutParams3.width, dy3 + layoutParams3.height);


            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) horizontalItem4.getLayoutParams();
            boolean fourthBitmapWidthMoreThanHeight = bitmap4.getWidth() > bitmap4.getHeight(); // 图片宽是否大于高
            layoutParams4.width = fourthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio5) : (int) (fixSize / ratio5); // 根据图片宽高计算当前width
            layoutParams4.height = fixSize; // 高度已定好

            layoutParams4.gravity = Gravity.CENTER;
            horizontalItem4.setLayoutParams(layoutParams4);

            int dy4 = (availableHeight - layoutParams4.height) / 2;

            // The fourth rect spans 3 * 172 = 516 to 688.
            currRectF4.set(layoutParams.width + layoutParams2.width + layoutParams3.width, dy4, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy4 + layoutParams4.height);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) horizontalItem5.getLayoutParams();
            boolean fifthBitmapWidthMoreThanHeight = bitmap5.getWidth() > bitmap5.getHeight(); // 图片宽是否大于高
            // The first portrait piece becomes (int)(115 / 1.5) = 76 wide.
            layoutParams5.width = fifthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio6) : (int) (fixSize / ratio6); // 根据图片宽高计算当前width
            layoutParams5.height = fixSize; // 高度已定好

            layoutParams5.gravity = Gravity.CENTER;
            horizontalItem5.setLayoutParams(layoutParams5);

            int dy5 = (availableHeight - layoutParams5.height) / 2;

            currRectF5.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width, dy5, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy5 + layoutParams5.height);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) horizontalItem6.getLayoutParams();
            boolean sixthBitmapWidthMoreThanHeight = bitmap6.getWidth() > bitmap6.getHeight(); // 图片宽是否大于高
            layoutParams6.width = sixthBitmapWidthMoreThanHeight ? (int) (fixSize * ratio7) : (int) (fixSize / ratio7); // 根据图片宽高计算当前width
            layoutParams6.height = fixSize; // 高度已定好

            layoutParams6.gravity = Gravity.CENTER;
            horizontalItem6.setLayoutParams(layoutParams6);

            int dy6 = (availableHeight - layoutParams6.height) / 2;

            currRectF6.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width, dy6, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy6 + layoutParams6.height);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) horizontalItem7.getLayoutParams();
            boolean sevenBitmapWidthMoreThanHeight = bitmap7.getWidth() > bitmap7.getHeight(); // 图片宽是否大于高
            layoutParams7.width = sevenBitmapWidthMoreThanHeight ? (int) (fixSize * ratio8) : (int) (fixSize / ratio8); // 根据图片宽高计算当前width
            layoutParams7.height = fixSize; // 高度已定好

            layoutParams7.gravity = Gravity.CENTER;
            horizontalItem7.setLayoutParams(layoutParams7);

            int dy7 = (availableHeight - layoutParams7.height) / 2;

            currRectF7.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width, dy7, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width, dy7 + layoutParams7.height);

            LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) horizontalItem8.getLayoutParams();
            boolean eightBitmapWidthMoreThanHeight = bitmap8.getWidth() > bitmap8.getHeight(); // 图片宽是否大于高
            layoutParams8.width = eightBitmapWidthMoreThanHeight ? (int) (fixSize * ratio9) : (int) (fixSize / ratio9); // 根据图片宽高计算当前width
            layoutParams8.height = fixSize; // 高度已定好

            layoutParams8.gravity = Gravity.CENTER;
            horizontalItem8.setLayoutParams(layoutParams8);

            int dy8 = (availableHeight - layoutParams8.height) / 2;
            currRectF8.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width, dy8, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width + layoutParams8.width, dy8 + layoutParams8.height);

            // The same cast precondition holds for horizontalItem9's params.
            LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) horizontalItem9.getLayoutParams();
            boolean nineBitmapWidthMoreThanHeight = bitmap9.getWidth() > bitmap9.getHeight(); // 图片宽是否大于高
            layoutParams9.width = nineBitmapWidthMoreThanHeight ? (int) (fixSize * ratio10) : (int) (fixSize / ratio10); // 根据图片宽高计算当前width
            layoutParams9.height = fixSize; // 高度已定好

            layoutParams9.gravity = Gravity.CENTER;
            horizontalItem9.setLayoutParams(layoutParams9);

            // With availableHeight 1815, this is (1815 - 115) / 2 = 850.
            int dy9 = (availableHeight - layoutParams9.height) / 2;

            // The ninth rect spans 688 + 4 * 76 = 992 to 1068, so the row is 12 px under maxWidth.
            currRectF9.set(layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width + layoutParams8.width, dy9, layoutParams.width + layoutParams2.width + layoutParams3.width + layoutParams4.width + layoutParams5.width + layoutParams6.width + layoutParams7.width + layoutParams8.width + layoutParams9.width, dy9 + layoutParams9.height);

            horizontalItem1.setRectF(currRectF1);
            horizontalItem1.setBitmap(bitmap);
            horizontalItem1.refresh();
            horizontalItem1.setVisibility(View.VISIBLE);

            horizontalItem2.setRectF(currRectF2);
            horizontalItem2.setBitmap(bitmap2);
            horizontalItem2.refresh();
            horizontalItem2.setVisibility(View.VISIBLE);

            horizontalItem3.setRectF(currRectF3);
            horizontalItem3.setBitmap(bitmap3);
            horizontalItem3.refresh();
            horizontalItem3.setVisibility(View.VISIBLE);

            horizontalItem4.setRectF(currRectF4);
            horizontalItem4.setBitmap(bitmap4);
            horizontalItem4.refresh();
            horizontalItem4.setVisibility(View.VISIBLE);

            horizontalItem5.setRectF(currRectF5);
            horizontalItem5.setBitmap(bitmap5);
            horizontalItem5.refresh();
            horizontalItem5.setVisibility(View.VISIBLE);

            horizontalItem6.setRectF(currRectF6);
            horizontalItem6.setBitmap(bitmap6);
            horizontalItem6.refresh();
            horizontalItem6.setVisibility(View.VISIBLE);

            horizontalItem7.setRectF(currRectF7);
            horizontalItem7.setBitmap(bitmap7);
            horizontalItem7.refresh();
            horizontalItem7.setVisibility(View.VISIBLE);

            horizontalItem8.setRectF(currRectF8);
            horizontalItem8.setBitmap(bitmap8);
            horizontalItem8.refresh();
            horizontalItem8.setVisibility(View.VISIBLE);

            // The ninth view gets its rect and the ninth bitmap.
            horizontalItem9.setRectF(currRectF9);
            horizontalItem9.setBitmap(bitmap9);
            horizontalItem9.refresh();
            horizontalItem9.setVisibility(View.VISIBLE);

            // Nine is the most pieces layoutItems handles; a tenth bitmap makes the size skip
            // every branch, and nothing is laid out.
            spliceLayout.setItemViewSize(9);

            spliceLayout.setRectF1(currRectF1);
            spliceLayout.setRectF2(currRectF2);
            spliceLayout.setRectF3(currRectF3);
            spliceLayout.setRectF4(currRectF4);
            spliceLayout.setRectF5(currRectF5);
            spliceLayout.setRectF6(currRectF6);
            spliceLayout.setRectF7(currRectF7);
            spliceLayout.setRectF8(currRectF8);
            spliceLayout.setRectF9(currRectF9);

            spliceLayout.setSpliceItemView1(horizontalItem1);
            spliceLayout.setSpliceItemView2(horizontalItem2);
            spliceLayout.setSpliceItemView3(horizontalItem3);
            spliceLayout.setSpliceItemView4(horizontalItem4);
            spliceLayout.setSpliceItemView5(horizontalItem5);
            spliceLayout.setSpliceItemView6(horizontalItem6);
            spliceLayout.setSpliceItemView7(horizontalItem7);
            spliceLayout.setSpliceItemView8(horizontalItem8);
            spliceLayout.setSpliceItemView9(horizontalItem9);
        }
    }

}
