/*
 * Shows the detail page for one media item: title, channel, date, a short HTML description, a
 * video player, pricing and purchase controls, and a paged list of related items below. The item
 * comes from a serialized intent extra, or, when an "AppURL" extra is present, from a link lookup
 * whose result showContent copies into content. populateContent resets the page and starts two
 * requests, one for related items and one for per-user content info. bindContentInfo then shows
 * either the full description with the main video or a payment view with a preview video, and
 * initPlayer plays whichever URL was chosen. Each pending request is kept in a field, so a new
 * request cancels the old one and onDestroy cancels them all. The player is built once, reused
 * between items, and released on back or destroy.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.LatestVideosAdapter;
import app.api.ApiService;
import app.media.FavoritesDatabase;
import app.util.AppUtils;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentInfo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsActivity extends AppCompatActivity {

    /**
     * A single meter shared by every instance of this screen. createDataSourceFactory attaches it
     * only when called with true.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * The item on screen. Nearly every method here reads its fields, so it must be set before
     * populateContent runs. Clicking a related video replaces it in place.
     */
    public MediaContent content = null;
    /**
     * Filled outside this class for the link path. showContent copies it into content.
     */
    public MediaContent selectedContent = null;
    public View rootView;
    public LatestVideosAdapter relatedAdapter;
    public FavoritesDatabase favoritesStore;
    public TextView channelNameView;
    public TextView titleView;
    public TextView categoryView;
    public TextView dateView;
    public ImageView channelImageView;
    public WebView descriptionWebView;
    public WebView shortDescriptionWebView;
    public TextView subscriptionText;
    public ImageButton favouriteButton;
    public Button contentPurchaseButton;
    public NestedScrollView scrollView;
    public ImageView mediaImage;
    public ImageView rateIcon;
    public TextView rateText;
    public TextView previewText;
    public ImageButton backButton;
    /**
     * Sent with every content-info request. It is overwritten only when a logged-in user's saved
     * info parses, so otherwise it keeps its last value, starting empty.
     */
    public String userEmail = "";
    /**
     * Sent with the content-info request and read by bindContentInfo. populateContent resets it to
     * 0. The first non-display response moves it to 1, and while it is 1 a non-display response
     * shows the full payment view.
     */
    public int purchaseState = 0;
    public Button purchaseButton;
    public TextView paymentMessage;
    /**
     * Stays null until a content-info response or a handled error fills it. It is cleared when a
     * related video is picked, so stale pricing never carries over to the new item.
     */
    public MediaContentInfo contentInfo = null;
    /**
     * Each call field holds the latest request of its kind. Before a new request is made, the old
     * one is cancelled if it was already executed, and onDestroy cancels whichever remain.
     */
    public Call<JsonObject> contentCall = null;
    public Call<JsonObject> contentInfoCall = null;
    public Call<JsonObject> relatedCall = null;
    public Call<JsonObject> pendingCall = null;

    public SimpleExoPlayer player = null;
    public PlayerView playerView;
    public DataSource.Factory dataSourceFactory;
    /**
     * closeFullscreen sets this back to false after the player view is returned to the page.
     */
    public boolean isFullscreen = false;
    public Dialog fullscreenDialog;
    public View parentLayout;
    public FrameLayout fullscreenButton;
    public ImageView fullscreenIcon;
    public ImageView showHideIcon;
    /**
     * onResume checks this flag. loadContentInfo clears it at the start of every request, so at
     * most one reload happens per resume.
     */
    public boolean needsReload = false;
    /**
     * initPlayer treats an empty string as "no video": it stops the player, hides it, and shows
     * the still image instead.
     */
    public String videoUrl = "";
    /**
     * Read from the intent. When true, the top back button opens MainActivity and finishes,
     * instead of doing a normal back navigation.
     */
    public boolean keepAlive = false;
    public MyApplication app;
    public String accessToken;

    public int imageWidth = 150;
    public int imageHeight = 150;

    /**
     * While true, the payment view schedules StartBuyCreditFromVideoRunnable. onResume turns it
     * off before reloading, so a reload after resume does not schedule it again.
     */
    public boolean previewEnabled = true;
    /**
     * Pay terms keyed by an item's ContentTerm number. bindContentInfo looks up price and icon
     * here. A missing key falls back to the content-type specific texts.
     */
    public Map<Integer, ContentTerm> contentTerms;

    /**
     * Builds the views, wires the listeners, and then chooses the data path. With no "AppURL"
     * extra, the serialized item is shown at once. Otherwise a link request is sent and
     * VideoLinkCallback handles the response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        favoritesStore = new FavoritesDatabase(getApplicationContext());
        app = MyApplication.getInstance();
        accessToken = app.getApiKey();

        GsonBuilder converter = new GsonBuilder();

        // The pay terms arrive as one JSON string kept by the application. The TypeToken gives
        // Gson the generic Map<Integer, ContentTerm> type, which a plain Class object cannot
        // express.
        String json = MyApplication.getInstance().getPayTerm();
        Type type = new TypeToken<Map<Integer, ContentTerm>>() {
        }.getType();

        contentTerms = converter.create().fromJson(json, type);


        // The content root is used as the anchor view for the favourite Snackbar in
        // toggleFavourite.
        rootView = findViewById(android.R.id.content);
        scrollView = findViewById(R.id.nestedScrollView);
        descriptionWebView = findViewById(R.id.news_description);
        shortDescriptionWebView = findViewById(R.id.news_description100byte);
        paymentMessage = findViewById(R.id.payment_message);
        purchaseButton = findViewById(R.id.btn_purchase);
        contentPurchaseButton = findViewById(R.id.btn_purchase_content);
        // This button stays hidden until bindContentInfo finds a pay term for an item whose
        // purchaseState is still 0.
        contentPurchaseButton.setVisibility(View.GONE);

        RecyclerView relatedVideoList = findViewById(R.id.recyclerViewLatest);
        relatedVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty. populateContent replaces its items each time a new item is
        // shown.
        relatedAdapter = new LatestVideosAdapter(this, new ArrayList<>());
        relatedVideoList.setAdapter(relatedAdapter);
        // The list sits inside the NestedScrollView, so paging is driven by the outer scroll
        // listener below rather than by the RecyclerView's own scrolling.
        relatedVideoList.setHasFixedSize(true);
        relatedVideoList.setItemViewCacheSize(10);
        relatedVideoList.setNestedScrollingEnabled(true);

        // Detects when the user has scrolled to the bottom of the related list. The walk through
        // three nested RelativeLayouts follows the layout's exact shape. If that nesting changes,
        // no branch matches and more items are simply never requested.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                if (view instanceof RelativeLayout) {
                    // walk down the last children to reach the related list
                    view = ((RelativeLayout) view).getChildAt(((RelativeLayout) view).getChildCount() - 1);
                    if (view instanceof RelativeLayout) {
                        view = ((RelativeLayout) view).getChildAt(((RelativeLayout) view).getChildCount() - 1);
                        if (view instanceof RelativeLayout) {
                            view = ((RelativeLayout) view).getChildAt(((RelativeLayout) view).getChildCount() - 1);
                            if (view instanceof RecyclerView) {
                                // diff is the distance between the list's bottom edge and the
                                // bottom of the visible area. Example: a bottom of 2000, a height
                                // of 800 and a scrollY of 1200 give 0, which is below 1 and so
                                // triggers loadMore.
                                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                                // Paging starts only after the first page has arrived, so an empty
                                // list never asks for a next page.
                                if (relatedAdapter.getItemCount() > 0) {
                                    if (diff < 1) {
                                        relatedAdapter.loadMore((RecyclerView) view);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // A video item (MediaType 2) is loaded into this same screen. videoUrl and contentInfo are
        // cleared first so nothing from the old item is shown or played. Any other type opens the
        // news detail screen and closes this one.
        relatedAdapter.onItemClickListener = new LatestVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, MediaContent obj, int position) {
                if (obj.MediaType == 2) {
                    content = obj;
                    videoUrl = "";
                    contentInfo = null;
                    populateContent();
                } else {
                    ActivityNewsDetail.startNewsDetail((ActivityVideoDetails) v.getContext(), v.findViewById(R.id.image), obj);
                    finish();
                }

            }
        };

        // Asks for the next page only while the adapter has not reported the end. In every other
        // case the adapter is just marked as loaded, so its loading state is cleared.
        relatedAdapter.onLoadMoreListener = new LatestVideosAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean loadMore) {
                if (loadMore) {
                    if (!relatedAdapter.endReached) {
                        loadRelatedContent(loadMore);
                    } else {
                        relatedAdapter.setLoaded();
                    }
                } else {
                    relatedAdapter.setLoaded();
                }
            }
        };

        backButton = findViewById(R.id.go_back_home);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With keepAlive set, the app's main screen is started explicitly before
                // finishing, rather than returning to whatever lies behind this screen in the back
                // stack.
                if (keepAlive) {
                    Intent i = new Intent(VideoDetailsActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        // Flips the description block between visible and gone. The icon shows expand while the
        // block is hidden and collapse while it is shown; populateContent resets the block to
        // hidden.
        showHideIcon = findViewById(R.id.show_hide_details);
        if (showHideIcon != null) {
            showHideIcon.setVisibility(View.VISIBLE);
            showHideIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout descriptionLyt = findViewById(R.id.lyt_description);
                    if (descriptionLyt != null) {
                        if (descriptionLyt.getVisibility() == View.VISIBLE) {
                            descriptionLyt.setVisibility(View.GONE);
                            showHideIcon.setImageDrawable(getDrawable(R.drawable.ic_expand));
                        } else {
                            descriptionLyt.setVisibility(View.VISIBLE);
                            showHideIcon.setImageDrawable(getDrawable(R.drawable.ic_collapse));
                        }
                    }
                }
            });
        }


        rateIcon = findViewById(R.id.ic_rate);
        rateText = findViewById(R.id.txt_rate);
        previewText = findViewById(R.id.previewTxt);

        parentLayout = findViewById(R.id.lyt_parent);


        channelImageView = findViewById(R.id.channel_image);
        channelNameView = findViewById(R.id.channel_name);
        titleView = findViewById(R.id.title);
        categoryView = findViewById(R.id.category);
        dateView = findViewById(R.id.date);

        subscriptionText = findViewById(R.id.subscription_details);
        subscriptionText.setVisibility(View.VISIBLE);

        // A non-null "AppURL" means the screen was opened from a link. In that case content is
        // still null here and is filled later through selectedContent.
        String url = getIntent().getStringExtra("AppURL");
        keepAlive = getIntent().getBooleanExtra("keepAlive", false);
        if (url == null) {
            content = (MediaContent) getIntent().getSerializableExtra("key.EXTRA_OBJC");
            populateContent();
        } else {
            ApiService api = AppUtils.getApiService();
            // Cancels an earlier link lookup so that only the newest response can reach
            // VideoLinkCallback.
            if (contentCall != null && contentCall.isExecuted()) {
                contentCall.cancel();
                contentCall = null;
            }
            contentCall = api.getLink(accessToken, url);
            contentCall.enqueue(new VideoLinkCallback(this));
        }

        // Tapping the subscription text adds the channel to favourites, or asks for confirmation
        // before removing it.
        subscriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(VideoDetailsActivity.this);
            }
        });

    }

    /**
     * Requests one page of items related to content.SeriesId, ten items per page, in the current
     * language. MediaLoadCallback receives the result. The first page sends an empty category, and
     * later pages send the adapter's last category.
     */
    public final void loadRelatedContent(final boolean loadMore) {

        // When items already exist, an insert is signalled at the end of the list and loading is
        // set before the request is sent. On the first page nothing is inserted.
        if (relatedAdapter.getItemCount() != 0) {
            relatedAdapter.notifyItemInserted(relatedAdapter.getItemCount());
            relatedAdapter.loading = true;
        }
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                ApiService api = AppUtils.getApiService();
                String category = loadMore ? relatedAdapter.getLastCategory() : "";

                String language = AppUtils.getLanguageId(app.getLanguages());
                if (relatedCall != null && relatedCall.isExecuted()) {
                    relatedCall.cancel();
                    relatedCall = null;
                }
                relatedCall = api.getRelatedContent(accessToken, content.SeriesId, language, category, 10);
                relatedCall.enqueue(new MediaLoadCallback(VideoDetailsActivity.this));
            }
        };
        // The request runs 100 ms later on the main-thread Handler. It therefore reads content at
        // that moment, not at the time of the call.
        handler.postDelayed(r, 100L);
    }

    /**
     * Only pauses playback. The player and its media are kept, so onResume or a user tap can
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload fetches content info again with the preview runnable turned off.
        // Purchase state and the page layout are kept as they are.
        if (needsReload) {
            previewEnabled = false;
            loadContentInfo();
        }
    }

    /**
     * Moves the player view from the fullscreen dialog back into main_media_frame. It must be
     * removed from its current parent before addView, because Android throws if a view is added
     * while it still has a parent.
     */
    public static void closeFullscreen(VideoDetailsActivity activity) {
        ((ViewGroup) activity.playerView.getParent()).removeView(activity.playerView);
        ((FrameLayout) activity.findViewById(R.id.main_media_frame)).addView(activity.playerView);
        activity.isFullscreen = false;
        activity.fullscreenDialog.dismiss();
        // Forces portrait and restores the expand icon, so the next tap on the fullscreen button
        // reads as "enter fullscreen".
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.fullscreenIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_fullscreen_expand));
    }

    /**
     * Leaves fullscreen: the player goes back into the page and the screen back to portrait.
     */
    public static void exitFullscreen(VideoDetailsActivity activity) {
        closeFullscreen(activity);
    }

    /**
     * Favourites are stored per creator. If none exists for this item's creator, one is added as
     * long as fewer than 50 are stored in total; at 50 the tap does nothing. If one exists, a
     * confirmation dialog is shown before removal.
     */
    public static void toggleFavourite(VideoDetailsActivity activity) {
        List<MediaContent> favorites = activity.favoritesStore.getFavoritesByCreator(activity.content.Creator);
        if (favorites.size() == 0) {
            int totalFavorites = activity.favoritesStore.getFavorites().size();
            int maxFavorites = 50;
            if (totalFavorites < maxFavorites) {
                // The stored favourite is a bare MediaContent carrying only Creator and
                // ChannelName, which is all the creator-based lookups here rely on.
                MediaContent favorite = new MediaContent();
                favorite.Creator = activity.content.Creator;
                favorite.ChannelName = activity.content.ChannelName;

                activity.favoritesStore.addFavorite(favorite);
                Snackbar.make(activity.rootView, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                activity.subscriptionText.setText(activity.getResources().getString(R.string.txt_subscribed));
                activity.subscriptionText.setTextColor(ContextCompat.getColor(activity, R.color.colorGreyMedium));
                Drawable fav = activity.getDrawable(R.drawable.ic_favorite_white);
                if (fav != null) {
                    activity.favouriteButton.setImageDrawable(fav);
                }
                Handler handler = new Handler();
                // The follow-up save task runs 100 ms later on the main thread, after the UI has
                // already switched to the subscribed state.
                handler.postDelayed(new FavouritesSaveTask(activity), 100L);
            }
        } else {
            /*
             * confirm dialog before remove favorite
             * */
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String message = activity.getResources().getString(R.string.favorite_remove_confirm) + " " + activity.content.ChannelName + " ?";
            builder.setMessage(message);
            // The remove listener gets the favourites already found for this creator, so it acts
            // on that list rather than querying the store again.
            builder.setPositiveButton(activity.getResources().getString(R.string.favorite_remove_unsubscribe), new RemoveFavoriteDialogListener(activity, favorites));
            builder.setNegativeButton(activity.getResources().getString(R.string.favorite_remove_cancel), new FavoriteRemoveCancelListener(activity));
            builder.show();

        }
    }


    /**
     * Applies contentInfo to the page. DisplayContent 1 shows the full description and plays
     * VideoURL. Any other non-null info shows the payment view if purchaseState is 1; at 0 it
     * shows only the purchase icon and button and moves purchaseState to 1. When contentInfo is
     * null, only the pricing icon is set up.
     */
    public static void bindContentInfo(VideoDetailsActivity activity) {
        ImageView paymentIcon = activity.findViewById(R.id.ic_pricing);
        ImageView freeContentIcon = activity.findViewById(R.id.ic_pricing_free);
        AppUtils.setupPricing(activity, freeContentIcon, activity.content.ContentTerm);

        if (activity.contentInfo != null && activity.contentInfo.DisplayContent == 1) {
            FrameLayout bigMessageLayout = activity.findViewById(R.id.lyt_news_description100byte);
            if (bigMessageLayout != null) {
                bigMessageLayout.setVisibility(View.GONE);
            }
            // With full access, every paywall element (teaser, rate, preview label, still image,
            // payment message) is hidden. The complete description and the player take their
            // place.
            activity.shortDescriptionWebView.setVisibility(View.GONE);
            activity.purchaseButton.setVisibility(View.GONE);
            activity.rateIcon.setVisibility(View.GONE);
            activity.rateText.setVisibility(View.GONE);
            activity.previewText.setVisibility(View.GONE);
            activity.mediaImage.setVisibility(View.GONE);

            activity.paymentMessage.setVisibility(View.GONE);

            activity.descriptionWebView.setVisibility(View.VISIBLE);
            activity.contentPurchaseButton.setVisibility(View.GONE);
            paymentIcon.setVisibility(View.GONE);
            freeContentIcon.setVisibility(View.VISIBLE);


            activity.descriptionWebView.setBackgroundColor(Color.parseColor("#ffffff"));
            activity.descriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");

            // The description cannot take focus and long clicks are turned off, so the view is for
            // reading only.
            activity.descriptionWebView.setFocusableInTouchMode(false);
            activity.descriptionWebView.setFocusable(false);

            activity.descriptionWebView.setVisibility(View.VISIBLE);
            activity.descriptionWebView.setOnLongClickListener(new VideoDescriptionLongClickListener(activity));
            activity.descriptionWebView.setLongClickable(false);
            activity.descriptionWebView.getSettings().setJavaScriptEnabled(true);
            activity.descriptionWebView.getSettings().setDefaultFontSize(activity.getResources().getInteger(R.integer.font_size));


            // The styles scale images, figures and iframes to the view width so wide embedded
            // media does not overflow. The body is the short teaser followed by the full content
            // HTML.
            String content = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "<style type=\"text/css\">body{color: #000000;}</style>"
                    + "</head>"
                    + "<body>"
                    + activity.content.First100byte + activity.contentInfo.Content
                    + "</body></html>";

            // LinkOpeningWebViewClient handles navigation from links inside the loaded HTML.
            activity.descriptionWebView.setWebViewClient(new LinkOpeningWebViewClient(activity));
            // A null base URL loads the markup as inline data. The charset is passed in both the
            // MIME type and the encoding argument so non-ASCII text renders correctly.
            activity.descriptionWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);
            // The full video replaces any preview URL that was set earlier, and initPlayer then
            // starts it or hides the player if the URL is empty.
            activity.videoUrl = activity.contentInfo.VideoURL;
            activity.initPlayer();

        } else if (activity.contentInfo != null) {

            // Paid but not yet unlocked: the teaser block and the payment icon are shown, and the
            // free-content icon is hidden.
            FrameLayout bigMessageLayout = activity.findViewById(R.id.lyt_news_description100byte);
            if (bigMessageLayout != null) {
                bigMessageLayout.setVisibility(View.VISIBLE);
            }
            paymentIcon.setVisibility(View.VISIBLE);
            freeContentIcon.setVisibility(View.GONE);

            if (activity.purchaseState == 1) {

                // Price text depends on the term's value. Example: 0.5 gives Math.round(50.0) = 50
                // with the paise label; exactly 1 uses the singular rupee label; 2.5 gives "2.5"
                // with the plural rupees label.
                ContentTerm term = activity.contentTerms.get(activity.content.ContentTerm);
                if (term != null) {
                    String price = term.Price + " " + activity.getResources().getString(R.string.txt_price_rupees);

                    if (term.Price < 1) {
                        int p = Math.round(term.Price * 100);
                        price = p  + " " + activity.getResources().getString(R.string.txt_price_paise);
                    } else if (term.Price == 1) {
                        price = term.Price + " " + activity.getResources().getString(R.string.txt_price_rupee);
                    }

                    activity.rateText.setText(price);
                    activity.purchaseButton.setText(activity.getResources().getString(R.string.txt_click_to_purchase));

                    // The term's image goes into rateIcon, with ic_people shown until it loads.
                    Picasso picasso = Picasso.with(activity);
                    String url = "https://api.videoapp.example/image/" + term.Image;
                    RequestCreator request = picasso.load(url);
                    request.placeholder(R.drawable.ic_people);
                    request.into(activity.rateIcon, null);

                } else {
                    // content type 4: parlour, 3: channel
                    if (activity.content.ContentType == 4) {
                        activity.rateIcon.setImageResource(R.drawable.ic_tenrupees);
                        activity.rateText.setText(R.string.txt_parlour_price);
                        activity.purchaseButton.setText(R.string.btn_purchase_parlour);
                    } else if (activity.content.ContentType == 3) {
                        activity.rateText.setText(R.string.txt_channel_price);
                        activity.purchaseButton.setText(R.string.btn_purchase_channel);
                    }
                }

                // The rate row and the purchase button appear whether or not a pay term was found,
                // so one of the fallback texts above is shown when none exists.
                activity.purchaseButton.setVisibility(View.VISIBLE);
                activity.rateIcon.setVisibility(View.VISIBLE);
                activity.rateText.setVisibility(View.VISIBLE);

                // The payment message is set as plain text, unlike the description, which is
                // rendered as HTML.
                activity.paymentMessage.setText(activity.contentInfo.Content);
                activity.paymentMessage.setVisibility(View.VISIBLE);
                // Only a preview can play here. An empty preview URL leaves the still image
                // showing, and initPlayer then hides the player.
                activity.videoUrl = activity.contentInfo.VideoURLPreview;
                if (activity.videoUrl.length() > 0) {
                    activity.previewText.setVisibility(View.VISIBLE);
                    activity.mediaImage.setVisibility(View.GONE);
                }
                activity.initPlayer();
                activity.purchaseButton.setOnClickListener(new DelayedBuyCreditClickListener(activity));

                // While previewEnabled is true, the buy-credit runnable is posted 100 ms later.
                // After a resume-triggered reload it is skipped.
                if (activity.previewEnabled) {
                    Handler handler = new Handler();
                    handler.postDelayed(new StartBuyCreditFromVideoRunnable(activity), 100L);
                }

            } else {
                // The first unlocked response moves the state to 1, so the next loadContentInfo
                // sends 1 and its response will use the payment-view branch above.
                activity.purchaseState = 1;
                ContentTerm term = activity.contentTerms.get(activity.content.ContentTerm);
                if (term != null) {
                    Picasso picasso = Picasso.with(activity);

                    String url = "https://api.videoapp.example/image/" + term.Image;
                    RequestCreator request = picasso.load(url);
                    request.placeholder(R.drawable.ic_people);
                    request.into(paymentIcon, null);
                    paymentIcon.setVisibility(View.VISIBLE);
                    // The content purchase button is shown only when a pay term exists for this
                    // item; with no term, this branch changes nothing visible.
                    activity.contentPurchaseButton.setVisibility(View.VISIBLE);
                    activity.contentPurchaseButton.setOnClickListener(new DelayedHideClickListener(activity));

                }
            }
        }
    }

    /**
     * Opens the detail screen with the item serialized in the intent. The shared-element name
     * "key.EXTRA_OBJC" matches the transition name populateContent gives the image view.
     */
    public static void startVideoDetails(AppCompatActivity act, View v, MediaContent obj) {
        Intent intent = new Intent(act, ActivityVideoDetails.class);
        intent.putExtra("key.EXTRA_OBJC", obj);

        // shared element transition on the given view
        final Bundle b = ActivityOptionsCompat.makeSceneTransitionAnimation(act, v, "key.EXTRA_OBJC").toBundle();
        act.startActivity(intent, b);
    }

    public static void launch(AppCompatActivity act, View v, MediaContent obj) {
        startVideoDetails(act, v, obj);
    }

    /**
     * Shows the item looked up from the link this screen was opened with.
     */
    public void showContent() {
        content = selectedContent;
        populateContent();
    }

    /**
     * Resets the page for the current content and refills it: the related list is cleared and its
     * first page requested, the description is collapsed, purchaseState goes back to 0, the header
     * and images are set, the teaser is loaded, and content info is requested last.
     */
    public void populateContent() {
        descriptionWebView.setVisibility(View.GONE);
        paymentMessage.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);

        // clear the related list
        relatedAdapter.items = new ArrayList<>();
        // endReached is reset so the new item's related list can page again.
        relatedAdapter.endReached = false;
        relatedAdapter.notifyDataSetChanged();

        loadRelatedContent(false);

        if (showHideIcon != null) {
            showHideIcon.setImageDrawable(getDrawable(R.drawable.ic_expand));
        }

        RelativeLayout descriptionLyt = findViewById(R.id.lyt_description);
        if (descriptionLyt != null) {
            descriptionLyt.setVisibility(View.GONE);
        }
        rateIcon.setVisibility(View.GONE);
        rateText.setVisibility(View.GONE);
        previewText.setVisibility(View.GONE);
        // The same transition name is given again here because this screen can show a new item
        // without a new transition.
        View view = findViewById(R.id.image);
        view.setTransitionName("key.EXTRA_OBJC");

        // mediaImage is assigned here. bindContentInfo and initPlayer read it afterwards, so it
        // must be set before the content-info response arrives.
        mediaImage = findViewById(R.id.image);
        titleView.setText(Html.fromHtml(content.Title));
        categoryView.setText(AppUtils.formatCategory(content.Category));
        categoryView.setVisibility(View.VISIBLE);
        // The info request always starts from state 0 for a new item; bindContentInfo then
        // advances it.
        purchaseState = 0;
        scrollView.scrollTo(0, 0);
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(AppUtils.formatDate(content.Timestamp));
        channelNameView.setText(content.ChannelName);
        // Only items with ContentType 1 record a hit for their language.
        if (content.ContentType == 1) {
            AppUtils.recordLanguageHit(content.LanguageId);
        }
        channelImageView.setVisibility(View.VISIBLE);

        Picasso picasso = Picasso.with(this);
        RequestCreator request;
        String url;

        // The channel image is fetched by the creator value plus ".jpg", with ic_people shown as a
        // placeholder.
        request = picasso.load("https://api.videoapp.example/image/" + content.Creator + ".jpg");
        request.placeholder(R.drawable.ic_people);
        request.into(channelImageView, null);

        picasso = Picasso.with(this);

        url = "https://api.videoapp.example/image/" + content.Image;

        request = picasso.load(url);
        request.placeholder(R.drawable.ic_thumbnail);
        request.into(mediaImage, null);

        // The teaser view gets the same white background, UTF-8 setting, no focus and no long
        // click as the full description.
        shortDescriptionWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        shortDescriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        shortDescriptionWebView.setFocusableInTouchMode(false);
        shortDescriptionWebView.setFocusable(false);
        shortDescriptionWebView.setOnLongClickListener(new VideoDetailsLongClickListener(this));
        shortDescriptionWebView.setLongClickable(false);
        shortDescriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));


        // This local String hides the content field, so the item's teaser has to be read through
        // this.content.
        String content = "<html><head>"
                + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                + "<style type=\"text/css\">body{color: #000000;}</style>"
                + "</head>"
                + "<body>"
                + this.content.First100byte
                + "</body></html>";
        // Links in the teaser go through UrlRedirectWebViewClient, not the client used by the full
        // description.
        shortDescriptionWebView.setWebViewClient(new UrlRedirectWebViewClient(this));
        shortDescriptionWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);


        loadContentInfo();
    }


    /**
     * Plays videoUrl, or hides the player when it is empty. A single SimpleExoPlayer is created on
     * first use and then stopped and reused for each new URL. The player view and its controls are
     * wired once; on later calls the view is only made visible again.
     */
    public final void initPlayer() {
        if (videoUrl.length() > 0) {
            // While a video is shown, the plain back button is hidden and the player-area back
            // button set up below takes its place.
            backButton.setVisibility(View.GONE);
            View view = findViewById(R.id.exoPlayerVideoView);
            view.setTransitionName("key.EXTRA_OBJC");
            dataSourceFactory = createDataSourceFactory(true);
            boolean isRecreated = false;
            // An existing player is stopped without a reset before the new source is prepared.
            // Only a newly built player is flagged, so the event listener is attached once.
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop(false);
            } else {
                player = new SimpleExoPlayer.Builder(this).build();
                isRecreated = true;
            }
            if (playerView == null) {
                playerView = findViewById(R.id.exoPlayerVideoView);
                playerView.setPlayer(player);
                playerView.setUseController(true);
                playerView.requestFocus();
                // The fullscreen dialog is created once per player view and reused.
                // closeFullscreen moves the player view back out of it.
                fullscreenDialog = new FullscreenPlayerDialog(VideoDetailsActivity.this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
                fullscreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
                fullscreenButton = controlView.findViewById(R.id.exo_fullscreen_button);

                ImageButton b = findViewById(R.id.back_home);
                b.setVisibility(View.VISIBLE);
                b.setOnClickListener(new BackClickListener(this));

                favouriteButton = findViewById(R.id.content_favourite);
                favouriteButton.setVisibility(View.VISIBLE);
                favouriteButton.setOnClickListener(new ExitFullscreenClickListener(this));

                // The favourite state is read only when the player view is first wired. Later
                // items shown in this screen keep the subscribe text from that first read, unless
                // toggleFavourite changes it.
                ArrayList<MediaContent> favorites = (ArrayList<MediaContent>) favoritesStore.getFavoritesByCreator(content.Creator);
                if (favorites.size() == 0) {
                    subscriptionText.setText(getResources().getString(R.string.txt_subscribe));
                    subscriptionText.setTextColor(ContextCompat.getColor(VideoDetailsActivity.this, R.color.colorRed));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_outline_white));
                } else if (favorites.get(0).Creator.compareTo(content.Creator) == 0) {
                    subscriptionText.setText(getResources().getString(R.string.txt_subscribed));
                    subscriptionText.setTextColor(ContextCompat.getColor(VideoDetailsActivity.this, R.color.colorGreyMedium));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_white));
                }

                ImageButton shareButton = findViewById(R.id.content_share);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new ContentShareClickListener(this));

                // FullscreenToggleListener switches fullscreen on and off through the dialog
                // created above.
                fullscreenIcon.setVisibility(View.VISIBLE);
                fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));

            } else {
                playerView.setVisibility(View.VISIBLE);
            }


            Uri uri = Uri.parse(videoUrl);
            // With no extension override the stream type is inferred from the URI; any type other
            // than 0 to 2 and C.TYPE_OTHER throws.
            int type = TextUtils.isEmpty(null) ? Util.inferContentType(uri)
                    : Util.inferContentType("." + null);

            // 0: DASH, 1: SmoothStreaming, 2: HLS, C.TYPE_OTHER: other
            BaseMediaSource source;
            // DASH and SmoothStreaming fetch their manifest with a factory that has no bandwidth
            // meter, and fetch their chunks with the metered dataSourceFactory. HLS and
            // progressive streams use the metered factory for everything.
            switch (type) {
                case C.TYPE_DASH:
                    source = new DashMediaSource.Factory(
                            new DefaultDashChunkSource.Factory(dataSourceFactory),
                            createDataSourceFactory(false))
                            .createMediaSource(uri);
                    break;
                case C.TYPE_SS:
                    source = new SsMediaSource.Factory(
                            new DefaultSsChunkSource.Factory(dataSourceFactory),
                            createDataSourceFactory(false))
                            .createMediaSource(uri);
                    break;
                case C.TYPE_HLS:
                    source = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                    break;
                case C.TYPE_OTHER:
                    // Progressive media checks whether to keep loading after every 1048576 bytes
                    // (1024 × 1024) read.
                    source = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
                    break;
                default:
                    throw new IllegalStateException("Unsupported type: " + type);
            }

            // Preparing and then setting playWhenReady makes playback start as soon as enough is
            // buffered.
            player.prepare(source);
            player.setPlayWhenReady(true);

            // This listener only logs events, keeps the screen on during active playback, and
            // stops the player on an error.
            if (isRecreated) {
                Player.EventListener listener = new Player.EventListener() {
                    @Override
                    public void onSeekProcessed() {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {
                        Player.EventListener.super.onTimelineChanged(timeline, reason);
                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        Log.d("ActivityVideoDetails", "onTimelineChanged: ");
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {
                        Log.d("ActivityVideoDetails", "onTracksChanged: " + trackGroups.length);
                    }

                    // Keeps the screen on only while playback is requested and the player is
                    // neither idle nor ended. Buffering with playWhenReady true also keeps it on.
                    @Override
                    public void onPlayerStateChanged(boolean playbackInProgress, int playbackState) {

                        Log.d("ActivityVideoDetails", "onPlayerStateChanged: " + playbackInProgress);
                        // 1: idle, 4: ended
                        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && playbackInProgress) {
                            playerView.setKeepScreenOn(true);
                        } else {
                            playerView.setKeepScreenOn(false);
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        Log.d("ActivityVideoDetails", "onLoadingChanged: " + isLoading);
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatModeEnabled) {

                    }

                    @Override
                    public void onPlaybackSuppressionReasonChanged(int repeatModeEnabled) {
                        Player.EventListener.super.onPlaybackSuppressionReasonChanged(repeatModeEnabled);
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        Log.d("ActivityVideoDetails", "onPositionDiscontinuity: true");
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {

                    }

                    @Override
                    public void onIsPlayingChanged(boolean shuffleModeEnabled) {
                        Player.EventListener.super.onIsPlayingChanged(shuffleModeEnabled);
                    }

                    // On an error the player is stopped without a reset, and the item stays on
                    // screen with its last frame and controls.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Log.e("ActivityVideoDetails", "onPlayerError: ", error);
                        player.stop(false);
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean playWhenReady) {

                    }
                };
                // Added only to a newly built player, so reusing the player across items does not
                // stack duplicate listeners.
                player.addListener(listener);
            }

            Log.d("INFO", "ActivityVideoPlayer");
        } else {
            // With no URL, the player is stopped and hidden. The still image and the plain back
            // button are shown instead.
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop(false);
            }
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            backButton.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the player and cancels every request that was already executed, so no callback
     * writes into the views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }

        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
        }
        if (relatedCall != null && relatedCall.isExecuted()) {
            relatedCall.cancel();
        }
        if (contentCall != null && contentCall.isExecuted()) {
            contentCall.cancel();
        }
        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }
    }

    /**
     * Releases the player after the normal back handling and sets it to null, so onDestroy skips
     * the second release.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }
    }

    /**
     * Requests access details for the current item, sending its Volume, creator, type, category,
     * language, id, the user's email and MD5 password, and purchaseState. A 200 response is parsed
     * and bound. A 401 or 500 with a body is parsed as an APIError and handled by its code.
     */
    public final void loadContentInfo() {

        needsReload = false;
        ApiService api = AppUtils.getApiService();
        long id = content.Volume;
        UserInfo info;
        String password;
        // When logged in and the saved user info parses, its email and the stored MD5 password are
        // sent. Otherwise the password is empty and userEmail keeps its previous value.
        if (app.isLoggedIn() && (info = new Gson().fromJson(app.getUserInfo(), UserInfo.class)) != null) {
            userEmail = info.Email;
            password = app.getPasswordMD5();
        } else {
            password = "";
        }
        // Cancels the previous info request so that an older response cannot bind over a newer
        // item.
        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
            contentInfoCall = null;
        }
        contentInfoCall = api.getContentInfo(accessToken, id, content.Creator, content.ContentType, content.Category, content.LanguageId, content.Id, userEmail, password, purchaseState);
        contentInfoCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = response.code();
                if (code == 200) {
                    Gson converter = new Gson();

                    MediaContentInfo result = converter.fromJson(response.body(), MediaContentInfo.class);
                    // A body that parses to null is ignored and the page keeps its current state.
                    if (result != null) {
                        contentInfo = result;
                        bindContentInfo(VideoDetailsActivity.this);
                    }
                } else {
                    if (response.errorBody() != null) {
                        // Other error codes, and error responses without a body, are ignored
                        // without any message to the user.
                        if (code == 401 || code == 500) {

                            try {
                                String jsonError = response.errorBody().string();
                                Gson converter = new Gson();

                                APIError error = converter.fromJson(jsonError, APIError.class);
                                // Error code 1063 opens the login screen with CLEAR_TOP and closes
                                // this screen.
                                if (error != null && error.Code == 1063) {
                                    Intent loginActivity = new Intent(getApplicationContext(), ActivityUserLogin.class);
                                    loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(loginActivity);
                                    finish();
                                } else if (error != null) {
                                    int c = error.Code;

                                    // For codes 1102 and 1105, an info object is built locally:
                                    // the preview URL comes from Description, the pay URL from
                                    // Message, and the message text depends on the code. With
                                    // DisplayContent 0 it goes through the paid branch of
                                    // bindContentInfo.
                                    if (c == 1102 || c == 1105) {
                                        contentInfo = new MediaContentInfo();
                                        contentInfo.VideoURLPreview = error.Description;
                                        contentInfo.DisplayContent = 0;
                                        contentInfo.ContentTerm = content.ContentTerm;
                                        contentInfo.Content = c == 1102 ? getResources().getString(R.string.txt_not_enough_credit) : getResources().getString(R.string.txt_upgrade_subscription);

                                        MyApplication.getInstance().setPayUrl(error.Message);

                                        // The description block is expanded so the payment details
                                        // built here are visible without tapping the toggle.
                                        RelativeLayout lyt = findViewById(R.id.lyt_description);
                                        if (lyt != null && lyt.getVisibility() == View.GONE) {
                                            lyt.setVisibility(View.VISIBLE);
                                            showHideIcon.setImageDrawable(getDrawable(R.drawable.ic_collapse));
                                        }

                                        bindContentInfo(VideoDetailsActivity.this);
                                    } else {
                                        // Any other coded error is shown in a dialog that must be
                                        // dismissed with OK.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailsActivity.this);
                                        builder.setTitle(getResources().getString(R.string.whops));
                                        builder.setMessage(error.Description);
                                        builder.setPositiveButton(R.string.dialog_ok, null);
                                        builder.setCancelable(false);
                                        builder.show();
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // A network failure leaves the page as it was, with no retry and no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * With true, the bandwidth meter is passed as the transfer listener to both the outer factory
     * and the HTTP factory, so transfers feed its estimate. With false, both factories get no
     * listener. The user agent is built by Util.getUserAgent from this context.
     */
    public final DataSource.Factory createDataSourceFactory(boolean hasData) {
        return new DefaultDataSourceFactory(this, hasData ? bandwidthMeter : null,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "ExoPlayerDemo"), hasData ? bandwidthMeter : null));
    }


}
