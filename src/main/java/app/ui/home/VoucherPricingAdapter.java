/*
 * Lists the voucher amounts from VoucherPresetLevels.levels as cards, each showing the rupee sign
 * and an amount, with a check mark on the card at selectedIndex. Each bind attaches a
 * VoucherPricingClickListener carrying this adapter, the position and the holder.
 * getSelectedPrice() turns the current selectedIndex back into its amount string.
 */
package app.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;

import app.levels.VoucherPresetLevels;

import app.util.ViewHelper;

/**
 * One card per VoucherPresetLevels.levels entry. selectedIndex starts at 0, so the first amount is
 * preselected.
 */
public class VoucherPricingAdapter extends RecyclerView.Adapter {
    /**
     * Read on each bind, so a new value shows only on rows that are rebound afterwards.
     */
    public int selectedIndex = 0;
    public final ActivityGenerateVoucher activity;

    @Override
    public int getItemCount() {
        return VoucherPresetLevels.levels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
        // For a level of "500", the text reads the rupee sign, a space, then 500.
        viewHolder.amountText.setText(String.format("%s %s", viewHolder.amountText.getResources().getString(R.string.rupees_sign), VoucherPresetLevels.levels[position]));
        if (position == selectedIndex) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // Unselected cards get the ic_voucher_bg drawable under the current theme, and their
            // check mark is hidden.
            viewHolder.cardBackground.setImageDrawable(viewHolder.cardBackground.getResources().getDrawable(R.drawable.ic_voucher_bg, viewHolder.cardBackground.getContext().getTheme()));
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        // A new listener on each bind ties the tap to this position and this holder.
        viewHolder.cardView.setOnClickListener(new VoucherPricingClickListener(this, position, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewHelper.inflate(parent, R.layout.lsv_voucher_pricing, parent, false);
        return new VoucherViewHolder(v);
    }

    /**
     * selectedIndex must stay within VoucherPresetLevels.levels, or this throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getSelectedPrice() {
        return VoucherPresetLevels.levels[selectedIndex];
    }

    public VoucherPricingAdapter(ActivityGenerateVoucher activity) {
        this.activity = activity;
    }


    /**
     * Looks up each card's views once, when the holder is created.
     */
    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public final ImageView cardBackground;
        public final ImageView checkIcon;
        public final CardView cardView;
        /**
         * The check mark and the card background again, under the names the click listener uses.
         */
        public final ImageView selectionFrame;
        public final ImageView background;

        public VoucherViewHolder(final View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.amount);
            cardView = itemView.findViewById(R.id.layout_card);
            checkIcon = itemView.findViewById(R.id.btnCheck);
            cardBackground = itemView.findViewById(R.id.card_back);
            selectionFrame = checkIcon;
            background = cardBackground;
        }
    }
}
