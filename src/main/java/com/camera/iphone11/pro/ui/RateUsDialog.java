/*
 * Shows a five-star rating dialog and sends the user somewhere based on the score they pick. Each
 * star's click listener stores its score in userRate, swaps the top image and calls
 * checksttuserRate. That method repaints all five stars from the field, sets the result text and
 * button label, and replays a pop-in animation. The rate-now button then reads userRate: any score
 * below five opens the in-app feedback screen, while exactly five opens the store page and saves
 * the score. Both buttons end by dismissing the dialog.
 */
package com.camera.iphone11.pro.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.dramenia.MainS23GalaxyFeedbackMainActivity;

public class RateUsDialog extends Dialog {
    /**
     * Kept from the constructor and used to start activities and open shared preferences; the
     * feedback intent is built with getContext() instead.
     */
    Context mContext;

    private LinearLayout linearLayoutThanks,linearLayoutrate_dialog_star_layout;
    private TextView rateNowBtn,laterBtn,rateTitle,rateResult;
    /**
     * Current score, shared by the star listeners, checksttuserRate and the rate-now button. It is
     * 0 until a star is tapped and 1.0 to 5.0 afterwards, so an untouched dialog counts as below
     * five.
     */
    private float userRate = 0;
    private ImageView ratedialogstar1, ratedialogstar2, ratedialogstar3, ratedialogstar4, ratedialogstar5,ratingImage;



    public RateUsDialog(Context context){
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout, because each view is dereferenced
        // when its listener is attached.
        setContentView(R.layout.five_rate_tip_dialog);
        rateNowBtn = findViewById(R.id.rate_btn_ok);
        laterBtn = findViewById(R.id.rate_btn_cancel);
        ratingImage = findViewById(R.id.rate_iv_top);
        ratedialogstar1 = findViewById(R.id.rate_dialog_star_1);
        ratedialogstar2 = findViewById(R.id.rate_dialog_star_2);
        ratedialogstar3 = findViewById(R.id.rate_dialog_star_3);
        ratedialogstar4 = findViewById(R.id.rate_dialog_star_4);
        ratedialogstar5 = findViewById(R.id.rate_dialog_star_5);
        linearLayoutThanks = findViewById(R.id.rate_to_store);
        linearLayoutrate_dialog_star_layout = findViewById(R.id.rate_dialog_star_layout);
        rateTitle = findViewById(R.id.rate_title);
        rateResult = findViewById(R.id.rate_result);


        // Tapping star n sets userRate to n before calling checksttuserRate, because that method
        // reads the field rather than its argument.
        ratedialogstar1.setOnClickListener(view->{
            userRate = 1.0f;
            ratingImage.setImageResource(R.drawable.rate_dialog_top_image1);
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);

            checksttuserRate(userRate);

            animateImage(ratingImage);
        });

        ratedialogstar2.setOnClickListener(view->{
            userRate = 2.0f;
            ratingImage.setImageResource(R.drawable.rate_dialog_top_image2);
            checksttuserRate(userRate);

            animateImage(ratingImage);

        });

        ratedialogstar3.setOnClickListener(view->{
            userRate = 3.0f;
            ratingImage.setImageResource(R.drawable.rate_dialog_top_image3);

            checksttuserRate(userRate);

            animateImage(ratingImage);
        });

        ratedialogstar4.setOnClickListener(view->{
            userRate = 4.0f;
            ratingImage.setImageResource(R.drawable.rate_dialog_top_image4);
            checksttuserRate(userRate);

            animateImage(ratingImage);
        });

        // Five stars is the store path, so besides repainting, this listener swaps the star row
        // for the thank-you layout.
        ratedialogstar5.setOnClickListener(view->{
            userRate = 5.0f;
            ratingImage.setImageResource(R.drawable.rate_dialog_top_image5);

            checksttuserRate(userRate);

            animateImage(ratingImage);

            // These lines run after checksttuserRate has made rateResult visible. For five stars
            // the end state is therefore: result text hidden, star row gone, thank-you layout
            // shown.
            linearLayoutThanks.setVisibility(View.VISIBLE);
            linearLayoutrate_dialog_star_layout.setVisibility(View.GONE);
            rateResult.setVisibility(View.GONE);

        });

        rateNowBtn.setOnClickListener(view->{

            // Any score under five goes here, including 0 when no star was tapped. For example,
            // userRate 3.0 opens the feedback activity and nothing is saved.
            if (userRate < 5.0f){

                Intent intent = new Intent(getContext(), MainS23GalaxyFeedbackMainActivity.class);
                mContext.startActivity(intent);

            }else if (userRate == 5.0f){

                // The market URI is built from this app's own package name, so it points at this
                // app's listing.
                try {
                    mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException ignored) {
                    // No app handles the store link; the rating is still saved below.
                }

                // Only the five-star path stores a score, under the key userRate in a private
                // preferences file; apply writes it asynchronously.
                SharedPreferences.Editor preferences = mContext.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", Context.MODE_PRIVATE).edit();

                preferences.putFloat("userRate", userRate);

                preferences.apply();
            }
            // Runs on both paths, after the activity start has been requested.
            dismiss();
        });

        // Closes without saving or opening anything; the chosen score exists only in this dialog
        // instance.
        laterBtn.setOnClickListener(view->{
            dismiss();
        });

    }

    /**
     * Pops a view in by scaling it from 0 to full size about its centre over 200 ms. setFillAfter
     * keeps the full-size end state after the animation stops.
     */
    private void animateImage(ImageView imageView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200);
        imageView.startAnimation(scaleAnimation);
    }

    /**
     * Reads this.userRate and not the parameter, so callers must set the field first. A score of 0
     * matches no star branch and leaves the star images as they were, but it still takes the
     * below-five label branch.
     */
    private void checksttuserRate(float userRate) {
        if (this.userRate == 1.0f) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_1_stars_txt);

        }
        if (this.userRate == 2.0f) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_2_stars_txt);
        }
        if (this.userRate == 3.0f) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_3_stars_txt);
        }
        if (this.userRate == 4.0f) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_4_stars_txt);

        }
        if (this.userRate == 5.0f) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_on);
            // The five-star branch relabels the button for the store but leaves rateResult's text
            // unchanged; the star-5 listener hides that view right afterwards.
            rateNowBtn.setText(R.string.rate_ok);

        }
        // Scores below five get the feedback label, which matches the rate-now branch that opens
        // the feedback screen.
        if (this.userRate < 5.0f) {

            rateNowBtn.setText(R.string.rate_feedback);
        }
        // Applies to every score: style the button, show the result text and hide the title, so
        // the first tap switches the dialog from prompt to result.
        rateNowBtn.setBackgroundResource(R.drawable.rate_bg_blue_round30);
        rateResult.setVisibility(View.VISIBLE);
        rateTitle.setVisibility(View.GONE);

        // All five stars replay the pop-in on each tap, not only the newly lit ones.
        animateImage(this.ratedialogstar1);
        animateImage(this.ratedialogstar2);
        animateImage(this.ratedialogstar3);
        animateImage(this.ratedialogstar4);
        animateImage(this.ratedialogstar5);

    }
}
