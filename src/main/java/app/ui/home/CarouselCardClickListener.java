/*
 * Handles a tap on one carousel image. For a card whose type is 1, it shows the holder's progress
 * bar and makes the image unclickable. It then requests that card's home content from the
 * repository with the app's API key, and hands the reply to a HomeContentCallback along with the
 * same progress bar and image.
 */
package app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.limelightmediaapp.models.HomeScreenCard;

import java.util.Objects;

public final class CarouselCardClickListener implements View.OnClickListener {
    public final CarouselCardsCallback callback;
    public final HomeAdapter.CarouselViewHolder holder;
    public final ImageView imageView;
    public final HomeScreenCard card;

    public CarouselCardClickListener(CarouselCardsCallback callback, HomeAdapter.CarouselViewHolder holder, ImageView imageView, HomeScreenCard card) {
        this.callback = callback;
        this.holder = holder;
        this.imageView = imageView;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(callback);
        // Taps on a null card, or on any card type other than 1, do nothing; longValue() means
        // getCardType() must not return null here.
        if (card != null && card.getCardType().longValue() == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // A view that is not clickable does not fire its click listener, so further taps on
            // this image cannot enqueue a second request.
            imageView.setClickable(false);
            HomeAdapter home = callback.home;
            ProgressBar progressBar = holder.progressBar;
            home.repository.getHomeInfoContent(home.app.getApiKey(), card.getId()).enqueue(new HomeContentCallback(home, progressBar, imageView));
        }
    }
}
