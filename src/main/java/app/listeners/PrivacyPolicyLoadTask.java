package app.listeners;

import app.api.ApiService;
import app.util.AppUtils;
import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;

/**
 * Runnable that (re)issues the privacy policy request, replacing any call still stored on the
 * activity.
 */
public class PrivacyPolicyLoadTask implements Runnable {

    public final ActivityPrivacyPolicy activity;

    /**
     * Sets the activity for the worker task.
     *
     * @param activity the privacy policy activity
     */
    public PrivacyPolicyLoadTask(final ActivityPrivacyPolicy activity) {
        super();

        this.activity = activity;
    }

    /*
     * Sets up asynchronous retrieval of the privacy policy response.
     */
    @Override public void run() {
        final ApiService service = AppUtils.getApiService();

        // A previous call is canceled only when isExecuted() is true. Either way it is overwritten by the
        // new call below.
        if (activity.call != null) {
            if (activity.call.isExecuted()) {
                activity.call.cancel();
                activity.call = null;
            }
        }

        activity.call = service.getPrivacy();
        // The response is rendered by PrivacyDocumentCallback into this activity.
        activity.call.enqueue(new PrivacyDocumentCallback(activity));
    }
}
