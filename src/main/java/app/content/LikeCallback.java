/*
 * Applies the server answer to a like or unlike of the video at one list position in
 * FragmentWatchVideos. On success it changes that video's like count by one in the direction given
 * by liked, stores the new liked state, and puts the video back at the same index. If the row's
 * view is laid out, it also repaints the like button. If an error body comes with HTTP 401 or 500,
 * the server's message is shown in a toast; other failures do nothing.
 */
package app.content;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.LeMeVideo;

import app.ui.home.WatchVideoAdapter;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class LikeCallback implements Callback<JsonObject> {
    public final FragmentWatchVideos fragment;
    /**
     * Nonzero means a like and zero means an unlike.
     */
    public final int liked;
    public final int position;

    public LikeCallback(FragmentWatchVideos fragment, int liked, int position) {
        this.fragment = fragment;
        this.liked = liked;
        this.position = position;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            // For example, liked 1 with a count of 7 gives 8 and the red icon; liked 0 with 7
            // gives 6 and the plain icon.
            boolean liked = this.liked != 0;

            WatchVideoAdapter adapter = fragment.adapter;
            final int pos = position;
            LeMeVideo video = adapter.videos.get(pos);
            // A null entry at this index skips the count change and, below, the button repaint.
            if (video != null) {
                int like_count = video.getLikeCount();
                video.setLikeCount(liked ? like_count + 1 : like_count - 1);
                video.Liked = liked;
                // Removing and re-adding at pos keeps the list's size and order, with the updated
                // object at the same index.
                adapter.videos.remove(pos);
                adapter.videos.add(pos, video);
                adapter.notifyItemRangeInserted(pos + 1, 1);
            }

            // The button is looked up at this callback's position, so the liked row is repainted
            // even when the list has moved on to another video meanwhile.
            View view = fragment.layoutManager.findViewByPosition(position);
            // findViewByPosition returns null for a row that is not laid out; the button is then
            // left alone and only the model holds the new count.
            if (view != null && video != null) {
                Button like_btn = view.findViewById(R.id.like_button);
                like_btn.setText(String.valueOf(video.getLikeCount()));
                // The icon is set as the top compound drawable, with the left, right and bottom
                // drawables left empty.
                like_btn.setCompoundDrawablesWithIntrinsicBounds(null, liked ? like_btn.getResources().getDrawable(R.drawable.ic_like_red, like_btn.getContext().getTheme()) : like_btn.getResources().getDrawable(R.drawable.ic_like, like_btn.getContext().getTheme()), null, null);
            }
        } else if (response.errorBody() != null) {
            int httpCode = response.code();
            // Only 401 and 500 have their error body parsed; other error codes show nothing.
            if (httpCode == 401 || httpCode == 500) {
                try {
                    // The error body is read once here; if reading it throws IOException, the
                    // stack trace is printed and no toast appears.
                    APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
                    if (error != null)
                        Toast.makeText(fragment.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
