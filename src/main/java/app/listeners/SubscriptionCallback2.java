package app.listeners;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.SubscriptionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.media.FavoritesDatabase;

/**
 * Replaces the local favourites with the subscription list returned on the splash screen.
 */
public class SubscriptionCallback2 implements m.d_2<e.g.c.t> {
    public final ActivitySplash activity;

    public SubscriptionCallback2(ActivitySplash a) {
        this.activity = a;
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
        if (response.a.d == 200) {
            e.g.c.l_2 pv = new e.g.c.l_2();
            e.g.c.k_2 converter = pv.a();

            SubscriptionInfo subscriptionInfo = new e.g.c.k_2().b(response.b, SubscriptionInfo.class);
            if (subscriptionInfo != null) {
                // The anonymous subclass keeps the generic list type for parsing the Subscription
                // JSON.
                Type listType = new e.g.c.g0.a<ArrayList<MediaContent>>() {
                }.b;
                ArrayList favData = (ArrayList) converter.e(subscriptionInfo.Subscription, listType);
                // If parsing gives null the local favourites stay as they are; non-200 replies and
                // failures are ignored.
                if (favData != null) {
                    FavoritesDatabase database = new FavoritesDatabase(this.activity.getApplicationContext());
                    database.replaceFavorites(favData);
                }
            }
        }

    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {
    }
}
