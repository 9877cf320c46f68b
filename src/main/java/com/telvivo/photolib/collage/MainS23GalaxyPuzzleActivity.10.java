package com.telvivo.photolib.collage;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.base.common.imageanim.MySeekBarView;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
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
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.telvivo.photolib.collage.view.TextStickerView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.sticker.StickerView;

import app.util.DensityUtils;
import app.util.FileUtil;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import app.collage.events.AdGateCallback;
import app.collage.free.PuzzlePiece;
import app.collage.path.CollagePiece;
import app.collage.puzzle.PuzzleInfo;
import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import app.common.base.config.CollageSettings;
import app.common.base.toast.ToastUtil;
import app.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public static MainS23GalaxyPuzzleActivity _instance = null;
    public CollageSettings helper;

    //照片边框大小
    public int borderWidth = DensityUtils.dpToPx(1.0F);
    public int maxUndoSteps = 5;
    public CollageStickerBorderFragment stickerBorderFragment;

    //图片列表
    public ArrayList<String> paths = new ArrayList<>();
    //图片绘制bitmap列表
    public List<Bitmap> mBitmaps = new ArrayList<>();
    public BottomGalleryAdapter bottomGalleryAdapter;
    public int collageMode;

    public int collageTypeIndex;
    public float elementScale;
    public String currentTagText;
    public long startLoadTime;
    //记录当前显示的是哪个模式的布局
    public int activeModeIndex = 0;
    public RelativeLayout bottomMenuLayout;
    public HorizontalScrollView toolScrollView;

    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();

    //背景
    public BackgroundFragment backgroundFragment;
    //边框
    public BorderFragment borderFragment;
    //贴纸
    public StirckerFragment stickerFragment;
    //画笔
    public DoodleFragment doodleFragment;
    public MainMenuFragment mainMenuFragment;
    public ImageView closeImageView;


    public PuzzleView puzzleView;
    public FrameLayout canvasContainer2;
    public StickerView stickerView2;
    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;
    public SpliceLayout spliceLayout;
    public TextStickerView textStickerView2;
    //编辑文字
    public AddTextFragment addTextFragment;
    //编辑贴纸文字
    public FontTextStickerEditLayout fontStickerEditLayout;
    //文字样式
    public FontStickerContentLayout stickerContentLayout;


    public FilterListFragment filterListFragment;
    public ImageView freePuzzleChooseIcon;

    public FrameLayout overlayLayout;
    public FrameLayout overlayContainer;
    public LinearLayout containerLayout;
    //添加tag
    public AddTagFragment addTagFragment;
    //比例
    public RatioFragment ratioFragment;
    public LinearLayout bottomPanelLayout;
    //后台任务
    public LoadTask loadBitmapTask;

    public LinearLayout bottomBar5;
    public GestureFrameLayout gestureFrameLayout;
    public MySeekBarView seekBarView;

    public boolean isPuzzleReady;

    public RotateLoading loadingView;


    public ImageView toolToggleButton;
    public PuzzleAdapter puzzleAdapter;
    public FreePathAdapter freePathAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.setStatusBarColor(this, Color.BLACK);
            _instance = this;
            startLoadTime = System.currentTimeMillis();

            // 读取启动参数
            initialIntent();

            setContentView(R.layout.activity_puzzle_ratio);
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            String.valueOf(collageMode);
            boolean debug = AppConfig.debug;


            // bottomContainer must be found before initTextStickerLayout, which adds the style
            // layout into it.
            bottomContainer = (FrameLayout) findViewById(R.id.fl_workplace);

            // 显示加载动画
            loadingView = findViewById(R.id.loading_image);
            // The loading animation starts before the views are initialised, so it is visible
            // while the views are built and the bitmaps load.
            loadingView.start();

            //初始化文字布局
            initTextStickerLayout();
            //初始化监听
            registerReceivers();
            //初始化页面布局
            initialView();
            initListeners();

            getWindow().setBackgroundDrawable(null);


            // FLAG_SECURE blocks screenshots and screen recording. Non-official packages always
            // get it, and official packages get it on Android 10 and later. Only official packages
            // below Android 10 start the settings helper instead.
            if (!AppVariant.isOfficialPackage(getPackageName())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    helper = CollageSettings.getInstance(this);
                    helper.setListener(new AdGateCallback(this, this));
                    helper.start();
                }
            }
        } catch (Exception e) {
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeToast(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } catch ( OutOfMemoryError e){
            finish();
            int toastStyle = ToastUtil.style;
            ToastUtil.makeToast(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered only when non-null, matching the registration done in
        // registerReceivers.
        if (actionReceiver != null) unregisterReceiver(actionReceiver);
        if (backgroundReceiver != null) unregisterReceiver(backgroundReceiver);
        // 清理图片加载缓存
        ImageLoader.get(this).clearMemory();

        // 释放 Bitmap
        if (mBitmaps != null) {
            // Bitmaps are recycled before the list is dropped; anything that still draws them
            // afterwards would fail, so this runs only at destroy time.
            for (Bitmap bitmap : mBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mBitmaps = null;
        }

        // 释放 ArrayList
        if (paths != null) {
            paths.clear();
            paths = null;
        }

        if (freePuzzleView != null) {
            // Each piece is released before the list is cleared, and the selected and
            // last-selected pieces are released separately as well.
            if (freePuzzleView.pieces != null && freePuzzleView.pieces.size() > 0) {
                for (int i = 0; i < freePuzzleView.pieces.size(); i++) {
                    freePuzzleView.pieces.get(i).release();
                }
                freePuzzleView.pieces.clear();
                freePuzzleView.pieces = null;
            }
            if (freePuzzleView.selected != null) {
                freePuzzleView.selected.release();
                freePuzzleView.selected = null;
            }
            if (freePuzzleView.lastSelected != null) {
                freePuzzleView.lastSelected.release();
                freePuzzleView.lastSelected = null;
            }
            if (freePuzzleView.pieceSelectedListener != null) {
                freePuzzleView.pieceSelectedListener = null;
            }
            freePuzzleView = null;
        }

        if (puzzleView != null) {
            // Selected, previous and pending infos are released in addition to the list entries.
            if (puzzleView.puzzleInfos != null && puzzleView.puzzleInfos.size() > 0) {
                for (int i = 0; i < puzzleView.puzzleInfos.size(); i++) {
                    puzzleView.puzzleInfos.get(i).release();
                }
                puzzleView.puzzleInfos.clear();
                puzzleView.puzzleInfos = null;
            }
            if (puzzleView.selectedInfo != null) {
                puzzleView.selectedInfo.release();
                puzzleView.selectedInfo = null;
            }
            if (puzzleView.previousInfo != null) {
                puzzleView.previousInfo.release();
                puzzleView.previousInfo = null;
            }
            if (puzzleView.pendingInfo != null) {
                puzzleView.pendingInfo.release();
                puzzleView.pendingInfo = null;
            }
            if (puzzleView.listener != null) {
                puzzleView.listener = null;
            }
            puzzleView = null;
        }

        // 清理 FreePathView
        if (freePathView != null) {
            // Unlike the other views, the pieces list is used here without a null check, so it
            // must be non-null whenever freePathView is set.
            for (int i = 0; i < freePathView.pieces.size(); i++) {
                freePathView.pieces.get(i).release();
            }
            freePathView.pieces.clear();
            freePathView.pieces = null;
            if (freePathView.selectedPiece != null) {
                freePathView.selectedPiece.release();
                freePathView.selectedPiece = null;
            }
            if (freePathView.previousPiece != null) {
                freePathView.previousPiece.release();
                freePathView.previousPiece = null;
            }
            if (freePathView.swapTarget != null) {
                freePathView.swapTarget.release();
                freePathView.swapTarget = null;
            }
            if (freePathView.pieceSelectedListener != null) {
                freePathView.pieceSelectedListener = null;
            }
            freePathView = null;
        }
        // 清理 UI 组件引用
        if (viewPager != null) {
            viewPager = null;
        }
        if (bottomGalleryAdapter != null) {
            bottomGalleryAdapter = null;
        }
        if (mainMenuFragment!= null) {
            mainMenuFragment = null;
        }
        if (addTextFragment != null) {
            addTextFragment = null;
        }
        if (stickerFragment != null) {
            stickerFragment = null;
        }
        if (doodleFragment != null) {
            doodleFragment = null;
        }
        if (backgroundFragment != null) {
            backgroundFragment = null;
        }
        if (borderFragment != null) {
            borderFragment = null;
        }
        if (ratioFragment != null) {
            ratioFragment = null;
        }
        if (addTagFragment != null) {
            addTagFragment = null;
        }
        if (filterListFragment != null) {
            filterListFragment = null;
        }
        _instance = null;
        System.gc();
        boolean debug = AppConfig.debug;
        // The helper exists only when it was started in onCreate, so it is released only in that
        // case.
        if (helper != null) {
            helper.release();
        }
        isPuzzleReady = false;

        try {
            // By destroy time the activity state is already saved, so the removal uses
            // commitAllowingStateLoss. Any exception, such as one from a null fragment, is
            // ignored.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(stickerBorderFragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost layer first, in this order: overlay, bottom menu, tool strip,
        // text editor, any non-zero mode, and finally the exit dialog. Back is always consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.setVisibility(View.GONE);
                if (puzzleView != null) {
                    puzzleView.setNeedDrawBorder(false);
                }
                if (freePathView != null) {
                    freePathView.setNeedDrawBorder(false);
                }
            } else if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                closeImageView.performClick();
            } else if (toolScrollView.getVisibility() == View.VISIBLE) {
                toolToggleButton.performClick();
            } else if (fontStickerEditLayout.editRootLayout.getVisibility() == View.VISIBLE) {
                isAddingText = false;
                try {
                    // Confirming saves the text being edited; if that throws, the panels are still
                    // hidden so back never gets stuck.
                    fontStickerEditLayout.confirmButton.performClick();
                } catch (Exception e) {
                    fontStickerEditLayout.hideEditPanels();
                }
            } else if (currentMode != 0) {
                exitCurrentMode();
                // When leaving a mode while the splice layout is visible, the splice button is
                // toggled as well so the splice view closes.
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.btnSplice.performClick();
                    } catch (Exception e) {
                    }
                }
            } else if (currentMode == 0) {
                boolean debug = AppConfig.debug;
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean debug = AppConfig.debug;
        if (loadBitmapTask != null) {
            // The background load is cancelled whenever the screen leaves the foreground, so it
            // cannot deliver bitmaps to a paused activity.
            loadBitmapTask.cancel(true);
        }
        if (maskBitmap != null) {
            // The mask is recycled on pause and set to null, so any later use has to check for
            // null and rebuild it.
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPuzzleReady is true only between onResume and onStop, and it is also cleared in
        // onDestroy.
        isPuzzleReady = true;
        boolean debug = AppConfig.debug;

        String path = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (path != null) {
            try {
                Bitmap newBitmap = BitmapFactory.decodeFile(path);
                // This assumes a sticker is currently selected; if none is, the exception is
                // caught below and the result is dropped.
                StickerDrawable oldDrawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                Bitmap oldCutoutBitmap = oldDrawable.cutoutBitmap;
                // The new drawable copies the old one's border, corner, colour and texture
                // settings, so only the bitmap changes and the user's styling is kept.
                StickerDrawable newDrawable = new StickerDrawable();
                newDrawable.setBitmap(newBitmap);
                newDrawable.cutoutBitmap = oldCutoutBitmap;
                newDrawable.borderWidth = oldDrawable.borderWidth;
                newDrawable.cornerRadius = oldDrawable.cornerRadius;
                newDrawable.borderColor = oldDrawable.borderColor;
                newDrawable.useSolidColor = oldDrawable.useSolidColor;
                newDrawable.textureBitmap = oldDrawable.textureBitmap;
                newDrawable.tag = path;
                newDrawable.enabled = true;
                StickerItem sticker = new StickerItem(newDrawable);

                // Example of the scale: an old sticker bitmap 800 px wide replaced by a 400 px
                // wide result gives 2.0, so the new sticker stays the same on-screen size.
                float scale = ((float) oldDrawable.bitmap.getWidth()) * 1.0f / ((float) newBitmap.getWidth()) * 1.0f;
                stickerView2.replaceSticker(sticker, scale);
                stickerView2.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
                if (newDrawable.hasMask) {
                    if (stickerBorderFragment != null)  stickerBorderFragment.hideCornerLayout();
                } else {
                    if (stickerBorderFragment != null) stickerBorderFragment.showCornerLayout();
                }

            } catch (Exception | OutOfMemoryError e) {
            }
            // The stored path is cleared even when applying it failed, so a shape result is
            // consumed at most once and is not re-applied on the next resume.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }

        try {
            final String cutoutFilePath = getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png";
            if (FileUtil.exists(cutoutFilePath)) {
                // Decoding the cutout file can be slow, so it runs on a worker thread and only the
                // sticker swap goes back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap newBitmap = AppConfig.decodeCutout(MainS23GalaxyPuzzleActivity.this, cutoutFilePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StickerDrawable oldDrawable = (StickerDrawable) stickerView2.getCurrentSticker().getDrawable();
                                    StickerDrawable newDrawable = new StickerDrawable();
                                    newDrawable.setBitmap(newBitmap);
                                    newDrawable.cutoutBitmap = oldDrawable.cutoutBitmap;
                                    newDrawable.borderWidth = oldDrawable.borderWidth;
                                    newDrawable.cornerRadius = oldDrawable.cornerRadius;
                                    newDrawable.borderColor = oldDrawable.borderColor;
                                    newDrawable.useSolidColor = oldDrawable.useSolidColor;
                                    newDrawable.textureBitmap = oldDrawable.textureBitmap;
                                    newDrawable.tag = cutoutFilePath;
                                    newDrawable.enabled = true;
                                    StickerItem sticker = new StickerItem(newDrawable);

                                    float scale = ((float) oldDrawable.bitmap.getWidth()) * 1.0f / ((float) newBitmap.getWidth()) * 1.0f;
                                    stickerView2.replaceSticker(sticker, scale);
                                    stickerView2.setShowBorder(true);
                                    stickerView2.setShowIcons(true);
                                    // The temp file is deleted only after a successful swap; if
                                    // the swap throws, the file stays and is picked up again on
                                    // the next resume.
                                    FileUtil.delete(cutoutFilePath);
                                    if (newDrawable.hasMask) {
                                        if (stickerBorderFragment != null)  stickerBorderFragment.hideCornerLayout();
                                    } else {
                                        if (stickerBorderFragment != null) stickerBorderFragment.showCornerLayout();
                                    }
                                } catch (Exception | OutOfMemoryError e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception | OutOfMemoryError e) {
            // If starting the load fails, the temp file is removed so the same failure is not hit
            // on every resume.
            FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        isPuzzleReady = false;

    }

    /**
     * Returns the selected piece for the active layout mode, or -1 when nothing is selected. Mode
     * 0 gives the position in puzzleInfos, mode 1 the selected piece's pieceId once it is found in
     * the list, and mode 2 the piece's own index.
     */
    public int getCurrentIndex() {
        int index = -1;
        int mode = activeModeIndex;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    CollagePiece collagePiece = freePathView.selectedPiece;
                    if (collagePiece != null) {
                        index = collagePiece.index;
                    }
                }
            } else {
                FreePuzzleView freePuzzleView2 = freePuzzleView;
                PuzzlePiece puzzlePiece = freePuzzleView2.selected;
                if (puzzlePiece != null) {
                    for (int i = 0; i < freePuzzleView2.pieces.size(); i++) {
                        if (puzzlePiece.pieceId == freePuzzleView2.pieces.get(i).pieceId) {
                            index = puzzlePiece.pieceId;
                            break;
                        }
                    }
                }
            }
        } else {
            PuzzleInfo puzzleInfo = puzzleView.selectedInfo;
            if (puzzleInfo != null) {
                for (int i = 0; i < puzzleView.puzzleInfos.size(); i++) {
                    if (puzzleInfo == puzzleView.puzzleInfos.get(i)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        //拼接布局可见时返回当前页的下标
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            return pageCount - 1;
        }
        return index;
    }


    public int pageCount = 0;

    public boolean isAddingText = false;

    //Intent读取
    public final void initialIntent() {
        // Defaults apply when the launching intent omits a value: size 1, type 0 and ratio 0. A
        // ratio of 0 leaves the canvas ratio unchanged.
        collageMode = getIntent().getIntExtra("picture_size", 1);
        paths = getIntent().getStringArrayListExtra("picture_data");
        collageTypeIndex = getIntent().getIntExtra("status", 0);
        elementScale = getIntent().getFloatExtra("ratio", 0.0F);
        currentTagText = getIntent().getStringExtra("flag");
    }

    //重置一些状态
    public final void clearEditState() {
        // Sticker borders and icons are hidden only when stickers exist. Text, tag and font views
        // are always deselected so nothing draws edit chrome.
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
        textStickerView2.deselect();
        textStickerView2.setCurrentTextPiece(null);
        Tag tag = tagStickerView.getCurrentTag();
        if (tag != null) {
            tag.setNeedDrawBorder(false);
        }
        tagStickerView.resetEditor();

        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
    }

    public final void applyStatusMode() {
        // activeModeIndex follows collageTypeIndex, and that choice decides which index scheme
        // getCurrentIndex uses.
        activeModeIndex = collageTypeIndex;
        if (collageTypeIndex == 1) {
            freePuzzleView.setVisibility(View.VISIBLE);
            puzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);
            freePuzzleChooseIcon.setVisibility(View.VISIBLE);

            puzzleAdapter.reset();
            freePathAdapter.reset();
            activeModeIndex = 1;
        } else if (collageTypeIndex == 0) {
            // Type 0 hides all three layout views and selects the first puzzle template in the
            // adapter.
            puzzleView.setVisibility(View.GONE);
            freePuzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);

            puzzleAdapter.selectedPosition = 0;
            puzzleAdapter.notifyDataSetChanged();
            freePathAdapter.reset();
            freePuzzleChooseIcon.setVisibility(View.GONE);
        }
        // The ratio is applied only when a non-zero value was passed in the intent.
        if (elementScale != 0.0F) {
            ((RatioFrameLayout) canvasContainer2).setRatio(elementScale);
        }
    }

    public final void applyBorderSizes() {
        // Example: a borderWidth of 3 at a density of 2.0 gives 6 px for the grid and path views,
        // and the free puzzle gets half of that, 3 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        freePathView.setBorderMargin((float) size);
        puzzleView.setBorderWidthAnHeight(size);
        puzzleView.setOutLineWidth(size);
        puzzleView.invalidate();
        freePuzzleView.setBorderSize((int) (size * 0.5f));
        freePuzzleView.invalidate();
        puzzleView.setShowRedBorder(true);
        // A radius of 0 dp converts to 0 px at any density, so corners stay square.
        int circleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        freePathView.setCircleRadius((float) circleRadius);
        puzzleView.setCircleRadius(circleRadius);
        puzzleView.invalidate();
        freePuzzleView.setCircularSize((float) circleRadius);
        freePuzzleView.invalidate();
        // The shadow radius is maxUndoSteps converted as dp; at the default of 5 and a density of
        // 2.0, that is 10 px.
        int shadowBlurRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxUndoSteps, getResources().getDisplayMetrics());
        freePuzzleView.setShadowBlurRadius(shadowBlurRadius);
        freePuzzleView.invalidate();
    }

    public final void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_btn_click_collage");
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("receiver_puzzle_item_click");
        intentFilter.addAction("receiver_free_path_item_click");
        intentFilter.addAction("receiver_switch_bitmap");
        intentFilter.addAction("finish_activity");
        intentFilter.addAction("receiver_load_bitmap_finished");
        intentFilter.addAction("receiver_error");
        intentFilter.addAction("receiver_back_to_main");
        intentFilter.addAction("receiver_show_addtagfragment");
        intentFilter.addAction("update_filter_thumbnail_status");
        intentFilter.addAction("show_change_photo_dialog");
        intentFilter.addAction("update_filter_bitmap");
        intentFilter.addAction("show_rotate_value");
        intentFilter.addAction("hide_rotate_value");
        intentFilter.addAction("copy_sticker");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach these
        // actions.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter monitorFilter = new IntentFilter();
        monitorFilter.addAction("receiver_background_set_color");
        monitorFilter.addAction("receiver_background_set_fill");
        monitorFilter.addAction("receiver_background_save_bg");
        monitorFilter.addAction("receiver_background_restore_bg");
        // Background actions use their own receiver, which onDestroy also unregisters.
        ContextCompat.registerReceiver(this, backgroundReceiver, monitorFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * The edit layout gets the activity before the style layout is created and centred, full size,
     * in the bottom container.
     */
    public final void initTextStickerLayout() {
        fontStickerEditLayout = findViewById(R.id.text_sticker_edit_layout);
        fontStickerEditLayout.setActivity(this);
        stickerContentLayout = new FontStickerContentLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        bottomContainer.addView(stickerContentLayout, layoutParams);
    }
}
