/*
 * Stand-in for the banner view of the outside z.com utility library (not served by any registry).
 */
package z.com.systemutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PicsandcirclePageView extends FrameLayout {

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
