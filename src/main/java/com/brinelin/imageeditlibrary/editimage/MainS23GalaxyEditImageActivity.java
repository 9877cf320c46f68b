/*
 * Runs the single-image editor screen. onCreate picks a layout, then runs initViews (views plus
 * one fragment per tool), initClickListeners, and loadImageFromIntent. That last step starts
 * ImageLoadTask, whose result becomes originalBitmap, with resultBitmap kept as a copy of the
 * image as first loaded. Tools open through broadcasts handled by actionReceiver and through the
 * view pager, and the apply button runs ApplyActionClickListener. It commits the tool chosen by
 * currentMode, usually by handing a rendered bitmap to onBitmapLoaded. Saving runs
 * SaveClickListener, then the save dialog or stored defaults, then applyEditMode, which flattens
 * overlays into originalBitmap and starts LoadingTask to write the file. State is shared through
 * public and static fields, so fragments, runnables and other screens read and write this activity
 * directly, and onResume picks up results other screens leave in default shared preferences.
 */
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.brinelin.imageeditlibrary.editimage.ui.TextPiece;
import lib.base.common.RecyclerUtils;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialogListener;
import app.ads.AdCounter;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import lib.image.core.util.BitmapUtil;
import app.sticker.listeners.AdResultListener;
import app.sticker.listeners.SaveResultListener;
import lib.editor.core.main.task.BitmapProcessTask;
import java.io.File;
import java.io.FileOutputStream;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import app.collage.core.base.view.PanState;
import app.collage.core.base.view.SelectionState;
import app.util.FileUtil;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.util.DisplayMetrics;
import androidx.annotation.NonNull;
import com.base.common.imageanim.MySeekBarView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCopyTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerScaleTool;
import java.util.Arrays;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import java.util.Date;
import android.os.AsyncTask;
import android.os.Handler;
import com.brinelin.imageeditlibrary.editimage.ui.TextStickerView;
import lib.media.core.app.state.PictureRotation;
import lib.media.core.app.state.PictureSize;
import app.editimage.listeners.VignetteApplyRunnable;
import java.util.Objects;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import app.sticker.listeners.AutoOpenRunnable;
import app.sticker.listeners.ResizeLayoutRunnable;
import app.common.base.dialog.LoadingDialog;
import com.brinelin.imageeditlibrary.BaseActivity;
import app.sticker.listeners.ShareResultRunnable;

