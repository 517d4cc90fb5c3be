/*
 * Shows a profile screen in one of two modes: the signed-in user's own account, or another
 * contestant's profile when the fragment arguments carry a user id, name and image. onCreateView
 * binds the views and picks the mode, calling bindProfileViews when arguments exist and
 * loadUserProfile otherwise; both paths end in loadContestant, whose Retrofit callback fills the
 * bonus, follower and following counts and the follow state. For the own profile, ValidateUserTask
 * checks the stored account with the server and then either reveals the account sections or clears
 * the stored login and redraws the logged-out layout. An avatar change runs from onActivityResult
 * through uploadAvatar into AvatarUploadTask, which uploads the image, registers the returned file
 * name and saves the updated user JSON. The language and coupon bottom-sheet dialogs are built
 * once per view and are dismissed when dragged hidden.
 */
package app.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.AvatarInfo;
import com.app.limelightmediaapp.models.Contestant;
import com.app.limelightmediaapp.models.Language;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.api.ApiService;
import app.util.AppUtils;
import app.media.MultipartRequest;
import app.ui.home.LanguageAdapter;
import app.ui.home.ProfilePagerAdapter;
import app.media.StoragePaths;
import app.listeners.NoOpClickListener;
import app.listeners.LogoutClickListener;
import app.listeners.SubscriptionCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileFragment extends Fragment {

    public TextView userNameText;
    public TextView userEmailText;
    public TextView bonusCountText;
    public TextView followersCountText;
    public TextView followingCountText;
    /**
     * The contestant_ count views sit inside the contestant layout and receive the same values as
     * the own-profile counts, so whichever layout is visible shows current numbers.
     */
    public TextView contestantFollowersCountText;
    public TextView contestantFollowingCountText;
    public TextView followButton;
    public TextView showHideVideoButton;
    public TextView loginButton;
    public TextView registerButton;
    public CircularImageView avatarImage;

    public AppCompatImageView updateImageButton;
    public LinearLayout statusLayout;
    public LinearLayout editProfileLayout;
    public LinearLayout accountInfoLayout;

    public RelativeLayout logoutLayout;
    public RelativeLayout userInfoLayout;
    public RelativeLayout noUserInfoLayout;
    public RelativeLayout notificationLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout couponInfoLayout;
    public RelativeLayout creditPurchaseLayout;
    public RelativeLayout languageInfoLayout;

    public RelativeLayout contestantLayout;
    public RelativeLayout topLayout;

    public CardView settingsLayout;

    public TextView logoutButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public NestedScrollView scrollView;

    public MyApplication app;
    public ProfilePagerAdapter profileTabsAdapter;

    public EditText couponCodeInput;

    /**
     * Each sheet dialog is paired with the behavior of the container that holds its content, and
     * the callbacks below dismiss the dialog when that sheet hides.
     */
    public BottomSheetBehavior languageSheetBehavior;
    public com.google.android.material.bottomsheet.BottomSheetDialog languageSheet;

    public BottomSheetBehavior couponSheetBehavior;
    public com.google.android.material.bottomsheet.BottomSheetDialog couponSheet;


    /**
     * Used by loadContestant; loadUserProfile fetches its own service instance for the user-info
     * request.
     */
    public final ApiService apiService = AppUtils.getApiService();

    /**
     * Pending Retrofit calls; userInfoCall and contestantCall are cancelled and replaced before a
     * new request is made, and are cancelled again in onDestroy.
     */
    public retrofit2.Call<com.google.gson.JsonObject> userInfoCall = null;
    public retrofit2.Call<com.google.gson.JsonObject> contestantCall = null;
    public retrofit2.Call<com.google.gson.JsonObject> followCall = null;
    public retrofit2.Call<com.google.gson.JsonObject> redeemCall = null;
    /**
     * Starts true and turns false on the first scrollToTop; from then on every onResume reloads
     * the own profile.
     */
    public boolean needsScrollReset = true;

    /**
     * Parsed from the stored user JSON; ValidateUserTask reads it, and AvatarUploadTask writes the
     * new avatar file name into it.
     */
    public UserInfo userInfo;
    /**
     * Holds the last contestant parsed by loadContestant and stays null until a successful
     * response arrives.
     */
    public Contestant contestant = null;
    public Bundle arguments;
    /**
     * Mirrors the follow button's label and is set only through setFollowState.
     */
    public boolean isFollowing;
    /**
     * Filled from the fragment arguments, so it is set only when another user's profile is shown.
     */
    public String userId;
    public String userName;
    public String userImage;

    public static final int NO_REQUEST_CODE = 0;

    public boolean isLoaded = true;

    /**
     * Inflates the layout, binds the views, chooses own or other profile mode, wires the click
     * handlers and builds both bottom-sheet dialogs before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        app = MyApplication.getInstance();

        CardView avatarLayout = view.findViewById(R.id.avatarLayout);
        avatarLayout.setBackgroundResource(R.drawable.br_border_radius_with_bg);

        statusLayout = view.findViewById(R.id.status_layout);
        logoutLayout = view.findViewById(R.id.lyt_logout);
        userInfoLayout = view.findViewById(R.id.lyt_user_info);
        noUserInfoLayout = view.findViewById(R.id.lyt_no_user_info);
        notificationLayout = view.findViewById(R.id.lyt_notification);
        aboutLayout = view.findViewById(R.id.lyt_about_selection);
        privacyPolicyLayout = view.findViewById(R.id.lyt_privacy_policy);

        backButton = view.findViewById(R.id.homeAsUp);
        logoutButton = view.findViewById(R.id.profile_logout);
        updateImageButton = view.findViewById(R.id.updateUserImage);

        settingsLayout = view.findViewById(R.id.settings_layout);
        contestantLayout = view.findViewById(R.id.contestant_layout);
        editProfileLayout = view.findViewById(R.id.lyt_edit_profile);

        accountInfoLayout = view.findViewById(R.id.lyt_account_information);
        couponInfoLayout = view.findViewById(R.id.lyt_coupon_info);
        creditPurchaseLayout = view.findViewById(R.id.lyt_credit_purchase);
        languageInfoLayout = view.findViewById(R.id.lyt_language_info);

        scrollView = view.findViewById(R.id.scrollView);

        userNameText = view.findViewById(R.id.userName);
        userEmailText = view.findViewById(R.id.userEmail);
        bonusCountText = view.findViewById(R.id.bonusCount);
        followersCountText = view.findViewById(R.id.followersCount);
        followingCountText = view.findViewById(R.id.followingCount);
        contestantFollowersCountText = view.findViewById(R.id.contestant_followersCount);
        contestantFollowingCountText = view.findViewById(R.id.contestant_followingCount);

        followButton = view.findViewById(R.id.follow_un_follow_btn);
        showHideVideoButton = view.findViewById(R.id.show_hide_video);
        loginButton = view.findViewById(R.id.btn_login);
        registerButton = view.findViewById(R.id.btn_register);

        avatarImage = view.findViewById(R.id.userImageView);

        // Fragment arguments
        arguments = getArguments();

        // Arguments mean another user's profile: the show/hide video toggle is hidden, and the
        // UserId, UserName and UserImage keys feed bindProfileViews; without arguments the
        // signed-in user's own profile loads.
        if (arguments != null) {
            Log.d("bundle: ", arguments.toString());
            showHideVideoButton.setVisibility(View.GONE);
            userId = arguments.getString("UserId");
            userName = arguments.getString("UserName");
            userImage = arguments.getString("UserImage");
            // The inflated view is passed along because the tab strip and pager are looked up in
            // it, and the fragment's own view is not yet returned.
            bindProfileViews(view);
        } else {
            loadUserProfile();
        }

        // Each handler is given this fragment so it can reach the fragment's fields and views.
        notificationLayout.setOnClickListener(new PushNotificationClickListener(this));
        backButton.setOnClickListener(new NoOpClickListener());
        followButton.setOnClickListener(new SubscriptionToggleClickListener(this));
        showHideVideoButton.setOnClickListener(new ToggleDetailsClickListener(this, view));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
        couponInfoLayout.setOnClickListener(new CouponSheetClickListener(this));
        creditPurchaseLayout.setOnClickListener(new BuyCreditClickListener(this));
        languageInfoLayout.setOnClickListener(new LanguageSheetClickListener(this));

        // The sheet content is inflated without a parent; setContentView below places it inside
        // the dialog.
        View layout = getLayoutInflater().inflate(R.layout.bottom_sheet_language, null);
        RecyclerView recyclerView = layout.findViewById(R.id.language_rcyl_view);

        com.google.gson.Gson converter = new com.google.gson.Gson();
        // The stored app language is JSON parsed into a Language, which the adapter receives
        // together with a selection callback.
        Language language = converter.fromJson(app.getAppLanguage(), Language.class);

        LanguageAdapter mAdapter = new LanguageAdapter(getResources(), language, new LanguageSelectCallback(this));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        languageSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getContext());
        languageSheet.setContentView(layout);

        // The behavior is taken from the container that setContentView created as the layout's
        // parent, so this call has to come after setContentView; before it the parent is null.
        languageSheetBehavior = BottomSheetBehavior.from((View) layout.getParent());
        languageSheetBehavior.addBottomSheetCallback(languageSheetCallback);

        languageSheet.setOnDismissListener(new LanguageSheetDismissListener(this));

        layout = getLayoutInflater().inflate(R.layout.bottom_sheet_coupon, null);
        Button redeemCoupon = layout.findViewById(R.id.btn_redeem);
        couponCodeInput = layout.findViewById(R.id.txtCouponCode);
        // The coupon field is watched by a watcher class defined in the video details activity.
        couponCodeInput.addTextChangedListener(new ActivityVideoDetails.CouponCodeWatcher());
        TextView generateCoupon = layout.findViewById(R.id.generate_coupon);
        generateCoupon.setOnClickListener(new GenerateVoucherClickListener(this));

        redeemCoupon.setOnClickListener(new RedeemCouponClickListener(this));

        couponSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getContext());
        couponSheet.setContentView(layout);

        couponSheetBehavior = BottomSheetBehavior.from((View) layout.getParent());
        couponSheetBehavior.addBottomSheetCallback(couponSheetCallback);

        couponSheet.setOnDismissListener(new CouponSheetDismissListener(this));

        privacyPolicyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));

        SwitchCompat premiumSwitch = view.findViewById(R.id.premium_switch);
        // The premium switch only displays a state; taps on it are ignored.
        premiumSwitch.setClickable(false);

        return view;
    }

    /**
     * Dismissing on STATE_HIDDEN closes the dialog and its dimmed background once the user drags
     * the sheet away; sliding needs no work.
     */
    public BottomSheetBehavior.BottomSheetCallback couponSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                couponSheet.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Same dismissal rule as the coupon sheet, applied to the language sheet.
     */
    public BottomSheetBehavior.BottomSheetCallback languageSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                languageSheet.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };


    @Override
    public void onDestroy() {
        // Marks the lifecycle callback as handled
        super.onDestroy();
        // Only calls that were enqueued are cancelled, so responses that arrive after the fragment
        // is destroyed are not applied to its views.
        if (userInfoCall != null && userInfoCall.isExecuted()) {
            userInfoCall.cancel();
        }
        if (contestantCall != null && contestantCall.isExecuted()) {
            contestantCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The own profile reloads on return only after scrollToTop has cleared needsScrollReset;
        // on the first resume the load started from onCreateView stands.
        if (!needsScrollReset) {
            loadUserProfile();
        }
    }

    /**
     * Lays out another user's profile: it starts the contestant request, shows the name and avatar
     * from the arguments, hides the own-account sections and sets up the profile tabs.
     */
    public final void bindProfileViews(View view) {
        // The signed-in user's email; it stays empty when no stored user JSON can be parsed.
        String email = "";

        // An already parsed userInfo is reused; otherwise it is read from the stored JSON, and a
        // null parse result leaves email empty.
        if (userInfo == null) {
            String json = app.getUserInfo();
            com.google.gson.Gson converter = new com.google.gson.Gson();
            userInfo = converter.fromJson(json, UserInfo.class);
            if (userInfo != null)
                email = userInfo.Email;
        } else {
            email = userInfo.Email;
        }

        // The viewer's email and the profile owner's id go to loadContestant, which treats the
        // screen as the viewer's own only when the two strings are equal.
        loadContestant(email, userId);

        userNameText.setText(userName);
        userEmailText.setVisibility(View.GONE);

        com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getActivity());
        com.squareup.picasso.RequestCreator builder = picasso
                .load("https://api.video-platform.example/image/" + userImage)
                .placeholder(R.drawable.ic_people);
        // Both memory-cache policies are off, so each load skips the memory cache and goes to the
        // network or disk cache.
        builder.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE);
        builder.into(avatarImage, null);

        editProfileLayout.setVisibility(View.GONE);
        accountInfoLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        contestantLayout.setVisibility(View.VISIBLE);

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);
        // Keeps two pages on each side of the current page alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        profileTabsAdapter = new ProfilePagerAdapter(getResources(), getChildFragmentManager(), userId);
        viewPager.setAdapter(profileTabsAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Only the first tab gets a custom view with the video icon; getTabAt(0) returns a tab
        // here because setupWithViewPager has already built the tabs from the adapter.
        View tabOne = LayoutInflater.from(getContext()).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView icon = tabOne.findViewById(R.id.image);
        icon.setImageDrawable(tabOne.getContext().getDrawable(R.drawable.ic_my_video_color));
        TabLayout.Tab tabOneIcon = tabLayout.getTabAt(0);
        tabOneIcon.setCustomView(tabOne);

        // Grow the contestant layout by the header height once both are measured
        topLayout = view.findViewById(R.id.top_layout);
        // The header listener runs on the first layout pass, records the header height and removes
        // itself, and only then registers a one-shot listener on the contestant layout, so both
        // heights are measured values.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int headerHeight = topLayout.getMeasuredHeight();
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contestantLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contestantLayout.getLayoutParams();
                        // Adds the header height to the contestant layout's own measured height: a
                        // 300 px header and 900 px of content give 1200 px. Removing the listener
                        // right after keeps the relayout caused by setLayoutParams from adding the
                        // header height again.
                        params.height = headerHeight + contestantLayout.getMeasuredHeight();
                        contestantLayout.setLayoutParams(params);
                        contestantLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        });
    }

    /**
     * Sets up the own-profile layout. When logged in it refreshes the account, validates it and
     * loads the counts; when logged out it shows only the login and register entry points.
     */
    public final void loadUserProfile() {
        Log.d("getConstantInfo", app.getUserInfo());
        if (!isLoaded)
            isLoaded = true;

        // The toggle starts in its show-video state and appears only for a logged-in user.
        showHideVideoButton.setText(followButton.getContext().getResources().getString(R.string.show_video));
        showHideVideoButton.setVisibility(app.isLoggedIn() ? View.VISIBLE : View.GONE);
        editProfileLayout.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);
        contestantLayout.setVisibility(View.GONE);

        if (app.isLoggedIn()) {
            com.google.gson.Gson converter = new com.google.gson.Gson();
            // The stored user JSON is re-read on every call, so the avatar file name saved by
            // AvatarUploadTask is picked up.
            userInfo = converter.fromJson(app.getUserInfo(), UserInfo.class);

            if (userInfo != null) {
                if (userInfo != null) {
                    final ApiService service = AppUtils.getApiService();
                    // An already executed request is cancelled before it is replaced, so only the
                    // latest user-info response is handled.
                    if (userInfoCall != null && userInfoCall.isExecuted()) {
                        userInfoCall.cancel();
                        userInfoCall = null;
                    }
                    userInfoCall = service.getUserInfo(MyApplication.getInstance().getApiKey(), userInfo.Email);
                    // The response is handled by a SubscriptionCallback built from the host
                    // activity.
                    userInfoCall.enqueue(new SubscriptionCallback(getActivity()));
                }
                UserInfo user = userInfo;
                // The email is URL-encoded into the query string, so a plus sign or other reserved
                // character reaches the server as typed.
                String url = String.format("https://api.video-platform.example/v1/provision/user/validate?apiKey=%s&email=%s", app.getApiKey(), Uri.encode(user.Email));
                new ProfileFragment.ValidateUserTask().execute(new String[]{url});
                if (app.isLoggedIn()) {
                    editProfileLayout.setOnClickListener(new ProfileClickListener(this, user));
                    // Both arguments are the user's email, so loadContestant's equality check
                    // always takes the own-profile branch: the password hash is sent and the
                    // follow button is hidden.
                    loadContestant(user.Email, user.Email);
                }
            } else {
                // A logged-in flag with unreadable stored user JSON is reset to logged out, while
                // the views keep the own-profile visibility set above.
                app.setLoggedIn(false);
            }
        } else {
            // The logged-out layout hides the account sections and the follow button, shows the
            // sign-in panel and wires the login and register buttons.
            editProfileLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            noUserInfoLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            loginButton.setOnClickListener(new LoginClickListener(this));
            registerButton.setOnClickListener(new RegisterClickListener(this));
        }
        // Account information is reachable whether or not a user is logged in.
        accountInfoLayout.setVisibility(View.VISIBLE);
        accountInfoLayout.setOnClickListener(new AccountsClickListener(this));
    }

    public void scrollToTop() {
        // Scrolls to the top over 250 ms, and on first use arms the reload in onResume.
        scrollView.smoothScrollTo(0, 0, 250);
        if (needsScrollReset) {
            needsScrollReset = false;
        }
    }

    /**
     * Checks the stored account against the validate URL built in loadUserProfile. On success only
     * the status code is used; an error body is read and parsed as an APIError.
     */
    public class ValidateUserTask extends AsyncTask {

        /**
         * The fragment being validated, for the listeners this task installs.
         */
        public final ProfileFragment accountFragment = ProfileFragment.this;

        /**
         * Default error texts, kept unless a 401 or 500 body parses to an APIError.
         */
        public String errorTitle = "";
        public String errorMessage = "";
        public int statusCode;

        public ValidateUserTask() {
            errorTitle = getResources().getString(R.string.errorUnknown);
            errorMessage = getResources().getString(R.string.errorUnknownMsg);
            // statusCode starts at 200, so if the request throws, or writeParams returns false
            // before a code is read, onPostExecute takes the success branch.
            statusCode = 200;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The URL arrives as the first element of the String array passed to execute.
            String url = ((String[]) params)[0];
            HttpURLConnection connection = null;

            String response = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // writeParams receives no parameters; a false result skips reading any response
                // and leaves response null.
                if (AppUtils.writeParams(connection, null)) {
                    InputStream responseStream = null;
                    statusCode = connection.getResponseCode();
                    if (statusCode == 200) {
                        // The body of a successful response is not read
                        responseStream = null;
                    } else {
                        responseStream = connection.getErrorStream();
                    }

                    // Error bodies are copied one byte at a time into a buffer and decoded with
                    // the platform default charset.
                    if (responseStream != null) {
                        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        int nRead;
                        while ((nRead = responseStream.read()) != -1) {
                            buffer.write(nRead);
                        }

                        final byte[] responseBytes = buffer.toByteArray();
                        response = new String(responseBytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            String output = (String) o;
            try {
                switch (statusCode) {
                    case 200:
                        // Success reveals the account sections and fills the name, email and
                        // avatar from the fragment's userInfo.
                        editProfileLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.VISIBLE);
                        logoutLayout.setVisibility(View.VISIBLE);
                        userInfoLayout.setVisibility(View.VISIBLE);
                        noUserInfoLayout.setVisibility(View.GONE);

                        logoutButton.setOnClickListener(new LogoutClickListener(this));

                        userNameText.setText(userInfo.Name);
                        userEmailText.setText(userInfo.Email);

                        // An empty avatar name shows the bundled account icon instead of loading
                        // one from the network.
                        if (userInfo.Avatar.equals("")) {
                            avatarImage.setImageResource(R.drawable.ic_user_account);
                        } else {
                            com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getActivity());
                            com.squareup.picasso.RequestCreator builder = picasso
                                    .load("https://api.video-platform.example/image/" + userInfo.Avatar)
                                    .placeholder(R.drawable.ic_people);
                            builder.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE);
                            builder.into(avatarImage, null);
                        }

                        updateImageButton.setOnClickListener(new UpdateImageClickListener(this));

                        break;
                    // 401 and 500 swap in the server's message and description, then fall through
                    // to the default branch; any other non-200 status shows the default
                    // unknown-error texts.
                    case 500:
                    case 401:
                        com.google.gson.Gson converter = new com.google.gson.Gson();
                        APIError error = converter.fromJson(output, APIError.class);
                        if (error != null) {
                            errorTitle = error.Message;
                            errorMessage = error.Description;
                        }
                    default:
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setTitle(errorTitle);
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(R.string.dialog_ok, null);
                        builder.setCancelable(false);
                        builder.show();
                        // The stored login flag, user JSON and password hash are cleared before
                        // loadUserProfile runs again, so it takes the logged-out branch and shows
                        // the login and register panel.
                        app.setLoggedIn(false);
                        app.setUserInfo("");
                        app.setPasswordMD5("");
                        loadUserProfile();
                }
            } catch (Exception e) {
                // An exception is printed, and the remaining steps of the branch that threw are
                // skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 in memory. When the network is available it
     * starts AvatarUploadTask with the image upload URL as its argument and the avatar
     * registration URL as uploadUrl; offline it shows a toast and an alert instead.
     */
    public final void uploadAvatar(Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            new AvatarUploadTask(bos, userInfo, "https://api.video-platform.example/v1/provision/user/updateavatar")
                    .execute(new String[]{"https://api.video-platform.example/v1/metadata/imageupload"});
        } else {
            Toast.makeText(getContext(), "No Network Connection!!", Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            // The second builder, with the light Material alert theme, is the one that is shown.
            builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("No Network Connection!!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Please connect to working Internet connection");
            builder.setPositiveButton("OK", new NoOpDialogListener(this));
            builder.show();
            builder.create();

        }
    }

    /**
     * Changes the avatar in two steps: the image is posted as multipart form data, then the file
     * name the server returns is sent to the registration URL. A non-cancelable progress dialog
     * covers the screen throughout.
     */
    public class AvatarUploadTask extends AsyncTask {

        /**
         * The fragment whose avatar is uploaded, for the confirmation runnable.
         */
        public final ProfileFragment fragment = ProfileFragment.this;

        public ByteArrayOutputStream imageStream;
        public ProgressDialog progressDialog;
        public UserInfo user;
        public String uploadUrl;

        public AvatarUploadTask(ByteArrayOutputStream imageStream, UserInfo user, String uploadUrl) {
            this.imageStream = imageStream;
            this.user = user;
            this.uploadUrl = uploadUrl;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(R.string.updating_profile);
            progressDialog.setMessage(getResources().getString(R.string.waiting_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] args) {
            MultipartRequest request = null;
            HttpURLConnection connection = null;
            String imageUrl = "";
            List<NameValuePair> params;
            try {
                // The form fields carry the user id, email and API key, and the file part is named
                // after the user id, so user 42 uploads 42.jpg.
                request = new MultipartRequest(((String[]) args)[0], "UTF-8");
                request.addHeader("User-Agent", "Video Platform");
                request.addFormField("userId", user.UserId);
                request.addFormField("email", user.Email);
                request.addFormField("apiKey", app.getApiKey());
                request.addFilePart(user.UserId + ".jpg", "uploadFile", imageStream, "image/jpeg");

                // Only the first response line is parsed as AvatarInfo; an empty list leaves
                // avatarInfo null, skips registration and returns an empty URL.
                ArrayList<String> responses = (ArrayList<String>) request.readResponse();
                AvatarInfo avatarInfo = null;
                if (responses.size() > 0) {
                    com.google.gson.Gson converter = new com.google.gson.Gson();
                    String response = responses.get(0);
                    avatarInfo = converter.fromJson(response, AvatarInfo.class);
                }

                if (avatarInfo != null) {
                    params = new ArrayList<>();
                    params.add(new BasicNameValuePair("apiKey", app.getApiKey()));
                    params.add(new BasicNameValuePair("email", user.Email));
                    params.add(new BasicNameValuePair("fileName", avatarInfo.FileName));
                    connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                    if (AppUtils.writeParams(connection, params)) {
                        // Registration counts only on status 200; then the in-memory avatar and
                        // the stored user JSON both take the new file name, and a non-empty URL is
                        // returned.
                        if (connection.getResponseCode() == 200) {
                            imageUrl = "https://api.video-platform.example/image/" + avatarInfo.FileName;
                            user.Avatar = avatarInfo.FileName;
                            com.google.gson.Gson converter = new com.google.gson.Gson();
                            String json = converter.toJson(user);
                            app.setUserInfo(json);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            // An empty string tells onPostExecute that the avatar did not change.
            return imageUrl;
        }

        @Override
        public void onPostExecute(Object o) {
            String imageUrl = (String) o;
            super.onPostExecute(imageUrl);
            // The dialog is dismissed in every outcome, before the result is checked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only a completed upload schedules the confirmation and reloads the avatar from the
            // new URL, skipping the memory cache.
            if (imageUrl != null && imageUrl.length() > 0) {

                // onPostExecute runs on the main thread, so this Handler posts the confirmation
                // there after 2000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new ProfileUpdatedDialogRunnable(this), 2000);

                com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getContext());
                com.squareup.picasso.RequestCreator builder = picasso
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_user_account);
                builder.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE);
                builder.into(avatarImage, null);
            }
        }
    }

    /**
     * Acts only on successful results for request code 1: the picked content URI is opened
     * read-only, decoded to a bitmap and passed to uploadAvatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Uri imageUri = data.getData();
                Bitmap image;
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(imageUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    // The descriptor is closed once decoding has finished, before the upload
                    // starts.
                    parcelFileDescriptor.close();
                    // A picked file that does not decode as an image uploads nothing.
                    if (image == null)
                        return;
                    uploadAvatar(image);
                } catch (IOException e) {
                    // An IOException from opening or closing the file is printed, and nothing is
                    // uploaded.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the given parameters to the URL passed to execute and reads the body of both success
     * and error responses; after a non-empty reply it schedules LogoutCompleteRunnable two seconds
     * later.
     */
    public class LogoutTask extends AsyncTask {

        /**
         * The fragment that started the logout, for the completion runnable.
         */
        public final ProfileFragment fragment = ProfileFragment.this;

        public List<NameValuePair> params = null;
        public String errorTitle = "";
        public String errorMessage = "";
        public ProgressDialog progressDialog;
        public UserInfo loginUser;
        public int statusCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
            progressDialog.setMessage(getResources().getString(R.string.logout_process));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * The parameters are fixed at construction; the unknown-error texts and status 200 stay in
         * place unless the server returns something better.
         */
        public LogoutTask(List<NameValuePair> params) {
            this.params = params;
            errorTitle = getResources().getString(R.string.errorUnknown);
            errorMessage = getResources().getString(R.string.errorUnknownMsg);
            statusCode = 200;
        }

        @Override
        public Object doInBackground(Object[] args) {
            String url = ((String[]) args)[0];
            HttpURLConnection connection = null;

            String response = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (AppUtils.writeParams(connection, params)) {
                    InputStream responseStream = null;
                    statusCode = connection.getResponseCode();
                    if (statusCode == 200) {
                        // A 200 body is read here, unlike in ValidateUserTask, because it is
                        // parsed into loginUser below.
                        responseStream = connection.getInputStream();
                    } else {
                        responseStream = connection.getErrorStream();
                    }

                    if (responseStream != null) {
                        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        int nRead;
                        while ((nRead = responseStream.read()) != -1) {
                            buffer.write(nRead);
                        }

                        final byte[] responseBytes = buffer.toByteArray();
                        response = new String(responseBytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            String output = (String) o;
            super.onPostExecute(output);
            // An empty or missing reply shows the current error message, closes the dialog and
            // schedules nothing further.
            if (output == null || output.length() == 0) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                try {
                    // StoragePaths.sequence is reset to 0 for every reply and set to 1 only on
                    // status 200, where the body becomes loginUser.
                    StoragePaths.sequence = 0;

                    switch (statusCode) {
                        case 200:
                            StoragePaths.sequence = 1;

                            com.google.gson.Gson converter = new com.google.gson.Gson();
                            loginUser = converter.fromJson(output, UserInfo.class);
                            break;
                        // 401 and 500 bodies replace the error texts; other codes keep the
                        // defaults.
                        case 401:
                        case 500:
                            converter = new com.google.gson.Gson();
                            APIError error = converter.fromJson(output, APIError.class);
                            if (error != null) {
                                errorTitle = error.Message;
                                errorMessage = error.Description;
                            }
                            break;
                        default:
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Handler handler = new Handler();
                // Scheduled after any non-empty reply, whatever its status; the progress dialog
                // stays open in this branch.
                handler.postDelayed(new LogoutCompleteRunnable(this), 2000);
            }
        }
    }

    /**
     * Fetches the counts and follow state for contestantId as seen by the user with this email.
     * Nothing happens offline, and a failed or unsuccessful response leaves the views unchanged.
     */
    public final void loadContestant(String email, String contestantId) {

        // requireNonNull throws a NullPointerException when the fragment is no longer attached to
        // an activity.
        if (AppUtils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
            if (contestantCall != null && contestantCall.isExecuted()) {
                contestantCall.cancel();
                contestantCall = null;
            }

            // Own profile: no follow button; other profile: no avatar update
            String password = "";
            // Equal strings mean the profile is the caller's own. Only then is the password sent
            // and the follow button hidden; otherwise avatar editing is hidden.
            if (contestantId.compareTo(email) == 0) {
                password = app.getPasswordMD5();
                followButton.setVisibility(View.GONE);
            } else {
                updateImageButton.setVisibility(View.GONE);
            }

            // The password argument is empty for another user's profile and the stored MD5 hash
            // for the viewer's own.
            contestantCall = apiService.getContestant(app.getApiKey(), contestantId, email, password);
            contestantCall.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {

                    if (response.isSuccessful()) {
                        com.google.gson.Gson converter = new com.google.gson.Gson();
                        contestant = converter.fromJson(response.body(), Contestant.class);

                        // The counts fill both the own-profile and the contestant text views,
                        // since either layout may be the visible one; setFollowState then sets the
                        // follow label.
                        bonusCountText.setText(String.valueOf(contestant.getBonusPoint()));
                        followersCountText.setText(String.valueOf(contestant.getFollowers()));
                        followingCountText.setText(String.valueOf(contestant.getFollowing()));
                        contestantFollowersCountText.setText(String.valueOf(contestant.getFollowers()));
                        contestantFollowingCountText.setText(String.valueOf(contestant.getFollowing()));

                        ProfileFragment.setFollowState(ProfileFragment.this, contestant.getFollow());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Keeps the button label and isFollowing in step: true shows the unfollow text and false shows
     * the follow text.
     */
    public static void setFollowState(ProfileFragment fragment, boolean follow) {
        TextView button = fragment.followButton;
        button.setText(button.getContext().getResources().getString(follow ? R.string.un_follow : R.string.follow));
        fragment.isFollowing = follow;
    }
}
