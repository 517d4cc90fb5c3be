/*
 * Runnable that fills and extends the recommendations list on the news detail screen. If the
 * adapter is empty and the static navigation history has entries, the history is copied in first,
 * after null items are removed. Then, unless a removal is pending, it may load more news.
 */
package app.listeners;

import app.ui.home.RecommendAdapter;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.MediaContent;

import java.util.List;

public class NewsLoadMoreTask implements Runnable {
    public final ActivityNewsDetail detail;

    public NewsLoadMoreTask(ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        if (ActivityNewsDetail.navigationHistory.size() > 0 && detail.newsAdapter.getItemCount() == 0) {
            RecommendAdapter adapter = detail.newsAdapter;
            List<MediaContent> items = ActivityNewsDetail.navigationHistory;
            adapter.removeNullItems();
            int size = adapter.getItemCount();
            int count = items.size();
            adapter.items.addAll(items);
            adapter.notifyItemRangeInserted(size, count);
        }

        if (!detail.newsAdapter.pendingRemoval) {
            // Below 15 items it loads with false. Otherwise it loads with true only when 3 or
            // fewer items remain after currentIndex; with 20 items, index 17 loads and index 16
            // does not.
            if (detail.newsAdapter.getItemCount() < 15) {
                detail.loadMoreNews(false);
            } else {
                if ((detail.newsAdapter.getItemCount() - ActivityNewsDetail.currentIndex) > 3) return;
                detail.loadMoreNews(true);
            }
        }
    }
}
