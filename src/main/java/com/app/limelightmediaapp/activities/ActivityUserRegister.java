package com.app.limelightmediaapp.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.listeners.FinishRegisterTask;
import app.listeners.NoDragBehavior;
import app.listeners.RegisterLoginTask;
import app.listeners.RegisterSuccessTask;
import app.media.StoragePaths;
import app.util.AppUtils;
import shared.app.core.utils.validation.ValidationPresenter;
import shared.app.core.utils.validation.rules.Email;
import shared.app.core.utils.validation.rules.MinLength;
import shared.app.core.utils.validation.rules.Order;
import shared.app.core.utils.validation.rules.Password;

/**
 * Creates an account (name, email, password), then signs the new user in: RegisterTask registers,
 * RegisterLoginTask starts LoginTask, and RegisterSuccessTask stores the session. The form is
 * checked by ValidationPresenter (a valid email, a password of six or more) before it is sent.
 */
public class ActivityUserRegister extends AppCompatActivity implements ValidationPresenter.ValidationView {

    public MyApplication app;
    public EditText nameInput;
    @Order(order = 1)
    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    public EditText emailInput;
    @Order(order = 3)
    @Password(order = 4, message = "Enter a Valid Password")
    @MinLength(minLength = 6, order = 5, message = "Enter a valid Password")
    public EditText passwordInput;
    public String email;
    /**
     * The hash of the password, as sent to the backend.
     */
    public String password;
    /**
     * The same hash, stored as the session's password once signed in.
     */
    public String passwordMd5;
    public RegisterTask registerTask;
    public ValidationPresenter registerPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        AppUtils.setupToolbar(this, getResources().getString(R.string.txt_register), new NoDragBehavior(this));

        app = MyApplication.getInstance();
        nameInput = (EditText) findViewById(R.id.etName);
        emailInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.Password);
        registerPresenter = new ValidationPresenter(this);
        findViewById(R.id.btn_register).setOnClickListener(registerPresenter);
    }

    /**
     * Sends the name, the email (lower-cased, trimmed) and the hash of the password to the
     * registration endpoint.
     */
    @Override
    public void onValidated() {
        // The address is lower-cased and trimmed so that any casing the user typed matches the
        // same account. It is written back into the field so the user sees exactly what is sent.
        email = emailInput.getText().toString().toLowerCase().trim();
        emailInput.setText(email);
        password = AppUtils.hashPassword(passwordInput.getText().toString());
        passwordMd5 = password;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("apiKey", app.getApiKey()));
        // The name has no validation rule, so it is only trimmed, and an empty name is sent as it
        // is.
        params.add(new BasicNameValuePair("name", nameInput.getText().toString().trim()));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // LoginTask shows this task's progress dialog and writes its result into it, so this must
        // be set before the login runs.
        registerTask = new RegisterTask(params);
        registerTask.send("https://api.provider.example/v1/provision/user/register");
    }

    /**
     * Registers the account; RegisterLoginTask then shows the error or signs the new user in.
     */
    public class RegisterTask extends AppUtils.PostTask {
        public final ActivityUserRegister activity = ActivityUserRegister.this;
        public final ActivityUserRegister register = ActivityUserRegister.this;
        /** The error to show, as RegisterLoginTask and RegisterSuccessTask read it. */
        public String title = errorTitle;
        /**
         * Both start as this task's error strings when it is constructed; readResult replaces them
         * with those of the latest answer.
         */
        public String message = errorMessage;
        public UserInfo userInfo;

        public RegisterTask(List<NameValuePair> params) {
            super(ActivityUserRegister.this, R.string.title_please_wait, params);
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            if (noAnswer(json)) {
                return;
            }
            // 0: the registration failed, 1: the account exists now.
            readResult(json, this);
            // This runs 2 s later whatever the outcome; RegisterLoginTask chooses between showing
            // the error and signing in.
            new Handler().postDelayed(new RegisterLoginTask(this), 2000);
        }

        /**
         * Reads an answer (the registration's, or the login's after it) into this task: the user
         * on 200, the error's title and message on 401/500.
         */
        public void readResult(String json, AppUtils.PostTask post) {
            // The answer is read through the task that received it, so the error strings are that
            // task's, the registration's or the login's.
            userInfo = post.read(json, UserInfo.class);
            title = post.errorTitle;
            message = post.errorMessage;
        }
    }

    /**
     * Signs the newly registered user in; its result goes back into the registration task, for
     * RegisterSuccessTask to store the session or show the error.
     */
    public class LoginTask extends AppUtils.PostTask {
        public LoginTask(List<NameValuePair> params) {
            // 0 means this task has no please-wait title of its own; the registration's dialog is
            // shown again instead.
            super(ActivityUserRegister.this, 0, params);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This requires registerTask to be set and its dialog to exist, which holds only after
            // a registration answer.
            registerTask.progressDialog.show();
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // 0: the login failed, 1: signed in.
            StoragePaths.sequence = 0;
            // A null or empty answer is not read. registerTask then keeps the registration's user
            // and error strings, and sequence stays at 0.
            if (json != null && json.length() != 0) {
                registerTask.readResult(json, this);
            }
            // This runs directly, not posted, so that sequence is checked below only after it has
            // run.
            new RegisterSuccessTask(registerTask).run();
            if (StoragePaths.sequence == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUserRegister.this);
                builder.setTitle(R.string.dialog_success);
                builder.setMessage(R.string.register_success_message);
                builder.setPositiveButton(R.string.dialog_ok, new CompletionTask());
                // The dialog cannot be cancelled, so the only way out is OK and CompletionTask.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * The OK of the completion dialog: the registration screen closes.
     */
    public class CompletionTask implements DialogInterface.OnClickListener {
        public final ActivityUserRegister register = ActivityUserRegister.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Posted so the screen closes after the dialog's click handling returns.
            new Handler().post(new FinishRegisterTask(this));
        }
    }
}
