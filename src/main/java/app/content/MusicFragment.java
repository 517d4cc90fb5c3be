/*
 * Shows a swipe-refreshable music list with a horizontal category menu and a recommended playlist.
 * Page loads are posted with a 100 ms delay on loadHandler; loadData then builds a content request
 * and a recommendation request from the premium flag, the category filter and the paging fields,
 * and the page counters decide which of them is enqueued. The playlist goes through
 * LoadPlaylistRunnable and MediaCollectionCallback into restoreList. A category click or a swipe
 * refresh cancels running requests, resets the paging fields and starts over, and scrolling to the
 * last item asks for the next page.
 */
package app.content;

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
import com.app.limelightmediaapp.models.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.api.ApiService;
import app.media.StoragePaths;
import app.ui.home.CategoryMenuAdapter;
import app.ui.home.VideoListAdapter;
import app.util.ViewHelper;
import app.util.AppUtils;

public class MusicFragment extends Fragment
{

    /**
     * The inflated layout; showErrorView and showEmptyView look up their views through it, so they
     * need onCreateView to have run.
     */
    public View rootView;
    public View mainContent;
    public MyApplication app;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public RecyclerView menuRecyclerView;
    public CategoryMenuAdapter menuAdapter;
    public NestedScrollView scrollView;
    
    
    /**
     * loadData assigns both contentCall and recommendationCall on every run even when it enqueues
     * only one; the cancel paths check isExecuted, so a handle that was never enqueued is left
     * alone.
     */
    public retrofit2.Call<com.google.gson.JsonObject> contentCall = null;
    public retrofit2.Call<com.google.gson.JsonObject> playlistCall;
    public retrofit2.Call<com.google.gson.JsonObject> recommendationCall;

    /**
     * Read from the app in onCreateView; it is also sent as the email for logged-out users.
     */
    public String apiKey;

    /**
     * Starts as the API key and is replaced by the logged-in user's email on each non-refresh
     * load.
     */
    public String email;
    
    /**
     * Captured from the app on a non-refresh load and reused by refresh loads, so every later page
     * of one list is requested with the same volume.
     */
    public long volume;

    /**
     * The content type (2 is music), sent with every request and given to the category menu.
     */
    public int contentType = 2;

    /**
     * True while a category other than 2000000000L is selected; it makes loadData use the category
     * request variants.
     */
    public boolean filterActive = false;

    /**
     * 2000000000L is the value that turns the filter off; any other id is wrapped into the filter
     * string sent with category requests.
     */
    public long categoryId = 2000000000L;

    public Random random = new Random();
    /**
     * Read as the recommendation date on a non-refresh load once refreshCount is above 1, then
     * cleared, so each value is used only once.
     */
    public String pageToken = "";

    /**
     * Counts swipe refreshes; loadData uses it to pick the recommendation date.
     */
    public int refreshCount = 0;

    /**
     * Lets loadOnFirstShow start loading only on its first call.
     */
    public boolean firstLoad = true;

    /**
     * Paging cursors sent with the requests; a category change and a swipe refresh both reset them
     * to "".
     */
    public String fromDate = "";
    public String lastContentId = "";
    
    /**
     * recommendationPages, contentPages, exhausted and forceLoad pick which of the two requests
     * loadData sends; each category change or refresh resets them.
     */
    public int recommendationPages = 0;
    public int contentPages = 0;
    public boolean exhausted = false;

    public boolean forceLoad = false;

    public String lastSection = "";

    /**
     * The playlist from the first reply after a clear, kept so choosing the unfiltered category
     * can show it again without a new request.
     */
    public List<MediaContent> loadedContents = new ArrayList<>();

    /**
     * Runs the delayed loads; the page load still waiting is kept, so a category change can drop it
     * and the end of the fragment drops every one.
     */
    public Handler loadHandler = new Handler();
    /**
     * Holds only the latest loadPage runnable; playlist runnables are not kept here, so only
     * onDestroy's removeCallbacksAndMessages drops them.
     */
    public Runnable pendingLoad;

