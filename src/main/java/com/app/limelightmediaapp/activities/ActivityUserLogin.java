package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.listeners.FinishActivityTask;
import app.listeners.LoginResultTask;
import app.listeners.NonDraggableAppBarBehavior;
import app.media.StoragePaths;
import app.util.AppUtils;
import app.validation.Validator;
import shared.app.core.utils.validation.ValidationPresenter;
import shared.app.core.utils.validation.rules.Email;
import shared.app.core.utils.validation.rules.Order;
import shared.app.core.utils.validation.rules.Password;

/**
 * Signs the user in with email and password; links lead to the password reset and to sign-up.
 * The form is checked by ValidationPresenter (a valid email, a password) before it is sent.
 */
public class ActivityUserLogin extends AppCompatActivity implements ValidationPresenter.ValidationView {

    public MyApplication app;
    @Order(order = 1)
    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    public EditText emailInput;
    @Order(order = 3)
    @Password(order = 4, message = "Enter a Valid Password")
    public EditText passwordInput;
    public String email;
    /**
     * The hash of the password that was sent, stored as the session's password once signed in.
     */
    public String password;
    public RegisterTask registerTask;
    public ValidationPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.txt_login));
        }
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new NonDraggableAppBarBehavior(this));
        layoutParams.setBehavior(behavior);

        app = MyApplication.getInstance();
        emailInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.Password);
        loginPresenter = new ValidationPresenter(this);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.validate();
            }
        });
        ((TextView) findViewById(R.id.txt_forgot_password)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityUserLogin.this, ActivityForgotPassword.class));
            }
        });
        registerTask = new RegisterTask();
        ((TextView) findViewById(R.id.btn_register)).setOnClickListener(registerTask);
    }

    /**
     * Sends the email (lower-cased, trimmed) and the hash of the password to the login endpoint.
     */
    public void login() {
        email = emailInput.getText().toString().toLowerCase().trim();
        emailInput.setText(email);
        password = AppUtils.hashPassword(passwordInput.getText().toString());
        if (AppUtils.isNetworkAvailable(this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("apiKey", app.getApiKey()));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("password", password));
            new LoginTask(params).execute("https://api.provider.example/v1/provision/user/login");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidated() {
        login();
    }

    @Override
    public void onValidationError(View v, Validator<?> constraint) {
        v.requestFocus();
        ((EditText) v).setError(constraint.name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the login form; LoginResultTask then stores the session or shows the error, and the
     * screen closes once signed in.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        public final ActivityUserLogin loginActivity = ActivityUserLogin.this;
        public List<NameValuePair> params;
        public ProgressDialog progressDialog;
        public int responseCode = 200;
        public String errorTitle = getResources().getString(R.string.errorUnknown);
        public String errorMessage = getResources().getString(R.string.errorUnknownMsg);
        public UserInfo userInfo;

        public LoginTask(List<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityUserLogin.this);
            progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
            progressDialog.setMessage(getResources().getString(R.string.waiting_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... url) {
            int[] code = {responseCode};
            String json = AppUtils.post(url[0], params, code);
            responseCode = code[0];
            return json;
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json == null || json.length() == 0) {
                Toast.makeText(ActivityUserLogin.this, errorMessage, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // 0: the login failed, 1: signed in.
            StoragePaths.sequence = 0;
            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    userInfo = new Gson().fromJson(json, UserInfo.class);
                    StoragePaths.sequence = 1;
                } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    APIError error = new Gson().fromJson(json, APIError.class);
                    if (error != null) {
                        errorTitle = error.Message;
                        errorMessage = error.Description;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler handler = new Handler();
            handler.postDelayed(new LoginResultTask(this), 2000);
            if (StoragePaths.sequence == 1) {
                handler.postDelayed(new FinishActivityTask(registerTask), 2000);
            }
        }
    }

    /**
     * The sign-up link: opens the registration screen, and this screen closes behind it (the
     * registration signs the user in itself).
     */
    public class RegisterTask implements View.OnClickListener {
        public final ActivityUserLogin loginActivity = ActivityUserLogin.this;

        @Override
        public void onClick(View v) {
            startActivity(new Intent(loginActivity, ActivityUserRegister.class));
            new Handler().postDelayed(new FinishActivityTask(this), 500);
        }
    }
}
