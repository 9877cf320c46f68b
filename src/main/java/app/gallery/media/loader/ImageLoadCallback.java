package app.gallery.media.loader;

/**
 * What the gallery hands its loader along with itself; the albums come back through the
 * activity's AlbumLoader.
 */
public interface ImageLoadCallback {
}
