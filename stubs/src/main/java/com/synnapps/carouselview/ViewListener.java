/*
 * Stand-in for com.synnapps:carouselview's ViewListener (the library is served by no registry
 * here). Same shape as the real interface: CarouselView asks it for the view of each page.
 */
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    /** Returns the view shown as page {@code position}; must not be null. */
    View setViewForPosition(int position);
}
