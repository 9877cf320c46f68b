package com.vellelin.singleselector.videoclip;

/** One thumbnail of the trim strip: the saved frame and its time in the video (ms). */
public class VideoEditInfo {
    /**
     * The frame file's path, as given; nothing here checks it.
     */
    public String path;
    public long time;

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
