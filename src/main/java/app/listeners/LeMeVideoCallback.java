/*
 * Handles the reply to a video request for the LeMe screen. On HTTP 200 the first video in the
 * collection becomes the host's pending video, and the screen restarts itself with that video as
 * an extra. Any other status, or an uncancelled failure, shows a failure and closes the screen.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideoCollection;

import java.net.HttpURLConnection;

public class LeMeVideoCallback implements retrofit2.Callback<com.google.gson.JsonObject> {

	public final LeMeActivity activity;

	public LeMeVideoCallback(final LeMeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(final retrofit2.Call<com.google.gson.JsonObject> call, final retrofit2.Response<com.google.gson.JsonObject> response) {
		if (response.code() == HttpURLConnection.HTTP_OK) {
			final com.google.gson.Gson converter = new com.google.gson.Gson();
			final LeMeVideoCollection collection = converter.fromJson(response.body(), LeMeVideoCollection.class);
			// A null or empty collection does nothing and leaves the current screen open.
			if (collection != null && collection.getCount() > 0) {
				activity.pendingVideo = collection.getLeMeVideos().get(0);

				final Intent intent = new Intent(activity, LeMeActivity.class);
				intent.putExtra("key.EXTRA_OBJC", activity.pendingVideo);
				// Zero transitions before finish and after start make the restart appear without
				// animation.
				activity.overridePendingTransition(0, 0);
				activity.finish();
				activity.startActivity(intent);
				activity.overridePendingTransition(0, 0);
			}
		} else {
			activity.adapter.showFailure();
			activity.finish();
		}
	}

	@Override
	public void onFailure(final retrofit2.Call<com.google.gson.JsonObject> call, final Throwable t) {
		if (!call.isCanceled()) {
			activity.adapter.showFailure();
			activity.finish();
		}
	}
}
