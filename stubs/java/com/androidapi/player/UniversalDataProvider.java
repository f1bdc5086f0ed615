/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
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
