/*
 * Shows one news item and lets the user move through a shared static list of items. onCreate gets
 * the item from the intent as an object, as serialized bytes, or by resolving an app URL through
 * getLink and NewsLinkCallback. populateContent fills the heading views and the teaser, then
 * starts the content-info request, the banner ad and the next page of news. bindContent then shows
 * either the full article or the preview with its cards. Swipes step currentIndex through the
 * adapter's items and call populateContent again. Every Retrofit call kept in a field is cancelled
 * before it is reissued and again in onDestroy.
 */
package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.AdvertisementInfo;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.ShortLink;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.listeners.ContentInfoCallback;
import app.api.ApiService;
import app.listeners.NewsDescriptionLongClickListener;
import app.listeners.FullScreenImageClickListener;
import app.listeners.NewsCouponClickListener;
import app.listeners.NewsLinkCallback;
import app.listeners.NewsDetailCancelListener;
import app.listeners.NewsDetailClickListener;
import app.listeners.NewsPurchaseClickListener;
import app.listeners.NewsPurchaseCardClickListener;
import app.listeners.NewsAdLoader;
import app.listeners.NewsDetailLongClickListener;
import app.listeners.NewsDetailResponseCallback;
import app.listeners.NewsDetailUnfavoriteListener;
import app.listeners.NewsDetailWebViewClient;
import app.listeners.NewsLoadMoreTask;
import app.listeners.NewsSubmitClickListener;
import app.listeners.NewsSyncRunnable;
import app.listeners.NewsVideoClickListener;
import app.listeners.SheetCollapseOnDismissListener;
import app.listeners.StartBuyCreditTask;
import app.listeners.NewsUrlRedirectWebViewClient;
import app.listeners.VoucherClickListener;
import app.media.FavoritesDatabase;
import app.media.SwipeGestureListener;
import app.ui.home.RecommendAdapter;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news article screen: the article, preview or full text as the server decides, its
 * purchase, coupon and share cards, subscribing to the channel, a banner ad and the list of news
 * the user can swipe through.
 */
public class ActivityNewsDetail extends ContentDetailsActivity implements SwipeGestureListener.SwipeListener, RecommendAdapter.ItemClickListener {

    /**
     * The news the screen can swipe through, starting with the item it was opened with. Loaded
     * pages are appended to it (as contentList), so a new screen starts with what was loaded.
     */
    public static final List<MediaContent> navigationHistory = new ArrayList<>();
    /**
     * Both names refer to the same list object as navigationHistory, not to copies, so an item
     * added through any of the three names appears in all of them.
     */
    public static final List<MediaContent> contentList = navigationHistory;
    public static final List<MediaContent> newsContents = navigationHistory;
    /** Position of the shown item in the list. */
    public static int currentIndex = 0;

    /** The news list pages are this long; a shorter page goes on with the previous volume. */
    public static final int PAGE_SIZE = 15;

    /**
     * Created in onCreate; favorites is set to this same database object, so the two names can be
     * used interchangeably.
     */
    public FavoritesDatabase favoritesStore;
    public FavoritesDatabase favorites;
    /**
     * Read from app.getApiKey in onCreate and passed as the first argument of every API request
     * this screen makes.
     */
    public String sessionToken;
    public String userEmail = "";
    public MediaContent content;
    public RecommendAdapter newsAdapter;
    /**
     * The volume sent with each page request; loadNewsDetailList refreshes it from app.getVolume
     * unless the request is cached, in which case the previous volume is reused.
     */
    public long lastVolume;
    /**
     * Cleared by loadContentInfo; when it is true at onResume and an item is loaded, the content
     * info is requested again.
     */
    public boolean reloadPending = false;
    /**
     * Both flags come from intent extras; if either is set, back opens MainActivity instead of
     * returning to the previous screen.
     */
    public boolean keepAlive = false;
    public boolean fromNotification = false;
    /** currentIndex of the item this screen shows, restored when the screen comes back. */
    public int shownIndex = 0;
    /**
     * Size sent with the share-link request; it stays 150 by 150 when the share image fails to
     * load and becomes the bitmap's size when it loads.
     */
    public int thumbnailWidth = 150;
    public int thumbnailHeight = 150;

