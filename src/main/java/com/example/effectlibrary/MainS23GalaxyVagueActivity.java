/*
 * Runs an Android screen that applies one of several numbered picture effects to a bitmap taken
 * from MainS23GalaxyEffectActivity and shows it in a VagueView. onCreate binds the views, creates
 * empty effect lists, fills them on a worker thread and then builds six horizontal RecyclerView
 * strips on the UI thread. Five seek bars write their progress into VagueView fields chosen by its
 * current effectType. Releasing a bar saves a state that the undo and redo buttons walk through.
 * Confirming renders the result on a worker thread, saves it as a PNG, broadcasts
 * finish_photoeffect_view and closes; back, close and the hardware back key also broadcast and
 * close.
 */
package com.example.effectlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import lib.effect.tasks.AtmosphereReadyTask;
import lib.effect.tasks.DvReadyTask;
import lib.effect.tasks.EffectItem;
import lib.effect.tasks.EffectState;
import lib.effect.tasks.GlitchReadyTask;
import lib.effect.tasks.HaloReadyTask;
import lib.effect.tasks.ListReadyTask;
import lib.effect.tasks.MaterialReadyTask;
import lib.effect.tasks.ScrollListener;
import lib.effect.tasks.ScrollToItemTask;
import lib.effect.tasks.ScrollToItemWindowTask;
import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button, tab and scroll view registered in bindViews, so
 * one onClick tells all sources apart by view id.
 */
public class MainS23GalaxyVagueActivity extends AppCompatActivity implements View.OnClickListener {
    public VagueView vagueView;
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public GestureFrameLayout gestureLayout;
    public RelativeLayout undoLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView openButton;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView valueText;
    public LinearLayout firstSeekbarLayout;
    public LinearLayout secondSeekbarLayout;
    public LinearLayout thirdSeekbarLayout;
    public LinearLayout fourthSeekbarLayout;
    public LinearLayout fifthSeekbarLayout;
    public LinearLayout allSeekbarLayout;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public SeekBar fourthSeekBar;
    public SeekBar fifthSeekBar;
    public ImageView closeButton;
    public ImageView confirmButton;
    public ImageView backButton;
    public TextView tabBasics;
    public TextView tabHalo;
    public TextView tabAtmosphere;
    public TextView tabChromatism;
    public ImageView effectNullButton;
    public CustomScrollView rvScrollView;
    public RvBtnAdapter basicsAdapter;
    public RvBtnAdapter haloAdapter;
    public RvBtnAdapter atmosphereAdapter;
    public RvBtnAdapter glitchAdapter;
    public CustomScrollView textScrollView;
    public RotateLoading loadingView;
    public List<EffectItem> basicItems;
    public List<EffectItem> haloItems;
    public List<EffectItem> atmosphereItems;
    public List<EffectItem> glitchItems;
    public RecyclerView basicsRecycler;
    public RecyclerView haloRecycler;
    public RecyclerView atmosphereRecycler;
    public RecyclerView glitchRecycler;
    /**
     * Subtracted from each tab's fixed scroll target in onClick to get the distance passed to
     * smoothScrollBy. It starts at 0 and is public, so any code holding the activity can read or
     * change it.
     */
    public int scrollOffset = 0;
    /**
     * Cleared by the no-effect branch of onClick together with hiding undoLayout.
     */
    public boolean panelShown = false;
    public TextView tabDv;
    public TextView tabMaterial;
    public RvBtnAdapter dvAdapter;
    public RvBtnAdapter materialAdapter;
    public List<EffectItem> dvItems;
    public List<EffectItem> materialItems;
    public RecyclerView dvRecycler;
    public RecyclerView materialRecycler;
    /**
     * Recorded at the end of the no-effect branch, when vagueView.effectType has just been set to
     * 1.
     */
    public int lastEffectType;
    /**
     * True from an accepted tab click until a task posted 500 ms later clears it.
     */
    public boolean tabSwitching = false;
    /**
     * Time in milliseconds from System.currentTimeMillis of the last accepted tab click; the
     * starting 0 lets the first tab click through the 800 ms check.
     */
    public long lastTabClickTime = 0;
    /**
     * Set by scrollToSelected once it has queued its scroll tasks; while it stays true, later
     * calls to scrollToSelected return without scheduling anything.
     */
    public boolean recyclerScrolled = false;
    /**
     * Zero-based item index read from preferences 300 ms after loading; -1 and any other negative
     * value mean there is no item to scroll to.
     */
    public int pendingEffectIndex = -1;
    public static final int DEFAULT_INDEX = 0;
    /**
     * When true at confirm time, the result bitmap goes to AppVariant.showAdForResult instead of
     * being rendered and saved by this screen.
     */
    public boolean needAd = false;

