package app.effect.filter;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.io.File;

/**
 * A face effect as the renderer draws it over the preview: the effect pack's folder and index,
 * and the folder its frames are read from.
 */
public class CameraListener {
    public final int index;
    public final String path;
    public String name;
    public MainMainS23GalaxyActivity activity;
    /**
     * Null until setEffectSource is called.
     */
    public String effectSource;

    public CameraListener(int index, String path) {
        this.index = index;
        this.path = path;
        // The last part of the path, so "/a/effects/glow" gives "glow".
        this.name = new File(path).getName();
    }

    public void setEffectSource(String effectSource) {
        this.effectSource = effectSource;
    }
}
