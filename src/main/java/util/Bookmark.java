package util;

/**
 * A saved verse: its reference and its text.
 */
public class Bookmark {
    private final String title;
    private final String message;

    public Bookmark(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
