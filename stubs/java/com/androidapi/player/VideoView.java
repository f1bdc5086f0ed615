/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package com.androidapi.player;

import android.content.Context;

public class VideoView extends Player {

    private final IPlayerListener listener;

    public VideoView(Context context, IDataProvider provider, IPlayerListener listener, int width, int height) {
        super(context);
        this.listener = listener;
    }

    /** Reports Connected, then ReqSuccessed, for a url that is not empty. */
    @Override
    public boolean play(String url, int width, int height, StreamTypez type) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        listener.onStatus(PlayerStatusz.Connected, null);
        listener.onStatus(PlayerStatusz.ReqSuccessed, null);
        return true;
    }
}
