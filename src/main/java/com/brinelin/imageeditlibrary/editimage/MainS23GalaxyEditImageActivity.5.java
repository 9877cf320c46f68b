package com.brinelin.imageeditlibrary.editimage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.AbsorbColorView;
import com.base.common.imageanim.MySeekBarView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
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
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.clipboard.ClipboardColorView;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;
import com.bramerel.sticker.StickerView;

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
import app.util.DensityUtils;
import lib.image.core.util.BitmapUtil;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    /**
     * This is a static reference to an activity. It keeps that instance reachable for as long as
     * the field points to it.
     */
    public static MainS23GalaxyEditImageActivity instance;
    /**
     * Border settings shared through static fields. They apply to every sticker border the color
     * picker commits, and they outlive this activity instance.
     */
    public static int borderWidth;
    public static int borderAlpha;
    public static boolean borderFlag;
    public static Bitmap borderBitmap;
    public FilterListFragment filterListFragment;
    public CropFragment cropFragment;
    public RotateLoading loadingView;
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public AddTagFragment addTagFragment;
    public FrameFragment frameFragment;
    public FrameLayout borderFragmentLayout;
    public DoodleFragment doodleFragment;
    public EditStickerBorderFragment editStickerBorderFragment;
    public ColorMatrixFragment colorMatrixFragment;
    public RelativeLayout cropOverlayLayout;
    public TiltShiftFragment tiltShiftFragment;
    public ImageView cropCancelButton;
    public VignetteFragment vignetteFragment;
    public ImageView pickColorCommit;
    public BackgroundFragment backgroundFragment;
    public ClipboardColorView clipboardColorView;
    public BorderFragment borderFragment;
    public HorizontalScrollView toolScrollView;
    public MirrorFragment mirrorFragment;
    public ImageView menuBack;
    public FlareFragment flareFragment;
    public LinearLayout menuBorder;
    public Os13StickerFragment os13StickerFragment;
    public LinearLayout menuLayoutTwo;
    public CoolS20StickerFragment coolS20StickerFragment;
    public LinearLayout menuCutout;
    public LinearLayout menuLayoutFour;
    public LinearLayout vignetteSeekbarLayout;
    public LinearLayout menuLayoutFive;
    public FrameLayout cropContainer;
    public LinearLayout menuStickerDown;
    public View dividerView;
    public ImageView menuBorderIcon;
    public SeekBar blurSeekBar;
    public ImageView menuShapeIcon;
    public LinearLayout adjustSeekbarLayout;
    public ImageView menuCutoutIcon;
    public FrameLayout adjustSeekbarTouchLayout;
    public ImageView menuMixIcon;
    public View adjustBackToType;
    public ImageView stickerUpIcon;
    public SeekBar adjustSeekBar;
    public ImageView stickerDownIcon;
    public int mode;
    public LinearLayout blurContainer;
    public TextView menuBorderText;
    public int resultCode;
    public FrameLayout containerLayout;
    public TextView menuShapeText;
    public View contentView2;
    public TextView menuCutoutText;
    public ImageView backButton;
    public SeekBar opacitySeekBar;
    public TextView menuMixText;
    public CropImageView cropImageView;
    public TextView infoText;
    public TextView stickerUpText;
    public LinearLayout bottomMenuLayout;
    public LinearLayout borderBgLayout;
    public TextView stickerDownText;
    public MirrorLeftView mirrorLeft;
    public RecyclerView recyclerView;
    public HorizontalScrollView bottomScrollView;
    public MirrorRightView mirrorRight;
    public LinearLayout bottomToolsLayout;
    public FrameLayout mixNormal;
    public LinearLayout mirrorMenuLayout;
    public FrameLayout textLayout;
    public FrameLayout fontContainer;
    public LinearLayout bottomLayout2;
    public TextView statusText;
    public FrameLayout frameContainer;
    public LinearLayout mirrorSquareBottomLayout;
    public SeekBar rotateSeekBar;
    public FrameLayout bottomContainer2;
    public MirrorTopLeftView mirrorTopLeft;
    public TextView adjustProgressText;
    public FrameLayout mixMultiply;
    public MirrorTopRightView mirrorTopRightView;
    public LinearLayout flareMenuLayout;
    public FrameLayout frameHolder;
    public MirrorBottomLeftView mirrorBottomLeft;
    public FrameLayout flareContainer;
    public FrameLayout maskContainer;
    public MirrorBottomRightView mirrorBottomRight;
    public TextView frameAlphaText;
    public TextView captionLabel;
    public RotateImageView rotateImageView;
    public SeekBar flareSeekBar;
    public TextView footerLabel;
    public FrameView framePanel;
    public TextView counterText;
    public TextView headerLabel;
    public DoodleView doodleView;
    public FontStickerContentLayout fontStickerLayout;
    public TextView hintLabel;
    public ColorMatrixImageView colorMatrixImageView;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public TextView mixMultiplyText;
    public SquareRelativeLayout squareLayout;
    public TextView footerTextLabel;
    public TiltShiftImageView tiltShiftImageView;
    public TextView extraLabel;
    public VignetteImageView vignetteImageView;
    public FrameLayout absorbContainer;
    public AbsorbColorView absorbColorView;
    public BorderView borderView;
    public ImageView absorbIcon;
    public FlareView flareView;
    public EditPagerAdapter pagerAdapter;
    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;
    /**
     * The pattern gives names such as year, month, day, underscore, then hour, minute, second,
     * which sort by time. SimpleDateFormat is not thread-safe, so this instance should not be
     * shared across threads.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * This method finds and wires every view, fragment and listener of the edit screen. It assumes
     * the layout with all these ids is already set, since most lookups are used without null
     * checks.
     */
    public final void initViews() {
        loadingView = findViewById(R.id.loading_image);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Half the display size in pixels, e.g. 1080 x 2340 gives mode = 540 and resultCode =
        // 1170. These are read when views are set up, so a later rotation or resize does not
        // update them.
        mode = displayMetrics.widthPixels / 2;
        resultCode = displayMetrics.heightPixels / 2;
        bottomContainer = findViewById(R.id.work_space);
        titleText = findViewById(R.id.save_btn);
        // Poster maker builds, and sessions opened from a template, label the button "Next". All
        // other cases label it "Save". The preference is read only here, so a later change takes
        // effect the next time the views are set up.
        if (AppVariant.isPosterMaker(getPackageName()) || (PreferenceManager.getDefaultSharedPreferences(this)).getBoolean("is_from_template", false)){
            titleText.setText(getResources().getString(R.string.base_next));
        }else {
            titleText.setText(getResources().getString(R.string.save));
        }

        titleText.setOnClickListener(new SaveClickListener(null));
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
        mainMenuFragment = new MainMenuFragment();

        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        stickerFragment = new StirckerFragment();
        filterListFragment = new FilterListFragment();
        cropFragment = new CropFragment();
        mirrorFragment = new MirrorFragment();
        rotateFragment = new RotateFragment();
        addTextFragment = new AddTextFragment();
        addTagFragment = new AddTagFragment();
        // The tag sticker view is given its fragment as controller before the adapter and the
        // other fragments are wired.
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
        // Each tool fragment holds a back reference to this activity through editActivity. This
        // reference is set right after the fragment is created, in the same method, before this
        // method returns.
        mainMenuFragment.editActivity = this;
        stickerFragment.editActivity = this;
        cropFragment.editActivity = this;
        mirrorFragment.editActivity = this;
        rotateFragment.editActivity = this;
        addTextFragment.editActivity = this;
        textStickerView.setAddTextFragment(addTextFragment);
        frameFragment.editActivity = this;
        colorMatrixFragment.editActivity = this;
        tiltShiftFragment.editActivity = this;
        vignetteFragment.editActivity = this;
        borderFragment.editActivity = this;
        doodleFragment.editActivity = this;
        flareFragment.editActivity = this;
        os13StickerFragment = new Os13StickerFragment();
        os13StickerFragment.editActivity = this;
        coolS20StickerFragment = new CoolS20StickerFragment();
        coolS20StickerFragment.editActivity = this;
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        bottomBtnLayout = findViewById(R.id.bottom_btn_layout);

        saveIcon = findViewById(R.id.btn_exit);
        shareIcon = findViewById(R.id.btn_commit);
        headerText = findViewById(R.id.current_edit_name);
        stickerContainer = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);

        absorbContainer = findViewById(R.id.original_compare_btn);
        absorbIcon = findViewById(R.id.original_compare_icon);
        originalImageTouch.setFlingListener(new ImageViewTouch.FlingListener() {

        });
        //vignette
        vignetteSeekbarLayout = findViewById(R.id.vignette_seekbar_layout);
        cropContainer = findViewById(R.id.vignette_seekbar_touch_layout);
        dividerView = findViewById(R.id.vignette_back_to_type);
        blurSeekBar = findViewById(R.id.vignette_seekbar);

        //adjust
        adjustSeekbarLayout= findViewById(R.id.adjust_seekbar_layout);
        adjustSeekbarTouchLayout= findViewById(R.id.adjust_seekbar_touch_layout);
        adjustBackToType= findViewById(R.id.adjust_back_to_type);
        adjustSeekBar = findViewById(R.id.adjust_seekbar);

        //rotate
        blurContainer = findViewById(R.id.rotate_seekbar_layout);
        containerLayout = findViewById(R.id.rotate_seekbar_touch_layout);
        contentView2 = findViewById(R.id.rotate_back_to_type);
        opacitySeekBar = findViewById(R.id.rotate_seekbar);
        infoText = findViewById(R.id.rotate_degree_text);

        //border
        borderBgLayout = findViewById(R.id.border_bg_layout);
        recyclerView= findViewById(R.id.border_bg_list);

        //filter alpha
        toolbarLayout = findViewById(R.id.filter_seekbar_layout);
        viewContainer = findViewById(R.id.filter_alpha_seekbar_touch_layout);
        textOpacity = findViewById(R.id.filter_alpha_text);
        seekBar = findViewById(R.id.filter_alpha_seekbar);

        //tilt shift
        bottomToolsLayout = findViewById(R.id.tilt_shift_blur_seekbar_layout);
        textLayout = findViewById(R.id.tilt_shift_blur_seekbar_touch_layout);
        statusText = findViewById(R.id.tilt_shift_blur_text);
        rotateSeekBar = findViewById(R.id.tilt_shift_blur_seekbar);

        //paint stokewidth
        LinearLayout paintStokeWidthContainer = findViewById(R.id.paint_stokewidth_seekbar_layout);
        FrameLayout paintStokeWidthContainerTouch = findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        MySeekBarView paintStokeWidthSeekbar = findViewById(R.id.paint_stokewidth_seekbar);

        //adjust
        adjustProgressText = findViewById(R.id.adjust_progress_text);

        //frame and flare
        flareMenuLayout = findViewById(R.id.frame_seekbar_layout);
        flareContainer= findViewById(R.id.frame_seekbar_touch_layout);
        frameAlphaText = findViewById(R.id.frame_alpha_text);
        flareSeekBar = findViewById(R.id.frame_seekbar);
        counterText = findViewById(R.id.flare_alpha_text);

        // Only prime and pro builds show this button. The broadcast is limited to this app's own
        // package through setPackage.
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

        // The coin bar is found and wired here but starts GONE. Other code has to make it visible.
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

        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The compare overlay consumes every touch so gestures do not reach the views
                // beneath it.
                return true;
            }
        });

        absorbContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // MotionEvent action 0 is ACTION_DOWN and 1 is ACTION_UP. Pressing shows the
                // edited result with overlays hidden, and releasing restores the original with
                // overlays shown. Any other action, such as a move or a cancel, changes nothing,
                // but the touch is still consumed so this view keeps getting the rest of the
                // gesture.
                if(action != 0) {
                    if(action == 1) {
                        try {
                            if(absorbIcon != null) {
                                absorbIcon.setImageResource(R.drawable.ic_edit_compare);
                            }
                            // Both this restore and the pressed branch check for null, so a press
                            // before any bitmap is loaded only swaps the icon and overlay
                            // visibility.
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
                                FrameLayout frameLayout = addTagFragment.tagPanelLayout;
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
                            // The view gets a bitmap built with Bitmap.createBitmap from
                            // resultBitmap, not the field itself. Nothing is shown when either the
                            // view or resultBitmap is null.
                            originalImageTouch.setImageBitmap(Bitmap.createBitmap(resultBitmap));
                        }
                        if(addTextFragment != null) {
                            FrameLayout frameLayout = addTextFragment.textPanelLayout;
                            if(frameLayout != null) {
                                frameLayout.setVisibility(View.GONE);
                            }
                        }
                        if(addTagFragment != null) {
                            FrameLayout frameLayout = addTagFragment.tagPanelLayout;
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

        // The workspace is forced to full screen width, and its height is the screen minus 125 dp
        // for the bottom panels. Some variants also subtract the bar height. Example: 2400 px tall
        // at density 3 gives 2400 - 375 = 2025 px, less the bar height where that applies. This
        // cast requires the workspace's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams largeWorkspaceParams = (RelativeLayout.LayoutParams) bottomContainer
                .getLayoutParams();

        largeWorkspaceParams.width = BitmapUtil.getScreenWidth();
        if (AppVariant.needsBarOffset()) {
            largeWorkspaceParams.height = BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(125.0F) - BitmapUtil.getBarHeight();
        } else {
            largeWorkspaceParams.height = BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(125.0F);
        }

        bottomContainer.setLayoutParams(largeWorkspaceParams);
        fontStickerEditLayout = findViewById(R.id.text_sticker_edit_layout);
        fontStickerEditLayout.setActivity(this);

        fontStickerLayout = new FontStickerContentLayout(this);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;

        // The font sticker layer is created in code and stacked over the workspace children,
        // centered and full size. It is added after the size above is applied, and the compare
        // touch handler toggles it by this field.
        bottomContainer.addView(fontStickerLayout, layoutParams2);

        editStickerBorderFragment = new EditStickerBorderFragment();
        editStickerBorderFragment.editActivity = this;
        borderFragmentLayout = findViewById(R.id.border_fragment_layout);
        cropOverlayLayout = findViewById(R.id.pick_color_layout);
        cropCancelButton = findViewById(R.id.pick_color_cancel);
        pickColorCommit = findViewById(R.id.pick_color_commit);
        clipboardColorView = findViewById(R.id.clipboard_color_view);
        toolScrollView = findViewById(R.id.border_menu_layout);
        menuBack = findViewById(R.id.menu_back);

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
        mixNormal = findViewById(R.id.mix_normal);
        fontContainer = findViewById(R.id.mix_lighten);
        frameContainer = findViewById(R.id.mix_darken);
        bottomContainer2 = findViewById(R.id.mix_add);
        mixMultiply = findViewById(R.id.mix_multiply);
        frameHolder = findViewById(R.id.mix_overlay);
        maskContainer = findViewById(R.id.mix_screen);

        captionLabel = findViewById(R.id.mix_normal_text);
        footerLabel = findViewById(R.id.mix_lighten_text);
        headerLabel = findViewById(R.id.mix_darken_text);
        hintLabel = findViewById(R.id.mix_add_text);
        mixMultiplyText = findViewById(R.id.mix_multiply_text);
        footerTextLabel = findViewById(R.id.mix_overlay_text);
        extraLabel = findViewById(R.id.mix_screen_text);
        // All blend labels start white, and "normal" is highlighted as the default mode before any
        // sticker is selected.
        setLabelsWhite();

        if (AppVariant.isArtCamEditor(getPackageName())) {
            captionLabel.setTextColor(getResources().getColor(R.color.art_cam_editor_accent_color));
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            captionLabel.setTextColor(getResources().getColor(R.color.poster_maker_accent_color));
        } else {
            captionLabel.setTextColor(getResources().getColor(R.color.accent_color));
        }

        // Each sticker handle gets an icon, a position constant passed straight to StickerIcon,
        // and the tool it runs. The list is passed to setIcons in this order, then refreshIcons is
        // called.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.action = new StickerBorderOptions();

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        flipIcon.action = new StickerScaleTool();

        StickerIcon flipIcon2 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 2);
        flipIcon2.action = new StickerFlipTool();

        StickerIcon flipIcon3 = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_copy_white_18dp), 1);
        flipIcon3.action = new StickerCopyTool();

        stickerView.setIcons(Arrays.asList(deleteIcon, flipIcon, flipIcon2, flipIcon3));
        stickerView.refreshIcons();
        stickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull StickerHolder iMg) {
            }

            @Override
            public void onStickerClicked(@NonNull StickerHolder iMg) {

            }

            @Override
            public void onStickersCleared() {

                try {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    // When the last sticker is gone, the open tool bar is closed by clicking back.
                    // That runs the same reset as a manual back press.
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

                try {
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);

                    // The tool bar opens on selection only when currentMode is 0. The compare
                    // button is hidden while the tool bar is shown, and menuBack shows it again.
                    if (currentMode == 0) {
                        toolScrollView.setVisibility(View.VISIBLE);
                        if (absorbContainer != null) {
                            absorbContainer.setVisibility(View.GONE);
                        }
                        // Slider values are synced to the newly selected sticker only when the
                        // border panel is already open. Masked stickers hide the corner control,
                        // and the others show it.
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

                    if (bottomScrollView.getVisibility() == View.VISIBLE) {

                        // filterMode 0..6 maps one-to-one onto the seven blend buttons. Clicking a
                        // button highlights its label, calls applyFilter again with the same mode,
                        // and redraws. A value outside 0..6 leaves the labels unchanged.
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

                try {
                    // Removing a sticker closes the tool bar through the back button so its panels
                    // and icon colors are reset as well.
                    if (toolScrollView.getVisibility() == View.VISIBLE) {
                        menuBack.performClick();
                    }
                } catch (Exception e) {
                }

            }

        };

        cropCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clipboardColorView.setVisibility(View.GONE);
                cropOverlayLayout.setVisibility(View.GONE);
                // Cancel only hides the color picker. No border values change.
                setIconsWhite(MainS23GalaxyEditImageActivity.this);

            }

        });

        pickColorCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pickedColor = clipboardColorView.getColor();
                try {
                    // Static defaults are used when nothing has been set yet. Width 0 becomes 25
                    // and alpha 0 becomes 150, and both are pushed to the editor sliders too. A
                    // value the user set back to 0 is also replaced. These fields are static, so
                    // they keep their values across instances of this activity.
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
                    // The chosen color is applied with the current static border settings. The
                    // overlay still closes if this throws.
                    updateStickerAppearance(borderWidth, borderAlpha, borderFlag, pickedColor, borderBitmap);
                } catch (Exception e) {
                }
                clipboardColorView.setVisibility(View.GONE);
                cropOverlayLayout.setVisibility(View.GONE);
                setIconsWhite(MainS23GalaxyEditImageActivity.this);
            }
        });

        menuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Back collapses every sticker panel, hides the selection frame and handles,
                    // and shows the compare button again. The sticker listeners call it to reset
                    // the tool state.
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
        menuBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // This button toggles. A second tap closes the border panel and clears the
                    // highlight without touching the fragment.
                    if (borderFragmentLayout.getVisibility() == View.VISIBLE) {

                        borderFragmentLayout.setVisibility(View.GONE);
                        setIconsWhite(MainS23GalaxyEditImageActivity.this);
                        return;
                    }

                    // The border panel and the blend strip are never open at the same time.
                    // Opening one closes the other.
                    if (bottomScrollView.getVisibility() == View.VISIBLE) {
                        bottomScrollView.setVisibility(View.GONE);
                    }
                    borderFragmentLayout.setVisibility(View.VISIBLE);

                    // The editor fragment is added only when the container is empty, the fragment
                    // is not attached, and no fragment has the "Border" tag. Flushing pending
                    // transactions first lets an add that is still queued from an earlier tap be
                    // found by tag, so a quick second tap does not add it twice.
                    if (getSupportFragmentManager().findFragmentById(R.id.border_fragment_layout) == null
                            && !editStickerBorderFragment.isAdded()) {
                        if (getSupportFragmentManager().findFragmentByTag("Border") == null) {
                            try {
                                getSupportFragmentManager().executePendingTransactions();
                                // commitAllowingStateLoss lets the add go through even after state
                                // is saved, and it does not throw the state-loss exception.
                                getSupportFragmentManager().beginTransaction().add(R.id.border_fragment_layout, editStickerBorderFragment, "Border").commitAllowingStateLoss();
                            } catch (Exception e) {
                            }
                        }
                    }
                    setIconsWhite(MainS23GalaxyEditImageActivity.this);

                    // The accent color depends on the build variant: art cam editor, poster maker,
                    // or the default. The same three-way choice is repeated for every highlighted
                    // control.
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

                    // The sticker's values are pushed into the border fragment 200 ms later. On
                    // the first open the fragment was only just committed, so its views may not
                    // exist yet. setBorderProgress and setCornerProgress run inside this Runnable,
                    // outside the surrounding try, so a throw here is not caught by it.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stickerView != null) {
                                // getCurrentSticker() is used without a null check. With no
                                // sticker selected this throws inside the posted Runnable, not
                                // inside the click handler's try.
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
                                if (editStickerBorderFragment.contentLayout  != null) {
                                    editStickerBorderFragment.contentLayout .setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 200);

                } catch (Exception e) {
                    // Any failure while opening the border panel is reported with a generic error
                    // toast, and the panel may stay in whatever state it reached.
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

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
                        // The shape screen gets a mutable copy of the current result, so edits
                        // there do not touch resultBitmap. If the copy fails, it gets null.
                        copyBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                    MainS23GalaxyClipboardShapeActivity.setCanvasBitmap(copyBitmap);

                    try {
                        // Without a selected sticker this stays null, and the shape screen still
                        // opens with a null source.
                        cutoutBitmap = ((StickerDrawable) stickerView.getCurrentSticker().getDrawable()).cutoutBitmap;
                    } catch (Exception | OutOfMemoryError ignored) {
                    }

                    MainS23GalaxyClipboardShapeActivity.sourceBitmap = cutoutBitmap;
                    Intent cutoutEditorInte = new Intent(MainS23GalaxyEditImageActivity.this, MainS23GalaxyClipboardShapeActivity.class);
                    // The selected shape index is passed on so the shape screen can open on the
                    // same item.
                    cutoutEditorInte.putExtra("select_position", stickerView.getShapeItemSelectPosition());
                    startActivity(cutoutEditorInte);
                    overridePendingTransition(R.anim.clipboard_scale_in, 0);
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

        });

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
                    // The flag is stored as false in preferences and also in the static AppConfig
                    // field, to mark that the cutout editor was opened from the edit screen and
                    // not from the sticker flow.
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this)
                            .edit().putBoolean("is_enter_from_sticker", false).apply();
                    StickerDrawable stickerData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();

                    // The cutout screen gets new bitmaps built from the sticker's cutout and its
                    // full bitmap, and the rotation is reset to 0. A missing sticker or bitmap
                    // ends in the catch, which also covers running out of memory, and shows the
                    // error toast.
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

        menuLayoutFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The blend button toggles. A second tap only hides the strip and resets the
                    // icon colors.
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

                    // Opening the strip clicks the button for the sticker's current mode, so the
                    // highlight matches and the mode is applied again.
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

                    // List order is drawing order, so the last index is the top. Moving up swaps
                    // the sticker with its next neighbor. Example: in a list of 3, index 1 moves
                    // to 2, and index 2 shows the toast instead.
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

                    int m = stickerView.stickers.indexOf(stickerView.getCurrentSticker());

                    // Index 0 is the bottom of the stack. Any higher index swaps with the one
                    // below it.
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

        // Blend button for mode 0. Each of the seven blend buttons whitens all labels, highlights
        // its own in the variant's accent color, applies its mode index to the selected sticker,
        // and redraws. Without a selected sticker the error toast is shown.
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

        // Blend mode 1.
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

        // Blend mode 2.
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

        // Blend mode 3.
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

        // Blend mode 4.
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

        // Blend mode 5.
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

        // Blend mode 6.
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

}
