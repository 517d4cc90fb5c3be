package app.util;

import android.widget.TextView;

/**
 * The app's utility methods, one per purpose.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The text of a view, trimmed when asked; null when there is no view.
     */
    public static String getText(TextView textView, boolean trim) {
        if (textView == null) {
            return null;
        }
        String text = textView.getText().toString();
        return trim ? text.trim() : text;
    }
}
