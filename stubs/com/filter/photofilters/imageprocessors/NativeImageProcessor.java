package com.filter.photofilters.imageprocessors;

/**
 * Stands in for the native image processor of the AndroidPhotoFilters library (renamed here).
 * The app reads only its "native library loaded" flag, which gates the vintage filter tab; the
 * filters that tab runs are plain Java (PhotoProcessing.filterPhoto), so nothing is missing and
 * the flag is set.
 */
public class NativeImageProcessor {
    public static boolean a = true;
}
