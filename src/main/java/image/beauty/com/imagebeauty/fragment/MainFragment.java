/*
 * Runs the beauty editor's tool menu. Each menu item sends a broadcast limited to this app, naming
 * the chosen tool, and then switches the host activity into that tool: it selects a bottom-pager
 * page, sets the activity's currentMode, hides the plain image views, and gives the tool fragment
 * its bitmap, listeners and starting control values. Nearly all shared state lives in public
 * fields of the host activity and of sibling fragments, which this class reads and writes
 * directly. Every tap resets image zoom first, and the body-shape item opens AdjustLegActivity
 * instead of a page. On resume, one-shot preference flags that are cleared as they are read can
 * open a tool after a short delay.
 */
package image.beauty.com.imagebeauty.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.common.UI.CompareButton;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.bramerel.adjustbody.AdjustLegActivity;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;

import app.beauty.editor.ui.data.HairColors;
import app.beauty.editor.ui.data.LipColors;
import feature.beauty.face.edit.listener.BigEyesAutoClickListener;
import feature.beauty.face.edit.listener.BigEyesCompareListener;
import feature.beauty.face.edit.listener.BigEyesSeekBarChangeListener;
import feature.beauty.face.edit.listener.BigEyesSeekBarTouchListener;
import feature.beauty.face.edit.listener.BigEyesTouchListener;
import feature.beauty.face.edit.listener.BrightSkinCompareListener;
import feature.beauty.face.edit.listener.HairColorCompareListener;
import feature.beauty.face.edit.listener.HairColorTouchListener;
import feature.beauty.face.edit.listener.LipColorCompareListener;
import feature.beauty.face.edit.listener.SkinColorCompareListener;
import feature.beauty.face.edit.listener.SlimFaceAutoClickListener;
import feature.beauty.face.edit.listener.SlimFaceCompareListener;
import feature.beauty.face.edit.listener.SlimFaceModeClickListener;
import feature.beauty.face.edit.listener.SlimFaceSeekBarChangeListener;
import feature.beauty.face.edit.listener.SlimFaceTouchListener;
import feature.beauty.face.edit.listener.SmootherCompareListener;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;
import image.beauty.com.imagebeauty.view.BigEyesView;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;
import image.beauty.com.imagebeauty.view.SlimFaceView;

import java.util.ArrayList;

/**
 * The fragment is its own click listener. Every item bound in onActivityCreated routes to onClick,
 * which finds the tapped item by comparing it with the stored fields using equals.
 */
