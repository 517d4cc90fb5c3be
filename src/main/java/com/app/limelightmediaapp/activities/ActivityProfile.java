/*
 * Edits the contestant profile of the signed-in user, whose stored JSON is parsed into userInfo at
 * start. ProfileFetchTask asks for the contestant record, and the form is saved with saveProfile
 * through ProfileUpdateTask. The avatar flow runs from a permission check through the gallery pick
 * and onActivityResult to AvatarUploadTask. Every backend request carries the API key, email and
 * MD5 password from MyApplication. Outcomes reach showMessageDialog through the static
 * StoragePaths.sequence (0 error, 1 saved), which the fetch's no-network path sets to 0. The
 * fetch's retrofit call is kept in call so onDestroy can cancel it.
 */
package com.app.limelightmediaapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.AvatarInfo;
import com.app.limelightmediaapp.models.Contestant;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.listeners.AppSettingsClickListener;
import app.listeners.PermissionErrorToaster;
import app.listeners.ProfileCancelListener;
import app.listeners.ProfileDetailsRunnable;
import app.listeners.ProfileFetchErrorRunnable;
import app.listeners.ProfileImageUpdatedRunnable;
import app.listeners.ProfileLoadCallback;
import app.media.MultipartRequest;
import app.media.StoragePaths;
import app.util.AppUtils;
import retrofit2.Call;

/**
 * Edits the signed-in user's contestant profile (names, phone, bio, gender) and avatar. Started
 * with the extras "name", "email" and "user_image".
 */
public class ActivityProfile extends AppCompatActivity {

