/*
 * Runs a photo effect editor. A static source bitmap is copied into a preview and drawn by an
 * EffectView. A five-column grid lists effects in an order read from a JSON config file in
 * external app storage; that file is written once from a shuffled default list. Tapping a grid
 * cell calls selectEffect, which maps the index to an effect type, resets the view, shows and
 * presets the matching sliders, and decides whether saving needs an ad or purchase. The five
 * slider listeners copy progress into EffectView fields by effect type, and undo and redo move
 * EffectState snapshots between two stacks on the view. Confirm renders the result on a worker
 * thread, saves it as a PNG and records its path in default preferences before the screen closes.
 */
package com.example.effectlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.util.FileUtils;
import libs.effect.core.GridClickSetupRunnable;
import libs.effect.core.EffectItem;
import libs.effect.core.EffectState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for the undo, redo, open, close, back and confirm buttons,
 * and onClick tells them apart by view id. Most state is public so that the static helpers
 * selectEffect and setupEffectGrid, the store receiver and the EffectView can all reach it.
 */
public class MainS23GalaxyEffectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Thumbnail path of the effect picked in the store screen, copied from the broadcast extras.
     * Because the field is static, it is shared by every instance until onDestroy sets it back to
     * null.
     */
    public static String storeThumbPath;
    /**
     * Input image for the editor. It must be set before this activity is created, because
     * initPreviewBitmap copies it during onCreate, and a null value ends in the catch block that
     * finishes the screen. onDestroy drops the reference.
     */
    public static Bitmap sourceBitmap;
    /**
     * Path of the chosen store effect. The receiver tests it for substrings to choose between
     * store type 90 and type 80, so it must be non-null whenever a Store entry is built.
     */
    public static String storePath;
    /**
     * Preview bitmap made from sourceBitmap. It is handed to effectView in initPreviewBitmap and
     * again once the grid has been built.
     */
    public Bitmap previewBitmap;
    /**
     * Written by the save worker thread and then read on the UI thread. A null value after
     * rendering means the render threw or ran out of memory, and a toast reports the error.
     */
    public Bitmap resultBitmap;
    public ScrollView scrollView;
    public TextView seekBarValueText;
    public ImageView undoButton;
    public ImageView redoButton;
    public GestureFrameLayout gestureLayout;
    public EffectView effectView;
    /**
     * Effect type per grid position. selectEffect calls effectTypes.get(index), so this list must
     * line up with the grid index for index and have at least as many entries, or a selection
     * throws.
     */
    public ArrayList<Integer> effectTypes = new ArrayList<>();
    public ArrayList<Integer> effectPositions = new ArrayList<>();
    /**
     * Ordered effect names behind the grid. After loadEffectConfig or a store rebuild, index 0
     * holds "None"; after a store pick, index 1 holds "Store" and every configured name moves down
     * by one.
     */
    public ArrayList<String> effectNames = new ArrayList<>();

    /**
     * Grid index of the last selection. selectEffect compares against it: a different index
     * triggers a full reset and slider preset, while the same index only toggles the slider panel.
     */
    public int selectedIndex;
    /**
     * Cleared whenever a new effect is chosen and set true at the end of each non-None selection,
     * so only a second tap on the same cell reaches the panel toggle in selectEffect.
     */
    public boolean panelExpanded = false;

    public LinearLayout seekBarPanel;
    public LinearLayout firstSeekBarLayout;
    public LinearLayout secondSeekBarLayout;
    public LinearLayout thirdSeekBarLayout;
    public LinearLayout fourthSeekBarLayout;
    public LinearLayout fifthSeekBarLayout;
    public ImageView openButton;

    public List<EffectItem> effectItems;
    public EffectAdapter adapter;
    public RecyclerView effectList;
    public FrameLayout moreButton;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public SeekBar thirdSeekBar;
    public SeekBar fourthSeekBar;
    public SeekBar fifthSeekBar;
    public ImageView backButton;
    public RelativeLayout undoLayout;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    /**
     * Whether confirming must first show an unlock dialog or a purchase screen instead of saving.
     * selectEffect sets it per index, the store receiver forces it true, and onClick may clear it
     * from preference flags or app variant checks.
     */
    public boolean adRequired = false;
    /**
     * Absolute path of local_effect_cfg.txt under the external files directory. It is assigned on
     * the worker thread in onCreate before loadEffectConfig reads it.
     */
    public String configPath;
    /**
     * True once a Store entry sits at index 1. The next store broadcast removes that old name
     * first, so the list never holds two Store entries. The flag also changes which indices count
     * as locked in selectEffect.
     */
    public boolean storeLoaded = false;
    public ImageView closeButton;
    public ImageView confirmButton;
    public RotateLoading loadingView;

    /**
     * Rebuilds the whole effect grid when the store screen broadcasts a chosen item. It is
     * registered as not exported in bindViews and unregistered in onDestroy.
     */
    public BroadcastReceiver storeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the store-click action is acted on; any other action leaves the grid
                // unchanged.
                if (intent.getAction().equals("click_effect_store_item")) {
                    // On a repeat store pick, the previous Store name is still at index 1.
                    // Removing it keeps the copy loop below from carrying it over, so [None,
                    // Store, A, B] first becomes [None, A, B].
                    if (storeLoaded) {
                        MainS23GalaxyEffectActivity.this.effectNames.remove(1);
                    }
                    // Holds the new order: None and Store first, then every configured name.
                    final List<String> tempNameList = new ArrayList<>();
                    MainS23GalaxyEffectActivity.storeThumbPath = intent.getStringExtra("effect_store_thumb_path");
                    MainS23GalaxyEffectActivity.storePath = intent.getStringExtra("effect_store_path");
                    tempNameList.add("None");
                    tempNameList.add("Store");
                    // Copies the names from index 1 to the end behind the two fixed entries,
                    // skipping the None at index 0. For example, [None, A, B] gives size 3, the
                    // loop runs for indices 0 and 1, and the result is [None, Store, A, B].
                    for (int nameIndex = 0; nameIndex < MainS23GalaxyEffectActivity.this.effectNames.size() - 1; nameIndex++) {
                        tempNameList.add(MainS23GalaxyEffectActivity.this.effectNames.get(nameIndex + 1));
                    }
                    // The list is refilled in place rather than replaced, so any holder of the
                    // same list object sees the new order.
                    MainS23GalaxyEffectActivity.this.effectNames.clear();
                    MainS23GalaxyEffectActivity.this.effectNames.addAll(tempNameList);
                    // The items are rebuilt below from the new names. effectTypes must also end up
                    // matching the rebuilt items index for index, because selectEffect reads it by
                    // grid position.
                    MainS23GalaxyEffectActivity.this.effectItems.clear();
                    MainS23GalaxyEffectActivity.this.effectTypes.clear();
                    MainS23GalaxyEffectActivity.this.effectPositions.clear();
                    // Each known name maps to one createEffectItem call with a type code, a
                    // sub-number, a label and a thumbnail drawable. A name with no branch adds no
                    // item, which would leave the grid shorter than effectNames and shift every
                    // later position.
                    for (int i = 0; i < MainS23GalaxyEffectActivity.this.effectNames.size(); i++) {
                        String name = MainS23GalaxyEffectActivity.this.effectNames.get(i);
                        if (name.equals("None")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(1, 1, "None", R.drawable.ic_effect_none));
                        } else if (name.equals("Magnifier")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
                        } else if (name.equals("Vignette")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(12, 1, "Vignette", R.drawable.basic_vignette));
                        } else if (name.equals("Phantom")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(13, 1, "Phantom", R.drawable.basic_phantom));
                        } else if (name.equals("HL-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                        } else if (name.equals("HL-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                        } else if (name.equals("HL-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                        } else if (name.equals("HL-4")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                        } else if (name.equals("HL-5")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                        } else if (name.equals("HL-6")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                        } else if (name.equals("HL-7")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                        } else if (name.equals("HL-8")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                        } else if (name.equals("HL-9")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                        } else if (name.equals("HL-10")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                        } else if (name.equals("HL-11")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                        } else if (name.equals("HL-12")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                        } else if (name.equals("HL-13")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                        } else if (name.equals("HL-14")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(37, 1, "HL-14", R.drawable.halo_hl_14));
                        } else if (name.equals("SA-1")) {
                            // SA-1 to SA-5 and BF-1 to BF-2 share type 31 and differ only in the
                            // sub-number 1 to 7. selectEffect tells them apart by their label and
                            // passes the same numbers to setSCNum.
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                        } else if (name.equals("SA-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                        } else if (name.equals("SA-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                        } else if (name.equals("SA-4")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                        } else if (name.equals("SA-5")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                        } else if (name.equals("BF-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                        } else if (name.equals("BF-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
                        } else if (name.equals("GL-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                        } else if (name.equals("GL-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                        } else if (name.equals("GL-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                        } else if (name.equals("CA-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                        } else if (name.equals("CA-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                        } else if (name.equals("CA-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
                        } else if (name.equals("DV-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(60, 1, "DV-1", R.drawable.dv_1_t));
                        } else if (name.equals("DV-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(61, 1, "DV-2", R.drawable.dv_2_t));
                        } else if (name.equals("DV-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(62, 1, "DV-3", R.drawable.dv_3_t));
                        } else if (name.equals("DV-4")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(63, 1, "DV-4", R.drawable.dv_4_t));
                        } else if (name.equals("DV-5")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(64, 1, "DV-5", R.drawable.dv_5_t));
                        } else if (name.equals("DV-6")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(65, 1, "DV-6", R.drawable.dv_6_t));
                        } else if (name.equals("MA-1")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(66, 1, "MA-1", R.drawable.material_1_t));
                        } else if (name.equals("MA-2")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(67, 1, "MA-2", R.drawable.material_2_t));
                        } else if (name.equals("MA-3")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(68, 1, "MA-3", R.drawable.material_3_t));
                        } else if (name.equals("MA-4")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(69, 1, "MA-4", R.drawable.material_4_t));
                        } else if (name.equals("MA-5")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(70, 1, "MA-5", R.drawable.material_5_t));
                        } else if (name.equals("MA-6")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(71, 1, "MA-6", R.drawable.material_6_t));
                        } else if (name.equals("MA-7")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(72, 1, "MA-7", R.drawable.material_7_t));
                        } else if (name.equals("MA-8")) {
                            MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(73, 1, "MA-8", R.drawable.material_8_t));
                        } else if (name.equals("Store")) {
                            // A path containing rainbow, sunsetlight or love gives type 90, which
                            // uses the five-slider layout shared with types 26 to 28. Any other
                            // path gives type 80, which uses the two-slider Strength and Filter
                            // layout.
                            if (storePath.contains("rainbow") || storePath.contains("sunsetlight") || storePath.contains("love")) {
                                MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(90, 1, "Store", -1));
                            } else {
                                MainS23GalaxyEffectActivity.this.effectItems.add(MainS23GalaxyEffectActivity.this.effectView.createEffectItem(80, 1, "Store", -1));
                            }
                        }
                    }
                    // A fresh adapter is built over the rebuilt list instead of updating the old
                    // one, so the click listener has to be attached again below.
                    MainS23GalaxyEffectActivity.this.adapter = new EffectAdapter(
                            MainS23GalaxyEffectActivity.this,
                            MainS23GalaxyEffectActivity.this.effectItems
                    );
                    MainS23GalaxyEffectActivity.this.effectList.setAdapter(MainS23GalaxyEffectActivity.this.adapter);
                    // mark the store item as the selected one
                    EffectAdapter effectAdapter = MainS23GalaxyEffectActivity.this.adapter;
                    // Selection flags are rebuilt with one FALSE per item, and then index 1, the
                    // Store entry, is marked. This needs at least two items, which the None and
                    // Store entries above always supply.
                    effectAdapter.selectedStates.clear();
                    for (int i = 0; i < effectAdapter.itemList.size(); i++) {
                        effectAdapter.selectedStates.add(Boolean.FALSE);
                    }
                    effectAdapter.selectedStates.set(1, Boolean.TRUE);
                    MainS23GalaxyEffectActivity.this.adapter.notifyDataSetChanged();
                    // viewShow is switched on here, while setupEffectGrid starts it switched off.
                    // The second notify redraws the cells with the new flag.
                    MainS23GalaxyEffectActivity.this.adapter.viewShow = true;
                    MainS23GalaxyEffectActivity.this.adapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) MainS23GalaxyEffectActivity.this.effectList.getLayoutParams();
                    // The grid grows from the 635 dp set in bindViews to 705 dp once the Store
                    // entry is added. Nested scrolling is off, so the outer ScrollView scrolls the
                    // whole grid.
                    params.height = DensityUtils.dp2px(705.0f);
                    MainS23GalaxyEffectActivity.this.effectList.setLayoutParams(params);
                    // Scrolls back to the top, where index 1 sits in the first row of five cells.
                    MainS23GalaxyEffectActivity.this.scrollView.scrollTo(0, 0);
                    // Grid taps pass the cell index and its label to selectEffect. The label is
                    // what tells the type 31 variants apart.
                    MainS23GalaxyEffectActivity.this.adapter.setOnRecyclerItemClickListener(new EffectAdapter.OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int itemIndex, String text) {
                            MainS23GalaxyEffectActivity.selectEffect(
                                    MainS23GalaxyEffectActivity.this,
                                    itemIndex,
                                    text
                            );
                        }
                    });
                    // Selecting None first resets the view and sets selectedIndex to 0. That
                    // guarantees the following selection of index 1 counts as a change and runs
                    // the full reset and slider preset for the Store effect. The empty label
                    // matches no type 31 variant, which is harmless because Store is type 80 or
                    // 90.
                    MainS23GalaxyEffectActivity.selectEffect(MainS23GalaxyEffectActivity.this, 0, "");
                    MainS23GalaxyEffectActivity.selectEffect(MainS23GalaxyEffectActivity.this, 1, "");
                    // Both flags are set after the two selectEffect calls. On a first store pick
                    // those calls ran while storeLoaded was still false, which can leave
                    // adRequired false, so a store effect is forced to require unlocking here.
                    MainS23GalaxyEffectActivity.this.storeLoaded = true;
                    MainS23GalaxyEffectActivity.this.adRequired = true;
                    MainS23GalaxyEffectActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Applies one grid selection. Index 0 clears the effect and hides all sliders. Any other index
     * sets the unlock rule, switches the view to the item's type and, only when the index differs
     * from the last one, resets the effect, presets the sliders and saves an undo snapshot. A
     * repeat tap on the same index toggles the slider panel instead.
     */
    public static void selectEffect(
            final MainS23GalaxyEffectActivity activity,
            final int effectIndex,
            final String effectName
    ) {
        // None path: effect type 1 and a reset view. The undo bar and slider panel are hidden, and
        // selectedIndex becomes 0, so the next non-zero tap always counts as a change.
        if (effectIndex == 0) {
            activity.adRequired = false;
            activity.undoLayout.setVisibility(View.GONE);
            activity.panelExpanded = false;
            activity.effectView.effectType = 1;
            activity.effectView.invalidate();
            activity.effectView.resetEffect();
            activity.resetPanels();
            activity.updateUndoRedoIcons();
            activity.seekBarValueText.setVisibility(View.GONE);
            activity.openButton.setImageResource(R.drawable.ic_effect_up);
            activity.seekBarPanel.setVisibility(View.GONE);
            activity.selectedIndex = effectIndex;
        } else {
            // Decides which indices need unlocking. With Store loaded in a reward-ad variant,
            // index 1 is locked, indices 2 to 10 are free and 11 or more are locked; in other
            // variants only index 1 is locked. Without Store, a reward-ad variant locks indices
            // above 9, so index 9 is free and index 10 is locked, and other variants lock nothing.
            // The Store entry shifts the free window by one.
            if (activity.storeLoaded) {
                if (AppVariant.isRewardAdApp(activity.getPackageName())) {
                    if (effectIndex <= 10 && effectIndex != 1) {
                        activity.adRequired = false;
                    } else {
                        activity.adRequired = true;
                    }
                } else if (effectIndex == 1) {
                    activity.adRequired = true;
                } else {
                    activity.adRequired = false;
                }
            } else if (AppVariant.isRewardAdApp(activity.getPackageName())) {
                if (effectIndex > 9) {
                    activity.adRequired = true;
                } else {
                    activity.adRequired = false;
                }
            } else {
                activity.adRequired = false;
            }

            activity.undoLayout.setVisibility(View.VISIBLE);
            // Throws IndexOutOfBoundsException when effectTypes is shorter than the grid. The type
            // is set and redrawn even on a repeat tap.
            activity.effectView.effectType = activity.effectTypes.get(effectIndex);
            activity.effectView.invalidate();
            // Only a changed selection resets the view and presets the sliders, so sliders the
            // user adjusted survive a repeat tap.
            if (activity.selectedIndex != effectIndex) {
                activity.panelExpanded = false;
                activity.selectedIndex = effectIndex;
                activity.effectView.resetEffect();
                activity.resetPanels();
                // Each type block shows the rows it uses and presets their values and labels;
                // resetPanels has already hidden all five rows. SeekBar.setProgress calls the
                // listeners from bindSeekBars whenever the value actually changes, and those
                // listeners copy the preset into the effect fields. A slider already at the preset
                // value fires nothing, so its effect field keeps whatever it held before.
                if (activity.effectTypes.get(effectIndex) == 11) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekBarLayout.setVisibility(View.VISIBLE);
                    // The magnifier type uses all five rows, with the fifth, labelled Filter,
                    // starting at 100.
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    activity.fourthSeekBar.setProgress(50);
                    activity.fifthSeekBar.setProgress(100);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Strength");
                    activity.fifthLabel.setText("Filter");
                }

                // The vignette type uses one row; at 70 the listener computes a vignette strength
                // of (100 - 70) / 5 = 6.
                if (activity.effectTypes.get(effectIndex) == 12) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(70);
                    activity.firstLabel.setText("Strength");
                }

                if (activity.effectTypes.get(effectIndex) == 13) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(50);
                    activity.firstLabel.setText("Distance");
                    activity.secondLabel.setText("Strength");
                }

                // Types 21 to 25 and 32 to 37 share the two-row Strength and Filter layout. In the
                // listeners these feed lightStrength and lightFilter.
                if ((activity.effectTypes.get(effectIndex) >= 21 && activity.effectTypes.get(effectIndex) <= 25)
                        || (activity.effectTypes.get(effectIndex) >= 32 && activity.effectTypes.get(effectIndex) <= 37)) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }

                // Types 26 to 28 and store type 90 share a five-row layout. In the listeners Size
                // feeds lightSize, Vertical feeds lightVertical, Level feeds lightLevel, Strength
                // feeds lightStrength and Filter feeds lightFilter.
                if ((activity.effectTypes.get(effectIndex) >= 26 && activity.effectTypes.get(effectIndex) <= 28)
                        || activity.effectTypes.get(effectIndex) == 90) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(16);
                    activity.secondSeekBar.setProgress(60);
                    activity.thirdSeekBar.setProgress(60);
                    activity.fourthSeekBar.setProgress(100);
                    activity.fifthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Strength");
                    activity.fifthLabel.setText("Filter");
                }

                // The label picks the variant number for type 31, from SA-1 as 1 through BF-2 as
                // 7. A label that matches none of these, such as the empty one passed by the store
                // receiver, leaves the previous number in place. updateScatter then runs with that
                // number before the sliders are preset.
                if (activity.effectTypes.get(effectIndex) == 31) {
                    if (effectName.equals("SA-1")) {
                        activity.effectView.setSCNum(1);
                    } else if (effectName.equals("SA-2")) {
                        activity.effectView.setSCNum(2);
                    } else if (effectName.equals("SA-3")) {
                        activity.effectView.setSCNum(3);
                    } else if (effectName.equals("SA-4")) {
                        activity.effectView.setSCNum(4);
                    } else if (effectName.equals("SA-5")) {
                        activity.effectView.setSCNum(5);
                    } else if (effectName.equals("BF-1")) {
                        activity.effectView.setSCNum(6);
                    } else if (effectName.equals("BF-2")) {
                        activity.effectView.setSCNum(7);
                    }
                    activity.effectView.updateScatter();
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    // With a Size preset of 36 and an image whose larger side is 4000 px, the
                    // first listener gives a scatter size of 4000 / 10 * 36 / 100 = 144.
                    activity.firstSeekBar.setProgress(36);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(82);
                    activity.fourthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Quantity");
                    activity.thirdLabel.setText("Strength");
                    activity.fourthLabel.setText("Filter");
                }

                if (activity.effectTypes.get(effectIndex) == 51) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Vertical");
                    activity.secondLabel.setText("Level");
                }

                // The texture is prepared before the sliders are preset, so the preset values
                // apply to a fresh texture; type 53 does the same.
                if (activity.effectTypes.get(effectIndex) == 52) {
                    activity.effectView.initTexture();
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(30);
                    activity.secondSeekBar.setProgress(30);
                    activity.firstLabel.setText("Texture");
                    activity.secondLabel.setText("Twist");
                }

                if (activity.effectTypes.get(effectIndex) == 53) {
                    activity.effectView.initTexture();
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(40);
                    activity.thirdSeekBar.setProgress(60);
                    activity.firstLabel.setText("Vertical");
                    activity.secondLabel.setText("Level");
                    activity.thirdLabel.setText("Twist");
                }

                if (activity.effectTypes.get(effectIndex) == 54) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(50);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    activity.fourthSeekBar.setProgress(0);
                    activity.fifthSeekBar.setProgress(75);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Rotate");
                    activity.fifthLabel.setText("Filter");
                }

                if (activity.effectTypes.get(effectIndex) == 55) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(75);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(50);
                    activity.fourthSeekBar.setProgress(0);
                    activity.fifthSeekBar.setProgress(60);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Deviation");
                    activity.fifthLabel.setText("Filter");
                }

                if (activity.effectTypes.get(effectIndex) == 56) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.thirdSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fourthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.fifthSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(48);
                    activity.secondSeekBar.setProgress(50);
                    activity.thirdSeekBar.setProgress(60);
                    activity.fourthSeekBar.setProgress(50);
                    activity.fifthSeekBar.setProgress(75);
                    activity.firstLabel.setText("Size");
                    activity.secondLabel.setText("Vertical");
                    activity.thirdLabel.setText("Level");
                    activity.fourthLabel.setText("Rotate");
                    activity.fifthLabel.setText("Filter");
                }

                // The range from 60 to 73 covers both the DV and MA items. They share the Strength
                // and Filter layout with store type 80.
                if (activity.effectTypes.get(effectIndex) >= 60 && activity.effectTypes.get(effectIndex) <= 73) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }

                if (activity.effectTypes.get(effectIndex) == 80) {
                    activity.firstSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.secondSeekBarLayout.setVisibility(View.VISIBLE);
                    activity.firstSeekBar.setProgress(100);
                    activity.secondSeekBar.setProgress(60);
                    activity.firstLabel.setText("Strength");
                    activity.secondLabel.setText("Filter");
                }

                // The snapshot is saved after the presets, so the first undo entry for a new
                // effect holds its default slider values and the undo icon can start inactive.
                activity.effectView.saveState();
                activity.updateUndoRedoIcons();
                // After a change the panel stays hidden until the user taps the same cell again or
                // the open button.
                activity.seekBarPanel.setVisibility(View.GONE);
            }

            activity.seekBarValueText.setVisibility(View.GONE);
            // Toggles the panel only on a repeat tap, because a changed selection cleared
            // panelExpanded earlier in this method. For example, a first tap on cell 5 presets and
            // hides the panel, a second tap shows it with the down arrow, and a third tap hides it
            // again.
            if (activity.panelExpanded) {
                if (activity.seekBarPanel.getVisibility() == View.GONE) {
                    activity.openButton.setImageResource(R.drawable.ic_effect_down);
                    // Effect type 1 never opens the slider panel, even though the arrow icon
                    // changes.
                    if (activity.effectView.effectType != 1) {
                        activity.seekBarPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.openButton.setImageResource(R.drawable.ic_effect_up);
                    activity.seekBarPanel.setVisibility(View.GONE);
                }
            }
            // Set for every non-None tap, so the next tap on this same index reaches the toggle
            // above.
            activity.panelExpanded = true;
            activity.selectedIndex = effectIndex;
        }
    }

    /**
     * Hides all five slider rows, resets the arrow and leaves the panel container visible. Callers
     * that want the panel closed hide the container themselves afterwards.
     */
    public final void resetPanels() {
        firstSeekBarLayout.setVisibility(View.GONE);
        secondSeekBarLayout.setVisibility(View.GONE);
        thirdSeekBarLayout.setVisibility(View.GONE);
        fourthSeekBarLayout.setVisibility(View.GONE);
        fifthSeekBarLayout.setVisibility(View.GONE);
        openButton.setImageResource(R.drawable.ic_effect_up);
        seekBarPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches one listener per slider. Each listener stores the raw progress in the matching
     * progress field on effectView, copies it into the fields of the current effect type, redraws
     * and shows the value. It fires for user drags and for programmatic setProgress calls from
     * selectEffect and undo or redo. An undo snapshot is saved only when a drag ends.
     */
    public final void bindSeekBars() {
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw value is kept for every type, and undo and redo restore these progress
                // fields from EffectState snapshots.
                effectView.firstProgress = progress;
                if (effectView.effectType == 11) {
                    effectView.magnifierSize = progress;
                }

                if (effectView.effectType == 12) {
                    // Inverted and scaled with integer division: progress 100 gives 0, 70 gives 6,
                    // 0 gives 20, and 99 gives 0.
                    effectView.vignetteStrength = (100 - progress) / 5;
                }

                if (effectView.effectType == 13) {
                    effectView.phantomDistance = progress;
                }

                // The same type set as the two-row Strength and Filter layout in selectEffect: 21
                // to 25, 32 to 37, 60 to 73 and 80.
                if (effectView.effectType == 21 || effectView.effectType == 22 || effectView.effectType == 23
                        || effectView.effectType == 24 || effectView.effectType == 25 || effectView.effectType == 32
                        || effectView.effectType == 33 || effectView.effectType == 34 || effectView.effectType == 35
                        || effectView.effectType == 36 || effectView.effectType == 37 || effectView.effectType == 60
                        || effectView.effectType == 61 || effectView.effectType == 62 || effectView.effectType == 63
                        || effectView.effectType == 64 || effectView.effectType == 65 || effectView.effectType == 66
                        || effectView.effectType == 67 || effectView.effectType == 68 || effectView.effectType == 69
                        || effectView.effectType == 70 || effectView.effectType == 71 || effectView.effectType == 72
                        || effectView.effectType == 73 || effectView.effectType == 80) {
                    effectView.lightStrength = progress;
                }

                // For the five-row light types the first slider is Size, while Strength moves to
                // the fourth slider below.
                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    effectView.lightSize = progress;
                }

                // sizeChanging is raised only while updateScatter runs, so the view can tell a
                // size-driven rebuild from others.
                if (effectView.effectType == 31) {
                    effectView.sizeChanging = true;
                    // scatter size scales with the larger image side
                    if (effectView.imageWidth > effectView.imageHeight) {
                        // Integer math divides the larger side by 10 before scaling, so a width of
                        // 4005 gives 400 and not 400.5. At progress 36 that becomes 400 * 36 / 100
                        // = 144, and progress 0 gives 0.
                        effectView.scatterSize = effectView.imageWidth / 10 * progress / 100;
                    } else {
                        effectView.scatterSize = effectView.imageHeight / 10 * progress / 100;
                    }
                    effectView.updateScatter();
                    effectView.sizeChanging = false;
                }

                if (effectView.effectType == 51) {
                    // Centred on the slider midpoint: progress 50 gives 0, 0 gives -50 and 100
                    // gives 50. GL-3 uses the same offset for its vertical and level values.
                    effectView.glitchVertical = progress - 50;
                }

                if (effectView.effectType == 52) {
                    // textureChanged is raised whenever the texture value moves, so the view knows
                    // the texture input differs from the last draw.
                    effectView.textureChanged = true;
                    effectView.glitchTexture = progress;
                }

                if (effectView.effectType == 53) {
                    effectView.waveVertical = progress - 50;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaSize = progress;
                }

                if (effectView.effectType == 55) {
                    effectView.shiftSize = progress;
                }

                if (effectView.effectType == 56) {
                    effectView.spinSize = progress;
                }

                // The value label shows the raw progress and not the derived field, so the
                // vignette shows 70 while its strength is 6.
                effectView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One snapshot per finished drag, not per progress step. The icons are refreshed
                // because a new snapshot can enable undo.
                effectView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                effectView.secondProgress = progress;
                if (effectView.effectType == 11) {
                    effectView.magnifierVertical = progress;
                }

                if (effectView.effectType == 13) {
                    effectView.phantomStrength = progress;
                }

                if (effectView.effectType == 21 || effectView.effectType == 22 || effectView.effectType == 23
                        || effectView.effectType == 24 || effectView.effectType == 25 || effectView.effectType == 32
                        || effectView.effectType == 33 || effectView.effectType == 34 || effectView.effectType == 35
                        || effectView.effectType == 36 || effectView.effectType == 37 || effectView.effectType == 60
                        || effectView.effectType == 61 || effectView.effectType == 62 || effectView.effectType == 63
                        || effectView.effectType == 64 || effectView.effectType == 65 || effectView.effectType == 66
                        || effectView.effectType == 67 || effectView.effectType == 68 || effectView.effectType == 69
                        || effectView.effectType == 70 || effectView.effectType == 71 || effectView.effectType == 72
                        || effectView.effectType == 73 || effectView.effectType == 80) {
                    // The Filter slider of the two-row types. The five-row light types reach
                    // lightFilter through the fifth slider instead.
                    effectView.lightFilter = progress;
                }

                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    effectView.lightVertical = progress;
                }

                if (effectView.effectType == 31) {
                    effectView.quantityChanging = true;
                    // Halved with integer division, so progress 50 and 51 both give a quantity of
                    // 25. quantityChanging brackets the rebuild the same way sizeChanging does.
                    effectView.scatterQuantity = progress / 2;
                    effectView.updateScatter();
                    effectView.quantityChanging = false;
                }

                if (effectView.effectType == 51) {
                    effectView.glitchLevel = progress - 50;
                }

                if (effectView.effectType == 52) {
                    effectView.glitchTwist = progress;
                }

                if (effectView.effectType == 53) {
                    effectView.waveLevel = progress - 50;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaVertical = progress;
                }

                if (effectView.effectType == 55) {
                    effectView.shiftVertical = progress;
                }

                if (effectView.effectType == 56) {
                    effectView.spinVertical = progress;
                }

                effectView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        thirdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                effectView.thirdProgress = progress;
                if (effectView.effectType == 11) {
                    effectView.magnifierLevel = progress;
                }

                // Level for the five-row light types. Types not listed here only record
                // thirdProgress.
                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    effectView.lightLevel = progress;
                }

                if (effectView.effectType == 31) {
                    effectView.scatterStrength = progress;
                }

                if (effectView.effectType == 53) {
                    effectView.waveTwist = progress;
                    // twistChanged is raised together with the new twist value for GL-3.
                    effectView.twistChanged = true;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaLevel = progress;
                }

                if (effectView.effectType == 55) {
                    effectView.shiftLevel = progress;
                }

                if (effectView.effectType == 56) {
                    effectView.spinLevel = progress;
                }

                effectView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        fourthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                effectView.fourthProgress = progress;
                if (effectView.effectType == 11) {
                    effectView.magnifierStrength = progress;
                }

                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    // Strength for the five-row light types arrives here, while the two-row types
                    // take it from the first slider.
                    effectView.lightStrength = progress;
                }

                if (effectView.effectType == 31) {
                    effectView.scatterFilter = progress;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaRotate = progress;
                }

                if (effectView.effectType == 55) {
                    // Scaled to nine tenths with integer division: 100 gives 90, 50 gives 45 and
                    // 11 gives 9.
                    effectView.shiftDeviation = (progress * 9) / 10;
                }

                if (effectView.effectType == 56) {
                    effectView.spinRotate = progress;
                }

                effectView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });

        fifthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the five-row layouts use this slider: magnifier, the light types 26 to 28
                // and 90, and CA-1 to CA-3.
                effectView.fifthProgress = progress;
                if (effectView.effectType == 11) {
                    effectView.magnifierFilter = progress;
                }

                if (effectView.effectType == 26 || effectView.effectType == 27 || effectView.effectType == 28 || effectView.effectType == 90) {
                    effectView.lightFilter = progress;
                }

                if (effectView.effectType == 54) {
                    effectView.chromaFilter = progress;
                }

                if (effectView.effectType == 55) {
                    effectView.shiftFilter = progress;
                }

                if (effectView.effectType == 56) {
                    effectView.spinFilter = progress;
                }

                effectView.invalidate();
                seekBarValueText.setVisibility(View.VISIBLE);
                seekBarValueText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                effectView.saveState();
                updateUndoRedoIcons();
                seekBarValueText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after bindViews has found effectView and before the worker thread in onCreate,
     * because it creates the effectItems list that loadEffectConfig appends to.
     */
    public final void initPreviewBitmap() {
        previewBitmap = Bitmap.createBitmap(sourceBitmap);
        effectView.setSourceBitmap(previewBitmap);
        effectView.initTexture();
        effectItems = new ArrayList<>();
    }

    /**
     * Used by undo and redo through effectView.activity. Each setProgress that changes a value
     * fires the listeners, so the restored raw values are converted into effect fields again.
     */
    public void setSeekBarProgress(int first, int second, int third, int fourth, int fifth) {
        seekBarValueText.setVisibility(View.GONE);
        firstSeekBar.setProgress(first);
        secondSeekBar.setProgress(second);
        thirdSeekBar.setProgress(third);
        fourthSeekBar.setProgress(fourth);
        fifthSeekBar.setProgress(fifth);
    }

    /**
     * Covers the four combinations of canUndo and canRedo. An available action gets the active
     * icon tinted with the accent colour (the poster maker variant has its own accent), and an
     * unavailable one gets the inactive icon tinted white.
     */
    public void updateUndoRedoIcons() {
        if (effectView.canUndo() && effectView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (effectView.canUndo() && !effectView.canRedo()) {
            undoButton.setImageResource(R.drawable.effect_undo_active);
            redoButton.setImageResource(R.drawable.effect_redo_inactive);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.accent_color));
                redoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
            }
        } else if (effectView.canRedo() && !effectView.canUndo()) {
            undoButton.setImageResource(R.drawable.effect_undo_inactive);
            redoButton.setImageResource(R.drawable.effect_redo_active);
            if (AppVariant.isPosterMaker(getPackageName())) {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                undoButton.setColorFilter(getResources().getColor(R.color.white_text_color));
                redoButton.setColorFilter(getResources().getColor(R.color.accent_color));
            }
        } else if (!effectView.canRedo() && !effectView.canUndo()) {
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
     * Registers the store receiver before the views are looked up, so a store pick can arrive as
     * soon as the screen is created. The receiver reads effectView and effectList, which are
     * assigned later in this method.
     */
    public final void bindViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("click_effect_store_item");
        registerReceiver(storeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        seekBarValueText = (TextView) findViewById(R.id.seekbarNum);
        effectList = (RecyclerView) findViewById(R.id.effect_list);
        moreButton = (FrameLayout) findViewById(R.id.effect_more);
        // The more button opens the store screen, which reports its choice back through the
        // click_effect_store_item broadcast.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainS23GalaxyEffectActivity.this, (Class<?>) MainS23GalaxyEffectStoreActivity.class);
                MainS23GalaxyEffectActivity.this.startActivity(intent);
                MainS23GalaxyEffectActivity.this.overridePendingTransition(R.anim.activity_stay_alpha_in, R.anim.activity_stay_alpha_out);
            }
        });
        // With nested scrolling off and a fixed 635 dp height, the grid is scrolled by the
        // surrounding ScrollView rather than by itself.
        effectList.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) effectList.getLayoutParams();
        params.height = DensityUtils.dp2px(635.0f);
        effectList.setLayoutParams(params);
        effectView = (EffectView) findViewById(R.id.VagueView);
        gestureLayout = (GestureFrameLayout) findViewById(R.id.vagueViewL);
        undoLayout = (RelativeLayout) findViewById(R.id.undo_layout);
        undoButton = (ImageView) findViewById(R.id.IvUndo);
        redoButton = (ImageView) findViewById(R.id.IvRedo);
        openButton = (ImageView) findViewById(R.id.IvOpen);
        closeButton = (ImageView) findViewById(R.id.ic_close);
        confirmButton = (ImageView) findViewById(R.id.ic_confirm);
        backButton = (ImageView) findViewById(R.id.back_btn);
        firstLabel = (TextView) findViewById(R.id.FirstText);
        secondLabel = (TextView) findViewById(R.id.SecondText);
        thirdLabel = (TextView) findViewById(R.id.ThirdText);
        fourthLabel = (TextView) findViewById(R.id.FourthText);
        fifthLabel = (TextView) findViewById(R.id.FifthText);
        LinearLayout allSeekBar = (LinearLayout) findViewById(R.id.ALLSeekbar);
        firstSeekBarLayout = (LinearLayout) findViewById(R.id.FirstSeekbarL);
        secondSeekBarLayout = (LinearLayout) findViewById(R.id.SecondSeekbarL);
        thirdSeekBarLayout = (LinearLayout) findViewById(R.id.ThirdSeekbarL);
        fourthSeekBarLayout = (LinearLayout) findViewById(R.id.FourthSeekbarL);
        fifthSeekBarLayout = (LinearLayout) findViewById(R.id.FifthSeekbarL);
        firstSeekBar = (SeekBar) findViewById(R.id.FirstSeekbar);
        secondSeekBar = (SeekBar) findViewById(R.id.SecondSeekbar);
        thirdSeekBar = (SeekBar) findViewById(R.id.ThirdSeekbar);
        fourthSeekBar = (SeekBar) findViewById(R.id.FourthSeekbar);
        fifthSeekBar = (SeekBar) findViewById(R.id.FifthSeekbar);
        seekBarPanel = (LinearLayout) findViewById(R.id.ALLSeekbarL);
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        // All six buttons share onClick, which dispatches on the view id.
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Reads the config file and rebuilds effectNames as "None" followed by the configured names.
     * The expected format is {"effect_name":[{"1":"HL-3"},{"2":"GL-1"},...]}, where element i
     * stores its name under the key i+1. Any read or JSON error is caught and ignored, which
     * leaves whatever was added before the failure. A null file content leaves the lists
     * untouched.
     */
    public final void loadEffectConfig() {
        try {
            String configContent = FileUtils.readFile(configPath);
            if (configContent != null) {
                effectNames.clear();
                effectNames.add("None");
                JSONObject configObject = new JSONObject(configContent);
                JSONArray nameArray = configObject.getJSONArray("effect_name");
                for (int i = 0; i < nameArray.length(); i++) {
                    JSONObject item = nameArray.getJSONObject(i);
                    effectNames.add(item.getString(String.valueOf(i + 1)));
                }

                // Appends to effectItems without clearing it first, so it must run only once per
                // activity instance or the grid would list items twice. Unknown names add no item.
                for (int i = 0; i < effectNames.size(); i++) {
                    String name = effectNames.get(i);
                    if (name.equals("None")) {
                        effectItems.add(effectView.createEffectItem(1, 1, "None", R.drawable.ic_effect_none));
                    } else if (name.equals("Magnifier")) {
                        effectItems.add(effectView.createEffectItem(11, 1, "Magnifier", R.drawable.basic_magnifier));
                    } else if (name.equals("Vignette")) {
                        effectItems.add(effectView.createEffectItem(12, 1, "Vignette", R.drawable.basic_vignette));
                    } else if (name.equals("Phantom")) {
                        effectItems.add(effectView.createEffectItem(13, 1, "Phantom", R.drawable.basic_phantom));
                    } else if (name.equals("HL-1")) {
                        effectItems.add(effectView.createEffectItem(21, 1, "HL-1", R.drawable.halo_hl_1));
                    } else if (name.equals("HL-2")) {
                        effectItems.add(effectView.createEffectItem(22, 1, "HL-2", R.drawable.halo_hl_2));
                    } else if (name.equals("HL-3")) {
                        effectItems.add(effectView.createEffectItem(23, 1, "HL-3", R.drawable.halo_hl_3));
                    } else if (name.equals("HL-4")) {
                        effectItems.add(effectView.createEffectItem(24, 1, "HL-4", R.drawable.halo_hl_4));
                    } else if (name.equals("HL-5")) {
                        effectItems.add(effectView.createEffectItem(25, 1, "HL-5", R.drawable.halo_hl_5));
                    } else if (name.equals("HL-6")) {
                        effectItems.add(effectView.createEffectItem(26, 1, "HL-6", R.drawable.halo_hl_6));
                    } else if (name.equals("HL-7")) {
                        effectItems.add(effectView.createEffectItem(27, 1, "HL-7", R.drawable.halo_hl_7));
                    } else if (name.equals("HL-8")) {
                        effectItems.add(effectView.createEffectItem(28, 1, "HL-8", R.drawable.halo_hl_8));
                    } else if (name.equals("HL-9")) {
                        effectItems.add(effectView.createEffectItem(32, 1, "HL-9", R.drawable.halo_hl_9));
                    } else if (name.equals("HL-10")) {
                        effectItems.add(effectView.createEffectItem(33, 1, "HL-10", R.drawable.halo_hl_10));
                    } else if (name.equals("HL-11")) {
                        effectItems.add(effectView.createEffectItem(34, 1, "HL-11", R.drawable.halo_hl_11));
                    } else if (name.equals("HL-12")) {
                        effectItems.add(effectView.createEffectItem(35, 1, "HL-12", R.drawable.halo_hl_12));
                    } else if (name.equals("HL-13")) {
                        effectItems.add(effectView.createEffectItem(36, 1, "HL-13", R.drawable.halo_hl_13));
                    } else if (name.equals("HL-14")) {
                        effectItems.add(effectView.createEffectItem(37, 1, "HL-14", R.drawable.halo_hl_14));
                    } else if (name.equals("SA-1")) {
                        effectItems.add(effectView.createEffectItem(31, 1, "SA-1", R.drawable.atmospheric_sa_1));
                    } else if (name.equals("SA-2")) {
                        effectItems.add(effectView.createEffectItem(31, 2, "SA-2", R.drawable.atmospheric_sa_2));
                    } else if (name.equals("SA-3")) {
                        effectItems.add(effectView.createEffectItem(31, 3, "SA-3", R.drawable.atmospheric_sa_3));
                    } else if (name.equals("SA-4")) {
                        effectItems.add(effectView.createEffectItem(31, 4, "SA-4", R.drawable.atmospheric_sa_4));
                    } else if (name.equals("SA-5")) {
                        effectItems.add(effectView.createEffectItem(31, 5, "SA-5", R.drawable.atmospheric_sa_5));
                    } else if (name.equals("BF-1")) {
                        effectItems.add(effectView.createEffectItem(31, 6, "BF-1", R.drawable.atmospheric_bf_1));
                    } else if (name.equals("BF-2")) {
                        effectItems.add(effectView.createEffectItem(31, 7, "BF-2", R.drawable.atmospheric_bf_2));
                    } else if (name.equals("GL-1")) {
                        effectItems.add(effectView.createEffectItem(51, 1, "GL-1", R.drawable.glitch_gl_1));
                    } else if (name.equals("GL-2")) {
                        effectItems.add(effectView.createEffectItem(52, 1, "GL-2", R.drawable.glitch_gl_2));
                    } else if (name.equals("GL-3")) {
                        effectItems.add(effectView.createEffectItem(53, 1, "GL-3", R.drawable.glitch_gl_3));
                    } else if (name.equals("CA-1")) {
                        effectItems.add(effectView.createEffectItem(54, 1, "CA-1", R.drawable.glitch_ca_1));
                    } else if (name.equals("CA-2")) {
                        effectItems.add(effectView.createEffectItem(55, 1, "CA-2", R.drawable.glitch_ca_2));
                    } else if (name.equals("CA-3")) {
                        effectItems.add(effectView.createEffectItem(56, 1, "CA-3", R.drawable.glitch_ca_3));
                    } else if (name.equals("DV-1")) {
                        effectItems.add(effectView.createEffectItem(60, 1, "DV-1", R.drawable.dv_1_t));
                    } else if (name.equals("DV-2")) {
                        effectItems.add(effectView.createEffectItem(61, 1, "DV-2", R.drawable.dv_2_t));
                    } else if (name.equals("DV-3")) {
                        effectItems.add(effectView.createEffectItem(62, 1, "DV-3", R.drawable.dv_3_t));
                    } else if (name.equals("DV-4")) {
                        effectItems.add(effectView.createEffectItem(63, 1, "DV-4", R.drawable.dv_4_t));
                    } else if (name.equals("DV-5")) {
                        effectItems.add(effectView.createEffectItem(64, 1, "DV-5", R.drawable.dv_5_t));
                    } else if (name.equals("DV-6")) {
                        effectItems.add(effectView.createEffectItem(65, 1, "DV-6", R.drawable.dv_6_t));
                    } else if (name.equals("MA-1")) {
                        effectItems.add(effectView.createEffectItem(66, 1, "MA-1", R.drawable.material_1_t));
                    } else if (name.equals("MA-2")) {
                        effectItems.add(effectView.createEffectItem(67, 1, "MA-2", R.drawable.material_2_t));
                    } else if (name.equals("MA-3")) {
                        effectItems.add(effectView.createEffectItem(68, 1, "MA-3", R.drawable.material_3_t));
                    } else if (name.equals("MA-4")) {
                        effectItems.add(effectView.createEffectItem(69, 1, "MA-4", R.drawable.material_4_t));
                    } else if (name.equals("MA-5")) {
                        effectItems.add(effectView.createEffectItem(70, 1, "MA-5", R.drawable.material_5_t));
                    } else if (name.equals("MA-6")) {
                        effectItems.add(effectView.createEffectItem(71, 1, "MA-6", R.drawable.material_6_t));
                    } else if (name.equals("MA-7")) {
                        effectItems.add(effectView.createEffectItem(72, 1, "MA-7", R.drawable.material_7_t));
                    } else if (name.equals("MA-8")) {
                        effectItems.add(effectView.createEffectItem(73, 1, "MA-8", R.drawable.material_8_t));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches the six buttons bound in bindViews by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.IvUndo) {
            // The top of the undo stack is the current state, so undo needs at least two entries.
            // For example, undo [A, B, C] with redo [] becomes undo [A, B] and redo [C], and the
            // sliders are set to B's values.
            if (effectView.undoStates != null && effectView.undoStates.size() >= 2) {
                effectView.redoStates.add(effectView.undoStates.get(effectView.undoStates.size() - 1));
                effectView.undoStates.remove(effectView.undoStates.size() - 1);
                EffectState lastState = effectView.undoStates.get(effectView.undoStates.size() - 1);
                effectView.firstProgress = lastState.firstValue;
                effectView.secondProgress = lastState.secondValue;
                effectView.thirdProgress = lastState.thirdValue;
                effectView.fourthProgress = lastState.fourthValue;
                effectView.fifthProgress = lastState.fifthValue;
                effectView.activity.setSeekBarProgress(effectView.firstProgress, effectView.secondProgress, effectView.thirdProgress, effectView.fourthProgress, effectView.fifthProgress);
            }
            // The redraw and state application run even when the stack was too short to move, so
            // the view always reflects the current top entry.
            effectView.invalidate();
            effectView.applyCurrentState();
            updateUndoRedoIcons();
            seekBarValueText.setVisibility(View.GONE);
        } else if (id == R.id.IvRedo) {
            // Continuing the example, redo [C] moves C back so that undo is [A, B, C] and redo is
            // empty, and the sliders take C's values.
            if (effectView.redoStates != null && effectView.redoStates.size() >= 1) {
                EffectState lastState = effectView.redoStates.get(effectView.redoStates.size() - 1);
                effectView.firstProgress = lastState.firstValue;
                effectView.secondProgress = lastState.secondValue;
                effectView.thirdProgress = lastState.thirdValue;
                effectView.fourthProgress = lastState.fourthValue;
                effectView.fifthProgress = lastState.fifthValue;
                effectView.undoStates.add(lastState);
                effectView.redoStates.remove(effectView.redoStates.size() - 1);
                effectView.activity.setSeekBarProgress(effectView.firstProgress, effectView.secondProgress, effectView.thirdProgress, effectView.fourthProgress, effectView.fifthProgress);
            }
            effectView.invalidate();
            effectView.applyCurrentState();
            updateUndoRedoIcons();
            seekBarValueText.setVisibility(View.GONE);
        } else if (id == R.id.IvOpen) {
            // Flips the slider panel and the arrow icon. For effect type 1 only the icon changes
            // and the panel stays hidden.
            if (seekBarPanel.getVisibility() == View.GONE) {
                openButton.setImageResource(R.drawable.ic_effect_down);
                if (effectView.effectType != 1) {
                    seekBarPanel.setVisibility(View.VISIBLE);
                }
            } else {
                openButton.setImageResource(R.drawable.ic_effect_up);
                seekBarPanel.setVisibility(View.GONE);
            }
        } else if (id == R.id.back_btn || id == R.id.ic_close) {
            // The finish broadcast is limited to this app's own package by setPackage before the
            // screen closes with the exit animation.
            Intent finishIntent = new Intent("finish_photoeffect_view");
            finishIntent.setPackage(getPackageName());
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
        } else if (id == R.id.ic_confirm) {
            // In reward-ad variants, any of the three preference flags unlocks the save. The
            // watch_ad_success flag is then reset to false, so one watched ad unlocks only one
            // save.
            if (AppVariant.isRewardAdApp(getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                    adRequired = false;
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("watch_ad_success", false).apply();
                }
            } else {
                // In other variants the save is unlocked by a remove-ad or monthly purchase flag,
                // or whenever the variant checks report an unlocked or premium app.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    adRequired = false;
                }

                if (AppVariant.isUnlockedApp(getPackageName())) {
                    adRequired = false;
                }
                if (AppVariant.isPremiumApp(getPackageName())) {
                    adRequired = false;
                }
            }

            // A locked save never writes a file. Reward-ad variants show an unlock dialog with a
            // freshly rendered bitmap, and other variants broadcast show_prime_view to this
            // package.
            if (adRequired) {
                if (AppVariant.isRewardAdApp(getPackageName())) {
                    AppVariant.showUnlockDialog(this, effectView.createResultBitmap());
                } else {
                    Intent showPrimeIntent = new Intent("show_prime_view");
                    showPrimeIntent.setPackage(getPackageName());
                    sendBroadcast(showPrimeIntent);
                }
            } else {
                // The side panel is hidden and the light value is set to 40 before rendering
                // starts on a background thread.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                findViewById(R.id.sideLL).setVisibility(View.GONE);
                effectView.setLightValue(40);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Catches OutOfMemoryError as well as exceptions, so a large image ends in
                        // a null result instead of a crash.
                        try {
                            resultBitmap = effectView.createResultBitmap();
                        } catch (Exception | OutOfMemoryError e) {
                            resultBitmap = null;
                        }

                        if (resultBitmap != null) {
                            // Always the same file name in internal app storage, so each save
                            // overwrites the last one. Its absolute path is stored under
                            // photoeffect_result_file_path for whichever screen reads the result.
                            File resultFile = new File(getFilesDir(), "photoeffect.png");
                            BitmapUtil.saveBitmap(resultBitmap, resultFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEffectActivity.this)
                                    .edit()
                                    .putString("photoeffect_result_file_path", resultFile.getAbsolutePath())
                                    .apply();
                        }

                        // UI work goes back to the main thread. The screen closes whether or not
                        // the save succeeded, and a failed render only adds an error toast.
                        MainS23GalaxyEffectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                if (resultBitmap == null) {
                                    ToastUtil.makeText(MainS23GalaxyEffectActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                                }

                                Intent finishIntent = new Intent("finish_photoeffect_view");
                                finishIntent.setPackage(getPackageName());
                                sendBroadcast(finishIntent);
                                finish();
                                overridePendingTransition(0, R.anim.photoeffect_out);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Sets up the grid with five vertical columns (orientation 1 is
     * StaggeredGridLayoutManager.VERTICAL) over effectItems, starts with viewShow off, and posts a
     * GridClickSetupRunnable for this activity to the UI thread.
     */
    public static void setupEffectGrid(MainS23GalaxyEffectActivity activity) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, 1);
        activity.adapter = new EffectAdapter(activity, activity.effectItems);
        activity.effectList.setLayoutManager(layoutManager);
        activity.effectList.setAdapter(activity.adapter);
        activity.adapter.viewShow = false;
        activity.adapter.notifyDataSetChanged();
        activity.runOnUiThread(new GridClickSetupRunnable(activity));
    }

    /**
     * Initialisation order matters: bindViews finds the views, initPreviewBitmap needs effectView
     * and creates effectItems, and bindSeekBars needs the sliders. The effect list is then loaded
     * on a worker thread while a spinner runs, and the grid is built back on the UI thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The poster maker variant uses its own layout and a near-black status bar, or full
            // screen on versions before M. Other variants get a black status bar and the default
            // layout.
            if (AppVariant.isPosterMaker(this.getPackageName())) {
                setContentView(R.layout.activity_effect_for_poster);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = getWindow();
                    window.setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                setContentView(R.layout.activity_effect);
            }
            bindViews();
            initPreviewBitmap();
            bindSeekBars();

            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            // File access and JSON work run off the main thread. Errors here are swallowed, and
            // the UI step still runs with whatever items were built.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MainS23GalaxyEffectActivity activity = MainS23GalaxyEffectActivity.this;
                    try {
                        // The config lives in the app's external files directory, so it survives
                        // restarts and keeps the same grid order on later launches.
                        activity.configPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "local_effect_cfg.txt";
                        if (FileUtil.exists(activity.configPath)) {
                            activity.loadEffectConfig();
                        } else {
                            // With no config file, the 44 built-in names are shuffled once,
                            // written to the file and then read back through loadEffectConfig.
                            // That gives 45 grid items with None at index 0, in an order that
                            // stays fixed for later launches because the file is reused.
                            activity.effectNames.add("Magnifier");
                            activity.effectNames.add("Vignette");
                            activity.effectNames.add("Phantom");
                            activity.effectNames.add("HL-1");
                            activity.effectNames.add("HL-2");
                            activity.effectNames.add("HL-3");
                            activity.effectNames.add("HL-4");
                            activity.effectNames.add("HL-5");
                            activity.effectNames.add("HL-6");
                            activity.effectNames.add("HL-7");
                            activity.effectNames.add("HL-8");
                            activity.effectNames.add("HL-9");
                            activity.effectNames.add("HL-10");
                            activity.effectNames.add("HL-11");
                            activity.effectNames.add("HL-12");
                            activity.effectNames.add("HL-13");
                            activity.effectNames.add("HL-14");
                            activity.effectNames.add("SA-1");
                            activity.effectNames.add("SA-2");
                            activity.effectNames.add("SA-3");
                            activity.effectNames.add("SA-4");
                            activity.effectNames.add("SA-5");
                            activity.effectNames.add("BF-1");
                            activity.effectNames.add("BF-2");
                            activity.effectNames.add("GL-1");
                            activity.effectNames.add("GL-2");
                            activity.effectNames.add("GL-3");
                            activity.effectNames.add("CA-1");
                            activity.effectNames.add("CA-2");
                            activity.effectNames.add("CA-3");
                            activity.effectNames.add("DV-1");
                            activity.effectNames.add("DV-2");
                            activity.effectNames.add("DV-3");
                            activity.effectNames.add("DV-4");
                            activity.effectNames.add("DV-5");
                            activity.effectNames.add("DV-6");
                            activity.effectNames.add("MA-1");
                            activity.effectNames.add("MA-2");
                            activity.effectNames.add("MA-3");
                            activity.effectNames.add("MA-4");
                            activity.effectNames.add("MA-5");
                            activity.effectNames.add("MA-6");
                            activity.effectNames.add("MA-7");
                            activity.effectNames.add("MA-8");
                            Collections.shuffle(activity.effectNames);
                            JSONObject effectConfig = new JSONObject();
                            JSONArray nameArray = new JSONArray();
                            // Element i of the array stores its name under the key i+1, which is
                            // the key loadEffectConfig reads back.
                            for (int i = 0; i < activity.effectNames.size(); i++) {
                                JSONObject nameItem = new JSONObject();
                                nameItem.put(String.valueOf(i + 1), activity.effectNames.get(i));
                                nameArray.put(nameItem);
                            }
                            effectConfig.put("effect_name", nameArray);
                            FileUtils.writeFile(activity.configPath, effectConfig.toString());
                            activity.loadEffectConfig();
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }

                    // Builds the grid and reveals the editor on the UI thread. Any failure there
                    // finishes the screen with an error toast.
                    MainS23GalaxyEffectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setupEffectGrid(MainS23GalaxyEffectActivity.this);
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                effectView.setVisibility(View.VISIBLE);
                                findViewById(R.id.sideLL).setVisibility(View.VISIBLE);
                                // Returning true consumes every touch on the side panel, so
                                // touches there do not reach the views beneath it.
                                findViewById(R.id.sideLL).setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        return true;
                                    }
                                });

                                findViewById(R.id.Rl).setVisibility(View.VISIBLE);
                                findViewById(R.id.effect_layout).setVisibility(View.VISIBLE);
                                // The preview is handed to the view again now that the view is
                                // visible.
                                effectView.setSourceBitmap(previewBitmap);
                                // After 150 ms the screen is put into the same state as selecting
                                // None, with effect type 1, hidden sliders and selectedIndex 0, so
                                // the first real tap always counts as a change.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        undoLayout.setVisibility(View.GONE);
                                        panelExpanded = false;
                                        effectView.effectType = 1;
                                        effectView.invalidate();
                                        effectView.resetEffect();
                                        resetPanels();
                                        updateUndoRedoIcons();
                                        seekBarValueText.setVisibility(View.GONE);
                                        openButton.setImageResource(R.drawable.ic_effect_up);
                                        seekBarPanel.setVisibility(View.GONE);
                                        selectedIndex = 0;
                                    }
                                }, 150L);

                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cover view is removed after 300 ms, once the reset
                                        // above has already run.
                                        findViewById(R.id.cover_view).setVisibility(View.GONE);
                                    }
                                }, 300L);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainS23GalaxyEffectActivity activity = MainS23GalaxyEffectActivity.this;
                                        PreferenceManager.getDefaultSharedPreferences(activity).getInt("is_need_apply_effect_index", -1);
                                    }
                                }, 300L);
                            } catch (Exception | OutOfMemoryError e) {
                                finish();
                                ToastUtil.makeText(MainS23GalaxyEffectActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
            // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
            // displays. These steps run right after the worker thread starts, without waiting for
            // the effect list.
            effectView.setPaintGestureView(gestureLayout);
            getWindow().setBackgroundDrawable(null);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError e) {
            finish();
            ToastUtil.create(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the static bitmap and store paths and the store flag, so a later launch starts
     * without a Store entry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        unregisterReceiver(storeReceiver);
        storeLoaded = false;
        storeThumbPath = null;
        storePath = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the close button: it broadcasts the finish action to this
        // package, closes the screen with the exit animation and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent finishIntent = new Intent("finish_photoeffect_view");
            finishIntent.setPackage(getPackageName());
            sendBroadcast(finishIntent);
            finish();
            overridePendingTransition(0, R.anim.photoeffect_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws the effect view as soon as focus changes and once more 50 ms later. The null checks
     * cover focus events that arrive before bindViews assigns the view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View view = effectView;
        if (view != null) {
            view.invalidate();
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view2 = effectView;
                if (view2 != null) {
                    view2.invalidate();
                }
            }
        }, 50);
    }
}
