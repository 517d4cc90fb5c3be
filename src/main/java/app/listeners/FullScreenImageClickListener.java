/*
 * Click handler on the news detail screen that opens the full-screen image screen and passes the
 * current content's image under the "image" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public class FullScreenImageClickListener implements View.OnClickListener {
    public final ActivityNewsDetail detail;

    public FullScreenImageClickListener(ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the application context, but the detail activity starts it.
        Intent intent = new Intent(detail.getApplicationContext(), ActivityFullScreenImage.class);
        intent.putExtra("image", detail.content.Image);
        detail.startActivity(intent);
    }
}
