package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

/**
 * 涂鸦fragment
 */
public class DoodleFragment extends BaseEditFragment implements View.OnClickListener, DoodleColorListAdapter.ColorSelectListener {
    /**
     * Fully qualified class name, usable as a unique tag or log key.
     */
    public static final String TAG = DoodleFragment.class.getName();

    /**
     * Assigned by the hosting activity. resetDoodleState dereferences it unchecked.
     */
    public MainS23GalaxyEditImageActivity editActivity;

    public View rootView;

    /**
     * Drawing starts enabled, with no colour change in progress.
     */
    public boolean drawEnabled = true;
    public boolean colorChanging = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so a second onCreateView returns the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_doodle, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** A stroke size picked: the doodle view draws with it from now on. */
    public void onSizeChanged(int pos, int size) {
        colorChanging = false;
        editActivity.doodleView.setStrokeWidth(size);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Leaves doodle mode by returning the activity to mode 0 and page 0. The original image view
     * is shown again and the doodle view is hidden.
     */
    public void resetDoodleState() {
        editActivity.currentMode = 0;
        editActivity.viewPager.setCurrentItem(0);
        editActivity.originalImageTouch.setVisibility(View.VISIBLE);
        editActivity.doodleView.setVisibility(View.GONE);
    }

    @Override
    public void onColorChosen(int position, int colorCode) {
        // colorChanging acts as a guard, so a colour event that arrives while one is being handled
        // is ignored.
        if (!colorChanging) {
            colorChanging = true;
            editActivity.doodleView.setMode(DoodleView.Mode.DOODLE);
            editActivity.doodleView.setColor(colorCode);
            colorChanging = false;
        }
    }

    /** The mosaic swatch: the doodle view paints mosaic cells instead of colour. */
    @Override
    public void onMosaicChosen(int position) {
        editActivity.doodleView.setMode(DoodleView.Mode.MOSAIC);
    }
}
