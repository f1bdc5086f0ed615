/*
 * Covers login at MainActivity, the video list, the camera screen VideoActivity and the stream
 * player VitamioVideoPlayer against the local stub server. tap() opens VedioListActivity, waits
 * for its three rows, clicks one, and returns the intent the click started; two tests feed that
 * intent into the next screen. The player tests drive the paused main looper by hand with idleFor,
 * so delayed retries, countdowns and posted prepare callbacks run only when a test advances time.
 * Tests that stop the server restart it in finally.
 */
package com.dravevel.android.emergentpro.vedio;

import static com.dravevel.android.emergentpro.AppTestSupport.count;
import static com.dravevel.android.emergentpro.AppTestSupport.text;
import static com.dravevel.android.emergentpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppTestSupport;
import com.dravevel.android.emergentpro.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.vov.vitamio.MediaPlayer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.splash();
        AppTestSupport.startServer();
        // isLogin is a static field, so it is reset here before each test, since a value set by an
        // earlier test would otherwise still be in place.
        MainActivity.isLogin = false;
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    /**
     * Building MainActivity starts the login; the first toast to appear must be the expected one,
     * because later toasts are not awaited.
     */
    private static void loginToasts(String expected) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Path data = Files.createTempFile("account", ".tsv");
        // One tab-separated line, a key and then a JSON account, whose password is "other", so the
        // login the app sends is refused.
        Files.write(data, Arrays.asList("account\t{\"user\":\"YOUR_USERNAME\",\"password\":\"other\"}"));
        AppTestSupport.stopServer();
        // The default server is replaced on the same port, so the app connects to this data
        // without any change on its side.
        AppTestSupport.server = StubServer.start(StubServer.PORT, data);
        loginToasts("登录出错，用户名或密码错误");
        assertFalse(MainActivity.isLogin);
    }

    @Test
    public void noServerFailsToConnect() throws Exception {
        AppTestSupport.stopServer();
        try {
            loginToasts("连接服务器失败!");
        } finally {
            AppTestSupport.startServer();
        }
    }

    private static Intent tap(int row) throws Exception {
        VedioListActivity vedio = Robolectric.buildActivity(VedioListActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) vedio.findViewById(R.id.medical_list);
        waitFor(() -> count(list) == 3);
        assertEquals("古镇入口", text(list, 1, R.id.tv_vedio_name));
        ListView rows = list.getRefreshableView();
        // performItemClick counts the list's header views but the id does not, so with one header
        // view data row 1 is clicked at position 2 with id 1.
        rows.performItemClick(null, row + rows.getHeaderViewsCount(), row);
        // The started activity is not launched here; its intent is returned for the caller to
        // build the next screen from.
        return shadowOf(vedio).getNextStartedActivity();
    }

    @Test
    public void aCameraRowPlaysOnceTheRequestSucceeds() throws Exception {
        Intent intent = tap(1);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("古镇入口", intent.getStringExtra("camName"));
        assertTrue(intent.getBooleanExtra("isDirect", false));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        final View loading = video.findViewById(R.id.ll_loading);
        final LinearLayout ll = (LinearLayout) video.findViewById(R.id.ll);
        // Each poll runs 100 ms of main-looper time, so work the screen posted gets the chance to
        // hide the loading view.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loading.getVisibility() == View.GONE;
        });
        assertEquals(View.VISIBLE, ll.getChildAt(0).getVisibility());
    }

    @Test
    public void aStreamThatFailsIsRetriedASecondLaterUntilTheScreenCloses() throws Exception {
        Intent intent = new Intent().putExtra("isDirect", true).putExtra("camName", "古镇入口");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        final TextView message = (TextView) controller.get().findViewById(R.id.tv_loadMsg);
        // Built straight from an intent without going through the list, the screen fails to play
        // and shows the reconnect message.
        waitFor(() -> "播放出错，自动重连中...".equals(message.getText().toString()));
        Thread.sleep(200);
        // After a real pause nothing is due on the main looper: the reconnect waits as a delayed
        // message rather than running at once.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        message.setText("");
        // Clearing the text first means the message seen next can only come from the retry that
        // this one second of looper time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "播放出错，自动重连中...".equals(message.getText().toString()));

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        // After the screen is destroyed, two more seconds of looper time and a real pause leave
        // nothing due, so no retry outlives the screen.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aStreamRowPlaysAndABufferingTimeoutOffersToReconnect() throws Exception {
        Intent intent = tap(2);
        assertEquals("127.0.0.1:8880/live/beihu.m3u8", intent.getStringExtra("videoPath"));
        VitamioVideoPlayer player = Robolectric.buildActivity(VitamioVideoPlayer.class, intent).setup().get();
        final View progress = player.findViewById(R.id.iv_progress);
        waitFor(() -> progress.getVisibility() == View.GONE);

        View surface = player.findViewById(R.id.surface_view);
        Field field = surface.getClass().getDeclaredField("infoListener");
        field.setAccessible(true);
        ((MediaPlayer.OnInfoListener) field.get(surface)).onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());

        // The countdown sets its text at once and then ticks every 1000 ms, closing when its
        // seconds run out; a 10-second countdown closes at the 10th second, so 11 seconds of
        // looper time cover counts up to 11 and reach the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(countdown.isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // The progress view is shown again by hand, so seeing it hidden afterwards proves the
        // reconnect prepared the stream anew.
        progress.setVisibility(View.VISIBLE);
        prompt.findViewById(R.id.go_on).performClick();
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(prompt.isShowing());
        // The dialog now showing is a new one, not the dismissed prompt.
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyVideoPathCloses() {
        VitamioVideoPlayer player = Robolectric.buildActivity(VitamioVideoPlayer.class).setup().get();
        // With no extras the path is empty, so the player toasts and finishes during setup.
        assertEquals("播放地址无效，暂无法观看", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
