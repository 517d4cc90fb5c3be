package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import app.listeners.FinishActivityTask2;
import app.listeners.NoDragBehavior;
import app.listeners.RegisterLoginTask;
import app.listeners.RegisterSuccessTask;
import app.media.StoragePaths;
import app.util.AppUtils;
import app.validation.Validator;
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
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.txt_register));
        }
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new NoDragBehavior(this));
        layoutParams.setBehavior(behavior);

        app = MyApplication.getInstance();
        nameInput = (EditText) findViewById(R.id.etName);
        emailInput = (EditText) findViewById(R.id.etUserName);
        passwordInput = (EditText) findViewById(R.id.Password);
        registerPresenter = new ValidationPresenter(this);
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.validate();
            }
        });
    }

    /**
     * Sends the name, the email (lower-cased, trimmed) and the hash of the password to the
     * registration endpoint.
     */
    public void register() {
        email = emailInput.getText().toString().toLowerCase().trim();
        emailInput.setText(email);
        password = AppUtils.hashPassword(passwordInput.getText().toString());
        passwordMd5 = password;
        if (AppUtils.isNetworkAvailable(this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("apiKey", app.getApiKey()));
            params.add(new BasicNameValuePair("name", nameInput.getText().toString().trim()));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("password", password));
            registerTask = new RegisterTask(params);
            registerTask.execute("https://api.provider.example/v1/provision/user/register");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidated() {
        register();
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
     * Registers the account; RegisterLoginTask then shows the error or signs the new user in.
     */
    public class RegisterTask extends AsyncTask<String, String, String> {
        public final ActivityUserRegister activity = ActivityUserRegister.this;
        public final ActivityUserRegister register = ActivityUserRegister.this;
        public List<NameValuePair> params;
        public ProgressDialog progressDialog;
        public int[] responseCode = {200};
        public String title = getResources().getString(R.string.errorUnknown);
        public String message = getResources().getString(R.string.errorUnknownMsg);
        public UserInfo userInfo;

        public RegisterTask(List<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityUserRegister.this);
            progressDialog.setTitle(getResources().getString(R.string.title_please_wait));
            progressDialog.setMessage(getResources().getString(R.string.waiting_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... url) {
            return AppUtils.post(url[0], params, responseCode);
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json == null || json.length() == 0) {
                Toast.makeText(ActivityUserRegister.this, message, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // 0: the registration failed, 1: the account exists now.
            StoragePaths.sequence = 0;
            readResult(json, responseCode[0], this);
            new Handler().postDelayed(new RegisterLoginTask(this), 2000);
        }
    }

    /**
     * Reads an answer of the backend into the task: the user on 200 (sequence 1), the error's
     * title and message on 401/500.
     */
    private static void readResult(String json, int responseCode, RegisterTask task) {
        try {
            if (responseCode == HttpURLConnection.HTTP_OK) {
                task.userInfo = new Gson().fromJson(json, UserInfo.class);
                StoragePaths.sequence = 1;
            } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                APIError error = new Gson().fromJson(json, APIError.class);
                if (error != null) {
                    task.title = error.Message;
                    task.message = error.Description;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the newly registered user in; its result goes back into the registration task, for
     * RegisterSuccessTask to store the session or show the error.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        public List<NameValuePair> params;
        public int[] responseCode = {200};

        public LoginTask(List<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            registerTask.progressDialog.show();
        }

        @Override
        public String doInBackground(String... url) {
            return AppUtils.post(url[0], params, responseCode);
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // 0: the login failed, 1: signed in.
            StoragePaths.sequence = 0;
            if (json != null && json.length() != 0) {
                readResult(json, responseCode[0], registerTask);
            }
            new RegisterSuccessTask(registerTask).run();
            if (StoragePaths.sequence == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUserRegister.this);
                builder.setTitle(R.string.dialog_success);
                builder.setMessage(R.string.register_success_message);
                builder.setPositiveButton(R.string.dialog_ok, new CompletionTask());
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
            new Handler().post(new FinishActivityTask2(this));
        }
    }
}
