package app.util;

/**
 * The app's view and text building helpers, one per purpose.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
