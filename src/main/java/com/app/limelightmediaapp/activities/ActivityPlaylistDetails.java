/*
 * Shows one playlist entry at a time and lets the user step through the recommendations under it.
 * onCreate wires the views to listener classes, shows the entry from the intent and starts
 * PlaylistDetailsLoader for the list. showContent resets the page for an entry and calls
 * loadDetails, which sends the ContentInfoCallback request. bindContent, the base-class hook,
 * reads contentInfo, picks the full or preview layout and then starts the player on videoUrl. A
 * tapped row or Next sets currentPosition and goes through showContent again. Fullscreen moves
 * playerView between main_media_frame and a dialog, and onDestroy releases the player and cancels
 * both pending requests.
 */
package com.app.limelightmediaapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.listeners.ContentInfoCallback;
import app.listeners.FullscreenToggleClickListener;
import app.listeners.GenerateVoucherClickListener;
import app.listeners.PlaylistBackClickListener;
import app.listeners.PlaylistCouponClickListener;
import app.listeners.PlaylistDetailsClickListener;
import app.listeners.PlaylistPurchaseCardClickListener;
import app.listeners.PlaylistNextClickListener;
import app.listeners.PlaylistDetailsLoader;
import app.listeners.PlaylistDetailsLongClickListener;
import app.listeners.PlaylistDetailsRefreshClickListener;
import app.listeners.PlaylistDetailsWebViewClient;
import app.listeners.PlaylistDismissListener;
import app.listeners.PlaylistFavoriteClickListener;
import app.listeners.PlaylistLongClickListener;
import app.listeners.PlaylistCouponSubmitListener;
import app.listeners.PlaylistWebViewClient;
import app.listeners.StartBuyCreditRunnable;
import app.media.FavoritesDatabase;
import app.ui.home.PlaylistContentAdapter;
import app.util.AppUtils;
import retrofit2.Call;

/**
 * The playlist screen, opened from the music tab's playlist strip: plays the playlist item
 * (full or preview, as the server decides, with the purchase and coupon cards), lists the playlist
 * recommendations to play next, and toggles the channel as a favourite.
 */
public class ActivityPlaylistDetails extends ContentDetailsActivity {

    /** The device id the app was provisioned with; the playlist recommendations are asked with it. */
    public String deviceId;
    /** The recommendations' user: the email when logged in, else the device id (PlaylistDetailsLoader). */
    public String userIdentifier = "";
    /**
     * The entry on show. loadDetails requests it, and bindContent reads its ContentTerm for the
     * preview.
     */
    public MediaContent mediaContent;
    /**
     * Index in recommendationAdapter.items of the entry playing. The value -1 stands for the entry
     * from the intent, so Next then starts at row 0.
     */
    public int currentPosition = -1;
    /**
     * Each loadDetails clears it. While it is true, onResume repeats the request for the current
     * entry.
     */
    public boolean needsReload = false;

    /**
     * playNext reads this adapter's items list directly to find the following entry.
     */
    public PlaylistContentAdapter recommendationAdapter;
    /**
     * The pending recommendations request, which onDestroy cancels once it has been executed.
     */
    public Call<JsonObject> recommendationCall = null;
    /**
     * Queried by creator to decide whether the favourite icon shows filled.
     */
    public FavoritesDatabase favoritesStore;

    public View rootView;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    /**
     * True while playerView sits in fullscreenDialog. The activity's and the dialog's back
     * handlers both check it.
     */
    public boolean fullscreen = false;
    /**
     * Built once in onCreate and reused for every fullscreen entry; exitFullscreen dismisses it.
     */
    public Dialog fullscreenDialog;
    public ImageView fullscreenIcon;
    public FrameLayout fullscreenButton;
    public ImageButton favouriteButton;
    /**
     * Holds the full description; showFull and clearContent receive it.
     */
    public WebView descriptionWebView;
    /**
     * Holds the short preview text (First100byte) that showContent loads for each entry.
     */
    public WebView previewWebView;
    /**
     * Both cards are reset by clearContent and shown or hidden by showFull or showPreview.
     */
    public CardView purchaseCard;
    public CardView couponCard;

    /**
     * A tap on a playlist entry plays it.
     */
    public static class PlaylistDetailsItemListener implements PlaylistContentAdapter.PlaylistItemClickListener {
        public final ActivityPlaylistDetails activity;

        public PlaylistDetailsItemListener(ActivityPlaylistDetails activity) {
            this.activity = activity;
        }

        /**
         * The position is stored before showContent runs, so Next continues from the tapped row.
         * For example, tapping row 2 and then Next plays row 3.
         */
        public void videoItemClicked(View view, MediaContent content, int position) {
            activity.currentPosition = position;
            activity.showContent(content);
        }
    }

