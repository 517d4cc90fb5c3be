package com.app.limelightmediaapp.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.custom.widgets.SegmentedProgressBar;

import app.listeners.VideoRecordingClickListener;
import app.listeners.VideoRecordingRunnable;
import app.listeners.VideoRecordingStopListener;
import app.media.StoragePaths;
import app.progress.timer.SegmentedCountdownTimer;

import java.io.File;
import java.io.IOException;

/**
 * Records a short clip with the camera. The record button starts the recording and stops it (a
 * new start records the clip again); the segmented bar fills as the recording time runs out. The
 * next button, or the end of the time, takes the clip on to the sound step
 * (ActivityGallerySelectedVideo); a front camera clip is mirrored, so it is flipped first.
 */
public class ActivityVideoRecording extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * 15000 ms is a 15 s clip at most. With 100 ms ticks the bar gets 150 updates.
     */
    public static final long RECORDING_TIME = 15000L;
    public static final long PROGRESS_INTERVAL = 100L;

    public Camera camera;
    public MediaRecorder recorder;
    public SurfaceHolder surfaceHolder;
    public SegmentedProgressBar recordingBar;
    public SegmentedCountdownTimer timer;
    public boolean isRecording = false;
    /**
     * True only after a recording has stopped cleanly; without it finishRecording hands nothing
     * on.
     */
    public boolean hasClip = false;
    public RecordingSettings settings = new RecordingSettings();
    /**
     * The file the camera records into, and the clip the next step gets; they differ only for
     * the front camera, whose recording is flipped from the first into the second.
     */
    public String filePath;
    public String fileName;
    public Dialog loadingDialog;
    public Dialog flipDialog;
    public ProgressBar progressBar;
    /**
     * Created with the activity, so timeUpTask and VideoRecordingRunnable run on the main thread.
     */
    public Handler handler = new Handler();

    /**
     * The flip's progress dialog, as the tasks that end the flip close it.
     */
    public final DialogInterface progressDialog = new DialogInterface() {
        @Override
        public void cancel() {
            flipDialog.cancel();
        }

        @Override
        public void dismiss() {
            flipDialog.dismiss();
        }
    };

    /**
     * Ends the recording when its time is up; the bar shows the whole time (the stop takes the
     * timer's last tick off the queue).
     */
    public final Runnable timeUpTask = new Runnable() {
        @Override
        public void run() {
            recordingBar.setProgressValue(recordingBar.total);
            finishRecording();
        }
    };

    /**
     * The recording settings: mode is the facing of the camera in use
     * (Camera.CameraInfo.CAMERA_FACING_FRONT is 1).
     */
    public static class RecordingSettings {
        public int mode = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording);

        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        recordingBar = findViewById(R.id.video_progress);
        // The total is set before the timer is built on this bar.
        recordingBar.total = RECORDING_TIME;
        recordingBar.colors = new int[]{ContextCompat.getColor(this, R.color.colorRed), ContextCompat.getColor(this, R.color.colorOrange)};
        timer = new SegmentedCountdownTimer(recordingBar, RECORDING_TIME, PROGRESS_INTERVAL, true);

        findViewById(R.id.record_btn).setOnClickListener(new VideoRecordingClickListener(this));
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishRecording();
            }
        });
        findViewById(R.id.rotate_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
        findViewById(R.id.GoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened in onResume and released in onPause, so it is held only while this
        // screen is in front.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRecording) {
            // A running recording is stopped first so the clip is finalised before the recorder
            // and camera are released.
            toggleRecording();
        }
        releaseResources();
    }

    /**
     * Back asks before leaving; leaving stops a running recording and frees the camera.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Discard this video and leave?");
        builder.setPositiveButton("Yes", new VideoRecordingStopListener(this));
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public final void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(settings.mode);
        } catch (RuntimeException e) {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // 90 degrees shows the sensor's landscape preview upright on the portrait screen.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    public final void startPreview() {
        // In onResume the surface may not exist yet; surfaceCreated calls this again once it does.
        if (camera == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes between the back and the front camera while not recording.
     */
    public final void switchCamera() {
        if (isRecording) {
            return;
        }
        // The open camera must be released before the other one is opened.
        releaseResources();
        settings.mode = settings.mode == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
    }

    public void toggleRecording() {
        if (!isRecording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    public final void startRecording() {
        if (camera == null) {
            return;
        }
        boolean front = settings.mode == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera records into its own file, which is then flipped into outputVideo. The
        // back camera records straight into outputVideo.
        filePath = front ? StoragePaths.frontCameraVideo : StoragePaths.outputVideo;
        fileName = StoragePaths.outputVideo;
        // The recorder does not create missing folders.
        new File(filePath).getParentFile().mkdirs();

        recorder = new MediaRecorder();
        // The camera must be unlocked before setCamera. The setters follow MediaRecorder's
        // required order: sources, then output format, then encoders, then output file, then
        // prepare.
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // This tags the file so it plays upright in portrait: 90 for the back sensor, 270 for the
        // front.
        recorder.setOrientationHint(front ? 270 : 90);
        recorder.setOutputFile(filePath);
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // releaseRecorder locks the camera again, and isRecording stays false, so the bar and
            // the time-up task never start.
            releaseRecorder();
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        isRecording = true;
        // A new start overwrites the file, so there is no clip until it stops cleanly.
        hasClip = false;

        // The bar fills from empty over the whole recording time.
        timer.pausedRemaining = RECORDING_TIME;
        timer.resume();
        // When the full 15 s have run, timeUpTask ends the recording.
        handler.postDelayed(timeUpTask, RECORDING_TIME);
    }

    /**
     * Stops the recording and the bar; the clip is kept for the next step.
     */
    public final void stopRecording() {
        isRecording = false;
        // Removed so that a manual stop does not finish the recording a second time when the time
        // runs out.
        handler.removeCallbacks(timeUpTask);
        // Freezes the bar where it stands: the remaining time is kept and the timer's queued tick
        // is dropped.
        timer.pausedRemaining = timer.getRemaining();
        timer.handler.removeMessages(1);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no clip.
            releaseRecorder();
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        releaseRecorder();
        hasClip = true;
    }

    /**
     * Ends the recording and hands the clip on through VideoRecordingRunnable.
     */
    public final void finishRecording() {
        // Next ends a running recording first.
        if (isRecording) {
            toggleRecording();
        }
        // Nothing is handed on after a failed or too-short stop.
        if (!hasClip) {
            return;
        }
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.item_indeterminant_progress_layout);
        ((ProgressBar) loadingDialog.findViewById(R.id.pbar)).setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Posted, so it runs after this call returns and the dialog is already up.
        handler.post(new VideoRecordingRunnable(this));
    }

    public final void releaseRecorder() {
        if (recorder != null) {
            // The recorder is released before the camera (releaseResources keeps this order), so
            // the camera is still open when it is locked again.
            recorder.reset();
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    /**
     * Frees the recorder and the camera.
     */
    public void releaseResources() {
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Takes the finished clip on to the sound step.
     */
    public void openSoundStep() {
        Intent intent = new Intent(this, ActivityGallerySelectedVideo.class);
        // Both cameras hand on outputVideo; for the front camera it holds the flipped copy.
        intent.putExtra("video_path", fileName);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The front camera clip has been flipped into fileName.
     */
    public void onFlipComplete() {
        openSoundStep();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is not restarted during a recording, because the recorder is using the
        // camera.
        if (camera != null && !isRecording) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Only the preview stops; the camera itself is kept until onPause.
            camera.stopPreview();
        }
    }
}
