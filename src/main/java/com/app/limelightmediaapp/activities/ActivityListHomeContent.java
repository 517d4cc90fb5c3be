/*
 * Shows one home-screen section (a HomeScreen passed in the launching intent) as a paged grid of
 * HomeScreenCard items. The grid has two columns for the LANDSCAPE style and three otherwise.
 * onCreate reads the intent, builds the grid, the toolbar and swipe-to-refresh, and then calls
 * fetchPage(false). fetchPage sets the loading UI and, 100 ms later, builds a getHomeCard request
 * inline and enqueues a HomeCardsCallback. pendingCall holds the request in flight and is
 * cancelled before each new request and in onDestroy. The static start method builds the intent
 * that onCreate reads; open and launch both delegate to it.
 */
package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.google.gson.JsonObject;
import com.app.limelightmediaapp.models.HomeScreen;
import com.app.limelightmediaapp.models.HomeScreenCard;
import com.app.limelightmediaapp.models.enums.HomeStyle;
import app.util.AppUtils;

import app.ui.home.HomeContentAdapter;
import app.api.ApiService;
import app.decoration.BottomDividerDecoration;
import app.listeners.HomeCardsCallback;

import retrofit2.Call;

import java.util.ArrayList;

public class ActivityListHomeContent extends AppCompatActivity {

    public String accessToken;
    /**
     * Read from the intent in onCreate; supplies the grid style, the toolbar title and the section
     * position sent with each request.
     */
    public HomeScreen homeScreen;
    public RecyclerView recyclerView;
    public MyApplication application;
    public SwipeRefreshLayout refreshLayout;
    /**
     * After onCreate this refers to the same object as homeAdapter.
     */
    public HomeContentAdapter adapter = null;
    public Call<JsonObject> pendingCall = null;
    public static final int DEFAULT_INDEX = 0;
    /**
     * The grid's adapter as the response handler fills it.
     */
    public HomeContentAdapter homeAdapter;

    /**
     * The grid's load-more listener: scrolling to the end asks its owner for the next page.
     */
    public abstract static class LoadMoreCallback implements HomeContentAdapter.ScrollListener {
        public final ActivityListHomeContent owner;

        public LoadMoreCallback(ActivityListHomeContent owner) {
            this.owner = owner;
        }

        /**
         * Each instance supplies the action; the one built in onCreate calls fetchPage(true).
         */
        public abstract void onLoadMore();
    }

    /**
     * Opens the screen for a home-screen section chosen on the main screen.
     */
    public static void open(MainActivity activity, HomeScreen screen) {
        start(activity, screen);
    }

    /**
     * Same as open: both build the intent through start.
     */
    public static void launch(MainActivity activity, HomeScreen screen) {
        start(activity, screen);
    }

    public final void showLoading(boolean loading) {
        setRefreshing(loading);
    }

    public final void showEmptyState(boolean show) {
        showEmptyView(show);
    }

    public static void showLoadError(ActivityListHomeContent activity) {
        showOfflineState(activity);
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_content);
        application = MyApplication.getInstance();
        accessToken = application.getApiKey();
        // Must be read before setupToolbar and the style lookup, since both dereference
        // homeScreen.
        homeScreen = (HomeScreen) getIntent().getSerializableExtra("key.EXTRA_OBJC");

        refreshLayout = findViewById(R.id.swipe_refresh_layout_home);
        refreshLayout.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = findViewById(R.id.recyclerView);
        setupToolbar();

