package com.app.limelightmediaapp.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.MediaContentInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * What the news and playlist screens share: the views of their item, the content info the server
 * gives for it (the full content, or the preview with its purchase) and the coupon sheet.
 */
public abstract class ContentDetailsActivity extends AppCompatActivity {

    /**
     * A term's Image name is appended to this base to load its rate icon.
     */
    public static final String IMAGE_URL = "https://api.videohub.example/image/";

    public MyApplication app;
    public MediaContentInfo contentInfo;
    public Map<Integer, ContentTerm> contentTerms;
    /**
     * 0 until the first showPreview call for the item reveals the cards, then 1. clearContent sets
     * it back to 0.
     */
    public int displayState = 0;
    /**
     * Lets showPreview post buyCredit at most once per item. clearContent turns it back on.
     */
    public boolean animateEnabled = true;
    /**
     * Holds the full or the preview URL once showFull or showPreview has run for the item.
     */
    public String videoUrl = "";
    public Call<JsonObject> contentInfoCall = null;

    public NestedScrollView scrollView;
    public ImageView thumbnailImage;
    public TextView titleText;
    public TextView dateText;
    public TextView channelNameText;
    public TextView paymentMessageText;
    public ImageView rateIcon;
    public TextView rateText;
    public Button purchaseButton;
    public CardView shareCard;
    public View failedView;
    public EditText couponCodeInput;
    public BottomSheetDialog couponDialog;
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Shows the layout with the up button, reads the pricing terms and finds the views both screens
     * have; the coupon sheet's redeem and generate buttons and its dismissal go to the listeners.
     */
    public void setupViews(int layout, View.OnClickListener redeem, View.OnClickListener generate, DialogInterface.OnDismissListener dismissed) {
        setContentView(layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        app = MyApplication.getInstance();
        // Gson gives null for a null or empty string. The empty map stops later contentTerms.get
        // calls from throwing.
        contentTerms = new Gson().fromJson(app.getPayTerm(), new TypeToken<Map<Integer, ContentTerm>>() {
        }.getType());
        if (contentTerms == null) {
            contentTerms = new HashMap<>();
        }
        scrollView = findViewById(R.id.nestedScrollView);
        thumbnailImage = findViewById(R.id.image);
        titleText = findViewById(R.id.title);
        dateText = findViewById(R.id.date);
        channelNameText = findViewById(R.id.channel_name);
        paymentMessageText = findViewById(R.id.payment_message);
        rateIcon = findViewById(R.id.ic_rate);
        rateText = findViewById(R.id.txt_rate);
        purchaseButton = findViewById(R.id.btn_purchase);
        shareCard = findViewById(R.id.btn_share);
        failedView = findViewById(R.id.lyt_failed);

        // Coupon bottom sheet
        View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_coupon, null);
        couponCodeInput = sheet.findViewById(R.id.txtCouponCode);
        couponCodeInput.addTextChangedListener(new ActivityVideoDetails.CouponCodeWatcher());
        sheet.findViewById(R.id.btn_redeem).setOnClickListener(redeem);
        sheet.findViewById(R.id.generate_coupon).setOnClickListener(generate);
        couponDialog = new BottomSheetDialog(this);
        couponDialog.setContentView(sheet);
        // The sheet has a parent only after couponDialog.setContentView, so this line must follow
        // it.
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheet.getParent());
        couponDialog.setOnDismissListener(dismissed);
    }

    /**
     * GONE, so hidden views take no layout space. A null argument throws.
     */
    public static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Before the next item: no content info yet, the purchase state from the start, the views
     * hidden and the page at its top.
     */
    public void clearContent(View... hidden) {
        // contentInfo stays null until showContentInfo, so bindContent must not run in between.
        contentInfo = null;
        displayState = 0;
        animateEnabled = true;
        hide(hidden);
        scrollView.scrollTo(0, 0);
        thumbnailImage.setTransitionName("key.EXTRA_OBJC");
    }

    /**
     * body goes in unescaped, so it must already be HTML. The styles fit images, figures and
     * iframes to the view's width.
     */
    public String html(String body) {
        return "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">body{color: #000000;}</style></head><body>" + body + "</body></html>";
    }

    /** The server's content info (ContentInfoCallback): shown at once. */
    public void showContentInfo(MediaContentInfo info) {
        // Set before bindContent, which reads contentInfo.
        contentInfo = info;
        bindContent();
    }

    /** No content info came (ContentInfoCallback): the failed state with its retry. */
    public void contentInfoFailed() {
        // contentInfo is left as it is, which is null after clearContent.
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows contentInfo: the full content (showFull) when the server displays it, otherwise the
     * preview (showPreview).
     */
    public abstract void bindContent();

    /**
     * The full content in the description, the hidden views (the preview and purchase views) gone.
     */
    public void showFull(WebView description, View... hidden) {
        hide(hidden);
        description.setVisibility(View.VISIBLE);
        description.setBackgroundColor(Color.WHITE);
        // With a null base URL, relative links in the content have no site to resolve against.
        description.loadDataWithBaseURL(null, html(contentInfo.Content), "text/html; charset=UTF-8", "utf-8", null);
        videoUrl = contentInfo.VideoURL;
    }

    /**
     * The preview: first with the cards (purchase, coupon), after a purchase attempt with the price
     * of the term, the purchase button and the server's message, buyCredit (the credit screen)
     * running once by itself.
     */
    public void showPreview(int term, Runnable buyCredit, View... cards) {
        // The preview URL is set on every call, before the state check.
        videoUrl = contentInfo.VideoURLPreview;
        if (displayState == 1) {
            ContentTerm contentTerm = contentTerms.get(term);
            // A term missing from the saved terms shows no price, but the purchase button and
            // message still appear.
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
                // The no-argument Handler uses the calling thread's looper, so this must run on a
                // looper thread. buyCredit runs 100 ms later.
                new Handler().postDelayed(buyCredit, 100L);
            }
        } else {
            // The first call only reveals the cards. The price and purchase button come from the
            // second call on.
            displayState = 1;
            for (View card : cards) {
                card.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The price of a term: paise below one rupee, then rupee or rupees.
     */
    public String priceLabel(ContentTerm contentTerm) {
        // A price of 0.25 gives Math.round(25.0) = 25 followed by the paise string. 0 and negative
        // prices take this branch too.
        if (contentTerm.Price < 1) {
            return Math.round(contentTerm.Price * 100) + " " + getResources().getString(R.string.txt_price_paise);
        }
        // Exact equality, so only a price of exactly 1 gets the singular string.
        if (contentTerm.Price == 1) {
            return contentTerm.Price + " " + getResources().getString(R.string.txt_price_rupee);
        }
        return contentTerm.Price + " " + getResources().getString(R.string.txt_price_rupees);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
