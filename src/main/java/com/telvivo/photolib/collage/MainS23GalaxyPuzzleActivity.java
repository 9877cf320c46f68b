package com.telvivo.photolib.collage;

import app.common.base.save.ClipboardEditor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.sticker.StickerView;
import app.common.base.config.CollageSettings;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import lib.sticker.item.StickerPlaceRunnable;
import lib.collage.puzzle.layout.TemplateInfo;
import app.util.DensityUtils;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;
import lib.layout.core.data.LayoutTemplateLoader;
import app.common.config.AppConfig;
import app.common.base.save.ImageSize;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import lib.collage.app.common.CollagePiece;
import lib.collage.core.piece.PuzzlePiece;
import lib.image.core.util.BitmapUtil;
import java.io.File;
import java.util.Date;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.telvivo.photolib.collage.adapt.BorderColorAdapter;
import com.telvivo.photolib.collage.fragment.BaseEditFragment;
import lib.base.common.RecyclerUtils;
import d.d.a.k.BitmapUtils;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import com.bramerel.sticker.StickerHolder;
import android.graphics.RectF;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import lib.picker.core.ActivityNavigator;
import app.math.CommonUtils;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import app.util.FileUtil;
import app.collage.events.AdGateCallback;
import app.collage.puzzle.PuzzleInfo;
import com.bumptech.glide.Glide;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import androidx.annotation.NonNull;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;
import lib.collage.puzzle.TemplateLibrary;
import app.collage.events.ActivityTouchListener;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCopyTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerScaleTool;
import java.util.Arrays;
import android.os.AsyncTask;
import com.base.common.MainS23GalaxyShareActivity;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public static MainS23GalaxyPuzzleActivity activeInstance;
    public static int windowWidth;
    public static int windowHeight;
    public static boolean borderEnabled=false;
    public static Bitmap sharedBitmap;

    public ClipboardEditor editConfig;
    public PuzzleAdapter puzzleAdapter;

    public BottomGalleryAdapter bottomGalleryAdapter;

    public FontTextStickerEditLayout fontStickerEditLayout;
    public AddTextFragment addTextFragment;
    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;
    public Bitmap firstBitmap;
    public Bitmap croppedBitmap;
    public Bitmap secondBitmap;
    public DoodleView doodleView;
    public FrameLayout overlayLayout;
    public BackgroundFragment backgroundFragment;
    public List<CollageLayoutModel> collageLayoutModels;
    public FrameLayout overlayContainer, canvasContainer;
    public FrameLayout mixNormalLayout, mixMultiplyLayout, mixScreenLayout, mixOverlayLayout, mixAddLayout, mixLightenLayout, mixDarkenLayout;
    public TextView mixNormalText, mixMultiplyText, mixScreenText, mixOverlayText, mixAddText, mixLightenText, mixDarkenText;
    public LinearLayout sliderPanel;
    public FrameLayout filterAlphaTouchLayout;
    public FrameLayout rotateValueLayout;
    public SeekBar filterAlphaSeekBar;
    public LinearLayout filterSeekBarLayout;
    public TextView filterAlphaText;

    public LinearLayout containerLayout;
    public ClipboardColorView clipboardColorView;
    public DoodleFragment doodleFragment;
    public FreePuzzleView freePuzzleView;
    public LinearLayout bottomPanel, menuBorderButton, menuMixButton;
    public FreePathView freePathView;

    public HorizontalScrollView toolScrollView, secondToolScrollView;
    public BorderFragment borderFragment;
    public CollageStickerBorderFragment stickerBorderFragment;
    public FreePathAdapter freePathAdapter;
    public AddTagFragment addTagFragment;
    public FilterListFragment filterListFragment;
    public RatioFragment ratioFragment;
    public FrameLayout borderFragmentLayout;

    public LinearLayoutManager layoutManager;
    public ImageView freePuzzleChooseIcon, toolToggleButton;
    public ImageView firstToolIcon, secondToolIcon, thirdToolIcon, fourthToolIcon, fifthToolIcon, sixthToolIcon;
    public TextView firstToolLabel, secondToolLabel, thirdToolLabel, fourthToolLabel, fifthToolLabel, sixthToolLabel;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public String backgroundFilePath;
    public int backgroundPosition;

    public int pageCount = 0;
    public float elementScale;
    public CollageLayoutModel currentLayoutModel;

    public String outputPath;
    public String currentTagText;
    public int collageMode;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public int collageTypeIndex;
    public SquareImageView squareImageView;
    public RecyclerView freePathList;

    public boolean isPuzzleReady, filterApplied;

    public boolean hasPremiumSticker=false, isAddingText = false;

    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    public FontStickerContentLayout stickerContentLayout;

    public int borderWidth = DensityUtils.dpToPx(1.0F);
    public float cornerRadius;

    public FontTextSticker currentTextSticker;
    public ArrayList<CollageLayoutModel> allLayouts;

    public int maxUndoSteps = 5;
    public int delayMillis = 1000;
    public int maxBitmapSize = 1280;
    public Drawable pendingDrawable;
    public int activeModeIndex=0;

    // UI components
    public ImageView headerIcon;
    public ImageView adBadge;
    public PuzzleView puzzleView;
    public TemplateInfo templateInfo;
    public RecyclerView bottomRecyclerview;
    public LinearLayout mainToolbar;
    public LinearLayout secondaryToolbar;
    public SpliceLayout spliceLayout;
    public LinearLayout bottomPanelLayout;
    public LinearLayout bottomPanelLayout2;
    public GestureFrameLayout gestureContainer;

    public RelativeLayout relativeContainer;
    public MySeekBarView seekBarView;
    public TextStickerView textStickerView;
    public ImageView pickColorIcon, pickColorCloseButton;
    public LinearLayout menuPanelFirst, menuPanelSecond, menuPanelThird, menuPanelFourth, menuPanelFifth, menuPanelSixth;

    public StickerView stickerView2;

    public SpliceItemView1 verticalSpliceItem1, horizontalSpliceItem1;
    public SpliceItemView2 verticalSpliceItem2, horizontalSpliceItem2;
    public SpliceItemView3 verticalSpliceItem3, horizontalSpliceItem3;
    public SpliceItemView4 verticalSpliceItem4, horizontalSpliceItem4;
    public SpliceItemView5 verticalSpliceItem5, horizontalSpliceItem5;
    public SpliceItemView6 verticalSpliceItem6, horizontalSpliceItem6;
    public SpliceItemView7 verticalSpliceItem7, horizontalSpliceItem7;
    public SpliceItemView8 verticalSpliceItem8, horizontalSpliceItem8;
    public SpliceItemView9 verticalSpliceItem9, horizontalSpliceItem9;
    public ImageView verticalSpliceIcon, horizontalSpliceIcon;

    public List<Bitmap> selectedBitmaps = new ArrayList<>();
    public List<Bitmap> backupBitmaps = new ArrayList<>();

    public RotateLoading loadingView;
    public long loadStartTime;
    public SaveTask loadBitmapTask;

    // Reacts to the broadcast actions sent by the collage screen's fragments and views
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // The receiver switches to a sub-screen here: it shows the title area, hides the overlay,
        // and makes both toolbars invisible. They stay in the layout so the screen does not
        // reflow.
        public final void showStatusText(String text) {
            rootLayout.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.GONE);
            headerText.setText(text);
            mainToolbar.setVisibility(View.INVISIBLE);
            secondaryToolbar.setVisibility(View.INVISIBLE);

        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Each broadcast is dispatched by its action string. Unknown actions fall through
                // and do nothing.
                if (action.equals("receiver_btn_click_collage")) {
                    try {
                        String btnName = intent.getStringExtra("btn_name");
                        showStatusText(btnName);

                        saveButton.setVisibility(View.GONE);

                        // The ad badge is hidden only for the two variants named here.
                        if(AppVariant.isFirstVariant(getPackageName())||AppVariant.isSecondVariant(getPackageName()))
                        {
                            adBadge.setVisibility(View.GONE);
                        }


                        // The filter flag depends on the button label matching the localized
                        // filter string. Labels from other buttons clear it, which re-enables
                        // photo swapping.
                        if (btnName.equals(getResources().getString(R.string.fliter))) {
                            filterApplied = true;
                        } else {
                            filterApplied = false;
                        }

                        // Tapping any tool button leaves edit mode on every font sticker, so none
                        // keeps its editing frame.
                        if(fontImageViews.size() > 0) {
                            for (int i = 0; i < fontImageViews.size(); i++) {
                                fontImageViews.get(i).setInEdit(false);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (action.equals("receiver_finish")) {
                    finish();
                    // The exit animation is set after finish() so it applies to this activity's
                    // closing transition.
                    MainS23GalaxyPuzzleActivity.this.overridePendingTransition(0, R.anim.activity_out);

                }
                else if (action.equals("receiver_puzzle_item_click")) {
                    // Choosing a template and choosing a free path exclude each other. Selecting
                    // one clears the other adapter's selection and hides the choose icon.
                    if (freePuzzleChooseIcon != null) {
                        freePuzzleChooseIcon.setVisibility(View.GONE);
                    }
                    if (freePathAdapter != null) {
                        freePathAdapter.clearSelection();
                    }
                } else if (action.equals("receiver_free_path_item_click")) {
                    if (freePuzzleChooseIcon != null) {
                        freePuzzleChooseIcon.setVisibility(View.GONE);
                    }
                    if (puzzleAdapter != null) {
                        puzzleAdapter.clearSelection();
                    }
                }
                else if (action.equals("receiver_switch_bitmap")) {
                    try {
                        // Swapping photos is ignored while the filter screen is active or in
                        // collage mode 1.
                        if (filterApplied || collageMode == 1) {
                            return;
                        }
                        // A missing extra defaults to 0, so only one index missing still swaps
                        // with the first photo.
                        int replaceIndex = intent.getIntExtra("switch_bitmap_replace", 0);
                        int willReplaceIndex = intent.getIntExtra("switch_bitmap_will_replace", 0);

                        // Both indices must point inside bitmaps. An empty list or an index past
                        // the end drops the swap silently.
                        if (bitmaps.size() <= 0 || bitmaps.size() <= replaceIndex || bitmaps.size() <= willReplaceIndex) {
                            return;
                        }

                        Bitmap bitmapToSwap1 = bitmaps.get(replaceIndex);
                        Bitmap bitmapToSwap2 = bitmaps.get(willReplaceIndex);

                        // Both bitmaps are read before anything is written, so the swap needs no
                        // temporary slot. The views are updated first and the lists afterwards.
                        replaceBitmap(replaceIndex, bitmapToSwap2);
                        replaceBitmap(willReplaceIndex, bitmapToSwap1);

                        bitmaps.set(replaceIndex, bitmapToSwap2);
                        bitmaps.set(willReplaceIndex, bitmapToSwap1);

                        // selectedBitmaps and backupBitmaps must be at least as long as bitmaps at
                        // both indices, or set throws and the exception is swallowed below. That
                        // would leave the views and bitmaps swapped but these two lists not. They
                        // receive the results of Bitmap.createBitmap rather than the entries now
                        // held in bitmaps.
                        selectedBitmaps.set(replaceIndex, Bitmap.createBitmap(bitmapToSwap2));
                        selectedBitmaps.set(willReplaceIndex, Bitmap.createBitmap(bitmapToSwap1));
                        backupBitmaps.set(replaceIndex, Bitmap.createBitmap(bitmapToSwap2));
                        backupBitmaps.set(willReplaceIndex, Bitmap.createBitmap(bitmapToSwap1));

                    } catch (OutOfMemoryError error) {
                    } catch (Exception error) {
                    }
                } else if (action.equals("finish_activity")) {
                    finish();
                } else if (action.equals("receiver_load_bitmap_finished")) {
                    // The collage is built before the spinner timing starts, so build time also
                    // counts toward the remaining delay.
                    setupCollage();
                    long currentTime = System.currentTimeMillis();
                    // Each load leaves the spinner up for at least delayMillis in total. For
                    // example, if loading took 300 ms with delayMillis 1000, the spinner stops 700
                    // ms later. If loading took 1500 ms, it stops at once. The field itself is
                    // overwritten, so a later "receiver_load_bitmap_finished" starts from the
                    // reduced value.
                    int elapsed = (int) (currentTime - loadStartTime);
                    if (elapsed <= delayMillis) {
                        delayMillis = delayMillis - elapsed;
                    } else {
                        // A load slower than the minimum gets no extra wait rather than a negative
                        // delay.
                        delayMillis = 0;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner may already be gone when the delayed stop runs, so any
                            // failure is ignored.
                            try {
                                loadingView.stop();
                            } catch (Exception e) {

                            }
                        }
                    }, delayMillis);
                }

                else if (action.equals("receiver_error")) {

                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this,R.string.error,0).show();
                    // After an error toast, the screen leaves whatever mode it was in.
                    exitCurrentMode();


                } else if (action.equals("receiver_back_to_main")) {

                    // Going back to the main menu resets the mode to 0 and the pager to its first
                    // page, and it hides the sub-menu and title area.
                    currentMode=0;
                    viewPager.setCurrentItem(0);
                    overlayLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);


                    // The splice toolbar replaces the main toolbar whenever the splice layout is
                    // showing, so exactly one of the two is visible.
                    if(spliceLayout.getVisibility()==View.GONE) {
                        mainToolbar.setVisibility(View.VISIBLE);
                        secondaryToolbar.setVisibility(View.INVISIBLE);

                    }
                    else
                    {
                        mainToolbar.setVisibility(View.INVISIBLE);
                        secondaryToolbar.setVisibility(View.VISIBLE);

                    }

                    // The title is cleared so the next sub-screen does not briefly show an old
                    // label.
                    headerText.setText("");

                }

               else if (action.equals("receiver_show_addtagfragment")) {


                    // Only when the tag fragment is hidden and the main menu is showing
                    if (addTagFragment.isVisible() || currentMode != 0) {
                        return;
                    }

                    try {
                        // The main menu fragment's tag page is opened by reflection
                        Method openTagPageMethod = MainMenuFragment.class.getDeclaredMethod("openTagPage");
                        openTagPageMethod.setAccessible(true);
                        openTagPageMethod.invoke(mainMenuFragment);

                        showStatusText(getResources().getString(R.string.tag));

                    } catch (Exception e) {
                    }
                } else if (action.equals("update_filter_thumbnail_status")) {
                    // Only while the filter screen is showing, the adapter selections are
                    // released. selectedIndex is reset to -1 so no filter stays marked as chosen.
                    if (filterApplied) {
                        filterListFragment.scrollToPendingTab();
                        filterListFragment.releaseAdapterSelections();
                        filterListFragment.selectedIndex = -1;
                    }
                } else if (action.equals("show_change_photo_dialog")) {
                    pageCount = intent.getIntExtra("splice_item_index", 0);
                    // An index of 0 means no splice item is selected and hides the overlay. Any
                    // other index shows it, unless the filter screen is active.
                    if (pageCount != 0) {
                        if (!filterApplied) {

                            // The overlay height follows the current bottom panel. Modes 8 and 4
                            // use 213 dp, and mode 2 uses 440 dp. The default mode also uses 440
                            // dp while text is being added. Every other case uses 193 dp.
                            int bottomPanelHeight;
                            if (currentMode == 8) {
                                bottomPanelHeight = DensityUtils.dpToPx(213.0F);
                            } else if (currentMode == 4) {
                                bottomPanelHeight = DensityUtils.dpToPx(213.0F);
                            } else if (currentMode == 5) {
                                bottomPanelHeight = DensityUtils.dpToPx(193.0F);
                            } else if (currentMode == 6) {
                                bottomPanelHeight = DensityUtils.dpToPx(193.0F);
                            } else if (currentMode == 2) {
                                bottomPanelHeight = DensityUtils.dpToPx(440.0F);
                            } else if (currentMode == 7) {
                                bottomPanelHeight = DensityUtils.dpToPx(193.0F);
                            } else if (currentMode == 1) {
                                bottomPanelHeight = DensityUtils.dpToPx(193.0F);
                            } else {
                                if (isAddingText) {
                                    bottomPanelHeight = DensityUtils.dpToPx(440.0F);
                                } else {
                                    bottomPanelHeight = DensityUtils.dpToPx(193.0F);
                                }
                            }

                            if (overlayLayout != null) {
                                // This cast assumes overlayLayout sits directly inside a
                                // FrameLayout.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlayLayout.getLayoutParams();
                                params.height = bottomPanelHeight;
                                overlayLayout.setLayoutParams(params);
                                overlayLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (overlayLayout != null) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (action.equals("update_filter_bitmap")) {
                    // Only splice layouts are redrawn. The bottom panel's visibility decides
                    // between the two layout passes.
                    if (spliceLayout.getVisibility() == View.VISIBLE) {
                        int visibility = bottomPanelLayout.getVisibility();
                        try {
                            if (visibility == View.VISIBLE) {

                                layoutSpliceViews();
                            } else {

                                layoutItems();
                            }
                        } catch (OutOfMemoryError error) {
                        } catch (Exception error) {
                        }
                    }
                } else if (action.equals("show_rotate_value")) {
                    int angle = intent.getIntExtra("value", 0);
                    if (filterAlphaText != null) {
                        filterAlphaText.setVisibility(View.VISIBLE);
                        // The angle is shown with a degree sign, so 45 appears as "45°". This
                        // reuses the filter alpha label.
                        filterAlphaText.setText(angle + "\u00b0");
                    }
                } else if (action.equals("hide_rotate_value")) {
                    if (filterAlphaText != null) {
                        filterAlphaText.setVisibility(View.GONE);
                    }
                } else if (action.equals("copy_sticker")) {
                    StickerView addbit = MainS23GalaxyPuzzleActivity.this.stickerView2;
                    // The sticker points are four x,y corner pairs in array order. Each corner is
                    // shifted 10 dp right and 10 dp down, so the copy appears offset from the
                    // original.
                    float[] getPoints = addbit.getStickerPoints(addbit.getCurrentSticker());
                    float[] dstPoints = new float[8];
                    float offsetX = DensityUtils.dpToPx(10.0F);
                    float offsetY = DensityUtils.dpToPx(10.0F);
                    dstPoints[0] = getPoints[0] + offsetX;
                    dstPoints[1] = getPoints[1] + offsetY;
                    dstPoints[2] = getPoints[2] + offsetX;
                    dstPoints[3] = getPoints[3] + offsetY;
                    dstPoints[4] = getPoints[4] + offsetX;
                    dstPoints[5] = getPoints[5] + offsetY;
                    dstPoints[6] = getPoints[6] + offsetX;
                    dstPoints[7] = getPoints[7] + offsetY;
                    StickerDrawable oldDrawable = (StickerDrawable) MainS23GalaxyPuzzleActivity.this.stickerView2.getCurrentSticker().getDrawable();
                    // The copy's cutoutBitmap and textureBitmap fields hold the same objects as
                    // the original, not new bitmaps. The border, corner and colour settings are
                    // copied value by value.
                    Bitmap cutoutBitmap = oldDrawable.cutoutBitmap;
                    StickerDrawable newDrawable = new StickerDrawable();
                    newDrawable.setBitmap(oldDrawable.bitmap);
                    newDrawable.cutoutBitmap = cutoutBitmap;
                    newDrawable.borderWidth = oldDrawable.borderWidth;
                    newDrawable.cornerRadius = oldDrawable.cornerRadius;
                    newDrawable.borderColor = oldDrawable.borderColor;
                    newDrawable.useSolidColor = oldDrawable.useSolidColor;
                    newDrawable.textureBitmap = oldDrawable.textureBitmap;
                    newDrawable.tag = oldDrawable.tag;
                    // The copy is always enabled, whatever the state of the original.
                    newDrawable.enabled = true;
                    StickerItem sticker2 = new StickerItem(newDrawable);
                    StickerView addbit2 = MainS23GalaxyPuzzleActivity.this.stickerView2;
                    Objects.requireNonNull(addbit2);
                    // Before the first layout pass the view has no size to place against, so
                    // placement is posted to run after layout.
                    if (ViewCompat.isLaidOut(addbit2)) {
                        addbit2.addStickerAt(sticker2, dstPoints);
                    } else {
                        addbit2.post(new StickerPlaceRunnable(addbit2, sticker2, dstPoints));
                    }

                    // Icons and border are forced on so the new copy shows as the selected
                    // sticker.
                    MainS23GalaxyPuzzleActivity.this.stickerView2.setShowIcons(true);
                    MainS23GalaxyPuzzleActivity.this.stickerView2.setShowBorder(true);

                }

            }


        }
    };

    public LinearLayout firstPanelLayout;
    public LinearLayout secondPanelLayout;

    public FontTextStickerEditLayout fontTextStickerEditLayout;

    public int activePanel = 0;

    /**
     * Handles background colour, fill image, save and restore broadcasts. Failures, including
     * out-of-memory, are swallowed so a bad background never ends the editor.
     */
    public BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if ("receiver_background_set_color".equals(action)) {
                try {
                    // A border width of zero is bumped to the default so the new background shows
                    // between cells; a non-zero width set by the user is kept.
                    SeekBar seekBar = borderFragment.borderSeekBar;
                    if (seekBar != null && seekBar.getProgress() == 0) {
                        borderFragment.borderSeekBar.setProgress(borderWidth);
                    }
                    int position = intent.getIntExtra("position", 0);
                    int bgColor = intent.getIntExtra("bgColor", Color.WHITE);
                    // Position 0 always means plain white, whatever colour came with the intent.
                    android.graphics.drawable.ColorDrawable drawable = position == 0
                            ? new android.graphics.drawable.ColorDrawable(Color.WHITE)
                            : new android.graphics.drawable.ColorDrawable(bgColor);
                    // The same drawable instance is shared by all three views so switching layouts
                    // keeps the background.
                    freePuzzleView.setBackground(drawable);
                    puzzleView.setBackground(drawable);
                    freePathView.setBackground(drawable);
                    shareIcon.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            } else if ("receiver_background_set_fill".equals(action)) {
                try {
                    SeekBar seekBar = borderFragment.borderSeekBar;
                    if (seekBar != null && seekBar.getProgress() == 0) {
                        borderFragment.borderSeekBar.setProgress(borderWidth);
                    }
                    backgroundPosition  = intent.getIntExtra("position", 0);
                    backgroundFilePath  = intent.getStringExtra("filePath");
                    Drawable drawable;
                    if (backgroundPosition == 0) {
                        drawable = new android.graphics.drawable.ColorDrawable(Color.WHITE);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Full resolution is decoded, and RGB_565 halves memory against ARGB_8888
                        // at the cost of alpha.
                        options.inSampleSize = 1;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = null;
                        int targetWidth, targetHeight;
                        try {
                            // From Android Q the path is opened through AppVariant; older versions
                            // decode the file directly and apply the EXIF orientation by hand.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                bitmap = AppVariant.loadImageFromUri(MainS23GalaxyPuzzleActivity.this, backgroundFilePath, options);
                            } else {
                                bitmap = BitmapFactory.decodeFile(backgroundFilePath, options);
                                int orientation = AppConfig.readOrientation(MainS23GalaxyPuzzleActivity.this, backgroundFilePath);
                                bitmap = AppConfig.rotateBitmap(orientation, bitmap);
                            }
                            // The crop uses the bitmap's own size, after any rotation.
                            targetWidth  = bitmap.getWidth();
                            targetHeight = bitmap.getHeight();
                            int canvasWidth  = canvasContainer2.getWidth();
                            int canvasHeight = canvasContainer2.getHeight();
                            // Crop the centre of the image to the canvas aspect ratio: rows when
                            // the canvas is relatively wider than the image, otherwise columns.
                            if ((long) canvasWidth * targetHeight >= (long) canvasHeight * targetWidth) {
                                float ratio = targetWidth * 1.0f / canvasWidth;
                                int cropH = (int)(canvasHeight * ratio);
                                bitmap = Bitmap.createBitmap(bitmap, 0, (targetHeight - cropH) / 2, targetWidth, cropH);
                            } else {
                                float ratio = targetHeight * 1.0f / canvasHeight;
                                int cropW = (int)(canvasWidth * ratio);
                                bitmap = Bitmap.createBitmap(bitmap, (targetWidth - cropW) / 2, 0, cropW, targetHeight);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                        // When decoding or cropping fails, the background becomes null and all
                        // three views lose their background rather than keeping the old one.
                        drawable = bitmap != null
                                ? new android.graphics.drawable.BitmapDrawable(getResources(), bitmap)
                                : null;
                    }
                    freePuzzleView.setBackground(drawable);
                    puzzleView.setBackground(drawable);
                    freePathView.setBackground(drawable);
                    shareIcon.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            } else if ("receiver_background_save_bg".equals(action)) {
                // Only the grid puzzle's background is saved; restore later applies it to all
                // three views, so the three must already match.
                pendingDrawable = puzzleView.getBackground();
            } else if ("receiver_background_restore_bg".equals(action)) {
                try {
                    freePuzzleView.setBackground(pendingDrawable);
                    puzzleView.setBackground(pendingDrawable);
                    freePathView.setBackground(pendingDrawable);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Feeds the bitmaps to the free and grid puzzles, loads layout templates, builds the free path
     * view and sets white backgrounds. The first layout item is clicked after 200 ms so list
     * children exist by then. On ordinary errors this click is still scheduled; out-of-memory
     * closes the activity instead.
     */
    public final void setupCollage() {
        try {
            freePuzzleView.setBitmaps(bitmaps);
            fillPuzzleBitmaps();
            Context context = getApplicationContext();
            try {
                // A failed template load leaves allLayouts as it was, possibly null, and setup
                // continues.
                allLayouts = new LayoutTemplateLoader().loadLayouts(context);
            } catch (Exception ignored) {}
            initFreePathView();
            applyBorderSizes();
            applyStatusMode();
            android.graphics.drawable.ColorDrawable white = new android.graphics.drawable.ColorDrawable();
            white.setColor(Color.WHITE);
            if (puzzleView != null) puzzleView.setBackground(white);
            if (freePuzzleView != null) freePuzzleView.setBackground(white);
            if (freePathView != null) freePathView.setBackground(white);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    try { if (layoutManager != null) layoutManager.getChildAt(0).performClick(); } catch (Exception ignored) {}
                }
            }, 200L);
        } catch (Exception ignored) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    try { if (layoutManager != null) layoutManager.getChildAt(0).performClick(); } catch (Exception ignored) {}
                }
            }, 200L);
        } catch (OutOfMemoryError ignored) {
            finish();
            int toastState = ToastUtil.state;
            ToastUtil.createToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * -1 is the ARGB value for opaque white, so every tool icon is tinted white.
     */
    public static void applyWhiteTint(MainS23GalaxyPuzzleActivity mainS23GalaxyPuzzleActivity) {
        try {
            mainS23GalaxyPuzzleActivity.firstToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.secondToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.thirdToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.fourthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.fifthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.sixthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.firstToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.secondToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.thirdToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.fourthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.fifthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.sixthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes any open edit panel first, applying or cancelling it, then removes selection marks
     * from the active view so they are not captured in the saved image.
     */
    public static void saveResult(MainS23GalaxyPuzzleActivity mainS23GalaxyPuzzleActivity) {
        mainS23GalaxyPuzzleActivity.clearEditState();
        if (mainS23GalaxyPuzzleActivity.rootLayout.getVisibility() == View.VISIBLE && mainS23GalaxyPuzzleActivity.shareIcon.getVisibility() == View.VISIBLE) {
            ImageView imageView = mainS23GalaxyPuzzleActivity.shareIcon;
            if (imageView != null) {
                imageView.performClick();
            }
        } else if (mainS23GalaxyPuzzleActivity.rootLayout.getVisibility() == View.VISIBLE && mainS23GalaxyPuzzleActivity.saveIcon.getVisibility() == View.VISIBLE) {
            ImageView imageView2 = mainS23GalaxyPuzzleActivity.saveIcon;
            if (imageView2 != null) {
                imageView2.performClick();
            }
        }
        // activePanel is 0 for the grid puzzle, 1 for the free puzzle and 2 for the free path
        // view.
        if (mainS23GalaxyPuzzleActivity.activePanel == 0) {
            mainS23GalaxyPuzzleActivity.puzzleView.setSelectedBorderColor(0);
        } else if (mainS23GalaxyPuzzleActivity.activePanel == 1) {
            mainS23GalaxyPuzzleActivity.freePuzzleView.deselectAll();
        } else if (mainS23GalaxyPuzzleActivity.activePanel == 2) {
            mainS23GalaxyPuzzleActivity.freePathView.hideRedLines();
        }
        boolean success = false;
        // Without an edit config or image size nothing is captured and an error toast is shown.
        if (mainS23GalaxyPuzzleActivity.editConfig != null && mainS23GalaxyPuzzleActivity.editConfig.imageSize != null) {
            ImageSize imageSize = mainS23GalaxyPuzzleActivity.editConfig.imageSize;
            int width = imageSize.width;
            int height = imageSize.height;
            Bitmap capturedBitmap = mainS23GalaxyPuzzleActivity.captureView(mainS23GalaxyPuzzleActivity.canvasContainer2);
            success = true;
            // The capture is scaled to the configured output size only when its width differs;
            // matching widths are kept as captured even if heights differ. A null capture passes
            // through and is reported by the null check further down.
            if (capturedBitmap == null || capturedBitmap.getWidth() == width) {
                mainS23GalaxyPuzzleActivity.resultBitmap = capturedBitmap;
            } else {
                try {
                    mainS23GalaxyPuzzleActivity.resultBitmap = Bitmap.createScaledBitmap(capturedBitmap, width, height, true);
                } catch (Exception | OutOfMemoryError e) {
                    success = false;
                }
            }
        }
        if (!success) {
            int toastState = ToastUtil.state;
            ToastUtil.createToast(mainS23GalaxyPuzzleActivity, mainS23GalaxyPuzzleActivity.getResources().getText(R.string.error), 0).show();
            return;
        }
        Bitmap bitmap = mainS23GalaxyPuzzleActivity.resultBitmap;
        if (bitmap != null) {
            mainS23GalaxyPuzzleActivity.saveBitmapAsync(bitmap);
        } else {
            int toastState = ToastUtil.state;
            ToastUtil.createToast(mainS23GalaxyPuzzleActivity, mainS23GalaxyPuzzleActivity.getResources().getText(R.string.error), 0).show();
        }
    }
    public FrameLayout canvasContainer2;
    public TemplateInfo currentPuzzleLayout;
    public LinearLayout bottomPanelSecond;
    public LinearLayout bottomBar5;
    public TextView fourthLabelText;
    public TextView firstLabelText;
    public TextView fifthLabelText;

    /**
     * Builds outputPath first and then saves either the splice capture or the collage. Variant
     * checks run in order and the first match wins, so isDefaultCamera() takes precedence over
     * every package check. If no variant matches, outputPath keeps its previous value, which may
     * be null. The path is relative, DCIM/<folder>/IMG_<yyyyMMdd_HHmmss>.jpg, so two saves in the
     * same second produce the same name.
     */
    public final void saveCollage() {
        // Set output path based on package name
        if (AppConfig.isDefaultCamera()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOneS20Camera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("one s20 camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isCoolOsCam(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("cool os cam").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("cool mi camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isStockCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isSystemCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isSCamera2(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("s camera 2").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isMixCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("mix camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOneHwCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("one hw camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isPhotoEditor(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("photo editor").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOs14Camera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("os14 camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        }
        // The splice branch returns on both of its outcomes, so the save dialog preference below
        // applies only when the splice layout is not visible.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            // A pending edit is committed through its done or apply button before capture, so the
            // captured pixels include it. Done is checked before apply when both bars could
            // qualify.
            clearEditState();
            if (rootLayout.getVisibility() == View.VISIBLE && shareIcon.getVisibility() == View.VISIBLE) {
                if (shareIcon != null) {
                    shareIcon.performClick();
                }
            } else if (rootLayout.getVisibility() == View.VISIBLE && saveIcon.getVisibility() == View.VISIBLE) {
                if (saveIcon != null) {
                    saveIcon.performClick();
                }
            }

            // Only items 1..size are touched. A size outside 2..9 matches no case, and the capture
            // then runs with every item unchanged.
            int size = selectedBitmaps.size();
            spliceLayout.hideSelection();

            // A visible bottomPanelLayout selects the vertical splice. It is cropped to its width
            // and normalised to 1024 px wide. Otherwise the horizontal splice is cropped to its
            // height and normalised to 1024 px tall.
            if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                switch (size) {
                    case 2:
                        // Drawing is switched off and each item is forced to redraw before
                        // captureView, so the capture reflects this state and not the previous
                        // frame.
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        break;
                    case 3:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        break;
                    case 4:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        break;
                    case 5:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        break;
                    case 6:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        break;
                    case 7:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        break;
                    case 8:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem8.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        verticalSpliceItem8.forceRedraw();
                        break;
                    case 9:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem8.setIsCanDrawBitmap(false);
                        verticalSpliceItem9.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        verticalSpliceItem8.forceRedraw();
                        verticalSpliceItem9.forceRedraw();
                        break;
                }

                // The capture covers the whole canvasContainer2. The panel may be narrower, so it
                // is cropped below.
                Bitmap tempBitmap = captureView(canvasContainer2);

                int targetWidth = bottomPanelLayout.getWidth();
                int targetHeight = bottomPanelLayout.getHeight();

                try {
                    // Horizontally centred crop from the top edge. Example: a 1080 px capture with
                    // a 720 px panel starts at x = 180.
                    tempBitmap = BitmapUtil.crop(tempBitmap, (tempBitmap.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);

                    // Width becomes 1024 and height keeps the aspect ratio. Example: 720x2000
                    // gives round(1024/720*2000) = 2844, so 1024x2844. A 1440x3000 panel gives
                    // round(3000/1.40625) = 2133. Exactly 1024 wide is left unscaled.
                    if (targetWidth < 1024) {
                        int scaledHeight = Math.round(1024.0F / (targetWidth * 1.0F) * targetHeight);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, 1024, scaledHeight, true);
                    } else if (targetWidth > 1024) {
                        int scaledHeight = Math.round((float) targetHeight / ((float) targetWidth * 1.0F / 1024.0F * 1.0F));
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, 1024, scaledHeight, true);
                    }
                } catch (Exception ignored) {
                }
                croppedBitmap = tempBitmap;
            } else {
                switch (size) {
                    case 2:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        break;
                    case 3:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        break;
                    case 4:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        break;
                    case 5:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        break;
                    case 6:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        break;
                    case 7:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        break;
                    case 8:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem8.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        horizontalSpliceItem8.forceRedraw();
                        break;
                    case 9:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem8.setIsCanDrawBitmap(false);
                        horizontalSpliceItem9.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        horizontalSpliceItem8.forceRedraw();
                        horizontalSpliceItem9.forceRedraw();
                        break;
                }

                // Same capture as the vertical branch. Here the crop and scaling run along the
                // height.
                Bitmap tempBitmap = captureView(canvasContainer2);

                int targetWidth = bottomPanelSecond.getWidth();
                int targetHeight = bottomPanelSecond.getHeight();

                try {
                    // Vertically centred crop from the left edge. Example: a 1920 px capture with
                    // a 1200 px panel starts at y = 360.
                    tempBitmap = BitmapUtil.crop(tempBitmap, 0, (tempBitmap.getHeight() - targetHeight) / 2, targetWidth, targetHeight);

                    // Height becomes 1024 and width keeps the aspect ratio. Example: 1800x512
                    // gives round(1024/512*1800) = 3600, so 3600x1024. A 3000x2048 panel gives
                    // round(3000/2) = 1500.
                    if (targetHeight < 1024) {
                        int scaledWidth = Math.round(1024.0F / (targetHeight * 1.0F) * targetWidth);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth, 1024, true);
                    } else if (targetHeight > 1024) {
                        int scaledWidth = Math.round((float) targetWidth / ((float) targetHeight * 1.0F / 1024.0F * 1.0F));
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth, 1024, true);
                    }
                } catch (Exception ignored) {

                }
                croppedBitmap = tempBitmap;
            }

            // A null result shows the error toast and does not start a save task.
            if (croppedBitmap != null) {
                saveBitmapAsync(croppedBitmap);
            } else {
                ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }

        // The preference defaults to true, so showSaveDialog() runs until the preference is stored
        // as false.
        boolean showSaveDialog = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("collage_save_dialog_need_show", true);
        // Exceptions and OutOfMemoryError from either save path are swallowed, and the user gets
        // no message from here.
        try {
            if (!showSaveDialog) {
                saveWithSavedSettings();
            } else {
                showSaveDialog();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    // Replaces the photo at the given index in every collage view
    public void replaceBitmap(int index, Bitmap substitution) {
        // setPuzzleLayout and refreshPieces run even when index is negative or substitution is
        // null. The view is rebuilt from currentPuzzleLayout either way.
        if (puzzleView != null) {
            if (index >= 0 && substitution != null) {
                for (int i = 0; i < puzzleView.puzzleInfos.size(); i++) {
                    PuzzleInfo piece = puzzleView.puzzleInfos.get(i);
                    // Every piece sharing the index is replaced, not only the first one. Each
                    // replacement gets bounds matching the new drawable's own size.
                    if (piece.index == index) {
                        piece.drawable = new BitmapDrawable(puzzleView.getResources(), substitution);
                        piece.drawableBounds = new Rect(0, 0, piece.getDrawableWidth(), piece.getDrawableHeight());
                        puzzleView.invalidate();
                    }
                }
            }
            puzzleView.setPuzzleLayout(currentPuzzleLayout);
            puzzleView.refreshPieces();
            puzzleView.invalidate();
        }
        if (freePuzzleView != null) {
            // Falls back to the first piece when no piece carries the index
            int pieceIndex = 0;
            // An index that is in range but carried by no piece leaves pieceIndex at 0. The first
            // piece is then replaced.
            if (index >= 0 && index < freePuzzleView.pieces.size()) {
                for (int i = 0; i < freePuzzleView.pieces.size(); i++) {
                    if (freePuzzleView.pieces.get(i).index == index) {
                        pieceIndex = i;
                        break;
                    }
                }
            }
            // A null substitution leaves the free puzzle pieces untouched.
            if (pieceIndex >= 0 && pieceIndex < freePuzzleView.pieces.size() && substitution != null) {
                freePuzzleView.pieces.get(pieceIndex).bitmap = substitution;
                freePuzzleView.invalidate();
            }
        }
        if (freePathView != null) {
            if (index >= 0 && substitution != null) {
                for (int i = 0; i < freePathView.pieces.size(); i++) {
                    CollagePiece piece = freePathView.pieces.get(i);
                    if (piece.index == index) {
                        Resources resources = freePathView.getResources();
                        // Pieces that hold a drawable get a new drawable and bounds in drawable
                        // space, with mappedBounds equal to bounds. Bitmap-backed pieces instead
                        // map mappedBounds through the piece matrix.
                        if (piece.drawable != null) {
                            piece.drawable = new BitmapDrawable(resources, substitution);
                            piece.drawableBounds.set(0, 0, piece.getDrawableWidth(), piece.getDrawableHeight());
                            piece.width = piece.getDrawableWidth();
                            piece.height = piece.getDrawableHeight();
                            piece.bounds.set(0.0F, 0.0F, piece.getDrawableWidth(), piece.getDrawableHeight());
                            piece.currentBounds.set(piece.bounds);
                        } else if (piece.bitmap != substitution) {
                            piece.bitmap = substitution;
                            piece.width = substitution.getWidth();
                            piece.height = piece.bitmap.getHeight();
                            piece.bounds.set(0.0F, 0.0F, piece.bitmap.getWidth(), piece.bitmap.getHeight());
                            piece.currentBounds.set(piece.bounds);
                            piece.matrix.mapRect(piece.currentBounds);
                        }
                        freePathView.invalidate();
                    }
                }
            }
            // Rebuilt from currentLayoutModel even when no piece matched the index.
            freePathView.setCollageLayoutModel(currentLayoutModel);
            freePathView.refitPieces();
            freePathView.invalidate();
        }
        // Only index 0 or 1 is copied, into firstBitmap or secondBitmap. This happens only while
        // bitmaps holds exactly one entry.
        if (bitmaps.size() == 1) {
            if (index == 0) {
                firstBitmap = Bitmap.createBitmap(substitution);
            } else if (index == 1) {
                secondBitmap = Bitmap.createBitmap(substitution);
            }
        }
    }

    /**
     * One exception, such as an unset label, stops the remaining labels from being recoloured, and
     * the exception is then ignored.
     */
    public final void setToolLabelsWhite() {
        try {
            (firstLabelText).setTextColor(Color.WHITE);
            (mixLightenText).setTextColor(Color.WHITE);
            (mixDarkenText).setTextColor(Color.WHITE);
            (fourthLabelText).setTextColor(Color.WHITE);
            (mixMultiplyText).setTextColor(Color.WHITE);
            (mixOverlayText).setTextColor(Color.WHITE);
            (mixScreenText).setTextColor(Color.WHITE);
        } catch (Exception ignored) {
        }
    }

    // Cancels a running save task and starts a new one for the bitmap
    public void saveBitmapAsync(Bitmap bitmap) {
        // Only one save task is kept. Starting a new save cancels the previous one with
        // interruption allowed, so rapid saves keep only the latest.
        if (loadBitmapTask != null) {
            loadBitmapTask.cancel(true);
        }
        loadBitmapTask = new SaveTask();
        loadBitmapTask.execute(bitmap);
    }

    /**
     * When a piece is picked in the free puzzle, the main bottom panel is swapped for bottomBar5.
     * The selected flag and index do not change what happens.
     */
    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
        public MainS23GalaxyPuzzleActivity activity = MainS23GalaxyPuzzleActivity.this;

        public void onPieceSelected(boolean selected, int index) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This behaves the same as FreePuzzleListener, for pieces picked in the free-path view.
     */
    public class FreePathListener implements FreePathView.OnPieceSelectedListener {
        public MainS23GalaxyPuzzleActivity activity = MainS23GalaxyPuzzleActivity.this;

        public void onPieceSelected(boolean selected, int index) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar5.setVisibility(View.VISIBLE);
        }
    }
    public SquareImageView freePuzzleButton;
    public FrameLayout frameContainer;
    public int exportMaxSize = 1280;

    /**
     * Saves the collage, reusing the last stored quality and format when present, otherwise asking
     * through showSaveDialog.
     */
    public final void saveWithSavedSettings() {
        String quality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_quality_without_show_save_dialog", null);
        String format = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_format_without_show_save_dialog", null);
        // A stored quality and format mean the user chose earlier not to be asked again; both must
        // be present to skip straight to saving, otherwise the full dialog is shown.
        if (quality != null && format != null) {
            // Export height keeps the canvas aspect ratio at a width of exportMaxSize, e.g. a
            // 1080x1350 canvas with exportMaxSize 1280 gives 1350/1080*1280 = 1600. A zero-width
            // canvas divides by zero and the float-to-int cast yields Integer.MAX_VALUE or 0.
            int height = (int) ((canvasContainer2.getHeight() * 1.0f / canvasContainer2.getWidth()) * exportMaxSize);
            final SaveDialog saveDialog = new SaveDialog(this, quality, format, outputPath,
                    BitmapUtils.getSaveSizes(getResources(), exportMaxSize, height), new SaveDialogListener() {
                @Override
                public void onError() {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSave(ClipboardEditor config, boolean saveDialogNeedShow) {
                    // Remembering the chosen quality and format here is what lets saveCollage skip
                    // the dialog next time; the same keys must be read there.
                    if (!saveDialogNeedShow) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("collage_save_dialog_need_show", false).apply();
                        String quality = BitmapUtils.getQualityName(config);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putString("collage_save_quality_without_show_save_dialog", quality).putString("collage_save_format_without_show_save_dialog", config.format).apply();
                    }
                    editConfig = config;
                    saveResult(MainS23GalaxyPuzzleActivity.this);
                }
            });
            // When the dialog exposes a save button, clicking it saves with the stored settings
            // without showing the dialog; otherwise the dialog is shown so the user can still
            // confirm.
            if (saveDialog.saveButton != null) {
                saveDialog.saveButton.performClick();
            } else {
                saveDialog.show();
            }
        } else {
            showSaveDialog();
        }
    }

    /**
     * Applies padding, corner radius and a plain color or bitmap background to the selected
     * sticker; does nothing when no sticker is selected.
     */
    public void updateStickerAdjustment(int padding, int cornerRadius, boolean useBitmapBg,
                                        int bgColor, Bitmap patternBitmap) {
        try {
            StickerHolder currentSticker = stickerView2.getCurrentSticker();
            if (currentSticker != null) {

                // The cast assumes the selected sticker holds a StickerDrawable; any other
                // drawable throws, and the catch below leaves the sticker unchanged.
                StickerDrawable drawable = (StickerDrawable) currentSticker.getDrawable();
                if (drawable != null) {

                    drawable.borderWidth = padding;
                    drawable.cornerRadius = cornerRadius;
                    drawable.useSolidColor = useBitmapBg;
                    drawable.borderColor = bgColor;
                    drawable.textureBitmap = patternBitmap;


                    drawable.invalidateSelf();


                    // The updated drawable is wrapped in a new item and replaces the current
                    // sticker so the view redraws it with the new padding, corner and background.
                    StickerItem newWrappedSticker = new StickerItem(drawable);

                    stickerView2.replaceSticker(newWrappedSticker);
                }
            }
        } catch (Exception e) {
        }
    }


    public void showExitDialog() {
        View contentView = View.inflate(this, R.layout.dialog_exit, null);
        TextView messageTextView = (TextView) contentView.findViewById(R.id.exit_msg);
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.cancel);
        TextView exitTextView = (TextView) contentView.findViewById(R.id.exit);
        messageTextView.setText(R.string.exit_or_save);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title divider id is looked up by name because it is a platform resource that not
        // every Android version has; a lookup that finds nothing returns 0, so no view is found
        // and it is skipped.
        int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecyclerUtils.finishEditing(MainS23GalaxyPuzzleActivity.this, outputPath);
            }
        });
        // Window attributes are set after show() so the width of 305dp and vertical centering
        // replace the defaults the dialog applies when shown.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back can dismiss the dialog, but a touch outside does not, so exiting takes an
            // explicit choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the mode panel and brings back the matching toolbar: the main one normally, the
     * secondary one while the splice layout is visible.
     */
    public void resetToolbar() {
        rootLayout.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
        if (spliceLayout.getVisibility() == View.GONE) {
            mainToolbar.setVisibility(View.VISIBLE);
            secondaryToolbar.setVisibility(View.INVISIBLE);
        } else {
            mainToolbar.setVisibility(View.INVISIBLE);
            secondaryToolbar.setVisibility(View.VISIBLE);
        }
        headerText.setText("");
    }

    /**
     * Always shows the save dialog, starting from "Original" quality and ".png" format; the chosen
     * settings are stored the same way as in saveCollage.
     */
    public final void showSaveDialog() {
        int height = (int) ((canvasContainer2.getHeight() * 1.0f / canvasContainer2.getWidth()) * exportMaxSize);
        final SaveDialog saveDialog = new SaveDialog(this, "Original", ".png", outputPath,
                BitmapUtils.getSaveSizes(getResources(), exportMaxSize, height), new SaveDialogListener() {
            @Override
            public void onError() {
                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSave(ClipboardEditor config, boolean saveDialogNeedShow) {
                if (!saveDialogNeedShow) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("collage_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.getQualityName(config);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("collage_save_quality_without_show_save_dialog", quality).putString("collage_save_format_without_show_save_dialog", config.format).apply();
                }
                editConfig = config;
                saveResult(MainS23GalaxyPuzzleActivity.this);
            }
        });
        saveDialog.show();
    }

    /**
     * Places the loaded bitmaps on the puzzle in index order; currentPuzzleLayout must be set
     * before this runs.
     */
    public final void fillPuzzleBitmaps() {
        int size = bitmaps.size();
        int pathCount = imagePaths.size();
        int pieceCount = currentPuzzleLayout.getPieceCount();
        // The null check comes after bitmaps.size() was already called above, so it never guards
        // anything; an empty list adds no pieces at all.
        if (bitmaps != null && size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaps.get(i);
                puzzleView.addPiece(bitmap, i);
            }
            // Repeat the chosen images over the remaining puzzle pieces
            if (size == pathCount && pathCount < pieceCount) {
                for (int i = pathCount; i < pieceCount; i++) {
                    puzzleView.addPiece(bitmaps.get(i % pathCount), i);
                }
            }
        }
    }

    /**
     * Adds a new text sticker in edit mode and opens the text editor for it; every other text
     * sticker leaves edit mode first so only one is active.
     */
    public void addTextSticker() {
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
        isAddingText = true;

        // The sticker starts centered horizontally at 100dp from the top; text alignment is
        // limited to the screen width and 400dp of height.
        final FontTextSticker fontTextSticker = new FontTextSticker(this, "Enter text", BitmapUtil.getScreenWidth() / 2, DensityUtils.dpToPx(100.0f));
        int screenWidth = BitmapUtil.getScreenWidth();
        int alignHeight = DensityUtils.dpToPx(400.0f);
        fontTextSticker.CanvasWidth = screenWidth;
        fontTextSticker.CanvasHeight = alignHeight;
        fontTextSticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        fontTextSticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        fontTextSticker.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker sticker) {
                copyTextSticker(sticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker3) {
                fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentTextSticker != null) {
                            currentTextSticker.setText(text);
                        }
                    }
                });
                fontStickerEditLayout.showEditor(fontTextSticker3.getText(), fontTextSticker3);
            }

            @Override
            public void onSelected(FontTextSticker sticker) {
                // Moves the selected sticker to the end of the list so the list order follows
                // which sticker was picked last.
                int index = fontImageViews.indexOf(sticker);
                if (index != fontImageViews.size() - 1) {
                    FontTextSticker removeTextSticker = (FontTextSticker) fontImageViews.remove(index);
                    fontImageViews.add(fontImageViews.size(), removeTextSticker);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker sticker) {
                // Only the touched sticker stays in edit mode, and image sticker borders and icons
                // are hidden so the two kinds never look selected together.
                for (FontBaseImageView textSticker2 : fontImageViews) {
                    textSticker2.setInEdit(false);
                }
                currentTextSticker = sticker;
                sticker.setInEdit(true);
                if (stickerView2.getStickerCount() > 0) {
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                }
                // Closes the tool strip through its toggle button so its own collapse logic runs
                // too.
                if (toolScrollView.getVisibility() == View.VISIBLE) {
                    toolToggleButton.performClick();
                }
                fontStickerEditLayout.bindSticker(sticker);
            }

            @Override
            public void onDeleteRequested(FontTextSticker sticker) {
                fontImageViews.remove(sticker);
                stickerContentLayout.removeView(sticker);
                currentTextSticker = null;
                // While the editor is open, confirming it closes it through its normal path; if
                // that throws, the panels are just hidden.
                if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    isAddingText = false;
                    try {
                        fontStickerEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontStickerEditLayout.hideEditor();
                    }
                } else {
                    fontStickerEditLayout.hideEditor();
                }
            }
        });
        stickerContentLayout.addView(fontTextSticker, new FrameLayout.LayoutParams(-1, -1));
        // The sticker is shown from 0 to 2000 ms, timed from when it was created.
        fontTextSticker.setStartTime(0);
        fontTextSticker.setEndTime(2000);
        fontTextSticker.setTimeStamp(System.currentTimeMillis());
        fontImageViews.add(fontTextSticker);
        currentTextSticker = fontTextSticker;
        fontTextSticker.setInEdit(true);
        // The shared editor sends text to whichever sticker is current at that moment, not only to
        // the one created here, so currentTextSticker must point at the sticker being edited.
        fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String editText) {
                if (currentTextSticker != null) {
                    currentTextSticker.setText(editText);
                }
            }
        });
        fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
    }

    /**
     * Cancels the open edit mode (1 text, 2 sticker, 3 doodle, 4 background, 5 border, 6 ratio, 7
     * tag, 8 filter), undoes its pending changes and returns to the main menu; mode 0 only resets
     * the shared views below.
     */
    public final void exitCurrentMode() {
        if (currentMode == 1) {
            addTextFragment.resetEditing();
            resetToolbar();
        } else if (currentMode == 2) {
            stickerFragment.resetToDefault();
            resetToolbar();
        } else if (currentMode == 3) {
            DoodleFragment doodle = this.doodleFragment;
            BaseCommonActivity doodleActivity = doodle.activity;
            // Doodle and border reset mode to 0 and the pager to page 0 through the fragment's
            // activity, then restore the pager to full width and 50dp height.
            doodleActivity.currentMode = 0;
            doodleActivity.viewPager.setCurrentItem(0);
            doodle.gestureLayout.getController().resetState();
            doodle.gestureLayout.setVisibility(View.GONE);
            doodle.doodleView.reset();
            doodle.doodleView.setVisibility(View.GONE);
            doodle.activity.rootLayout.setVisibility(View.GONE);
            doodle.activity.overlayView.setVisibility(View.VISIBLE);
            doodle.activity.headerText.setText("");
            doodle.activity.shareIcon.setVisibility(View.GONE);
            doodle.optionsLayout.setVisibility(View.GONE);
            resetToolbar();
        } else if (currentMode == 4) {
            backgroundFragment.resetBackground();
            resetToolbar();
        } else if (currentMode == 5) {
            BorderFragment border = this.borderFragment;
            // Sliders, border bitmap and color choice go back to the values stored when border
            // mode opened, so cancelling drops every unconfirmed change.
            int borderSize = border.savedBorderProgress;
            border.borderSeekBar.setProgress(borderSize);
            border.shadowSeekBar.setProgress(border.savedSpacingProgress);
            border.cornerSeekBar.setProgress(border.savedRadiusProgress);
            border.borderSeekBar.invalidate();
            border.shadowSeekBar.invalidate();
            border.cornerSeekBar.invalidate();
            border.freePuzzleView.setBorderBitmap(border.savedBorderBitmap);
            border.freePuzzleView.invalidate();
            BorderColorAdapter adapter = border.borderColorAdapter;
            adapter.selectedPosition = border.savedBorderSelection;
            adapter.notifyDataSetChanged();
            border.activity.shareIcon.setVisibility(View.GONE);
            BaseCommonActivity borderActivity = border.activity;
            borderActivity.currentMode = 0;
            borderActivity.viewPager.setCurrentItem(0);
            PopupWindow colorPopup = border.borderColorPopup;
            if (colorPopup != null && colorPopup.isShowing()) {
                border.borderColorPopup.dismiss();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) border.activity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(50.0f);
            border.activity.viewPager.setLayoutParams(layoutParams);
            resetToolbar();
        } else if (currentMode == 6) {
            BaseEditFragment ratio = this.ratioFragment;
            BaseCommonActivity ratioActivity = ratio.activity;
            ratioActivity.currentMode = 0;
            ratioActivity.viewPager.setCurrentItem(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratio.activity.viewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(50.0f);
            ratio.activity.viewPager.setLayoutParams(layoutParams);
            resetToolbar();
        } else if (currentMode == 7) {
            addTagFragment.resetLayoutHeight();
            resetToolbar();
        } else if (currentMode == 8) {
            filterApplied = false;
            filterListFragment.resetFilterState();
            resetToolbar();
        }
        saveButton.setVisibility(View.VISIBLE);
        // The ad badge is handled only for these two app variants and is hidden when ads were
        // removed or a monthly plan is active.
        if (AppVariant.isPrimaryFlavor(getPackageName()) || AppVariant.isSecondaryFlavor(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                adBadge.setVisibility(View.GONE);
            } else {
                adBadge.setVisibility(View.VISIBLE);
            }
        }
        // In splice mode the splice button is clicked again to restore its menu, and background,
        // border and ratio are hidden there; a failure leaves the menu as it is.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            try {
                mainMenuFragment.btnSplice.performClick();
                mainMenuFragment.btnBackground.setVisibility(View.GONE);
                mainMenuFragment.btnBorder.setVisibility(View.GONE);
                mainMenuFragment.btnRatio.setVisibility(View.GONE);
            } catch (Exception e2) {
            }
        }
    }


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
            int height = (maxHeight - layoutParams.height) / 2;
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
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (bitmapTwo.getWidth() > bitmapTwo.getHeight()) ? (int) (optimalLenght * secondItemScale) : (int) (optimalLenght / secondItemScale);
            layoutParams.height = optimalLenght;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (bitmapTwo.getWidth() > bitmapTwo.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (bitmapThree.getWidth() > bitmapThree.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (opimalLength * secondItemScale) : (int) (opimalLength / secondItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (opimalLength * threeItemScale) : (int) (opimalLength / threeItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (opimalLength * fourItemScale) : (int) (opimalLength / fourItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (opimalLength * fiveItemScale) : (int) (opimalLength / fiveItemScale);
            layoutParams.height = opimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left7 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width() + sixRect.width());
            sevenRect.set(left7, height, left7 + layoutParams.width, height + layoutParams.height);
            //设置第八张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem8.getLayoutParams();
            layoutParams.width = (eight.getWidth() > eight.getHeight()) ? (int) (optimalLength * eighItemScale) : (int) (optimalLength / eighItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem8.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
            int height = (maxHeight - layoutParams.height) / 2;
            int left1 = 0;
            firstRect.set(left1, height, layoutParams.width, height + layoutParams.height);
            //设置第二张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem2.getLayoutParams();
            layoutParams.width = (second.getWidth() > second.getHeight()) ? (int) (optimalLength * secondItemScale) : (int) (optimalLength / secondItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left2 = (int) (left1 + firstRect.width());
            secondRect.set(left2, height, left2 + layoutParams.width, height + layoutParams.height);
            //设置第三张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem3.getLayoutParams();
            layoutParams.width = (three.getWidth() > three.getHeight()) ? (int) (optimalLength * threeItemScale) : (int) (optimalLength / threeItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem2.setLayoutParams(horizontalSpliceItem2.getLayoutParams());
            height = (maxHeight - layoutParams.height) / 2;
            int left3 = (int) (left1 + firstRect.width() + secondRect.width());
            threeRect.set(left3, height, left3 + layoutParams.width, height + layoutParams.height);
            //设置第四张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem4.getLayoutParams();
            layoutParams.width = (four.getWidth() > four.getHeight()) ? (int) (optimalLength * fourItemScale) : (int) (optimalLength / fourItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem4.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left4 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width());
            fourRect.set(left4, height, left4 + layoutParams.width, height + layoutParams.height);
            //设置第五张图片的属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem5.getLayoutParams();
            layoutParams.width = (five.getWidth() > five.getHeight()) ? (int) (optimalLength * fiveItemScale) : (int) (optimalLength / fiveItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem5.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left5 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width());
            fiveRect.set(left5, height, left5 + layoutParams.width, height + layoutParams.height);
            //设置第六张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem6.getLayoutParams();
            layoutParams.width = (six.getWidth() > six.getHeight()) ? (int) (optimalLength * sixItemScale) : (int) (optimalLength / sixItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem6.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left6 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width() + fourRect.width() + fiveRect.width());
            sixRect.set(left6, height, left6 + layoutParams.width, height + layoutParams.height);
            //设置第七张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem7.getLayoutParams();
            layoutParams.width = (seven.getWidth() > seven.getHeight()) ? (int) (optimalLength * sevenItemScale) : (int) (optimalLength / sevenItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem7.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left7 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width());
            sevenRect.set(left7, height, left7 + layoutParams.width, height + layoutParams.height);
            //设置第八张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem8.getLayoutParams();
            layoutParams.width = (eight.getWidth() > eight.getHeight()) ? (int) (optimalLength * eighItemScale) : (int) (optimalLength / eighItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem8.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
            int left8 = (int) (left1 + firstRect.width() + secondRect.width() + threeRect.width()
                    + fourRect.width() + fiveRect.width() + sixRect.width() + sevenRect.width());
            eightRect.set(left8, height, left8 + layoutParams.width, height + layoutParams.height);
            //设置第九张图片属性
            layoutParams = (LinearLayout.LayoutParams) horizontalSpliceItem9.getLayoutParams();
            layoutParams.width = (nine.getWidth() > nine.getHeight()) ? (int) (optimalLength * nineItemScale) : (int) (optimalLength / nineItemScale);
            layoutParams.height = optimalLength;
            layoutParams.gravity = Gravity.CENTER;
            horizontalSpliceItem9.setLayoutParams(layoutParams);
            height = (maxHeight - layoutParams.height) / 2;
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
        // W is the screen width. It centres each item rect horizontally and caps the fitted
        // MAXWITH, so items are never made wider than the screen.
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
            // and their sum lands on WITH; a width above W is capped at W, leaving the stack
            // shorter. Worked example with WITH = 1600 and the two bitmaps above: maxW = 768 +
            // 1365 = 2133, so MAXWITH = 1024 / (2133 / 1600) = 768. The heights become 576 and
            // 1024, which sum to 1600.
            int maxW = min1 + min2;
            // Too tall: every item shrinks to fit WITH. When maxW equals WITH exactly, neither
            // branch runs and MAXWITH stays 1024.
            if (maxW > WITH) {
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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
            // The left edge uses integer division, (W - width) / 2, so the rect stays centred on
            // W / 2. The top is 0 because this is the first item in the stack.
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
            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            // Items are shown only here. Items above the current count are not hidden by this
            // method.
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setViewRect(layout1Rect5);
            verticalSpliceItem5.setBitmap(b5);
            verticalSpliceItem5.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setViewRect(layout1Rect5);
            verticalSpliceItem5.setBitmap(b5);
            verticalSpliceItem5.resetMatrix();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setViewRect(layout1Rect6);
            verticalSpliceItem6.setBitmap(b6);
            verticalSpliceItem6.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setViewRect(layout1Rect5);
            verticalSpliceItem5.setBitmap(b5);
            verticalSpliceItem5.resetMatrix();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setViewRect(layout1Rect6);
            verticalSpliceItem6.setBitmap(b6);
            verticalSpliceItem6.resetMatrix();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setViewRect(layout1Rect7);
            verticalSpliceItem7.setBitmap(b7);
            verticalSpliceItem7.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setViewRect(layout1Rect5);
            verticalSpliceItem5.setBitmap(b5);
            verticalSpliceItem5.resetMatrix();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setViewRect(layout1Rect6);
            verticalSpliceItem6.setBitmap(b6);
            verticalSpliceItem6.resetMatrix();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setViewRect(layout1Rect7);
            verticalSpliceItem7.setBitmap(b7);
            verticalSpliceItem7.resetMatrix();
            verticalSpliceItem7.setVisibility(View.VISIBLE);

            verticalSpliceItem8.setViewRect(layout1Rect8);
            verticalSpliceItem8.setBitmap(b8);
            verticalSpliceItem8.resetMatrix();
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
                MAXWITH = Math.min((int) ((float) MAXWITH / ((float) maxW * 1f / (float) WITH * 1f)), W);
            } else if (maxW < WITH) {
                MAXWITH = Math.min((int) ((float) WITH * 1f / (float) maxW * 1f * (float) MAXWITH), W);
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

            verticalSpliceItem1.setViewRect(layout1Rect1);
            verticalSpliceItem1.setBitmap(b1);
            verticalSpliceItem1.resetMatrix();
            verticalSpliceItem1.setVisibility(View.VISIBLE);

            verticalSpliceItem2.setViewRect(layout1Rect2);
            verticalSpliceItem2.setBitmap(b2);
            verticalSpliceItem2.resetMatrix();
            verticalSpliceItem2.setVisibility(View.VISIBLE);

            verticalSpliceItem3.setViewRect(layout1Rect3);
            verticalSpliceItem3.setBitmap(b3);
            verticalSpliceItem3.resetMatrix();
            verticalSpliceItem3.setVisibility(View.VISIBLE);

            verticalSpliceItem4.setViewRect(layout1Rect4);
            verticalSpliceItem4.setBitmap(b4);
            verticalSpliceItem4.resetMatrix();
            verticalSpliceItem4.setVisibility(View.VISIBLE);

            verticalSpliceItem5.setViewRect(layout1Rect5);
            verticalSpliceItem5.setBitmap(b5);
            verticalSpliceItem5.resetMatrix();
            verticalSpliceItem5.setVisibility(View.VISIBLE);

            verticalSpliceItem6.setViewRect(layout1Rect6);
            verticalSpliceItem6.setBitmap(b6);
            verticalSpliceItem6.resetMatrix();
            verticalSpliceItem6.setVisibility(View.VISIBLE);

            verticalSpliceItem7.setViewRect(layout1Rect7);
            verticalSpliceItem7.setBitmap(b7);
            verticalSpliceItem7.resetMatrix();
            verticalSpliceItem7.setVisibility(View.VISIBLE);

            verticalSpliceItem8.setViewRect(layout1Rect8);
            verticalSpliceItem8.setBitmap(b8);
            verticalSpliceItem8.resetMatrix();
            verticalSpliceItem8.setVisibility(View.VISIBLE);

            verticalSpliceItem9.setViewRect(layout1Rect9);
            verticalSpliceItem9.setBitmap(b9);
            verticalSpliceItem9.resetMatrix();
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
    public ImageView firstPreviewImage;
    public ImageView secondPreviewImage;
    public LinearLayout menuPanel;

    // Creates a new text sticker that copies the style, text and placement of the given one.
    public void copyTextSticker(FontTextSticker fontTextSticker) {
        // Takes every existing sticker out of edit mode so only the new copy is selected
        // afterwards.
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
        isAddingText = true;
        // Starts with placeholder text at half the screen width; text, style and placement are
        // overwritten from the source sticker below.
        FontTextSticker fontTextSticker2 = new FontTextSticker(MainS23GalaxyPuzzleActivity.this, "Enter text", BitmapUtil.getScreenWidth() / 2, DensityUtils.dp2px(100.0f));
        int screenWidth = BitmapUtil.getScreenWidth();
        int alignY = DensityUtils.dp2px(400.0f);
        fontTextSticker2.CanvasWidth = screenWidth;
        fontTextSticker2.CanvasHeight = alignY;
        fontTextSticker2.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        fontTextSticker2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        fontTextSticker2.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                // A flip request on the copy creates another copy of that sticker, so copies can
                // be chained.
                copyTextSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                // Re-registered on every edit request; the listener writes to currentTextSticker,
                // not necessarily the sticker passed in here.
                fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        FontTextSticker sticker = currentTextSticker;
                        if (sticker != null) {
                            sticker.setText(text);
                        }
                    }
                });
                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                int indexOf = fontImageViews.indexOf(fontTextSticker);
                // Moves the selected sticker to the end of fontImageViews, so the list order
                // follows selection with the most recent last; a sticker already last is left in
                // place.
                if (indexOf != fontImageViews.size() - 1) {
                    fontImageViews.add(fontImageViews.size(), (FontTextSticker) fontImageViews.remove(indexOf));
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {
                for (FontBaseImageView fontBaseImageView : fontImageViews) {
                    fontBaseImageView.setInEdit(false);
                }
                currentTextSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);
                // Hides the border and icons of the other sticker layer so only one sticker shows
                // as selected.
                if (stickerView2.getStickerCount() > 0) {
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                }
                if (toolScrollView.getVisibility() == View.VISIBLE) {
                    // Collapses the tool strip through its own toggle handler, so the strip's
                    // state changes the same way as a user tap.
                    toolToggleButton.performClick();
                }
                fontStickerEditLayout.bindSticker(fontTextSticker);
            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                fontImageViews.remove(fontTextSticker);
                stickerContentLayout.removeView(fontTextSticker);
                // Placed after removal from the list and the layout, so a null argument only
                // throws once those calls have run.
                Objects.requireNonNull(fontTextSticker);
                currentTextSticker = null;
                if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    isAddingText = false;
                    try {
                        // Closes the open editor through its confirm handler; if that throws, the
                        // panels are still hidden by the fallback.
                        fontStickerEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontStickerEditLayout.hideEditor();
                    }
                } else {
                    fontStickerEditLayout.hideEditor();
                }
            }

        });
        fontTextSticker2.setText(fontTextSticker.getText());
        fontTextSticker2.setTextSize(fontTextSticker.textSize);
        fontTextSticker2.setTextColor(fontTextSticker.getTextColor());
        fontTextSticker2.setTextAlpha(fontTextSticker.getTextAlpha());
        // Replaces the default Roboto font set above with the source sticker's font.
        fontTextSticker2.setFontPathFromAsset(fontTextSticker.getFontPath());
        fontTextSticker2.setBold(fontTextSticker.bold);
        fontTextSticker2.setSkewX(fontTextSticker.getSkewX());
        fontTextSticker2.setUnderLine(fontTextSticker.underline);
        fontTextSticker2.setStrikeThru(fontTextSticker.strikeThru);
        fontTextSticker2.setAlignment(fontTextSticker.getAlignment());
        fontTextSticker2.setCharSpacing(fontTextSticker.charSpacing);
        fontTextSticker2.setLineSpacing(fontTextSticker.lineSpacing);
        fontTextSticker2.setBackgroundColor(fontTextSticker.getBackgroundColor());
        // The false flag is passed as-is to the sticker; its effect is decided inside
        // FontTextSticker.
        fontTextSticker2.setBackgroundAlphaValue(fontTextSticker.getBackgroundAlpha(), false);
        fontTextSticker2.setStrokeColor(fontTextSticker.strokeColor);
        fontTextSticker2.setStrokeSize(fontTextSticker.strokeWidth);
        fontTextSticker2.setShadowColor(fontTextSticker.shadowColor);
        fontTextSticker2.setShadowRadius(fontTextSticker.getShadowRadius());
        fontTextSticker2.setShadowX(fontTextSticker.getShadowX());
        fontTextSticker2.setShadowY(fontTextSticker.getShadowY());
        fontTextSticker2.setBendingValue(fontTextSticker.bendingValue);
        fontTextSticker2.setBendingOffsetXValue(fontTextSticker.bendingOffsetX);
        fontTextSticker2.setBendingOffsetYValue(fontTextSticker.bendingOffsetY);
        int i = fontTextSticker.styleIndex;
        // Style index 0 means no preset style, so the preset is only applied for a non-zero index.
        if (i != 0) {
             fontStickerEditLayout.applyStickerStyle(fontTextSticker2, i);
        }
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the sticker fills the content
        // layout in both directions.
        int matchParent = -1;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(matchParent, matchParent);
        stickerContentLayout.addView(fontTextSticker2, layoutParams);
        fontTextSticker2.setStartTime(0L);
        // Timing starts at 0 and ends at 2000, a 2000 ms span if these are milliseconds.
        fontTextSticker2.setEndTime(2000L);
        fontTextSticker2.setTimeStamp(System.currentTimeMillis());
        fontImageViews.add(fontTextSticker2);
        currentTextSticker = fontTextSticker2;
        fontTextSticker2.setInEdit(true);
        // Runs after the view is added and put in edit mode; copies the source's points and matrix
        // so the copy lands exactly on top of the original.
        fontTextSticker2.setPointsAndMatrix(fontTextSticker.getTextPoints(), fontTextSticker.getMatrixValue());
        // Routes editor text to whichever sticker is current, which is now this copy.
        fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String text) {
                FontTextSticker sticker = currentTextSticker;
                if (sticker != null) {
                    sticker.setText(text);
                }
            }
        });
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
    }


    // Renders the view into a new bitmap, falling back to RGB_565 when memory is short.
    public Bitmap captureView(View view) {
        // Returns null when neither config can be allocated; callers must check for it. A view
        // with zero width or height makes createBitmap throw IllegalArgumentException, which is
        // not caught here.
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Asks for a collection before retrying; RGB_565 takes 2 bytes per pixel against 4 for
            // ARGB_8888 and has no alpha, e.g. 1080x1920 drops from about 8.3 MB to about 4.1 MB.
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError unused) {
                return null;
            }
        }
        Canvas canvas = new Canvas(bitmap);
        // Turns on bitmap filtering and anti-aliasing for everything drawn on this canvas,
        // smoothing scaled images and edges in the capture.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        view.draw(canvas);
        return bitmap;
    }
    public LinearLayout bottomPanel2;
    public ImageView imageView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        if(RESULT_OK!=resultCode) {
            return;
        }

        // Only request code 0 is handled; any other result is dropped after the super call.
        if(requestCode == 0) {
            try {
                int visibility = spliceLayout.getVisibility();
                // spliceLayout GONE selects the grid mode, where the slot comes from
                // getCurrentIndex(); otherwise the splice mode uses the last page, pageCount - 1.
                if(visibility == View.GONE){
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                    if(data==null) {
                        return;
                    }
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    // Only the first path is used, even if several come back; an empty or missing
                    // list only shows a toast.
                    if (select_result != null && select_result.size() != 0) {
                        String imagePath = select_result.get(0);
                        int tempSelectPosition = getCurrentIndex();
                        // With index -1 the path list is left alone, and with several images the
                        // bitmap block below leaves the lists alone too.
                        if (tempSelectPosition != -1) {
                            // A single stored path always lives at index 0, whatever index is
                            // selected.
                            if (imagePaths.size() == 1) {
                                imagePaths.set(0, imagePath);
                            } else {
                                imagePaths.set(tempSelectPosition, imagePath);
                            }
                        }
                        Bitmap original = null;
                        try {
                            try {

                                // On Q and later the selection is read through a content URI;
                                // older versions read the file path and then rotate by its EXIF
                                // orientation.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                    original = AppVariant.loadImageFromUri(this, select_result.get(0), decodeOptions);
                                else {
                                    original = BitmapFactory.decodeFile(select_result.get(0), decodeOptions);
                                    original = AppConfig.applyExifOrientation(
                                            AppConfig.readExifOrientation(this, select_result.get(0)),
                                            original);
                                }
                            } catch (OutOfMemoryError e) {
                                // After an OutOfMemoryError the decode is retried once with
                                // inSampleSize 4, a quarter of the width and height: for example
                                // 4000x3000 becomes 1000x750, one sixteenth of the pixels.
                                System.gc();
                                BitmapFactory.Options retryOptions = new BitmapFactory.Options();
                                retryOptions.inSampleSize = 4;
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                        original = AppVariant.loadImageFromUri(this, select_result.get(0), retryOptions);
                                    else {
                                        original = BitmapFactory.decodeFile(select_result.get(0), retryOptions);
                                        original = AppConfig.applyExifOrientation(
                                                AppConfig.readExifOrientation(this, select_result.get(0)),
                                                original);
                                    }
                                } catch (Exception retryEx) {
                                    // ignore, handled below with null check
                                } catch (OutOfMemoryError retryEx) {
                                    // ignore, handled below with null check
                                }
                            }
                        } finally {
                            // This runs in finally, so the overlay is hidden and the user gets
                            // feedback even when decoding throws an exception that is not an
                            // OutOfMemoryError.
                            if (original != null) {
                                // With one source image the collage still has two slots, 0 and 1,
                                // and both get the new picture; the lists must therefore hold at
                                // least two entries.
                                if (imagePaths.size() == 1) {
                                    replaceBitmap(0, original);
                                    replaceBitmap(1, original);
                                    // selectedBitmaps and backupBitmaps each get a separate copy;
                                    // bitmaps keeps the decoded instance itself.
                                    selectedBitmaps.set(0, Bitmap.createBitmap(original));
                                    selectedBitmaps.set(1, Bitmap.createBitmap(original));
                                    backupBitmaps.set(0, Bitmap.createBitmap(original));
                                    backupBitmaps.set(1, Bitmap.createBitmap(original));
                                } else if (tempSelectPosition != -1) {
                                    replaceBitmap(tempSelectPosition, original);
                                    selectedBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                    backupBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                }

                                if (tempSelectPosition != -1) {
                                    // bitmaps is indexed by its own size, not by imagePaths, so
                                    // the two lists may differ in length.
                                    if (bitmaps.size() == 1) {
                                        bitmaps.set(0, original);
                                    } else {
                                        bitmaps.set(tempSelectPosition, original);
                                    }
                                }
                            } else {
                                ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                            }
                            // The overlay is hidden whether or not a bitmap was loaded.
                            if (overlayLayout != null) {
                                overlayLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // The same slide transition is played in both modes, before the result is
                    // checked.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out_from_screen_to_left);
                    if(data == null) return;
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    if (select_result == null || select_result.size() == 0) {
                        ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imagePath = select_result.get(0);
                    // In splice mode the replaced slot is always the last page; with pageCount 0
                    // this gives -1, and the path update is skipped.
                    int tempSelectPosition = pageCount - 1;
                    if (tempSelectPosition != -1) {
                        if (imagePaths.size() == 1) {
                            imagePaths.set(0, imagePath);
                        } else {
                            imagePaths.set(tempSelectPosition, imagePath);
                        }
                    }
                    Bitmap original = null;
                    try {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                original = AppVariant.loadImageFromUri(this, select_result.get(0), decodeOptions);
                            else {
                                original = BitmapFactory.decodeFile(select_result.get(0), decodeOptions);
                                original = AppConfig.applyExifOrientation(
                                        AppConfig.readExifOrientation(this, select_result.get(0)),
                                        original);
                            }
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            BitmapFactory.Options retryOptions = new BitmapFactory.Options();
                            retryOptions.inSampleSize = 4;
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                    original = AppVariant.loadImageFromUri(this, select_result.get(0), retryOptions);
                                else {
                                    original = BitmapFactory.decodeFile(select_result.get(0), retryOptions);
                                    original = AppConfig.applyExifOrientation(
                                            AppConfig.readExifOrientation(this, select_result.get(0)),
                                            original);
                                }
                            } catch (Exception retryEx) {
                                // ignore, handled below with null check
                            } catch (OutOfMemoryError retryEx) {
                                // ignore, handled below with null check
                            }
                        }
                    } finally {
                        if (original != null) {
                            if (imagePaths.size() == 1) {
                                replaceBitmap(0, original);
                                replaceBitmap(1, original);
                                selectedBitmaps.set(0, Bitmap.createBitmap(original));
                                selectedBitmaps.set(1, Bitmap.createBitmap(original));
                                backupBitmaps.set(0, Bitmap.createBitmap(original));
                                backupBitmaps.set(1, Bitmap.createBitmap(original));
                            } else if (tempSelectPosition != -1) {
                                replaceBitmap(tempSelectPosition, original);
                                selectedBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                                backupBitmaps.set(tempSelectPosition, Bitmap.createBitmap(original));
                            }
                            if (tempSelectPosition != -1) {
                                if (bitmaps.size() == 1) {
                                    bitmaps.set(0, original);
                                } else {
                                    bitmaps.set(tempSelectPosition, original);
                                }
                            }

                            // Clicking the preview or the horizontal splice icon rebuilds the
                            // shown layout with the new bitmap, depending on which bottom panel is
                            // open.
                            if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                                if (firstPreviewImage != null) {
                                    firstPreviewImage.performClick();
                                }
                            } else {
                                if (horizontalSpliceIcon != null) {
                                    horizontalSpliceIcon.performClick();
                                }
                            }
                        } else {
                            ToastUtil.makeToast(this, getResources().getText(R.string.no_picture_select), Toast.LENGTH_SHORT).show();
                        }
                        if (overlayLayout != null) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                    }
                    // Returns at once so that nothing after the splice branch runs.
                    return;

                }
            } catch (Exception e) {
                // failures while replacing the image are ignored
            }
        }
    }

    /**
     * Static, so it is shared across all instances of this activity and outlives any single one.
     */
    public static Bitmap bitmap;
    public LinearLayout albumButton;
    public LinearLayout rotateButton;
    public LinearLayout flipHorizontalButton;
    public LinearLayout flipVerticalButton;
    public ImageView backButton;
    public TextView saveButton;
    public RecyclerView bottomGalleryRecycler;
    public LinearLayout toolbarLayout;
    public LinearLayout verticalSpliceContainer;
    public LinearLayout bottomBar;
    public LinearLayout horizontalSpliceContainer;
    public StickerView stickerView;
    /**
     * 0 means the grid puzzle view is active, 1 the free puzzle, 2 the free path. Rotate, flip and
     * save dispatch on this value.
     */

    @Override
    public void onClick(View view) {
        // Back first leaves any open edit mode. The exit dialog is shown only from the main menu,
        // mode 0.
        if (view == backButton) {
            if (currentMode != 0) {
                exitCurrentMode();
            } else if (currentMode == 0) {
                boolean debug = AppConfig.debug;
                showExitDialog();
            }
        } else if (view == saveButton) {
            // Premium and subscription variants must not save until one of the two purchase flags
            // is set. Otherwise the purchase screen is requested by broadcast, limited to this
            // package, and the click ends here with no capture and no save.
            if ((AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isSubscriptionPackage(getPackageName()))
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                Intent intent = new Intent("show_prime_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                return;
            }
            // Each save recomputes the premium-sticker flag from scratch. A sticker counts as
            // premium unless its tag contains at least one entry of the fragment's free sticker
            // paths. The scan stops at the first premium sticker. A sticker whose data cannot be
            // read as StickerDrawable is skipped by the empty catch.
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                hasPremiumSticker = false;
                for (int i = 0; i < stickerView.getStickerCount(); i++) {
                    try {
                        StickerDrawable stickerData = (StickerDrawable) (stickerView.stickers.get(i).getDrawable());
                        hasPremiumSticker = true;
                        for (int j = 0; j < stickerFragment.freeStickerPaths.size(); j++) {
                            if (stickerData.tag.contains(stickerFragment.freeStickerPaths.get(j))) {
                                hasPremiumSticker = false;
                            }
                        }
                        if (hasPremiumSticker) {
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // With no sticker view, or with no stickers on it, nothing can be premium.
                hasPremiumSticker = false;
            }

            // Either purchase flag, or a rewarded-ad success, lets this save through. The ad flag
            // is reset to false at once, so one watched ad covers exactly one save click.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                hasPremiumSticker = false;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
            }

            // Premium and unlocked variants never block a save because of stickers, whatever the
            // checks above found.
            if (AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isUnlockedPackage(getPackageName())) {
                hasPremiumSticker = false;
            }

            // Only a blocked save reaches this branch. It shows a preview of the collage inside
            // the prime-sticker dialog, or the purchase screen, and never calls saveCollage.
            if (hasPremiumSticker) {
                if (AppVariant.supportsPrimeStickers(getPackageName())) {
                    // Splice layout path. The pending edit is settled first, then the current
                    // image is captured, cropped to the splice strip and scaled. This keeps
                    // editing chrome out of the preview.
                    if (spliceLayout.getVisibility() == View.VISIBLE) {
                        clearEditState();

                        // An open edit toolbar is closed by clicking its confirm button, or
                        // failing that its cancel button. Both re-enter onClick, so the edit is
                        // applied or dropped before the capture below.
                        if (rootLayout.getVisibility() == View.VISIBLE && shareIcon.getVisibility() == View.VISIBLE) {
                            ImageView confirm = shareIcon;
                            if (confirm != null) {
                                confirm.performClick();
                            }
                        } else if (rootLayout.getVisibility() == View.VISIBLE && saveIcon.getVisibility() == View.VISIBLE) {
                            ImageView cancel = saveIcon;
                            if (cancel != null) {
                                cancel.performClick();
                            }
                        }

                        // The number of selected photos decides how many splice items are touched,
                        // from 2 to 9. Any other count changes no item, and the capture then shows
                        // whatever the items currently draw.
                        int bitmapCount = selectedBitmaps.size();
                        // Selection is cleared so the selected item's highlight is not part of the
                        // captured preview.
                        spliceLayout.clearSelection();
                        // The visible container tells which orientation is active. The vertical
                        // and horizontal item sets are handled separately and are never both
                        // changed.
                        if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                            if (bitmapCount == 2) {
                                // Every used item first gets setIsCanDrawBitmap(false) and then
                                // redraw(), and this happens before captureView. Moving the
                                // capture above these calls would capture the items in their
                                // previous draw state.
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                            } else if (bitmapCount == 3) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                            } else if (bitmapCount == 4) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                            } else if (bitmapCount == 5) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                                verticalSpliceItem5.forceRedraw();
                            } else if (bitmapCount == 6) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                                verticalSpliceItem5.forceRedraw();
                                verticalSpliceItem6.forceRedraw();
                            } else if (bitmapCount == 7) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                                verticalSpliceItem5.forceRedraw();
                                verticalSpliceItem6.forceRedraw();
                                verticalSpliceItem7.forceRedraw();
                            } else if (bitmapCount == 8) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem8.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                                verticalSpliceItem5.forceRedraw();
                                verticalSpliceItem6.forceRedraw();
                                verticalSpliceItem7.forceRedraw();
                                verticalSpliceItem8.forceRedraw();
                            } else if (bitmapCount == 9) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem8.setIsCanDrawBitmap(false);
                                verticalSpliceItem9.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.forceRedraw();
                                verticalSpliceItem2.forceRedraw();
                                verticalSpliceItem3.forceRedraw();
                                verticalSpliceItem4.forceRedraw();
                                verticalSpliceItem5.forceRedraw();
                                verticalSpliceItem6.forceRedraw();
                                verticalSpliceItem7.forceRedraw();
                                verticalSpliceItem8.forceRedraw();
                                verticalSpliceItem9.forceRedraw();
                            }

                            // The whole canvas container is captured. The splice strip is narrower
                            // and is centred horizontally, so its own width and height decide the
                            // crop.
                            Bitmap collageBitmap = captureView(canvasContainer);
                            int targetWidth = verticalSpliceContainer.getWidth();
                            int targetHeight = verticalSpliceContainer.getHeight();
                            // Crop the horizontally centred collage and scale its width to 1024 px
                            try {
                                // The crop starts at half the spare width. For example, a 1080 px
                                // wide capture with a 900 px strip starts at x = 90. The result is
                                // then scaled so its width is 1024. A strip exactly 1024 wide
                                // keeps its size.
                                collageBitmap = BitmapUtil.cropBitmap(collageBitmap, (collageBitmap.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);
                                if (targetWidth < 1024) {
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, 1024, CommonUtils.roundScaleChain(1024.0F, targetWidth, 1.0f, targetHeight), true);
                                } else if (targetWidth > 1024) {
                                    // Height keeps the aspect ratio: targetHeight / (targetWidth /
                                    // 1024). For example, a 2048 x 3000 strip becomes 1024 x 1500.
                                    // Math.round rounds to the nearest pixel.
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, 1024, Math.round((float) targetHeight / ((float) targetWidth / 1024.0F * 1.0f)), true);
                                }
                            } catch (Exception ignored) {
                            }
                            AppVariant.showPrimeStickerDialog(this, collageBitmap);
                        } else {
                            if (bitmapCount == 2) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                            } else if (bitmapCount == 3) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                            } else if (bitmapCount == 4) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                            } else if (bitmapCount == 5) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                                horizontalSpliceItem5.forceRedraw();
                            } else if (bitmapCount == 6) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                                horizontalSpliceItem5.forceRedraw();
                                horizontalSpliceItem6.forceRedraw();
                            } else if (bitmapCount == 7) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                                horizontalSpliceItem5.forceRedraw();
                                horizontalSpliceItem6.forceRedraw();
                                horizontalSpliceItem7.forceRedraw();
                            } else if (bitmapCount == 8) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem8.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                                horizontalSpliceItem5.forceRedraw();
                                horizontalSpliceItem6.forceRedraw();
                                horizontalSpliceItem7.forceRedraw();
                                horizontalSpliceItem8.forceRedraw();
                            } else if (bitmapCount == 9) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem8.setIsCanDrawBitmap(false);
                                horizontalSpliceItem9.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.forceRedraw();
                                horizontalSpliceItem2.forceRedraw();
                                horizontalSpliceItem3.forceRedraw();
                                horizontalSpliceItem4.forceRedraw();
                                horizontalSpliceItem5.forceRedraw();
                                horizontalSpliceItem6.forceRedraw();
                                horizontalSpliceItem7.forceRedraw();
                                horizontalSpliceItem8.forceRedraw();
                                horizontalSpliceItem9.forceRedraw();
                            }

                            // Horizontal splice: the strip is centred vertically, so the crop
                            // offset is taken from the height. Scaling then makes the height 1024
                            // instead of the width.
                            Bitmap collageBitmap = captureView(canvasContainer);
                            int targetWidth = horizontalSpliceContainer.getWidth();
                            int targetHeight = horizontalSpliceContainer.getHeight();
                            // Crop the vertically centred collage and scale its height to 1024 px
                            try {
                                // For example, a 1600 px tall capture with a 1200 px strip starts
                                // at y = 200.
                                collageBitmap = BitmapUtil.cropBitmap(collageBitmap, 0, (collageBitmap.getHeight() - targetHeight) / 2, targetWidth, targetHeight);
                                if (targetHeight < 1024) {
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, CommonUtils.roundScaleChain(1024.0F, targetHeight, 1.0f, targetWidth), 1024, true);
                                } else if (targetHeight > 1024) {
                                    // Width keeps the aspect ratio: targetWidth / (targetHeight /
                                    // 1024). For example, a 3000 x 2048 strip becomes 1500 x 1024.
                                    // A strip exactly 1024 tall keeps its size.
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, Math.round((float) targetWidth / ((float) targetHeight / 1024.0F * 1.0f)), 1024, true);
                                }
                            } catch (Exception ignored) {
                            }
                            AppVariant.showPrimeStickerDialog(this, collageBitmap);
                        }
                    } else {
                        // Non-splice path. The highlight of whichever collage view is active is
                        // removed before capture: a border colour of 0 for mode 0, and
                        // clearSelection for modes 1 and 2. Any other mode value captures with no
                        // highlight cleared. No crop or scale is applied here.
                        clearEditState();
                        if (activeModeIndex != 0) {
                            if (activeModeIndex != 1) {
                                if (activeModeIndex == 2) {
                                    freePathView.hideRedLines();
                                }
                            } else {
                                freePuzzleView.deselectAll();
                            }
                        } else {
                            puzzleView.setSelectedBorderColor(0);
                        }
                        AppVariant.showPrimeStickerDialog(this, captureView(canvasContainer));
                    }
                } else {
                    // Variants without prime-sticker support get no preview. They only get the
                    // purchase screen and a toast, and the save is still skipped.
                    Intent premiumIntent = new Intent("show_prime_view");
                    premiumIntent.setPackage(getPackageName());
                    sendBroadcast(premiumIntent);
                    ToastUtil.makeText(this, "Used prime stickers", 1).show();
                }
            } else {
                // The normal save. OutOfMemoryError is caught together with exceptions, so a large
                // collage that runs out of memory shows the error toast and does not end the
                // activity.
                try {
                    saveCollage();
                } catch (Exception | OutOfMemoryError e) {
                    int toastDuration = ToastUtil.defaultDuration;
                    ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
                }
            }
        } else if (view == albumButton) {
            // The flag is written before the picker opens. This marks the picker result as a
            // replacement of photos in this collage, not a new selection.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("change_photo", true).apply();
            ActivityNavigator.openPhotoPicker(this, 0, true, 0);
            overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in_from_left_to_screen,
                    com.camera.iphone11.pro.R.anim.activity_out);
        } else if (view == rotateButton) {
            // When the splice layout is gone, the transform applies to the active collage view
            // chosen by activeModeIndex: 0 is the grid puzzle, 1 the free puzzle, 2 the free path. Any
            // other mode does nothing.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (activeModeIndex != 0) {
                    if (activeModeIndex != 1) {
                        if (activeModeIndex == 2) {
                            freePathView.scaleSelectedPiece(90f);
                        }
                    } else {
                        freePuzzleView.rotatePiece(90f);
                    }
                } else {
                    puzzleView.rotate(90f);
                }
            } else {
                // In splice mode, pageCount selects the single item, 1 to 9, that receives the
                // rotation, and only in the visible orientation. A pageCount of 0 or above 9
                // rotates nothing.
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.rotate90();
                    } else {
                        horizontalSpliceItem1.rotate90();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.rotate90();
                    } else {
                        horizontalSpliceItem2.rotate90();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.rotate90();
                    } else {
                        horizontalSpliceItem3.rotate90();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.rotate90();
                    } else {
                        horizontalSpliceItem4.rotate90();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.rotate90();
                    } else {
                        horizontalSpliceItem5.rotate90();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.rotate90();
                    } else {
                        horizontalSpliceItem6.rotate90();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.rotate90();
                    } else {
                        horizontalSpliceItem7.rotate90();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.rotate90();
                    } else {
                        horizontalSpliceItem8.rotate90();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.rotate90();
                    } else {
                        horizontalSpliceItem9.rotate90();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == flipHorizontalButton) {
            // Same dispatch as rotate: the active collage view by activeModeIndex, or the one splice
            // item chosen by pageCount.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (activeModeIndex != 0) {
                    if (activeModeIndex != 1) {
                        if (activeModeIndex == 2) {
                            freePathView.flipSelectedHorizontal();
                        }
                    } else {
                        freePuzzleView.flipHorizontal();
                    }
                } else {
                    puzzleView.flipHorizontal();
                }
            } else {
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.flipHorizontal();
                    } else {
                        horizontalSpliceItem1.flipHorizontal();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.flipHorizontal();
                    } else {
                        horizontalSpliceItem2.flipHorizontal();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.flipHorizontal();
                    } else {
                        horizontalSpliceItem3.flipHorizontal();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.flipHorizontal();
                    } else {
                        horizontalSpliceItem4.flipHorizontal();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.flipHorizontal();
                    } else {
                        horizontalSpliceItem5.flipHorizontal();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.flipHorizontal();
                    } else {
                        horizontalSpliceItem6.flipHorizontal();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.flipHorizontal();
                    } else {
                        horizontalSpliceItem7.flipHorizontal();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.flipHorizontal();
                    } else {
                        horizontalSpliceItem8.flipHorizontal();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.flipHorizontal();
                    } else {
                        horizontalSpliceItem9.flipHorizontal();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == flipVerticalButton) {
            // Same dispatch as rotate and horizontal flip.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (activeModeIndex != 0) {
                    if (activeModeIndex != 1) {
                        if (activeModeIndex == 2) {
                            freePathView.flipSelectedVertical();
                        }
                    } else {
                        freePuzzleView.flipVertical();
                    }
                } else {
                    puzzleView.flipVertical();
                }
            } else {
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.flipVertical();
                    } else {
                        horizontalSpliceItem1.flipVertical();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.flipVertical();
                    } else {
                        horizontalSpliceItem2.flipVertical();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.flipVertical();
                    } else {
                        horizontalSpliceItem3.flipVertical();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.flipVertical();
                    } else {
                        horizontalSpliceItem4.flipVertical();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.flipVertical();
                    } else {
                        horizontalSpliceItem5.flipVertical();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.flipVertical();
                    } else {
                        horizontalSpliceItem6.flipVertical();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.flipVertical();
                    } else {
                        horizontalSpliceItem7.flipVertical();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.flipVertical();
                    } else {
                        horizontalSpliceItem8.flipVertical();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.flipVertical();
                    } else {
                        horizontalSpliceItem9.flipVertical();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == freePuzzleButton) {
            // The catch hides any failure. If a view or adapter is still null, the switch can stop
            // halfway and leave activeModeIndex unchanged.
            try {
                if (activeModeIndex != 1) {
                    freePuzzleView.setVisibility(View.VISIBLE);
                    puzzleView.setVisibility(View.GONE);
                    freePathView.setVisibility(View.GONE);
                    freePuzzleChooseIcon.setVisibility(View.VISIBLE);
                    puzzleAdapter.clearSelection();
                    freePathAdapter.clearSelection();
                    activeModeIndex = 1;
                }
            } catch (Exception ignored) {
            }
        } else if (view == shareIcon) {
            // handled == true keeps the current edit panel open. Only the filter branch can return
            // true, through applyFilter, and every other mode always falls through to the main
            // menu.
            boolean handled;
            // Each mode number pairs with its fragment: 1 text, 2 sticker, 3 doodle, 4 background,
            // 5 border, 6 ratio, 7 tag, 8 filter. Any other mode applies nothing and still returns
            // to the main menu.
            if (currentMode == 3) {
                // Doodle input is switched off before the fragment applies its strokes, so drawing
                // stops as soon as the edit is committed.
                doodleView.setIsDoodle(false);
                doodleFragment.hideOptions();
                handled = false;
            } else if (currentMode == 4) {
                backgroundFragment.resetLayoutHeight();
                handled = false;
            } else if (currentMode == 7) {
                tagStickerView.exitEditMode();
                addTagFragment.resetImageView();
                handled = false;
            } else if (currentMode == 1) {
                textStickerView.finishEditing();
                addTextFragment.resetLayoutHeight();
                handled = false;
            } else if (currentMode == 8) {
                // The flag is reset before applyFilter, so it only reflects a filter applied
                // during this confirm.
                filterApplied = false;
                handled = filterListFragment.saveOrResetFilter();
            } else {
                if (currentMode == 2) {
                    stickerFragment.resetSelection();
                } else if (currentMode == 6) {
                    ratioFragment.fitPanelHeight();
                } else if (currentMode == 5) {
                    borderFragment.applyFullWidthBarHeight();
                }
                handled = false;
            }

            // Returning to the main menu resets the mode to 0, moves the pager to page 0 and
            // refreshes the menu. The save button is shown again.
            if (!handled) {
                clearEditState();
                currentMode = 0;
                viewPager.setCurrentItem(0);
                resetToolbar();
                boolean debug = AppConfig.debug;

                saveButton.setVisibility(View.VISIBLE);
                // The ad badge is only updated on premium and subscription variants. It is shown
                // until either purchase flag is set. On other variants its visibility stays as it
                // was.
                if (AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isSubscriptionPackage(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                        adBadge.setVisibility(View.VISIBLE);
                    } else {
                        adBadge.setVisibility(View.GONE);
                    }
                }

                // In splice mode, the splice menu is reopened by a click, and the background,
                // border and ratio buttons are hidden, because those tools are not offered for
                // splice. The catch covers menu buttons that do not exist yet.
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.btnSplice.performClick();
                        mainMenuFragment.btnBackground.setVisibility(View.GONE);
                        mainMenuFragment.btnBorder.setVisibility(View.GONE);
                        mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }

                // Sticker borders and control icons are turned back on after an edit, but only
                // when at least one sticker exists.
                if (stickerView.getStickerCount() > 0) {
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);
                }
            }
        } else if (view == saveIcon) {
            // Cancel leaves the current mode without applying changes. In splice mode it then
            // reopens the splice menu, the same way confirm does.
            exitCurrentMode();
            if (spliceLayout.getVisibility() == View.VISIBLE) {
                try {
                    mainMenuFragment.btnSplice.performClick();
                } catch (Exception ignored) {
                }
            }
        }
    }
    public CollageSettings helper;

    public RelativeLayout bottomMenuLayout;
    public ImageView closeImageView;
    public TextStickerView textStickerView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.setStatusBarColor(this, Color.BLACK);
            activeInstance = this;
            loadStartTime = System.currentTimeMillis();

            // 读取启动参数
            initialIntent();

            setContentView(R.layout.activity_puzzle_ratio);
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            String.valueOf(collageMode);
            boolean debug = AppConfig.debug;


            // bottomContainer must be found before initTextStickerLayout, which adds the style
            // layout into it.
            bottomContainer = (FrameLayout) findViewById(R.id.fl_workplace);

            // 显示加载动画
            loadingView = findViewById(R.id.loading_image);
            // The loading animation starts before the views are initialised, so it is visible
            // while the views are built and the bitmaps load.
            loadingView.start();

            //初始化文字布局
            initTextStickerLayout();
            //初始化监听
            registerReceivers();
            //初始化页面布局
            initViews();
            initListeners();

            getWindow().setBackgroundDrawable(null);


            // FLAG_SECURE blocks screenshots and screen recording. Non-official packages always
            // get it, and official packages get it on Android 10 and later. Only official packages
            // below Android 10 start the settings helper instead.
            if (!AppVariant.isOfficialPackage(getPackageName())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    helper = CollageSettings.getInstance(this);
                    helper.setListener(new AdGateCallback(this, this));
                    helper.start();
                }
            }
        } catch (Exception e) {
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeToast(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } catch ( OutOfMemoryError e){
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeToast(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered only when non-null, matching the registration done in
        // registerReceivers.
        if (actionReceiver != null) unregisterReceiver(actionReceiver);
        if (backgroundReceiver != null) unregisterReceiver(backgroundReceiver);
        // 清理图片加载缓存
        Glide.get(this).clearMemory();

        // 释放 Bitmap
        if (bitmaps != null) {
            // Bitmaps are recycled before the list is dropped; anything that still draws them
            // afterwards would fail, so this runs only at destroy time.
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps = null;
        }

        // 释放 ArrayList
        if (imagePaths != null) {
            imagePaths.clear();
            imagePaths = null;
        }

        if (freePuzzleView != null) {
            // Each piece is released before the list is cleared, and the selected and
            // last-selected pieces are released separately as well.
            if (freePuzzleView.pieces != null && freePuzzleView.pieces.size() > 0) {
                for (int i = 0; i < freePuzzleView.pieces.size(); i++) {
                    freePuzzleView.pieces.get(i).release();
                }
                freePuzzleView.pieces.clear();
                freePuzzleView.pieces = null;
            }
            if (freePuzzleView.selected != null) {
                freePuzzleView.selected.release();
                freePuzzleView.selected = null;
            }
            if (freePuzzleView.lastSelected != null) {
                freePuzzleView.lastSelected.release();
                freePuzzleView.lastSelected = null;
            }
            if (freePuzzleView.pieceSelectedListener != null) {
                freePuzzleView.pieceSelectedListener = null;
            }
            freePuzzleView = null;
        }

        if (puzzleView != null) {
            // Selected, previous and pending infos are released in addition to the list entries.
            if (puzzleView.puzzleInfos != null && puzzleView.puzzleInfos.size() > 0) {
                for (int i = 0; i < puzzleView.puzzleInfos.size(); i++) {
                    puzzleView.puzzleInfos.get(i).release();
                }
                puzzleView.puzzleInfos.clear();
                puzzleView.puzzleInfos = null;
            }
            if (puzzleView.selectedInfo != null) {
                puzzleView.selectedInfo.release();
                puzzleView.selectedInfo = null;
            }
            if (puzzleView.previousInfo != null) {
                puzzleView.previousInfo.release();
                puzzleView.previousInfo = null;
            }
            if (puzzleView.pendingInfo != null) {
                puzzleView.pendingInfo.release();
                puzzleView.pendingInfo = null;
            }
            if (puzzleView.listener != null) {
                puzzleView.listener = null;
            }
            puzzleView = null;
        }

        // 清理 FreePathView
        if (freePathView != null) {
            // Unlike the other views, the pieces list is used here without a null check, so it
            // must be non-null whenever freePathView is set.
            for (int i = 0; i < freePathView.pieces.size(); i++) {
                freePathView.pieces.get(i).release();
            }
            freePathView.pieces.clear();
            freePathView.pieces = null;
            if (freePathView.selectedPiece != null) {
                freePathView.selectedPiece.release();
                freePathView.selectedPiece = null;
            }
            if (freePathView.lastSelectedPiece != null) {
                freePathView.lastSelectedPiece.release();
                freePathView.lastSelectedPiece = null;
            }
            if (freePathView.swapTarget != null) {
                freePathView.swapTarget.release();
                freePathView.swapTarget = null;
            }
            if (freePathView.pieceSelectedListener != null) {
                freePathView.pieceSelectedListener = null;
            }
            freePathView = null;
        }
        // 清理 UI 组件引用
        if (viewPager != null) {
            viewPager = null;
        }
        if (bottomGalleryAdapter != null) {
            bottomGalleryAdapter = null;
        }
        if (mainMenuFragment!= null) {
            mainMenuFragment = null;
        }
        if (addTextFragment != null) {
            addTextFragment = null;
        }
        if (stickerFragment != null) {
            stickerFragment = null;
        }
        if (doodleFragment != null) {
            doodleFragment = null;
        }
        if (backgroundFragment != null) {
            backgroundFragment = null;
        }
        if (borderFragment != null) {
            borderFragment = null;
        }
        if (ratioFragment != null) {
            ratioFragment = null;
        }
        if (addTagFragment != null) {
            addTagFragment = null;
        }
        if (filterListFragment != null) {
            filterListFragment = null;
        }
        activeInstance = null;
        System.gc();
        boolean debug = AppConfig.debug;
        // The helper exists only when it was started in onCreate, so it is released only in that
        // case.
        if (helper != null) {
            helper.release();
        }
        isPuzzleReady = false;

        try {
            // By destroy time the activity state is already saved, so the removal uses
            // commitAllowingStateLoss. Any exception, such as one from a null fragment, is
            // ignored.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(stickerBorderFragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost layer first, in this order: overlay, bottom menu, tool strip,
        // text editor, any non-zero mode, and finally the exit dialog. Back is always consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.setVisibility(View.GONE);
                if (puzzleView != null) {
                    puzzleView.setNeedDrawBorder(false);
                }
                if (freePathView != null) {
                    freePathView.setNeedDrawBorder(false);
                }
            } else if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                closeImageView.performClick();
            } else if (toolScrollView.getVisibility() == View.VISIBLE) {
                toolToggleButton.performClick();
            } else if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                isAddingText = false;
                try {
                    // Confirming saves the text being edited; if that throws, the panels are still
                    // hidden so back never gets stuck.
                    fontStickerEditLayout.confirmButton.performClick();
                } catch (Exception e) {
                    fontStickerEditLayout.hideEditor();
                }
            } else if (currentMode != 0) {
                exitCurrentMode();
                // When leaving a mode while the splice layout is visible, the splice button is
                // toggled as well so the splice view closes.
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.btnSplice.performClick();
                    } catch (Exception e) {
                    }
                }
            } else if (currentMode == 0) {
                boolean debug = AppConfig.debug;
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean debug = AppConfig.debug;
        if (loadBitmapTask != null) {
            // The background load is cancelled whenever the screen leaves the foreground, so it
            // cannot deliver bitmaps to a paused activity.
            loadBitmapTask.cancel(true);
        }
        if (maskBitmap != null) {
            // The mask is recycled on pause and set to null, so any later use has to check for
            // null and rebuild it.
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPuzzleReady is true only between onResume and onStop, and it is also cleared in
        // onDestroy.
        isPuzzleReady = true;
        boolean debug = AppConfig.debug;

        String path = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (path != null) {
            try {
                Bitmap newBitmap = BitmapFactory.decodeFile(path);
                // This assumes a sticker is currently selected; if none is, the exception is
                // caught below and the result is dropped.
                StickerDrawable oldDrawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                Bitmap oldCutoutBitmap = oldDrawable.cutoutBitmap;
                // The new drawable copies the old one's border, corner, colour, texture and mix
                // settings, so only the bitmap changes and the user's styling is kept.
                StickerDrawable newDrawable = new StickerDrawable();
                newDrawable.setBitmap(newBitmap);
                newDrawable.cutoutBitmap = oldCutoutBitmap;
                newDrawable.borderWidth = oldDrawable.borderWidth;
                newDrawable.cornerRadius = oldDrawable.cornerRadius;
                newDrawable.borderColor = oldDrawable.borderColor;
                newDrawable.useSolidColor = oldDrawable.useSolidColor;
                newDrawable.textureBitmap = oldDrawable.textureBitmap;
                newDrawable.applyFilter(oldDrawable.filterMode);
                newDrawable.tag = path;
                newDrawable.enabled = true;
                StickerItem sticker = new StickerItem(newDrawable);

                // Example of the scale: an old sticker bitmap 800 px wide replaced by a 400 px
                // wide result gives 2.0, so the new sticker stays the same on-screen size.
                float scale = ((float) oldDrawable.bitmap.getWidth()) * 1.0f / ((float) newBitmap.getWidth()) * 1.0f;
                stickerView2.replaceSticker(sticker, scale);
                stickerView2.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
                if (newDrawable.hasMask) {
                    if (stickerBorderFragment != null)  stickerBorderFragment.hideCornerLayout();
                } else {
                    if (stickerBorderFragment != null) stickerBorderFragment.showCornerLayout();
                }

            } catch (Exception | OutOfMemoryError e) {
            }
            // The stored path is cleared even when applying it failed, so a shape result is
            // consumed at most once and is not re-applied on the next resume.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }

        try {
            final String cutoutFilePath = getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png";
            if (FileUtil.exists(cutoutFilePath)) {
                // Decoding the cutout file can be slow, so it runs on a worker thread and only the
                // sticker swap goes back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap newBitmap = AppConfig.decodeCutout(MainS23GalaxyPuzzleActivity.this, cutoutFilePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StickerDrawable oldDrawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                                    StickerDrawable newDrawable = new StickerDrawable();
                                    newDrawable.setBitmap(newBitmap);
                                    newDrawable.cutoutBitmap = oldDrawable.cutoutBitmap;
                                    newDrawable.borderWidth = oldDrawable.borderWidth;
                                    newDrawable.cornerRadius = oldDrawable.cornerRadius;
                                    newDrawable.borderColor = oldDrawable.borderColor;
                                    newDrawable.useSolidColor = oldDrawable.useSolidColor;
                                    newDrawable.textureBitmap = oldDrawable.textureBitmap;
                                    newDrawable.tag = cutoutFilePath;
                                    newDrawable.enabled = true;
                                    StickerItem sticker = new StickerItem(newDrawable);

                                    float scale = ((float) oldDrawable.bitmap.getWidth()) * 1.0f / ((float) newBitmap.getWidth()) * 1.0f;
                                    stickerView2.replaceSticker(sticker, scale);
                                    stickerView2.setShowBorder(true);
                                    stickerView2.setShowIcons(true);
                                    // The temp file is deleted only after a successful swap; if
                                    // the swap throws, the file stays and is picked up again on
                                    // the next resume.
                                    FileUtil.delete(cutoutFilePath);
                                    if (newDrawable.hasMask) {
                                        if (stickerBorderFragment != null)  stickerBorderFragment.hideCornerLayout();
                                    } else {
                                        if (stickerBorderFragment != null) stickerBorderFragment.showCornerLayout();
                                    }
                                } catch (Exception | OutOfMemoryError e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception | OutOfMemoryError e) {
            // If starting the load fails, the temp file is removed so the same failure is not hit
            // on every resume.
            FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        isPuzzleReady = false;

    }

    /**
     * Returns the selected piece for the active layout mode, or -1 when nothing is selected. Mode
     * 0 gives the position in puzzleInfos, mode 1 the selected piece's pieceId once it is found in
     * the list, and mode 2 the piece's own index.
     */
    public int getCurrentIndex() {
        int index = -1;
        int mode = activeModeIndex;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    CollagePiece collagePiece = freePathView.selectedPiece;
                    if (collagePiece != null) {
                        index = collagePiece.index;
                    }
                }
            } else {
                FreePuzzleView freePuzzleView2 = freePuzzleView;
                PuzzlePiece puzzlePiece = freePuzzleView2.selected;
                if (puzzlePiece != null) {
                    for (int i = 0; i < freePuzzleView2.pieces.size(); i++) {
                        if (puzzlePiece.index == freePuzzleView2.pieces.get(i).index) {
                            index = puzzlePiece.index;
                            break;
                        }
                    }
                }
            }
        } else {
            PuzzleInfo puzzleInfo = puzzleView.selectedInfo;
            if (puzzleInfo != null) {
                for (int i = 0; i < puzzleView.puzzleInfos.size(); i++) {
                    if (puzzleInfo == puzzleView.puzzleInfos.get(i)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        //拼接布局可见时返回当前页的下标
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            return pageCount - 1;
        }
        return index;
    }

    //Intent读取
    public final void initialIntent() {
        // Defaults apply when the launching intent omits a value: size 1, type 0 and ratio 0. A
        // ratio of 0 leaves the canvas ratio unchanged.
        collageMode = getIntent().getIntExtra("picture_size", 1);
        imagePaths = getIntent().getStringArrayListExtra("picture_data");
        collageTypeIndex = getIntent().getIntExtra("status", 0);
        elementScale = getIntent().getFloatExtra("ratio", 0.0F);
        currentTagText = getIntent().getStringExtra("flag");
    }

    //重置一些状态
    public final void clearEditState() {
        // Sticker borders and icons are hidden only when stickers exist. Text, tag and font views
        // are always deselected so nothing draws edit chrome.
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
        textStickerView2.deselect();
        textStickerView2.setCurrentTextPiece(null);
        Tag tag = tagStickerView.getCurrentTag();
        if (tag != null) {
            tag.setNeedDrawBorder(false);
        }
        tagStickerView.resetEditor();

        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
    }

    public final void applyStatusMode() {
        // activeModeIndex follows collageTypeIndex, and that choice decides which index scheme
        // getCurrentIndex uses.
        activeModeIndex = collageTypeIndex;
        if (collageTypeIndex == 1) {
            freePuzzleView.setVisibility(View.VISIBLE);
            puzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);
            freePuzzleChooseIcon.setVisibility(View.VISIBLE);

            puzzleAdapter.reset();
            freePathAdapter.reset();
            activeModeIndex = 1;
        } else if (collageTypeIndex == 0) {
            // Type 0 hides all three layout views and selects the first puzzle template in the
            // adapter.
            puzzleView.setVisibility(View.GONE);
            freePuzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);

            puzzleAdapter.selectedPosition = 0;
            puzzleAdapter.notifyDataSetChanged();
            freePathAdapter.reset();
            freePuzzleChooseIcon.setVisibility(View.GONE);
        }
        // The ratio is applied only when a non-zero value was passed in the intent.
        if (elementScale != 0.0F) {
            ((RatioFrameLayout) canvasContainer2).setRatio(elementScale);
        }
    }

    public final void applyBorderSizes() {
        // Example: a borderWidth of 3 at a density of 2.0 gives 6 px for the grid and path views,
        // and the free puzzle gets half of that, 3 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        freePathView.setBorderMargin((float) size);
        puzzleView.setBorderWidthAnHeight(size);
        puzzleView.setOutLineWidth(size);
        puzzleView.invalidate();
        freePuzzleView.setBorderSize((int) (size * 0.5f));
        freePuzzleView.invalidate();
        puzzleView.setShowRedBorder(true);
        // A radius of 0 dp converts to 0 px at any density, so corners stay square.
        int circleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        freePathView.setCircleRadius((float) circleRadius);
        puzzleView.setCircleRadius(circleRadius);
        puzzleView.invalidate();
        freePuzzleView.setCircularSize((float) circleRadius);
        freePuzzleView.invalidate();
        // The shadow radius is maxUndoSteps converted as dp; at the default of 5 and a density of
        // 2.0, that is 10 px.
        int shadowBlurRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxUndoSteps, getResources().getDisplayMetrics());
        freePuzzleView.setShadowBlurRadius(shadowBlurRadius);
        freePuzzleView.invalidate();
    }

    public final void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_btn_click_collage");
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("receiver_puzzle_item_click");
        intentFilter.addAction("receiver_free_path_item_click");
        intentFilter.addAction("receiver_switch_bitmap");
        intentFilter.addAction("finish_activity");
        intentFilter.addAction("receiver_load_bitmap_finished");
        intentFilter.addAction("receiver_error");
        intentFilter.addAction("receiver_back_to_main");
        intentFilter.addAction("receiver_show_addtagfragment");
        intentFilter.addAction("update_filter_thumbnail_status");
        intentFilter.addAction("show_change_photo_dialog");
        intentFilter.addAction("update_filter_bitmap");
        intentFilter.addAction("show_rotate_value");
        intentFilter.addAction("hide_rotate_value");
        intentFilter.addAction("copy_sticker");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach these
        // actions.
        registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        IntentFilter monitorFilter = new IntentFilter();
        monitorFilter.addAction("receiver_background_set_color");
        monitorFilter.addAction("receiver_background_set_fill");
        monitorFilter.addAction("receiver_background_save_bg");
        monitorFilter.addAction("receiver_background_restore_bg");
        // Background actions use their own receiver, which onDestroy also unregisters.
        registerReceiver(backgroundReceiver, monitorFilter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * The edit layout gets the activity before the style layout is created and centred, full size,
     * in the bottom container.
     */
    public final void initTextStickerLayout() {
        fontStickerEditLayout = findViewById(R.id.text_sticker_edit_layout);
        fontStickerEditLayout.setActivity(this);
        stickerContentLayout = new FontStickerContentLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        bottomContainer.addView(stickerContentLayout, layoutParams);
    }
    public FrameLayout puzzleContainer;

    /**
     * All views and adapters used here must already be looked up, and initFreePathView must
     * already have run for the free-path pieces. Any of them still null makes this method throw.
     */
    public final void initListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        freePuzzleButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        puzzleAdapter.setOnItemClickListener(new PuzzleCallback(this));
        this.puzzleView.setOnPieceSelectedlistener(new PuzzleSizeListener());
        this.freePuzzleView.setOnPieceSelectedlistener(new FreePuzzleListener());
        firstPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An OutOfMemoryError while redrawing is caught along with ordinary exceptions. A
                // failed switch then leaves the screen partly changed instead of closing the
                // activity.
                try {
                    MainS23GalaxyPuzzleActivity.this.puzzleContainer.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.setVisibility(View.VISIBLE);
                    // Refresh runs after the splice layout becomes visible, so it works on the
                    // shown layout and not a hidden one.
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.refresh();
                    MainS23GalaxyPuzzleActivity.this.bottomPanelLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.bottomPanelSecond.setVisibility(View.GONE);
                    // Background, border and ratio apply only to the grid puzzle and are hidden
                    // while a splice is shown. mainMenuFragment must already be attached when this
                    // runs.
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBackground.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBorder.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.firstPreviewImage.setImageResource(R.drawable.ic_splice_v_select);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceIcon.setImageResource(R.drawable.ic_splice_h);
                    // Bitmap drawing is turned off on all nine vertical items. Each item must be
                    // listed here, because an item left out would keep its old drawing state.
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem1.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem2.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem3.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem4.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem5.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem6.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem7.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem8.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem9.setIsCanDrawBitmap(false);
                    // The broadcast is limited to this package, so only receivers in this app are
                    // told to refresh their filtered bitmaps after the switch.
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(MainS23GalaxyPuzzleActivity.this.getPackageName());
                    MainS23GalaxyPuzzleActivity.this.sendBroadcast(intent);
                } catch (Exception | OutOfMemoryError ex) {
                    // Failures while switching to the vertical splice are ignored
                }
            }
        });
        horizontalSpliceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MainS23GalaxyPuzzleActivity.this.puzzleContainer.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.refresh();
                    // The horizontal branch mirrors the vertical one with the two bottom panels
                    // swapped and the selected icons reversed. Changes to one branch usually need
                    // the same change in the other.
                    MainS23GalaxyPuzzleActivity.this.bottomPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.bottomPanelSecond.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBackground.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBorder.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.firstPreviewImage.setImageResource(R.drawable.ic_splice_v);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceIcon.setImageResource(R.drawable.ic_splice_h_select);
                    // Bitmap drawing is turned off on all nine horizontal items, just as the
                    // vertical branch does for its own set.
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem1.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem2.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem3.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem4.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem5.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem6.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem7.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem8.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem9.setIsCanDrawBitmap(false);
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(MainS23GalaxyPuzzleActivity.this.getPackageName());
                    MainS23GalaxyPuzzleActivity.this.sendBroadcast(intent);
                } catch (Exception | OutOfMemoryError ex) {
                    // Failures while switching to the horizontal splice are ignored
                }
            }
        });
    }

    /**
     * This fills the free-path list with the layouts for the current collage mode and shows the
     * first one with the loaded bitmaps. Set allLayouts, collageMode, bitmaps and imagePaths
     * before calling it.
     */
    public final void initFreePathView() {
        freePathView = (FreePathView) findViewById(R.id.free_path_view);
        freePathList = (RecyclerView) findViewById(R.id.free_path_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        freePathList.setLayoutManager(layoutManager);
        // The adapter is built only once and reused when this method runs again. Its fields are
        // set again below each time.
        if (freePathAdapter == null) {
            freePathAdapter = new FreePathAdapter(this);
        }
        // Copies of the fields are taken once, so the filter below uses a single mode and list
        // throughout.
        final List<CollageLayoutModel> allLayouts = this.allLayouts;
        final int collageMode = this.collageMode;
        final ArrayList<CollageLayoutModel> filteredLayouts = new ArrayList<CollageLayoutModel>();
        if (allLayouts != null) {
            for (final CollageLayoutModel model : allLayouts) {
                // Layout names are matched by the prefix "<count>-", so mode 3 keeps names
                // starting "3-" and not ones starting "30-". Modes 0 and below add nothing.
                if (collageMode >= 2 && model.name.startsWith(collageMode + "-")) {
                    filteredLayouts.add(model);
                } else if (collageMode == 1) {
                    if (model.name.startsWith("2-")) {
                        filteredLayouts.add(model);
                    }
                }
            }
        }
        collageLayoutModels = filteredLayouts;
        freePathAdapter.showBorder = true;
        freePathAdapter.showSticker = true;
        // The adapter gets one density-independent pixel, converted to pixels for this screen.
        freePathAdapter.lookupFilter = FilterShop.dip2px(this.getApplicationContext(), 1.0f);
        freePathAdapter.models = collageLayoutModels;
        // Click handling is cleared here, then attached again at the end of this method.
        freePathAdapter.listener = null;
        freePathAdapter.notifyDataSetChanged();
        freePathList.setAdapter(freePathAdapter);
        // This needs at least one layout that matched the mode, because the first entry is taken
        // without a check and becomes the default layout.
        currentLayoutModel = collageLayoutModels.get(0);
        freePathView.setCollageLayoutModel(currentLayoutModel);
        freePathView.setBitmaps(bitmaps);
        // Reuse the chosen pictures cyclically to fill the remaining pieces of the layout
        if (bitmaps.size() == imagePaths.size() && imagePaths.size() < currentLayoutModel.getPieceCount()) {
            for (int i = imagePaths.size(); i < currentLayoutModel.getPieceCount(); i++) {
                // The divisor is imagePaths.size(), which here equals bitmaps.size(), so the index
                // always stays inside bitmaps.
                freePathView.addPieceBitmap(bitmaps.get(i % imagePaths.size()), i);
            }
        }
        freePathView.invalidate();
        freePathAdapter.setOnItemClickListener(new FreePathCallback(this));
        freePathView.setOnPieceSelectedListener(new FreePathListener());
    }
    /**
     * Border width handed to the sticker adjustment when a color is committed. A value of 0 is
     * treated as unset and replaced with 25 at commit time.
     */
    public static int borderWidth2;
    /**
     * Second value passed to the sticker adjustment. A value of 0 is treated as unset and replaced
     * with 150 at commit time, and that same number is fed to the corner slider.
     */
    public static int borderAlpha;
    public LinearLayout menuShapeButton, menuCutoutButton;
    public LinearLayout menuStickerUpButton;
    public ImageView pickColorCommitButton;
    public ImageView menuShapeIcon, eighthToolIcon, menuMixIcon;
    public ImageView ninthToolIcon, stickerDownIcon;
    public TextView menuShapeText, menuCutoutText, menuMixText;

    /**
     * Binds every view, creates the fragments, fills the puzzle template list and wires the
     * sticker tool menus. The order matters here: the sticker listener and the click handlers
     * refer to views found earlier in this method, and some of them trigger one another with
     * performClick.
     */
    public final void initViews() {
        backButton = findViewById(R.id.back_up);

        saveButton = findViewById(R.id.save);

        adBadge = findViewById(R.id.prime_icon);
        // The badge only appears in prime or subscription builds, and only when neither the
        // remove-ad flag nor the monthly flag has been stored. Every other build hides it.
        if (AppVariant.isPrimeVariant(getPackageName()) || AppVariant.isSubscriptionVariant(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                adBadge.setVisibility(View.GONE);
            } else {
                adBadge.setVisibility(View.VISIBLE);
            }
        } else {
            adBadge.setVisibility(View.GONE);
        }

        canvasContainer2 = findViewById(R.id.fl_workplace);

        this.addTextFragment = new AddTextFragment();
        this.textStickerView2 = findViewById(R.id.textStickerView_collage);
        this.textStickerView2.setAddTextFragment(this.addTextFragment);
        // Confirm and save read the same views under their other names.
        this.textStickerView = textStickerView2;

        this.stickerFragment = new StirckerFragment();
        this.stickerView2 = findViewById(R.id.sticker_panel_collage);
        this.stickerView = stickerView2;

        this.doodleFragment = new DoodleFragment();

        this.gestureContainer = findViewById(R.id.doodle_gestureView);
        this.doodleView = findViewById(R.id.custom_paint_view_collage);
        // Drawing is switched on when the view is bound, so the doodle layer accepts strokes as
        // soon as it is shown.
        this.doodleView.drawEnabled = true;

        this.backgroundFragment = new BackgroundFragment();
        this.borderFragment = new BorderFragment();
        this.ratioFragment = new RatioFragment();
        this.addTagFragment = new AddTagFragment();
        this.tagStickerView = findViewById(R.id.tag_sticker_collage);
        this.tagStickerView.setController(this.addTagFragment);

        this.filterListFragment = new FilterListFragment();
        // The filter fragment receives this activity directly, because it refers back to it
        // through this field instead of looking up its host.
        this.filterListFragment.activity = this;
        this.mainMenuFragment = new MainMenuFragment();

        this.sliderPanel = findViewById(R.id.paint_stokewidth_seekbar_layout);
        this.overlayContainer = findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        this.seekBarView = findViewById(R.id.paint_stokewidth_seekbar);
        this.filterSeekBarLayout = findViewById(R.id.filter_seekbar_layout);
        this.filterAlphaTouchLayout = findViewById(R.id.filter_alpha_seekbar_touch_layout);
        this.filterAlphaText = findViewById(R.id.filter_alpha_text);
        this.filterAlphaSeekBar = findViewById(R.id.filter_alpha_seekbar);

        this.viewPager = findViewById(R.id.bottom_gallery_collage);
        this.bottomGalleryAdapter = new BottomGalleryAdapter(getSupportFragmentManager(), this);
        this.viewPager.setAdapter(this.bottomGalleryAdapter);

        this.overlayView = findViewById(R.id.bottom_margin_view);
        this.rootLayout = findViewById(R.id.bottom_btn_layout_collage);

        this.headerText = findViewById(R.id.current_edit_name_collage);
        this.saveIcon = findViewById(R.id.btn_exit_collage);
        this.shareIcon = findViewById(R.id.btn_commit_collage);

        this.overlayLayout = findViewById(R.id.collage_item_menu_layout);

        this.albumButton = findViewById(R.id.btn_album);
        this.rotateButton = findViewById(R.id.btn_rotate);
        this.flipHorizontalButton = findViewById(R.id.btn_mirror);
        this.flipVerticalButton = findViewById(R.id.btn_reversal);

        // Touches on the item menu overlay go to an ActivityTouchListener bound to this activity.
        this.overlayLayout.setOnTouchListener(new ActivityTouchListener(this));

        this.puzzleContainer = findViewById(R.id.puzzle_workplace);

        this.containerLayout = findViewById(R.id.splice_layout);
        // The template list and the splice directions take turns in one toolbar row.
        this.mainToolbar = findViewById(R.id.ll_puzzle_panel);
        this.secondaryToolbar = containerLayout;

        this.firstPreviewImage = findViewById(R.id.splice_vertical);
        this.horizontalSpliceIcon = findViewById(R.id.splice_horizontal);

        this.spliceLayout = findViewById(R.id.splice_workplace);

        // The vertical and the horizontal splice rows, shown one at a time.
        this.bottomPanelLayout = findViewById(R.id.splice_v_workplace);
        this.bottomPanelSecond = findViewById(R.id.splice_h_workplace);
        this.verticalSpliceContainer = bottomPanelLayout;
        this.horizontalSpliceContainer = bottomPanelSecond;
        this.bottomBar5 = findViewById(R.id.splice_h_workplace);

        this.verticalSpliceItem1 = findViewById(R.id.splice_item_v_1);
        this.verticalSpliceItem2 = findViewById(R.id.splice_item_v_2);
        this.verticalSpliceItem3 = findViewById(R.id.splice_item_v_3);
        this.verticalSpliceItem4 = findViewById(R.id.splice_item_v_4);
        this.verticalSpliceItem5 = findViewById(R.id.splice_item_v_5);
        this.verticalSpliceItem6 = findViewById(R.id.splice_item_v_6);
        this.verticalSpliceItem7 = findViewById(R.id.splice_item_v_7);
        this.verticalSpliceItem8 = findViewById(R.id.splice_item_v_8);
        this.verticalSpliceItem9 = findViewById(R.id.splice_item_v_9);

        this.horizontalSpliceItem1 = findViewById(R.id.splice_item_h_1);
        this.horizontalSpliceItem2 = findViewById(R.id.splice_item_h_2);
        this.horizontalSpliceItem3 = findViewById(R.id.splice_item_h_3);
        this.horizontalSpliceItem4 = findViewById(R.id.splice_item_h_4);
        this.horizontalSpliceItem5 = findViewById(R.id.splice_item_h_5);
        this.horizontalSpliceItem6 = findViewById(R.id.splice_item_h_6);
        this.horizontalSpliceItem7 = findViewById(R.id.splice_item_h_7);
        this.horizontalSpliceItem8 = findViewById(R.id.splice_item_h_8);
        this.horizontalSpliceItem9 = findViewById(R.id.splice_item_h_9);

        this.puzzleView = findViewById(R.id.puzzle_view);

        bottomGalleryRecycler = findViewById(R.id.puzzle_list);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomGalleryRecycler.setLayoutManager(layoutManager);

        puzzleAdapter = new PuzzleAdapter(this);
        // The puzzle list is set to full width with index labels shown. Each item size is scaled
        // from a factor of 1.0 on the application context.
        puzzleAdapter.fullWidth = true;
        puzzleAdapter.showIndex = true;
        puzzleAdapter.itemSize = FilterShop.getScaledSize(getApplicationContext(), 1.0f);
        bottomGalleryRecycler.setAdapter(puzzleAdapter);

        // Layout templates offered for the current number of pieces
        ArrayList<TemplateInfo> templates = new ArrayList<>();
        // Modes 1 and 2 both load the two-piece template set. A mode outside 1 to 9 leaves the
        // list empty, so no templates are offered.
        switch (collageMode) {
            case 1:
                templates.addAll(TemplateLibrary.getTemplates(2));
                break;
            case 2:
                templates.addAll(TemplateLibrary.getTemplates(2));
                break;
            case 3:
                templates.addAll(TemplateLibrary.getTemplates(3));
                break;
            case 4:
                templates.addAll(TemplateLibrary.getTemplates(4));
                break;
            case 5:
                templates.addAll(TemplateLibrary.getTemplates(5));
                break;
            case 6:
                templates.addAll(TemplateLibrary.getTemplates(6));
                break;
            case 7:
                templates.addAll(TemplateLibrary.getTemplates(7));
                break;
            case 8:
                templates.addAll(TemplateLibrary.getTemplates(8));
                break;
            case 9:
                templates.addAll(TemplateLibrary.getTemplates(9));
                break;
            default:
                break;
        }
        puzzleAdapter.layoutList = templates;
        // No layout is marked as selected at first, even though template 0 of the mode is loaded
        // into the view below.
        puzzleAdapter.selectedLayout = null;
        puzzleAdapter.notifyDataSetChanged();

        // The starting layout is template index 0 for the mode. For mode 1 this asks for a mode-1
        // template, while the list above was built from the two-piece set.
        currentPuzzleLayout = TemplateLibrary.getTemplate(collageMode, 0);
        puzzleView.setPuzzleLayout(currentPuzzleLayout);
        // Dividing lines can be dragged, and no inner or outer border is drawn. Extra size is 0 so
        // pieces fill the layout with no added margin.
        puzzleView.setMoveLineEnable(true);
        puzzleView.setNeedDrawBorder(false);
        puzzleView.setNeedDrawOuterBorder(false);
        puzzleView.setExtraSize(0.0f);
        freePuzzleView = findViewById(R.id.free_puzzle_view);
        freePuzzleButton = findViewById(R.id.btn_free_puzzle);
        freePuzzleChooseIcon = findViewById(R.id.free_puzzle_choose);
        // If loading a bitmap fails, the exception is swallowed and setup goes on. The screen
        // still opens, but some pieces may be left empty.
        try {
            loadBitmaps();
        } catch (Exception e) {
        }

        this.stickerBorderFragment = new CollageStickerBorderFragment();
        // The border fragment gets this activity directly, because it refers back to it through
        // this field.
        this.stickerBorderFragment.activity = this;
        this.borderFragmentLayout = findViewById(R.id.border_fragment_layout);

        this.bottomMenuLayout = findViewById(R.id.pick_color_layout);
        this.closeImageView = findViewById(R.id.pick_color_cancel);
        this.pickColorCommitButton = findViewById(R.id.pick_color_commit);

        this.clipboardColorView = findViewById(R.id.clipboard_color_view);

        this.toolScrollView = findViewById(R.id.border_menu_layout);
        this.toolToggleButton = findViewById(R.id.menu_back);
        this.menuBorderButton = findViewById(R.id.menu_border);
        this.menuShapeButton = findViewById(R.id.menu_shape);
        this.menuCutoutButton = findViewById(R.id.menu_cutout);
        this.menuMixButton = findViewById(R.id.menu_mix);

        this.fifthToolIcon = findViewById(R.id.menu_border_icon);
        this.menuShapeIcon = findViewById(R.id.menu_shape_icon);
        this.eighthToolIcon = findViewById(R.id.menu_cutout_icon);
        this.menuMixIcon = findViewById(R.id.menu_mix_icon);

        this.firstToolLabel = findViewById(R.id.menu_border_text);
        this.menuShapeText = findViewById(R.id.menu_shape_text);
        this.menuCutoutText = findViewById(R.id.menu_cutout_text);
        this.menuMixText = findViewById(R.id.menu_mix_text);

        this.menuStickerUpButton = findViewById(R.id.menu_sticker_up);
        this.bottomPanel2 = findViewById(R.id.menu_sticker_down);
        this.ninthToolIcon = findViewById(R.id.sticker_up_icon);
        this.stickerDownIcon = findViewById(R.id.sticker_down_icon);
        this.sixthToolLabel = findViewById(R.id.sticker_up_text);
        this.fifthToolLabel = findViewById(R.id.sticker_down_text);

        this.secondToolScrollView = findViewById(R.id.sticker_mix_layout);
        this.mixNormalLayout = findViewById(R.id.mix_normal);
        this.mixLightenLayout = findViewById(R.id.mix_lighten);
        this.mixDarkenLayout = findViewById(R.id.mix_darken);
        this.mixAddLayout = findViewById(R.id.mix_add);
        this.mixMultiplyLayout = findViewById(R.id.mix_multiply);
        this.mixOverlayLayout = findViewById(R.id.mix_overlay);
        this.mixScreenLayout = findViewById(R.id.mix_screen);

        this.firstLabelText = findViewById(R.id.mix_normal_text);
        this.mixLightenText = findViewById(R.id.mix_lighten_text);
        this.mixDarkenText = findViewById(R.id.mix_darken_text);
        this.fourthLabelText = findViewById(R.id.mix_add_text);
        this.mixMultiplyText = findViewById(R.id.mix_multiply_text);
        this.mixOverlayText = findViewById(R.id.mix_overlay_text);
        this.mixScreenText = findViewById(R.id.mix_screen_text);

        // All mix labels are reset to white first, then Normal is highlighted because it matches a
        // filter mode of 0.
        setToolLabelsWhite();

        if (AppVariant.isArtCamVariant(getPackageName())) {
            this.firstLabelText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
        } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
            this.firstLabelText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
        } else {
            this.firstLabelText.setTextColor(getResources().getColor(R.color.accent_color));
        }
        // The second constructor argument is the icon's position index: 0 delete, 1 copy, 2 flip,
        // 3 scale. It is separate from the order of the list passed to setIcons.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.action = new StickerBorderOptions();

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),  3);
        scaleIcon.action = new StickerScaleTool();

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),   2);
        flipIcon.action = new StickerFlipTool();

        StickerIcon copyIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_copy_white_18dp),  1);
        copyIcon.action =new StickerCopyTool();

        this.stickerView2.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, copyIcon));

        // Refreshes the sticker view after the icon set has been replaced.
        this.stickerView2.refreshIcons();

        // The border and icons are shown only while a sticker is selected. Deselecting or touching
        // a sticker while the tool menu is open closes the menu through the back button, so that
        // every teardown step stays in one place.
        this.stickerView2.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeselected() {
                try {
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                    if (toolScrollView.getVisibility() == View.VISIBLE) {
                        toolToggleButton.performClick();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStickerSelected(@NonNull StickerHolder sticker) {
                try {
                    stickerView2.setShowBorder(true);
                    stickerView2.setShowIcons(true);
                    // The tool menu only opens when currentMode is 0. If the border panel is
                    // already open, its sliders are synced with the newly selected sticker's width
                    // and corner radius.
                    if (currentMode == 0) {
                        toolScrollView.setVisibility(View.VISIBLE);
                        if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                            // This cast assumes every sticker in this view carries a
                            // StickerDrawable. Any other drawable throws here, and the catch below
                            // then discards the whole update.
                            StickerDrawable drawable = (StickerDrawable) sticker.getDrawable();
                            if (drawable != null) {
                                if (stickerBorderFragment != null) {
                                    stickerBorderFragment.setBorderProgress(drawable.borderWidth);
                                    stickerBorderFragment.setCornerProgress(drawable.cornerRadius);
                                }
                                // Masked stickers hide the corner control and unmasked ones show
                                // it. This check is repeated in the delayed sync after the border
                                // panel opens.
                                if (drawable.hasMask) {
                                    if (stickerBorderFragment != null) {
                                        stickerBorderFragment.hideCornerLayout();
                                    }
                                } else {
                                    if (stickerBorderFragment != null) {
                                        stickerBorderFragment.showCornerLayout();
                                    }
                                }
                            }
                        }
                    }

                    // When the mix menu is open, a click is simulated on the entry that matches
                    // the sticker's stored mode, which highlights that label and reapplies the
                    // same filter. A mode outside 0 to 6 leaves the previous highlight as it was.
                    if (secondToolScrollView.getVisibility() == View.VISIBLE) {
                        switch (((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).filterMode) {
                            case 0:
                                mixNormalLayout.performClick();
                                break;
                            case 1:
                                mixLightenLayout.performClick();
                                break;
                            case 2:
                                mixDarkenLayout.performClick();
                                break;
                            case 3:
                                mixAddLayout.performClick();
                                break;
                            case 4:
                                mixMultiplyLayout.performClick();
                                break;
                            case 5:
                                mixOverlayLayout.performClick();
                                break;
                            case 6:
                                mixScreenLayout.performClick();
                                break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStickerAdded(@NonNull StickerHolder stickerHolder) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull StickerHolder sticker) {
                try {
                    if (toolScrollView.getVisibility() == View.VISIBLE) {
                        toolToggleButton.performClick();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStickerDeleted(@NonNull StickerHolder stickerHolder) {

            }

            @Override
            public void onStickerFlipped(@NonNull StickerHolder stickerHolder) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull StickerHolder stickerHolder) {

            }

            @Override
            public void onStickerDragFinished(@NonNull StickerHolder stickerHolder) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull StickerHolder stickerHolder) {

            }
        };

        this.closeImageView.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                clipboardColorView.setVisibility(View.GONE);
                MainS23GalaxyPuzzleActivity.this.bottomMenuLayout.setVisibility(View.GONE);
                applyWhiteTint(MainS23GalaxyPuzzleActivity.this);
            }
        });

        this.pickColorCommitButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                int selectedColor = clipboardColorView.getColor();
                try {
                    // A width or value of 0 is taken to mean it was never set. It is replaced with
                    // the default and pushed back to the matching slider, so the UI matches what
                    // is applied.
                    if (borderWidth2 == 0) {
                        borderWidth2 = 25;
                        if (stickerBorderFragment != null) {
                            stickerBorderFragment.setBorderProgress(borderWidth2);
                        }
                    }
                    if (borderAlpha == 0) {
                        borderAlpha = 150;
                        if (stickerBorderFragment != null) {
                            stickerBorderFragment.setCornerProgress(borderAlpha);
                        }
                    }
                    // If the adjustment throws, the error is swallowed, but the picker still
                    // closes below. A failed apply therefore looks the same as a successful one to
                    // the user.
                    updateStickerAdjustment(borderWidth2, borderAlpha, borderEnabled, selectedColor, sharedBitmap);
                } catch (Exception ignored) {
                }
                clipboardColorView.setVisibility(View.GONE);
                MainS23GalaxyPuzzleActivity.this.bottomMenuLayout.setVisibility(View.GONE);
                applyWhiteTint(MainS23GalaxyPuzzleActivity.this);
            }
        });

        // This is the shared way to close the sticker tools: it hides every panel, clears the
        // selection decorations and resets the tints. The sticker listener calls it through
        // performClick.
        this.toolToggleButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    borderFragmentLayout.setVisibility(View.GONE);
                    secondToolScrollView.setVisibility(View.GONE);
                    toolScrollView.setVisibility(View.GONE);
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);
                } catch (Exception ignored) {
                }
            }
        });

        this.menuBorderButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    // A second tap on Border closes the border panel. Otherwise the mix panel is
                    // closed first, so only one sub-panel is showing at a time.
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                        applyWhiteTint(MainS23GalaxyPuzzleActivity.this);
                        return;
                    }
                    
                    if (secondToolScrollView.getVisibility() == View.VISIBLE) {
                        secondToolScrollView.setVisibility(View.GONE);
                    }

                    borderFragmentLayout.setVisibility(View.VISIBLE);
                    // The fragment is added only if it is missing by container, by its own added
                    // state and by the "Border" tag. This stops repeated taps from stacking
                    // duplicate fragments. Pending transactions are flushed first so that an add
                    // still in flight counts as present.
                    if (getSupportFragmentManager().findFragmentById(R.id.border_fragment_layout) == null && 
                        !stickerBorderFragment.isAdded() && 
                         getSupportFragmentManager().findFragmentByTag("Border") == null) {
                        try {
                            getSupportFragmentManager().executePendingTransactions();
                            getSupportFragmentManager().beginTransaction()
                                .add(R.id.border_fragment_layout, stickerBorderFragment, "Border")
                                .commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }

                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        fifthToolIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        firstToolLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        fifthToolIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        firstToolLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        fifthToolIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        firstToolLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    // The sliders are synced 200 ms later, because the fragment's views may not
                    // exist yet right after the commit. Its seekBarLayout is checked for null
                    // before use for the same reason.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With nothing selected (the sticker was just deleted) the sliders
                            // keep their values.
                            if (stickerView2 != null && stickerView2.getCurrentSticker() != null) {
                                StickerDrawable drawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                                if (drawable != null) {
                                    if (stickerBorderFragment != null) {
                                        stickerBorderFragment.setBorderProgress(drawable.borderWidth);
                                        stickerBorderFragment.setCornerProgress(drawable.cornerRadius);
                                    }
                                    if (drawable.hasMask) {
                                        if (stickerBorderFragment != null) {
                                            stickerBorderFragment.hideCornerLayout();
                                        }
                                    } else {
                                        if (stickerBorderFragment != null) {
                                            stickerBorderFragment.showCornerLayout();
                                        }
                                    }
                                }
                            }
                            if (stickerBorderFragment != null && stickerBorderFragment.seekBarLayout != null) {
                                stickerBorderFragment.seekBarLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 200);
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });
       
        this.menuShapeButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }
                    if (secondToolScrollView.getVisibility() == View.VISIBLE) {
                        secondToolScrollView.setVisibility(View.GONE);
                    }

                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    // The shape screen receives its own mutable copy of the result bitmap. If
                    // copying fails, including running out of memory, null is passed instead and
                    // the screen still opens.
                    Bitmap copiedResult = null;
                    try {
                        copiedResult = resultBitmap.copy(resultBitmap.getConfig(), true);
                    } catch (Exception | OutOfMemoryError e) {
                        copiedResult = null;
                    }
                    MainS23GalaxyClipboardShapeActivity.setCanvasBitmap(copiedResult);

                    Bitmap cutoutBitmap = null;
                    try {
                        // If there is no current sticker, or the cast or read fails, the cutout
                        // source is passed as null rather than cancelling the launch.
                        cutoutBitmap = ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).cutoutBitmap;
                    } catch (Exception | OutOfMemoryError e) {
                        cutoutBitmap = null;
                    }
                    MainS23GalaxyClipboardShapeActivity.sourceBitmap = cutoutBitmap;

                    Intent intent = new Intent(MainS23GalaxyPuzzleActivity.this, MainS23GalaxyClipboardShapeActivity.class);
                    intent.putExtra("select_position", stickerView2.getShapeItemSelectPosition());
                    startActivity(intent);
                    overridePendingTransition(R.anim.clipboard_scale_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.menuCutoutButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }
                    if (secondToolScrollView.getVisibility() == View.VISIBLE) {
                        secondToolScrollView.setVisibility(View.GONE);
                    }
                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    // These flags record that the cutout editor was opened from the puzzle screen
                    // rather than from a sticker. They are stored in preferences and in AppConfig
                    // before the activity starts.
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPuzzleActivity.this)
                        .edit().putBoolean("is_enter_from_sticker", false).apply();

                    StickerDrawable drawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                    // The cutout editor gets its own bitmaps made with createBitmap, along with a
                    // rotation reset to 0. If a bitmap is missing or memory runs out, the error is
                    // caught and only a toast is shown.
                    MainS23GalaxyCutOutEditActivity.sourceBitmap = Bitmap.createBitmap(drawable.cutoutBitmap);
                    MainS23GalaxyCutOutEditActivity.backupBitmap = Bitmap.createBitmap(drawable.bitmap);
                    MainS23GalaxyCutOutEditActivity.rotation = 0;

                    AppConfig.fromSticker = false;

                    Intent intent = new Intent(MainS23GalaxyPuzzleActivity.this, MainS23GalaxyCutOutEditActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                } catch (Exception | OutOfMemoryError e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.menuMixButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    // A second tap on Mix closes the mix panel. Otherwise the border panel is
                    // closed and the mix panel opens with the current sticker's mode highlighted.
                    if (secondToolScrollView.getVisibility() == View.VISIBLE) {
                        secondToolScrollView.setVisibility(View.GONE);
                        applyWhiteTint(MainS23GalaxyPuzzleActivity.this);
                        return;
                    }
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        borderFragmentLayout.setVisibility(View.GONE);
                    }
                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        menuMixIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        menuMixText.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    secondToolScrollView.setVisibility(View.VISIBLE);
                    switch (((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).filterMode) {
                        case 0:
                            mixNormalLayout.performClick();
                            break;
                        case 1:
                            mixLightenLayout.performClick();
                            break;
                        case 2:
                            mixDarkenLayout.performClick();
                            break;
                        case 3:
                            mixAddLayout.performClick();
                            break;
                        case 4:
                            mixMultiplyLayout.performClick();
                            break;
                        case 5:
                            mixOverlayLayout.performClick();
                            break;
                        case 6:
                            mixScreenLayout.performClick();
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.menuStickerUpButton.setOnClickListener( new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        ninthToolIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        sixthToolLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        ninthToolIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        sixthToolLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        ninthToolIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        sixthToolLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    // A higher index in the sticker list means the sticker sits nearer the top.
                    // The last index is the top, so moving up stops there with a notice instead of
                    // going out of range.
                    int currentIndex = stickerView2.stickers.indexOf(stickerView2.getCurrentSticker());
                    // If no sticker is selected, indexOf returns -1. Unless the list is empty,
                    // this passes the top check and moves from -1, and the catch then shows the
                    // error toast.
                    if (currentIndex == stickerView2.stickers.size() - 1) {
                        ToastUtil.showToast(MainS23GalaxyPuzzleActivity.this, "Already at the top", 0).show();
                    } else {
                        stickerView2.swapLayers(currentIndex, currentIndex + 1);
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.bottomPanel2.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    applyWhiteTint(MainS23GalaxyPuzzleActivity.this);

                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                        fifthToolLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        fifthToolLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        fifthToolLabel.setTextColor(getResources().getColor(R.color.accent_color));
                    }

                    int currentIndex = stickerView2.stickers.indexOf(stickerView2.getCurrentSticker());
                    // Index 0 is the bottom of the stack, so moving down stops there.
                    if (currentIndex == 0) {
                        ToastUtil.showToast(MainS23GalaxyPuzzleActivity.this, "Already at the bottom", 0).show();
                    } else {
                        stickerView2.swapLayers(currentIndex, currentIndex - 1);
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        // Each mix entry applies one filter mode on the sticker: 0 Normal, 1 Lighten, 2 Darken, 3
        // Add, 4 Multiply, 5 Overlay, 6 Screen. The sticker-selected handler and the Mix button
        // use these same numbers to pick which entry to click.
        this.mixNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        firstLabelText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        firstLabelText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        firstLabelText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(0);
                    // The view is invalidated so the changed blend is redrawn straight away.
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixLightenLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        mixLightenText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        mixLightenText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixLightenText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(1);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixDarkenLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        mixDarkenText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        mixDarkenText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixDarkenText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(2);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        fourthLabelText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        fourthLabelText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        fourthLabelText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(3);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixMultiplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixMultiplyText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(4);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        mixOverlayText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        mixOverlayText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixOverlayText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(5);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });

        this.mixScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                try {
                    setToolLabelsWhite();
                    if (AppVariant.isArtCamVariant(getPackageName())) {
                        mixScreenText.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else if (AppVariant.isPosterMakerVariant(getPackageName())) {
                        mixScreenText.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        mixScreenText.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    ((StickerDrawable) stickerView2.getCurrentSticker().getDrawable()).applyFilter(6);
                    stickerView2.invalidate();
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                }
            }
        });
    }

    /**
     * Clears bitmaps, selectedBitmaps and backupBitmaps, then refills them from imagePaths. A
     * take_photo tag decodes only imagePaths.get(0), synchronously, and builds the collage
     * straight away. Any other tag decodes every path on a worker thread.
     */
    public final void loadBitmaps() {
        // This default of 2 applies to decodeOptions only until the take_photo branch overwrites
        // it. The other branch decodes through AppConfig and never reads it.
        decodeOptions.inSampleSize = 2;

        if (bitmaps != null) {
            bitmaps.clear();
        }
        selectedBitmaps.clear();
        backupBitmaps.clear();
        if (currentTagText != null && currentTagText.equals("take_photo")) {
            // Maximum heap in MiB. On heaps of 64 MiB or less the photo is sampled down toward
            // 150x150 instead of 600x600. For example, a 4000x3000 photo targeting 600x600 gets
            // whatever inSampleSize FilterShop.calculateInSampleSize returns for those bounds.
            long heap = Runtime.getRuntime().maxMemory() / 1024 / 1024;

            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so
            // calculateInSampleSize can pick a factor. It must be switched off again before the
            // real decode.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePaths.get(0), decodeOptions);

            // Calculate inSampleSize
            if (heap <= 64) {
                decodeOptions.inSampleSize = FilterShop.calculateInSampleSize(decodeOptions, 150, 150);
            } else {
                decodeOptions.inSampleSize = FilterShop.calculateInSampleSize(decodeOptions, 600, 600);
            }
            decodeOptions.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                try {
                    bitmap = BitmapFactory.decodeFile(imagePaths.get(0), decodeOptions);
                } catch (OutOfMemoryError o) {
                    // Xử lý lỗi OutOfMemoryError
                    System.gc(); // Gọi garbage collection
                    // Retry with fresh options at double the sample size, for example 4 becomes 8,
                    // cutting the pixel count to a quarter. A failure here leaves bitmap null,
                    // which the null check below handles.
                    BitmapFactory.Options newOptions = new BitmapFactory.Options();
                    newOptions.inSampleSize = decodeOptions.inSampleSize * 2; // Tăng giá trị inSampleSize
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePaths.get(0), newOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
            } catch (Throwable t) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                throw t;
            }
            if (bitmap == null) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                return;
            }
            bitmaps.add(bitmap);
            // Two independent working copies and two backups are made of the one photo, giving two
            // pieces in the collage.
            selectedBitmaps.add(Bitmap.createBitmap(bitmap));
            selectedBitmaps.add(Bitmap.createBitmap(bitmap));
            backupBitmaps.add(Bitmap.createBitmap(bitmap));
            backupBitmaps.add(Bitmap.createBitmap(bitmap));

            // setupCollage runs only after all four lists are filled.
            setupCollage();

            // Keep the loading indicator up for whatever is left of delayMillis
            int loadTime = (int) (System.currentTimeMillis() - loadStartTime);
            if (loadTime <= delayMillis) {
                delayMillis = delayMillis - loadTime;
            } else {
                delayMillis = 0;
            }
            // The Handler binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                }
            }, delayMillis);
        } else {
            // Gallery or multi-image path: every path is decoded on a new background thread, so
            // the lists keep growing after this method returns and nothing waits for it here.
            // Completion is only signalled by the broadcast below.
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String str : imagePaths) {
                                // All three branches decode the same way through
                                // AppConfig.decodeBitmap. Paths inside the app's own package,
                                // other paths on Q and later, and other paths on older releases
                                // are kept apart, but the work each one does is identical.
                                if (str.contains(getPackageName())) {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            // A single source image is duplicated into two working
                                            // copies and two backups, the same as in the
                                            // take_photo branch. With several images each one gets
                                            // one copy in each list, so selectedBitmaps and
                                            // backupBitmaps stay index-aligned with bitmaps.
                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        // The "receiver_load_bitmap_finished" broadcast fires
                                        // when the count of decoded bitmaps equals collageMode
                                        // exactly. A path that fails to decode or yields null
                                        // leaves the count short, so the broadcast is then sent
                                        // once the loop has finished instead.
                                        // The broadcast is scoped to this package through
                                        // setPackage.
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    try {
                                        Bitmap loadedBitmap = AppConfig.decodeBitmap(MainS23GalaxyPuzzleActivity.this, str);
                                        if (bitmaps != null && loadedBitmap != null) {
                                            bitmaps.add(loadedBitmap);

                                            if (imagePaths.size() == 1) {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            } else {
                                                selectedBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                                backupBitmaps.add(Bitmap.createBitmap(loadedBitmap));
                                            }
                                        }
                                        if (bitmaps.size() == collageMode) {
                                            Intent intent = new Intent("receiver_load_bitmap_finished");
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    } catch (OutOfMemoryError e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                            if (bitmaps.size() < collageMode) {
                                Intent intent = new Intent("receiver_load_bitmap_finished");
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }).start();
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * The template lists' click listener: the item click listeners reach the activity through it.
     */
    public static class PuzzleCallback implements PuzzleAdapter.OnItemClickListener {
        public final MainS23GalaxyPuzzleActivity activity;

        public PuzzleCallback(MainS23GalaxyPuzzleActivity activity) {
            this.activity = activity;
        }
    }

    public static class FreePathCallback implements FreePathAdapter.OnItemClickListener {
        public final MainS23GalaxyPuzzleActivity activity;

        public FreePathCallback(MainS23GalaxyPuzzleActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Only resizes the overlay while no filter has been applied. After a filter, a piece selection
     * leaves the overlay as it is.
     */
    public class PuzzleSizeListener implements PuzzleView.OnPieceSelectedListener {
        @Override
        public void onPieceSelected(PuzzleInfo puzzleInfo) {
            if (!filterApplied) {
                int gridHeight;
                // Overlay height in dp by mode: 213 for modes 8 and 4, 440 for mode 2, and 193 for
                // modes 5, 6, 7 and 1. For any other mode the height is 440 while text is being
                // added and 193 otherwise. DensityUtils converts dp to pixels, so 193 dp is about
                // 579 px at density 3.
                if (currentMode == 8) {
                    gridHeight = DensityUtils.dpToPx(213.0F);
                } else if (currentMode == 4) {
                    gridHeight = DensityUtils.dpToPx(213.0F);
                } else if (currentMode == 5) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 6) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 2) {
                    gridHeight = DensityUtils.dpToPx(440.0F);
                } else if (currentMode == 7) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (currentMode == 1) {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                } else if (isAddingText) {
                    gridHeight = DensityUtils.dpToPx(440.0F);
                } else {
                    gridHeight = DensityUtils.dpToPx(193.0F);
                }

                if (overlayLayout != null) {

                    // This cast assumes overlayLayout sits directly inside a FrameLayout. Any
                    // other parent would throw ClassCastException here.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlayLayout.getLayoutParams();
                    params.height = gridHeight;
                    overlayLayout.setLayoutParams(params);

                    // The overlay is made visible only after its new height is set, so it never
                    // shows at a stale size.
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public SpliceItemView2 spliceItemView;


    /**
     * Background save of the finished image; only bitmaps[0] is written, and the result tells
     * whether the save succeeded.
     */
    public class SaveTask extends AsyncTask<Bitmap, Object, Boolean> {
        // From Android 10 on, the image goes into a DCIM folder chosen by the app variant; before that it is written to outputPath.
        @Override
        public Boolean doInBackground(Bitmap[] bitmaps) {

            // A hidden splice layout means a single edited image whose format comes from
            // editConfig, so without editConfig there is nothing to decide the format from and the
            // save fails at once.
            if (spliceLayout.getVisibility() == View.GONE && editConfig == null) {
                return false;
            }

            // From API 29 on, every branch returns here through AppVariant's gallery save, so the
            // direct file writes further down only run on older versions.
            if (Build.VERSION.SDK_INT >= 29) {
                String dir;
                // Hidden layout: the extension in editConfig picks PNG or JPEG. Visible layout
                // (the else branch): the collage is always saved as JPEG.
                if (spliceLayout.getVisibility() == View.GONE) {
                    String ext = editConfig.extension;
                    if(".png".equals(ext)) {
                        // The camera-folder setting overrides every package check below and always
                        // targets the "Camera" folder.
                        if (AppConfig.useCameraFolder()) {
                            // The file name is built from the "IMG_" prefix, the current time in
                            // the yyyyMMdd_HHmmss pattern and the extension.
                            StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            StringBuilder pathBuilder = new StringBuilder();
                            // outputPath starts as DCIM, then the folder name, then "IMG_"; it
                            // records where the image lands, while the gallery save itself only
                            // receives fileName and the folder name.
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);
                            return AppVariant.savePngToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                        } else {
                            StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            // The package checks are tried in order and the first match picks the
                            // DCIM subfolder. The folder name in dir and in outputPath must stay
                            // the same.
                            if(AppVariant.isOneS20Camera(getPackageName())){
                                dir = "one s20 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolOsCam(getPackageName())){
                                dir = "cool os cam";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolMiCamera(getPackageName())){
                                dir = "cool mi camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCamera(getPackageName())){
                                // Both default-camera variants share the "Camera" folder.
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isSCamera2(getPackageName())){
                                dir = "s camera 2";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isMixCamera(getPackageName())){
                                dir = "mix camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOneHwCamera(getPackageName())){
                                dir = "one hw camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isPhotoEditor(getPackageName())){
                                dir = "photo editor";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOs14Camera(getPackageName())){
                                dir = "os14 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else{
                                // When no variant matches, dir is null and outputPath keeps
                                // whatever value it held before this task ran.
                                dir = null;
                            }
                            // The folder passed here is dir, which may be null.
                            return AppVariant.savePngToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                        }
                    }
                    else if(".jpg".equals(ext)) {
                        // The JPEG branch mirrors the PNG branch and differs only in the save
                        // call.
                        if (AppConfig.useCameraFolder()) {
                            StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);
                            return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                        } else {

                            StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            if(AppVariant.isOneS20Camera(getPackageName())){
                                dir = "one s20 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolOsCam(getPackageName())){
                                dir = "cool os cam";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolMiCamera(getPackageName())){
                                dir = "cool mi camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCamera(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isSCamera2(getPackageName())){
                                dir = "s camera 2";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isMixCamera(getPackageName())){
                                dir = "mix camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOneHwCamera(getPackageName())){
                                dir = "one hw camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isPhotoEditor(getPackageName())){
                                dir = "photo editor";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOs14Camera(getPackageName())){
                                dir = "os14 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else{
                                dir = null;
                            }
                            // The folder passed here is dir, which may be null.
                            return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                        }                    }
                    else{
                        // Extensions other than ".png" and ".jpg" are not saved on any version.
                        return false;
                    }

                }
                else {
                    // Collage output uses a fixed ".jpg" extension instead of editConfig.
                    if (AppConfig.useCameraFolder()) {
                        StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                        String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ".jpg");
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                        outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");
                        return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                    } else {
                        StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                        String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ".jpg");
                        if(AppVariant.isOneS20Camera(getPackageName())){
                            dir = "one s20 camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isCoolOsCam(getPackageName())){
                            dir = "cool os cam";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isCoolMiCamera(getPackageName())){
                            dir = "cool mi camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isDefaultCamera(getPackageName())){
                            dir = "Camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                            dir = "Camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isSCamera2(getPackageName())){
                            dir = "s camera 2";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isMixCamera(getPackageName())){
                            dir = "mix camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isOneHwCamera(getPackageName())){
                            dir = "one hw camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isPhotoEditor(getPackageName())){
                            dir = "photo editor";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isOs14Camera(getPackageName())){
                            dir = "os14 camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else{
                            dir = null;
                        }
                        return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                    }
                }
            }
            // Before API 29 the bitmap is written straight to outputPath, so outputPath must
            // already be set when the task starts.
            if (spliceLayout.getVisibility() == View.GONE) {
                String ext1 = editConfig.extension;

                if (".png".equals(ext1)) {
                    // Only ".jpg" is replaced in the path, so a path that already ends in ".png"
                    // stays unchanged.
                    outputPath = outputPath.replace(".jpg", ".png");
                    return FilterShop.savePng(bitmaps[0], outputPath);
                } else if (".jpg".equals(ext1)) {
                    return FilterShop.saveJpeg(bitmaps[0], outputPath);
                } else {
                    return false;
                }
            } else {
                // The collage is always written as JPEG, whatever editConfig holds.
                return FilterShop.saveJpeg(bitmaps[0], outputPath);
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.start();
        }

        /**
         * Both onCancelled overloads stop the spinner, because onPostExecute is not called after a
         * cancel.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            loadingView.stop();
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            loadingView.stop();
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // Recycling happens before the share screen starts, so that screen must work from
                // outputPath rather than the bitmap.
                MainS23GalaxyPuzzleActivity instance = activeInstance;

                // Free the result bitmap unless it is the original one
                if (resultBitmap != originalBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }

                // The flag is written before the next screen starts, so that screen can read it on
                // launch.
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPuzzleActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                Intent intent = new Intent(MainS23GalaxyPuzzleActivity.this, MainS23GalaxyShareActivity.class);
                intent.putExtra("extra_output", outputPath);
                AppVariant.recordOutput(getApplicationContext(), outputPath);
                MainS23GalaxyPuzzleActivity.this.startActivity(intent);
                MainS23GalaxyPuzzleActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                boolean isDebug = AppConfig.isDebug;
            } else {
                // On failure the bitmap reference is dropped without being recycled.
                resultBitmap = null;
                int toastStyle = ToastUtil.style;
                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, getResources().getText(R.string.error), 0).show();
            }

            // This runs on both success and failure.
            editConfig = null;
            loadingView.stop();
        }
    }
}
