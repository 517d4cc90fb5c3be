/*
 * Stand-in for com.synnapps:carouselview's CarouselView (the library is served by no registry
 * here). It is a working, minimal carousel: a FrameLayout holding an androidx ViewPager whose
 * PagerAdapter takes its pages from a ViewListener, with a page count, swiping between pages and
 * setCurrentItem. It does NOT have the real library's image listener, page indicator, auto-play
 * slide timer or XML attributes.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {
    private final ViewPager containerViewPager;
    private ViewListener viewListener;
    private int pageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        containerViewPager = new ViewPager(context);
        addView(containerViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets where pages come from; as in the real library, set it before {@link #setPageCount}. */
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    /** Sets the number of pages and (re)builds them from the view listener. */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        containerViewPager.setAdapter(new CarouselPagerAdapter());
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentItem(int item) {
        containerViewPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        containerViewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return containerViewPager.getCurrentItem();
    }

    private final class CarouselPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (viewListener == null) {
                throw new RuntimeException("View must set ViewListener.");
            }
            View page = viewListener.setViewForPosition(position);
            if (page == null) {
                throw new RuntimeException("View can not be null for position " + position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
