package app.content;

import android.view.View;

import com.app.limelightmediaapp.R;

import app.ui.home.ProfilePagerAdapter;

/**
 * The show/hide videos button of the own profile: switches between the account settings and the
 * user's own LeMe videos.
 */
public final class ToggleDetailsClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final View view;

    public ToggleDetailsClickListener(ProfileFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Hiding the videos works logged in or out; only showing them needs a signed-in user.
        if (fragment.contestantLayout.getVisibility() == View.VISIBLE) {
            fragment.contestantLayout.setVisibility(View.GONE);
            fragment.statusLayout.setVisibility(View.VISIBLE);
            fragment.settingsLayout.setVisibility(View.VISIBLE);
            fragment.showHideVideoButton.setText(R.string.show_video);
            return;
        }

        // Only a signed-in user has videos of their own to show.
        if (!fragment.app.isLoggedIn()) {
            return;
        }
        // The video page is built on the first switch, for the signed-in user.
        if (fragment.profileTabsAdapter == null) {
            // Views are looked up in the view given at construction, not in the clicked button.
            fragment.tabLayout = view.findViewById(R.id.tabs);
            fragment.viewPager = view.findViewById(R.id.pager);
            // userInfo.Email is read here, so userInfo must be set before the first switch to the
            // videos.
            fragment.profileTabsAdapter = new ProfilePagerAdapter(fragment.getResources(),
                    fragment.getChildFragmentManager(), fragment.userInfo.Email);
            fragment.viewPager.setAdapter(fragment.profileTabsAdapter);
            fragment.tabLayout.setupWithViewPager(fragment.viewPager);
        }
        // The contestant layout has the follower counts of its own
        fragment.statusLayout.setVisibility(View.GONE);
        fragment.settingsLayout.setVisibility(View.GONE);
        fragment.contestantLayout.setVisibility(View.VISIBLE);
        fragment.showHideVideoButton.setText(R.string.hide_video);
    }
}
