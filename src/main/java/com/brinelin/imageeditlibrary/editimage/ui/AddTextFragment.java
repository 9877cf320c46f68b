package com.brinelin.imageeditlibrary.editimage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinelin.imageeditlibrary.editimage.fragment.BaseEditFragment;

/**
 * Text page of the editor: its panel and preview, and the text layer it edits.
 */
public class AddTextFragment extends BaseEditFragment {

    public FrameLayout textPanelLayout;
    public View previewLayout;
    public TextStickerView stickerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textPanelLayout = new FrameLayout(inflater.getContext());
        // The panel is also the preview, so both fields point at the same layout.
        previewLayout = textPanelLayout;
        return textPanelLayout;
    }

    /** The page opens: the editor enters text mode (5) on its text layer. */
    public void onShow() {
        // If activity is null, nothing changes: the mode stays as it was, and stickerView stays
        // unset or keeps its previous value.
        if (activity != null) {
            activity.currentMode = 5;
            stickerView = activity.textStickerView;
        }
    }
}
