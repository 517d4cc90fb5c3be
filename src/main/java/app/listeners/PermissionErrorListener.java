/*
 * Dexter error listener that shows a short toast with the error's text whenever a permission
 * request itself fails.
 */
package app.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionErrorListener implements PermissionRequestErrorListener {

    public final Activity image;

    public PermissionErrorListener(Activity image) {
        this.image = image;
    }

    @Override
    public void onError(DexterError dexterError) {
        // The toast uses the application context, not the activity passed in.
        Toast.makeText(image.getApplicationContext(), "Error occurred! " + dexterError.toString(), Toast.LENGTH_SHORT)
                .show();
    }

}
