/*
 * Holds file locations for the app's media work, all derived once at class load from the external
 * storage root, plus mutable static integers shared across the process.
 */
package app.media;

import android.os.Environment;

import app.util.ViewHelper;

public class StoragePaths {

    public static final String externalRoot = Environment.getExternalStorageDirectory().toString();
    public static final String hiddenDir = ViewHelper.concat(externalRoot, "/.HiddenLimeLight/");
    public static final String appDir = ViewHelper.concat(externalRoot,  "/LimeLight/");
    /**
     * Drafts are kept under the hidden directory rather than under appDir.
     */
    public static final String draftDir = ViewHelper.concat(hiddenDir, "Draft/");
    /**
     * These four integers start at 0 and any caller can change them; nothing here resets them.
     */
    public static int sequence = 0;
    public static int mode = 0;
    public static int dialogStyle = 0;
    public static int delayTime = 0;
    public static final String frontCameraVideo =
            ViewHelper.concat(appDir, "/output_front_camera.mp4");
    public static final String outputVideo = ViewHelper.concat(appDir, "/output.mp4");
    public static final String previewVideo  = ViewHelper.concat(appDir, "/output2.mp4");
    public static final String filteredVideo = ViewHelper.concat(appDir, "/output-filtered.mp4");
    public static final String trimmedGalleryVideo =
            ViewHelper.concat(appDir, "/gallery_trimmed_video.mp4");
    public static final String resizedGalleryVideo =
            ViewHelper.concat(appDir, "/gallery_resize_video.mp4");
}
