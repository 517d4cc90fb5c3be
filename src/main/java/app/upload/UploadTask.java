/*
 * Uploads a recorded video, an optional custom audio track and post details as one multipart POST
 * off the main thread. Parts go out in a fixed order: credentials, video, sound flag with any
 * audio, then text fields. readResponse ends the body and reads the reply. The listener then gets
 * "SUCCESS" or, on any failure, an empty string.
 */
package app.upload;

import android.os.AsyncTask;

import app.callback.ResultListener;
import app.media.MultipartRequest;

import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.UserInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class UploadTask extends AsyncTask<String, Void, String> {

    public UserInfo user;
    public ByteArrayOutputStream videoStream;
    /**
     * Null means no custom sound: customSound is sent as 0 and no Audio part is added.
     */
    public ByteArrayOutputStream audioStream;
    public String languageId;
    public String contestNumber;
    public String description;
    public String privateFlag;
    public String comment;
    public ResultListener listener;
    public String audioMimeType;
    public String url;
    public MyApplication app;


    public UploadTask(UserInfo user, String url, ByteArrayOutputStream videoStream,
                      ByteArrayOutputStream audioStream,
                      String languageId, String contestNumber,
                      String description, String privateFlag,
                      String comment, String audioMimeType, ResultListener listener) {
        app = MyApplication.getInstance();
        this.user = user;
        this.url = url;
        this.videoStream = videoStream;
        this.audioStream = audioStream;
        this.languageId = languageId;
        this.contestNumber = contestNumber;
        this.description = description;
        this.privateFlag = privateFlag;
        this.comment = comment;
        this.listener = listener;
        this.audioMimeType = audioMimeType;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        // Stays null unless the server answers 200 with at least one body line.
        String response = null;
        try {
            MultipartRequest request = new MultipartRequest(url, "UTF-8");
            request.addHeader("User-Agent", "Limelight Media");
            request.addFormField("userId", user.Email);
            request.addFormField("apiKey", app.getApiKey());
            request.addFormField("password", app.getPasswordMD5());
            request.addFilePart(
                    "Video File LeMe",
                    "Video",
                    videoStream,
                    "video/mp4"
            );
            if (audioStream != null) {
                request.addFormField("customSound", "1");
                request.addFilePart("Audio File LeMe", "Audio", audioStream, audioMimeType);
            } else {
                request.addFormField("customSound", "0");
            }
            // A null value here is written as the text "null", since PrintWriter.append prints
            // null that way.
            request.addFormField("languageId", languageId);
            request.addFormField("contestNumber", contestNumber);
            request.addFormField("description", description);
            request.addFormField("private", privateFlag);
            request.addFormField("comment", comment);
            // Must be the last call on the request: it writes the closing boundary and closes the
            // writer, so no part can be added after it.
            ArrayList<String> result = (ArrayList<String>) request.readResponse();
            // A 200 reply with an empty body gives an empty list, so response stays null and the
            // caller sees a failure.
            if (result.size() > 0) {
                response = "SUCCESS";
            }
        } catch (Exception e) {
            // Errors, including the non-200 status that readResponse throws, are only logged and
            // leave response null.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onPostExecute(String res) {
        if (res != null) {
            if (listener != null) {
                listener.onResult(res);
            }
        } else {
            if (listener != null) {
                listener.onResult("");
            }
            super.onPostExecute(res);
        }
    }
}
