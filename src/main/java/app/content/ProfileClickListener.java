/*
 * On click, opens ActivityProfile from a ProfileFragment, passing the given user's Name, Email and
 * Avatar as the extras "name", "email" and "user_image". The UserInfo object is fixed when the
 * listener is created.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityProfile;
import com.app.limelightmediaapp.models.UserInfo;

import java.util.Objects;

public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final UserInfo user;

    public ProfileClickListener(ProfileFragment fragment, UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment owner = this.fragment;
        UserInfo user = this.user;
        // A null fragment throws NullPointerException here, at click time, before the intent is
        // built.
        Objects.requireNonNull(owner);
        Intent intent = new Intent(owner.getContext(), ActivityProfile.class);
        intent.putExtra("name", user.Name);
        intent.putExtra("email", user.Email);
        intent.putExtra("user_image", user.Avatar);
        owner.startActivity(intent);
    }
}
