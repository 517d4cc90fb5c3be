/*
 * Robolectric tests run the upload service on the intent the post screen starts it with, then
 * check the stub backend. post fills in the post screen, taps Post and returns the service intent
 * that was started. startedBy creates the service and calls onStartCommand directly, so the
 * foreground notification can be read before the upload ends. The seeded store holds five videos,
 * so a sixth at index 5 is the new upload. Five videos and no uploads means nothing was sent.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityPostVideo;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.service.UploadService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.media.StoragePaths;
import stubs.backend.BackendServer;

/**
 * J42: the upload service as the post screen starts it: the multipart upload to the running contest
 * under the stored user, its notification, and its end.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeUploadTest {

    @Test
    public void clipAndSoundGoToTheContestUnderTheNotificationThenItStops() throws Exception {
        LeMe.startAs("ann@example.com", "secret1");
        // A song's URI is passed as the sound, so both clip and sound are uploaded.
        UploadService service = startedBy(post("My dance moves", LeMePostingTest.aSong()));

        // The service goes to the foreground with this notification inside onStartCommand, before
        // any answer from the server.
        Notification uploading = shadowOf(service).getLastForegroundNotification();
        assertEquals("Uploading Video", shadowOf(uploading).getContentTitle());
        assertEquals("Please wait! Video is uploading....", shadowOf(uploading).getContentText());
        // Tapping the notification opens the feed.
        assertEquals(LeMeActivity.class.getName(), shadowOf(uploading.contentIntent).getSavedIntent().getComponent().getClassName());

        // The service stops itself once the upload ends, and drops the foreground state as well.
        AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Index 5 is the first entry after the five seeded videos.
        JsonObject video = BackendServer.state().getAsJsonArray("videos").get(5).getAsJsonObject();
        assertEquals("ann@example.com", video.get("UserId").getAsString());
        assertEquals("My dance moves", video.get("Description").getAsString());
        // Contest 7 and language 1 are filled in by the service: the post screen was given only
        // the description and the sound.
        assertEquals(7, video.get("ContestNumber").getAsLong());
        assertEquals(1, video.get("LanguageId").getAsLong());
        assertFalse(video.get("Private").getAsBoolean());
        assertTrue(video.get("Comment").getAsBoolean());
        String id = video.get("Id").getAsString();
        // The clip is stored under the new video's id plus .mp4, the sound under the SoundId the
        // backend returned.
        assertArrayEquals(LeMePostingTest.CLIP, BackendServer.upload(id + ".mp4"));
        assertArrayEquals(LeMePostingTest.SONG, BackendServer.upload(video.get("SoundId").getAsString()));
    }

    @Test
    public void aSoundWhoseNameHasNoExtensionGoesWithTheClip() throws Exception {
        LeMe.startAs("ann@example.com", "secret1");
        // the path the media store gives for a sound saved without an extension
        File sound = new File(Files.createTempDirectory("Music").toFile(), "song");
        // The sound file is named song, with no extension.
        Files.write(sound.toPath(), LeMePostingTest.SONG);
        // The service intent's audio_file is replaced with the bare path, so the service must cope
        // with a name that has no extension.
        UploadService service = startedBy(post("My dance moves", null).putExtra("audio_file", sound.getPath()));

        AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        JsonObject video = BackendServer.state().getAsJsonArray("videos").get(5).getAsJsonObject();
        assertEquals("My dance moves", video.get("Description").getAsString());
        assertArrayEquals(LeMePostingTest.SONG, BackendServer.upload(video.get("SoundId").getAsString()));
    }

    @Test
    public void nothingUploadsWithoutAStoredUser() throws Exception {
        // Starts with no signed-in user, so no user is stored.
        LeMe.startApp();
        startedBy(post("Guest dance", null));

        // With no self-stop to wait for, the test sleeps to give any upload time, then waits once
        // more so that queued work can run.
        Thread.sleep(2000);
        AppHost.waitFor(() -> true);
        assertEquals(0, BackendServer.state().getAsJsonArray("uploads").size());
        assertEquals(5, BackendServer.state().getAsJsonArray("videos").size());
    }

    @Test
    public void aRefusedUploadStopsTheServiceToo() throws Exception {
        // A password that no longer matches makes the server refuse; the service must still stop
        // itself.
        LeMe.startAs("ann@example.com", "changed-elsewhere");
        UploadService service = startedBy(post("My dance moves", null));

        AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, BackendServer.state().getAsJsonArray("uploads").size());
        assertEquals(5, BackendServer.state().getAsJsonArray("videos").size());
    }

    /** The post screen's Post with the filtered clip in place: the service start it asks for. */
    static Intent post(String description, android.net.Uri sound) throws Exception {
        // The clip goes to filteredVideo, where the post screen expects the filtered clip.
        Files.write(LeMePostingTest.file(StoragePaths.filteredVideo).toPath(), LeMePostingTest.CLIP);
        ActivityPostVideo post = LeMe.built(ActivityPostVideo.class,
                new Intent().putExtra("audio_file", sound == null ? "" : sound.toString()));
        post.descriptionEdit.setText(description);
        post.findViewById(R.id.post_btn).performClick();
        // Only the start request is recorded here; Robolectric does not run the service.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Starts the service as the system does. Robolectric's startCommand would also run the main
     * looper, and an upload that ended meanwhile would stop the service before the test looks at it.
     */
    static UploadService startedBy(Intent start) {
        UploadService service = Robolectric.buildService(UploadService.class, start).create().get();
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(start, 0, 1);
        return service;
    }
}
