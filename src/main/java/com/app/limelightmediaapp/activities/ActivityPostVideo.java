/*
 * Final step before publishing a recorded video. onCreate reads an optional draft file and audio
 * URI from the intent, shows a thumbnail of StoragePaths.filteredVideo, and stores that thumbnail
 * in preferences. onClick handles four actions: going back, picking privacy, posting (starting
 * UploadService with the video and form values unless it is already running), and copying the
 * video into the draft folder under a random name. onResult unbinds uploadConnection if a service
 * is bound and shows the upload result.
 */
package com.app.limelightmediaapp.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.service.UploadService;
import app.util.AppUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.callback.ResultListener;
import app.listeners.PostVideoOptionClickListener;
import app.listeners.UploadCompleteRunnable;
import app.media.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class ActivityPostVideo extends AppCompatActivity implements View.OnClickListener, ResultListener {

    /**
     * Path that is both uploaded and copied to drafts; it is set from StoragePaths.filteredVideo.
     */
    public String videoUriString;
    public ImageView thumbnailView;
    public TextView privacyText;
    public EditText descriptionEdit;
    public SharedPreferences preferences;
    public Bitmap thumbnailBitmap;
    public SwitchMaterial commentSwitch;
    public ResultListener uploadCallback;
    /**
     * Set when uploadConnection connects and cleared in onResult; a non-null value means the
     * service is bound.
     */
    public UploadService uploadService;
    /**
     * Set only when the intent's audio_file extra is non-empty; otherwise it stays null.
     */
    public Uri audioUri;
    public String draftFile;
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);

        // Read data from previous intent
        Intent intent = getIntent();
        if (intent != null) {
            draftFile = intent.getStringExtra("draft_file");
            String value = intent.getStringExtra("audio_file");
            // If there is some file from where audio selected
            if (value != null && !value.isEmpty()) {
                audioUri = Uri.parse(value);
            }
        }

        String inputFile = StoragePaths.outputVideo;
        String soundClip =  StoragePaths.previewVideo;

        videoUriString = StoragePaths.filteredVideo;
        videoPath = videoUriString;
        thumbnailView = findViewById(R.id.video_thumbnail);
        descriptionEdit = findViewById(R.id.description_edit);
        preferences = getSharedPreferences("PREF_RECENT_SEARCH", MODE_PRIVATE);

        // Update the video thumbnail
        thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(videoUriString, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        // createVideoThumbnail returns null when no frame can be read, in which case nothing is
        // shown or stored.
        if (thumbnailBitmap != null) {
            thumbnailView.setImageBitmap(thumbnailBitmap);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The thumbnail is encoded as JPEG at quality 70 before Base64; Base64.DEFAULT inserts
            // line breaks into the stored string.
            thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byte[] array = byteArrayOutputStream.toByteArray();
            String encodedImage = Base64.encodeToString(array, Base64.DEFAULT);
            // Saved under VIDEO_THUMBNAIL in the PREF_RECENT_SEARCH preferences, replacing any
            // earlier value.
            preferences.edit().putString("VIDEO_THUMBNAIL", encodedImage).apply();
        }
        privacyText = findViewById(R.id.privacy_type_txt);
        commentSwitch = findViewById(R.id.comment_switch);

        findViewById(R.id.GoBack).setOnClickListener(this);
        findViewById(R.id.privacy_type_layout).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.save_draft_btn).setOnClickListener(this);
        findViewById(R.id.duet_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.GoBack) {
            onBackPressed();
        } else if (id == R.id.privacy_type_layout) {
            // Post sends whatever privacyText shows at that moment as privacy_type.
            final CharSequence[] privacyValues = new CharSequence[]{"Public", "Private"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(null)
                    .setItems(privacyValues,
                            new PostVideoOptionClickListener(ActivityPostVideo.this, privacyValues)
                    );
            builder.show();
        } else if (id == R.id.post_btn) {
            String message = "";
            // A description that is blank after trimming blocks posting and shows a toast.
            if (descriptionEdit.getText().toString().trim().isEmpty()) {
                message = "Please enter your video description";
            } else {
                uploadCallback = this;
                new UploadService(uploadCallback);

                // check service already running or not
                boolean isServiceRunning = false;
                // Scans running services for UploadService by class name; a match blocks a second
                // upload.
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (UploadService.class.getName().equals(service.service.getClassName())) {
                        Log.i("isMyServiceRunning?", "true");
                        isServiceRunning = true;
                        break;
                    }
                }
                if (!isServiceRunning) {
                    Log.i("isMyServiceRunning?", "false");

                    // Optional variables
                    String audioFile = "";
                    // Every value is passed to the service as a String extra; the "" + prefix
                    // turns the URI and description into Strings.
                    Intent uploadIntent = new Intent(getApplicationContext(), UploadService.class);
                    uploadIntent.setAction("startservice");
                    uploadIntent.putExtra("draft_file", draftFile);
                    uploadIntent.putExtra("uri", "" + videoUriString);
                    uploadIntent.putExtra("desc", "" + descriptionEdit.getText().toString());
                    uploadIntent.putExtra("privacy_type", privacyText.getText().toString());

                    // Attach optional media files
                    if (audioUri != null) {
                        // Uses the file from AppUtils if it exists. Otherwise, the path is read
                        // from the MediaStore DATA column of the first row for the URI. Without
                        // audio, an empty path is sent.
                        File file = AppUtils.getFileFromUri(this, audioUri);
                        if (!file.exists()) {
                            String[] proj = {MediaStore.Audio.Media.DATA};
                            Cursor cursor = managedQuery(audioUri, proj, null, null, null);
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            cursor.moveToFirst();
                            audioFile = cursor.getString(columnIndex);
                        } else {
                            audioFile = file.getAbsolutePath();
                        }
                    }
                    uploadIntent.putExtra("audio_file", audioFile);
                    // The comment permission is sent as the text "true" or "false".
                    if (commentSwitch.isChecked()) {
                        uploadIntent.putExtra("allow_comment", "true");
                    } else {
                        uploadIntent.putExtra("allow_comment", "false");
                    }
                    startService(uploadIntent);
                    // UploadCompleteRunnable runs one second after starting the service; the
                    // return skips the toast below.
                    new Handler().postDelayed(new UploadCompleteRunnable(ActivityPostVideo.this), 1000);
                    return;
                } else {
                    message = "Please wait video already in uploading progress";
                }
            }
            // One toast covers both the missing description and the already-running cases.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else if (id == R.id.save_draft_btn) {
            // Builds a 10-character name from a 36-character alphabet: nextFloat() * 36 lies in
            // [0, 36), so the index is 0 to 35. For example, 0.5 gives 18, which is 'S'.
            String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            File src = new File(videoUriString);
            int count = 10;
            StringBuilder randomName = new StringBuilder();
            Random random = new Random();
            while (randomName.length() < count) {
                randomName.append(allowedChars.charAt((int) (random.nextFloat() * 36)));
            }
            // The draft lands at "<draftDir>/<name>.mp4".
            String newPath = String.format("%s/%s.mp4",
                    StoragePaths.draftDir,
                    randomName.toString()
            );
            File dest = new File(newPath);
            try {

                if (src.exists()) {
                    // Creates the draft folder if needed before opening the output stream.
                    dest.getParentFile().mkdirs();
                    InputStream in = new FileInputStream(src);
                    OutputStream out = new FileOutputStream(dest);

                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    // Copies in 1 KB chunks until read returns -1.
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                    Toast.makeText(this, "File saved in Draft", Toast.LENGTH_SHORT).show();
                    // After a successful copy, LeMeActivity is opened.
                    startActivity(new Intent(this, LeMeActivity.class));
                } else {
                    Toast.makeText(this, "File failed to saved in Draft", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                // A failed copy is only logged; no toast is shown.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResult(String result) {
        // Unbinds uploadConnection, if the service is bound, when the upload reports a result,
        // then shows that result as a toast.
        if (uploadService != null) {
            ActivityPostVideo.this.unbindService(uploadConnection);
            uploadService = null;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * On connect, the binder is cast to UploadService.LocalBinder and the service is kept;
     * onResult uses that reference to decide whether to unbind.
     */
    public ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            uploadService = ((UploadService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
