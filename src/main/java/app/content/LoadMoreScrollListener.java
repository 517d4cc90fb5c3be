/*
 * Watches the home fragment's scroll view and, once the list inside it reaches the bottom of the
 * visible window, asks the fragment's adapter to check for more items.
 */
package app.content;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewHelper;

public class LoadMoreScrollListener implements ViewTreeObserver.OnScrollChangedListener
{

    public final HomeFragment fragment;

    public LoadMoreScrollListener(HomeFragment f)
    {
        fragment = f;
    }

    @Override
    public void onScrollChanged()
    {
        View view = fragment.scrollView.getChildAt(fragment.scrollView.getChildCount() - 1);
        if (view instanceof RelativeLayout)
        {
            // The list is expected as the child at index 1 of the scroll view's last child, which
            // must be a RelativeLayout; any other layout makes the listener do nothing.
            View v = ViewHelper.findChild((RelativeLayout) view, 1);
            if (v instanceof RecyclerView)
            {
                int viewBottom = v.getBottom();
                int scrollViewHeight = fragment.scrollView.getHeight();
                // diff is how far the list's bottom lies below the visible window, e.g. bottom
                // 2000, height 800 and scrollY 1200 give 0, which counts as reaching the bottom.
                int diff = viewBottom - (scrollViewHeight + fragment.scrollView.getScrollY());
                if (diff < 1)
                {
                    fragment.adapter.detectScrolledToBottom((RecyclerView) v);
                }
            }
        }
    }
}
