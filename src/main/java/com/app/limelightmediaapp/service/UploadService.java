/*
 * Runs as a started and bound Android service that uploads a video file, plus an optional audio
 * file, whose paths arrive as extras on a "startservice" intent. onStartCommand shows a foreground
 * notification and reads each file fully into memory with readFileBytes. It then parses the stored
 * user and contest JSON with Gson and passes everything to an UploadTask, together with an
 * UploadServiceStopper that holds this service. If the user or contest is missing or a file cannot
 * be read, the service leaves the foreground and stops itself; a "stopservice" intent does the
 * same.
 */
package com.app.limelightmediaapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.UserInfo;

import app.api.ApiService;
import app.callback.ResultListener;
import app.upload.UploadServiceStopper;
import app.upload.UploadTask;

import app.util.AppUtils;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public
class UploadService extends Service {

    /**
     * Returned to every binding client, which casts it to LocalBinder and calls getService to
     * reach this instance directly.
     */
    public final IBinder binder = new LocalBinder();

    /**
     * Set in both constructors from AppUtils.getApiService().
     */
    public ApiService apiClient;
    /**
     * Path of the video file, taken from the "uri" extra of the latest start command.
     */
    public String uri;


    /**
     * The listener parameter is not stored; this constructor sets up the same API client as the
     * no-argument one.
     */
    public UploadService(ResultListener listener) {

        apiClient = AppUtils.getApiService();
    }

    /**
     * Android creates a manifest-declared service through its no-argument constructor.
     */
    public UploadService() {

        apiClient = AppUtils.getApiService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning false means onRebind is not called when clients bind again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return false;
    }

    @Override
    public void onCreate() {

        SharedPreferences preferences = getSharedPreferences("UPLOAD_SERVICE", Context.MODE_PRIVATE);
    }

    public class LocalBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    /**
     * Filled from the intent extras on each start command and handed to UploadTask, so a later
     * start overwrites them.
     */
    public String desc, privacyType, allowComment,audioFile;
    /**
     * The path is checked for existence, directory and readability before it is opened, so a bad
     * path fails with a descriptive IOException. The whole file is held in memory and copied into
     * the returned stream.
     */
    public ByteArrayOutputStream readFileBytes(String uri) throws IOException {
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        File file = new File(uri);
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }
        byte[] fileBytes;
        try (InputStream in = new FileInputStream(file)) {
            long length = file.length();
            // File.length() can report 0 for an empty or special file, so that case falls back to
            // reading until end of stream; a 10000-byte file is instead read in one call for
            // exactly 10000 bytes.
            if (length > 0L) {
                fileBytes = IOUtils.toByteArray(in, length);
            } else {
                // Size unknown: read in chunks until the end of the stream
                org.apache.commons.io.output.ByteArrayOutputStream buffer = new org.apache.commons.io.output.ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                // With 4096-byte chunks, a 10000-byte stream reads 4096, 4096 and 1808 bytes, then
                // -1 ends the loop.
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                fileBytes = buffer.toByteArray();
            }
        }

        out.write(fileBytes);

        return out;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no work and falls through to START_STICKY.
        if (intent != null) {
            if (intent.getAction().equals("startservice")) {
                Intent notificationIntent = new Intent(this, LeMeActivity.class);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Notification channels exist only from Android O on; the "default" id must match
                // the channel id given to the builder below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default");
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
                notificationBuilder.setContentTitle("Uploading Video");
                notificationBuilder.setContentText("Please wait! Video is uploading....");
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_upload));
                notificationBuilder.setContentIntent(pendingIntent);
                Notification notification = notificationBuilder.build();
                // Promotes the service to the foreground under notification id 101; every stop
                // path below calls stopForeground(true) to remove it.
                startForeground(101, notification);
                AsyncTask<String, Void, String> executeVideoUploading;

                uri = intent.getStringExtra("uri");
                desc = intent.getStringExtra("desc");
                privacyType = intent.getStringExtra("privacy_type");
                allowComment = intent.getStringExtra("allow_comment");
                audioFile = intent.getStringExtra("audio_file");
                try {

                    // The video is read before the user and contest checks, so an unreadable video
                    // path goes straight to the catch block.
                    ByteArrayOutputStream out=readFileBytes(uri);
                    ByteArrayOutputStream audioOut=null;
                    // Audio is read only for a non-empty path that exists; otherwise audioOut
                    // stays null and is passed on as null.
                    if(audioFile!=null){
                        if((audioFile.length() > 0 && new File(audioFile).exists())){
                            audioOut=readFileBytes(audioFile);
                        }
                    }
                    // User and contest are stored as JSON strings in MyApplication; a null parse
                    // result leads to the stop path below.
                    UserInfo user = new Gson().fromJson(MyApplication.getInstance().getUserInfo(), UserInfo.class);
                    if (user != null) {

                        ContestInfo contest = new Gson().fromJson(MyApplication.getInstance().getContestInfo(), ContestInfo.class);
                        if (contest != null) {

                            // The MIME argument is empty when there is no audio path, "audio/mp3"
                            // for a name ending in .mp3 in any case, and "audio/acc" otherwise.
                            // For example, "Song.MP3" lowercases to "song.mp3" and gives
                            // "audio/mp3"; Locale.ROOT keeps the lowercasing the same on every
                            // device locale.
                            executeVideoUploading = new UploadTask(user, "https://api.media.example/v1/app/contest/uploadvideo",
                                    out ,audioOut, String.valueOf(contest.LanguageId),
                                    String.valueOf(contest.ContestNumber), desc, privacyType,
                                    allowComment,audioFile!=null && audioFile.length()>0?(audioFile.toLowerCase(Locale.ROOT).endsWith(".mp3")?"audio/mp3":"audio/acc"):"",
                                    new UploadServiceStopper(UploadService.this));
                            // execute returns at once and the upload runs on the task, so the
                            // service stays in the foreground after this method returns.
                            executeVideoUploading.execute();
                            return START_STICKY;
                        }
                    }
                    // Without a stored user or contest nothing is uploaded: give up and stop the service
                    stopForeground(true);
                    stopSelf();
                } catch (IOException e) {
                    // A file could not be read: give up and stop the service
                    stopForeground(true);
                    stopSelf();
                }
            }
            else if (intent.getAction().equals("stopservice")){
                stopForeground(true);
                stopSelf();
            }
        }
        // Reached for a null intent, after a stop command, and after either stop path inside the
        // start branch.
        return START_STICKY;
    }
}
