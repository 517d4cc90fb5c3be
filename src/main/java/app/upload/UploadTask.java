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
        String response = null;
        try {
            MultipartRequest muc = new MultipartRequest(url, "UTF-8");
            muc.addHeader("User-Agent", "Limelight Media");
            muc.addFormField("userId", user.Email);
            muc.addFormField("apiKey", app.getApiKey());
            muc.addFormField("password", app.getPasswordMD5());
            muc.addFilePart(
                    "Video File LeMe",
                    "Video",
                    videoStream,
                    "video/mp4"
            );
            if (audioStream != null) {
                muc.addFormField("customSound", "1");
                muc.addFilePart("Audio File LeMe", "Audio", audioStream, audioMimeType);
            } else {
                muc.addFormField("customSound", "0");
            }
            muc.addFormField("languageId", languageId);
            muc.addFormField("contestNumber", contestNumber);
            muc.addFormField("description", description);
            muc.addFormField("private", privateFlag);
            muc.addFormField("comment", comment);
            ArrayList<String> result = (ArrayList<String>) muc.readResponse();
            if (result.size() > 0) {
                response = "SUCCESS";
            }
        } catch (Exception e) {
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
