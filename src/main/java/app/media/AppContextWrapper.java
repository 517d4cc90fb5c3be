/*
 * Adds nothing to ContextWrapper, so every call passes straight to the wrapped base context.
 */
package app.media;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context base) {
        super(base);
    }
}
