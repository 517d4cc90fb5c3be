/*
 * Shows a paged news list under a horizontal category menu, with pull-to-refresh. Every load goes
 * through scheduleLoad. With refresh false it fetches a first page and shows the swipe indicator;
 * with refresh true it fetches the next page and adds a loading footer. After 100 ms, loadNews
 * picks one of four API calls from the premium flag and whether a category filter is set. It
 * stores that call in pendingCall and enqueues NewsPageCallback. Paging starts from the scroll
 * listener once the last row is visible. It is gated by newsAdapter.loading and endReached, and it
 * reuses the volume and item reference recorded from earlier loads.
 */
package app.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContent;

import java.util.ArrayList;

import app.api.ApiService;
import app.media.StoragePaths;
import app.ui.home.CategoryMenuAdapter;
import app.ui.home.NewsAdapter;
import app.util.ViewHelper;
import app.util.AppUtils;
import retrofit2.Call;

//News Fragment
public class NewsFragment extends Fragment {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public RecyclerView menuRecyclerView;
    public NestedScrollView scrollView;

    public NewsAdapter newsAdapter;
    public CategoryMenuAdapter menuAdapter;
    public String apiKey;
    /**
     * Volume from the first-page load, reused by every paging request after it.
     */
    public long volume;

    public MyApplication app;
    public View rootView;
    public View mainContentView;

    /**
     * The latest enqueued request. Pull-to-refresh and onDestroy cancel it once it has been
     * executed.
     */
    public Call<com.google.gson.JsonObject> pendingCall = null;

