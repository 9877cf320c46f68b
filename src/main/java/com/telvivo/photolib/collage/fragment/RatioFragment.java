/*
 * Edit panel that lets the user pick a canvas aspect ratio from a horizontal list and pushes the
 * choice into the host puzzle activity's views. onCreateView inflates the panel layout once.
 * onActivityCreated then wires the list and takes the frame and icon views from the activity.
 * applyRatio resizes the frame and asks each of the three puzzle views to lay out and redraw, and
 * onDestroyView clears the view fields again.
 */
package com.telvivo.photolib.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.telvivo.photolib.collage.RatioFrameLayout;
import com.telvivo.photolib.collage.adapt.RatioAdapter;
import com.telvivo.photolib.puzzle.PuzzleView;

import lib.base.common.RecyclerUtils;
import app.util.DensityUtils;

public class RatioFragment extends BaseEditFragment {
    public RatioFrameLayout ratio;
    public View mainView;
    public RecyclerView list;
    public RatioAdapter adapter;
    public ImageView template;

    /**
     * Gives the host's view pager full width (-1 is MATCH_PARENT) and a fixed 50dp height; the
     * cast assumes the pager's parent is a LinearLayout.
     */
    public void fitPanelHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = DensityUtils.dpToPx(50.0f);
        activity.viewPager.setLayoutParams(layoutParams);
    }

    public void applyRatio(float ratioValue, int position) {
        RecyclerUtils.scrollToPosition(list, position);
        // Any exception, for example from a null view, silently skips every step after it, so
        // later views keep their old layout.
        try {
            ImageView imageView = template;
            imageView.setVisibility(View.VISIBLE);
            RatioFrameLayout ratioFrameLayout = ratio;
            ratioFrameLayout.needsLayout = true;
            ratioFrameLayout.setRatio(ratioValue);

            // Each puzzle view gets the same three steps: set its needsLayout flag, request a
            // layout pass, then schedule a redraw.
            PuzzleView puzzleView = activity.puzzleView;
            puzzleView.needsLayout = true;
            puzzleView.requestLayout();
            activity.puzzleView.invalidate();

            FreePuzzleView freePuzzleView = activity.freePuzzleView;
            freePuzzleView.needsLayout = true;
            freePuzzleView.requestLayout();
            activity.freePuzzleView.invalidate();

            FreePathView freePathView = activity.freePathView;
            freePathView.needsLayout = true;
            freePathView.requestLayout();
            activity.freePathView.invalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so mainView is already inflated when the list is looked up in
        // it.
        MainS23GalaxyPuzzleActivity mainS23Activity = activity;
        template = mainS23Activity.shareIcon;
        ratio = (RatioFrameLayout) mainS23Activity.canvasContainer2;
        list = (RecyclerView) mainView.findViewById(R.id.ratio_list);
        // Orientation 0 is horizontal, with items in normal (not reversed) order.
        SpeedLinearLayoutManager stickLinearLayoutManager = new SpeedLinearLayoutManager(getContext(), 0, false);
        list.setLayoutManager(stickLinearLayoutManager);
        RatioAdapter commonAdapter = new RatioAdapter(this, getContext());
        adapter = commonAdapter;
        list.setAdapter(commonAdapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated once and reused while mainView is kept; onDestroyView clears it, so the next
        // call inflates a fresh layout.
        if (mainView == null) {
            mainView = layoutInflater.inflate(R.layout.fragment_edit_collage_ratio, null);
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mainView != null) {
            mainView = null;
        }
        if (list != null) {
            list = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }
}
