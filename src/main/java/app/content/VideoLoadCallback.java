package app.content;

import android.view.View;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;

import e.g.c.t;
import m.b;
import m.c0;
import m.d_2;

/**
 * Hides the send progress and shows the send button again once the request returns 200; other
 * codes leave the progress visible.
 */
public class VideoLoadCallback implements d_2<t> {
    public final FragmentWatchVideos fragment;

    public VideoLoadCallback(FragmentWatchVideos fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b<t> call, c0<t> response) {
        if (response.a.d == 200) {
            fragment.sendProgress.setVisibility(View.GONE);
            fragment.sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void b(b<t> call, Throwable t) {

    }
}
