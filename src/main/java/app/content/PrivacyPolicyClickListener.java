package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;

/**
 * Opens the privacy policy screen from the account fragment.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener
{

    public final ProfileFragment fragment;

    public PrivacyPolicyClickListener(ProfileFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(View v)
    {
        // The intent is built from the clicked view's context.
        fragment.startActivity(new Intent(v.getContext(), ActivityPrivacyPolicy.class));
    }
}
