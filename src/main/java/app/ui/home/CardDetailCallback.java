/*
 * Turns a tapped portrait card's detail response into a detail screen. The JSON body is parsed by
 * Gson into a HomeContent, copied field by field into a MediaContent, and the content type and
 * media type pick which screen opens. Success and failure both hide the spinner and make the view
 * clickable again, which undoes what the click listener set before the request.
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
 * Holds the tapped view and its spinner for the life of one request; the adapter passed to the
 * constructor is not kept.
 */
public class CardDetailCallback implements Callback<JsonObject> {
    public final View view;
    public final ProgressBar progressBar;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Any response hides the spinner and lets the view be tapped again.
        view.setClickable(true);
        progressBar.setVisibility(View.GONE);
        // A response that is not successful (a non-2xx status) stops here, so the user stays on
        // the list with nothing opened.
        if (response.isSuccessful()) {
            HomeContent item = new Gson().fromJson(response.body(), HomeContent.class);
            // The detail screens take a MediaContent, so each HomeContent field is copied across;
            // ContentId becomes Id.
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

            // ContentType 1 with MediaType 1 opens the news detail, MediaType 2 the video details
            // and MediaType 3 the video details activity; for example ContentType 2 with MediaType
            // 1 matches no branch and nothing opens.
            if (content.ContentType== 1 && content.MediaType == 1) {
                // The cast needs the view to live in a MainActivity, and the item_image view under
                // it is handed over as the element for the screen transition.
                ActivityNewsDetail.launch(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            } else if (content.MediaType == 2) {
                ActivityVideoDetails.launch(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            } else if (content.MediaType == 3) {
                VideoDetailsActivity.startVideoDetails(((MainActivity) view.getContext()), view.findViewById(R.id.item_image), content);
            }
        }

    }

    /**
     * The adapter parameter is accepted but not stored.
     */
    public CardDetailCallback(PortraitCardAdapter portraitCardAdapter, View view, ProgressBar progressBar) {
        super();
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        this.view.setClickable(true);
        this.progressBar.setVisibility(View.GONE);
    }
}
