/*
 * Opens the voucher generation screen when a view is clicked, starting it through the profile
 * fragment so that fragment's activity hosts the new screen.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;

public final class GenerateVoucherClickListener implements View.OnClickListener
{

    public final ProfileFragment fragment;

    public GenerateVoucherClickListener(ProfileFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.startActivity(new Intent(v.getContext(), ActivityGenerateVoucher.class));
    }
}
