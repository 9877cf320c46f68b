/*
 * Drives a border panel for a sticker in the edit activity. The user picks a fill for the border:
 * a solid colour, colour 0, or a bitmap. Two seek bars set the border width and the corner value.
 * Tab clicks swap one of four lazily built adapters into one shared horizontal list, first
 * downloading a category's pack when it is absent and the network is up. The adapter callbacks,
 * the colour dialog, photo paths found in shared preferences on resume, and seek-bar moves all
 * update the shared fields usePreset, selectedColor and backgroundBitmap, then pass them with both
 * bar values to the activity's updateStickerAppearance.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clipboard.colorpicker.ColorPickerDialog;
import app.clipboard.download.BackgroundDownloader;
import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.ItemActionListener;
import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.editimage.listeners.StickerBorderFrameListener;
import app.editimage.listeners.StickerBorderOverlayListener;
import app.editimage.listeners.StickerBorderPanelListener;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.bramerel.clipboard.ClipboardBorderBaseBackgroundAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeFourAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeOneAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeThreeAdapter;
import com.bramerel.clipboard.ClipboardBorderBgTypeTwoAdapter;

/**
 * The fragment is its own click, list-item and seek-bar listener, so each callback tells its
 * sources apart by comparing the view or bar against the fields below. Those fields are only
 * filled in onActivityCreated, so callbacks arriving before it would find them null.
 */
