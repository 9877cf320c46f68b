package libs.effect.core;

/**
 * One entry of the photo effect grid: the effect type the view draws, the variant number used by
 * the scatter type, the label and the thumbnail drawable (-1 for a store item, whose thumbnail is
 * a file).
 */
public class EffectItem {
    public int type;
    public int variant;
    public String name;
    /**
     * Check for -1 before any resource lookup; store items load their thumbnail from a file
     * instead.
     */
    public int iconRes;

    public EffectItem(int type, int variant, String name, int iconRes) {
        this.type = type;
        this.variant = variant;
        this.name = name;
        this.iconRes = iconRes;
    }
}
