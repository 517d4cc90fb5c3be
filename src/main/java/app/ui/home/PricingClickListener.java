package app.ui.home;

import android.view.View;

import app.levels.PresetLevels;

/**
 * Click handler for one pricing option. position must be a valid index into PresetLevels.levels.
 */
public final class PricingClickListener implements View.OnClickListener {
    public final PricingAdapter owner;
    public final int position;
    public final PricingAdapter.PricingViewHolder holder;

    public PricingClickListener(PricingAdapter owner, int position, PricingAdapter.PricingViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PricingAdapter owner = this.owner;
        int position = this.position;
        PricingAdapter.PricingViewHolder holder = this.holder;
        // The old index is kept before selectedIndex changes so that row can be passed to notifyItemChanged.
        // The tapped row's check is shown directly.
        int previousIndex = owner.selectedIndex;
        owner.selectedIndex = position;
        // Only the previously selected row is rebound. The tapped row is updated in place on the
        // next line.
        owner.notifyItemChanged(previousIndex);
        holder.checkIcon.setVisibility(View.VISIBLE);
        // The activity hears of the choice only after selectedIndex and the check are updated.
        owner.activity.onPriceSelected(PresetLevels.levels[position]);
    }
}
