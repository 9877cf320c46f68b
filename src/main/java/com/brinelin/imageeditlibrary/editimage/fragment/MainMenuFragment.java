/*
 * Runs the photo editor's main tool menu. Each tool button either switches the host edit
 * activity's view pager to a tool page and calls that page's set-up method, or passes the
 * activity's originalBitmap to a separate tool activity through a static field and starts it.
 * Almost every tool click calls hideMenuViews first, and the pager tools then broadcast
 * "receiver_btn_click" with the button's label, limited to the app's own package. onCreateView
 * inflates the layout, and onActivityCreated binds and wires the buttons, plays the first-show
 * slide-in and picks the icon and pro-button layout from preferences and the package variant.
 * onResume waits a delay and then opens the sticker or filter page if a launch preference asks for
 * it.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adjust.MainS23GalaxyAdjustPhotoActivity;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.example.doodle.MainS23GalaxyMappingActivity;
import com.example.effectlibrary.MainS23GalaxyEffectActivity;
import com.bramerel.blur.MainS23GalaxyBlurActivity;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;
import com.bramerel.cropandrotate.MainS23GalaxyCropAndRotateActivity;
import com.bramerel.mosaic.MainS23GalaxyMosaicActivity;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.util.DensityUtils;

/**
 * 主菜单 贴纸/滤镜/裁剪/旋转等
 */
