/*
 * On every click, starts ActivityPushNotification from the ProfileFragment it holds; the clicked
 * view is not used.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.Objects;

public final class PushNotificationClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public PushNotificationClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment owner = this.fragment;
        // A null fragment throws NullPointerException here instead of inside getContext.
        Objects.requireNonNull(owner);
        owner.startActivity(new Intent(owner.getContext(), ActivityPushNotification.class));
    }
}
