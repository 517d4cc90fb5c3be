/*
 * Opens the profile screen from the setup screen and passes the user's name, email and avatar as
 * extras named "name", "email" and "user_image".
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityProfile;
import com.app.limelightmediaapp.activities.ActivitySetup;

public class SetupProfileClickListener implements View.OnClickListener {

	public final ActivitySetup.ProfileHolder holder;

	public SetupProfileClickListener(final ActivitySetup.ProfileHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The intent is built with the application context, but the activity itself starts it.
		final Intent intent = new Intent(holder.activity.getApplicationContext(), ActivityProfile.class);
		intent.putExtra("name", holder.activity.userInfo.Name);
		intent.putExtra("email", holder.activity.userInfo.Email);
		intent.putExtra("user_image", holder.activity.userInfo.Avatar);
		holder.activity.startActivity(intent);
	}
}
