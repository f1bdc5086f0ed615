/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.client;

public interface IClientStatusListener {
    void StateChange(StatusTypez statusType, Object sender);
}
