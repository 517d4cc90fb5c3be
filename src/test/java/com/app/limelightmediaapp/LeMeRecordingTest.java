/*
 * Robolectric tests cover recording a contest clip, from the feed's join button to the hand-off to
 * the sound step, with the camera and MediaRecorder shadows instead of hardware. The shadow
 * recorder writes no file. Each test therefore calls deviceWrites on the path the recorder was
 * given, so that the next step finds a clip there. allowCameraAndStorage must run before the
 * screen is built; without it, join asks for the camera permission instead, as one test checks.
 * The main looper is advanced by hand to drive the recording bar's timer.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityGallerySelectedVideo;
import com.app.limelightmediaapp.activities.ActivityVideoRecording;
import com.app.limelightmediaapp.activities.LeMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.media.StoragePaths;

/**
 * J37 and J38: recording a contest clip, as the feed's join button opens the recorder, with the
 * segmented bar that fills over the recording time. Robolectric's camera and recorder shadows stand
 * in for the device's; what the device's encoder would write, the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeRecordingTest {

    /**
     * Fixed bytes written as the recorded clip, so the next step's file can be compared byte for
     * byte.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};

    @Test
    public void joinRecordsAClipWithTheCameraAndGoesOnToTheSoundStep() throws Exception {
        // With permissions granted first, join goes straight to the recorder.
        allowCameraAndStorage();
        LeMeActivity feed = LeMe.openFeed(LeMe.startAs("ann@example.com", "secret1"));
        LeMe.row(feed, 0).joinButton.performClick();
        // The recorder screen is started for a result with request code 1000.
        assertEquals(1000, shadowOf(feed).getNextStartedActivityForResult().requestCode);
        // The screen is built from the very intent join started, so it gets the same extras.
        ActivityVideoRecording recording = LeMe.built(ActivityVideoRecording.class, AppHost.started(ActivityVideoRecording.class.getName()));

        recording.findViewById(R.id.record_btn).performClick();
        assertTrue(recording.isRecording);
        ShadowMediaRecorder recorder = shadowOf(recording.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder must use the screen's own camera, opened with id 0 before any rotate;
        // rotate opens id 1, as the front-camera test shows.
        assertEquals(recording.camera, recorder.getCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        // Without a rotate, the recorder writes straight to the final output path.
        assertEquals(StoragePaths.outputVideo, recorder.getOutputPath());
        deviceWrites(recorder.getOutputPath());

        // A second tap on the same button stops the recording.
        recording.findViewById(R.id.record_btn).performClick();
        assertFalse(recording.isRecording);
        // The recorder is released and set to null on stop.
        assertNull(recording.recorder);
        recording.findViewById(R.id.next_btn).performClick();
        Intent sound = AppHost.started(ActivityGallerySelectedVideo.class.getName());
        // Next hands the output path to the sound step as video_path.
        assertEquals(StoragePaths.outputVideo, sound.getStringExtra("video_path"));
    }

    @Test
    public void theBarFillsOverTheRecordingTimeAndTheEndOfTimeGoesOn() throws Exception {
        allowCameraAndStorage();
        // Built on its own with no feed, since only the timer is under test.
        ActivityVideoRecording recording = Robolectric.buildActivity(ActivityVideoRecording.class).setup().get();

        recording.findViewById(R.id.record_btn).performClick();
        deviceWrites(StoragePaths.outputVideo);
        assertEquals(0, recording.recordingBar.progress);
        // The bar counts in milliseconds, 0 of 15000 at the start.
        assertEquals(15000, recording.recordingBar.total);
        // Idling 7500 ms of main-looper time runs the bar's posted updates; halfway the bar reads
        // 7500 and recording goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals(7500, recording.recordingBar.progress);
        assertTrue(recording.isRecording);

        // Reaching 15000 ends the recording by itself: it stops, marks a clip and starts the sound
        // step with no Next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals(15000, recording.recordingBar.progress);
        assertFalse(recording.isRecording);
        assertTrue(recording.hasClip);
        assertEquals(StoragePaths.outputVideo, AppHost.started(ActivityGallerySelectedVideo.class.getName()).getStringExtra("video_path"));
    }

    @Test
    public void aFrontCameraClipIsFlippedIntoTheOutputOnItsWay() throws Exception {
        allowCameraAndStorage();
        ActivityVideoRecording recording = Robolectric.buildActivity(ActivityVideoRecording.class).setup().get();

        recording.findViewById(R.id.rotate_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        recording.findViewById(R.id.record_btn).performClick();
        // A front-camera take is recorded to its own path, not to outputVideo.
        assertEquals(StoragePaths.frontCameraVideo, shadowOf(recording.recorder).getOutputPath());
        deviceWrites(StoragePaths.frontCameraVideo);
        // Next flips the front clip into outputVideo; the test expects that file to hold the
        // clip's bytes and the flip dialog to be closed.
        recording.findViewById(R.id.next_btn).performClick();

        assertEquals(StoragePaths.outputVideo, AppHost.started(ActivityGallerySelectedVideo.class.getName()).getStringExtra("video_path"));
        assertArrayEquals(CLIP, Files.readAllBytes(new File(StoragePaths.outputVideo).toPath()));
        assertFalse(recording.flipDialog.isShowing());
    }

    @Test
    public void joinWithoutCameraPermissionAsksForItFirst() {
        // No permissions are granted here, so the camera check fails.
        LeMeActivity feed = LeMe.openFeed(LeMe.startAs("ann@example.com", "secret1"));

        LeMe.row(feed, 0).joinButton.performClick();
        assertTrue(Arrays.asList(shadowOf(feed).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Every started activity is drained to check that none is the recorder, which must not
        // open before the permission is given.
        for (Intent next; (next = shadowOf(feed).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(ActivityVideoRecording.class.getName()));
        }
    }

    @Test
    public void backAsksBeforeDiscardingTheRecording() {
        allowCameraAndStorage();
        ActivityVideoRecording recording = Robolectric.buildActivity(ActivityVideoRecording.class).setup().get();
        recording.findViewById(R.id.record_btn).performClick();

        // Back while recording asks for confirmation first.
        recording.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer keeps recording; idling the looper runs any posted work before the
        // checks.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recording.isRecording);
        assertFalse(recording.isFinishing());

        // A second back answered positively stops the recording, releases the camera and finishes
        // the screen.
        recording.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recording.isRecording);
        assertNull(recording.camera);
        assertTrue(recording.isFinishing());
    }

    /** The user allows the camera, the microphone and the storage. */
    static void allowCameraAndStorage() {
        // Granted on the application's shadow, so every activity's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void deviceWrites(String path) throws Exception {
        // Overwrites any earlier file at the path, so repeated calls leave just CLIP.
        Files.write(new File(path).toPath(), CLIP);
    }
}
