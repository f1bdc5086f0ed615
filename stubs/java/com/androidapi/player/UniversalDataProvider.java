/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.player;

import com.androidapi.client.SimpleAndroidClient;

public class UniversalDataProvider implements IDataProvider {

    public UniversalDataProvider(SimpleAndroidClient client) {
    }

    @Override
    public void resetFrames() {
    }
}
