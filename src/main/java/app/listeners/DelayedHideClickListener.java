package app.listeners;

import android.os.Handler;
import android.view.View;

/**
 * A delayed click handler to hide the purchase button.
 */
public class DelayedHideClickListener implements View.OnClickListener {

	/**
	 * Our host, whose purchase button we hide.
	 */
	public final VideoDetailsActivity host;

	/**
	 * We initialize ourselves with our host.
	 */
	public DelayedHideClickListener(final VideoDetailsActivity host) {
		super();
		this.host = host;
	}

	/**
	 * The hide and reload run 100 ms after the click on a fresh handler, never inside the click
	 * itself.
	 */
	@Override
	public void onClick(final View v) {
		/*
		 * Hide the purchase button and reload the content info after a short delay.
		 */
		final Handler handler = new Handler();
		handler.postDelayed(
			new Runnable() {
				@Override
				public void run() {
					// Hiding before the reload keeps the purchase button gone while new content
					// info is fetched.
					host.contentPurchaseButton.setVisibility(View.GONE);
					host.loadContentInfo();
				}
			},
			100
		);
	}
}
