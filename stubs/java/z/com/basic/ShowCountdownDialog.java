/*
 * Stand-in for the countdown dialog of the outside z.com utility library: a shell until the video
 * player's issue is done.
 */
package z.com.basic;

import android.app.Activity;

public class ShowCountdownDialog {

    public interface OnOverTimeListener {
        void onOverTime();
    }

    public static void showDialogWithInterface(Activity activity, String text, OnOverTimeListener listener, int seconds, int drawable) {
    }

    public static void hideDialog() {
    }
}
