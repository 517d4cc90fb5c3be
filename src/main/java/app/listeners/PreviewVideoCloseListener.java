/*
 * Closes the preview screen on click with a slide animation in from the left and out to the right.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

public final class PreviewVideoCloseListener implements View.OnClickListener {
	public final ActivityPreviewVideo activity;
	public PreviewVideoCloseListener(final ActivityPreviewVideo activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		activity.finish();
		// The transition is set right after finish so it applies to this screen's exit.
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
