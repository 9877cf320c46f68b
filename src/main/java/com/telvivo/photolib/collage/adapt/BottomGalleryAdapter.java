/*
 * Maps pager positions to the tool-bar fragments the activity holds, so switching pages shows
 * those same instances rather than new ones.
 */
package com.telvivo.photolib.collage.adapt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;

/**
 * The pages of the collage tool bar: 0 main menu, 1 text, 2 sticker, 3 doodle, 4 background,
 * 5 border, 6 ratio, 7 tag, 8 filter. The fragments are the ones the activity created.
 */
public class BottomGalleryAdapter extends FragmentPagerAdapter {
    public final MainS23GalaxyPuzzleActivity activity;

    public BottomGalleryAdapter(FragmentManager fragmentManager, MainS23GalaxyPuzzleActivity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 1 to 8, including 0, falls back to the main menu.
        switch (position) {
            case 1:
                return activity.addTextFragment;
            case 2:
                return activity.stickerFragment;
            case 3:
                return activity.doodleFragment;
            case 4:
                return activity.backgroundFragment;
            case 5:
                return activity.borderFragment;
            case 6:
                return activity.ratioFragment;
            case 7:
                return activity.addTagFragment;
            case 8:
                return activity.filterListFragment;
            default:
                return activity.mainMenuFragment;
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the pages the switch covers, 0 to 8; a larger count would show the
        // main menu again for the extra pages, a smaller one hides the last pages.
        return 9;
    }
}
