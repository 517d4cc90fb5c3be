/*
 * Click handler for a voucher price tile in VoucherPricingAdapter. It moves the adapter's
 * selection to this tile and has the adapter rebind the tile that was selected before. It marks
 * this tile as focused directly on its holder, then shows the chosen preset level's price in
 * ActivityGenerateVoucher.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import app.levels.VoucherPresetLevels;

public final class VoucherPricingClickListener implements View.OnClickListener {
    public final VoucherPricingAdapter adapter;
    public final int index;
    public final VoucherPricingAdapter.VoucherViewHolder holder;

    public VoucherPricingClickListener(VoucherPricingAdapter adapter, int index, VoucherPricingAdapter.VoucherViewHolder holder) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        VoucherPricingAdapter adapter = this.adapter;
        int index = this.index;
        VoucherPricingAdapter.VoucherViewHolder viewHolder = holder;
        int lastSelectedIndex = adapter.selectedIndex;
        adapter.selectedIndex = index;
        // Only the old tile is rebound; the new tile is styled by hand below.
        adapter.notifyItemChanged(lastSelectedIndex);
        viewHolder.selectionFrame.setVisibility(View.VISIBLE);

        viewHolder.background.setImageDrawable(viewHolder.background.getResources().getDrawable(R.drawable.ic_voucher_focused_bg,
                viewHolder.background.getContext().getTheme()));
        String selectedLevelStr = VoucherPresetLevels.levels[index];
        // Each entry in VoucherPresetLevels must be an integer string, or parseInt throws here.
        int levelNumberValue = Integer.parseInt(selectedLevelStr);
        ActivityGenerateVoucher genVoucher = adapter.activity;
        int PricePerBsb = genVoucher.pricePerUnit;
        // The price is the preset level times the activity's price per unit, so level 5 at 20 per
        // unit shows 100.
        int voucherPrice = levelNumberValue * PricePerBsb;
        genVoucher.showPrice(String.valueOf(voucherPrice));
    }
}
