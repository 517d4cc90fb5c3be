/*
 * Shows one card per entry of PresetLevels.levels, each an amount after the rupee-sign string,
 * with a check icon on the row at selectedIndex. selectedIndex starts at 0, so the first level is
 * checked until something changes it. Each bind attaches a PricingClickListener holding this
 * adapter, the position and the holder. Moving the check means updating selectedIndex and
 * refreshing the affected rows.
 */
package app.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityBuyCredit;

import app.levels.PresetLevels;

import app.util.ViewHelper;

public class PricingAdapter extends RecyclerView.Adapter {

	public int selectedIndex ;
	public final ActivityBuyCredit activity;

	public PricingAdapter(ActivityBuyCredit activity){
		this.activity = activity;
		
	}

	@Override
	public int getItemCount() {
		// The row count follows the static level array directly, so rows match PresetLevels.levels
		// one to one.
		return PresetLevels.levels.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflate(parent, R.layout.lsv_credit_pricing, parent, false);
		return new PricingViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		PricingViewHolder pricingViewHolder = (PricingViewHolder)viewHolder;

		// Example: a level of 100 shows the rupee-sign string, a space, then "100"; %s accepts
		// whatever type the array holds.
		pricingViewHolder.amountView.setText(String.format("%s %s",pricingViewHolder.amountView.getResources().getString(R.string.rupees_sign),PresetLevels.levels[position]));

		// Visibility is set in both branches because holders are recycled, and a reused row would
		// otherwise keep a stale check.
		if(position == selectedIndex){

			pricingViewHolder.checkIcon.setVisibility(View.VISIBLE);

		}else{

			pricingViewHolder.checkIcon.setVisibility(View.GONE);
		}


		pricingViewHolder.cardView.setOnClickListener(new PricingClickListener(this, position, pricingViewHolder));

	}

	public static class PricingViewHolder extends RecyclerView.ViewHolder {

		public final TextView amountView;
		public final CardView cardView;
		public final ImageView checkIcon;

		public PricingViewHolder(View itemView) {
			super(itemView);
			amountView = itemView.findViewById(R.id.amount);
			cardView = itemView.findViewById(R.id.layout_card);
			checkIcon = itemView.findViewById(R.id.btnCheck);
		}

	}
}