    /**
     * The fullscreen dialog: back leaves fullscreen first.
     */
    public static class FullscreenDialog extends Dialog {
        public final ActivityPlaylistDetails activity;

        public FullscreenDialog(ActivityPlaylistDetails activity, Context context, int themeResId) {
            super(context, themeResId);
            this.activity = activity;
        }

        @Override
        public void onBackPressed() {
            // Fullscreen is left only when it is on; the dialog's default back handling then runs
            // either way.
            if (activity.fullscreen) {
                exitFullscreen(activity);
            }
            super.onBackPressed();
        }
    }

    /**
     * Moves the player back from the fullscreen dialog into the page, in portrait.
     */
    public static void exitFullscreen(ActivityPlaylistDetails activity) {
        ((ViewGroup) activity.playerView.getParent()).removeView(activity.playerView);
        // A View can have only one parent, so it was removed from the dialog first; addView would
        // throw IllegalStateException otherwise.
        FrameLayout mediaFrame = activity.findViewById(R.id.main_media_frame);
        mediaFrame.addView(activity.playerView);
        activity.fullscreen = false;
        activity.fullscreenDialog.dismiss();
        // Rotation goes back to portrait and the icon back to "expand", the state the toggle
        // listener starts from.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.fullscreenIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_fullscreen_expand));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class inflates the given layout and takes the coupon-submit, voucher and
        // dismiss listeners. It must run before the lookups below, which need that layout.
        setupViews(R.layout.activity_playlist_details, new PlaylistCouponSubmitListener(this), new GenerateVoucherClickListener(this), new PlaylistDismissListener(this));
        // The id is read from the app's private preferences; it is empty when none was stored.
        deviceId = getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE).getString("deviceId", "");
        favoritesStore = new FavoritesDatabase(getApplicationContext());

