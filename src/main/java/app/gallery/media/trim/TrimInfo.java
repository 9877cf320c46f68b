package app.gallery.media.trim;

/** The video being trimmed: its path and length, and where the thumbnails start (ms). */
public class TrimInfo {
    public String videoPath;
    /**
     * Milliseconds, the same unit as startMs, so the two compare directly.
     */
    public long durationMs;
    public long startMs;
}
