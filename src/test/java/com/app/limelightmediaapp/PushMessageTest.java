/*
 * Drives the push-message service with data messages built by receive, then reads the notification
 * it posts from the shadow NotificationManager and follows its content intent into the screen it
 * would start. The messageType value picks the channel and look: "2" gives the red-titled Breaking
 * News channel, while "1" and "3" use the plain lm_channel_id_001 channel. The payload decides
 * which screen a tap opens: a story opens its detail screen, a video opens the LeMe feed, and no
 * payload or another type falls back to the main screen. The LeMe tests first follow the splash
 * screen to MainActivity and wait for contest info. startedMain empties the started-activity
 * queue, so each call reports only the starts made since the previous call.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.fcm.LMFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.content.ProfileFragment;
import app.ui.home.LemeVideoAdapter;

/**
 * J28: a push message as Firebase hands it to the app's messaging service, the notification it
 * posts and the screen that notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The image most messages carry; its fetch supplies the large icon checked in the
     * breaking-news test, unlike the missing image whose fetch fails.
     */
    private static final String IMAGE = "https://api.videohub.example/image/c1001.jpg";
    /** The payloads the sender puts in: a story (content 1001) and a LeMe video (video 2), as the app lists them. */
    private static final String STORY = "{\"Id\":\"1001\",\"ContentType\":1,\"LanguageId\":1,\"Category\":1000000001,"
            + "\"ChannelName\":\"News Daily\",\"Creator\":\"newsdaily\",\"Title\":\"Parliament passes the budget\","
            + "\"Image\":\"c1001.jpg\",\"Timestamp\":\"2024-01-01T06:00:00.000Z\",\"ContentTerm\":1,\"MediaType\":1}";
    /**
     * Video 2 is the one the LeMe feed must put first when a message opens it, and its Description
     * is the text checked in that first row.
     */
    private static final String VIDEO = "{\"Id\":\"2\",\"ContestNumber\":7,\"LanguageId\":1,\"UserId\":\"bob@example.com\","
            + "\"UserName\":\"Bob Example\",\"UserImage\":\"\",\"Description\":\"Singing in the rain\",\"Thumbnail\":\"v2.jpg\","
            + "\"Url\":\"https://api.media.example/leme/video/2.mp4\",\"Comment\":true}";

    @Before
    public void start() {
        AppHost.start();
    }

    @Test
    public void breakingNewsIsNotifiedInRedAndOpensTheStory() {
        // Type "2" selects breaking news, and the story payload decides what a tap opens.
        Notification notification = receive(IMAGE, "Budget", "Parliament passes it", "2", STORY);

        // The channel is looked up by the notification's own channel id, so this checks both that
        // the channel was created and its visible name.
        assertEquals("Breaking News", manager().getNotificationChannel(notification.getChannelId()).getName().toString());
        assertEquals("lm_channel_id_002", notification.getChannelId());
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("Budget", title.toString());
        // The title must be a Spanned carrying a ForegroundColorSpan; without the red colouring,
        // the cast or the [0] index fails the test.
        ForegroundColorSpan colour = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorRed), colour.getForegroundColor());
        assertEquals("Parliament passes it", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The large icon is present because the image fetch succeeded.
        assertNotNull(notification.getLargeIcon());

        // Android 12 and later refuse a notification intent that is neither mutable nor immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // opened reads the wrapped intent without starting anything, so the extra can be checked
        // before the detail screen is built.
        Intent intent = opened(notification);
        assertTrue(intent.getBooleanExtra("fromNotification", false));
        // The detail title comes from the payload's Title ("Parliament passes the budget"), not
        // from the message title "Budget".
        ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, intent).setup().get();
        assertEquals("Parliament passes the budget", detail.titleText.getText().toString());
        // A story opened from a notification starts MainActivity on Back, because it was opened
        // with fromNotification set.
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leMeMessageOpensTheContestFeedOnItsVideo() {
        // The splash screen is followed to MainActivity and contest info is awaited first, so the
        // LeMe screen has contest data when the message opens it.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        AppHost.follow(splash, MainActivity.class);
        AppHost.waitFor(() -> !MyApplication.getInstance().getContestInfo().isEmpty());
        Notification notification = receive(IMAGE, "LeMe", "A new song is up", "3", VIDEO);

        assertEquals("lm_channel_id_001", notification.getChannelId());
        LeMeActivity leMe = Robolectric.buildActivity(LeMeActivity.class, opened(notification)).setup().get();
        // More than one video shows that the feed also holds other videos, with the message's
        // video at index 0.
        AppHost.waitFor(() -> leMe.adapter.videos.size() > 1);
        assertEquals("2", leMe.adapter.videos.get(0).getId());
        // Rows are laid out after the adapter fills, so the first holder is awaited before its
        // description is read.
        AppHost.waitFor(() -> leMe.recyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView description = leMe.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_description);
        assertEquals("Singing in the rain", description.getText().toString());
    }

    @Test
    public void backFromAProfileOverTheMessagesFeedStaysInTheFeed() {
        VideoDetailsTest.logIn("cara@example.com", "secret3");
        AppHost.follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        AppHost.waitFor(() -> !MyApplication.getInstance().getContestInfo().isEmpty());
        LeMeActivity leMe = Robolectric.buildActivity(LeMeActivity.class, opened(receive(IMAGE, "LeMe", "A new song is up", "3", VIDEO))).setup().get();
        AppHost.waitFor(() -> leMe.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((LemeVideoAdapter.LemeVideoViewHolder) leMe.recyclerView.findViewHolderForAdapterPosition(0)).userImage.performClick();
        // Tapping the first row's user image puts a ProfileFragment in the LeMeFragment container.
        AppHost.waitFor(() -> leMe.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) instanceof ProfileFragment);
        // Empties the queue of starts made so far, so the later startedMain calls see only the
        // starts caused by the Back presses.
        startedMain();

        // The first Back only removes the profile: the activity stays open and no main screen is
        // started.
        leMe.onBackPressed();
        AppHost.waitFor(() -> leMe.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) == null);
        assertFalse(leMe.isFinishing());
        assertFalse(startedMain());
        // The second Back leaves the feed and, as it came from a notification, starts
        // MainActivity.
        leMe.onBackPressed();
        assertTrue(leMe.isFinishing());
        assertTrue(startedMain());
    }

    @Test
    public void scheduledNewsIsNotifiedPlainOnTheScheduledChannel() {
        // Type "1" is a scheduled message posted on the scheduled channel.
        Notification notification = receive(IMAGE, "Morning news", "Parliament passes it", "1", STORY);

        assertEquals("Scheduled Notifications", manager().getNotificationChannel("lm_channel_id_001").getName().toString());
        assertEquals("lm_channel_id_001", notification.getChannelId());
        // The title is a plain CharSequence with no span, and the notification is tinted
        // colorPrimary instead of red.
        assertFalse(notification.extras.getCharSequence(Notification.EXTRA_TITLE) instanceof Spanned);
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorPrimary), notification.color);
        assertEquals(ActivityNewsDetail.class.getName(), opened(notification).getComponent().getClassName());
        // No detail activity is built here, yet navigationHistory holds the story at index 0.
        assertEquals("1001", ActivityNewsDetail.navigationHistory.get(0).Id);
    }

    @Test
    public void messageWithoutPayloadOrOfAnotherTypeOpensTheMainScreen() {
        // A message with no payload and one of type "5" with an empty JSON object both fall back
        // to the main screen.
        Intent plain = opened(receive(IMAGE, "Hello", "Open the app", "1", null));
        Intent other = opened(receive(IMAGE, "Hello", "Open the app", "5", "{}"));

        for (Intent intent : new Intent[] {plain, other}) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // Only intents that open a story or a video carry the fromNotification extra.
            assertFalse(intent.hasExtra("fromNotification"));
        }
    }

    @Test
    public void messageWithAnEmptyTextOrNoImagePostsNothingAndAnImageThatFailsIsLeftOut() {
        // An empty message text posts nothing, and neither does a push with no image key.
        receive(IMAGE, "Hello", "", "1", null);
        receive(null, "Hello", "Open the app", "1", null); // a push without an image key
        // Checks both messages above posted nothing.
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        // An image whose fetch fails does not stop the notification; it is posted without a large
        // icon.
        Notification notification = receive("https://api.videohub.example/missing.jpg", "Hello", "Open the app", "1", null);
        assertNull(notification.getLargeIcon());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the service a data message, as Firebase does when one arrives; the newest notification. */
    private static Notification receive(String image, String title, String message, String type, String payload) {
        // Every value goes in as a data key, with no notification block, so the service's
        // onMessageReceived must build the notification itself.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("limelight-media@fcm.googleapis.com")
                .addData("title", title).addData("message", message).addData("messageType", type);
        // Keys are left out when null, as a push without them would arrive.
        if (image != null) {
            builder.addData("image", image);
        }
        if (payload != null) {
            builder.addData("payload", payload);
        }
        // setupService creates the service and runs its onCreate before the message is handed
        // over.
        Robolectric.setupService(LMFirebaseMessagingService.class).onMessageReceived(builder.build());
        List<Notification> posted = shadowOf(manager()).getAllNotifications();
        // The newest notification is last in the shadow list; when nothing was posted the result
        // is null, as the two silent receives above show.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** Whether the app started the main screen since last asked. */
    private static boolean startedMain() {
        boolean main = false;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue;
        // main stays true once any MainActivity start is seen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            main |= MainActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return main;
    }

    /** The intent a tap on the notification starts. */
    private static Intent opened(Notification notification) {
        // The saved intent is the one the PendingIntent wraps, so a tap is simulated without
        // starting an activity.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
