/*
 * Sets up the collage editing screen: initViews binds the layout's views, creates the tool
 * fragments, fills the bottom template list for the current piece count and wires the sticker
 * toolbar for border, shape and layer order. editMode must be set, and dialogContentView must hold
 * the photo action dialog's view, before initViews runs, because both are read during setup. The
 * four static border fields are shared state: the border fragment's settings end up in them, and
 * the color picker's confirm button reads them to restyle the selected sticker. The back icon of
 * the sticker menu is the common close path: blank touches and deletions trigger it through
 * performClick instead of repeating its steps.
 */
package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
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
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.clipboard.S23GalaxyClipboardShapeActivity;
import com.bramerel.sticker.StickerView;
import lib.base.common.helper.StatusBarHelper;
import app.common.base.toast.ToastUtil;
import lib.puzzle.layout.PuzzleTemplates;
import lib.puzzle.layout.model.PuzzleTemplate;
import com.bramerel.sticker.StickerCopyTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerScaleTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerItem;
import lib.sticker.data.StickerBorderInfo;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Doubles as the click listener and as the callback target of its fragments; the filter list and
 * sticker border fragments are both given this activity during setup.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    // Border settings of the selected sticker, shared with the color picker
    public static int borderWidth;
    /**
     * Zero counts as unset: the color confirm handler replaces a zero alpha with 150 before
     * applying it.
     */
    public static int borderAlpha;
    public static boolean borderEnabled;
    /**
     * Passed unchanged to applyStickerStyle together with the other border fields when a picked
     * color is confirmed. Because these fields are static, their values outlive one activity
     * instance and carry over to the next.
     */
    public static Bitmap borderBitmap;

    public ImageView backButton;
    public TextView saveText;
    public ImageView primeIcon;

    public FrameLayout collageFrame;
    public StirckerFragment stickerFragment;
    public DoodleView doodleView;
    public BackgroundFragment backgroundFragment;
    public StickerView stickerView;
    public MainMenuFragment mainMenuFragment;
    public LinearLayout paintStrokeSeekBarLayout;
    public FrameLayout paintStrokeTouchLayout;
    public MySeekBarView seekBarView;
    public LinearLayout filterSeekBarLayout;
    public FrameLayout filterAlphaTouchLayout;
    public TextView filterAlphaText;
    public SeekBar filterAlphaSeekBar;
    public AddTextFragment addTextFragment;
    public FilterListFragment filterListFragment;
    public DoodleFragment doodleFragment;
    public GestureFrameLayout doodleGestureView;
    public RatioFragment ratioFragment;
    public BorderFragment borderFragment;
    public AddTagFragment addTagFragment;
    public CollageStickerBorderFragment stickerBorderFragment;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public View dialogContentView;
    public LinearLayout btnAlbum, btnRotate, btnMirror, btnReversal;
    public TextStickerView textStickerView;

    public LinearLayout mainMenuLayout;

    public FrameLayout container;

    public LinearLayout bottomBarLayout;
    public ImageView leftImageView;
    public ImageView horizontalSpliceButton;

    public SpliceLayout spliceLayout;

    public LinearLayout verticalSpliceLayout;
    public LinearLayout horizontalSpliceLayout;
    public SpliceItemView1 spliceItemView1;
    public SpliceItemView2 spliceItemView2;
    public SpliceItemView3 spliceItemView3;
    public SpliceItemView4 spliceItemView4;
    public SpliceItemView5 spliceItemView5;
    public SpliceItemView6 spliceItemView6;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView8 spliceItemView8;
    public SpliceItemView9 spliceItemView9;

    public SpliceItemView1 horizontalItem1;
    public SpliceItemView2 horizontalItem2;
    public SpliceItemView3 horizontalItem3;
    public SpliceItemView4 horizontalItem4;
    public SpliceItemView5 horizontalItem5;
    public SpliceItemView6 horizontalItem6;
    public SpliceItemView7 horizontalItem7;
    public SpliceItemView8 horizontalItem8;
    public SpliceItemView9 horizontalItem9;

    public PuzzleView puzzleView;

    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;
    public ImageView freePuzzleChooseIcon;
    public SquareImageView squareImage;
    /**
     * Number of photo pieces in the collage; initViews uses it to choose the template set in the
     * bottom list and the first layout shown. Values 1 to 9 have template sets, while any other
     * value leaves the list empty.
     */
    public int editMode;
    /**
     * Template currently drawn by puzzleView; initViews starts it at template index 0 for
     * editMode.
     */
    public PuzzleTemplate puzzleLayout;
    public RecyclerView bottomRecyclerView;
    /**
     * Feeds the horizontal template strip at the bottom; its template list is replaced in
     * initViews, not added to.
     */
    public PuzzleAdapter puzzleAdapter;
    public LinearLayoutManager bottomGalleryLayoutManager;

    public LinearLayout menuShape;
    public TextView menuShapeText, menuBorderText;
    public ImageView menuShapeIcon, menuBorderIcon;
    public LinearLayout borderMenuLayout;
    public TextView stickerUpText;
    public ImageView menuBackIcon, stickerDownIcon, stickerUpIcon;

    public LinearLayout menuBorder;

    public RelativeLayout pickColorLayout;
    public ImageView pickColorCancel, confirmIcon;
    public ClipboardColorView clipboardColorView;
    public FrameLayout borderFragmentLayout;
    public LinearLayout menuStickerUp;
    public LinearLayout menuStickerDown;
    public TextView stickerDownText;

    /**
     * Listener type for the free path view. It is an inner class, so each instance is bound to an
     * activity instance and can reach its fields.
     */
    public class FreePathCallback implements FreePathView.PathListener {
        public FreePathCallback() {
        }
    }

    /**
     * Listener type for the free puzzle view; like FreePathCallback it is an inner class tied to
     * the activity instance.
     */
    public class FreePuzzleCallback implements FreePuzzleView.PuzzleListener {
        public FreePuzzleCallback() {
        }
    }

    /**
     * Runs the whole screen setup in one pass: it looks up views, builds the fragments, configures
     * the puzzle view and attaches every listener of the sticker toolbar. Listeners are attached
     * last, so views they touch (borderFragmentLayout, stickerBorderFragment, the menu icons) are
     * already assigned when the first event arrives.
     */
    public final void initViews() {
        this.backButton = (ImageView) findViewById(R.id.back_up);
        this.saveText = (TextView) findViewById(R.id.save);
        this.primeIcon = findViewById(R.id.prime_icon);
        // The prime badge shows only for a prime or pro package whose preferences have neither
        // is_remove_ad nor is_prime_month set to true; any other package always hides it. Both
        // flags default to false when missing, which keeps the badge visible in those packages.
        if (StatusBarHelper.isPrimePackage(getPackageName()) || StatusBarHelper.isProPackage(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                this.primeIcon.setVisibility(View.GONE);
            } else {
                this.primeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.primeIcon.setVisibility(View.GONE);
        }

        this.collageFrame = (FrameLayout) findViewById(R.id.fl_workplace);
        this.addTextFragment = new AddTextFragment();
        this.textStickerView = (TextStickerView) findViewById(R.id.textStickerView_collage);
        // Links the text sticker view to its fragment so text editing on the canvas and in the
        // panel act on the same fragment instance.
        this.textStickerView.setAddTextFragment(this.addTextFragment);
        this.stickerFragment = new StirckerFragment();
        this.stickerView = (StickerView) findViewById(R.id.sticker_panel_collage);
        this.doodleFragment = new DoodleFragment();
        this.doodleGestureView = findViewById(R.id.doodle_gestureView);
        this.doodleView = (DoodleView) findViewById(R.id.custom_paint_view_collage);
        // Switches the doodle view into its collage behaviour; it is set right after the lookup,
        // before any drawing can start.
        this.doodleView.isCollageMode = true;
        this.backgroundFragment = new BackgroundFragment();
        this.borderFragment = new BorderFragment();
        this.ratioFragment = new RatioFragment();
        this.addTagFragment = new AddTagFragment();
        this.tagStickerView = (TagStickerView) findViewById(R.id.tag_sticker_collage);
        // The tag sticker view gets the tag fragment as its controller, mirroring the text sticker
        // pairing above.
        this.tagStickerView.setController(this.addTagFragment);
        this.filterListFragment = new FilterListFragment();
        // The filter list reports its events back to this activity.
        this.filterListFragment.listener = this;
        this.mainMenuFragment = new MainMenuFragment();
        this.paintStrokeSeekBarLayout = (LinearLayout) findViewById(R.id.paint_stokewidth_seekbar_layout);
        this.paintStrokeTouchLayout = (FrameLayout) findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        this.seekBarView = (MySeekBarView) findViewById(R.id.paint_stokewidth_seekbar);
        this.filterSeekBarLayout = (LinearLayout) findViewById(R.id.filter_seekbar_layout);
        this.filterAlphaTouchLayout = (FrameLayout) findViewById(R.id.filter_alpha_seekbar_touch_layout);
        this.filterAlphaText = (TextView) findViewById(R.id.filter_alpha_text);
        this.filterAlphaSeekBar = (SeekBar) findViewById(R.id.filter_alpha_seekbar);

        this.bottomGalleryPager = (CustomViewPager) findViewById(R.id.bottom_gallery_collage);
        // The pager adapter receives the support fragment manager, so the bottom panels it shows
        // are managed as fragments of this activity.
        this.bottomGalleryAdapter = new BottomGalleryAdapter(getSupportFragmentManager(), this);
        this.bottomGalleryPager.setAdapter(this.bottomGalleryAdapter);
        this.bottomMarginView = findViewById(R.id.bottom_margin_view);
        this.bottomBtnLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout_collage);
        this.currentEditName = (TextView) findViewById(R.id.current_edit_name_collage);
        this.btnExit = (ImageView) findViewById(R.id.btn_exit_collage);
        this.btnCommit = (ImageView) findViewById(R.id.btn_commit_collage);
        // These four buttons come from dialogContentView, not from the activity layout, so that
        // view must already be inflated when setup reaches this point.
        this.btnAlbum = (LinearLayout) dialogContentView.findViewById(R.id.btn_album);
        this.btnRotate = (LinearLayout) dialogContentView.findViewById(R.id.btn_rotate);
        this.btnMirror = (LinearLayout) dialogContentView.findViewById(R.id.btn_mirror);
        this.btnReversal = (LinearLayout) dialogContentView.findViewById(R.id.btn_reversal);
        this.mainMenuLayout = (LinearLayout) findViewById(R.id.ll_puzzle_panel);
        this.container = (FrameLayout) findViewById(R.id.puzzle_workplace);
        this.bottomBarLayout = (LinearLayout) findViewById(R.id.splice_layout);
        this.leftImageView = (ImageView) findViewById(R.id.splice_vertical);
        this.horizontalSpliceButton = (ImageView) findViewById(R.id.splice_horizontal);
        this.spliceLayout = (SpliceLayout) findViewById(R.id.splice_workplace);
        this.verticalSpliceLayout = (LinearLayout) findViewById(R.id.splice_v_workplace);
        this.horizontalSpliceLayout = (LinearLayout) findViewById(R.id.splice_h_workplace);
        this.spliceItemView1 = (SpliceItemView1) findViewById(R.id.splice_item_v_1);
        this.spliceItemView2 = (SpliceItemView2) findViewById(R.id.splice_item_v_2);
        this.spliceItemView3 = (SpliceItemView3) findViewById(R.id.splice_item_v_3);
        this.spliceItemView4 = (SpliceItemView4) findViewById(R.id.splice_item_v_4);
        this.spliceItemView5 = (SpliceItemView5) findViewById(R.id.splice_item_v_5);
        this.spliceItemView6 = (SpliceItemView6) findViewById(R.id.splice_item_v_6);
        this.spliceItemView7 = (SpliceItemView7) findViewById(R.id.splice_item_v_7);
        this.spliceItemView8 = (SpliceItemView8) findViewById(R.id.splice_item_v_8);
        this.spliceItemView9 = (SpliceItemView9) findViewById(R.id.splice_item_v_9);

        this.horizontalItem1 = (SpliceItemView1) findViewById(R.id.splice_item_h_1);
        this.horizontalItem2 = (SpliceItemView2) findViewById(R.id.splice_item_h_2);
        this.horizontalItem3 = (SpliceItemView3) findViewById(R.id.splice_item_h_3);
        this.horizontalItem4 = (SpliceItemView4) findViewById(R.id.splice_item_h_4);
        this.horizontalItem5 = (SpliceItemView5) findViewById(R.id.splice_item_h_5);
        this.horizontalItem6 = (SpliceItemView6) findViewById(R.id.splice_item_h_6);
        this.horizontalItem7 = (SpliceItemView7) findViewById(R.id.splice_item_h_7);
        this.horizontalItem8 = (SpliceItemView8) findViewById(R.id.splice_item_h_8);
        this.horizontalItem9 = (SpliceItemView9) findViewById(R.id.splice_item_h_9);

        this.puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);

        this.bottomRecyclerView = (RecyclerView) findViewById(R.id.puzzle_list);

        // A horizontal LinearLayoutManager makes the template list scroll sideways along the
        // bottom bar.
        this.bottomGalleryLayoutManager = new LinearLayoutManager(this);
        this.bottomGalleryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.bottomRecyclerView.setLayoutManager(this.bottomGalleryLayoutManager);

        this.puzzleAdapter = new PuzzleAdapter(this);
        this.puzzleAdapter.drawBorder = true;
        this.puzzleAdapter.selectable = true;
        // One dp turned into pixels for the current screen density, so item spacing looks the same
        // on every display.
        this.puzzleAdapter.itemPadding = FilterShop.dpToPx(getApplicationContext(), 1.0f);
        this.bottomRecyclerView.setAdapter(this.puzzleAdapter);
        PuzzleAdapter puzzleAdapter2 = this.puzzleAdapter;
        // Copied into a local so the switch below chooses the template set from a single read of
        // editMode.
        int layoutMode = this.editMode;
        ArrayList<PuzzleTemplate> arrayList2 = new ArrayList<>();
        // Templates for the number of pieces; one and two pieces share the two-piece set
        switch (layoutMode) {
            case 1:
                arrayList2.addAll(PuzzleTemplates.getTemplates(2));
                break;
            case 2:
                arrayList2.addAll(PuzzleTemplates.getTemplates(2));
                break;
            case 3:
                arrayList2.addAll(PuzzleTemplates.getTemplates(3));
                break;
            case 4:
                arrayList2.addAll(PuzzleTemplates.getTemplates(4));
                break;
            case 5:
                arrayList2.addAll(PuzzleTemplates.getTemplates(5));
                break;
            case 6:
                arrayList2.addAll(PuzzleTemplates.getTemplates(6));
                break;
            case 7:
                arrayList2.addAll(PuzzleTemplates.getTemplates(7));
                break;
            case 8:
                arrayList2.addAll(PuzzleTemplates.getTemplates(8));
                break;
            case 9:
                arrayList2.addAll(PuzzleTemplates.getTemplates(9));
                break;
            // Any other piece count adds no templates, which leaves the bottom strip empty.
            default:
                break;
        }
        // The new list replaces the adapter's templates outright, and clearing selectedTemplate
        // means no item is marked selected until the user picks one; notifyDataSetChanged then
        // redraws the strip. Example: editMode 3 fills the strip with the three-piece templates
        // and none of them is highlighted.
        puzzleAdapter2.templates = arrayList2;
        puzzleAdapter2.selectedTemplate = null;
        puzzleAdapter2.notifyDataSetChanged();
        // Shows template 0 for the piece count right away, so the canvas has a layout before the
        // user taps the strip. Unlike the switch above, this passes editMode itself, including 1.
        this.puzzleLayout = PuzzleTemplates.getTemplate(this.editMode, 0);
        this.puzzleView.setPuzzleLayout(this.puzzleLayout);
        // Dividing lines can be dragged, while neither inner nor outer borders are drawn and no
        // extra size is added around the pieces.
        this.puzzleView.setMoveLineEnable(true);
        this.puzzleView.setNeedDrawBorder(false);
        this.puzzleView.setNeedDrawOuterBorder(false);
        this.puzzleView.setExtraSize(0.0f);


        freePuzzleView = findViewById(R.id.free_puzzle_view);
        squareImage = (SquareImageView) findViewById(R.id.btn_free_puzzle);
        freePuzzleChooseIcon = (ImageView) findViewById(R.id.free_puzzle_choose);
        // Any exception from loadBitmaps is dropped so that the remaining setup, which registers
        // all the sticker toolbar listeners, still runs.
        try {
            loadBitmaps();
        } catch (Exception exception) {
        }
        stickerBorderFragment = new CollageStickerBorderFragment();
        // The border fragment calls back into this activity; the fragment is only created here and
        // is attached later, when the border menu is first opened.
        stickerBorderFragment.callback = this;

        borderFragmentLayout = (FrameLayout) findViewById(R.id.border_fragment_layout);

        pickColorLayout = (RelativeLayout) findViewById(R.id.pick_color_layout);
        pickColorCancel = (ImageView) findViewById(R.id.pick_color_cancel);
        confirmIcon = (ImageView) findViewById(R.id.pick_color_commit);
        clipboardColorView = findViewById(R.id.clipboard_color_view);

        borderMenuLayout = (LinearLayout) findViewById(R.id.border_menu_layout);
        // Swallow touches so they do not reach the views below the menu
        borderMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        menuBackIcon = (ImageView) findViewById(R.id.menu_back);
        menuBorder = (LinearLayout) findViewById(R.id.menu_border);
        menuShape = (LinearLayout) findViewById(R.id.menu_shape);
        menuBorderIcon = (ImageView) findViewById(R.id.menu_border_icon);
        menuShapeIcon = (ImageView) findViewById(R.id.menu_shape_icon);
        menuBorderText = (TextView) findViewById(R.id.menu_border_text);
        menuShapeText = (TextView) findViewById(R.id.menu_shape_text);


        menuStickerUp = (LinearLayout) findViewById(R.id.menu_sticker_up);
        menuStickerDown = (LinearLayout) findViewById(R.id.menu_sticker_down);


        stickerUpIcon = (ImageView) findViewById(R.id.sticker_up_icon);
        stickerDownIcon = (ImageView) findViewById(R.id.sticker_down_icon);
        stickerUpText = (TextView) findViewById(R.id.sticker_up_text);
        stickerDownText = (TextView) findViewById(R.id.sticker_down_text);
        // Each toolbar icon pairs a drawable with an int code and an action object that runs when
        // the icon is used on the selected sticker.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.action = new StickerBorderOptions();


        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.action = new StickerScaleTool();

        StickerIcon mirrorIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 2);
        mirrorIcon.action = new StickerFlipTool();

        StickerIcon copyIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_copy_white_18dp), 1);
        copyIcon.action = new StickerCopyTool();
        // Installs the four icons in this order and refreshes them so the sticker view draws the
        // new set.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, mirrorIcon, copyIcon));
        stickerView.refreshIcons();
        // The selection, blank touch and delete callbacks decide when the border menu opens and
        // closes; the remaining callbacks do nothing.
        stickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull StickerItem sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull StickerItem sticker) {
            }

            // Touching empty canvas hides the selection frame and icons, and if the border menu is
            // open it is closed through the back icon so all of its close steps run.
            @Override
            public void onBlankTouched() {
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                if (borderMenuLayout.getVisibility() == View.VISIBLE) {
                    menuBackIcon.performClick();
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull StickerItem sticker) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull StickerItem sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull StickerItem sticker) {

            }

            // Selecting a sticker shows its frame and icons, but the border menu opens only while
            // currentEditType is 0.
            @Override
            public void onStickerSelected(@NonNull StickerItem sticker) {
                stickerView.setShowBorder(true);
                stickerView.setShowIcons(true);
                if (currentEditType == 0) {
                    borderMenuLayout.setVisibility(View.VISIBLE);
                    // The border controls are synced only when the border panel is already
                    // showing; otherwise that panel's own opening code loads the values 200 ms
                    // after it appears.
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {
                        // The sticker's drawable is cast to StickerBorderInfo to read its saved
                        // width, alpha and on/off state, which are then copied into the fragment's
                        // controls.
                        StickerBorderInfo info = (StickerBorderInfo) sticker.getDrawable();
                        if (info != null) {
                            if (stickerBorderFragment != null) {
                                stickerBorderFragment.setBorderWidth(info.borderWidth);
                                stickerBorderFragment.setBorderAlpha(info.borderAlpha);
                            }
                            if (info.borderEnabled) {
                                if (stickerBorderFragment != null) {
                                    stickerBorderFragment.selectBorderOn();
                                }
                            } else {
                                if (stickerBorderFragment != null) {
                                    stickerBorderFragment.selectBorderOff();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStickerFlipped(@NonNull StickerItem sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull StickerItem sticker) {
            }

            // Deleting a sticker closes the border menu if it was open, since the menu no longer
            // has a sticker to act on; exceptions from that are dropped.
            @Override
            public void onStickerDeleted(@NonNull final StickerItem sticker) {
                try {
                    if (borderMenuLayout.getVisibility() == View.VISIBLE) {
                        menuBackIcon.performClick();
                    }
                } catch (Exception exception) {
                }
            }
        };


        // Cancel hides the picker and restores the toolbar colors without applying the chosen
        // color.
        pickColorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clipboardColorView.setVisibility(View.GONE);
                pickColorLayout.setVisibility(View.GONE);
                resetToolColors(S23GalaxyPuzzleActivity.this);
            }
        });
        // Confirm applies the picked color to the selected sticker using the shared static border
        // settings, then closes the picker the same way cancel does.
        confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pickerColor = clipboardColorView.getColor();
                try {
                    // A width of zero is treated as not set and replaced by 25, in both the static
                    // field and the fragment's control. Example: with borderWidth 0 and
                    // borderAlpha 0, the sticker is styled with width 25 and alpha 150.
                    if (borderWidth == 0) {
                        borderWidth = 25;
                        if (stickerBorderFragment != null) {
                            stickerBorderFragment.setBorderWidth(25);

                        }
                    }

                    // In the same way, an alpha of zero becomes 150 so the border will not be
                    // fully transparent.
                    if (borderAlpha == 0) {
                        borderAlpha = 150;
                        if (stickerBorderFragment != null) {
                            stickerBorderFragment.setBorderAlpha(150);

                        }
                    }
                    // Runs inside the try, so a failure while styling still lets the code below
                    // close the picker.
                    applyStickerStyle(borderWidth, borderAlpha, borderEnabled, pickerColor, borderBitmap);
                } catch (Exception exception) {

                }

                // Reached on success and on failure alike, so the picker never stays open after
                // confirm.
                clipboardColorView.setVisibility(View.GONE);
                pickColorLayout.setVisibility(View.GONE);
                resetToolColors(S23GalaxyPuzzleActivity.this);
            }
        });
        // The single close path of the sticker border menu: it hides the border panel and the
        // menu, clears the selection frame and icons, and resets the toolbar colors. The blank
        // touch and delete callbacks call it through performClick.
        menuBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderFragmentLayout.setVisibility(View.GONE);
                borderMenuLayout.setVisibility(View.GONE);
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                resetToolColors(S23GalaxyPuzzleActivity.this);
            }
        });
        // Opens the border panel, attaches the border fragment on first use and highlights the
        // Border tab.
        menuBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderFragmentLayout.setVisibility(View.VISIBLE);
                // The fragment is added only when the container holds no fragment, the fragment is
                // not yet added and no fragment is tagged "Border". Repeated taps therefore never
                // add it a second time.
                if (getSupportFragmentManager().findFragmentById(R.id.border_fragment_layout) == null &&
                        !stickerBorderFragment.isAdded() && getSupportFragmentManager().findFragmentByTag("Border") == null) {
                    try {
                        // Pending transactions run first, then the add is committed with
                        // commitAllowingStateLoss, which does not throw if the activity state was
                        // already saved. Any exception is dropped and the panel stays empty.
                        getSupportFragmentManager().executePendingTransactions();
                        getSupportFragmentManager().beginTransaction().add(R.id.border_fragment_layout, stickerBorderFragment, "Border").commitAllowingStateLoss();
                    } catch (Exception exception) {
                    }
                }


                // The highlight color follows the package: one accent for the art cam editor,
                // another for the poster maker, and the default accent for all others.
                if (StatusBarHelper.isArtCamEditor(getPackageName())) {
                    menuBorderIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                } else {
                    if (StatusBarHelper.isPosterMaker(getPackageName())) {
                        menuBorderIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        menuBorderIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                    }
                }
                // -1 is opaque white as an ARGB int; the other three tab icons go back to white so
                // only the tapped tab stands out.
                menuShapeIcon.setColorFilter(-1);
                stickerUpIcon.setColorFilter(-1);
                stickerDownIcon.setColorFilter(-1);

                menuBorderText.setTextColor(getResources().getColor(R.color.accent_color));
                menuShapeText.setTextColor(getResources().getColor(R.color.white_text_color));
                stickerUpText.setTextColor(getResources().getColor(R.color.white_text_color));
                stickerDownText.setTextColor(getResources().getColor(R.color.white_text_color));

                // Load the current sticker's border settings once the fragment is attached
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Reads the field through the activity, so nothing is loaded if there is
                        // no selected sticker by the time this runs.
                        StickerView stickerView = S23GalaxyPuzzleActivity.this.stickerView;
                        if (stickerView != null && stickerView.getCurrentSticker() != null) {
                            StickerBorderInfo info = (StickerBorderInfo) stickerView.getCurrentSticker().getDrawable();
                            if (info != null) {
                                if (stickerBorderFragment != null) {
                                    stickerBorderFragment.setBorderWidth(info.borderWidth);
                                    stickerBorderFragment.setBorderAlpha(info.borderAlpha);
                                }

                                if (info.borderEnabled) {
                                    if (stickerBorderFragment != null) {
                                        stickerBorderFragment.selectBorderOn();
                                    }
                                } else {
                                    if (stickerBorderFragment != null) {
                                        stickerBorderFragment.selectBorderOff();
                                    }
                                }
                            }
                        }

                        // optionsLayout belongs to the fragment's view and may still be null if
                        // the fragment has not built its layout yet; it is then left alone.
                        if (stickerBorderFragment != null && stickerBorderFragment.optionsLayout != null) {
                            stickerBorderFragment.optionsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
            }
        });

        // The Shape tab hands the background and the selected sticker's bitmap to the shape
        // activity and starts it with a scale-in animation.
        menuShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (StatusBarHelper.isArtCamEditor(getPackageName())) {
                        menuShapeIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                    } else {
                        if (StatusBarHelper.isPosterMaker(getPackageName())) {
                            menuShapeIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                        } else {
                            menuShapeIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                        }
                    }
                    menuBorderIcon.setColorFilter(-1);
                    stickerUpIcon.setColorFilter(-1);
                    stickerDownIcon.setColorFilter(-1);

                    menuShapeText.setTextColor(getResources().getColor(R.color.accent_color));
                    menuBorderText.setTextColor(getResources().getColor(R.color.white_text_color));
                    stickerUpText.setTextColor(getResources().getColor(R.color.white_text_color));
                    stickerDownText.setTextColor(getResources().getColor(R.color.white_text_color));

                    // The copy is mutable and made with the same config as the source; if
                    // originalBitmap is null or memory runs out, null is handed over instead.
                    Bitmap backgroundCopy = null;
                    try {
                        Bitmap original = originalBitmap;
                        backgroundCopy = original.copy(original.getConfig(), true);
                    } catch (Exception | OutOfMemoryError error) {
                    }
                    // Both bitmaps go through static fields of the shape activity rather than
                    // through the intent, so they must be set before startActivity.
                    S23GalaxyClipboardShapeActivity.backgroundBitmap = backgroundCopy;
                    Bitmap stickerBitmap = null;
                    try {
                        // Null when no sticker is selected or its drawable is not a
                        // StickerBorderInfo, because the exception is caught.
                        stickerBitmap = ((StickerBorderInfo) stickerView.getCurrentSticker().getDrawable()).bitmap;
                    } catch (Exception | OutOfMemoryError error) {
                    }
                    S23GalaxyClipboardShapeActivity.stickerBitmap = stickerBitmap;
                    Intent intent = new Intent(S23GalaxyPuzzleActivity.this, S23GalaxyClipboardShapeActivity.class);
                    // The sticker view's current shape position is sent as select_position.
                    intent.putExtra("select_position", stickerView.getShapeItemSelectPosition());
                    startActivity(intent);
                    overridePendingTransition(R.anim.clipboard_scale_in, 0);
                } catch (Exception exception) {
                    // Any other failure in this handler, including the launch, only shows an error
                    // toast.
                    ToastUtil.makeText(S23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Moves the selected sticker one layer up; the stickers list runs from bottom to top, so a
        // higher index is drawn later and lies on top.
        menuStickerUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StatusBarHelper.isArtCamEditor(getPackageName())) {
                    stickerUpIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));
                } else {
                    if (StatusBarHelper.isPosterMaker(getPackageName())) {
                        stickerUpIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        stickerUpIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                    }
                }
                menuBorderIcon.setColorFilter(-1);
                menuShapeIcon.setColorFilter(-1);
                stickerDownIcon.setColorFilter(-1);

                stickerUpText.setTextColor(getResources().getColor(R.color.accent_color));
                menuBorderText.setTextColor(getResources().getColor(R.color.white_text_color));
                menuShapeText.setTextColor(getResources().getColor(R.color.white_text_color));
                stickerDownText.setTextColor(getResources().getColor(R.color.white_text_color));
                // The layer move works on list positions, so the current sticker's index is looked
                // up first.
                int indexOf = stickerView.stickers.indexOf(stickerView.getCurrentSticker());
                // The last index is already the top layer, so only a toast appears. Example: with
                // 3 stickers and the selected one at index 1, layers 1 and 2 are swapped; at index
                // 2 nothing moves.
                if (indexOf == S23GalaxyPuzzleActivity.this.stickerView.stickers.size() - 1) {
                    ToastUtil.create(S23GalaxyPuzzleActivity.this, "Already at the top", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.swapLayers(indexOf, indexOf + 1);
                }
            }
        });
        // Moves the selected sticker one layer down, using the same tab highlighting as the other
        // menu buttons.
        menuStickerDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StatusBarHelper.isArtCamEditor(getPackageName())) {
                    stickerDownIcon.setColorFilter(getResources().getColor(R.color.art_cam_editor_accent_color));

                } else {
                    if (StatusBarHelper.isPosterMaker(getPackageName())) {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                    } else {
                        stickerDownIcon.setColorFilter(getResources().getColor(R.color.accent_color));
                    }
                }
                menuBorderIcon.setColorFilter(-1);
                menuShapeIcon.setColorFilter(-1);
                stickerUpIcon.setColorFilter(-1);
                stickerDownText.setTextColor(getResources().getColor(R.color.accent_color));
                menuBorderText.setTextColor(getResources().getColor(R.color.white_text_color));
                menuShapeText.setTextColor(getResources().getColor(R.color.white_text_color));
                stickerUpText.setTextColor(getResources().getColor(R.color.white_text_color));

                int indexOf = stickerView.stickers.indexOf(stickerView.getCurrentSticker());
                // Index 0 is the bottom layer, so only a toast is shown. Example: with the
                // selected sticker at index 2, layers 2 and 1 are swapped.
                if (indexOf == 0) {
                    ToastUtil.create(S23GalaxyPuzzleActivity.this, "Already at the bottom", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.swapLayers(indexOf, indexOf - 1);
                }
            }
        });
    }
}
