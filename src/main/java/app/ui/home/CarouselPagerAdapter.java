/*
 * Supplies the carousel's pages on demand. For each position it inflates the carousel item layout,
 * loads that card's thumbnail into the page's image with Picasso, and attaches a
 * CarouselCardClickListener that shares this adapter's callback and holder. Every context comes
 * from the holder's carousel view, so that view must exist before any page is requested.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.HomeScreenCard;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Objects;

/**
 * Builds carousel pages on demand. cards must hold HomeScreenCard objects, or the cast in setViewForPosition()
 * throws ClassCastException.
 */
public final class CarouselPagerAdapter implements com.synnapps.carouselview.ViewListener {
    public final CarouselCardsCallback callback;
    public final HomeAdapter.CarouselViewHolder holder;
    public final List cards;

    public CarouselPagerAdapter(CarouselCardsCallback callback, HomeAdapter.CarouselViewHolder holder, List cards) {
        this.callback = callback;
        this.holder = holder;
        this.cards = cards;
    }

    @Override
    public final View setViewForPosition(int position) {
        Objects.requireNonNull(callback);
        // Inflating with a null parent leaves it to the carousel to add the view and give it
        // layout params.
        View carouselItemView = LayoutInflater.from(holder.carousel.getContext()).inflate(R.layout.carousel_item, null);
        ImageView imageView = (ImageView) carouselItemView.findViewById(R.id.imageView);
        HomeScreenCard item = (HomeScreenCard) cards.get(position);
        RequestCreator picasso =
                Picasso.with(holder.carousel.getContext()).load(String.format("%s/image/%s", "https://api.streamhub.example", item.getThumbnailUrl()));
        picasso.placeholder(R.drawable.ic_thumbnail);
        picasso.into(imageView, null);
        // Each page gets its own listener, bound to this card and this image view.
        imageView.setOnClickListener(new CarouselCardClickListener(callback, holder, imageView, item));
        return carouselItemView;
    }
}
