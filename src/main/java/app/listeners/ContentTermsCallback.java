package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.ContentTermCollection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads content terms on the splash screen and stores them as JSON under "PayTerm".
 */
public class ContentTermsCallback implements m.d_2<e.g.c.t> {
    public final ActivitySplash activity;

    public ContentTermsCallback(ActivitySplash a) {
        this.activity = a;
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
        if (response.a.d == 200) {
            ContentTermCollection result = new e.g.c.k_2().b(response.b, ContentTermCollection.class);
            if (result != null && result.Count > 0) {
                // Keyed by Term, so for a duplicate term the last entry wins.
                Map<String, ContentTerm> contentTerms = new HashMap();

                for (int i = 0; i < result.ContentTerms.size(); ++i) {
                    ContentTerm c = (ContentTerm) result.ContentTerms.get(i);
                    contentTerms.put(c.Term, new ContentTerm(c));
                }

                String options = new e.g.c.k_2().i(contentTerms);
                MyApplication app = this.activity.app;
                // Reopens the shared preferences and keeps them on the application before writing.
                SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, 0)).edit();
                editor.putString("PayTerm", options);
                // commit writes synchronously, so the terms are saved when this method returns.
                editor.commit();
            }
        } else {
            ActivitySplash.showNetworkError(this.activity);
            if (response.c != null) {
                int statusCode = response.a.d;
                // 401 and 500 responses carry an APIError body whose message is shown as a toast.
                if (statusCode == 401 || statusCode == 500) {
                    try {
                        e.g.c.k_2 gson = new e.g.c.k_2();
                        APIError error = gson.d(response.c.e(), APIError.class);
                        if (error != null) {
                            Toast.makeText(this.activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {
        // Cancelled calls show no error.
        if (!call.d()) {
            ActivitySplash.showNetworkError(this.activity);
        }
    }
}