public class MainFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Container of the menu items; looked up in onActivityCreated and cleared in onDestroyView.
     */
    public LinearLayout itemLayout;
    /**
     * One view per tool. onClick and selectDecorItem identify a tap only by comparing against
     * these fields, so each must be bound before a click can arrive.
     */
    public LinearLayout retouchButton, beautyFilterButton, smootherButton, brightSkinButton, skinColorButton,
            hairColorButton, lipColorButton, teethWhiteButton, bigEyesButton, slimFaceButton, brightEyesButton,
            absButton, pecsButton, armButton, eyeBrowButton, eyeLashButton, eyeShadowButton, contactsButton, blushButton, bodyShapeButton;
    /**
     * Host activity whose public fields are read and written by every show method: pager, views,
     * sibling fragments, bitmaps and face data. This class gives it no value apart from the null
     * set in onDestroy, so it must be set before the first tap.
     */
    public MainS23GalaxyBeautyActivity activity;
    /**
     * Inflated layout, returned again by onCreateView while non-null. onDestroyView and onDestroy
     * clear it, so the next onCreateView inflates a new tree.
     */
    public View rootView;
    /**
     * Mutable copy of the original bitmap made by showTeethWhite and handed to the color view. It
     * is passed to BlushKeyPoint.recycleBitmap on a failed setup and in onDestroy.
     */
    public Bitmap copyBitmap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        retouchButton = (LinearLayout) rootView.findViewById(R.id.ll_retouch);
        retouchButton.setOnClickListener(this);
        beautyFilterButton = (LinearLayout) rootView.findViewById(R.id.ll_beauty_filter);
        beautyFilterButton.setOnClickListener(this);
        smootherButton = (LinearLayout) rootView.findViewById(R.id.ll_smoother);
        smootherButton.setOnClickListener(this);
        brightSkinButton = (LinearLayout) rootView.findViewById(R.id.ll_bright_skin);
        brightSkinButton.setOnClickListener(this);
        skinColorButton = (LinearLayout) rootView.findViewById(R.id.ll_skin_color);
        skinColorButton.setOnClickListener(this);
        hairColorButton = (LinearLayout) rootView.findViewById(R.id.ll_hair_color);
        hairColorButton.setOnClickListener(this);
        lipColorButton = (LinearLayout) rootView.findViewById(R.id.ll_lip_color);
        lipColorButton.setOnClickListener(this);
        teethWhiteButton = (LinearLayout) rootView.findViewById(R.id.ll_teeth_white);
        teethWhiteButton.setOnClickListener(this);
        bigEyesButton = (LinearLayout) rootView.findViewById(R.id.ll_big_eyes);
        bigEyesButton.setOnClickListener(this);
        slimFaceButton = (LinearLayout) rootView.findViewById(R.id.ll_slim_face);
        slimFaceButton.setOnClickListener(this);
        brightEyesButton = (LinearLayout) rootView.findViewById(R.id.ll_bright_eyes);
        brightEyesButton.setOnClickListener(this);
        absButton = (LinearLayout) rootView.findViewById(R.id.ll_abs);
        absButton.setOnClickListener(this);
        pecsButton = (LinearLayout) rootView.findViewById(R.id.ll_pecs);
        pecsButton.setOnClickListener(this);
        armButton = (LinearLayout) rootView.findViewById(R.id.ll_arm);
        armButton.setOnClickListener(this);
        eyeBrowButton = (LinearLayout) rootView.findViewById(R.id.ll_eye_brow);
        eyeBrowButton.setOnClickListener(this);
        eyeLashButton = (LinearLayout) rootView.findViewById(R.id.ll_eye_lash);
        eyeLashButton.setOnClickListener(this);
        eyeShadowButton = (LinearLayout) rootView.findViewById(R.id.ll_eye_shadow);
        eyeShadowButton.setOnClickListener(this);
        contactsButton = (LinearLayout) rootView.findViewById(R.id.ll_contacts);
        contactsButton.setOnClickListener(this);
        blushButton = (LinearLayout) rootView.findViewById(R.id.ll_blush);
        blushButton.setOnClickListener(this);
        bodyShapeButton = (LinearLayout) rootView.findViewById(R.id.ll_bodyshape);
        bodyShapeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        resetImageZoom();
        try {
            if (v.equals(retouchButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.retouch));
                // setPackage limits delivery of the broadcast to components of this app's own
                // package; the label travels under the same key as the action string.
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showRetouch();
            } else if (v.equals(beautyFilterButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_filter));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                // Beauty filter has no show method in this class. It selects page 8 and calls
                // onShow on the filter list fragment, each step only when that object exists.
                if (activity.bottomPager != null) {
                    activity.bottomPager.setCurrentItem(8);
                }
                if (activity.filterListFragment != null) {
                    activity.filterListFragment.onShow();
                }
            } else if (v.equals(smootherButton)) {
                // Checked before broadcasting, so an unsupported device never announces the
                // smoother. The early return also skips the body-shape check, which cannot match
                // this view anyway.
                if (!PhotoProcessing.isSupported) {
                    ToastUtil.makeText(getContext(), R.string.unsupport, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.smoother));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showSmoother();
            } else if (v.equals(brightSkinButton)) {
                // Same guard as the smoother, written as if/else instead of an early return; the
                // outcome is the same.
                if (!PhotoProcessing.isSupported) {
                    ToastUtil.makeText(getContext(), R.string.unsupport, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent("fragment_name");
                    intent.putExtra("fragment_name", getContext().getResources().getString(R.string.bright_color));
                    intent.setPackage(getContext().getPackageName());
                    activity.sendBroadcast(intent);
                    showBrightSkin();
                }
            } else if (v.equals(skinColorButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.skin_color));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showSkinColor();
            } else if (v.equals(hairColorButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.hair_color));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showHairColor();
            } else if (v.equals(lipColorButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.lipstick));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showLipColor();
            } else if (v.equals(teethWhiteButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.teeth_white));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showTeethWhite();
            } else if (v.equals(bigEyesButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.big_eyes));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showBigEyes();
            } else if (v.equals(slimFaceButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.slim_face));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                showSlimFace();
            } else if (v.equals(absButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_abs));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(pecsButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_pecs));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(armButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_arm));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(eyeBrowButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_brow));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(eyeLashButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_lash));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(eyeShadowButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_shadow));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(contactsButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_contacts));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            } else if (v.equals(blushButton)) {
                Intent intent = new Intent("fragment_name");
                intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_blush));
                intent.setPackage(getContext().getPackageName());
                activity.sendBroadcast(intent);
                selectDecorItem(v);
            }
        } catch (Exception e) {
        }
        // Runs outside the try, so exceptions thrown here are not caught by this method. The
        // activity null check covers a tap that arrives after onDestroy has cleared it.
        if (v.equals(bodyShapeButton) && activity != null) {
            // AppVariant.isVariant chooses between two header states. Outside the variant, the
            // activity's title, right icon and content view are shown. Inside it, they are hidden,
            // and the original bitmap is first copied into AdjustLegActivity.sharedBitmap.
            if (!AppVariant.isVariant(getActivity().getPackageName())) {
                TextView textPrice = activity.titleText;
                if (textPrice != null) {
                    textPrice.setVisibility(View.VISIBLE);
                }
                ImageView imageView = activity.rightIcon;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                View imgOK = activity.contentView;
                if (imgOK != null) {
                    imgOK.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.originalBitmap != null) {
                    // A separate mutable copy is stored, so changes made through
                    // AdjustLegActivity.sharedBitmap do not reach activity.originalBitmap. A null
                    // originalBitmap leaves sharedBitmap unchanged.
                    AdjustLegActivity.sharedBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
                }
                TextView textPrice = activity.titleText;
                if (textPrice != null) {
                    textPrice.setVisibility(View.GONE);
                }
                ImageView imageView = activity.rightIcon;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                View imgOK = activity.contentView;
                if (imgOK != null) {
                    imgOK.setVisibility(View.GONE);
                }
            }
            // The leg activity is launched only when a non-empty path is stored under
            // beauty_result_file_path. With no stored path, the tap only changes header
            // visibility.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String path = sharedPreferences.getString("beauty_result_file_path", null);
            if (path != null) {
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(activity, AdjustLegActivity.class);
                    intent.setAction("null");
                    intent.putExtra("input_path", path);
                    intent.putExtra("output_path", "");
                    activity.startActivity(intent);
                    // The enter animation comes from R.anim.activity_in; the 0 means the current
                    // screen leaves without an animation of its own.
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        }
    }

    /**
     * Delay before onResume checks the pending-tool flags: 1000 ms while the preference
     * is_beauty_anim_three_times is false or absent, 200 ms once it is true.
     */
    public long animDuration;

    @Override
    public void onResume() {
        super.onResume();
        boolean isAnimThreeTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_beauty_anim_three_times", false);
        if (!isAnimThreeTime) {
            animDuration = 1000;
        } else {
            animDuration = 200;
        }

        // new Handler() attaches to the calling thread's looper, the main thread for a lifecycle
        // callback, so the runnable touches views on the UI thread. The post is not removed when
        // the fragment pauses or detaches, so run first returns when getContext is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                // Each branch repeats what a tap does: reset zoom, broadcast the label, open the
                // tool. The catch around each branch plays the role of onClick's single try/catch.
                if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_lipstick", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_lipstick", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.lipstick));
                        // The package name comes from activity here. A null activity throws inside
                        // the try and the tool is skipped, while its flag has already been
                        // cleared.
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);
                        showLipColor();
                    } catch (Exception ex) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_haircolor", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_haircolor", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.hair_color));
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);
                        showHairColor();
                    } catch (Exception ex) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_shadow", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_shadow", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_shadow));
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);

                        // Decoration tools are opened inline with page 11 and the same type
                        // numbers selectDecorItem uses: shadow 5, eyelash 4, eyebrow 7, blush 8.
                        if (activity.bottomPager != null) {
                            activity.bottomPager.setCurrentItem(11);
                        }
                        if (activity.beautyDecorFragment != null) {
                            activity.beautyDecorFragment.mType = 5;
                            activity.beautyDecorFragment.enterDecorMode();
                        }
                    } catch (Exception ex) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_eyelash", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_eyelash", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_lash));
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);

                        if (activity.bottomPager != null) {
                            activity.bottomPager.setCurrentItem(11);
                        }
                        if (activity.beautyDecorFragment != null) {
                            activity.beautyDecorFragment.mType = 4;
                            activity.beautyDecorFragment.enterDecorMode();
                        }
                    } catch (Exception ex) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_eyebrow", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_eyebrow", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_eye_brow));
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);

                        if (activity.bottomPager != null) {
                            activity.bottomPager.setCurrentItem(11);
                        }
                        if (activity.beautyDecorFragment != null) {
                            activity.beautyDecorFragment.mType = 7;
                            activity.beautyDecorFragment.enterDecorMode();
                        }
                    } catch (Exception ex) {
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("beauty_blush", false)) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("beauty_blush", false).apply();
                    try {
                        ImageViewTouchBase imageTouch = activity.originalImageTouch;
                        if (imageTouch != null) {
                            imageTouch.resetDisplay();
                        }
                        Intent intent = new Intent("fragment_name");
                        intent.putExtra("fragment_name", getContext().getResources().getString(R.string.beauty_blush));
                        intent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intent);

                        if (activity.bottomPager != null) {
                            activity.bottomPager.setCurrentItem(11);
                        }
                        if (activity.beautyDecorFragment != null) {
                            activity.beautyDecorFragment.mType = 8;
                            activity.beautyDecorFragment.enterDecorMode();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }, animDuration);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlushKeyPoint.recycleBitmap(copyBitmap);
        activity = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        if (itemLayout != null) {
            itemLayout = null;
        }
        absButton = null;
        armButton = null;
    }

    /**
     * Resets the shared zoomable image so a tool opens at the default scale. Any exception,
     * including one from a null activity, is swallowed, so callers cannot tell whether the reset
     * happened.
     */
    public final void resetImageZoom() {
        try {
            ImageViewTouchBase imageTouch = activity.originalImageTouch;
            if (imageTouch != null) {
                imageTouch.resetDisplay();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a decoration item to the numeric type read by the decoration fragment: abs 1, pecs 2,
     * arm 3, eyelash 4, eyeshadow 5, contacts 6, eyebrow 7, blush 8. A view that matches none of
     * them leaves type at 0.
     */
    public final void selectDecorItem(View view) {
        int type = 0;
        if (absButton.equals(view)) {
            type = 1;
        } else if (pecsButton.equals(view)) {
            type = 2;
        } else if (armButton.equals(view)) {
            type = 3;
        } else if (eyeBrowButton.equals(view)) {
            type = 7;
        } else if (eyeLashButton.equals(view)) {
            type = 4;
        } else if (eyeShadowButton.equals(view)) {
            type = 5;
        } else if (contactsButton.equals(view)) {
            type = 6;
        } else if (blushButton.equals(view)) {
            type = 8;
        }
        // mType is assigned before enterDecorMode is called, so that call already sees the chosen
        // type.
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(11);
        }
        if (activity.beautyDecorFragment != null) {
            activity.beautyDecorFragment.mType = type;
            activity.beautyDecorFragment.enterDecorMode();
        }
    }

    /**
     * Selects page 7 and, when the retouch fragment exists, gives it a fresh mutable copy of the
     * original bitmap, sets mode 8, and swaps the canvas and both image views for rootLayout. It
     * reaches the activity through retouchFragment.activity and checks neither the bitmap nor the
     * views for null, so a missing one throws into onClick's catch.
     */
    public final void showRetouch() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(7);
        }
        RetouchFragment retouchFragment = activity.retouchFragment;
        if (retouchFragment != null) {
            retouchFragment.sourceBitmap = retouchFragment.activity.originalBitmap.copy(retouchFragment.activity.originalBitmap.getConfig(), true);
            retouchFragment.activity.currentMode = 8;
            retouchFragment.activity.canvasContainer.setVisibility(View.GONE);
            retouchFragment.activity.originalImageView.setVisibility(View.GONE);
            retouchFragment.activity.resultImageView.setVisibility(View.GONE);
            retouchFragment.activity.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Smoothing setup: page 6 and mode 7, image views hidden, touch scaling off, seek bar
     * centered, compare button raised and given the smoother listener. The face dialog is then
     * shown and a new detection task runs on the photo path.
     */
    public final void showSmoother() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(6);
        }
        SmootherFragment smootherFragment = activity.smootherFragment;
        if (smootherFragment != null) {
            // 记录当前模式为美肤
            smootherFragment.activity.currentMode = 7;

            if (smootherFragment.activity.canvasContainer != null) {
                smootherFragment.activity.canvasContainer.setVisibility(View.GONE);
            }
            if (smootherFragment.activity.originalImageView != null) {
                smootherFragment.activity.originalImageView.setVisibility(View.GONE);
            }
            if (smootherFragment.activity.resultImageView != null) {
                smootherFragment.activity.resultImageView.setVisibility(View.GONE);
            }
            smootherFragment.activity.rootLayout.setVisibility(View.VISIBLE);  //显示layout
            // The fragment's dialog field points at the activity's shared faceDialog, the same
            // object the other face tools show.
            smootherFragment.progressDialog = smootherFragment.activity.faceDialog;
            smootherFragment.activity.originalImageTouch.setScaleEnabled(false);
            // Set true before the task is created, so the flag already holds when the task starts.
            smootherFragment.detecting = true;
            if (smootherFragment.smoothSeekBar != null) {
                // Half the maximum with integer division, e.g. a max of 100 gives 50 and a max of
                // 99 gives 49.
                smootherFragment.smoothSeekBar.setProgress(smootherFragment.smoothSeekBar.getMax() / 2);
            }
            // The cast requires the compare button's parent to be a FrameLayout. Every show method
            // sets the same DensityUtils.dpToPx(70.0f) margin, so the button sits at one height
            // for all tools.
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) smootherFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            smootherFragment.activity.compareButton.setLayoutParams(flParams);
            smootherFragment.activity.compareButton.setOnCompareTouchListener(new SmootherCompareListener(smootherFragment));
            // The isShowing check means a repeat entry does not show the dialog a second time.
            if (smootherFragment.progressDialog != null && !smootherFragment.progressDialog.isShowing()) {
                smootherFragment.progressDialog.show();
            }
            // Any earlier task is cancelled and replaced, so detectTask always refers to the one
            // started for this entry.
            if (smootherFragment.detectTask != null) {
                smootherFragment.detectTask.cancel(true);

            }
            // SmootherDetectTask is an inner class, so it is created through the fragment instance
            // with a qualified new.
            smootherFragment.detectTask = smootherFragment.new SmootherDetectTask(null);
            smootherFragment.detectTask.execute(smootherFragment.activity.beautyPhotoPath);
        }
    }

    /**
     * Sets page 3 and mode 4 and hides the image views. It then centers the seek bar and applies
     * that strength at once, so the preview shows the midpoint before any drag. No detection task
     * is started for this tool.
     */
    public final void showBrightSkin() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(3);
        }
        BrightSkinFragment brightSkinFragment = activity.brightSkinFragment;
        if (brightSkinFragment != null) {
            brightSkinFragment.activity.currentMode = 4;  //修改当前模式为美白
            if (brightSkinFragment.activity.canvasContainer != null) {
                brightSkinFragment.activity.canvasContainer.setVisibility(View.GONE);
            }
            if (brightSkinFragment.activity.originalImageView != null) {
                brightSkinFragment.activity.originalImageView.setVisibility(View.GONE);  //隐藏原始图片
            }
            if (brightSkinFragment.activity.resultImageView != null) {
                brightSkinFragment.activity.resultImageView.setVisibility(View.GONE);
            }
            brightSkinFragment.activity.rootLayout.setVisibility(View.VISIBLE);  //显示layout
            brightSkinFragment.progressDialog = brightSkinFragment.activity.faceDialog;
            brightSkinFragment.activity.originalImageTouch.setScaleEnabled(false);

            if (brightSkinFragment.seekBar != null) {
                //设置亮肤滤镜的进度
                brightSkinFragment.seekBar.setProgress(brightSkinFragment.seekBar.getMax() / 2);
                // applyStrength runs only when the seek bar exists; without one, no strength is
                // applied on entry.
                brightSkinFragment.applyStrength();
            }
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) brightSkinFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            brightSkinFragment.activity.compareButton.setLayoutParams(flParams);
            brightSkinFragment.activity.compareButton.setOnCompareTouchListener(new BrightSkinCompareListener(brightSkinFragment));
        }
    }

    /**
     * Sets page 4 and mode 5 and resets the skin seek bar to 50. It then copies the original
     * bitmap's pixels into srcPixels, with dstPixels allocated at the same length.
     */
    public final void showSkinColor() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(4);
        }
        SkinColorFragment skinColorFragment = activity.skinColorFragment;
        if (skinColorFragment != null) {
            skinColorFragment.activity.currentMode = 5;  //修改当前模式为肤色
            if (skinColorFragment.activity.canvasContainer != null) {
                skinColorFragment.activity.canvasContainer.setVisibility(View.GONE);
            }
            if (skinColorFragment.activity.originalImageView != null) {
                skinColorFragment.activity.originalImageView.setVisibility(View.GONE);  //隐藏原始图片
            }
            if (skinColorFragment.activity.resultImageView != null) {
                skinColorFragment.activity.resultImageView.setVisibility(View.GONE);
            }
            skinColorFragment.activity.rootLayout.setVisibility(View.VISIBLE);  //显示layout
            if (skinColorFragment.skinSeekBar != null) {
                skinColorFragment.skinSeekBar.setProgress(50);
            }
            skinColorFragment.activity.originalImageTouch.setScaleEnabled(false);

            if (skinColorFragment.activity.originalBitmap != null && !skinColorFragment.activity.originalBitmap.isRecycled()) {
                skinColorFragment.bitmapWidth = skinColorFragment.activity.originalBitmap.getWidth();
                skinColorFragment.bitmapHeight = skinColorFragment.activity.originalBitmap.getHeight();
                // Both arrays hold width times height ints, reallocated on every entry; e.g. a
                // 1000 x 800 bitmap gives 800000 entries, about 3.2 MB per array.
                skinColorFragment.srcPixels = new int[skinColorFragment.bitmapWidth * skinColorFragment.bitmapHeight];
                skinColorFragment.dstPixels = new int[skinColorFragment.bitmapWidth * skinColorFragment.bitmapHeight];
                // The stride equals bitmapWidth, so row y starts at index y * bitmapWidth. When
                // the bitmap is null or recycled, the sizes and arrays keep their earlier values.
                skinColorFragment.activity.originalBitmap.getPixels(skinColorFragment.srcPixels, 0, skinColorFragment.bitmapWidth, 0, 0,
                        skinColorFragment.bitmapWidth, skinColorFragment.bitmapHeight);
            }
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) skinColorFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            skinColorFragment.activity.compareButton.setLayoutParams(flParams);
            skinColorFragment.activity.compareButton.setOnCompareTouchListener(new SkinColorCompareListener(skinColorFragment));
        }
    }

    /**
     * Prepares the hair brush: page 1 and mode 1, a mutable copy of the original bitmap loaded
     * into the shared hair/lip view with mode 2, brush width 38, and a starting color taken from
     * the first swatch. If the copy or the load fails, including OutOfMemoryError, the fragment is
     * reset, the error reported and the rest skipped.
     */
    public final void showHairColor() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(1);
            // onFeatureEntered is reached only when the pager exists.
            AppVariant.onFeatureEntered();
        }
        HairFragment hairFragment = activity.hairFragment;
        if (hairFragment != null) {
            hairFragment.activity.currentMode = 1;
            // If the original bitmap is missing or recycled, hairFragment.bitmap keeps its earlier
            // value, and that bitmap is what loadBitmap receives below.
            if (hairFragment.activity.originalBitmap != null && !hairFragment.activity.originalBitmap.isRecycled()) {
                try {
                    hairFragment.bitmap = hairFragment.activity.originalBitmap.copy(hairFragment.activity.originalBitmap.getConfig(), true);
                } catch (Exception | OutOfMemoryError exp) {
                    hairFragment.reset();
                    if (hairFragment.activity != null) {
                        hairFragment.activity.reportError();
                    }

                    return;
                }

            }
            if (hairFragment.activity.hairLipView != null) {
                hairFragment.activity.hairLipView.setOnFingerTouchListener(new HairColorTouchListener(hairFragment));
            }
            hairFragment.adapter.selectedPosition = 0;
            hairFragment.adapter.notifyDataSetChanged();
            // The slider and the brush start at the same 38, and the radius is half the width: 38
            // gives 19.
            hairFragment.activity.paintSizeSeekBar.setProgress(38);
            hairFragment.activity.hairLipView.setPaintWidth(38);
            hairFragment.activity.hairLipView.setRadius(19);
            hairFragment.activity.originalImageTouch.setVisibility(View.GONE);
            hairFragment.activity.canvasContainer.setVisibility(View.GONE);
            hairFragment.activity.hairGestureLayout.setVisibility(View.VISIBLE);
            hairFragment.activity.hairLipView.setVisibility(View.VISIBLE);
            try {
                hairFragment.activity.hairLipView.loadBitmap(2, hairFragment.bitmap, false);
            } catch (Exception | OutOfMemoryError exp) {
                hairFragment.reset();
                if (hairFragment.activity != null) {
                    hairFragment.activity.reportError();
                }

                return;
            }
            hairFragment.activity.hairLipView.setIsTeethWhite(false);
            hairFragment.activity.paintAdjustLayout.setVisibility(View.VISIBLE);
            hairFragment.activity.rootLayout.setVisibility(View.VISIBLE);
            // The starting color is the swatch pixel at half the width and three quarters of the
            // height, with integer division done first: a 60 x 100 swatch samples (30, 75), a 60 x
            // 99 swatch samples (30, 72).
            Bitmap colorResult = BitmapFactory.decodeResource(hairFragment.getResources(), HairColors.drawableIds[0]);
            int colorPaintColor = colorResult.getPixel(colorResult.getWidth() / 2, colorResult.getHeight() / 4 * 3);
            hairFragment.activity.hairLipView.setColorPaintColor(colorPaintColor);
            hairFragment.activity.hairLipView.paintMode = 1;
            hairFragment.activity.hairLipView.setTempPaintColor(colorPaintColor);
            hairFragment.activity.hairLipView.paintColor = colorPaintColor;
            hairFragment.activity.alphaSeekBar.setProgress(200);
            // The swatch is recycled only after its pixel has been read.
            colorResult.recycle();
            hairFragment.activity.paintButton.setImageResource(R.drawable.ic_edit_seclect);
            hairFragment.activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
            // The paint label gets the accent color and the eraser label the plain text color,
            // marking paint as the active control.
            hairFragment.activity.paintText.setTextColor(hairFragment.getResources().getColor(R.color.accent_color));
            hairFragment.activity.eraserText.setTextColor(hairFragment.getResources().getColor(R.color.white_text_color));
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) hairFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            hairFragment.activity.compareButton.setLayoutParams(flParams);
            hairFragment.activity.compareButton.setOnCompareTouchListener(new HairColorCompareListener(hairFragment));
        }
    }

    /**
     * Lip setup follows the hair path with loadBitmap mode 1, brush width 15 and radius 7 (half of
     * 15, rounded down), and the first LipColors code as the color. It then shows the face dialog,
     * always starts a fresh detection task and clears faceDetectIdle. After that, a later big-eyes
     * or slim-face entry does not start its own detection.
     */
    public final void showLipColor() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(2);
        }
        LipFragment lipFragment = activity.lipFragment;
        if (lipFragment != null) {
            lipFragment.activity.currentMode = 2;
            if (lipFragment.activity.originalBitmap != null && !lipFragment.activity.originalBitmap.isRecycled()) {
                try {
                    lipFragment.sourceBitmap = lipFragment.activity.originalBitmap.copy(lipFragment.activity.originalBitmap.getConfig(), true);
                } catch (Exception | OutOfMemoryError exp) {
                    lipFragment.reset();
                    if (lipFragment.activity != null) {
                        lipFragment.activity.reportError();
                    }

                    return;
                }
            }
            lipFragment.adapter.selectedPosition = 0;
            lipFragment.adapter.notifyDataSetChanged();
            lipFragment.activity.paintSizeSeekBar.setProgress(15);
            lipFragment.activity.hairLipView.setPaintWidth(15);
            lipFragment.activity.hairLipView.setRadius(7);
            lipFragment.activity.originalImageTouch.setVisibility(View.GONE);  //隐藏原始图片
            lipFragment.activity.canvasContainer.setVisibility(View.GONE);
            lipFragment.activity.hairGestureLayout.setVisibility(View.VISIBLE);
            lipFragment.activity.hairLipView.setVisibility(View.VISIBLE);
            try {
                lipFragment.activity.hairLipView.loadBitmap(1, lipFragment.sourceBitmap, false);
            } catch (Exception | OutOfMemoryError exp) {
                lipFragment.reset();
                if (lipFragment.activity != null) {
                    lipFragment.activity.reportError();
                }

                return;
            }

            lipFragment.activity.hairLipView.setIsTeethWhite(false);
            lipFragment.activity.paintAdjustLayout.setVisibility(View.VISIBLE);
            lipFragment.activity.rootLayout.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for an unparsable string; no catch
            // in this method covers it.
            int colorPaintColor = Color.parseColor(LipColors.colorCodes[0]);
            lipFragment.activity.hairLipView.setColorPaintColor(colorPaintColor);
            lipFragment.activity.hairLipView.paintMode = 1;
            lipFragment.activity.hairLipView.setTempPaintColor(colorPaintColor);
            lipFragment.activity.hairLipView.paintColor = colorPaintColor;
            lipFragment.activity.paintButton.setImageResource(R.drawable.ic_edit);
            lipFragment.activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
            lipFragment.activity.paintText.setTextColor(lipFragment.getResources().getColor(R.color.white_text_color));
            lipFragment.activity.eraserText.setTextColor(lipFragment.getResources().getColor(R.color.white_text_color));
            lipFragment.activity.alphaSeekBar.setProgress(200);
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) lipFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            lipFragment.activity.compareButton.setLayoutParams(flParams);
            lipFragment.activity.compareButton.setOnCompareTouchListener(new LipColorCompareListener(lipFragment));

            // faceDialog is shown without checking isShowing, unlike the smoother path.
            lipFragment.activity.faceDialog.show();
            if (lipFragment.detectTask != null) {
                lipFragment.detectTask.cancel(true);
            }
            lipFragment.detectTask = lipFragment.new DetectTask();
            lipFragment.detectTask.execute(lipFragment.activity.beautyPhotoPath);
            lipFragment.activity.faceDetectIdle = false;
        }
    }

    /**
     * Teeth whitening is driven on the activity directly, with no fragment. The bottom pager is
     * hidden instead of switched, the shared hair/lip view loads a mutable copy with mode 3 at
     * alpha 127, and a fixed paint color plus the teeth-white flag finish the setup.
     */
    public final void showTeethWhite() {
        activity.currentMode = 3;
        // Unlike showHairColor, onFeatureEntered is called here whether or not a pager exists.
        AppVariant.onFeatureEntered();
        if (activity.originalBitmap != null && !activity.originalBitmap.isRecycled()) {
            try {
                copyBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
            } catch (Exception | OutOfMemoryError exp) {
                // On failure the partly built color UI is taken down and the pager restored before
                // reportError. The same cleanup follows a failed loadBitmap below.
                if (activity != null) {
                    activity.bottomPager.setVisibility(View.VISIBLE);
                    activity.paintAdjustLayout.setVisibility(View.GONE);
                    activity.hairGestureLayout.getController().resetState();
                    activity.hairGestureLayout.setVisibility(View.GONE);
                    activity.hairLipView.release();
                    activity.hairLipView.setVisibility(View.GONE);
                    BlushKeyPoint.recycleBitmap(copyBitmap);
                    activity.reportError();
                }
                return;
            }
        }
        // The first touch on the drawing view reveals the compare button if it is not already
        // shown.
        activity.hairLipView.setOnFingerTouchListener(new HairAndLipColorView.OnFingerTouchListener() {
            @Override
            public void onFingerTouch() {
                if (!activity.compareButton.isShown()) {
                    activity.compareButton.setVisibility(View.VISIBLE);
                }
            }
        });
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) activity.compareButton.getLayoutParams();
        flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
        activity.compareButton.setLayoutParams(flParams);
        // Holding the compare button draws the original and releasing it returns to the edited
        // image; invalidate forces the redraw each time.
        activity.compareButton.setOnCompareTouchListener(new CompareButton.OnCompareTouchListener() {
            @Override
            public void onCompareUp() {

                activity.hairLipView.setNeedShowOriginal(false);
                activity.hairLipView.invalidate();
            }

            @Override
            public void onCompareDown() {

                activity.hairLipView.setNeedShowOriginal(true);
                activity.hairLipView.invalidate();
            }
        });

        activity.alphaSeekBar.setProgress(200);
        activity.paintSizeSeekBar.setProgress(15);
        activity.hairLipView.setPaintWidth(15);
        activity.hairLipView.setRadius(7);
        activity.paintButton.setImageResource(R.drawable.ic_edit_seclect);
        activity.eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
        activity.paintText.setTextColor(getResources().getColor(R.color.accent_color));
        activity.eraserText.setTextColor(getResources().getColor(R.color.white_text_color));
        // resetPaint runs before paintMode is assigned, so the mode set on the next line is the
        // one left in place.
        activity.hairLipView.resetPaint();
        activity.hairLipView.paintMode = 1;
        // The pager is hidden while this tool is open; both failure paths show it again.
        activity.bottomPager.setVisibility(View.GONE);
        activity.originalImageTouch.setVisibility(View.GONE);  //隐藏原始图片
        activity.canvasContainer.setVisibility(View.GONE);
        activity.hairGestureLayout.setVisibility(View.VISIBLE);
        activity.hairLipView.setVisibility(View.VISIBLE);
        activity.hairLipView.setAlpha(127);
        try {
            activity.hairLipView.loadBitmap(3, copyBitmap, false);
        } catch (Exception | OutOfMemoryError exp) {
            if (activity != null) {
                activity.bottomPager.setVisibility(View.VISIBLE);
                activity.paintAdjustLayout.setVisibility(View.GONE);
                activity.hairGestureLayout.getController().resetState();
                activity.hairGestureLayout.setVisibility(View.GONE);
                activity.hairLipView.release();
                activity.hairLipView.setVisibility(View.GONE);
                BlushKeyPoint.recycleBitmap(copyBitmap);
                activity.reportError();
            }

            return;
        }
        // The same constant goes to paintColor, the temporary color and the color paint, so all
        // three agree. setIsTeethWhite(true) is reached only after a successful load.
        activity.hairLipView.paintColor = 16185850;  //修改画笔颜色
        activity.hairLipView.setTempPaintColor(16185850);
        activity.hairLipView.setColorPaintColor(16185850);
        activity.hairLipView.setIsTeethWhite(true);
        activity.paintAdjustLayout.setVisibility(View.VISIBLE);
        activity.rootLayout.setVisibility(View.VISIBLE);  //显示layout;
    }

    /**
     * Sets page 5 and mode 6 and copies the original bitmap into BigEyesView with an empty
     * eye-point list. It then binds the big-eyes controls from the fragment's rootView, and either
     * starts face detection or uses existing face points to place both eyes and set up the size
     * slider.
     */
    public final void showBigEyes() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(5);
        }

        BigEyesFragment bigEyesFragment = activity.bigEyesFragment;
        if (bigEyesFragment != null) {
            bigEyesFragment.activity.currentMode = 6;
            if (bigEyesFragment.activity.originalBitmap != null && !bigEyesFragment.activity.originalBitmap.isRecycled()) {
                try {
                    bigEyesFragment.sourceBitmap = bigEyesFragment.activity.originalBitmap.copy(bigEyesFragment.activity.originalBitmap.getConfig(), true);
                } catch (Exception | OutOfMemoryError exp) {
                    bigEyesFragment.reset();
                    if (bigEyesFragment.activity != null) {
                        bigEyesFragment.activity.reportError();
                    }
                    return;
                }
            }
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) bigEyesFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            bigEyesFragment.activity.compareButton.setLayoutParams(flParams);
            bigEyesFragment.activity.compareButton.setOnCompareTouchListener(new BigEyesCompareListener(bigEyesFragment));
            bigEyesFragment.activity.originalImageTouch.setVisibility(View.GONE);  //隐藏原始图片
            bigEyesFragment.activity.canvasContainer.setVisibility(View.GONE);
            bigEyesFragment.activity.originalImageView.setVisibility(View.GONE);
            bigEyesFragment.activity.resultImageView.setVisibility(View.GONE);
            bigEyesFragment.activity.bigEyesGestureLayout.setVisibility(View.VISIBLE);
            //设置画板显示和可见
            bigEyesFragment.activity.bigEyesView.setVisibility(View.VISIBLE);
            //把image加入到画板
            BigEyesView bigEyesView = bigEyesFragment.activity.bigEyesView;
            Bitmap srcBitmap = bigEyesFragment.sourceBitmap;
            // The view's originalBitmap and srcBitmap both point at the same copy, and its size
            // fields are taken from it.
            bigEyesView.originalBitmap = srcBitmap;
            bigEyesView.srcBitmap = srcBitmap;
            bigEyesView.bitmapWidth = srcBitmap.getWidth();
            bigEyesView.bitmapHeight = bigEyesView.srcBitmap.getHeight();
            // A new empty list drops eye points left from an earlier visit.
            bigEyesView.eyePoints = new ArrayList<>();
            bigEyesView.requestLayout();
            bigEyesView.invalidate();
            bigEyesFragment.activity.rootLayout.setVisibility(View.VISIBLE);
            bigEyesFragment.progressDialog = bigEyesFragment.activity.faceDialog;
            bigEyesFragment.activity.bigEyesView.setOnBigEyesTouchListener(new BigEyesTouchListener(bigEyesFragment));
            // These views are looked up again on every entry, so they follow the fragment's
            // current rootView.
            bigEyesFragment.noFaceText = (TextView) bigEyesFragment.rootView.findViewById(R.id.tv_big_eyes_noface);
            bigEyesFragment.imageView = (ImageView) bigEyesFragment.rootView.findViewById(R.id.iv_auto_manual);
            bigEyesFragment.textView = (TextView) bigEyesFragment.rootView.findViewById(R.id.tv_automanual);

            FrameLayout bigEyesTouch = (FrameLayout) bigEyesFragment.rootView.findViewById(R.id.big_eyes_seekbar_touch_layout);
            bigEyesFragment.adjustLayout = (LinearLayout) bigEyesFragment.rootView.findViewById(R.id.sb_big_eyes_size_layout);
            bigEyesFragment.seekBar = (SeekBar) bigEyesFragment.rootView.findViewById(R.id.sb_big_eyes_size);
            bigEyesTouch.setOnTouchListener(new BigEyesSeekBarTouchListener(bigEyesFragment));
            bigEyesFragment.seekBar.setOnSeekBarChangeListener(new BigEyesSeekBarChangeListener(bigEyesFragment));
            bigEyesFragment.controlLayout = (LinearLayout) bigEyesFragment.rootView.findViewById(R.id.ll_auto_manual);
            bigEyesFragment.controlLayout.setOnClickListener(new BigEyesAutoClickListener(bigEyesFragment));
            // Detection runs only once per image: faceDetectIdle is cleared as the task starts.
            // With no points and no pending detection, the else branch below treats the image as
            // faceless.
            if (bigEyesFragment.activity.faceList == null && bigEyesFragment.activity.faceDetectIdle) {
                // On this path the eye points, slider, showControls and refreshWarp are not set up
                // by this method.
                bigEyesFragment.activity.faceDialog.show();
                if (bigEyesFragment.faceDetectTask != null) {
                    bigEyesFragment.faceDetectTask.cancel(true);
                }
                bigEyesFragment.faceDetectTask = bigEyesFragment.new FaceDetectTask();
                bigEyesFragment.faceDetectTask.execute(bigEyesFragment.activity.beautyPhotoPath);
                bigEyesFragment.activity.faceDetectIdle = false;
            } else {
                if (bigEyesFragment.activity.faceDetected && bigEyesFragment.activity.faceList != null) {
                    // eyeSize is the larger of two horizontal spans between face points; e.g.
                    // spans of 60 and 70 give 70. The casts truncate toward zero.
                    int width1 = (int) (bigEyesFragment.activity.faceList.get(64).x - bigEyesFragment.activity.faceList.get(56).x);
                    int width2 = (int) (bigEyesFragment.activity.faceList.get(80).x - bigEyesFragment.activity.faceList.get(72).x);
                    bigEyesFragment.eyeSize = width1 > width2 ? width1 : width2;
                    int leftPointX = (int) bigEyesFragment.activity.faceList.get(60).x;
                    // Each eye's x is one face point's x. Its y lies midway between two points,
                    // less a quarter of the displayed bitmap's top offset; e.g. y values 500 and
                    // 540 with top 120 give 500 + 20 - 30 = 490.
                    int leftPointY = (int) (bigEyesFragment.activity.faceList.get(60).y
                            + (bigEyesFragment.activity.faceList.get(68).y - bigEyesFragment.activity.faceList.get(60).y) / 2.0
                            - bigEyesFragment.activity.originalImageTouch.getBitmapRect().top / 4.0f);
                    bigEyesFragment.leftEye = new Point(leftPointX, leftPointY);
                    int rightPointX = (int) (bigEyesFragment.activity.faceList.get(76).x);
                    int rightPointY = (int) (bigEyesFragment.activity.faceList.get(76).y
                            + (bigEyesFragment.activity.faceList.get(84).y - bigEyesFragment.activity.faceList.get(76).y) / 2.0
                            - bigEyesFragment.activity.originalImageTouch.getBitmapRect().top / 4.0f);
                    bigEyesFragment.rightEye = new Point(rightPointX, rightPointY);
                    // The slider maximum comes from maxProgress, and the slider starts at half of
                    // it with integer division.
                    bigEyesFragment.seekBar.setMax(bigEyesFragment.maxProgress);
                    bigEyesFragment.seekBar.setProgress(bigEyesFragment.seekBar.getMax() / 2);
                    bigEyesFragment.activity.bigEyesView.setAuto(true);
                    bigEyesFragment.adjustLayout.setVisibility(View.VISIBLE);
                } else {
                    // With no face, the size slider is hidden and the no-face text shown;
                    // showControls and refreshWarp still run after either branch.
                    bigEyesFragment.adjustLayout.setVisibility(View.GONE);
                    bigEyesFragment.noFaceText.setVisibility(View.VISIBLE);
                }
                bigEyesFragment.showControls();
                bigEyesFragment.refreshWarp();
            }
        }
    }

    /**
     * Sets page 9 and mode 10 and copies the original bitmap into SlimFaceView, laying a regular
     * warp mesh over it. It binds the slim-face controls from fragmentView, then either starts
     * detection and returns early, or measures the face from two face points and centers a 0 to
     * 100 slider.
     */
    public final void showSlimFace() {
        if (activity.bottomPager != null) {
            activity.bottomPager.setCurrentItem(9);
        }
        SlimFaceFragment slimFaceFragment = activity.slimFaceFragments;
        if (slimFaceFragment != null) {
            slimFaceFragment.activity.currentMode = 10;
            if (slimFaceFragment.activity.originalBitmap != null && !slimFaceFragment.activity.originalBitmap.isRecycled()) {
                try {
                    slimFaceFragment.sourceBitmap = slimFaceFragment.activity.originalBitmap.copy(slimFaceFragment.activity.originalBitmap.getConfig(), true);
                } catch (Exception | OutOfMemoryError exp) {
                    slimFaceFragment.reset();
                    if (slimFaceFragment.activity != null) {
                        slimFaceFragment.activity.reportError();
                    }
                    return;
                }
            }
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) slimFaceFragment.activity.compareButton.getLayoutParams();
            flParams.bottomMargin = DensityUtils.dpToPx(70.0f);
            slimFaceFragment.activity.compareButton.setLayoutParams(flParams);
            slimFaceFragment.activity.compareButton.setOnCompareTouchListener(new SlimFaceCompareListener(slimFaceFragment));
            slimFaceFragment.activity.originalImageTouch.setVisibility(View.GONE);  //隐藏原始图片
            slimFaceFragment.activity.canvasContainer.setVisibility(View.GONE);
            slimFaceFragment.activity.originalImageView.setVisibility(View.GONE);
            slimFaceFragment.activity.resultImageView.setVisibility(View.GONE);
            slimFaceFragment.activity.slimGestureLayout.setVisibility(View.VISIBLE);
            //设置画板显示和可见
            slimFaceFragment.activity.slimFaceView.setVisibility(View.VISIBLE);
            //把image加入到画板
            SlimFaceView slimFaceView = slimFaceFragment.activity.slimFaceView;
            Bitmap srcBitmap = slimFaceFragment.sourceBitmap;
            // reset runs before the new bitmap, sizes and touch list are assigned, so the values
            // set here are the ones kept.
            slimFaceView.reset();
            slimFaceView.srcBitmap = srcBitmap;
            slimFaceView.bitmapWidth = srcBitmap.getWidth();
            slimFaceView.bitmapHeight = slimFaceView.srcBitmap.getHeight();
            slimFaceView.touchPoints = new ArrayList<>();
            float bitmapWidth = slimFaceView.srcBitmap.getWidth();
            float bitmapHeight = slimFaceView.srcBitmap.getHeight();
            // 按网格均匀初始化顶点坐标
            int index = 0;
            // The mesh has (meshRows + 1) x (meshColumns + 1) vertices stored as x, y pairs, so
            // verts needs at least twice that many floats. E.g. 2 rows, 2 columns and a 300 x 200
            // bitmap give y = 0, 100, 200 and x = 0, 150, 300: nine vertices filling verts[0] to
            // verts[17].
            for (int row = 0; row < slimFaceView.meshRows + 1; row++) {
                float vertexY = row * bitmapHeight / slimFaceView.meshRows;
                for (int column = 0; column < slimFaceView.meshColumns + 1; column++) {
                    slimFaceView.verts[index * 2] = column * bitmapWidth / slimFaceView.meshColumns;
                    slimFaceView.verts[index * 2 + 1] = vertexY;
                    index++;
                }
            }
            slimFaceView.requestLayout();
            slimFaceView.invalidate();
            slimFaceFragment.activity.rootLayout.setVisibility(View.VISIBLE);
            slimFaceFragment.progressDialog = slimFaceFragment.activity.faceDialog;
            slimFaceFragment.emptyText = (TextView) slimFaceFragment.fragmentView.findViewById(R.id.tv_slim_face_noface);
            slimFaceFragment.titleText = (TextView) slimFaceFragment.fragmentView.findViewById(R.id.tv_automanual);
            slimFaceFragment.previewImage = (ImageView) slimFaceFragment.fragmentView.findViewById(R.id.iv_auto_manual);
            slimFaceFragment.controlLayout = (LinearLayout) slimFaceFragment.fragmentView.findViewById(R.id.ll_auto_manual);
            slimFaceFragment.noFaceLayout = (LinearLayout) slimFaceFragment.fragmentView.findViewById(R.id.ll_face_mode);
            slimFaceFragment.hintText = (TextView) slimFaceFragment.fragmentView.findViewById(R.id.tv_face_mode);
            slimFaceFragment.controlLayout.setOnClickListener(new SlimFaceAutoClickListener(slimFaceFragment));
            slimFaceFragment.sideImage = (ImageView) slimFaceFragment.fragmentView.findViewById(R.id.iv_face_mode);
            slimFaceFragment.noFaceLayout.setOnClickListener(new SlimFaceModeClickListener(slimFaceFragment));

            FrameLayout slimFaceTouch = (FrameLayout) slimFaceFragment.fragmentView.findViewById(R.id.slim_face_seekbar_touch_layout);
            slimFaceFragment.seekLayout = (LinearLayout) slimFaceFragment.fragmentView.findViewById(R.id.sb_slim_face_size_layout);
            slimFaceFragment.slimSeekBar = (SeekBar) slimFaceFragment.fragmentView.findViewById(R.id.sb_slim_face_size);
            slimFaceTouch.setOnTouchListener(new SlimFaceTouchListener(slimFaceFragment));
            slimFaceFragment.slimSeekBar.setOnSeekBarChangeListener(new SlimFaceSeekBarChangeListener(slimFaceFragment));
            // Detection starts only when no face points exist and faceDetectIdle is still set. The
            // return means updateVisibility and applyResult are not called from this method for
            // that entry.
            if (slimFaceFragment.activity.faceList == null && slimFaceFragment.activity.faceDetectIdle) {
                slimFaceFragment.activity.faceDialog.show();
                if (slimFaceFragment.detectTask != null) {
                    slimFaceFragment.detectTask.cancel(true);
                }
                slimFaceFragment.detectTask = slimFaceFragment.new SlimDetectTask(null);
                slimFaceFragment.detectTask.execute(slimFaceFragment.activity.beautyPhotoPath);
                slimFaceFragment.activity.faceDetectIdle = false;
                return;
            }
            if (slimFaceFragment.activity.faceDetected && slimFaceFragment.activity.faceList != null) {
                // The cast applies to the x difference before halving, so integer division
                // follows; e.g. x values 250.7 and 100.2 give 150 and then 75.
                slimFaceFragment.faceHalfWidth = (int) (slimFaceFragment.activity.faceList.get(14).x - slimFaceFragment.activity.faceList.get(22).x) / 2;
                // leftPoint and rightPoint hold references to the face list's own point objects,
                // not copies.
                slimFaceFragment.leftPoint = slimFaceFragment.activity.faceList.get(22);
                slimFaceFragment.rightPoint = slimFaceFragment.activity.faceList.get(14);
                slimFaceFragment.slimSeekBar.setMax(100);
                slimFaceFragment.slimSeekBar.setProgress(slimFaceFragment.slimSeekBar.getMax() / 2);
                slimFaceFragment.seekLayout.setVisibility(View.VISIBLE);
            } else {
                // With no face, the slider and the face-mode layout are hidden and the empty text
                // shown; updateVisibility and applyResult still run after either branch.
                slimFaceFragment.seekLayout.setVisibility(View.GONE);
                slimFaceFragment.noFaceLayout.setVisibility(View.GONE);
                slimFaceFragment.emptyText.setVisibility(View.VISIBLE);
            }

            slimFaceFragment.updateVisibility();
            slimFaceFragment.applyResult();
        }
    }
}