        // Set layout according to the home screen style
        GridLayoutManager layoutManager;
        // Chooses the span count by style: LANDSCAPE gives 2 columns and any other style gives 3.
        HomeStyle homeStyle = HomeStyle.of(homeScreen.getStyle());
        if (homeStyle == HomeStyle.LANDSCAPE) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        }
 
        BottomDividerDecoration decoration = new BottomDividerDecoration(
                getApplicationContext(),
                10,
                1
        );
        // The decoration is added once, in onCreate, before the layout manager is set.
        recyclerView.addItemDecoration(decoration);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new HomeContentAdapter(this, recyclerView, new ArrayList<>(), homeStyle);
        recyclerView.setAdapter(adapter);
        // Both fields point at the adapter just created.
        homeAdapter = adapter;

        // Initialize the toolbar
        setupToolbar();

        // Setting up refresh layout
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Clears the cards and the exhausted flag, redraws, and requests a first page. An
            // executed call is cancelled, but the reference is left for fetchPage to replace.
            @Override
            public void onRefresh() {
                if (pendingCall != null && pendingCall.isExecuted()) {
                    pendingCall.cancel();
                }
                adapter.cards = new ArrayList<>();
                adapter.exhausted = false;
                adapter.notifyDataSetChanged();
                fetchPage(false);
            }
        });

        // Scrolling to the end of the grid triggers fetchPage(true) through this anonymous
        // subclass.
        adapter.scrollListener = new LoadMoreCallback(this) {
            @Override
            public void onLoadMore() {
                fetchPage(true);
            }
        };

        fetchPage(false);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(homeScreen.getDisplayText());
        }
    }

    /**
     * Works like a two-phase fetch. First, synchronously, the failure and empty views are hidden
     * and either the spinner or a trailing null placeholder is shown; no placeholder is added when
     * the grid is empty. Then, after 100 ms on the main looper, the request is built and enqueued.
     * For a load-more with cards [c1, c2, null], the index drops from 2 to 1 and c2.getId()
     * becomes the cursor.
     */
    public final void fetchPage(final boolean loadMore) {
        showFailedView(false, "");
        showEmptyView(false);
        if (!loadMore) {
            setRefreshing(true);
        } else {
            if (adapter.getItemCount() != 0) {
                adapter.cards.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                adapter.loading = true;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiService api = AppUtils.getApiService();
                // Language ids come from the application's stored languages through AppUtils.
                String langs = AppUtils.getLanguageId(application.getLanguages());
                String lastId = "";
                if (loadMore) {
                    if (adapter.cards != null && adapter.cards.size() > 0) {
                        int index = adapter.cards.size() - 1;
                        // skip the trailing loading placeholder
                        if (adapter.cards.get(adapter.cards.size() - 1) == null) {
                            index--;
                        }
                        HomeScreenCard screenCard = adapter.cards.get(index);
                        // A null card at that index yields an empty cursor rather than failing.
                        lastId = screenCard != null ? screenCard.getId() : "";
                    }
                }
                if (pendingCall != null && pendingCall.isExecuted()) {
                    pendingCall.cancel();
                    pendingCall = null;
                }
                // Requests 10 cards for this section position, starting after lastId.
                pendingCall = api.getHomeCard(accessToken, langs, homeScreen.getPosition(), lastId, 10);
                // HomeCardsCallback receives the loadMore flag of the request it answers.
                pendingCall.enqueue(new HomeCardsCallback(ActivityListHomeContent.this, loadMore));
            }
        }, 100L);
    }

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
     * Showing the spinner is posted so that it applies after layout; hiding is immediate.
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

    /**
     * The screen goes under the same "key.EXTRA_OBJC" key that onCreate reads, and it must be
     * Serializable. The launch passes a null options bundle.
     */
    public static void start(AppCompatActivity activity, HomeScreen screen) {
        Intent intent = new Intent(activity, ActivityListHomeContent.class);
        intent.putExtra("key.EXTRA_OBJC", screen);
        activity.startActivity(intent, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner and cancels an executed call when the screen goes away.
        setRefreshing(false);
        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Drops the null placeholder cards and the spinner, then shows the failure layout with a
     * message chosen by AppUtils.isNetworkAvailable.
     */
    public static void showOfflineState(ActivityListHomeContent activity) {
        activity.adapter.removeNullCards();
        activity.setRefreshing(false);
        boolean isNetConnected = AppUtils.isNetworkAvailable(activity);
        activity.showFailedView(true,
                activity.getString(isNetConnected ? R.string.msg_no_network : R.string.msg_offline));
    }
}
