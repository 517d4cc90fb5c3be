package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityProfile;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Dexter error listener that shows a short toast when a runtime permission request fails.
 */
public class PermissionErrorToaster implements PermissionRequestErrorListener {

    public final ActivityProfile profileActivity;

    /**
     * Constructor, default.
     *
     * @param profileActivity the profile activity
     */
    public PermissionErrorToaster(final ActivityProfile profileActivity) {
        super();
        this.profileActivity = profileActivity;
    }

    /**
     * Informs users of a runtime permission request error.
     *
     * @param error DexterError
     * @see PermissionRequestErrorListener
     */
    @Override
    public void onError(final DexterError error) {
        // The application context is used so the toast does not hold on to the profile activity.
        Toast.makeText(profileActivity.getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
    }
}
