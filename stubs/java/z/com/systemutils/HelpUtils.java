/*
 * Stand-in for the helpers of the outside z.com utility library (not served by any registry).
 */
package z.com.systemutils;

import android.view.View;

public class HelpUtils {

    /** null, "" and "null" count as no value. */
    public static boolean isnotNull(Object o) {
        return o != null && !"".equals(o.toString().trim()) && !"null".equals(o.toString());
    }

    /** A number no other call returns. */
    public static int getIntOnlyOne() {
        return View.generateViewId();
    }
}