    /**
     * Must run after setContentView, because every lookup searches the content view. The casts
     * assume the layout's view types match these fields; a mismatch throws ClassCastException,
     * which onCreate's catch turns into finish plus an error toast.
     */
    public final void bindViews() {
        // 绑定文本视图控件
        valueText = (TextView) findViewById(R.id.seekbarNum);
        // 绑定RecyclerView控件
        basicsRecycler = (RecyclerView) findViewById(R.id.RvBBtn);
        haloRecycler = (RecyclerView) findViewById(R.id.RvHaloBtn);
        atmosphereRecycler = (RecyclerView) findViewById(R.id.RvABtn);
        glitchRecycler = (RecyclerView) findViewById(R.id.RvCBtn);
        dvRecycler = (RecyclerView) findViewById(R.id.RvDBtn);
        materialRecycler = (RecyclerView) findViewById(R.id.RvMBtn);
        // 绑定VagueView和布局控件
        vagueView = (VagueView) findViewById(R.id.VagueView);
        gestureLayout = (GestureFrameLayout) findViewById(R.id.vagueViewL);
        undoLayout = (RelativeLayout) findViewById(R.id.undo_layout);
        // 绑定按钮和标签控件
        undoButton = (ImageView) findViewById(R.id.IvUndo);
        redoButton = (ImageView) findViewById(R.id.IvRedo);
        openButton = (ImageView) findViewById(R.id.IvOpen);
        closeButton = (ImageView) findViewById(R.id.ic_close);
        confirmButton = (ImageView) findViewById(R.id.ic_confirm);
        backButton = (ImageView) findViewById(R.id.back_btn);
        tabBasics = (TextView) findViewById(R.id.Basics);
        tabHalo = (TextView) findViewById(R.id.Halo);
        tabAtmosphere = (TextView) findViewById(R.id.Atmosphere);
        tabChromatism = (TextView) findViewById(R.id.Chromatism);
        tabDv = (TextView) findViewById(R.id.dv);
        tabMaterial = (TextView) findViewById(R.id.material);
        // 绑定文本标签和滑动条相关控件
        firstText = (TextView) findViewById(R.id.FirstText);
        secondText = (TextView) findViewById(R.id.SecondText);
        thirdText = (TextView) findViewById(R.id.ThirdText);
        fourthText = (TextView) findViewById(R.id.FourthText);
        fifthText = (TextView) findViewById(R.id.FifthText);
        LinearLayout allSeekbar = (LinearLayout) findViewById(R.id.ALLSeekbar);
        firstSeekbarLayout = (LinearLayout) findViewById(R.id.FirstSeekbarL);
        secondSeekbarLayout = (LinearLayout) findViewById(R.id.SecondSeekbarL);
        thirdSeekbarLayout = (LinearLayout) findViewById(R.id.ThirdSeekbarL);
        fourthSeekbarLayout = (LinearLayout) findViewById(R.id.FourthSeekbarL);
        fifthSeekbarLayout = (LinearLayout) findViewById(R.id.FifthSeekbarL);
        firstSeekBar = (SeekBar) findViewById(R.id.FirstSeekbar);
        secondSeekBar = (SeekBar) findViewById(R.id.SecondSeekbar);
        thirdSeekBar = (SeekBar) findViewById(R.id.ThirdSeekbar);
        fourthSeekBar = (SeekBar) findViewById(R.id.FourthSeekbar);
        fifthSeekBar = (SeekBar) findViewById(R.id.FifthSeekbar);
        allSeekbarLayout = (LinearLayout) findViewById(R.id.ALLSeekbarL);
        // 绑定特效相关控件
        effectNullButton = (ImageView) findViewById(R.id.effectNull);
        rvScrollView = (CustomScrollView) findViewById(R.id.RvL);
        textScrollView = (CustomScrollView) findViewById(R.id.TextL);
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        // 设置控件监听器
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        tabBasics.setOnClickListener(this);
        tabHalo.setOnClickListener(this);
        tabAtmosphere.setOnClickListener(this);
        tabChromatism.setOnClickListener(this);
        effectNullButton.setOnClickListener(this);
        rvScrollView.setOnClickListener(this);
        textScrollView.setOnClickListener(this);
        tabDv.setOnClickListener(this);
        tabMaterial.setOnClickListener(this);
        // 设置默认标签背景
        if (AppVariant.isPosterMaker(getPackageName())) {
            tabBasics.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
        } else if (AppVariant.isArtStyle(getPackageName())) {
            tabBasics.setBackgroundResource(R.drawable.art_item_tab_select_bg);
        } else {
            tabBasics.setBackgroundResource(R.drawable.effect_tab_select_bg);
        }
    }

    /**
     * Copies the picture the editor hands to the effect screen, and creates empty item lists,
     * which the loader thread in onCreate fills in before the adapters are built.
     */
    public final void initState() {
        // Reads the static bitmap field of MainS23GalaxyEffectActivity, so that screen must have
        // set it before this one is created. Any exception thrown here reaches onCreate's catch,
        // which finishes this activity with an error toast.
        sourceBitmap = Bitmap.createBitmap(MainS23GalaxyEffectActivity.sourceBitmap);
        // 初始化VagueView状态
        vagueView.setSourceBitmap(sourceBitmap);
        vagueView.initEffects();
        // 初始化各分类特效列表
        basicItems = new ArrayList<>();
        haloItems = new ArrayList<>();
        atmosphereItems = new ArrayList<>();
        glitchItems = new ArrayList<>();
        dvItems = new ArrayList<>();
        materialItems = new ArrayList<>();
    }

    /**
     * Static helper that onCreate runs on the UI thread after the loader thread has finished
     * adding items. It needs bindViews and initState to have run, since it dereferences every
     * recycler and list field.
     */
    public static void setupRecyclers(MainS23GalaxyVagueActivity activity) {
        // 创建并设置水平布局管理器
        LinearLayoutManager basicsManager = new LinearLayoutManager(activity);
        basicsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.basicsRecycler.setLayoutManager(basicsManager);

        LinearLayoutManager haloManager = new LinearLayoutManager(activity);
        haloManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.haloRecycler.setLayoutManager(haloManager);

        LinearLayoutManager atmosphereManager = new LinearLayoutManager(activity);
        atmosphereManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.atmosphereRecycler.setLayoutManager(atmosphereManager);

        LinearLayoutManager glitchManager = new LinearLayoutManager(activity);
        glitchManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.glitchRecycler.setLayoutManager(glitchManager);

        LinearLayoutManager dvManager = new LinearLayoutManager(activity);
        dvManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.dvRecycler.setLayoutManager(dvManager);

        LinearLayoutManager materialManager = new LinearLayoutManager(activity);
        materialManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity.materialRecycler.setLayoutManager(materialManager);

        // 创建各分类适配器
        activity.basicsAdapter = new RvBtnAdapter(activity, activity.basicItems);
        activity.haloAdapter = new RvBtnAdapter(activity, activity.haloItems);
        activity.atmosphereAdapter = new RvBtnAdapter(activity, activity.atmosphereItems);
        activity.glitchAdapter = new RvBtnAdapter(activity, activity.glitchItems);
        activity.dvAdapter = new RvBtnAdapter(activity, activity.dvItems);
        activity.materialAdapter = new RvBtnAdapter(activity, activity.materialItems);

        activity.basicsRecycler.setAdapter(activity.basicsAdapter);
        activity.haloRecycler.setAdapter(activity.haloAdapter);
        activity.atmosphereRecycler.setAdapter(activity.atmosphereAdapter);
        activity.glitchRecycler.setAdapter(activity.glitchAdapter);
        activity.dvRecycler.setAdapter(activity.dvAdapter);
        activity.materialRecycler.setAdapter(activity.materialAdapter);
        // Each ready task is posted to its own recycler's message queue, so it runs later on the
        // main thread after this method returns rather than during it.
        activity.basicsRecycler.post(new ListReadyTask(activity));
        activity.haloRecycler.post(new HaloReadyTask(activity));
        activity.atmosphereRecycler.post(new AtmosphereReadyTask(activity));
        activity.glitchRecycler.post(new GlitchReadyTask(activity));
        activity.dvRecycler.post(new DvReadyTask(activity));
        activity.materialRecycler.post(new MaterialReadyTask(activity));
        // The scroll listener is attached last, after every adapter is in place.
        activity.rvScrollView.setScrollViewListener(new ScrollListener(activity));
    }


