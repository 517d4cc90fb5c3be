/*
 * Shows a settings screen: a list of four setting rows above a header that shows either the
 * signed-in user or login and register buttons. onResume does most of the work: it rebuilds the
 * rows and, for a signed-in user, starts up to three network requests. They are a Retrofit
 * user-info call, ValidateUserTask (fills the profile header or shows an error dialog) and
 * AccountInfoTask (fills the account card). UserInfoTask records its outcome in the static
 * StoragePaths.sequence and later hands itself to SetupSaveRunnable, and showMessageDialog reads
 * that same sequence to choose between an error dialog and clearing the stored login. The call and
 * userInfo fields are shared state: onResume replaces them, the tasks read userInfo, and onDestroy
 * cancels call.
 */
package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Language;
import com.app.limelightmediaapp.models.SetupInfo;
import com.app.limelightmediaapp.models.UserAccountInfo;
import com.app.limelightmediaapp.models.UserInfo;

import app.util.AppUtils;

import app.listeners.LanguageMapType;
import app.listeners.LogoutClickListener;
import app.listeners.RecreateClickListener;
import app.listeners.SetupSaveRunnable;
import app.listeners.SetupProfileClickListener;
import app.listeners.SubscriptionCallback;
import app.ui.home.SetupAdapter;
import app.media.StoragePaths;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import retrofit2.Call;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Settings activity whose header and account card are filled asynchronously by the inner tasks;
 * these write directly into this activity's views.
 */
public class ActivitySetup extends AppCompatActivity {

    public RecyclerView recyclerView;
    public SetupAdapter adapter;
    /**
     * Signed-in user parsed from the stored JSON in onResume; ValidateUserTask reads it when its
     * request finishes.
     */
    public UserInfo userInfo;
    public MyApplication app;
    public RelativeLayout loggedInLayout, loginRegisterLayout;
    public TextView loginButton, registerButton,usernameText,emailText,logoutButton,logoutText;
    public ImageView profileImage;
    /**
     * Set up in onCreate as a non-cancelable dialog with the logout message; UserInfoTask creates
     * and shows its own dialog rather than this one.
     */
    public ProgressDialog progressDialog;
    /**
     * Latest Retrofit user-info request, kept so onResume can cancel it before replacing it and
     * onDestroy can cancel it.
     */
    public Call<JsonObject> call = null;

