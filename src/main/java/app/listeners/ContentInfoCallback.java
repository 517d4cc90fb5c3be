package app.listeners;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ContentDetailsActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentInfo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the server's content info to its screen: the full content, or the preview with the
 * reason when credit (1102) or subscription (1105) falls short; login needed (1063) opens the
 * login screen instead, and other refusals show the server's reason.
 */
public class ContentInfoCallback implements Callback<JsonObject> {

    public final ContentDetailsActivity activity;
    public final int contentTerm;

    public ContentInfoCallback(ContentDetailsActivity activity, int contentTerm) {
        this.activity = activity;
        this.contentTerm = contentTerm;
    }

    /**
     * The logged-in user's email, or "" when no one is logged in.
     */
    public static String userEmail() {
        MyApplication app = MyApplication.getInstance();
        if (app.isLoggedIn()) {
            // Stored info that parses to null gives "", just as no login does.
            UserInfo info = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
            if (info != null) {
                return info.Email;
            }
        }
        return "";
    }

    /**
     * Asks the server for the content with the screen's purchase state and, when given, a voucher
     * code, as the logged-in user; the screen's request still running is cancelled. The new call
     * is returned for the screen to keep.
     */
    public static Call<JsonObject> request(ContentDetailsActivity activity, Call<JsonObject> running, MediaContent content, int displayState, String voucher) {
        if (running != null && running.isExecuted()) {
            running.cancel();
        }
        MyApplication app = MyApplication.getInstance();
        String email = userEmail();
        // The password hash is sent only together with an email; an anonymous request sends both
        // empty.
        String password = email.length() > 0 ? app.getPasswordMD5() : "";
        Call<JsonObject> call = AppUtils.getApiService().getMediaContentInfoEx(app.getApiKey(), content.Volume, content.Creator, content.Id, email, content.ContentType, content.Category, content.LanguageId, password, displayState, voucher);
        // The callback keeps the content's term for the preview built on a 1102 or 1105 refusal.
        call.enqueue(new ContentInfoCallback(activity, content.ContentTerm));
        return call;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        int code = response.code();
        if (code == 200) {
            MediaContentInfo info = new Gson().fromJson(response.body(), MediaContentInfo.class);
            // A 200 body that parses to null leaves the screen unchanged.
            if (info != null) {
                activity.showContentInfo(info);
            }
        } else if (response.errorBody() != null && (code == 401 || code == 500)) {
            try {
                APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
                // An empty error body parses to null and nothing is shown.
                if (error == null) {
                    return;
                }
                if (error.Code == 1063) {
                    Intent login = new Intent(activity.getApplicationContext(), ActivityUserLogin.class);
                    // The refused screen finishes after starting login; CLEAR_TOP brings an
                    // existing login screen to the top instead of stacking another.
                    login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(login);
                    activity.finish();
                } else if (error.Code == 1102 || error.Code == 1105) {
                    // Not enough credit / subscription too low: the preview with the message
                    MediaContentInfo info = new MediaContentInfo();
                    // Fields of the error are reused: Description becomes the preview video URL
                    // and Message the pay URL.
                    info.VideoURLPreview = error.Description;
                    info.DisplayContent = 0;
                    info.ContentTerm = contentTerm;
                    info.Content = activity.getResources().getString(error.Code == 1102 ? R.string.txt_not_enough_credit : R.string.txt_upgrade_subscription);
                    MyApplication.getInstance().setPayUrl(error.Message);
                    activity.showContentInfo(info);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.whops));
                    builder.setMessage(error.Description);
                    builder.setPositiveButton(R.string.dialog_ok, null);
                    // Not cancelable, so only OK closes the dialog.
                    builder.setCancelable(false);
                    builder.show();
                }
            } catch (IOException e) {
                // If reading the error body fails, the refusal is only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A cancelled call reports nothing; request cancels the running call it replaces.
        if (!call.isCanceled()) {
            activity.contentInfoFailed();
        }
    }
}
