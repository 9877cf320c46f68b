package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import com.telvivo.photolib.FreePath.FreePathView;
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
import app.util.DensityUtils;
import lib.image.core.util.BitmapUtil;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public SpliceLayout spliceLayout;
    public LinearLayout containerLayout;
    public MainMenuFragment mainMenuFragment;
    public List<Bitmap> bitmaps = new ArrayList<>();

    public SpliceItemView1 horizontalSpliceItem1;
    public SpliceItemView2 horizontalSpliceItem2;
    public SpliceItemView3 horizontalSpliceItem3;
    public SpliceItemView4 horizontalSpliceItem4;
    public SpliceItemView5 horizontalSpliceItem5;
    public SpliceItemView6 horizontalSpliceItem6;
    public SpliceItemView7 horizontalSpliceItem7;
    public SpliceItemView8 horizontalSpliceItem8;
    public SpliceItemView9 horizontalSpliceItem9;
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;


    /**
     * 将图片横向拼接：按各图片宽高比统一高度，计算每个ItemView的尺寸与区域并设置到拼接布局
     */
    public final void layoutItems() {
        // Vertical space the row is centred in: screen height less 184dp. For example, a
        // 2340px-tall screen at density 3 gives 2340 - 552 = 1788.
        int maxHeight = BitmapUtil.getScreenHeight() - DensityUtils.dp2px(184.0F);
        int maxWidth = BitmapUtil.getScreenWidth();

        //试算的临时边长
        int tiralLenght = 1024;

        final int photoCount = bitmaps.size();
        // One bitmap in the list still fills two item views. The firstBitmap and secondBitmap
        // fields are used when set, and each falls back to bitmaps.get(0) on its own. With neither
        // field set, the same photo is shown twice side by side.
        if (photoCount == 1) {
            Bitmap firstBitmap = this.firstBitmap;
            if (firstBitmap == null) {
                firstBitmap = bitmaps.get(0);
            }
            int widthA = firstBitmap.getWidth();
            int heightA = firstBitmap.getHeight();
            Bitmap secondBitmap = this.secondBitmap;
            if (secondBitmap == null) {
                secondBitmap = bitmaps.get(0);
            }
            int widthB = secondBitmap.getWidth();
            int heightB = secondBitmap.getHeight();

            float firstItemScale, secondItemScale;

            // The scale is always the long side over the short side, so it is at least 1.
            // Landscape multiplies the trial height by it and portrait divides by it. Either way
            // the trial width is 1024 * width / height. A square photo takes the else branch with
            // scale 1 and trial width 1024.
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            //综测试算应该的边长
            int widthOne = widthA + widthB;
            int optimalLenght;
            // All three branches give optimalLenght = 1024 * maxWidth / widthOne, the row height
            // at which the summed widths match maxWidth. For example, with maxWidth 1080, a
            // 4000x3000 photo gives 1365 and a 3000x4000 photo gives 768. The sum is 2133, the
            // scale is 1.975, and the height is 518. Widths become 690 and 388, total 1078. The
            // float-to-int truncation leaves the row a few pixels short of maxWidth.
            if (widthOne > maxWidth) {
                float scale = (1.0f * widthOne / maxWidth) * 1.0f;
                // The literal 1024 here must stay equal to tiralLenght, or the result no longer
                // fits maxWidth.
                float resetLength = 1024 / scale;
                optimalLenght = (int) resetLength;
            } else if (widthOne < maxWidth) {
                float scale = (1.0f * maxWidth / widthOne) * 1.0f;
                float resetLength = 1024 * scale;
                optimalLenght = (int) resetLength;
            } else {
                optimalLenght = 1024;
            }
            //开始真正的计算
            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            //设置第一张图片的属性
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            // The width is recomputed from the final height with the same long/short rule as the
            // trial width, so the aspect ratio is kept. The comparison reads the bitmap again
            // because widthA was overwritten by the trial width.
            layoutParams.width = (firstBitmap.getWidth() > firstBitmap.getHeight()) ? (int) (optimalLenght * firstItemScale) : (int) (optimalLenght / firstItemScale);
            layoutParams.height = optimalLenght;
            // Centre gravity matters only to the parent LinearLayout. The rects below carry their
            // own explicit positions.
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            // Top offset that centres the row vertically in maxHeight. With 1788 and 518 this is
            // 635. When the row is taller than maxHeight the top goes negative.
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            // The first rect starts at x = 0. Every later rect starts where the previous ones end,
            // so the rects tile the row with no gaps.
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (secondBitmap.getWidth() > secondBitmap.getHeight()) ? (int) (optimalLenght * secondItemScale) : (int) (optimalLenght / secondItemScale);
            layoutParams.height = optimalLenght;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            // The left edge is the sum of the widths of the earlier rects, cast to int. Later
            // items repeat this with more terms, so item n starts right after item n-1.
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView的属性
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(firstBitmap);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(secondBitmap);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            // The item count set here tells spliceLayout how many of its rect and item-view slots
            // are in use. It must match the number of setRectF and setSpliceItemView calls that
            // follow.
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);

        } else if (photoCount == 2) {
            // From here each branch repeats the same steps for 2 to 9 photos. Photo i of the list
            // goes to horizontalSpliceItem i and to rect slot i in list order.
            Bitmap bitmapOne = bitmaps.get(0);
            int widthA = bitmapOne.getWidth();
            int heightA = bitmapOne.getHeight();
            Bitmap bitmapTwo = bitmaps.get(1);
            int widthB = bitmapTwo.getWidth();
            int heightB = bitmapTwo.getHeight();
            float firstItemScale, secondItemScale;
            //首先计算每个ItemView应该的宽高比
            //先把数值转为临时边长下的数值
            if (widthA > heightA) {
                //当宽大于高，计算比值
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                //试算长度：试算的临时边长
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                //当高大于宽，计算比值
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }
            //综合试算应该的边长
            int widthOne = widthA + widthB;
            int optimalLenght;
            // Final height = 1024 * maxWidth / widthOne in every branch. widthOne is reused to
            // hold this height, not a width.
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLenght = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLenght = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLenght = widthOne;
            }
            //开始真正的计算
            RectF firstRect = new RectF();
            RectF secondRect = new RectF();

            //设置第一张图片的属性
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (bitmapOne.getWidth() > bitmapOne.getHeight()) ? (int) (optimalLenght * firstItemScale) : (int) (optimalLenght / firstItemScale);
            layoutParams.height = optimalLenght;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            // Every item in a branch has the same height. The top offset is therefore the same for
            // all of them, and all rects share one top and bottom.
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (bitmapTwo.getWidth() > bitmapTwo.getHeight()) ? (int) (optimalLenght * secondItemScale) : (int) (optimalLenght / secondItemScale);
            layoutParams.height = optimalLenght;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);

            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(bitmapOne);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(bitmapTwo);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            //设置SpliceView
            spliceLayout.setItemViewSize(2);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
        } else if (photoCount == 3) {
            Bitmap bitmapOne = bitmaps.get(0);
            int widthA = bitmapOne.getWidth();
            int heightA = bitmapOne.getHeight();
            Bitmap bitmapTwo = bitmaps.get(1);
            int widthB = bitmapTwo.getWidth();
            int heightB = bitmapTwo.getHeight();
            Bitmap bitmapThree = bitmaps.get(2);
            int widthC = bitmapThree.getWidth();
            int heightC = bitmapThree.getHeight();
            float firstItemScale, secondItemScale, threeItemScale;
            //首先计算每个ItemView应该的宽高比
            //先把数值转为固定边长下的数值
            if (widthA > heightA) {
                //当宽大于高，计算比值
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                //需要试算的固定边长
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                //当高大于宽，计算比值
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }
            //统筹试算应该的边长
            int widthOne = widthA + widthB + widthC;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }
            //开始真正的计算
            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();

            //设置第一张图片的属性
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (bitmapOne.getWidth() > bitmapOne.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (bitmapTwo.getWidth() > bitmapTwo.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (bitmapThree.getWidth() > bitmapThree.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            // The third left edge is the first two widths summed, so float widths from RectF are
            // truncated only once per edge.
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(bitmapOne);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(bitmapTwo);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(bitmapThree);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(3);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);

        } else if (photoCount == 4) {
            //计算四张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale;
            //首先计算每个ItemView应该的宽高比
            //先把数值转为固定边长下的数值
            if (widthA > heightA) {
                //当宽大于高，计算比值
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                //需要试算的固定边长
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                //当高大于宽，计算比值
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }
            //统筹试算应该的边长
            int widthOne = widthA + widthB + widthC + widthD;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }
            //开始真正的计算
            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();

            //设置第一张图片的属性
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            // The fourth left edge adds the third rect's width, so each rect must be filled in
            // before the next left edge is computed.
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(4);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);

        } else if (photoCount == 5) {
            //计算五张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            Bitmap five = bitmaps.get(4);
            int widthE = five.getWidth();
            int heightE = five.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale, fiveItemScale;
            //首先计算每个ItemView应该的宽高比
            //把数值转化为固定边长下的长度
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }

            if (widthE > heightE) {
                fiveItemScale = 1.0f * widthE / heightE * 1.0f;
                widthE = (int) (tiralLenght * fiveItemScale);
            } else {
                fiveItemScale = 1.0f * heightE / widthE * 1.0f;
                widthE = (int) (tiralLenght / fiveItemScale);
            }
            //统筹试算应该的长度
            int widthOne = widthA + widthB + widthC + widthD + widthE;
            int opimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                opimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                opimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                opimalLength = widthOne;
            }

            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();
            RectF fiveRect = new RectF();
            //开始真正的计算
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (opimalLength * firstItemScale) : (int) (opimalLength / firstItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (opimalLength * secondItemScale) : (int) (opimalLength / secondItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (opimalLength * threeItemScale) : (int) (opimalLength / threeItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (opimalLength * fourItemScale) : (int) (opimalLength / fourItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (opimalLength * fiveItemScale) : (int) (opimalLength / fiveItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);

            horizontalSpliceItem5.setViewRect(fiveRect);
            horizontalSpliceItem5.setBitmap(five);
            horizontalSpliceItem5.resetMatrix();
            horizontalSpliceItem5.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(5);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setRectF5(fiveRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);
            spliceLayout.setSpliceItemView5(horizontalSpliceItem5);

        } else if (photoCount == 6) {
            //计算六张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            Bitmap five = bitmaps.get(4);
            int widthE = five.getWidth();
            int heightE = five.getHeight();

            Bitmap six = bitmaps.get(5);
            int widthF = six.getWidth();
            int heightF = six.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale, fiveItemScale, sixItemScale;
            //首先计算每个ItemView应该的宽高比
            //把数值转化为固定边长下的长度
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }

            if (widthE > heightE) {
                fiveItemScale = 1.0f * widthE / heightE * 1.0f;
                widthE = (int) (tiralLenght * fiveItemScale);
            } else {
                fiveItemScale = 1.0f * heightE / widthE * 1.0f;
                widthE = (int) (tiralLenght / fiveItemScale);
            }

            if (widthF > heightF) {
                sixItemScale = 1.0f * widthF / heightF * 1.0f;
                widthF = (int) (tiralLenght * sixItemScale);
            } else {
                sixItemScale = 1.0f * heightF / widthF * 1.0f;
                widthF = (int) (tiralLenght / sixItemScale);
            }
            //计算试算的长度
            int widthOne = widthA + widthB + widthC + widthD + widthE + widthF;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }

            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();
            RectF fiveRect = new RectF();
            RectF sixRect = new RectF();
            //开始真正的计算
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);

            horizontalSpliceItem5.setViewRect(fiveRect);
            horizontalSpliceItem5.setBitmap(five);
            horizontalSpliceItem5.resetMatrix();
            horizontalSpliceItem5.setVisibility(View.VISIBLE);

            horizontalSpliceItem6.setViewRect(sixRect);
            horizontalSpliceItem6.setBitmap(six);
            horizontalSpliceItem6.resetMatrix();
            horizontalSpliceItem6.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(6);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setRectF5(fiveRect);
            spliceLayout.setRectF6(sixRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);
            spliceLayout.setSpliceItemView5(horizontalSpliceItem5);
            spliceLayout.setSpliceItemView6(horizontalSpliceItem6);

        } else if (photoCount == 7) {
            //计算七张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            Bitmap five = bitmaps.get(4);
            int widthE = five.getWidth();
            int heightE = five.getHeight();

            Bitmap six = bitmaps.get(5);
            int widthF = six.getWidth();
            int heightF = six.getHeight();

            Bitmap seven = bitmaps.get(6);
            int widthG = seven.getWidth();
            int heightG = seven.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale,
                    fiveItemScale, sixItemScale, sevenItemScale;
            //首先计算每个ItemView应该的宽高比
            //把数值转化为固定边长下的长度
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }

            if (widthE > heightE) {
                fiveItemScale = 1.0f * widthE / heightE * 1.0f;
                widthE = (int) (tiralLenght * fiveItemScale);
            } else {
                fiveItemScale = 1.0f * heightE / widthE * 1.0f;
                widthE = (int) (tiralLenght / fiveItemScale);
            }

            if (widthF > heightF) {
                sixItemScale = 1.0f * widthF / heightF * 1.0f;
                widthF = (int) (tiralLenght * sixItemScale);
            } else {
                sixItemScale = 1.0f * heightF / widthF * 1.0f;
                widthF = (int) (tiralLenght / sixItemScale);
            }

            if (widthG > heightG) {
                sevenItemScale = 1.0f * widthG / heightG * 1.0f;
                widthG = (int) (tiralLenght * sevenItemScale);
            } else {
                sevenItemScale = 1.0f * heightG / widthG * 1.0f;
                widthG = (int) (tiralLenght / sevenItemScale);
            }

            //计算试算的长度
            int widthOne = widthA + widthB + widthC + widthD + widthE + widthF + widthG;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }

            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();
            RectF fiveRect = new RectF();
            RectF sixRect = new RectF();
            RectF sevenRect = new RectF();
            //开始真正的计算
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left7 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width() + sixRect.width());
            sevenRect.set(left7, height, left7 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);

            horizontalSpliceItem5.setViewRect(fiveRect);
            horizontalSpliceItem5.setBitmap(five);
            horizontalSpliceItem5.resetMatrix();
            horizontalSpliceItem5.setVisibility(View.VISIBLE);

            horizontalSpliceItem6.setViewRect(sixRect);
            horizontalSpliceItem6.setBitmap(six);
            horizontalSpliceItem6.resetMatrix();
            horizontalSpliceItem6.setVisibility(View.VISIBLE);

            horizontalSpliceItem7.setViewRect(sevenRect);
            horizontalSpliceItem7.setBitmap(seven);
            horizontalSpliceItem7.resetMatrix();
            horizontalSpliceItem7.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(7);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setRectF5(fiveRect);
            spliceLayout.setRectF6(sixRect);
            spliceLayout.setRectF7(sevenRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);
            spliceLayout.setSpliceItemView5(horizontalSpliceItem5);
            spliceLayout.setSpliceItemView6(horizontalSpliceItem6);
            spliceLayout.setSpliceItemView7(horizontalSpliceItem7);

        } else if (photoCount == 8) {
            //计算八张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            Bitmap five = bitmaps.get(4);
            int widthE = five.getWidth();
            int heightE = five.getHeight();

            Bitmap six = bitmaps.get(5);
            int widthF = six.getWidth();
            int heightF = six.getHeight();

            Bitmap seven = bitmaps.get(6);
            int widthG = seven.getWidth();
            int heightG = seven.getHeight();

            Bitmap eight = bitmaps.get(7);
            int widthH = eight.getWidth();
            int heightH = eight.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale,
                    fiveItemScale, sixItemScale, sevenItemScale, eighItemScale;
            //首先计算每个ItemView应该的宽高比
            //把数值转化为固定边长下的长度
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }

            if (widthE > heightE) {
                fiveItemScale = 1.0f * widthE / heightE * 1.0f;
                widthE = (int) (tiralLenght * fiveItemScale);
            } else {
                fiveItemScale = 1.0f * heightE / widthE * 1.0f;
                widthE = (int) (tiralLenght / fiveItemScale);
            }

            if (widthF > heightF) {
                sixItemScale = 1.0f * widthF / heightF * 1.0f;
                widthF = (int) (tiralLenght * sixItemScale);
            } else {
                sixItemScale = 1.0f * heightF / widthF * 1.0f;
                widthF = (int) (tiralLenght / sixItemScale);
            }

            if (widthG > heightG) {
                sevenItemScale = 1.0f * widthG / heightG * 1.0f;
                widthG = (int) (tiralLenght * sevenItemScale);
            } else {
                sevenItemScale = 1.0f * heightG / widthG * 1.0f;
                widthG = (int) (tiralLenght / sevenItemScale);
            }

            if (widthH > heightH) {
                eighItemScale = 1.0f * widthH / heightH * 1.0f;
                widthH = (int) (tiralLenght * eighItemScale);
            } else {
                eighItemScale = 1.0f * heightH / widthH * 1.0f;
                widthH = (int) (tiralLenght / eighItemScale);
            }

            //计算试算的长度
            int widthOne = widthA + widthB + widthC + widthD + widthE + widthF + widthG + widthH;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }

            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();
            RectF fiveRect = new RectF();
            RectF sixRect = new RectF();
            RectF sevenRect = new RectF();
            RectF eightRect = new RectF();
            //开始真正的计算
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left7 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width() + sixRect.width());
            sevenRect.set(left7, height, left7 + layoutParams.width, height + layoutParams.height);
            //设置第八张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem8.getLayoutParams();
            layoutParams.width = (eight.getWidth() > eight.getHeight()) ? (int) (optimalLength * eighItemScale) : (int) (optimalLength / eighItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem8.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left8 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width() + sevenRect.width());
            eightRect.set(left8, height, left8 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);

            horizontalSpliceItem5.setViewRect(fiveRect);
            horizontalSpliceItem5.setBitmap(five);
            horizontalSpliceItem5.resetMatrix();
            horizontalSpliceItem5.setVisibility(View.VISIBLE);

            horizontalSpliceItem6.setViewRect(sixRect);
            horizontalSpliceItem6.setBitmap(six);
            horizontalSpliceItem6.resetMatrix();
            horizontalSpliceItem6.setVisibility(View.VISIBLE);

            horizontalSpliceItem7.setViewRect(sevenRect);
            horizontalSpliceItem7.setBitmap(seven);
            horizontalSpliceItem7.resetMatrix();
            horizontalSpliceItem7.setVisibility(View.VISIBLE);

            horizontalSpliceItem8.setViewRect(eightRect);
            horizontalSpliceItem8.setBitmap(eight);
            horizontalSpliceItem8.resetMatrix();
            horizontalSpliceItem8.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(8);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setRectF5(fiveRect);
            spliceLayout.setRectF6(sixRect);
            spliceLayout.setRectF7(sevenRect);
            spliceLayout.setRectF8(eightRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);
            spliceLayout.setSpliceItemView5(horizontalSpliceItem5);
            spliceLayout.setSpliceItemView6(horizontalSpliceItem6);
            spliceLayout.setSpliceItemView7(horizontalSpliceItem7);
            spliceLayout.setSpliceItemView8(horizontalSpliceItem8);

        } else if (photoCount == 9) {
            //计算九张图片的宽高比
            Bitmap first = bitmaps.get(0);
            int widthA = first.getWidth();
            int heightA = first.getHeight();

            Bitmap second = bitmaps.get(1);
            int widthB = second.getWidth();
            int heightB = second.getHeight();

            Bitmap three = bitmaps.get(2);
            int widthC = three.getWidth();
            int heightC = three.getHeight();

            Bitmap four = bitmaps.get(3);
            int widthD = four.getWidth();
            int heightD = four.getHeight();

            Bitmap five = bitmaps.get(4);
            int widthE = five.getWidth();
            int heightE = five.getHeight();

            Bitmap six = bitmaps.get(5);
            int widthF = six.getWidth();
            int heightF = six.getHeight();

            Bitmap seven = bitmaps.get(6);
            int widthG = seven.getWidth();
            int heightG = seven.getHeight();

            Bitmap eight = bitmaps.get(7);
            int widthH = eight.getWidth();
            int heightH = eight.getHeight();

            Bitmap nine = bitmaps.get(8);
            int widthI = nine.getWidth();
            int heightI = nine.getHeight();

            float firstItemScale, secondItemScale, threeItemScale, fourItemScale,
                    fiveItemScale, sixItemScale, sevenItemScale, eighItemScale, nineItemScale;
            //首先计算每个ItemView应该的宽高比
            //把数值转化为固定边长下的长度
            if (widthA > heightA) {
                firstItemScale = 1.0f * widthA / heightA * 1.0f;
                widthA = (int) (tiralLenght * firstItemScale);
            } else {
                firstItemScale = 1.0f * heightA / widthA * 1.0f;
                widthA = (int) (tiralLenght / firstItemScale);
            }

            if (widthB > heightB) {
                secondItemScale = 1.0f * widthB / heightB * 1.0f;
                widthB = (int) (tiralLenght * secondItemScale);
            } else {
                secondItemScale = 1.0f * heightB / widthB * 1.0f;
                widthB = (int) (tiralLenght / secondItemScale);
            }

            if (widthC > heightC) {
                threeItemScale = 1.0f * widthC / heightC * 1.0f;
                widthC = (int) (tiralLenght * threeItemScale);
            } else {
                threeItemScale = 1.0f * heightC / widthC * 1.0f;
                widthC = (int) (tiralLenght / threeItemScale);
            }

            if (widthD > heightD) {
                fourItemScale = 1.0f * widthD / heightD * 1.0f;
                widthD = (int) (tiralLenght * fourItemScale);
            } else {
                fourItemScale = 1.0f * heightD / widthD * 1.0f;
                widthD = (int) (tiralLenght / fourItemScale);
            }

            if (widthE > heightE) {
                fiveItemScale = 1.0f * widthE / heightE * 1.0f;
                widthE = (int) (tiralLenght * fiveItemScale);
            } else {
                fiveItemScale = 1.0f * heightE / widthE * 1.0f;
                widthE = (int) (tiralLenght / fiveItemScale);
            }

            if (widthF > heightF) {
                sixItemScale = 1.0f * widthF / heightF * 1.0f;
                widthF = (int) (tiralLenght * sixItemScale);
            } else {
                sixItemScale = 1.0f * heightF / widthF * 1.0f;
                widthF = (int) (tiralLenght / sixItemScale);
            }

            if (widthG > heightG) {
                sevenItemScale = 1.0f * widthG / heightG * 1.0f;
                widthG = (int) (tiralLenght * sevenItemScale);
            } else {
                sevenItemScale = 1.0f * heightG / widthG * 1.0f;
                widthG = (int) (tiralLenght / sevenItemScale);
            }

            if (widthH > heightH) {
                eighItemScale = 1.0f * widthH / heightH * 1.0f;
                widthH = (int) (tiralLenght * eighItemScale);
            } else {
                eighItemScale = 1.0f * heightH / widthH * 1.0f;
                widthH = (int) (tiralLenght / eighItemScale);
            }

            if (widthI > heightI) {
                nineItemScale = 1.0f * widthI / heightI * 1.0f;
                widthI = (int) (tiralLenght * nineItemScale);
            } else {
                nineItemScale = 1.0f * heightI / widthI * 1.0f;
                widthI = (int) (tiralLenght / nineItemScale);
            }

            //计算试算的长度
            int widthOne = widthA + widthB + widthC + widthD + widthE + widthF + widthG + widthH + widthI;
            int optimalLength;
            if (widthOne > maxWidth) {
                float scale = 1.0f * widthOne / maxWidth * 1.0f;
                widthOne = (int) (tiralLenght / scale);
                optimalLength = widthOne;
            } else if (widthOne < maxWidth) {
                float scale = 1.0f * maxWidth / widthOne * 1.0f;
                widthOne = (int) (tiralLenght * scale);
                optimalLength = widthOne;
            } else {
                widthOne = tiralLenght;
                optimalLength = widthOne;
            }

            RectF firstRect = new RectF();
            RectF secondRect = new RectF();
            RectF threeRect = new RectF();
            RectF fourRect = new RectF();
            RectF fiveRect = new RectF();
            RectF sixRect = new RectF();
            RectF sevenRect = new RectF();
            RectF eightRect = new RectF();
            RectF nineRect = new RectF();
            //开始真正的计算
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem1.getLayoutParams();
            layoutParams.width = (first.getWidth() > first.getHeight()) ? (int) (optimalLength * firstItemScale) : (int) (optimalLength / firstItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem1.setLayoutParams(layoutParams);
            int height = (int) (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left7 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width());
            sevenRect.set(left7, height, left7 + layoutParams.width, height + layoutParams.height);
            //设置第八张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem8.getLayoutParams();
            layoutParams.width = (eight.getWidth() > eight.getHeight()) ? (int) (optimalLength * eighItemScale) : (int) (optimalLength / eighItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem8.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            int left8 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width() + sevenRect.width());
            eightRect.set(left8, height, left8 + layoutParams.width, height + layoutParams.height);
            //设置第九张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem9.getLayoutParams();
            layoutParams.width = (nine.getWidth() > nine.getHeight()) ? (int) (optimalLength * nineItemScale) : (int) (optimalLength / nineItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem9.setLayoutParams(layoutParams);
            height = (int) (maxHeight - layoutParams.height) / 2;
            // The last left edge sums all eight earlier widths. The right edge of the ninth rect
            // is the full row width, close to maxWidth.
            int left9 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width()
                    + sevenRect.width() + eightRect.width());
            nineRect.set(left9, height, left9 + layoutParams.width, height + layoutParams.height);
            //设置每个ItemView
            horizontalSpliceItem1.setViewRect(firstRect);
            horizontalSpliceItem1.setBitmap(first);
            horizontalSpliceItem1.resetMatrix();
            horizontalSpliceItem1.setVisibility(View.VISIBLE);

            horizontalSpliceItem2.setViewRect(secondRect);
            horizontalSpliceItem2.setBitmap(second);
            horizontalSpliceItem2.resetMatrix();
            horizontalSpliceItem2.setVisibility(View.VISIBLE);

            horizontalSpliceItem3.setViewRect(threeRect);
            horizontalSpliceItem3.setBitmap(three);
            horizontalSpliceItem3.resetMatrix();
            horizontalSpliceItem3.setVisibility(View.VISIBLE);

            horizontalSpliceItem4.setViewRect(fourRect);
            horizontalSpliceItem4.setBitmap(four);
            horizontalSpliceItem4.resetMatrix();
            horizontalSpliceItem4.setVisibility(View.VISIBLE);

            horizontalSpliceItem5.setViewRect(fiveRect);
            horizontalSpliceItem5.setBitmap(five);
            horizontalSpliceItem5.resetMatrix();
            horizontalSpliceItem5.setVisibility(View.VISIBLE);

            horizontalSpliceItem6.setViewRect(sixRect);
            horizontalSpliceItem6.setBitmap(six);
            horizontalSpliceItem6.resetMatrix();
            horizontalSpliceItem6.setVisibility(View.VISIBLE);

            horizontalSpliceItem7.setViewRect(sevenRect);
            horizontalSpliceItem7.setBitmap(seven);
            horizontalSpliceItem7.resetMatrix();
            horizontalSpliceItem7.setVisibility(View.VISIBLE);

            horizontalSpliceItem8.setViewRect(eightRect);
            horizontalSpliceItem8.setBitmap(eight);
            horizontalSpliceItem8.resetMatrix();
            horizontalSpliceItem8.setVisibility(View.VISIBLE);

            horizontalSpliceItem9.setViewRect(nineRect);
            horizontalSpliceItem9.setBitmap(nine);
            horizontalSpliceItem9.resetMatrix();
            horizontalSpliceItem9.setVisibility(View.VISIBLE);
            //设置SpliceView
            spliceLayout.setItemViewSize(9);
            spliceLayout.setRectF1(firstRect);
            spliceLayout.setRectF2(secondRect);
            spliceLayout.setRectF3(threeRect);
            spliceLayout.setRectF4(fourRect);
            spliceLayout.setRectF5(fiveRect);
            spliceLayout.setRectF6(sixRect);
            spliceLayout.setRectF7(sevenRect);
            spliceLayout.setRectF8(eightRect);
            spliceLayout.setRectF9(nineRect);
            spliceLayout.setSpliceItemView1(horizontalSpliceItem1);
            spliceLayout.setSpliceItemView2(horizontalSpliceItem2);
            spliceLayout.setSpliceItemView3(horizontalSpliceItem3);
            spliceLayout.setSpliceItemView4(horizontalSpliceItem4);
            spliceLayout.setSpliceItemView5(horizontalSpliceItem5);
            spliceLayout.setSpliceItemView6(horizontalSpliceItem6);
            spliceLayout.setSpliceItemView7(horizontalSpliceItem7);
            spliceLayout.setSpliceItemView8(horizontalSpliceItem8);
            spliceLayout.setSpliceItemView9(horizontalSpliceItem9);
        }

    }


    /**
     * Listener for piece selection on a FreePathView. onPieceSelected has an empty body and does
     * nothing with the view it gets.
     */
    public class FreePathListener implements FreePathView.OnPieceSelectedListener {

        @Override
        public void onPieceSelected(FreePathView imageView) {

        }
    }
}