    /**
     * The app singleton; it holds the API key, the MD5 password and the stored user JSON.
     */
    public MyApplication application;
    /**
     * Parsed once in onCreate. AvatarUploadTask changes its Avatar and writes it back to the
     * application.
     */
    public UserInfo userInfo;
    public ImageView avatarImage;
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText phoneField;
    public EditText bioField;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    /**
     * 1 male, 2 female.
     */
    public int gender = 1;
    /**
     * Whether the user has a contestant record on the backend.
     */
    public boolean isContestant = false;
    /**
     * The current contestant request. ProfileFetchTask cancels an executed one before replacing
     * it, and onDestroy cancels it too.
     */
    public Call<JsonObject> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        AppUtils.setupToolbar(this, getResources().getString(R.string.txt_edit_profile), null);
        application = MyApplication.getInstance();
        // The stored user JSON must be present, since userInfo's email is read by every request
        // below.
        userInfo = new Gson().fromJson(application.getUserInfo(), UserInfo.class);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txt_username)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.txt_email)).setText(intent.getStringExtra("email"));
        avatarImage = (ImageView) findViewById(R.id.img_profile);
        // The avatar name comes from the "user_image" extra; null or empty shows the default icon.
        showAvatar(intent.getStringExtra("user_image"));
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only after READ_EXTERNAL_STORAGE is granted. onSameThread
                // delivers Dexter's callbacks on the calling thread.
                Dexter.withActivity(ActivityProfile.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new AvatarPermissionListener())
                        .withErrorListener(new PermissionErrorToaster(ActivityProfile.this))
                        .onSameThread()
                        .check();
            }
        });
        firstNameField = (EditText) findViewById(R.id.etFirstName);
        lastNameField = (EditText) findViewById(R.id.etLastName);
        phoneField = (EditText) findViewById(R.id.etPhone);
        bioField = (EditText) findViewById(R.id.etBio);
        maleRadio = (RadioButton) findViewById(R.id.rbMale);
        femaleRadio = (RadioButton) findViewById(R.id.rbFemale);
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // The fetch starts last, after every form field has been looked up.
        new ProfileFetchTask().run();
    }

    public void showAvatar(String avatar) {
        // With no name, the bundled user icon shows and nothing is fetched.
        if (avatar == null || avatar.isEmpty()) {
            avatarImage.setImageResource(R.drawable.ic_user_account);
        } else {
            // NO_CACHE and NO_STORE keep the image out of Picasso's memory cache, so a changed
            // avatar under the same name loads fresh.
            Picasso.with(this)
                    .load("https://api.provider.example/image/" + avatar)
                    .placeholder(R.drawable.ic_user_account)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(avatarImage);
        }
    }

    /**
     * Shows a contestant record in the form.
     */
    public void showContestant(Contestant contestant) {
        // Only 2 means female; any other value, such as 0 or 3, shows as male (1).
        gender = contestant.getGender() == 2 ? 2 : 1;
        maleRadio.setChecked(gender == 1);
        femaleRadio.setChecked(gender == 2);
        // Fields are filled from the record; null values leave them empty.
        firstNameField.setText(contestant.getFirstName());
        lastNameField.setText(contestant.getLastName());
        phoneField.setText(contestant.getPhone());
        bioField.setText(contestant.getBio());
    }

    /**
     * Sends the form; the backend creates the contestant record or updates it.
     */
    public void saveProfile() {
        // Female is sent whenever male is unchecked, including when neither button is checked.
        gender = maleRadio.isChecked() ? 1 : 2;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("apiKey", application.getApiKey()));
        params.add(new BasicNameValuePair("email", userInfo.Email));
        params.add(new BasicNameValuePair("password", application.getPasswordMD5()));
        params.add(new BasicNameValuePair("firstName", firstNameField.getText().toString()));
        params.add(new BasicNameValuePair("lastName", lastNameField.getText().toString()));
        params.add(new BasicNameValuePair("phone", phoneField.getText().toString()));
        params.add(new BasicNameValuePair("bio", bioField.getText().toString()));
        params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
        // The task posts the fields, including the API key, email and MD5 password, to the
        // add-contestant endpoint.
        new ProfileUpdateTask(params).send("https://api.provider.example/v1/provision/user/addcontestant");
    }

    /**
     * 0: the request failed and its title and message are shown; 1: the profile was saved, and OK
     * closes the screen.
     */
    public void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Any sequence value other than 0 or 1 shows no dialog.
        switch (StoragePaths.sequence) {
            case 0:
                builder.setTitle(title);
                builder.setMessage(message);
                // A null listener just closes the error dialog and leaves the screen open.
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setCancelable(false);
                builder.show();
                break;
            case 1:
                builder.setTitle(R.string.dialog_success);
                builder.setMessage(R.string.profile_updated);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a successful save, OK closes the profile screen.
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the picked image; it goes up as a JPEG.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The picked content URI is read through the content resolver.
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode; compress then throws, and
                // the catch below only prints the trace.
                Bitmap image = BitmapFactory.decodeStream(in);
                in.close();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 50 of 100 before the upload.
                image.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                new AvatarUploadTask(bos).send("https://api.provider.example/v1/metadata/imageupload");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request that was executed is cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Asks the backend for the user's contestant record, which ProfileLoadCallback shows; without
     * a network the error is shown instead.
     */
    public class ProfileFetchTask implements Runnable {
        public final ActivityProfile activity = ActivityProfile.this;
        /**
         * The error strings are resolved when the task is built, and the task is handed to
         * ProfileFetchErrorRunnable.
         */
        public String errorTitle = getResources().getString(R.string.whops);
        public String errorMessage = getResources().getString(R.string.msg_no_network);

        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(activity)) {
                // An earlier executed request is cancelled, so only the newest answer reaches
                // ProfileLoadCallback.
                if (call != null && call.isExecuted()) {
                    call.cancel();
                }
                // The email goes as both the second and third arguments, with the MD5 password.
                call = AppUtils.getApiService().getContestant(application.getApiKey(), userInfo.Email, userInfo.Email, application.getPasswordMD5());
                call.enqueue(new ProfileLoadCallback(activity));
            } else {
                // Setting 0 selects the error branch of showMessageDialog.
                StoragePaths.sequence = 0;
                new ProfileFetchErrorRunnable(this).run();
            }
        }
    }

    /**
     * Creates the contestant record of a user who has none yet, and shows it with the user's name.
     */
    public class AddContestantTask extends AppUtils.PostTask {
        public final UserInfo user;

        public AddContestantTask(List<NameValuePair> params, UserInfo user) {
            // Passes 0 where the other tasks pass the progress message resource.
            super(ActivityProfile.this, 0, params);
            this.user = user;
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // An empty body or any status other than 200 leaves the form as it is.
            if (json == null || json.length() == 0 || responseCode[0] != HttpURLConnection.HTTP_OK) {
                return;
            }
            Contestant contestant = new Gson().fromJson(json, Contestant.class);
            if (contestant != null) {
                isContestant = true;
                showContestant(contestant);
                // The user's name fills the first-name field only when the new record had none.
                if (firstNameField.getText().length() == 0) {
                    firstNameField.setText(user.Name);
                }
            }
        }
    }

    /**
     * Saves the form; ProfileDetailsRunnable then shows the outcome.
     */
    public class ProfileUpdateTask extends AppUtils.PostTask {
        public final ActivityProfile activity = ActivityProfile.this;

        public ProfileUpdateTask(List<NameValuePair> params) {
            super(ActivityProfile.this, R.string.updating_profile, params);
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // The base task's progress dialog is closed before the answer is read.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // noAnswer ends the handling when the base class finds no usable response.
            if (noAnswer(json)) {
                return;
            }
            // 0: the profile was not saved, 1: saved.
            read(json, null);
            if (StoragePaths.sequence == 1) {
                isContestant = true;
            }
            // Queued on this thread's looper, so ProfileDetailsRunnable runs after onPostExecute
            // returns.
            new Handler().post(new ProfileDetailsRunnable(this));
        }
    }

    /**
     * Uploads the picked avatar, then links the uploaded file to the user; the stored user gets
     * the new avatar, and ProfileImageUpdatedRunnable confirms it.
     */
    public class AvatarUploadTask extends AppUtils.PostTask {
        public final ActivityProfile activity = ActivityProfile.this;
        public ByteArrayOutputStream image;

        public AvatarUploadTask(ByteArrayOutputStream image) {
            super(ActivityProfile.this, R.string.updating_profile, null);
            this.image = image;
        }

        /**
         * Returns the avatar's file name once it is linked to the user, null when a step failed.
         */
        @Override
        public String doInBackground(String... url) {
            try {
                // The request runs in the background and sends form fields plus a single file
                // part.
                MultipartRequest request = new MultipartRequest(url[0], "UTF-8");
                request.addFormField("userId", userInfo.UserId);
                request.addFormField("email", userInfo.Email);
                request.addFormField("apiKey", application.getApiKey());
                // The file goes as the uploadFile field, named after the user id with a ".jpg"
                // suffix, for example 42.jpg.
                request.addFilePart(userInfo.UserId + ".jpg", "uploadFile", image, "image/jpeg");
                List<String> response = request.readResponse();
                // Only the first response line is parsed; an empty response or a null parse stops
                // the upload.
                AvatarInfo avatarInfo = response.isEmpty() ? null : new Gson().fromJson(response.get(0), AvatarInfo.class);
                if (avatarInfo == null) {
                    return null;
                }
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("apiKey", application.getApiKey()));
                params.add(new BasicNameValuePair("email", userInfo.Email));
                params.add(new BasicNameValuePair("fileName", avatarInfo.FileName));
                // A one-element array that AppUtils.post fills with the HTTP status.
                int[] code = {0};
                AppUtils.post("https://api.provider.example/v1/provision/user/updateavatar", params, code);
                // The stored user changes only when the link step answers 200; any other status
                // falls through to return null.
                if (code[0] == HttpURLConnection.HTTP_OK) {
                    userInfo.Avatar = avatarInfo.FileName;
                    application.setUserInfo(new Gson().toJson(userInfo));
                    return avatarInfo.FileName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on any exception or any status other than 200.
            return null;
        }

        @Override
        public void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Null means one of the two steps failed, so only the error toast shows.
            if (fileName == null) {
                Toast.makeText(ActivityProfile.this, getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_LONG).show();
                return;
            }
            // The new file name is loaded at once, without the cache.
            showAvatar(fileName);
            new Handler().post(new ProfileImageUpdatedRunnable(this));
        }
    }

    /**
     * Opens the gallery once the storage permission is granted; after a permanent denial it offers
     * the app's settings.
     */
    public class AvatarPermissionListener implements MultiplePermissionsListener {

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // Request code 1 is the one onActivityResult accepts.
            if (report.areAllPermissionsGranted()) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, 1);
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProfile.this);
                builder.setTitle(R.string.permission_msg);
                builder.setMessage(R.string.permission_upload);
                builder.setPositiveButton(R.string.dialog_settings, new AppSettingsClickListener(ActivityProfile.this));
                builder.setNegativeButton(R.string.dialog_cancel, new ProfileCancelListener(ActivityProfile.this));
                builder.show();
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            // The system prompt continues without showing a rationale first.
            token.continuePermissionRequest();
        }
    }
}
