/*
 * Stand-in for the Vitamio player (a native decoder, not rebuilt): it decodes nothing; a path set
 * is reported prepared on the UI thread.
 */
package io.vov.vitamio;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private float speed = 1.0f;

    /**
     * Only stores the speed here; Vitamio's player applies it to playback.
     */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }
}
