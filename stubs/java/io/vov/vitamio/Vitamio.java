/*
 * Stand-in for the Vitamio player (a native decoder, not rebuilt): a shell until the video issue is
 * done.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
