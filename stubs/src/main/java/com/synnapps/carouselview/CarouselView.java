/*
 * A stand-in for the carousel view of com.synnapps:carouselview, a library that isn't served here.
 * It holds only what the app asks of it: the home feed's carousel row inflates it, hands it a
 * ViewListener that makes each page, then says how many pages there are. It is a ViewPager, so
 * the user swipes from page to page. No indicator, no timed sliding, no XML attributes.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends ViewPager {
    private ViewListener maker;
    private int count;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Who makes the pages; the app sets it before the page count. */
    public void setViewListener(ViewListener maker) {
        this.maker = maker;
    }

    /** Lays out this many pages afresh, each made by the listener when it comes into reach. */
    public void setPageCount(int count) {
        this.count = count;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.count;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                View page = maker.setViewForPosition(position);
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object page) {
                pager.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
    }

    public int getPageCount() {
        return count;
    }
}
