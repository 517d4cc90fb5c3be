/*
 * Click handler on the video details screen that shows or hides the description panel and swaps
 * the toggle icon to match the panel's new state.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;

/** @noinspection NullableProblems*/
public final class DescriptionToggleListener implements View.OnClickListener {
    public final ActivityVideoDetails activity;

    public DescriptionToggleListener(final ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final ActivityVideoDetails controller = activity;
        final RelativeLayout expandableLayout = controller.findViewById(R.id.lyt_description);
        // If the layout has no description panel, the click does nothing.
        if (expandableLayout != null) {
            final ImageView toggleIcon = controller.showHideDetailsIcon;
            // A visible panel collapses and gets the expand icon; any other state, GONE or
            // INVISIBLE, expands it and gets the collapse icon.
            if (expandableLayout.getVisibility() == View.VISIBLE) {
                expandableLayout.setVisibility(View.GONE);
                toggleIcon.setImageDrawable(controller.getDrawable(R.drawable.ic_expand));
            } else {
                expandableLayout.setVisibility(View.VISIBLE);
                toggleIcon.setImageDrawable(controller.getDrawable(R.drawable.ic_collapse));
            }
        }
    }
}
