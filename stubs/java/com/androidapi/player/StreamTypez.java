/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package com.androidapi.player;

public enum StreamTypez {
    Auto
}
