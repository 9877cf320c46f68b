package app.data;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Collections;
import java.util.Set;

import lib.image.core.util.BitmapUtil;

/** Tamper check: the app's signing key, or a key handed in, must be one the build accepts. */
public class PermissionChecker {

    /** The keys the build accepts are hidden; none is given, so no key passes. */
    private static final Set<String> ACCEPTED_KEYS = Collections.emptySet();

    /** True when the given key is not accepted. */
    public static boolean hasPermission(String key) {
        // A null key counts as not accepted.
        return key == null || !ACCEPTED_KEYS.contains(key);
    }

    /** True when the app's own signing key is not accepted. */
    public static boolean isBlocked(Context context) {
        // A null context counts as blocked. Otherwise the context is not used.
        return context == null || hasPermission(BitmapUtil.getAppKey());
    }

    /** Binds the 2D texture to the texture unit (GL_TEXTURE0 + n) and points the sampler uniform at unitIndex. */
    public static void bindTexture(int textureId, int textureUnit, int samplerLocation, int unitIndex) {
        // textureUnit is the GL constant and unitIndex the plain number: for unit 2, pass
        // GL_TEXTURE2 and 2.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Sets the uniform of the program currently in use, so call it after glUseProgram.
        GLES20.glUniform1i(samplerLocation, unitIndex);
    }
}
