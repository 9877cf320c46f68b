/*
 * On tap, selects a lip colour and parses its hex code from LipColors. The list scrolls to the
 * selection, and the colour is applied to the activity's hair and lip view. After the mode switch
 * and the temporary-paint handling, the colour is set, the paint refreshed and the view redrawn,
 * and paintColor is stored last.
 */
package app.beauty.adapter.listener;

import android.graphics.Color;
import android.view.View;

import app.beauty.editor.ui.data.LipColors;
import image.beauty.com.imagebeauty.adapter.LipAdapter;
import image.beauty.com.imagebeauty.fragment.LipFragment;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;
import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;

public class LipColorClickListener implements View.OnClickListener {

    public final LipAdapter adapter;
    public final int position;

    public LipColorClickListener(LipAdapter lipAdapter, int i) {
        this.adapter = lipAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        LipAdapter lipAdapter = adapter;
        lipAdapter.selectedPosition = position;
        lipAdapter.notifyDataSetChanged();
        // Color.parseColor throws IllegalArgumentException for an unparseable code, and this
        // method does not catch it.
        int parseColor = Color.parseColor(LipColors.colorCodes[position]);
        LipFragment lipFragment = adapter.fragment;
        // This scrolls to the adapter's selectedPosition, which was just set to this position.
        RecyclerUtils.scrollToPosition(lipFragment.recyclerView, lipFragment.adapter.selectedPosition);
        // The colour mode button is clicked before the paint is set, so the view is in colour mode
        // when the colour is applied; a click while it already is would switch painting off.
        if (lipFragment.activity.hairLipView.getMode() != 1) {
            lipFragment.activity.paintButton.performClick();
        }
        // In temporary paint mode the colour goes to the temporary paint and is applied at once.
        // Otherwise a view in paint mode 2 is reset before the new colour is set.
        if (lipFragment.activity.hairLipView.isTempPaintMode()) {
            lipFragment.activity.hairLipView.setTempPaintColor(parseColor);
            lipFragment.activity.hairLipView.applyTempPaint();
        } else {
            HairAndLipColorView hairAndLipColorView = lipFragment.activity.hairLipView;
            if (hairAndLipColorView.paintMode == 2) {
                hairAndLipColorView.resetMode();
            }
        }
        lipFragment.activity.hairLipView.setColorPaintColor(parseColor);
        lipFragment.activity.hairLipView.refreshPaint();
        lipFragment.activity.hairLipView.invalidate();
        lipFragment.activity.hairLipView.paintColor = parseColor;
        adapter.fragment.getContext();
        String.valueOf(position + 1);
        boolean debug = AppConfig.isDebug;
    }
}