    /**
     * Each request is kept so it can be cancelled before being reissued and when the screen is
     * destroyed.
     */
    public Call<JsonObject> newsCall = null;
    public Call<JsonObject> linkCall = null;
    public Call<JsonObject> shortLinkCall = null;
    public Call<JsonObject> favoriteCall = null;
    public Call<JsonObject> shareCall = null;

    /* Banner ad, shown by NewsDetailAdCallback */
    public AdvertisementInfo advertisement;
    /**
     * A pending hideRunnable is removed in populateContent and onDestroy so it cannot run against
     * a replaced item or a destroyed screen.
     */
    public Handler handler;
    public Runnable hideRunnable;
    public View overlayView;
    public WebView bannerWebView;

    public View rootLayout;
    /**
     * Set in onCreateOptionsMenu; it is null until then, which is why showSubscription checks it.
     */
    public Menu menu;
    public ImageView playButton;
    public TextView categoryText;
    public ImageView channelImage;
    public TextView subscribeButton;
    public WebView newsDescriptionWebView;
    public WebView newsDescription100ByteWebView;
    public ImageView pricingIcon;
    public ImageView pricingFreeIcon;
    public CardView purchaseContentCard;
    public CardView couponButton;
    public SwipeGestureListener swipeGestureListener;
    /** Held here while the share image loads, as Picasso keeps targets only weakly. */
    public Target shareTarget;

    /**
     * Subscribe button: subscribes to the channel of the article, or asks to unsubscribe.
     */
    public static class SubscribeClickListener implements View.OnClickListener {
        public final ActivityNewsDetail activity;

        public SubscribeClickListener(ActivityNewsDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Uses the same logic as the favourite menu item, so the button and the icon stay in
            // step.
            activity.toggleSubscription();
        }
    }

    /**
     * Opens the news screen for the item, with the item's image as the shared element; the item
     * starts a new list to swipe through.
     */
    public static void launch(AppCompatActivity activity, View transitionView, MediaContent obj) {
        // Resetting the list to this one item at index 0 lets onCreate's check accept the item
        // without rebuilding the list.
        navigationHistory.clear();
        navigationHistory.add(obj);
        currentIndex = 0;
        Intent intent = new Intent(activity, ActivityNewsDetail.class);
        intent.putExtra("key.EXTRA_OBJC", obj);
        // The shared element name is the same string as the extra key.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "key.EXTRA_OBJC").toBundle();
        activity.startActivity(intent, bundle);
    }

    /**
     * Same as launch, kept under another name.
     */
    public static void openDetail(AppCompatActivity activity, View transitionView, MediaContent obj) {
        launch(activity, transitionView, obj);
    }

    /**
     * Same as launch, kept under another name.
     */
    public static void startNewsDetail(AppCompatActivity activity, View transitionView, MediaContent obj) {
        launch(activity, transitionView, obj);
    }

