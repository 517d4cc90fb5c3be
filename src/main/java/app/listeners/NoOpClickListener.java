/*
 * Click listener that ignores every click; instance and INSTANCE refer to the same shared object.
 */
package app.listeners;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	public final static NoOpClickListener instance = new NoOpClickListener();
	public final static NoOpClickListener INSTANCE = instance;

	@Override public final void onClick(final View view) {
	}

}
