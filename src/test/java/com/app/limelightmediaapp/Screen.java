package com.app.limelightmediaapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen shows: the texts of its visible views, and of one view in each shown list row.
 */
final class Screen {

    private Screen() {
    }

    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently attached are read, so rows scrolled out of view are not included.
        // Rows without a view of that id are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Scrolls the view as a swipe would; the scroll-changed listeners, which the next frame would
     * tell, are told at once, as Robolectric draws no frames.
     */
    static void scrollTo(View view, int y) {
        view.scrollTo(0, y);
        // Without this call, listeners waiting on the scroll would never run under Robolectric.
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

}
