package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.LeMeVideoCollection;

import java.net.HttpURLConnection;

/**
 * Loads the next video and restarts this screen with it, or reports failure and closes.
 */
public class LeMeVideoCallback implements m.d_2<e.g.c.t> {

	public final LeMeActivity activity;

	public LeMeVideoCallback(final LeMeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(final m.b<e.g.c.t> call, final m.c0<e.g.c.t> response) {
		if (response.a.d == HttpURLConnection.HTTP_OK) {
			final e.g.c.k_2 converter = new e.g.c.k_2();
			final LeMeVideoCollection collection = converter.b(response.b, LeMeVideoCollection.class);
			// An OK response with no videos neither restarts nor closes the screen; only the first
			// video is used.
			if (collection != null && collection.getCount() > 0) {
				activity.pendingVideo = (LeMeVideo) collection.getLeMeVideos().get(0);

				final Intent intent = new Intent(activity, LeMeActivity.class);
				intent.putExtra("key.EXTRA_OBJC", activity.pendingVideo);
				// Zero transitions on both sides make the finish and restart look like one screen
				// change.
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
	public void b(final m.b<e.g.c.t> call, final Throwable t) {
		// A call cancelled on purpose is not reported as a failure and leaves the screen open.
		if (!call.d()) {
			activity.adapter.showFailure();
			activity.finish();
		}
	}
}
