/*
 * Runs a photo collage editor screen whose state sits in public fields, so other code, including
 * anything holding the static instance, can read and change it directly. A broadcast receiver is
 * the main entry point shown: it matches each intent's action string against a fixed set of names
 * and runs one branch per action. Each branch updates the title and menu bars, swaps photos
 * between collage slots, positions and shows the change-photo dialog, refreshes filter output or
 * duplicates a sticker. The lists bitmaps, collageBitmaps and editBitmaps are kept aligned by slot
 * index. The dialogShowing flag and the base class's currentMenuIndex decide which of these
 * branches act.
 */
package com.telvivo.photolib.collage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.imageanim.MySeekBarView;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;
import com.telvivo.photolib.collage.fragment.DoodleFragment;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
import com.telvivo.photolib.collage.fragment.RatioFragment;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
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
import com.telvivo.photolib.collage.view.SquareImageView;
import com.telvivo.photolib.collage.view.TextStickerView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.sticker.StickerView;
import com.oblanix.textsfontlibs.FontBaseImageView;
import com.example.fontlibs.FontTextSticker;
import com.oblanix.textsfontlibs.FontS23CameraTextStickerEditLayout;
import com.example.fontlibs.FontStickerContentLayout;

import lib.collage.base.layout.LayoutInfo;
import lib.base.common.helper.StatusBarHelper;
import lib.core.base.bitmap.BitmapHelper;
import lib.core.base.event.EventHelper;
import app.common.base.toast.ToastUtil;
import lib.sticker.model.StickerModel;
import lib.sticker.view.AddStickerRunnable;
import lib.sticker.view.ImageSticker;
import app.ui.display.density.DensityUtil;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Extends the shared editing base activity, which supplies viewPager, subMenuPanel, subTitleBar,
 * subTitleText, mainBottomBar and currentMenuIndex used by the receiver, and listens for clicks on
 * its own views.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity
        implements View.OnClickListener {

    /**
     * Inner, non-static class, so every listener belongs to one activity instance. It declares no
     * members of its own beyond what FreePuzzleView.Callback provides.
     */
    public class FreePuzzleListener
            implements FreePuzzleView.Callback {
    }

    /**
     * One static reference shared by the whole class rather than per activity. The load-finished
     * branch reads it.
     */
    public static S23GalaxyPuzzleActivity instance;
    /**
     * Border settings are static, so every activity of this class sees the same width, alpha,
     * on/off state and bitmap.
     */
    public static int borderWidth;
    public static int borderAlpha;
    public static boolean borderEnabled;
    public static Bitmap borderBitmap;
    public SpliceItemView9 verticalSpliceItem9;
    public TextView filterAlphaText;
    public SpliceItemView9 horizontalSpliceItem9;
    public SeekBar alphaSeekBar;
    public ImageView leftImageView;
    public FontStickerContentLayout contentLayout;
    public ImageView rightImageView;
    public FontS23CameraTextStickerEditLayout textStickerEditLayout;
    public Bitmap firstBitmap;
    public FontTextSticker textSticker;
    public Bitmap secondBitmap;
    public FrameLayout textStickerFrame;
    public LinearLayoutManager puzzleLayoutManager;
    public TextStickerView textStickerView;
    public PuzzleAdapter puzzleAdapter;
    public ImageView freePuzzleChooseIcon;
    public SaveBitmapTask asyncLoadTask;
    /**
     * The photo-swap branch does nothing while this equals 1.
     */
    public int editMode;
    public int layoutIndex;
    public float aspectRatio;
    public RotateLoading loadingView;
    /**
     * Start of the loading period. The load-finished branch subtracts it from the current time to
     * learn how long loading took.
     */
    public long startTime;
    public View dialogContentView;
    public String savedImagePath;
    /**
     * Shown by the change-photo branch after its window attributes are set, and dismissed by the
     * error branch if it is showing.
     */
    public AlertDialog dialog;
    public BitmapHelper bitmapHelper;
    /**
     * Window of the dialog. windowParams is edited in place and then written back here with
     * setAttributes before the dialog is shown.
     */
    public Window dialogWindow;
    public WindowManager.LayoutParams windowParams;
    public String sourceName;
    public LinearLayout btnReversal;
    /**
     * Set on every menu-button broadcast and true only when the button label equals the filter
     * string. While true, photo swaps and the change-photo dialog are skipped, and only then are
     * filter thumbnails refreshed.
     */
    public boolean dialogShowing;
    public LinearLayout btnRotate;
    public LinearLayout btnAlbum;
    public LinearLayout btnMirror;
    /**
     * Float sizes that are truncated to int when copied into the dialog's window width and height.
     */
    public float dialogWidth;
    public ImageView backButton;
    public float dialogHeight;
    public EventHelper eventHelper;
    public TextView hintText;
    public FreePuzzleView freePuzzleView;
    public boolean stickerBorderShown;
    public ImageView adBanner;
    public SquareImageView squareImage;
    public FrameLayout stickerBorderContainer;
    public PuzzleView puzzleView;
    public CollageStickerBorderFragment stickerBorderFragment;
    public LayoutInfo layoutInfo;
    public FreePathView freePathView;
    public RelativeLayout pickColorLayout;
    public RecyclerView puzzleRecyclerView;
    public CollageLayoutModel currentLayoutModel;
    public ImageView pickColorCancel;
    public LinearLayout mainMenuLayout;
    public RecyclerView freePathRecyclerView;
    public ImageView confirmIcon;
    public LinearLayout bottomBarLayout;
    public FreePathAdapter freePathAdapter;
    public ClipboardColorView clipboardColorView;
    public FrameLayout canvasFrame;
    public List<CollageLayoutModel> layoutModels;
    public LinearLayout borderMenuLayout;
    public SpliceLayout spliceLayout;
    public ArrayList<CollageLayoutModel> freePathModels;
    public ImageView checkImage;
    public LinearLayout bottomBar;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public LinearLayout menuShape;
    public LinearLayout spliceItemContainer;
    public AddTextFragment addTextFragment;
    public LinearLayout backgroundTabLayout;
    public SpliceItemView1 verticalSpliceItem1;
    public MainMenuFragment mainMenuFragment;
    public LinearLayout doodleTabLayout;
    public SpliceItemView1 horizontalSpliceItem1;
    public StirckerFragment stickerFragment;
    public LinearLayout borderTabLayout;
    public SpliceItemView2 verticalSpliceItem2;
    public DoodleFragment doodleFragment;
    public ImageView menuShapeIcon;
    public SpliceItemView2 horizontalSpliceItem2;
    public GestureFrameLayout doodleGestureView;
    public ImageView backgroundTabIcon;
    public SpliceItemView3 verticalSpliceItem3;
    public DoodleView doodleView;
    public ImageView doodleTabIcon;
    public SpliceItemView3 horizontalSpliceItem3;
    public BackgroundFragment backgroundFragment;
    public ImageView borderTabIcon;
    public SpliceItemView4 verticalSpliceItem4;
    public BorderFragment borderFragment;
    public TextView shapeTabText;
    public SpliceItemView4 horizontalSpliceItem4;
    public RatioFragment ratioFragment;
    public TextView backgroundTabText;
    public SpliceItemView5 verticalSpliceItem5;
    public AddTagFragment addTagFragment;
    public TextView doodleTabText;
    public SpliceItemView5 horizontalSpliceItem5;
    public FilterListFragment filterListFragment;
    public TextView borderTabText;
    public SpliceItemView6 verticalSpliceItem6;
    public StickerView stickerView;
    public SpliceItemView6 horizontalSpliceItem6;
    public LinearLayout seekBarLayout;
    public SpliceItemView7 verticalSpliceItem7;
    public FrameLayout collageFrame;
    public int fillPosition;
    public SpliceItemView7 horizontalSpliceItem7;
    public MySeekBarView seekBarView;
    public String currentPhotoPath;
    public SpliceItemView8 verticalSpliceItem8;
    public LinearLayout alphaLayout;
    public Drawable placeholderDrawable;
    public SpliceItemView8 horizontalSpliceItem8;
    public FrameLayout container;
    /**
     * Pattern yields a 15-character stamp: eight date digits, an underscore, then six time digits.
     */
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Slot index taken from the change-photo broadcast. A value of 0, also the default when the
     * extra is absent, means no dialog is shown.
     */
    public int activeSpliceIndex = 0;
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Photos by collage slot. collageBitmaps and editBitmaps must hold at least as many entries,
     * because the swap branch sets the same two indices in all three lists.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    public int selectedIndex = 0;
    /**
     * Every view in this list is taken out of edit mode whenever a menu button broadcast arrives.
     */
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    /**
     * One density-independent pixel converted to pixels once at construction, e.g. 3 on a display
     * with density 3.
     */
    public int lineWidth = DensityUtil.dp2px(1.0F);
    public int maxCount = 5;
    /**
     * Minimum time the loading spinner stays visible. The load-finished branch overwrites it with
     * the time still left, so a later load-finished broadcast measures against the reduced value.
     */
    public int loadingDelayMs = 1000;
    public int maxImageSize = 1280;
    public List<Bitmap> collageBitmaps = new ArrayList<>();
    public List<Bitmap> editBitmaps = new ArrayList<>();
    public boolean imagesLoaded = false;
    /**
     * When no known menu index matches, this flag chooses the taller 370dp lift for the
     * change-photo dialog instead of 123dp.
     */
    public boolean textEditing = false;
    /**
     * Each broadcast is matched by exact action string in a fixed order, and the first matching
     * branch handles it. Almost every branch returns right after, so at most one branch runs per
     * intent.
     */
    public BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        // Switches from the main bottom bar to the sub-title bar showing the given text, and hides
        // both the main menu and the splice bottom bar. The button-click and add-tag branches use
        // it.
        public final void showStatusMessage(String s1) {
            S23GalaxyPuzzleActivity.this.subTitleBar.setVisibility(View.VISIBLE);
            S23GalaxyPuzzleActivity.this.mainBottomBar.setVisibility(View.GONE);
            S23GalaxyPuzzleActivity.this.subTitleText.setText(s1);
            S23GalaxyPuzzleActivity.this.mainMenuLayout.setVisibility(View.GONE);
            S23GalaxyPuzzleActivity.this.bottomBarLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Otherwise the action is compared against each known name
            // in turn.
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_btn_click_collage")) {
                    try {
                        // The button name serves both as the title shown and as the value compared
                        // with the filter label.
                        String stringExtra = intent.getStringExtra("btn_name");
                        showStatusMessage(stringExtra);
                        S23GalaxyPuzzleActivity.this.hintText.setVisibility(View.GONE);
                        // The ad banner is hidden only when StatusBarHelper reports the package
                        // name as premium or ad-free; otherwise its visibility is left as it was.
                        if (StatusBarHelper.isPremiumPackage(S23GalaxyPuzzleActivity.this.getPackageName())
                                || StatusBarHelper.isAdFreePackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity.this.adBanner.setVisibility(View.GONE);
                        }
                        if (stringExtra.equals(
                                S23GalaxyPuzzleActivity.this
                                        .getResources()
                                        .getString(R.string.fliter))) {
                            S23GalaxyPuzzleActivity.this.dialogShowing = true;
                        } else {
                            S23GalaxyPuzzleActivity.this.dialogShowing = false;
                        }
                        // Leaves edit mode on every font image view so no text stays selected
                        // while a menu is open. Both paths end the branch.
                        if (S23GalaxyPuzzleActivity.this.fontImageViews.size() > 0) {
                            for (int i2 = 0;
                                 i2 < S23GalaxyPuzzleActivity.this.fontImageViews.size();
                                 i2++) {
                                S23GalaxyPuzzleActivity.this.fontImageViews.get(i2).setInEdit(false);
                            }
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                // Closes the screen with no enter animation and the activity_out exit animation.
                if (action.equals("receiver_finish")) {
                    S23GalaxyPuzzleActivity.this.finish();
                    S23GalaxyPuzzleActivity.this.overridePendingTransition(
                            0, R.anim.activity_out);
                    return;
                }
                // Picking a puzzle item clears the free-path list's selection and hides the choose
                // icon. The next branch does the mirror image, so at most one list keeps a
                // highlighted item. Null checks cover adapters not yet created.
                if (action.equals("receiver_puzzle_item_click")) {
                    ImageView view = S23GalaxyPuzzleActivity.this.freePuzzleChooseIcon;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    FreePathAdapter f1 = S23GalaxyPuzzleActivity.this.freePathAdapter;
                    if (f1 != null) {
                        f1.clearSelection();
                        return;
                    }
                    return;
                }
                if (action.equals("receiver_free_path_item_click")) {
                    ImageView view = S23GalaxyPuzzleActivity.this.freePuzzleChooseIcon;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    PuzzleAdapter adapter = S23GalaxyPuzzleActivity.this.puzzleAdapter;
                    if (adapter != null) {
                        adapter.clearSelection();
                        return;
                    }
                    return;
                }
                // Swaps the photos of two slots. It runs only when the filter menu is not open,
                // editMode is not 1, and both indices are below the list size. Example: with three
                // photos and extras 0 and 2, slot 0 ends up with the former slot-2 photo and slot
                // 2 with the former slot-0 photo. If both extras are missing, both default to 0
                // and slot 0 is swapped with itself.
                if (action.equals("receiver_switch_bitmap")) {
                    try {
                        try {
                            if (!S23GalaxyPuzzleActivity.this.dialogShowing
                                    && S23GalaxyPuzzleActivity.this.editMode != 1) {
                                int intExtra = intent.getIntExtra("switch_bitmap_replace", 0);
                                int intExtra1 =
                                        intent.getIntExtra("switch_bitmap_will_replace", 0);
                                if (S23GalaxyPuzzleActivity.this.bitmaps.size() > 0
                                        && S23GalaxyPuzzleActivity.this.bitmaps.size() > intExtra
                                        && S23GalaxyPuzzleActivity.this.bitmaps.size()
                                        > intExtra1) {
                                    // Both bitmaps are read before any list is changed, so the
                                    // second replacement still receives the original photo of the
                                    // first slot.
                                    Bitmap bitmap=S23GalaxyPuzzleActivity.this.bitmaps.get(intExtra);
                                    Bitmap bitmap1=S23GalaxyPuzzleActivity.this.bitmaps.get(intExtra1);
                                    // Each slot is handed the other slot's photo through
                                    // replaceBitmap, and only then are the lists updated.
                                    S23GalaxyPuzzleActivity.this.replaceBitmap(intExtra,bitmap1);
                                    S23GalaxyPuzzleActivity.this.replaceBitmap(intExtra1,bitmap);
                                    S23GalaxyPuzzleActivity.this.bitmaps.set(intExtra,bitmap1);
                                    S23GalaxyPuzzleActivity.this.bitmaps.set(intExtra1,bitmap);
                                    // The collage and edit lists each get a bitmap from
                                    // Bitmap.createBitmap of the swapped photo, keeping all three
                                    // lists aligned by slot index.
                                    S23GalaxyPuzzleActivity.this.collageBitmaps.set(intExtra, Bitmap.createBitmap(bitmap1));
                                    S23GalaxyPuzzleActivity.this.collageBitmaps.set(intExtra1, Bitmap.createBitmap(bitmap));
                                    S23GalaxyPuzzleActivity.this.editBitmaps.set(intExtra, Bitmap.createBitmap(bitmap1));
                                    S23GalaxyPuzzleActivity.this.editBitmaps.set(intExtra1, Bitmap.createBitmap(bitmap));
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    } catch (OutOfMemoryError e3) {
                        return;
                    }
                }
                // Plain finish, without the custom exit animation used by receiver_finish.
                if (action.equals("finish_activity")) {
                    S23GalaxyPuzzleActivity.this.finish();
                    return;
                }
                // Builds the collage once loading ends, then stops the spinner only after the
                // minimum display time has passed since startTime.
                if (action.equals("receiver_load_bitmap_finished")) {
                    S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                    S23GalaxyPuzzleActivity activity2 =
                            S23GalaxyPuzzleActivity.instance;
                    activity.setupCollage();
                    int currentTimeMillis =
                            (int) (System.currentTimeMillis() - S23GalaxyPuzzleActivity.this.startTime);
                    S23GalaxyPuzzleActivity activity3 = S23GalaxyPuzzleActivity.this;
                    int i4 = activity3.loadingDelayMs;
                    // Remaining wait is the minimum minus the elapsed time, floored at zero. With
                    // 1000 ms and a 300 ms load the spinner stops after 700 ms; with a 1500 ms
                    // load it stops at once.
                    activity3.loadingDelayMs = currentTimeMillis <= i4 ? i4 - currentTimeMillis : 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping is wrapped so a failure inside the delayed call, after the
                            // screen may have changed, is ignored.
                            try {
                                S23GalaxyPuzzleActivity.this.loadingView.stop();
                            } catch (Exception e2) {
                            }
                        }
                    }, (long) S23GalaxyPuzzleActivity.this.loadingDelayMs);
                    return;
                }
                // Reports the error, returns to the main menu and closes the change-photo dialog
                // if it is open.
                if (action.equals("receiver_error")) {
                    ToastUtil.makeText(
                            S23GalaxyPuzzleActivity.this,
                            R.string.error, Toast.LENGTH_SHORT)
                            .show();
                    S23GalaxyPuzzleActivity.this.backToMainMenu();
                    Dialog dialog = S23GalaxyPuzzleActivity.this.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        S23GalaxyPuzzleActivity.this.dialog.dismiss();
                        return;
                    }
                    return;
                }
                // Resets the menu to index 0 and the first pager page and hides the sub panels.
                // The GONE value 8 on the splice layout then decides between the main menu and the
                // splice bottom bar.
                if (action.equals("receiver_back_to_main")) {
                    BaseCommonActivity activity5 = S23GalaxyPuzzleActivity.this;
                    activity5.currentMenuIndex = 0;
                    activity5.viewPager.setCurrentItem(0);
                    S23GalaxyPuzzleActivity.this.subMenuPanel.setVisibility(View.GONE);
                    S23GalaxyPuzzleActivity.this.subTitleBar.setVisibility(View.GONE);
                    S23GalaxyPuzzleActivity.this.mainBottomBar.setVisibility(View.VISIBLE);
                    if (S23GalaxyPuzzleActivity.this.spliceLayout.getVisibility()
                            == 8) {

                        S23GalaxyPuzzleActivity.this.mainMenuLayout.setVisibility(
                                View.VISIBLE);
                        S23GalaxyPuzzleActivity.this.bottomBarLayout.setVisibility(
                                View.GONE);
                    } else {
                        S23GalaxyPuzzleActivity.this.mainMenuLayout.setVisibility(
                                View.GONE);
                        S23GalaxyPuzzleActivity.this.bottomBarLayout.setVisibility(
                                View.VISIBLE);
                    }
                    // Clears the sub-title so stale menu text does not show on the next open.
                    S23GalaxyPuzzleActivity.this.subTitleText.setText("");
                    return;
                }
                // Acts only at the main menu (index 0) and while the tag fragment is not already
                // visible, so a repeated broadcast does not reopen it.
                if (action.equals("receiver_show_addtagfragment")) {
                    if (S23GalaxyPuzzleActivity.this.addTagFragment.isVisible()
                            || S23GalaxyPuzzleActivity.this.currentMenuIndex != 0) {
                        return;
                    }
                    try {
                        // The menu fragment's handler is private, so it is invoked by its name
                        Method declaredMethod =
                                MainMenuFragment.class.getDeclaredMethod("x");
                        // Required because the method is not public. If the method cannot be found
                        // or invoked, the exception is swallowed and the title is left unchanged.
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(S23GalaxyPuzzleActivity.this.mainMenuFragment);
                        showStatusMessage(
                                S23GalaxyPuzzleActivity.this
                                        .getResources()
                                        .getString(R.string.tag));
                        return;
                    } catch (Exception e4) {
                        return;
                    }
                }
                // Only while the filter menu is open: thumbnails are reset and rebuilt, and the
                // selected position is set to -1 so no filter stays highlighted.
                if (action.equals("update_filter_thumbnail_status")) {
                    S23GalaxyPuzzleActivity activity2 = S23GalaxyPuzzleActivity.this;
                    if (activity2.dialogShowing) {
                        activity2.filterListFragment.resetThumbnails();
                        S23GalaxyPuzzleActivity.this.filterListFragment.updateThumbnails();
                        S23GalaxyPuzzleActivity.this.filterListFragment.selectedPosition = -1;
                        return;
                    }
                    return;
                }
                // The slot index is stored even when nothing is shown. The dialog opens only for a
                // nonzero index, existing window params and a closed filter menu.
                if (action.equals("show_change_photo_dialog")) {
                    S23GalaxyPuzzleActivity.this.activeSpliceIndex =
                            intent.getIntExtra("splice_item_index", 0);
                    S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                    if (activity.activeSpliceIndex != 0) {
                        WindowManager.LayoutParams params = activity.windowParams;
                        if (params != null && !activity.dialogShowing) {
                            params.width = (int) activity.dialogWidth;
                            params.height = (int) activity.dialogHeight;
                            // Anchors the dialog to the bottom center, so the y value set below
                            // acts as a lift above the bottom edge.
                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            // Lift the dialog above whichever menu panel is open
                            S23GalaxyPuzzleActivity activity25 = S23GalaxyPuzzleActivity.this;
                            // Lift by menu index: 113dp for 1, 5, 6, 7 and 8; 143dp for 4; 370dp
                            // for 2. With any other index, text editing gives 370dp and otherwise
                            // 123dp. The menu index is checked before textEditing, so it always
                            // wins.
                            int i17 = activity25.currentMenuIndex;
                            if (i17 == 8) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(113.0f);
                            } else if (i17 == 4) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(143.0f);
                            } else if (i17 == 5) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(113.0f);
                            } else if (i17 == 6) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(113.0f);
                            } else if (i17 == 2) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(370.0f);
                            } else if (i17 == 7) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(113.0f);
                            } else if (i17 == 1) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(113.0f);
                            } else if (activity25.textEditing) {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(370.0f);
                            } else {
                                activity25.windowParams.x = 0;
                                activity25.windowParams.y = DensityUtil.dp2px(123.0f);
                            }
                            // Attributes are written back before show so the dialog opens at the
                            // new size and position.
                            S23GalaxyPuzzleActivity.this.dialogWindow.setAttributes(S23GalaxyPuzzleActivity.this.windowParams);
                            S23GalaxyPuzzleActivity.this.dialog.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Acts only while the splice layout is visible. The bottom bar's visibility (0 is
                // VISIBLE) chooses between layoutSplice and layoutItems, and failures, including
                // out-of-memory, end the branch quietly.
                if (action.equals("update_filter_bitmap")) {
                    if (S23GalaxyPuzzleActivity.this.spliceLayout.getVisibility() == View.VISIBLE) {
                        int visibility = S23GalaxyPuzzleActivity.this.bottomBar.getVisibility();
                        try {
                            try {
                                if (visibility == 0) {
                                    S23GalaxyPuzzleActivity.this.layoutSplice();
                                    return;
                                } else {
                                    S23GalaxyPuzzleActivity.this.layoutItems();
                                    return;
                                }
                            } catch (Exception e2) {
                                return;
                            }
                        } catch (OutOfMemoryError e5) {
                            return;
                        }
                    }
                    return;
                }
                // Shows the rotation amount with a degree sign, e.g. an extra of 45 displays
                // "45°". Nothing happens if the text view is null.
                if (action.equals("show_rotate_value")) {
                    int intExtra2 = intent.getIntExtra("value", 0);
                    TextView view2 = S23GalaxyPuzzleActivity.this.filterAlphaText;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        S23GalaxyPuzzleActivity.this.filterAlphaText.setText(intExtra2 + "°");
                        return;
                    }
                    return;
                }
                // Hides the rotation readout again when it exists.
                if (action.equals("hide_rotate_value")) {
                    TextView view3 = S23GalaxyPuzzleActivity.this.filterAlphaText;
                    if (view3 != null) {
                        view3.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                if (action.equals("copy_sticker")) {
                    // Duplicate the current sticker, shifted slightly so the copy is visible
                    float[] fs2 = S23GalaxyPuzzleActivity.this.stickerView.getStickerPoints(S23GalaxyPuzzleActivity.this.stickerView.getCurrentSticker());
                    // The current sticker's eight point values each get the same offset, so the
                    // whole shape moves right and down by 10dp, e.g. 30 px at density 3, turning a
                    // corner at (100, 200) into (130, 230).
                    float[] fs3 = new float[8];
                    int a2 = DensityUtil.dp2px(10.0f);
                    fs3[0] = fs2[0] + ((float) a2);
                    fs3[1] = fs2[1] + ((float) a2);
                    fs3[2] = fs2[2] + ((float) a2);
                    fs3[3] = fs2[3] + ((float) a2);
                    fs3[4] = fs2[4] + ((float) a2);
                    fs3[5] = fs2[5] + ((float) a2);
                    fs3[6] = fs2[6] + ((float) a2);
                    fs3[7] = fs2[7] + ((float) a2);
                    // The current sticker's drawable must be a StickerModel; the cast is not
                    // guarded, so any other type throws here.
                    StickerModel bitmapSticker2 = (StickerModel) S23GalaxyPuzzleActivity.this.stickerView.getCurrentSticker().getDrawable();
                    Bitmap bitmap6 = bitmapSticker2.originalBitmap;
                    StickerModel bitmapSticker3 = new StickerModel();
                    // The copy gets its own mutable bitmap for display but points its
                    // originalBitmap at the same original bitmap as the source. Path, type, alpha,
                    // color, position and flip are carried over.
                    bitmapSticker3.setBitmap(bitmap6.copy(bitmap6.getConfig(), true));
                    bitmapSticker3.originalBitmap = bitmap6;
                    bitmapSticker3.path = bitmapSticker2.path;
                    bitmapSticker3.type = bitmapSticker2.type;
                    bitmapSticker3.alpha = bitmapSticker2.alpha;
                    bitmapSticker3.color = bitmapSticker2.color;
                    bitmapSticker3.position = bitmapSticker2.position;
                    bitmapSticker3.flipped = bitmapSticker2.flipped;
                    // Marks the new model as a duplicate rather than a freshly added sticker.
                    bitmapSticker3.isCopy = true;
                    ImageSticker stickerImageView3 = new ImageSticker(bitmapSticker3);
                    StickerView stickerView3 = S23GalaxyPuzzleActivity.this.stickerView;
                    // Fails fast with a NullPointerException if the sticker view is null.
                    Objects.requireNonNull(stickerView3);
                    // Points can be placed only after the view has been laid out. Before that, the
                    // add is posted as an AddStickerRunnable to the view's queue.
                    if (ViewCompat.isLaidOut(stickerView3)) {
                        stickerView3.addStickerAt(stickerImageView3, fs3);
                    } else {
                        stickerView3.post(new AddStickerRunnable(stickerView3, stickerImageView3, fs3));
                    }
                    // Turns on the sticker view's icons and border after adding the copy.
                    S23GalaxyPuzzleActivity.this.stickerView.setShowIcons(true);
                    S23GalaxyPuzzleActivity.this.stickerView.setShowBorder(true);
                }
            }
        }
    };
}
