/*
 * A panel of nine image buttons, three ratio choices and six collage grid choices, that reports
 * the user's pick to the host activity and redraws which button is selected. onCreateView inflates
 * the layout, caches the buttons, wires all of them to one shared click listener and tints the 1x1
 * button as the starting selection. On a click the listener does one or more of these, depending
 * on the button: calls applyCollageLayout with a grid key, calls hideCollagePanel, or sends an
 * in-package broadcast. It then restyles all nine buttons, so only the clicked one carries its
 * selected drawable and accent tint. Every branch ends by hiding the activity's rl_collage_bg
 * view.
 */
package com.camera.iphone11.pro.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

public class CollageFragment extends Fragment {
    /**
     * Host activity, assigned in onCreateView. The click listener calls its collage and panel
     * methods and its findViewById, so it must be set before any click is handled.
     */
    public MainMainS23GalaxyActivity activity;
    /**
     * The six collage grid buttons. After any click, at most one shows its _slt drawable with the
     * accent tint; the rest revert to their normal drawable with a white filter.
     */
    public ImageButton collage1x2Button;
    public ImageButton collage1x3Button;
    public ImageButton collage2x1Button;
    public ImageButton collage2x2Button;
    public ImageButton collage3x1Button;
    public ImageButton collage3x3Button;
    /**
     * The three ratio buttons. ratio1x1Button doubles as the no-collage choice: it shows the
     * collage_none drawable after a collage pick but ratio_1x1 after a 16:9 or 4:3 pick.
     */
    public ImageButton ratio16x9Button;
    public ImageButton ratio1x1Button;
    public ImageButton ratio4x3Button;
    /**
     * Inflated layout root; the button fields are looked up inside it, not on the activity.
     */
    public View rootView;
    /**
     * One listener shared by all nine buttons, dispatching on the clicked view id. Every branch
     * redraws all nine buttons from scratch, so the highlight never depends on the previous state.
     * A new button needs handling added to every branch.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Looked up on the activity rather than in this fragment's layout, again on each
            // click. Collage branches make it visible, the three ratio branches hide it, and the
            // unmatched-id branch leaves it untouched.
            ImageButton imageButton = (ImageButton) CollageFragment.this.activity.findViewById(R.id.ib_auto_collage);
            int id = view.getId();
            // Collage ids are matched directly and break to the shared hiding step after the
            // switch. Ratio ids fall through to the nested switch, whose branches hide the
            // background themselves and return.
            switch (id) {
                case R.id.ib_collage_1x2:
                    // The grid key string passed to the activity is the only difference between
                    // the collage branches apart from which button gets highlighted.
                    CollageFragment.this.activity.applyCollageLayout("1x2");
                    imageButton.setVisibility(View.VISIBLE);
                    // -1 is the ARGB int 0xFFFFFFFF, opaque white, used as the tint for every
                    // unselected button. The selected button gets s10_accent_color instead.
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    // While a collage is chosen, the 1x1 button shows collage_none rather than
                    // ratio_1x1, marking it as the way back to no collage.
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    // The clicked button gets its _slt drawable plus the accent tint; the other
                    // five collage buttons below are reset to normal.
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
                    CollageFragment.this.collage1x2Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    CollageFragment.this.collage2x1Button.setColorFilter(-1);
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    CollageFragment.this.collage2x2Button.setColorFilter(-1);
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    CollageFragment.this.collage1x3Button.setColorFilter(-1);
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    CollageFragment.this.collage3x1Button.setColorFilter(-1);
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    CollageFragment.this.collage3x3Button.setColorFilter(-1);
                    break;
                case R.id.ib_collage_1x3:
                    // Same sequence as the 1x2 branch with the key "1x3"; only collage1x3Button is
                    // highlighted.
                    CollageFragment.this.activity.applyCollageLayout("1x3");
                    imageButton.setVisibility(View.VISIBLE);
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    CollageFragment.this.collage1x2Button.setColorFilter(-1);
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    CollageFragment.this.collage2x1Button.setColorFilter(-1);
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    CollageFragment.this.collage2x2Button.setColorFilter(-1);
                    // Highlight for the clicked 1x3 button; 1x2 above was reset to its plain
                    // drawable.
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
                    CollageFragment.this.collage1x3Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    CollageFragment.this.collage3x1Button.setColorFilter(-1);
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    CollageFragment.this.collage3x3Button.setColorFilter(-1);
                    break;
                case R.id.ib_collage_2x1:
                    // Same sequence with the key "2x1"; only collage2x1Button is highlighted.
                    CollageFragment.this.activity.applyCollageLayout("2x1");
                    imageButton.setVisibility(View.VISIBLE);
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    CollageFragment.this.collage1x2Button.setColorFilter(-1);
                    // Highlight for the clicked 2x1 button.
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
                    CollageFragment.this.collage2x1Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    CollageFragment.this.collage2x2Button.setColorFilter(-1);
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    CollageFragment.this.collage1x3Button.setColorFilter(-1);
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    CollageFragment.this.collage3x1Button.setColorFilter(-1);
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    CollageFragment.this.collage3x3Button.setColorFilter(-1);
                    break;
                case R.id.ib_collage_2x2:
                    // Same sequence with the key "2x2"; only collage2x2Button is highlighted.
                    CollageFragment.this.activity.applyCollageLayout("2x2");
                    imageButton.setVisibility(View.VISIBLE);
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    CollageFragment.this.collage1x2Button.setColorFilter(-1);
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    CollageFragment.this.collage2x1Button.setColorFilter(-1);
                    // Highlight for the clicked 2x2 button.
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
                    CollageFragment.this.collage2x2Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    CollageFragment.this.collage1x3Button.setColorFilter(-1);
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    CollageFragment.this.collage3x1Button.setColorFilter(-1);
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    CollageFragment.this.collage3x3Button.setColorFilter(-1);
                    break;
                case R.id.ib_collage_3x1:
                    // Same sequence with the key "3x1"; only collage3x1Button is highlighted.
                    CollageFragment.this.activity.applyCollageLayout("3x1");
                    imageButton.setVisibility(View.VISIBLE);
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    CollageFragment.this.collage1x2Button.setColorFilter(-1);
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    CollageFragment.this.collage2x1Button.setColorFilter(-1);
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    CollageFragment.this.collage2x2Button.setColorFilter(-1);
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    CollageFragment.this.collage1x3Button.setColorFilter(-1);
                    // Highlight for the clicked 3x1 button.
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
                    CollageFragment.this.collage3x1Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    CollageFragment.this.collage3x3Button.setColorFilter(-1);
                    break;
                case R.id.ib_collage_3x3:
                    // Same sequence with the key "3x3"; only collage3x3Button is highlighted.
                    CollageFragment.this.activity.applyCollageLayout("3x3");
                    imageButton.setVisibility(View.VISIBLE);
                    CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                    CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                    CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                    CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                    CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    CollageFragment.this.collage1x2Button.setColorFilter(-1);
                    CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    CollageFragment.this.collage2x1Button.setColorFilter(-1);
                    CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    CollageFragment.this.collage2x2Button.setColorFilter(-1);
                    CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    CollageFragment.this.collage1x3Button.setColorFilter(-1);
                    CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    CollageFragment.this.collage3x1Button.setColorFilter(-1);
                    // Highlight for the clicked 3x3 button; it is the last collage branch before
                    // the ratio handling.
                    CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
                    CollageFragment.this.collage3x3Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                    break;
                default:
                    // Ratio and unmatched ids. Each branch here hides rl_collage_bg itself and
                    // returns, so control never reaches the shared step after the outer switch.
                    switch (id) {
                        case R.id.ib_ratio_16x9:
                            // 16:9 leaves collage mode by calling the activity directly, with no
                            // broadcast, and hides the auto-collage button.
                            CollageFragment.this.activity.hideCollagePanel();
                            imageButton.setVisibility(View.INVISIBLE);
                            // 16:9 becomes the selected ratio, with its _slt drawable and accent
                            // tint.
                            CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                            CollageFragment.this.ratio16x9Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                            // Outside collage mode the 1x1 button shows ratio_1x1 rather than
                            // collage_none.
                            CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                            CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                            CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                            CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                            // All six collage buttons are reset, since choosing a ratio clears any
                            // grid highlight.
                            CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                            CollageFragment.this.collage1x2Button.setColorFilter(-1);
                            CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                            CollageFragment.this.collage2x1Button.setColorFilter(-1);
                            CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                            CollageFragment.this.collage2x2Button.setColorFilter(-1);
                            CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                            CollageFragment.this.collage1x3Button.setColorFilter(-1);
                            CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                            CollageFragment.this.collage3x1Button.setColorFilter(-1);
                            CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                            CollageFragment.this.collage3x3Button.setColorFilter(-1);
                            // Hidden here explicitly because the return below skips the shared
                            // hiding step at the end of the listener.
                            CollageFragment.this.activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ib_ratio_1x1:
                            // 1x1 cancels collage mode by broadcast instead of calling
                            // hideCollagePanel. setPackage limits delivery to receivers in this
                            // app's own package.
                            CollageFragment.this.activity.sendBroadcast(new Intent("cancel_collage_mode").setPackage(CollageFragment.this.activity.getPackageName()));
                            imageButton.setVisibility(View.INVISIBLE);
                            CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                            CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                            // The selected drawable is collage_none_slt, matching the collage_none
                            // image this button shows in collage mode.
                            CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none_slt);
                            CollageFragment.this.ratio1x1Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                            CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                            CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                            // Collage highlights are cleared the same way as in the other ratio
                            // branches.
                            CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                            CollageFragment.this.collage1x2Button.setColorFilter(-1);
                            CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                            CollageFragment.this.collage2x1Button.setColorFilter(-1);
                            CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                            CollageFragment.this.collage2x2Button.setColorFilter(-1);
                            CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                            CollageFragment.this.collage1x3Button.setColorFilter(-1);
                            CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                            CollageFragment.this.collage3x1Button.setColorFilter(-1);
                            CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                            CollageFragment.this.collage3x3Button.setColorFilter(-1);
                            // Hidden before returning, for the same reason as in the 16:9 branch.
                            CollageFragment.this.activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ib_ratio_4x3:
                            // The scene-effect removal broadcast is sent only when the
                            // application's static adsLoaded flag is true. The panel hide below
                            // runs either way.
                            if (VelleLinApplication.adsLoaded) {
                                CollageFragment.this.activity.sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode").setPackage(CollageFragment.this.activity.getPackageName()));
                            }
                            CollageFragment.this.activity.hideCollagePanel();
                            // As with the other ratio choices, the auto-collage button is hidden.
                            imageButton.setVisibility(View.INVISIBLE);
                            CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                            CollageFragment.this.ratio16x9Button.setColorFilter(-1);
                            // 4:3 shows ratio_1x1 on the 1x1 button, like the 16:9 branch.
                            CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                            CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                            // 4:3 becomes the selected ratio.
                            CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                            CollageFragment.this.ratio4x3Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                            CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                            CollageFragment.this.collage1x2Button.setColorFilter(-1);
                            CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                            CollageFragment.this.collage2x1Button.setColorFilter(-1);
                            CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                            CollageFragment.this.collage2x2Button.setColorFilter(-1);
                            CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                            CollageFragment.this.collage1x3Button.setColorFilter(-1);
                            CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                            CollageFragment.this.collage3x1Button.setColorFilter(-1);
                            CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                            CollageFragment.this.collage3x3Button.setColorFilter(-1);
                            // Hidden before returning, as in the other ratio branches.
                            CollageFragment.this.activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                            return;
                        default:
                            // Reached only for an id none of the cases above match; none of the
                            // nine buttons wired in onCreateView lands here. It highlights 16:9
                            // without calling the activity or touching the auto-collage button,
                            // and shows collage_none on the 1x1 button.
                            CollageFragment.this.ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                            CollageFragment.this.ratio16x9Button.setColorFilter(CollageFragment.this.getResources().getColor(R.color.s10_accent_color));
                            CollageFragment.this.ratio1x1Button.setImageResource(R.drawable.collage_none);
                            CollageFragment.this.ratio1x1Button.setColorFilter(-1);
                            CollageFragment.this.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                            CollageFragment.this.ratio4x3Button.setColorFilter(-1);
                            CollageFragment.this.collage1x2Button.setImageResource(R.drawable.collage_1x2);
                            CollageFragment.this.collage1x2Button.setColorFilter(-1);
                            CollageFragment.this.collage2x1Button.setImageResource(R.drawable.collage_2x1);
                            CollageFragment.this.collage2x1Button.setColorFilter(-1);
                            CollageFragment.this.collage2x2Button.setImageResource(R.drawable.collage_2x2);
                            CollageFragment.this.collage2x2Button.setColorFilter(-1);
                            CollageFragment.this.collage1x3Button.setImageResource(R.drawable.collage_1x3);
                            CollageFragment.this.collage1x3Button.setColorFilter(-1);
                            CollageFragment.this.collage3x1Button.setImageResource(R.drawable.collage_3x1);
                            CollageFragment.this.collage3x1Button.setColorFilter(-1);
                            CollageFragment.this.collage3x3Button.setImageResource(R.drawable.collage_3x3);
                            CollageFragment.this.collage3x3Button.setColorFilter(-1);
                            // The background is hidden even for an unmatched id.
                            CollageFragment.this.activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                            return;
                    }
            }
            // Shared final step, reached only by the six collage branches through their break. It
            // hides the background view found on the activity.
            CollageFragment.this.activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_collage, viewGroup, false);
        // Throws ClassCastException if the hosting activity is of any other type. Every click
        // branch depends on this reference.
        this.activity = (MainMainS23GalaxyActivity) getActivity();
        // The nine buttons are found in this fragment's own layout, unlike ib_auto_collage and
        // rl_collage_bg, which the listener finds on the activity.
        this.ratio16x9Button = (ImageButton) this.rootView.findViewById(R.id.ib_ratio_16x9);
        this.ratio1x1Button = (ImageButton) this.rootView.findViewById(R.id.ib_ratio_1x1);
        this.ratio4x3Button = (ImageButton) this.rootView.findViewById(R.id.ib_ratio_4x3);
        this.collage1x2Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_1x2);
        this.collage2x1Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_2x1);
        this.collage2x2Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_2x2);
        this.collage1x3Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_1x3);
        this.collage3x1Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_3x1);
        this.collage3x3Button = (ImageButton) this.rootView.findViewById(R.id.ib_collage_3x3);
        // All nine buttons share the same listener instance, which tells them apart by view id.
        this.ratio16x9Button.setOnClickListener(this.clickListener);
        this.ratio1x1Button.setOnClickListener(this.clickListener);
        this.ratio4x3Button.setOnClickListener(this.clickListener);
        this.collage1x2Button.setOnClickListener(this.clickListener);
        this.collage2x1Button.setOnClickListener(this.clickListener);
        this.collage2x2Button.setOnClickListener(this.clickListener);
        this.collage1x3Button.setOnClickListener(this.clickListener);
        this.collage3x1Button.setOnClickListener(this.clickListener);
        this.collage3x3Button.setOnClickListener(this.clickListener);
        // Starting state: only the 1x1 button's tint is set to the accent, with its drawable left
        // as the layout defines it. The no-collage choice therefore looks selected before any
        // click, and the other eight keep their layout-defined appearance.
        this.ratio1x1Button.setColorFilter(getResources().getColor(R.color.s10_accent_color));
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
