/*
 * Binds portrait home cards as thumbnails only, loaded by Picasso, and gives each one a
 * PortraitCardClickListener. That listener keeps the latest detail request in the call field, so a
 * new tap can cancel the earlier one, and uses the repository and application to make the request.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.HomeScreenCard;
import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import retrofit2.Call;

import app.api.ApiService;

import java.util.List;

/**
 * One thumbnail per HomeScreenCard; the list is held as passed.
 */
public class PortraitCardAdapter extends RecyclerView.Adapter<PortraitCardAdapter.PortraitCardViewHolder> {

    public final List<HomeScreenCard> cards;
    public final ApiService repository;
    public final MyApplication application;
    /**
     * Most recent detail request, written and cancelled by PortraitCardClickListener; null when
     * none is held.
     */
    public Call<JsonObject> call;

    public PortraitCardAdapter(List<HomeScreenCard> cards, ApiService repository, MyApplication application) {
        super();
        this.cards = cards;
        this.repository = repository;
        this.application = application;
    }

    public static final class PortraitCardViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView imageView;
        public PortraitCardViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            this.progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public PortraitCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portrait_view, parent, false);
        return new PortraitCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PortraitCardViewHolder holder, int position) {
        // Looks the card up by the holder's position through getAdapterPosition() instead of the position
        // parameter.
        HomeScreenCard card = cards.get(holder.getAdapterPosition());
        // The URL is built as host, "/image/" and the card's thumbnail value.
        Picasso.with(holder.imageView.getContext())
                .load(String.format("%s/image/%s", "https://api.content-service.example", card.getThumbnailUrl()))
                .into(holder.imageView, null);
        // A fresh listener per bind, tied to this holder and the card bound now.
        holder.imageView.setOnClickListener(new PortraitCardClickListener(this, holder, card));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int position) {
        // hashCode serves as the id; equal hashes give equal ids, and RecyclerView uses ids only
        // with stable ids switched on.
        return cards.get(position).hashCode();
    }
}
