package app.listeners;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;
import com.app.limelightmediaapp.models.PrivacyDocument;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

/**
 * Renders the privacy policy HTML into the activity's web view and toggles the progress and
 * failure layouts.
 */
public class PrivacyDocumentCallback implements Callback<JsonObject> {
    public final ActivityPrivacyPolicy activity;

    /**
     * Sets member fields.
     *
     * @param policy the privacy policy activity
     */
    public PrivacyDocumentCallback(final ActivityPrivacyPolicy policy) {
        super();

        activity = policy;
    }

    /**
     * Handles the service response.
     *
     * @param call the service call
     * @param response the service response
     */
    @Override public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
        // A non-200 response, a null document or a page that cannot be shown ends in the failure
        // layout with its retry, as onFailure does.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            final PrivacyDocument document = new Gson().fromJson(response.body(), PrivacyDocument.class);

            if (document != null) {
                try {
                    // A white background and no focus keep the page passive, so it behaves as a
                    // read-only view.
                    activity.webView.setBackgroundColor(Color.parseColor("#ffffff"));
                    activity.webView.setFocusableInTouchMode(false);
                    activity.webView.setFocusable(false);
                    final WebSettings settings = activity.webView.getSettings();
                    settings.setDefaultTextEncodingName("UTF-8");

                    // The font size comes from an integer resource, so it can vary by
                    // configuration.
                    settings.setDefaultFontSize(activity.getResources().getInteger(R.integer.font_size));
                    // The body text is wrapped in a minimal page with a grey text color.
                    // document.Document is inserted as raw HTML without escaping.
                    final String document1 =
                            "<html><head><style type=\"text/css\">body{color: #525252;}" +
                                    "</style></head><body>"
                                    + document.Document + "</body></html>";
                    // A null base URL loads the page from data alone, and the charset is given
                    // both in the MIME type and in the encoding argument.
                    activity.webView.loadDataWithBaseURL(null, document1, "text/html; charset=UTF-8", "utf-8", null);

                    activity.progressBar.setVisibility(View.GONE);
                    activity.failedLayout.setVisibility(View.GONE);
                    return;
                } catch (final Exception e) {
                    // Any exception is logged, and the failure layout is shown below.
                    Log.d("onResponse", "There is an error");
                    e.printStackTrace();
                }
            }
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.failedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the service failure.
     *
     * @param call the service call
     * @param t Throwable
     */
    @Override public void onFailure(final Call<JsonObject> call, final Throwable t) {
        // Shows the failure layout, whose retry button reloads the page.
        activity.progressBar.setVisibility(View.GONE);
        activity.failedLayout.setVisibility(View.VISIBLE);
    }
}
