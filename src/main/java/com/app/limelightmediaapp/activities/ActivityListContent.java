/*
 * Shows a vertical, paged list of media content for the Publisher passed in the launching intent.
 * onCreate builds the views, adapter and swipe-to-refresh, then calls fetchPage(false). fetchPage
 * sets the loading UI and, 100 ms later, runs loadContent. loadContent works out the volume and
 * the paging cursor and enqueues a ListContentCallback request. pendingCall is shared between
 * these steps: each new request, each refresh and onDestroy cancels the previous call once it has
 * executed, while the show* methods switch between the list, the failure layout and the empty
 * layout.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.google.gson.JsonObject;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.Publisher;
import app.util.AppUtils;

import app.ui.home.MediaListAdapter;
import app.api.ApiService;
import app.listeners.ListContentCallback;

import retrofit2.Call;

import java.util.ArrayList;

public class ActivityListContent extends AppCompatActivity {
    /**
     * API key read from MyApplication in onCreate and sent as the first argument of every content
     * request.
     */
    public String accessToken;
    public MyApplication application;
    public Publisher publisher;
    /**
     * The request in flight, or null before the first fetch; loadContent replaces it each time.
     */
    public Call<JsonObject> pendingCall = null;
    /**
     * Builds the string "[1,2,3,4]", which every request sends unchanged as its page-id argument.
     */
    public String pageIds = new StringBuilder("[")
            .append(String.valueOf(1))
            .append(",")
            .append(String.valueOf(2))
            .append(",")
            .append(String.valueOf(3))
            .append(",")
            .append(String.valueOf(4))
            .append("]").toString();
    public static final int DEFAULT_INDEX = 0;
    public MediaListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Volume of the most recent request; loadContent sets it from volume before each request.
     */
    public long lastVolume;
    /**
     * The volume the next page is asked from; the response handler steps it down when a page
     * comes back empty.
     */
    public long volume;

    /**
     * The list's item click listener: the adapter opens the item's details screen in this host.
     */
    public static class ItemClickCallback implements MediaListAdapter.OnItemClickListener {
        public final ActivityListContent owner;

        public ItemClickCallback(ActivityListContent owner) {
            this.owner = owner;
        }
    }

    /**
     * The list's load-more listener: scrolling to the end asks its owner for the next page.
     */
    public static class LoadMoreCallback implements MediaListAdapter.OnLoadMoreListener {
        public final ActivityListContent owner;

        public LoadMoreCallback(ActivityListContent owner) {
            this.owner = owner;
        }
    }

    /**
     * Alias for setRefreshing: true shows the swipe spinner on a posted frame, false hides it at
     * once.
     */
    public final void showLoading(boolean loading) {
        setRefreshing(loading);
    }

    public final void showEmptyState(boolean show) {
        showEmptyView(show);
    }

    /**
     * Static alias that runs showOfflineState on the given activity.
     */
    public static void showLoadError(ActivityListContent activity) {
        showOfflineState(activity);
    }

    @Override
    public void onBackPressed() {
        // Routes the back press through the OnBackPressedDispatcher, which runs any enabled
        // callbacks and otherwise falls back to finishing the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_content);
        // The application singleton also supplies the volume and the language list read in
        // loadContent.
        application = MyApplication.getInstance();
        accessToken = application.getApiKey();

        refreshLayout = findViewById(R.id.swipe_refresh_layout_home);
        refreshLayout.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        adapter = new MediaListAdapter(this, recyclerView, new ArrayList<>());
        // The adapter starts with an empty list; pages reach it only through the response
        // callback.
        recyclerView.setAdapter(adapter);
        // The launching intent must carry a Publisher under this key. Its ChannelName titles the
        // bar and its Creator filters every request.
        publisher = (Publisher) getIntent().getSerializableExtra("key.EXTRA_OBJC");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(publisher.ChannelName);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a call that has already been enqueued is cancelled; the reference is
                // cleared either way, so loadContent starts fresh.
                if (pendingCall != null && pendingCall.isExecuted()) {
                    pendingCall.cancel();
                }
                pendingCall = null;
                // Swaps in a new empty list and clears exhausted so that load-more can fire again,
                // and redraws before the first page is requested.
                adapter.items = new ArrayList<>();
                adapter.exhausted = false;
                adapter.notifyDataSetChanged();
                fetchPage(false);
            }
        });
        // Listeners are attached only after the adapter exists, and before the first fetch.
        adapter.itemClickListener = new ItemClickCallback(this);
        adapter.loadMoreListener = new LoadMoreCallback(this);
        fetchPage(false);
    }

    /**
     * Puts the UI into a loading state and defers the request by 100 ms. When loadMore is false
     * (first page or refresh), the swipe spinner shows. When it is true, a null item is appended
     * as a loading placeholder and adapter.loading is set, unless the list is empty, in which case
     * nothing is added. Both the failure view and the empty view are hidden first, so the list is
     * visible while loading.
     */
    public final void fetchPage(final boolean loadMore) {
        showFailedView(false, "");
        showEmptyView(false);
        if (!loadMore) {
            setRefreshing(true);
        } else {
            if (adapter.getItemCount() != 0) {
                adapter.items.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                adapter.loading = true;
            }
        }
        // The Handler binds to the calling thread's looper, here the main thread, so loadContent
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContent(ActivityListContent.this, loadMore);
            }
        }, 100L);
    }

    /**
     * The message text is set even when hiding the view. The retry listener is rebound on every
     * call and always requests a first page, never a load-more.
     */
    public final void showFailedView(boolean show, String message) {
        View lyt_failed_home = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed_home.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed_home.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchPage(false);
            }
        });
    }

    /**
     * Shows either the list or the no-item layout, never both; its text comes from a fixed string
     * resource.
     */
    public final void showEmptyView(boolean show) {
        View lyt_no_item = findViewById(R.id.lyt_no_item_later);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_favorite_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the spinner is posted to the layout's queue so that it takes effect after layout,
     * which also works when called from onCreate; hiding is applied immediately.
     */
    public final void setRefreshing(final boolean refreshing) {
        if ((refreshing)) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(refreshing);
                }
            });
        } else {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner and cancels any executed call so that its response is not handled
        // after the screen is gone.
        setRefreshing(false);
        if (pendingCall != null && pendingCall.isExecuted())
            pendingCall.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Reports every menu item as handled, not just home.
        return true;
    }

    /**
     * Removes loading placeholder rows and stops the spinner, then shows the failure layout. The
     * message is chosen by the result of AppUtils.isNetworkAvailable.
     */
    public static void showOfflineState(ActivityListContent activity) {
        activity.adapter.removeLoadingItems();
        activity.setRefreshing(false);
        boolean isNetConnected = AppUtils.isNetworkAvailable(activity);
        activity.showFailedView(true,
                activity.getString(isNetConnected ? R.string.msg_no_network : R.string.msg_offline));
    }

    /**
     * Builds and enqueues one page request. For a first page, application.getVolume() is copied
     * into both lastVolume and volume. For load-more, the current volume, which the response
     * handler may have lowered, is reused. For example, getVolume returns 5 and the handler then
     * lowers volume to 4; the next load-more sends 4 and sets lastVolume to 4.
     */
    public static void loadContent(ActivityListContent activity, boolean loadMore) {
        ApiService apiService = AppUtils.getApiService();
        long maxVolume;
        if (!loadMore) {
            maxVolume = activity.application.getVolume();
            activity.lastVolume = maxVolume;
            activity.volume = maxVolume;
        } else {
            activity.lastVolume = activity.volume;
            maxVolume = activity.lastVolume;
        }
        String langs = AppUtils.getLanguageId(activity.application.getLanguages());
        String next = "";
        // The cursor is the Id of the last real item; with items [A, B, null] the index goes from
        // 2 to 1 and B.Id is sent. With no items, or on a first page, an empty cursor is sent.
        if (loadMore) {
            MediaListAdapter adapter = activity.adapter;
            if (adapter.items != null && adapter.items.size() > 0) {
                int index = adapter.items.size() - 1;
                // skip the trailing loading placeholder
                if (adapter.items.get(adapter.items.size() - 1) == null) {
                    index--;
                }
                MediaContent mediaContent = adapter.items.get(index);
                next = mediaContent.Id;
            }
        }
        // Cancels an earlier call still attached to the activity, so that at most one page request
        // is in flight.
        if (activity.pendingCall != null && activity.pendingCall.isExecuted()) {
            activity.pendingCall.cancel();
            activity.pendingCall = null;
        }
        // The Creator is wrapped as a one-element JSON string array, and the page size is fixed at
        // 10.
        activity.pendingCall = apiService.postFavouriteContents(
                activity.accessToken,
                maxVolume,
                activity.pageIds,
                langs,
                "[\"" + activity.publisher.Creator + "\"]",
                next,
                10
        );
        // Retrofit delivers the callback on the main thread on Android; ListContentCallback
        // receives the loadMore flag for the request it answers.
        activity.pendingCall.enqueue(new ListContentCallback(activity, loadMore));
    }
}
