package app.editor.image.edit.util.text;

/**
 * Names of the tag images saved under the app's files folder, one per tag style of the tag
 * panel (its eleven tagDrawables); the panel deletes them when it clears its tags.
 */
public class TagBitmapFactory {

    public static final String dirName = "/tag";
    /**
     * Eleven must match the number of the tag panel's tagDrawables.
     */
    public static final String[] fileNames = new String[11];

    static {
        for (int i = 0; i < fileNames.length; i++) {
            // Index 3 gives "/tag/tag_3.png", relative to the files folder.
            fileNames[i] = dirName + "/tag_" + i + ".png";
        }
    }
}
