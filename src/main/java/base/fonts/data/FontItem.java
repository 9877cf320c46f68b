package base.fonts.data;

/**
 * One downloadable font of the text panel: its file name, its preview picture's url and the font
 * file's url.
 */
public class FontItem {
    public String name;
    public String title;
    public String url;
}