    /**
     * Builds both requests for the current state and enqueues one or both: refresh true loads a
     * next page with the stored volume and cursors, false starts a list and may renew the email
     * and date. For example, with recommendationPages 0 to 2 only recommendations are asked for;
     * at 3 with contentPages 0 only content; at 3 with contentPages 2 only recommendations; at 3
     * with contentPages 1 and exhausted set, both.
     */
    public static void loadData(MusicFragment fragment, boolean refresh)
    {
        ApiService service = AppUtils.getApiService();
        
        // The app's volume is read on each call but replaces the stored one only on a non-refresh
        // load.
        long volume = fragment.app.getVolume();
        if (!refresh)
        {
            fragment.volume = volume;
        }
        else
        {
            volume = fragment.volume;
        }

        // types is only compared, never sent; "[1]" for premium users selects the premium endpoint
        // variants.
        String types
                = fragment.app.getPremium() ? "[1]" : "[0,1]";
        String languages = AppUtils.getLanguageId(fragment.app.getLanguages());
        String lastContentId = fragment.lastContentId;
        String newDate = fragment.fromDate;
        if (!refresh)
        {
            if (fragment.app.isLoggedIn())
            {
                String userInfoJson = fragment.app.getUserInfo();
                UserInfo userInfo = new com.google.gson.Gson().fromJson(userInfoJson, UserInfo.class);
                if (userInfo != null)
                {
                    fragment.email = userInfo.Email;
                }
            }
            else
            {
                fragment.email = fragment.apiKey;
            }

            // The date for recommendations: with refreshCount 0 it stays fromDate, with 1 a fixed
            // date string replaces it, and above 1 pageToken is used and then cleared.
            if (fragment.refreshCount == 1)
            {
                newDate = "2010-05-03T20:44:00.098";
            }
            else if (fragment.refreshCount > 1)
            {
                newDate = fragment.pageToken;
                fragment.pageToken = "";
            }
        }

        // "[1]" is compared by reference; both values are literals
        if (fragment.filterActive)
        {
            String contentFilter = ViewHelper.appendAndBuild(ViewHelper.newBuilder("["),
                    fragment.categoryId, "]");

            if (types != "[1]")
            {
                // Content requests page by lastContentId and recommendation requests by newDate,
                // each asking for 10 items.
                fragment.contentCall = service
                        .getCategoryMediaContents(fragment.apiKey, volume, fragment.contentType,
                                languages, contentFilter, lastContentId, 10);

                fragment.recommendationCall = service
                        .getCategoryRecommendation(fragment.apiKey, fragment.contentType, languages,
                                fragment.email, contentFilter, newDate, 10);
            }
            else
            {
                fragment.contentCall = service
                        .getPremiumCategoryMediaContents(fragment.apiKey, volume, fragment.contentType,
                                languages, contentFilter, lastContentId, 10);

                fragment.recommendationCall = service
                        .getPremiumCategoryRecommendation(fragment.apiKey, fragment.contentType,
                                languages, fragment.email, contentFilter, newDate, 10);
            }
        }
        else
        {
            if (types != "[1]")
            {
                fragment.contentCall = service
                        .getMediaContents(fragment.apiKey, volume, fragment.contentType,
                                languages, lastContentId, 10);

                fragment.recommendationCall = service
                        .getRecommendations(fragment.apiKey, fragment.contentType, languages,
                                fragment.email, newDate, 10);
            }
            else
            {
                fragment.contentCall = service
                        .getPremiumMediaContents(fragment.apiKey, volume, fragment.contentType,
                                languages, lastContentId, 10);

                fragment.recommendationCall = service
                        .getPremiumRecommendation(fragment.apiKey, fragment.contentType, languages,
                                fragment.email, newDate, 10);
            }
        }

        // Content is fetched after more than 2 recommendation pages while fewer than 2 content pages
        // came, or whenever forceLoad is set.
        if ((fragment.recommendationPages > 2 && fragment.contentPages < 2) || fragment.forceLoad)
        {
            fragment.contentCall.enqueue(new MediaContentCallback(fragment));
        }

        // Recommendations are fetched for the first 3 pages, and later again once content gave 2
        // pages or runs out; forceLoad stops this.
        if ((fragment.recommendationPages < 3 && !fragment.forceLoad)
                || (fragment.recommendationPages > 2 && (fragment.contentPages > 1 || fragment.exhausted)
                && !fragment.forceLoad))
        {
            fragment.recommendationCall.enqueue(new RecommendationCallback(fragment));
        }
    }