public class EditStickerBorderFragment extends Fragment implements View.OnClickListener, ItemActionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * SeekBar初始进度
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * 顶级视图
     */
    public View rootView;
    //颜色、梦幻、图形、光效随边、形状控件
    public FrameLayout colorTab, dreamTab, graphicTab, lightTab, shapeTab;
    //颜色、梦幻、图形、光效随边、形状菜单
    public TextView colorTabText, dreamTabText, graphicTabText, lightTabText, shapeTabText;

    //下载图标
    public ImageView dreamDownloadIcon, graphicDownloadIcon, lightDownloadIcon;

    //退出、提交按钮
    public ImageView exitButton, commitButton;

    /**
     * borderSeekBar supplies the first value and cornerSeekBar the second value of every
     * updateStickerAppearance call made here.
     */
    public SeekBar borderSeekBar, cornerSeekBar;
    /**
     * A single list whose adapter is replaced on each tab switch; it keeps no items of its own
     * between switches.
     */
    public RecyclerView backgroundList;
    /**
     * Each adapter is created on the first visit to its tab and then reused. onDestroy releases
     * all four and sets them to null.
     */
    public ClipboardBorderBgTypeOneAdapter typeOneAdapter;
    public ClipboardBorderBgTypeTwoAdapter typeTwoAdapter;
    public ClipboardBorderBgTypeThreeAdapter typeThreeAdapter;
    public ClipboardBorderBgTypeFourAdapter typeFourAdapter;
    public LinearLayoutManager layoutManager;

    public LinearLayout seekbarLayout;
    public LinearLayout cornerLayout;

    /**
     * Nothing in this class assigns this a value other than null, so updates reach the activity
     * only once it is set from outside. Every use is null-checked except in the colour-absorb
     * branch.
     */
    public MainS23GalaxyEditImageActivity editActivity;
    /**
     * 位图解码选项
     */
    public BitmapFactory.Options decodeOptions;
    /**
     * Starts as white. It is replaced by dialog picks, by list colours, or by 0 for item 3, and it
     * is still sent while usePreset is false.
     */
    public int selectedColor = Color.WHITE;
    /**
     * Holds the last decoded background image, either from a list file or from the
     * shared-preferences photo. It is kept across colour picks and is passed along with every
     * update.
     */
    public Bitmap backgroundBitmap;
    //颜色选择弹出框
    public ColorPickerDialog colorDialog;
    /**
     * true means the border uses selectedColor; false means it uses backgroundBitmap. Colour
     * choices set it to true, and bitmap choices set it to false.
     */
    public boolean usePreset = true;


    /**
     * 隐藏圆角布局
     */
    public void hideCornerLayout() {
        // The null check lets the activity call this before the view exists, and it then does
        // nothing.
        if (cornerLayout != null) {
            cornerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置边框进度
     *
     * @param progress 进度
     */
    public void setBorderProgress(int progress) {
        // If the view is already built, the bar's listener runs onProgressChanged, so the new
        // value is pushed to the activity at once.
        if (borderSeekBar != null) {
            borderSeekBar.setProgress(progress);
        }
    }


    /**
     * 设置圆角进度
     *
     * @param progress 进度
     */
    public void setCornerProgress(int progress) {
        if (cornerSeekBar != null) {
            cornerSeekBar.setProgress(progress);
        }
    }


    /**
     * 复写生命周期函数
     *
     * @param inflater           布局填充器
     * @param container          容器
     * @param savedInstanceState 保存实例状态
     * @return {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only once and cached, so a later onCreateView returns the same tree
        // until onDestroyView sets it to null. Inflating with a null parent leaves the container
        // to attach the view.
        if (rootView == null) {
            if (AppVariant.isPosterApp(getActivity().getPackageName())) {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border_for_poster, null);
            } else {
                rootView = inflater.inflate(R.layout.fragment_clipboard_border, null);
            }
        }
        return rootView;
    }


    /**
     * 复写生命周期函数
     *
     * @param savedInstanceState 保存实例状态
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every later handler depends on these lookups. rootView must already come from
        // onCreateView, or each call here throws.
        colorTab = rootView.findViewById(R.id.bg_color);
        dreamTab = rootView.findViewById(R.id.bg_dream);
        graphicTab = rootView.findViewById(R.id.bg_graphic);
        lightTab = rootView.findViewById(R.id.bg_light);
        shapeTab = rootView.findViewById(R.id.bg_shape);
        colorTabText= rootView.findViewById(R.id.bg_color_text);
        dreamTabText= rootView.findViewById(R.id.bg_dream_text);
        graphicTabText= rootView.findViewById(R.id.bg_graphic_text);
        lightTabText= rootView.findViewById(R.id.bg_light_text);
        shapeTabText= rootView.findViewById(R.id.bg_shape_text);

        dreamDownloadIcon = rootView.findViewById(R.id.download_dream);
        graphicDownloadIcon = rootView.findViewById(R.id.download_graphic);
        lightDownloadIcon = rootView.findViewById(R.id.download_light);
        exitButton = rootView.findViewById(R.id.btn_exit);
        commitButton = rootView.findViewById(R.id.btn_commit);
        seekbarLayout = rootView.findViewById(R.id.seekbar_layout);
        cornerLayout = rootView.findViewById(R.id.ll_corner);
        borderSeekBar = rootView.findViewById(R.id.seekbar_border);
        // Progress is set before the listeners are attached below, so this reset does not send an
        // update to the activity.
        borderSeekBar.setProgress(INITIAL_VALUE);
        cornerSeekBar = rootView.findViewById(R.id.seekbar_corner);
        cornerSeekBar.setProgress(INITIAL_VALUE);
        borderSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(this);

        // The shape tab is registered too, but onClick has no branch for it.
        colorTab.setOnClickListener(this);
        dreamTab.setOnClickListener(this);
        graphicTab.setOnClickListener(this);
        lightTab.setOnClickListener(this);
        shapeTab.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        backgroundList = rootView.findViewById(R.id.background_list);
        // Horizontal scrolling lets the background thumbnails run across the panel in one row.
        layoutManager = new SpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundList.setLayoutManager(layoutManager);

        // Download badges are hidden for packs already on disk. The dream, light and graphic tabs
        // check type one, type three and type four in that order, matching the checks in onClick.
        if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
            dreamDownloadIcon.setVisibility(View.GONE);
        }

        if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
            lightDownloadIcon.setVisibility(View.GONE);
        }

        if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
            graphicDownloadIcon.setVisibility(View.GONE);
        }

        decodeOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution. RGB_565 stores 2 bytes per pixel, so a
        // 1000 by 1000 image takes 2,000,000 bytes instead of 4,000,000 with ARGB_8888.
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Runs the colour branch of onClick, so the panel opens with the type-one adapter in the
        // list and the colour tab highlighted. It must come after the click listeners are set
        // above.
        colorTab.performClick();

        //拦截SeekBar区域的触摸事件
        seekbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches that reach the bar area itself. They are then
                // not passed on to views behind the panel.
                return true;
            }
        });
    }


    /**
     * 显示梦幻背景
     */
    public final void showDreamBackgrounds() {
        // showDreamBackgrounds, showLightBackgrounds and showGraphicBackgrounds follow the same
        // steps. Each builds its adapter if needed, puts it in the shared list, gives its own tab
        // label the variant's selected drawable and resets the other four labels. The dream tab
        // shows the type-two adapter.
        if (typeTwoAdapter == null) {
            typeTwoAdapter = new ClipboardBorderBgTypeTwoAdapter(getContext(), this);
        }

        backgroundList.setAdapter(typeTwoAdapter);
        // Refreshing after setAdapter makes a reused adapter rebind its rows, for example after
        // resetSelection in onResume.
        typeTwoAdapter.notifyDataSetChanged();
        colorTabText.setBackgroundResource(R.drawable.item_tab_bg);
        //设置背景
        if (AppVariant.isArtApp(getActivity().getPackageName())) {
            dreamTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterApp(getActivity().getPackageName())) {
            dreamTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            dreamTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }

        lightTabText.setBackgroundResource(R.drawable.item_tab_bg);
        graphicTabText.setBackgroundResource(R.drawable.item_tab_bg);
        shapeTabText.setBackgroundResource(R.drawable.item_tab_bg);
    }


    /**
     * 显示光效背景
     */
    public final void showLightBackgrounds() {
        // The light tab uses the type-three adapter, and onClick shows it only after the
        // type-three pack is on disk.
        if (typeThreeAdapter == null) {
            typeThreeAdapter = new ClipboardBorderBgTypeThreeAdapter(getContext(), this);
        }

        backgroundList.setAdapter(typeThreeAdapter);
        typeThreeAdapter.notifyDataSetChanged();
        colorTabText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamTabText.setBackgroundResource(R.drawable.item_tab_bg);
        if (AppVariant.isArtApp(getActivity().getPackageName())) {
            lightTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterApp(getActivity().getPackageName())) {
            //对art和Poster进行处理
            lightTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            lightTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }

        graphicTabText.setBackgroundResource(R.drawable.item_tab_bg);
        shapeTabText.setBackgroundResource(R.drawable.item_tab_bg);
    }


    /**
     * 显示图形背景
     */
    public final void showGraphicBackgrounds() {
        // The graphic tab uses the type-four adapter, and onClick shows it only after the
        // type-four pack is on disk.
        if (typeFourAdapter == null) {
            typeFourAdapter = new ClipboardBorderBgTypeFourAdapter(getContext(), this);
        }

        backgroundList.setAdapter(typeFourAdapter);
        typeFourAdapter.notifyDataSetChanged();
        colorTabText.setBackgroundResource(R.drawable.item_tab_bg);
        dreamTabText.setBackgroundResource(R.drawable.item_tab_bg);
        lightTabText.setBackgroundResource(R.drawable.item_tab_bg);
        //设置背景
        if (AppVariant.isArtApp(getActivity().getPackageName())) {
            graphicTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else if (AppVariant.isPosterApp(getActivity().getPackageName())) {
            graphicTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else {
            graphicTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        }

        shapeTabText.setBackgroundResource(R.drawable.item_tab_bg);
    }


    /**
     * 显示圆角布局
     */
    public void showCornerLayout() {
        // The null check matches hideCornerLayout, so this is a no-op before the view is inflated.
        if (cornerLayout != null) {
            cornerLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 点击事件：切换背景分类，未下载的分类先下载；退出和提交按钮关闭边框面板
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // The colour tab needs no download. It always shows the type-one adapter directly, and
        // every other tab label is reset.
        if (v == colorTab) {
            if (typeOneAdapter == null) {
                typeOneAdapter = new ClipboardBorderBgTypeOneAdapter(getContext(), this);
            }

            backgroundList.setAdapter(typeOneAdapter);
            typeOneAdapter.notifyDataSetChanged();
            //设置背景
            if (AppVariant.isArtApp(getActivity().getPackageName())) {
                colorTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterApp(getActivity().getPackageName())) {
                colorTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                colorTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }

            dreamTabText.setBackgroundResource(R.drawable.item_tab_bg);
            lightTabText.setBackgroundResource(R.drawable.item_tab_bg);
            graphicTabText.setBackgroundResource(R.drawable.item_tab_bg);
            shapeTabText.setBackgroundResource(R.drawable.item_tab_bg);
        } else if (v == dreamTab) {
            // If the pack is already on disk it is shown. With no network a toast is shown
            // instead. Otherwise the zip is downloaded into the pack's folder and the given
            // listener is told the outcome. The light and graphic branches below do the same with
            // URL and folder indexes 1 and 2.
            if (BackgroundPaths.isTypeOneDownloaded(getContext().getApplicationContext())) {
                showDreamBackgrounds();
            } else if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                // getActivity() is null once the fragment is detached. In that case no toast is
                // shown, and any failure while showing it is ignored.
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                // This tab uses index 0 of the URL and folder-name arrays, "ByTypeOne.zip", the
                // type-one directory and a StickerBorderFrameListener built on this fragment.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[0],
                        BackgroundPaths.getTypeOneDir(getContext().getApplicationContext()),
                        "ByTypeOne.zip", BackgroundPaths.BG_FOLDER_NAMES[0], new StickerBorderFrameListener(this), getActivity());
            }
        } else if (v == lightTab) {
            if (BackgroundPaths.isTypeThreeDownloaded(getContext().getApplicationContext())) {
                showLightBackgrounds();
            } else if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                // This tab uses index 1 of the arrays, "ByTypeThree.zip" and a
                // StickerBorderOverlayListener.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[1],
                        BackgroundPaths.getTypeThreeDir(getContext().getApplicationContext()),
                        "ByTypeThree.zip", BackgroundPaths.BG_FOLDER_NAMES[1], new StickerBorderOverlayListener(this), getActivity());
            }
        } else if (v == graphicTab) {
            if (BackgroundPaths.isTypeFourDownloaded(getContext().getApplicationContext())) {
                showGraphicBackgrounds();
            } else if (!AppConfig.isNetworkAvailable(getContext().getApplicationContext())) {
                if (getActivity() != null) {
                    try {
                        ToastUtil.makeText(getActivity(), R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                // This tab uses index 2 of the arrays, "ByTypeFour.zip" and a
                // StickerBorderPanelListener.
                BackgroundDownloader.download(getContext().getApplicationContext(), BackgroundPaths.BG_DOWNLOAD_URLS[2],
                        BackgroundPaths.getTypeFourDir(getContext().getApplicationContext()),
                        "ByTypeFour.zip", BackgroundPaths.BG_FOLDER_NAMES[2], new StickerBorderPanelListener(this), getActivity());
            }
        } else if (v == exitButton) {
            // Exit and commit both just hide the activity's border panel. Neither one sends a
            // final update, because every change has already been pushed as it happened.
            if (editActivity != null) {
                editActivity.borderFragmentLayout.setVisibility(View.GONE);
            }
        } else if (v == commitButton) {
            if (editActivity != null) {
                editActivity.borderFragmentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * color change listener
     */
    //定义一个ColorPickerDialog.OnColorChangedListener接口的监听器，用于监听颜色的更改
    public ColorPickerDialog.OnColorChangedListener colorChangeListener = new ColorPickerDialog.OnColorChangedListener() {
        //当颜色发生改变时调用
        @Override
        public void onColorChanged(int color) {
            // Any exception here, such as a bar that is still null, ends in the error toast and no
            // update.
            try {
                //将usePreset设置为true
                usePreset = true;
                //将选中的颜色设置为color
                selectedColor = color;

                //如果borderSeekBar的进度为0，则将其设置为50
                if (borderSeekBar.getProgress() == 0) {
                    // setProgress triggers onProgressChanged, so the activity first gets an update
                    // with width 50. The explicit call below then sends the same values again.
                    borderSeekBar.setProgress(50);
                }

                //如果cornerSeekBar的进度为0，则将其设置为0
                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }

                //如果editActivity不为null，则调用其updateStickerAppearance方法，更新贴纸的外观属性
                if (editActivity != null) {
                    MainS23GalaxyEditImageActivity activity = editActivity;
                    activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
                }
            } catch (Exception e) {
                //将错误信息显示在Toast中
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 背景列表项被选中：0 选取照片，1 打开取色板，2 吸取颜色，3 无边框，其余为颜色值
     *
     * @param item         item
     * @param absorbBitmap 颜色值（十六进制，不含#）
     */
    @Override
    public void onItemSelected(int item, String absorbBitmap) {

        // Item 0 opens a photo source. The art, picker and poster variants launch the system image
        // picker on the activity with request code 20, so the result arrives in the activity
        // rather than here. Other variants send a package-limited broadcast.
        if (item == 0) {
            if (AppVariant.isArtApp(getActivity().getPackageName())
                    || AppVariant.isPickerVariant(getActivity().getPackageName())
                    || AppVariant.isPosterApp(getActivity().getPackageName())
            ) {
                Intent intentPhoto = new Intent();
                intentPhoto.setAction(Intent.ACTION_PICK);
                intentPhoto.setType("image/*");
                getActivity().startActivityForResult(intentPhoto, 20);

            } else {
                Intent intentPhoto = new Intent("clipboard_replace_bg_photo");
                // Setting the package keeps the broadcast inside this app, so only its own
                // receivers get it.
                intentPhoto.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intentPhoto);
            }

        } else if (item == 1) {
            //*********************颜色控制*****************//
            //创建颜色对话框
            colorDialog = new ColorPickerDialog(editActivity, Color.WHITE);
            //设置对话框窗口背景
            colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //获取分割线ID
            int dividerResId = getResources().getIdentifier("android:id/titleDivider", null, null);
            //获取对话框中的分割线View
            View divider = colorDialog.findViewById(dividerResId);
            //如果分割线View不为null，则设置其背景颜色为透明
            if (divider != null) {
                // getIdentifier returns 0 when the platform has no such id, and findViewById then
                // gives null, so the null check covers that case.
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            //设置颜色改变监听器
            colorDialog.setOnColorChangedListener(colorChangeListener);
            //设置alpha滑块可见
            colorDialog.setAlphaSliderVisible(true);
            // The size and gravity are set after show(). The sizing is wrapped so that a missing
            // window leaves the dialog at its default size rather than crashing.
            try {
                //显示对话框
                colorDialog.show();
                //获取窗口参数
                WindowManager.LayoutParams params = colorDialog.getWindow().getAttributes();
                //设置宽度为305dp
                int javaWidth = Math.round(DensityUtils.dpToPx(305.0F));
                // For example, on a device with 3 pixels per dp, 305 dp becomes 915 px.
                params.width = javaWidth;
                //设置高度为WRAP_CONTENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //设置对话框在屏幕中垂直居中
                params.gravity = Gravity.CENTER_VERTICAL;
                //设置对话框可以被取消
                colorDialog.setCancelable(true);
                //设置对话框不能被触摸外部取消
                colorDialog.setCanceledOnTouchOutside(false);
                //设置窗口参数
                colorDialog.getWindow().setAttributes(params);
            } catch (Exception e) {
            }
            //*********************取色控制*****************//
        } else if (item == 2) {
            // Item 2 starts colour absorbing. It shows the crop overlay and grabs the current
            // image view as a bitmap for the absorb view. It then closes this panel through the
            // commit button and copies both bar values, a flag and a border bitmap into static
            // fields of the activity.
            try {
                // This branch uses editActivity without a null check, so if it is null the catch
                // shows the error toast.
                editActivity.cropOverlayLayout.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtil.getViewBitmap(editActivity.originalImageTouch);

                editActivity.clipboardColorView.setAbsorbBitmap(bitmap);
                editActivity.clipboardColorView.setVisibility(View.VISIBLE);
                //相当于点击边框提交按钮
                commitButton.performClick();

                // These are static fields, so they belong to the activity class rather than to one
                // instance.
                MainS23GalaxyEditImageActivity.borderWidth = borderSeekBar.getProgress();
                MainS23GalaxyEditImageActivity.borderAlpha = cornerSeekBar.getProgress();
                MainS23GalaxyEditImageActivity.borderFlag = true;


                MainS23GalaxyEditImageActivity activity = MainS23GalaxyEditImageActivity.instance;
                // The copy is made mutable with the source's config. Later changes to the stored
                // bitmap then leave backgroundBitmap as it was.
                if (backgroundBitmap != null) {
                    MainS23GalaxyEditImageActivity.borderBitmap = Bitmap.createBitmap(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                }

            } catch (Exception e) {
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

            //无边框
        } else if (item == 3) {
            // Item 3 uses colour 0, which is Color.TRANSPARENT, as a preset fill. The width bar is
            // raised to 50 if it sits at 0.
            try {
                //将参数 usePreset 设置为 true，表示使用预设
                usePreset = true;
                //将参数 selectedColor 设置为 0，表示选中的颜色为透明色
                selectedColor = 0;
                //如果 borderSeekBar 的进度为 0，则将其设置为 50，表示边框的默认宽度为 50
                if (borderSeekBar.getProgress() == 0) {
                    borderSeekBar.setProgress(50);
                }
                //如果 cornerSeekBar 的进度为 0，则将其设置为 0，表示角落的默认半径为 0
                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }
                //如果 editActivity 不为 null，则调用其 updateStickerAppearance 方法来更新边框的外观
                if (editActivity != null) {
                    MainS23GalaxyEditImageActivity activity = editActivity;
                    activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
                }
            } catch (Exception e) {
                //显示错误提示
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // The string is a hex colour without the '#'. For example "FF0000" parses to
                // 0xFFFF0000, opaque red. A malformed string makes parseColor throw, and the catch
                // shows the error toast.
                int color = Color.parseColor("#" + absorbBitmap);
                usePreset = true;
                selectedColor = color;
                // As in the other colour paths, raising the bar triggers onProgressChanged before
                // the explicit update below.
                if (borderSeekBar.getProgress() == 0) {
                    borderSeekBar.setProgress(50);
                }

                if (cornerSeekBar.getProgress() == 0) {
                    cornerSeekBar.setProgress(0);
                }

                if (editActivity != null) {
                    MainS23GalaxyEditImageActivity activity = editActivity;
                    activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
                }
            } catch (Exception e) {
                ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 定位到选中的背景，并用该背景图填充边框
     *
     * @param position 位置
     * @param filePath 文件路径
     */
    @Override
    public void onItemRemoved(int position, String filePath) {
        // Despite its name, this callback applies the chosen background file. It scrolls the list
        // to the item, decodes the file and switches the border to bitmap mode.
        try {
            RecyclerUtils.scrollToPosition(backgroundList, position);
            // decodeFile returns null when the file cannot be decoded. Then null becomes
            // backgroundBitmap and is sent on while usePreset is false.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
            // usePreset is set to false before the update, so the activity uses the bitmap rather
            // than selectedColor.
            usePreset = false;

            backgroundBitmap = bitmap;
            if (borderSeekBar.getProgress() == 0) {
                borderSeekBar.setProgress(50);
            }

            if (cornerSeekBar.getProgress() == 0) {
                cornerSeekBar.setProgress(0);
            }

            if (editActivity != null) {
                MainS23GalaxyEditImageActivity activity = editActivity;
                activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
            }
        } catch (Exception e) {
            ToastUtil.makeToast(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进度变化
     *
     * @param seekBar  seekBar
     * @param progress 进度
     * @param fromUser 是否由用户触发
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes from code, such as the automatic raise to 50, also push
        // an update. Both bars send the same full set of values.
        if (seekBar == borderSeekBar) {
            if (editActivity != null) {
                //调整随边-宽度
                MainS23GalaxyEditImageActivity activity = editActivity;
                activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
            }
        } else if (seekBar == cornerSeekBar) {
            if (editActivity != null) {
                //调整随边-圆角
                MainS23GalaxyEditImageActivity activity = editActivity;
                activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
            }
        }
    }

    /**
     * 跟踪开始触摸
     *
     * @param seekBar seekBar
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    /**
     * 停止跟踪触摸
     *
     * @param seekBar seekBar
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * 复写生命周期函数
     */
    @Override
    public void onDestroy() {
        // Each adapter is released and set to null, so a later tab visit on a new view builds a
        // fresh one.
        super.onDestroy();
        //释放不需要的资源
        if (typeOneAdapter != null) {
            typeOneAdapter.release();
            typeOneAdapter = null;
        }

        if (typeTwoAdapter != null) {
            typeTwoAdapter.release();
            typeTwoAdapter = null;
        }

        if (typeThreeAdapter != null) {
            typeThreeAdapter.release();
            typeThreeAdapter = null;
        }

        if (typeFourAdapter != null) {
            typeFourAdapter.release();
            typeFourAdapter = null;
        }

        // The reference is dropped so the activity cannot be reached through this fragment once it
        // is destroyed.
        editActivity = null;
    }


    /**
     * 复写生命周期函数
     * 当Fragment的UI被销毁时调用
     * 释放rootView和editActivity的引用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Setting rootView to null makes the next onCreateView inflate a new tree instead of
        // reusing the old one. onActivityCreated then looks up the views again.
        if (rootView != null) {
            rootView = null;
        }

        if (editActivity != null) {
            editActivity = null;
        }
    }

    /**
     * 复写生命周期函数
     */
    @Override
    public void onResume() {
        super.onResume();

        // A non-null path is a photo handed over through default shared preferences. It is applied
        // once here, and the key is cleared below.
        String path = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("clipboard_replace_bg_photo_path", null);
        if (path != null) {
            try {
                //加载本地图片，并填充canvas

                if (typeOneAdapter != null) {
                    // Clearing every list's selection shows that the border now comes from the
                    // photo and not from a list item.
                    typeOneAdapter.clearSelection();
                }

                if (typeTwoAdapter != null) {
                    typeTwoAdapter.resetSelection();
                }

                if (typeThreeAdapter != null) {
                    typeThreeAdapter.resetSelection();
                }

                if (typeFourAdapter != null) {
                    typeFourAdapter.resetSelection();
                }
                //在子线程中加载图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap temp;
                        try {
                            // Decoding runs on a worker thread. Any exception or OutOfMemoryError
                            // simply ends the thread, and the border stays unchanged.
                            temp = AppConfig.decodeBitmap(getActivity(), path);
                        } catch (Exception | OutOfMemoryError e) {
                            return;
                        }

                        // Fields and views must be changed on the main thread, so the result is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Bitmap mode is chosen, and the width bar is raised to 50 from 0,
                                // the same way as in onItemRemoved.
                                usePreset = false;
                                backgroundBitmap = temp;

                                if (borderSeekBar.getProgress() == 0) {
                                    borderSeekBar.setProgress(50);
                                }

                                if (cornerSeekBar.getProgress() == 0) {
                                    cornerSeekBar.setProgress(0);
                                }

                                if (editActivity != null) {
                                    MainS23GalaxyEditImageActivity activity = editActivity;
                                    activity.updateStickerAppearance(borderSeekBar.getProgress(), cornerSeekBar.getProgress(), usePreset, selectedColor, backgroundBitmap);
                                }
                            }
                        });
                    }
                }).start();


            } catch (Exception ignored) {
            } catch (OutOfMemoryError e) {
            }

            // The key is cleared right after the thread starts, not after decoding. The path is
            // therefore used only once, even when decoding fails.
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .edit()
                    .putString("clipboard_replace_bg_photo_path", null)
                    .apply();
        }
    }


}
