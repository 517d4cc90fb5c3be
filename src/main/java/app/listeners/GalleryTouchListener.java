/*
 * Stateless touch listener that returns true, so every touch is consumed; one shared instance
 * serves every view it is set on.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class GalleryTouchListener implements View.OnTouchListener {

    public static final GalleryTouchListener instance = new GalleryTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
