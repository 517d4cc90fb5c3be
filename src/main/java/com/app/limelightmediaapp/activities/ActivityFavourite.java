/*
 * Shows the user's favourites in two lists: a horizontal list filled from the local
 * FavoritesDatabase, and a vertical content list filled page by page from a remote request. That
 * request is built from the creators of those favourites, the selected content type, the app's
 * languages and a volume. A spinner selection or a swipe refresh calls startLoading, which posts
 * fetchContent 100 ms later; fetchContent enqueues postFavouriteContents with a
 * FavouritesCallback. A scroll listener asks for the next page when the last row comes into view.
 * Shared state across these paths is pendingCall, contentList, lastVolume, contentTypeQuery and
 * the adapter's isLoading and noMoreItems flags.
 */
package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.listeners.FavouritesCallback;
import app.listeners.FavouritesSyncRunnable;
import app.listeners.VideoDetailsActivity;
import app.ui.home.ContentListAdapter;
import app.ui.home.HorizontalPublisherAdapter;
import app.media.FavoritesDatabase;
import app.api.ApiService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavourite  extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final int START_PAGE = 0;
    /**
     * Favourites read from FavoritesDatabase; they feed the horizontal adapter and the creator
     * list sent with every page request, and are reread on create and on each swipe refresh.
     */
    public List<MediaContent> contentList = new ArrayList<>();
    /**
     * The latest page request; fetchContent, the refresh listener and onDestroy cancel it, but
     * only when isExecuted() reports true.
     */
    public retrofit2.Call<JsonObject> pendingCall = null;
    /**
     * This class only reads it, cancelling it in onDestroy the same way as pendingCall.
     */
    public retrofit2.Call<JsonObject> pendingChannelCall = null;
    public RecyclerView contentRecycler;
    public RecyclerView channelRecycler;
    public HorizontalPublisherAdapter channelAdapter;
    public ContentListAdapter contentAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public NestedScrollView scrollView;
    /**
     * Volume recorded by the last first-page load and reused by the load-more requests that follow
     * it.
     */
    public long lastVolume;
    public MyApplication app;
    public String accountId;
    public FavoritesDatabase favoritesStore;

    /**
     * Array-style string sent as the content type filter; onItemSelected overwrites it, and this
     * default is the value chosen for spinner position 4.
     */
    public String contentTypeQuery = "[1,3]";

    public TextView viewAllText;
    public Spinner contentTypeSpinner;
    public View separator;

    public ActivityFavourite() {
    }

    /**
     * Stays true until the first spinner callback, which alone also posts a
     * FavouritesSyncRunnable.
     */
    public boolean firstLoad = true;

    /**
     * Opens a tapped content item in the details screen of its kind: news, video or series.
     */
    public static class FavouriteItemListener implements ContentListAdapter.ItemListener {
        public final ActivityFavourite activity;

        public FavouriteItemListener(ActivityFavourite activity) {
            this.activity = activity;
        }

        /**
         * ContentType 1 with MediaType 1 opens news, MediaType 2 or 3 opens one of the two video
         * screens, and any other pair (for example ContentType 2 with MediaType 1) does nothing;
         * the row's image view is handed to the launched screen.
         */
        public void itemClicked(View view, MediaContent content) {
            if (content.ContentType == 1 && content.MediaType == 1) {
                ActivityNewsDetail.launch(activity, view.findViewById(R.id.image), content);
            } else if (content.MediaType == 2) {
                ActivityVideoDetails.launch(activity, view.findViewById(R.id.image), content);
            } else if (content.MediaType == 3) {
                VideoDetailsActivity.launch(activity, view.findViewById(R.id.image), content);
            }
        }
    }

    /**
     * Shows or hides the loading spinner of the content list.
     */
    public final void setLoading(boolean loading) {
        setRefreshing(loading);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_nav_favorite));
        }

        LinearLayout rootLayout = findViewById(R.id.root_layout);

        // The API key from the application object is sent as the account id in every page request.
        app = MyApplication.getInstance();
        accountId = app.getApiKey();

        swipeRefresh = findViewById(R.id.swipe_refresh_layout_home);
        scrollView = findViewById(R.id.nestedScrollView);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        viewAllText = findViewById(R.id.txtViewAll);
        // OR-ing the underline flag keeps any paint flags the view already has.
        viewAllText.setPaintFlags(viewAllText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ActivityListPublisher.class));
            }
        });

        separator = findViewById(R.id.separtor);
        contentTypeSpinner = findViewById(R.id.contentType);
        // The spinner's entries come from R.array.contentType, and onItemSelected maps positions 0
        // to 4 by index, so the array order must match that switch; the first load starts from the
        // spinner's initial selection callback.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, R.array.contentType,
                        android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contentTypeSpinner.setAdapter(adapter);
        contentTypeSpinner.setOnItemSelectedListener(this);

        favoritesStore = new FavoritesDatabase(this);

        // Read synchronously, and this same list object is handed to the channel adapter below.
        contentList = favoritesStore.getFavorites();

        channelRecycler = findViewById(R.id.recyclerViewChannel);
        contentRecycler = findViewById(R.id.recyclerViewContent);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Built as vertical but switched to horizontal straight away, so the channel list scrolls
        // sideways.
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecycler.setLayoutManager(layoutManager1);
        channelRecycler.setHasFixedSize(true);
        channelRecycler.setNestedScrollingEnabled(true);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentRecycler.setHasFixedSize(true);
        contentRecycler.setNestedScrollingEnabled(true);
        contentRecycler.setHasFixedSize(true);

        channelAdapter = new HorizontalPublisherAdapter(this, contentList);
        contentAdapter = new ContentListAdapter(this, new ArrayList<>());

        channelRecycler.setAdapter(channelAdapter);
        contentRecycler.setAdapter(contentAdapter);

        // Load-more is driven by hand because the content list sits inside a NestedScrollView;
        // this listener finds the last child of the scroll view, and if it is a RelativeLayout,
        // takes that layout's second-to-last child as the list.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                if (view instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    View relativeLayoutChild = relativeLayout.getChildAt(relativeLayout.getChildCount() - 2);

                    if (relativeLayoutChild instanceof RecyclerView) {
                        // Distance from the list's bottom edge to the bottom of the visible area;
                        // for example bottom 2000, height 800 and scrollY 1200 give 0, so the next
                        // check runs.
                        int diff = (relativeLayoutChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                        if (diff < 1) {
                            ContentListAdapter contentListAdapter = contentAdapter;
                            RecyclerView recyclerView = (RecyclerView) relativeLayoutChild;

                            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                int i = linearLayoutManager.findLastVisibleItemPosition();
                                // The last adapter position must be visible and no load may be
                                // running; with 10 items, a last visible position of 9 passes
                                // because 9 == 10 - 1.
                                boolean isLoadMore = i >= 0 && !contentListAdapter.isLoading && i == contentListAdapter.getItemCount() - 1;

                                if (isLoadMore) {
                                    ContentListAdapter.LoadMoreListener listener =
                                            contentListAdapter.loadMoreListener;
                                    if (listener != null) {
                                        if (!contentListAdapter.noMoreItems) {
                                            listener.onLoadMore(true);
                                            // The contentAdapter field is used here rather than
                                            // the adapter of the found view; isLoading is set
                                            // after the listener runs, so a second scroll event
                                            // cannot trigger another page.
                                            contentListAdapter.isLoading = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        contentAdapter.itemListener = new FavouriteItemListener(this) {
        };

        // true with more items available starts a load-more fetch; any other call only removes the
        // trailing loading row.
        contentAdapter.loadMoreListener =
                loading -> {
                    if (loading && !contentAdapter.noMoreItems) {
                        startLoading(loading);
                    } else {
                        contentAdapter.removeLoading();
                    }
                };

        // contentList is replaced before startLoading, and fetchContent reads it 100 ms later, so
        // the new page request uses the refreshed creators.
        swipeRefresh.setOnRefreshListener(
                () -> {
                    if (pendingCall != null) {
                        if (pendingCall.isExecuted()) {
                            pendingCall.cancel();
                        }
                    }

                    contentList = favoritesStore.getFavorites();
                    startLoading(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new FavouritesSyncRunnable(this), 100L);

                    // The channel adapter is first emptied and then given the new favourites with
                    // a range insert of their full size.
                    channelAdapter.items = new ArrayList<>();
                    channelAdapter.notifyDataSetChanged();

                    channelAdapter.items = contentList;
                    channelAdapter.notifyItemRangeInserted(0, channelAdapter.items.size());
                });
    }

    /**
     * Clears any failure or empty view, then shows the refresh spinner for a first page or appends
     * a loading row for a further page, and calls fetchContent 100 ms later.
     */
    public final void startLoading(boolean loadMore) {
        showFailedView(false, "");
        showNoItemView(false);

        if (!loadMore) {
            setRefreshing(true);
        } else {
            // a null item stands for the loading row at the end of the list
            ContentListAdapter adapter = contentAdapter;
            // With an empty adapter no loading row is added and isLoading is left unchanged.
            if (adapter.getItemCount() != 0) {
                adapter.items.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                adapter.isLoading = true;
            }
        }

        // The no-argument Handler uses the calling thread's looper, so fetchContent runs on the
        // main thread.
        Handler handler = new Handler();
        handler.postDelayed(
                () -> fetchContent(this, loadMore),
                100L);
    }

    /**
     * Builds and sends one page request. A first-page load records the app volume in
     * lastVolume, and every later load-more reuses it so all pages of one refresh are queried
     * against the same volume.
     */
    public static void fetchContent(ActivityFavourite activity, boolean loadMore) {
        ApiService service = AppUtils.getApiService();

        long volume;
        volume = activity.app.getVolume();
        if (!loadMore) {
            activity.lastVolume = volume;
        } else {
            volume = activity.lastVolume;
        }

        String languageCodes = AppUtils.getLanguageId(activity.app.getLanguages());
        boolean isPremium = activity.app.getPremium();
        String excludeItems = "";
        // Only load-more sends an exclusion: the Id of the last real item. For items [A, B, null],
        // index 2 steps back to 1 because of the null loading row, sending B.Id; a first page
        // sends an empty string.
        if (loadMore) {
            ContentListAdapter contentAdapter = activity.contentAdapter;
            if (contentAdapter.items != null) {
                if (contentAdapter.items.size() > 0) {
                    Object lastItem = contentAdapter.items.get(contentAdapter.items.size() - 1);

                    int excludeItemIndex = contentAdapter.items.size() - 1;
                    excludeItemIndex = lastItem == null ? excludeItemIndex - 1 : excludeItemIndex;
                    excludeItems = contentAdapter.items.get(excludeItemIndex).Id;
                }
            }
        }

        // Only a call still reported by isExecuted() is cancelled and cleared here. A finished call stays
        // referenced until the new one below replaces it.
        if (activity.pendingCall != null) {
            if (activity.pendingCall.isExecuted()) {
                activity.pendingCall.cancel();
                activity.pendingCall = null;
            }
        }
        List<MediaContent> favourites = activity.contentList;
        // Builds a quoted creator array; for creators x and y the result is ["x","y"], a null or
        // empty list gives [], and duplicate creators are repeated.
        String str = "[";
        if (favourites != null && favourites.size() > 0) {
            for (int i = 0; i < activity.contentList.size(); i++) {
                if (i > 0) {
                    str = str + ",";
                }
                str = str + "\"" + activity.contentList.get(i).Creator + "\"";
            }
        }

        // Asks for 10 items per page; loadMore is passed on to FavouritesCallback, which handles
        // the response.
        activity.pendingCall = service.postFavouriteContents(
                activity.accountId,
                volume,
                activity.contentTypeQuery,
                languageCodes,
                str + "]",
                excludeItems,
                10);
        activity.pendingCall.enqueue(new FavouritesCallback(activity, loadMore));
    }


    /**
     * Removes the loading row and the spinner, and shows the failure view only when the list is
     * empty, so a failed load-more keeps the items already shown; the message shown depends on
     * AppUtils.isNetworkAvailable.
     */
    public static void handleLoadError(ActivityFavourite activity) {
        activity.contentAdapter.removeLoading();
        activity.setRefreshing(false);

        if (activity.contentAdapter.getItemCount() == 0) {
            int errStringId = AppUtils.isNetworkAvailable(activity)
                    ? R.string.msg_no_network : R.string.msg_offline;
            String errMessage = activity.getString(errStringId);
            activity.showFailedView(true, errMessage);
        }
    }

    /**
     * The message text is set even when hiding, and the retry listener is reattached on every
     * call; retry always reloads the first page.
     */
    public final void showFailedView(boolean show, String message) {
        View lytFailed = findViewById(R.id.lyt_failed_home);
        ((TextView) findViewById(R.id.failed_message)).setText(message);

        if (show) {
            channelRecycler.setVisibility(View.GONE);
            contentRecycler.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            contentTypeSpinner.setVisibility(View.GONE);
            lytFailed.setVisibility(View.VISIBLE);
        } else {
            channelRecycler.setVisibility(View.VISIBLE);
            contentRecycler.setVisibility(View.VISIBLE);
            viewAllText.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            contentTypeSpinner.setVisibility(View.VISIBLE);
            lytFailed.setVisibility(View.GONE);
        };
        findViewById(R.id.failed_retry).setOnClickListener(view -> startLoading(false));
    }

    /**
     * Showing with no favourites hides every list and shows the no-item layout; showing while
     * favourites exist hides only the content list and shows the inline message. Hiding restores
     * all views.
     */
    public final void showNoItemView(boolean show) {
        View lytNoItem = findViewById(R.id.lyt_no_item_later);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_favorite_found);
        TextView textFavorite = findViewById(R.id.no_item_message_fvrt);
        textFavorite.setVisibility(View.GONE);
        if (show) {
            contentRecycler.setVisibility(View.GONE);
            if (contentList.size() == 0) {
                channelRecycler.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                contentTypeSpinner.setVisibility(View.GONE);
                lytNoItem.setVisibility(View.VISIBLE);
            } else {
                textFavorite.setText(R.string.msg_no_news);
                textFavorite.setVisibility(View.VISIBLE);
            }
        } else {
            channelRecycler.setVisibility(View.VISIBLE);
            contentRecycler.setVisibility(View.VISIBLE);
            viewAllText.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            contentTypeSpinner.setVisibility(View.VISIBLE);
            lytNoItem.setVisibility(View.GONE);
        }
    }

    /**
     * Showing is posted to the view's message queue, so it runs after work already queued there;
     * hiding takes effect immediately.
     */
    public final void setRefreshing(boolean refreshing) {
        if (refreshing) {
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(refreshing));
        } else {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the spinner and cancels both requests when they report isExecuted().
        setRefreshing(false);
        if (pendingCall != null) {
            if (pendingCall.isExecuted()) {
                pendingCall.cancel();
            }
        }
        if (pendingChannelCall != null) {
            if (pendingChannelCall.isExecuted()) {
                pendingChannelCall.cancel();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 to 3 select the single types [1] to [4] and position 4 selects [1,3]; any
        // other position keeps the previous query.
        switch (i) {
            case 0:
                contentTypeQuery = "[1]";
                break;
            case 1:
                contentTypeQuery = "[2]";
                break;
            case 2:
                contentTypeQuery = "[3]";
                break;
            case 3:
                contentTypeQuery = "[4]";
                break;
            case 4:
                contentTypeQuery = "[1,3]";
                break;
        }

        // Later selections empty the content list, reset noMoreItems and load the first page again
        // with the new filter.
        if (!firstLoad) {
            // contents
            contentAdapter.items = new ArrayList<>();
            contentAdapter.noMoreItems = false;
            contentAdapter.notifyDataSetChanged();
            startLoading(false);
            firstLoad = false;

        } else {
            // Always true in this branch; the first selection starts the load and schedules the
            // favourites sync once.
            if (firstLoad) {
                startLoading(false);
                firstLoad = false;

                Handler handler = new Handler();
                handler.postDelayed(new FavouritesSyncRunnable(this), 100L);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
