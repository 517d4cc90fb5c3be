package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

import app.media.filters.FilterOption;
import app.ui.home.FilterAdapter;
import app.ui.home.FilterClickListener;

/**
 * Holds the preview host for filter selection events and applies the chosen filter to it.
 */
public final class PreviewVideoListener implements FilterAdapter.FilterSelectionListener {
	public final ActivityPreviewVideo activity;

	public PreviewVideoListener(final ActivityPreviewVideo activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Applies the chosen filter to the preview, as a click on its option does.
	 */
	@Override
	public final void selectFilter(final int position, final FilterOption option) {
		new FilterClickListener(this, position, option).onClick(null);
	}
}
