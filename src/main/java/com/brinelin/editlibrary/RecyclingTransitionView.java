/*
 * A frame layout that inflates a layout holding two images, an in image and an out image, loads a
 * slide-up and a slide-down animation from resources, and swaps the drawable that both images
 * show. currentImageRes remembers the last resource applied, so asking again for the same drawable
 * does nothing.
 */
package com.brinelin.editlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

public class RecyclingTransitionView extends FrameLayout {
    public ImageView inImageView;
    public ImageView outImageView;

    public int defaultImageRes = R.drawable.ic_filter_store_download;
    /**
     * Starts equal to defaultImageRes, so a first setBitmapImage call with the default resource
     * returns without touching either image.
     */
    public int currentImageRes = defaultImageRes;

    /**
     * Both animations are loaded once, in the constructor, and nothing in this class starts them.
     */
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;

    public RecyclingTransitionView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclingTransitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingTransitionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as the root attaches the layout's children directly to this
        // frame, so findViewById on the returned view finds both images.
        View childView = LayoutInflater.from(context).inflate(R.layout.layout_recycling_transition,this);
        inImageView = childView.findViewById(R.id.iv_in);
        outImageView = childView.findViewById(R.id.iv_out);


        slideUpAnimation =  AnimationUtils.loadAnimation(context,R.anim.anim_up_to_screen);
        slideDownAnimation =  AnimationUtils.loadAnimation(context,R.anim.anim_screen_to_down);

    }


    public void setBitmapImage(@DrawableRes int resId) {

        // Equality with the last applied resource returns early, so a repeated request skips
        // resetting both drawables.
        if (resId == currentImageRes) {
            return;
        }

        inImageView.setImageResource(resId);
        outImageView.setImageResource(resId);
        currentImageRes = resId;

    }


}
