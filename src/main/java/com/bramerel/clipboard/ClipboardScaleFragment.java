/*
 * Presents a grid of eleven crop-ratio choices, sends the chosen ratio to a host activity and
 * marks the chosen item. onCreateView inflates one of two layouts. onActivityCreated then looks up
 * every row, icon and label in that view and gives each row its own click listener. Each listener
 * calls applyAspectRatio on hostActivity, then redraws all eleven icons and labels so only the
 * tapped one shows the selected drawable and highlight colour. The exit and commit buttons hide
 * the host's scale container, remove the host's scaleFragment and reset the selection;
 * hostActivity must be set by the host before taps reach it, and the view fields are valid only
 * after onActivityCreated has run.
 */
package com.bramerel.clipboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;

/**
 * The fragment itself listens only for the two buttons; the eleven ratio rows get their own
 * anonymous listeners in onActivityCreated.
 */
public class ClipboardScaleFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host that receives ratio changes and owns scaleContainer and scaleFragment. This class never
	 * assigns it except to null, in onClick and onDestroyView, so the host has to set it before
	 * each showing; while it is null, a row tap only changes icons and labels.
	 */
	public MainS23GalaxyClipboardActivity hostActivity;
	/**
	 * Kept across onCreateView calls: it is inflated only while this is null, and onDestroyView
	 * clears it so the next creation inflates again.
	 */
	public View rootView;

	/**
	 * Tappable rows, one per ratio. The row, icon and label groups below line up by name: for
	 * example layout16x9, image16x9 and label16x9 together form the 16:9 item.
	 */
	public LinearLayout customLayout;
	public LinearLayout layout1x1;
	public LinearLayout layout4x5;
	public LinearLayout layout4x3;
	public LinearLayout layout2x1;
	public LinearLayout layout2x3;
	public LinearLayout coverLayout;
	public LinearLayout layout16x9;
	public LinearLayout layout9x16;
	public LinearLayout layout3x4;
	public LinearLayout layout3x2;

	/**
	 * Icons switched between plain and selected drawables; in poster style they are also tinted
	 * with setColorFilter.
	 */
	public ImageView customImage;
	public ImageView image1x1;
	public ImageView image4x5;
	public ImageView image4x3;
	public ImageView image2x1;
	public ImageView image2x3;
	public ImageView coverImage;
	public ImageView image16x9;
	public ImageView image9x16;
	public ImageView image3x4;
	public ImageView image3x2;

	/**
	 * Labels coloured highlightColor for the selected item and normalColor for all others.
	 */
	public TextView customLabel;
	public TextView label1x1;
	public TextView label4x5;
	public TextView label4x3;
	public TextView label2x1;
	public TextView label2x3;
	public TextView coverLabel;
	public TextView label16x9;
	public TextView label9x16;
	public TextView label3x4;
	public TextView label3x2;

	/**
	 * Both buttons route to this fragment's onClick, which tells them apart by comparing the
	 * clicked view with these two references.
	 */
	public ImageView exitButton;
	public ImageView commitButton;

	/**
	 * Opaque ARGB default, overwritten in onActivityCreated by the accent_color resource before
	 * any row listener can read it.
	 */
	public int highlightColor = 0xFFF7B935;
	/**
	 * Opaque white, used for unselected labels and, in poster style, as the tint of unselected
	 * icons.
	 */
	public int normalColor = 0xFFFFFFFF;

	// Resets all UI indicators to default (called on exit/commit)
	public final void clearSelection() {
		// Sets every icon to its plain drawable, so no item shows as selected. Color filters are
		// not touched, so poster-style tints stay as the last row tap left them. The fields must
		// already be filled by onActivityCreated, or the first call here throws a
		// NullPointerException.
		customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
		image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
		image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
		image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
		image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
		image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
		coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
		image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
		image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
		image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
		image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

		// Labels return to normalColor here; only the row listeners apply highlightColor.
		customLabel.setTextColor(normalColor);
		label1x1.setTextColor(normalColor);
		label4x5.setTextColor(normalColor);
		label4x3.setTextColor(normalColor);
		label2x1.setTextColor(normalColor);
		label2x3.setTextColor(normalColor);
		coverLabel.setTextColor(normalColor);
		label16x9.setTextColor(normalColor);
		label9x16.setTextColor(normalColor);
		label3x4.setTextColor(normalColor);
		label3x2.setTextColor(normalColor);
	}

	/**
	 * Runs after onCreateView, so rootView already holds the inflated layout that every lookup
	 * below searches. Every ID must exist in both the poster and the plain layout, because either
	 * one may be inflated; a missing ID leaves its field null and the first call on it throws.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		customLayout = rootView.findViewById(R.id.crop_custom);
		layout1x1 = rootView.findViewById(R.id.crop_1_1);
		layout4x5 = rootView.findViewById(R.id.crop_4_5);
		layout4x3 = rootView.findViewById(R.id.crop_4_3);
		layout2x1 = rootView.findViewById(R.id.crop_2_1);
		layout2x3 = rootView.findViewById(R.id.crop_2_3);
		coverLayout = rootView.findViewById(R.id.crop_cover);
		layout16x9 = rootView.findViewById(R.id.crop_16_9);
		layout9x16 = rootView.findViewById(R.id.crop_9_16);
		layout3x4 = rootView.findViewById(R.id.crop_3_4);
		layout3x2 = rootView.findViewById(R.id.crop_3_2);

		customImage = rootView.findViewById(R.id.crop_custom_image);
		image1x1 = rootView.findViewById(R.id.crop_1_1_image);
		image4x5 = rootView.findViewById(R.id.crop_4_5_image);
		image4x3 = rootView.findViewById(R.id.crop_4_3_image);
		image2x1 = rootView.findViewById(R.id.crop_2_1_image);
		image2x3 = rootView.findViewById(R.id.crop_2_3_image);
		coverImage = rootView.findViewById(R.id.crop_cover_image);
		image16x9 = rootView.findViewById(R.id.crop_16_9_image);
		image9x16 = rootView.findViewById(R.id.crop_9_16_image);
		image3x4 = rootView.findViewById(R.id.crop_3_4_image);
		image3x2 = rootView.findViewById(R.id.crop_3_2_image);

		customLabel = rootView.findViewById(R.id.crop_custom_text);
		label1x1 = rootView.findViewById(R.id.crop_1_1_text);
		label4x5 = rootView.findViewById(R.id.crop_4_5_text);
		label4x3 = rootView.findViewById(R.id.crop_4_3_text);
		label2x1 = rootView.findViewById(R.id.crop_2_1_text);
		label2x3 = rootView.findViewById(R.id.crop_2_3_text);
		coverLabel = rootView.findViewById(R.id.crop_cover_text);
		label16x9 = rootView.findViewById(R.id.crop_16_9_text);
		label9x16 = rootView.findViewById(R.id.crop_9_16_text);
		label3x4 = rootView.findViewById(R.id.crop_3_4_text);
		label3x2 = rootView.findViewById(R.id.crop_3_2_text);

		exitButton = rootView.findViewById(R.id.btn_exit);
		commitButton = rootView.findViewById(R.id.btn_commit);

		// Registering the fragment itself means both buttons share one onClick.
		exitButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		// Read here so that the listeners, which read the field when they are clicked, use the
		// resource colour rather than the literal default.
		highlightColor = getResources().getColor(R.color.accent_color);
		// The custom row passes -1f, the only non-positive value sent to the host. Every other row
		// passes a positive ratio formed as first term divided by second; for example, 4:5 gives
		// 0.8.
		customLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					// Any exception from the host call is caught and dropped, so the icon and
					// label update below still runs even if applying the ratio fails.
					if (hostActivity != null){
						hostActivity.applyAspectRatio(-1f);
					}
				}catch (Exception e) {

				}
				// usesArtRatioIcons chooses between two sets of selected icons. The other ten
				// icons always get their plain drawables, so whichever item was selected before is
				// reset without being tracked.
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					customImage.setImageResource(R.drawable.art_ratio_original_pressed);
				} else {
					customImage.setImageResource(R.drawable.ic_clipboard_scale_original_select);
				}
				// For example, after a 16:9 tap followed by this custom tap, image16x9 goes back
				// to its plain drawable here and label16x9 goes back to normalColor below.
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				// Only this label gets highlightColor; writing all eleven on every tap keeps
				// exactly one label highlighted.
				customLabel.setTextColor(highlightColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				// Poster style also marks the selection by tint. setColorFilter with a colour
				// paints the icon's visible pixels in that colour, so the chosen icon shows
				// highlightColor and the rest show normalColor, whatever their drawables look
				// like.
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(highlightColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout1x1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					if (hostActivity != null){
						// Exactly 1 for a square. The steps are the same as in the custom row,
						// with the 1:1 icon and label marked instead.
						hostActivity.applyAspectRatio(1f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image1x1.setImageResource(R.drawable.art_ratio_1_1_pressed);
				} else {
					image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1_select);
				}
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(highlightColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(highlightColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout4x5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 0.8 = 4:5
				 */
				try{
					if (hostActivity != null){
						// 4 / 5 = 0.8. Values below 1 come from the rows whose first term is
						// smaller: 4:5, 2:3, 9:16 and 3:4.
						hostActivity.applyAspectRatio(0.8f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image4x5.setImageResource(R.drawable.art_ratio_4_5_pressed);
				} else {
					image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5_select);
				}
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(highlightColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(highlightColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout4x3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 1.3333333 = 4:3
				 */
				try{
					if (hostActivity != null){
						// The division is done in double and then cast, which gives about
						// 1.3333334f; any new ratio here must keep the first-over-second order.
						hostActivity.applyAspectRatio( (float) (4.0/3.0));
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image4x3.setImageResource(R.drawable.art_ratio_4_3_pressed);
				} else {
					image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3_select);
				}
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(highlightColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(highlightColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout2x1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 2 = 2:1
				 */
				try{
					if (hostActivity != null){
						// 2 / 1 = 2f, the widest ratio derived from two terms.
						hostActivity.applyAspectRatio(2f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image2x1.setImageResource(R.drawable.art_ratio_2_1_pressed);
				} else {
					image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1_select);
				}
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(highlightColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(highlightColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout2x3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 2/3 = 2:3
				 */
				try{
					if (hostActivity != null){
						// Float division, about 0.6666667f; it is the inverse of the 3:2 row's
						// 1.5.
						hostActivity.applyAspectRatio(2f/3f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image2x3.setImageResource(R.drawable.art_ratio_2_3_pressed);
				} else {
					image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3_select);
				}
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(highlightColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(highlightColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		coverLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 2.66 = 封面比例
				 */
				try{
					if (hostActivity != null){
						// Passed exactly as written, not derived from two terms like the other
						// rows.
						hostActivity.applyAspectRatio(2.66f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					coverImage.setImageResource(R.drawable.art_ratio_f_pressed);
				} else {
					coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover_select);
				}
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(highlightColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(highlightColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout16x9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					if (hostActivity != null){
						// 16 / 9 in float is about 1.7777778f; its inverse is the 9:16 row's
						// 0.5625.
						hostActivity.applyAspectRatio(16f/9f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image16x9.setImageResource(R.drawable.art_ratio_16_9_pressed);
				} else {
					image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9_select);
				}
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(highlightColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(highlightColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout9x16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 0.5625 = 9:16
				 */
				try{
					if (hostActivity != null){
						// 9 / 16 = 0.5625 exactly, which a float holds without rounding.
						hostActivity.applyAspectRatio( 0.5625f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image9x16.setImageResource(R.drawable.art_ratio_9_16_pressed);
				} else {
					image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16_select);
				}
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(highlightColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(highlightColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout3x4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 0.75 = 3:4
				 */
				try{
					if (hostActivity != null){
						// 3 / 4 = 0.75, the inverse of the 4:3 row's value.
						hostActivity.applyAspectRatio(0.75f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image3x4.setImageResource(R.drawable.art_ratio_3_4_pressed);
				} else {
					image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4_select);
				}
				image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2);

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(highlightColor);
				label3x2.setTextColor(normalColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(highlightColor);
					image3x2.setColorFilter(normalColor);
				}
			}
		});

		layout3x2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				/*
				 * 比例补充 1.5 = 3:2
				 */
				try{
					if (hostActivity != null){
						// 3 / 2 = 1.5, the inverse of the 2:3 row's value.
						hostActivity.applyAspectRatio(1.5f);
					}
				}catch (Exception e) {

				}
				customImage.setImageResource(R.drawable.ic_clipboard_scale_original);
				image1x1.setImageResource(R.drawable.ic_clipboard_scale_1_1);
				image4x5.setImageResource(R.drawable.ic_clipboard_scale_4_5);
				image4x3.setImageResource(R.drawable.ic_clipboard_scale_4_3);
				image2x1.setImageResource(R.drawable.ic_clipboard_scale_2_1);
				image2x3.setImageResource(R.drawable.ic_clipboard_scale_2_3);
				coverImage.setImageResource(R.drawable.ic_clipboard_scale_cover);
				image16x9.setImageResource(R.drawable.ic_clipboard_scale_16_9);
				image9x16.setImageResource(R.drawable.ic_clipboard_scale_9_16);
				image3x4.setImageResource(R.drawable.ic_clipboard_scale_3_4);
				if (AppVariant.usesArtRatioIcons(getActivity().getPackageName())) {
					image3x2.setImageResource(R.drawable.art_ratio_3_2_pressed);
				} else {
					image3x2.setImageResource(R.drawable.ic_clipboard_scale_3_2_select);
				}

				customLabel.setTextColor(normalColor);
				label1x1.setTextColor(normalColor);
				label4x5.setTextColor(normalColor);
				label4x3.setTextColor(normalColor);
				label2x1.setTextColor(normalColor);
				label2x3.setTextColor(normalColor);
				coverLabel.setTextColor(normalColor);
				label16x9.setTextColor(normalColor);
				label9x16.setTextColor(normalColor);
				label3x4.setTextColor(normalColor);
				label3x2.setTextColor(highlightColor);
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					customImage.setColorFilter(normalColor);
					image1x1.setColorFilter(normalColor);
					image4x5.setColorFilter(normalColor);
					image4x3.setColorFilter(normalColor);
					image2x1.setColorFilter(normalColor);
					image2x3.setColorFilter(normalColor);
					coverImage.setColorFilter(normalColor);
					image16x9.setColorFilter(normalColor);
					image9x16.setColorFilter(normalColor);
					image3x4.setColorFilter(normalColor);
					image3x2.setColorFilter(highlightColor);
				}
			}
		});

		// Sets the starting state in poster style: every icon is tinted normalColor, so none looks
		// selected until the first tap. The plain layout gets no tint here.
		if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
			customImage.setColorFilter(normalColor);
			image1x1.setColorFilter(normalColor);
			image4x5.setColorFilter(normalColor);
			image4x3.setColorFilter(normalColor);
			image2x1.setColorFilter(normalColor);
			image2x3.setColorFilter(normalColor);
			coverImage.setColorFilter(normalColor);
			image16x9.setColorFilter(normalColor);
			image9x16.setColorFilter(normalColor);
			image3x4.setColorFilter(normalColor);
			image3x2.setColorFilter(normalColor);
		}
	}

	/**
	 * Exit and commit run the same steps. Neither sends a ratio, because each row tap has already
	 * called applyAspectRatio.
	 */
	@Override
	public void onClick(View v) {
		// Views are matched by identity, so any other view that reaches this listener falls
		// through both branches and does nothing.
		if (v == exitButton) {
			if (hostActivity != null) {
				// Hides the host container, then schedules removal of the host's scaleFragment.
				// commitAllowingStateLoss lets this run even after the host has saved its state,
				// but then the removal may not be kept if that state is restored. The transaction
				// runs later, so this fragment's views still exist when clearSelection runs.
				hostActivity.scaleContainer.setVisibility(View.GONE);
				hostActivity.getSupportFragmentManager()
						.beginTransaction()
						.remove(hostActivity.scaleFragment)
						.commitAllowingStateLoss();
			}
			// Runs whether or not a host was set, so the grid is shown with nothing selected the
			// next time this view appears.
			clearSelection();
			// From here on, row taps and button clicks no longer reach the host until it sets the
			// field again; a second click on these buttons hides and removes nothing.
			hostActivity = null;
		} else if (v == commitButton) {
			if (hostActivity != null) {
				// Same as the exit branch: hide the container, then schedule removal of
				// scaleFragment.
				hostActivity.scaleContainer.setVisibility(View.GONE);
				hostActivity.getSupportFragmentManager()
						.beginTransaction()
						.remove(hostActivity.scaleFragment)
						.commitAllowingStateLoss();
			}
			// Resets the grid so a later showing starts with nothing selected.
			clearSelection();
			hostActivity = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			// Reuses an existing rootView instead of inflating again; this happens only if
			// onCreateView runs when onDestroyView has not cleared the view.
			if (rootView == null) {
				// The variant check picks the poster layout or the plain one. Both must define the
				// IDs used in onActivityCreated.
				if (AppVariant.isPosterStyle(getActivity().getPackageName())) {
					// With a null parent, the root's layout_ attributes are ignored and the view
					// gets default layout params when it is added to the container.
					rootView = inflater.inflate(R.layout.fragment_clipboard_scale_for_poster, null);
				} else {
					rootView = inflater.inflate(R.layout.fragment_clipboard_scale, null);
				}
			}
			return rootView;
	}

	/**
	 * Clears both references, so the next onCreateView inflates a fresh view and the host has to
	 * set hostActivity again. The view fields filled in onActivityCreated are not cleared and keep
	 * pointing at the old views until onActivityCreated runs again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			rootView = null;
		}
		if (hostActivity != null) {
			hostActivity = null;
		}
	}
}
