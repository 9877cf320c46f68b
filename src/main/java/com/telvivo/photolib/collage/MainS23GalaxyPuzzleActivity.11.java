package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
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
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public TextView bottomHintText;
    public LinearLayout albumButton, bottomPanel, menuPanelFourth, menuPanelSecond;
    public ImageView backButton;
    public FrameLayout puzzleContainer;
    public PuzzleView puzzleView;

    public SpliceLayout spliceLayout;
    public SpliceItemView1 verticalSpliceItem1, horizontalSpliceItem1;
    public SpliceItemView2 verticalSpliceItem2, horizontalSpliceItem2;
    public SpliceItemView3 verticalSpliceItem3, horizontalSpliceItem3;
    public SpliceItemView4 verticalSpliceItem4, horizontalSpliceItem4;
    public SpliceItemView5 verticalSpliceItem5, horizontalSpliceItem5;
    public SpliceItemView6 verticalSpliceItem6, horizontalSpliceItem6;
    public SpliceItemView7 verticalSpliceItem7, horizontalSpliceItem7;
    public SpliceItemView8 verticalSpliceItem8, horizontalSpliceItem8;
    public SpliceItemView9 verticalSpliceItem9, horizontalSpliceItem9;
    public LinearLayout bottomPanelLayout, bottomPanelSecond, bottomBar5;
    public ImageView firstPreviewImage;
    public ImageView horizontalSpliceIcon;

    public ArrayList<String> imagePaths = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();

    public SquareImageView freePuzzleButton;
    public PuzzleAdapter puzzleAdapter;
    public FreePuzzleView freePuzzleView;
    public FreePathAdapter freePathAdapter;
    public FreePathView freePathView;
    public RecyclerView freePathList;
    public int collageMode;
    public List<CollageLayoutModel> collageLayoutModels;
    public CollageLayoutModel currentLayoutModel;
    public ArrayList<CollageLayoutModel> allLayouts;
    public MainMenuFragment mainMenuFragment;

    /**
     * When a piece is picked in the free puzzle, the main bottom panel is swapped for bottomBar5.
     * The selected flag and index do not change what happens.
     */
    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
        @Override
        public void onPieceSelected(boolean selected, int index) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This behaves the same as FreePuzzleListener, for pieces picked in the free-path view.
     */
    public class FreePathListener implements FreePathView.OnPieceSelectedListener {

        @Override
        public void onPieceSelected(boolean selected, int index) {
            bottomPanel.setVisibility(View.GONE);
            bottomBar5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All views and adapters used here must already be looked up, and initFreePathView must
     * already have run for the free-path pieces. Any of them still null makes this method throw.
     */
    public final void initListeners() {
        backButton.setOnClickListener(this);
        bottomHintText.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        menuPanelSecond.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        menuPanelFourth.setOnClickListener(this);
        freePuzzleButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {});
        this.puzzleView.setOnPieceSelectedlistener(new PuzzlePieceSelectListener());
        this.freePuzzleView.setOnPieceSelectedlistener(new FreePuzzleListener());
        firstPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An OutOfMemoryError while redrawing is caught along with ordinary exceptions. A
                // failed switch then leaves the screen partly changed instead of closing the
                // activity.
                try {
                    MainS23GalaxyPuzzleActivity.this.puzzleContainer.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.setVisibility(View.VISIBLE);
                    // Refresh runs after the splice layout becomes visible, so it works on the
                    // shown layout and not a hidden one.
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.refresh();
                    MainS23GalaxyPuzzleActivity.this.bottomPanelLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.bottomPanelSecond.setVisibility(View.GONE);
                    // Background, border and ratio apply only to the grid puzzle and are hidden
                    // while a splice is shown. mainMenuFragment must already be attached when this
                    // runs.
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBackground.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBorder.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.firstPreviewImage.setImageResource(R.drawable.ic_splice_v_select);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceIcon.setImageResource(R.drawable.ic_splice_h);
                    // Bitmap drawing is turned off on all nine vertical items. Each item must be
                    // listed here, because an item left out would keep its old drawing state.
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem1.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem2.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem3.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem4.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem5.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem6.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem7.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem8.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.verticalSpliceItem9.setIsCanDrawBitmap(false);
                    // The broadcast is limited to this package, so only receivers in this app are
                    // told to refresh their filtered bitmaps after the switch.
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(MainS23GalaxyPuzzleActivity.this.getPackageName());
                    MainS23GalaxyPuzzleActivity.this.sendBroadcast(intent);
                } catch (Exception | OutOfMemoryError ex) {
                    // Failures while switching to the vertical splice are ignored
                }
            }
        });
        horizontalSpliceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MainS23GalaxyPuzzleActivity.this.puzzleContainer.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.spliceLayout.refresh();
                    // The horizontal branch mirrors the vertical one with the two bottom panels
                    // swapped and the selected icons reversed. Changes to one branch usually need
                    // the same change in the other.
                    MainS23GalaxyPuzzleActivity.this.bottomPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.bottomPanelSecond.setVisibility(View.VISIBLE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBackground.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnBorder.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    MainS23GalaxyPuzzleActivity.this.firstPreviewImage.setImageResource(R.drawable.ic_splice_v);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceIcon.setImageResource(R.drawable.ic_splice_h_select);
                    // Bitmap drawing is turned off on all nine horizontal items, just as the
                    // vertical branch does for its own set.
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem1.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem2.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem3.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem4.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem5.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem6.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem7.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem8.setIsCanDrawBitmap(false);
                    MainS23GalaxyPuzzleActivity.this.horizontalSpliceItem9.setIsCanDrawBitmap(false);
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(MainS23GalaxyPuzzleActivity.this.getPackageName());
                    MainS23GalaxyPuzzleActivity.this.sendBroadcast(intent);
                } catch (Exception | OutOfMemoryError ex) {
                    // Failures while switching to the horizontal splice are ignored
                }
            }
        });
    }

    /**
     * This fills the free-path list with the layouts for the current collage mode and shows the
     * first one with the loaded bitmaps. Set allLayouts, collageMode, bitmaps and imagePaths
     * before calling it.
     */
    public final void initFreePathView() {
        freePathView = (FreePathView) findViewById(R.id.free_path_view);
        freePathList = (RecyclerView) findViewById(R.id.free_path_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        freePathList.setLayoutManager(layoutManager);
        // The adapter is built only once and reused when this method runs again. Its fields are
        // set again below each time.
        if (freePathAdapter == null) {
            freePathAdapter = new FreePathAdapter(this);
        }
        // Copies of the fields are taken once, so the filter below uses a single mode and list
        // throughout.
        final List<CollageLayoutModel> allLayouts = this.allLayouts;
        final int collageMode = this.collageMode;
        final ArrayList<CollageLayoutModel> filteredLayouts = new ArrayList<CollageLayoutModel>();
        if (allLayouts != null) {
            for (final CollageLayoutModel model : allLayouts) {
                // Layout names are matched by the prefix "<count>-", so mode 3 keeps names
                // starting "3-" and not ones starting "30-". Modes 0 and below add nothing.
                if (collageMode >= 2 && model.name.startsWith(collageMode + "-")) {
                    filteredLayouts.add(model);
                } else if (collageMode == 1) {
                    if (model.name.startsWith("2-")) {
                        filteredLayouts.add(model);
                    }
                }
            }
        }
        collageLayoutModels = filteredLayouts;
        freePathAdapter.showBorder = true;
        freePathAdapter.showSticker = true;
        // The adapter gets one density-independent pixel, converted to pixels for this screen.
        freePathAdapter.lookupFilter = FilterShop.dip2px(this.getApplicationContext(), 1.0f);
        freePathAdapter.models = collageLayoutModels;
        // Click handling is cleared here, then attached again at the end of this method.
        freePathAdapter.itemClickListener = null;
        freePathAdapter.notifyDataSetChanged();
        freePathList.setAdapter(freePathAdapter);
        // This needs at least one layout that matched the mode, because the first entry is taken
        // without a check and becomes the default layout.
        currentLayoutModel = collageLayoutModels.get(0);
        freePathView.setCollageLayoutModel(currentLayoutModel);
        freePathView.setBitmaps(bitmaps);
        // Reuse the chosen pictures cyclically to fill the remaining pieces of the layout
        if (bitmaps.size() == imagePaths.size() && imagePaths.size() < currentLayoutModel.getPieceCount()) {
            for (int i = imagePaths.size(); i < currentLayoutModel.getPieceCount(); i++) {
                // The divisor is imagePaths.size(), which here equals bitmaps.size(), so the index
                // always stays inside bitmaps.
                freePathView.addPieceBitmap(bitmaps.get(i % imagePaths.size()), i);
            }
        }
        freePathView.invalidate();
        freePathAdapter.setOnItemClickListener(new FreePathAdapter.OnItemClickListener() {});
        freePathView.setOnPieceSelectedListener(new FreePathListener());
    }

}
