/*
 * Prepares the editor once segmentation has produced a result: it fixes the main image to fit the
 * screen, shows the category strip with the first tab highlighted, and keeps a copy of the cut-out
 * as the subject bitmap. Setup that depends on laid-out views is posted to run 300 ms later on the
 * window's decor view. That later step gives the sticker view its commit, scale and flip icons,
 * and replaces any stickers with one holding another copy of the segment result. It then applies a
 * transparent background and sizes the black bands above and below the canvas.
 */
package app.alridex.ui;

import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerItem;
import com.bramerel.sticker.StickerScaleTool;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;

import java.util.Arrays;
import java.util.List;

import lib.image.core.util.BitmapUtil;

public class AlriDexStickerSetupTask implements Runnable {

    private final MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner;

    public AlriDexStickerSetupTask(MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Fit-to-screen with scaling off keeps the main image fixed while the sticker is edited on
        // top of it.
        this.owner.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.owner.activity.mainImage.setScaleEnabled(false);
        this.owner.activity.categoryScroll.setVisibility(View.VISIBLE);
        // Only the local tab gets the selected background; each of the other seven is reset to the
        // plain one, so exactly one tab looks active.
        this.owner.activity.localTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        this.owner.activity.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
        this.owner.activity.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);
        // A separate copy, so later changes to the segment result field do not alter the subject
        // bitmap.
        this.owner.activity.subjectBitmap = Bitmap.createBitmap(this.owner.activity.segmentResult);
        // Delayed so the work space has been laid out and its height is no longer zero when read
        // below.
        this.owner.activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable stickerDrawable;
                try {
                    AlriDexStickerSetupTask.this.owner.activity.stickerView.setIsFunnySticker(true);
                    StickerIcon stickerIcon = new StickerIcon(ContextCompat.getDrawable(AlriDexStickerSetupTask.this.owner.activity, R.drawable.sticker_ic_commit_white_18dp), 0);
                    StickerBorderOptions borderOptions = new StickerBorderOptions();
                    // The commit icon's border action is set not to remove anything.
                    borderOptions.remove = false;
                    stickerIcon.action = borderOptions;
                    StickerIcon stickerIconScale = new StickerIcon(ContextCompat.getDrawable(AlriDexStickerSetupTask.this.owner.activity, R.drawable.sticker_ic_scale_white_18dp), 3);
                    stickerIconScale.action = new StickerScaleTool();
                    StickerIcon stickerIconFlip = new StickerIcon(ContextCompat.getDrawable(AlriDexStickerSetupTask.this.owner.activity, R.drawable.sticker_ic_flip_white_18dp),  1);
                    stickerIconFlip.action = new StickerFlipTool();
                    // Icon order in the list is commit, scale, flip; the second constructor
                    // argument on each is passed as given.
                    List<StickerIcon> icons = Arrays.asList(new StickerIcon[]{stickerIcon, stickerIconScale, stickerIconFlip});
                    AlriDexStickerSetupTask.this.owner.activity.stickerView.setIcons(icons);
                    // Another copy of the segment result, so the sticker does not share its bitmap
                    // with the subject bitmap.
                    stickerDrawable = new BitmapDrawable(Bitmap.createBitmap(AlriDexStickerSetupTask.this.owner.activity.segmentResult));
                    // Cleared first so repeated runs leave exactly one sticker.
                    AlriDexStickerSetupTask.this.owner.activity.stickerView.resetStickers();
                    AlriDexStickerSetupTask.this.owner.activity.stickerView.addSticker(new StickerItem(stickerDrawable), 1);
                    MainS23GalaxyMainS23GalaxyAlriDexActivity.applyTransparentBackground(AlriDexStickerSetupTask.this.owner.activity);
                    // Read here rather than at setup because the height is only known after
                    // layout.
                    AlriDexStickerSetupTask.this.owner.activity.availableHeight = AlriDexStickerSetupTask.this.owner.activity.workSpace.getHeight();
                    int screenWidth = BitmapUtil.getScreenWidth();
                    // Centre the square canvas vertically in the available space
                    int top = (AlriDexStickerSetupTask.this.owner.activity.availableHeight - BitmapUtil.getScreenWidth()) / 2;
                    // Example: available height 2000 and screen width 1080 give a top band of
                    // (2000 - 1080) / 2 = 460.
                    AlriDexStickerSetupTask.this.owner.activity.setTopBottomBlackSize(screenWidth, top);
                } catch (Exception e) {
                }
            }
        }, 300);
    }
}
