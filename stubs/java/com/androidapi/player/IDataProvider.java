/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package com.androidapi.player;

public interface IDataProvider {
    void resetFrames();
}
