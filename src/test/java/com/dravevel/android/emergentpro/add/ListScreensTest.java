/*
 * Tests for the list screens against StubServer. They cover first-page rows, paging on reaching
 * the last row, pull-up and pull-down handling, and falling back on a failed or empty reply. They
 * also cover the no-data and no-network tips, the type switches, and the offline address list.
 * setUp runs the splash before the server starts, so the configuration is loaded first. Helpers
 * either replace the server's data with generated rows or swap in a raw HttpServer, and they
 * always restart the shared one afterwards so tearDown can stop it.
 */
package com.dravevel.android.emergentpro.add;

import static com.dravevel.android.emergentpro.AppTestSupport.count;
import static com.dravevel.android.emergentpro.AppTestSupport.text;
import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppTestSupport;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.playTeam.PlayTeamActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.splash();
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    /**
     * A null intent is passed for screens that read no extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PullToRefreshListView loaded(Activity activity, int listId, int rows) throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(listId);
        // A final copy lets the lambda below capture the row count.
        final int expected = rows;
        waitFor(() -> count(list) == expected);
        return list;
    }

    /** Serves count rows of the method, each with a name and the given fields. */
    private static Path serve(String method, int count, String fields) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Each line is the method name, a tab, then a JSON row. serve("emerContacts", 2, "")
            // gives rows named 联系人1 and 联系人2, and fields is pasted before the closing brace.
            lines.add(method + "\t{\"name\":\"联系人" + i + "\"" + fields + "}");
        }
        Path data = Files.createTempFile(method, ".tsv");
        Files.write(data, lines);
        AppTestSupport.stopServer();
        // The shared server is restarted on the new file. The path is returned so a test can
        // restart on the same rows after stopping it.
        AppTestSupport.server = StubServer.start(StubServer.PORT, data);
        return data;
    }

    /** Scrolls the list to its last row. */
    private static void lastItemVisible(PullToRefreshListView list) {
        // This reports row 0 of 1 visible, so the last row is in view. Scroll state 0, idle, then
        // lets the list report that its last row was reached.
        list.onScroll(list.getRefreshableView(), 0, 1, 1);
        list.onScrollStateChanged(list.getRefreshableView(), 0);
    }

    /** A pull as the list reports one: refreshing, then the screen hears of it; waits for its end. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void pull(Activity screen, final PullToRefreshListView list, boolean down) throws Exception {
        // Passing false puts the list into its refreshing state without calling any listener. The
        // screen is then told directly, so the call is made once.
        list.setRefreshing(false);
        // Only screens that implement OnRefreshListener2 can be pulled this way. WeatherActivity
        // implements the single-callback listener and cannot.
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) screen;
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
        // The wait ends once the screen calls onRefreshComplete, whatever the reply was.
        waitFor(() -> !list.isRefreshing());
    }

    /** Pulls down against a back end whose reply holds no rows, as an error reply does. */
    private static void pullDownWithoutRows(Activity screen, PullToRefreshListView list) throws Exception {
        AppTestSupport.stopServer();
        // Every path gets status 200 with a body that has no "rows" key. That is how a reply with
        // a total but no list looks.
        HttpServer error = HttpServer.create(new InetSocketAddress(StubServer.PORT), 0);
        error.createContext("/", exchange -> {
            byte[] body = "{\"total\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        error.start();
        try {
            pull(screen, list, true);
        } finally {
            error.stop(0);
            // The shared server is restarted even when the pull fails, so later steps and tearDown
            // still find one running.
            AppTestSupport.startServer();
        }
    }

    /**
     * Two whole pages: the end of the first loads the second, an empty third page keeps them, a
     * failed refresh then a load-more starts again from page 1, and a reply without rows shows
     * the no-data tip.
     */
    private static void pagesThrough(Class<? extends Activity> screen, int listId, int animatorId,
            String method, String fields, int pageSize) throws Exception {
        // Twice the page size gives exactly two full pages. With pageSize 20 that means 40 rows,
        // so a third request returns nothing.
        Path data = serve(method, 2 * pageSize, fields);
        Activity activity = open(screen, null);
        PullToRefreshListView list = loaded(activity, listId, pageSize);
        ViewAnimator animator = (ViewAnimator) activity.findViewById(animatorId);
        lastItemVisible(list);
        // Reaching the last row of a full first page loads page 2, which brings the count to 2 ×
        // pageSize.
        loaded(activity, listId, 2 * pageSize);

        // The empty third page must leave the list and its animator child unchanged.
        pull(activity, list, false);
        assertEquals(0, animator.getDisplayedChild());
        assertEquals(2 * pageSize, count(list));

        // Stopping the server makes the next pull-down fail. The restart on the same data lets the
        // following pull-up succeed.
        AppTestSupport.server.stop();
        pull(activity, list, true);
        AppTestSupport.server = StubServer.start(StubServer.PORT, data);
        pull(activity, list, false);
        // After the failed refresh, a pull-up loads page 1 again and replaces the rows, so only
        // pageSize remain, for example 20.
        assertEquals(pageSize, count(list));

        pullDownWithoutRows(activity, list);
        assertEquals(1, animator.getDisplayedChild());
    }

    @Test
    public void listsPageThroughWholePages() throws Exception {
        pagesThrough(MedicalActivity.class, R.id.medical_list, R.id.animator_medical, "hospitalList", "", 20);
        pagesThrough(EmergentCarActivity.class, R.id.medical_list, R.id.animator_medical, "emerCar", "", 20);
        pagesThrough(ParkActivity.class, R.id.refresh_list_park, R.id.va_service_park, "parking", "", 20);
        // Farm rows also carry a type field set to ruraltourismType1.
        pagesThrough(FarmActivity.class, R.id.farm_list, R.id.animator_farm, "ruraltourismList",
                ",\"type\":\"ruraltourismType1\"", 20);
        // Play teams page by 10 rows and the other screens by 20.
        pagesThrough(PlayTeamActivity.class, R.id.refresh_list_play_team, R.id.va_play_team, "perform", "", 10);
    }

    @Test
    public void medicalCarAndParkListTheServersRows() throws Exception {
        PullToRefreshListView list = loaded(open(MedicalActivity.class, null), R.id.medical_list, 3);
        assertEquals("县人民医院", text(list, 0, R.id.tv_medical_name));
        assertEquals("城关镇人民路1号", text(list, 0, R.id.tv_medical_address));

        list = loaded(open(EmergentCarActivity.class, null), R.id.medical_list, 2);
        assertEquals("示A-12345", text(list, 0, R.id.tv_car_busnum));
        assertEquals("45", text(list, 0, R.id.tv_car_people));
        assertEquals("县客运公司", text(list, 0, R.id.tv_car_company));

        list = loaded(open(ParkActivity.class, null), R.id.refresh_list_park, 3);
        // The park counts show with the 个 suffix, including a zero count.
        assertEquals("300个", text(list, 0, R.id.tv_park_num));
        assertEquals("0个", text(list, 1, R.id.tv_park_use));
    }

    @Test
    public void shoppingTypeChoosesTheList() throws Exception {
        // Type 1 and type 3 extras make the same screen request different lists.
        Intent shopping = new Intent().putExtra("type", 1);
        PullToRefreshListView list = loaded(open(ShoppingActivity.class, shopping), R.id.shopping_list, 2);
        assertEquals("特产购物中心", text(list, 0, R.id.tv_shopping_name));

        Intent recreation = new Intent().putExtra("type", 3);
        list = loaded(open(ShoppingActivity.class, recreation), R.id.shopping_list, 2);
        assertEquals("星光KTV", text(list, 0, R.id.tv_shopping_name));
        assertEquals("湖畔茶社", text(list, 1, R.id.tv_shopping_name));
    }

    @Test
    public void farmSwitchesTypeAndGoesBack() throws Exception {
        FarmActivity farm = open(FarmActivity.class, null);
        final PullToRefreshListView list = loaded(farm, R.id.farm_list, 2);
        assertEquals("竹林农家乐", text(list, 0, R.id.tv_farm_name));
        assertEquals("三星", text(list, 0, R.id.tv_farm_level));
        assertEquals("张大姐", text(list, 0, R.id.tv_farm_contact));

        // The second type tab reloads the list with that type's single row.
        farm.findViewById(R.id.rbtn_type2).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("古村落乡村游", text(list, 0, R.id.tv_farm_name));

        farm.findViewById(R.id.iv_back).performClick();
        assertTrue(farm.isFinishing());
    }

    @Test
    public void addressShowsFourFieldsOrTheOfflineNumbers() throws Exception {
        PullToRefreshListView list = loaded(open(AddressActivity.class, null), R.id.refresh_list_address, 3);
        View row = AppTestSupport.rows(list).getView(0, null, list.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_unit).getVisibility());
        assertEquals("县旅游局", text(list, 0, R.id.tv_address_unit));
        assertEquals("应急办", text(list, 0, R.id.tv_address_department));
        assertEquals("0800-5550701", text(list, 0, R.id.tv_address_tel));

        // With the server down, the address screen shows two local entries. These rows hide the
        // unit block and show only a name and a number.
        AppTestSupport.stopServer();
        AddressActivity address;
        try {
            address = open(AddressActivity.class, null);
            list = loaded(address, R.id.refresh_list_address, 2);
            row = AppTestSupport.rows(list).getView(1, null, list.getRefreshableView());
            assertEquals(View.GONE, row.findViewById(R.id.ll_unit).getVisibility());
            assertEquals("示例县旅游咨询电话", text(list, 1, R.id.tv_address_name));
            assertEquals("0800-5550101", text(list, 1, R.id.tv_address_tel));
        } finally {
            AppTestSupport.startServer();
        }
        // Once the server is back, a pull-up replaces the two local rows with the server's three.
        pull(address, list, false);
        assertEquals(3, count(list));
        assertEquals("县旅游局", text(list, 0, R.id.tv_address_unit));

        pullDownWithoutRows(address, list);
        assertEquals(1, ((ViewAnimator) address.findViewById(R.id.va_address)).getDisplayedChild());
    }

    @Test
    public void addressLoadsTheNextPageAtTheEndOfWholePages() throws Exception {
        // 40 rows with a unit give two full pages of 20.
        serve("emerContacts", 40, ",\"unit\":\"县旅游局\"");
        AddressActivity address = open(AddressActivity.class, null);
        final PullToRefreshListView list = loaded(address, R.id.refresh_list_address, 20);
        lastItemVisible(list);
        loaded(address, R.id.refresh_list_address, 40);
        assertEquals("联系人1", text(list, 0, R.id.tv_address_name));
        assertEquals("联系人40", text(list, 39, R.id.tv_address_name));

        pull(address, list, false);
        assertEquals(0, ((ViewAnimator) address.findViewById(R.id.va_address)).getDisplayedChild());
        AppTestSupport.server.stop();
        try {
            // A failed pull-up leaves the 40 loaded rows in place and does not fall back to the
            // local list.
            pull(address, list, false);
            assertEquals(40, count(list));
            assertEquals("县旅游局", text(list, 0, R.id.tv_address_unit));
        } finally {
            AppTestSupport.startServer();
        }
    }

    @Test
    public void playTeamLoadsASecondPageOnPullUp() throws Exception {
        PlayTeamActivity play = open(PlayTeamActivity.class, null);
        final PullToRefreshListView list = loaded(play, R.id.refresh_list_play_team, 10);
        // Calling the listener directly is enough here, and it adds the second ten rows after the
        // first.
        play.onPullUpToRefresh(list);
        waitFor(() -> count(list) == 20);
        // Row 10 is the eleventh served row, the first one on page 2.
        assertEquals("演出团体11", text(list, 10, R.id.tv_play_name));
        assertEquals("联系人11", text(list, 10, R.id.tv_play_contacts));
    }

    @Test
    public void tourTeamBusAndWeatherListTheServersRows() throws Exception {
        PullToRefreshListView list = loaded(open(TourTeamListActivity.class, null), R.id.medical_list, 2);
        assertEquals("县青年旅行社", text(list, 0, R.id.tv_team_agency));
        assertEquals("32", text(list, 0, R.id.tv_team_peoples));

        list = loaded(open(BusListActivity.class, null), R.id.medical_list, 2);
        assertEquals("示A-30002", text(list, 1, R.id.tv_bus_busnum));
        assertEquals("周师傅", text(list, 1, R.id.tv_bus_driver));

        // The weather screen reuses the medical list id and shows two rows. The temperature text
        // appears exactly as served.
        list = loaded(open(WeatherActivity.class, null), R.id.medical_list, 2);
        assertEquals("古镇", text(list, 1, R.id.tv_weather_name));
        assertEquals("10~18℃", text(list, 1, R.id.tv_weather_temperature));
    }

    @Test
    public void busShowsTheNoDataTipWhenTheServerIsDown() throws Exception {
        AppTestSupport.stopServer();
        try {
            BusListActivity bus = open(BusListActivity.class, null);
            final ViewAnimator animator = (ViewAnimator) bus.findViewById(R.id.animator_medical);
            // A stopped server makes the bus screen show child 1, the no-data tip.
            waitFor(() -> animator.getDisplayedChild() == 1);
        } finally {
            AppTestSupport.startServer();
        }
    }

    @Test
    public void noDataTipReloadsOnTap() throws Exception {
        AppTestSupport.stopServer();
        MedicalActivity medical = open(MedicalActivity.class, null);
        final ViewAnimator animator = (ViewAnimator) medical.findViewById(R.id.animator_medical);
        waitFor(() -> animator.getDisplayedChild() == 1);

        AppTestSupport.startServer();
        // The tip reloads the first page from the restarted server, which switches the animator
        // back to the list.
        medical.findViewById(R.id.ll_tip_no_data).performClick();
        loaded(medical, R.id.medical_list, 3);
        assertEquals(0, animator.getDisplayedChild());
    }

    @Test
    public void noNetworkShowsItsTipThatOpensTheSettings() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows child 2 and sends no request. The server stays
        // running.
        shadowOf(manager).setActiveNetworkInfo(null);
        EmergentCarActivity car = open(EmergentCarActivity.class, null);
        final ViewAnimator animator = (ViewAnimator) car.findViewById(R.id.animator_medical);
        waitFor(() -> animator.getDisplayedChild() == 2);

        car.findViewById(R.id.ll_tip_no_network).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The no-network tip opens the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
    }
}
