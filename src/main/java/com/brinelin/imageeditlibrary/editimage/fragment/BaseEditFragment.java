package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

/**
 * Base of the editor's tool pages; it holds the editor once the activity is created. backToMain
 * is called when the page closes.
 */
public abstract class BaseEditFragment extends Fragment {
    public MainS23GalaxyEditImageActivity activity;
    /** Set by the editor's commit step: true when the page's result replaced the photo. */
    public boolean applied;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept if already set, so only the first onActivityCreated assigns it.
        if (activity == null) {
            // The cast throws if the page is hosted by any other activity.
            activity = (MainS23GalaxyEditImageActivity) getActivity();
        }
    }

    /**
     * Leaves the page: the editor goes back to mode 0 and the menu page, and the tool bar is hidden
     * with its title cleared, as the pages' own exits leave it.
     */
    public void backToMain() {
        // Falls back to getActivity when called before onActivityCreated, and does nothing once
        // the page is detached.
        MainS23GalaxyEditImageActivity editor = activity != null ? activity : (MainS23GalaxyEditImageActivity) getActivity();
        if (editor == null) {
            return;
        }
        editor.currentMode = 0;
        // Each view is null-checked, so a page can close even when the editor has not bound it.
        if (editor.viewPager != null) {
            editor.viewPager.setCurrentItem(0);
        }
        if (editor.rootLayout != null) {
            editor.rootLayout.setVisibility(View.GONE);
        }
        if (editor.headerText != null) {
            editor.headerText.setText("");
        }
    }
}
