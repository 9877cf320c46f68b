package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.viewpager.widget.PagerAdapter;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * Pages of the beauty panel in tab order: smoothing, tone, facelift and big eyes, each a level
 * bar. Smoothing and tone go to the renderer; the facelift and big-eyes levels are kept in the
 * preference_beauty_*_level prefs that the preview reads.
 */
public class BeautyPagerAdapter extends PagerAdapter {
    public static final int MAX_LEVEL = 10;
    /**
     * The array length sets the page count; pages 0 and 1 have null keys since their levels live
     * on the activity.
     */
    public static final String[] LEVEL_KEYS = {null, null, "preference_beauty_facelift_level", "preference_beauty_bigeyes_level"};

    public final MainMainS23GalaxyActivity activity;

    public BeautyPagerAdapter(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return LEVEL_KEYS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its SeekBar itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SeekBar bar = new SeekBar(activity);
        bar.setTag(position);
        // Levels run from 0 to MAX_LEVEL, 10.
        bar.setMax(MAX_LEVEL);
        // The unfilled track in white, so the whole bar shows on the dark camera screen.
        bar.setProgressBackgroundTintList(activity.getColorStateList(android.R.color.white));
        // Progress is set before the listener, so the start value is not written back through
        // setLevel.
        bar.setProgress(getLevel(position));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a change made from code is saved too.
                setLevel(position, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        container.addView(bar);
        return bar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getLevel(int page) {
        if (page == 0) {
            return activity.beautyLevel;
        }
        if (page == 1) {
            // The tone page's level is the activity's currentIndex.
            return activity.currentIndex;
        }
        // An unset facelift or big-eyes level reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(LEVEL_KEYS[page], 0);
    }

    public void setLevel(int page, int level) {
        if (page == 0) {
            activity.applyBeautyLevel2(level);
        } else if (page == 1) {
            activity.currentIndex = level;
            activity.glRender.setToneLevel(level);
            // Recounts beautyActive with the new tone level.
            activity.applyBeautyLevel2(activity.beautyLevel);
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(LEVEL_KEYS[page], level).apply();
        }
        // The compare button shows the preview without beauty while it is held.
        if (level > 0) {
            // Only ever shown here; moving a bar back to 0 leaves the button visible.
            activity.beautyClearButton.setVisibility(View.VISIBLE);
        }
    }
}
