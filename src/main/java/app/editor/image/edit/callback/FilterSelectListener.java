/*
 * Callback interface through which a filter list reports taps to its screen. showCompareButton is
 * a shared call, and every other method serves one filter family. Each family method carries the
 * tapped position and name, and most also carry the object that applies the filter.
 */
package app.editor.image.edit.callback;

import android.graphics.drawable.BitmapDrawable;

import app.base.common.filter.ImageFilter;
import app.photo.filters.processor.BitmapProcessor;

/**
 * What a filter list tells its screen when an entry is tapped. Position 0 of every list is the
 * unfiltered picture; its filter, processor or drawable is null.
 */
public interface FilterSelectListener {
    /**
     * FilterAdapter2 calls this on a tap of any entry except position 0, after making its share
     * icon and sticker container visible and before onFilterSelected.
     */
    void showCompareButton();

    /**
     * The only family that hands over no filter object, just the position and name.
     */
    void onVintageFilterSelected(int position, String name);

    /**
     * Fruit filters are applied through a BitmapProcessor.
     */
    void onFruitFilterSelected(BitmapProcessor processor, int position, String name);

    /**
     * Art and Halo hand over a BitmapDrawable instead of a filter.
     */
    void onArtFilterSelected(BitmapDrawable drawable, int position, String name);

    void onHaloFilterSelected(BitmapDrawable drawable, int position, String name);

    /**
     * From here to the end, each family passes an ImageFilter.
     */
    void onOutsideRFilterSelected(ImageFilter filter, int position, String name);

    void onBlackWhiteFilterSelected(ImageFilter filter, int position, String name);

    void onLifeFilterSelected(ImageFilter filter, int position, String name);

    void onPortraitBFilterSelected(ImageFilter filter, int position, String name);

    void onPortraitMFilterSelected(ImageFilter filter, int position, String name);

    void onSeasideAFilterSelected(ImageFilter filter, int position, String name);

    void onFoodieAFilterSelected(ImageFilter filter, int position, String name);

    void onStilllifeCFilterSelected(ImageFilter filter, int position, String name);

    void onArchitectureMFilterSelected(ImageFilter filter, int position, String name);

    void onOutsideVFilterSelected(ImageFilter filter, int position, String name);

    void onSeasonFilterSelected(ImageFilter filter, int position, String name);

    void onNatureFilterSelected(ImageFilter filter, int position, String name);

    void onQualityFilterSelected(ImageFilter filter, int position, String name);

    void onPolaroidFilterSelected(ImageFilter filter, int position, String name);
}
