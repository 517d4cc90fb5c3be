package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.ApiService;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.ShortLink;
import e.k.a.c0;
import java.net.HttpURLConnection;
import util.text.ViewHelper;

/**
 * An image load callback to share image.
 */
public class LeMeShareImageLoadCallback implements c0 {
	public final LeMeActivity activity;
	public final String imageName;
	public final long contentId;
	public final int volume;
	public final int contentType;
	public final String languageId;
	public final String title;

	public LeMeShareImageLoadCallback(
		final LeMeActivity activity,
		final String imageName,
		final long contentId,
		final int volume,
		final int contentType,
		final String languageId,
		final String title
	) {
		super();
		this.activity = activity;
		this.imageName = imageName;
		this.contentId = contentId;
		this.volume = volume;
		this.contentType = contentType;
		this.languageId = languageId;
		this.title = title;
	}

	@Override
	public void a(final Drawable drawable) {
	}

	@Override
	public void b(final Drawable drawable) {
	}

	/**
	 * Same flow as the host share callback, but every content field comes from this object, fixed
	 * at construction.
	 */
	@Override
	public void c(final Bitmap bitmap, final e.k.a.t.d_2 loadedFrom) {
		final int imageWidth = bitmap.getWidth();
		final int imageHeight = bitmap.getHeight();
		final ApiService serviceCall = d.h.b.f_2.I();
		// The image URL is the fixed leme prefix followed by the image name given at construction.
		final String urlImage = ViewHelper.newBuilder("https://api.videoapp.example/leme/image/").append(imageName).toString();
		// A previous link call still running is cancelled and dropped before the new one replaces
		// it.
		if (activity.urlCall != null && activity.urlCall.r()) {
			activity.urlCall.cancel();
			activity.urlCall = null;
		}
		activity.urlCall = serviceCall.getLinkLemeGet(
			activity.app.getAccessToken(),
			contentId,
			volume,
			contentType,
			languageId,
			title,
			urlImage,
			imageWidth,
			imageHeight,
			"c"
		);
		activity.urlCall.u(new m.d_2<e.g.c.t>() {
			@Override
			public void a(final m.b<e.g.c.t> call, final m.c0<e.g.c.t> response) {
				final int code = response.a.d;
				if (code == HttpURLConnection.HTTP_OK) {
					/*
					 * Convert to short link object and use it to format the share-meta data.
					 */
					final e.g.c.k_2 converter = new e.g.c.k_2();
					final String linkedURL = converter.b(response.b, ShortLink.class).Link;
					final String title1 = title;
					final String endorsement = activity.getResources().getString(R.string.share_agent);
					final Intent shareIntent = new Intent();
					shareIntent.setType("text/plain");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Text format is title, "...", space, endorsement, newline, link; a title
					// "Clip" gives "Clip... endorsement" then the link.
					shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						String.format("%s%s %s\n%s", title1, "...", endorsement, linkedURL)
					);
					final CharSequence title2 = activity.getResources().getText(R.string.share_chooser_from);
					activity.startActivity(Intent.createChooser(shareIntent, title2));
				} else {
					activity.adapter.showFailure();
				}
			}

			@Override
			public void b(final m.b<e.g.c.t> call, final Throwable t) {
				// Failures from a deliberately cancelled call are not shown to the user.
				if (!call.d()) {
					activity.adapter.showFailure();
				}
			}
		});
	}
}