    /**
     * Passed unchanged to the menu adapter and to every content request.
     */
    public int contentType = 1;
    /**
     * When true, loadNews uses the category endpoints with categoryId as the filter.
     */
    public boolean filterActive = false;
    /**
     * 1000000000L is the id the category listener and pull-to-refresh treat as "no filter".
     */
    public long categoryId = 1000000000L;
    public boolean loadEnabled = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, null);

        // Looks up main_content in the activity, outside this fragment's own layout.
        mainContentView = getActivity().findViewById(R.id.main_content);

        // The application object supplies the API key, volume, premium flag and languages for each
        // request.
        app = MyApplication.getInstance();

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_home);
        scrollView = rootView.findViewById(R.id.nestedScrollView);
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorBlue, R.color.colorRed);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(10);

        apiKey = app.getApiKey();

        // The news adapter starts with an empty list.
        newsAdapter = new NewsAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(newsAdapter);

        menuRecyclerView = rootView.findViewById(R.id.recyclerMenuView);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(getActivity());
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecyclerView.setLayoutManager(menuLayoutManager);
        // Menu starts with 1000000001 selected, which is not the no-filter value held in
        // categoryId.
        menuAdapter = new CategoryMenuAdapter(getActivity(), 1000000001L, contentType);
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setNestedScrollingEnabled(true);

        // The RecyclerView sits inside a NestedScrollView, so the end of the list is detected from
        // the scroll view's position rather than from the list's own scrolling.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Expects the scroll view's last child to be a RelativeLayout, and the view
                // ViewHelper.findChild returns for index 1 to be the list. Any other layout leaves
                // paging untriggered.
                View rootView = scrollView.getChildAt(scrollView.getChildCount() - 1);

                if (rootView instanceof RelativeLayout) {

                    View recyclerView = ViewHelper.findChild((RelativeLayout) rootView, 1);

                    if (recyclerView instanceof RecyclerView) {
                        // Distance from the visible bottom to the list's bottom. For example, list
                        // bottom 2400, scroll view height 800 and scrollY 1600 give 0, which
                        // passes the check below.
                        int diff = (recyclerView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                        if (diff < 1) {
                            //load more once the last item is visible
                            RecyclerView list = (RecyclerView) recyclerView;
                            if (list.getLayoutManager() instanceof LinearLayoutManager) {
                                int lastPosition = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
                                // With 13 rows, this fires only when position 12 is visible and no
                                // load is already running.
                                if (lastPosition >= 0 && !newsAdapter.loading
                                        && lastPosition == newsAdapter.getItemCount() - 1) {
                                    NewsAdapter.LoadMoreListener listener = newsAdapter.loadMoreListener;
                                    if (listener != null && !newsAdapter.endReached) {
                                        // loading is set right after requesting more, so further
                                        // scroll events do nothing until a load clears it.
                                        listener.onLoadMore(true);
                                        newsAdapter.loading = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        menuAdapter.listener = new CategoryMenuAdapter.CategorySelectionListener() {
            @Override
            public void onCategoryClick(View view, long selectedCategoryId, int position) {
                // Any id other than the no-filter id switches the requests to the category
                // endpoints.
                if (selectedCategoryId != 1000000000L) {
                    filterActive = true;
                } else {
                    filterActive = false;
                }

                categoryId = selectedCategoryId;
                menuAdapter.selectedId = categoryId;

                // Redraws the menu so the new selection is highlighted.
                menuAdapter.notifyDataSetChanged();

                // A category change reloads from the first page with the swipe indicator.
                scheduleLoad(false);
            }
        };

        newsAdapter.clickListener = new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, MediaContent item, int position) {
                // Cleared on first click to block repeat launches; onResume() puts it back.
                newsAdapter.clickListener = null;

                Context context = view.getContext();
                // Only ContentType 1 with MediaType 1 opens the news detail; every other item,
                // including null, opens the video detail. The context must be a MainActivity or
                // the cast throws.
                if (item != null && item.ContentType == 1 && item.MediaType == 1) {
                    ActivityNewsDetail.launch((MainActivity) context, view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                } else
                    ActivityVideoDetails.launch((MainActivity) context, view.findViewById(com.app.limelightmediaapp.R.id.image), item);
            }
        };

        // Called with end true from the scroll listener; that schedules the next page unless the
        // end was reached. Any other call clears the adapter.
        newsAdapter.loadMoreListener = new NewsAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(boolean end) {
                //load and proceed
                if (end && !newsAdapter.endReached) scheduleLoad(end);
                else newsAdapter.clear();
            }
        };

        // Cancels the running request, resets the filter and menu selection to the no-filter id,
        // scrolls the menu back to the start, and loads the first page again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pendingCall != null && pendingCall.isExecuted())
                    pendingCall.cancel();


                filterActive = false;
                categoryId = 1000000000L;

                menuAdapter.setSelectedCategory(categoryId);

                menuRecyclerView.scrollToPosition(0);

                scheduleLoad(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches both adapters from their lists before the fragment is destroyed.
        recyclerView.setAdapter(null);

        menuRecyclerView.setAdapter(null);

        // marks the lifecycle callback as handled
        super.onDestroy();

        setRefreshing(false);

        // isExecuted is true once the call has been enqueued, so any request loadNews started is
        // cancelled here.
        if (pendingCall != null && pendingCall.isExecuted())
            pendingCall.cancel();
    }


    @Override
    public void onResume() {
        super.onResume();
        //reset click listener if it was cleared
        newsAdapter.clickListener = new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, MediaContent item, int position) {
                newsAdapter.clickListener = null;

                Context context = view.getContext();
                if (item != null && item.ContentType == 1 && item.MediaType == 1) {
                    ActivityNewsDetail.launch((MainActivity) context, view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                } else
                    ActivityVideoDetails.launch((MainActivity) context, view.findViewById(com.app.limelightmediaapp.R.id.image), item);
            }
        };

    }

    /**
     * Schedules a page load, with the refresh indicator or a paging footer
     */
    public final void scheduleLoad(boolean refresh) {

        // Hides the failure and empty layouts first, so the list is visible while the load runs.
        showFailed(false, "");
        showNoItems(false);

        if (!refresh)
            setRefreshing(true);

        else {
            //toggle progress for paging
            if (newsAdapter.getItemCount() != 0) {
                // The footer is added only when the list already has rows. An empty list pages
                // without a footer and without setting loading.
                newsAdapter.addLoadingFooter(newsAdapter.getItemCount());
                newsAdapter.loading = true;
            }
        }

        //load page with some delay
        Handler handler = new Handler();
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                loadNews(NewsFragment.this, refresh);
            }
        };
        int sequence = StoragePaths.sequence;
        // The Handler is bound to the looper of the thread that called scheduleLoad, so loadNews
        // runs there 100 ms later.
        handler.postDelayed(loadTask, 100);
    }


    /**
     * Builds the request from the fragment's state and enqueues it. A first-page load (refresh
     * false) records the current volume and asks for 3 items with an empty reference id. A paging
     * load (refresh true) reuses the recorded volume, asks for 10 items after the last real item,
     * and passes the refresh flag on to NewsPageCallback.
     */
    public static void loadNews(NewsFragment newsFragment, boolean refresh)
    {
        ApiService apiService = AppUtils.getApiService();

        long volume = newsFragment.app.getVolume();

        Call<com.google.gson.JsonObject> call;

        int itemCount;

        if (!refresh) {
            // A first-page load records the volume; paging reuses the stored one, so results
            // stay consistent.
            newsFragment.volume = volume;
            itemCount = 3;
        } else {
            volume = newsFragment.volume;
            itemCount = 10;
        }

        // This choice only selects the premium or regular endpoint below; the string itself is not
        // sent.
        String contentTypes = newsFragment.app.getPremium()
                ?
                "[1]"
                :
                "[0,1]";

        // Converts the application's language setting into the languages parameter that every
        // endpoint takes.
        String languages = AppUtils.getLanguageId(newsFragment.app.getLanguages());

        String refId = "";

        // When paging, the reference is the last item. If the last entry is null, the one before
        // it is used: 11 entries ending in null give index 9.
        if (refresh && newsFragment.newsAdapter.items != null && newsFragment.newsAdapter.items.size() > 0) {

            Object lastItem = newsFragment.newsAdapter.items.get(newsFragment.newsAdapter.items.size() - 1);

            MediaContent refContent = newsFragment.newsAdapter.items.get(
                    lastItem == null
                            ?
                            newsFragment.newsAdapter.items.size() - 2
                            :
                            newsFragment.newsAdapter.items.size() - 1
            );

            refId = refContent.Id;
        }

        if (newsFragment.filterActive) {
            // Wraps categoryId between the "[" prefix and the "]" argument to form the category
            // filter.
            String filter = ViewHelper.appendAndBuild(ViewHelper.newBuilder("["), newsFragment.categoryId, "]");

            // The premium branch is taken when contentTypes holds the "[1]" literal chosen above.
            if (contentTypes == "[1]") {
                call = apiService.getPremiumCategoryMediaContents(newsFragment.apiKey, volume,
                                newsFragment.contentType, languages, filter, refId, itemCount);
            } else
                call = apiService.getCategoryMediaContents(newsFragment.apiKey, volume,
                        newsFragment.contentType, languages, filter, refId, itemCount);

        } else {
            if (contentTypes == "[1]") {
                call = apiService.getPremiumMediaContents(newsFragment.apiKey, volume,
                        newsFragment.contentType, languages, refId,  itemCount);
            } else {
                call = apiService.getMediaContents(newsFragment.apiKey, volume,
                        newsFragment.contentType, languages, refId, itemCount);
            }
        }

        // Kept so pull-to-refresh and onDestroy can cancel the call.
        newsFragment.pendingCall = call;

        call.enqueue(new NewsPageCallback(newsFragment, refresh));
    }

    /**
     * Clears the list and stops the swipe indicator. It then shows the failure layout when the
     * adapter reports no items, with a message chosen from AppUtils.isNetworkAvailable.
     */
    public static void handleLoadError(NewsFragment newsFragment) {
        newsFragment.newsAdapter.clear();
        newsFragment.setRefreshing(false);

        if (newsFragment.newsAdapter.getItemCount() == 0)
            newsFragment.showFailed(true, newsFragment.getString(AppUtils.isNetworkAvailable(newsFragment.getActivity()) ? R.string.msg_no_network : R.string.msg_offline));
    }

    /**
     * Sets the message, then shows either the list or the failure layout. Retry is re-bound on
     * every call and always starts a first-page load. scheduleLoad calls this with false and "" to
     * reset the view.
     */
    public final void showFailed(boolean show, String message) {
        View lyt_failed_home = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed_home.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed_home.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleLoad(false);
            }
        });
    }

    /**
     * Works like showFailed but with the fixed no-news message and no retry button.
     */
    public final void showNoItems(boolean show) {
        View lyt_no_item_home = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.msg_no_news);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item_home.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item_home.setVisibility(View.GONE);
        }

    }

    /**
     * Posts true to the view's message queue, so it takes effect after the current work. false is
     * applied at once.
     */
    public final void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(refreshing);
                }
            });
        } else
            swipeRefresh.setRefreshing(refreshing);
    }
}
