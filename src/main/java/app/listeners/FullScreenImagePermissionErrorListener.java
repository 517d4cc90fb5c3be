/*
 * Dexter error listener for the full-screen image permission request: when the request itself
 * fails, it shows a short toast with the error's text, using the activity's application context
 * rather than the activity.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class FullScreenImagePermissionErrorListener implements PermissionRequestErrorListener {
    public final ActivityFullScreenImage image;

    public FullScreenImagePermissionErrorListener(ActivityFullScreenImage image) {
        this.image = image;
    }


    
    @Override
    public void onError(DexterError error) {


        Toast.makeText(image.getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
    }
}
