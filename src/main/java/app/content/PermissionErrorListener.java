package app.content;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Reports a Dexter permission request error of the account fragment in a short toast.
 */
public class PermissionErrorListener implements PermissionRequestErrorListener {
    public final ProfileFragment fragment;

    public PermissionErrorListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(DexterError dexterError) {
        // The application context is used so the toast does not depend on the screen's window.
        Toast.makeText(fragment.getActivity().getApplicationContext(), "Error occurred! " + dexterError.toString(), Toast.LENGTH_SHORT)
                .show();
    }
}
