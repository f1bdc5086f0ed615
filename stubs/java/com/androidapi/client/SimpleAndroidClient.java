/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.client;

import android.content.Context;

public class SimpleAndroidClient {

    public SimpleAndroidClient(Context context) {
    }

    public void addStatusListener(IClientStatusListener listener) {
    }

    /** The shell connects nowhere. */
    public boolean open(String host, int port) {
        return false;
    }

    public boolean login(String user, String password, boolean flag) {
        return false;
    }

    public void close() {
    }
}
