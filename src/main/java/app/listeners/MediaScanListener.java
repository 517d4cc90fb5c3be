package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;

/**
 * Told by the media scanner once a saved image is registered, so gallery apps can show it; logs
 * where the file went and the content Uri it was given.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The task argument is not kept. The scan result only goes to the log.
     */
    public MediaScanListener(ActivityFullScreenImage.DownloadImageTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
