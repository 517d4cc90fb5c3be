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

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.adapters.VideoListAdapter;
import app.api.ApiService;
import app.media.FavoritesDatabase;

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
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoDetailsActivity extends d.b.c.h_2 {

    public static final e.g.a.b.m1.p bandwidthMeter = new e.g.a.b.m1.p();
    public MediaContent content = null;
    public View rootView;
    public VideoListAdapter relatedAdapter;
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
    public String userEmail = "";
    public int purchaseState = 0;
    public Button purchaseButton;
    public TextView paymentMessage;
    public MediaContentInfo contentInfo = null;
    public m.b<e.g.c.t> contentCall = null;
    public m.b<e.g.c.t> contentInfoCall = null;
    public m.b<e.g.c.t> relatedCall = null;
    public m.b<e.g.c.t> pendingCall = null;

    public e.g.a.b.w0 player = null;
    public PlayerView playerView;
    public e.g.a.b.m1.k_2.a dataSourceFactory;
    public boolean isFullscreen = false;
    public Dialog fullscreenDialog;
    public View parentLayout;
    public FrameLayout fullscreenButton;
    public ImageView fullscreenIcon;
    public ImageView showHideIcon;
    public boolean needsReload = false;
    public String videoUrl = "";
    public boolean keepAlive = false;
    public MyApplication app;
    public String accessToken;

    public int imageWidth = 150;
    public int imageHeight = 150;

    public boolean previewEnabled = true;
    public Map<Integer, ContentTerm> contentTerms;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        favoritesStore = new FavoritesDatabase(getApplicationContext());
        app = MyApplication.getInstance();
        accessToken = app.getAccessToken();

        e.g.c.l_2 converter = new e.g.c.l_2();

        String json = MyApplication.getInstance().getContentTermsJson();
        Type type = new e.g.c.g0.a<Map<Integer, ContentTerm>>() {
        }.b;

        contentTerms = converter.a().e(json, type);


        rootView = findViewById(android.R.id.content);
        scrollView = findViewById(R.id.nestedScrollView);
        descriptionWebView = findViewById(R.id.news_description);
        shortDescriptionWebView = findViewById(R.id.news_description100byte);
        paymentMessage = findViewById(R.id.payment_message);
        purchaseButton = findViewById(R.id.btn_purchase);
        contentPurchaseButton = findViewById(R.id.btn_purchase_content);
        contentPurchaseButton.setVisibility(View.GONE);

        RecyclerView relatedVideoList = findViewById(R.id.recyclerViewLatest);
        relatedVideoList.setLayoutManager(new LinearLayoutManager(1, false));
        relatedAdapter = new VideoListAdapter(this, new ArrayList<>());
        relatedVideoList.setAdapter(relatedAdapter);
        relatedVideoList.setHasFixedSize(true);
        relatedVideoList.setItemViewCacheSize(10);
        relatedVideoList.setNestedScrollingEnabled(true);

        // Triggers paging when the user scrolls to the bottom. The list is found by following the
        // last child through three nested RelativeLayouts, so any change to that layout structure
        // stops paging without an error.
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
                                // diff < 1 means the bottom of the list is at or above the bottom
                                // of the visible area.
                                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                                // An empty list is never paged from here; the first page comes
                                // from populateContent.
                                if (relatedAdapter.a() > 0) {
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

        relatedAdapter.onItemClickListener = new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, MediaContent obj, int position) {
                // MediaType 2 items reload in this same screen; any other type opens the news
                // detail screen and closes this one.
                if (obj.MediaType == 2) {
                    content = obj;
                    videoUrl = "";
                    contentInfo = null;
                    populateContent();
                } else {
                    // The cast only holds while this activity is an ActivityVideoDetails; any
                    // other context throws ClassCastException.
                    ActivityNewsDetail.startNewsDetail((ActivityVideoDetails) v.getContext(), v.findViewById(com.karumi.dexter.R.id.image), obj);
                    finish();
                }

            }
        };

        // With endReached, or when the adapter passes false, setLoaded clears the loading state so
        // later scrolls can try again.
        relatedAdapter.onLoadMoreListener = new VideoListAdapter.OnLoadMoreListener() {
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

                // With keepAlive (passed when opened from a link), back opens MainActivity instead
                // of finishing into an empty task.
                if (keepAlive) {
                    Intent i = new Intent(VideoDetailsActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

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
        titleView = findViewById(com.karumi.dexter.R.id.title);
        categoryView = findViewById(R.id.category);
        dateView = findViewById(R.id.date);

        subscriptionText = findViewById(R.id.subscription_details);
        subscriptionText.setVisibility(View.VISIBLE);

        String url = getIntent().getStringExtra("AppURL");
        keepAlive = getIntent().getBooleanExtra("keepAlive", false);
        // Without an AppURL extra the item comes serialized in the intent; with a URL it is
        // fetched first, and the callback takes over populating.
        if (url == null) {
            content = (MediaContent) getIntent().getSerializableExtra("key.EXTRA_OBJC");
            populateContent();
        } else {
            ApiService api = d.h.b.f_2.I();
            if (contentCall != null && contentCall.r()) {
                contentCall.cancel();
                contentCall = null;
            }
            contentCall = api.getContentByUrl(accessToken, url);
            contentCall.u(new NewsLoadCallback(this));
        }

        subscriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(VideoDetailsActivity.this);
            }
        });

    }

    /**
     * Loads the next page of related items, 10 per request, after a 100 ms delay.
     */
    public final void loadRelatedContent(final boolean loadMore) {

        // When the list already has items, the adapter is given the current count and its loading
        // flag is set, so the scroll listener does not ask for the same page again.
        if (relatedAdapter.a() != 0) {
            relatedAdapter.e(relatedAdapter.a());
            relatedAdapter.loading = true;
        }
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                ApiService api = d.h.b.f_2.H();
                // Paging uses the last loaded item's category as a cursor; an empty category asks
                // for the first page.
                String category = loadMore ? relatedAdapter.getLastCategory() : "";

                String language = d.h.b.f_2.k0(app.getLanguage());
                // Only one related request runs at a time; a newer one cancels the one still
                // running.
                if (relatedCall != null && relatedCall.r()) {
                    relatedCall.cancel();
                    relatedCall = null;
                }
                relatedCall = api.getRelatedContent(accessToken, content.SeriesId, language, category, 10);
                relatedCall.u(new MediaLoadCallback(VideoDetailsActivity.this));
            }
        };
        handler.postDelayed(r, 100L);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.d(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            previewEnabled = false;
            loadContentInfo();
        }
    }

    /**
     * Moves the player view from the dialog back into its frame in the page before dismissing,
     * then returns to portrait.
     */
    public static void closeFullscreen(VideoDetailsActivity head) {
        ((ViewGroup) head.playerView.getParent()).removeView(head.playerView);
        ((FrameLayout) head.findViewById(R.id.main_media_frame)).addView(head.playerView);
        head.isFullscreen = false;
        head.fullscreenDialog.dismiss();
        head.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        head.fullscreenIcon.setImageDrawable(head.getDrawable(R.drawable.ic_fullscreen_expand));
    }

    /**
     * Favourites are stored per creator. Adding one is refused silently once 50 are stored in
     * total; removing one asks for confirmation first.
     */
    public static void toggleFavourite(VideoDetailsActivity head) {
        List<MediaContent> favorites = head.favoritesStore.getFavoritesByCreator(head.content.Creator);
        if (favorites.size() == 0) {
            int totalFavorites = head.favoritesStore.getFavorites().size();
            int maxFavorites = 50;
            if (totalFavorites < maxFavorites) {
                MediaContent favorite = new MediaContent();
                favorite.Creator = head.content.Creator;
                favorite.ChannelName = head.content.ChannelName;

                head.favoritesStore.addFavorite(favorite);
                Snackbar.j(head.rootView, R.string.favorite_added, -1).n();
                head.subscriptionText.setText(head.getResources().getString(R.string.txt_subscribed));
                head.subscriptionText.setTextColor(d.h.c.a.b(head, R.color.colorGreyMedium));
                Drawable fav = head.getDrawable(R.drawable.ic_favorite_white);
                if (fav != null) {
                    head.favouriteButton.setImageDrawable(fav);
                }
                Handler handler = new Handler();
                handler.postDelayed(new CommentSubmitTask(head), 100L);
            }
        } else {
            /*
             * confirm dialog before remove favorite
             * */
            d.b.c.g_2.a builder = new d.b.c.g_2.a(head);
            String message = head.getResources().getString(R.string.favorite_remove_confirm) + " " + head.content.ChannelName + " ?";
            builder.a.g = message;
            builder.f(head.getResources().getString(R.string.favorite_remove_unsubscribe), new RemoveFavoriteDialogListener(head, favorites));
            builder.d(head.getResources().getString(R.string.favorite_remove_cancel), new CancelDialogListener2(head));
            builder.h();

        }
    }


    /**
     * Shows the view for the current contentInfo. DisplayContent == 1 shows the full description
     * and plays VideoURL. Otherwise, with purchaseState 1, the price, the purchase button and the
     * preview video are shown; with purchaseState 0 only the pricing icon and the content purchase
     * button are shown.
     */
    public static void bindContentInfo(VideoDetailsActivity head) {
        ImageView paymentIcon = head.findViewById(R.id.ic_pricing);
        ImageView freeContentIcon = head.findViewById(R.id.ic_pricing_free);
        d.h.b.f_2.e(head, freeContentIcon, com.app.limelightmediaapp.models.ContentTerm);

        // contentInfo may still be null, so both branches test for it; when it is null nothing
        // below changes.
        if (head.contentInfo != null && head.contentInfo.DisplayContent == 1) {
            FrameLayout bigMessageLayout = head.findViewById(R.id.lyt_news_description100byte);
            if (bigMessageLayout != null) {
                bigMessageLayout.setVisibility(View.GONE);
            }
            head.shortDescriptionWebView.setVisibility(View.GONE);
            head.purchaseButton.setVisibility(View.GONE);
            head.rateIcon.setVisibility(View.GONE);
            head.rateText.setVisibility(View.GONE);
            head.previewText.setVisibility(View.GONE);
            head.mediaImage.setVisibility(View.GONE);

            head.paymentMessage.setVisibility(View.GONE);

            head.descriptionWebView.setVisibility(View.VISIBLE);
            head.contentPurchaseButton.setVisibility(View.GONE);
            paymentIcon.setVisibility(View.GONE);
            freeContentIcon.setVisibility(View.VISIBLE);


            head.descriptionWebView.setBackgroundColor(Color.parseColor("#ffffff"));
            head.descriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");

            head.descriptionWebView.setFocusableInTouchMode(false);
            head.descriptionWebView.setFocusable(false);

            head.descriptionWebView.setVisibility(View.VISIBLE);
            head.descriptionWebView.setOnLongClickListener(new ConsumeLongClickListener2(head));
            head.descriptionWebView.setLongClickable(false);
            head.descriptionWebView.getSettings().setJavaScriptEnabled(true);
            head.descriptionWebView.getSettings().setDefaultFontSize(head.getResources().getInteger(R.integer.font_size));


            // The full page is the short description followed by the paid content, so the text the
            // user has already seen appears again at the top.
            String content = "<html><head>"
                    + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                    + "<style type=\"text/css\">body{color: #000000;}</style>"
                    + "</head>"
                    + "<body>"
                    + head.content.First100byte + head.contentInfo.Content
                    + "</body></html>";

            head.descriptionWebView.setWebViewClient(new LinkOpeningWebViewClient(head));
            head.descriptionWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);
            // VideoURL may be empty; initPlayer then hides the player and shows the still image.
            head.videoUrl = head.contentInfo.VideoURL;
            head.initPlayer();

        } else if (head.contentInfo != null) {

            FrameLayout bigMessageLayout = head.findViewById(R.id.lyt_news_description100byte);
            if (bigMessageLayout != null) {
                bigMessageLayout.setVisibility(View.VISIBLE);
            }
            paymentIcon.setVisibility(View.VISIBLE);
            freeContentIcon.setVisibility(View.GONE);

            // purchaseState 1 is set by the else branch below, so a later bind of the same item
            // shows the price and preview instead of the first-look view.
            if (head.purchaseState == 1) {

                ContentTerm term = head.contentTerms.get(com.app.limelightmediaapp.models.ContentTerm);
                if (term != null) {
                    String price = term.Price + " " + head.getResources().getString(R.string.txt_price_rupees);

                    // Prices under one are shown in paise, e.g. 0.5 becomes Math.round(50.0) = 50
                    // paise; exactly 1 uses the singular rupee text, and anything else the plural.
                    if (term.Price < 1) {
                        int p = Math.round(term.Price * 100);
                        price = p  + " " + head.getResources().getString(R.string.txt_price_paise);
                    } else if (term.Price == 1) {
                        price = term.Price + " " + head.getResources().getString(R.string.txt_price_rupee);
                    }

                    head.rateText.setText(price);
                    head.purchaseButton.setText(head.getResources().getString(R.string.txt_click_to_purchase));

                    e.k.a.t picasso = e.k.a.t.f(head);
                    String url = "https://api.videoapp.example/image/" + term.Image;
                    e.k.a.x request = picasso.d(url);
                    request.g(R.drawable.ic_people);
                    request.d(head.rateIcon, null);

                } else {
                    // content type 4: parlour, 3: channel
                    if (head.content.ContentType == 4) {
                        head.rateIcon.setImageResource(R.drawable.ic_tenrupees);
                        head.rateText.setText(R.string.txt_parlour_price);
                        head.purchaseButton.setText(R.string.btn_purchase_parlour);
                    } else if (head.content.ContentType == 3) {
                        head.rateText.setText(R.string.txt_channel_price);
                        head.purchaseButton.setText(R.string.btn_purchase_channel);
                    }
                }

                head.purchaseButton.setVisibility(View.VISIBLE);
                head.rateIcon.setVisibility(View.VISIBLE);
                head.rateText.setVisibility(View.VISIBLE);

                head.paymentMessage.setText(head.contentInfo.Content);
                head.paymentMessage.setVisibility(View.VISIBLE);
                // With an empty preview URL, initPlayer stops playback and shows the still image
                // rather than the player.
                head.videoUrl = head.contentInfo.VideoURLPreview;
                if (head.videoUrl.length() > 0) {
                    head.previewText.setVisibility(View.VISIBLE);
                    head.mediaImage.setVisibility(View.GONE);
                }
                head.initPlayer();
                head.purchaseButton.setOnClickListener(new DelayedRefreshClickListener(head));

                // previewEnabled is false after a return from another screen (onResume), so the
                // delayed runnable is only posted the first time the price is shown.
                if (head.previewEnabled) {
                    Handler handler = new Handler();
                    handler.postDelayed(new StartBuyCreditFromVideoRunnable(head), 100L);
                }

            } else {
                // The first bind for an item only marks purchaseState 1; the price view appears on
                // the next bind for the same item.
                head.purchaseState = 1;
                ContentTerm term = head.contentTerms.get(com.app.limelightmediaapp.models.ContentTerm);
                if (term != null) {
                    e.k.a.t picasso = e.k.a.t.f(head);

                    String url = "https://api.videoapp.example/image/" + term.Image;
                    e.k.a.x request = picasso.d(url);
                    request.g(R.drawable.ic_people);
                    request.d(paymentIcon, null);
                    paymentIcon.setVisibility(View.VISIBLE);
                    head.contentPurchaseButton.setVisibility(View.VISIBLE);
                    head.contentPurchaseButton.setOnClickListener(new DelayedHideClickListener(head));

                }
            }
        }
    }

    public static void startVideoDetails(d.b.c.h_2 act, View v, MediaContent obj) {
        Intent intent = new Intent(act, ActivityVideoDetails.class);
        intent.putExtra("key.EXTRA_OBJC", obj);

        // shared element transition on the given view
        final Bundle b = d.h.b.c_2.a(act, v, "key.EXTRA_OBJC").b();
        act.startActivity(intent, b);
    }

    /**
     * Resets every view to the "no content info yet" state before loading a new item, so switching
     * to a related video never shows the previous item's purchase or description views.
     */
    public void populateContent() {
        descriptionWebView.setVisibility(View.GONE);
        paymentMessage.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);

        // clear the related list
        relatedAdapter.items = new ArrayList<>();
        relatedAdapter.endReached = false;
        relatedAdapter.a_4.b();

        // Passing false sends an empty category, so related items are fetched from the start
        // rather than after the last loaded category.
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
        View view = findViewById(com.karumi.dexter.R.id.image);
        view.setTransitionName("key.EXTRA_OBJC");

        long id = content.Volume;

        mediaImage = (ImageView) findViewById(com.karumi.dexter.R.id.image);
        titleView.setText(Html.fromHtml(content.Title));
        categoryView.setText(d.h.b.f_2.S(content.Category));
        categoryView.setVisibility(View.VISIBLE);
        // purchaseState goes back to 0 so the next content info response runs the first-look
        // branch of bindContentInfo again.
        purchaseState = 0;
        scrollView.scrollTo(0, 0);
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(d.h.b.f_2.W(content.Timestamp));
        channelNameView.setText(content.ChannelName);
        if (content.ContentType == 1) {
            d.h.b.f_2.d(content.LanguageId);
        }
        channelImageView.setVisibility(View.VISIBLE);

        e.k.a.t ins = e.k.a.t.f(this);
        e.k.a.x val;
        String url;

        val = ins.d("https://api.videoapp.example/image/" + content.Creator + ".jpg");
        val.g(R.drawable.ic_people);
        val.d(channelImageView, null);

        ins = e.k.a.t.f(this);

        url = "https://api.videoapp.example/image/" + content.Image;

        val = ins.d(url);
        val.g(R.drawable.ic_thumbnail);
        val.d(mediaImage, null);

        shortDescriptionWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        shortDescriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        shortDescriptionWebView.setFocusableInTouchMode(false);
        shortDescriptionWebView.setFocusable(false);
        shortDescriptionWebView.setOnLongClickListener(new VideoDetailsLongClickListener(this));
        shortDescriptionWebView.setLongClickable(false);
        shortDescriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));


        String content = "<html><head>"
                + "<style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> "
                + "<style type=\"text/css\">body{color: #000000;}</style>"
                + "</head>"
                + "<body>"
                + this.content.First100byte
                + "</body></html>";
        shortDescriptionWebView.setWebViewClient(new UrlRedirectWebViewClient(this));
        shortDescriptionWebView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "utf-8", null);


        // Must come last: the content info response calls bindContentInfo, which reads mediaImage,
        // the text views and First100byte set above.
        loadContentInfo();
    }


    /**
     * Starts or stops playback for videoUrl. An existing player is stopped and reused; the views
     * and listener are set up only once.
     */
    public final void initPlayer() {
        if (videoUrl.length() > 0) {
            backButton.setVisibility(View.GONE);
            View view = findViewById(R.id.exoPlayerVideoView);
            view.setTransitionName("key.EXTRA_OBJC");
            dataSourceFactory = createDataSourceFactory(true);
            boolean isRecreated = false;
            if (player != null) {
                // The old source is stopped before the new one is prepared, so switching items in
                // the related list does not play two streams.
                player.d(false);
                player.U(false);
            } else {
                e.g.a.b.n1.f_2 clock = e.g.a.b.n1.f_2.a;
                player = new e.g.a.b.w0(
                        this,
                        new e.g.a.b.z(this),
                        new e.g.a.b.k1.c_2(this),
                        new e.g.a.b.x(),
                        (e.g.a.b.d1.f_2) e.g.a.b.d1.f_2.a,
                        e.g.a.b.m1.p.j(this),
                        new e.g.a.b.z0.a(clock),
                        clock,
                        e.g.a.b.n1.b0.m());
                isRecreated = true;
            }
            // playerView stays set after the first setup, so the buttons and the favourite state
            // are bound only once; later calls just make the view visible again.
            if (playerView == null) {
                playerView = findViewById(R.id.exoPlayerVideoView);
                playerView.setPlayer(player);
                playerView.setUseController(true);
                playerView.requestFocus();
                fullscreenDialog = new ConfirmBackDialog(VideoDetailsActivity.this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                PlaybackControlView controlView = playerView.findViewById(R.id.exo_controller);
                fullscreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
                fullscreenButton = controlView.findViewById(R.id.exo_fullscreen_button);

                ImageButton b = findViewById(R.id.back_home);
                b.setVisibility(View.VISIBLE);
                b.setOnClickListener(new BackClickListener(this));

                favouriteButton = findViewById(R.id.content_favourite);
                favouriteButton.setVisibility(View.VISIBLE);
                favouriteButton.setOnClickListener(new OpenClickListener(this));

                ArrayList<MediaContent> favorites = (ArrayList<MediaContent>) favoritesStore.getFavoritesByCreator(content.Creator);
                if (favorites.size() == 0) {
                    subscriptionText.setText(getResources().getString(R.string.txt_subscribe));
                    subscriptionText.setTextColor(d.h.c.a.b(VideoDetailsActivity.this, R.color.colorRed));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_outline_white));
                } else if (favorites.get(0).Creator.compareTo(content.Creator) == 0) {
                    subscriptionText.setText(getResources().getString(R.string.txt_subscribed));
                    subscriptionText.setTextColor(d.h.c.a.b(VideoDetailsActivity.this, R.color.colorGreyMedium));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_white));
                }

                ImageButton shareButton = findViewById(R.id.content_share);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new DialogClickListener(this));

                fullscreenIcon.setVisibility(View.VISIBLE);
                fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));

            } else {
                playerView.setVisibility(View.VISIBLE);
            }


            Uri uri = Uri.parse(videoUrl);
            // With no extension override the stream type is inferred from the URI; any type other
            // than 0 to 3 throws.
            int type = TextUtils.isEmpty(null) ? e.g.a.b.n1.b0.w(uri)
                    : e.g.a.b.n1.b0.x("." + null);

            // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
            e.g.a.b.i1.m_2 source;
            switch (type) {
                case 0:
                    source = new DashMediaSource.Factory(
                            new e.g.a.b.i1.k0.h_2.a(dataSourceFactory),
                            createDataSourceFactory(false))
                            .a(uri);
                    break;
                case 1:
                    source = new SsMediaSource.Factory(
                            new e.g.a.b.i1.m0.b.a(dataSourceFactory),
                            createDataSourceFactory(false))
                            .a(uri);
                    break;
                case 2:
                    source = new HlsMediaSource.Factory(dataSourceFactory).a(uri);
                    break;
                case 3:
                    source = new e.g.a.b.i1.t(uri,
                            dataSourceFactory,
                            new e.g.a.b.f1.e_2(),
                            new e.g.a.b.m1.u(),
                            null,
                            1048576, null);
                    break;
                default:
                    throw new IllegalStateException("Unsupported type: " + type);
            }

            player.K(source);
            player.d(true);

            // The listener is added only when the player was just created, so reuse does not stack
            // duplicate listeners.
            if (isRecreated) {
                e.g.a.b.q0.a listener = new e.g.a.b.q0.a() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void t(e.g.a.b.x0 timeline, int reason) {
                        e.g.a.b.p0.k(this, timeline, reason);
                    }

                    @Override
                    public void n(e.g.a.b.x0 timeline, Object manifest, int reason) {
                        Log.d("ActivityVideoDetails", "onTimelineChanged: ");
                    }

                    @Override
                    public void C(e.g.a.b.i1.g0 trackGroups, e.g.a.b.k1.h_2 selections) {
                        Log.d("ActivityVideoDetails", "onTracksChanged: " + trackGroups.a);
                    }

                    @Override
                    public void f(boolean playbackInProgress, int playbackState) {

                        Log.d("ActivityVideoDetails", "onPlayerStateChanged: " + playbackInProgress);
                        // 1: idle, 4: ended
                        if (playbackState != 1 && playbackState != 4 && playbackInProgress) {
                            playerView.setKeepScreenOn(true);
                        } else {
                            playerView.setKeepScreenOn(false);
                        }
                    }

                    @Override
                    public void g(boolean isLoading) {
                        Log.d("ActivityVideoDetails", "onLoadingChanged: " + isLoading);
                    }

                    @Override
                    public void o(int repeatModeEnabled) {

                    }

                    @Override
                    public void e(int repeatModeEnabled) {
                        e.g.a.b.p0.d(this, repeatModeEnabled);
                    }

                    @Override
                    public void i(int reason) {
                        Log.d("ActivityVideoDetails", "onPositionDiscontinuity: true");
                    }

                    @Override
                    public void H(e.g.a.b.n0 playbackParams) {

                    }

                    @Override
                    public void M(boolean shuffleModeEnabled) {
                        e.g.a.b.p0.a(this, shuffleModeEnabled);
                    }

                    @Override
                    public void p(e.g.a.b.a0 error) {
                        // A playback error releases the player's resources; the next item calls
                        // prepare again.
                        Log.e("ActivityVideoDetails", "onPlayerError: ", error);
                        player.U(false);
                    }

                    @Override
                    public void F(boolean playWhenReady) {

                    }
                };
                player.W();
                player.c.h.addIfAbsent(new e.g.a.b.s.a(listener));
            }

            Log.d("INFO", "ActivityVideoPlayer");
        } else {
            // An empty URL stops any playback and puts the back button and still image back in
            // place of the player.
            if (player != null) {
                player.d(false);
                player.U(false);
            }
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            backButton.setVisibility(View.VISIBLE);
            mediaImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Requests still running are cancelled so their callbacks do not touch views after the
        // screen is destroyed.
        if (player != null) {
            player.U(false);
            player = null;
        }

        if (contentInfoCall != null && contentInfoCall.r()) {
            contentInfoCall.cancel();
        }
        if (relatedCall != null && relatedCall.r()) {
            relatedCall.cancel();
        }
        if (contentCall != null && contentCall.r()) {
            contentCall.cancel();
        }
        if (pendingCall != null && pendingCall.r()) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The player is released and cleared here so a later onDestroy does not release it again.
        e_4.a();
        if (player != null) {
            player.U(false);
            player = null;
        }
    }

    /**
     * Fetches access and purchase info for the current item. Clearing needsReload first means
     * onResume does not fetch again unless it is set afresh.
     */
    public final void loadContentInfo() {

        needsReload = false;
        ApiService api = d.h.b.f_2.H();
        long id = content.Volume;
        UserInfo info;
        String password;
        // Email and password are sent only when the user is logged in and the stored user JSON
        // parses; otherwise the password is empty and userEmail keeps whatever value it had.
        if (app.isLoggedIn() && (info = new e.g.c.k_2().d(app.getUserInfoJson(), UserInfo.class)) != null) {
            userEmail = info.Email;
            password = app.getPassword();
        } else {
            password = "";
        }
        // A request still running is cancelled first, so a late reply for an older item cannot
        // overwrite contentInfo.
        if (contentInfoCall != null && contentInfoCall.r()) {
            contentInfoCall.cancel();
            contentInfoCall = null;
        }
        contentInfoCall = api.getContentInfo(accessToken, id, content.Creator, content.ContentType, content.Category, content.LanguageId, content.Id, userEmail, password, purchaseState);
        contentInfoCall.u(new m.d_2<e.g.c.t>() {
            @Override
            public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
                int code = response.a.d;
                if (code == 200) {
                    e.g.c.k_2 converter = new e.g.c.k_2();

                    MediaContentInfo result = converter.b(response.b, MediaContentInfo.class);
                    if (result != null) {
                        contentInfo = result;
                        bindContentInfo(VideoDetailsActivity.this);
                    }
                } else {
                    if (response.c != null) {
                        // Error bodies are read only for 401 and 500; other failure codes and
                        // network failures leave the screen unchanged.
                        if (code == 401 || code == 500) {

                            try {
                                String jsonError = response.c.e();
                                e.g.c.k_2 converter = new e.g.c.k_2();

                                APIError error = converter.d(jsonError, APIError.class);
                                // Error code 1063 sends the user to login and closes this screen.
                                if (error != null && error.Code == 1063) {
                                    Intent loginActivity = new Intent(getApplicationContext(), ActivityUserLogin.class);
                                    loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(loginActivity);
                                    finish();
                                } else if (error != null) {
                                    int c = error.Code;

                                    // Codes 1102 and 1105 build a local contentInfo whose preview
                                    // URL comes from the error description. That makes
                                    // bindContentInfo show the purchase view with a message about
                                    // credit (1102) or the subscription (1105).
                                    if (c == 1102 || c == 1105) {
                                        contentInfo = new MediaContentInfo();
                                        contentInfo.VideoURLPreview = error.Description;
                                        contentInfo.DisplayContent = 0;
                                        com.app.limelightmediaapp.models.ContentTerm = com.app.limelightmediaapp.models.ContentTerm;
                                        contentInfo.Content = c == 1102 ? getResources().getString(R.string.txt_not_enough_credit) : getResources().getString(R.string.txt_upgrade_subscription);

                                        MyApplication.getInstance().setMessage(error.Message);

                                        RelativeLayout lyt = findViewById(R.id.lyt_description);
                                        // Opens the description panel so the message is visible,
                                        // and switches the toggle icon to match.
                                        if (lyt != null && lyt.getVisibility() == View.GONE) {
                                            lyt.setVisibility(View.VISIBLE);
                                            showHideIcon.setImageDrawable(getDrawable(R.drawable.ic_collapse));
                                        }

                                        bindContentInfo(VideoDetailsActivity.this);
                                    } else {
                                        d.b.c.g_2.a builder = new d.b.c.g_2.a(VideoDetailsActivity.this);
                                        AlertController.b params = builder.a;
                                        params.e = getResources().getString(R.string.whops);
                                        params.g = error.Description;
                                        builder.e(R.string.dialog_ok, null);
                                        builder.a.l = false;
                                        builder.h();
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void b(m.b<e.g.c.t> call, Throwable t) {

            }
        });
    }

    /**
     * Passing true attaches the shared bandwidth meter for media data; manifest loaders get a
     * factory without it.
     */
    public final e.g.a.b.m1.k_2.a createDataSourceFactory(boolean hasData) {
        return new e.g.a.b.m1.r(this, hasData ? bandwidthMeter : null,
                new e.g.a.b.m1.t(e.g.a.b.n1.b0.u(this, "ExoPlayerDemo"), hasData ? bandwidthMeter : null));
    }


}
