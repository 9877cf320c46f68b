/*
 * Hosts several collage editors (a grid puzzle view, a free puzzle view, a free path view and a
 * splice layout) and wires their controls. bindClickListeners routes plain button clicks to the
 * activity's own onClick. It also installs two handlers that switch between vertical and
 * horizontal splice modes by toggling panels, icons and per-item drawing flags, then broadcasting
 * "update_filter_bitmap". initFreePathView filters allLayoutModels by editMode, shows the result
 * in a horizontal gallery, applies the first layout and fills its pieces from bitmaps. The fields
 * bitmaps, imagePaths, editMode and allLayoutModels are shared state that initFreePathView reads.
 */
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

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Unfiltered layout catalogue that initFreePathView narrows by the layout name prefix; when it
     * is null the filtered list comes out empty.
     */
    public ArrayList<CollageLayoutModel> allLayoutModels;

    public ImageView backButton;

    public LinearLayout bottomGalleryLayout;

    /**
     * Images placed into collage pieces, indexed in step with imagePaths; initFreePathView reuses
     * them cyclically when a layout has more pieces than there are images.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public FrameLayout container;
    public FreePathAdapter freePathAdapter;

    public ArrayList<String> imagePaths = new ArrayList<>();
    public SquareImageView squareImage;

    public ImageView horizontalSpliceButton;
    public SpliceItemView6 spliceItemView;
    public SpliceItemView1 spliceItemView1;
    public SpliceItemView2 spliceItemView2;
    public SpliceItemView3 spliceItemView3;
    public SpliceItemView4 spliceItemView4;
    public SpliceItemView5 spliceItemView5;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView8 spliceItemView8;
    public SpliceItemView9 horizontalSpliceView9A;
    public SpliceItemView9 horizontalItem9;
    public SpliceItemView1 horizontalItem1;
    public SpliceItemView2 horizontalItem2;
    public SpliceItemView4 horizontalItem4;
    public SpliceItemView5 horizontalItem5;
    public SpliceItemView6 horizontalItem6;
    public SpliceItemView7 horizontalItem7;
    public SpliceItemView8 horizontalItem8;
    public SpliceItemView3 horizontalItem3;
    public ImageView leftImageView;

    public android.widget.LinearLayout bottomBar;
    public LinearLayout bottomBar2;

    public MainMenuFragment mainMenuFragment;

    public LinearLayout btnAlbum;
    public LinearLayout btnRotate;
    public LinearLayout bottomPanel;
    public LinearLayout btnReversal;

    public TextView hintText;
    public PuzzleView puzzleView;
    public FreePuzzleView freePuzzleView;

    public SpliceLayout spliceLayout;
    /**
     * Compared against layout name prefixes in initFreePathView: a value of 2 or more selects
     * layouts named "<value>-…", a value of 1 selects "2-…" layouts, and any other value selects
     * none.
     */
    public int editMode;
    public FreePathView freePathView;

    public RecyclerView bottomGalleryRecycler;

    /**
     * Filtered subset shown in the free path gallery; initFreePathView replaces it on every call
     * and also hands it to the adapter as its data list.
     */
    public List<CollageLayoutModel> layoutModels;
    public PuzzleAdapter puzzleAdapter;

    /**
     * Layout currently applied to freePathView; initFreePathView always sets it to the first
     * filtered entry.
     */
    public CollageLayoutModel selectedLayoutModel;
    /**
     * Simple buttons share the activity as their listener, while the two splice toggles get
     * dedicated handlers. Every referenced view, puzzleAdapter and mainMenuFragment with its menu
     * layouts must already be assigned, or the matching call throws.
     */
    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);

        btnRotate.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        btnReversal.setOnClickListener(this);
        squareImage.setOnClickListener(this);
        auxiliaryView.setOnClickListener(this);
        secondaryView.setOnClickListener(this);

        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {

        });

        puzzleView.setOnPieceSelectedlistener(new DialogPositioner());

        freePuzzleView.setOnPieceSelectedlistener(new FreePuzzleListener());

        // Vertical splice mode: hides the collage container, shows and refreshes the splice
        // layout, shows bottomBar and hides the bottom gallery.
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    container.setVisibility(View.GONE);
                    spliceLayout.setVisibility(View.VISIBLE);
                    spliceLayout.refresh();
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomGalleryLayout.setVisibility(View.GONE);
                    // The fragment's border, background and ratio menus are closed so that only
                    // the splice controls remain visible.
                    mainMenuFragment.borderMenuLayout.setVisibility(View.GONE);
                    mainMenuFragment.backgroundMenuLayout.setVisibility(View.GONE);
                    mainMenuFragment.ratioMenuLayout.setVisibility(View.GONE);
                    leftImageView.setImageResource(R.drawable.ic_splice_v_select);
                    horizontalSpliceButton.setImageResource(R.drawable.ic_splice_h);
                    // Drawing is turned off on the vertical item set; spliceItemView is the
                    // SpliceItemView6 member of that set, and horizontalSpliceView9A is its
                    // SpliceItemView9 member.
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView.setIsCanDrawBitmap(false);
                    spliceItemView7.setIsCanDrawBitmap(false);
                    spliceItemView8.setIsCanDrawBitmap(false);
                    horizontalSpliceView9A.setIsCanDrawBitmap(false);
                    // setPackage limits delivery of the broadcast to receivers inside this app's
                    // own package.
                    Intent intent = new Intent("update_filter_bitmap");
                    intent.setPackage(S23GalaxyPuzzleActivity.this.getPackageName());
                    sendBroadcast(intent);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        });

        // Horizontal splice mode mirrors the vertical handler with the bars reversed: bottomBar is
        // hidden, the bottom gallery is shown, the selected icon moves to this button, and the
        // horizontalItem set is the one whose drawing is turned off.
        horizontalSpliceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    container.setVisibility(View.GONE);
                    spliceLayout.setVisibility(View.VISIBLE);
                    spliceLayout.refresh();
                    bottomBar.setVisibility(View.GONE);
                    bottomGalleryLayout.setVisibility(View.VISIBLE);
                    mainMenuFragment.borderMenuLayout.setVisibility(View.GONE);
                    mainMenuFragment.backgroundMenuLayout.setVisibility(View.GONE);
                    mainMenuFragment.ratioMenuLayout.setVisibility(View.GONE);
                    leftImageView.setImageResource(R.drawable.ic_splice_v);
                    horizontalSpliceButton.setImageResource(R.drawable.ic_splice_h_select);
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem6.setIsCanDrawBitmap(false);
                    horizontalItem7.setIsCanDrawBitmap(false);
                    horizontalItem8.setIsCanDrawBitmap(false);
                    horizontalItem9.setIsCanDrawBitmap(false);
                    Intent intent2 = new Intent("update_filter_bitmap");
                    intent2.setPackage(getPackageName());
                    sendBroadcast(intent2);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        });
    }

    /**
     * Looks up the free path view and its gallery, then filters the layouts and loads them. After
     * that it applies the first layout and assigns the bitmaps, including repeats for any extra
     * pieces.
     */
    public final void initFreePathView() {
        List<CollageLayoutModel> filteredModels;

        freePathView = findViewById(R.id.free_path_view);
        bottomGalleryRecycler = findViewById(R.id.free_path_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bottomGalleryRecycler.setLayoutManager(layoutManager);

        // The adapter is created once and reused on later calls; only its data and settings are
        // reset below.
        if (freePathAdapter == null) {
            freePathAdapter = new FreePathAdapter(this);
        }

        List<CollageLayoutModel> layoutModels = allLayoutModels;
        int theme = editMode;
        ArrayList<CollageLayoutModel> filtered = new ArrayList<>();

        // Keep layouts whose name starts with the piece count; a single image uses two-piece layouts
        if (layoutModels != null) {
            for (int i = 0; i < layoutModels.size(); ++i) {
                CollageLayoutModel layout = (CollageLayoutModel) layoutModels.get(i);
                // Example: editMode 3 keeps "3-grid" but not "13-grid", because startsWith checks
                // the whole "3-" prefix.
                if (theme >= 2 && layout.name.startsWith(theme + "-")) {
                    filtered.add(layout);
                } else if (theme == 1 && layout.name.startsWith("2-")) {
                    filtered.add(layout);
                }
            }
        }

        filteredModels = filtered;
        this.layoutModels = filteredModels;

        FreePathAdapter adapter = this.freePathAdapter;
        // Settings are written straight into the adapter's fields; notifyDataSetChanged is what
        // makes the list rebind with them.
        adapter.isFreePath = true;
        adapter.isSelectable = true;
        // Converts a 1 dp stroke to pixels for the current display density.
        adapter.strokeWidth = FilterShop.dp2px(this.getApplicationContext(), 1.0F);
        adapter.dataList = this.layoutModels;
        // Clearing selectedItem removes any highlight left over from a previous list.
        adapter.selectedItem = null;
        adapter.notifyDataSetChanged();

        bottomGalleryRecycler.setAdapter(freePathAdapter);

        // get(0) throws IndexOutOfBoundsException when no layout matched, for example when
        // allLayoutModels is null or editMode is 0.
        selectedLayoutModel = this.layoutModels.get(0);
        freePathView.setCollageLayoutModel(selectedLayoutModel);

        freePathView.setBitmaps(bitmaps);

        // Extra pieces are filled only once every path has a decoded bitmap, which is what the
        // size check tests.
        if (bitmaps.size() == imagePaths.size()
                && imagePaths.size() < selectedLayoutModel.getPieceCount()) {

            // Pieces beyond the image count reuse images in rotation. Example: 2 images and a
            // 4-piece layout give k=2 → bitmaps.get(0) and k=3 → bitmaps.get(1).
            for (int k = imagePaths.size(); k < selectedLayoutModel.getPieceCount(); ++k) {
                freePathView.setBitmap(bitmaps.get(k % imagePaths.size()), k);
            }

        }
        // Requests a redraw so the new layout and bitmaps become visible.
        freePathView.invalidate();

        freePathAdapter.setOnItemClickListener(new FreePathAdapter.OnItemClickListener() {

        });

        freePathView.setOnPieceSelectedListener(new FreePathListenerImpl());
    }

    /**
     * Listener that initFreePathView hands to freePathView to receive piece-selection events.
     */
    public class FreePathListenerImpl implements FreePathView.OnPieceSelectedListener {

    }

    /**
     * Listener that bindClickListeners hands to freePuzzleView to receive piece-selection events.
     */
    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {

    }

}
