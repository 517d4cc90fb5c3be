/*
 * A Runnable that requests a page of playlist recommendations for a VideoListAdapter and hands the
 * reply to ContentPageCallback. A refresh continues from the RecTime of the last item. A first
 * load sends an empty date and first sets currentEmail. A stored call that was already executed is
 * canceled before the new call replaces it in presenter.loadCall, so only the latest request stays
 * tracked.
 */
package app.ui.home;

import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;

import app.api.ApiService;
import app.util.AppUtils;
import com.google.gson.Gson;

import java.util.List;

public class ContentLoader implements Runnable {
    public final VideoListAdapter presenter;
    public final boolean refresh;

    public ContentLoader(VideoListAdapter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override public void run() {
        ApiService service = AppUtils.getApiService();
        String languages = AppUtils.getLanguageId(presenter.app.getLanguages());
        String initialPubDate;
        if( refresh ) {
            List<MediaContent> items = presenter.playlistAdapter.items;
            if (items != null && items.size() > 0) {
                MediaContent last = items.get(items.size() - 1);
                // a null last entry is skipped and the date is taken from the one before it
                initialPubDate = items.get(last == null ? items.size() - 2 : items.size() - 1).RecTime;
            }
            else
                initialPubDate = "";
        }
        else {
            // A first load picks the email from the stored user info when logged in, otherwise the
            // API key.
            if( presenter.app.isLoggedIn() ) {
                Gson converter = new Gson();
                UserInfo userInfo = converter.fromJson(presenter.app.getUserInfo(), UserInfo.class);
                // A null parse result leaves currentEmail at its earlier value.
                if( userInfo != null )
                    presenter.currentEmail = userInfo.Email;
            }
            else
                presenter.currentEmail = presenter.apiKey;
            initialPubDate = "";
        }
        // isExecuted is true once a call has been enqueued, so an earlier page request is dropped
        // here; ContentPageCallback.onFailure ignores that canceled call.
        if( presenter.loadCall != null && presenter.loadCall.isExecuted() ) {
            presenter.loadCall.cancel();
            presenter.loadCall = null;
        }
        // The content type comes from the first playlist item, and each request asks for 10 items.
        presenter.loadCall = service.getPlaylistRecommendation(presenter.apiKey, presenter.playlistAdapter.items.get(0).ContentType, languages, presenter.currentEmail, initialPubDate, 10);
        presenter.loadCall.enqueue(new ContentPageCallback(presenter));
    }
}
