/*
 * Shows a horizontal bar of crop-ratio options over the image editor and hands a cropped bitmap
 * back to the editing activity. The fragment inflates its layout once and looks up one layout,
 * icon and label per option. It registers itself as the click listener for every option layout.
 * Touching the scroll row makes the activity's share icon visible. CropTask delivers its result to
 * the activity through onBitmapLoaded and then calls resetCropState. The editActivity field is
 * never assigned in this class, so the owner must set it before any click, touch or task callback
 * runs.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import app.common.base.toast.ToastUtil;

/**
 * 剪裁fragment
 */
public class CropFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * Every click, touch and task callback reaches the editor through this reference. Each use
     * either checks it for null or sits inside a try that swallows the failure.
     */
    public MainS23GalaxyEditImageActivity editActivity;

    public CropTask cropTask;

    /**
     * onCreateView inflates only while this is null. Because onDestroyView clears it, the next
     * view creation inflates a fresh layout instead of reusing a detached one.
     */
    public View rootView;
    public HorizontalScrollView cropButtonScroll;

    /**
     * These are the eleven tappable options. onClick tells them apart by reference equality, so
     * each field must hold the exact view found in onActivityCreated.
     */
    public LinearLayout customCropLayout;
    public LinearLayout crop1x1Layout;
    public LinearLayout crop45Layout;
    public LinearLayout crop43Layout;
    public LinearLayout crop21Layout;
    public LinearLayout crop23Layout;
    public LinearLayout cropCoverLayout;
    public LinearLayout crop169Layout;
    public LinearLayout crop916Layout;
    public LinearLayout crop34Layout;
    public LinearLayout crop32Layout;

    /**
     * These are the icons for the options, looked up by id in onActivityCreated after the layouts.
     */
    public ImageView customCropImage;
    public ImageView crop1x1Image;
    public ImageView crop45Image;
    public ImageView crop43Image;
    public ImageView crop21Image;
    public ImageView crop23Image;
    public ImageView cropCoverImage;
    public ImageView crop169Image;
    public ImageView crop916Image;
    public ImageView crop34Image;
    public ImageView crop32Image;

    /**
     * These are the labels for the options, looked up by id last in onActivityCreated.
     */
    public TextView customCropText;
    public TextView crop1x1Text;
    public TextView crop45Text;
    public TextView crop43Text;
    public TextView crop21Text;
    public TextView crop23Text;
    public TextView cropCoverText;
    public TextView crop169Text;
    public TextView crop916Text;
    public TextView crop34Text;
    public TextView crop32Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears every cached view reference after the view hierarchy is torn down. Each null check
     * only guards an assignment of null, so the effect is that every field is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            rootView = null;
        }
        if (cropButtonScroll != null) {
            cropButtonScroll = null;
        }

        if (customCropLayout != null) {
            customCropLayout = null;
        }
        if (crop1x1Layout != null) {
            crop1x1Layout = null;
        }
        if (crop45Layout != null) {
            crop45Layout = null;
        }
        if (crop43Layout != null) {
            crop43Layout = null;
        }
        if (crop21Layout != null) {
            crop21Layout = null;
        }
        if (crop23Layout != null) {
            crop23Layout = null;
        }
        if (cropCoverLayout != null) {
            cropCoverLayout = null;
        }
        if (crop169Layout != null) {
            crop169Layout = null;
        }
        if (crop916Layout != null) {
            crop916Layout = null;
        }
        if (crop34Layout != null) {
            crop34Layout = null;
        }
        if (crop32Layout != null) {
            crop32Layout = null;
        }

        if (customCropImage != null) {
            customCropImage = null;
        }
        if (crop1x1Image != null) {
            crop1x1Image = null;
        }
        if (crop45Image != null) {
            crop45Image = null;
        }
        if (crop43Image != null) {
            crop43Image = null;
        }
        if (crop21Image != null) {
            crop21Image = null;
        }
        if (crop23Image != null) {
            crop23Image = null;
        }
        if (cropCoverImage != null) {
            cropCoverImage = null;
        }
        if (crop169Image != null) {
            crop169Image = null;
        }
        if (crop916Image != null) {
            crop916Image = null;
        }
        if (crop34Image != null) {
            crop34Image = null;
        }
        if (crop32Image != null) {
            crop32Image = null;
        }

        if (customCropText != null) {
            customCropText = null;
        }
        if (crop1x1Text != null) {
            crop1x1Text = null;
        }
        if (crop45Text != null) {
            crop45Text = null;
        }
        if (crop43Text != null) {
            crop43Text = null;
        }
        if (crop21Text != null) {
            crop21Text = null;
        }
        if (crop23Text != null) {
            crop23Text = null;
        }
        if (cropCoverText != null) {
            cropCoverText = null;
        }
        if (crop169Text != null) {
            crop169Text = null;
        }
        if (crop916Text != null) {
            crop916Text = null;
        }
        if (crop34Text != null) {
            crop34Text = null;
        }
        if (crop32Text != null) {
            crop32Text = null;
        }

    }

    /**
     * Inflation happens only on the first call after construction or after onDestroyView. If
     * inflation throws, the method returns null and the fragment has no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                // No parent is passed, so the layout_* attributes on the layout's root element are
                // not applied against the container.
                rootView = inflater.inflate(R.layout.fragment_edit_image_crop, null);
            }
        } catch (Exception ex) {
            // With a null view, rootView stays null. The rootView.findViewById call in
            // onActivityCreated then throws, and its catch swallows the error, leaving every view
            // field null.
            return null;
        }

        return rootView;
    }

    /**
     * Depends on onCreateView having set rootView. All lookups share one try block, so the first
     * failure skips everything after it. For example, a missing id yields null, and the following
     * setOnClickListener throws, which leaves the later lookups and the touch listener unset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            cropButtonScroll = rootView.findViewById(R.id.crop_btn_layout);
            customCropLayout = rootView.findViewById(R.id.crop_custom);
            crop1x1Layout = rootView.findViewById(R.id.crop_1_1);
            crop45Layout = rootView.findViewById(R.id.crop_4_5);
            crop43Layout = rootView.findViewById(R.id.crop_4_3);
            crop21Layout = rootView.findViewById(R.id.crop_2_1);
            crop23Layout = rootView.findViewById(R.id.crop_2_3);
            cropCoverLayout = rootView.findViewById(R.id.crop_cover);
            crop169Layout = rootView.findViewById(R.id.crop_16_9);
            crop916Layout = rootView.findViewById(R.id.crop_9_16);
            crop34Layout = rootView.findViewById(R.id.crop_3_4);
            crop32Layout = rootView.findViewById(R.id.crop_3_2);

            // Listeners are attached before the icons and labels are looked up. A failure here
            // therefore leaves all icon and label fields null.
            customCropLayout.setOnClickListener(this);
            crop1x1Layout.setOnClickListener(this);
            crop45Layout.setOnClickListener(this);
            crop43Layout.setOnClickListener(this);
            crop21Layout.setOnClickListener(this);
            crop23Layout.setOnClickListener(this);
            cropCoverLayout.setOnClickListener(this);
            crop169Layout.setOnClickListener(this);
            crop916Layout.setOnClickListener(this);
            crop34Layout.setOnClickListener(this);
            crop32Layout.setOnClickListener(this);

            customCropImage = rootView.findViewById(R.id.crop_custom_image);
            crop1x1Image = rootView.findViewById(R.id.crop_1_1_image);
            crop45Image = rootView.findViewById(R.id.crop_4_5_image);
            crop43Image = rootView.findViewById(R.id.crop_4_3_image);
            crop21Image = rootView.findViewById(R.id.crop_2_1_image);
            crop23Image = rootView.findViewById(R.id.crop_2_3_image);
            cropCoverImage = rootView.findViewById(R.id.crop_cover_image);
            crop169Image = rootView.findViewById(R.id.crop_16_9_image);
            crop916Image = rootView.findViewById(R.id.crop_9_16_image);
            crop34Image = rootView.findViewById(R.id.crop_3_4_image);
            crop32Image = rootView.findViewById(R.id.crop_3_2_image);

            customCropText = rootView.findViewById(R.id.crop_custom_text);
            crop1x1Text = rootView.findViewById(R.id.crop_1_1_text);
            crop45Text = rootView.findViewById(R.id.crop_4_5_text);
            crop43Text = rootView.findViewById(R.id.crop_4_3_text);
            crop21Text = rootView.findViewById(R.id.crop_2_1_text);
            crop23Text = rootView.findViewById(R.id.crop_2_3_text);
            cropCoverText = rootView.findViewById(R.id.crop_cover_text);
            crop169Text = rootView.findViewById(R.id.crop_16_9_text);
            crop916Text = rootView.findViewById(R.id.crop_9_16_text);
            crop34Text = rootView.findViewById(R.id.crop_3_4_text);
            crop32Text = rootView.findViewById(R.id.crop_3_2_text);

            // Runs on every touch event in the row, not just taps. Returning false leaves the
            // event unconsumed, so the scroll view still scrolls.
            cropButtonScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This inner try covers the case where editActivity is not yet set. Without
                    // it, the touch would throw.
                    try {
                        if (editActivity.shareIcon != null) {
                            editActivity.shareIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignored) {
                    }

                    return false;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the activity back into mode 0, and any exception in the block is swallowed. CropTask's
     * onPostExecute calls this after each result, whether or not it is null.
     */
    public void resetCropState() {
        try {
            editActivity.currentMode = 0;
            throw null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Matches the clicked view by identity against each option layout in turn; a view matching
     * none does nothing. An option acts only when editActivity is set and the image view reports a
     * non-null bitmap rect. getBitmapRect is called twice: once for the check and once for the
     * value.
     */
    @Override
    public void onClick(View v) {
        if (v == customCropLayout) {
            // Only editActivity is null-checked here, so originalImageTouch must already be
            // non-null whenever editActivity is set.
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop1x1Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop45Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop43Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop21Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop23Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == cropCoverLayout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop169Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop916Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop34Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        } else if (v == crop32Layout) {
            if (editActivity != null && editActivity.originalImageTouch.getBitmapRect() != null) {
                RectF rectF = editActivity.originalImageTouch.getBitmapRect();
                throw null;
            }
        }
    }

    /**
     * Declared as a non-static inner class so it can read editActivity and call resetCropState on
     * the fragment that created it. The onPreExecute and both onCancelled overrides only delegate
     * to AsyncTask.
     */
    public final class CropTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The onCancelled(Result) overload comes from API 11, which this annotation declares to
         * lint.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs off the main thread and never reads params. The returned value is
         * editActivity.originalBitmap as read at that moment, so it is null whenever that field is
         * null.
         */
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            Bitmap resultBit = null;
            try {
                throw null;
            } catch (Exception ignored) {
                // This read happens on the background thread. It therefore sees whatever bitmap
                // the activity holds when the task runs, not when it was started.
                resultBit = editActivity.originalBitmap;
            }
            return resultBit;
        }

        /**
         * Runs on the main thread once doInBackground returns. A null result restores the
         * activity's original bitmap and shows an error toast. A non-null result is wrapped with
         * Bitmap.createBitmap and loaded. Both branches end by resetting the crop state, and any
         * exception is swallowed.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                if (result == null) {
                    editActivity.onBitmapLoaded(editActivity.originalBitmap);
                    resetCropState();
                    // getActivity() is null once the fragment has detached. In that case the toast
                    // is skipped, but the bitmap reload and state reset above have already run.
                    if (getActivity() != null) {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Bitmap.createBitmap(Bitmap) returns an immutable bitmap despite this
                    // variable's name. Whatever it returns is what the activity receives.
                    Bitmap mutableBitmap = Bitmap.createBitmap(result);
                    editActivity.onBitmapLoaded(mutableBitmap);
                    resetCropState();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
