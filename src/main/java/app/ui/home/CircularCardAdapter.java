package app.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.HomeScreenCard;

import e.a.b.a.ViewHelper;
import e.k.a.Picasso;

import java.util.List;

/**
 * Adapter for circular home cards with stable ids.
 */
public class CircularCardAdapter extends RecyclerView.e_2 {

    

    public final List<HomeScreenCard> cards;

    public CircularCardAdapter(List<HomeScreenCard> cards) {
        this.cards = cards;
    }

    @Override
    public int a() {
        return cards.size();
    }

    @Override
    public long b(int position) {
        return  cards.get(position).hashCode();
    }


    @Override
    public RecyclerView.a0 h(ViewGroup viewGroup, int position) {
        View view = ViewHelper.G(viewGroup, R.layout.item_circular_view,viewGroup,false);
        return new CardViewHolder(view);
    }

    @Override
    public void g(RecyclerView.a0 holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        HomeScreenCard innerServerCard = (HomeScreenCard) cards.get(position );
        cardViewHolder.cardTitle.setText(innerServerCard.getTitle());


                    Picasso.f( cardViewHolder.cardImage.getContext())
                            .d( String.format( "%s/image/%s","https://api.streamhub.example" , innerServerCard.getThumbnailUrl()))
                            .d( cardViewHolder.cardImage, null );

    }

   public static final class CardViewHolder extends RecyclerView.a0 {
        public final ImageView cardImage;
        public final TextView cardTitle;

       

        public CardViewHolder(View view) {
            super(view);
            View vView = view.findViewById(R.id.imageView);
            cardImage = (ImageView) vView;
            View vTextView = view.findViewById(R.id.title_text);
            cardTitle = (TextView) vTextView;
        }

    }
}
