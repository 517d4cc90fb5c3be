/*
 * Loads the home feed into a list inside a nested scroll view, ten items per request. loadHome
 * runs every load: onCreateView starts with offset 0, the adapter's load-more callback passes its
 * own offset, and the retry button loads again from 0. Each load hides the error and empty views,
 * shows a refresh or loading indicator, and sends the request after a 100 ms delay. The answer
 * goes to ScreensCallback with the same offset. showError and showEmpty swap the list for a
 * failure or empty layout.
 */
package app.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;

import java.util.ArrayList;

import app.api.ApiService;
import app.decoration.DividerDecoration;
import app.ui.home.HomeAdapter;
import app.util.AppUtils;

public class HomeFragment extends Fragment {
    public HomeAdapter adapter;
    public MyApplication app;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public ApiService api;
    public Context context;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;

    public HomeFragment() {
        // Created once and shared with the adapter built in onCreateView.
        api = AppUtils.getApiService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        scrollView = rootView.findViewById(R.id.nestedScrollView);

        recyclerView = rootView.findViewById(R.id.home_recycler);
        context = getActivity();
        app = MyApplication.getInstance();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The adapter starts with an empty list and receives the same API service and the list's
        // recycled view pool.
        adapter = new HomeAdapter(context, new ArrayList<>(), api, recyclerView.getRecycledViewPool());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(context, 50, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setAdapter(adapter);

        // The scroll listener receives the fragment itself.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new LoadMoreScrollListener(this));

        // The request is posted 100 ms later, so the listener assigned just below is already in
        // place before any answer arrives.
        loadHome(0);

        adapter.listener = new HomeAdapter.HomeAdapterListener() {
            @Override
            public void onLoadMore(int offset) {
                loadHome(offset);
            }
        };

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        return rootView;
    }

    /**
     * offset is the page offset; zero is a full refresh, nonzero appends.
     */
    public final void loadHome(final int offset) {
        // Both calls make the list visible and hide their layouts; showEmpty runs second, so its
        // setting is the one that remains.
        showError(false, "");
        showEmpty(false);
        // An offset of 0 shows the swipe-refresh spinner. A nonzero offset on a non-empty list
        // announces an insertion at index getItemCount(), the slot after the last row (index 10
        // when 10 rows are shown), and sets adapter.refreshing. A nonzero offset on an empty list
        // shows no indicator.
        if (offset == 0) {
            this.refreshLayout.setRefreshing(true);
        } else if (adapter.getItemCount() != 0) {
            adapter.notifyItemInserted(adapter.getItemCount());
            adapter.refreshing = true;
        }
        // A Handler built with no arguments posts to the looper of the calling thread; the final
        // offset is captured by the runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String languageId = AppUtils.getLanguageId(app.getLanguages());
                // Ten items are requested per call, and ScreensCallback receives the same offset
                // this load was called with.
                api.getHome(app.getApiKey(), languageId, offset, 10).enqueue(new ScreensCallback(HomeFragment.this, offset));
            }
        }, 100L);
    }

    /**
     * The message is written even when the layout is being hidden, which is how loadHome clears it
     * with "". The retry listener is set again on every call and always reloads from offset 0.
     */
    public final void showError(boolean failed, String message) {
        View failedLayout = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (failed) {
            recyclerView.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHome(0);
            }
        });
    }

    /**
     * The text is always the no-news string; only the visibility of the empty layout and the list
     * depends on the argument.
     */
    public final void showEmpty(boolean empty) {
        View emptyLayout = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.msg_no_news);
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
