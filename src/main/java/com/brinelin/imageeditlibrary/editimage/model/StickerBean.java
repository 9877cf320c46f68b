package com.brinelin.imageeditlibrary.editimage.model;

/**
 * One row of the sticker store: a header (type 0) or a sticker group (type 1) whose name is the
 * group's archive url; prime is 1 for a paid group, 0 for a free one.
 */
public class StickerBean {
    public int type;
    public String name;
    public int prime;

    /**
     * The values are stored exactly as given; nothing checks that type, name and prime agree with
     * each other.
     */
    public StickerBean(int type, String name, int prime) {
        this.type = type;
        this.name = name;
        this.prime = prime;
    }
}
