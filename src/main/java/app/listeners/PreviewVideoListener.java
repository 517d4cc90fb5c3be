package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

import app.ui.home.FilterAdapter;

/**
 * Holds the preview host for filter selection events; no callback body is shown here.
 */
public final class PreviewVideoListener implements FilterAdapter.FilterSelectionListener {
	public final ActivityPreviewVideo activity;

	public PreviewVideoListener(final ActivityPreviewVideo activity) {
		super();
		this.activity = activity;
	}
}
