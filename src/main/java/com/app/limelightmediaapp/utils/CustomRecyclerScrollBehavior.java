/*
 * Serves as an AppBarLayout behaviour that follows flings on a RecyclerView below the app bar.
 * onNestedFling passes each fling to trackFling, which attaches one ScrollListener per
 * RecyclerView, keeps it in scrollListeners and records the fling's vertical velocity on it. The
 * listener sums scroll deltas. Once the total is at or below zero while the user is not dragging,
 * it calls trackFling again with its stored velocity, which writes that same value back.
 */
package com.app.limelightmediaapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CustomRecyclerScrollBehavior extends AppBarLayout.Behavior {

    /**
     * Keyed by RecyclerView so each list gets one listener, however many flings it produces.
     */
    public Map<RecyclerView, ScrollListener> scrollListeners = new HashMap<>();

    public CustomRecyclerScrollBehavior() {
    }

    public CustomRecyclerScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        trackFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // Returning false reports the fling as not consumed by this behaviour.
        return false;
    }

    public static class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Weak references keep the listener, which the RecyclerView holds, from keeping the
         * layout, app bar or behaviour alive; onScrolled checks each get() for null.
         */
        public WeakReference<CoordinatorLayout> layoutRef;
        public WeakReference<AppBarLayout> appBarRef;
        public WeakReference<CustomRecyclerScrollBehavior> behaviorRef;
        public boolean isDragging;
        public float lastVelocity;
        public int totalDy;

        public ScrollListener(CoordinatorLayout layout, AppBarLayout appBar, CustomRecyclerScrollBehavior behavior) {
            layoutRef = new WeakReference<>(layout);
            appBarRef = new WeakReference<>(appBar);
            behaviorRef = new WeakReference<>(behavior);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // True only while a finger drags the list; settling after a fling and idle both set it
            // false.
            isDragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Counts from when the listener was attached: scrolling 500 down and then 520 up gives
            // -20, which meets the check below.
            totalDy += dy;
            if (totalDy <= 0 && !isDragging && appBarRef.get() != null && layoutRef.get() != null && behaviorRef.get() != null) {
                behaviorRef.get().trackFling(layoutRef.get(), appBarRef.get(), recyclerView, 0, lastVelocity, false);
            }
        }
    }

    // Attaches a scroll listener to the RecyclerView once and records the latest fling velocity
    public boolean trackFling(CoordinatorLayout layout, AppBarLayout appBar, View target, float velocityX,float velocityY, boolean consumed) {
        // Any target that is not a RecyclerView is ignored.
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            ScrollListener listener = scrollListeners.get(recyclerView);
            if (listener == null) {
                listener = new ScrollListener(layout, appBar, this);
                scrollListeners.put(recyclerView, listener);
                recyclerView.addOnScrollListener(listener);
            }
            // Replaced on every call, so only the latest fling's velocity is kept.
            listener.lastVelocity = velocityY;
        }
        return false;
    }
}
