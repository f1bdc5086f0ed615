/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package com.androidapi.utils;

/** Waits its time, then throws its exception to the thread's handler unless it was canceled. */
public class TimeoutChecker extends Thread {

    private final long millis;
    private final TimeoutException exception;
    private volatile boolean canceled;

    public TimeoutChecker(long millis, TimeoutException exception) {
        this.millis = millis;
        this.exception = exception;
        setDaemon(true);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            return;
        }
        if (!canceled) {
            throw exception;
        }
    }
}
