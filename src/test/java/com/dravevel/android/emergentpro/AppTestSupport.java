/*
 * Shared helpers for the Robolectric tests. They start and stop StubServer, launch SplashActivity
 * so the app reads its configuration, and wait for asynchronous replies by idling the main looper.
 * They also read list rows through the adapter behind a PullToRefreshListView.
 */
package com.dravevel.android.emergentpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.StubServer;

/** The stand-in back end on the port of config.properties, and waits for its replies. */
public class AppTestSupport {

    /**
     * This static field is shared across test classes. ListScreensTest replaces it when it serves
     * a different data file.
     */
    public static StubServer server;

    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.PORT, Paths.get("stubs/server/data.tsv"));
    }

    /** Closes the video platform client first, so the server's close reaches no running screen. */
    public static void stopServer() throws Exception {
        if (Global.androidClient != null) {
            Global.androidClient.close();
        }
        // If startServer has not run, server is null and this call throws.
        server.stop();
    }

    /** The app's start: loads config.properties, so Constant is built from it. */
    public static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round is 200 tries with 50 ms of sleep, so the limit is 200 × 50 ms = 10 s. The
        // looper idles before each check, so callbacks posted by a reply run before the condition
        // is read.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added. Unwrapping here returns the screen's own adapter, so counts and positions leave
        // those extra views out.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static int count(PullToRefreshListView list) {
        ListAdapter adapter = rows(list);
        // Before the first reply no adapter has been set yet, and this returns 0 rather than
        // throwing, so waitFor can poll from the start.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The text that row position shows in the view id. */
    public static String text(PullToRefreshListView list, int position, int id) {
        // Asking for a new row view with no view to reuse makes the adapter bind that item again,
        // so the text always comes from the current data.
        View row = rows(list).getView(position, null, list.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
