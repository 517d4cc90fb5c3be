/*
 * Shows a list of HomeScreenCard items as circular tiles. onCreateViewHolder inflates
 * item_circular_view and caches its image and title views in a CardViewHolder. onBindViewHolder
 * writes the card's title and has Picasso load its thumbnail into the image. The constructor
 * stores the list reference it is given, so changes to that list appear only after the caller
 * notifies the adapter.
 */
package app.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.HomeScreenCard;

import app.util.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CircularCardAdapter extends RecyclerView.Adapter {

    

    public final List<HomeScreenCard> cards;

    public CircularCardAdapter(List<HomeScreenCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the card's hashCode, so ids follow whatever equality the card model
        // defines, and cards with equal hashes share an id.
        return  cards.get(position).hashCode();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = ViewHelper.inflate(viewGroup, R.layout.item_circular_view,viewGroup,false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        HomeScreenCard card = cards.get(position );
        cardViewHolder.cardTitle.setText(card.getTitle());


                    Picasso.with( cardViewHolder.cardImage.getContext())
                            .load( String.format( "%s/image/%s","https://api.streamhub.example" , card.getThumbnailUrl()))
                            .into( cardViewHolder.cardImage, null );

    }

   /**
    * Looks up both child views once when the row is created, so each bind only sets their content.
    */
   public static final class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cardImage;
        public final TextView cardTitle;

       

        public CardViewHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.imageView);
            cardTitle = view.findViewById(R.id.title_text);
        }

    }
}
