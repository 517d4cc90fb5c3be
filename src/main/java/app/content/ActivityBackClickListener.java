package app.content;

import android.view.View;

/**
 * The back arrow of the comments screen: goes back as the system back key does, which closes the
 * comments fragment.
 */
public final class ActivityBackClickListener implements View.OnClickListener {
    public final CommentsFragment fragment;

    public ActivityBackClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Goes through the activity's back handling, so whatever back does there also happens
        // here.
        fragment.getActivity().onBackPressed();
    }
}
