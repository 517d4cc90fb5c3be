/*
 * Provides a ViewPager whose swiping is off until setPagingEnabled(true) is called. While paging
 * is off, both touch hooks return false, so swipes are neither intercepted nor able to move pages,
 * and events go to the children.
 */
package com.app.limelightmediaapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager{
    public boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enable) {
        pagingEnabled = enable;
    }
}
