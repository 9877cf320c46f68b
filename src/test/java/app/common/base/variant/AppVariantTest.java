/*
 * Checks the gallery helpers of AppVariant under Robolectric with native graphics: copying a file
 * into a DCIM subfolder, encoding bitmaps as PNG or JPEG, package-name gates and path rules. Saved
 * files are found again through dcim, which joins the public DCIM directory, the folder and the
 * name. They are then checked by their content or by their decoded bounds.
 */
package app.common.base.variant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppVariantTest {

    private static File dcim(String folder, String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder), name);
    }

    @Test
    public void saveToGalleryCopiesTheFileIntoDcimFolder() throws Exception {
        // The source lives in the app cache, so the test can check that it survives the copy.
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(bytes);
        }

        assertTrue(AppVariant.saveToGallery(RuntimeEnvironment.getApplication(), temp.getAbsolutePath(), "IMG_1.jpg", "Camera"));

        // The copy keeps the given file name inside the Camera folder and matches the source byte
        // for byte.
        File copy = dcim("Camera", "IMG_1.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertTrue("the source stays", temp.exists());
    }

    @Test
    public void saveToGalleryRefusesAMissingSource() {
        // A missing source returns false and leaves no file behind in the DCIM folder.
        assertFalse(AppVariant.saveToGallery(RuntimeEnvironment.getApplication(), "/no/such/file.jpg", "IMG_2.jpg", "Camera"));
        assertFalse(dcim("Camera", "IMG_2.jpg").exists());
    }

    private static BitmapFactory.Options bounds(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read, filling in size and MIME type
        // without decoding pixels.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }

    @Test
    public void bitmapsAreSavedInTheAskedFormat() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        assertTrue(AppVariant.savePngToGallery(RuntimeEnvironment.getApplication(), bitmap, "a.png", "Camera"));
        // A null folder saves straight into the DCIM root, which is where the check below looks.
        assertTrue(AppVariant.saveJpgToGallery(RuntimeEnvironment.getApplication(), bitmap, "b.jpg", null));

        BitmapFactory.Options png = bounds(dcim("Camera", "a.png"));
        assertEquals("image/png", png.outMimeType);
        assertEquals(8, png.outWidth);
        BitmapFactory.Options jpg = bounds(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.jpg"));
        assertEquals("image/jpeg", jpg.outMimeType);
    }

    @Test
    public void hiddenStringsStayHiddenAndOnlyThisAppsPrimeSalesAnswerTrue() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The encoded-looking string must come back from decode exactly as it went in.
        assertEquals("dwYiJzvlwx4EKWWxfiQomQ==", AppVariant.decode("dwYiJzvlwx4EKWWxfiQomQ=="));
        // The app's own package fails the allowed, verified and premium gates.
        assertFalse(AppVariant.isAllowedPackage(packageName));
        assertFalse(AppVariant.isVerifiedPackage(packageName));
        assertFalse(AppVariant.isPremiumPackage(packageName));
        // This app sells prime, so its paid items are locked; no other package is taken for it.
        assertTrue(AppVariant.hasPrime(packageName));
        assertTrue(AppVariant.isPrimeVariant(packageName));
        assertTrue(AppVariant.isAdApp(packageName));
        // Another package name fails both the prime and the ad checks.
        assertFalse(AppVariant.hasPrime("com.example.other"));
        assertFalse(AppVariant.isAdApp("com.example.other"));
    }

    @Test
    public void pathRules() {
        // Extension matching ignores case, since an upper-case MP4 counts as video.
        assertTrue(AppVariant.isVideo("/x/clip.MP4"));
        assertFalse(AppVariant.isVideo("/x/photo.jpg"));
        assertTrue(AppVariant.isImage("/x/photo.jpg"));
        // The extension is taken after the last dot of the file name, so a dot that appears only
        // in a folder name gives null.
        assertEquals("mp4", AppVariant.getFileExtension("/a.b/clip.mp4"));
        assertEquals(null, AppVariant.getFileExtension("/a.b/clip"));
        assertTrue(AppVariant.isPathInvalid("/no/such/file.jpg"));
    }
}
