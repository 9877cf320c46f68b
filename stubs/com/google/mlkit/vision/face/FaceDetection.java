// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetection): there is no face
// model here, so every image answers, through the Task, with an empty face list.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetection {

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                return Tasks.forResult((List<Face>) new ArrayList<Face>());
            }

            @Override
            public void close() {
            }
        };
    }
}
