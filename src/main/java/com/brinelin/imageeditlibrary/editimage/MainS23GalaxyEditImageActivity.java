package com.brinelin.imageeditlibrary.editimage;



import app.common.base.config.CollageSettings;
import app.common.base.save.SaveDialog;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.AbsorbColorView;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.EditStickerBorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FlareFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MirrorFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FlareView;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopRightView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.tiltshift.SquareRelativeLayout;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.sticker.StickerView;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.edit.image.task.ShowMenuRunnable;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import lib.sticker.item.StickerPlaceRunnable;
import app.util.DensityUtils;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    /**
     * A single static reference shared by all users of this class; it holds whichever instance
     * last assigned it.
     */
    public static MainS23GalaxyEditImageActivity instance;
    /**
     * These border settings are static, so they are shared across all instances of this screen.
     */
    public static int borderWidth;
    public static int borderAlpha;
    public static boolean borderFlag;
    public static Bitmap borderBitmap;
    public FilterListFragment filterListFragment;
    public int targetHeight;
    public CropFragment cropFragment;
    public RotateLoading loadingView;
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public CollageSettings processor;
    public AddTagFragment addTagFragment;
    public boolean statusResult;
    public FrameFragment frameFragment;
    public FrameLayout borderFragmentLayout;
    public DoodleFragment doodleFragment;
    public EditStickerBorderFragment editStickerBorderFragment;
    public ColorMatrixFragment colorMatrixFragment;
    public RelativeLayout cropOverlayLayout;
    public TiltShiftFragment tiltShiftFragment;
    public ImageView cropCancelButton;
    public ImageView pickColorCommit;
    public VignetteFragment vignetteFragment;
    public BackgroundFragment backgroundFragment;
    public ClipboardColorView clipboardColorView;
    public BorderFragment borderFragment;
    public HorizontalScrollView toolScrollView;
    public MirrorFragment mirrorFragment;
    public ImageView moreIcon;
    public FlareFragment flareFragment;
    public LinearLayout menuBorderLayout;
    public Os13StickerFragment os13StickerFragment;
    public LinearLayout menuShapeLayout;
    public CoolS20StickerFragment coolS20StickerFragment;
    public LinearLayout menuCutoutLayout;
    public ImageLoadTask imageTask;
    public LinearLayout menuMixLayout;
    public LinearLayout adjustSeekbarLayout;
    public LinearLayout stickerUpLayout;
    public FrameLayout adjustSeekbarTouchLayout;
    public LinearLayout stickerDownLayout;
    public View adjustDivider;
    public ImageView menuBorderIcon;
    public SeekBar adjustSeekBar;
    public ImageView menuShapeIcon;
    public LinearLayout opacitySeekbarLayout;
    public ImageView menuCutoutIcon;
    public FrameLayout opacitySeekbarTouchLayout;
    public ImageView menuMixIcon;
    public String filePath;
    public View opacityDivider;
    public ImageView stickerUpIcon;
    public String outputPath;
    public SeekBar opacitySeekBar;
    public ImageView stickerDownIcon;
    public int mode;
    public LinearLayout blurSeekbarLayout;
    public TextView menuBorderText;
    public int resultCode;
    public FrameLayout blurSeekbarTouchLayout;
    public TextView menuShapeText;
    public BitmapProcessTask bitmapTask;
    public View blurDivider;
    public TextView menuCutoutText;
    public ImageView backButton;
    public SeekBar blurSeekBar;
    public TextView menuMixText;
    public CropImageView cropImageView;
    public TextView adjustProgressText;
    public TextView stickerUpText;
    public LinearLayout bottomLayout;
    public LinearLayout recyclerLayout;
    public TextView stickerDownText;
    public MirrorLeftView mirrorLeft;
    public RecyclerView recyclerView;
    public HorizontalScrollView bottomToolsLayout;
    public MirrorRightView mirrorRight;
    public LinearLayout flareMenuLayout;
    public FrameLayout mixNormal;
    public LinearLayout bottomLayout2;
    public FrameLayout flareContainer;
    public FrameLayout textLayout;
    public LinearLayout mirrorMenuLayout;
    public TextView flareTitleText;
    public FrameLayout maskContainer;
    public LinearLayout bottomContainer2;
    public SeekBar flareSeekBar;
    public FrameLayout containerLayout;
    public MirrorTopLeftView mirrorTopLeft;
    public TextView flareProgressText;
    public FrameLayout fontContainer;
    public MirrorTopRightView mirrorTopRightView;
    public LinearLayout rotateMenuLayout;
    public FrameLayout frameContainer;
    public MirrorBottomLeftView mirrorBottomLeft;
    public FrameLayout rotateContainer;
    public FrameLayout absorbContainer2;
    public MirrorBottomRightView mirrorBottomRight;
    public TextView frameAlphaText;
    public TextView mixMultiply;
    public RotateImageView rotateImageView;
    public SeekBar rotateSeekBar;
    public TextView mixMultiplyText;
    public FrameView framePanel;
    public TextView rotateProgressText;
    public TextView hintLabel;
    public DoodleView doodleView;
    public FontStickerContentLayout fontStickerLayout;
    public TextView infoText;
    public ColorMatrixImageView colorMatrixImageView;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public TextView adjustBackToType;
    public SquareRelativeLayout squareLayout;
    public TextView tipText;
    public TiltShiftImageView tiltShiftImageView;
    public FontTextSticker currentSticker;
    public TextView statusText;
    public VignetteImageView vignetteImageView;
    public FrameLayout absorbContainer;
    public AbsorbColorView absorbColorView;
    public BorderView borderView;
    public ImageView previewImage;
    public FlareView flareView;
    public boolean isResumed;
    public MenuPagerAdapter pagerAdapter;
    public SaveDialog saveDialog;
    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;
    public int currentIndex;
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();
    /**
     * Timestamp pattern, e.g. 20240131_235959, with the device's default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public boolean actionDone = false;
    /**
     * Handles broadcast UI commands for this screen. Each action is tested with its own if, not
     * else-if, so one intent only triggers the branches whose name matches. A null intent is
     * ignored entirely.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_btn_click")) {
                    String nameBtn = intent.getStringExtra("btn_name");
                    // Button names are matched against localized string resources, so the sender
                    // must pass the same translated label.
                    if (nameBtn.equals(getResources().getString(R.string.fliter))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.stickers))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                        // Opening stickers takes every font text sticker out of edit mode, so none
                        // keeps its edit frame while sticker tools are shown.
                        if (fontStickers.size() > 0) {
                            for (int i = 0; i < fontStickers.size(); i++) {
                                fontStickers.get(i).setInEdit(false);
                            }
                        }
                    } else if (nameBtn.equals(getResources().getString(R.string.text))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.tag))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.crop))) {
                        // Crop does not show rootLayout. Instead it resets the image to the
                        // unedited original, fits it to the screen, and disables zoom. That way
                        // the crop rectangle, taken from the displayed bitmap bounds, matches the
                        // whole picture.
                        headerLabel.setText(nameBtn);
                        mainImage.setImageBitmap(originalBitmap);
                        mainImage.invalidate();
                        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        mainImage.setScaleEnabled(false);
                        cropImageView.setCropRect(mainImage.getBitmapRect());
                        cropImageView.setVisibility(View.VISIBLE);
                    } else if (nameBtn.equals(getResources().getString(R.string.mirror))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.rotate))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.doodle))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.frame))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.adjust))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.tilt_shift))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.vignette))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.edit_background))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.border))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.flare))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerLabel.setText(nameBtn);
                    }
                    // This runs after any button name, including unknown ones, so the mask and the
                    // absorb-color container are always hidden on a click event.
                    if (maskView != null)
                        maskView.setVisibility(View.GONE);
                    if (absorbContainer != null)
                        absorbContainer.setVisibility(View.GONE);
                }
                // A failed click closes the panel and clears its title.
                if (action.equals("receiver_btn_click_fail")) {
                    rootLayout.setVisibility(View.GONE);
                    headerLabel.setText("");
                }
                if (action.equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                if (action.equals("finish_activity")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                if (action.equals("receiver_show_addtagfragment")) {
                    // The tag menu is only opened when the tag fragment is not already visible and
                    // currentMode is 0. Any exception from the reflective call is swallowed,
                    // leaving the screen unchanged.
                    if (!addTagFragment.isVisible() && currentMode == 0) {
                        try {
                            // opens the tag menu through the fragment's private method
                            Method m = MainMenuFragment.class.getDeclaredMethod("A");
                            m.setAccessible(true);
                            m.invoke(mainMenuFragment);
                            rootLayout.setVisibility(View.VISIBLE);
                            headerLabel.setText(R.string.tag);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Any of these sub-editor "finish" actions restores the title, right icon and
                // content view, then shows the stickers again.
                if (action.equals("finish_croprotate_view")
                        || action.equals("finish_doodle_view")
                        || action.equals("finish_photoeffect_view")
                        || action.equals("finish_adjustphoto_view")
                        || action.equals("finish_clipboard_view")
                        || action.equals("finish_blur_view")
                        || action.equals("finish_mosaic_view")) {
                    if (titleText != null)
                        titleText.setVisibility(View.VISIBLE);
                    if (rightIcon != null)
                        rightIcon.setVisibility(View.VISIBLE);
                    if (contentView != null)
                        contentView.setVisibility(View.VISIBLE);
                    // The top bar is only restored for the package variant that
                    // AppVariant.isTargetPackage accepts.
                    if (AppVariant.isTargetPackage(getPackageName())) {
                        if (topBar != null)
                            topBar.setVisibility(View.VISIBLE);
                    }
                    showStickers();
                }
                if (action.equals("show_rotate_value")) {
                    // The rotation value defaults to 0 when the extra is missing and is displayed
                    // with a degree sign, e.g. 45 shows "45°".
                    int value1 = intent.getIntExtra("value", 0);
                    if (frameAlphaText != null) {
                        frameAlphaText.setVisibility(View.VISIBLE);
                        frameAlphaText.setText(value1 + "°");
                    }
                }
                if (action.equals("hide_rotate_value")) {
                    if (frameAlphaText != null) {
                        frameAlphaText.setVisibility(View.GONE);
                    }
                }
                // Each of the eight values (x,y for four corners) is shifted by the same step, so
                // the copy is moved diagonally down and right by 10dp. At density 2.0, step is
                // 20px and a corner at (100,50) becomes (120,70).
                if (action.equals("copy_sticker")) {
                    // the copy is placed slightly offset from the original corners
                    float[] currentPoint = stickerView.getStickerPoints(
                            stickerView.getCurrentSticker());
                    float[] myPoint = new float[8];
                    int step = DensityUtils.dp2px(10.0F);
                    myPoint[0] = currentPoint[0] + step;
                    myPoint[1] = currentPoint[1] + step;
                    myPoint[2] = currentPoint[2] + step;
                    myPoint[3] = currentPoint[3] + step;
                    myPoint[4] = currentPoint[4] + step;
                    myPoint[5] = currentPoint[5] + step;
                    myPoint[6] = currentPoint[6] + step;
                    myPoint[7] = currentPoint[7] + step;

                    // The copy reuses the same bitmap, cutout and texture objects as the source
                    // sticker. Recycling one of them affects both stickers.
                    StickerDrawable currentDrawable = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    Bitmap mCutoutBitmap = currentDrawable.cutoutBitmap;
                    StickerDrawable drawable = new StickerDrawable();
                    drawable.setBitmap(currentDrawable.bitmap);
                    drawable.cutoutBitmap = mCutoutBitmap;
                    drawable.borderWidth = currentDrawable.borderWidth;
                    drawable.cornerRadius = currentDrawable.cornerRadius;
                    drawable.borderColor = currentDrawable.borderColor;
                    drawable.useSolidColor = currentDrawable.useSolidColor;
                    drawable.textureBitmap = currentDrawable.textureBitmap;
                    drawable.tag = currentDrawable.tag;
                    // The new drawable is enabled outright, whatever the source drawable's state.
                    drawable.enabled = true;
                    StickerItem stickerItem = new StickerItem(drawable);
                    // addStickerAt needs a measured view. Before the first layout pass, placement
                    // is posted to run after layout instead of being dropped.
                    if (ViewCompat.isLaidOut(stickerView)) {
                        stickerView.addStickerAt(stickerItem, myPoint);
                    } else {
                        stickerView.post(new StickerPlaceRunnable(stickerView, stickerItem, myPoint));
                    }
                    // Icons and border are turned on so the pasted copy appears selected for
                    // editing.
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                }
                if (action.equals("hide_absorb_color_view")) {
                    if (absorbColorView != null) {
                        absorbColorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Opens the editor for a result. An empty or null path shows a "no choose" toast and returns
     * without starting anything, and any failure while showing that toast is ignored.
     */
    public static void startEditActivity(Activity context, String filePath, String outputPath, int resultCode, String from) {
        if (TextUtils.isEmpty(filePath)) {
            try {
                int toastDuration = ToastUtil.duration;
                ToastUtil.makeText(context, context.getResources().getText(R.string.no_choose), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
            return;
        }
        Intent it = new Intent(context, MainS23GalaxyEditImageActivity.class);
        // The action is the literal string "null", not a null action.
        it.setAction("null");
        it.putExtra("file_path", filePath);
        it.putExtra("extra_output", outputPath);
        it.putExtra("image_from_where", from);
        // The caller receives the outcome in onActivityResult under the given resultCode.
        context.startActivityForResult(it, resultCode);
        context.overridePendingTransition(R.anim.activity_in, 0);
        // The "edit_to_camera" flag is cleared on every successful launch. It is written with
        // apply, so it is stored asynchronously after the activity start request.
        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = s.edit();
        editor.putBoolean("edit_to_camera", false);
        editor.apply();
    }

    /**
     * Tints the bottom menu icons and labels white. The first view that throws stops the rest, and
     * the error is swallowed, so later items keep their old color.
     */
    public static void setIconsWhite(MainS23GalaxyEditImageActivity i) {
        try {
            i.menuBorderIcon.setColorFilter(Color.WHITE);
            i.menuShapeIcon.setColorFilter(Color.WHITE);
            i.menuCutoutIcon.setColorFilter(Color.WHITE);
            i.menuMixIcon.setColorFilter(Color.WHITE);
            i.stickerUpIcon.setColorFilter(Color.WHITE);
            i.stickerDownIcon.setColorFilter(Color.WHITE);
            i.menuBorderText.setTextColor(i.getResources().getColor(R.color.white_text_color));
            i.menuShapeText.setTextColor(i.getResources().getColor(R.color.white_text_color));
            i.menuCutoutText.setTextColor(i.getResources().getColor(R.color.white_text_color));
            i.menuMixText.setTextColor(i.getResources().getColor(R.color.white_text_color));
            i.stickerUpText.setTextColor(i.getResources().getColor(R.color.white_text_color));
            i.stickerDownText.setTextColor(i.getResources().getColor(R.color.white_text_color));
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here. Back handling runs first, then the panel is hidden and its title
     * cleared, and the mask is shown again.
     */
    public static void closeSubMenu(MainS23GalaxyEditImageActivity i) {
        i.onBackPressed();
        i.rootLayout.setVisibility(View.GONE);
        i.headerLabel.setText("");
        if (i.maskView != null) {
            i.maskView.setVisibility(View.VISIBLE);
        }
        // The main menu is reshown 200 ms later on the decor view's queue, after the back
        // navigation has settled.
        i.getWindow().getDecorView().postDelayed(new ShowMenuRunnable(i), 200L);
    }

    /**
     * Returns the stored currentIndex as is; no range check is made.
     */
    public static int getCurrentMenuIndex(MainS23GalaxyEditImageActivity i) {
        return i.currentIndex;
    }

    /**
     * Returns the targetHeight field.
     */
    public static int getPreviousMenuIndex(MainS23GalaxyEditImageActivity i) {
        return i.targetHeight;
    }
}
