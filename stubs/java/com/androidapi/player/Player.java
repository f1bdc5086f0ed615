/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package com.androidapi.player;

import android.content.Context;
import android.view.View;

public class Player extends View {

    public Player(Context context) {
        super(context);
    }

    public boolean play(String url, int width, int height, StreamTypez type) {
        return false;
    }

    public void stop() {
    }

    public void ptz(String command) {
    }

    public void setShowSize(int width, int height) {
    }
}
