/*
 * Handles responses for MusicFragment's recommendation pages. The JSON body is parsed into a
 * MediaContentCollection. A non-empty page bumps recommendationPages, sets fromDate and sometimes
 * pageToken from item RecTime values, and adds a section header when the previous section
 * differed. The items are then appended to the fragment. A page with fewer than 10 items, or no
 * usable reference item, sets forceLoad, shows the adapter's end marker and calls loadPage(true).
 */
package app.content;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// MusicFragment
public class RecommendationCallback implements Callback<com.google.gson.JsonObject>
{
    public final MusicFragment fragment;

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable throwable)
    {
        // A cancelled call is ignored, so cancelling produces no error view.
        if(call.isCanceled()) return;

        MusicFragment.showLoadError(fragment);
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                // Any status other than 200 shows the load error and stops.
                if (!(response.code() == 200)) {
                    MusicFragment.showLoadError(fragment);
                    return;
                }

                MediaContentCollection mediaContents = new Gson().fromJson(response.body(), MediaContentCollection.class);
                // An unparseable or empty body leaves the fragment unchanged.
                if (mediaContents == null) {
                    return;
                }

                if (mediaContents.Count > 0) {
                    fragment.recommendationPages++;

                    //reference item for paging is the last non-null entry
                    int refIndex = mediaContents.Contents.get(mediaContents.Contents.size() - 1) == null
                            ?
                            mediaContents.Contents.size() - 2
                            :
                            mediaContents.Contents.size() - 1;

                    // 11 entries with a null last entry give index 9, the last real item.
                    MediaContent refContent = mediaContents.Contents.get(refIndex);

                    // A null reference item ends recommendations right away, the same way a short
                    // page does.
                    if (refContent == null) {
                        fragment.forceLoad = true;
                        fragment.adapter.showEnd();
                        fragment.loadPage(true);
                        return;
                    }

                    fragment.fromDate = refContent.RecTime;

                    // Skips the final entry. nextInt(1500) % 5 is 0 for 300 of the 1500 values, so
                    // each non-null item is picked one time in five. The last pick wins, and
                    // pageToken stays unchanged if nothing is picked.
                    for (int i = 0; i < mediaContents.Contents.size() - 1; i++){
                        MediaContent content = mediaContents.Contents.get(i);

                        if (content == null || fragment.random.nextInt(1500) % 5 != 0)
                            continue;

                        fragment.pageToken = content.RecTime;
                    }

                    // The header item has an empty Id and the recommendation title, and goes at
                    // position 0.
                    if (!"RECOMMENDED".equals(fragment.lastSection)) {
                        //insert a section header item
                        MediaContent group = new MediaContent();
                        group.Id = "";
                        group.Title = fragment.getResources().getString(R.string.txt_recommendation);
                        mediaContents.Contents.add(0, group);
                    }

                    fragment.lastSection = "RECOMMENDED";

                    // Only a page of exactly 10 gets the trailing null entry.
                    if (mediaContents.Count == 10)
                        //full page: append an empty placeholder item
                        mediaContents.Contents.add(null);


                    MusicFragment.appendItems(fragment, mediaContents.Contents);

                    // A page of 10 or more waits for the next page. Fewer, including an empty
                    // page, falls through to end handling.
                    if (mediaContents.Count >= 10) return;
                }

                fragment.forceLoad = true;
                fragment.adapter.showEnd();
                fragment.loadPage(true);
    }

    public RecommendationCallback(MusicFragment musicFragment) {
        fragment = musicFragment;
    }
}
