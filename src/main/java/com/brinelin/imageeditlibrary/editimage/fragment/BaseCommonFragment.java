package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brinelin.imageeditlibrary.BaseCommonActivity;

/**
 * 提供对BaseCommonActivity的引用
 **/
public abstract class BaseCommonFragment extends Fragment {

    /**
     * Set in onActivityCreated and cleared in onDestroy; null outside that window.
     */
    public BaseCommonActivity activity;
    /** Set by the editor's commit step: true when the page's result replaced the photo. */
    public boolean applied;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned only when unset, so a value set earlier is kept.
        if (null == activity)
            activity = (BaseCommonActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /** Leaves the page: the host goes back to mode 0 and the menu page. */
    public void backToMain() {
        BaseCommonActivity host = activity != null ? activity : (BaseCommonActivity) getActivity();
        if (host == null) {
            return;
        }
        host.currentMode = 0;
        if (host.viewPager != null) {
            host.viewPager.setCurrentItem(0);
        }
    }
}
