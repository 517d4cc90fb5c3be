/*
 * A stand-in for the page maker interface of com.synnapps:carouselview, a library that isn't
 * served here. CarouselView (the stand-in beside it) calls it for each page it shows.
 */
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    /** The view to show as the page at this position. */
    View setViewForPosition(int position);
}
