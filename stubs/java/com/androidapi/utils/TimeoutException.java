/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.utils;

public class TimeoutException extends RuntimeException {

    public TimeoutException(String message) {
        super(message);
    }
}
