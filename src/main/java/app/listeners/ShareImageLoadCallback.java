/*
 * Once the content image has loaded, requests a share link for the host's content and opens the
 * system share chooser with the title and link. The bitmap size is saved on the host and sent with
 * the content fields and the host's access token. The call is kept in the host's contentCall, so a
 * later load can cancel it. An error reply, or a failure that was not a cancel, shows an error in
 * the related-content adapter.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.ApiService;
import app.util.AppUtils;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.ShortLink;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.net.HttpURLConnection;
import app.util.ViewHelper;

/**
 * An image load callback to share image.
 */
public class ShareImageLoadCallback implements Target {

	public final VideoDetailsActivity host;

	/**
	 * Initialize ourselves with the host whose content is shared.
	 *
	 * @param host The host.
	 */
	public ShareImageLoadCallback(final VideoDetailsActivity host) {
		super();
		this.host = host;
	}

	@Override
	public void onBitmapFailed(final Drawable drawable) {
	}

	@Override
	public void onPrepareLoad(final Drawable drawable) {
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// The measured size is both stored on the host and passed into the link request below.
		host.imageWidth = bitmap.getWidth();
		host.imageHeight = bitmap.getHeight();
		// An earlier call that was already enqueued is cancelled and cleared, so its response
		// cannot open a second chooser.
		if (host.contentCall != null && host.contentCall.isExecuted()) {
			host.contentCall.cancel();
			host.contentCall = null;
		}
		final ApiService serviceCall = AppUtils.getApiService();
		final String url = ViewHelper.newBuilder("https://api.videoapp.example/image/")
			.append(host.content.Image)
			.toString();
		host.contentCall = serviceCall.getLinkGetEx(
			host.accessToken,
			host.content.Volume,
			host.content.ContentType,
			host.content.LanguageId,
			host.content.Id,
			host.content.Creator,
			host.content.Title,
			url,
			host.imageWidth,
			host.imageHeight,
			"s"
		);
		host.contentCall.enqueue(
			new Callback<JsonObject>() {
				@Override
				public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
					if (response.code() == HttpURLConnection.HTTP_OK) {
						/*
						 * Convert to short link object, and use it to format the share-meta data.
						 */
						final Gson converter = new Gson();
						final String linkedURL = converter.fromJson(response.body(), ShortLink.class).Link;
						final String title = host.content.Title;
						final String endorsement = host.getResources().getString(R.string.share_agent);
						final Intent shareIntent = new Intent();
						shareIntent.setType("text/plain");
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// With title "Rain", the text is "Rain... ", then the endorsement string,
						// a newline and the short link.
						shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s%s %s\n%s", title, "...", endorsement, linkedURL));
						final CharSequence chooserTitle = host.getResources().getText(R.string.share_chooser_from);
						host.startActivity(Intent.createChooser(shareIntent, chooserTitle));
					} else {
						host.relatedAdapter.showError();
					}
				}
				@Override
				public void onFailure(final Call<JsonObject> call, final Throwable t) {
					// A cancel caused by a newer load also reaches onFailure, and skipping it
					// avoids an error for a replaced request.
					if (!call.isCanceled()) {
						host.relatedAdapter.showError();
					}
				}
			}
		);
	}
}
