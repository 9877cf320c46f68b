/*
 * Plain holder for one downloadable filter group; FilterShopModel fills every field except
 * selected and pinned from the shop JSON, and those two start false in the constructor.
 */
package app.sticker.filtershop;

import app.math.CommonUtils;

public class FilterGroupInfo {
    public String url;
    public String filterClass;
    public String filterGroupSubclass;
    public String localDirectory;
    public int totalAmount;
    public String size;
    public boolean selected;
    public boolean pinned;

    public FilterGroupInfo() {
        this.selected = false;
        this.pinned = false;
    }

    @Override
    public String toString() {
        // Lists the six data fields but leaves out selected and pinned; a null field prints as
        // "null".
        final StringBuilder append = CommonUtils.newBuilderWith("FilterGroupInfo[  url: ").append(this.url).append(" filterClass: ").append(this.filterClass).append(" filterGroupSubclass: ").append(this.filterGroupSubclass).append(" localDirectory: ").append(this.localDirectory).append(" totalAmount: ").append(this.totalAmount).append(" size: ");
        append.append(this.size);
        append.append(" ]");
        return append.toString();
    }
}
