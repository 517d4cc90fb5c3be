package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.api.ApiService;
import app.util.AppUtils;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.ShortLink;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares the content of the video details screen once its image has loaded: the image and its size
 * go into the short-link request (link/getEx), and the link is offered through the system chooser.
 */
public class ContentImageTarget implements Target {
    public final VideoDetailsActivity activity;

    public ContentImageTarget(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        final VideoDetailsActivity host = activity;
        final MediaContent content = host.content;
        // The bitmap is used only for its size, which is stored on the screen and sent with the
        // link request.
        host.imageWidth = bitmap.getWidth();
        host.imageHeight = bitmap.getHeight();
        // A link request still running is cancelled, so only the latest share opens a chooser.
        if (host.contentCall != null && host.contentCall.isExecuted()) {
            host.contentCall.cancel();
            host.contentCall = null;
        }
        ApiService api = AppUtils.getApiService();
        // The image name is appended to the base URL as is, the same URL the share click loads.
        String image = "https://api.news-app.example/image/" + content.Image;
        // The new call is stored on the screen so that the next share can cancel it.
        host.contentCall = api.getLinkGetEx(host.accessToken, content.Volume, content.ContentType, content.LanguageId, content.Id, content.Creator, content.Title, image, host.imageWidth, host.imageHeight, "p");
        host.contentCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only 200 counts as success; any other code shows the generic error instead of a
                // chooser.
                if (response.code() == 200) {
                    ShortLink link = new Gson().fromJson(response.body(), ShortLink.class);
                    String agent = host.getResources().getString(R.string.share_agent);
                    Intent intent = new Intent();
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The shared text is the title, "... ", the share agent string, a newline,
                    // then the link, e.g. "Title... agent" followed by the link on the next line.
                    intent.putExtra(Intent.EXTRA_TEXT, content.Title + "... " + agent + "\n" + link.Link);
                    host.startActivity(Intent.createChooser(intent, host.getResources().getText(R.string.share_chooser_from)));
                } else {
                    Toast.makeText(host, host.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A cancelled request was replaced by a newer share and reports nothing.
                if (!call.isCanceled()) {
                    Toast.makeText(host, host.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Without the image there is no share link to ask for.
        Toast.makeText(activity, activity.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
