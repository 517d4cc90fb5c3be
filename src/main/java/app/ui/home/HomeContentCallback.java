/*
 * Opens the detail screen for one home-screen item once its full record comes back. The reply is
 * parsed with Gson into HomeContent, copied field by field into a MediaContent, and routed by
 * content and media type to the news, video or VideoDetailsActivity screen. The tapped view's
 * imageView is passed along to the launched screen.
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.listeners.VideoDetailsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeContentCallback implements Callback<JsonObject> {
    public final View view;
    public final ProgressBar progressBar;

    public HomeContentCallback(HomeAdapter home, ProgressBar progressBar, View view) {
        this.progressBar = progressBar;
        this.view = view;
    }

    /**
     * A failed call restores the progress bar and clickability the same way a reply does.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        this.view.setClickable(true);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The spinner and clickability are restored on any response, so a non-2xx reply
        // leaves the view to tap again.
        this.progressBar.setVisibility(View.GONE);
        this.view.setClickable(true);
        if (response.isSuccessful()) {
            JsonObject apires = response.body();
            HomeContent home = (new Gson()).fromJson(apires, HomeContent.class);
            MediaContent temp = new MediaContent();
            // ContentId becomes Id; every other copied field keeps its name.
            temp.Id = home.ContentId;
            temp.Volume = home.Volume;
            temp.ContentType = home.ContentType;
            temp.LanguageId = home.LanguageId;
            temp.Category = home.Category;
            temp.ChannelName = home.ChannelName;
            temp.Timestamp = home.Timestamp;
            temp.First100byte = home.First100byte;
            temp.Image = home.Image;
            temp.Title = home.Title;
            temp.Creator = home.Creator;
            temp.MediaType = home.MediaType;
            temp.HitCount = home.HitCount;
            temp.Paid = home.Paid;
            temp.RecTime = home.RecTime;
            temp.ContentTerm = home.ContentTerm;
            // ContentType 1 with MediaType 1 opens news; MediaType 2 opens video details whatever
            // the content type; MediaType 3 opens VideoDetailsActivity. Anything else, such as
            // ContentType 2 with MediaType 1, opens nothing.
            if (temp.ContentType == 1 && temp.MediaType == 1) {
                // The view's context must be a MainActivity for each of these casts to succeed.
                ActivityNewsDetail.launch((MainActivity)this.view.getContext(), this.view.findViewById(R.id.imageView), temp);
            } else if (temp.MediaType == 2) {
                ActivityVideoDetails.launch((MainActivity)this.view.getContext(), this.view.findViewById(R.id.imageView), temp);
            } else if (temp.MediaType == 3) {
                VideoDetailsActivity.startVideoDetails((MainActivity)this.view.getContext(), this.view.findViewById(R.id.imageView), temp);
            }
        }

    }

}
