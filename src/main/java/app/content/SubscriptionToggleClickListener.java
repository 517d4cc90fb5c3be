/*
 * Toggles following of the viewed user: each click cancels any follow request still running and
 * posts the opposite of the fragment's isFollowing with the logged-in user's email, handing the
 * reply to FollowCallback.
 */
package app.content;

import android.view.View;

import com.app.limelightmediaapp.models.UserInfo;

public final class SubscriptionToggleClickListener implements View.OnClickListener
{

    public final ProfileFragment fragment;

    public SubscriptionToggleClickListener(ProfileFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(View v)
    {
        // isFollowing is not changed here; FollowCallback receives the requested value.
        boolean follow = !fragment.isFollowing;
        if (fragment.followCall != null && fragment.followCall.isExecuted())
        {
            fragment.followCall.cancel();
            fragment.followCall = null;
        }

        // The server is sent "1" to follow and "0" to unfollow.
        String followValue = follow ? "1" : "0";
        String email = new com.google.gson.Gson().
                fromJson(fragment.app.getUserInfo(), UserInfo.class).Email;
        fragment.followCall = fragment.apiService.
                postFollowUser(fragment.app.getApiKey(), email, fragment.userId, followValue);
        fragment.followCall.enqueue(new FollowCallback(fragment, follow));
    }
}
