/*
 * Lists home-screen cards in one of three layouts chosen by the HomeStyle given at construction,
 * and shows any null entry in the card list as a progress row for loading more. A tap on a card
 * image asks the API for that card's content, copies the reply into a MediaContent and opens a
 * news or video detail screen chosen by its content and media types. The constructor keeps the
 * caller's list itself, so rows added or removed there show up here, and hands this adapter to a
 * HomeScrollListener on the RecyclerView. removeNullCards takes the progress rows out and sets
 * loading to false.
 */
package app.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.HomeContent;
import com.app.limelightmediaapp.models.HomeScreenCard;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.enums.HomeStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import app.listeners.VideoDetailsActivity;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These codes come from getItemViewType and are tested in onCreateViewHolder: 1 for a real
     * card, 0 for a null progress entry.
     */
    private final int VIEW_CARD = 1;
    private final int VIEW_LOAD_MORE = 0;


    /**
     * In the code shown here, exhausted is never read or written, and loading is only ever set, to
     * false in removeNullCards.
     */
    public boolean exhausted = false;
    public ScrollListener scrollListener;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    public ArrayList<HomeScreenCard> cards = new ArrayList<>();
    public boolean loading = false;
    /**
     * Set once in the constructor, so every card row in this adapter uses the same layout.
     */
    public HomeStyle style;

    public Context context;

    public HomeContentAdapter(Context context, RecyclerView recyclerView, ArrayList<HomeScreenCard> cards,HomeStyle style) {
        this.context = context;
        this.cards = cards;

        this.style = style;
        // The scroll listener is added only if the RecyclerView already has a LinearLayoutManager
        // when the adapter is built; with no layout manager yet, or any other kind, no listener is
        // attached.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new HomeScrollListener(this, linearLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The holder's class picks the branch, and that class was fixed in onCreateViewHolder by
        // style, so one adapter only ever binds one card kind plus progress rows.
        if (viewHolder instanceof LandscapeViewHolder)
        {
            HomeScreenCard card = cards.get(position);
            LandscapeViewHolder holder = (LandscapeViewHolder) viewHolder;
            holder.title.setText(card.getTitle());
            Picasso picasso = Picasso.with(context);
            // Picasso loads the image asynchronously from a fixed base address joined with
            // "/image/" and the card's thumbnail path, filling the ImageView when done; passing a
            // null callback means success or failure is not reported here.
            picasso.load(String.format("%s/image/%s", "https://api.streamhub.example", card.getThumbnailUrl())).into(holder.image, null);


            // The lambda keeps this bind's card, so a tap opens the card the row showed when it
            // was bound.
            holder.image.setOnClickListener(v -> openCardContent(card,v));
        }
        else if ( viewHolder instanceof CircularViewHolder)
        {
            HomeScreenCard card =  cards.get(position);
            CircularViewHolder holder = (CircularViewHolder) viewHolder;
            holder.title.setText(card.getTitle());
            Picasso picasso = Picasso.with( context);
            picasso.load(String.format("%s/image/%s", "https://api.streamhub.example", card.getThumbnailUrl())).into(holder.image, null);


            holder.image.setOnClickListener(v -> openCardContent(card,v));
        }
        else if ( viewHolder instanceof PortraitViewHolder)
        {
            HomeScreenCard card =  cards.get(position);
            // Portrait rows have no title view, so only the image is bound.
            PortraitViewHolder holder = (PortraitViewHolder) viewHolder;

            Picasso picasso = Picasso.with( context);
            picasso.load(String.format("%s/image/%s", "https://api.streamhub.example", card.getThumbnailUrl())).into(holder.image, null);


            holder.image.setOnClickListener(v -> openCardContent(card,v));
        }
        else
        {

            // Any holder that is not one of the three card kinds is a progress row; indeterminate
            // mode makes the bar animate without a progress value.
            LoadMoreViewHolder progressViewHolder = (LoadMoreViewHolder) viewHolder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null progress entries, so each one takes up a row.
        return cards.size();
    }


    @Override
    public int getItemViewType(int position) {
        // null entries stand for the load-more row
        return cards.get(position) != null ? VIEW_CARD : VIEW_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_CARD) {

            if(style == HomeStyle.LANDSCAPE)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_landscape, parent, false);
                viewHolder = new LandscapeViewHolder(view);
            }
            else if(style == HomeStyle.CIRCULAR)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_circular, parent, false);
                viewHolder = new CircularViewHolder(view);
            }
            else
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_portrait, parent, false);
                viewHolder = new PortraitViewHolder(view);
            }




        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        }
        return viewHolder;
    }



    /**
     * Fetches the full content for a tapped card and opens the matching detail screen; the view is
     * the tapped image and supplies both the launching context and the image used for the screen
     * transition.
     */
    public void openCardContent(HomeScreenCard homeScreenCard,View view)
    {

        MyApplication application = MyApplication.getInstance();
        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callback on the main thread, so starting an activity from onResponse is done on the UI
        // thread.
        AppUtils.getApiService()
                .getHomeInfoContent( application.getApiKey(),homeScreenCard.getId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A response outside the 2xx range leaves the screen as it is; nothing opens.
                if(response.isSuccessful())
                {
                    Gson jsonUtil = new Gson();
                    // Gson maps the JSON body onto HomeContent's fields by name.
                    HomeContent homeContent =  jsonUtil.fromJson(response.body(),HomeContent.class);
                    // Copies field by field into a MediaContent, with ContentId becoming Id, since
                    // the detail screens take a MediaContent.
                    MediaContent content = new MediaContent();
                    content.Id = homeContent.ContentId;
                    content.Volume = homeContent.Volume;
                    content.ContentType = homeContent.ContentType;
                    content.LanguageId = homeContent.LanguageId;
                    content.Category = homeContent.Category;
                    content.ChannelName = homeContent.ChannelName;
                    content.Timestamp = homeContent.Timestamp;
                    content.First100byte = homeContent.First100byte;
                    content.Image = homeContent.Image;
                    content.Title = homeContent.Title;
                    content.Creator = homeContent.Creator;
                    content.MediaType = homeContent.MediaType;
                    content.HitCount = homeContent.HitCount;
                    content.Paid = homeContent.Paid;
                    content.RecTime = homeContent.RecTime;
                    content.ContentTerm = homeContent.ContentTerm;
                    int type = homeContent.ContentType;

                    // Example: ContentType 1 with MediaType 1 opens news detail; ContentType 1
                    // with MediaType 2 skips this branch and opens video details; ContentType 2
                    // with MediaType 1 matches nothing and opens no screen.
                    if(type == 1 && content.MediaType == 1)
                    {
                        // The tapped view's context must be an ActivityListHomeContent or this
                        // cast throws ClassCastException; findViewById checks the view itself
                        // first, so on the tapped item_image it returns that same view for the
                        // transition.
                        ActivityNewsDetail.startNewsDetail((ActivityListHomeContent) view.getContext(),view.findViewById(R.id.item_image),content);
                    }
                    else
                    {
                        if(content.MediaType == 2)
                        {
                             ActivityVideoDetails.launch((ActivityListHomeContent) view.getContext(), view.findViewById(R.id.item_image), content);
                        }
                        else if(content.MediaType == 3)
                        {
                            VideoDetailsActivity.startVideoDetails((ActivityListHomeContent) view.getContext(), view.findViewById(R.id.item_image), content);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable th)
            {

            }
        });


    }

    /**
     * Each null is announced with notifyItemRemoved at its index at that moment, e.g. [A, null, B,
     * null] removes index 1 giving [A, B, null], then index 2 giving [A, B].
     */
    public void removeNullCards()
    {
        loading = false;
        // The size is read again on each pass because removals shrink the list; after a removal
        // i steps back, so the next entry that moves into index i is checked too.
        for(int i=0;i<getItemCount();i++)
        {
           HomeScreenCard item =  cards.get(i);
           if(item == null)
           {
               cards.remove(i);
               notifyItemRemoved(i);
               i--;
           }
        }
    }

    /**
     * Same as removeNullCards: takes the load-more rows out.
     */
    public void clear()
    {
        removeNullCards();
    }

    /**
     * Same as removeNullCards: takes the load-more rows out.
     */
    public void removeLoadingItems()
    {
        removeNullCards();
    }

    /**
     * Caches the image and title of a landscape card row.
     */
    public static final class LandscapeViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public LandscapeViewHolder(View v) {

            super(v);

            image = v.findViewById(R.id.item_image);
            title =  v.findViewById(R.id.title_text);

        }
    }

    /**
     * Caches the one image of a portrait card row; the portrait layout is bound without a title.
     */
    public static final class PortraitViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public PortraitViewHolder(View v) {

            super(v);

            image = v.findViewById(R.id.item_image);

        }
    }

    /**
     * Caches the image and title of a circular card row.
     */
    public static final class CircularViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public CircularViewHolder(View v) {

            super(v);

            image = v.findViewById(R.id.item_image);
            title = v.findViewById(R.id.title_text);
        }
    }

    /**
     * Caches the spinner shown for a null entry while more cards load.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;


        public LoadMoreViewHolder(View v) {

            super(v);

            progressBar = v.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Has no methods; the public scrollListener field is declared with this type.
     */
    public interface ScrollListener {
    }




}
