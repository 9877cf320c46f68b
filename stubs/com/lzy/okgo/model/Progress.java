// Replacement for OkGo (com.lzy.okgo.model.Progress): bytes done and total of one transfer.
package com.lzy.okgo.model;

import android.os.SystemClock;

public class Progress {
    /** Least time between two reports, unless the transfer has finished. */
    public static final long REFRESH_TIME = 300;

    public float fraction;
    public long currentSize;
    /** -1 when the length is not known. */
    public long totalSize = -1;
    private long lastRefreshTime;

    /** Adds the bytes just moved and reports through action when REFRESH_TIME has passed or all bytes are in. */
    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        progress.currentSize += writeSize;
        if (progress.totalSize > 0) {
            progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - progress.lastRefreshTime >= REFRESH_TIME || progress.currentSize == progress.totalSize) {
            progress.lastRefreshTime = now;
            action.call(progress);
        }
        return progress;
    }

    public interface Action {
        void call(Progress progress);
    }
}
