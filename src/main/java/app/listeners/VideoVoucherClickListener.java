/*
 * Click handler on ActivityVideoDetails that opens ActivityGenerateVoucher. The intent is built
 * from the clicked view's context and started from the stored activity, which must not be null.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;

import java.util.Objects;

public final class VideoVoucherClickListener implements View.OnClickListener {
    public final ActivityVideoDetails activity;

    public VideoVoucherClickListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(view.getContext(), ActivityGenerateVoucher.class));
    }
}
