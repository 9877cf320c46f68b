/*
 * Base for the editing panels that caches the host as MainS23GalaxyPuzzleActivity once it is
 * created, so subclasses reach its shared views and mode through activity.
 */
package com.telvivo.photolib.collage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;

public abstract class BaseEditFragment extends Fragment {
    public MainS23GalaxyPuzzleActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null){
            // The cast throws ClassCastException if the fragment is hosted by any other activity
            // type.
            activity = ((MainS23GalaxyPuzzleActivity) getActivity());
        }
    }
}
