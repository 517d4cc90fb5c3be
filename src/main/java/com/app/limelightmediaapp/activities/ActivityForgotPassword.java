/*
 * Resets a user's password in two stages against one reset endpoint. The first stage sends the
 * typed email with empty otp and newPassword values. It then immediately swaps the screen to the
 * OTP, new-password and resend controls and locks the email field. The second stage runs only
 * after the presenter validates the annotated fields, and sends email, OTP and hashed password.
 * Each request runs in ResetPasswordTask, which turns the HTTP status and any APIError body into a
 * code in the static StoragePaths.sequence and, two seconds later, posts ForgotPasswordRetryTask;
 * showResult picks its dialog from that same shared code.
 */
package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.listeners.ForgotPasswordAppBarBehavior;
import app.listeners.ForgotPasswordLoginListener;
import app.listeners.ForgotPasswordRetryTask;
import app.media.StoragePaths;
import shared.app.core.utils.validation.ValidationPresenter;
import app.validation.Validator;
import shared.app.core.utils.validation.rules.Email;
import shared.app.core.utils.validation.rules.MinLength;
import shared.app.core.utils.validation.rules.Order;
import shared.app.core.utils.validation.rules.Password;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityForgotPassword extends AppCompatActivity implements ValidationPresenter.ValidationView {

    /**
     * Order values 1 and 2 here and 3 to 5 on passwordInput number the checks across both
     * annotated fields; otpInput carries no annotation, so no rule is attached to the OTP.
     */
    @Order(order=1)
    @Email(order=2,message = "Please Check and Enter a valid Email Address")
    public EditText emailInput;

    public TextView requestOtpView;
    public TextView otpView;
    public TextView resendOtpView;
    public Button requestOtpButton;
    public Button forgotButton;
    public Button resendOtpButton;
    public EditText otpInput;
    @Order(order=3)
    @Password(order=4,message = "Enter a Valid Password")
    @MinLength(minLength = 6,order = 5,message = "Enter a valid Password")
    public EditText passwordInput;
    /**
     * Holds the lower-cased, trimmed address from the latest submit or onValidated call; both
     * rewrite it into emailInput as well.
     */
    public String email;
    public LinearLayout rootLayout;
    /**
     * Runs the annotation checks; its view is set to this activity in onCreate, which is how
     * results reach onValidated and onValidationError.
     */
    public ValidationPresenter resetPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forgot);
        emailInput = findViewById(R.id.etUserName);
        requestOtpView = findViewById(R.id.RequestOTPView);
        requestOtpButton = findViewById(R.id.btnRequestOTP);
        forgotButton = findViewById(R.id.btnForgot);
        otpInput = findViewById(R.id.OTPVal);
        otpView = findViewById(R.id.OTPView);
        resendOtpView = findViewById(R.id.ResendOTPView);
        resendOtpButton = findViewById(R.id.btnResendOTP);
        passwordInput = findViewById(R.id.Password);
        // Only the email field and the request button show at first; submit reveals the rest.
        otpView.setVisibility(View.GONE);
        otpInput.setVisibility(View.GONE);
        resendOtpView.setVisibility(View.GONE);
        resendOtpButton.setVisibility(View.GONE);
        forgotButton.setVisibility(View.GONE);
        passwordInput.setVisibility(View.GONE);
        ProgressBar pBar = findViewById(R.id.progressBar);
        rootLayout = findViewById(R.id.view);
        // Requesting and resending an OTP are the same call, so both send the email with empty otp
        // and newPassword.
        requestOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(ActivityForgotPassword.this);
            }
        });

        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(ActivityForgotPassword.this);
            }
        });

        // Reset goes through validation first; the request itself is built and sent in
        // onValidated.
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPresenter.validate();
            }
        });
        // The reset listener above reads resetPresenter only at click time, so creating it here,
        // after the listener, is enough.
        resetPresenter = new ValidationPresenter(this);
        resetPresenter.view = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check; the title is blanked and the home
        // icon is not shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("");
        }
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // The cast assumes the app bar sits in a CoordinatorLayout; the new behavior hands drag
        // decisions to ForgotPasswordAppBarBehavior.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            appBarLayoutBehaviour.setDragCallback(new ForgotPasswordAppBarBehavior(this));
            layoutParams.setBehavior(appBarLayoutBehaviour);
        }
    }

    public static void submit(ActivityForgotPassword activity) {
        activity.email = activity.emailInput.getText().toString();
        activity.email = activity.email.toLowerCase();
        activity.email = activity.email.trim();
        activity.emailInput.setText(activity.email);
        // With no network only a toast shows and the screen stays in the first stage.
        if (AppUtils.isNetworkAvailable(activity)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("apiKey", MyApplication.getInstance().getApiKey()));
            params.add(new BasicNameValuePair("email", activity.email));
            // otp and newPassword go out empty in this stage; onValidated sends the same four keys
            // with values.
            params.add(new BasicNameValuePair("otp", ""));
            params.add(new BasicNameValuePair("newPassword", ""));
            ResetPasswordTask task = activity.new ResetPasswordTask(params);
            task.execute("https://api.appservice.example/v1/provision/user/resetpassword");
            // The screen switches to the second stage as soon as the task starts, before any
            // response arrives; showResult case 0 is the branch that re-enables the email field.
            activity.requestOtpView.setVisibility(View.GONE);
            activity.requestOtpButton.setVisibility(View.GONE);
            activity.otpView.setVisibility(View.VISIBLE);
            activity.otpInput.setVisibility(View.VISIBLE);
            activity.resendOtpView.setVisibility(View.VISIBLE);
            activity.resendOtpButton.setVisibility(View.VISIBLE);
            activity.forgotButton.setVisibility(View.VISIBLE);
            activity.passwordInput.setVisibility(View.VISIBLE);
            activity.emailInput.setEnabled(false);
        } else Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }


    /**
     * Chooses the dialog from StoragePaths.sequence, which ResetPasswordTask.onPostExecute sets;
     * title and message are read only by the default branch.
     */
    public void showResult(String title, String message) {
        // 0: request failed, 1: password reset, 2: OTP sent, otherwise: error reported by the server
        switch (StoragePaths.sequence) {
            case 0:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(com.app.limelightmediaapp.R.string.whops);
                alertDialogBuilder.setMessage(com.app.limelightmediaapp.R.string.forgot_failed_message);
                alertDialogBuilder.setPositiveButton(R.string.dialog_ok, null);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
                // Email and OTP are cleared and the email field re-enabled and focused so a new
                // address can be entered; the second-stage controls stay visible.
                rootLayout.setVisibility(View.VISIBLE);
                emailInput.setText("");
                otpInput.setText("");
                emailInput.setEnabled(true);
                emailInput.requestFocus();
            break;
            case 1:
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
                alertDialogBuilder1.setTitle(R.string.dialog_success);
                alertDialogBuilder1.setMessage(R.string.forgot_success_message);
                // No field is reset here; what the OK button does is left to
                // ForgotPasswordLoginListener.
                alertDialogBuilder1.setPositiveButton(R.string.dialog_ok, new ForgotPasswordLoginListener(this));
                alertDialogBuilder1.setCancelable(false);
                alertDialogBuilder1.show();
                break;
            case 2:
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this);
                alertDialogBuilder2.setTitle(R.string.OTP_Sent_Message_Header);
                alertDialogBuilder2.setMessage(R.string.OTP_Sent_Message);
                alertDialogBuilder2.setPositiveButton(R.string.dialog_ok, null);
                alertDialogBuilder2.setCancelable(false);
                alertDialogBuilder2.show();
                // Only the OTP is cleared and focused; the email stays locked and the typed
                // password is kept.
                rootLayout.setVisibility(View.VISIBLE);
                otpInput.setText("");
                otpInput.requestFocus();
            break;
            default:
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(this);
                // The only branch that shows text passed in by the caller; code 3 from the task
                // lands here.
                alertDialogBuilder3.setTitle(title);
                alertDialogBuilder3.setMessage(message);
                alertDialogBuilder3.setPositiveButton(R.string.dialog_ok, null);
                alertDialogBuilder3.setCancelable(false);
                alertDialogBuilder3.show();
                break;
        }
    }


    /**
     * An inner, non-static task, so each instance is bound to one activity and reads that
     * activity's resources when constructed.
     */
    public class ResetPasswordTask extends AsyncTask<String, String, String> {
        public final ActivityForgotPassword activity = ActivityForgotPassword.this;
        public ProgressDialog progressDialog;
        /**
         * These defaults are replaced by APIError.Message and Description when a 500 or 401 body
         * parses to a non-null object.
         */
        public String errorTitle = ActivityForgotPassword.this.getResources().getString(R.string.errorUnknown);
        public String errorMessage = ActivityForgotPassword.this.getResources().getString(R.string.errorUnknownMsg);
        /**
         * This starts at 0, so if the request fails before a status is read, a null body shows
         * the error toast in onPostExecute.
         */
        public int responseCode = 0;
        /**
         * Set once by the constructor and written to the connection by AppUtils.writeParams.
         */
        public List<NameValuePair> params = null;

        public ResetPasswordTask(List<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // dismisses it only on the toast path.
            progressDialog = new ProgressDialog(ActivityForgotPassword.this);
            progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
            progressDialog.setMessage(getResources().getString(R.string.reset_password));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... url) {
            HttpURLConnection httpConnection = null;
            String json = null;
            try {
                URL connectUrl = new URL(url[0]);
                httpConnection = (HttpURLConnection) connectUrl.openConnection();
                // The response is read only when writeParams returns true; otherwise json and
                // responseCode stay null and 0.
                if (AppUtils.writeParams(httpConnection, params)) {
                    InputStream inputStream = null;
                    responseCode = httpConnection.getResponseCode();
                    // Non-200 bodies come from the error stream, which can be null, leaving json
                    // null.
                    if (responseCode == HttpURLConnection.HTTP_OK)
                        inputStream = httpConnection.getInputStream();
                    else inputStream = httpConnection.getErrorStream();
                    if (inputStream != null) {
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                        int nRead;
                        while ((nRead = inputStream.read()) != -1) byteBuffer.write(nRead);
                        byte[] byteArray = byteBuffer.toByteArray();
                        json = new String(byteArray);
                    }
                }
            } catch (Exception e) {
                // Any failure, a malformed URL included, is only printed; the method then returns
                // whatever json held, null if no body was read.
                e.printStackTrace();
            } finally { if (httpConnection != null) httpConnection.disconnect(); }
            return json;
        }


        @Override
        public void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // Toasts only when the status is not 200 and the body is null or empty, so a 200 with
            // an empty body still counts as success. Example: a 404 with an empty error body takes
            // this branch.
            if (!(responseCode == HttpURLConnection.HTTP_OK) && (jsonString == null || jsonString.length() == 0)) {
                Toast.makeText(ActivityForgotPassword.this, errorMessage, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            } else {
                try {
                    // Set to 0 first, so a status other than 200, 500 or 401, a null parse result,
                    // or a parse exception all end as the failure code.
                    StoragePaths.sequence=0;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        StoragePaths.sequence=1;
                    } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Gson gson = new Gson();
                        APIError error = gson.fromJson(jsonString, APIError.class);
                        if (error != null) {
                            // Code 1092 is read as OTP sent (2); any other parsed error becomes 3,
                            // which showResult sends to its default branch.
                            if(error.Code==1092) StoragePaths.sequence=2;
                            else StoragePaths.sequence=3;
                            errorTitle = error.Message;
                            errorMessage = error.Description;
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
                // The progress dialog is not dismissed on this path; ForgotPasswordRetryTask runs
                // two seconds later on the main thread, where onPostExecute created this Handler.
                Handler handler = new Handler();
                handler.postDelayed(new ForgotPasswordRetryTask(this), 2000);
            }
        }
    }

    /**
     * The second stage, reached once validation passes. It normalises the email the same way
     * submit does and sends all four fields.
     */
    @Override
    public void onValidated() {
        email=emailInput.getText().toString();
        email=email.toLowerCase();
        email=email.trim();
        emailInput.setText(email);
        String otp=otpInput.getText().toString();
        String password=passwordInput.getText().toString();
        // The password goes through AppUtils.hashPassword before it is sent, so the request never carries the raw
        // text typed by the user.
        password= AppUtils.hashPassword(password);
        // Without network only a toast shows; nothing is sent and the fields keep their text.
        if (AppUtils.isNetworkAvailable(this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("apiKey", MyApplication.getInstance().getApiKey()));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("otp", otp));
            params.add(new BasicNameValuePair("newPassword", password));
            ResetPasswordTask task = new ResetPasswordTask(params);
            task.execute("https://api.appservice.example/v1/provision/user/resetpassword");
        } else Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }
    /**
     * Uses the failing rule's name field as the error text; a view that is not an EditText gets
     * only a generic toast.
     */
    @Override
    public void onValidationError(View v, Validator<?> constraint) {
        final String message = constraint.name;
        if (v instanceof EditText) {
            v.requestFocus();
            ((EditText)v).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
