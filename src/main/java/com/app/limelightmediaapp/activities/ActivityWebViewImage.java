/*
 * Shows the image at the "image_url" extra by loading its URL straight into a web view with pinch
 * zoom. The menu offers Save and Close. Save first checks the write-storage permission: if it is
 * already granted, saveImage runs at once; if not, Dexter asks for write and read storage and
 * hands the outcome to the two listeners. saveImage passes the URL to the system DownloadManager,
 * which fetches the file outside this activity and posts its own notification.
 */
package com.app.limelightmediaapp.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.app.limelightmediaapp.R;
import com.karumi.dexter.Dexter;

import app.listeners.ImagePermissionListener;
import app.listeners.PermissionErrorListener;

/**
 * Shows the image at the "image_url" extra in a zoomable web view; Save stores it in the pictures
 * folder once the storage permission is granted.
 */
public class ActivityWebViewImage extends AppCompatActivity {

    public WebView webView;
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_image);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        imageUrl = getIntent().getStringExtra("image_url");
        webView = (WebView) findViewById(R.id.webView);
        // Built-in zoom gives pinch zoom; the next line hides the on-screen zoom buttons that
        // would otherwise appear with it.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Overview mode together with the wide viewport opens the page zoomed out, so a large
        // image starts fitted to the screen width rather than shown at full size.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(imageUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_image) {
            // An already granted permission skips the prompt entirely and saves at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                // Once granted, Save stores the image; a permanent denial offers the settings.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new ImagePermissionListener(this))
                        .withErrorListener(new PermissionErrorListener(this))
                        .onSameThread()
                        .check();
            }
            // Returning true marks the Save item as handled, whichever branch ran.
            return true;
        } else if (id == R.id.close_image) {
            finish();
            return true;
        }
        // Any other item, such as the toolbar's home button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the image into Pictures/<app name>/, under the image's own file name.
     */
    public void saveImage() {
        Uri image = Uri.parse(imageUrl);
        DownloadManager.Request request = new DownloadManager.Request(image);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                getResources().getString(R.string.app_name) + "/" + image.getLastPathSegment());
        // The notification stays visible after the download completes, which gives the user a way
        // to open the saved file.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        // The toast appears as soon as the request is queued, before the download has finished or
        // could have failed.
        Toast.makeText(this, getResources().getString(R.string.download_msg), Toast.LENGTH_SHORT).show();
    }
}
