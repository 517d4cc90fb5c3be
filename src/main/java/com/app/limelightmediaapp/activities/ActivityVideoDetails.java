/*
 * Shows the detail screen for one media item: a header, a short and a full HTML description,
 * pricing and purchase options, a video player for the full or preview stream, and a paged list of
 * related items below. onCreate wires up the views. It then either takes the item from the launch
 * intent and calls resetContentView, or first resolves a short link. resetContentView calls
 * fetchContentInfo, and that response both feeds bindContent, which picks the URL that setupPlayer
 * plays, and starts loadContentDelayed to fill the related list. content, contentInfo,
 * displayState and videoUrl are the state these steps share. Each network request is kept in a
 * field so that a newer request or onDestroy can cancel it.
 */
package com.app.limelightmediaapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentInfo;
import com.app.limelightmediaapp.models.ShortLink;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.listeners.VideoDetailsBackClickListener;
import app.listeners.VideoFavouritesSaveTask;
import app.listeners.LatestContentsCallback;
import app.listeners.VideoRecommendationsCallback;
import app.listeners.VideoDetailsClickListener;
import app.listeners.VideoDetailsCallback;
import app.listeners.DelayedClickListener;
import app.listeners.ConsumeLongClickListener;
import app.listeners.VideoDetailsWebViewClient;
import app.listeners.ShortDescriptionLongClickListener;
import app.listeners.VideoDetailsLinkWebViewClient;
import app.listeners.VideoDetailsBackDialog;
import app.listeners.VideoItemClickListener;
import app.listeners.VideoShareCardClickListener;
import app.listeners.VideoDetailsScrollListener;
import app.listeners.VideoDetailsDismissListener;
import app.listeners.VideoPlayerShareClickListener;
import app.listeners.VideoDetailsCancelListener;
import app.listeners.VideoDetailsToggleListener;
import app.listeners.VideoPlayerBackClickListener;
import app.listeners.VideoCouponClickListener;
import app.listeners.VideoFavouriteClickListener;
import app.listeners.VideoCouponSubmitListener;
import app.listeners.VideoPurchaseCardClickListener;
import app.listeners.DescriptionToggleListener;
import app.listeners.FavoriteRemoveClickListener;
import app.listeners.BuyCreditTask;
import app.listeners.VideoVoucherClickListener;
import app.listeners.VideoDetailsFullscreenClickListener;
import app.ui.home.LatestVideosAdapter;
import app.media.FavoritesDatabase;
import app.api.ApiService;
import app.util.AppUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityVideoDetails extends AppCompatActivity {
    private static final String TAG = "ActivityVideoDetails";

    /**
     * One meter serves every instance of the screen, so bandwidth estimates carry over between
     * players. buildDataSourceFactory hands it to data sources only when asked to.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public View parentLayout;
    public View rootView;
    public WebView newsDescriptionWebView;
    public WebView newsDescription100ByteWebView;
    public TextView paymentMessageText;
    public ImageView rateIcon;
    public TextView rateText;
    public TextView previewText;
    public ImageView thumbnailImage;
    public Button purchaseButton;
    public CardView purchaseContentCard,couponCard,shareCard;
    public ImageView pricingIcon;
    public ImageView pricingFreeIcon;
    public NestedScrollView scrollView;
    public SimpleExoPlayer player = null;
    public DataSource.Factory dataSourceFactory;
    public PlayerView playerView;
    public ImageView channelImage;
    public TextView channelNameText;
    public ImageView showHideDetailsIcon;
    /**
     * fetchContentInfo clears this flag. While it is true, onResume asks for the item info again
     * with the buy animation turned off.
     */
    public boolean needsRefresh = false;

    /* Full screen vars */
    public Dialog fullscreenDialog;
    /**
     * True while the player view sits inside the full-screen dialog. exitFullscreen sets it back
     * to false.
     */
    public boolean isFullscreen = false;
    public FrameLayout fullscreenButton;
    public ImageView fullscreenIcon;
    public EditText couponCodeInput;
    //end fullscreen vars

    public TextView titleText;
    public TextView categoryText;
    public TextView dateText;
    /**
     * Controls whether bindContent posts the delayed BuyCreditTask in its purchase phase. onResume
     * turns it off before a refresh so the task is not posted again.
     */
    public boolean animateEnabled = true;
    /**
     * The stream the player uses. bindContent fills it with the full or the preview URL. An empty
     * string makes setupPlayer hide the player and show the thumbnail instead.
     */
    public String videoUrl = "";
    /**
     * Defaults that stay in place until shareContent loads the image. After that they hold the
     * bitmap's real width and height, which are sent with the share-link request.
     */
    public int thumbnailWidth = 150;
    public int thumbnailHeight = 150;
    /**
     * The item being shown. Most methods read it without a null check, so it must be set before
     * resetContentView, loadContent or fetchContentInfo run.
     */
    public MediaContent content = null;
    /**
     * The server details for content. It stays null until the first successful info response, and
     * while it is null bindContent stops right after the pricing setup.
     */
    public MediaContentInfo contentInfo = null;
    public LatestVideosAdapter latestAdapter;
    /**
     * Read from the launch intent and copied into startMainOnBack in onCreate.
     */
    public boolean keepAlive = false;
    /**
     * Each call field keeps the latest request of its kind, so the next request of that kind can
     * cancel a pending one and onDestroy can cancel all five.
     */
    public Call<JsonObject> shortLinkCall = null;
    public Call<JsonObject> contentInfoCall = null;
    public Call<JsonObject> secondaryCall = null;
    public Call<JsonObject> primaryCall = null;
    public Call<JsonObject> pendingCall = null;
    /**
     * Taken from the item in resetContentView, and from the application on an uncached list load.
     * It is sent with both related-list requests.
     */
    public long volume;
    public String accessToken;
    /**
     * fetchContentInfo fills this from the logged-in user's stored info and clears it when no one
     * is logged in. loadContent uses the access token instead while it is empty.
     */
    public String userEmail = "";
    /**
     * 0 before the first bindContent pass on a paid item and 1 after it. It is sent to the server
     * with every info request, and resetContentView sets it back to 0.
     */
    public int displayState = 0;
    /**
     * Pricing terms keyed by an item's ContentTerm number, parsed in onCreate from the JSON the
     * application keeps.
     */
    public Map<Integer, ContentTerm> contentTerms;
    /**
     * Filter sent with the recommendation request. resetContentView empties it so paging starts
     * over.
     */
    public String contentFilter = "";
    public MyApplication app;
    public FavoritesDatabase favoritesStore;
    public TextView subscribeText;
    public ImageButton favouriteButton;
    public ImageButton goBackHomeButton;
    public BottomSheetDialog couponSheet;
    public BottomSheetBehavior couponSheetBehavior;
    /**
     * Default cursor sent as lastId with the list request. For type 1 items loadContent replaces
     * it with the item id or with the first listed id.
     */
    public String contentId = "";
    /**
     * viewCount, purchaseCount and isFreeContent together decide which related-list requests
     * loadContent enqueues. resetContentView sets all three back to zero or false.
     */
    public int viewCount = 0;
    public int purchaseCount = 0;
    public boolean hasPurchased = false;
    public boolean isFreeContent = false;
    public String pendingUrl = "";
    public static final DefaultBandwidthMeter sharedBandwidthMeter = BANDWIDTH_METER;
    public boolean startMainOnBack = false;
    /**
     * When set, resetContentView makes this the shown item, with contentDetails as its info, and
     * then clears it.
     */
    public MediaContent currentContent = null;
    public MediaContentInfo contentDetails = null;
    /**
     * These three fields refer to the same coupon sheet, text field and behaviour as couponSheet,
     * couponCodeInput and couponSheetBehavior. onCreate assigns them.
     */
    public BottomSheetDialog inputDialog;
    public EditText inputField;
    public BottomSheetBehavior sheetBehavior;
    public Target shareTarget;
    /**
     * Formats the coupon field while the user types, as groups of three characters separated by
     * dashes.
     */
    public static class CouponCodeWatcher implements TextWatcher {
        public boolean isFormatting;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Unused
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unused
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Editable.insert fires afterTextChanged again on this same watcher. This flag makes
            // that nested call return at once.
            if(isFormatting)
                return;
            // Text longer than 12 characters is not reformatted. Starting from at most 12
            // characters, the loop can only place dashes at indexes 3, 7 and 11.
            if(editable.length() > 12){
                return;
            }
            isFormatting = true;
            Log.d("TAG: afterTextChanged",""+editable.length());
            // Insert a dash after every third character
            for (int x = 3; x < editable.length(); x += 4) {
                if (editable.toString().charAt(x)!='-') {
                    editable.insert(x, "-");
                }
            }
            isFormatting = false;
        }
    }
    /**
     * When the sheet is dragged fully down, the dialog is dismissed too. This keeps the dialog in
     * step with its behaviour and lets the dismiss listener run.
     */
    public BottomSheetBehavior.BottomSheetCallback couponSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                couponSheet.dismiss();
            }
        }
    };
    /**
     * Puts the screen back into its first state for content, or for a queued currentContent. It
     * fills the header and the short description and then starts fetchContentInfo. Because the
     * paging state is cleared, the next related-list load starts from the beginning.
     */
    public void resetContentView() {
        // A queued item is swapped in together with its info before anything below reads content.
        if (currentContent != null) {
            content = currentContent;
            contentInfo = contentDetails;
            currentContent = null;
        }
        newsDescriptionWebView.setVisibility(View.GONE);
        paymentMessageText.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        // The adapter gets a new empty list and loses its loading flag before it is told the whole
        // data set changed.
        latestAdapter.items = new ArrayList<>();
        latestAdapter.loading = false;
        // the list pages from its start again: cursors, section and header marks, page counts
        contentId = contentFilter = pendingUrl = "";
        viewCount = purchaseCount = 0;
        isFreeContent = false;
        latestAdapter.notifyDataSetChanged();
        if (showHideDetailsIcon != null) {
            showHideDetailsIcon.setImageDrawable(getDrawable(R.drawable.ic_expand));
        }
        RelativeLayout lyt_description = findViewById(R.id.lyt_description);
        if (lyt_description != null) {
            lyt_description.setVisibility(View.GONE);
        }
        rateIcon.setVisibility(View.GONE);
        rateText.setVisibility(View.GONE);
        previewText.setVisibility(View.GONE);
        // This is the same transition name that launch uses, so the shared-element animation from
        // the calling screen lands on the header image.
        findViewById(R.id.image).setTransitionName("key.EXTRA_OBJC");
        volume = content.Volume;
        thumbnailImage = findViewById(R.id.image);
        titleText.setText(Html.fromHtml(content.Title));
        categoryText.setText(AppUtils.formatCategory(content.Category));
        categoryText.setVisibility(View.VISIBLE);
        // Returning to phase 0 means the next bindContent on a paid item shows the purchase,
        // coupon and share cards again.
        displayState = 0;
        scrollView.scrollTo(0,0);
        dateText.setVisibility(View.VISIBLE);
        dateText.setText(AppUtils.formatDate(content.Timestamp));
        channelNameText.setText(content.ChannelName);
        // Only type 1 items record a language hit.
        if (this.content.ContentType == 1) AppUtils.recordLanguageHit(content.LanguageId);
        channelImage.setVisibility(View.VISIBLE);
        Picasso.with(this)
                .load("https://api.videohub.example/image/" + content.Creator + ".jpg")
                .placeholder(R.drawable.ic_people)
                .into(channelImage, null);
        Picasso.with(this).load("https://api.videohub.example/image/" + content.Image)
                .placeholder(R.drawable.ic_thumbnail)
                .into(thumbnailImage, null);
        newsDescription100ByteWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        newsDescription100ByteWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        newsDescription100ByteWebView.setFocusableInTouchMode(false);
        newsDescription100ByteWebView.setFocusable(false);
        newsDescription100ByteWebView.setOnLongClickListener(new ShortDescriptionLongClickListener(this));
        newsDescription100ByteWebView.setLongClickable(false);
        newsDescription100ByteWebView.getSettings().setJavaScriptEnabled(true);
        newsDescriptionWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        // The CSS caps images and figures at the view's width and makes iframes full width, so
        // server HTML fits the screen.
        String css = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">body{color: #000000;}</style></head><body>";
        String description = css + content.First100byte + "</body></html>";
        newsDescription100ByteWebView.setWebViewClient(new VideoDetailsLinkWebViewClient(this));
        newsDescription100ByteWebView.loadDataWithBaseURL(null, description, "text/html; charset=UTF-8", "utf-8", null);
        // An empty payment reference makes a plain info request with no payment attached.
        fetchContentInfo("");
    }

    /**
     * Starts this screen with obj as a serializable extra and a shared-element transition from
     * transitionView. The same string serves as both the extra key and the transition name.
     */
    public static void launch(AppCompatActivity activity, View transitionView, MediaContent obj) {
        Intent intent = new Intent(activity, ActivityVideoDetails.class);
        intent.putExtra("key.EXTRA_OBJC", obj);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "key.EXTRA_OBJC").toBundle();
        activity.startActivity(intent, bundle);
    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released here as well as in onDestroy. It is nulled so that
        // the later check in onDestroy skips it.
        super.onBackPressed();
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }
    }

    /**
     * A view can have only one parent, so the player view is detached from the full-screen dialog
     * before it is added back into the main media frame. The dialog is dismissed and portrait
     * orientation is requested afterwards.
     */
    public final void exitFullscreen() {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        parent.removeView(playerView);
        FrameLayout mainMediaFrame = findViewById(R.id.main_media_frame);
        mainMediaFrame.addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenIcon.setImageDrawable(getDrawable(R.drawable.ic_fullscreen_expand));
    }

    /**
     * Plays videoUrl. The player is created once and reused on later calls, being paused and
     * stopped first. The player view, full-screen dialog, back, favourite and share buttons are
     * wired only on the first call that has a URL, since playerView is null only then. With an
     * empty URL the method pauses and hides the player and shows the thumbnail and the back-home
     * button.
     */
    public final void setupPlayer() {
        if (videoUrl.length() > 0) {
            goBackHomeButton.setVisibility(View.GONE);
            findViewById(R.id.exoPlayerVideoView).setTransitionName("key.EXTRA_OBJC");
            dataSourceFactory = buildDataSourceFactory(true);
            // Remembered so the event listener below is added only to a freshly built player and
            // never stacked onto a reused one.
            boolean needNewPlayer = (player == null);
            if (needNewPlayer) {
                player = new SimpleExoPlayer.Builder(this).build();
            } else {
                player.setPlayWhenReady(false);
                player.stop(false);
            }
            if (playerView == null) {
                playerView = findViewById(R.id.exoPlayerVideoView);
                playerView.setPlayer(player);
                playerView.setUseController(true);
                playerView.requestFocus();
                // Fullscreen
                fullscreenDialog = new VideoDetailsBackDialog(this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                PlayerControlView exoController = playerView.findViewById(R.id.exo_controller);
                fullscreenIcon = exoController.findViewById(R.id.exo_fullscreen_icon);
                fullscreenButton = exoController.findViewById(R.id.exo_fullscreen_button);
                ImageButton home = findViewById(R.id.back_home);
                home.setVisibility(View.VISIBLE);
                home.setOnClickListener(new VideoPlayerBackClickListener(this));
                favouriteButton.setVisibility(View.VISIBLE);
                favouriteButton.setOnClickListener(new VideoFavouriteClickListener(this));
                // A saved favourite with this creator marks the channel as subscribed, with the
                // filled heart. With no such entry, the subscribe style and the outline heart are
                // shown.
                ArrayList<MediaContent> content_subscription = (ArrayList<MediaContent>) favoritesStore.getFavoritesByCreator(content.Creator);
                if (content_subscription.size() == 0) {
                    subscribeText.setText(getResources().getString(R.string.txt_subscribe));
                    subscribeText.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                    subscribeText.setBackground(getDrawable(R.drawable.btn_accent_round));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_outline_white));
                } else {
                    if (content_subscription.get(0).Creator.compareTo(content.Creator) == 0) {
                        subscribeText.setText(getResources().getString(R.string.txt_subscribed));
                        subscribeText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                        subscribeText.setBackground(getDrawable(R.drawable.btn_secondary_round));
                        favouriteButton.setImageDrawable(getDrawable(R.drawable.ic_favorite_white));
                    }
                }
                ImageButton share = findViewById(R.id.content_share);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new VideoPlayerShareClickListener(this));
                fullscreenIcon.setVisibility(View.VISIBLE);
                fullscreenButton.setOnClickListener(new VideoDetailsFullscreenClickListener(this));
            } else {
                playerView.setVisibility(View.VISIBLE);
            }
            Uri uri = Uri.parse(videoUrl);
            // isEmpty(null) is true, so the first branch always runs and the stream type is
            // inferred from the URI itself.
            int type = TextUtils.isEmpty(null) ? Util.inferContentType(uri) : Util.inferContentType(".null");
            MediaSource mediaSource;
            switch (type) {
                case C.TYPE_SS:
                    // Smooth Streaming and DASH read their manifest through a second factory that
                    // has no bandwidth meter. Their media chunks go through the metered
                    // dataSourceFactory.
                    mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), buildDataSourceFactory(false)).createMediaSource(uri);
                    break;
                case C.TYPE_DASH:
                    mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), buildDataSourceFactory(false)).createMediaSource(uri);
                    break;
                case C.TYPE_HLS:
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                    break;
                case C.TYPE_OTHER:
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                    break;
                default:
                    // Any inferred type other than the four handled above throws, before prepare
                    // is reached.
                    throw new IllegalStateException("Unsupported type: " + type);
            }
            // Prepares the chosen source and starts playback as soon as it is ready, for a new
            // player and a reused one alike.
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            if (needNewPlayer) {
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.d(TAG, "onPlayerStateChanged: " + playWhenReady);
                        // The screen is kept on only while the player is actually playing. Idle,
                        // ended or paused turns that off again.
                        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
                            playerView.setKeepScreenOn(false);
                        } else {
                            playerView.setKeepScreenOn(true);
                        }
                    }
                    @Override
                    public void onSeekProcessed() {
                    }
                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    }
                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
                    }
                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        Log.d(TAG, "onTracksChanged: " + trackGroups.length);
                    }
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        Log.d(TAG, "onLoadingChanged: " + isLoading);
                    }
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Log.e(TAG, "onPlayerError: ", error);
                        // On a playback error the player is stopped without resetting, so it stays
                        // available for the next setupPlayer call.
                        player.stop(false);
                    }
                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                    }
                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        Log.d(TAG, "onPositionDiscontinuity: true");
                    }
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        Log.d(TAG, "onTimelineChanged: ");
                    }
                });
            }
            Log.d("INFO", "ActivityVideoPlayer");
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop(false);
            }
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            goBackHomeButton.setVisibility(View.VISIBLE);
            thumbnailImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With true, the shared BANDWIDTH_METER goes to both the default and the HTTP factory so loads
     * feed its estimate. With false, null is passed and nothing is measured. The user agent is
     * built by ExoPlayer's Util from the given app name.
     */
    public final DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return new DefaultDataSourceFactory(this, bandwidthMeter, new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter));
    }

    /**
     * Lays out the screen from contentInfo in one of three ways. DisplayContent 1 shows the full
     * HTML and the full video. Otherwise the first pass (displayState 0) shows the purchase,
     * coupon and share cards with the preview. Later passes (displayState 1) show the price, the
     * purchase button, the payment message and the preview. A null contentInfo, or a missing
     * pricing term in the first pass, returns before setupPlayer runs.
     */
    public void bindContent() {
        AppUtils.setupPricing(this,pricingFreeIcon, content.ContentTerm);
        if (contentInfo == null) return;
        // Full access. The short part and the full content are joined into one HTML document, and
        // the full video URL is used.
        if (contentInfo.DisplayContent == 1) {
            FrameLayout lyt_news_description100byte = findViewById(R.id.lyt_news_description100byte);
            if (lyt_news_description100byte != null) {
                lyt_news_description100byte.setVisibility(View.GONE);
            }
            newsDescription100ByteWebView.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.GONE);
            rateIcon.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
            previewText.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.GONE);
            paymentMessageText.setVisibility(View.GONE);
            newsDescriptionWebView.setVisibility(View.VISIBLE);
            purchaseContentCard.setVisibility(View.GONE);
            couponCard.setVisibility(View.GONE);
            shareCard.setVisibility(View.GONE);
            pricingIcon.setVisibility(View.GONE);
            pricingFreeIcon.setVisibility(View.VISIBLE);
            newsDescriptionWebView.setBackgroundColor(Color.parseColor("#ffffff"));
            newsDescriptionWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            newsDescriptionWebView.setFocusableInTouchMode(false);
            newsDescriptionWebView.setFocusable(false);
            newsDescriptionWebView.setVisibility(View.VISIBLE);
            newsDescriptionWebView.setOnLongClickListener(new ConsumeLongClickListener(this));
            newsDescriptionWebView.setLongClickable(false);
            newsDescriptionWebView.getSettings().setJavaScriptEnabled(true);
            newsDescriptionWebView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
            String mimeType = "text/html; charset=UTF-8";
            String encoding = "utf-8";
            String css = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">body{color: #000000;}</style></head><body>";
            String description = css + content.First100byte + contentInfo.Content + "</body></html>";
            newsDescriptionWebView.setWebViewClient(new VideoDetailsWebViewClient(this));
            newsDescriptionWebView.loadDataWithBaseURL(null, description, mimeType, encoding, null);
            videoUrl = contentInfo.VideoURL;
        } else {
            FrameLayout lyt_news_description100byte = findViewById(R.id.lyt_news_description100byte);
            if (lyt_news_description100byte != null) {
                lyt_news_description100byte.setVisibility(View.VISIBLE);
            }
            pricingIcon.setVisibility(View.VISIBLE);
            pricingFreeIcon.setVisibility(View.GONE);
            // Second and later passes for a paid item. The price and purchase controls replace the
            // option cards.
            if (displayState == 1) {
                ContentTerm contentTerm = contentTerms.get(content.ContentTerm);
                if (contentTerm != null) {
                    // The price is labelled in rupees unless it is below 1 or exactly 1. For
                    // example, 0.5 gives Math.round(50), labelled with the paise string; 1.0 uses
                    // the singular rupee string; 2.5 stays "2.5" with the plural rupees string.
                    String priceLabel =contentTerm.Price+" "+getResources().getString(R.string.txt_price_rupees);
                    if(contentTerm.Price < 1) {
                        priceLabel = Math.round(contentTerm.Price*100)+" "+getResources().getString(R.string.txt_price_paise);
                    }else{
                        if(contentTerm.Price == 1) {
                            priceLabel = contentTerm.Price+" "+getResources().getString(R.string.txt_price_rupee);
                        }
                    }
                    rateText.setText(priceLabel);
                    purchaseButton.setText(getResources().getString(R.string.txt_click_to_purchase));
                    Picasso.with(ActivityVideoDetails.this).load("https://api.videohub.example/image/" + contentTerm.Image).placeholder(R.drawable.ic_people).into(rateIcon, null);
                } else {
                    // When the item has no pricing term, type 4 and type 3 items get their own
                    // fixed price and button texts. Other types keep whatever the views already
                    // show.
                    if (content.ContentType == 4) {
                        rateIcon.setImageResource(R.drawable.ic_tenrupees);
                        rateText.setText(R.string.txt_parlour_price);
                        purchaseButton.setText(R.string.btn_purchase_parlour);
                    } else if (content.ContentType == 3) {
                        rateText.setText(R.string.txt_channel_price);
                        purchaseButton.setText(R.string.btn_purchase_channel);
                    }
                }
                purchaseButton.setVisibility(View.VISIBLE);
                rateIcon.setVisibility(View.VISIBLE);
                rateText.setVisibility(View.VISIBLE);
                paymentMessageText.setText(contentInfo.Content);
                paymentMessageText.setVisibility(View.VISIBLE);
                // Only the preview stream is played here. The preview label replaces the thumbnail
                // only when a preview URL exists.
                videoUrl = contentInfo.VideoURLPreview;
                if (videoUrl.length() > 0) {
                    previewText.setVisibility(View.VISIBLE);
                    thumbnailImage.setVisibility(View.GONE);
                }
                setupPlayer();
                purchaseButton.setOnClickListener(new DelayedClickListener(this));
                // After a refresh from onResume, animateEnabled is false, so the buy task is not
                // posted again.
                if (animateEnabled) {
                    new Handler().postDelayed(new BuyCreditTask(ActivityVideoDetails.this), 100L);
                }
                // Returns here because setupPlayer has already run in this branch and must not run
                // twice.
                return;
            }
            // First pass: mark phase 1 so the next bindContent for this item takes the branch
            // above.
            displayState = 1;
            ContentTerm contentTerm = contentTerms.get(content.ContentTerm);
            // Without a matching pricing term the cards stay hidden and no preview is played.
            if (contentTerm == null) {
                return;
            }
            Picasso.with(ActivityVideoDetails.this).load("https://api.videohub.example/image/" + contentTerm.Image).placeholder(R.drawable.ic_people).into(pricingIcon, null);
            pricingIcon.setVisibility(View.VISIBLE);
            purchaseContentCard.setVisibility(View.VISIBLE);
            purchaseContentCard.setOnClickListener(new VideoPurchaseCardClickListener(this));
            couponCard.setVisibility(View.VISIBLE);
            couponCard.setOnClickListener(new VideoCouponClickListener(this));
            shareCard.setVisibility(View.VISIBLE);
            shareCard.setOnClickListener(new VideoShareCardClickListener(this));
            videoUrl = contentInfo.VideoURLPreview;
            if (videoUrl.length() > 0) {
                previewText.setVisibility(View.VISIBLE);
                thumbnailImage.setVisibility(View.GONE);
            }
        }
        setupPlayer();
    }

    /**
     * Ends the loading state first and reads the count afterwards, so whatever endLoading changes
     * is already counted. For example, with 10 items shown and 10 arriving, the inserted range is
     * positions 10 to 19.
     */
    public void appendItems(List<MediaContent> items) {
        latestAdapter.endLoading();
        int start = latestAdapter.getItemCount();
        int size = items.size();
        latestAdapter.items.addAll(items);
        latestAdapter.notifyItemRangeInserted(start, size);
    }

    /**
     * Static entry point that lets callback and listener classes outside the activity start a list
     * load.
     */
    public static void loadLatestContents(ActivityVideoDetails activity, boolean cached) {
        activity.loadContent(cached);
    }

    /**
     * Both static helpers forward to appendItems. They exist so callback classes can add a page of
     * results.
     */
    public static void addLatestContents(ActivityVideoDetails activity, List<MediaContent> items) {
        activity.appendItems(items);
    }

    public static void appendContent(ActivityVideoDetails activity, List<MediaContent> items) {
        activity.appendItems(items);
    }

    /**
     * When the list already has rows, a loading footer is added at its end and marked for removal.
     * loadContent then runs 100 ms later on the main thread.
     */
    public final void loadContentDelayed(final boolean cached) {
        if (latestAdapter.getItemCount() != 0) {
            latestAdapter.addLoadingFooter(latestAdapter.getItemCount());
            latestAdapter.pendingRemove = true;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadContent(cached);
            }
        }, 100L);
    }

    /**
     * Builds the related-list requests for the item's category and language, replacing any
     * previous pair. It enqueues only those allowed by the counters. On a fresh screen (counters
     * zero, not free), a non-type-1 item sends only the recommendation request. A type 1 item
     * instead sets isFreeContent and reloads after 100 ms with cached true. That second run then
     * sends the list request, starting after the first listed item.
     */
    public void loadContent(boolean cached) {
        if (!cached) {
            volume = app.getVolume();
        }
        String categoryList;
        String premium = "[1]";
        // Non-premium users end up on the general endpoints and premium users on the premium ones.
        // The premium string itself is not sent.
        if (!app.getPremium()) {
            premium = "[0,1]";
        }
        if (app.getPremium()) {
            premium = "[1]";
        }
        String languages;
        languages = app.getLanguages();
        // The single category is sent wrapped in brackets as a one-element list, for example
        // category 7 becomes "[7]".
        categoryList = "[" + content.Category + "]";
        String languageIds = AppUtils.getLanguageId(languages);
        String lastId = contentId;
        String filter = contentFilter;
        if (userEmail.length() == 0) {
            userEmail = accessToken;
        }
        // For type 1 items, a cached reload with rows already shown continues from the adapter's
        // first content id. Any other load of a type 1 item starts from the item's own id.
        if (cached && latestAdapter.getItemCount() > 0) {
            if (content.ContentType == 1) {
                lastId = latestAdapter.getFirstContentId();
            }
        } else {
            if (content.ContentType == 1) {
                lastId = content.Id;
            }
        }
        ApiService api = AppUtils.getApiService();
        // Only requests that were already sent are cancelled. A built but never-enqueued call is
        // simply replaced.
        if (primaryCall != null && primaryCall.isExecuted()) {
            primaryCall.cancel();
            primaryCall = null;
        }
        if (secondaryCall != null && secondaryCall.isExecuted()) {
            secondaryCall.cancel();
            secondaryCall = null;
        }
        if (premium != "[1]") {
            // Both requests ask for pages of 10 items.
            primaryCall = api.getCategoryMediaContents(accessToken, volume, content.ContentType, languageIds, categoryList, lastId, 10);
            secondaryCall = api.getCategoryRecommendation(accessToken, content.ContentType, languageIds, userEmail, categoryList, filter, 10);
        } else {
            primaryCall = api.getPremiumCategoryMediaContents(accessToken, volume, content.ContentType, languageIds, categoryList, lastId, 10);
            secondaryCall = api.getPremiumCategoryRecommendation(accessToken, content.ContentType, languageIds, userEmail, categoryList, filter, 10);
        }
        // The list request is sent when the item is free, or when viewCount is above 2 and
        // purchaseCount below 2. For example, viewCount 3 with purchaseCount 1 sends it, and
        // viewCount 0 without isFreeContent does not.
        if ((viewCount > 2 && purchaseCount < 2) || isFreeContent) {
            primaryCall.enqueue(new LatestContentsCallback(this));
        }
        if (content.ContentType != 1) {
            // For items other than type 1, recommendations are sent when not free and either
            // viewCount is below 3, or viewCount is above 2 with more than one purchase or
            // hasPurchased set.
            if ((viewCount < 3 && !isFreeContent) || ((viewCount > 2 && (purchaseCount > 1 || hasPurchased)) && !isFreeContent)) {
                secondaryCall.enqueue(new VideoRecommendationsCallback(this));
            }
        } else {
            if (!isFreeContent) {
                isFreeContent = true;
                latestAdapter.endLoading();
                loadContentDelayed(true);
            }
        }
    }

    /**
     * Builds its own Retrofit client with 60-second timeouts and callbacks on the main thread. It
     * then asks for the item's details, sending the item, the user's email and password hash when
     * logged in, the current displayState and paymentRef. The answer either feeds bindContent,
     * opens the login screen, or shows an error.
     */
    public final void fetchContentInfo(String paymentRef) {
        needsRefresh = false;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://api.videohub.example/v1/");
        GsonConverterFactory converter = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converter);
        retrofitBuilder.client(client);
        retrofitBuilder.callbackExecutor(new AppUtils.MainThreadExecutor());
        Retrofit retrofit = retrofitBuilder.build();
        ApiService api = retrofit.create(ApiService.class);
        // This local volume comes from the item and shadows the field that loadContent uses.
        long volume = content.Volume;
        String passMD5hash = "";
        if (app.isLoggedIn()) {
            Gson gson = new Gson();
            UserInfo info = gson.fromJson(app.getUserInfo(), UserInfo.class);
            if (info != null) {
                userEmail = info.Email;
                passMD5hash =app.getPasswordMD5();
            }
        } else {
            userEmail = "";
        }
        // A request already in flight is cancelled so that only the newest answer reaches
        // bindContent.
        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
            contentInfoCall = null;
        }
        contentInfoCall = api.getMediaContentInfoEx(accessToken, volume, content.Creator, content.Id, userEmail, content.ContentType, content.Category, content.LanguageId, passMD5hash, displayState, paymentRef);
        contentInfoCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = response.code();
                // The related list starts loading on every response, whatever its status.
                loadContentDelayed(false);
                if (code == 200) {
                    Gson jsonConverter = new Gson();
                    MediaContentInfo item = jsonConverter.fromJson(response.body(), MediaContentInfo.class);
                    if (item != null) {
                        contentInfo = item;
                        bindContent();
                    }
                } else if (response.errorBody() != null && (code == 401 || code == 500)) {
                    try {
                        Gson jsonConverter = new Gson();
                        APIError item = jsonConverter.fromJson(response.errorBody().string(), APIError.class);
                        // Error code 1063 opens the login screen with CLEAR_TOP and closes this
                        // screen.
                        if (item != null && item.Code == 1063) {
                            Intent intent = new Intent(getApplicationContext(), ActivityUserLogin.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // For codes 1102 and 1105, info is built locally instead of being fetched.
                        // Description becomes the preview URL, DisplayContent 0 sends bindContent
                        // down the purchase path, Content holds the matching message, and Message
                        // is stored as the pay URL. The description panel is expanded if it was
                        // hidden.
                        if (item != null && (item.Code == 1102 || item.Code == 1105)) {
                            ActivityVideoDetails.this.contentInfo = new MediaContentInfo();
                            ActivityVideoDetails.this.contentInfo.VideoURLPreview = item.Description;
                            ActivityVideoDetails.this.contentInfo.DisplayContent = 0;
                            ActivityVideoDetails.this.contentInfo.ContentTerm = ActivityVideoDetails.this.content.ContentTerm;
                            ActivityVideoDetails.this.contentInfo.Content = item.Code == 1102 ? ActivityVideoDetails.this.getResources().getString(R.string.txt_not_enough_credit) : ActivityVideoDetails.this.getResources().getString(R.string.txt_upgrade_subscription);
                            MyApplication.getInstance().setPayUrl(item.Message);
                            RelativeLayout lyt_description = ActivityVideoDetails.this.findViewById(R.id.lyt_description);
                            if (lyt_description != null && lyt_description.getVisibility() == View.GONE) {
                                lyt_description.setVisibility(View.VISIBLE);
                                ActivityVideoDetails.this.showHideDetailsIcon.setImageDrawable(ActivityVideoDetails.this.getDrawable(R.drawable.ic_collapse));
                            }
                            bindContent();
                            return;
                        }
                        // Any other parsed error is shown in a dialog that must be dismissed with
                        // its button.
                        if (item != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideoDetails.this);
                            builder.setTitle(ActivityVideoDetails.this.getResources().getString(R.string.whops));
                            builder.setMessage(item.Description);
                            builder.setPositiveButton(R.string.dialog_ok, null);
                            builder.setCancelable(false);
                            builder.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Requests cancelled by a newer call or by onDestroy fail without showing the
                // error snackbar.
                if (!call.isCanceled()) {
                    Snackbar.make(rootView, R.string.errorUnknownMsg, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Subscribes to or unsubscribes from the item's creator through the favourites store.
     * Subscribing saves an entry with only the creator and channel name and updates the button
     * styles. Unsubscribing first asks for confirmation, and the removal listener receives the
     * matching entries.
     */
    public final void toggleSubscription() {
        List<MediaContent> subscriptions = favoritesStore.getFavoritesByCreator(content.Creator);
        if (subscriptions.size() == 0) {
            // At most 50 favourites are kept. When 50 are already stored, tapping does nothing and
            // shows no message.
            if (favoritesStore.getFavorites().size() < 50) {
                MediaContent favoriteContent = new MediaContent();
                favoriteContent.Creator = content.Creator;
                favoriteContent.ChannelName = content.ChannelName;
                favoritesStore.addFavorite(favoriteContent);
                Snackbar.make(rootView, R.string.favorite_added, Snackbar.LENGTH_SHORT).show();
                subscribeText.setText(getResources().getString(R.string.txt_subscribed));
                subscribeText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
                subscribeText.setBackground(getDrawable(R.drawable.btn_secondary_round));
                Drawable drawable = getDrawable(R.drawable.ic_favorite_white);
                if (drawable != null) {
                    favouriteButton.setImageDrawable(drawable);
                }
                // The save task is posted 100 ms later on the main thread, after the button change
                // is applied.
                new Handler().postDelayed(new VideoFavouritesSaveTask(ActivityVideoDetails.this), 100L);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityVideoDetails.this);
            builder.setMessage(getResources().getString(R.string.favorite_remove_confirm) + " " + content.ChannelName + " ?");
            builder.setPositiveButton(getResources().getString(R.string.favorite_remove_unsubscribe), new FavoriteRemoveClickListener(ActivityVideoDetails.this, subscriptions));
            builder.setNegativeButton(getResources().getString(R.string.favorite_remove_cancel), VideoDetailsCancelListener.INSTANCE);
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        favoritesStore = new FavoritesDatabase(getApplicationContext());
        app = MyApplication.getInstance();
        accessToken = app.getApiKey();
        String jsonString = MyApplication.getInstance().getPayTerm();
        // A TypeToken is needed because Gson cannot see the generic key and value types of a Map
        // at runtime.
        Type type = new TypeToken<Map<Integer, ContentTerm>>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        contentTerms = gson.fromJson(jsonString, type);
        rootView = findViewById(android.R.id.content);
        scrollView = findViewById(R.id.nestedScrollView);
        newsDescriptionWebView = findViewById(R.id.news_description);
        newsDescription100ByteWebView = findViewById(R.id.news_description100byte);
        paymentMessageText = findViewById(R.id.payment_message);
        purchaseButton = findViewById(R.id.btn_purchase);
        purchaseContentCard = findViewById(R.id.btn_purchase_content);
        purchaseContentCard.setVisibility(View.GONE);
        couponCard = findViewById(R.id.btn_coupon);
        couponCard.setVisibility(View.GONE);
        shareCard = findViewById(R.id.btn_share);
        shareCard.setVisibility(View.GONE);
        pricingIcon = findViewById(R.id.ic_pricing);
        pricingFreeIcon = findViewById(R.id.ic_pricing_free);
        favouriteButton = findViewById(R.id.content_favourite);
        RecyclerView recycler = findViewById(R.id.recyclerViewLatest);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        latestAdapter = new LatestVideosAdapter(this, new ArrayList<MediaContent>());
        recycler.setAdapter(latestAdapter);
        // The list gets fixed size, a cache of 10 item views and nested scrolling inside the outer
        // scroll view.
        recycler.setHasFixedSize(true);
        recycler.setItemViewCacheSize(10);
        recycler.setNestedScrollingEnabled(true);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new VideoDetailsScrollListener(this));
        // Coupon bottom sheet
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_coupon, null);
        Button btn_confirm = view.findViewById(R.id.btn_redeem);
        couponCodeInput = view.findViewById(R.id.txtCouponCode);
        couponCodeInput.addTextChangedListener(new CouponCodeWatcher());
        TextView btn_generate_coupon = view.findViewById(R.id.generate_coupon);
        btn_generate_coupon.setOnClickListener(new VideoVoucherClickListener(this));
        btn_confirm.setOnClickListener(new VideoCouponSubmitListener(this));
        couponSheet = new BottomSheetDialog(this);
        couponSheet.setContentView(view);
        // The behaviour is taken from the sheet's parent container, which exists only after
        // setContentView has placed the view in the dialog.
        couponSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        couponSheetBehavior.addBottomSheetCallback(couponSheetCallback);
        couponSheet.setOnDismissListener(new VideoDetailsDismissListener(this));
        inputDialog = couponSheet;
        inputField = couponCodeInput;
        sheetBehavior = couponSheetBehavior;
        // Item clicks and load-more requests from the list are routed through listener classes
        // that hold this activity.
        latestAdapter.onItemClickListener = new VideoItemClickListener(this);
        latestAdapter.onLoadMoreListener = new VideoDetailsToggleListener(this);
        goBackHomeButton = findViewById(R.id.go_back_home);
        goBackHomeButton.setOnClickListener(new VideoDetailsBackClickListener(this));
        showHideDetailsIcon = findViewById(R.id.show_hide_details);
        if (showHideDetailsIcon != null) {
            showHideDetailsIcon.setVisibility(View.VISIBLE);
            showHideDetailsIcon.setOnClickListener(new DescriptionToggleListener(this));
        }
        rateIcon = findViewById(R.id.ic_rate);
        rateText = findViewById(R.id.txt_rate);
        previewText = findViewById(R.id.previewTxt);
        parentLayout = findViewById(R.id.lyt_parent);
        channelImage = findViewById(R.id.channel_image);
        channelNameText = findViewById(R.id.channel_name);
        titleText = findViewById(R.id.title);
        categoryText = findViewById(R.id.category);
        dateText = findViewById(R.id.date);

        subscribeText =findViewById(R.id.subscription_details);
        subscribeText.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String appUrl = intent.getStringExtra("AppURL");
        keepAlive = intent.getBooleanExtra("keepAlive", false);
        startMainOnBack = keepAlive;
        // Without AppURL the item must come as a serializable extra under the launch key, and
        // resetContentView shows it straight away.
        if (appUrl == null) {
            content = (MediaContent) intent.getSerializableExtra("key.EXTRA_OBJC");
            resetContentView();
        } else {
            // With AppURL, content is still null here. VideoDetailsCallback receives the resolved
            // link, and any previous short-link request is cancelled first.
            ApiService api = AppUtils.getApiService();
            if (shortLinkCall != null && shortLinkCall.isExecuted()) {
                shortLinkCall.cancel();
                shortLinkCall = null;
            }
            shortLinkCall = api.getLink(accessToken, appUrl);
            shortLinkCall.enqueue(new VideoDetailsCallback(this));
        }
        subscribeText.setOnClickListener(new VideoDetailsClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Releases the player and cancels every request that was already sent, so no callback
        // reaches a destroyed screen.
        super.onDestroy();
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }
        if (contentInfoCall != null && contentInfoCall.isExecuted()) {
            contentInfoCall.cancel();
        }
        if (secondaryCall != null && secondaryCall.isExecuted()) {
            secondaryCall.cancel();
        }
        if (primaryCall != null && primaryCall.isExecuted()) {
            primaryCall.cancel();
        }
        if (shortLinkCall != null && shortLinkCall.isExecuted()) {
            shortLinkCall.cancel();
        }
        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }
    }

    /**
     * Loads the item image into shareTarget. Once the bitmap arrives, it requests a share link
     * that includes the image size, and on success opens the system share chooser with the title,
     * the share text and the link.
     */
    public final void shareContent() {
        // Picasso holds its target weakly: the field keeps it until the image is in
        shareTarget = new Target() {

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The real bitmap size replaces the 150 by 150 defaults before it is sent with the
                // link request.
                thumbnailWidth = bitmap.getWidth();
                thumbnailHeight = bitmap.getHeight();
                // This reuses shortLinkCall, so a pending short-link request is cancelled before
                // the new one is sent.
                if (shortLinkCall != null && shortLinkCall.isExecuted()) {
                    shortLinkCall.cancel();
                    shortLinkCall = null;
                }
                ApiService api = AppUtils.getApiService();
                String image = "https://api.videohub.example/image/" + content.Image;
                shortLinkCall = api.getLinkGetEx(accessToken, content.Volume, content.ContentType, content.LanguageId, content.Id, content.Creator, content.Title, image, thumbnailWidth, thumbnailHeight, "p");
                shortLinkCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int code = response.code();
                        if (code == 200) {
                            Gson jsonConverter = new Gson();
                            ShortLink link = jsonConverter.fromJson(response.body(), ShortLink.class);
                            String text = content.Title;
                            String agent = getResources().getString(R.string.share_agent);
                            Intent intent = new Intent();
                            intent.setType("text/plain");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The shared text reads as the title, "... ", the agent string, a line
                            // break, then the link.
                            intent.putExtra(Intent.EXTRA_TEXT, text + "... " + agent + "\n" + link.Link);
                            startActivity(Intent.createChooser(intent, getResources().getText(R.string.share_chooser_from)));
                        } else {
                            // A non-200 answer or a failure only ends the list's loading state,
                            // and no chooser is shown.
                            latestAdapter.endLoading();
                        }
                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!call.isCanceled()) {
                            latestAdapter.endLoading();
                        }
                    }
                });
            }
        };
        Picasso.with(ActivityVideoDetails.this).load("https://api.videohub.example/image/" + content.Image).into(shareTarget);
    }

    @Override
    public void onPause() {
        // Playback pauses while the screen is not in front, but the player is kept for when it
        // returns.
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        // Something outside this class can set needsRefresh. In that case the info is fetched
        // again with the buy animation off, and fetchContentInfo clears the flag.
        super.onResume();
        if (needsRefresh) {
            animateEnabled = false;
            fetchContentInfo("");
        }
    }
}
