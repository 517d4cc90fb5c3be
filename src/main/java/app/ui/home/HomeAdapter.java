/*
 * Builds the home screen as a vertical list with one row per HomeScreen entry, whose style picks a
 * carousel, portrait, landscape or circular row, or else a loading spinner row. Binding a row
 * sends a request for that screen's cards through ApiService. Carousel replies go to
 * CarouselCardsCallback; the others are handled in loadRow, which swaps a horizontal card adapter
 * into the row. Paging runs through detectScrolledToBottom, which asks HomeAdapterListener for
 * more rows, and removeNullItems, which drops the placeholder rows; the refreshing and loaded
 * flags decide whether a request is made.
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
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.HomeScreen;
import com.app.limelightmediaapp.models.HomeScreenCard;
import com.app.limelightmediaapp.models.HomeScreenCards;
import com.app.limelightmediaapp.models.enums.HomeStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synnapps.carouselview.CarouselView;

import app.api.ApiService;
import app.decoration.DividerDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Rows in display order; a null entry is a loading placeholder that removeNullItems takes out.
     */
    public List<HomeScreen> items;
    /**
     * While this is null, detectScrolledToBottom never asks for more pages.
     */
    public HomeAdapter.HomeAdapterListener listener;
    public MyApplication app;
    public ApiService repository;
    /**
     * When true, detectScrolledToBottom asks for no further pages.
     */
    public boolean loaded = false;
    /**
     * While true, detectScrolledToBottom makes no request; removeNullItems resets it to false.
     */
    public boolean refreshing = false;

    /**
     * Row with a title, an arrow and a horizontally scrolling card list. The layout manager,
     * divider and view cache are set once in the constructor, so rebinding the holder to other
     * positions never stacks a second decoration.
     */
    public static final class LandscapeRowViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView recycler;
        public final ImageView arrowImage;

        public LandscapeRowViewHolder(View view) {
            super(view);
            this.title = (TextView)view.findViewById(R.id.title_text);
            this.recycler = (RecyclerView)view.findViewById(R.id.item_recycler);
            this.arrowImage = (ImageView)view.findViewById(R.id.right_arrow_image);
            this.recycler.setLayoutManager(new LinearLayoutManager(this.recycler.getContext(), RecyclerView.HORIZONTAL, false));
            RecyclerView itemRecycler = this.recycler;
            Context recyclerContext = this.recycler.getContext();

            itemRecycler.addItemDecoration(new DividerDecoration(recyclerContext, 20, 0));
            // Keeps up to 10 scrolled-off card views ready to reattach without rebinding.
            this.recycler.setItemViewCacheSize(10);
        }

    }

    /**
     * Set up exactly like the landscape row; only the inflated layout and the card adapter that
     * loadRow picks differ.
     */
    public static final class PortraitRowViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView recycler;
        public final ImageView arrowImage;

        public PortraitRowViewHolder(View view) {
            super(view);
            this.title = (TextView)view.findViewById(R.id.title_text);
            this.recycler = (RecyclerView)view.findViewById(R.id.item_recycler);
            this.arrowImage = (ImageView)view.findViewById(R.id.right_arrow_image);
            this.recycler.setLayoutManager(new LinearLayoutManager(this.recycler.getContext(), RecyclerView.HORIZONTAL, false));
            RecyclerView itemRecycler = this.recycler;
            Context recyclerContext = this.recycler.getContext();

            itemRecycler.addItemDecoration(new DividerDecoration(recyclerContext, 20, 0));
            this.recycler.setItemViewCacheSize(10);
        }
    }

    /**
     * Circular-style row, built the same way as the portrait and landscape holders.
     */
    public static final class CircularRowViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView recycler;
        public ImageView arrowImage;

        public CircularRowViewHolder(View view) {
            super(view);
            this.title = (TextView)view.findViewById(R.id.title_text);
            this.recycler = (RecyclerView)view.findViewById(R.id.item_recycler);
            this.arrowImage = (ImageView)view.findViewById(R.id.right_arrow_image);
            this.recycler.setLayoutManager(new LinearLayoutManager(this.recycler.getContext(), RecyclerView.HORIZONTAL, false));
            RecyclerView itemRecycler = this.recycler;
            Context recyclerContext = this.recycler.getContext();

            itemRecycler.addItemDecoration(new DividerDecoration(recyclerContext, 20, 0));
            this.recycler.setItemViewCacheSize(10);
        }

    }

    /**
     * The carousel starts empty and gets its pages and page count later from
     * CarouselCardsCallback.
     */
    public static final class CarouselViewHolder extends RecyclerView.ViewHolder {
        public final CarouselView carousel;
        public final ProgressBar progressBar;

        public CarouselViewHolder(View view) {
            super(view);
            this.carousel = (CarouselView)view.findViewById(R.id.carouselView);
            this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        }

    }


    /**
     * detectScrolledToBottom passes getItemCount() - 1 as the offset: 6 rows (5 screens and the
     * spinner) give offset 5.
     */
    public interface HomeAdapterListener {
        void onLoadMore(int offset);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the screen's style number; a null entry reports 0, which onCreateViewHolder
     * passes to HomeStyle.of like any other value.
     */
    @Override
    public int getItemViewType(int position) {
        HomeScreen screen = items.get(position);
        if (screen != null) {
            return screen.getStyle();
        } else {
            return 0;
        }
    }

    /**
     * Each of the four named styles inflates its own layout and holder, and any other style falls
     * to the default spinner row. The styled layouts inflate from the adapter's context, the
     * spinner from the parent's.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeStyle id = HomeStyle.of(viewType);
        View v;
        switch (id) {
            case CAROUSEL: {
                v = LayoutInflater.from(context).inflate(R.layout.item_carousel_recycler, parent, false);
                return new HomeAdapter.CarouselViewHolder(v);
            }
            case PORTRAIT: {
                v = LayoutInflater.from(context).inflate(R.layout.item_prtrait_recycler, parent, false);
                return new HomeAdapter.PortraitRowViewHolder(v);
            }
            case LANDSCAPE: {
                v = LayoutInflater.from(context).inflate(R.layout.item_landscape_recycler, parent, false);
                return new HomeAdapter.LandscapeRowViewHolder(v);
            }
            case CIRCULAR: {
                v = LayoutInflater.from(context).inflate(R.layout.item_circlular_recycler, parent, false);
                return new HomeAdapter.CircularRowViewHolder(v);
            }
            default: {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_load_more, parent, false);
                return new HomeAdapter.ProgressViewHolder(v);
            }
        }
    }

    /**
     * Removes the null loading rows; the index steps back after each removal, so consecutive nulls
     * are all cleared.
     */
    public void removeNullItems() {
        refreshing = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Asks the listener for the next page, from the number of screens shown (the last row is the
     * loading placeholder while pages remain), once the last row is on screen, unless a page is
     * loading or every page has been loaded.
     */
    public void detectScrolledToBottom(RecyclerView recyclerView) {
        // findLastVisibleItemPosition exists only on LinearLayoutManager and its subclasses, so
        // any other layout manager never triggers paging.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // lastVisible is -1 when nothing is laid out; without the first test an empty list
            // would match, since getItemCount() - 1 is also -1.
            if (lastVisible >= 0 && lastVisible == getItemCount() - 1 && !refreshing && !loaded && listener != null) {
                listener.onLoadMore(getItemCount() - 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Resolved once here and handed to loadRow, which picks the card adapter from it.
        HomeStyle id = HomeStyle.of(getItemViewType(position));

        // The holder class chooses the branch; holders come from onCreateViewHolder for the same
        // style, so class and style agree.
        if (holder instanceof HomeAdapter.CarouselViewHolder) {

            HomeAdapter.CarouselViewHolder view = ((CarouselViewHolder) holder);
            HomeScreen current = items.get(position);
            // A fresh request goes out on every bind, including rebinds after scrolling back.
            // getLanguageId() must be non-null here because toString is called on it.
            repository.getHomeCard(app.getApiKey(),
                    current.getLanguageId().toString(),
                    current.getPosition(),
                    "", 30).enqueue(new CarouselCardsCallback(this, view));
        } else if (holder instanceof HomeAdapter.PortraitRowViewHolder) {

            HomeAdapter.PortraitRowViewHolder view = ((PortraitRowViewHolder) holder);
            view.title.setText(items.get(position).getDisplayText());

            // Listeners are recreated on each bind so they carry the position this holder now
            // shows.
            view.title.setOnClickListener(new  PortraitTitleClickListener(this, view, position));
            view.arrowImage.setOnClickListener(new PortraitArrowClickListener(this, view, position));
            // Until the reply arrives, the recycler keeps whatever card adapter it had from its
            // previous binding.
            loadRow(view.recycler, position, id);

        } else if (holder instanceof HomeAdapter.LandscapeRowViewHolder) {
            HomeAdapter.LandscapeRowViewHolder view = ((LandscapeRowViewHolder) holder);
            view.title.setText(items.get(position).getDisplayText());

            view.title.setOnClickListener(new LandscapeTitleClickListener(this, view, position));
            view.arrowImage.setOnClickListener(new LandscapeArrowClickListener(this, view, position));
            loadRow(view.recycler, position, id);

        } else if (holder instanceof HomeAdapter.CircularRowViewHolder) {


            HomeAdapter.CircularRowViewHolder view = ((CircularRowViewHolder) holder);
            view.title.setText(items.get(position).getDisplayText());

            view.title.setOnClickListener(new CircularTitleClickListener(this, view, position));
            view.arrowImage.setOnClickListener(new CircularArrowClickListener(this, view, position));
            loadRow(view.recycler, position, id);
        } else if (holder instanceof HomeAdapter.ProgressViewHolder) {

            HomeAdapter.ProgressViewHolder lvh = ((ProgressViewHolder) holder);
            // Indeterminate mode animates the spinner without a progress value.
            lvh.progressBar.setIndeterminate(true);
        }

    }

    /**
     * listener is not set here; it stays null, and paging asks for nothing, until the public field
     * is assigned.
     */
    public HomeAdapter(Context context, List<HomeScreen> items, ApiService repository, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.items = items;
        app = MyApplication.getInstance();
        this.repository = repository;
    }

    /**
     * Loading row created by the default case of onCreateViewHolder; binding only starts its
     * spinner.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Fetches the cards for the screen at position and, on a 2xx reply, installs a new card
     * adapter in recycler. Failures and other replies leave the row as it was.
     */
    public final void loadRow(final RecyclerView recycler, int position, final HomeStyle id) {
        HomeScreen current = items.get(position);
        // The row is marked with the position it asks for, so a late answer for a row that has
        // since been bound to another position is not installed there.
        recycler.setTag(position);
        repository.getHomeCard(app.getApiKey(),
                current.getLanguageId().toString(),
                current.getPosition(),
                "", 30).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The tag is a boxed Integer, so equals compares the values; a row rebound
                // meanwhile holds another position and the reply is dropped.
                if (!Integer.valueOf(position).equals(recycler.getTag())) return;
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    Gson gson = new Gson();
                    List<HomeScreenCard> cards = gson.fromJson(result, HomeScreenCards.class).getHomeScreenCards();
                    RecyclerView.Adapter adapter = null;
                    // Any style other than these three, such as CAROUSEL, leaves adapter null, and
                    // setAdapter(null) then empties the row.
                    switch (id) {
                        case LANDSCAPE:
                            adapter = new LandscapeCardAdapter(cards, repository, app);
                            // setHasStableIds throws once the adapter has observers, so it is
                            // called before setAdapter attaches it; RecyclerView then matches card
                            // views by getItemId.
                            adapter.setHasStableIds(true);
                            break;
                        case PORTRAIT:
                            adapter = new PortraitCardAdapter(cards, repository, app);
                            adapter.setHasStableIds(true);
                            break;
                        case CIRCULAR:
                            adapter = new CircularCardAdapter(cards);
                            adapter.setHasStableIds(true);
                            break;
                    }
                    recycler.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

}
