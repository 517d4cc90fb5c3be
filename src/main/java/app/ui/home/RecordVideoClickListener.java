/*
 * Shared click handler for a record action. A logged-in user gets ActivityVideoRecording, started
 * for a result with request code 1000, once AppUtils.hasRecordingPermissions passes for the
 * clicked view's Activity; anyone not logged in is sent to ActivityUserLogin instead.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityVideoRecording;
import com.app.limelightmediaapp.activities.MyApplication;

import app.util.AppUtils;

public final class RecordVideoClickListener implements View.OnClickListener {
    public static final RecordVideoClickListener INSTANCE = new RecordVideoClickListener();

    @Override
    public final void onClick(View it) {
        Intent intent;
        if (MyApplication.getInstance().isLoggedIn()) {
            // The view's context must be an Activity, or this cast throws; when the check returns
            // false, no screen opens from here.
            if (AppUtils.hasRecordingPermissions((Activity) it.getContext())) {
                intent = new Intent(it.getContext(), ActivityVideoRecording.class);
                ((Activity) it.getContext()).startActivityForResult(intent, 1000);
            }
        } else {
            intent = new Intent(it.getContext(), ActivityUserLogin.class);
            it.getContext().startActivity(intent);
        }
    }
}
