package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

    /**
     * End goes through string conversion, so null becomes "null".
     */
    public static String concat(String start, Object end) {
        return start + end;
    }

    /**
     * The builder itself keeps the appended text, so reusing it grows it.
     */
    public static String appendAndBuild(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // With attach true, the view is added to root and root is returned instead of the inflated
        // view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * Loads the image at base + name, with a placeholder until it arrives.
     */
    public static RequestCreator loadImage(StringBuilder base, String name, Picasso picasso, int placeholder) {
        // The name is appended to base in place, so reusing the same builder keeps lengthening the
        // URL.
        return picasso.load(base.append(name).toString()).placeholder(placeholder);
    }

    public static View findChild(ViewGroup group, int index) {
        // Returns null for an index out of range.
        return group.getChildAt(index);
    }
}
