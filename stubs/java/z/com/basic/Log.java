/*
 * Stand-in for the log helper of the outside z.com utility library (not served by any registry).
 */
package z.com.basic;

public class Log {

    public static void e(String msg) {
        android.util.Log.e("z.com", msg);
    }
}
