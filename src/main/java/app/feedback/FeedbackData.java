package app.feedback;

/** One feedback submission, as the feedback screen sends it (see MainS23GalaxyFeedbackMainActivity.toJson). */
public class FeedbackData {
    public String uid;
    public String feedbackType;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    /** The attached picture as Base64 JPEG. */
    public String image;
    /** The attached picture's file name. */
    public String screenshot;
    public String productName;
    public String productVersion;
    /**
     * Held as text, not as a number.
     */
    public String productVersionCode;
}
