// Stand-in for ML Kit (com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions).
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    /** The stand-in segmenter treats every image alike, so the builder keeps no mode. */
    public static class Builder {
        public Builder setDetectorMode(int detectorMode) {
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions();
        }
    }
}
