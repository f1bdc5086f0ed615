/*
 * Stand-in for the phone helpers of the outside z.com utility library (not served by any registry).
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class PhoneUtils {

    /** Opens the target's screen; the last number is the caller's flag, 0 everywhere. */
    public static void hrefActivity(Activity activity, Activity target, int flag) {
        hrefActivity(activity, target, new Bundle(), flag);
    }

    public static void hrefActivity(Activity activity, Activity target, String key, int value, int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        hrefActivity(activity, target, bundle, flag);
    }

    public static void hrefActivity(Activity activity, Activity target, Bundle bundle, int flag) {
        Intent intent = new Intent(activity, target.getClass());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** 打开系统网络设置 */
    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseActivity.appContext.startActivity(intent);
    }

    /**
     * One page per image URL and one dot per page (dotSelect for the page shown); with autoPlay the
     * pages move every seconds; a tap calls click with the page shown; id is the pages' view id.
     */
    public static void setImagesPageView2(PicsandcirclePageView view, String[] urls, boolean autoPlay, boolean showDots,
                                          int dotNormal, int dotSelect, int dotWidth, int dotHeight, int dotSpacing, int seconds,
                                          ViewpageLookfunClickinterface click, int id) {
        view.setPages(urls, autoPlay, showDots, dotNormal, dotSelect, dotWidth, dotHeight, dotSpacing, seconds, click, id);
    }
}
