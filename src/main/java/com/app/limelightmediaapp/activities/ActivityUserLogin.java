package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.listeners.FinishActivityTask;
import app.listeners.LoginResultTask;
import app.listeners.NonDraggableAppBarBehavior;
import app.media.StoragePaths;
import app.util.AppUtils;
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
        AppUtils.setupToolbar(this, getResources().getString(R.string.txt_login), new NonDraggableAppBarBehavior(this));

        app = MyApplication.getInstance();
        emailInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.Password);
        loginPresenter = new ValidationPresenter(this);
        findViewById(R.id.btn_login).setOnClickListener(loginPresenter);
        ((TextView) findViewById(R.id.txt_forgot_password)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityUserLogin.this, ActivityForgotPassword.class));
            }
        });
        // Kept in a field because the login result reuses it to close this screen.
        registerTask = new RegisterTask();
        ((TextView) findViewById(R.id.btn_register)).setOnClickListener(registerTask);
    }

    /**
     * Sends the email (lower-cased, trimmed) and the hash of the password to the login endpoint.
     */
    @Override
    public void onValidated() {
        // The address is lower-cased and trimmed so that any casing the user typed matches the
        // same account. It is written back into the field so the user sees exactly what is sent.
        email = emailInput.getText().toString().toLowerCase().trim();
        emailInput.setText(email);
        // Only the hash is kept in a field and sent; the typed password is not stored.
        password = AppUtils.hashPassword(passwordInput.getText().toString());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("apiKey", app.getApiKey()));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        new LoginTask(params).send("https://api.provider.example/v1/provision/user/login");
    }

    /**
     * Posts the login form; LoginResultTask then stores the session or shows the error, and the
     * screen closes once signed in.
     */
    public class LoginTask extends AppUtils.PostTask {
        /**
         * Gives whatever receives this task a reference to the screen.
         */
        public final ActivityUserLogin loginActivity = ActivityUserLogin.this;
        public UserInfo userInfo;

        public LoginTask(List<NameValuePair> params) {
            super(ActivityUserLogin.this, R.string.title_please_wait, params);
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // Without an answer nothing is read and no result or finish is scheduled.
            if (noAnswer(json)) {
                return;
            }
            // 0: the login failed, 1: signed in.
            userInfo = read(json, UserInfo.class);
            Handler handler = new Handler();
            // The result and the finish both run 2000 ms later. They use the same delay and the
            // result is posted first, so the result runs before the screen closes.
            handler.postDelayed(new LoginResultTask(this), 2000);
            // The screen closes only when sequence reads 1 (signed in).
            if (StoragePaths.sequence == 1) {
                // registerTask is passed here only as a holder of this screen; the sign-up link
                // closes the screen through the same task.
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
            // This screen closes half a second after registration starts, so going back from
            // registration does not return here.
            new Handler().postDelayed(new FinishActivityTask(this), 500);
        }
    }
}
