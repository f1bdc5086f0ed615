/*
 * End-to-end tests that start at the splash screen. They check the home grid's entries and what
 * each one opens, the login toast, and the photo banner's swipe, tap and automatic advance. They
 * also cover the scenic detail screen for a code with no data. Every test gets a new StubServer in
 * setUp and stops it in tearDown. Each test reads the first reply it waits for, so assertions
 * depend on that server's data file.
 */
package com.dravevel.android.emergentpro;

import static com.dravevel.android.emergentpro.AppTestSupport.count;
import static com.dravevel.android.emergentpro.AppTestSupport.text;
import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.add.AddressActivity;
import com.dravevel.android.emergentpro.add.EmergentCarActivity;
import com.dravevel.android.emergentpro.add.FarmActivity;
import com.dravevel.android.emergentpro.add.MedicalActivity;
import com.dravevel.android.emergentpro.add.ParkActivity;
import com.dravevel.android.emergentpro.add.ShoppingActivity;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Constant;
import com.dravevel.android.emergentpro.common.WebActivity;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.playTeam.PlayTeamActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import z.com.systemutils.PicsandcirclePageView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The splash screen starts MainActivity on its own, and this waits for that intent. It then
     * builds MainActivity from the same intent so any extras are passed on.
     */
    private MainActivity startMain() throws Exception {
        final SplashActivity splash = AppTestSupport.splash();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Besides the intent, the splash must also have finished itself.
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    /** Prints what the home grid and the 医疗救援 screen show. */
    @Test
    public void splashOpensTheHomeGridWhoseEntryOpensItsList() throws Exception {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.index_gridview);
        String[] names = main.getResources().getStringArray(R.array.index_name);
        // All 22 grid entries must match the string array in order, which ties positions to labels
        // for the clicks below.
        assertEquals(22, grid.getAdapter().getCount());
        for (int i = 0; i < 22; i++) {
            assertEquals(names[i], grid.getAdapter().getItem(i));
        }
        System.out.println("首页: " + String.join(" ", names));
        // The video platform's login answers once, as a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.isLogin);

        // Position 19 is the medical entry, as the expected list in eachEntryOpensItsScreen
        // confirms.
        grid.performItemClick(null, 19, 19);
        MedicalActivity medical = Robolectric.buildActivity(MedicalActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) medical.findViewById(R.id.medical_list);
        // The served data has three hospitals, and row 1 is checked by name.
        waitFor(() -> count(list) == 3);
        for (int i = 0; i < 3; i++) {
            System.out.println("医疗救援: " + text(list, i, R.id.tv_medical_name) + " "
                    + text(list, i, R.id.tv_medical_phone) + " " + text(list, i, R.id.tv_medical_address));
        }
        assertEquals("县中医院", text(list, 1, R.id.tv_medical_name));
    }

    private static void touch(View view, int action, float x, long time) {
        // The down time is fixed at 0 and y at 50, so only x and the event time change. Calls that
        // share one down time read as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
    }

    private static int dot(LinearLayout dots, int i) {
        // This returns the resource the dot's drawable came from, which tells the selected dot
        // from a normal one.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannerShowsOnePagePerPhotoAndATapOpensItsScenicSpot() throws Exception {
        MainActivity main = startMain();
        PicsandcirclePageView banner = (PicsandcirclePageView) main.findViewById(R.id.index_top_images);
        assertEquals(View.VISIBLE, banner.getVisibility());
        final ViewAnimator pages = (ViewAnimator) banner.getChildAt(0);
        LinearLayout dots = (LinearLayout) banner.getChildAt(1);
        assertEquals(3, pages.getChildCount());
        assertEquals(3, dots.getChildCount());
        // It waits for the third page's image because all three photos load asynchronously.
        waitFor(() -> ((ImageView) pages.getChildAt(2)).getDrawable() != null);
        assertEquals(R.drawable.dot_select, dot(dots, 0));

        // A swipe to the left shows the second page.
        touch(banner, MotionEvent.ACTION_DOWN, 500, 0);
        // The finger moves 400 px to the left, from x 500 to 100, over 40 ms. That counts as a
        // swipe and advances one page.
        touch(banner, MotionEvent.ACTION_MOVE, 300, 20);
        touch(banner, MotionEvent.ACTION_UP, 100, 40);
        assertEquals(1, pages.getDisplayedChild());
        assertEquals(R.drawable.dot_normal, dot(dots, 0));
        assertEquals(R.drawable.dot_select, dot(dots, 1));

        // A down and an up at the same x with no move counts as a tap. It opens the detail screen
        // for the page now shown, the second photo.
        touch(banner, MotionEvent.ACTION_DOWN, 200, 100);
        touch(banner, MotionEvent.ACTION_UP, 200, 150);
        SceneryDetailActivity detail = Robolectric.buildActivity(SceneryDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_scenery_name);
        waitFor(() -> "北湖湿地".equals(name.getText().toString()));
        // The scenic spot has no phone value, so it shows the placeholder.
        assertEquals("暂无", ((TextView) detail.findViewById(R.id.tv_scenery_phone)).getText().toString());

        // Every two seconds the banner moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time advance the banner from page 1 to page 2 without any touch.
        assertEquals(2, pages.getDisplayedChild());
    }

    @Test
    public void aScenicCodeWithNoRowShowsTheNoDataTip() throws Exception {
        // Only the splash is needed here, to load the configuration. The detail screen is then
        // opened directly with an unknown code.
        AppTestSupport.splash();
        SceneryDetailActivity detail = Robolectric.buildActivity(SceneryDetailActivity.class,
                new Intent().putExtra("scenicCode", "S404")).setup().get();
        final ViewAnimator animator = (ViewAnimator) detail.findViewById(R.id.va_scenery_detail);
        // Child 1 of the detail animator is the tip shown when no row matches.
        waitFor(() -> animator.getDisplayedChild() == 1);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.index_gridview);
        // This holds one target per grid position. A String is a web page URL from Constant, and a
        // Class is a native screen.
        Object[] expected = {Constant.HTMLREALPERSONURL, VedioListActivity.class, Constant.HTMLSURVEYBUSINESSURL,
                Constant.HTMLSCENERYURL, Constant.HTMLHOTELURL, Constant.HTMLAGENCYURL, TourTeamListActivity.class,
                BusListActivity.class, Constant.HTMLGUIDEURL, Constant.HTMLLEADERURL, PlayTeamActivity.class,
                ShoppingActivity.class, FarmActivity.class, ShoppingActivity.class, ShoppingActivity.class,
                ParkActivity.class, WeatherActivity.class, MapActivity.class, CollectActivity.class,
                MedicalActivity.class, EmergentCarActivity.class, AddressActivity.class};
        for (int i = 0; i < expected.length; i++) {
            grid.performItemClick(null, i, i);
            // Each click's intent is taken off the queue, so the checks stay matched to their
            // entries in order.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (expected[i] instanceof String) {
                assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
                // Only entries 0 and 2 carry a title, and every other web entry passes an empty
                // one.
                assertEquals(i == 0 ? "实时人数" : i == 2 ? "辖区企业运营" : "", intent.getStringExtra("title"));
                // The web screen loads the page and hands it the server root.
                WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
                ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
                assertEquals(expected[i], page.getLastLoadedUrl());
                Object app = page.getJavascriptInterface("app");
                Method getRoot = app.getClass().getMethod("getRoot");
                // The bridge object's class may not be public, so the method is made accessible
                // before it is invoked. The expected root is the local server the tests run.
                getRoot.setAccessible(true);
                assertEquals("http://127.0.0.1:8880/", getRoot.invoke(app));
            } else {
                assertEquals(((Class<?>) expected[i]).getName(), intent.getComponent().getClassName());
            }
        }
    }
}
