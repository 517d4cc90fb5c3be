package app.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.LeMeVideoCollection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.api.ApiService;
import app.ui.home.UserVideosAdapter;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A user's LeMe videos of the current contest, as a grid paged 10 at a time; a tap opens them in
 * the watch screen.
 */
@SuppressLint("ValidFragment")
public class UserVideosFragment extends Fragment {
    public final boolean showDeleteButton;
    public final String userId;
    public final ApiService api;
    public MyApplication app;
    public RecyclerView recyclerView;
    public UserVideosAdapter adapter;
    /**
     * The adapter is given this same list, so pages are appended here and announced with range
     * inserts rather than by handing over a new list.
     */
    public ArrayList<LeMeVideo> videos = new ArrayList<>();
    /**
     * The request in flight, kept so that a newer load or onDestroy can cancel it.
     */
    public Call<JsonObject> loadCall;

    /**
     * userId is the email the videos were posted under; showDeleteButton lets their owner delete
     * them.
     */
    public UserVideosFragment(boolean showDeleteButton, String userId) {
        this.showDeleteButton = showDeleteButton;
        this.userId = userId;
        api = AppUtils.getApiService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_videos, container, false);
        app = MyApplication.getInstance();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The layout manager is set first: the adapter attaches its paging listener to it.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new UserVideosAdapter(getContext(), recyclerView, videos, showDeleteButton, new VideoItemCallback(this));
        adapter.loadMoreListener = new UserVideosLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // Requests the first page as soon as the grid and its adapter exist.
        loadVideos(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an enqueued call is cancelled; Retrofit then reports it through onFailure, which
        // only clears the adapter's loading flag.
        if (loadCall != null && loadCall.isExecuted()) {
            loadCall.cancel();
        }
    }

    /**
     * Requests the first page, or with more the page after the last loaded video.
     */
    public void loadVideos(final boolean more) {
        ContestInfo contestInfo = new Gson().fromJson(app.getContestInfo(), ContestInfo.class);
        // With no saved contest info nothing is requested.
        if (contestInfo == null) {
            return;
        }
        // An empty lastId asks for the first page. For example, with 10 videos loaded, more sends
        // the id of the tenth.
        String lastId = "";
        if (more && videos.size() > 0) {
            lastId = videos.get(videos.size() - 1).getId();
        }
        // A request still running is cancelled, so only one page load is in flight at a time.
        if (loadCall != null && loadCall.isExecuted()) {
            loadCall.cancel();
        }
        // The page size 10 must match the lastPage check below.
        loadCall = api.getMyVideos(app.getApiKey(), AppUtils.getLanguageId(app.getLanguages()),
                contestInfo.ContestNumber, userId, lastId, 10);
        loadCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    LeMeVideoCollection collection = new Gson().fromJson(response.body(), LeMeVideoCollection.class);
                    // start is the old size. For example, 10 videos plus a page of 4 inserts
                    // positions 10 to 13.
                    int start = videos.size();
                    videos.addAll(collection.getLeMeVideos());
                    adapter.notifyItemRangeInserted(start, collection.getLeMeVideos().size());
                    // A page shorter than 10 is the last one.
                    adapter.lastPage = collection.getCount() < 10;
                }
                // Cleared on every outcome, unsuccessful codes and failures included, so the
                // adapter can ask for a page again.
                adapter.loading = false;
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                adapter.loading = false;
            }
        });
    }

    /**
     * Lets the item callback start an activity from this fragment.
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * The item listener of the grid: taps on a video reach this fragment through it.
     */
    public static class VideoItemCallback implements UserVideosAdapter.VideoItemListener {
        /**
         * The fragment that taps in the grid are forwarded to.
         */
        public final UserVideosFragment owner;

        public VideoItemCallback(UserVideosFragment owner) {
            this.owner = owner;
        }
    }
}
