/*
 * On a portrait card tap it locks the thumbnail, shows the spinner and cancels the adapter's
 * earlier detail request if that one has been executed. It then asks the repository for the card's
 * content with the application's API key and stores the new call on the adapter. The call is
 * enqueued with a CardDetailCallback, which unlocks the view and opens the detail screen.
 */
package app.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import com.app.limelightmediaapp.models.HomeScreenCard;
import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Objects;

public final class PortraitCardClickListener implements View.OnClickListener {
    public final PortraitCardAdapter adapter;
    public final PortraitCardAdapter.PortraitCardViewHolder holder;
    public final HomeScreenCard card;

    @Override
    public final void onClick(View view) {
        // Fails fast with NullPointerException if no adapter was given.
        Objects.requireNonNull(adapter);
        holder.imageView.setClickable(false);
        holder.progressBar.setVisibility(View.VISIBLE);
        ProgressBar progressBar = holder.progressBar;
        Call<JsonObject> call = adapter.call;
        if (call != null) {
            // The earlier request is cancelled only while isExecuted() is true, and the field is then
            // cleared.
            if (call.isExecuted()) {
                call = adapter.call;
                call.cancel();
                adapter.call = null;
            }
        }
        Call<JsonObject> call2 = adapter.repository.getHomeInfoContent(adapter.application.getApiKey(), card.getId());
        // Stored before enqueueing so that the next tap can find and cancel it.
        adapter.call = call2;
        // The clicked view is the thumbnail with id item_image, so the callback's
        // findViewById(R.id.item_image) returns that same view.
        call2.enqueue(new CardDetailCallback(adapter, view, progressBar));
    }

    public PortraitCardClickListener(PortraitCardAdapter portraitCardAdapter, PortraitCardAdapter.PortraitCardViewHolder portraitCardViewHolder, HomeScreenCard homeScreenCard) {
        this.adapter = portraitCardAdapter;
        this.holder = portraitCardViewHolder;
        this.card = homeScreenCard;
    }
}
