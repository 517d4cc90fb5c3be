/*
 * Turns each incoming push message's data map into a posted system notification. onMessageReceived
 * reads image, title, message, messageType and payload, and drops the push unless the first four
 * are all present and non-empty. It then downloads the image for use as the large icon. For types
 * 1, 2 or 3 with a payload, it parses the payload with Gson and serializes it into a byte-array
 * extra on an intent for the matching screen; MainActivity is the fallback. On API 26 and up it
 * posts on one of two channels chosen by type; below that it follows the user's vibrate, ringtone
 * and on/off preferences.
 */
package com.app.limelightmediaapp.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LMFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reassigned on every message, but only the pre-API-26 branch reads it, for the vibrate,
     * ringtone and on/off switches.
     */
    public SharedPreferences prefs;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String image = message.getData().get("image");
        String msgTitle = message.getData().get("title");
        String msgText = message.getData().get("message");
        String type = message.getData().get("messageType");
        String payload = message.getData().get("payload");
        // A push without one of these keys is taken as one with it empty: nothing is posted.
        if (image == null || msgTitle == null || msgText == null || type == null)
            return;

        // The four required keys must also be non-empty; payload is only checked for null further
        // down, so an empty payload still reaches Gson.
        if (image.length() > 0 && msgTitle.length() > 0 && msgText.length() > 0 && type.length() > 0) {

            // messageType must be a number: 3 opens the video screen, 1 or 2 the media screen, and
            // 2 also selects the breaking-news channel, red title and red accent. Any other number
            // falls through to MainActivity. A non-numeric value makes parseLong throw
            // NumberFormatException, which this method does not catch.
            long m_type = Long.parseLong(type);

            //region Loading picture from server
            Bitmap bitmap = null;

            // The download runs on the thread this callback is invoked on. Any failure, including
            // a malformed URL or an unreachable host, leaves bitmap null, and the notification is
            // then built with no large icon or big picture.
            try {
                URL url = new URL(image);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //endregion

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = null;
            if (payload != null) {

                if (m_type == 3)//Here is for LeMe Videos Landing Page
                {

                    LeMeVideo le_me = new Gson().fromJson(payload, LeMeVideo.class);

                    // A null parse result leaves intent null, so a tap opens MainActivity instead.
                    if (le_me != null) {

                        try {

                            intent = new Intent(getApplicationContext(), LeMeActivity.class);
                            // The parsed object is written with ObjectOutputStream and passed as
                            // raw bytes under key.EXTRA_OBJC, so the model class must be
                            // Serializable. Failing to serialize throws an IOException subclass,
                            // which resets intent to null and falls back to the default screen.
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            ObjectOutput out = new ObjectOutputStream(bos);
                            out.writeObject(le_me);
                            byte[] yourBytes = bos.toByteArray();
                            intent.putExtra("key.EXTRA_OBJC", yourBytes);

                        } catch (IOException e) {
                            intent = null;
                        }

                    }
                }
                else if (m_type == 1 || m_type == 2)//Here is for Media Landing Page
                {

                    MediaContent content = new Gson().fromJson(payload, MediaContent.class);

                    if (content != null) {

                        try {

                            intent = new Intent(getApplicationContext(), ActivityNewsDetail.class);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            ObjectOutput out = new ObjectOutputStream(bos);
                            out.writeObject(content);
                            byte[] yourBytes = bos.toByteArray();
                            intent.putExtra("key.EXTRA_OBJC", yourBytes);
                            // Resets the detail screen's static navigation history so the notified
                            // item becomes its only entry, at index 0, before the screen opens.
                            ActivityNewsDetail.navigationHistory.clear();
                            ActivityNewsDetail.navigationHistory.add(content);
                            ActivityNewsDetail.currentIndex = 0;

                        } catch (IOException e) {
                            intent = null;
                        }

                    }

                }

                if (intent != null) {
                    // These extras are put only on the payload-driven intents; the MainActivity
                    // fallback built further down carries neither.
                    intent.putExtra("keepAlive", false);
                    intent.putExtra("fromNotification", true);
                }

            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                if (intent == null)
                    intent = new Intent(getApplicationContext(), MainActivity.class);

                // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target
                // screen in the task instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // With request code 0 and FLAG_CANCEL_CURRENT, each new push cancels the previous
                // pending intent. Newer API levels require a mutability flag, which FLAG_IMMUTABLE
                // supplies.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                String channelId = "";
                String channelName = "";

                // Type 2 goes to the breaking-news channel and every other type to the scheduled
                // channel. Recreating an existing channel id on every message only refreshes its
                // name; its importance stays as it was first created.
                if (m_type == 2) {

                    channelId = "lm_channel_id_002";
                    channelName = "Breaking News";
                }

                else {

                    channelId = "lm_channel_id_001";
                    channelName = "Scheduled Notifications";
                }

                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

                notificationManager.createNotificationChannel(notificationChannel);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), notificationChannel.getId());

                if (m_type == 2) {

                    // The red colour resource's int value is placed in a font tag, and
                    // Html.fromHtml turns the tag into a styled title.
                    String title = "<font color=\"" + ContextCompat.getColor(this, R.color.colorRed) + "\">" + msgTitle + "</font>";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        builder.setContentTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                    else
                        builder.setContentTitle(Html.fromHtml(title));

                    builder.setLargeIcon(bitmap);
                    builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                    builder.setContentText(msgText);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                    textStyle.bigText(msgText);
                    builder.setStyle(textStyle);

                }
                else
                {

                    builder.setContentTitle(msgTitle);
                    builder.setLargeIcon(bitmap);

                    builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                    builder.setContentText(msgText);

                    NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                    textStyle.bigText(msgText);
                    builder.setStyle(textStyle);

                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                }
                int color;
                // The accent colour follows the same type-2 rule as the channel and title.
                if (m_type == 2)
                {
                    color = ContextCompat.getColor(this, R.color.colorRed);
                }
                else
                {
                    color = ContextCompat.getColor(this, R.color.colorPrimary);
                }
                builder.setColor(color);
                builder.setBadgeIconType(R.mipmap.ic_launcher);

                // Both branches set the same default notification sound.
                if (m_type == 2)
                {

                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(alarmSound);

                }
                else
                {
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(alarmSound);
                }

                builder.setContentIntent(pendingIntent);

                // Fixed id 0, so each new push replaces the notification still shown from this
                // branch instead of adding another.
                notificationManager.notify(0, builder.build());

            }//end android 8 version
            else {//For all below 8

                // Below API 26 the downloaded picture is shown expanded with BigPictureStyle, and
                // the message body is parsed as HTML.
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bitmap);
                bigPictureStyle.setBigContentTitle(msgTitle);
                bigPictureStyle.setSummaryText(Html.fromHtml(msgText));

                if (intent == null)
                    intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                // No channel id is passed because channels do not exist below API 26.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null);

                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                notificationBuilder.setContentTitle(msgTitle);
                notificationBuilder.setContentText(Html.fromHtml(msgText));
                notificationBuilder.setStyle(bigPictureStyle);
                Uri alarmSound = null;

                notificationBuilder.setAutoCancel(true);

                // Vibration defaults to on when the preference was never set. The pattern waits
                // 1000 ms, vibrates 1000 ms, waits, vibrates, and ends on a final 1000 ms wait.
                if (prefs.getBoolean("notifications_new_message_vibrate", true))
                    notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

                // A stored ringtone URI string overrides the sound; when none is stored, the
                // default notification sound is used.
                if (prefs.getString("notifications_new_message_ringtone", null) != null) {

                    alarmSound = Uri.parse(prefs.getString("notifications_new_message_ringtone", null));

                } else {

                    alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                notificationBuilder.setSound(alarmSound);

                // When the user has turned notifications off, the notification is fully built but
                // never posted. Id 1 is reused, so each later push replaces the earlier one.
                if (prefs.getBoolean("notifications_new_message", true)) {

                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(1, notificationBuilder.build());
                }

            }//end all below version

        }//Ending Message that contains data

    }//methods end

}
