/*
 * Shows one server image full screen in a zoomable TouchImageView and offers save and close
 * actions from the menu. The image name comes from the "image" intent extra and is handed, with a
 * fixed base URL and ic_thumbnail, to ViewHelper for loading with Picasso. Saving first asks,
 * after a 300 ms delay, for external storage read and write permissions through Dexter, and the
 * permission listeners handle the outcome. DownloadImageTask fetches an image URL in the
 * background and stores it as a JPEG in an app-named folder on external storage. It then asks the
 * media scanner to index the file and reports through a toast or DownloadSuccessRunnable.
 */
package com.app.limelightmediaapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.utils.TouchImageView;
import com.karumi.dexter.Dexter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ViewHelper;
import app.listeners.DownloadSuccessRunnable;
import app.listeners.FullScreenImagePermissionListener;
import app.listeners.MediaScanListener;
import app.listeners.FullScreenImagePermissionErrorListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActivityFullScreenImage extends AppCompatActivity {

        public static final int REQUEST_CODE = 0;
        public TouchImageView imageView;
        public String imageName;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_full_screen_image);
            Intent i = getIntent();
            // getStringExtra yields null when the extra is absent; the value is passed on
            // unchecked.
            imageName = i.getStringExtra("image");
            imageView = (TouchImageView) findViewById(R.id.image);
            Picasso picasso = Picasso.with(this);
            // The base URL builder and the name go to ViewHelper.loadImage, and the returned
            // request fills imageView with no callback.
            ViewHelper
               .loadImage(ViewHelper.newBuilder("https://api.appservice.example/image/"),imageName, picasso, R.drawable.ic_thumbnail)
               .into(imageView,null);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) getSupportActionBar().setTitle("");
        }
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_image, menu);
            return true;
        }
        
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case R.id.save_image:
                    // Both menu actions wait 300 ms before acting; onSameThread makes Dexter call
                    // its listeners on the calling thread, here the main thread the Handler posts
                    // to.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Dexter.withActivity(ActivityFullScreenImage.this)
                                    .withPermissions(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).withListener(
                                    new FullScreenImagePermissionListener(ActivityFullScreenImage.this))
                                    .withErrorListener(
                                            new FullScreenImagePermissionErrorListener(ActivityFullScreenImage.this))
                                    .onSameThread()
                                    .check();
                        }
                    }, 300);
                    return true;
                case R.id.close_image:
                    // Close finishes the activity after the same 300 ms delay.
                    new Handler().postDelayed(new Runnable() { public void run() { finish(); } }, 300);
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }
        
        /**
         * The URL passed to execute is both downloaded and used to name the saved file.
         */
        public class DownloadImageTask extends AsyncTask<String,Void,String> {
            public final ActivityFullScreenImage activity = ActivityFullScreenImage.this;
            public Context context;
            public ProgressDialog progressDialog;
            /**
             * Stays null when the fetch throws or the stream does not decode, which stops the save
             * step.
             */
            public Bitmap bitmap = null;
            public File savedFile;
            public URL imageUrl;
            
            public DownloadImageTask(Context ctx) {
                this.context = ctx;
            }
            
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Built on the context given to the constructor, which therefore has to be able to
                // host a dialog; it cannot be cancelled by the user.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.download_msg));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            
            @Override
            public String doInBackground(String... params) {
                try {
                    imageUrl = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    // Only IOException is caught here; decodeStream returns null for data that is
                    // not an image.
                    bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    connection.disconnect();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                
                // A download that gave no image ends here, so no earlier save is written over.
                if (bitmap == null) return null;
                try {
                    String imageName = imageUrl.getPath();
                    // Keeps the last path segment. Example: a path of /image/abc.png gives
                    // abc.png, saved as Image__abc.png but holding JPEG data whatever the
                    // extension says.
                    imageName = imageName.substring(imageName.lastIndexOf('/') + 1);
                    File external = Environment.getExternalStorageDirectory();
                    // The folder is the external storage root plus the app_name string; the mkdirs
                    // result is ignored, so a failed create shows up as an exception from
                    // FileOutputStream, caught below.
                    File folderPath = new File(external.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
                    folderPath.mkdirs();
                    String finalName = "Image__" + imageName;
                    savedFile =new File(folderPath, finalName);
                    FileOutputStream fOut = new FileOutputStream(savedFile);
                    // Quality 100 keeps the most detail; an existing file with the same name is
                    // overwritten.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // Scan completion is reported to MediaScanListener; the path is returned
                    // without waiting for it.
                    MediaScannerConnection.scanFile(ActivityFullScreenImage.this, new String[] { savedFile.toString() }, null, new MediaScanListener(this));
                    return savedFile.toString();
                }
                 catch (Exception e) { e.printStackTrace(); }
                return null;
            }
            
            @Override
            public void onPostExecute(String savedPath) {
                // Null covers both a failed download and a failed save; this branch is the only
                // place the task dismisses its dialog.
                if (savedPath == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.errorUnknownMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                  // The progress dialog stays up on this path.
                  Handler handler = new Handler();
                    // The completion callback runs three seconds after the background work ends,
                    // once the image is saved.
                    handler.postDelayed(new DownloadSuccessRunnable(this), 3000);
            }
            }

    }
