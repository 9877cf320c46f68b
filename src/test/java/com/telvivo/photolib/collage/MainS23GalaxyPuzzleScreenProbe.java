package com.telvivo.photolib.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyPuzzleScreenProbe {
    @Test
    public void probe() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyPuzzleActivity.class);
        intent.putStringArrayListExtra("picture_data", paths);
        intent.putExtra("picture_size", paths.size());
        MainS23GalaxyPuzzleActivity activity = Robolectric.buildActivity(MainS23GalaxyPuzzleActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        System.out.println("PROBE bitmaps=" + activity.bitmaps.size() + " pieces=" + activity.puzzleView.puzzleInfos.size()
                + " layout=" + (activity.currentPuzzleLayout == null ? null : activity.currentPuzzleLayout.getName())
                + " w=" + activity.puzzleView.getWidth() + " ready=" + activity.isPuzzleReady + " vis=" + activity.puzzleView.getVisibility() + " cc2=" + activity.canvasContainer2.getWidth() + "x" + activity.canvasContainer2.getHeight() + " vis2=" + activity.canvasContainer2.getVisibility() + " parent=" + activity.canvasContainer2.getParent() + " root=" + activity.getWindow().getDecorView().getWidth() + " pc=" + activity.puzzleContainer.getVisibility());
    }
}
