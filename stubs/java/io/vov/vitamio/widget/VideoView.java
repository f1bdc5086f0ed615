/*
 * Stand-in for the Vitamio player (a native decoder, not rebuilt): it decodes nothing; a path set
 * is reported prepared on the UI thread.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * This stub never calls it, unlike Vitamio, which reports buffering through it, so tests fire
     * it by reflection.
     */
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private String path;
    private int layout;
    private boolean playing;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        this.layout = layout;
    }

    /** Prepares the stream: the prepared listener hears of it on the UI thread. */
    public void setVideoPath(String path) {
        this.path = path;
        post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(new MediaPlayer());
                }
            }
        });
    }

    public void start() {
        playing = true;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }
}
