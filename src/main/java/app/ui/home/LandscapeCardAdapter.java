/*
 * Binds landscape home cards, each a title plus a thumbnail loaded by Picasso, and hands taps to
 * LandscapeCardClickListener. The cards list, the API service and the application object are given
 * by the caller; the call field is public and settable from outside.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * One row per HomeScreenCard in the list it is given; the list is held as passed, not copied.
 */
public class LandscapeCardAdapter extends RecyclerView.Adapter<LandscapeCardAdapter.LandscapeCardViewHolder> {

    public final List<HomeScreenCard> cards;
    public final ApiService repository;
    public final MyApplication application;
    public Call<JsonObject> call;

    public LandscapeCardAdapter(List<HomeScreenCard> cards, ApiService repository, MyApplication application) {
        super();
        this.cards = cards;
        this.repository = repository;
        this.application = application;
    }

    /**
     * Caches the image, title and spinner views once per inflated row, so binding does no view
     * lookups.
     */
    public static final class LandscapeCardViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;
        public final ImageView imageView;
        public final TextView titleView;

        public LandscapeCardViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            this.titleView = view.findViewById(R.id.title_text);
            this.progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public LandscapeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_landscape_view, parent, false);
        return new LandscapeCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LandscapeCardViewHolder holder, int position) {
        HomeScreenCard card = cards.get(position);
        holder.titleView.setText(card.getTitle());
        Picasso.with(holder.imageView.getContext())
                .load(String.format("%s/image/%s", "https://api.content-service.example", card.getThumbnailUrl()))
                .into(holder.imageView, null);
        // The click is handled by LandscapeCardClickListener, which gets this adapter, the holder and
        // the bound card.
        holder.imageView.setOnClickListener(new LandscapeCardClickListener(this, holder, card));
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the card's hashCode, so two cards with equal hashes share an id; RecyclerView
        // uses these ids only when stable ids are switched on.
        return cards.get(position).hashCode();
    }
}
