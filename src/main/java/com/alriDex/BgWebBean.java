package com.alriDex;

/**
 * One hit of the wallpaper search: its id and the addresses of its preview, web-sized and large
 * images.
 */
public class BgWebBean {

    public String id;
    public String previewUrl;
    /** The web-sized image, shown in the result grid and opened on the detail screen. */
    public String imageUrl;
    public String largeImageUrl;

    public BgWebBean(String id, String previewUrl, String imageUrl, String largeImageUrl) {
        this.id = id;
        this.previewUrl = previewUrl;
        this.imageUrl = imageUrl;
        this.largeImageUrl = largeImageUrl;
    }
}
