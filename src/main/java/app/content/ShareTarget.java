/*
 * A Picasso target that shares a video once its image has loaded. When the bitmap arrives, it
 * requests a short link, sending the image address built from imageId, the bitmap's width and
 * height, and the video's contest number, profile, language, id and description. On HTTP 200 it
 * opens a share chooser with the description, the app's share signature and the link as plain
 * text. The request is kept in fragment.likeCall, and a failed image load or request does nothing.
 */
package app.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.ShortLink;

import app.api.ApiService;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class ShareTarget implements com.squareup.picasso.Target {
    public final FragmentWatchVideos fragment;
    public final String imageId;
    public final long contestNumber;
    public final int randomProfile;
    public final int languageId;
    public final String videoId;
    public final String description;

    public ShareTarget(FragmentWatchVideos fragment, String imageId, long contestNumber, int randomProfile, int languageId, String videoId, String description) {
        this.fragment = fragment;
        this.imageId = imageId;
        this.contestNumber = contestNumber;
        this.randomProfile = randomProfile;
        this.languageId = languageId;
        this.videoId = videoId;
        this.description = description;
    }

    // Once the thumbnail is loaded, request a short link and open the share chooser
    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        // The loaded image's pixel size is sent with the link request as width and height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String action = "c";
        ApiService apiService = AppUtils.getApiService();
        StringBuilder url = new StringBuilder("https://api.video-share.example/app/image/").append(imageId);
        // The fragment holds one call in likeCall; an executed call there is cancelled and then
        // replaced by this request.
        if (fragment.likeCall != null && fragment.likeCall.isExecuted()) {
            fragment.likeCall.cancel();
            fragment.likeCall = null;
        }

        fragment.likeCall = apiService.getLinkLemeGet(fragment.application.getApiKey(), contestNumber, randomProfile, languageId, videoId, description, url.toString(), width, height, action);
        fragment.likeCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    ShortLink short_url = new Gson().fromJson(response.body(), ShortLink.class);
                    String sign = fragment.getResources().getString(R.string.share_agent);
                    Intent i = new Intent();
                    i.setType("text/plain");
                    i.setAction(Intent.ACTION_SEND);
                    // NEW_TASK lets the chooser start in a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The text is the description, "...", a space, the signature, a newline, then
                    // the link; for example, "Great dance" gives "Great dance... " plus the
                    // signature on the first line and the link on the second.
                    i.putExtra(Intent.EXTRA_TEXT, description + "..." + " " + sign + "\n" + short_url.Link);
                    fragment.startActivity(Intent.createChooser(i, fragment.getResources().getText(R.string.share_chooser_from)));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Nothing is shared when the image cannot be loaded, because the link request is only made
     * from onBitmapLoaded.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
