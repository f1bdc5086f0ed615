package com.dravevel.android.emergentpro;

import static com.dravevel.android.emergentpro.AppTestSupport.count;
import static com.dravevel.android.emergentpro.AppTestSupport.text;
import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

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
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity startMain() {
        SplashActivity splash = AppTestSupport.splash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Prints what the home grid and the 医疗救援 screen show. */
    @Test
    public void splashOpensTheHomeGridWhoseEntryOpensItsList() throws Exception {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.index_gridview);
        String[] names = main.getResources().getStringArray(R.array.index_name);
        assertEquals(22, grid.getAdapter().getCount());
        for (int i = 0; i < 22; i++) {
            assertEquals(names[i], grid.getAdapter().getItem(i));
        }
        System.out.println("首页: " + String.join(" ", names));
        // The login's message is shown once as a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("连接服务器失败!", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 19, 19);
        MedicalActivity medical = Robolectric.buildActivity(MedicalActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) medical.findViewById(R.id.medical_list);
        waitFor(() -> count(list) == 3);
        for (int i = 0; i < 3; i++) {
            System.out.println("医疗救援: " + text(list, i, R.id.tv_medical_name) + " "
                    + text(list, i, R.id.tv_medical_phone) + " " + text(list, i, R.id.tv_medical_address));
        }
        assertEquals("县中医院", text(list, 1, R.id.tv_medical_name));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.index_gridview);
        Object[] expected = {Constant.HTMLREALPERSONURL, VedioListActivity.class, Constant.HTMLSURVEYBUSINESSURL,
                Constant.HTMLSCENERYURL, Constant.HTMLHOTELURL, Constant.HTMLAGENCYURL, TourTeamListActivity.class,
                BusListActivity.class, Constant.HTMLGUIDEURL, Constant.HTMLLEADERURL, PlayTeamActivity.class,
                ShoppingActivity.class, FarmActivity.class, ShoppingActivity.class, ShoppingActivity.class,
                ParkActivity.class, WeatherActivity.class, MapActivity.class, CollectActivity.class,
                MedicalActivity.class, EmergentCarActivity.class, AddressActivity.class};
        for (int i = 0; i < expected.length; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (expected[i] instanceof String) {
                assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(expected[i], intent.getStringExtra("url"));
            } else {
                assertEquals(((Class<?>) expected[i]).getName(), intent.getComponent().getClassName());
            }
        }
    }
}
