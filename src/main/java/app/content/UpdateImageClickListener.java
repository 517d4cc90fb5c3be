package app.content;

import android.view.View;

/**
 * The change-photo button of the own profile: asks for storage permission, after which the gallery
 * opens to pick the new avatar.
 */
public final class UpdateImageClickListener implements View.OnClickListener {
    public final ProfileFragment.ValidateUserTask task;

    public UpdateImageClickListener(ProfileFragment.ValidateUserTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // A new StoragePermissionClickListener is made on every click and handed the same view.
        new StoragePermissionClickListener(task).onClick(view);
    }
}
