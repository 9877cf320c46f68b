package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.imageanim.MySeekBarView;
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
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;
import com.bramerel.sticker.StickerView;
import lib.collage.puzzle.TemplateLibrary;
import lib.collage.puzzle.layout.TemplateInfo;
import app.collage.events.ActivityTouchListener;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCopyTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerScaleTool;
import app.clipboard.listeners.StickerDrawable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor screen for the collage: it builds the puzzle, splice and free-layout workspaces, the
 * sticker layer with its tool menus, and the fragments behind the bottom gallery. Most tool
 * handlers catch every exception and show a generic error toast, so a failed action leaves the
 * screen as it was instead of closing it.
 */
public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Static fields are shared across every instance and outlive the activity, so any value left
     * here is seen by the next screen that reads it.
     */
    public static MainS23GalaxyPuzzleActivity activeInstance;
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
    public static boolean borderEnabled;
    /**
     * Bitmap passed along with the border settings when a picked color is committed. It is static,
     * so it stays set after this activity ends until something clears it.
     */
    public static Bitmap sharedBitmap;

    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
        public FreePuzzleListener() {
        }
    }

    public class FreePathListener implements FreePathView.OnPieceSelectedListener {
        public FreePathListener() {
        }
    }

    /**
     * Selects which template set is offered in the puzzle list and which first template is loaded.
     * It is read in initViews, so it must be set before that method runs.
     */
    public int collageMode;

    public SpliceItemView1 verticalSpliceItem1, horizontalSpliceItem1;
    public SpliceItemView2 verticalSpliceItem2, horizontalSpliceItem2;
    public SpliceItemView3 verticalSpliceItem3, horizontalSpliceItem3;
    public SpliceItemView4 verticalSpliceItem4, horizontalSpliceItem4;
    public SpliceItemView5 verticalSpliceItem5, horizontalSpliceItem5;
    public SpliceItemView6 verticalSpliceItem6, horizontalSpliceItem6;
    public SpliceItemView7 verticalSpliceItem7, horizontalSpliceItem7;
    public SpliceItemView8 verticalSpliceItem8, horizontalSpliceItem8;
    public SpliceItemView9 verticalSpliceItem9, horizontalSpliceItem9;

    public PuzzleView puzzleView;
    public RecyclerView bottomGalleryRecycler;
    public PuzzleAdapter puzzleAdapter;
    public LinearLayoutManager layoutManager;

    public TemplateInfo currentPuzzleLayout;
    public ArrayList<CollageLayoutModel> allLayouts;

    public FreePuzzleView freePuzzleView;
    public SquareImageView freePuzzleButton;
    public ImageView freePuzzleChooseIcon;

    public SpliceLayout spliceLayout;
    public ImageView firstPreviewImage, horizontalSpliceIcon;
    public LinearLayout containerLayout, bottomPanelSecond, bottomBar5;
    public LinearLayout bottomPanelLayout;
    public FrameLayout puzzleContainer;

    public FrameLayout canvasContainer2, overlayContainer, filterAlphaTouchLayout, borderFragmentLayout;
    public FrameLayout overlayLayout;
    public FrameLayout mixNormalLayout, mixLightenLayout, mixDarkenLayout, mixAddLayout, mixMultiplyLayout, mixOverlayLayout, mixScreenLayout;

    public LinearLayout sliderPanel;
    public LinearLayout filterSeekBarLayout;

    public LinearLayout albumButton, menuPanelSecond, bottomPanel, menuPanelFourth;
    public LinearLayout menuBorderButton, menuShapeButton, menuCutoutButton, menuMixButton;
    public LinearLayout menuStickerUpButton, bottomPanel2;
    public HorizontalScrollView toolScrollView, secondToolScrollView;
    public ImageView backButton, adBadge;
    public ImageView closeImageView, pickColorCommitButton, toolToggleButton;
    public ImageView fifthToolIcon, menuShapeIcon, eighthToolIcon, menuMixIcon;
    public ImageView ninthToolIcon, stickerDownIcon;
    public TextView saveButton;
    public TextView firstToolLabel, menuShapeText, menuCutoutText, menuMixText;
    public TextView sixthToolLabel, fifthToolLabel;
    public TextView firstLabelText, mixLightenText, mixDarkenText, fourthLabelText, mixMultiplyText, mixOverlayText, mixScreenText;
    public TextView filterAlphaText;

    public RelativeLayout bottomMenuLayout;
    public GestureFrameLayout gestureContainer;

    public SeekBar filterAlphaSeekBar;
    public MySeekBarView seekBarView;

    public BottomGalleryAdapter bottomGalleryAdapter;
    public FilterListFragment filterListFragment;
    public MainMenuFragment mainMenuFragment;
    public RatioFragment ratioFragment;
    public BackgroundFragment backgroundFragment;
    public DoodleFragment doodleFragment;
    public StirckerFragment stickerFragment;
    public CollageStickerBorderFragment stickerBorderFragment;
    public BorderFragment borderFragment;
    public AddTagFragment addTagFragment;
    public AddTextFragment addTextFragment;
    public FontTextStickerEditLayout fontStickerEditLayout;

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

        this.stickerFragment = new StirckerFragment();
        this.stickerView2 = findViewById(R.id.sticker_panel_collage);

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
        this.menuPanelSecond = findViewById(R.id.btn_rotate);
        this.bottomPanel = findViewById(R.id.btn_mirror);
        this.menuPanelFourth = findViewById(R.id.btn_reversal);

        // Touches on the item menu overlay go to an ActivityTouchListener bound to this activity.
        this.overlayLayout.setOnTouchListener(new ActivityTouchListener(this));

        this.bottomPanelLayout = findViewById(R.id.ll_puzzle_panel);
        this.puzzleContainer = findViewById(R.id.puzzle_workplace);

        this.containerLayout = findViewById(R.id.splice_layout);

        this.firstPreviewImage = findViewById(R.id.splice_vertical);
        this.horizontalSpliceIcon = findViewById(R.id.splice_horizontal);

        this.spliceLayout = findViewById(R.id.splice_workplace);

        this.bottomPanelSecond = findViewById(R.id.splice_v_workplace);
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
                            if (stickerView2 != null) {
                                // If nothing is selected, getCurrentSticker can be null here. This
                                // runs after the outer try has finished, so an exception at this
                                // point is not caught by it.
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

    public StickerView stickerView2;
    public TextStickerView textStickerView2;
    public DoodleView doodleView;
    public ClipboardColorView clipboardColorView;
}