    /**
     * Schedules two scroll tasks toward position: one on the recycler after 150 ms and one on the
     * window's decor view after 300 ms. It returns without scheduling for a negative position,
     * which covers the -1 and -2 values pendingEffectIndex takes when no index was stored, for a
     * recycler that is not VISIBLE, and once recyclerScrolled is set. Because this method sets the
     * flag, every later tab click skips the scroll unless something clears it. Example:
     * pendingEffectIndex 4 on the visible halo strip queues both tasks and sets the flag.
     */
    public static void scrollToSelected(MainS23GalaxyVagueActivity mainGWActivity, RecyclerView recyclerView, int position) {
        if (position < 0 || recyclerView.getVisibility() != View.VISIBLE || mainGWActivity.recyclerScrolled) {
            return;
        }
        recyclerView.postDelayed(new ScrollToItemTask(mainGWActivity, recyclerView, position), 150);
        mainGWActivity.getWindow().getDecorView().postDelayed(new ScrollToItemWindowTask(mainGWActivity, recyclerView, position), 300);
        mainGWActivity.recyclerScrolled = true;
    }

    /**
     * Puts all six tabs back to white text and the plain tab background, so that each accepted tab
     * click in onClick can then mark just the one tab that was pressed.
     */
    public final void resetTabColors() {
        // 重置所有标签字体颜色
        tabBasics.setTextColor(Color.WHITE);
        tabHalo.setTextColor(Color.WHITE);
        tabAtmosphere.setTextColor(Color.WHITE);
        tabChromatism.setTextColor(Color.WHITE);
        tabDv.setTextColor(Color.WHITE);
        tabMaterial.setTextColor(Color.WHITE);
        // 重置所有标签背景为默认状态
        tabBasics.setBackgroundResource(R.drawable.effect_tab_bg);
        tabHalo.setBackgroundResource(R.drawable.effect_tab_bg);
        tabAtmosphere.setBackgroundResource(R.drawable.effect_tab_bg);
        tabChromatism.setBackgroundResource(R.drawable.effect_tab_bg);
        tabDv.setBackgroundResource(R.drawable.effect_tab_bg);
        tabMaterial.setBackgroundResource(R.drawable.effect_tab_bg);
    }