        rootView = findViewById(android.R.id.content);
        playerView = findViewById(R.id.exoPlayerVideoView);
        // The fullscreen icon and button are looked up inside playerView, not the activity, since
        // they sit in the player's own views.
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new FullscreenToggleClickListener(this));
        // The activity is passed twice: once as the owner whose fullscreen state the dialog's back
        // handler reads, and once as its Context.
        fullscreenDialog = new FullscreenDialog(this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageButton back = findViewById(R.id.go_back_home);
        back.setOnClickListener(new PlaylistBackClickListener(this));
        favouriteButton = findViewById(R.id.content_favourite);
        favouriteButton.setOnClickListener(new PlaylistFavoriteClickListener(this));
        ImageButton next = findViewById(R.id.next_btn);
        next.setOnClickListener(new PlaylistNextClickListener(this));
        previewWebView = findViewById(R.id.news_description100byte);
        previewWebView.setOnLongClickListener(new PlaylistLongClickListener(this));
        // setOnLongClickListener makes a view long-clickable, so the flag is cleared after the
        // listener is set, on both WebViews.
        previewWebView.setLongClickable(false);
        previewWebView.setWebViewClient(new PlaylistWebViewClient(this));
        descriptionWebView = findViewById(R.id.news_description);
        descriptionWebView.setOnLongClickListener(new PlaylistDetailsLongClickListener(this));
        descriptionWebView.setLongClickable(false);
        descriptionWebView.setWebViewClient(new PlaylistDetailsWebViewClient(this));
        purchaseButton.setOnClickListener(new PlaylistDetailsClickListener(this));
        purchaseCard = findViewById(R.id.btn_purchase_content);
        purchaseCard.setOnClickListener(new PlaylistPurchaseCardClickListener(this));
        couponCard = findViewById(R.id.btn_coupon);
        couponCard.setOnClickListener(new PlaylistCouponClickListener(this));
        View retry = findViewById(R.id.failed_retry);
        retry.setOnClickListener(new PlaylistDetailsRefreshClickListener(this));

        RecyclerView recycler = findViewById(R.id.recyclerPlayListView);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with an empty list.
        recommendationAdapter = new PlaylistContentAdapter(this, new ArrayList<MediaContent>());
        recommendationAdapter.itemListener = new PlaylistDetailsItemListener(this);
        recycler.setAdapter(recommendationAdapter);
        // With nested scrolling off, the list scrolls with the page rather than on its own.
        recycler.setNestedScrollingEnabled(false);

        // showContent reads the entry's fields at once, so the "key.EXTRA_OBJC" Serializable extra
        // must be present.
        showContent((MediaContent) getIntent().getSerializableExtra("key.EXTRA_OBJC"));
        // run() is called directly here, not on a new thread.
        new PlaylistDetailsLoader(this, false).run();
    }

    /**
     * Shows the entry's heading and favourite state and asks for it to play.
     */
    public void showContent(MediaContent content) {
        mediaContent = content;
        // Clears the previous entry's description, price, rating, failed view and cards before the
        // new request answers.
        clearContent(failedView, descriptionWebView, paymentMessageText, rateIcon, rateText, purchaseButton, purchaseCard, couponCard, shareCard);
        Picasso.with(this).load(IMAGE_URL + content.Image).placeholder(R.drawable.ic_thumbnail).into(thumbnailImage);
        titleText.setText(Html.fromHtml(content.Title));
        dateText.setText(AppUtils.formatDate(content.Timestamp));
        channelNameText.setText(content.ChannelName);
        // The icon is filled when at least one favourite is stored for this entry's Creator; zero
        // rows give the outline icon.
        favouriteButton.setImageDrawable(getDrawable(favoritesStore.getFavoritesByCreator(content.Creator).size() > 0 ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_outline_white));
        previewWebView.setVisibility(View.VISIBLE);
        previewWebView.setBackgroundColor(Color.WHITE);
        // The preview loads with a null base URL, wrapped by html() and declared UTF-8.
        previewWebView.loadDataWithBaseURL(null, html(content.First100byte), "text/html; charset=UTF-8", "utf-8", null);
        // An empty voucher asks for the entry without a coupon.
        loadDetails("");
    }

    /**
     * Asks the server for the entry with the purchase state and, when given, a voucher code.
     */
    public void loadDetails(String voucher) {
        // Cleared first, so a resume after this request does not repeat it.
        needsReload = false;
        // The previous call is handed to request, and the call it returns replaces it; onDestroy
        // cancels that one.
        contentInfoCall = ContentInfoCallback.request(this, contentInfoCall, mediaContent, displayState, voucher);
    }

    /**
     * Plays the full entry when the server displays it, otherwise its preview with the purchase
     * and coupon cards, or after a purchase attempt the price and the purchase button (opening the
     * credit screen once by itself).
     */
    @Override
    public void bindContent() {
        // Only DisplayContent 1 shows the full entry; any other value, including 0, takes the
        // preview branch.
        if (contentInfo.DisplayContent == 1) {
            showFull(descriptionWebView, previewWebView, paymentMessageText, rateIcon, rateText, purchaseButton, purchaseCard, couponCard);
        } else {
            showPreview(mediaContent.ContentTerm, new StartBuyCreditRunnable(this), purchaseCard, couponCard);
        }
        // Runs in both branches with whatever videoUrl the base class holds after the response.
        preparePlayer();
    }

    /**
     * Plays videoUrl. Without a URL the thumbnail shows.
     */
    public void preparePlayer() {
        // With no URL, an existing player is stopped but kept for the next entry, and the
        // thumbnail takes the player's place.
        if (videoUrl == null || videoUrl.isEmpty()) {
            if (player != null) {
                player.stop();
            }
            playerView.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.VISIBLE);
            return;
        }
        // The player is created once and reused; setMediaItem below replaces the previous entry's
        // media.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }
        thumbnailImage.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        // Playback starts as soon as preparation completes.
        player.setPlayWhenReady(true);
    }

    /**
     * Plays the entry after the one playing; the first one when the opened item is playing.
     */
    public void playNext() {
        ArrayList<MediaContent> items = recommendationAdapter.items;
        // For example, with currentPosition -1 next is 0, the first row; on the last row next
        // equals size and nothing happens.
        int next = currentPosition + 1;
        // A null item at next stops here; it is not skipped over.
        if (next < items.size() && items.get(next) != null) {
            currentPosition = next;
            showContent(items.get(next));
        }
    }

    /**
     * Loads the playing entry and the list again (the retry of the failed view).
     */
    public void refresh() {
        // The failed view is hidden before both the entry and the list are requested again.
        failedView.setVisibility(View.GONE);
        loadDetails("");
        new PlaylistDetailsLoader(this, false).run();
    }

    /**
     * The code entered in the coupon sheet (PlaylistCouponSubmitListener): asks for the entry with it.
     */
    public void applyVoucher(String voucher) {
        loadDetails(voucher);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and the activity stays open.
        if (fullscreen) {
            exitFullscreen(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback pauses, but the player keeps its media and position.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry is reloaded only when needsReload was set while the activity was away.
        if (needsReload) {
            loadDetails("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // The field is nulled so a later preparePlayer would build a new player instead of
            // using the released one.
            player = null;
        }
        // Only calls that were enqueued are cancelled.
        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
        }
        if (recommendationCall != null && recommendationCall.isExecuted()) {
            recommendationCall.cancel();
        }
    }
}
