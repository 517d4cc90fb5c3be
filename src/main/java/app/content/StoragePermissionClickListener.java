/*
 * Asks for storage read and write permissions on click, through Dexter on the activity of the
 * profile fragment held by the given ValidateUserTask; results go to StoragePermissionListener and
 * request errors to PermissionErrorListener.
 */
package app.content;

import android.Manifest;
import android.view.View;

import com.karumi.dexter.Dexter;

import app.listeners.PermissionErrorListener;

public final class StoragePermissionClickListener implements View.OnClickListener
{

    public final ProfileFragment.ValidateUserTask parent;

    public StoragePermissionClickListener(ProfileFragment.ValidateUserTask t)
    {
        parent = t;
    }

    @Override
    public final void onClick(View v)
    {
        ProfileFragment fragment = parent.accountFragment;
        // onSameThread makes Dexter deliver the listener callbacks on the thread that called
        // check.
        Dexter.withActivity(fragment.getActivity())
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new StoragePermissionListener(fragment))
                .withErrorListener(new PermissionErrorListener(fragment.getActivity()))
                .onSameThread()
                .check();
    }
}