    /**
     * Requests the next page of news after the last item of the list, in the volume lastVolume
     * (the current volume unless cached); NewsDetailResponseCallback adds it.
     */
    public static void loadNewsDetailList(ActivityNewsDetail activity, boolean cached) {
        // A cached request keeps the earlier lastVolume, which is how a short page continues in
        // the previous volume.
        if (!cached) {
            activity.lastVolume = activity.app.getVolume();
        }
        ArrayList<MediaContent> items = activity.newsAdapter.items;
        String lastId = "";
        // Scans backwards and skips null entries, the loading row added by loadMoreNews, so lastId
        // is the Id of the last real item; if there is no real item, lastId stays empty.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) != null) {
                lastId = items.get(i).Id;
                break;
            }
        }
        String languages = AppUtils.getLanguageId(activity.app.getLanguages());
        // The category is wrapped in brackets; for example, a Category of 7 is sent as "[7]".
        String category = "[" + activity.content.Category + "]";
        ApiService api = AppUtils.getApiService();
        // A page request that has already started is cancelled, so its callback cannot append a
        // stale page after the new one.
        if (activity.newsCall != null && activity.newsCall.isExecuted()) {
            activity.newsCall.cancel();
            activity.newsCall = null;
        }
        // Premium users get a different endpoint; both endpoints take the same arguments.
        if (activity.app.getPremium()) {
            activity.newsCall = api.getPremiumCategoryMediaContents(activity.sessionToken, activity.lastVolume, activity.content.ContentType, languages, category, lastId, PAGE_SIZE);
        } else {
            activity.newsCall = api.getCategoryMediaContents(activity.sessionToken, activity.lastVolume, activity.content.ContentType, languages, category, lastId, PAGE_SIZE);
        }
        // The callback gets the activity so it can add the returned page to the adapter.
        activity.newsCall.enqueue(new NewsDetailResponseCallback(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the inherited layout; the views used below without a findViewById, such as
        // thumbnailImage, purchaseButton and shareCard, are inherited fields.
        setupViews(R.layout.activity_news_detail, new NewsSubmitClickListener(this), new VoucherClickListener(this), new SheetCollapseOnDismissListener(this));
        sessionToken = app.getApiKey();
        favoritesStore = new FavoritesDatabase(getApplicationContext());
        favorites = favoritesStore;

        rootLayout = findViewById(android.R.id.content);
        thumbnailImage.setOnClickListener(new FullScreenImageClickListener(this));
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(new NewsVideoClickListener(this));
        categoryText = findViewById(R.id.category);
        channelImage = findViewById(R.id.channel_image);
        subscribeButton = findViewById(R.id.subscription_details);
        subscribeButton.setOnClickListener(new SubscribeClickListener(this));
        View share = findViewById(R.id.content_share);
        share.setOnClickListener(new NewsDetailClickListener(this));
        newsDescriptionWebView = findViewById(R.id.news_description);
        newsDescription100ByteWebView = findViewById(R.id.news_description100byte);
        pricingIcon = findViewById(R.id.ic_pricing);
        pricingFreeIcon = findViewById(R.id.ic_pricing_free);
        purchaseButton.setOnClickListener(new NewsPurchaseClickListener(this));
        purchaseContentCard = findViewById(R.id.btn_purchase_content);
        purchaseContentCard.setOnClickListener(new NewsPurchaseCardClickListener(this));
        couponButton = findViewById(R.id.btn_coupon);
        couponButton.setOnClickListener(new NewsCouponClickListener(this));
        shareCard.setOnClickListener(new NewsDetailClickListener(this));
        // Retry hides the error view and asks for the content info again, without a voucher.
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failedView.setVisibility(View.GONE);
                loadContentInfo("");
            }
        });

        // Related news; a tap opens the item (RecommendAdapter calls launch while a listener is set)
        RecyclerView recycler = findViewById(R.id.recyclerViewLatest);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts empty and is filled page by page by loadMoreNews; setting
        // clickListener to this routes taps on items to this screen.
        newsAdapter = new RecommendAdapter(this, new ArrayList<MediaContent>());
        newsAdapter.clickListener = this;
        recycler.setAdapter(newsAdapter);
        recycler.setNestedScrollingEnabled(false);

        // Takes this activity both as context and as the SwipeListener; dispatchTouchEvent feeds
        // it every touch.
        swipeGestureListener = new SwipeGestureListener(this, this);

        Intent intent = getIntent();
        // With an AppURL the item is not in the intent, so it is resolved through getLink and
        // populateContent is not called here.
        String appUrl = intent.getStringExtra("AppURL");
        keepAlive = intent.getBooleanExtra("keepAlive", false);
        fromNotification = intent.getBooleanExtra("fromNotification", false);
        if (appUrl == null) {
            Serializable extra = intent.getSerializableExtra("key.EXTRA_OBJC");
            // The extra can be a MediaContent or its serialized bytes; both give the same content.
            if (extra instanceof byte[]) {
                // A push message passes the item serialized to bytes
                try {
                    ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream((byte[]) extra));
                    content = (MediaContent) input.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    // If the bytes cannot be read, the screen closes; the return keeps onCreate
                    // from going on with a null content.
                    finish();
                    return;
                }
            } else {
                content = (MediaContent) extra;
            }
            // Opened without setting the list (e.g. from the video screens): the item starts it
            if (currentIndex >= navigationHistory.size() || !navigationHistory.get(currentIndex).Id.equals(content.Id)) {
                navigationHistory.clear();
                navigationHistory.add(content);
                currentIndex = 0;
            }
            populateContent();
        } else {
            ApiService api = AppUtils.getApiService();
            linkCall = api.getLink(sessionToken, appUrl);
            linkCall.enqueue(new NewsLinkCallback(this));
        }
    }

    /**
     * Shows the article in content: its heading, channel and teaser, then asks the server for the
     * article (full or preview), the banner ad and more news.
     */
    public void populateContent() {
        // Stops a hide scheduled for the previous item before the new item is shown.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        // Remembers which list position this screen shows, so onResume can restore it after
        // another screen changes currentIndex.
        shownIndex = currentIndex;
        // Cleared so the previous item's video does not carry over; bindContent shows the play
        // button only when videoUrl is non-empty.
        videoUrl = "";
        clearContent(failedView, newsDescriptionWebView, paymentMessageText, purchaseButton, rateIcon, rateText, pricingIcon, pricingFreeIcon, purchaseContentCard, couponButton, shareCard, playButton);

        titleText.setText(Html.fromHtml(content.Title));
        categoryText.setText(AppUtils.formatCategory(content.Category));
        dateText.setText(AppUtils.formatDate(content.Timestamp));
        channelNameText.setText(content.ChannelName);
        if (content.ContentType == 1) {
            AppUtils.recordLanguageHit(content.LanguageId);
        }
        // The channel image is the creator's id plus ".jpg" under IMAGE_URL.
        Picasso.with(this).load(IMAGE_URL + content.Creator + ".jpg").placeholder(R.drawable.ic_people).into(channelImage);
        Picasso.with(this).load(IMAGE_URL + content.Image).placeholder(R.drawable.ic_thumbnail).into(thumbnailImage);
        // The user counts as subscribed when at least one favourite has this creator.
        showSubscription(favoritesStore.getFavoritesByCreator(content.Creator).size() > 0);

        newsDescription100ByteWebView.setVisibility(View.VISIBLE);
        newsDescription100ByteWebView.setBackgroundColor(Color.WHITE);
        newsDescription100ByteWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        newsDescription100ByteWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        newsDescription100ByteWebView.setOnLongClickListener(new NewsDetailLongClickListener(this));
        newsDescription100ByteWebView.setLongClickable(false);
        newsDescription100ByteWebView.setWebViewClient(new NewsUrlRedirectWebViewClient(this));
        // The teaser is wrapped by html and loaded with no base URL and UTF-8 encoding.
        newsDescription100ByteWebView.loadDataWithBaseURL(null, html(content.First100byte), "text/html; charset=UTF-8", "utf-8", null);

        loadContentInfo("");
        // The ad and the next page are posted 100 ms later on the calling thread's looper, so they
        // start after populateContent returns.
        new Handler().postDelayed(new NewsAdLoader(this), 100L);
        new Handler().postDelayed(new NewsLoadMoreTask(this), 100L);
    }

    /**
     * Asks the server for the article with the purchase state and, when given, a voucher code.
     */
    public void loadContentInfo(String voucher) {
        // Cleared first, so onResume does not repeat a request that is already under way.
        reloadPending = false;
        userEmail = ContentInfoCallback.userEmail();
        // The previous call is passed in and the returned call replaces it, so onDestroy always
        // cancels the latest one.
        contentInfoCall = ContentInfoCallback.request(this, contentInfoCall, content, displayState, voucher);
    }

    /**
     * Shows contentInfo: the full article when the server displays it, otherwise the preview with
     * the purchase, coupon and share cards, or after a purchase attempt the price and the
     * purchase button (opening the credit screen once by itself).
     */
    @Override
    public void bindContent() {
        // DisplayContent 1 means the full article; JavaScript is enabled only in this full-article
        // view, not in the teaser.
        if (contentInfo.DisplayContent == 1) {
            pricingFreeIcon.setVisibility(View.VISIBLE);
            newsDescriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            newsDescriptionWebView.getSettings().setJavaScriptEnabled(true);
            newsDescriptionWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
            newsDescriptionWebView.setOnLongClickListener(new NewsDescriptionLongClickListener(this));
            newsDescriptionWebView.setLongClickable(false);
            newsDescriptionWebView.setWebViewClient(new NewsDetailWebViewClient(this));
            showFull(newsDescriptionWebView, newsDescription100ByteWebView, purchaseButton, rateIcon, rateText, paymentMessageText, purchaseContentCard, couponButton, shareCard, pricingIcon);
        } else {
            // Otherwise the pricing icon follows the item's ContentTerm, and the preview is shown
            // with a task that opens the credit screen.
            AppUtils.setupPricing(this, pricingIcon, content.ContentTerm);
            pricingFreeIcon.setVisibility(View.GONE);
            showPreview(content.ContentTerm, new StartBuyCreditTask(this), purchaseContentCard, couponButton, shareCard);
        }
        // Null-safe: both a null videoUrl and an empty one hide the play button.
        playButton.setVisibility(videoUrl != null && videoUrl.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the subscribe button and the favourite menu icon as subscribed or not.
     */
    public void showSubscription(boolean subscribed) {
        if (subscribed) {
            subscribeButton.setText(getResources().getString(R.string.txt_subscribed));
            subscribeButton.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            subscribeButton.setBackground(getDrawable(R.drawable.btn_secondary_round));
        } else {
            subscribeButton.setText(getResources().getString(R.string.txt_subscribe));
            subscribeButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            subscribeButton.setBackground(getDrawable(R.drawable.btn_accent_round));
        }
        if (menu != null) {
            // Item 0 is the favourite item, the only item onCreateOptionsMenu adds.
            menu.getItem(0).setIcon(getDrawable(subscribed ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_outline_white));
        }
    }

    /**
     * Subscribes to the article's channel (at most 50) and syncs the favourites, or asks before
     * unsubscribing.
     */
    public void toggleSubscription() {
        // An empty result means the user is not subscribed to this creator; a non-empty one holds
        // the favourites to remove.
        List<MediaContent> subscriptions = favoritesStore.getFavoritesByCreator(content.Creator);
        if (subscriptions.size() == 0) {
            // Allows at most 50 favourites; at 50 the tap does nothing and shows no message.
            if (favoritesStore.getFavorites().size() < 50) {
                // The favourite stores only the creator and the channel name, not the article.
                MediaContent favourite = new MediaContent();
                favourite.Creator = content.Creator;
                favourite.ChannelName = content.ChannelName;
                favoritesStore.addFavorite(favourite);
                Snackbar.make(rootLayout, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                showSubscription(true);
                // The favourites are synced 100 ms later, after the UI has been updated.
                new Handler().postDelayed(new NewsSyncRunnable(this), 100L);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.favorite_remove_confirm) + " " + content.ChannelName + " ?");
            // The listener gets the matching favourites, so all entries for this creator can be
            // removed.
            builder.setPositiveButton(getResources().getString(R.string.favorite_remove_unsubscribe), new NewsDetailUnfavoriteListener(this, subscriptions));
            builder.setNegativeButton(getResources().getString(R.string.favorite_remove_cancel), NewsDetailCancelListener.instance);
            builder.show();
        }
    }

    /**
     * Loads the next page of news unless the list is complete; a loading row shows meanwhile.
     */
    public void loadMoreNews(final boolean cached) {
        if (newsAdapter.loadComplete) {
            return;
        }
        // The null loading row is added only when the list already has items, so the first page
        // shows no loading row; loadNewsDetailList and onSwipe both skip null rows.
        if (newsAdapter.getItemCount() != 0) {
            newsAdapter.items.add(null);
            newsAdapter.notifyItemInserted(newsAdapter.getItemCount() - 1);
        }
        newsAdapter.pendingRemoval = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // ActivityNewsDetail.this is needed because this code runs inside an anonymous
                // Runnable.
                loadNewsDetailList(ActivityNewsDetail.this, cached);
            }
        }, 100L);
    }

    /**
     * A swipe: 3 (to the left) shows the next item of the list, 4 (to the right) the previous one.
     */
    public void onSwipe(int direction) {
        // Any direction other than 3 goes back; for example, currentIndex 2 with direction 3 gives
        // 3, and with direction 4 gives 1.
        int index = direction == 3 ? currentIndex + 1 : currentIndex - 1;
        // Stops at either end and at the loading row; on the last real item with a loading row
        // after it, a swipe to the left does nothing.
        if (index < 0 || index >= newsAdapter.getItemCount() || newsAdapter.items.get(index) == null) {
            return;
        }
        currentIndex = index;
        // The next item comes from the adapter's items, not from navigationHistory.
        content = newsAdapter.items.get(index);
        populateContent();
    }

    /**
     * Shares the article's short link (link/getEx) with the title, through the system chooser.
     */
    public void shareContent() {
        // Both the loaded and the failed case go on to request the link, so sharing still works
        // without the image; only a successful load replaces the 150 by 150 size.
        shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                thumbnailWidth = bitmap.getWidth();
                thumbnailHeight = bitmap.getHeight();
                requestShareLink();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                requestShareLink();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(this).load(IMAGE_URL + content.Image).into(shareTarget);
    }

    public void requestShareLink() {
        // An earlier link request that has started is cancelled, so a second tap shares only once.
        if (shortLinkCall != null && shortLinkCall.isExecuted()) {
            shortLinkCall.cancel();
            shortLinkCall = null;
        }
        ApiService api = AppUtils.getApiService();
        shortLinkCall = api.getLinkGetEx(sessionToken, content.Volume, content.ContentType, content.LanguageId, content.Id, content.Creator, content.Title, IMAGE_URL + content.Image, thumbnailWidth, thumbnailHeight, "p");
        shortLinkCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only HTTP 200 opens the chooser; any other status code and any failure end
                // without a message.
                if (response.code() == 200) {
                    ShortLink link = new Gson().fromJson(response.body(), ShortLink.class);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the plain title, then "... ", then the share_agent
                    // string, a line break and the link.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content.Title) + "... " + getResources().getString(R.string.share_agent) + "\n" + link.Link);
                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.share_chooser_from)));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Menu.FIRST is the id onOptionsItemSelected checks for.
        MenuItem favourite = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.txt_subscribe);
        favourite.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // content is still null while an app URL is being resolved; in that case the outline icon
        // is shown.
        favourite.setIcon(getDrawable(content != null && favoritesStore.getFavoritesByCreator(content.Creator).size() > 0 ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_outline_white));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // Without a content the tap is ignored, but it is still reported as handled.
            if (content != null) {
                toggleSubscription();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds touches to the swipe detector; a tap it confirms comes back with action -13 and was
     * delivered already.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == -13) {
            return true;
        }
        // The detector sees every event first; super still dispatches it, so the views receive it
        // as usual.
        swipeGestureListener.detector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Opened from a link or a push message: back leads to the main screen
        if (keepAlive || fromNotification) {
            // Starts a new MainActivity and closes this screen instead of returning to the
            // previous one.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen opened through launch resets the shared currentIndex; this puts back the
        // position of this screen's item.
        currentIndex = shownIndex;
        if (reloadPending && content != null) {
            loadContentInfo("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // contentInfoCall is inherited; every call that has started is cancelled so no callback
        // reaches a destroyed screen.
        Call[] calls = {contentInfoCall, newsCall, linkCall, shortLinkCall, favoriteCall, shareCall};
        for (Call call : calls) {
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }
    }
}
