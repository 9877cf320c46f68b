package app.feedback;

/** One message of the feedback chat: its text, who wrote it (source), when, and whether it was read. */
public class FeedbackItem {
    public String content;
    /**
     * 0 is the user's own message, drawn on the right.
     */
    public int source;
    public String time;
    public long timeMillis;
    public boolean read;
}
