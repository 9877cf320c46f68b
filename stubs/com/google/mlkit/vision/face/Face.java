// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.Face): the detector here finds none.
package com.google.mlkit.vision.face;

import java.util.List;

public class Face {
    private final List<FaceContour> contours;

    public Face(List<FaceContour> contours) {
        this.contours = contours;
    }

    public List<FaceContour> getAllContours() {
        return contours;
    }
}
