package app.effect.listener;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Receiver of the camera frames for face effects: set up once, then handed every preview frame.
 */
public interface EffectCallbacks {
    void initialize(Context context);

    void onFrame(int frameWidth, int frameHeight, Rotation rotation, boolean isFlipped, byte[] frameData, int frameId);

    interface Marker {
    }
}
