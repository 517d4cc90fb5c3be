/*
 * Stand-in for Mp4Composer-android's Mp4Composer (com.github.MasayukiSuda:Mp4Composer-android,
 * served by no registry here). It does NOT compose video: no GL filter, flip, resize or re-encode
 * (filter, here the app's GPUImage one, and flipHorizontal are only recorded). start() runs on a
 * single background thread, copies the source file to the destination path, and reports progress
 * (0..1), completion or failure to the listener.
 */
package com.daasuu.mp4compose.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private boolean flipHorizontal;
    private GPUImageFilter filter;
    private Listener listener;
    private ExecutorService executorService;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer flipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public Mp4Composer filter(GPUImageFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    copy();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
        executorService.shutdown(); // the queued copy still runs; the thread ends after it
        return this;
    }

    private void copy() throws Exception {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            throw new java.io.FileNotFoundException("Source file not found: " + srcPath);
        }
        long total = src.length();
        boolean sameFile = src.getCanonicalFile().equals(dest.getCanonicalFile());
        if (!sameFile) {
            File parent = dest.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null && total > 0) {
                        listener.onProgress((double) done / total);
                    }
                }
            }
        }
        if (listener != null && (total == 0 || sameFile)) {
            listener.onProgress(1.0);
        }
    }

    /**
     * The library's Listener also has onCanceled, and its Mp4Composer has cancel(); this stub has
     * neither, so a started copy runs to its end or failure.
     */
    public interface Listener {
        /** Progress as a fraction from 0 to 1. */
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }
}
