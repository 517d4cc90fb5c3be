/*
 * Each tap starts the buy credit activity through the account fragment, building the intent with
 * the tapped view's context; no request code is used, so no result comes back here.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;

/**
 * Opens the buy credit screen from the account fragment.
 */
public final class BuyCreditClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public BuyCreditClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(view.getContext(), ActivityBuyCredit.class));
    }
}
