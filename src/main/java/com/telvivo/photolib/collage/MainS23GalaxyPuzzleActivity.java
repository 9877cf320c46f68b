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
import modules.sticker.view.StickerPlaceRunnable;
import modules.template.core.model.TemplateInfo;
import app.util.DensityUtils;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

    public FontTextSticker currentTextSticker;
    public ArrayList<CollageLayoutModel> allLayouts;

    public int maxUndoSteps = 5;
    public int delayMillis = 1000;
    public int maxBitmapSize = 1280;
    public Drawable pendingDrawable;
    public int activeModeIndex=0;

    // UI components
    public ImageView headerIcon;
    public TextView bottomHintText;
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
    public CollageSettings collageSettings;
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
    public LoadTask loadBitmapTask;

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

                        bottomHintText.setVisibility(View.GONE);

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
                    subMenuLayout.setVisibility(View.GONE);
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
                        // The main menu fragment's method is not public, so it is invoked by reflection
                        Method openTagPageMethod = MainMenuFragment.class.getDeclaredMethod("A");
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

}
