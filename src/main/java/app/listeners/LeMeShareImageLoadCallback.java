/*
 * When its image finishes loading, requests a share link for a content item and opens the system
 * share chooser with the title and that link. The bitmap's width and height go into the request
 * along with the host's API key and the content fields held here. The pending call is stored on
 * the host activity, so a newer load can cancel it. A non-200 reply or an uncancelled failure goes
 * to the host adapter's failure display.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.ApiService;
import app.util.AppUtils;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.ShortLink;
import com.squareup.picasso.Target;
import java.net.HttpURLConnection;
import app.util.ViewHelper;

/**
 * An image load callback to share image.
 */
public class LeMeShareImageLoadCallback implements Target {
	public final LeMeActivity activity;
	public final String imageName;
	public final long contentId;
	public final int volume;
	public final int contentType;
	public final String languageId;
	public final String title;

	public LeMeShareImageLoadCallback(
		final LeMeActivity activity,
		final String imageName,
		final long contentId,
		final int volume,
		final int contentType,
		final String languageId,
		final String title
	) {
		super();
		this.activity = activity;
		this.imageName = imageName;
		this.contentId = contentId;
		this.volume = volume;
		this.contentType = contentType;
		this.languageId = languageId;
		this.title = title;
	}

	/**
	 * A failed image load is ignored, so no share request is made.
	 */
	@Override
	public void onBitmapFailed(final Drawable drawable) {
	}

	@Override
	public void onPrepareLoad(final Drawable drawable) {
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
		final int imageWidth = bitmap.getWidth();
		final int imageHeight = bitmap.getHeight();
		final ApiService serviceCall = AppUtils.getApiService();
		final String urlImage = ViewHelper.newBuilder("https://api.videoapp.example/leme/image/").append(imageName).toString();
		// A previous share-link call that was already enqueued is cancelled and cleared, so only
		// the newest request can open a chooser.
		if (activity.urlCall != null && activity.urlCall.isExecuted()) {
			activity.urlCall.cancel();
			activity.urlCall = null;
		}
		activity.urlCall = serviceCall.getLinkLemeGet(
			activity.app.getApiKey(),
			contentId,
			volume,
			contentType,
			languageId,
			title,
			urlImage,
			imageWidth,
			imageHeight,
			"c"
		);
		activity.urlCall.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
			@Override
			public void onResponse(final retrofit2.Call<com.google.gson.JsonObject> call, final retrofit2.Response<com.google.gson.JsonObject> response) {
				final int code = response.code();
				if (code == HttpURLConnection.HTTP_OK) {
					/*
					 * Convert to short link object and use it to format the share-meta data.
					 */
					final com.google.gson.Gson converter = new com.google.gson.Gson();
					// The JSON body is mapped onto the short-link model, and only its Link field
					// is used.
					final String linkedURL = converter.fromJson(response.body(), ShortLink.class).Link;
					final String endorsement = activity.getResources().getString(R.string.share_agent);
					final Intent shareIntent = new Intent();
					shareIntent.setType("text/plain");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// With title "Rain", the text is "Rain... ", then the endorsement string, a
					// newline and the link.
					shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						String.format("%s%s %s\n%s", title, "...", endorsement, linkedURL)
					);
					final CharSequence chooserTitle = activity.getResources().getText(R.string.share_chooser_from);
					activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
				} else {
					activity.adapter.showFailure();
				}
			}

			@Override
			public void onFailure(final retrofit2.Call<com.google.gson.JsonObject> call, final Throwable t) {
				// A call cancelled by a newer request also arrives here, and skipping it avoids a
				// failure message for a replaced request.
				if (!call.isCanceled()) {
					activity.adapter.showFailure();
				}
			}
		});
	}
}
