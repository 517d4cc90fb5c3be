/*
 * Dialog button handler for a ProfileFragment. It cancels the dialog, then opens the system app
 * details screen for this app's package, named in a "package:" URI built with Uri.fromParts. The
 * screen is started for a result with request code 101.
 */
package app.content;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Objects;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public SettingsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProfileFragment owner = this.fragment;
        Objects.requireNonNull(owner);
        // The dialog is cancelled first, so it is gone before the settings screen opens.
        dialog.cancel();
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", owner.getActivity().getPackageName(), null));
        owner.startActivityForResult(i, 101);
    }
}
