package core.crypto;

/** Hidden strings stay hidden: nothing is decoded, the text is handed back as given. */
public class StringCipher {

    /**
     * The result is always the very string passed in, null included.
     */
    public static String decode(String text) {
        return text;
    }
}
