/*
 * Robolectric tests for the steps after the recorder: ActivityGallerySelectedVideo adds a sound,
 * ActivityPreviewVideo applies a filter, and ActivityPostVideo posts or saves a draft. Each test
 * builds one screen with the extras its previous step passes, after writing CLIP to the
 * StoragePaths file that screen reads. It then checks the file the screen writes for the next step
 * and the intent or service it starts. aSong() sets up the picked audio file and the device's GL
 * and media-player answers. file() makes sure parent folders exist, and filterRow() scrolls and
 * idles so a filter row is bound before it is read.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityGallerySelectedVideo;
import com.app.limelightmediaapp.activities.ActivityPostVideo;
import com.app.limelightmediaapp.activities.ActivityPreviewVideo;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.media.StoragePaths;
import app.ui.home.FilterAdapter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * J40, J39 and J41: after the recorder, the sound step, the filter preview and the post screen, each
 * opened with what the step before it hands on. The device's parts (its GL, its sound files and
 * player) are Robolectric's, set up here as the device would have them.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMePostingTest {

    /**
     * Fixed bytes used as the clip's content; the tests compare every copied output file with them
     * byte for byte.
     */
    static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};
    /**
     * Fixed bytes written as the picked song's file.
     */
    static final byte[] SONG = {'I', 'D', '3', 4, 0, 0, 9, 9, 9};

    @Test
    public void soundStepLoopsTheClipWithTheChosenSoundThenGoesOn() throws Exception {
        // The sound step reads its clip from the outputVideo path named in its "video_path" extra.
        Files.write(file(StoragePaths.outputVideo).toPath(), CLIP);
        ActivityGallerySelectedVideo sound = LeMe.built(ActivityGallerySelectedVideo.class,
                new Intent().putExtra("video_path", StoragePaths.outputVideo));
        assertEquals(StoragePaths.outputVideo, LeMeFeedTest.playing(sound.player));
        assertTrue(sound.player.getPlayWhenReady());

        sound.addSoundText.performClick();
        Intent pick = shadowOf(sound).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        Uri song = aSong();
        // Hands the song back as the picker's result, as the system would.
        shadowOf(sound).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(song));
        assertEquals("song.mp3", sound.addSoundText.getText().toString());
        // The chosen sound loops while the clip plays muted, at volume 0.
        assertTrue(sound.audioPlayer.isPlaying());
        assertTrue(sound.audioPlayer.isLooping());
        assertEquals(0f, sound.player.getVolume(), 0f);

        sound.findViewById(R.id.next_btn).performClick();
        // Next copies the clip unchanged to previewVideo for the filter step.
        assertArrayEquals(CLIP, Files.readAllBytes(file(StoragePaths.previewVideo).toPath()));
        Intent preview = AppHost.started(ActivityPreviewVideo.class.getName());
        // The song's URI travels on in the "audio_file" extra.
        assertEquals(song.toString(), preview.getStringExtra("audio_file"));
        assertTrue(sound.isFinishing());
    }

    @Test
    public void previewShowsTheFiltersAndWritesTheChosenOneOnItsWay() throws Exception {
        Files.write(file(StoragePaths.previewVideo).toPath(), CLIP);
        Uri song = aSong();
        ActivityPreviewVideo preview = LeMe.built(ActivityPreviewVideo.class,
                new Intent().putExtra("draft_file", (String) null).putExtra("audio_file", song.toString()));
        assertEquals(Uri.fromFile(file(StoragePaths.previewVideo)).toString(), LeMeFeedTest.playing(preview.player));
        assertTrue(preview.audioPlayer.isPlaying());
        assertEquals(0f, preview.player.getVolume(), 0f);

        RecyclerView filters = preview.findViewById(R.id.recylerview);
        // 35 filters are offered, and row 3 is sepia.
        assertEquals(35, preview.filterAdapter.getItemCount());
        assertEquals("WEAK_PIXEL", filterRow(filters, 0).label.getText().toString());
        assertEquals("SEPIA", filterRow(filters, 3).label.getText().toString());
        filterRow(filters, 3).itemView.performClick();
        // Tapping the row applies the filter to the live player view.
        assertTrue(preview.playerView.getFilter() instanceof GPUImageSepiaToneFilter);
        AppHost.waitFor(() -> filterRow(filters, 3).preview.getBackground() instanceof ColorDrawable);
        // The chosen row's preview gets a red background.
        assertEquals(preview.getColor(R.color.colorRed), ((ColorDrawable) filterRow(filters, 3).preview.getBackground()).getColor());

        // Deleted first, so the check below proves the Next step wrote the file itself.
        file(StoragePaths.filteredVideo).delete();
        preview.findViewById(R.id.next_btn).performClick();
        // Playback stops when the step moves on.
        assertFalse(preview.player.getPlayWhenReady());
        Intent post = AppHost.started(ActivityPostVideo.class.getName());
        assertArrayEquals(CLIP, Files.readAllBytes(file(StoragePaths.filteredVideo).toPath()));
        assertEquals(song.toString(), post.getStringExtra("audio_file"));
        assertFalse(preview.progressDialog.isShowing());
    }

    @Test
    public void postStartsTheUploadWithTheChosenOptionsAndReturnsToTheFeed() throws Exception {
        LeMe.startAs("ann@example.com", "secret1");
        Files.write(file(StoragePaths.filteredVideo).toPath(), CLIP);
        ActivityPostVideo post = LeMe.built(ActivityPostVideo.class, new Intent().putExtra("audio_file", ""));

        post.descriptionEdit.setText("My dance moves");
        post.findViewById(R.id.privacy_type_layout).performClick();
        // The privacy choice opens a list dialog, and item 1 is "Private".
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(privacy.getListView()).performItemClick(1);
        assertEquals("Private", post.privacyText.getText().toString());
        post.commentSwitch.setChecked(false);
        post.findViewById(R.id.post_btn).performClick();

        // Posting hands the work to UploadService, with every option passed as a string extra
        // ("false" for comments).
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(post, UploadService.class), upload.getComponent());
        assertEquals("startservice", upload.getAction());
        assertEquals(StoragePaths.filteredVideo, upload.getStringExtra("uri"));
        assertEquals("My dance moves", upload.getStringExtra("desc"));
        assertEquals("Private", upload.getStringExtra("privacy_type"));
        assertEquals("false", upload.getStringExtra("allow_comment"));
        assertEquals("", upload.getStringExtra("audio_file"));
        Intent feed = AppHost.started(LeMeActivity.class.getName());
        // The feed is started with exactly the flags for a new task and clearing the activities
        // above it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, feed.getFlags());
        assertTrue(post.isFinishing());
        assertEquals("uploadVideo", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void postNeedsADescriptionAndWaitsForARunningUpload() throws Exception {
        Files.write(file(StoragePaths.filteredVideo).toPath(), CLIP);
        ActivityPostVideo post = LeMe.built(ActivityPostVideo.class, new Intent().putExtra("audio_file", ""));

        // A description of only spaces counts as empty.
        post.descriptionEdit.setText("   ");
        post.findViewById(R.id.post_btn).performClick();
        assertEquals("Please enter your video description", ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(post, UploadService.class);
        // Makes the activity manager report UploadService as running, which makes the post screen
        // refuse a second upload.
        shadowOf((ActivityManager) post.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        post.descriptionEdit.setText("Second one");
        post.findViewById(R.id.post_btn).performClick();
        assertEquals("Please wait video already in uploading progress", ShadowToast.getTextOfLatestToast());
        // No service was started, and the screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(post.isFinishing());
    }

    @Test
    public void saveDraftKeepsACopyOfTheClipAndReturnsToTheFeed() throws Exception {
        File clip = file(StoragePaths.filteredVideo);
        // With no clip file, the draft save fails and shows its failure toast.
        clip.delete();
        ActivityPostVideo post = LeMe.built(ActivityPostVideo.class, new Intent().putExtra("audio_file", ""));
        post.findViewById(R.id.save_draft_btn).performClick();
        assertEquals("File failed to saved in Draft", ShadowToast.getTextOfLatestToast());

        Files.write(clip.toPath(), CLIP);
        post.findViewById(R.id.save_draft_btn).performClick();
        assertEquals("File saved in Draft", ShadowToast.getTextOfLatestToast());
        File[] drafts = new File(StoragePaths.draftDir).listFiles();
        assertEquals(1, drafts.length);
        // A draft is named with ten uppercase letters or digits followed by ".mp4".
        assertTrue(drafts[0].getName(), drafts[0].getName().matches("[A-Z0-9]{10}\\.mp4"));
        assertArrayEquals(CLIP, Files.readAllBytes(drafts[0].toPath()));
        assertEquals(LeMeActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A song on the device, as the audio picker returns it; the device's player knows it (as the
     * app's copy in its cache). The device has GL ES 2 for the filter previews.
     */
    static Uri aSong() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The picked song sits in the public music folder and is returned as a file URI.
        File song = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), SONG);
        // The app plays its own copy from the cache folder, so the media player is told that path
        // has a 5000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(app.getCacheDir(), "song.mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        return Uri.fromFile(song);
    }

    static File file(String path) {
        File file = new File(path);
        // Creates missing parent folders so writes to StoragePaths locations succeed.
        file.getParentFile().mkdirs();
        return file;
    }

    static FilterAdapter.FilterViewHolder filterRow(RecyclerView filters, int position) {
        filters.scrollToPosition(position);
        // Runs pending main-thread work so the scrolled-to row is laid out before its holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (FilterAdapter.FilterViewHolder) filters.findViewHolderForAdapterPosition(position);
    }
}
