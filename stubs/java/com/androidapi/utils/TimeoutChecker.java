/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.utils;

public class TimeoutChecker extends Thread {

    public TimeoutChecker(long millis, TimeoutException exception) {
    }

    public void setCanceled(boolean canceled) {
    }
}
