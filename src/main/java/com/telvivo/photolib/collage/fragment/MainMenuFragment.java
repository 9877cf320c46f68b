/*
 * Drives the collage editor's bottom menu. Most button clicks broadcast a
 * "receiver_btn_click_collage" intent carrying the button's label and then open the matching
 * editing page, while the layout and splice buttons switch the host's toolbars and containers
 * directly. Each open method moves the host viewPager to a fixed page (text 1, sticker 2, doodle
 * 3, background 4, border 5, ratio 6, tag 7, filter 8). When the target fragment exists, the
 * method prepares it by writing its public fields directly. Most of these methods also set the
 * host's currentMode to the same number. Everything relies on the inherited activity field and the
 * activity's fragment fields being set before a click arrives.
 */
package com.telvivo.photolib.collage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.telvivo.photolib.collage.adapt.StickerAdapter;
import com.telvivo.photolib.collage.adapt.StickerTypeAdapter2;
import com.brinelin.imageeditlibrary.BaseCommonActivity;

import app.common.base.dialog.LoadingDialog;
import app.common.config.AppConfig;
import app.collage.border.StickerPageChangeListener;
import app.collage.border.DoodleSetupRunnable;
import app.util.DensityUtils;
import app.util.FileUtils;

import java.io.File;

public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {
    public static final String TAG = MainMenuFragment.class.getName();
    public View rootView; // cache view
    public LinearLayout itemLayout, btnLayout, btnSplice, btnBackground, btnFilter, btnBorder,
            btnRatio, btnStickers, btnTag, btnText, btnPaint;

    /**
     * Becomes true once splice mode has clicked its first preview. btnLayout resets it, so the
     * next splice selection clicks the preview again.
     */
    public boolean spliceChecked = false;// 拼图选中状态
    public TextView btnSpliceText, btnLayoutText;
    public ImageView btnSpliceIcon, btnLayoutIcon,
            hintView;

    public MainMenuFragment()
    {

    }

    /**
     * {@inheritDoc}
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_collage_main_menu, null);
        }
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the host's share icon. The doodle branch shows it before openDoodlePage runs,
        // and openDoodlePage then sets the doodle fragment host's share icon to GONE, so when both
        // are the same view the later call wins.
        hintView = activity.shareIcon;

        itemLayout = rootView.findViewById(R.id.item_layout);
        // 布局
        btnLayout = rootView.findViewById(R.id.btn_layout);
        btnLayoutIcon = rootView.findViewById(R.id.btn_layout_icon);
        btnLayoutText = rootView.findViewById(R.id.btn_layout_text);
        // 拼图
        btnSplice = rootView.findViewById(R.id.btn_splice);
        btnSpliceIcon = rootView.findViewById(R.id.btn_splice_icon);
        btnSpliceText = rootView.findViewById(R.id.btn_splice_text);
        //滤镜
        btnFilter = (LinearLayout) rootView.findViewById(R.id.btn_fliter);
        //背景
        btnBackground = (LinearLayout) rootView.findViewById(R.id.btn_background);
        //边框
        btnBorder = (LinearLayout) rootView.findViewById(R.id.btn_border);
        //比例
        btnRatio = (LinearLayout) rootView.findViewById(R.id.btn_ratio);

        btnStickers = (LinearLayout) rootView.findViewById(R.id.btn_stickers);
        btnTag = rootView.findViewById(R.id.btn_tag);
        btnText = (LinearLayout) rootView.findViewById(R.id.btn_text);
        //涂鸦
        btnPaint = (LinearLayout) rootView.findViewById(R.id.btn_paint);

        btnLayout.setOnClickListener(this);
        btnSplice.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
        btnBorder.setOnClickListener(this);
        btnRatio.setOnClickListener(this);
        btnStickers.setOnClickListener(this);
        btnTag.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnPaint.setOnClickListener(this);
        // The tag button is wired like the others but hidden at once, so the tag branch runs only
        // if the view is shown again or clicked from code.
        btnTag.setVisibility(View.GONE);
    }


    /**
     * Called when a view has been clicked.
     */
    @Override
    public void onClick(View v) {
        // Layout mode shows the main toolbar and puzzle container, restores the background, border
        // and ratio buttons, and hides the splice layout. The icons and text colours mark layout
        // as the selected mode.
        if (v == btnLayout) {
            activity.mainToolbar.setVisibility(View.VISIBLE);
            activity.secondaryToolbar.setVisibility(View.INVISIBLE);
            btnLayoutIcon.setImageResource(R.drawable.ic_layout_select);
            btnLayoutText.setTextColor(getResources().getColor(R.color.accent_color));
            btnSpliceIcon.setImageResource(R.drawable.ic_splice);
            btnSpliceText.setTextColor(getResources().getColor(R.color.white_text_color));
            activity.firstPreviewImage.setImageResource(R.drawable.ic_splice_v);
            activity.horizontalSpliceIcon.setImageResource(R.drawable.ic_splice_h);
            btnBackground.setVisibility(View.VISIBLE);
            btnBorder.setVisibility(View.VISIBLE);
            btnRatio.setVisibility(View.VISIBLE);
            activity.puzzleContainer.setVisibility(View.VISIBLE);
            activity.spliceLayout.setVisibility(View.GONE);
            spliceChecked = false;
        } else if (v == btnSplice) {
            // When a ratio fragment exists, it gets applyRatio with zero values before the switch
            // to splice mode.
            if (activity.ratioFragment != null)
                activity.ratioFragment.applyRatio((float) 0, 0);
            activity.mainToolbar.setVisibility(View.INVISIBLE);
            activity.secondaryToolbar.setVisibility(View.VISIBLE);
            btnLayoutIcon.setImageResource(R.drawable.ic_layout);
            btnLayoutText.setTextColor(getResources().getColor(R.color.white_text_color));
            btnSpliceIcon.setImageResource(R.drawable.ic_splice_select);
            btnSpliceText.setTextColor(getResources().getColor(R.color.accent_color));
            // Only the first splice selection after layout mode clicks the first preview, so
            // repeated splice taps keep the current splice choice.
            if (!spliceChecked) {
                activity.firstPreviewImage.performClick();
                spliceChecked = true;
            }
        } else if (v == btnStickers) {
            // Any exception in this branch is caught and dropped, so steps that ran before it stay
            // applied. The other page branches follow the same pattern.
            try {
                // setPackage limits the broadcast to receivers in this app's package, and the
                // button label is its only extra.
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.stickers));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openStickerPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnText) {
            try {
                if (activity != null) {
                    activity.addTextSticker();
                }
            } catch (Exception e) {
            }
        } else if (v == btnPaint) {
            try {
                // Puts the shared doodle view into doodle state before the page opens.
                activity.doodleView.setIsDoodle(true);
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.doodle));
                hintView.setVisibility(View.VISIBLE);
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openDoodlePage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnBackground) {
            try {
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.background));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openBackgroundPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnBorder) {
            try {
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.border));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openBorderPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnRatio) {
            try {
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.ratio));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);


                openRatioPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnTag) {
            try {
                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.tag));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openTagPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        } else if (v == btnFilter) {
            try {
                // The filter fragment receives the current image paths before its page opens.
                activity.filterListFragment.imagePaths = activity.imagePaths;

                Intent intent = new Intent("receiver_btn_click_collage");
                intent.putExtra("btn_name", getResources().getString(R.string.fliter));
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                openFilterPage();
                if (AppConfig.enabled) {
                }
            } catch (Exception e) {
            }
        }
    }

    public final void openTextPage() {
        // The pager switch happens even when the text fragment is missing. The preparation below
        // runs only if the fragment exists.
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(1);
        }
        AddTextFragment textFragment = activity.addTextFragment;
        if (textFragment != null) {
            try {
                // Text mode is number 1, matching the pager index set above.
                textFragment.activity.currentMode = 1;
                textFragment.stickerView.setVisibility(View.VISIBLE);
                textFragment.textInput.clearFocus();
                // A text piece is added only when none is current, so reopening the page keeps
                // editing the existing piece.
                if (textFragment.stickerView.getCurrentTextPiece() == null) {
                    textFragment.stickerView.addTextPiece();
                }
                textFragment.loadCurrentTextPiece();
                textFragment.activity.shareIcon.setVisibility(View.VISIBLE);
                if (textFragment.fontAdapter != null) {
                    textFragment.fontAdapter.notifyDataSetChanged();
                }
                // The cast requires the pager's layout params to be LinearLayout params. The pager
                // is set to full width and 70 dp high for the text page.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textFragment.activity.viewPager.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtils.dp2px(70.0F);
                textFragment.activity.viewPager.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        }
    }

    public final void openTagPage() {
        if (activity.viewPager != null) {
            // Unlike most pages, the tag page does not set currentMode here; it only clears the
            // tag fragment's tag files.
            activity.viewPager.setCurrentItem(7);
        }
        if (activity.addTagFragment != null) {
            activity.addTagFragment.clearTagFiles();
        }
    }

    public void openDoodlePage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(3);
        }
        DoodleFragment doodleFragment = activity.doodleFragment;
        if (doodleFragment != null) {
            BaseCommonActivity host = doodleFragment.activity;
            host.currentMode = 3;
            host.shareIcon.setVisibility(View.GONE);
            // Doodle setup is deferred by 80 ms through a Handler on the calling thread's looper,
            // after the page switch has been requested, instead of running inside this click.
            new Handler().postDelayed(new DoodleSetupRunnable(doodleFragment), 80L);
        }
    }

    public void openBackgroundPage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(4);
        }
        if (activity.backgroundFragment != null) {
            // currentMode is not set here either; startBackgroundEditing does the background
            // fragment's preparation.
            activity.backgroundFragment.startBackgroundEditing();
        }
    }

    public final void openBorderPage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(5);
        }
        BorderFragment borderFragment = activity.borderFragment;
        if (borderFragment != null) {
            MainS23GalaxyPuzzleActivity host = borderFragment.activity;
            host.currentMode = 5;
            // Border size, spacing and options controls exist only when activeModeIndex is 1. Other
            // modes hide all three.
            if (host.activeModeIndex == 1) {
                borderFragment.shadowLayout.setVisibility(View.VISIBLE);
                borderFragment.dividerView.setVisibility(View.VISIBLE);
                borderFragment.borderBackgroundLayout.setVisibility(View.VISIBLE);
            } else {
                borderFragment.shadowLayout.setVisibility(View.GONE);
                borderFragment.dividerView.setVisibility(View.GONE);
                borderFragment.borderBackgroundLayout.setVisibility(View.GONE);
            }
            borderFragment.activity.shareIcon.setVisibility(View.GONE);
            // remember the current values so they can be restored
            borderFragment.savedBorderProgress = borderFragment.borderSeekBar.getProgress();
            borderFragment.savedSpacingProgress = borderFragment.shadowSeekBar.getProgress();
            borderFragment.savedRadiusProgress = borderFragment.cornerSeekBar.getProgress();
            // The border bitmap reference and the colour-list position are saved alongside the
            // three seek bar values.
            borderFragment.savedBorderBitmap = borderFragment.freePuzzleView.getBorderBitmap();
            borderFragment.savedBorderSelection = borderFragment.borderColorAdapter.selectedPosition;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) borderFragment.activity.viewPager.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Border and ratio pages both use a 79 dp pager height.
            layoutParams.height = DensityUtils.dp2px(79.0F);
            borderFragment.activity.viewPager.setLayoutParams(layoutParams);
        }
    }

    public final void openFilterPage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(8);
        }
        FilterListFragment filterFragment = activity.filterListFragment;
        if (filterFragment != null) {
            BaseCommonActivity host = filterFragment.activity;
            host.currentMode = 8;
            FrameLayout contentFrame = host.bottomContainer;
            ((LoadingDialog) filterFragment.progressDialog).show(contentFrame);
            filterFragment.activity.shareIcon.setVisibility(View.GONE);
            TextView tipText = filterFragment.tipText;
            if (tipText != null) {
                tipText.setVisibility(View.GONE);
            }
            // Previews are based on the first image only. An empty backupBitmaps throws
            // IndexOutOfBoundsException, which is not caught here.
            filterFragment.previewSource = filterFragment.activity.backupBitmaps.get(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterFragment.activity.viewPager.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtils.dp2px(105.0F);
            filterFragment.activity.viewPager.setLayoutParams(layoutParams);
            // A new ArrayMap is set on every open, so filter adapters cached during a previous
            // visit are dropped.
            filterFragment.adapterCache = new ArrayMap<>();
            filterFragment.scrollToPendingTab();
            try {
                // An OutOfMemoryError while preparing the scaled preview is caught and ignored.
                filterFragment.prepareScaledPreview();
            } catch (OutOfMemoryError e) {
            }
        }
    }

    public final void openStickerPage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(2);
        }
        StirckerFragment stickerFragment = activity.stickerFragment;
        if (stickerFragment != null) {
            try {
                MainS23GalaxyPuzzleActivity host = stickerFragment.activity;
                host.currentMode = 2;
                // Every open re-finds the sticker pager and type list in the sticker fragment's
                // rootView and installs a new layout manager. The tab adapter is created once and
                // then reused, while the sticker adapter is replaced each time.
                stickerFragment.stickerView = host.stickerView2;
                stickerFragment.viewPager = (ViewPager) stickerFragment.rootView.findViewById(R.id.sticker_pager);
                stickerFragment.stickerList = (RecyclerView) stickerFragment.rootView.findViewById(R.id.stickers_type_list);
                stickerFragment.stickerList.setHasFixedSize(true);
                LinearLayoutManager manager = new LinearLayoutManager(stickerFragment.activity);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                stickerFragment.stickerList.setLayoutManager(manager);
                if (stickerFragment.tabAdapter == null) {
                    stickerFragment.tabAdapter = new StickerTypeAdapter2(stickerFragment);
                }
                stickerFragment.stickerList.setAdapter(stickerFragment.tabAdapter);
                stickerFragment.stickerAdapter = new StickerAdapter(stickerFragment);
                // Requires pageLayouts to hold at least one entry whose first child is a
                // RecyclerView. That page gets a five-column vertical staggered grid.
                RecyclerView firstPage = (RecyclerView) stickerFragment.pageLayouts.get(0).getChildAt(0);
                firstPage.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                firstPage.setAdapter(stickerFragment.stickerAdapter);
                // The current item is set to 0 before the pager adapter is installed.
                stickerFragment.viewPager.setOffscreenPageLimit(2);
                stickerFragment.viewPager.setCurrentItem(0);
                stickerFragment.viewPager.setAdapter(stickerFragment.new ViewPagerAdapter());
                stickerFragment.viewPager.setOnPageChangeListener(new StickerPageChangeListener(stickerFragment));
                stickerFragment.activity.shareIcon.setVisibility(View.GONE);
                StickerTypeAdapter2 typeAdapter = stickerFragment.tabAdapter;
                if (typeAdapter != null) {
                    // Tab 0 becomes the selected type and the list redraws.
                    typeAdapter.selectedIndex = 0;
                    typeAdapter.notifyDataSetChanged();
                }
                stickerFragment.loadStickerList("", 1);
                // Both branches send the same "update_sticker_tab" broadcast. A non-empty
                // sticker_tab.txt in the app's external files directory only adds resetToFirstTab
                // = true.
                if (!TextUtils.isEmpty(FileUtils.readFile(stickerFragment.getActivity().getExternalFilesDir(null) + File.separator
                        + "sticker_tab.txt"))) {
                    stickerFragment.resetToFirstTab = true;
                    Intent intent = new Intent("update_sticker_tab");
                    intent.setPackage(stickerFragment.getActivity().getPackageName());
                    stickerFragment.getActivity().sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("update_sticker_tab");
                    intent.setPackage(stickerFragment.getActivity().getPackageName());
                    stickerFragment.getActivity().sendBroadcast(intent);
                }
                // show the loading indicator while few stickers are available
                if (StirckerFragment.stickerPaths.size() < 20) {
                    RotateLoading loadingView = stickerFragment.loadingView;
                    if (loadingView != null) {
                        loadingView.start();
                    }
                } else {
                    RotateLoading loadingView = stickerFragment.loadingView;
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final void openRatioPage() {
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(6);
        }
        RatioFragment ratioFragment = activity.ratioFragment;
        if (ratioFragment != null) {
            BaseCommonActivity host = ratioFragment.activity;
            // Ratio mode is number 6, matching the pager index.
            host.currentMode = 6;
            host.shareIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratioFragment.activity.viewPager.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtils.dp2px(79.0F);
            ratioFragment.activity.viewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only rootView, itemLayout and btnBackground are cleared. The other button, icon and
        // label fields keep their views until onActivityCreated assigns new ones.
        if (rootView != null) {
            rootView = null;
        }
        if (itemLayout != null) {
            itemLayout = null;
        }
        if (btnBackground != null) {
            btnBackground = null;
        }
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When onDestroyView has already run, rootView is already null and this assignment changes
        // nothing.
        rootView = null;
    }
}
