/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.player;

import android.content.Context;

public class VideoView extends Player {

    public VideoView(Context context, IDataProvider provider, IPlayerListener listener, int width, int height) {
        super(context);
    }
}
