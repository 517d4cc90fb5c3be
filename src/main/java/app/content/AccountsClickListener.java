package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityAccounts;

/**
 * Opens the account information screen (pay model, credit, purchases) from the account fragment.
 */
public final class AccountsClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AccountsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The intent uses the clicked view's context, but the launch goes through the fragment,
        // which must be attached.
        fragment.startActivity(new Intent(view.getContext(), ActivityAccounts.class));
    }
}
