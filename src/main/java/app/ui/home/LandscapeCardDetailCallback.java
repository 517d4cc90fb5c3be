/*
 * Handles the detail response for a tapped landscape card. On success the JSON body is parsed by
 * Gson into a HomeContent, copied into a MediaContent, and the content type and media type choose
 * the detail screen to open. On failure the spinner is hidden and the card made clickable again,
 * which is the same clean-up the success path does first.
 */
package app.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.HomeContent;
import com.app.limelightmediaapp.models.MediaContent;

import app.listeners.VideoDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps only the spinner and the tapped view; the adapter given to the constructor is dropped.
 */
public  class LandscapeCardDetailCallback implements Callback<JsonObject> {
    public  final ProgressBar progressBar;
    public  final View view;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The spinner is hidden and the card made clickable again on any response, before
        // navigation, which undoes what the click listener set.
        progressBar.setVisibility(View.GONE);
        view.setClickable(true);
        // Only a successful HTTP status leads on to parsing and navigation; any other status
        // leaves the list showing.
        if (response.isSuccessful()) {
            HomeContent item = new Gson().fromJson(response.body(), HomeContent.class);
            // Field by field copy, since the detail screens take MediaContent; ContentId is stored
            // as Id.
            MediaContent content = new MediaContent();
            content.Id = item.ContentId;
            content.Volume = item.Volume;

            content.ContentType = item.ContentType;
            content.LanguageId = item.LanguageId;

            content.Category = item.Category;

            content.ChannelName = item.ChannelName;
            content.Timestamp = item.Timestamp;

            content.First100byte = item.First100byte;
            content.Image = item.Image;
            content.Title = item.Title;
            content.Creator = item.Creator;

            content.MediaType = item.MediaType;
            content.HitCount = item.HitCount;

            content.Paid = item.Paid;
            content.RecTime = item.RecTime;
            content.ContentTerm = item.ContentTerm;

            // Order matters: news needs both ContentType 1 and MediaType 1, while MediaType 2 and
            // 3 open whatever the content type; MediaType 4, say, opens nothing.
            if (content.ContentType== 1 && content.MediaType == 1) {
                // view.getContext() must be a MainActivity; item_image found under the view is
                // used as the shared transition element.
                ActivityNewsDetail.launch(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            } else if (content.MediaType == 2) {
                ActivityVideoDetails.launch(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            } else if (content.MediaType == 3) {
                VideoDetailsActivity.startVideoDetails(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            }

        }

    }

    /**
     * Note the parameter order, spinner before view, unlike CardDetailCallback.
     */
    public LandscapeCardDetailCallback(LandscapeCardAdapter landscapeCardAdapter, ProgressBar progressBar, View view) {
        this.progressBar = progressBar;
        this.view = view;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        view.setClickable(true);
    }
}
