// Replacement for androidx.renderscript.RenderScript: the context the allocations and the blur
// script belong to; the work runs as plain Java on the calling thread.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing is held outside the Java heap, so there is nothing to free. */
    public void destroy() {
    }
}
