/*
 * ResultListener that ends the UploadService whenever an upload reports back, whether the result
 * is a success string or empty.
 */
package app.upload;

import app.callback.ResultListener;

import com.app.limelightmediaapp.service.UploadService;

// Class to stop the service after finish uploading
public final class UploadServiceStopper implements ResultListener {
    public final UploadService service;

    @Override
    public final void onResult(String str) {
        UploadService uploadService = this.service;
        // Passing true also removes the foreground notification.
        uploadService.stopForeground(true);
        uploadService.stopSelf();
    }

    public UploadServiceStopper(UploadService uploadService) {
        this.service = uploadService;
    }
}
