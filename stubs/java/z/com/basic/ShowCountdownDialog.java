/*
 * Stand-in for the countdown dialog of the outside z.com utility library (not served by any
 * registry): the image, the text and the seconds left; at 0 it closes and calls onOverTime().
 */
package z.com.basic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowCountdownDialog {

    public interface OnOverTimeListener {
        void onOverTime();
    }

    private static Dialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showDialogWithInterface(Activity activity, final String text, final OnOverTimeListener listener,
                                               final int seconds, int drawable) {
        hideDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(40, 40, 40, 40);
        ImageView image = new ImageView(activity);
        image.setImageResource(drawable);
        final TextView tvSeconds = new TextView(activity);
        layout.addView(image);
        layout.addView(tvSeconds);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left == 0) {
                    hideDialog();
                    listener.onOverTime();
                    return;
                }
                tvSeconds.setText(text + left + "秒");
                left--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    public static void hideDialog() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
