package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Category;
import com.app.limelightmediaapp.models.CategoryCollection;
import com.app.limelightmediaapp.models.SelectCategory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches categories on the splash screen and stores them in the application, keeping each
 * category's earlier selected flag.
 */
public class SplashCategoryCallback implements m.d_2<e.g.c.t> {
    public final ActivitySplash activity;

    public SplashCategoryCallback(ActivitySplash a) {
        this.activity = a;
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
        if (response.a.d == HttpURLConnection.HTTP_OK) {
            e.g.c.k_2 converter = new e.g.c.k_2();
            CategoryCollection collection = converter.b(response.b, CategoryCollection.class);
            // A null body or a zero count leaves the stored categories unchanged.
            if (collection != null && collection.Count > 0) {
                // merge with selections
                String oldCategory = activity.app.getCategory();
                Map<Long, SelectCategory> selcats = null;
                // An empty stored string means nothing was saved before, so every category starts
                // with the default selection.
                if (oldCategory.length() > 0) {
                    e.g.c.k_2 gson = new e.g.c.l_2().a();
                    // The anonymous subclass captures the generic map type, which a plain class
                    // literal would lose when parsing.
                    Type type = new e.g.c.g0.a<Map<Long, SelectCategory>>() {
                    }.b;
                    selcats = gson.e(oldCategory, type);
                }
                Map<Long, SelectCategory> newcats = new HashMap<>();
                // Categories missing from the new response are dropped; the stored map is rebuilt
                // only from what the server returned.
                for (int i = 0; i < collection.Categories.size(); i++) {
                    Category category = collection.Categories.get(i);
                    // Only categories present in both the old and the new data carry over their
                    // selected flag.
                    if (selcats != null && selcats.get(category.Id) != null) {
                        newcats.put(category.Id, new SelectCategory(category.Id, category.ContentType, category.Description, category.Image, selcats.get(category.Id).selected));
                    } else {
                        newcats.put(category.Id, new SelectCategory(category.Id, category.ContentType, category.Description, category.Image));
                    }
                }
                e.g.c.k_2 con = new e.g.c.k_2();
                String cat = con.i(newcats);
                activity.app.setCategory(cat);
            }
        } else {
            // The network error is shown for every non-200 status; the toast is added only for 401
            // and 500.
            ActivitySplash.showNetworkError(activity);
            if (response.c != null) {
                int code1 = response.a.d;
                if (code1 == HttpURLConnection.HTTP_UNAUTHORIZED || code1 == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    try {
                        e.g.c.k_2 con = new e.g.c.k_2();
                        // Reading the error body can throw IOException, which is only logged.
                        APIError error = con.d(response.c.e(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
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
        // A call cancelled by the user does not show a network error.
        if (!call.d()) {
            ActivitySplash.showNetworkError(this.activity);
        }
    }
}
