package com.app.limelightmediaapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.listeners.ContentInfoCallback;
import app.listeners.FullscreenToggleClickListener;
import app.listeners.GenerateVoucherClickListener;
import app.listeners.PlaylistBackClickListener;
import app.listeners.PlaylistDetailsAddClickListener;
import app.listeners.PlaylistDetailsClickListener;
import app.listeners.PlaylistDetailsClickListener2;
import app.listeners.PlaylistDetailsClickListener3;
import app.listeners.PlaylistDetailsLoader;
import app.listeners.PlaylistDetailsLongClickListener;
import app.listeners.PlaylistDetailsRefreshClickListener;
import app.listeners.PlaylistDetailsWebViewClient;
import app.listeners.PlaylistDismissListener;
import app.listeners.PlaylistFavoriteClickListener;
import app.listeners.PlaylistLongClickListener;
import app.listeners.PlaylistNameClickListener;
import app.listeners.PlaylistWebViewClient;
import app.listeners.StartBuyCreditRunnable;
import app.media.FavoritesDatabase;
import app.ui.home.PlaylistContentAdapter;
import app.util.AppUtils;
import retrofit2.Call;

/**
 * The playlist screen (J8), opened from the music tab's playlist strip: plays the playlist item
 * (full or preview, as the server decides, with the purchase and coupon cards), lists the playlist
 * recommendations to play next, and toggles the channel as a favourite.
 */
public class ActivityPlaylistDetails extends AppCompatActivity implements ContentInfoCallback.Host {

    public static final String IMAGE_URL = "https://api.videohub.example/image/";

    public MyApplication app;
    /** The device id the app was provisioned with; the playlist recommendations are asked with it. */
    public String deviceId;
    /** The recommendations' user: the email when logged in, else the device id (PlaylistDetailsLoader). */
    public String userIdentifier = "";
    public MediaContent mediaContent;
    public MediaContentInfo contentInfo;
    public Map<Integer, ContentTerm> contentTerms;
    public int currentPosition = -1;
    public int displayState = 0;
    public boolean animateEnabled = true;
    public boolean needsReload = false;
    public String videoUrl = "";

    public PlaylistContentAdapter recommendationAdapter;
    public Call<JsonObject> recommendationCall = null;
    public Call<JsonObject> contentInfoCall = null;
    public FavoritesDatabase downloadCache;

    public View rootView;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public boolean fullscreen = false;
    public Dialog fullscreenDialog;
    public ImageView fullscreenIcon;
    public FrameLayout fullscreenButton;
    public ImageView thumbnailImage;
    public ImageButton favouriteButton;
    public TextView titleText;
    public TextView dateText;
    public TextView channelNameText;
    public WebView descriptionWebView;
    public WebView previewWebView;
    public TextView paymentMessageText;
    public ImageView rateIcon;
    public TextView rateText;
    public Button purchaseButton;
    public CardView purchaseCard;
    public CardView couponCard;
    public CardView shareCard;
    public View failedView;
    public NestedScrollView scrollView;
    public EditText couponCodeInput;
    public BottomSheetDialog couponDialog;
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * A tap on a playlist entry plays it.
     */
    public static class PlaylistDetailsItemListener implements PlaylistContentAdapter.PlaylistItemClickListener {
        public final ActivityPlaylistDetails activity;

