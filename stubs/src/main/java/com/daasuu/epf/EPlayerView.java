/*
 * A stand-in for the filtering player view of ExoPlayerFilter (com.daasuu.epf), a library that
 * isn't served here. The LeMe preview screen plays its clip in it and the filter list hands it the
 * picked filter (setGlFilter). Drawing video through a GL filter can't be done here: the clip is
 * shown as it is, and the filter is only kept, for the screen to pass on to Mp4Composer.
 */
package com.daasuu.epf;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EPlayerView extends TextureView {
    private GPUImageFilter picked;

    public EPlayerView(Context context) {
        super(context);
    }

    /** The player draws its video into this view. */
    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(this);
    }

    public void setGlFilter(GPUImageFilter filter) {
        picked = filter;
    }

    /** The filter set last, or null before any. */
    public GPUImageFilter getFilter() {
        return picked;
    }
}
