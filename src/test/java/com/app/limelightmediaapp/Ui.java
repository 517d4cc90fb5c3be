package com.app.limelightmediaapp;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * What the tests of the start, the main shell and the home feed share: a provisioned device, the
 * texts a screen shows, and the backend going away and coming back.
 */
final class Ui {

    private Ui() {
    }

    /** A device provisioned before, as the seeded key of the backend stand-in. */
    static void provisioned(String languageJson) {
        // commit() writes at once, unlike apply(), so an activity built right after reads these
        // values.
        Device.prefs().edit().putString("apiKey", "demo-api-key").putString("languages", languageJson).commit();
    }

    /** The texts of the visible text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all its children. Only each
        // view's own flag is checked, not whether it lies inside the window.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels do not show up as "" entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A finger pulling the list down. Robolectric draws no frames, so the spinner's animation,
     * whose end calls the layout's refresh listener, never ends: that call is made here.
     */
    static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long now = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        // All events share one down time. The y positions go 10, 60, 400 at 20 ms steps.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // This short move gets past the touch slop, so the layout takes over the gesture. The long
        // move after it drags the spinner far enough to count.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, 400, 0));
        if (!layout.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        // mListener is a private field of SwipeRefreshLayout. If the library renames it, this
        // fails with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Scrolls the view to its end; as Robolectric draws no frames, the scroll-changed event that
     * the next drawn frame delivers to the view tree is delivered here.
     */
    static void scrollToEnd(View scrolling) throws ReflectiveOperationException {
        // Half the int range lies past the end of any content, and views that clamp their scroll
        // stop at the end.
        scrolling.scrollTo(0, Integer.MAX_VALUE / 2);
        // dispatchOnScrollChanged is not public API, so it is reached through reflection.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scrolling.getViewTreeObserver());
    }

    /** Taps a link in the web view; the screens the app starts for it, in order. */
    static List<Intent> tapLink(WebView view, String url) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The empty loop only drains the queue, so the list below holds just what the tap started.
        while (app.getNextStartedActivity() != null) {
            // screens started before the tap are not its answer
        }
        // The client is called directly and its return value is ignored. Only the screens it
        // starts are counted.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        List<Intent> opened = new ArrayList<>();
        for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
            opened.add(next);
        }
        return opened;
    }

    /** Runs the step with the backend unreachable, then brings it back. */
    static void offline(Runnable step) {
        // The finally block restarts the server even when the step throws, so one failure cannot
        // leave later tests offline.
        BackendServer.stop();
        try {
            step.run();
        } finally {
            BackendServer.start();
        }
    }
}
