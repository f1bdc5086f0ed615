/*
 * Stand-in for the preferences helper of the outside z.com utility library (not served by any registry).
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.BaseActivity;

public class SpFile {

    private static SharedPreferences sp() {
        return BaseActivity.appContext.getSharedPreferences("spfile", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** "" when nothing is stored under key. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