/**
 * 图片编辑主界面
 *
 * Editing screen that holds one fragment per tool. The main bitmap it shows is changed through
 * onBitmapLoaded.
 *
 * It loads one image from an incoming share or edit intent or from extras, and layers movable
 * text stickers over it. fontStickers holds those stickers in layer order, with the last entry
 * treated as the topmost.
 *
 * It reloads results handed back by other screens. Each result arrives as a file path in default
 * shared preferences, is loaded off the main thread, applied on the UI thread, and its key is
 * cleared so it is applied only once.
 *
 * EditPagerAdapter maps each editor page index to the fragment that handles it. The indices used
 * in ApplyActionClickListener (1 = stickers, 5 = text, and so on) must stay in step with the
 * switch in EditPagerAdapter.getItem.
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    /**
     * Set to the running editor in onCreate and cleared in onDestroy, so code outside the activity
     * can reach the live screen; it is null before onCreate and after onDestroy.
     */
    public static MainS23GalaxyEditImageActivity instance;
    /**
     * Border width used by the pick-color commit. When it is still 0 at commit time it becomes 25,
     * and being static the value carries over to later picks.
     */
    public static int borderWidth;
    /**
     * Passed as the cornerRadius argument of updateStickerAppearance by the pick-color commit. A
     * value of 0 becomes 150 there and stays 150 for later picks.
     */
    public static int borderAlpha;
    /**
     * Passed as useSolidColor to updateStickerAppearance by the pick-color commit.
     */
    public static boolean borderFlag;
    /**
     * Passed as the texture bitmap to updateStickerAppearance by the pick-color commit; the
     * drawable keeps this same reference.
     */
    public static Bitmap borderBitmap; // 剪切对象
    /**
     * Filter tool, pager page 2 and currentMode 2; its checkAdAccess decides whether applying the
     * filter may leave the tool.
     */
    public FilterListFragment filterListFragment;
    /**
     * Height in pixels of the decoded source image, written by ImageLoadTask and 0 when that
     * decode fails. Paired with currentIndex, it picks the save-size list and fills in when a
     * chosen save size has 0 in it.
     */
    public int targetHeight; // 旋转对象
    /**
     * Crop tool, pager page 3 and currentMode 3; apply runs its CropTask on originalBitmap.
     */
    public CropFragment cropFragment;
    /**
     * Spinner shown by ImageLoadTask.onPreExecute and hidden in onPostExecute.
     */
    public RotateLoading loadingView;
    /**
     * Rotate tool, pager page 4 and currentMode 4; apply reads its panel, imageRect and
     * quarter-turn counters.
     */
    public RotateFragment rotateFragment; // 贴图对象
    /**
     * Text tool, pager page 5 and currentMode 5; the compare touch and the absorb button hide its
     * preview and panel layouts.
     */
    public AddTextFragment addTextFragment;

    /**
     * Created only in the onCreate branch for one variant below API 29, with an AdResultListener
     * attached; released in onDestroy when set.
     */
    public CollageSettings processor; // 添加文本对象
    /**
     * Tag tool, pager page 7 and currentMode 7. The receiver opens it only when it is not visible
     * and the editor is on the main menu.
     */
    public AddTagFragment addTagFragment;
    public boolean statusResult; // 涂鸦
    /**
     * Frame tool, pager page 8 and currentMode 8; apply starts its SaveFrameTask.
     */
    public FrameFragment frameFragment;
    /**
     * Holder for editStickerBorderFragment. When it is visible, selecting a sticker loads that
     * sticker's border width and corner radius into the fragment's seekbars.
     */
    public FrameLayout borderFragmentLayout; // 添加标签对象
    /**
     * Doodle tool, pager page 6 and currentMode 6; the compare touch flips its original-image
     * flag.
     */
    public DoodleFragment doodleFragment;
    /**
     * Border and corner panel for image stickers. Created in initViews, added to
     * borderFragmentLayout on the first border tap under the tag "Border", and removed in
     * onDestroy.
     */
    public EditStickerBorderFragment editStickerBorderFragment;
    /**
     * Adjust tool, pager page 9 and currentMode 9.
     */
    public ColorMatrixFragment colorMatrixFragment;
    /**
     * Pick-color overlay. onBackPressed checks it before anything else, and the cancel and commit
     * buttons hide it.
     */
    public RelativeLayout cropOverlayLayout; // 相框
    /**
     * Tilt-shift tool, pager page 10 and currentMode 10.
     */
    public TiltShiftFragment tiltShiftFragment;
    /**
     * Closes the color picker and overlay without applying; back press clicks it when the overlay
     * is open.
     */
    public ImageView cropCancelButton;
    /**
     * Applies the color picked in clipboardColorView to the selected image sticker's border.
     */
    public ImageView pickColorCommit; // 调整
    /**
     * Vignette tool, pager page 11 and currentMode 11.
     */
    public VignetteFragment vignetteFragment;
    /**
     * Background tool, pager page 12 and currentMode 12; apply commits its compound bitmap.
     */
    public BackgroundFragment backgroundFragment;
    /**
     * Color picker read by the commit button through getColor.
     */
    public ClipboardColorView clipboardColorView; // 背景
    /**
     * Border tool, pager page 13 and currentMode 13; apply commits its compound bitmap.
     */
    public BorderFragment borderFragment;
    /**
     * Sticker tool menu, shown when an image sticker is selected in the main menu. While it is
     * visible, back press, font-sticker touches and sticker deletion close it by clicking
     * menuBack.
     */
    public HorizontalScrollView toolScrollView;
    /**
     * Mirror tool, pager page 14 and currentMode 14; apply reads mirrorType to choose between the
     * two- and four-part layouts.
     */
    public MirrorFragment mirrorFragment;
    public ImageView moreIcon;
    /**
     * Flare tool, pager page 15 and currentMode 15.
     */
    public FlareFragment flareFragment;
    public LinearLayout menuBorderLayout; // 边框
    /**
     * One of three page-1 sticker fragments. EditPagerAdapter.getItem picks one by package-name
     * variant, and SaveClickListener reads the matching fragment's free-sticker list.
     */
    public Os13StickerFragment os13StickerFragment;
    public LinearLayout menuShapeLayout;
    /**
     * Second variant page-1 sticker fragment; its freeStickerDirs list is consulted by
     * SaveClickListener for its variant.
     */
    public CoolS20StickerFragment coolS20StickerFragment;
    public LinearLayout menuCutoutLayout;
    /**
     * Current image decode task. loadImage cancels it before starting another, so only the newest
     * decode reaches onPostExecute.
     */
    public ImageLoadTask imageTask;
    public LinearLayout menuMixLayout;
    public LinearLayout adjustSeekbarLayout;
    public LinearLayout stickerUpLayout;
    public FrameLayout adjustSeekbarTouchLayout;
    public LinearLayout stickerDownLayout;
    public View adjustDivider;
    /**
     * The six sticker-menu icons and six labels declared around here are set white by
     * setIconsWhite; the item tapped then tints its own pair with the variant accent color.
     */
    public ImageView menuBorderIcon;
    public SeekBar adjustSeekBar;
    public ImageView menuShapeIcon;
    public LinearLayout opacitySeekbarLayout;
    public ImageView menuCutoutIcon;
    public FrameLayout opacitySeekbarTouchLayout;
    public ImageView menuMixIcon;
    /**
     * Path of the source image. It comes from the "file_path" extra or is resolved from a shared
     * uri, and is also stored under "edit_result_file_path".
     */
    public String filePath;
    public View opacityDivider;
    public ImageView stickerUpIcon;

    /**
     * Save destination. It comes from the "extra_output" extra or initSavePath, and LoadingTask
     * may overwrite it with the public gallery path or change ".jpg" to ".png".
     */
    public String outputPath;
    public SeekBar opacitySeekBar;
    public ImageView stickerDownIcon;
    // size requested from FilterShop when loading the image
    public int mode;
    public LinearLayout blurSeekbarLayout;
    public TextView menuBorderText;
    /**
     * Set in initViews to half the screen height in pixels; the height counterpart of mode. A
     * 2400-px-tall screen gives 1200 here, and ImageLoadTask asks for 2400.
     */
    public int resultCode;
    public FrameLayout blurSeekbarTouchLayout;
    public TextView menuShapeText;
    /**
     * Current save task. startBitmapTask cancels it and replaces it; onDestroy cancels it.
     */
    public LoadingTask bitmapTask;
    public View blurDivider;
    public TextView menuCutoutText;
    public ImageView backButton;
    public SeekBar blurSeekBar;
    public TextView menuMixText;
    /**
     * Crop frame. The crop broadcast sets its rectangle to the displayed bitmap bounds and shows
     * it.
     */
    public CropImageView cropImageView;
    public TextView adjustProgressText;
    public TextView stickerUpText;
    public LinearLayout bottomLayout;
    public LinearLayout recyclerLayout;
    public TextView stickerDownText;
    public MirrorLeftView mirrorLeft;
    public RecyclerView recyclerView;
    public LinearLayout bottomToolsLayout;
    public MirrorRightView mirrorRight;
    public LinearLayout flareMenuLayout;
    public FrameLayout mixNormal;
    public LinearLayout bottomLayout2;
    public FrameLayout flareContainer;
    public FrameLayout textLayout;
    public LinearLayout mirrorMenuLayout;
    public TextView flareTitleText;
    public FrameLayout maskContainer;
    public FrameLayout bottomContainer2;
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
    public FrameLayout mixMultiply;
    public RotateImageView rotateImageView;
    public SeekBar rotateSeekBar;
    public TextView mixMultiplyText;
    public FrameView framePanel;
    public TextView rotateProgressText;
    public TextView hintLabel;
    public DoodleView doodleView;
    /**
     * Layer that holds the text stickers. It is created in code in initViews and added to
     * bottomContainer at full size. onBitmapLoaded later resizes it to the displayed image size so
     * sticker positions line up with the picture.
     */
    public FontStickerContentLayout fontStickerLayout;
    public TextView infoText;
    public ColorMatrixImageView colorMatrixImageView;
    /**
     * Text editing panel. Its rootView visibility and confirmButton let back press and sticker
     * deletion close it the same way the user would.
     */
    public FontTextStickerEditLayout fontStickerEditLayout;
    public View adjustBackToType;
    public SquareRelativeLayout squareLayout;
    public TextView tipText;
    public TiltShiftImageView tiltShiftImageView;
    /**
     * Text sticker that the editor's TextSendListener writes into. It is set on add, duplicate and
     * touch, cleared on delete, and a send with no current sticker is ignored.
     */
    public FontTextSticker currentSticker;
    public TextView statusText;
    public VignetteImageView vignetteImageView;
    /**
     * Hold-to-compare button. Pressing it shows resultBitmap with all overlays hidden, and
     * releasing it restores them. Opening a tool or the sticker menu hides it, and leaving them
     * shows it again.
     */
    public FrameLayout absorbContainer;
    public AbsorbColorView absorbColorView;
    public BorderView borderView;
    public ImageView previewImage;
    public FlareView flareView;
    /**
     * True from onResume until onStop or onDestroy.
     */
    public boolean isResumed;

	/** ViewPager content adapter */
    public EditPagerAdapter pagerAdapter;
    public SaveDialog saveDialog;

	/** main bottom menu */
    public MainMenuFragment mainMenuFragment; // 滤镜
    /**
     * Default page-1 sticker fragment for variants without their own. Its freePaths decides which
     * image stickers count as free when saving.
     */
    public StirckerFragment stickerFragment;

    /**
     * Holds the decoded source image width in pixels, set alongside targetHeight by ImageLoadTask.
     * getCurrentMenuIndex returns it, and it is 0 when that decode fails.
     */
    public int currentIndex;

    /**
     * Every entry is also a child view of fontStickerLayout, so adding or deleting a text sticker
     * must update both, as onDeleteRequested does.
     */
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();
    /**
     * The pattern gives a 15-character stamp to the second for IMG_ and Pic_ file names, so two
     * saves in the same second get the same name.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public boolean actionDone = false;
    /**
     * Registered in onCreate for the sixteen actions listed there and unregistered in onDestroy.
     * Actions are tested one after another with plain if statements, so only the first branch,
     * which opens tools, is an else-if chain.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tool-open broadcasts carry the tool's localized name in "btn_name". Each branch
            // shows the bottom apply bar (rootLayout) and puts the name in the header, except
            // crop, which only sets the header and sets up the crop frame.
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_btn_click")) {
                    String nameBtn = intent.getStringExtra("btn_name");
                    if (nameBtn.equals(getResources().getString(R.string.fliter))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.stickers))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                        // Opening stickers takes every text sticker out of edit mode, so only
                        // image stickers show selection handles.
                        if (fontStickers.size() > 0) {
                            for (int i = 0; i < fontStickers.size(); i++) {
                                fontStickers.get(i).setInEdit(false);
                            }
                        }
                    } else if (nameBtn.equals(getResources().getString(R.string.text))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.tag))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.crop))) {
                        // Crop re-shows originalBitmap fitted to the screen with zoom off, so
                        // getBitmapRect matches what is drawn. The crop frame then starts out
                        // covering the whole visible image.
                        headerText.setText(nameBtn);
                        originalImageTouch.setImageBitmap(originalBitmap);
                        originalImageTouch.invalidate();
                        originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        originalImageTouch.setScaleEnabled(false);
                        cropImageView.setCropRect(originalImageTouch.getBitmapRect());
                        cropImageView.setVisibility(View.VISIBLE);
                    } else if (nameBtn.equals(getResources().getString(R.string.mirror))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.rotate))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.doodle))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.frame))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.adjust))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.tilt_shift))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.vignette))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.edit_background))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.border))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    } else if (nameBtn.equals(getResources().getString(R.string.flare))) {
                        rootLayout.setVisibility(View.VISIBLE);
                        headerText.setText(nameBtn);
                    }
                    // After any tool-open broadcast, even one with no matching name, the
                    // touch-blocking mask and the compare button are hidden.
                    if (maskView != null)
                        maskView.setVisibility(View.GONE);
                    if (absorbContainer != null)
                        absorbContainer.setVisibility(View.GONE);
                }
                if (action.equals("receiver_btn_click_fail")) {
                    // A failed tool open takes down the bottom bar and blanks the header, leaving
                    // the main menu as it was.
                    rootLayout.setVisibility(View.GONE);
                    headerText.setText("");
                }
                if (action.equals("receiver_finish")) {
                    // Both finish actions close the editor with the slide-out animation and no
                    // enter animation.
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                if (action.equals("finish_activity")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                if (action.equals("receiver_show_addtagfragment")) {
                    // The tag menu is only opened when the tag fragment is not already visible and
                    // currentMode is 0. Any exception from opening it is swallowed, leaving the
                    // screen unchanged.
                    if (!addTagFragment.isVisible() && currentMode == 0) {
                        try {
                            // opens the tag menu through the menu fragment
                            mainMenuFragment.openTagPage();
                            // Reached only if openTagPage did not throw; the bottom bar and tag
                            // header appear only after the page opened.
                            rootLayout.setVisibility(View.VISIBLE);
                            headerText.setText(R.string.tag);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Sent when an external tool screen closes. The title, reset icon and divider come
                // back, the top bar returns for the target package, and text stickers hidden while
                // that screen was open are shown again.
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
                    if (AppVariant.isTargetPackage(getPackageName())) {
                        if (topBar != null)
                            topBar.setVisibility(View.VISIBLE);
                    }
                    showStickers();
                }
                if (action.equals("show_rotate_value")) {
                    // A missing "value" extra reads as 0. A value of 45 shows as "45°" in
                    // frameAlphaText, which hide_rotate_value hides again.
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
                if (action.equals("copy_sticker")) {
                    // the copy is placed slightly offset from the original corners
                    float[] currentPoint = stickerView.getStickerPoints(
                            stickerView.getCurrentSticker());
                    // The eight values are four corner points as x,y pairs, and each is moved by
                    // the same 10-dp step. If the step comes to 30 px, a corner at (100, 200)
                    // becomes (130, 230), so the copy sits down and right of the original.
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

                    // The copy gets the same bitmap, cutout and texture objects as the original,
                    // assigned by reference, so the two stickers share them; only the border,
                    // corner, color flag and tag values are copied.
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
                    drawable.enabled = true;
                    StickerItem stickerItem = new StickerItem(drawable);
                    // Before the sticker view is laid out, the points cannot be placed, so adding
                    // is deferred with post until after layout.
                    if (ViewCompat.isLaidOut(stickerView)) {
                        stickerView.addStickerAt(stickerItem, myPoint);
                    } else {
                        stickerView.post(new StickerPlaceRunnable(stickerView, stickerItem, myPoint));
                    }
                    // The new copy is shown with its border and handles, the same as a freshly
                    // added sticker.
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                }
                if (action.equals("hide_absorb_color_view")) {
                    // Hides the color absorber once it reports it is done.
                    if (absorbColorView != null) {
                        absorbColorView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Starts the editor for a result, using resultCode as the request code. An empty path only
     * shows a toast. The action string "null" is neither ACTION_SEND nor ACTION_EDIT, so
     * loadImageFromIntent takes the extras branch and reads these three extras. The
     * "edit_to_camera" preference is then set to false.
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
        it.setAction("null");
        it.putExtra("file_path", filePath);
        it.putExtra("extra_output", outputPath);
        it.putExtra("image_from_where", from);
        context.startActivityForResult(it, resultCode);
        context.overridePendingTransition(R.anim.activity_in, 0);
        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = s.edit();
        editor.putBoolean("edit_to_camera", false);
        editor.apply();
    }

    /**
     * Resets all six sticker-menu items to white so the one item tinted right after reads as
     * selected. Exceptions are swallowed, so a call before initViews has run or without those
     * views changes nothing.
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
     * Leaves the current tool. onBackPressed runs first so the tool resets its own state, then the
     * bottom bar and header are cleared. The mask, which swallows all touches, is shown, and
     * ShowMenuRunnable is posted 200 ms later.
     */
    public static void closeSubMenu(MainS23GalaxyEditImageActivity i) {
        i.onBackPressed();
        i.rootLayout.setVisibility(View.GONE);
        i.headerText.setText("");
        if (i.maskView != null) {
            i.maskView.setVisibility(View.VISIBLE);
        }
        i.getWindow().getDecorView().postDelayed(new ShowMenuRunnable(i), 200L);
    }

    /**
     * Entering a tool: the title, reset icon and main menu make way for the tool's panel, the
     * reverse of what leaving a tool restores.
     */
    public void refreshToolbar() {
        titleText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // AppConfig.inEditMode is a global flag; ApplyActionClickListener sets it back to false
        // when a tool is applied.
        AppConfig.inEditMode = true;
    }

    /**
     * Returns the recorded source width (currentIndex); LoadingTask uses it when the chosen save
     * size has a 0 dimension.
     */
    public static int getCurrentMenuIndex(MainS23GalaxyEditImageActivity i) {
        return i.currentIndex;
    }

    /**
     * Returns the recorded source height (targetHeight), paired with getCurrentMenuIndex for the
     * same LoadingTask fallback.
     */
    public static int getPreviousMenuIndex(MainS23GalaxyEditImageActivity i) {
        return i.targetHeight;
    }
    /**
     * Save options (size and extension) from the save dialog. It is null until onSaved runs, and
     * LoadingTask saves nothing while it is null.
     */
    public ClipboardEditor editorConfig;

    /**
     * Static accessor LoadingTask uses to build timestamped file names.
     */
    public static SimpleDateFormat getDateFormat(MainS23GalaxyEditImageActivity activity) {
        return activity.dateFormat;
    }

    /**
     * Static accessor LoadingTask uses to read the chosen size and extension.
     */
    public static ClipboardEditor getEditorConfig(MainS23GalaxyEditImageActivity activity) {
        return activity.editorConfig;
    }

    /**
     * Closes the sticker tool menu and its border and blend panels; several paths click it rather
     * than closing the menu themselves.
     */
    public ImageView menuBack;

    /**
     * Prepares the picture for saving, then starts LoadingTask. On the main menu (mode 0) it
     * deselects every overlay and bakes them into originalBitmap. In a tool it resets that tool
     * the same way back press does. The tag-sticker path hands off to BitmapProcessTask and
     * returns before startBitmapTask.
     */
    public static void applyEditMode(MainS23GalaxyEditImageActivity activity) {
        switch (activity.currentMode) {
            case 0:
                // Selection frames and handles are hidden first, because the capture below draws
                // the container exactly as shown.
                if (activity.stickerView.getStickerCount() > 0) {
                    activity.stickerView.setShowBorder(false);
                    activity.stickerView.setShowIcons(false);
                }
                if (activity.fontStickers.size() > 0) {
                    for (int i = 0; i < activity.fontStickers.size(); i++) {
                        activity.fontStickers.get(i).setInEdit(false);
                    }
                }
                // Text pieces left empty have their hint cleared, so placeholder text is not
                // captured into the image.
                if (activity.textStickerView.getChildCount() != 0) {
                    activity.textStickerView.clearSelection();
                    int childCount = activity.textStickerView.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        TextPiece textPiece = (TextPiece) activity.textStickerView.getChildAt(j);
                        if (textPiece != null && TextUtils.isEmpty(textPiece.getText())) {
                            textPiece.editText.setHint("");
                        }
                    }
                }
                if (activity.tagStickerView.getChildCount() != 0) {
                    activity.tagStickerView.deselectAll();
                    activity.tagStickerView.exitEditMode();
                }

                // Flatten the container with stickers into the bitmap
                if (activity.stickerView.getStickerCount() > 0) {
                    // The whole workspace, picture plus every overlay layer, is drawn into a
                    // bitmap of container size and cropped to the displayed picture bounds. A
                    // 1080x1920 container showing the image at (0, 420)–(1080, 1500) yields a
                    // 1080x1080 result, so the output is in screen pixels, not source pixels. The
                    // background is cleared first so it does not fill areas outside the picture.
                    try {
                        activity.bottomContainer.setBackgroundResource(0);
                        RectF displayRect = activity.originalImageTouch.getBitmapRect();
                        Bitmap drawBit = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(drawBit);
                        activity.bottomContainer.draw(canvas);
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit, (int) displayRect.left, (int) displayRect.top, (int) displayRect.width(), (int) displayRect.height(), true);
                    } catch (Exception ex) {
                    }
                }

                // Flatten the container with font stickers into the bitmap
                if (activity.fontStickers.size() > 0) {
                    // Same capture as above. Each capture draws all layers at once, so when
                    // several overlay kinds are present the later capture gives the same picture
                    // again.
                    try {
                        activity.bottomContainer.setBackgroundResource(0);
                        RectF displayRect2 = activity.originalImageTouch.getBitmapRect();
                        Bitmap drawBit2 = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(drawBit2);
                        activity.bottomContainer.draw(canvas2);
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit2, (int) displayRect2.left, (int) displayRect2.top, (int) displayRect2.width(), (int) displayRect2.height(), true);
                    } catch (Exception ex2) {
                    }
                }

                // Flatten the container with text stickers into the bitmap
                if (activity.textStickerView.getChildCount() != 0) {
                    // Same capture again, for text pieces.
                    try {
                        activity.bottomContainer.setBackgroundResource(0);
                        RectF displayRect3 = activity.originalImageTouch.getBitmapRect();
                        Bitmap drawBit3 = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(drawBit3);
                        activity.bottomContainer.draw(canvas3);
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit3, (int) displayRect3.left, (int) displayRect3.top, (int) displayRect3.width(), (int) displayRect3.height(), true);
                    } catch (Exception ex3) {
                    }
                }

                // Process tag stickers
                if (activity.tagStickerView.getChildCount() != 0) {
                    // Tag stickers are rendered by BitmapProcessTask using the image view's
                    // matrix. Returning here skips startBitmapTask at the end, so that task
                    // handles what follows.
                    BitmapProcessTask task = new BitmapProcessTask(activity);
                    Matrix imageMatrix = activity.originalImageTouch.getImageViewMatrix();
                    task.imageMatrix = imageMatrix;
                    task.execute(activity.originalBitmap);
                    return;
                }
                break;
            // Outside the main menu the open tool is reset exactly as in onBackPressed; the case
            // numbers are the pager indices from EditPagerAdapter.getItem.
            case 1: // Sticker mode
                if (AppVariant.isOs13Variant(activity.getPackageName())) {
                    activity.os13StickerFragment.resetEditBar();
                } else if (AppVariant.isCoolS20Variant(activity.getPackageName())) {
                    activity.coolS20StickerFragment.resetEditLayout();
                } else {
                    activity.stickerFragment.resetLayout();
                }
                break;
            case 2:
                activity.filterListFragment.resetFilterState();
                break;
            case 3:
                activity.cropFragment.resetCropState();
                break;
            case 4:
                activity.rotateFragment.backToMain();
                break;
            case 5:
                activity.addTextFragment.backToMain();
                break;
            case 6:
                activity.doodleFragment.resetDoodleState();
                throw null;
            case 7:
                activity.addTagFragment.clearTags();
                break;
            case 8:
                activity.frameFragment.backToMain();
                break;
            case 9:
                activity.colorMatrixFragment.backToMain();
                break;
            case 10:
                activity.tiltShiftFragment.resetState();
                break;
            case 11:
                activity.vignetteFragment.resetState();
                break;
            case 12:
                activity.backgroundFragment.backToMain();
                break;
            case 13:
                activity.borderFragment.exitBorderMode();
                break;
            case 14:
                activity.mirrorFragment.resetState();
                break;
            case 15:
                activity.flareFragment.exitFlareMode();
                break;
            default:
                break;
        }

        // Saves originalBitmap as it now stands, including any overlays flattened above.
        activity.startBitmapTask();
    }

    /**
     * Asks whether to leave without saving. Cancel only dismisses. Exit ends through
     * RecyclerUtils.finishEdit with outputPath, whichever ad flags are set, and records
     * "from_homepage_edit".
     */
    public void showExitDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_exit, null);
        TextView exitMsg = dialogView.findViewById(R.id.exit_msg);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView exit = dialogView.findViewById(R.id.exit);
        exitMsg.setText(R.string.exit_or_save);

        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The title divider is looked up by resource name; when the dialog theme has none, the
        // lookup finds nothing and the step is skipped.
        View d = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (d != null) {
            d.setBackgroundColor(Color.TRANSPARENT);
        }

        cancel.setOnClickListener(view -> dialog.dismiss());
        exit.setOnClickListener(view -> {
            dialog.dismiss();
            if (AppVariant.isAdVariant(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                    boolean adsEnabled = AppConfig.adsEnabled;
                    RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
                } else {
                    RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
                }
            } else {
                RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
            }
            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).edit().putBoolean("from_homepage_edit", true).apply();
        });

        try {
            // The window width of 305 dp, vertical centering and touch-outside behavior are set
            // after show. Any failure is swallowed, so the dialog may stay at default size. Back
            // still cancels it, but a touch outside does not.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = Math.round(DensityUtils.dpToPx(305.0F));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            window.setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the save-size choices and opens the save dialog, defaulting to "Original" and ".png".
     * File-based sizes are used only when the recorded source size matches the current bitmap,
     * e.g. 1080x1080 for both. Otherwise sizes come from the bitmap. A null originalBitmap throws
     * into the catch, which falls back to the recorded size.
     */
    public final void showSaveDialog() {
        ArrayList<ImageSize> list;
        try {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();

            if (currentIndex != 0 && targetHeight != 0) {
                if (currentIndex == width && targetHeight == height) {
                    list = BitmapUtils.getSizesForFile(this, getResources(), filePath, width, height);
                } else {
                    list = BitmapUtils.getSizes(getResources(), originalBitmap.getWidth(), originalBitmap.getHeight());
                }
            } else {
                list = BitmapUtils.getSizes(getResources(), originalBitmap.getWidth(), originalBitmap.getHeight());
            }
        } catch (Exception e) {
            list = BitmapUtils.getSizesForFile(this, getResources(), filePath, currentIndex, targetHeight);
        }

        // This local dialog shadows the saveDialog field, which stays unchanged here.
        SaveDialog saveDialog = new SaveDialog(this, "Original", ".png", outputPath, list, new SaveDialogListener() {
            @Override
            public void onError() {
                try {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, 0).show();
                } catch (Exception ignored) {}
            }

            @Override
            public void onSaved(ClipboardEditor clipboardEditor, boolean showAgain) {
                // Unticking "show again" stores the chosen quality name and format, so later saves
                // go through saveImageWithDefaults without the dialog.
                if (!showAgain) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_quality_without_show_save_dialog", BitmapUtils.getQualityName(clipboardEditor)).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_format_without_show_save_dialog", clipboardEditor.format).apply();
                }

                // editorConfig must be set before applyEditMode, because the LoadingTask it starts
                // reads the size and extension from it.
                editorConfig = clipboardEditor;
                applyEditMode(MainS23GalaxyEditImageActivity.this);
            }
        });
        saveDialog.show();
    }

    /**
     * Saves with the quality and format stored by the dialog, defaulting to "Original" and ".jpg"
     * when none were stored. The size list is built the same way as in showSaveDialog.
     */
    public static void saveImageWithDefaults(MainS23GalaxyEditImageActivity activity) {
        String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_quality_without_show_save_dialog", "Original");
        String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_format_without_show_save_dialog", ".jpg");

        if (quality != null && format != null) {
            ArrayList<ImageSize> list;
            try {
                int width = activity.originalBitmap.getWidth();
                int height = activity.originalBitmap.getHeight();

                if (activity.currentIndex != 0 && activity.targetHeight != 0) {
                    if (activity.currentIndex == width && activity.targetHeight == height) {
                        list = BitmapUtils.getSizesForFile(activity, activity.getResources(), activity.filePath, width, height);
                    } else {
                        list = BitmapUtils.getSizes(activity.getResources(), activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
                    }
                } else {
                    list = BitmapUtils.getSizes(activity.getResources(), activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
                }
            } catch (Exception e) {
                list = BitmapUtils.getSizesForFile(activity, activity.getResources(), activity.filePath, activity.currentIndex, activity.targetHeight);
            }

            // When the dialog exposes its save button, clicking it runs the save without showing
            // the dialog; SaveResultListener receives the outcome.
            SaveDialog saveDialog = new SaveDialog(activity, quality, format, activity.outputPath, list, new SaveResultListener(activity));
            if (saveDialog.saveButton != null) {
                saveDialog.saveButton.performClick();
            } else {
                saveDialog.show();
            }
        } else {
            activity.showSaveDialog();
        }
    }

    /**
     * Undoes hideStickers; called whenever the main view comes back, e.g. on apply, back press and
     * resume.
     */
    public void showStickers() {
        if (fontStickers != null && fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                fontStickers.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the given bitmap the main picture. It keeps a mutable copy, shows it fitted with zoom
     * off, and after 400 ms sizes both sticker layers to the displayed picture. It then writes the
     * picture as a quality-100 JPEG to files/edit.jpg, overwriting it each time, and records that
     * path. A null or failing input throws inside the first try, leaving the previous
     * originalBitmap in place.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            if (originalImageTouch != null) {
                originalImageTouch.setImageBitmap(originalBitmap);
                originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                originalImageTouch.setScaleEnabled(false);
            }

            // handle image display area for sticker layout
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The 400-ms delay lets the image view lay out the new picture before its
                    // display bounds are read. With a 1080x810 display area, both layers become
                    // 1080x810.
                    RectF displayRect = originalImageTouch.getBitmapRect();
                    if (displayRect != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                        layoutParams.width = (int) displayRect.width();
                        layoutParams.height = (int) displayRect.height();
                        stickerView.setLayoutParams(layoutParams);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fontStickerLayout.getLayoutParams();
                        layoutParams2.width = (int) displayRect.width();
                        layoutParams2.height = (int) displayRect.height();
                        fontStickerLayout.setLayoutParams(layoutParams2);
                    }
                }
            }, 400L);

        } catch (Exception | OutOfMemoryError ignored) {
        }

        // save a copy of the bitmap to the app's files
        try {
            Bitmap bitmapSave = Bitmap.createBitmap(originalBitmap);
            // Writes originalBitmap as it is after the first block, so a failed copy above leaves
            // the previous picture in edit.jpg.
            File file = new File(getFilesDir(), "edit.jpg");
            FileOutputStream localFile = new FileOutputStream(file);
            bitmapSave.compress(Bitmap.CompressFormat.JPEG, 100, localFile);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", file.getAbsolutePath()).apply();
            localFile.flush();
            localFile.close();
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    /**
     * Back press is handled in priority order, and each step returns once it acts: the color
     * overlay, the sticker tool menu, then the text editor. Otherwise the chrome comes back and
     * the current tool is reset. On the main menu it exits directly when AppConfig.editOpened is
     * set, and asks first otherwise. Exceptions are swallowed, so a failure leaves the screen as
     * it is.
     */
    @Override
    public void onBackPressed() {
        try {
            if (cropOverlayLayout.getVisibility() == View.VISIBLE) {
                cropCancelButton.performClick();
                return;
            }
            if (toolScrollView.getVisibility() == View.VISIBLE) {
                menuBack.performClick();
                return;
            }

            // Text stickers are shown again before the editor check, so they are visible even when
            // this press only closes the editor.
            showStickers();

            if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                fontStickerEditLayout.confirmButton.performClick();
                return;
            }

            titleText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) && topBar != null) {
                topBar.setVisibility(View.VISIBLE);
            }
            // For variants that hide the bottom bar, it stays hidden after leaving a tool.
            if (AppVariant.isNoBottomBarVariant(getPackageName())) {
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }
            }

            switch (currentMode) {
                case 1: // Sticker
                    if (AppVariant.isOs13Variant(getPackageName())) {
                        os13StickerFragment.resetEditBar();
                    } else if (AppVariant.isCoolS20Variant(getPackageName())) {
                        coolS20StickerFragment.resetEditLayout();
                    } else {
                        stickerFragment.resetLayout();
                    }
                    break;
                case 2:
                    filterListFragment.resetFilterState();
                    break;
                case 3:
                    cropFragment.resetCropState();
                    break;
                case 4:
                    rotateFragment.backToMain();
                    break;
                case 5:
                    addTextFragment.backToMain();
                    break;
                case 6:
                    doodleFragment.resetDoodleState();
                    throw null;
                case 7:
                    addTagFragment.clearTags();
                    break;
                case 8:
                    frameFragment.backToMain();
                    break;
                case 9:
                    colorMatrixFragment.backToMain();
                    break;
                case 10:
                    tiltShiftFragment.resetState();
                    break;
                case 11:
                    vignetteFragment.resetState();
                    break;
                case 12:
                    backgroundFragment.backToMain();
                    break;
                case 13:
                    borderFragment.exitBorderMode();
                    break;
                case 14:
                    mirrorFragment.resetState();
                    break;
                case 15:
                    flareFragment.exitFlareMode();
                    break;
                default:
                    // AppConfig.editOpened is set at the end of onCreate; when it is false, the
                    // exit dialog asks first.
                    if (AppConfig.editOpened) {
                        if (AppVariant.isAdVariant(getPackageName())) {
                            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                                RecyclerUtils.finishEdit(this, outputPath);
                            } else {
                                RecyclerUtils.finishEdit(this, outputPath);
                            }
                        } else {
                            RecyclerUtils.finishEdit(this, outputPath);
                        }

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    } else {
                        showExitDialog();
                    }
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Everything runs inside one try, and any exception finishes the screen with an error toast.
     * initViews must run before initClickListeners and loadImageFromIntent, because both use the
     * views and fragments it sets. The receiver is registered after loading starts; the decode is
     * asynchronous, so broadcasts are handled once onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Show interstitial ad for S23 Galaxy
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            // Shows the interstitial ad and then loads the next one.
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

            // instance is set after the ad calls, so it is set before any layout or broadcast
            // work.
            instance = this;
            if ((AppVariant.isStatsVariant(getPackageName()) || AppVariant.isStatsAltVariant(getPackageName())) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                AdCounter.logEvent(this, "enter_edit");
            }

            if (!AppVariant.isPosterVariant(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                // Screens of 240 dpi or less get the low-density layout; a 480-dpi screen, for
                // example, gets the regular one.
                if (getResources().getDisplayMetrics().densityDpi <= 240) {
                    setContentView(R.layout.activity_image_edit_low);
                } else {
                    setContentView(R.layout.activity_image_edit);
                }
            } else {
                setContentView(R.layout.activity_image_edit_postmaker);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(-16053493);
                } else {
                    getWindow().addFlags(1024);
                }
            }

            // Variant-specific window setup runs after either layout choice, before the views are
            // looked up.
            AppVariant.setupWindow(this);

            initViews();
            initClickListeners();
            loadImageFromIntent();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_btn_click");
            intentFilter.addAction("receiver_btn_click_fail");
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("finish_activity");
            intentFilter.addAction("receiver_show_addtagfragment");
            intentFilter.addAction("finish_croprotate_view");
            intentFilter.addAction("finish_doodle_view");
            intentFilter.addAction("finish_photoeffect_view");
            intentFilter.addAction("finish_adjustphoto_view");
            intentFilter.addAction("finish_clipboard_view");
            intentFilter.addAction("finish_blur_view");
            intentFilter.addAction("finish_mosaic_view");
            intentFilter.addAction("show_rotate_value");
            intentFilter.addAction("hide_rotate_value");
            intentFilter.addAction("copy_sticker");
            intentFilter.addAction("hide_absorb_color_view");
            // Not exported, so only broadcasts sent from within the app arrive; the senders in
            // this file also set the package.
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            getWindow().setBackgroundDrawable(null);

            if (AppVariant.isOs13Variant(getPackageName())) {
                if (Build.VERSION.SDK_INT >= 29) {
                    getWindow().addFlags(8192);
                } else {
                    // The settings processor is created only in this branch and is released in
                    // onDestroy when it exists.
                    processor = CollageSettings.create(this);
                    processor.setListener(new AdResultListener(this, this));
                    processor.start();
                }
            } else {
                getWindow().addFlags(8192);
            }

            // Read by onBackPressed to decide between finishing at once and showing the exit
            // dialog.
            AppConfig.editOpened = true;

        } catch (Exception e) {
            finish();
            int toastMode = ToastUtil.mode;
            ToastUtil.create(this, getResources().getText(R.string.error), 0).show();
        }
    }
	public View contentView2;
	/**
	 * Blend-mode panel (the sticker mix layout). Its visibility decides whether selecting a
	 * sticker highlights that sticker's blend button.
	 */
	public HorizontalScrollView bottomScrollView;
	
	/**
	 * Cancelling both tasks here keeps their callbacks from touching views and the bitmap after
	 * teardown. originalBitmap is recycled, so anything still holding that object must not draw it
	 * afterwards. The global selection, pan and pending-load state is reset so the next editor
	 * starts clean.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		instance = null;

		if(bitmapTask!=null){
			bitmapTask.cancel(true);
			bitmapTask = null;
		}
		if(imageTask!=null){
			imageTask.cancel(true);
			imageTask = null;
		}
		
		if(actionReceiver!=null){
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
		
		try{
			if(originalBitmap!=null && !originalBitmap.isRecycled()){
				originalBitmap.recycle();
				originalBitmap = null;
			}
			// commitAllowingStateLoss is used because state may already be saved by this point,
			// when a plain commit would throw.
			getSupportFragmentManager().beginTransaction().remove(editStickerBorderFragment).commitAllowingStateLoss();
		}catch(Exception e){}
		if (viewPager != null) {
			viewPager = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		// Drawable callbacks are detached before the image views are dropped, so the drawables no
		// longer point back at the views.
		if (originalImageTouch != null) {
			Drawable d = originalImageTouch.getDrawable();
			if (d != null) d.setCallback(null);
			originalImageTouch.setImageDrawable(null);
			originalImageTouch = null;
		}
		if (resultImageTouch != null) {
			Drawable d = resultImageTouch.getDrawable();
			if (d != null) d.setCallback(null);
			resultImageTouch.setImageDrawable(null);
			resultImageTouch = null;
		}
		mainMenuFragment = null;
		stickerFragment = null;
		filterListFragment = null;
		cropFragment = null;
		mirrorFragment = null;
		rotateFragment = null;
		addTextFragment = null;
		addTagFragment = null;
		frameFragment = null;
		doodleFragment = null;
		colorMatrixFragment = null;
		tiltShiftFragment = null;
		vignetteFragment = null;
		backgroundFragment = null;
		borderFragment = null;
		flareFragment = null;
		os13StickerFragment = null;
		coolS20StickerFragment = null;
		boolean fromExit = AppConfig.fromExitTransition;
		AppConfig.pendingLoad = false;
		SelectionState.selectedIndex = -1;
		PanState.offsetX = 0;
		PanState.offsetY = 0;
		AppVariant.release();
		if(processor!=null) processor.release();
		isResumed = false;
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean fromExit = AppConfig.fromExitTransition;
	}

	/**
	 * The clipboard screen sets clipboardOpened on the way out. On return the chrome is restored
	 * once and the flag cleared, so later restarts do nothing.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		if (mainMenuFragment != null && mainMenuFragment.clipboardOpened) {
			mainMenuFragment.clipboardOpened = false;
			if(titleText!=null) titleText.setVisibility(View.VISIBLE);
			if(rightIcon!=null) rightIcon.setVisibility(View.VISIBLE);
			if(contentView!=null) contentView.setVisibility(View.VISIBLE);
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
					!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
				if(topBar!=null) topBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Applies results that other screens left as file paths in shared preferences. Each key is
	 * read, cleared at once so it is applied only once, and loaded on a worker thread, with views
	 * updated on the UI thread. When several keys are set together, each starts its own thread, so
	 * the final main bitmap comes from whichever finishes last.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		boolean fromExit = AppConfig.fromExitTransition;
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
				PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
			if(topBar!=null) topBar.setVisibility(View.GONE);
		}
		// Update coins to UI
		if (AppVariant.isCoinEnabled(getPackageName())) {
			// Coins default to 20 when none are stored.
			int currentCoins = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
			if(subtitleText!=null) subtitleText.setText(String.valueOf(currentCoins));
		}
		final String doodleResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("doodle_result_file_path", null);
		// A doodle result becomes a new image sticker rather than replacing the picture. The
		// border and corner seekbars go to 0 to match the new sticker, which has neither. The
		// sticker keeps the loaded bitmap as its image and a mutable copy as its cutout.
		if (doodleResultPath != null) {
			AppConfig.pendingLoad = false;
			if (stickerView != null) {
				if (editStickerBorderFragment != null) {
					if (editStickerBorderFragment.borderSeekBar != null) editStickerBorderFragment.borderSeekBar.setProgress(0);
					if (editStickerBorderFragment.cornerSeekBar != null) editStickerBorderFragment.cornerSeekBar.setProgress(0);
				}
				// Loading from disk is kept off the main thread; the sticker view is changed only
				// inside runOnUiThread.
				new Thread(new Runnable() {
					@Override public void run() {
						final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, doodleResultPath);
						runOnUiThread(new Runnable() {
							@Override public void run() {
								try {
									StickerDrawable sticker = new StickerDrawable();
									Bitmap mutableBmp = bmp.copy(bmp.getConfig(), true);
									sticker.setBitmap(bmp);
									sticker.cutoutBitmap = mutableBmp;
									sticker.borderWidth = 0;
									sticker.cornerRadius = 0;
									sticker.borderColor = -1;
									sticker.useSolidColor = true;
									sticker.tag = doodleResultPath;
									sticker.enabled = true;
									StickerItem stickerItem = new StickerItem(sticker);
									stickerView.addSticker(stickerItem, 1);
									stickerView.setShowIcons(true);
									stickerView.setShowBorder(true);
									stickerView.setVisibility(View.VISIBLE);
								} catch (Exception | OutOfMemoryError e) {
								}
							}
						});
					}
				}).start();
			}
			// The key is cleared right away, before the thread finishes, so a later resume will
			// not add the sticker a second time.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("doodle_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String photoEffectResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("photoeffect_result_file_path", null);
		// Photo-effect results replace the main picture through onBitmapLoaded. A null load throws
		// inside onBitmapLoaded's try, so the picture stays as it was.
		if (photoEffectResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, photoEffectResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("photoeffect_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String cropRotateResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("croprotate_result_file_path", null);
		// Crop-and-rotate results replace the main picture the same way.
		if (cropRotateResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, cropRotateResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("croprotate_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String adjustResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("adjust_result_file_path", null);
		// Adjust results replace the main picture the same way.
		if (adjustResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, adjustResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("adjust_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String clipboardResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_result_file_path", null);
		// Clipboard results replace the main picture the same way.
		if (clipboardResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, clipboardResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String blurResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("blur_result_file_path", null);
		// Blur results replace the main picture the same way.
		if (blurResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, blurResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("blur_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String mosaicResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("mosaic_result_file_path", null);
		// Mosaic results replace the main picture the same way.
		if (mosaicResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, mosaicResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mosaic_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		String clipboardShapeResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
		// A shape result replaces the selected sticker's image while keeping its cutout, border,
		// corner, color and texture. This path decodes on the UI thread.
		if (clipboardShapeResultPath != null) {
			try {
				Bitmap newBitmap = BitmapFactory.decodeFile(clipboardShapeResultPath);
				StickerDrawable oldData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
				Bitmap mask = oldData.cutoutBitmap;
				StickerDrawable sticker = new StickerDrawable();
				sticker.setBitmap(newBitmap);
				sticker.cutoutBitmap = mask;
				sticker.borderWidth = oldData.borderWidth;
				sticker.cornerRadius = oldData.cornerRadius;
				sticker.borderColor = oldData.borderColor;
				sticker.useSolidColor = oldData.useSolidColor;
				sticker.textureBitmap = oldData.textureBitmap;
				sticker.tag = clipboardShapeResultPath;
				sticker.enabled = true;
				StickerItem stickerItem = new StickerItem(sticker);
				// The scale keeps the sticker's on-screen size: an old image 600 px wide replaced
				// by one 1200 px wide gives 600 / 1200 = 0.5.
				float scale = 1.0f * oldData.bitmap.getWidth() / newBitmap.getWidth() * 1.0f;
				stickerView.replaceSticker(stickerItem, scale);
				int shapeItemSelectPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0);
				stickerView.setShapeItemSelectPosition(shapeItemSelectPosition);
				// Masked shapes hide the corner control, and unmasked ones show it.
				if (sticker.hasMask) {
					if (editStickerBorderFragment != null) editStickerBorderFragment.hideCornerLayout();
				} else {
					if (editStickerBorderFragment != null) editStickerBorderFragment.showCornerLayout();
				}
			} catch (Exception | OutOfMemoryError e) {
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
		}
		final String importedPhotoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("import_photo_path", null);
		// Imported photos are added as new image stickers, exactly like doodle results.
		if (importedPhotoPath != null) {
			AppConfig.pendingLoad = false;
			if (stickerView != null) {
				try {
					if (editStickerBorderFragment != null) {
						if (editStickerBorderFragment.borderSeekBar != null) editStickerBorderFragment.borderSeekBar.setProgress(0);
						if (editStickerBorderFragment.cornerSeekBar != null) editStickerBorderFragment.cornerSeekBar.setProgress(0);
					}
					new Thread(new Runnable() {
						@Override public void run() {
							final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, importedPhotoPath);
							runOnUiThread(new Runnable() {
								@Override public void run() {
									try {
										StickerDrawable sticker = new StickerDrawable();
										Bitmap mutableBmp = bmp.copy(bmp.getConfig(), true);
										sticker.setBitmap(bmp);
										sticker.cutoutBitmap = mutableBmp;
										sticker.borderWidth = 0;
										sticker.cornerRadius = 0;
										sticker.borderColor = -1;
										sticker.useSolidColor = true;
										sticker.tag = importedPhotoPath;
										sticker.enabled = true;
										StickerItem stickerItem = new StickerItem(sticker);
										stickerView.addSticker(stickerItem, 1);
										stickerView.setShowIcons(true);
										stickerView.setShowBorder(true);
										stickerView.setVisibility(View.VISIBLE);
									} catch (Exception | OutOfMemoryError e) {
									}
								}
							});
						}
					}).start();
				} catch (Exception | OutOfMemoryError e) {
				}
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("import_photo_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		// The file's existence is the signal that the cutout screen produced a result. It replaces
		// the selected sticker's image, keeps its other settings, and is deleted once applied. If
		// applying throws before the delete, the file remains and is tried again on the next
		// resume.
		try {
			final String filename = "cutout_temp.png";
			String path = getFilesDir().getAbsolutePath() + File.separator + filename;
			if (FileUtil.exists(path)) {
				new Thread(new Runnable() {
					@Override public void run() {
						final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, path);
						runOnUiThread(new Runnable() {
							@Override public void run() {
								try {
									StickerDrawable oldData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
									StickerDrawable sticker = new StickerDrawable();
									sticker.setBitmap(bmp);
									sticker.cutoutBitmap = oldData.cutoutBitmap;
									sticker.borderWidth = oldData.borderWidth;
									sticker.cornerRadius = oldData.cornerRadius;
									sticker.borderColor = oldData.borderColor;
									sticker.useSolidColor = oldData.useSolidColor;
									sticker.textureBitmap = oldData.textureBitmap;
									sticker.tag = path;
									sticker.enabled = true;
									StickerItem stickerItem = new StickerItem(sticker);
									// Same size-keeping scale as the shape result: old width
									// divided by new width.
									float scale = 1.0f * oldData.bitmap.getWidth() / bmp.getWidth() * 1.0f;
									stickerView.replaceSticker(stickerItem, scale);
									stickerView.setShowBorder(true);
									stickerView.setShowIcons(true);
									FileUtil.delete(path);
									if (sticker.hasMask) {
										if (editStickerBorderFragment != null) editStickerBorderFragment.hideCornerLayout();
									} else {
										if (editStickerBorderFragment != null) editStickerBorderFragment.showCornerLayout();
									}
								} catch (Exception | OutOfMemoryError e) {
								}
							}
						});
					}
				}).start();
			}
		} catch (Exception | OutOfMemoryError e) {
			// Only a failure while starting the load deletes the file here.
			FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
		}
		// Text stickers are shown again on every resume. If the sticker menu is still open, the
		// compare button, which some results above made visible, is hidden again.
		showStickers();
		if (toolScrollView != null && toolScrollView.getVisibility() == View.VISIBLE) {
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		isResumed = false;
	}

	/**
	 * On focus, the top-level views of the window are searched for one whose resource entry name
	 * is "navigationBarBackground". The first match ends the search, and then the window draws the
	 * system bar backgrounds and the navigation bar is made black.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
			boolean isGestureNavigation = false;
			if (rootView != null) {
				for (int i = 0; i < rootView.getChildCount(); i++) {
					String pkgName = rootView.getChildAt(i).getContext().getPackageName();
					int id = rootView.getChildAt(i).getId();
					if (id != View.NO_ID) {
						String resourceName = getResources().getResourceEntryName(rootView.getChildAt(i).getId());
						if ("navigationBarBackground".equals(resourceName)) {
							isGestureNavigation = true;
							break;
						}
					}
				}
			}
			if (isGestureNavigation) {
				// Get application window
				Window window = getWindow();
				// Let the window draw the system bar backgrounds
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// Set the navigation bar to black
				window.setNavigationBarColor(Color.BLACK);
			}
		}
	}
    public FrameLayout cropContainer;
    public View dividerView;
    public LinearLayout borderBgLayout;
    /**
     * False for shared or edited images from other apps and true when opened with extras through
     * startEditActivity.
     */
    public boolean fromSingleSource;

    /**
     * Adds a new text sticker with placeholder text and opens the editor for it. Other text
     * stickers leave edit mode, the new one is appended to fontStickers as the top layer and
     * becomes currentSticker. Image-sticker handles are hidden so only one selection shows.
     */
    public void addTextSticker() {
        String stickerText = "Enter text";

        if (fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                FontTextSticker stk = fontStickers.get(i);
                stk.setInEdit(false);
            }
        }

        // Place the new sticker just below the top edge of the shown image
        RectF bitmapRect = originalImageTouch.getBitmapRect();
        // The sticker starts centered horizontally, 40 dp below the top of the displayed picture.
        // With the picture top at 420 px and 40 dp at 120 px, it starts at y = 540; with no
        // picture bounds it starts at 120 dp.
        int topOffset;
        if (bitmapRect != null) {
            topOffset = Math.round(bitmapRect.top) + DensityUtils.dp2px(40);
        } else {
            topOffset = DensityUtils.dp2px(120);
        }

        final FontTextSticker text = new FontTextSticker(MainS23GalaxyEditImageActivity.this, stickerText,
                (BitmapUtil.getScreenWidth() / 2), topOffset);

        text.originX = BitmapUtil.getScreenWidth();
        text.originY = DensityUtils.dp2px(400);

        // New stickers start in the bundled Roboto Regular font.
        text.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        // Returning true consumes the long press, so nothing else acts on it.
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The sticker's flip action is routed to duplicateSticker, so it produces a styled copy
        // here.
        text.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                duplicateSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                // The editor's send target is set again each time, writing to currentSticker,
                // which onTouchStarted keeps pointing at the touched sticker.
                fontStickerEditLayout
                        .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                            @Override
                            public void onTextSend(String text) {
                                if (currentSticker != null)
                                    currentSticker.setText(text);
                            }
                        });

                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                // Selection moves the sticker to the end of fontStickers, the top layer. With [A,
                // B, C], selecting A gives [B, C, A]; selecting C, already last, changes nothing.
                int whichLayer = fontStickers.indexOf(fontTextSticker);
                if(whichLayer == fontStickers.size()-1){
                    return;
                }else{
                    FontTextSticker fts = fontStickers.remove(whichLayer);
                    fontStickers.add(fontStickers.size(), fts);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {

                // Touching a sticker makes it the only one in edit mode. Image-sticker handles are
                // hidden, the sticker menu is closed if open, and the editor is bound to this
                // sticker.
                for(FontTextSticker stk : fontStickers){
                    stk.setInEdit(false);
                }

                currentSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);

                if(stickerView.getStickerCount() > 0){
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }

                if(toolScrollView.getVisibility() == View.VISIBLE) {
                    menuBack.performClick();
                }

                fontStickerEditLayout.bindSticker(fontTextSticker);

            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                // Deletion removes the sticker from both the list and the layer and clears
                // currentSticker. An open editor is closed through its confirm button, otherwise
                // it is hidden.
                fontStickers.remove(fontTextSticker);
                fontStickerLayout.removeView(fontTextSticker);
                currentSticker = null;
                if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    fontStickerEditLayout.confirmButton.performClick();
                } else {
                    fontStickerEditLayout.hideEditor();
                }
            }

        });

        // Each sticker view fills the whole layer and draws its text at its own position within
        // it.
        final FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        fontStickerLayout.addView(text, stickerParams);
        text.setStartTime(0);
        text.setEndTime(2000);
        text.setTimeStamp(System.currentTimeMillis());
        fontStickers.add(text);

        currentSticker = text;
        text.setInEdit(true);

        fontStickerEditLayout
                .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentSticker != null)
                            currentSticker.setText(text);
                    }
                });

        // The editor opens straight away, showing the placeholder, so the user can type at once.
        fontStickerEditLayout.showEditor(text.getText(), text);

        if(stickerView.getStickerCount() > 0){
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }


        // The compare button comes back once a text sticker exists.
        if (absorbContainer != null) {
            absorbContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes a copy of fts as a new top-layer text sticker. It is built and wired like
     * addTextSticker, then every text, color, stroke, shadow and bending setting is copied, and
     * finally the geometry is copied so the copy lands exactly on the original. Unlike
     * addTextSticker, the editor is not opened.
     */
    public void duplicateSticker(FontTextSticker fts){

        String stickerText = "Enter text";

        if (fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                FontTextSticker stk = fontStickers.get(i);
                stk.setInEdit(false);
            }
        }

        // Place the new sticker just below the top edge of the shown image
        RectF bitmapRect = originalImageTouch.getBitmapRect();
        // This starting position is replaced later by the geometry copied from fts.
        int topOffset;
        if (bitmapRect != null) {
            topOffset = Math.round(bitmapRect.top) + DensityUtils.dp2px(40);
        } else {
            topOffset = DensityUtils.dp2px(120);
        }

        final FontTextSticker text = new FontTextSticker(MainS23GalaxyEditImageActivity.this, stickerText,
                (BitmapUtil.getScreenWidth() / 2), topOffset);

        text.originX = BitmapUtil.getScreenWidth();
        text.originY = DensityUtils.dp2px(400);

        text.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        text.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                duplicateSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                fontStickerEditLayout
                        .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                            @Override
                            public void onTextSend(String text) {
                                if (currentSticker != null)
                                    currentSticker.setText(text);
                            }
                        });

                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                int whichLayer = fontStickers.indexOf(fontTextSticker);
                if(whichLayer == fontStickers.size()-1){
                    return;
                }else{
                    FontTextSticker fts = fontStickers.remove(whichLayer);
                    fontStickers.add(fontStickers.size(), fts);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {

                for(FontTextSticker stk : fontStickers){
                    stk.setInEdit(false);
                }

                currentSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);

                if(stickerView.getStickerCount() > 0){
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }

                if(toolScrollView.getVisibility() == View.VISIBLE) {
                    menuBack.performClick();
                }

                fontStickerEditLayout.bindSticker(fontTextSticker);

            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                fontStickers.remove(fontTextSticker);
                fontStickerLayout.removeView(fontTextSticker);
                currentSticker = null;
                if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    fontStickerEditLayout.confirmButton.performClick();
                } else {
                    fontStickerEditLayout.hideEditor();
                }
            }

        });

        // The copied text replaces the placeholder the constructor used.
        text.setText(fts.getText());
        text.setTextSize(fts.textSize);
        text.setTextColor(fts.getTextColor());
        text.setTextAlpha(fts.getTextAlpha());
        text.setFontPathFromAsset(fts.getFontPath());
        text.setBold(fts.bold);
        text.setSkewX(fts.getSkewX());
        text.setUnderLine(fts.underline);
        text.setStrikeThru(fts.strikeThru);
        text.setAlignment(fts.getAlignment());
        text.setCharSpacing(fts.charSpacing);
        text.setLineSpacing(fts.lineSpacing);
        text.setBackgroundColor(fts.getBackgroundColor());
        text.setBackgroundAlphaValue(fts.getBackgroundAlpha(),false);
        text.setStrokeColor(fts.strokeColor);
        text.setStrokeSize(fts.strokeWidth);
        text.setShadowColor(fts.shadowColor);
        text.setShadowRadius(fts.getShadowRadius());
        text.setShadowX(fts.getShadowX());
        text.setShadowY(fts.getShadowY());
        text.setBendingValue(fts.bendingValue);
        text.setBendingOffsetXValue(fts.bendingOffsetX);
        text.setBendingOffsetYValue(fts.bendingOffsetY);

        // A style index of 0 applies no preset; any other index has the editor apply that preset
        // to the copy.
        if(!(fts.styleIndex==0)){
            fontStickerEditLayout.applyStickerStyle(text, fts.styleIndex);
        }

        final FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        fontStickerLayout.addView(text, stickerParams);
        text.setStartTime(0);
        text.setEndTime(2000);
        text.setTimeStamp(System.currentTimeMillis());
        fontStickers.add(text);

        currentSticker = text;
        text.setInEdit(true);
        // Points and matrix are copied after the view is added and selected, so the copy appears
        // over the original and not at the default starting spot.
        text.setPointsAndMatrix(fts.getTextPoints(), fts.getMatrixValue());

        fontStickerEditLayout
                .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentSticker != null)
                            currentSticker.setText(text);
                    }
                });

        if(stickerView.getStickerCount() > 0){
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }

        if (absorbContainer != null) {
            absorbContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cancelling the previous save first means only the newest LoadingTask runs to its normal end;
     * a cancelled one dismisses its dialog in onCancelled.
     */
    public void startBitmapTask() {
        if (bitmapTask != null) {
            bitmapTask.cancel(true);
        }
        bitmapTask = new LoadingTask();
        bitmapTask.execute(originalBitmap);
    }

    /**
     * Sets filePath and loads it. For share and edit intents the path comes from EXTRA_STREAM or
     * the intent data, and initSavePath picks the output. Otherwise filePath and outputPath come
     * straight from extras. Any exception, e.g. a uri that resolves to no file, finishes the
     * screen.
     */
    public final void loadImageFromIntent() {
        try {

            Intent intent = getIntent();
            if (intent == null) return;
            if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_EDIT.equals(intent.getAction())) {
                fromSingleSource = false;
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                if (imageUri != null) {
                    filePath = BitmapUtil.getFileFromUri(imageUri).getAbsolutePath();
                } else {
                    filePath = BitmapUtil.getFileFromUri(intent.getData()).getAbsolutePath();
                }

                // A case-sensitive substring test anywhere in the path, not an extension check, so
                // "png" in a folder name also matches.
                if (filePath.contains(".jpg") || filePath.contains("png") || filePath.contains(".JPG") || filePath.contains("PNG")) {
                    initSavePath();
                    boolean debug = AppConfig.DEBUG;
                    loadImage(filePath);
                } else {
                    // Look up the real file path by the media id taken from the shared uri
                    Cursor c = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                            null, null, MediaStore.Images.Media.DATE_ADDED);

                    // Without a recognizable image path, the last path segment is treated as a
                    // media id. For a uri ending in "/1234", the row whose _ID is "1234" supplies
                    // its DATA column as filePath. When no row matches, filePath is left
                    // unchanged.
                    int index = filePath.lastIndexOf(File.separator);
                    String fileName = filePath.substring(index + 1);

                    if (c != null) {
                        while (c.moveToNext()) {
                            String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                            String id = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            if (id.equals(fileName)) {
                                filePath = path;
                            }
                        }

                        c.close();
                    }
                    initSavePath();
                    boolean debug = AppConfig.DEBUG;
                    loadImage(filePath);
                }

                // The source path is stored so other screens can read it from
                // "edit_result_file_path".
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", filePath).apply();

            } else {

                fromSingleSource = true;
                // In this branch outputPath comes only from the extra; SaveClickListener calls
                // initSavePath before saving anyway.
                filePath = getIntent().getStringExtra("file_path");
                outputPath = getIntent().getStringExtra("extra_output");
                String from = getIntent().getStringExtra("image_from_where");
                if (from != null && from.equals("single_image_to_edit")) {
                    boolean debug = AppConfig.DEBUG;
                } else {
                    boolean debug = AppConfig.DEBUG;
                }
                loadImage(filePath);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", filePath).apply();

            }

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Hides every text sticker without removing it; showStickers brings them back.
     */
    public void hideStickers(){
        if(fontStickers != null){
            if(fontStickers.size() > 0){
                for(int i = 0; i < fontStickers.size(); i++){
                    fontStickers.get(i).setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Wires the top bar, bottom bar and compare touch; it reads fields set by initViews, which
     * must run first.
     */
    public final void initClickListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenu(MainS23GalaxyEditImageActivity.this);
            }
        });


        // Reset asks first. Confirming hands a copy of resultBitmap to onBitmapLoaded, returning
        // the picture to how it was first loaded. Stickers and text are left as they are.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialog_reset = View.inflate(MainS23GalaxyEditImageActivity.this, R.layout.dialog_reset, null);

                TextView resetText = (TextView) dialog_reset.findViewById(R.id.reset_msg);
                TextView resetNo = (TextView) dialog_reset.findViewById(R.id.no);
                TextView resetYes = (TextView) dialog_reset.findViewById(R.id.yes);
                resetText.setText("Reset image to original state?");

                final Dialog dialog = new Dialog(MainS23GalaxyEditImageActivity.this);
                dialog.setContentView(dialog_reset);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                View dividerI = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dividerI != null) {
                    dividerI.setBackgroundColor(Color.TRANSPARENT);
                }

                 resetNo.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog.dismiss();
                     }
                 });

                 resetYes.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         try {
                             dialog.dismiss();
                             onBitmapLoaded(resultBitmap.copy(resultBitmap.getConfig(), true));
                         } catch (Exception ignored) {
                             ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                         }
                     }
                 });

                try {
                    dialog.show();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = Math.round(DensityUtils.dp2px(305));
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception ignored) {

                }
            }
        });



        // The bottom bar's exit button leaves the current tool without applying, through
        // closeSubMenu.
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenu(MainS23GalaxyEditImageActivity.this);
            }
        });

        // The bottom bar's commit button applies the current tool.
        shareIcon.setOnClickListener(new ApplyActionClickListener());

        // Holding the compare area shows the original image until released
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true keeps receiving the gesture so ACTION_UP arrives. Modes not
                // listed in either branch do nothing while the button is held.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // Filter, adjust, vignette, background and border show the unedited
                            // result image on top. Text hides its preview instead, tag hides its
                            // panel and shows the result image, and doodle switches its view to
                            // the original.
                            if (currentMode == 2 || currentMode == 9 || currentMode == 11 || currentMode == 12 || currentMode == 13) {
                                resultImageTouch.setVisibility(View.VISIBLE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if(currentMode == 5){
                                if(addTextFragment.previewLayout != null) {
                                    addTextFragment.previewLayout.setVisibility(View.GONE);
                                }
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if(currentMode == 7){
                                if(addTagFragment.rootView != null) {
                                    addTagFragment.rootView.setVisibility(View.GONE);
                                }
                                resultImageTouch.setVisibility(View.VISIBLE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if (currentMode == 6){
                                doodleView.setIsNeedToShowOriginal(true);
                            }
                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                        break;

                    // Release reverses exactly what press did for the same mode.
                    case MotionEvent.ACTION_UP:
                        try {
                            if (currentMode == 2 || currentMode == 9 || currentMode == 11 || currentMode == 12 || currentMode == 13) {
                                resultImageTouch.setVisibility(View.GONE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if(currentMode == 5){
                                if(addTextFragment.previewLayout != null) {
                                    addTextFragment.previewLayout.setVisibility(View.VISIBLE);
                                }
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if(currentMode == 7){
                                if(addTagFragment.rootView != null) {
                                    addTagFragment.rootView.setVisibility(View.VISIBLE);
                                }
                                resultImageTouch.setVisibility(View.GONE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if (currentMode == 6){
                                doodleView.setIsNeedToShowOriginal(false);
                            }
                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                        break;
                }
                return true;
            }
        });
    }
    public LinearLayout menuBorder;
    public LinearLayout menuLayoutTwo;
    public LinearLayout menuCutout;
    public LinearLayout menuLayoutFour;
    public LinearLayout vignetteSeekbarLayout;
    public LinearLayout menuLayoutFive;
    public LinearLayout menuStickerDown;
    public LinearLayout blurContainer;
    public LinearLayout bottomMenuLayout;
    public LinearLayout mirrorSquareBottomLayout;
    public FrameLayout frameHolder;
    public TextView captionLabel;
    public TextView footerLabel;
    public TextView counterText;
    public TextView headerLabel;
    public TextView footerTextLabel;
    public TextView extraLabel;
    public ImageView absorbIcon;
    public ImageView compareIcon;
    /** Pro overlay views the main menu shows and hides; this layout has none, so they stay null. */
    public TextView proTextView;
    public ImageView proImageView;
    public View proView;

    /**
     * Looks up the views, creates every tool fragment and links it back to this activity, and sets
     * up the sticker panel, blend panel and workspace size. mode and resultCode are computed here
     * first, because ImageLoadTask reads them later.
     */
    public final void initViews() {
        loadingView = findViewById(R.id.loading_image);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A 1080x2400 display gives mode 540 and resultCode 1200.
        mode = displayMetrics.widthPixels / 2;
        resultCode = displayMetrics.heightPixels / 2;
        bottomContainer = findViewById(R.id.work_space);
        titleText = findViewById(R.id.save_btn);
        // The title button reads "next" for the poster variant or when started from a template,
        // and "save" otherwise.
        if (AppVariant.isPosterMaker(getPackageName()) || (PreferenceManager.getDefaultSharedPreferences(this)).getBoolean("is_from_template", false)){
            titleText.setText(getResources().getString(R.string.base_next));
        }else {
            titleText.setText(getResources().getString(R.string.save));
        }

        titleText.setOnClickListener(new SaveClickListener());
        originalImageTouch = findViewById(R.id.main_image);
        resultImageTouch = findViewById(R.id.compare_image);
        maskView = findViewById(R.id.compare_view);
        backButton = findViewById(R.id.back_btn);
        rightIcon = findViewById(R.id.reset_btn);
        contentView = findViewById(R.id.divider);
        stickerView = findViewById(R.id.sticker_panel);
        cropImageView = findViewById(R.id.crop_panel);
        bottomMenuLayout = findViewById(R.id.mirror_layout);
        mirrorLeft = findViewById(R.id.mirror_left);
        mirrorRight = findViewById(R.id.mirror_right);
        mirrorMenuLayout = findViewById(R.id.mirror_square_layout);
        bottomLayout2 = findViewById(R.id.mirror_square_top_layout);
        mirrorSquareBottomLayout = findViewById(R.id.mirror_square_bottom_layout);
        mirrorTopLeft = findViewById(R.id.mirror_top_left);
        mirrorTopRightView = findViewById(R.id.mirror_top_right);
        mirrorBottomLeft = findViewById(R.id.mirror_bottom_left);
        mirrorBottomRight = findViewById(R.id.mirror_bottom_right);
        rotateImageView = findViewById(R.id.rotate_panel);
        textStickerView = findViewById(R.id.text_sticker_panel);
        tagStickerView = findViewById(R.id.tag_sticker_panel);
        framePanel = findViewById(R.id.frame_panel);
        GestureFrameLayout gestureFrameLayout = findViewById(R.id.paint_gestureView);
        doodleView = findViewById(R.id.custom_paint_view);
        colorMatrixImageView = findViewById(R.id.color_matrix_panel);
        squareLayout = findViewById(R.id.tilt_shift_panel_layout);
        tiltShiftImageView = findViewById(R.id.tilt_shift_panel);
        vignetteImageView = findViewById(R.id.vignette_panel);
        backgroundView = findViewById(R.id.background_panel);
        borderView = findViewById(R.id.border_panel);
        flareView = findViewById(R.id.flare_panel);
        viewPager = findViewById(R.id.bottom_gallery);
        // The pager adapter returns these same fragment instances, so fields set on them here are
        // what each page uses.
        mainMenuFragment = new MainMenuFragment();

        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        stickerFragment = new StirckerFragment();
        filterListFragment = new FilterListFragment();
        cropFragment = new CropFragment();
        mirrorFragment = new MirrorFragment();
        rotateFragment = new RotateFragment();
        addTextFragment = new AddTextFragment();
        addTagFragment = new AddTagFragment();
        // The tag panel reports to the tag fragment.
        tagStickerView.setController(addTagFragment);
        frameFragment = new FrameFragment();
        colorMatrixFragment = new ColorMatrixFragment();
        tiltShiftFragment = new TiltShiftFragment();
        vignetteFragment = new VignetteFragment();
        backgroundFragment = new BackgroundFragment();
        borderFragment = new BorderFragment();
        doodleFragment = new DoodleFragment();
        flareFragment = new FlareFragment();
        viewPager.setAdapter(pagerAdapter);
        // Each tool fragment holds a back reference to this activity through editActivity (or
        // activity, in the pages that name it so). This
        // reference is set right after the fragment is created, in the same method, before this
        // method returns.
        mainMenuFragment.editActivity = this;
        stickerFragment.editActivity = this;
        cropFragment.editActivity = this;
        mirrorFragment.editActivity = this;
        rotateFragment.activity = this;
        addTextFragment.activity = this;
        textStickerView.setAddTextFragment(addTextFragment);
        frameFragment.activity = this;
        colorMatrixFragment.activity = this;
        tiltShiftFragment.activity = this;
        vignetteFragment.activity = this;
        borderFragment.editActivity = this;
        doodleFragment.editActivity = this;
        flareFragment.activity = this;
        // Both variant sticker fragments are always created and linked, whichever one the pager
        // will show.
        os13StickerFragment = new Os13StickerFragment();
        os13StickerFragment.editActivity = this;
        coolS20StickerFragment = new CoolS20StickerFragment();
        coolS20StickerFragment.editActivity = this;
        bottomLayout = findViewById(R.id.bottom_layout);
        rootLayout = findViewById(R.id.bottom_btn_layout);

        saveIcon = findViewById(R.id.btn_exit);
        shareIcon = findViewById(R.id.btn_commit);
        headerText = findViewById(R.id.current_edit_name);
        stickerContainer = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);

        absorbContainer = findViewById(R.id.original_compare_btn);
        absorbIcon = findViewById(R.id.original_compare_icon);
        //vignette
        vignetteSeekbarLayout = findViewById(R.id.vignette_seekbar_layout);
        // These fields hold the vignette seekbar group: cropContainer is its touch layout,
        // dividerView its back button and blurSeekBar its seekbar.
        cropContainer = findViewById(R.id.vignette_seekbar_touch_layout);
        dividerView = findViewById(R.id.vignette_back_to_type);
        blurSeekBar = findViewById(R.id.vignette_seekbar);

        //adjust
        adjustSeekbarLayout= findViewById(R.id.adjust_seekbar_layout);
        // The adjust seekbar group; adjustProgressText, found a little later, shows its value.
        adjustSeekbarTouchLayout= findViewById(R.id.adjust_seekbar_touch_layout);
        adjustBackToType= findViewById(R.id.adjust_back_to_type);
        adjustSeekBar = findViewById(R.id.adjust_seekbar);

        //rotate
        blurContainer = findViewById(R.id.rotate_seekbar_layout);
        // The rotate seekbar group is stored in blurContainer, containerLayout, contentView2 and
        // opacitySeekBar, with infoText showing the degrees.
        containerLayout = findViewById(R.id.rotate_seekbar_touch_layout);
        contentView2 = findViewById(R.id.rotate_back_to_type);
        opacitySeekBar = findViewById(R.id.rotate_seekbar);
        infoText = findViewById(R.id.rotate_degree_text);

        //border
        borderBgLayout = findViewById(R.id.border_bg_layout);
        // Border background layout and its list of choices.
        recyclerView= findViewById(R.id.border_bg_list);

        //filter alpha
        toolbarLayout = findViewById(R.id.filter_seekbar_layout);
        // The filter strength group, held in fields declared outside this file.
        viewContainer = findViewById(R.id.filter_alpha_seekbar_touch_layout);
        textOpacity = findViewById(R.id.filter_alpha_text);
        seekBar = findViewById(R.id.filter_alpha_seekbar);

        //tilt shift
        bottomToolsLayout = findViewById(R.id.tilt_shift_blur_seekbar_layout);
        // The tilt-shift blur group: bottomToolsLayout, textLayout, statusText, and rotateSeekBar
        // for the seekbar.
        textLayout = findViewById(R.id.tilt_shift_blur_seekbar_touch_layout);
        statusText = findViewById(R.id.tilt_shift_blur_text);
        rotateSeekBar = findViewById(R.id.tilt_shift_blur_seekbar);

        //paint stokewidth
        LinearLayout paintStokeWidthContainer = findViewById(R.id.paint_stokewidth_seekbar_layout);
        // The brush-width views are looked up here but kept only as locals.
        FrameLayout paintStokeWidthContainerTouch = findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        MySeekBarView paintStokeWidthSeekbar = findViewById(R.id.paint_stokewidth_seekbar);

        //adjust
        adjustProgressText = findViewById(R.id.adjust_progress_text);

        //frame and flare
        flareMenuLayout = findViewById(R.id.frame_seekbar_layout);
        // The frame seekbar group. frameAlphaText also shows the rotate degrees sent by the
        // show_rotate_value broadcast.
        flareContainer= findViewById(R.id.frame_seekbar_touch_layout);
        frameAlphaText = findViewById(R.id.frame_alpha_text);
        flareSeekBar = findViewById(R.id.frame_seekbar);
        counterText = findViewById(R.id.flare_alpha_text);

        // The prime button is shown only for prime and pro variants. It opens the prime screen
        // through a broadcast limited to this package.
        if (AppVariant.isPrimeApp(getPackageName()) || AppVariant.isProApp(getPackageName())) {
            topBar = findViewById(R.id.prime);
            topBar.setVisibility(View.VISIBLE);

            topBar.setOnClickListener(v -> {
                Intent intent = new Intent("show_prime_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                boolean primeEnabled = AppConfig.primeEnabled;
            });
        }

        // The coin counter starts hidden. onResume fills in its count, and a click opens the coin
        // screen through a package-limited broadcast.
        if (AppVariant.hasCoinSystem(getPackageName())) {
            bottomBar = findViewById(R.id.coin_layout);
            subtitleText = findViewById(R.id.coin_text);
            bottomBar.setVisibility(View.GONE);
            bottomBar.setOnClickListener(v -> {
                Intent intent = new Intent("show_coin_system_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            });
        }

        // Consuming every touch lets the visible mask block the views beneath it.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Action 0 is a press and action 1 a release; other actions, such as moves, are consumed
        // without effect. A press shows a copy of resultBitmap and hides the text, tag and both
        // sticker layers. A release puts originalBitmap back and shows those layers again.
        absorbContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if(action != 0) {
                    if(action == 1) {
                        try {
                            if(absorbIcon != null) {
                                absorbIcon.setImageResource(R.drawable.ic_edit_compare);
                            }
                            if(null != originalImageTouch && null != originalBitmap) {
                                originalImageTouch.setImageBitmap(originalBitmap);
                            }
                            if(addTextFragment != null) {
                                FrameLayout frameLayout = addTextFragment.textPanelLayout;
                                if(frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if(addTagFragment != null) {
                                View frameLayout = addTagFragment.rootView;
                                if(frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if(stickerView != null) {
                                stickerView.setVisibility(View.VISIBLE);
                            }
                            if(fontStickerLayout != null) {
                                fontStickerLayout.setVisibility(View.VISIBLE);
                            }
                        } catch(Exception ex) {
                        } catch(OutOfMemoryError ex) {
                        }

                    }
                } else {
                    try {
                        if(absorbIcon != null) {
                            absorbIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        }
                        if(null != originalImageTouch && null != resultBitmap) {
                            originalImageTouch.setImageBitmap(Bitmap.createBitmap(resultBitmap));
                        }
                        if(addTextFragment != null) {
                            FrameLayout frameLayout = addTextFragment.textPanelLayout;
                            if(frameLayout != null) {
                                frameLayout.setVisibility(View.GONE);
                            }
                        }
                        if(addTagFragment != null) {
                            View frameLayout = addTagFragment.rootView;
                            if(frameLayout != null) {
                                frameLayout.setVisibility(View.GONE);
                            }
                        }
                        if(stickerView != null) {
                            stickerView.setVisibility(View.GONE);
                        }
                        if(fontStickerLayout != null) {
                            fontStickerLayout.setVisibility(View.GONE);
                        }
                    } catch(Exception ex) {
                    } catch(OutOfMemoryError ex) {
                    }
                }
                return true;
            }
        });

        RelativeLayout.LayoutParams largeWorkspaceParams = (RelativeLayout.LayoutParams) bottomContainer
                .getLayoutParams();

        // The workspace is the full screen width, and its height is the screen height minus 125
        // dp, less the bar height for variants that need it. With a 2400-px screen and 125 dp at
        // 375 px, the height is 2025 px.
        largeWorkspaceParams.width = BitmapUtil.getScreenWidth();
        if (AppVariant.needsBarOffset()) {
            largeWorkspaceParams.height = BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(125.0F) - BitmapUtil.getBarHeight();
        } else {
            largeWorkspaceParams.height = BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(125.0F);
        }

        bottomContainer.setLayoutParams(largeWorkspaceParams);
        // The text editor gets this activity so it can reach the current sticker and layers.
        fontStickerEditLayout = findViewById(R.id.text_sticker_edit_layout);
        fontStickerEditLayout.setActivity(this);

        // The text-sticker layer is created in code and added centered at full size;
        // onBitmapLoaded later shrinks it to the picture.
        fontStickerLayout = new FontStickerContentLayout(this);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;

        bottomContainer.addView(fontStickerLayout, layoutParams2);

        // The border panel fragment is created here but added only when the border item is first
        // tapped.
        editStickerBorderFragment = new EditStickerBorderFragment();
        editStickerBorderFragment.editActivity = this;
        borderFragmentLayout = findViewById(R.id.border_fragment_layout);
        cropOverlayLayout = findViewById(R.id.pick_color_layout);
        cropCancelButton = findViewById(R.id.pick_color_cancel);
        pickColorCommit = findViewById(R.id.pick_color_commit);
        clipboardColorView = findViewById(R.id.clipboard_color_view);
        toolScrollView = findViewById(R.id.border_menu_layout);
        menuBack = findViewById(R.id.menu_back);

        // Menu fields named by position map to items: menuLayoutTwo is shape, menuLayoutFour is
        // mix and menuLayoutFive is move up.
        menuBorder = findViewById(R.id.menu_border);
        menuLayoutTwo = findViewById(R.id.menu_shape);
        menuCutout = findViewById(R.id.menu_cutout);
        menuLayoutFour = findViewById(R.id.menu_mix);

        menuBorderIcon = findViewById(R.id.menu_border_icon);
        menuShapeIcon = findViewById(R.id.menu_shape_icon);
        menuCutoutIcon = findViewById(R.id.menu_cutout_icon);
        menuMixIcon = findViewById(R.id.menu_mix_icon);

        menuBorderText = findViewById(R.id.menu_border_text);
        menuShapeText = findViewById(R.id.menu_shape_text);
        menuCutoutText = findViewById(R.id.menu_cutout_text);
        menuMixText = findViewById(R.id.menu_mix_text);

        menuLayoutFive = findViewById(R.id.menu_sticker_up);
        menuStickerDown = findViewById(R.id.menu_sticker_down);

        stickerUpIcon = findViewById(R.id.sticker_up_icon);
        stickerDownIcon = findViewById(R.id.sticker_down_icon);

        stickerUpText = findViewById(R.id.sticker_up_text);
        stickerDownText = findViewById(R.id.sticker_down_text);
        bottomScrollView = findViewById(R.id.sticker_mix_layout);
        // Blend buttons and their filter numbers: mixNormal 0, fontContainer (lighten) 1,
        // frameContainer (darken) 2, bottomContainer2 (add) 3, mixMultiply 4, frameHolder
        // (overlay) 5, maskContainer (screen) 6.
        mixNormal = findViewById(R.id.mix_normal);
        fontContainer = findViewById(R.id.mix_lighten);
        frameContainer = findViewById(R.id.mix_darken);
        bottomContainer2 = findViewById(R.id.mix_add);
        mixMultiply = findViewById(R.id.mix_multiply);
        frameHolder = findViewById(R.id.mix_overlay);
        maskContainer = findViewById(R.id.mix_screen);

        // Labels in the same order: captionLabel normal, footerLabel lighten, headerLabel darken,
        // hintLabel add, mixMultiplyText multiply, footerTextLabel overlay, extraLabel screen.
        captionLabel = findViewById(R.id.mix_normal_text);
        footerLabel = findViewById(R.id.mix_lighten_text);
        headerLabel = findViewById(R.id.mix_darken_text);
        hintLabel = findViewById(R.id.mix_add_text);
        mixMultiplyText = findViewById(R.id.mix_multiply_text);
        footerTextLabel = findViewById(R.id.mix_overlay_text);
        extraLabel = findViewById(R.id.mix_screen_text);
        // All labels start white, then the normal label is tinted, so normal shows as the default
        // blend mode.
        setLabelsWhite();

        if (AppVariant.isArtCamEditor(getPackageName())) {
            captionLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            captionLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
        } else {
            captionLabel.setTextColor(getResources().getColor(R.color.accent_color));
        }

        // Each corner icon pairs a drawable with its action: close with StickerBorderOptions,
        // scale with StickerScaleTool, flip with StickerFlipTool, copy with StickerCopyTool. The
        // second constructor argument is 0 to 3 across the four.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.action = new StickerBorderOptions();

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        flipIcon.action = new StickerScaleTool();

        StickerIcon flipIcon2 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 2);
        flipIcon2.action = new StickerFlipTool();

        StickerIcon flipIcon3 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_copy_white_18dp), 1);
        flipIcon3.action = new StickerCopyTool();

        // refreshIcons runs after setIcons so the new icon set is applied.
        stickerView.setIcons(Arrays.asList(deleteIcon, flipIcon, flipIcon2, flipIcon3));
        stickerView.refreshIcons();
        // Only clearing, selection and deletion do anything; the other callbacks are empty.
        stickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull StickerHolder iMg) {
            }

            @Override
            public void onStickerClicked(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickersCleared() {

                // After all stickers are cleared, the handles are hidden and an open sticker menu
                // is closed.
                try {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    if (toolScrollView.getVisibility() == View.VISIBLE) {
                        menuBack.performClick();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickerDragFinished(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickerSelected(@NonNull StickerHolder iMg) {

                // Selection shows the handles. On the main menu it opens the sticker menu and
                // hides the compare button. If the border panel is open, it loads the sticker's
                // border and corner values and shows or hides the corner control depending on
                // hasMask.
                try {
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);

                    if (currentMode == 0) {
                        toolScrollView.setVisibility(View.VISIBLE);
                        if (absorbContainer != null) {
                            absorbContainer.setVisibility(View.GONE);
                        }
                        if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                            StickerDrawable stickerData = (StickerDrawable) iMg.getDrawable();
                            if (stickerData != null) {
                                if (editStickerBorderFragment != null) {
                                    editStickerBorderFragment.setBorderProgress(stickerData.borderWidth);
                                    editStickerBorderFragment.setCornerProgress(stickerData.cornerRadius);
                                }
                                if (stickerData.hasMask) {
                                    if (editStickerBorderFragment != null) {
                                        editStickerBorderFragment.hideCornerLayout();
                                    }
                                } else {
                                    if (editStickerBorderFragment != null) {
                                        editStickerBorderFragment.showCornerLayout();
                                    }
                                }
                            }
                        }
                    }

                    // With the blend panel open, the sticker's filterMode picks which button to
                    // click. That both highlights the button and re-applies the same filter; mode
                    // 4, for instance, clicks mixMultiply, which calls applyFilter(4). Values
                    // outside 0–6 leave the highlight as it was.
                    if (bottomScrollView.getVisibility() == View.VISIBLE) {

                        StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                        // Highlight the blend mode button of the selected sticker
                        switch (stickerData.filterMode) {

                            case 0:
                                mixNormal.performClick();
                                break;
                            case 1:
                                fontContainer.performClick();
                                break;
                            case 2:
                                frameContainer.performClick();
                                break;
                            case 3:
                                bottomContainer2.performClick();
                                break;
                            case 4:
                                mixMultiply.performClick();
                                break;
                            case 5:
                                frameHolder.performClick();
                                break;
                            case 6:
                                maskContainer.performClick();
                                break;

                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onStickerZoomFinished(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickerFlipped(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickerDeleted(@NonNull StickerHolder iMg) {

                // Deleting a sticker closes the sticker menu if it is open.
                try {
                    if (toolScrollView.getVisibility() == View.VISIBLE) {
                        menuBack.performClick();
                    }
                } catch (Exception e) {
                }

            }

        };

        // Cancel hides the picker and overlay and whitens the menu icons, with no change to the
        // sticker.
        cropCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clipboardColorView.setVisibility(View.GONE);
                cropOverlayLayout.setVisibility(View.GONE);
                setIconsWhite(MainS23GalaxyEditImageActivity.this);

            }

        });

        // Commit applies the picked color as the selected sticker's border. A zero width becomes
        // 25 and a zero second value becomes 150, with the panel's border and corner seekbars
        // moved to match. These are static fields, so the defaults remain for later picks.
        pickColorCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pickedColor = clipboardColorView.getColor();
                try {
                    if (borderWidth == 0) {
                        borderWidth = 25;
                        if (editStickerBorderFragment != null) {
                            editStickerBorderFragment.setBorderProgress(25);
                        }
                    }
                    if (borderAlpha == 0) {
                        borderAlpha = 150;
                        if (editStickerBorderFragment != null) {
                            editStickerBorderFragment.setCornerProgress(150);
                        }
                    }
                    updateStickerAppearance(borderWidth, borderAlpha, borderFlag, pickedColor, borderBitmap);
                } catch (Exception e) {
                }
                clipboardColorView.setVisibility(View.GONE);
                cropOverlayLayout.setVisibility(View.GONE);
                setIconsWhite(MainS23GalaxyEditImageActivity.this);
            }
        });

        // Closing the sticker menu hides the border panel, blend panel and menu, hides the
        // handles, and shows the compare button again.
        menuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    borderFragmentLayout.setVisibility(View.GONE);
                    bottomScrollView.setVisibility(View.GONE);
                    toolScrollView.setVisibility(View.GONE);

                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);
                    if (absorbContainer != null) {
                        absorbContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }

        });
        // Border toggles: a tap while the panel is open closes it. Otherwise the blend panel is
        // closed, the panel opened, and the fragment added once. It is added only if the holder is
        // empty, the fragment is not added and no fragment is tagged "Border".
        menuBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {

                        borderFragmentLayout.setVisibility(View.GONE);
                        setIconsWhite(MainS23GalaxyEditImageActivity.this);
                        return;
                    }

                    if (bottomScrollView.getVisibility() == View.VISIBLE) {
                        bottomScrollView.setVisibility(View.GONE);
                    }
                    borderFragmentLayout.setVisibility(View.VISIBLE);

                    if (getSupportFragmentManager().findFragmentById(R.id.border_fragment_layout) == null
                            && !editStickerBorderFragment.isAdded()) {
                        if (getSupportFragmentManager().findFragmentByTag("Border") == null) {
                            try {
                                // Pending transactions are run before the add, so the checks above
                                // and the add see the same state.
                                getSupportFragmentManager().executePendingTransactions();
                                getSupportFragmentManager().beginTransaction().add(R.id.border_fragment_layout, editStickerBorderFragment, "Border").commitAllowingStateLoss();
                            } catch (Exception e) {
                            }
                        }
                    }
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        menuBorderIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        menuBorderText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        menuBorderIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        menuBorderText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        menuBorderIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        menuBorderText.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    // The 200-ms delay gives the newly added fragment time to build its views
                    // before its seekbars are set from the sticker.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stickerView != null) {
                                StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                                if (stickerData != null) {
                                    if (editStickerBorderFragment != null) {
                                        editStickerBorderFragment.setBorderProgress(stickerData.borderWidth);
                                        editStickerBorderFragment.setCornerProgress(stickerData.cornerRadius);
                                    }
                                    if (stickerData.hasMask) {
                                        if (editStickerBorderFragment != null) {
                                            editStickerBorderFragment.hideCornerLayout();
                                        }
                                    } else {
                                        if (editStickerBorderFragment != null) {
                                            editStickerBorderFragment.showCornerLayout();
                                        }
                                    }
                                }
                            }

                            if (editStickerBorderFragment != null) {
                                if (editStickerBorderFragment.rootView != null) {
                                    editStickerBorderFragment.rootView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 200);

                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Opens the shape screen, passing a copy of resultBitmap and the selected sticker's cutout
        // through static fields and the current shape position as an extra. Its result returns
        // through "clipboard_shape_result_file_path" in onResume.
        menuLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }
                    if (bottomScrollView.getVisibility() == View.VISIBLE) {
                        bottomScrollView.setVisibility(View.GONE);
                    }
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    Bitmap cutoutBitmap = null;
                    Bitmap copyBitmap = null;
                    try {
                        // A failed copy or a missing sticker leaves the passed bitmap null instead
                        // of aborting the tap.
                        copyBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                    MainS23GalaxyClipboardShapeActivity.setCanvasBitmap(copyBitmap);

                    try {
                        cutoutBitmap = ((StickerDrawable) stickerView.getCurrentSticker().getDrawable()).cutoutBitmap;
                    } catch (Exception | OutOfMemoryError ignored) {
                    }

                    MainS23GalaxyClipboardShapeActivity.sourceBitmap = cutoutBitmap;
                    Intent cutoutEditorInte = new Intent(MainS23GalaxyEditImageActivity.this, MainS23GalaxyClipboardShapeActivity.class);
                    cutoutEditorInte.putExtra("select_position", stickerView.getShapeItemSelectPosition());
                    startActivity(cutoutEditorInte);
                    overridePendingTransition(R.anim.clipboard_scale_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Opens the cutout screen with the selected sticker's cutout as source and its image as
        // backup, at rotation 0. The result returns as cutout_temp.png in onResume.
        menuCutout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }

                    if (bottomScrollView.getVisibility() == View.VISIBLE) {
                        bottomScrollView.setVisibility(View.GONE);
                    }
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this)
                            .edit().putBoolean("is_enter_from_sticker", false).apply();
                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();

                    MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(stickerData.cutoutBitmap);
                    MainS23GalaxyCutOutEditActivity.backupBitmap= Bitmap.createBitmap(stickerData.bitmap);
                    MainS23GalaxyCutOutEditActivity.rotation=0;
                    AppConfig.enterFromSticker = false;

                    Intent cutoutEditorInte = new Intent(MainS23GalaxyEditImageActivity.this, MainS23GalaxyCutOutEditActivity.class);
                    startActivity(cutoutEditorInte);
                    overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception | OutOfMemoryError e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Mix toggles: a tap while the blend panel is open closes it. Otherwise the border panel
        // closes, the mix item is tinted, the panel opens, and the sticker's current mode is
        // highlighted by clicking its button.
        menuLayoutFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (bottomScrollView.getVisibility() == View.VISIBLE) {
                        bottomScrollView.setVisibility(View.GONE);
                        setIconsWhite(MainS23GalaxyEditImageActivity.this);
                        return;
                    }
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    bottomScrollView.setVisibility(View.VISIBLE);

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    switch (stickerData.filterMode) {
                        case 0:
                            mixNormal.performClick();
                            break;
                        case 1:
                            fontContainer.performClick();
                            break;
                        case 2:
                            frameContainer.performClick();
                            break;
                        case 3:
                            bottomContainer2.performClick();
                            break;
                        case 4:
                            mixMultiply.performClick();
                            break;
                        case 5:
                            frameHolder.performClick();
                            break;
                        case 6:
                            maskContainer.performClick();
                            break;

                    }
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        menuLayoutFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        stickerUpIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        stickerUpText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        stickerUpIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        stickerUpText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        stickerUpIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        stickerUpText.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    // Layer order follows the stickers list, with the last index on top. With
                    // three stickers, the one at index 1 swaps with index 2, and the one at index
                    // 2 is already on top.
                    int initialPosition = stickerView.stickers.indexOf(stickerView.getCurrentSticker());

                    if (initialPosition == stickerView.stickers.size() - 1) {
                        ToastUtil.create(MainS23GalaxyEditImageActivity.this, "Already at the top", Toast.LENGTH_SHORT).show();
                    } else {
                        stickerView.swapLayers(initialPosition, initialPosition + 1);
                    }

                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

        menuStickerDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        stickerDownText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        stickerDownText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        stickerDownText.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    // Index 0 is the bottom layer; any other index swaps with the one below.
                    int m = stickerView.stickers.indexOf(stickerView.getCurrentSticker());

                    if (m == 0) {
                        ToastUtil.create(MainS23GalaxyEditImageActivity.this, "Already at the bottom", Toast.LENGTH_SHORT).show();
                    } else {
                        stickerView.swapLayers(m, m - 1);
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        absorbColorView = findViewById(R.id.absorb_color_view);
        absorbColorView.setAbsorColorListener(new AbsorbColorView.AbsorbColorListener() {


        });

        // Each blend button whitens all labels, tints its own, sets the selected sticker's filter
        // to its number and redraws. Normal uses 0.
        mixNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();

                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        captionLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        captionLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        captionLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(0);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Lighten button, filter 1.
        fontContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        footerLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        footerLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        footerLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(1);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Darken button, filter 2.
        frameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        headerLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        headerLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        headerLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(2);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Add button, filter 3.
        bottomContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        hintLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        hintLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        hintLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(3);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Multiply button, filter 4.
        mixMultiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(4);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Overlay button, filter 5.
        frameHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        footerTextLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        footerTextLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        footerTextLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(5);
                    stickerView.invalidate();

                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }


            }

        });

        // Screen button, filter 6.
        maskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setLabelsWhite();
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        extraLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMaker(getPackageName())) {
                        extraLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        extraLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    stickerData.applyFilter(6);
                    stickerView.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    public LinearLayout rotateBgLayout;
    public FrameLayout statusBarView;

    public TextView hintText;
    public TextView txtHeader, txtFooter, hintTextView, footerTextView, footerLabel4, tab2Label;

    /**
     * Worked out again on every save tap by SaveClickListener.
     */
    public boolean hasPrimeSticker = false;

    /**
     * Cancelling the previous decode means a cancelled task never reaches onPostExecute, so an
     * older image cannot replace a newer one.
     */
    public void loadImage(String filepath) {
        if (imageTask != null) {
            imageTask.cancel(true);
        }
        imageTask = new ImageLoadTask();
        imageTask.execute(filepath);
    }

    /**
     * Clears the blend-button highlight; exceptions are swallowed so it is harmless before the
     * labels exist.
     */
    public final void setLabelsWhite() {
        try {
            captionLabel.setTextColor(Color.WHITE);
            footerLabel.setTextColor(Color.WHITE);
            headerLabel.setTextColor(Color.WHITE);
            hintLabel.setTextColor(Color.WHITE);
            mixMultiplyText.setTextColor(Color.WHITE);
            footerTextLabel.setTextColor(Color.WHITE);
            extraLabel.setTextColor(Color.WHITE);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses where a save goes, taking the first matching branch. Template or temp-output
     * variants use a fixed temp.png in the app's external files folder, overwritten on each save.
     * The others get a DCIM-relative path such as "DCIM/<folder>/IMG_<stamp>.jpg". When nothing
     * matches, outputPath is left as it was.
     */
    public final void initSavePath() {
        if (AppVariant.isTempOutputApp(getPackageName()) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
            outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.png";

        } else if (AppConfig.useDefaultCameraFolder()) {
            // Paths here start with the DCIM directory name and are relative. On API 29 and up,
            // LoadingTask replaces them with a full public-directory path.
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOneS20Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolOsCam(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isDcimCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolS20(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isSCamera2(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isMixCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOneHwCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isPhotoEditor(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isS9Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOs14Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isArtistCamEditor(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCujiCam(getPackageName())) {
            // This variant alone uses the "Pic_" prefix instead of "IMG_".
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + dateFormat.format(new Date()) + ".jpg";
        }
    }

    /**
     * Decides whether the save may proceed. Any image sticker whose tag contains none of the
     * variant's free paths counts as prime, and a prime sticker opens the prime offer instead of
     * saving. Otherwise the output path is set and the save runs through stored defaults or the
     * dialog.
     */
    public final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                for (int i = 0; i < stickerView.getStickerCount(); i++) {
                    try {
                        // Each sticker starts as prime and becomes free when its tag contains any
                        // free path; a tag containing "free_pack" matches a free entry
                        // "free_pack". The loop stops at the first sticker still prime.
                        hasPrimeSticker = true;
                        StickerHolder stickerItem = stickerView.stickers.get(i);
                        StickerDrawable back = ((StickerDrawable) stickerItem.getDrawable());
                        if (AppVariant.isCoolOsCam(getPackageName())) {
                            try {
                                // Each variant checks its own sticker fragment's free list,
                                // matching the fragment EditPagerAdapter shows on page 1.
                                for (int j = 0; j < os13StickerFragment.freeStickerDirs.size(); j++) {
                                    if (back.tag.contains(os13StickerFragment.freeStickerDirs.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        } else if (AppVariant.isCoolS20(getPackageName())) {
                            try {
                                for (int j = 0; j < coolS20StickerFragment.freeStickerDirs.size(); j++) {
                                    if (back.tag.contains(coolS20StickerFragment.freeStickerDirs.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        } else {
                            try {
                                for (int j = 0; j < stickerFragment.freePaths.size(); j++) {
                                    if (back.tag.contains(stickerFragment.freePaths.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        }
                        if (hasPrimeSticker) {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no image stickers, nothing counts as prime.
                hasPrimeSticker = false;
            }
            // Ad-free, subscription or a watched ad lets the save proceed. The watched-ad flag is
            // reset here, so one ad covers one save.
            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("watch_ad_success", false)) {
                hasPrimeSticker = false;
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).edit().putBoolean("watch_ad_success", false).apply();
            }
            // This variant never blocks saving for prime stickers.
            if (AppVariant.isCoolS20(getPackageName())) {
                hasPrimeSticker = false;
            }
            if (hasPrimeSticker) {
                // The photo-editor variant previews the result first: the handles are hidden, the
                // workspace captured and cropped to the picture bounds, and the result shown in
                // the prime preview.
                if (AppVariant.isPhotoEditor(getPackageName())) {
                    // hide the sticker frame and controls before taking the preview
                    if (stickerView != null && stickerView.getStickerCount() > 0) {
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                    }
                    RectF rectF = originalImageTouch.getBitmapRect();
                    Bitmap bitmapTmp = BitmapUtil.createBitmapFromView(bottomContainer);
                    Bitmap bitmap = null;
                    if (rectF != null) {
                        bitmap = BitmapUtil.cropBitmap(bitmapTmp, Math.round(rectF.left), Math.round(rectF.top),
                                Math.round(rectF.width()), Math.round(rectF.height()), true);
                    } else {
                        bitmap = bitmapTmp;
                    }
                    AppVariant.showPrimeStickerPreview(MainS23GalaxyEditImageActivity.this, bitmap);
                } else {
                    // Other variants open the prime screen through a package-limited broadcast and
                    // show a toast.
                    Intent intent = new Intent("show_prime_view");
                    intent.setPackage(MainS23GalaxyEditImageActivity.this.getPackageName());
                    MainS23GalaxyEditImageActivity.this.sendBroadcast(intent);
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, "Used prime stickers", Toast.LENGTH_LONG).show();
                }
            } else {
                initSavePath();
                // Normal saves honour the "show save dialog" setting; temp-output and template
                // saves always use stored defaults.
                if (!AppVariant.isTempOutputApp(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_from_template", false)) {
                    boolean isSaveDialogNeedToShow = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("edit_save_dialog_need_show", true
                    );
                    if (!isSaveDialogNeedToShow) {
                        try {
                            saveImageWithDefaults(MainS23GalaxyEditImageActivity.this);
                        } catch (Exception | OutOfMemoryError e) {
                        }
                    } else {
                        try {
                            showSaveDialog();

                        } catch (Exception | OutOfMemoryError e) {
                        }
                    }
                } else {
                    try {
                        saveImageWithDefaults(MainS23GalaxyEditImageActivity.this);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            }
        }
    }

    /**
     * Maps pager positions to tool fragments; the positions are the currentMode values used by the
     * apply, back and edit-mode switches. Positions 0 to 15 return the activity's own fragment
     * fields, so the instances set up in initViews are the ones shown.
     */
    public final class EditPagerAdapter extends FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return mainMenuFragment;
                case 1:
                    // Page 1 uses the same package-name tests as SaveClickListener, so the
                    // fragment shown is the one whose free list is checked.
                    if (AppVariant.isCoolOsCam(getPackageName())) {
                        return os13StickerFragment;
                    } else if (AppVariant.isCoolS20(getPackageName())) {
                        return coolS20StickerFragment;
                    } else {
                        return stickerFragment;
                    }
                case 2:
                    return filterListFragment;
                case 3:
                    return cropFragment;
                case 4:
                    return rotateFragment;
                case 5:
                    return addTextFragment;
                case 6:
                    return doodleFragment;
                case 7:
                    return addTagFragment;
                case 8:
                    return frameFragment;
                case 9:
                    return colorMatrixFragment;
                case 10:
                    return tiltShiftFragment;
                case 11:
                    return vignetteFragment;
                case 12:
                    return backgroundFragment;
                case 13:
                    return borderFragment;
                case 14:
                    return mirrorFragment;
                case 15:
                    return flareFragment;
            }
            // Only a position outside 0–15 reaches here; the fresh MainMenuFragment it returns has
            // no editActivity set.
            return new MainMenuFragment();
        }

        @Override
        public int getCount() {
            // Sixteen pages, positions 0 through 15.
            return 16;
        }
    }

    /**
     * Writes the border and texture settings into the selected sticker's drawable and replaces the
     * sticker with a new item wrapping that same drawable so the view picks up the change. It does
     * nothing without a selected sticker, and errors are swallowed.
     */
    public void updateStickerAppearance(int borderWidth, int cornerRadius, boolean useSolidColor, int borderColor, Bitmap textureBitmap) {
        try {
            StickerHolder sticker = stickerView.getCurrentSticker();
            if (sticker != null) {
                StickerDrawable drawable = (StickerDrawable) sticker.getDrawable();
                if (drawable != null) {
                    drawable.borderWidth = borderWidth;
                    drawable.cornerRadius = cornerRadius;
                    drawable.useSolidColor = useSolidColor;
                    drawable.borderColor = borderColor;
                    drawable.textureBitmap = textureBitmap;
                    drawable.invalidateSelf();
                    // Refresh sticker
                    StickerItem item = new StickerItem(drawable);
                    stickerView.replaceSticker(item);
                }
            }
        } catch (Exception e) {
        }
    }

    public LinearLayout adjustMenuLayout;

    /**
     * Applies the tool selected by currentMode. Each case either commits the tool's result,
     * usually through onBitmapLoaded or a task, or resets it, then restores the title, reset icon,
     * divider, top bar and bottom bar.
     */
    public final class ApplyActionClickListener implements View.OnClickListener { // 执行动作
        @Override
        public void onClick(View view) {
            showStickers();
            // z stays true only when the tool must stay open; false shows the touch-blocking mask
            // and brings the compare button back 200 ms later.
            boolean z = true;

            switch (currentMode) {
                // Stickers are already on the overlay layer, so applying only resets the sticker
                // fragment of the running variant.
                case 1: // stickers
                    if (AppVariant.isOs13Edition(getPackageName())) {
                        os13StickerFragment.resetEditBar();
                    } else if(AppVariant.isCoolS20Edition(getPackageName())){
                        coolS20StickerFragment.resetEditLayout();
                    } else {
                        stickerFragment.resetLayout();
                    }

                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    // The top bar returns only when neither the ad-removal nor the monthly flag is
                    // set; this check repeats in every case below.
                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                case 2: // filter
                     // A locked filter exits here and leaves the title, menu, bars and inEditMode
                     // as they were; checkAdAccess has already offered the prime screen or ad.
                     z = filterListFragment.checkAdAccess();
                    // When checkAdAccess returns true the filter stays open with the mask not
                    // shown; when false the tool closes as normal.
                    if (z){
                        break;
                    }
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Crop is applied by a background CropTask over originalBitmap; the chrome is
                // restored right away without waiting for it.
                case 3: // crop
                    (cropFragment.cropTask = cropFragment.new CropTask()).execute(new Bitmap[]{cropFragment.activity.originalBitmap});
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4: { // rotate
                    try {
                        RotateImageView rotateView = rotateFragment.rotatePanel;
                        if (rotateView != null) {
                            // The rotate panel is switched to save drawing and its bar set to 45,
                            // then the panel is rendered at its layout size into an ARGB_4444
                            // bitmap, 4 bits per channel. The render is cropped to imageRect.
                            rotateView.setIsToSaveBitmap(true);
                            rotateFragment.rotateBar.setProgress(45);
                            Bitmap bitmap = Bitmap.createBitmap(rotateFragment.rotatePanel.getWidth(), rotateFragment.rotatePanel.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmap);
                            ImageView imageView = rotateFragment.rotatePanel;
                            imageView.layout(0, 0, imageView.getLayoutParams().width, rotateFragment.rotatePanel.getLayoutParams().height);
                            rotateFragment.rotatePanel.draw(canvas);
                            Bitmap rotatedBitmap = BitmapUtil.cropBitmap(bitmap, Math.round(rotateFragment.imageRect.left),
                                    Math.round(rotateFragment.imageRect.top), Math.round(rotateFragment.imageRect.width()),
                                    Math.round(rotateFragment.imageRect.height()));
                            // turn clockwise by quarter turns
                            int rotateCount = rotateFragment.rotateCount;
                            // rotateCount holds quarter turns clockwise: 1, 2 or 3 rotate by 90,
                            // 180 or 270 degrees, and any other value leaves the bitmap as it is.
                            if (rotateCount == 1) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (rotateCount == 2) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(180.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (rotateCount == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(270.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            }
                            // turn counter-clockwise by quarter turns
                            int reverseRotateCount = rotateFragment.reverseRotateCount;
                            // reverseRotateCount holds quarter turns counter-clockwise. Both
                            // counters are applied in turn, so one of each turns the bitmap 90
                            // degrees and back.
                            if (reverseRotateCount == 1) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-90.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (reverseRotateCount == 2) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-180.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (reverseRotateCount == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-270.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            }
                            // The result becomes the main picture; the panel leaves save drawing
                            // once the tool has closed.
                            rotateFragment.activity.onBitmapLoaded(rotatedBitmap);
                            rotateFragment.applied = true;
                            rotateFragment.backToMain();
                            rotateFragment.rotatePanel.setIsToSaveBitmap(false);
                        }
                    } catch (Exception e) {
                        // On any failure the fragment's source bitmap is applied unchanged, so the
                        // picture is kept and the tool still closes.
                        rotateFragment.activity.onBitmapLoaded(rotateFragment.sourceBitmap);
                        rotateFragment.applied = true;
                        rotateFragment.backToMain();
                        rotateFragment.rotatePanel.setIsToSaveBitmap(false);
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    // a quarter-turned picture swaps its width and height
                    if (PictureSize.width != 0 && PictureSize.height != 0) {
                        // A stored rotation of 90 or 270 degrees swaps the recorded picture width
                        // and height, e.g. 4000x3000 becomes 3000x4000. A degree of -1 or a zero
                        // size is skipped.
                        int degree = PictureRotation.degree;
                        if (degree != -1 && (Math.abs(0 - degree) == 90 || Math.abs(0 - PictureRotation.degree) == 270)) {
                            int width = PictureSize.width;
                            PictureSize.width = PictureSize.height;
                            PictureSize.height = width;
                        }
                    }

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 5: { // text
                    // Text is committed by marking every piece selected and resetting the text
                    // view. The pager is then moved to page 0 with mode 0 directly, with no call
                    // to the fragment's backToMain.
                    int childCount = textStickerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ((TextPiece) textStickerView.getChildAt(i)).selected = true;
                    }
                    TextStickerView stickerView = addTextFragment.stickerView;
                    stickerView.resetState();
                    stickerView.currentPiece = null;
                    if (stickerView.needsRedraw) {
                        stickerView.redraw();
                    }
                    addTextFragment.activity.originalImageTouch.setScaleEnabled(false);
                    BaseCommonActivity textActivity = addTextFragment.activity;
                    textActivity.currentMode = 0;
                    textActivity.viewPager.setCurrentItem(0);
                    addTextFragment.activity.rootLayout.setVisibility(View.GONE);
                    addTextFragment.activity.headerText.setText("");
                    addTextFragment.activity.hintTextView.setVisibility(View.GONE);

                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                }
                case 6: // doodle
                    // applying a doodle always ends in a NullPointerException
                    Objects.requireNonNull(doodleFragment);
                    throw null;
                // Tags are committed by resetting the tag editor and clearing the fragment's tag
                // list.
                case 7: // tag
                    tagStickerView.resetEditor();
                    addTagFragment.clearTags();
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                case 8: { // frame
                    // A running frame save is cancelled, then a new one is started with the image
                    // matrix on the frame view's canvas bitmap. The frame view is reset to frame
                    // 0.
                    AsyncTask saveTask = frameFragment.saveTask;
                    if (saveTask != null) {
                        saveTask.cancel(true);
                    }
                    (frameFragment.saveTask = frameFragment.new SaveFrameTask()).imageMatrix = frameFragment.activity.originalImageTouch.getImageViewMatrix();
                    frameFragment.saveTask.execute(new Bitmap[]{frameFragment.frameView.getFrameCanvasBitmap()});
                    frameFragment.frameView.currentFrame = 0;
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 9: // adjust
                    // The task works on originalBitmap as it is now. Later changes to the main bitmap
                    // are not seen by it.
                    colorMatrixFragment.new ApplyColorTask(null).execute(new Bitmap[]{colorMatrixFragment.activity.originalBitmap});
                    // Adjust closes immediately; its task's result arrives later.
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10: { // tilt shift
                    // Tilt-shift blurs originalBitmap in a background BlurTask.
                    Bitmap bitmap = tiltShiftFragment.activity.originalBitmap;
                    tiltShiftFragment.new BlurTask().execute(new Bitmap[]{bitmap});
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 11: { // vignette
                    // A paint alpha of 0 means the vignette has already been removed for saving.
                    // The origin bitmap is committed, or the current picture is re-applied with an
                    // error toast when there is none.
                    if (vignetteFragment.vignetteImageView.getPaintAlpha() == 0.0F) {
                        Bitmap originBitmap = vignetteFragment.vignetteImageView.getOriginBitmap();
                        if (originBitmap == null) {
                            MainS23GalaxyEditImageActivity editActivity = vignetteFragment.activity;
                            editActivity.onBitmapLoaded(editActivity.originalBitmap);
                            vignetteFragment.backToMain();
                            if (vignetteFragment.getActivity() != null) {
                                try {
                                    ToastUtil.makeText(vignetteFragment.getActivity(),
                                            com.camera.iphone11.pro.R.string.error, 0).show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            vignetteFragment.activity.onBitmapLoaded(originBitmap);
                            vignetteFragment.backToMain();
                        }
                    } else {
                        // Otherwise the vignette paint is cleared first and VignetteApplyRunnable
                        // finishes the apply 50 ms later.
                        vignetteFragment.vignetteImageView.setPaintAlpha(0.0F);
                        new Handler().postDelayed(new VignetteApplyRunnable(vignetteFragment), 50L);
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 12: { // background
                    // The background tool's compound bitmap becomes the main picture, and the tool
                    // is marked applied before it closes.
                    Bitmap compoundBitmap = backgroundFragment.backgroundView.getCompoundBitmap();
                    backgroundFragment.activity.onBitmapLoaded(compoundBitmap);
                    backgroundFragment.applied = true;
                    backgroundFragment.backToMain();
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 13: { // border
                    // Same as background, using the border tool's compound bitmap.
                    Bitmap compoundBitmap = borderFragment.borderView.getCompoundBitmap();
                    borderFragment.activity.onBitmapLoaded(compoundBitmap);
                    borderFragment.applied = true;
                    borderFragment.backToMain();
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 14: { // mirror
                    try {
                        // mirrorType 1 captures the four-quadrant container; any other value
                        // captures the two-half container. Each mirror view is set to save mode
                        // and moved one pixel and back before capture, so its matrix ends
                        // unchanged.
                        if (mirrorFragment.mirrorType == 1) {
                            // nudge each view so it redraws in save mode
                            MirrorTopLeftView topLeftView = mirrorFragment.topLeftMirror;
                            topLeftView.isSaving = true;
                            topLeftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            topLeftView.invalidate();
                            topLeftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            topLeftView.invalidate();
                            MirrorTopRightView topRightView = mirrorFragment.topRightMirror;
                            topRightView.isSaving = true;
                            topRightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            topRightView.invalidate();
                            topRightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            topRightView.invalidate();
                            MirrorBottomLeftView bottomLeftView = mirrorFragment.bottomLeftMirror;
                            bottomLeftView.isSaving = true;
                            bottomLeftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            bottomLeftView.invalidate();
                            bottomLeftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            bottomLeftView.invalidate();
                            MirrorBottomRightView bottomRightView = mirrorFragment.bottomRightMirror;
                            bottomRightView.isSaving = true;
                            bottomRightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            bottomRightView.invalidate();
                            bottomRightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            bottomRightView.invalidate();
                            // The four-part container is drawn at its current size into an
                            // ARGB_8888 bitmap, which becomes the main picture.
                            Bitmap bitmap = Bitmap.createBitmap(mirrorFragment.quadContainer.getWidth(), mirrorFragment.quadContainer.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mirrorFragment.quadContainer.draw(canvas);
                            mirrorFragment.activity.onBitmapLoaded(bitmap);
                            mirrorFragment.applied = true;
                            mirrorFragment.backToMain();
                        } else {
                            // The two-half layout follows the same steps with the left and right
                            // views.
                            MirrorLeftView leftView = mirrorFragment.leftMirror;
                            leftView.isSaving = true;
                            leftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            leftView.invalidate();
                            leftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            leftView.invalidate();
                            MirrorRightView rightView = mirrorFragment.rightMirror;
                            rightView.isSaving = true;
                            rightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            rightView.invalidate();
                            rightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            rightView.invalidate();
                            Bitmap bitmap = Bitmap.createBitmap(mirrorFragment.pairContainer.getWidth(), mirrorFragment.pairContainer.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mirrorFragment.pairContainer.draw(canvas);
                            mirrorFragment.activity.onBitmapLoaded(bitmap);
                            mirrorFragment.applied = true;
                            mirrorFragment.backToMain();
                        }
                    } catch (Exception e) {
                        // A failure marks the mirror as not applied and closes the tool, keeping
                        // the previous picture.
                        mirrorFragment.applied = false;
                        mirrorFragment.backToMain();
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // The flare view is drawn into a full-size bitmap and clipped to flareRect, the
                // picture bounds. The clipped result becomes the main picture.
                case 15: { // flare
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(flareFragment.flareView.getWidth(), flareFragment.flareView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        flareFragment.flareView.draw(canvas);
                        RectF imageRect = flareFragment.flareRect;
                        Bitmap croppedBitmap = BitmapUtil.clipBitmap(bitmap, (int) imageRect.left, (int) imageRect.top, (int) imageRect.width(),
                                (int) flareFragment.flareRect.height(), true);
                        flareFragment.activity.onBitmapLoaded(croppedBitmap);
                        flareFragment.applied = true;
                        // Leaves flare mode keeping the committed picture in place.
                        flareFragment.originalShown = true;
                        flareFragment.exitFlareMode();
                    } catch (Exception e) {
                        // A failure marks the flare as not applied and leaves flare mode.
                        flareFragment.applied = false;
                        flareFragment.exitFlareMode();
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Any other mode, including the main menu, only clears the edit flag and falls
                // through to the mask and compare-button step.
                default:
                    AppConfig.inEditMode = false;
                    z = false;
                    break;
            }
            // The mask blocks touches while the menu switches back, and the compare button returns
            // 200 ms later.
            if (!z) {
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (absorbContainer != null) {
                            absorbContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
            }
        }
    }

    /**
     * Decodes the source off the main thread. A first decode records the full-size dimensions in
     * currentIndex and targetHeight. A second, through FilterShop, produces the bitmap that is
     * returned and shown. onPostExecute makes it the main picture and keeps a copy in
     * resultBitmap.
     */
    public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /** The editor, for the runnables this task posts. */
        public final MainS23GalaxyEditImageActivity activity = MainS23GalaxyEditImageActivity.this;

        /**
         * The spinner stays until onPostExecute, whether the decode worked or not.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Paths inside this app's package that are not content Uris
                // are decoded straight from the file and turned by their stored rotation. A
                // NullPointerException from a failed decode lands in the catch below.
                if (params[0].contains("" + getPackageName()) && !AppConfig.isContentPath(params[0])) {
                    // This first decode is used only for its size, after applying the stored
                    // rotation. An image 3000x4000 on disk with a 90-degree rotation records 4000
                    // by 3000.
                    bitmap = BitmapFactory.decodeFile(params[0]);
                    bitmap = AppConfig.rotateBitmap(AppConfig.readPictureDegree(MainS23GalaxyEditImageActivity.this, params[0]), bitmap);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                } else if (Build.VERSION.SDK_INT >= 29) {
                    // On API 29 and up, other paths go through AppConfig.loadBitmap, with no
                    // separate rotation step.
                    bitmap = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, params[0]);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                } else {
                    bitmap = BitmapFactory.decodeFile(params[0]);
                    bitmap = AppConfig.rotateBitmap(AppConfig.readPictureDegree(MainS23GalaxyEditImageActivity.this, params[0]), bitmap);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                }
            } catch (Exception e) {
                // Any failure records 0 by 0, and onPostExecute then uses the shown bitmap's size.
                currentIndex = 0;
                targetHeight = 0;
            } catch (OutOfMemoryError e) {
                currentIndex = 0;
                targetHeight = 0;
            }
            Bitmap first_bmp = null;
            try {
                // The shown bitmap is requested at half the screen size, then scaled to twice
                // that: with mode 540 and resultCode 1200 the scale target is 1080 by 2400. A
                // failed or recycled decode returns null.
                Bitmap decoded = FilterShop.loadBitmap(MainS23GalaxyEditImageActivity.this, params[0], mode, resultCode);
                if (decoded != null && !decoded.isRecycled()) {
                    first_bmp = FilterShop.scaleBitmap(decoded, (mode * 2), (resultCode * 2));
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

            return first_bmp;
        }

        /**
         * Shows the decoded picture, or an error toast when it is null or its rotation fails.
         * After showing it, AutoOpenRunnable runs at 200 ms and ResizeLayoutRunnable at 400 ms.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
            // stays 1 (error) unless the image was shown and rotated successfully
            int cont_mm = 1;
            // cont_mm stays 1 unless a picture is shown, and then takes rotateFailed, so a failed
            // rotation still shows the unrotated picture along with a toast.
            try {
                if (result != null) {
                    originalBitmap = result;
                    // The rotation stored with filePath is applied to the decoded bitmap; if that
                    // throws, the unrotated bitmap is kept.
                    int degree = AppConfig.readPictureDegree(MainS23GalaxyEditImageActivity.this, filePath);
                    int rotateFailed;
                    try {
                        originalBitmap = AppConfig.rotateBitmap(degree, originalBitmap);
                        rotateFailed = 0;
                    } catch (Exception e) {
                        System.gc();
                        rotateFailed = 1;
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        rotateFailed = 1;
                    }

                    // When the first decode recorded nothing, the shown picture's size becomes the
                    // recorded source size.
                    if (currentIndex == 0 && targetHeight == 0) {
                        currentIndex = originalBitmap.getWidth();
                        targetHeight = originalBitmap.getHeight();
                    }

                    // resultBitmap is a separate mutable copy, kept for reset, compare and the
                    // shape screen; later edits to originalBitmap do not change it.
                    resultBitmap = Bitmap.createBitmap(originalBitmap.copy(
                            originalBitmap.getConfig(), true));
                    originalImageTouch.setImageBitmap(originalBitmap);
                    originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    originalImageTouch.setScaleEnabled(false);
                    resultImageTouch.setImageBitmap(Bitmap.createBitmap(originalBitmap));
                    resultImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    resultImageTouch.setScaleEnabled(false);

                    getWindow().getDecorView().postDelayed(new AutoOpenRunnable(this), 200);
                    getWindow().getDecorView().postDelayed(new ResizeLayoutRunnable(this), 400);
                    cont_mm = rotateFailed;
                }
            } catch (Exception e) {
                cont_mm = 1;
            } catch (OutOfMemoryError e) {
                cont_mm = 1;
            }

            if (cont_mm != 0) {
                try {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Background save task: scales the edited bitmap to the chosen save size, then writes it
     * either through the gallery helpers or straight to outputPath, returning true only when the
     * save helper reports success.
     * While it runs it shows a loading dialog anchored to the bottom container, and dismisses it
     * if cancelled.
     */
    public final class LoadingTask extends AsyncTask<Bitmap, Integer, Boolean> {
        public Dialog loadingDialog;
        /** The editor, for the runnable that opens the share screen. */
        public final MainS23GalaxyEditImageActivity activity = MainS23GalaxyEditImageActivity.this;

        /**
         * Returns false without saving when outputPath is empty, editorConfig or its size is null,
         * or no bitmap is given. Otherwise it scales the bitmap into maskBitmap and writes it,
         * returning what the save helper reports.
         */
        public Boolean doInBackground(Bitmap... params) {
            if (TextUtils.isEmpty(outputPath)) {
                return Boolean.valueOf(false);
            }
            if (MainS23GalaxyEditImageActivity.getEditorConfig(MainS23GalaxyEditImageActivity.this) == null) {
                return Boolean.valueOf(false);
            }
            ImageSize imageSizeOption = MainS23GalaxyEditImageActivity.getEditorConfig(MainS23GalaxyEditImageActivity.this).getImageSize();
            if (imageSizeOption == null || params[0] == null) {
                return Boolean.valueOf(false);
            }
            int widthOption = imageSizeOption.getWidth();
            int heightOption = imageSizeOption.getHeight();
            // A size with 0 width or height falls back to the recorded source size.
            if (widthOption == 0 || heightOption == 0) {
                widthOption = MainS23GalaxyEditImageActivity.getCurrentMenuIndex(MainS23GalaxyEditImageActivity.this);
                heightOption = MainS23GalaxyEditImageActivity.getPreviousMenuIndex(MainS23GalaxyEditImageActivity.this);
            }
            int widthOriginal = params[0].getWidth();
            int heightOriginal = params[0].getHeight();
            try {
                // "Middle" and "Normal" keep the picture's aspect ratio by deriving height from
                // width. A 1080x720 picture has ratio 1.5, so width 2048 gives height 1365, and a
                // square picture gets height equal to width. Other sizes use the width and height
                // as given.
                if (imageSizeOption.getName().equals("Middle") || imageSizeOption.getName().equals("Normal")) {
                    float ratio = ((((float) widthOriginal) * 1.0f) / ((float) heightOriginal)) * 1.0f;
                    if (ratio > 1.0f) {
                        heightOption = Math.round(((float) widthOption) / ratio);
                    } else if (ratio == 1.0f) {
                        heightOption = widthOption;
                    } else {
                        heightOption = Math.round(((float) widthOption) / ratio);
                    }
                    maskBitmap = Bitmap.createScaledBitmap(params[0], widthOption, heightOption, true);
                } else {
                    maskBitmap = Bitmap.createScaledBitmap(params[0], widthOption, heightOption, true);
                }
            } catch (Exception | OutOfMemoryError xe) {
                return Boolean.valueOf(false);
            }
            try {
                // Android 10+ saves through the gallery helpers; otherwise the bitmap is written to outputPath
                if (!AppVariant.isDirectSaveApp(MainS23GalaxyEditImageActivity.this.getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_from_template", false)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        String Option = MainS23GalaxyEditImageActivity.getEditorConfig(MainS23GalaxyEditImageActivity.this).getExtension();
                        String Load_Path = "";
                        if (".png".equals(Option)) {
                            // With the camera folder enabled, files go into the Camera folder
                            // whatever the variant.
                            if (AppConfig.isCameraFolderEnabled()) {
                                Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png";

                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                                return AppVariant.savePngToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, "Camera");
                            }
                            Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png";
                            // Each variant gets its own folder, and outputPath is set to the
                            // matching public DCIM path. With no match, folderName stays null and
                            // outputPath keeps its earlier value.
                            String folderName = null;
                            if (AppVariant.isOneS20CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one s20 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCoolOsCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool os cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCoolMiCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool mi camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isDefaultCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isStockCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isSCamera2App(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "s camera 2";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isMixCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "mix camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isOneHwCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one hw camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isPhotoEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "photo editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isOs14CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "os14 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isArtistCamEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Artist Cam Editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCujiCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cuji cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            }
                            // The name passed is a bare file name such as IMG_<stamp>.png; the
                            // helper gets the folder separately.
                            return AppVariant.savePngToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, folderName);
                        } else if (".jpg".equals(Option)) {
                            if (AppConfig.isCameraFolderEnabled()) {
                                Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg";

                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                                return AppVariant.saveJpgToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, "Camera");
                            }
                            Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg";
                            String   folderName = null;
                            if (AppVariant.isOneS20CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one s20 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCoolOsCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool os cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCoolMiCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool mi camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isDefaultCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isStockCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isSCamera2App(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "s camera 2";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isMixCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "mix camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isOneHwCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one hw camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isPhotoEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "photo editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isOs14CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "os14 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isArtistCamEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Artist Cam Editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCujiCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cuji cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            }
                            return AppVariant.saveJpgToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, folderName);
                        } else {
                            return Boolean.valueOf(false);
                        }
                    }
                    // Below API 29, the bitmap is written straight to outputPath in the chosen
                    // format.
                    String Str3 = MainS23GalaxyEditImageActivity.getEditorConfig(MainS23GalaxyEditImageActivity.this).getExtension();
                    if (maskBitmap != null) {
                        if (".png".equals(Str3)) {
                            // PNG saves change ".jpg" in the path to ".png", e.g. "IMG_x.jpg"
                            // becomes "IMG_x.png".
                            outputPath = outputPath.replace(".jpg", ".png");

                            return FilterShop.saveAsPng(maskBitmap, outputPath);
                        } else if (".jpg".equals(Str3)) {
                            return FilterShop.saveAsJpg(maskBitmap, outputPath);
                        } else {
                            return Boolean.valueOf(false);
                        }

                    }
                    return Boolean.valueOf(false);
                }
                // Direct-save variants and template saves always write to outputPath, whatever the
                // API level.
                String Str3 = MainS23GalaxyEditImageActivity.getEditorConfig(MainS23GalaxyEditImageActivity.this).getExtension();
                if (maskBitmap != null) {
                    if (".png".equals(Str3)) {
                        outputPath = outputPath.replace(".jpg", ".png");
                        return FilterShop.saveAsPng(maskBitmap, outputPath);
                    } else if (".jpg".equals(Str3)) {
                        return FilterShop.saveAsJpg(maskBitmap, outputPath);
                    } else {
                        return Boolean.valueOf(false);
                    }

                }
                return Boolean.valueOf(false);
            } catch (Exception xe) {
                return Boolean.valueOf(false);
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // value is read but not used
            int stateFlag = BaseActivity.stateFlag;
            // The loading dialog is anchored to the workspace; a failed show is ignored.
            loadingDialog = new LoadingDialog(MainS23GalaxyEditImageActivity.this);
            ((LoadingDialog) loadingDialog).setAnchorView(MainS23GalaxyEditImageActivity.this.bottomContainer);
            try {
                loadingDialog.show();
            } catch (Exception unused) {
            }
        }

        /**
         * The outcome goes to ShareResultRunnable 300 ms later, which receives this task and the
         * success flag.
         */
        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            new Handler().postDelayed(new ShareResultRunnable(this, success), 300L);
        }

        /**
         * Cancelling through startBitmapTask or onDestroy lands here, and the loading dialog is
         * closed.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }

        /**
         * The platform may call this version instead when a result is already available, so it
         * closes the dialog too.
         */
        @Override
        public void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }
    }
    public RecyclerView itemRecyclerView;
    public TextView infoTextView;

}
