/*
 * Plays a camera stream at full screen width. The intent flag isDirect chooses between two data
 * providers, and play runs on a background thread. The player reports status through
 * playerListener, which only posts messages. handleMessage then updates the loading text, reveals
 * the player, and restarts playback after a disconnect, timeout or failure. w and h are shared by
 * the layout, the play calls and the rotation handling. Both the back key and onDestroy stop the
 * player.
 */
package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.androidapi.player.IDataProvider;
import com.androidapi.player.IPlayerListener;
import com.androidapi.player.MtsDataProvider;
import com.androidapi.player.Player;
import com.androidapi.player.PlayerStatusz;
import com.androidapi.player.StreamTypez;
import com.androidapi.player.UniversalDataProvider;
import com.androidapi.player.VideoView;
import com.dravevel.android.emergentpro.common.Global;

import z.com.basic.ShowToast;

public class VideoActivity extends Activity {

    private Display display;
    private String mediaUrl;
    private Player player;
    private LinearLayout ll;
    private LinearLayout ll_loading;
    private Thread workThread;
    private TextView tv_loadMsg;
    /**
     * Player size. In landscape it is the full screen; in portrait the height is three quarters of
     * the width. For example, a 1080-wide portrait screen gives 1080×810.
     */
    private int w, h;

    private final int DIS_CONNECTED = 100;// 连接断开
    private final int CONNECTED = 101;// 连接上
    private final int FPS = 102;

    private final int TIMEOUT = 103;// 播放超时
    private final int OPEN_FAILED = 104;// 打开失败
    private final int STRING_MSG = 105;// 提示信息
    private final int HIDE_PROGRESS = 106;// 加载
    private final int SHOW_MSG = 107; // 显示信息
    private final int PTZ = 108;// PTZ云台控制

    /**
     * Kept in a field so a rotation can drop buffered frames.
     */
    private IDataProvider dataProvider = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        // Defaults to false, which selects UniversalDataProvider with the shared client.
        boolean isDirect = getIntent().getBooleanExtra("isDirect", false);
        mediaUrl = getIntent().getStringExtra("mediaUrl");

        String camName =getIntent().getStringExtra("camName");
        setTitle(camName);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_loadMsg = (TextView) findViewById(R.id.tv_loadMsg);

        display = getWindowManager().getDefaultDisplay();//获取屏幕


        w = display.getWidth();

        // Uses the same sizing rule as onConfigurationChanged, so the first layout matches a later
        // rotation.
        h = isLandscape() ? display.getHeight() : display.getWidth() * 3 / 4;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

        if (isDirect) {
            dataProvider = new MtsDataProvider();
        } else {
            dataProvider = new UniversalDataProvider(Global.androidClient);//自己平台
        }
        // The player starts hidden (GONE). It is shown only by HIDE_PROGRESS, which arrives 800 ms
        // after ReqSuccessed.
        player = new VideoView(this, dataProvider, playerListener, w, h);

