/*
 * Handles a setup row click by starting the screen for its position through the owner of the
 * adapter's callback: position 0 opens language, 1 push notification and 2 privacy policy.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.ActivitySetup;
import com.app.limelightmediaapp.models.SetupInfo;

public class SetupItemClickListener implements View.OnClickListener {

    public final SetupAdapter adapter;
    public final SetupInfo info;
    public final int position;

    @Override
    public void onClick(View v) {
        SetupAdapter.SetupCallback setupCallback = adapter.callback;
        // With no callback set on the adapter, the click does nothing.
        if(setupCallback != null)
        {
            int pos = position;
            // the callback is implemented inside ActivitySetup, which starts the screens
            ActivitySetup.SetupItemHandler callback = (ActivitySetup.SetupItemHandler) setupCallback;
            // Positions other than 0, 1 and 2, row 4 included, start no activity here.
            if(pos == 0)
            {
                // The Intent is built from the clicked view's context, but the activity is started
                // by the callback's owner.
                callback.owner.startActivity(new Intent(v.getContext(), ActivityLanguage.class));
            }
            else if(pos == 1)
            {
                callback.owner.startActivity(new Intent(v.getContext(), ActivityPushNotification.class));
            }
            else if(pos == 2)
            {
                callback.owner.startActivity(new Intent(v.getContext(), ActivityPrivacyPolicy.class));
            }

        }
    }

    public SetupItemClickListener(SetupAdapter adapter, SetupInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }
}