    /**
     * Switching the spinner on is posted to the layout's message queue, so it takes effect on a
     * later UI pass; switching it off applies at once.
     */
    public final void setRefreshing(final boolean isRefreshing)
    {
        if (isRefreshing)
        {
            refreshLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshLayout.setRefreshing(isRefreshing);
                }
            });
        }
        else
        {
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Starts a delayed page load: refresh false shows the pull spinner for a fresh list, refresh
     * true appends a footer and sets pendingRemoval, which makes the scroll listener skip further
     * page requests while it stays true.
     */
    public final void loadPage(final boolean refresh)
    {
        // The error and empty views are hidden before every load, so a retry or next page starts
        // from the list view.
        showErrorView(false, "");
        showEmptyView(false);
        if (!refresh)
        {
            setRefreshing(true);
        }
        else
        {
            // An empty list gets no footer, e.g. with 0 items the refresh load runs without one.
            if (adapter.getItemCount() != 0)
            {
                int index = adapter.getItemCount();
                adapter.showFooter(index);
                adapter.pendingRemoval = true;
            }
        }
        
        Handler handler = loadHandler;
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                loadData(MusicFragment.this, refresh);
            }
        };
        // Overwritten on each call, so a category change can remove only the most recent waiting
        // load.
        pendingLoad = r;

        int sequence = StoragePaths.sequence;
        handler.postDelayed(r, 100L);
    }

    /**
     * Shows or hides the error layout in place of the list; the message is set even when hiding,
     * and the retry button is given a fresh listener on each call that starts a full load.
     */
    public final void showErrorView(boolean show, String message)
    {
        View lyt_failed_home = rootView.findViewById(R.id.lyt_failed_home);
        TextView failed_message = rootView.findViewById(R.id.failed_message);
        failed_message.setText(message);
        
        if (show)
        {
            recyclerView.setVisibility(View.GONE);
            lyt_failed_home.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed_home.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadPage(false);
            }
        });
    }

    /**
     * Shows or hides the empty layout, always with the msg_no_news text.
     */
    public final void showEmptyView(boolean visible)
    {
        View emptyLayout = rootView.findViewById(R.id.lyt_no_item_home);
        TextView emptyMessage = rootView.findViewById(R.id.no_item_message);
        emptyMessage.setText(R.string.msg_no_news);
        if (visible)
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Strips null entries and stops the spinner after a failed load; the error view replaces the
     * list only when nothing remains, so a failed next page keeps the items already shown.
     */
    public static void showLoadError(MusicFragment fragment)
    {
        fragment.adapter.removeNullEntries();
        fragment.setRefreshing(false);
        if (fragment.adapter.getItemCount() == 0)
        {
            // The message depends on the connectivity check.
            int errorMessage = AppUtils.isNetworkAvailable(fragment.getActivity())
                    ? R.string.msg_no_network : R.string.msg_offline;
            fragment.showErrorView(true, fragment.getString(errorMessage));
        }
    }

    /**
     * Adds a page of items to the end of the list; null entries are removed before curSize is
     * read, so the inserted range starts right after the real items, e.g. 10 items plus a null
     * become 10 and 10 new items are inserted at positions 10 to 19.
     */
    public static void appendItems(MusicFragment fragment, List<MediaContent> items)
    {
        VideoListAdapter adapter = fragment.adapter;
        adapter.removeNullEntries();
        int curSize = adapter.getItemCount();
        int newCount = items.size();
        adapter.contents.addAll(items);
        adapter.notifyItemRangeInserted(curSize, newCount);
        fragment.setRefreshing(false);
        // An empty batch shows the empty view even when earlier items are still in the list.
        if (items.size() == 0)
        {
            fragment.showEmptyView(true);
        }
    }    

    /**
     * Adds a playlist to the adapter and shows the footer at position 0; the first call after
     * loadedContents is cleared also remembers the items. When called with loadedContents itself,
     * the list is not empty, so it is not added to itself.
     */
    public static void restoreList(MusicFragment fragment, List<MediaContent> items)
    {
        VideoListAdapter adapter = fragment.adapter;
        adapter.playlistItems.addAll(items);
        adapter.showFooter(0);
        if (fragment.loadedContents.size() == 0)
        {
            fragment.loadedContents.addAll(items);
        }

        if (fragment.adapter.getItemCount() == 0)
        {
            fragment.showEmptyView(true);
        }

        // An item count of 1 with nothing remembered also shows the empty view.
        if (fragment.adapter.getItemCount() == 1 && fragment.loadedContents.size() == 0)
        {
            fragment.showEmptyView(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the views it holds are looked up right after.
        rootView = inflater.inflate(R.layout.fragment_music, null);
        mainContent = getActivity().findViewById(R.id.main_content);
        app = MyApplication.getInstance();
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_home);
        scrollView = rootView.findViewById(R.id.nestedScrollView);

        refreshLayout.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen,
                R.color.colorBlue, R.color.colorRed);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(10);

        // email starts as the API key until a non-refresh load replaces it.
        apiKey = app.getApiKey();
        email = apiKey;

        adapter = new VideoListAdapter(getActivity(), new ArrayList<MediaContent>());

        recyclerView.setAdapter(adapter);

        menuRecyclerView = rootView.findViewById(R.id.recyclerMenuView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecyclerView.setLayoutManager(manager);
        menuAdapter = new CategoryMenuAdapter(getActivity(), 2000000001L, contentType);
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setNestedScrollingEnabled(true);
        
        menuAdapter.listener = new CategoryMenuAdapter.CategorySelectionListener()
        {
            @Override
            public void onCategoryClick(View v, long ctgId, int extra)
            {
                categoryId = ctgId;
                menuAdapter.selectedId = ctgId;
                menuAdapter.notifyDataSetChanged();
                // The previous category's load, still waiting or running, is dropped so its replies
                // cannot add to the cleared list.
                loadHandler.removeCallbacks(pendingLoad);
                if (contentCall != null && contentCall.isExecuted())
                {
                    contentCall.cancel();
                }

                if (recommendationCall != null && recommendationCall.isExecuted())
                {
                    recommendationCall.cancel();
                }

                adapter.reload();
                // Choosing 2000000000L clears the filter and shows the remembered playlist at once
                // instead of waiting for a new reply.
                if (ctgId != 2000000000L)
                {
                    filterActive = true;
                }
                else
                {
                    filterActive = false;
                    if (loadedContents.size() > 0)
                    {
                        restoreList(MusicFragment.this, loadedContents);
                    }
                }

                // Resetting the counters makes the new category start from recommendations, as
                // loadData sends only those while recommendationPages is below 3.
                lastContentId = "";
                fromDate = "";
                recommendationPages = 0;
                contentPages = 0;
                exhausted = false;
                forceLoad = false;
                lastSection = "";
                loadPage(false);
            }
        };
        

        // Uses the same bottom check as LoadMoreScrollListener, but loads a page only when the
        // list has items and its last visible position is its last item, e.g. position 19 of 20
        // items.
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
                {

                    @Override
                    public void onScrollChanged()
                    {
                        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                        if (view instanceof RelativeLayout)
                        {
                            View v = ViewHelper.findChild((RelativeLayout) view, 1);
                            if (v instanceof RecyclerView)
                            {
                                int viewBottom = v.getBottom();
                                int scrollViewHeight = scrollView.getHeight();
                                int diff = viewBottom - (scrollViewHeight
                                        + scrollView.getScrollY());
                                if (adapter.getItemCount() > 0 && diff < 1)
                                {
                                    RecyclerView list = (RecyclerView) v;
                                    if (list.getLayoutManager() instanceof LinearLayoutManager)
                                    {
                                        int lastPosition = ((LinearLayoutManager) list
                                                .getLayoutManager()).findLastVisibleItemPosition();
                                        // last item shown: load the next page
                                        if (lastPosition >= 0 && !adapter.pendingRemoval
                                                && lastPosition == adapter.getItemCount() - 1)
                                        {
                                            // A page loads only while playlistListener is set and
                                            // adapter.loaded is false; pendingRemoval is then set,
                                            // so further scroll events start no more loads until
                                            // it is cleared.
                                            if (adapter.playlistListener != null
                                                    && !adapter.loaded)
                                            {
                                                if (!adapter.loaded)
                                                {
                                                    loadPage(true);
                                                }
                                                else
                                                {
                                                    adapter.removeNullEntries();
                                                }

                                                adapter.pendingRemoval = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        adapter.itemClickListener = new VideoListAdapter.VideoClickListener()
        {
            @Override
            public void onItemClick(View view, MediaContent item, int position)
            {
                // The listener clears itself, so a double tap opens only one detail screen;
                // onResume() puts it back.
                adapter.itemClickListener = null;
                if (item != null && item.ContentType == 1
                        && item.MediaType == 1)
                {
                    ActivityNewsDetail.launch((MainActivity) view.getContext(),
                            view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                }
                else
                {
                    ActivityVideoDetails.launch((MainActivity) view.getContext(),
                            view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                }
            }
        };

        // An empty listener; its presence alone lets the scroll listener request pages.
        adapter.playlistListener = new VideoListAdapter.PlaylistItemListener()
        {
        };

        // A swipe refresh cancels all three requests, forgets the remembered playlist, resets the
        // paging fields, returns to the unfiltered category with the menu scrolled to its start,
        // and raises refreshCount so loadData picks a new date before the playlist and page are
        // loaded again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (contentCall != null && contentCall.isExecuted())
                {
                    contentCall.cancel();
                }

                if (playlistCall != null && playlistCall.isExecuted())
                {
                    playlistCall.cancel();
                }

                if (recommendationCall != null && recommendationCall.isExecuted())
                {
                    recommendationCall.cancel();
                }

                loadedContents.clear();
                adapter.reload();
                lastContentId = "";
                fromDate = "";

                recommendationPages = 0;
                contentPages = 0;
                exhausted = false;
                forceLoad = false;

                lastSection = "";
                refreshCount += 1;

                filterActive = false;
                categoryId = 2000000000L;
                menuAdapter.setSelectedCategory(2000000000L);
                menuRecyclerView.scrollToPosition(0);

                loadPlaylist(false);
                loadPage(false);
            }
        });

        return rootView;
    }

    /**
     * Posts a playlist load with the same 100 ms delay; the runnable is not kept in pendingLoad,
     * so a category change does not drop it.
     */
    private void loadPlaylist(boolean refresh)
    {
        Handler handler = loadHandler;
        Runnable r = new LoadPlaylistRunnable(this, refresh);
        int sequence = StoragePaths.sequence;
        handler.postDelayed(r, 100L);
    }
    
    @Override
    public void onDestroy()
    {
        // The adapters are detached from both lists before the requests are cancelled.
        recyclerView.setAdapter(null);
        menuRecyclerView.setAdapter(null);
        super.onDestroy();
        // Passing false takes the immediate path, so nothing is posted to the refresh layout.
        setRefreshing(false);
        // Loads still waiting are dropped, and running requests cancelled, so no reply reaches a
        // fragment without views.
        loadHandler.removeCallbacksAndMessages(null);
        if (contentCall != null && contentCall.isExecuted())
        {
            contentCall.cancel();
        }

        if (playlistCall != null && playlistCall.isExecuted())
        {
            playlistCall.cancel();
        }

        if (recommendationCall != null && recommendationCall.isExecuted())
        {
            recommendationCall.cancel();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Puts back the item click listener that a tap cleared, so returning from a detail screen
        // makes the list clickable again.
        adapter.itemClickListener = new VideoListAdapter.VideoClickListener()
        {
            @Override
            public void onItemClick(View view, MediaContent item, int position)
            {
                adapter.itemClickListener = null;
                if (item != null && item.ContentType == 1
                        && item.MediaType == 1)
                {
                    ActivityNewsDetail.launch((MainActivity) view.getContext(),
                            view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                }
                else
                {
                    ActivityVideoDetails.launch((MainActivity) view.getContext(),
                            view.findViewById(com.app.limelightmediaapp.R.id.image), item);
                }
            }
        };
    }

    /**
     * Loads the page and the playlist on the first call only; later calls do nothing.
     */
    public void loadOnFirstShow()
    {
        if (firstLoad)
        {
            loadPage(false);
            loadPlaylist(false);
            firstLoad = false;
        }
    }
}
