package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivitySetup;

/**
 * Opens the setup screen (language, push notifications, privacy and app info) from the account
 * fragment.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AboutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Started through the fragment, so the fragment must still be attached to its activity
        // when clicked.
        fragment.startActivity(new Intent(view.getContext(), ActivitySetup.class));
    }
}
