/*
 * Animation listener that removes a given image view from its layout when the animation ends;
 * start and repeat events do nothing.
 */
package app.listeners;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.limelightmediaapp.activities.LeMeActivity;

public class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
	public final RelativeLayout layout;
	public final ImageView image;

	public RemoveViewOnAnimationEnd(final LeMeActivity activity, final RelativeLayout layout, final ImageView image) {
		super();
		this.layout = layout;
		this.image = image;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Removing the view at the end, not at the start, lets the animation play fully on screen
		// first.
		this.layout.removeView(image);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}
}
