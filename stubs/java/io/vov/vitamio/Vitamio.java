/*
 * Stand-in for the Vitamio player (a native decoder, not rebuilt): it decodes nothing; a path set
 * is reported prepared on the UI thread.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /**
     * Always true in this stub, while Vitamio's check reports whether its native libraries are
     * ready.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
