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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PullToRefreshListView loaded(Activity activity, int listId, int rows) throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(listId);
        final int expected = rows;
        waitFor(() -> count(list) == expected);
        return list;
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
        assertEquals("300个", text(list, 0, R.id.tv_park_num));
        assertEquals("0个", text(list, 1, R.id.tv_park_use));
    }

    @Test
    public void shoppingTypeChoosesTheList() throws Exception {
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

        AppTestSupport.stopServer();
        try {
            list = loaded(open(AddressActivity.class, null), R.id.refresh_list_address, 2);
            row = AppTestSupport.rows(list).getView(1, null, list.getRefreshableView());
            assertEquals(View.GONE, row.findViewById(R.id.ll_unit).getVisibility());
            assertEquals("示例县旅游咨询电话", text(list, 1, R.id.tv_address_name));
            assertEquals("0800-5550101", text(list, 1, R.id.tv_address_tel));
        } finally {
            AppTestSupport.startServer();
        }
    }

    @Test
    public void addressLoadsTheNextPageAtTheEndOfWholePages() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            lines.add("emerContacts\t{\"name\":\"联系人" + i + "\",\"phone\":\"0800-55501" + i + "\"}");
        }
        Path data = Files.createTempFile("contacts", ".tsv");
        Files.write(data, lines);
        AppTestSupport.stopServer();
        AppTestSupport.server = StubServer.start(StubServer.PORT, data);

        AddressActivity address = open(AddressActivity.class, null);
        final PullToRefreshListView list = loaded(address, R.id.refresh_list_address, 20);
        address.onPullUpToRefresh(list);
        waitFor(() -> count(list) == 40);
        list.onScroll(list.getRefreshableView(), 30, 10, 40);
        list.onScrollStateChanged(list.getRefreshableView(), 0);
        waitFor(() -> count(list) == 45);
        assertEquals("联系人1", text(list, 0, R.id.tv_address_name));
        assertEquals("联系人45", text(list, 44, R.id.tv_address_name));
    }

    @Test
    public void playTeamLoadsASecondPageOnPullUp() throws Exception {
        PlayTeamActivity play = open(PlayTeamActivity.class, null);
        final PullToRefreshListView list = loaded(play, R.id.refresh_list_play_team, 10);
        play.onPullUpToRefresh(list);
        waitFor(() -> count(list) == 20);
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
        medical.findViewById(R.id.ll_tip_no_data).performClick();
        loaded(medical, R.id.medical_list, 3);
        assertEquals(0, animator.getDisplayedChild());
    }

    @Test
    public void noNetworkShowsItsTipThatOpensTheSettings() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        EmergentCarActivity car = open(EmergentCarActivity.class, null);
        final ViewAnimator animator = (ViewAnimator) car.findViewById(R.id.animator_medical);
        waitFor(() -> animator.getDisplayedChild() == 2);

        car.findViewById(R.id.ll_tip_no_network).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
    }
}
