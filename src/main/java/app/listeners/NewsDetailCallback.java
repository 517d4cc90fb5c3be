package app.listeners;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

/**
 * Network callback for the news detail screen whose success and failure handlers do nothing.
 */
public class NewsDetailCallback implements m.d_2<e.g.c.t> {

    public NewsDetailCallback(ActivityNewsDetail activity) {
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {


    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {


    }
}
