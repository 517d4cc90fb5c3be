/*
 * Handles the playlist reply for the music fragment: a 200 reply with a positive Count is parsed
 * and added to the adapter through restoreList, and the list scrolls back to its top; other codes
 * and empty collections change nothing.
 */
package app.content;

import com.app.limelightmediaapp.models.MediaContentCollection;

public class MediaCollectionCallback implements retrofit2.Callback<com.google.gson.JsonObject>
{
    public final MusicFragment fragment;
    
    public MediaCollectionCallback(MusicFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response)
    {
        int code = response.code();
        if (code == 200)
        {
            MediaContentCollection contentCollection = new com.google.gson.Gson()
                    .fromJson(response.body(), MediaContentCollection.class);
            if (contentCollection != null && contentCollection.Count > 0)
            {
                fragment.restoreList(fragment, contentCollection.Contents);
                fragment.recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t)
    {
        // A call cancelled by a swipe refresh or by onDestroy also ends here, and the check keeps
        // those cancellations from showing the load error.
        if (!call.isCanceled())
        {
            fragment.showLoadError(fragment);
        }
    }
}
