/*
 * A tap starts the registration activity through the fragment, building the intent from the tapped
 * view's context; no request code is used, so no result returns here.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserRegister;

/**
 * Opens the registration screen from the logged-out account fragment.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public RegisterClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(view.getContext(), ActivityUserRegister.class));
    }
}
