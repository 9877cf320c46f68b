package app.common.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.util.DensityUtils;

/**
 * A spinning wheel over the screen while work runs. Attached to a view, it is centred on that
 * view's height (plus its top padding) instead of on the screen.
 */
public class LoadingDialog extends Dialog {

    /** The wheel, in a fixed-size FrameLayout cell. */
    public final View contentView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps don't close it; the caller has to dismiss it.
        setCancelable(false);
        FrameLayout root = new FrameLayout(context);
        contentView = new ProgressBar(context);
        int side = DensityUtils.dp2px(64);
        root.addView(contentView, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // With a transparent background and no dimming, only the wheel shows over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    /** Centres the wheel on the view: top gravity, offset by half the view's height and padding. */
    public void attachTo(View view) {
        Window window = getWindow();
        if (view == null || window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // The y offset is measured from the top. With view height 1000, top padding 40 and a 168
        // px wheel: 500 + 40 - 84 = 456. Before layout the height is 0, which puts the wheel near
        // the top.
        params.y = view.getHeight() / 2 + view.getPaddingTop() - contentView.getLayoutParams().height / 2;
        window.setAttributes(params);
    }

    public void setAnchorView(View view) {
        attachTo(view);
    }

    public void setParentView(View view) {
        attachTo(view);
    }

    public void setParentLayout(View view) {
        attachTo(view);
    }

    public void show(FrameLayout frame) {
        // Attached before showing, so the wheel appears in place at once.
        attachTo(frame);
        show();
    }
}
