package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

/**
 * Retouch page: holds a copy of the photo and the brush-size slider; the screen commits nothing
 * from this tool (its mode only clears the exit flag).
 */
public class RetouchFragment extends BaseFragment {
    public View rootView;
    public MainS23GalaxyBeautyActivity activity;
    public Bitmap sourceBitmap;
    public SeekBar seekBar;

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so rootView is already set here.
        this.seekBar = (SeekBar) this.rootView.findViewById(R.id.retouch_seekbar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        if (this.rootView == null) {
            // Inflated with group only for layout params, not attached. It is created once and
            // reused until onDestroy.
            this.rootView = inflater.inflate(R.layout.fragment_beauty_retouch, group, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity and view so the fragment holds neither after it is destroyed.
        this.activity = null;
        this.rootView = null;
    }
}
