/*
 * Applies the home-screen cards response to the activity's HomeContentAdapter. A 200 body is
 * parsed into HomeScreenCards. A positive count clears the adapter and appends the returned cards,
 * while a zero count marks the adapter exhausted and empties it. Errors go through
 * ActivityListHomeContent.showLoadError, and 401/500 bodies are also shown as a toast.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.HomeScreenCard;
import com.app.limelightmediaapp.models.HomeScreenCards;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import app.ui.home.HomeContentAdapter;

/**
 * Handles the home screen cards response.
 * Retrieved list will be added to home adapter, show empty state if content is empty.
 * Show error if loading failed and user is not canceled request.
 */
public class HomeCardsCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final ActivityListHomeContent activity;
    public final boolean reset;

    /**
     * reset marks a reset load, which suppresses the empty state when no cards are returned.
     */
    public HomeCardsCallback(ActivityListHomeContent activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            HomeScreenCards content = new com.google.gson.Gson().fromJson(response.body(), HomeScreenCards.class);
            // A null parse, for example from an empty body, leaves the loading indicator and the
            // adapter as they were.
            if (content != null) {
                if (content.getCount() > 0) {
                    List<HomeScreenCard> cards = content.getHomeScreenCards();
                    HomeContentAdapter adapter = this.activity.homeAdapter;
                    // Because clear runs before start is read, start is the count the adapter
                    // reports after clearing, and that is the position passed to
                    // notifyItemRangeInserted.
                    adapter.clear();
                    // new cards are inserted after the current ones
                    int start = adapter.getItemCount();
                    int size = cards.size();
                    adapter.cards.addAll(cards);
                    adapter.notifyItemRangeInserted(start, size);
                    this.activity.showLoading(false);
                    // The count and the list are read separately, so a positive count paired with
                    // an empty list still ends in the empty state.
                    if (cards.size() == 0) {
                        this.activity.showEmptyState(true);
                    }
                } else {
                    this.activity.homeAdapter.exhausted = true;
                    this.activity.homeAdapter.clear();
                    this.activity.showLoading(false);
                    // On a reset load an empty answer leaves the list blank without the empty
                    // state. On any other load, for example a first load returning count 0, the
                    // empty state is shown.
                    if (!this.reset)
                        this.activity.showEmptyState(true);
                }

            }
        } else {
            // The load error is shown for every non-200 code; only 401 and 500 bodies are also
            // parsed as APIError, and an IOException while reading one is only logged.
            ActivityListHomeContent.showLoadError(this.activity);
            if (response.errorBody() != null) {
                int code = response.code();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    try {
                        com.google.gson.Gson con = new com.google.gson.Gson();
                        APIError error = con.fromJson(response.errorBody().string(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        // Cancelled calls show no error; any other failure, where no response arrived at all,
        // shows the load error.
        if (!call.isCanceled()) {
            ActivityListHomeContent.showLoadError(this.activity);
        }

    }
}
