/*
 * Shows a five-star rating dialog in which each star tap stores a score from 1 to 5 in userRate
 * and swaps the top image. It then calls checksttuserRate to redraw the stars, caption and button
 * before animateImage pops the views in. The confirm button reads userRate: below 5, including 0
 * when no star was tapped, it opens a feedback activity, and at 5 it opens the store listing for
 * this package. Both buttons dismiss the dialog afterwards.
 */
package com.camera.iphone11.pro.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.dramenia.S23GalaxyFeedbackMainActivity;

public class RateUsDialog extends Dialog {
    /**
     * Holds the context passed to the constructor; the confirm button uses it to start activities.
     */
    Context mContext;
    private TextView rateNowBtn;
    private TextView laterBtn;
    private ImageView ratedialogstar1;
    private ImageView ratedialogstar2;
    private ImageView ratedialogstar3;
    private ImageView ratedialogstar4;
    private ImageView ratedialogstar5;
    /**
     * Current score. It stays 0 until a star is tapped and is overwritten on each tap, so only the
     * last choice counts.
     */
    private float userRate = 0.0f;
    private TextView rateResult;
    private TextView rateTitle;
    private ImageView ratingImage;
    private LinearLayout linearLayoutThanks;
    private LinearLayout linearLayoutrate_dialog_star_layout;

    public RateUsDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view lookup below depends on this layout, so it must be set first.
        setContentView(R.layout.five_rate_tip_dialog);
        rateNowBtn = (TextView) findViewById(R.id.rate_btn_ok);
        laterBtn = (TextView) findViewById(R.id.rate_btn_cancel);

        //获取自定义布局view
        ratingImage = (ImageView) findViewById(R.id.rate_iv_top);
        ratedialogstar1 = (ImageView) findViewById(R.id.rate_dialog_star_1);
        ratedialogstar2 = (ImageView) findViewById(R.id.rate_dialog_star_2);
        ratedialogstar3 = (ImageView) findViewById(R.id.rate_dialog_star_3);
        ratedialogstar4 = (ImageView) findViewById(R.id.rate_dialog_star_4);
        ratedialogstar5 = (ImageView) findViewById(R.id.rate_dialog_star_5);
        linearLayoutThanks = (LinearLayout) findViewById(R.id.rate_to_store);
        linearLayoutrate_dialog_star_layout = (LinearLayout) findViewById(R.id.rate_dialog_star_layout);
        rateTitle = (TextView) findViewById(R.id.rate_title);
        rateResult = (TextView) findViewById(R.id.rate_result);

        ratedialogstar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userRate = 1;
                ratingImage.setImageResource(R.drawable.rate_dialog_top_image1);
                // checksttuserRate also turns this star on for a score of 1, so the outcome does
                // not depend on this line.
                ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
                checksttuserRate(userRate);
                animateImage(ratingImage);

            }
        });
        ratedialogstar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userRate = 2;
                ratingImage.setImageResource(R.drawable.rate_dialog_top_image2);
                checksttuserRate(userRate);
                animateImage(ratingImage);
            }
        });
        ratedialogstar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userRate = 3;
                ratingImage.setImageResource(R.drawable.rate_dialog_top_image3);
                checksttuserRate(userRate);
                animateImage(ratingImage);
            }
        });
        ratedialogstar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userRate = 4;
                ratingImage.setImageResource(R.drawable.rate_dialog_top_image4);
                checksttuserRate(userRate);
                animateImage(ratingImage);
            }
        });
        ratedialogstar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userRate = 5;
                ratingImage.setImageResource(R.drawable.rate_dialog_top_image5);
                checksttuserRate(userRate);
                animateImage(ratingImage);
                // A score of 5 replaces the star row and caption with the thank-you block. This
                // overrides the caption that checksttuserRate has just made visible. Lower scores
                // keep the stars shown, so the choice can still change.
                linearLayoutThanks.setVisibility(View.VISIBLE);
                linearLayoutrate_dialog_star_layout.setVisibility(View.GONE);
                rateResult.setVisibility(View.GONE);


            }
        });

        rateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验用户给出的评分是否是5分，五分的话则跳转到Google Play,否则打开反馈页面
                if (userRate < 5) {
                    //跳转反馈页面
                    Intent i = new Intent(getContext(), S23GalaxyFeedbackMainActivity.class);
                    mContext.startActivity(i);


                } else {
                    if (userRate == 5) {


                        // An installed store app handles the market URI. When none can,
                        // ActivityNotFoundException leads to the web page for the same package id.
                        Intent iGoogle = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.camera.iphone11.pro"));
                        try {
                            mContext.startActivity(iGoogle);
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.camera.iphone11.pro")));
                        }


                    }
                }
                // This runs after either branch, so the dialog closes once the chosen screen has
                // been started.
                RateUsDialog.this.dismiss();
            }
        });
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without changing the score or starting anything.
                RateUsDialog.this.dismiss();
            }
        });
    }

    /**
     * Reads the field rather than the parameter, which holds the same value at every call. Exactly
     * one of the five tests matches a score from 1 to 5 and lights that many stars from the left.
     * For example, a score of 3 turns stars 1 to 3 on, turns 4 and 5 off, and sets the 3-star
     * caption.
     */
    private void checksttuserRate(float userRate) {
        if (this.userRate == 1) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_1_stars_txt);
        }

        if (this.userRate == 2) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_2_stars_txt);
        }

        if (this.userRate == 3) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_off);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_3_stars_txt);
        }
        if (this.userRate == 4) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_off);
            rateResult.setText(R.string.rate_dialog_4_stars_txt);
        }
        if (this.userRate == 5) {
            ratedialogstar1.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar2.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar3.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar4.setImageResource(R.drawable.rate_dialog_star_on);
            ratedialogstar5.setImageResource(R.drawable.rate_dialog_star_on);
            rateNowBtn.setText(R.string.rate_ok);
        }

        // Scores below 5 relabel the button for feedback, matching the confirm handler's branch. A
        // score of 5 got the rate label above, and the caption text is left unchanged for it.
        if (this.userRate < 5) {
            rateNowBtn.setText(R.string.rate_feedback);
        }

        // Applied on every tap, so the button looks active once any score is chosen. From the
        // first tap on, the caption replaces the title.
        rateNowBtn.setBackgroundResource(R.drawable.rate_bg_blue_round30);
        rateResult.setVisibility(View.VISIBLE);
        rateTitle.setVisibility(View.GONE);
        // All five stars replay the pop-in, not just the one tapped.
        animateImage(ratedialogstar1);
        animateImage(ratedialogstar2);
        animateImage(ratedialogstar3);
        animateImage(ratedialogstar4);
        animateImage(ratedialogstar5);

    }

    private void animateImage(ImageView ratingImage) {
        // Scales from 0 to full size on both axes around the view's center, with the pivot at 0.5
        // of its own size. fillAfter keeps the view at full size after the 200 ms run ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200);
        ratingImage.startAnimation(scaleAnimation);
    }
}
