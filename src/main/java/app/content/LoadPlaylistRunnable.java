/*
 * Fetches the music fragment's recommended playlist: a first load clears the remembered contents
 * and picks the email to send, then the request is issued with page size 10 and its reply goes to
 * MediaCollectionCallback.
 */
package app.content;

import com.app.limelightmediaapp.models.UserInfo;

import app.api.ApiService;
import app.util.AppUtils;

public class LoadPlaylistRunnable implements Runnable
{
    public final MusicFragment fragment;
    public final boolean refresh;

    public LoadPlaylistRunnable(MusicFragment f, boolean reload)
    {
        fragment = f;
        refresh = reload;
    }

    @Override
    public void run()
    {
        ApiService service = AppUtils.getApiService();
        String languages = AppUtils.getLanguageId(fragment.app.getLanguages());

        // Only a non-refresh load clears loadedContents, so the next restoreList fills it again
        // from this reply; a logged-out user sends the API key in place of an email.
        if (!refresh)
        {
            fragment.loadedContents.clear();
            if (fragment.app.isLoggedIn())
            {
                String userInfoJson = fragment.app.getUserInfo();
                UserInfo userInfo = new com.google.gson.Gson().fromJson(userInfoJson, UserInfo.class);
                if (userInfo != null)
                {
                    fragment.email = userInfo.Email;
                }
            }
            else
            {
                fragment.email = fragment.apiKey;
            }
        }

        // The request handle is kept in playlistCall, so a swipe refresh or leaving the screen can
        // cancel it.
        fragment.playlistCall = service.getPlaylistRecommendation(fragment.apiKey, fragment.contentType,
                languages, fragment.email, "", 10);
        fragment.playlistCall.enqueue(new MediaCollectionCallback(fragment));
    }
}