public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * Inflated once in onCreateView and reused while this fragment object lives. onActivityCreated
     * looks up every button in it, so it must be non-null by then. Only onDestroy clears it.
     */
    public View rootView;
    /**
     * Host editor that owns the view pager, the tool fragments, the bars and originalBitmap.
     * Nothing in this class assigns it. Each tool path either checks it for null or lets a null
     * dereference fall into its catch block.
     */
    public MainS23GalaxyEditImageActivity editActivity;

    /**
     * Row that holds the tool buttons. The first-show intro moves and fades this view as a whole,
     * not the single buttons.
     */
    public LinearLayout itemLayout;

    /**
     * Bound in onActivityCreated and compared by reference in onClick to choose the tool, so each
     * field must point at the exact view that received the listener.
     */
    public LinearLayout stickersButton;
    public LinearLayout filterButton;
    public LinearLayout cropButton;
    public LinearLayout mirrorButton;
    public LinearLayout rotateButton;
    public LinearLayout textButton;
    public LinearLayout tagButton;
    public LinearLayout shapeButton;
    public LinearLayout paintButton;
    public LinearLayout colorMatrixButton;
    public LinearLayout tiltShiftButton;
    public LinearLayout vignetteButton;
    public LinearLayout backgroundButton;
    public LinearLayout borderButton;
    public LinearLayout flareButton;
    public LinearLayout importButton;
    public LinearLayout effectButton;
    public LinearLayout clipboardButton;
    public LinearLayout proButton;
    public LinearLayout mosaicButton;

    /**
     * Set to true on a clipboard click before the bitmap check, so it stays true even when the
     * clipboard screen could not open.
     */
    public boolean clipboardOpened;

    /**
     * The hide set's end listener reassigns this to the slide-in animator, so after the intro it
     * holds the show animation, not the hide one.
     */
    public ObjectAnimator slideAnimator;
    public ObjectAnimator alphaAnimator;

    /**
     * Two sets for the first-show intro. hideAnimSet puts the row off-screen at once, and
     * showAnimSet slides it back in.
     */
    public AnimatorSet hideAnimSet;
    public AnimatorSet showAnimSet;
    public ImageView tiltShiftIcon;

    /**
     * Wait before onResume checks the launch preferences. It is 1500 ms while the intro may still
     * play and 200 ms once the intro has run three times.
     */
    public long animDelay;

    /**
     * Opening a tool page selects a fixed index in the activity's view pager, calls the matching
     * fragment's set-up method, and broadcasts "receiver_btn_click" with the button label; the pager
     * index must match the order in which the activity adds its pages.
     */
    public final void openTagPage() {
        try {
            if (editActivity != null) {
                if (editActivity.viewPager != null) {
                    // Index 7 is the tag page in the activity's pager. If the pager is missing,
                    // the fragment set-up and the broadcast below still run.
                    editActivity.viewPager.setCurrentItem(7);
                }

                if (editActivity.addTagFragment != null) {
                    editActivity.addTagFragment.clearTagFiles();
                }

                // The label is the localized tag string. setPackage limits delivery to receivers
                // in this app's package.
                Intent intent = new Intent("receiver_btn_click");
                intent.putExtra("btn_name", getResources().getString(R.string.tag));
                intent.setPackage(editActivity.getPackageName());
                editActivity.sendBroadcast(intent);

                if (!AppConfig.firstMenuShow) {
                }

            } else {
                // With no host editor, only the failure broadcast goes out, through the fragment's
                // own context. If the fragment is detached, getContext() is null, and the
                // resulting exception ends in the catch below without a broadcast.
                Intent intent1=new Intent("receiver_btn_click_fail");
                intent1.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent1);
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Adds a text sticker in the host activity without switching pages or calling hideMenuViews.
     * The text branch in onClick does the same steps inline.
     */
    public final void openTextTool() {
        try {
            if (editActivity != null) {
                editActivity.addTextSticker();
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * 隐藏菜单视图
     */
    public void hideMenuViews() {
        // Called before every tool except text and import. It hides the three pro views, then the
        // top bar for non-paying users, then the bottom bar for some package variants, and last
        // asks the activity to refresh its toolbar.
        if (editActivity != null) {
            if (editActivity.proTextView != null) {
                editActivity.proTextView.setVisibility(View.GONE);
            }
            if (editActivity.proImageView != null) {
                editActivity.proImageView.setVisibility(View.GONE);
            }
            if (editActivity.proView != null) {
                editActivity.proView.setVisibility(View.GONE);
            }

            // The top bar is hidden only when both purchase flags are false. Example: is_remove_ad
            // true and is_prime_month false make the condition false, so the bar keeps its current
            // visibility.
            if (!CommonUtils.getPrefBoolean(this, "is_remove_ad", false)
                    && !CommonUtils.getPrefBoolean(this, "is_prime_month", false)) {
                if (editActivity.topBar != null) {
                    editActivity.topBar.setVisibility(View.GONE);
                }
            }

            // The bottom bar is hidden only for package variants where hidesExtraLayout is true.
            // The package name comes from the fragment's context, so this needs the fragment to be
            // attached.
            if (AppVariant.hidesExtraLayout(getContext().getPackageName())) {
                if (editActivity.bottomBar != null) {
                    editActivity.bottomBar.setVisibility(View.GONE);
                }
            }

            // Runs after all visibility changes, so the activity's refresh sees the final state of
            // the pro views and both bars.
            editActivity.refreshToolbar();
        }
    }

    public final void openFilterPage() {
        try {
            if (editActivity != null) {
                if (editActivity.viewPager != null) {
                    // Index 2 is the filter page. onResume sets
                    // FilterListFragment.pendingFilterName before it calls this method, so the
                    // name is already in place when onShow runs on the filter fragment.
                    editActivity.viewPager.setCurrentItem(2);
                }

                if (editActivity.filterListFragment != null) {
                    // If filterListFragment is null, the pager still moves and the broadcast still
                    // goes out; only the page set-up is skipped.
                    editActivity.filterListFragment.onShow();
                }

                Intent intent = new Intent("receiver_btn_click");
                intent.putExtra("btn_name", getResources().getString(R.string.fliter));
                intent.setPackage(editActivity.getPackageName());
                editActivity.sendBroadcast(intent);

                if (!AppConfig.firstMenuShow) {
                }
            } else {
                Intent intent1=new Intent("receiver_btn_click_fail");
                intent1.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent1);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * The sticker page sits at pager index 1, but which sticker fragment is shown depends on the
     * package variant; only one of the three is set up.
     */
    public final void openStickerPage() {
        try {
            if (editActivity != null) {
                if (editActivity.viewPager != null) {
                    // Index 1 holds the sticker page for every variant. The variant checks below
                    // only decide which sticker fragment gets initialized.
                    editActivity.viewPager.setCurrentItem(1);
                }

                // The checks run in order: os13 first, then coolS20, and any other package uses
                // the default sticker fragment. The coolS20 fragment is set up through
                // initStickerPanel, the other two through initViews.
                if (AppVariant.isOs13Package(editActivity.getPackageName())) {
                    if (editActivity.os13StickerFragment != null) {
                        editActivity.os13StickerFragment.initViews();
                    }
                } else if (AppVariant.isCoolS20Package(editActivity.getPackageName())) {
                    if (editActivity.coolS20StickerFragment != null) {
                        editActivity.coolS20StickerFragment.initStickerPanel();
                    }
                } else {
                    if (editActivity.stickerFragment != null) {
                        editActivity.stickerFragment.initViews();
                    }
                }

                Intent intent = new Intent("receiver_btn_click");
                intent.putExtra("btn_name", getResources().getString(R.string.stickers));
                intent.setPackage(editActivity.getPackageName());
                editActivity.sendBroadcast(intent);

                if (!AppConfig.firstMenuShow) {
                }
            } else {
                Intent intent1=new Intent("receiver_btn_click_fail");
                intent1.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent1);
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView is inflated. Every lookup below expects these ids
        // to exist in the layout.
        super.onActivityCreated(savedInstanceState);

        itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);

        stickersButton = rootView.findViewById(R.id.btn_stickers);
        filterButton = rootView.findViewById(R.id.btn_fliter);
        cropButton = rootView.findViewById(R.id.btn_crop);
        mirrorButton = rootView.findViewById(R.id.btn_mirror);
        rotateButton = rootView.findViewById(R.id.btn_rotate);
        textButton = rootView.findViewById(R.id.btn_text);
        tagButton = rootView.findViewById(R.id.btn_tag);
        shapeButton = rootView.findViewById(R.id.btn_shape);
        paintButton = rootView.findViewById(R.id.btn_paint);
        colorMatrixButton = rootView.findViewById(R.id.btn_colormatrix);
        tiltShiftButton = rootView.findViewById(R.id.btn_tiltshift);
        vignetteButton = rootView.findViewById(R.id.btn_vignette);
        backgroundButton = rootView.findViewById(R.id.btn_background);
        borderButton = rootView.findViewById(R.id.btn_border);
        flareButton = rootView.findViewById(R.id.btn_flare);
        effectButton = rootView.findViewById(R.id.btn_effect);
        clipboardButton = rootView.findViewById(R.id.btn_clipboard);
        proButton = rootView.findViewById(R.id.btn_pro);
        tiltShiftIcon = rootView.findViewById(R.id.tiltshift_icon);
        mosaicButton = rootView.findViewById(R.id.btn_mosaic);
        importButton = rootView.findViewById(R.id.btn_import);

        if (editActivity != null) {
            // Pro means either purchase flag is set. The prime tilt-shift icon shows only for a
            // non-pro user in a package where isPrimeTiltShiftPackage is true. Every other case,
            // including a null editActivity, gets the plain icon.
            boolean isPro = PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("is_prime_month", false);

            if (!isPro) {
                if (AppVariant.isPrimeTiltShiftPackage(editActivity.getPackageName())) {
                    tiltShiftIcon.setImageResource(R.drawable.ic_tiltshift_prime_icon);
                } else {
                    tiltShiftIcon.setImageResource(R.drawable.ic_tiltshift_icon);
                }
            } else {
                tiltShiftIcon.setImageResource(R.drawable.ic_tiltshift_icon);
            }
        } else {
            tiltShiftIcon.setImageResource(R.drawable.ic_tiltshift_icon);
        }

        // All buttons share this fragment as their listener. The tag button is wired here too,
        // although it is hidden at the end of this method.
        stickersButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        tagButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        colorMatrixButton.setOnClickListener(this);
        tiltShiftButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        flareButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        clipboardButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        importButton.setOnClickListener(this);

        // The intro runs only when firstMenuShow is set, the class-level counter is below 3 and
        // the persisted three-times flag is unset. firstMenuShow is cleared at the end of this
        // block, so one menu creation plays it at most once.
        if (AppConfig.firstMenuShow && getContext() != null) {
            if (AppConfig.menuAnimCount < 3) {
                if (!CommonUtils.getPrefBoolean(this, "is_edit_anim_three_times", false)) {
                    hideAnimSet = new AnimatorSet();
                    showAnimSet = new AnimatorSet();
                    // The hide set has zero duration. It moves the row 1000 px to the left with
                    // alpha 0, so the row starts off-screen and invisible.
                    slideAnimator = ObjectAnimator.ofFloat(itemLayout, "translationX", 0f, -1000f);
                    alphaAnimator = ObjectAnimator.ofFloat(itemLayout, "alpha", 0f, 0f);
                    hideAnimSet.setDuration(0);
                    hideAnimSet.play(slideAnimator).with(alphaAnimator);
                    hideAnimSet.start();
                    // When the hide set ends, new animators go from -1000 back to 0 with alpha
                    // held at 1. They play after a 300 ms start delay over 1200 ms, so the row
                    // slides in from the left.
                    hideAnimSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            slideAnimator = ObjectAnimator.ofFloat(itemLayout, "translationX", -1000f, 0f);
                            alphaAnimator = ObjectAnimator.ofFloat(itemLayout, "alpha", 1f, 1f);
                            showAnimSet.setStartDelay(300);
                            showAnimSet.setDuration(1200);
                            showAnimSet.play(slideAnimator).with(alphaAnimator);
                            showAnimSet.start();
                        }
                    });
                    // Counts intro runs. The intro plays at counts 0, 1 and 2, and the third run
                    // raises the count to 3. Once the preference below is stored, the inner
                    // preference check blocks the intro whatever the counter holds.
                    AppConfig.menuAnimCount++;
                }
            }
            // Checked outside the inner block, so the flag is also written when the counter had
            // already reached 3 before this call.
            if (AppConfig.menuAnimCount == 3) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("is_edit_anim_three_times", true).apply();
            }
            AppConfig.firstMenuShow = false;
        }

        try {
            if (editActivity != null) {
                // If the pro button shows, the mirror button gets no right margin. If it is gone,
                // the mirror button gets a 25 dp right margin, converted to pixels, to keep the
                // spacing in the row.
                if (AppVariant.isProButtonPackage(editActivity.getPackageName())
                        || AppVariant.isProStickerPackage(editActivity.getPackageName())) {
                    proButton.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mirrorButton.getLayoutParams();
                    params.rightMargin = 0;
                    mirrorButton.setLayoutParams(params);
                } else {
                    proButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mirrorButton.getLayoutParams();
                    params.rightMargin = DensityUtils.dpToPx(25f);
                    mirrorButton.setLayoutParams(params);
                }
            } else if (getContext() != null) {
                if (AppVariant.isProButtonPackage(getContext().getPackageName())
                        || AppVariant.isProStickerPackage(editActivity.getPackageName())) {
                    proButton.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mirrorButton.getLayoutParams();
                    params.rightMargin = 0;
                    mirrorButton.setLayoutParams(params);
                } else {
                    proButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mirrorButton.getLayoutParams();
                    params.rightMargin = DensityUtils.dpToPx(25f);
                    mirrorButton.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            // Any exception in the choice above falls back to the hidden pro button and the 25 dp
            // mirror margin.
            proButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mirrorButton.getLayoutParams();
            params.rightMargin = DensityUtils.dpToPx(25f);
            mirrorButton.setLayoutParams(params);
        }

        try {
            // For the listed package variants, the editor may open the sticker page by itself. A
            // null editActivity throws at the first check, and the catch then skips the whole
            // step.
            if (AppVariant.isProStickerPackage(editActivity.getPackageName())
                    || AppVariant.isStickerLaunchPackage(editActivity.getPackageName())
                    || AppVariant.isOs13Package(editActivity.getPackageName())
                    || AppVariant.hidesExtraLayout(editActivity.getPackageName())
                    || AppVariant.isCoolS20Package(editActivity.getPackageName())
                    || AppVariant.isStickerShortcutPackage(editActivity.getPackageName())
                    || AppVariant.isStickerEntryPackage(editActivity.getPackageName())) {

                // The delay is 200 ms, or 300 ms once the intro has been marked as played three
                // times. Posting to the window's decor view runs the task on the UI thread.
                boolean isVipBtnAnimThreeTimes = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_edit_anim_three_times", false);
                long delayTimes = 200;
                if (isVipBtnAnimThreeTimes) {
                    delayTimes = 300;
                }
                editActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The preference is read when the task runs, not when it is posted, so a
                        // change made during the delay counts. performClick goes through onClick,
                        // which hides the menu views and opens the sticker page.
                        if (PreferenceManager.getDefaultSharedPreferences(editActivity).getBoolean("edit_open_sticker", false)) {
                            if (stickersButton != null) {
                                stickersButton.performClick();
                            }
                        }
                    }
                }, delayTimes);
            }
        } catch (Exception e) {

        }

        //隐藏tag功能
        tagButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference in this order, and a view that matches none does
        // nothing. Pager tools use fixed indices: stickers 1, filter 2, rotate 4, tag 7, shape 8,
        // vignette 11, background 12, border 13, mirror 14, flare 15. These must match the order
        // of the activity's pages.
        if (view == stickersButton) {
            hideMenuViews();
            openStickerPage();
        } else if (view == filterButton) {
            hideMenuViews();
            openFilterPage();
        } else if (view == cropButton) {
            hideMenuViews();
            try {
                // Launch tools set the bitmap in a static field of the target activity before
                // startActivity, so the field is already set when the activity is created.
                // overridePendingTransition then supplies the enter animation and no exit
                // animation. Without a bitmap, an error toast shows. A null editActivity throws
                // here and is silently caught.
                if (null != editActivity.originalBitmap) {
                    MainS23GalaxyCropAndRotateActivity.sourceBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyCropAndRotateActivity.class));
                    editActivity.overridePendingTransition(R.anim.crop_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        } else if (view == mirrorButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Mirror opens pager index 14 and calls enterMirrorMode as its page
                        // set-up.
                        editActivity.viewPager.setCurrentItem(14);
                    }

                    if (editActivity.mirrorFragment != null) {
                        // The set-up runs after the page switch and before the broadcast, the same
                        // order as the other pager tools.
                        editActivity.mirrorFragment.enterMirrorMode();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.mirror));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == rotateButton) {
            hideMenuViews();

            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Rotate opens index 4 and calls onShow on the rotate fragment, then
                        // broadcasts the rotate label.
                        editActivity.viewPager.setCurrentItem(4);
                    }

                    if (editActivity.rotateFragment != null) {
                        editActivity.rotateFragment.onShow();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.rotate));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent=new Intent("receiver_btn_click_fail");
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == textButton) {
            // Text is one of two tools that skip hideMenuViews, so the menu bars keep their state
            // while the text sticker is added.
            try {
                if (editActivity != null) {
                    editActivity.addTextSticker();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == tagButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Same steps as openTagPage, written inline.
                        editActivity.viewPager.setCurrentItem(7);
                    }

                    if (editActivity.addTagFragment != null) {
                        editActivity.addTagFragment.clearTagFiles();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.tag));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == shapeButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // The shape button opens the frame page at index 8 and broadcasts the
                        // frame label.
                        editActivity.viewPager.setCurrentItem(8);
                    }

                    if (editActivity.frameFragment != null) {
                        editActivity.frameFragment.onShow();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.frame));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == paintButton) {
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // Paint passes the bitmap to the doodle mapping activity and uses the doodle
                    // enter animation.
                    MainS23GalaxyMappingActivity.sourceBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyMappingActivity.class));
                    editActivity.overridePendingTransition(R.anim.doodle_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == colorMatrixButton) {
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // Unlike most launch branches, the catch here handles only Exception, so an
                    // OutOfMemoryError from this branch is not caught. The crop branch is the
                    // same.
                    MainS23GalaxyAdjustPhotoActivity.originalBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyAdjustPhotoActivity.class));
                    editActivity.overridePendingTransition(R.anim.anim_adjust_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        } else if (view == tiltShiftButton) {
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // Tilt-shift passes the bitmap to the blur activity through its inputBitmap
                    // field.
                    MainS23GalaxyBlurActivity.inputBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyBlurActivity.class));
                    editActivity.overridePendingTransition(R.anim.blur_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == vignetteButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Vignette opens index 11 and shows the vignette controls before the
                        // broadcast.
                        editActivity.viewPager.setCurrentItem(11);
                    }

                    if (editActivity.vignetteFragment != null) {
                        editActivity.vignetteFragment.showControls();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.vignette));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == backgroundButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Background opens index 12 and starts background editing on its fragment.
                        editActivity.viewPager.setCurrentItem(12);
                    }

                    if (editActivity.backgroundFragment != null) {
                        editActivity.backgroundFragment.startBackgroundEditing();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.edit_background));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == borderButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Border opens index 13 and enters border mode on its fragment.
                        editActivity.viewPager.setCurrentItem(13);
                    }
                    if (editActivity.borderFragment != null) {
                        editActivity.borderFragment.enterBorderMode();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.border));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {

                    }
                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == flareButton) {
            hideMenuViews();
            try {
                if (editActivity != null) {
                    if (editActivity.viewPager != null) {
                        // Flare opens index 15 and enters flare mode on its fragment.
                        editActivity.viewPager.setCurrentItem(15);
                    }

                    if (editActivity.flareFragment != null) {
                        editActivity.flareFragment.enterFlareMode();
                    }

                    Intent intent = new Intent("receiver_btn_click");
                    intent.putExtra("btn_name", getResources().getString(R.string.flare));
                    intent.setPackage(editActivity.getPackageName());
                    editActivity.sendBroadcast(intent);

                    if (!AppConfig.firstMenuShow) {
                    }

                } else {
                    Intent intent1=new Intent("receiver_btn_click_fail");
                    intent1.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent1);
                }

            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == effectButton) {
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // Effect passes the bitmap to the effect activity's sourceBitmap field before
                    // launch.
                    MainS23GalaxyEffectActivity.sourceBitmap = (editActivity.originalBitmap);
                    startActivity(new Intent(editActivity, MainS23GalaxyEffectActivity.class));
                    editActivity.overridePendingTransition(R.anim.photoeffect_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == clipboardButton) {
            clipboardOpened = true;
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // fromEditor and sourceBitmap are both static fields of the clipboard activity
                    // and are set before startActivity.
                    MainS23GalaxyClipboardActivity.fromEditor = true;
                    MainS23GalaxyClipboardActivity.sourceBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyClipboardActivity.class));
                    editActivity.overridePendingTransition(R.anim.clipboard_scale_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == proButton) {
            // hideMenuViews hides the pro views and may hide the bars. This branch then shows the
            // three pro views again, so the pro panel appears with the bars in whatever state
            // hideMenuViews left them.
            hideMenuViews();
            if (editActivity != null) {
                if (editActivity.proTextView != null) {
                    editActivity.proTextView.setVisibility(View.VISIBLE);
                }
                if (editActivity.proImageView != null) {
                    editActivity.proImageView.setVisibility(View.VISIBLE);
                }
                if (editActivity.proView != null) {
                    editActivity.proView.setVisibility(View.VISIBLE);
                }

                PreferenceManager.getDefaultSharedPreferences(editActivity).getString("edit_result_file_path", null);
            }
        } else if (view == mosaicButton) {
            hideMenuViews();
            try {
                if (null != editActivity.originalBitmap) {
                    // Mosaic passes the bitmap through pendingBitmap and uses the mosaic enter
                    // animation.
                    MainS23GalaxyMosaicActivity.pendingBitmap = editActivity.originalBitmap;
                    startActivity(new Intent(editActivity, MainS23GalaxyMosaicActivity.class));
                    editActivity.overridePendingTransition(R.anim.mosaic_in, 0);
                    if (!AppConfig.firstMenuShow) {
                    }
                } else {
                    ToastUtil.makeText(editActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (view == importButton) {
            if (editActivity != null) {
                // Import does not hide menu views. It only broadcasts "import_photo" within the
                // package, through the editor when it is set and through the fragment's context
                // otherwise.
                editActivity.sendBroadcast(new Intent("import_photo").setPackage(editActivity.getPackageName()));
            } else {
                getContext().sendBroadcast(new Intent("import_photo").setPackage(getContext().getPackageName()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. A later onCreateView after onDestroyView returns the same view tree,
        // with its listeners and animation state. The null parent means the layout root's XML
        // layout params are not resolved against a container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu_s9, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view tree kept across view recreations, so it can be freed with this fragment.
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only these four fields are cleared here. The other button fields keep their references
        // until onActivityCreated binds them again.
        if (itemLayout != null) {
            itemLayout = null;
        }
        if (cropButton != null) {
            cropButton = null;
        }
        if (filterButton != null) {
            filterButton = null;
        }
        if (backgroundButton != null) {
            backgroundButton = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The delay is 1500 ms until the intro is marked as played three times, then 200 ms. 1500
        // ms equals the intro's 300 ms start delay plus its 1200 ms duration.
        if (!CommonUtils.getPrefBoolean(this, "is_edit_anim_three_times", false)) {
            animDelay = 1500;
        } else {
            animDelay = 200;
        }

        // new Handler() binds to the current thread's looper, the main thread here because
        // onResume runs on it. The branches are tried in order, and only the first true preference
        // acts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the fragment was detached during the delay.
                if (getContext() != null) {
                    // The six sticker preferences all open the sticker page and are not reset
                    // here. While one of them stays set, each resume opens the sticker page again.
                    if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_emoji", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_face", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_glass", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_love", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_flicker", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_star", false)) {
                        try {
                            hideMenuViews();
                            openStickerPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_retro", false)) {
                        // Each filter preference is reset to false before use, so one request acts
                        // once. The filter name goes into pendingFilterName before openFilterPage.
                        // Example: edit_filter_retro true is set to false, pendingFilterName
                        // becomes "outside_r", and pager index 2 opens.
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_retro", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "outside_r";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_classic", false)) {
                        // Same pattern: reset the flag, store the filter name, hide the menu views
                        // and open the filter page.
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_classic", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "blackwhite";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_festive", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_festive", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "life";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_mellow", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_mellow", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "portrait_m";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_blonde", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_blonde", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "portrait_b";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_vibrant", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_vibrant", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "outside_v";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_seaside", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_seaside", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "seaside_a";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_foodie", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_foodie", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "foodie_a";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_chromatic", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_chromatic", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "stilllife_c";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_minimumism", false)) {
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_minimumism", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "architecture_m";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    } else if (CommonUtils.getPrefBoolean(MainMenuFragment.this, "edit_filter_season", false)) {
                        // Last branch. If none of these preferences is set, the posted task
                        // changes nothing.
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("edit_filter_season", false).apply();
                        try {
                            FilterListFragment.pendingFilterName = "season";
                            hideMenuViews();
                            openFilterPage();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, animDelay);
    }
}
