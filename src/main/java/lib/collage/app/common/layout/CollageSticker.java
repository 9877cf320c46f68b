package lib.collage.app.common.layout;

/**
 * A decoration a layout may carry; the bundled layouts carry none.
 */
public class CollageSticker {
}
