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

/**
 * Applies one of the clipboard frame layouts over the image shown in imageView. Layout pieces are
 * PNG files in zipDir, matched by their file names.
 */
public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
    public ImageViewTouch imageView;
    public ClipboardFrameView frameView;
    public int centerX;
    public boolean clipActive = false;

    /**
     * layoutIndex values 0 to 10 are handled and any other value changes nothing. zipDir must hold
     * the files the chosen layout expects. If a matched name is absent, its path stays null and
     * decodeFile returns null. The following getWidth or createScaledBitmap call then throws.
     */
    public void applyLayout(int layoutIndex, String zipDir) {
        // Layouts 3, 4, 5 and 7 pick files by position rather than by name. So they depend on the
        // order and count of entries this list returns.
        List<File> files = FileUtil.getFiles(zipDir);

        List<String> strings = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            strings.add(files.get(i).getAbsolutePath());
        }

        // Every piece is sized from the on-screen bitmap rect, not the source image. The image
        // must already be laid out for the width and height to be meaningful.
        RectF rectBitmap = imageView.getBitmapRect();
        // The clip rect is set before the switch so every layout but 0 clips to the displayed
        // bitmap. Layout 0 clears it again below.
        frameView.setClipRectF(rectBitmap);

        Bitmap bitmapLeftTop;
        Bitmap bitmapRightTop;
        Bitmap bitmapLeftBottom;
        Bitmap bitmapRightBottom;

        Bitmap scaleleftTop;
        Bitmap scalerightTop;
        Bitmap scaleleftBottom;
        Bitmap scalerightBottom;

        switch (layoutIndex) {
            case 0: {
                //无边框
                clipActive = false;

                // A null clip rect makes layout 0 remove the frame. The bitmaps and flags from an
                // earlier layout are left as they were.
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            }
            case 1: {
                //田字形 四边都留有白边
                clipActive = false;

                // These stay null unless a file name contains the matching suffix. With
                // duplicates, the last match in list order wins.
                String strLeftTop = null;
                String strRightTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    // contains() is case-sensitive, so "leftTop.png" here does not also match
                    // "lefttop.png".
                    if (strings.get(i).contains("leftTop.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("rightTop.png")) {
                        strRightTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapLeftTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapRightTop = BitmapFactory.decodeFile(strRightTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightBottom = BitmapFactory.decodeFile(strrightBottom);

                // Each corner piece gets a quarter of the displayed width, and its height keeps
                // the source aspect ratio. Example: width 1080 gives 270 wide, and a 200x100
                // source becomes 270x135. The int casts truncate, so a rect narrower than 4 px
                // gives width 0 and createScaledBitmap throws.
                scaleleftTop = Bitmap.createScaledBitmap(bitmapLeftTop, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftTop.getWidth()) * (float) bitmapLeftTop.getHeight()), true);
                scalerightTop = Bitmap.createScaledBitmap(bitmapRightTop, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightTop.getWidth()) * (float) bitmapRightTop.getHeight()), true);
                scaleleftBottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);
                scalerightBottom = Bitmap.createScaledBitmap(bitmapRightBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightBottom.getWidth()) * (float) bitmapRightBottom.getHeight()), true);

                // The eight flags and the eight bitmaps share one slot order. Here slots 0, 2, 5
                // and 7 carry the four corners and the rest stay hidden and null.
                frameView.setVisibleFlags(true, false, true, false, false, true, false, true);
                frameView.setBitmaps(scaleleftTop, null, scalerightTop, null, null, scaleleftBottom, null, scalerightBottom);

                frameView.invalidate();
                break;
            }
            case 2: {
                //田字形 无外边
                clipActive = true;

                String strLeftTop = null;
                String strRightTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("leftTop.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("rightTop.png")) {
                        strRightTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapLeftTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapRightTop = BitmapFactory.decodeFile(strRightTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightBottom = BitmapFactory.decodeFile(strrightBottom);

                scaleleftTop = Bitmap.createScaledBitmap(bitmapLeftTop, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftTop.getWidth()) * (float) bitmapLeftTop.getHeight()), true);
                scalerightTop = Bitmap.createScaledBitmap(bitmapRightTop, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightTop.getWidth()) * (float) bitmapRightTop.getHeight()), true);
                scaleleftBottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);
                scalerightBottom = Bitmap.createScaledBitmap(bitmapRightBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightBottom.getWidth()) * (float) bitmapRightBottom.getHeight()), true);

                frameView.setVisibleFlags(true, false, true, false, false, true, false, true);
                frameView.setBitmaps(scaleleftTop, null, scalerightTop, null, null, scaleleftBottom, null, scalerightBottom);


                frameView.invalidate();
                break;
            }
            case 3: {
                //上下 无外边
                clipActive = true;

                Bitmap bitmapDitu;
                Bitmap bitmapTop;

                Bitmap scaleDitu;
                Bitmap scaleTop;

                // This layout needs at least two files. The one whose name contains "top.png"
                // becomes the top piece and the other becomes the bottom one. If neither contains
                // it, entry 1 is taken as the top.
                if (strings.get(0).contains("top.png")) {
                    bitmapTop = BitmapFactory.decodeFile(strings.get(0));
                    bitmapDitu = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapTop = BitmapFactory.decodeFile(strings.get(1));
                    bitmapDitu = BitmapFactory.decodeFile(strings.get(0));
                }

                // Full-width pieces keep their aspect ratio. Example: width 1080 with a 540x200
                // source gives 1080x400.
                scaleTop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleDitu = Bitmap.createScaledBitmap(bitmapDitu, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapDitu.getWidth()) * (float) bitmapDitu.getHeight()), true);

                // The top piece goes in slot 1 and the bottom piece in slot 6.
                frameView.setVisibleFlags(false, true, false, false, false, false, true, false);
                frameView.setBitmaps(null, scaleTop, null, null, null, null, scaleDitu, null);

                frameView.invalidate();
                break;
            }
            case 4: {
                //左右 无外边
                clipActive = true;

                Bitmap bitmapLeft;
                Bitmap bitmapRight;

                Bitmap scaleleft;
                Bitmap scaleright;

                // If the first entry is not named "left.png", the second entry is assumed to be
                // the left piece.
                if (strings.get(0).contains("left.png")) {
                    bitmapLeft = BitmapFactory.decodeFile(strings.get(0));
                    bitmapRight = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapLeft = BitmapFactory.decodeFile(strings.get(1));
                    bitmapRight = BitmapFactory.decodeFile(strings.get(0));
                }

                // Side pieces are scaled to the full displayed height and keep their aspect ratio.
                // Example: height 1920 with a 100x400 source gives 480x1920.
                scaleleft = Bitmap.createScaledBitmap(bitmapLeft, (int) (((float) rectBitmap.height() / (float) bitmapLeft.getHeight()) * (float) bitmapLeft.getWidth()), (int) rectBitmap.height(), true);

                scaleright = Bitmap.createScaledBitmap(bitmapRight, (int) (((float) rectBitmap.height() / (float) bitmapRight.getHeight()) * (float) bitmapRight.getWidth()), (int) rectBitmap.height(), true);

                // The left piece uses slot 3 and the right piece uses slot 4.
                frameView.setVisibleFlags(false, false, false, true, true, false, false, false);
                frameView.setBitmaps(null, null, null, scaleleft, scaleright, null, null, null);

                frameView.invalidate();
                break;
            }
            case 5: {
                //上下 右侧留有白边
                clipActive = true;

                Bitmap bitmapRighttop;
                Bitmap bitmapRightbottom;

                Bitmap scalerighttop;
                Bitmap scalerightbottom;

                // At least two files are required. The one named "rightTop.png" goes to the upper
                // right and the other goes to the lower right.
                if (strings.get(0).contains("rightTop.png")) {
                    bitmapRighttop = BitmapFactory.decodeFile(strings.get(0));
                    bitmapRightbottom = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapRighttop = BitmapFactory.decodeFile(strings.get(1));
                    bitmapRightbottom = BitmapFactory.decodeFile(strings.get(0));
                }

                // The right-side pieces take half the displayed width. Example: width 1080 with a
                // 300x300 source gives 540x540.
                scalerighttop = Bitmap.createScaledBitmap(bitmapRighttop, (int) rectBitmap.width() / 2, (int) (((float) rectBitmap.width() / 2.0f / (float) bitmapRighttop.getWidth()) * (float) bitmapRighttop.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 2, (int) (((float) rectBitmap.width() / 2.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);

                // Only the right column slots, 2 and 5, are used in this layout.
                frameView.setVisibleFlags(false, false, true, false, false, true, false, false);
                frameView.setBitmaps(null, null, scalerighttop, null, null, scalerightbottom, null, null);

                frameView.invalidate();
                break;
            }
            case 6: {
                //上大下小 无外边
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    // Matching "top.png" case-sensitively keeps names like "leftTop.png" or
                    // "rightTop.png" from being taken as the top piece.
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                // The field-scope bitmapLeftBottom variable from the method head is reused here.
                // No block-local copy is declared for it.
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                // The top piece spans the full width, while the two bottom pieces each take a
                // quarter width as in layout 1.
                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                // The top piece goes in slot 1 and the bottom pieces in slots 5 and 7. The slots
                // for the top corners stay empty.
                frameView.setVisibleFlags(false, true, false, false, false, true, false, true);
                frameView.setBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            case 7: {
                //上大下无
                clipActive = true;

                Bitmap bitmapTop;

                Bitmap scaletop;

                // Only the first listed file is used, whatever its name, so zipDir is expected to
                // hold a single piece.
                bitmapTop = BitmapFactory.decodeFile(strings.get(0));

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                // Only slot 1 is shown. Pieces left from earlier layouts are replaced by nulls in
                // the other seven slots.
                frameView.setVisibleFlags(false, true, false, false, false, false, false, false);
                frameView.setBitmaps(null, scaletop, null, null, null, null, null, null);

                frameView.invalidate();
                break;
            }
            // Layouts 8 and 9 repeat layout 6 exactly. Any difference between them must come from
            // the files in zipDir.
            case 8: {
                //上大下小
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                frameView.setVisibleFlags(false, true, false, false, false, true, false, true);
                frameView.setBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            case 9: {
                //上大下有
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) (((float) rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                frameView.setVisibleFlags(false, true, false, false, false, true, false, true);
                frameView.setBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            case 10: {
                //上大下无
                clipActive = true;

                Bitmap bitmapTop;

                Bitmap scaletop;

                // Like layout 7, this uses the first listed file, whatever it is named.
                bitmapTop = BitmapFactory.decodeFile(strings.get(0));

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) (((float) rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                frameView.setVisibleFlags(false, true, false, false, false, false, false, false);
                frameView.setBitmaps(null, scaletop, null, null, null, null, null, null);

                frameView.invalidate();
                break;
            }
            default:
                break;
        }

    }
}
