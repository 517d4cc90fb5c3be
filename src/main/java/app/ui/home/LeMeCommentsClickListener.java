/*
 * Opens the comments panel for one LeMe video when its comment control is tapped. It reads the
 * owning LemeVideoAdapter's callback, treats it as the LeMeActivity listener, pauses that
 * activity, and swaps the LeMeFragment container for a CommentsFragment. The fragment gets the
 * comment count through its constructor and the video id as its video_id argument.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideo;

import app.content.CommentsFragment;

public final class LeMeCommentsClickListener implements android.view.View.OnClickListener {
   public final LemeVideoAdapter owner;

   public final LeMeVideo video;

   @Override
   public final void onClick(View view) {
      LemeVideoAdapter adapter = this.owner;
      LeMeVideo clickedVideo = video;
      LemeVideoAdapter.LemeAdapterCallback callback = adapter.callback;
      // With no callback set, the tap does nothing.
      if (callback != null) {
         // The callback must also implement LeMeActivity.LeMeActivityListener, or this cast throws
         // ClassCastException.
         LeMeActivity.LeMeActivityListener listener  = ((LeMeActivity.LeMeActivityListener) callback);
         int commentCount = clickedVideo.getCommentCount();
         listener.getActivity().onPause();
         Fragment fragment  = new CommentsFragment(commentCount);
         FragmentManager fm = listener.getActivity().getSupportFragmentManager();
         FragmentTransaction ft = fm.beginTransaction();
         // Animations apply only to operations added after this call, so it must precede replace;
         // the last two play when the back stack is popped.
         ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
         Bundle bundle = new Bundle();
         bundle.putString("video_id", clickedVideo.getId());
         fragment.setArguments(bundle);
         // The back stack entry lets Back remove the panel and restore the fragment it replaced.
         ft.addToBackStack(null);
         ft.replace(R.id.LeMeFragment, fragment);
         ft.commit();
      }

   }

   public LeMeCommentsClickListener(LemeVideoAdapter owner, LeMeVideo video) {
      this.owner = owner;
      this.video = video;
   }
}