    /**
     * Builds the four rows in display order: language, push notifications, privacy and info. Each
     * row takes its title from string resources.
     */
    public final List<SetupInfo> buildSetupList(){
        List<SetupInfo> list = new ArrayList<>();
        String s;

        s = getResources().getString(R.string.title_language);
        String currentLanguage = "";
        String languagesJson = app.getLanguages();
        if(languagesJson.length() > 0){
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The stored JSON is parsed as a single Language and wrapped in a one-entry map under
            // an empty key, so the loop below runs once and the subtitle holds at most that one
            // description.
            Map<String, Language> langMap = java.util.Collections.singletonMap("", gsonBuilder.create().fromJson(languagesJson, Language.class));
            if(langMap != null) {
                for (Map.Entry<String, Language> entry : langMap.entrySet()) {
                    Language lang = entry.getValue();
                    // Only a parsed, selected language adds text; with nothing selected the
                    // language row's subtitle stays empty.
                    if(lang != null && lang.selected) {
                        // A comma goes in only before a second or later description, so one
                        // selected language gives just its description.
                        if(currentLanguage.length() > 0)
                            currentLanguage += ",";
                        currentLanguage += lang.description;
                    }
                }
            }
        }
        list.add(new SetupInfo(R.drawable.ic_language, s, currentLanguage));

        s = getResources().getString(R.string.title_about_push_notification);
        String pushSubtitle = getResources().getString(R.string.sub_about_push_notification);
        list.add(new SetupInfo(R.drawable.ic_drawer_push_notification, s, pushSubtitle));

        s = getResources().getString(R.string.title_about_privacy);
        String privacyPolicy = getResources().getString(R.string.sub_title_about_privacy);
        list.add(new SetupInfo(R.drawable.ic_drawer_privacy, s, privacyPolicy));

        s = getResources().getString(R.string.title_about_info);
        // The info row has no subtitle.
        list.add(new SetupInfo(R.drawable.ic_drawer_info, s, ""));
        return list;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_setup));
        }

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        app = MyApplication.getInstance();
        loggedInLayout = (RelativeLayout) findViewById(R.id.lyt_is_login);
        loginRegisterLayout = (RelativeLayout) findViewById(R.id.lyt_login_register);
        loginButton = (TextView) findViewById(R.id.btn_login);
        logoutText = (TextView) findViewById(R.id.txt_logout);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        registerButton = (TextView) findViewById(R.id.btn_register);
        usernameText = (TextView) findViewById(R.id.txt_username);
        emailText = (TextView) findViewById(R.id.txt_email);
        profileImage = (ImageView) findViewById(R.id.img_profile);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
        progressDialog.setMessage(getResources().getString(R.string.logout_process));
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Uses a vertical LinearLayoutManager, so the setting rows are stacked one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The initial row list is built here, and onResume rebuilds it, so at startup it is built
        // twice.
        adapter = new SetupAdapter(buildSetupList(), getApplicationContext());
        recyclerView.setAdapter(adapter);
        // The adapter's callback is an anonymous SetupItemHandler that carries this activity as
        // its owner.
        adapter.callback = new SetupItemHandler(this) {

            @Override
            public void onItemSelected(View view, SetupInfo obj, int position) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so the language subtitle matches whatever selection
        // is stored at that moment.
        adapter.items=buildSetupList();
        adapter.notifyDataSetChanged();
        if(app.isLoggedIn()) {
            // The stored user JSON is parsed on each resume; an empty stored string makes Gson
            // return null, which leads to the else branch that clears the login flag.
            userInfo = new Gson().fromJson(MyApplication.getInstance().getUserInfo(), UserInfo.class);
            if(userInfo != null) {
                if (userInfo != null) {
                    // A Retrofit call cannot be enqueued twice, so a used call is cancelled and a
                    // fresh one is created; a call that was never executed is simply overwritten.
                    if (call != null && call.isExecuted()) {
                        call.cancel();
                        call = null;
                    }
                    call = AppUtils.getApiService().getUserInfo(MyApplication.getInstance().getApiKey(), userInfo.Email);
                    subscribeValidateUser();
                }
                ValidateUserTask validateUser = new ValidateUserTask();
                // ValidateUserTask reads the userInfo field when it finishes, so that field must
                // be assigned before this starts, as it is above.
                validateUser.execute(getValidateUserUrl(userInfo, MyApplication.getInstance().getApiKey()));

                if (app.isLoggedIn()) {
                    List<NameValuePair> params = new ArrayList<>();
                    String apiKey = MyApplication.getInstance().getApiKey();
                    params.add(new BasicNameValuePair("apiKey", apiKey));
                    params.add(new BasicNameValuePair("email", userInfo.Email));
                    params.add(new BasicNameValuePair("password", app.getPasswordMD5()));
                    // The account request runs only when a network is available, while the
                    // validation task runs regardless.
                    if (AppUtils.isNetworkAvailable(this)) {
                        AccountInfoTask accountInfo = new AccountInfoTask(params);
                        accountInfo.execute("https://api.streamhub.example/v1/provision/content/accountinfo");
                    }
                }

                loggedInLayout.setVisibility(View.VISIBLE);
                loginRegisterLayout.setVisibility(View.GONE);
                logoutText.setVisibility(View.VISIBLE);
                // Tapping the header opens the profile flow through SetupProfileClickListener,
                // which receives a holder for this activity.
                loggedInLayout.setOnClickListener(new SetupProfileClickListener(new ProfileHolder()));

                // The logout text asks for confirmation first; only the Yes button hands off to
                // LogoutClickListener.
                logoutText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivitySetup.this);
            alertDialogBuilder.setTitle(R.string.logout_title);
            alertDialogBuilder.setMessage(R.string.logout_message);
            alertDialogBuilder.setPositiveButton(R.string.dialog_yes, new LogoutClickListener(ActivitySetup.this));
            alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
            alertDialogBuilder.show();
                    }
                });
            } else {
                // No usable stored user: the login flag is cleared, but the header views are not
                // switched to the logged-out layout during this pass.
                app.setLoggedIn(false);
            }
        }else {
            // Logged-out header: the login and register buttons each open their own activity.
            loggedInLayout.setVisibility(View.GONE);
            loginRegisterLayout.setVisibility(View.VISIBLE);

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    Intent intent = new Intent(getApplicationContext(), ActivityUserLogin.class);
                    startActivity(intent);
                }
            });

            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    Intent intent = new Intent(getApplicationContext(), ActivityUserRegister.class);
                    startActivity(intent);
                }
            });

            logoutText.setVisibility(View.GONE);
        }


    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a call that was already executed is cancelled; the AsyncTasks started in onResume
        // are not cancelled here.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
    /**
     * Sends params through AppUtils.writeParams and, on a 200 response, fills the account card
     * from the returned UserAccountInfo.
     */
    public class AccountInfoTask extends AsyncTask<String, Void, String> {

        /**
         * Starts at 200; if no code is ever read, the result is also null, so onPostExecute stops
         * at its empty check.
         */
        public int responseCode = 200;

        public List<NameValuePair> params = null;
        public UserAccountInfo accountInfo;

        public AccountInfoTask( List<NameValuePair> params ) {

            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground( String... uri ) {
            String responseString=null;
            HttpURLConnection httpConn = null;

            try {
                httpConn = (HttpURLConnection) new URL(uri[0]).openConnection();
                // When writeParams reports the connection is not ready, no response code is read
                // and the result stays null.
                boolean isConnectionReady = AppUtils.writeParams(httpConn, this.params);

                if (isConnectionReady) {
                    responseCode = httpConn.getResponseCode();
                    InputStream is = null;
                    // A non-200 response is read from the error stream, which can be null; the
                    // result then stays null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = httpConn.getInputStream();
                    } else {
                        is = httpConn.getErrorStream();
                    }
                    if (is != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int i;
                        // Reads one byte at a time into memory and then decodes the bytes with the
                        // platform default charset.
                        while ((i = is.read()) != -1) {
                            baos.write(i);
                        }
                        responseString = new String(baos.toByteArray());
                    }
                }
            } catch( Exception e ) {
                // Any failure during the exchange returns null, because responseString is set only
                // after the whole body has been read.
                e.printStackTrace();
            } finally {
                if (httpConn != null) httpConn.disconnect();
            }
            return responseString;
        }

        @Override
        public void onPostExecute( String response ) {
            super.onPostExecute(response);

            // A null or empty body is ignored silently, leaving the account card as it was.
            if (response == null || response.length() == 0) {
             return;
            }
            try {
                if( responseCode == HttpURLConnection.HTTP_OK ) {
                    Gson gson = new Gson();
                    accountInfo = gson.fromJson(response, UserAccountInfo.class);
                    if(accountInfo != null){
                        // The card becomes visible only for a 200 response whose body parses to a
                        // non-null object.
                        CardView accountInfoCard = (CardView) findViewById(R.id.card_accountInfo);
                        accountInfoCard.setVisibility(View.VISIBLE);
                        TextView modeVal = (TextView) findViewById(R.id.pay_model_val);
                        String payModel ="";
                        // PayModel values 1 to 4 map to the singles, regular, premium and elite
                        // labels. Any other value, for example 0, leaves the text view unchanged.
                        switch (accountInfo.PayModel){
                            case 1:
                                payModel = getResources().getString(R.string.txt_profile_acc_payforsingles);
                                modeVal.setText(payModel);
                                break;
                            case 2:
                                payModel = getResources().getString(R.string.txt_profile_acc_regular);
                                modeVal.setText(payModel);
                                break;
                            case 3:
                                payModel = getResources().getString(R.string.txt_profile_acc_premium);
                                modeVal.setText(payModel);
                                break;
                            case 4:
                                payModel = getResources().getString(R.string.txt_profile_acc_elite);
                                modeVal.setText(payModel);
                                break;
                        }

                        TextView lastPurchVal = (TextView) findViewById(R.id.pay_purch_val);
                        TextView creditVal = (TextView) findViewById(R.id.pay_credit_val);
                        TextView contCountVal = (TextView) findViewById(R.id.pay_content_count_val);

                        // The last purchase is formatted by AppUtils.formatDate, and credit and
                        // content count are shown as plain decimal strings.
                        lastPurchVal.setText(AppUtils.formatDate(accountInfo.LastPurchase));
                        creditVal.setText(String.valueOf(accountInfo.Credit));
                        contCountVal.setText(String.valueOf(accountInfo.ContentCount));
                    }

                }

            } catch( Exception e ) {
                // Parse or view errors are swallowed, so the card may already be visible with only
                // some fields filled.
                e.printStackTrace();
            }

        }
    }
    /**
     * Checks the stored user against the server with no request parameters. On 200 it fills the
     * header; on any other outcome it shows an error dialog.
     */
    public class ValidateUserTask extends AsyncTask<String, Void, String> {
        /**
         * Starts at 0, so a connection that never becomes ready ends in the error-dialog branch.
         */
        public int responseCode = 0;
        /**
         * Default error title and message, read from resources when the task is constructed and
         * replaced by API text on 500 or 401.
         */
        public String errServiceUnknown = getResources().getString(R.string.errorUnknown), errServiceUnknownMesg = getResources().getString(R.string.errorUnknownMsg);

        @Override
        public String doInBackground( String... uri ) {
            String responseString=null;
            HttpURLConnection httpConn = null;

            try {
                httpConn = (HttpURLConnection) new URL(uri[0]).openConnection();
                boolean isConnectionReady = AppUtils.writeParams(httpConn, null);

                if (isConnectionReady) {
                    responseCode = httpConn.getResponseCode();
                    InputStream is = null;
                    // A successful validation needs no body; only error responses are read
                    if( responseCode == HttpURLConnection.HTTP_OK ) {
                        is = null;
                    } else {
                        is = httpConn.getErrorStream();
                    }
                    if( is != null ) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int i;
                        while( (i = is.read()) != -1 ) {
                            baos.write(i);
                        }
                        responseString = new String(baos.toByteArray());
                    }
                }
            } catch( Exception e ) {
                e.printStackTrace();
            } finally {
                if( httpConn != null ) httpConn.disconnect();
            }
            return responseString;
        }

        @Override
        public void onPostExecute( String response ) {
            try {
                if( responseCode == HttpURLConnection.HTTP_OK ) {
                    usernameText.setText(userInfo.Name);
                    emailText.setText(userInfo.Email);
                        // An empty avatar name shows the bundled account icon instead of loading
                        // an image.
                        if (userInfo.Avatar.equals("")) {
                            profileImage.setImageResource(R.drawable.ic_user_account);
                        }else{
                            final String avatarPath = "https://api.streamhub.example/image/" + userInfo.Avatar;
                            // Picasso loads a 300 by 300 center-cropped image. It neither reads
                            // from nor stores in its memory cache, so each resume fetches the
                            // avatar again.
                            Picasso.with(ActivitySetup.this)
                                    .load(avatarPath)
                                    .resize(300,300)
                                    .centerCrop()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                                    .into(profileImage,null);
                        }

                        // The logout button gets its confirmation dialog only after validation
                        // succeeds.
                        logoutButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v ) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivitySetup.this);
                                alertDialogBuilder.setTitle(R.string.logout_title);
                                alertDialogBuilder.setMessage(R.string.logout_message);
                                alertDialogBuilder.setPositiveButton(R.string.dialog_yes, new LogoutClickListener(ActivitySetup.this));
                                alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
                                alertDialogBuilder.show();
                            }

                        });

                    } else {
                    // For 500 or 401 the error body is parsed as an APIError. A null body makes
                    // Gson return null and keeps the default strings, and other codes, 0 included,
                    // also show the defaults.
                    if( responseCode == 500 || responseCode == 401) {
                        Gson gson = new Gson();
                        APIError apiError = gson.fromJson(response, APIError.class);

                        if( apiError != null ) {
                            errServiceUnknown = apiError.Message;
                            errServiceUnknownMesg = apiError.Description;
                        }
                    }


                        // The error dialog cannot be cancelled by tapping outside it and is closed
                        // only with OK.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivitySetup.this);
                        dialogBuilder.setTitle(errServiceUnknown);
                        dialogBuilder.setMessage(errServiceUnknownMesg);
                        dialogBuilder.setPositiveButton(R.string.dialog_ok, null);
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.show();
                }

            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Sends params, shows its own progress dialog during the request and records the outcome for
     * SetupSaveRunnable two seconds after the response is read.
     */
    public class UserInfoTask extends AsyncTask<String, Void, String> {
        public int responseCode = 200;

        /**
         * Task-local dialog, separate from the activity's progressDialog field.
         */
        public ProgressDialog progressDialog;
        public List<NameValuePair> params = null;
        /**
         * Set only when the response is 200 and parses as a UserInfo.
         */
        public UserInfo userInfo;

        public String errServiceUnknown = getResources().getString(R.string.errorUnknown), errServiceUnknownMesg = getResources().getString(R.string.errorUnknownMsg);
        /**
         * The outcome as SetupSaveRunnable reads it, set when the response has been read.
         */
        public final ActivitySetup activity = ActivitySetup.this;
        /**
         * errorTitle and errorMessage are copied from the error fields just before
         * SetupSaveRunnable is posted, so the runnable sees the final text.
         */
        public String errorTitle;
        public String errorMessage;

        public UserInfoTask( List<NameValuePair> params ) {

            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog is created and shown on the main thread before the background request
            // starts; this class dismisses it only on the empty-response path.
            progressDialog = new ProgressDialog(ActivitySetup.this);
            progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
            progressDialog.setMessage(getResources().getString(R.string.logout_process));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground( String... uri ) {
            String responseString=null;
            HttpURLConnection httpConn = null;

            try {
                httpConn = (HttpURLConnection) new URL(uri[0]).openConnection();
                boolean isConnectionReady = AppUtils.writeParams(httpConn, this.params);

                if (isConnectionReady) {
                    responseCode = httpConn.getResponseCode();
                    InputStream is = null;
                    if( responseCode == HttpURLConnection.HTTP_OK ) {
                        is = httpConn.getInputStream();
                    } else {
                        is = httpConn.getErrorStream();
                    }
                    if (is != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int i;
                        while( (i = is.read()) != -1 ) {
                            baos.write(i);
                        }
                        responseString = new String(baos.toByteArray());
                    }
                }
            } catch( Exception e ) {
                e.printStackTrace();
            } finally {
                if (httpConn != null) httpConn.disconnect();
            }
            return responseString;
        }

        @Override
        public void onPostExecute( String response ) {
            super.onPostExecute(response);

            // An empty response shows the default message as a toast, dismisses the dialog and
            // returns without touching StoragePaths.sequence or posting the runnable.
            if( response == null || response.length() == 0 ) {
                Toast.makeText(ActivitySetup.this, errServiceUnknownMesg, Toast.LENGTH_LONG).show();
                if( progressDialog != null && progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                return;
            }
            try {
                // 0 marks a failed request, 1 a successful one
                StoragePaths.sequence = 0;
                // The static sequence is shared with showMessageDialog: 1 there means the request
                // succeeded, and 0 means it failed.
                if( responseCode == HttpURLConnection.HTTP_OK ) {
                    StoragePaths.sequence = 1;

                    Gson gson = new Gson();
                    userInfo = gson.fromJson(response, UserInfo.class);
                } else if ( responseCode == 500 || responseCode == 401) {
                    Gson gson = new Gson();
                    APIError apiError = gson.fromJson(response, APIError.class);

                    if( apiError != null ) {
                        errServiceUnknown = apiError.Message;
                        errServiceUnknownMesg = apiError.Description;
                    }
                }
            } catch( Exception e ) {
                // An exception after the switch to 1 leaves sequence at 1, even if the user could
                // not be parsed.
                e.printStackTrace();
            }
            // On success these fields still hold the default resource strings, because only the
            // API-error branch replaces them.
            errorTitle = errServiceUnknown;
            errorMessage = errServiceUnknownMesg;
            // The Handler binds to the current thread's looper; onPostExecute runs on the main
            // thread, so SetupSaveRunnable runs there after 2000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new SetupSaveRunnable(this), 2000);

        }

    }
    /**
     * The toolbar's up arrow behaves like the back key; the superclass is still called and its
     * result returned.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        switch( item.getItemId() ) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Chooses the dialog from StoragePaths.sequence, not from its arguments; the first argument
     * becomes the title and the second the body.
     */
    public void showMessageDialog( String errorMessage, String errorBody) {
        final AlertDialog.Builder builder;
        switch( StoragePaths.sequence ) {
            // Failure: shows the given title and body in a dialog that only OK can close.
            case 0:
                builder = new AlertDialog.Builder(ActivitySetup.this);
                builder.setTitle(errorMessage);
                builder.setMessage(errorBody);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setCancelable(false);
                builder.show();
                break;
            // Success: clears the login flag, stored user JSON and password hash, so the next
            // onResume takes the logged-out path; OK hands off to RecreateClickListener.
            case 1:
                MyApplication.getInstance().setLoggedIn(false);
                MyApplication.getInstance().setUserInfo("");
                MyApplication.getInstance().setPasswordMD5("");
                builder = new AlertDialog.Builder(ActivitySetup.this);
                builder.setMessage(R.string.logout_success);
                builder.setPositiveButton(R.string.dialog_ok, new RecreateClickListener(ActivitySetup.this));
                builder.setCancelable(false);
                builder.show();
                break;
            // Any other sequence value shows nothing.
            default:
                break;
        }
    }


    private String getValidateUserUrl(UserInfo user, String apiKey) {
        return "https://api.streamhub.example/v1/provision/user/validate?apiKey=" + apiKey + "&email=" + android.net.Uri.encode(user.Email);
    }

    /**
     * Requires call to be non-null and not yet executed; the response arrives asynchronously in a
     * SubscriptionCallback bound to this activity.
     */
    private void subscribeValidateUser() {
        call.enqueue(new SubscriptionCallback(ActivitySetup.this));
    }

    /**
     * The setup list's callback: SetupItemClickListener starts the screen of the tapped row from
     * owner.
     */
    public abstract static class SetupItemHandler implements SetupAdapter.SetupCallback {
        /**
         * Activity that created this handler, kept for the callback to act on.
         */
        public final ActivitySetup owner;

        public SetupItemHandler(ActivitySetup owner) {
            this.owner = owner;
        }

        /**
         * Called by the adapter with the tapped row's view, its SetupInfo and its position.
         */
        public abstract void onItemSelected(View view, SetupInfo obj, int position);
    }

    /**
     * Carries this screen, whose signed-in user the profile screen is opened for.
     */
    public class ProfileHolder {
        /**
         * The enclosing activity, captured when the holder is created in onResume.
         */
        public final ActivitySetup activity = ActivitySetup.this;
    }

}
