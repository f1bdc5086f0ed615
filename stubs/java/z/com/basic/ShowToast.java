/*
 * Stand-in for the toast helper of the outside z.com utility library (not served by any registry).
 */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.BaseActivity;

public class ShowToast {

    public static void showText(String text) {
        Toast.makeText(BaseActivity.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
