/*
 * Retrofit callback that fills the profile form from the user's contestant record. A successful
 * reply is parsed into a Contestant, whose gender, names, phone and bio are copied into the form,
 * and the activity is marked as a contestant. An unsuccessful reply marks the activity as not a
 * contestant. For status 401 or 500 with a parseable error body, it also starts an
 * AddContestantTask with the API key, email, getPasswordMD5 value and gender "1". Network failures
 * are ignored.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityProfile;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Contestant;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileLoadCallback implements Callback<JsonObject> {
    public final ActivityProfile activity;

    public ProfileLoadCallback(ActivityProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            Contestant contestant = new Gson().fromJson(response.body(), Contestant.class);
            if (contestant != null) {
                long gender = contestant.getGender();
                // Any gender value other than 1 selects female and stores 2; for example, 0 and 3
                // both become 2, so exactly one radio button ends up checked.
                if (gender == 1) {
                    activity.femaleRadio.setChecked(false);
                    activity.maleRadio.setChecked(true);
                    activity.gender = 1;
                } else {
                    activity.femaleRadio.setChecked(true);
                    activity.maleRadio.setChecked(false);
                    activity.gender = 2;
                }
                activity.isContestant = true;

                activity.firstNameField.setText(contestant.getFirstName());
                activity.lastNameField.setText(contestant.getLastName());
                activity.phoneField.setText(contestant.getPhone());
                activity.bioField.setText(contestant.getBio());
            }
        } else {
            activity.isContestant = false;
            int status = response.code();
            if (status == HttpURLConnection.HTTP_INTERNAL_ERROR || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // The error body is read as a character stream. Its message is never shown;
                // whether it parses decides whether the contestant is created.
                APIError errorResult = new Gson().fromJson(response.errorBody().charStream(), APIError.class);
                if (errorResult != null) {
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("apiKey", activity.application.getApiKey()));
                    params.add(new BasicNameValuePair("email", activity.userInfo.Email));
                    params.add(new BasicNameValuePair("password", activity.application.getPasswordMD5()));
                    params.add(new BasicNameValuePair("gender", "1"));
                    activity.new AddContestantTask(params, activity.userInfo)
                            .execute(new String[]{"https://api.provider.example/v1/provision/user/addcontestant"});
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
