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

import d.h.b.j_2;
import d.h.b.l_2;

import e.g.a.e.a;
import e.g.b.p.u;
import e.g.c.k_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LMFirebaseMessagingService extends FirebaseMessagingService {

    public SharedPreferences prefs;

    @Override
    public void e(u message) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String image = message.a().get("image");
        String msgTitle = message.a().get("title");
        String msgText = message.a().get("message");
        String type = message.a().get("messageType");
        String payload = message.a().get("payload");

        if (image.length() > 0 && msgTitle.length() > 0 && msgText.length() > 0 && type.length() > 0) {

            long m_type = Long.parseLong(type);

            //region Loading picture from server
            Bitmap bitmap = null;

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

                    Object ob = new k_2().e(payload, LeMeVideo.class);
                    LeMeVideo le_me = a.P(LeMeVideo.class).cast(ob);

                    if (le_me != null) {

                        try {

                            intent = new Intent(getApplicationContext(), LeMeActivity.class);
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

                    Object ob = new k_2().e(payload, MediaContent.class);
                    MediaContent content = a.P(MediaContent.class).cast(ob);

                    if (content != null) {

                        try {

                            intent = new Intent(getApplicationContext(), ActivityNewsDetail.class);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            ObjectOutput out = new ObjectOutputStream(bos);
                            out.writeObject(content);
                            byte[] yourBytes = bos.toByteArray();
                            intent.putExtra("key.EXTRA_OBJC", yourBytes);
                            ActivityNewsDetail.navigationHistory.clear();
                            ActivityNewsDetail.navigationHistory.add(content);
                            ActivityNewsDetail.currentIndex = 0;

                        } catch (IOException e) {
                            intent = null;
                        }

                    }

                }

                if (intent != null) {
                    intent.putExtra("keepAlive", false);
                    intent.putExtra("fromNotification", true);
                }

            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                if (intent == null)
                    intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                String channelId = "";
                String channelName = "";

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

                l_2 builder = new l_2(getBaseContext(), notificationChannel.getId());

                if (m_type == 2) {

                    String title = "<font color=\"" + d.h.c.a.b(this, R.color.colorRed) + "\">" + msgTitle + "</font>";

                    if ((int) Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        builder.e(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                    else
                        builder.e(Html.fromHtml(title));

                    builder.g(bitmap);
                    builder.s.icon = R.drawable.ic_stat_onesignal_default;
                    builder.d(msgText);
                    builder.f(-1);
                    builder.c(true);
                    d.h.b.k_2 textStyle = new d.h.b.k_2();
                    textStyle.b(msgText);
                    builder.i(textStyle);

                }
                else
                {

                    builder.e(msgTitle);
                    builder.g(bitmap);

                    builder.s.icon = R.drawable.ic_stat_onesignal_default;
                    builder.d(msgText);

                    d.h.b.k_2 textStyle = new d.h.b.k_2();
                    textStyle.b(msgText);
                    builder.i(textStyle);

                    builder.f(-1);
                    builder.c(true);
                }
                int color;
                if (m_type == 2)
                {
                    color = d.h.c.a.b(this, R.color.colorRed);
                }
                else
                {
                    color = d.h.c.a.b(this, R.color.colorPrimary);
                }
                builder.n = color;
                builder.q = R.mipmap.ic_launcher;

                if (m_type == 2)
                {

                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.h(alarmSound);

                }
                else
                {
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.h(alarmSound);
                }

                builder.f = pendingIntent;

                Notification notificationii = builder.a();

                notificationManager.notify(0, notificationii);

            }//end android 8 version
            else {//For all below 8

                j_2 bigPictureStyle = new j_2();
                bigPictureStyle.e = bitmap;
                bigPictureStyle.b = l_2.b(msgTitle);
                bigPictureStyle.c = l_2.b(Html.fromHtml(msgText));
                bigPictureStyle.d_4 = true;

                if (intent == null)
                    intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);

                l_2 notificationBuilder = new l_2(this, null);

                notificationBuilder.g(bitmap);
                notificationBuilder.s.icon = R.drawable.ic_stat_onesignal_default;
                notificationBuilder.e(msgTitle);
                notificationBuilder.d(Html.fromHtml(msgText));
                notificationBuilder.i(bigPictureStyle);
                Uri alarmSound = null;

                notificationBuilder.c(true);

                if (prefs.getBoolean("notifications_new_message_vibrate", true))
                    notificationBuilder.s.vibrate = new long[]{1000, 1000, 1000, 1000, 1000};

                if (prefs.getString("notifications_new_message_ringtone", null) != null) {

                    alarmSound = Uri.parse(prefs.getString("notifications_new_message_ringtone", null));

                } else {

                    alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                notificationBuilder.h(alarmSound);

                if (prefs.getBoolean("notifications_new_message", true)) {

                    notificationBuilder.f = pendingIntent;
                    notificationManager.notify(1, notificationBuilder.a());
                }

            }//end all below version

        }//Ending Message that contains data

    }//methods end

}
