/*
 * A tap starts the login activity through the fragment, building the intent with the tapped view's
 * context; no request code is used, so nothing comes back here.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;

/**
 * Opens the login screen from the logged-out account fragment.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public LoginClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(view.getContext(), ActivityUserLogin.class));
    }
}