        public PlaylistDetailsItemListener(ActivityPlaylistDetails activity) {
            this.activity = activity;
        }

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
        FrameLayout mediaFrame = activity.findViewById(R.id.main_media_frame);
        mediaFrame.addView(activity.playerView);
        activity.fullscreen = false;
        activity.fullscreenDialog.dismiss();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.fullscreenIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_fullscreen_expand));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        app = MyApplication.getInstance();
        deviceId = getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE).getString("deviceId", "");
        downloadCache = new FavoritesDatabase(getApplicationContext());
        contentTerms = new Gson().fromJson(app.getPayTerm(), new TypeToken<Map<Integer, ContentTerm>>() {
        }.getType());
        if (contentTerms == null) {
            contentTerms = new HashMap<>();
        }

        rootView = findViewById(android.R.id.content);
        scrollView = findViewById(R.id.nestedScrollView);
        thumbnailImage = findViewById(R.id.image);
        playerView = findViewById(R.id.exoPlayerVideoView);
        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new FullscreenToggleClickListener(this));
        fullscreenDialog = new FullscreenDialog(this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageButton back = findViewById(R.id.go_back_home);
        back.setOnClickListener(new PlaylistBackClickListener(this));
        favouriteButton = findViewById(R.id.content_favourite);
        favouriteButton.setOnClickListener(new PlaylistFavoriteClickListener(this));
        ImageButton next = findViewById(R.id.next_btn);
        next.setOnClickListener(new PlaylistDetailsClickListener3(this));
        titleText = findViewById(R.id.title);
        dateText = findViewById(R.id.date);
        channelNameText = findViewById(R.id.channel_name);
        previewWebView = findViewById(R.id.news_description100byte);
        previewWebView.setOnLongClickListener(new PlaylistLongClickListener(this));
        previewWebView.setLongClickable(false);
        previewWebView.setWebViewClient(new PlaylistWebViewClient(this));
        descriptionWebView = findViewById(R.id.news_description);
        descriptionWebView.setOnLongClickListener(new PlaylistDetailsLongClickListener(this));
        descriptionWebView.setLongClickable(false);
        descriptionWebView.setWebViewClient(new PlaylistDetailsWebViewClient(this));
        paymentMessageText = findViewById(R.id.payment_message);
        rateIcon = findViewById(R.id.ic_rate);
        rateText = findViewById(R.id.txt_rate);
        purchaseButton = findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(new PlaylistDetailsClickListener(this));
        purchaseCard = findViewById(R.id.btn_purchase_content);
        purchaseCard.setOnClickListener(new PlaylistDetailsClickListener2(this));
        couponCard = findViewById(R.id.btn_coupon);
        couponCard.setOnClickListener(new PlaylistDetailsAddClickListener(this));
        shareCard = findViewById(R.id.btn_share);
        failedView = findViewById(R.id.lyt_failed);
        View retry = findViewById(R.id.failed_retry);
        retry.setOnClickListener(new PlaylistDetailsRefreshClickListener(this));

        RecyclerView recycler = findViewById(R.id.recyclerPlayListView);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recommendationAdapter = new PlaylistContentAdapter(this, new ArrayList<MediaContent>());
        recommendationAdapter.itemListener = new PlaylistDetailsItemListener(this);
        recycler.setAdapter(recommendationAdapter);
        recycler.setNestedScrollingEnabled(false);

        // Coupon bottom sheet
        View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_coupon, null);
        couponCodeInput = sheet.findViewById(R.id.txtCouponCode);
        couponCodeInput.addTextChangedListener(new ActivityVideoDetails.CouponCodeWatcher());
        Button redeem = sheet.findViewById(R.id.btn_redeem);
        redeem.setOnClickListener(new PlaylistNameClickListener(this));
        TextView generateCoupon = sheet.findViewById(R.id.generate_coupon);
        generateCoupon.setOnClickListener(new GenerateVoucherClickListener(this));
        couponDialog = new BottomSheetDialog(this);
        couponDialog.setContentView(sheet);
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheet.getParent());
        couponDialog.setOnDismissListener(new PlaylistDismissListener(this));

        showContent((MediaContent) getIntent().getSerializableExtra("key.EXTRA_OBJC"));
        new PlaylistDetailsLoader(this, false).run();
    }

    /**
     * Shows the entry's heading and favourite state and asks for it to play.
     */
    public void showContent(MediaContent content) {
        mediaContent = content;
        contentInfo = null;
        displayState = 0;
        animateEnabled = true;
        failedView.setVisibility(View.GONE);
        descriptionWebView.setVisibility(View.GONE);
        paymentMessageText.setVisibility(View.GONE);
        rateIcon.setVisibility(View.GONE);
        rateText.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        purchaseCard.setVisibility(View.GONE);
        couponCard.setVisibility(View.GONE);
        shareCard.setVisibility(View.GONE);
        scrollView.scrollTo(0, 0);

        thumbnailImage.setTransitionName("key.EXTRA_OBJC");
        Picasso.with(this).load(IMAGE_URL + content.Image).placeholder(R.drawable.ic_thumbnail).into(thumbnailImage);
        titleText.setText(Html.fromHtml(content.Title));
        dateText.setText(AppUtils.formatDate(content.Timestamp));
        channelNameText.setText(content.ChannelName);
        favouriteButton.setImageDrawable(getDrawable(downloadCache.getFavoritesByCreator(content.Creator).size() > 0 ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_outline_white));
        previewWebView.setVisibility(View.VISIBLE);
        previewWebView.setBackgroundColor(Color.WHITE);
        previewWebView.loadDataWithBaseURL(null, html(content.First100byte), "text/html; charset=UTF-8", "utf-8", null);
        loadDetails("");
    }

    public String html(String body) {
        return "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">body{color: #000000;}</style></head><body>" + body + "</body></html>";
    }

    /**
     * Asks the server for the entry with the purchase state and, when given, a voucher code.
     */
    public void loadDetails(String voucher) {
        needsReload = false;
        contentInfoCall = ContentInfoCallback.request(this, contentInfoCall, mediaContent, displayState, voucher);
    }

    @Override
    public void showContentInfo(MediaContentInfo info) {
        contentInfo = info;
        bindContent();
    }

    @Override
    public void contentInfoFailed() {
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the full entry when the server displays it, otherwise its preview with the purchase
     * and coupon cards, or after a purchase attempt the price and the purchase button (opening the
     * credit screen once by itself).
     */
    public void bindContent() {
        if (contentInfo.DisplayContent == 1) {
            previewWebView.setVisibility(View.GONE);
            paymentMessageText.setVisibility(View.GONE);
            rateIcon.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
            purchaseCard.setVisibility(View.GONE);
            couponCard.setVisibility(View.GONE);
            descriptionWebView.setVisibility(View.VISIBLE);
            descriptionWebView.setBackgroundColor(Color.WHITE);
            descriptionWebView.loadDataWithBaseURL(null, html(contentInfo.Content), "text/html; charset=UTF-8", "utf-8", null);
            videoUrl = contentInfo.VideoURL;
        } else {
            videoUrl = contentInfo.VideoURLPreview;
            if (displayState == 1) {
                ContentTerm contentTerm = contentTerms.get(mediaContent.ContentTerm);
                if (contentTerm != null) {
                    rateText.setText(priceLabel(contentTerm));
                    Picasso.with(this).load(IMAGE_URL + contentTerm.Image).placeholder(R.drawable.ic_people).into(rateIcon);
                    rateIcon.setVisibility(View.VISIBLE);
                    rateText.setVisibility(View.VISIBLE);
                }
                purchaseButton.setText(getResources().getString(R.string.txt_click_to_purchase));
                purchaseButton.setVisibility(View.VISIBLE);
                paymentMessageText.setText(contentInfo.Content);
                paymentMessageText.setVisibility(View.VISIBLE);
                if (animateEnabled) {
                    animateEnabled = false;
                    new Handler().postDelayed(new StartBuyCreditRunnable(this), 100L);
                }
            } else {
                displayState = 1;
                purchaseCard.setVisibility(View.VISIBLE);
                couponCard.setVisibility(View.VISIBLE);
            }
        }
        preparePlayer();
    }

    /**
     * The price of a term: paise below one rupee, then rupee or rupees.
     */
    public String priceLabel(ContentTerm contentTerm) {
        if (contentTerm.Price < 1) {
            return Math.round(contentTerm.Price * 100) + " " + getResources().getString(R.string.txt_price_paise);
        }
        if (contentTerm.Price == 1) {
            return contentTerm.Price + " " + getResources().getString(R.string.txt_price_rupee);
        }
        return contentTerm.Price + " " + getResources().getString(R.string.txt_price_rupees);
    }

    /**
     * Plays videoUrl. Without a URL the thumbnail shows.
     */
    public void preparePlayer() {
        if (videoUrl == null || videoUrl.isEmpty()) {
            if (player != null) {
                player.stop();
            }
            playerView.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.VISIBLE);
            return;
        }
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }
        thumbnailImage.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Plays the entry after the one playing; the first one when the opened item is playing.
     */
    public void playNext() {
        ArrayList<MediaContent> items = recommendationAdapter.items;
        int next = currentPosition + 1;
        if (next < items.size() && items.get(next) != null) {
            currentPosition = next;
            showContent(items.get(next));
        }
    }

    /**
     * Loads the playing entry and the list again (the retry of the failed view).
     */
    public void refresh() {
        failedView.setVisibility(View.GONE);
        loadDetails("");
        new PlaylistDetailsLoader(this, false).run();
    }

    /**
     * The code entered in the coupon sheet (PlaylistNameClickListener): asks for the entry with it.
     */
    public void setPlaylistName(String voucher) {
        loadDetails(voucher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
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
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            loadDetails("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
        }
        if (recommendationCall != null && recommendationCall.isExecuted()) {
            recommendationCall.cancel();
        }
    }
}