    /**
     * Hides all five slider rows and flips the open button to its up icon while leaving the
     * container visible; the no-effect branch of onClick calls this and then hides the container
     * itself as well.
     */
    public final void hideSeekbars() {
        firstSeekbarLayout.setVisibility(View.GONE);
        secondSeekbarLayout.setVisibility(View.GONE);
        thirdSeekbarLayout.setVisibility(View.GONE);
        fourthSeekbarLayout.setVisibility(View.GONE);
        fifthSeekbarLayout.setVisibility(View.GONE);
        // 设置展开按钮为向上状态
        openButton.setImageResource(R.drawable.ic_effect_up);
        allSeekbarLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Installs one listener per bar. Each listener first stores the raw progress in the matching
     * firstProgress to fifthProgress field, then, by vagueView.effectType, copies or rescales it
     * into the fields that effect uses, invalidates the view and shows the number in valueText.
     * Releasing a bar calls saveState, so a whole drag adds a single undo entry at release instead
     * of one per step. Calling setProgress from code, as undo and redo do, fires onProgressChanged
     * when the value changes but never onStopTrackingTouch, so restoring a state does not save a
     * new one.
     */
    public final void setupSeekBars() {
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The generic progress field is written for every effect type; undo and redo
                // overwrite these generic fields when they restore a state.
                vagueView.firstProgress = progress;
                if (vagueView.effectType == 11) {
                    vagueView.magnifierFirst = progress;
                }
                if (vagueView.effectType == 12) {
                    // Inverts and shrinks the range by integer division: progress 0 gives 20,
                    // progress 37 gives 63 / 5 = 12 and progress 100 gives 0, so a higher slider
                    // value lowers vignetteLevel.
                    vagueView.vignetteLevel = (100 - progress) / 5;
                }
                if (vagueView.effectType == 13) {
                    vagueView.phantomFirst = progress;
                }
                // These types are the items created in onCreate as HL-1 to HL-5, HL-9 to HL-14,
                // DV-1 to DV-6 and MA-1 to MA-8; all of them share the layer fields.
                if (vagueView.effectType == 21 ||
                        vagueView.effectType == 22 ||
                        vagueView.effectType == 23 ||
                        vagueView.effectType == 24 ||
                        vagueView.effectType == 25 ||
                        vagueView.effectType == 32 ||
                        vagueView.effectType == 33 ||
                        vagueView.effectType == 34 ||
                        vagueView.effectType == 35 ||
                        vagueView.effectType == 36 ||
                        vagueView.effectType == 37 ||
                        vagueView.effectType == 60 ||
                        vagueView.effectType == 61 ||
                        vagueView.effectType == 62 ||
                        vagueView.effectType == 63 ||
                        vagueView.effectType == 64 ||
                        vagueView.effectType == 65 ||
                        vagueView.effectType == 66 ||
                        vagueView.effectType == 67 ||
                        vagueView.effectType == 68 ||
                        vagueView.effectType == 69 ||
                        vagueView.effectType == 70 ||
                        vagueView.effectType == 71 ||
                        vagueView.effectType == 72 ||
                        vagueView.effectType == 73
                ) {
                    vagueView.layerFirst = progress;
                }
                // Types 26 to 28, created as HL-6 to HL-8, use the halo fields instead of the
                // layer fields.
                if (vagueView.effectType == 26 ||
                        vagueView.effectType == 27 ||
                        vagueView.effectType == 28
                ) {
                    vagueView.haloFirst = progress;
                }
                // Every atmosphere item is created with type 31. The size is a percentage of one
                // tenth of the larger image side, and sizeChanging is raised only for the duration
                // of updateAtmosphere.
                if (vagueView.effectType == 31) {
                    vagueView.sizeChanging = true;
                    if (vagueView.imageWidth > vagueView.imageHeight) {
                        // Example with a 1200 by 800 image and progress 50: 1200 / 10 = 120, times
                        // 50 gives 6000, divided by 100 gives 60. Dividing by 10 before
                        // multiplying keeps the intermediate product small.
                        vagueView.atmosphereSize = vagueView.imageWidth / 10 * progress / 100;
                    } else {
                        // Square images land in this branch, which then gives the same result as
                        // the width branch would.
                        vagueView.atmosphereSize = (vagueView.imageHeight) / 10 * progress / 100;
                    }
                    vagueView.updateAtmosphere();
                    vagueView.sizeChanging = false;
                }
                if (vagueView.effectType == 41) {
                    vagueView.waveFirst = progress;
                }
                if (vagueView.effectType == 42) {
                    // Centres the slider on zero: progress 50 gives 0, 20 gives -30 and 80 gives
                    // 30. Types 51 and 53 are shifted the same way.
                    vagueView.shiftFirst = progress - 50;
                }
                if (vagueView.effectType == 43) {
                    vagueView.blockFirst = progress;
                }
                if (vagueView.effectType == 51) {
                    vagueView.glitchOffsetFirst = progress - 50;
                }
                if (vagueView.effectType == 54) {
                    vagueView.splitFirst = progress;
                }
                if (vagueView.effectType == 55) {
                    vagueView.rgbFirst = progress;
                }
                if (vagueView.effectType == 56) {
                    vagueView.colorFirst = progress;
                }
                if (vagueView.effectType == 52) {
                    // noiseChanged is raised only from this first bar; the second bar changes
                    // noiseSecond without raising it.
                    vagueView.noiseChanged = true;
                    vagueView.noiseFirst = progress;
                }
                if (vagueView.effectType == 53) {
                    vagueView.scanFirst = progress - 50;
                }
                // invalidate only requests a redraw; the effect is drawn later from the fields
                // assigned above, so each assignment must happen before this call.
                vagueView.invalidate();
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(progress + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);
            }
        });
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same scheme as the first bar, feeding the second set of per-effect fields; type
                // 12 has no case here, so for it only secondProgress changes.
                vagueView.secondProgress = progress;
                if (vagueView.effectType == 11) {
                    vagueView.magnifierSecond = progress;
                }
                if (vagueView.effectType == 13) {
                    vagueView.phantomSecond = progress;
                }
                if (vagueView.effectType == 21 ||
                        vagueView.effectType == 22 ||
                        vagueView.effectType == 23 ||
                        vagueView.effectType == 24 ||
                        vagueView.effectType == 25 ||
                        vagueView.effectType == 32 ||
                        vagueView.effectType == 33 ||
                        vagueView.effectType == 34 ||
                        vagueView.effectType == 35 ||
                        vagueView.effectType == 36 ||
                        vagueView.effectType == 37 ||
                        vagueView.effectType == 60 ||
                        vagueView.effectType == 61 ||
                        vagueView.effectType == 62 ||
                        vagueView.effectType == 63 ||
                        vagueView.effectType == 64 ||
                        vagueView.effectType == 65 ||
                        vagueView.effectType == 66 ||
                        vagueView.effectType == 67 ||
                        vagueView.effectType == 68 ||
                        vagueView.effectType == 69 ||
                        vagueView.effectType == 70 ||
                        vagueView.effectType == 71 ||
                        vagueView.effectType == 72 ||
                        vagueView.effectType == 73
                ) {
                    vagueView.layerSecond = progress;
                }
                if (vagueView.effectType == 26 ||
                        vagueView.effectType == 27 ||
                        vagueView.effectType == 28
                ) {
                    vagueView.haloSecond = progress;
                }
                if (vagueView.effectType == 31) {
                    vagueView.spreadChanging = true;
                    // Halves progress with integer division, so 75 gives 37; spreadChanging wraps
                    // updateAtmosphere the same way sizeChanging does for the first bar.
                    vagueView.atmosphereSpread = (progress / 2);
                    vagueView.updateAtmosphere();
                    vagueView.spreadChanging = false;
                }
                if (vagueView.effectType == 41) {
                    vagueView.waveSecond = progress;
                    // The raw progress is stored first and then passed through
                    // CommonUtils.scaleDiffOffset, whose result replaces it in waveSecond.
                    vagueView.waveSecond = CommonUtils.scaleDiffOffset(100.0f, vagueView.waveSecond, 10, vagueView.waveSecond);
                }
                if (vagueView.effectType == 42) {
                    vagueView.shiftSecond = progress;
                }
                if (vagueView.effectType == 43) {
                    vagueView.blockSecond = progress;
                }
                if (vagueView.effectType == 51) {
                    // Offset by 50 like the first bar's shift, so the progress value 50 maps to 0.
                    vagueView.glitchOffsetSecond = progress - 50;
                }
                if (vagueView.effectType == 54) {
                    vagueView.splitSecond = progress;
                }
                if (vagueView.effectType == 55) {
                    vagueView.rgbSecond = progress;
                }
                if (vagueView.effectType == 56) {
                    vagueView.colorSecond = progress;
                }
                if (vagueView.effectType == 52) {
                    vagueView.noiseSecond = progress;
                }
                if (vagueView.effectType == 53) {
                    vagueView.scanSecond = progress - 50;
                }
                vagueView.invalidate();
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(progress + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);
            }
        });
        thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The third bar drives fewer effects; for any type without a case here only
                // thirdProgress changes before the redraw.
                vagueView.thirdProgress = progress;
                if (vagueView.effectType == 11) {
                    vagueView.magnifierThird = progress;
                }
                if (vagueView.effectType == 26 ||
                        vagueView.effectType == 27 ||
                        vagueView.effectType == 28
                ) {
                    vagueView.haloThird = progress;
                }
                if (vagueView.effectType == 31) {
                    vagueView.atmosphereThird = progress;
                }
                if (vagueView.effectType == 54) {
                    vagueView.splitThird = progress;
                }
                if (vagueView.effectType == 55) {
                    vagueView.rgbThird = progress;
                }
                if (vagueView.effectType == 56) {
                    vagueView.colorThird = progress;
                }
                if (vagueView.effectType == 53) {
                    vagueView.scanThird = progress;
                    // scanChanged is raised only by this third bar, and only for type 53.
                    vagueView.scanChanged = true;
                }
                vagueView.invalidate();
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(progress + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);
            }
        });
        fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vagueView.fourthProgress = progress;
                if (vagueView.effectType == 11) {
                    vagueView.magnifierFourth = progress;
                }
                if (vagueView.effectType == 26 ||
                        vagueView.effectType == 27 ||
                        vagueView.effectType == 28
                ) {
                    vagueView.layerFirst = progress;
                }
                if (vagueView.effectType == 31) {
                    vagueView.atmosphereFourth = progress;
                }
                if (vagueView.effectType == 54) {
                    vagueView.splitFourth = progress;
                }
                if (vagueView.effectType == 55) {
                    // Scales to nine tenths with integer arithmetic: 100 gives 90 and 55 gives 495
                    // / 10 = 49.
                    vagueView.rgbFourth = progress * 9 / 10;
                }
                if (vagueView.effectType == 56) {
                    vagueView.colorFourth = progress;
                }
                vagueView.invalidate();
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(progress + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);
            }
        });
        fifthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fifth bar has the fewest cases; for other types only fifthProgress changes.
                vagueView.fifthProgress = progress;
                if (vagueView.effectType == 11) {
                    vagueView.magnifierFifth = progress;
                }
                if (vagueView.effectType == 26 ||
                        vagueView.effectType == 27 ||
                        vagueView.effectType == 28
                ) {
                    vagueView.layerSecond = progress;
                }
                if (vagueView.effectType == 54) {
                    vagueView.splitFifth = progress;
                }
                if (vagueView.effectType == 55) {
                    vagueView.rgbFifth = progress;
                }
                if (vagueView.effectType == 56) {
                    vagueView.colorFifth = progress;
                }
                vagueView.invalidate();
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(progress + "");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                vagueView.saveState();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks icons and tints from the two booleans canUndo and canRedo; the four branches cover
     * every combination, so exactly one runs. An available action gets the active drawable and the
     * accent colour, with the poster variant using its own accent, while an unavailable one gets
     * the inactive drawable tinted with the white text colour. Call it after anything that changes
     * the undo or redo lists, as the slider release, undo, redo and no-effect handlers do.
     */
    public void updateUndoRedoIcons() {
        if (vagueView.canUndo() && vagueView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (vagueView.canUndo() && !vagueView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_inactive);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        } else if (vagueView.canRedo() && !vagueView.canUndo()) {
            undoButton.setImageResource(R.drawable.effect_undo_inactive);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (!vagueView.canRedo() && !vagueView.canUndo()) {
            undoButton.setImageResource(R.drawable.effect_undo_inactive);
            redoButton.setImageResource(R.drawable.effect_redo_inactive);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        }
    }

    /**
     * Called through vagueView.activity by undo and redo. Hiding valueText first does not last,
     * because each setProgress that changes a value fires onProgressChanged, which shows valueText
     * again; the undo and redo branches therefore hide it once more afterwards. Bars are set first
     * to fifth, so their listeners fire in that order.
     */
    public void setSeekBarProgress(int p1, int p2, int p3, int p4, int p5) {
        valueText.setVisibility(View.GONE);
        firstSeekBar.setProgress(p1);
        secondSeekBar.setProgress(p2);
        thirdSeekBar.setProgress(p3);
        fourthSeekBar.setProgress(p4);
        fifthSeekBar.setProgress(p5);
    }

    /**
     * Dispatches by view id through a chain of ifs: undo, redo, open, then confirm, the no-effect
     * button and the six tabs, with back and close handled in the final else branches. Ids without
     * a branch fall through and nothing happens.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.IvUndo) {
            VagueView undoView = vagueView;
            List<EffectState> undoStates = undoView.undoStates;
            // Needs at least two entries because the last one is the state now shown; with one or
            // none there is nothing earlier to return to, and the redraw and icon update below
            // still run. Example: undo holds A, B, C; C moves to redo, undo becomes A, B, and B's
            // five values are put back into the view fields and the bars.
            if (undoStates != null && undoStates.size() >= 2) {
                // 最新状态移入重做栈，恢复上一个状态
                EffectState lastState = undoStates.get(undoStates.size() - 1);
                undoView.redoStates.add(lastState);
                undoStates.remove(undoStates.size() - 1);
                EffectState previousState = undoStates.get(undoStates.size() - 1);
                undoView.firstProgress = previousState.firstValue;
                undoView.secondProgress = previousState.secondValue;
                undoView.thirdProgress = previousState.thirdValue;
                undoView.fourthProgress = previousState.fourthValue;
                undoView.fifthProgress = previousState.fifthValue;
                undoView.activity.setSeekBarProgress(previousState.firstValue, previousState.secondValue,
                        previousState.thirdValue, previousState.fourthValue, previousState.fifthValue);
            }
            // Runs whether or not a state was restored, so the view and the undo and redo icons
            // are refreshed either way.
            undoView.invalidate();
            undoView.refreshEffect();
            updateUndoRedoIcons();
            valueText.setVisibility(View.GONE);

        } else {
            if (viewId == R.id.IvRedo) {
                VagueView redoView = vagueView;
                List<EffectState> redoStates = redoView.redoStates;
                // The state read from redo is appended to undoStates and the last redo entry is
                // removed, so pressing undo next returns to the state shown before this redo.
                // Example: with redo holding only C and undo holding A, B, afterwards undo is A,
                // B, C and redo is empty.
                if (redoStates != null && redoStates.size() >= 1) {
                    // 从重做栈取出最新状态并恢复
                    EffectState state = (EffectState) CommonUtils.getFromEnd(redoView.redoStates, 1);
                    redoView.firstProgress = state.firstValue;
                    redoView.secondProgress = state.secondValue;
                    redoView.thirdProgress = state.thirdValue;
                    redoView.fourthProgress = state.fourthValue;
                    redoView.fifthProgress = state.fifthValue;
                    redoView.undoStates.add(state);
                    redoStates.remove(redoStates.size() - 1);
                    redoView.activity.setSeekBarProgress(redoView.firstProgress, redoView.secondProgress,
                            redoView.thirdProgress, redoView.fourthProgress, redoView.fifthProgress);
                }
                redoView.invalidate();
                redoView.refreshEffect();
                updateUndoRedoIcons();
                valueText.setVisibility(View.GONE);

            } else {
                if (viewId == R.id.IvOpen) {
                    // Toggles the slider panel. When opening, the icon flips but the panel stays
                    // hidden while effectType is 1, the value the no-effect button sets.
                    if (allSeekbarLayout.getVisibility() == View.GONE) {
                        openButton.setImageResource(R.drawable.ic_effect_down);
                        if (vagueView.effectType != 1) {
                            allSeekbarLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        openButton.setImageResource(R.drawable.ic_effect_up);
                        allSeekbarLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Back and close are handled by the else branches at the bottom of this chain,
                    // and both run the same closing sequence as the hardware back key.
                    if (viewId != R.id.back_btn) {
                        if (viewId != R.id.ic_close) {
                            if (viewId == R.id.ic_confirm) {
                                // With ads enabled, any one of is_remove_ad, is_prime_month or
                                // watch_ad_success being true clears needAd, and watch_ad_success
                                // is reset to false so a later confirm needs it set again. With
                                // ads disabled needAd is always cleared.
                                if (AppVariant.isAdEnabled(getPackageName())) {
                                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                                        needAd = false;
                                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                                    }
                                } else {
                                    needAd = false;
                                }
                                if (needAd) {
                                    AppVariant.showAdForResult(MainS23GalaxyVagueActivity.this, vagueView.getResultBitmap());
                                } else {
                                    // The loader is shown and sideLL hidden before the worker
                                    // starts, so the panel cannot be used while the result
                                    // renders.
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.start();
                                    findViewById(R.id.sideLL).setVisibility(View.GONE);
                                    vagueView.setLightValue(40);
                                    (new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Rendering runs off the UI thread; an exception or
                                            // OutOfMemoryError from getResultBitmap leaves
                                            // resultBitmap null, so nothing is saved and no path
                                            // is stored.
                                            try {
                                                resultBitmap = vagueView.getResultBitmap();
                                            } catch (Exception | OutOfMemoryError e) {
                                                resultBitmap = null;
                                            }
                                            if (resultBitmap != null) {
                                                // The PNG goes into the app's private files
                                                // directory under a fixed name, and its absolute
                                                // path is stored in the default preferences under
                                                // photoeffect_result_file_path.
                                                File file = new File(getFilesDir(), "photoeffect.png");
                                                BitmapUtil.saveBitmap(resultBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyVagueActivity.this).edit().putString("photoeffect_result_file_path", file.getAbsolutePath()).apply();
                                            }
                                            // View changes must run on the main thread. The finish
                                            // broadcast and finish happen whether or not rendering
                                            // succeeded; on failure the user also sees an error
                                            // toast. setPackage limits the broadcast to this app's
                                            // own package.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingView.setVisibility(View.GONE);
                                                    loadingView.stop();
                                                    if (resultBitmap == null) {
                                                        ToastUtil.makeText(MainS23GalaxyVagueActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                                    }
                                                    Intent intent = new Intent("finish_photoeffect_view");
                                                    intent.setPackage(getPackageName());
                                                    sendBroadcast(intent);
                                                    MainS23GalaxyVagueActivity.this.finish();
                                                    MainS23GalaxyVagueActivity.this.overridePendingTransition(0, R.anim.photoeffect_out);
                                                }
                                            });
                                        }
                                    })).start();
                                }
                            } else {
                                // Returns the screen to effect type 1 with nothing selected: every
                                // adapter's selectionVisible is cleared, notified and set again on
                                // its recycler so each strip rebinds its items. onCreate also
                                // clicks this button 150 ms after loading, so the screen opens in
                                // this state.
                                if (viewId == R.id.effectNull) {
                                    undoLayout.setVisibility(View.GONE);
                                    panelShown = false;
                                    vagueView.effectType = 1;
                                    vagueView.invalidate();
                                    vagueView.resetEffect();
                                    basicsAdapter.selectionVisible = Boolean.FALSE;
                                    haloAdapter.selectionVisible = Boolean.FALSE;
                                    atmosphereAdapter.selectionVisible = Boolean.FALSE;
                                    glitchAdapter.selectionVisible = Boolean.FALSE;
                                    dvAdapter.selectionVisible = Boolean.FALSE;
                                    materialAdapter.selectionVisible = Boolean.FALSE;
                                    basicsAdapter.notifyDataSetChanged();
                                    haloAdapter.notifyDataSetChanged();
                                    atmosphereAdapter.notifyDataSetChanged();
                                    glitchAdapter.notifyDataSetChanged();
                                    dvAdapter.notifyDataSetChanged();
                                    materialAdapter.notifyDataSetChanged();
                                    basicsRecycler.setAdapter(basicsAdapter);
                                    haloRecycler.setAdapter(haloAdapter);
                                    atmosphereRecycler.setAdapter(atmosphereAdapter);
                                    glitchRecycler.setAdapter(glitchAdapter);
                                    dvRecycler.setAdapter(dvAdapter);
                                    materialRecycler.setAdapter(materialAdapter);
                                    // hideSeekbars leaves the container visible, and the lines
                                    // below hide it again, so the panel ends closed with the up
                                    // icon.
                                    hideSeekbars();
                                    updateUndoRedoIcons();
                                    valueText.setVisibility(View.GONE);
                                    openButton.setImageResource(R.drawable.ic_effect_up);
                                    allSeekbarLayout.setVisibility(View.GONE);
                                    lastEffectType = vagueView.effectType;
                                } else {
                                    // 只在0.8秒后允许新的点击
                                    //防抖
                                    if (viewId == R.id.Basics) {
                                        // Only accepted clicks update lastTabClickTime. Example:
                                        // clicks at 1000, 1500 and 1900 ms; the first is accepted,
                                        // the second is dropped because 500 < 800, and the third
                                        // is accepted because 900 is not below 800.
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabBasics.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabBasics.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabBasics.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        basicsRecycler.setVisibility(View.VISIBLE);
                                        // Basics is at the left edge, so both scroll views jump
                                        // fully left instead of scrolling by a computed distance,
                                        // and no pending item is scrolled to for this tab.
                                        rvScrollView.fullScroll(View.FOCUS_LEFT);
                                        textScrollView.fullScroll(View.FOCUS_LEFT);
                                        // tabSwitching stays true for 500 ms after an accepted
                                        // click, a shorter span than the 800 ms debounce window.
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                    if (viewId == R.id.Halo) {
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabHalo.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabHalo.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabHalo.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        haloRecycler.setVisibility(View.VISIBLE);
                                        // smoothScrollBy takes a relative distance, so subtracting
                                        // scrollOffset from the fixed target gives the remaining
                                        // distance; with scrollOffset 0 the strip moves by the
                                        // full dpToPx(189). Unlike the Basics tab, only
                                        // rvScrollView moves here.
                                        rvScrollView.smoothScrollBy(DensityUtils.dpToPx(189f) - scrollOffset, 0);
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                                // After the 500 ms wait the halo strip may scroll to
                                                // pendingEffectIndex; scrollToSelected ignores the
                                                // call when the index is negative, the strip is not
                                                // visible or a scroll was already queued.
                                                scrollToSelected(MainS23GalaxyVagueActivity.this, haloRecycler, pendingEffectIndex);
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                    if (viewId == R.id.Atmosphere) {
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabAtmosphere.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabAtmosphere.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabAtmosphere.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        atmosphereRecycler.setVisibility(View.VISIBLE);
                                        // Same pattern as the Halo tab, with a larger fixed target
                                        // and the atmosphere strip.
                                        rvScrollView.smoothScrollBy(DensityUtils.dpToPx(1071f) - scrollOffset, 0);
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                                scrollToSelected(MainS23GalaxyVagueActivity.this, atmosphereRecycler, pendingEffectIndex);
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                    if (viewId == R.id.Chromatism) {
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabChromatism.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabChromatism.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabChromatism.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        glitchRecycler.setVisibility(View.VISIBLE);
                                        // Same pattern, with target dpToPx(1512) and the glitch
                                        // strip.
                                        rvScrollView.smoothScrollBy(DensityUtils.dpToPx(1512f) - scrollOffset, 0);
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                                scrollToSelected(MainS23GalaxyVagueActivity.this, glitchRecycler, pendingEffectIndex);
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                    if (viewId == R.id.dv) {
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabDv.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabDv.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabDv.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        dvRecycler.setVisibility(View.VISIBLE);
                                        // Same pattern, with target dpToPx(1891) and the DV strip.
                                        rvScrollView.smoothScrollBy(DensityUtils.dpToPx(1891f) - scrollOffset, 0);
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                                scrollToSelected(MainS23GalaxyVagueActivity.this, dvRecycler, pendingEffectIndex);
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                    if (viewId == R.id.material) {
                                        if (System.currentTimeMillis() - lastTabClickTime < 800) {
                                            return;
                                        }
                                        tabSwitching = true;
                                        resetTabColors();
                                        if (AppVariant.isPosterMaker(getPackageName())) {
                                            tabMaterial.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
                                        } else if (AppVariant.isArtStyle(getPackageName())) {
                                            tabMaterial.setBackgroundResource(R.drawable.art_item_tab_select_bg);
                                        } else {
                                            tabMaterial.setBackgroundResource(R.drawable.effect_tab_select_bg);
                                        }
                                        materialRecycler.setVisibility(View.VISIBLE);
                                        // Same pattern, with target dpToPx(2267) and the material
                                        // strip.
                                        rvScrollView.smoothScrollBy(DensityUtils.dpToPx(2267f) - scrollOffset, 0);
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabSwitching = false;
                                                scrollToSelected(MainS23GalaxyVagueActivity.this, materialRecycler, pendingEffectIndex);
                                            }
                                        }, 500);
                                        lastTabClickTime = System.currentTimeMillis();
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Close and back share this sequence: broadcast
                            // finish_photoeffect_view within the app's package, finish, then play
                            // photoeffect_out as the exit animation with no enter animation.
                            Intent closeIntent = new Intent("finish_photoeffect_view");
                            closeIntent.setPackage(getPackageName());
                            sendBroadcast(closeIntent);
                            finish();
                            overridePendingTransition(0, R.anim.photoeffect_out);
                        }
                    } else {
                        Intent backIntent = new Intent("finish_photoeffect_view");
                        backIntent.setPackage(getPackageName());
                        sendBroadcast(backIntent);
                        finish();
                        overridePendingTransition(0, R.anim.photoeffect_out);
                    }
                }
            }
        }
    }

    /**
     * Order matters: bindViews fills the view fields that initState and setupSeekBars use, and
     * initState creates the lists the loader thread adds to. Failures on this path, including a
     * missing static bitmap, are caught, so the screen finishes with an error toast instead of
     * crashing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The layout depends on the app variant, checked in order: the cut background variant,
            // then the poster variant, else the default layout, each with its own status bar
            // handling.
            if (AppVariant.isCutBg(getPackageName())) {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                setContentView(R.layout.activity_vague_for_cutbg);
            } else {
                if (AppVariant.isPosterMaker(getPackageName())) {
                    setContentView(R.layout.activity_vague_for_poster);
                    if (Build.VERSION.SDK_INT >= 23) {
                        getWindow().setStatusBarColor(0xFF0B0B0B);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } else {
                    AppVariant.setStatusBarColor(this, Color.BLACK);
                    setContentView(R.layout.activity_vague);
                }
            }
            bindViews();
            initState();
            setupSeekBars();
            // The spinner keeps running until the loader thread's UI callback stops it.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // createItem runs on this worker thread, off the UI thread. The first number
                    // passed to each call is the effectType value the seek bar listeners switch
                    // on. A failure stops further adding but is swallowed, so the lists may be
                    // only partly filled and the UI callback below still runs.
                    try {
                        basicItems.add(vagueView.createItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
                        basicItems.add(vagueView.createItem(12, 1, "Vignette", R.drawable.basic_vignette));
                        basicItems.add(vagueView.createItem(13, 1, "Phantom", R.drawable.basic_phantom));
                        haloItems.add(vagueView.createItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                        haloItems.add(vagueView.createItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                        haloItems.add(vagueView.createItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                        haloItems.add(vagueView.createItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                        haloItems.add(vagueView.createItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                        haloItems.add(vagueView.createItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                        haloItems.add(vagueView.createItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                        haloItems.add(vagueView.createItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                        haloItems.add(vagueView.createItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                        haloItems.add(vagueView.createItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                        haloItems.add(vagueView.createItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                        haloItems.add(vagueView.createItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                        haloItems.add(vagueView.createItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                        haloItems.add(vagueView.createItem(37, 1, "HL-14", R.drawable.halo_hl_14));
                        // All seven atmosphere items share type 31 and differ only in the second
                        // argument to createItem.
                        atmosphereItems.add(vagueView.createItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                        atmosphereItems.add(vagueView.createItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                        atmosphereItems.add(vagueView.createItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                        atmosphereItems.add(vagueView.createItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                        atmosphereItems.add(vagueView.createItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                        atmosphereItems.add(vagueView.createItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                        atmosphereItems.add(vagueView.createItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
                        glitchItems.add(vagueView.createItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                        glitchItems.add(vagueView.createItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                        glitchItems.add(vagueView.createItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                        glitchItems.add(vagueView.createItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                        glitchItems.add(vagueView.createItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                        glitchItems.add(vagueView.createItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
                        dvItems.add(vagueView.createItem(60, 1, "DV-1", R.drawable.dv_1_t));
                        dvItems.add(vagueView.createItem(61, 1, "DV-2", R.drawable.dv_2_t));
                        dvItems.add(vagueView.createItem(62, 1, "DV-3", R.drawable.dv_3_t));
                        dvItems.add(vagueView.createItem(63, 1, "DV-4", R.drawable.dv_4_t));
                        dvItems.add(vagueView.createItem(64, 1, "DV-5", R.drawable.dv_5_t));
                        dvItems.add(vagueView.createItem(65, 1, "DV-6", R.drawable.dv_6_t));
                        materialItems.add(vagueView.createItem(66, 1, "MA-1", R.drawable.material_1_t));
                        materialItems.add(vagueView.createItem(67, 1, "MA-2", R.drawable.material_2_t));
                        materialItems.add(vagueView.createItem(68, 1, "MA-3", R.drawable.material_3_t));
                        materialItems.add(vagueView.createItem(69, 1, "MA-4", R.drawable.material_4_t));
                        materialItems.add(vagueView.createItem(70, 1, "MA-5", R.drawable.material_5_t));
                        materialItems.add(vagueView.createItem(71, 1, "MA-6", R.drawable.material_6_t));
                        materialItems.add(vagueView.createItem(72, 1, "MA-7", R.drawable.material_7_t));
                        materialItems.add(vagueView.createItem(73, 1, "MA-8", R.drawable.material_8_t));
                    } catch (Exception | OutOfMemoryError ignored) {
                    }

                    // setupRecyclers is reached only after the worker has finished adding, so each
                    // adapter is built over its complete list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setupRecyclers(MainS23GalaxyVagueActivity.this);
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                vagueView.setVisibility(View.VISIBLE);
                                findViewById(R.id.sideLL).setVisibility(View.VISIBLE);
                                // Returning true consumes every touch that reaches sideLL itself,
                                // so those touches stop there instead of passing to views behind
                                // it.
                                findViewById(R.id.sideLL).setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return true;
                                    }
                                });
                                textScrollView.setVisibility(View.VISIBLE);
                                findViewById(R.id.Rl).setVisibility(View.VISIBLE);
                                // The source bitmap is handed to the view again now that loading
                                // has finished.
                                vagueView.setSourceBitmap(sourceBitmap);
                                // Three delayed steps follow: at 150 ms the no-effect button is
                                // clicked to start from a clean state, and at 300 ms the cover
                                // view is hidden and the tab named in preferences is opened.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        effectNullButton.performClick();
                                    }
                                }, 150);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.cover_view).setVisibility(View.GONE);
                                    }
                                }, 300);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The stored index is reduced by one: a stored 3 gives 2,
                                        // and the default -1 gives -2, which scrollToSelected
                                        // rejects as negative.
                                        pendingEffectIndex = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyVagueActivity.this).getInt("is_need_apply_effect_index", -1) - 1;
                                        // Only the first true flag among halo, atmosphere and
                                        // chromatism opens a tab; if none is set, Basics stays
                                        // selected.
                                        if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyVagueActivity.this).getBoolean("is_need_show_halo_tab", false)) {
                                            tabHalo.performClick();
                                        } else if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyVagueActivity.this).getBoolean("is_need_show_atmosphere_tab", false)) {
                                            tabAtmosphere.performClick();
                                        } else if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyVagueActivity.this).getBoolean("is_need_show_chromatism_tab", false)) {
                                            tabChromatism.performClick();
                                        }
                                    }
                                }, 300);
                            } catch (Exception | OutOfMemoryError ignored) {
                                // A failure while building the UI closes the screen and shows an
                                // error toast.
                                finish();
                                ToastUtil.makeText(MainS23GalaxyVagueActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            })).start();
            // Runs on the UI thread right after the worker starts, without waiting for the lists
            // to load.
            vagueView.setPaintGestureView(gestureLayout);
            // Removes the window background drawable, leaving the layout's views to paint the
            // whole screen.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception | OutOfMemoryError ignored) {
            // Reached by failures up to starting the worker, such as a missing bitmap; failures
            // inside the worker or its UI callback are caught there instead.
            finish();
            ToastUtil.create(MainS23GalaxyVagueActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it after the same closing
        // sequence as the close button, so the default back handling does not also run.
        if (keyCode == 4) {
            Intent intent = new Intent("finish_photoeffect_view");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws when focus changes and again 50 ms later; the null checks cover the case where
     * onCreate failed before bindViews set vagueView.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (vagueView != null) {
            vagueView.invalidate();
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vagueView != null) {
                    vagueView.invalidate();
                }
            }
        }, 50);
    }
}
