/*
 * Stand-in for the Vitamio player (a native decoder, not rebuilt): a shell until the video issue is
 * done.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setVideoPath(String path) {
    }

    public void start() {
    }

    public void stopPlayback() {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    }
}