        //禁止系统（锁屏）操作
        player.setKeepScreenOn(true);
        player.setVisibility(View.GONE);
        ll.addView(player, params);

        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Called after the player is attached to the layout, so play runs against a view already
        // in place.
        startPlay();
    }

    /**
     * 开始播放回调
     */
    IPlayerListener playerListener = new IPlayerListener() {
        @Override
        public void onStatus(PlayerStatusz playerStatusz, Object obj) {
            switch (playerStatusz) {
                case Connected: // 已连接
                    handler.sendEmptyMessage(CONNECTED);
                    break;
                case DisConnected: // 已断开
                    handler.sendEmptyMessage(DIS_CONNECTED);
                    break;
                case ReqSuccessed: // 请求成功
                    handler.sendEmptyMessageDelayed(HIDE_PROGRESS, 800);
                    break;
                case ReqFailed: // 请求失败
                    handler.sendMessage(handler.obtainMessage(STRING_MSG, "请求播放出错，自动重连中..."));
                    // ReqFailed and Timeout restart playback through OPEN_FAILED, one second later.
                    handler.sendEmptyMessageDelayed(OPEN_FAILED, 1000);
                    break;
                case Timeout: // 超时
                    handler.sendMessage(handler.obtainMessage(STRING_MSG, "请求数据超时，自动重连中..."));
                    handler.sendEmptyMessageDelayed(OPEN_FAILED, 1000);
                    break;
                case Msg: // 返回的文本信息
                    // A null text becomes an empty string, because the STRING_MSG branch calls
                    // toString on obj.
                    handler.sendMessage(handler.obtainMessage(STRING_MSG, obj != null ? obj.toString() : ""));
                    break;
                case Fps:// 解码的帧率
                    // handleMessage casts obj to Integer, so the player must send an Integer here.
                    handler.sendMessage(handler.obtainMessage(FPS, obj));
                    break;
            }
        }
    };

    /**
     * handler 回调
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the screen is destroyed neither touch its views nor
            // restart playback.
            if (isDestroyed()) return;
            switch (msg.what) {
                case SHOW_MSG: // 显示Toast消息
                    // obj must be non-null, since toString is called on it.
                    ShowToast.showText(msg.obj.toString());
                    break;
                case DIS_CONNECTED: // 已断开
                    // Puts the loading view back over the player before reconnecting. The next
                    // ReqSuccessed hides it again.
                    showProgress();
                    tv_loadMsg.setText("连接断开，自动重连中...");
                    startPlay();
                    break;
                case CONNECTED: // 已连接
                    tv_loadMsg.setText("连接成功");
                    break;
                case FPS:// 解码帧率
                    int fps = (Integer) msg.obj;

                    break;
                case TIMEOUT: // 连接错误或超时
                    // Shows its own text before reconnecting, unlike OPEN_FAILED, which relies on
                    // the STRING_MSG sent before it.
                    tv_loadMsg.setText("连接播放超时，自动重连中...");
                    startPlay();
                    break;
                // Restarts playback. The error text is shown by the STRING_MSG sent just before it.
                case OPEN_FAILED:
                    startPlay();
                    break;
                case STRING_MSG: // 控件显示
                    tv_loadMsg.setText(msg.obj.toString());
                    break;
                case HIDE_PROGRESS: // 消失Progress
                    hideProgress();
                    break;
                case PTZ:
                    // Passes the message text to the player as a pan-tilt-zoom command, skipped
                    // while the player is absent.
                    if (player != null) {
                        player.ptz(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 开始播放
     */
    private void startPlay() {
        //新启动一个线程
        workThread = new Thread(new Runnable() {
            // Runs play off the main thread. On failure OPEN_FAILED starts it again a second later.
            public void run() {
                // w and h are read when the thread runs, so a rotation before then passes the new
                // size.
                if (!player.play(mediaUrl, w, h, StreamTypez.Auto)) {
                    handler.sendMessage(handler.obtainMessage(STRING_MSG, "播放出错，自动重连中..."));
                    handler.sendEmptyMessageDelayed(OPEN_FAILED, 1000);
                }
            }
        });
        // Daemon, so a thread still playing does not keep the process alive.
        workThread.setDaemon(true);
        // Each call starts a new thread and replaces the field. Earlier threads are not joined or
        // stopped here.
        workThread.start();
    }

    /**
     * 显示Progress
     */
    private void showProgress() {
        // Loading view and player are shown alternately: this hides the player, and hideProgress
        // does the opposite.
        ll_loading.setVisibility(View.VISIBLE);
        if (player != null) {
            player.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏Progress
     */
    private void hideProgress() {
        ll_loading.setVisibility(View.GONE);
        if (player != null) {
            player.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles; other changes
        // recreate the activity instead.
        super.onConfigurationChanged(newConfig);
        //旋转屏幕
        if (dataProvider != null)
            dataProvider.resetFrames();//丢帧
        if (player != null) {
            display = getWindowManager().getDefaultDisplay();
            // The player is detached and re-added so it takes layout parameters for the new size.
            ll.removeView(player);
            // The fields take the size for the new orientation, so later play calls pass it too.
            // 横屏
            if (isLandscape()) {
                w = display.getWidth();
                h = display.getHeight();
            } else {
                w = display.getWidth();
                h = display.getWidth() * 3 / 4;
            }

            ll.addView(player, new LinearLayout.LayoutParams(w, h));
            // Tells the player the new drawing size, then requests a redraw from any thread.
            player.setShowSize(w, h);
            player.postInvalidate();
        }
    }

    /**
     * 横屏
     *
     * @return
     */
    private boolean isLandscape() {
        // Portrait gives false and landscape gives true. Any other orientation value also gives
        // false, so the portrait sizing applies.
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? false : ((getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Messages still queued after this are dropped by the isDestroyed check in
            // handleMessage.
            player.stop();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stops receiving the stream on key down, before the default back handling runs. onDestroy
        // later calls stop again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (player != null) {
                player.stop();// 停止接收编码流
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
