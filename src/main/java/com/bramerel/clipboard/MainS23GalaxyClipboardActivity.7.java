package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {

    public ImageViewTouch imageView;

    public int centerY;

    public ClipboardFrameView frameView;

    public boolean clipActive = false;

    // Loads the frame images found in the folder and places them on the frame view for the given layout type.
    public void applyCollage(int type, String folder) {
        List<File> files = FileUtil.getFiles(folder);
        // Only absolute paths are kept, so the file-name matching below works on full path
        // strings.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            list.add(files.get(i).getAbsolutePath());
        }

        // Every layout keeps this clip rectangle except type 0, which clears it. A type with no
        // case keeps it, along with the old frames and the old clipActive value.
        RectF rectF = imageView.getBitmapRect();
        frameView.setClipRectF(rectF);

        String topLeft = null, topRight = null, bottomLeft = null, bottomRight = null;
        Bitmap topLeft1, topRight1, bottomLeft1, bottomRight1;

        switch (type) {
            case 0:
                // Types 0 and 1 leave clipping off, and every other listed type turns it on.
                clipActive = false;
                // Clearing the rectangle set just above removes the clip for the plain layout.
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipActive = false;
                // The match is a case-sensitive substring test, and a later match replaces an
                // earlier one. All four corner files must be present, because decoding a null path
                // gives no bitmap and the scaling below needs one.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains("leftTop.png")) {
                        topLeft = list.get(i);
                    } else if (list.get(i).contains("rightTop.png")) {
                        topRight = list.get(i);
                    } else if (list.get(i).contains("leftBottom.png")) {
                        bottomLeft = list.get(i);
                    } else if (list.get(i).contains("rightBottom.png")) {
                        bottomRight = list.get(i);
                    }
                }

                topLeft1 = BitmapFactory.decodeFile(topLeft);
                topRight1 = BitmapFactory.decodeFile(topRight);
                bottomLeft1 = BitmapFactory.decodeFile(bottomLeft);
                bottomRight1 = BitmapFactory.decodeFile(bottomRight);

                // Each corner is scaled to a quarter of the clip width, and its height keeps its
                // aspect ratio. The width is truncated before the division: 1081.6 becomes 1081,
                // and 1081 / 4 gives 270. A 540x300 source then becomes 270x150.
                Bitmap a = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 4, (int)(topLeft1.getHeight() * ((float)rectF.width() / 4 / (float)topLeft1.getWidth())), true);
                Bitmap b = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 4, (int)(topRight1.getHeight() * ((float)rectF.width() / 4 / (float)topRight1.getWidth())), true);
                Bitmap c = Bitmap.createScaledBitmap(bottomLeft1, (int)rectF.width() / 4, (int)(bottomLeft1.getHeight() * ((float)rectF.width() / 4 / (float)bottomLeft1.getWidth())), true);
                Bitmap d = Bitmap.createScaledBitmap(bottomRight1, (int)rectF.width() / 4, (int)(bottomRight1.getHeight() * ((float)rectF.width() / 4 / (float)bottomRight1.getWidth())), true);

                // Both calls take eight positional frame slots in the same order. A bitmap only
                // shows when its slot is also set visible here, so the two argument lists must
                // change together.
                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(a, null, b, null, null, c, null, d);
                // The view must be redrawn before the new bitmaps appear.
                frameView.invalidate();
                break;
            case 2:
                clipActive = true;
                // Cases 2 to 10 read exactly the first two entries, so the folder needs at least
                // two files. The file order decides nothing except through this name test. Here
                // the file whose name contains "rightTop.png" goes to the third slot and the other
                // to the sixth.
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                // The float casts keep the width ratio from being cut to zero by integer division.
                Bitmap aa = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 4, (int)(topLeft1.getHeight() * ((float)rectF.width() / 4 / (float)topLeft1.getWidth())), true);
                Bitmap bb = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 4, (int)(topRight1.getHeight() * ((float)rectF.width() / 4 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, aa, null, null, bb, null, null);
                frameView.invalidate();
                break;
            case 3:
                clipActive = true;
                // Only the first file is used. It is scaled to the full clip width and placed in
                // the seventh slot.
                Bitmap e = BitmapFactory.decodeFile(list.get(0));
                Bitmap ee = Bitmap.createScaledBitmap(e, (int)rectF.width(), (int)(e.getHeight() * ((float)rectF.width() / (float)e.getWidth())), true);

                frameView.setFrameVisibility(false, false, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, null, null, null, null, null, ee, null);
                frameView.invalidate();
                break;
            case 4:
                clipActive = true;
                // Here the file whose name contains "leftTop.png" fills the first slot and the
                // other fills the eighth, each at half the clip width.
                if (list.get(0).contains("leftTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                // Half width: with a clip width of 1080, each image is 540 wide.
                Bitmap ff = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * ((float)rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap gg = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * ((float)rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(true, false, false, false, false, false, false, true);
                frameView.setFrameBitmaps(ff, null, null, null, null, null, null, gg);
                frameView.invalidate();
                break;
            case 5:
                clipActive = true;
                // The name test and slot placement are the same as in type 2, but the images are
                // half the clip width instead of a quarter.
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap hh = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * ((float)rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap ii = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * ((float)rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, hh, null, null, ii, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipActive = true;
                // "top.png" does not match "leftTop.png" or "rightTop.png", because the test is
                // case-sensitive. The file containing "top.png" goes to the second slot and the
                // other to the seventh.
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                // The full clip width is used here, so these images span the whole frame edge.
                Bitmap jj = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * ((float)rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap kk = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * ((float)rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, jj, null, null, null, null, kk, null);
                frameView.invalidate();
                break;
            case 7:
                clipActive = true;
                // This case matches type 6 in slots and sizing.
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap ll = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * ((float)rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap mm = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * ((float)rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, ll, null, null, null, null, mm, null);
                frameView.invalidate();
                break;
            case 8:
                clipActive = true;
                // This case matches type 5 in slots and sizing.
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap nn = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * ((float)rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap oo = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * ((float)rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, nn, null, null, oo, null, null);
                frameView.invalidate();
                break;
            case 9:
                clipActive = true;
                // This case matches type 5 in slots and sizing.
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap pp = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * ((float)rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap qq = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * ((float)rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, pp, null, null, qq, null, null);
                frameView.invalidate();
                break;
            case 10:
                clipActive = true;
                // This case matches type 6 in slots and sizing.
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap rr = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * ((float)rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap ss = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * ((float)rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, rr, null, null, null, null, ss, null);
                frameView.invalidate();
                break;
        }

    }


}
