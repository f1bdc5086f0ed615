package com.dravevel.android.emergentpro.vedio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;

public class VitamioVideoPlayer extends Activity {
    protected static final String TAG = "VitamioVideoPlayer";

    private VideoView mVideoView;
    private String path;
    private ImageButton mBackBtn;
    boolean ifUpdate;
    private ImageView ivProgress;
    private TextView tvFasnet;
    /**
     * Number of buffering starts since the last reload; the info listener resets it to 0 whenever
     * it reloads the path.
     */
    private int bufferedTimes;
    /**
     * Millisecond timestamps taken at buffering start and end; their difference decides whether
     * the stream is reloaded.
     */
    private long startBufferTime;
    private long endBufferTime;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Vitamio.isInitialized(this);   //视频播放组件初始化
        setContentView(R.layout.activity_vitamio_player);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        tvFasnet = (TextView) findViewById(R.id.tv_vedio_fasnet);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run after ivProgress is bound, because playfunction sets its image right away.
        playfunction();

    }

    void playfunction() {
        ivProgress.setImageResource(R.drawable.loading_video);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mVideoView.setVideoLayout(2, 0);
        String videoPath = getIntent().getStringExtra("videoPath");
        // The extra is expected without a scheme. The path is built before the null check but is
        // only used when the check passes.
        path = "http://" + videoPath;
        if (HelpUtils.isnotNull(videoPath)) {
            mVideoView.setVideoPath(path);
            mVideoView.requestFocus();
            // The loading image stays visible until the player reports it is prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) { // 播放器准备好后的逻辑
                    ivProgress.setVisibility(View.GONE);
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "当前播放情况：" + what);
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        Log.e(TAG, "开始缓冲,当前累计缓冲次数：" + bufferedTimes);
                        // Passes overtimeListener with the value 10, so the reconnect prompt below
                        // can appear if buffering runs on. The reconnect button repeats this same
                        // call.
                        ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this,"",overtimeListener,10,R.drawable.loading_video);
                        // Incremented after the log, so the log shows the count from before this
                        // buffering.
                        bufferedTimes++;
                        startBufferTime = System.currentTimeMillis();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        endBufferTime = System.currentTimeMillis();
                        ShowCountdownDialog.hideDialog();

                        /* 视频卡顿情况处理：
                        * 1 缓冲超过10秒，重新请求播放
                        * 2 累计缓冲超过5次，重新请求播放
                        * 3 否则继续播放
                        */
                        if (endBufferTime - startBufferTime > 10 * 1000) {
                            Log.e(TAG, "缓冲超时，重新请求");
                            mVideoView.setVideoPath(path);
                            bufferedTimes = 0;

                        } else if (bufferedTimes > 5) {
                            Log.e(TAG, "已经累计缓冲" + bufferedTimes + "次，重新请求");
                            mVideoView.setVideoPath(path);
                            bufferedTimes = 0;
                        } else {
                            Log.e(TAG, "结束缓冲，开始播放");
                            mVideoView.start();
                        }


                    }
                    // Every info code is reported as handled, including ones this listener
                    // ignores.
                    return true;
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any playback error shows a toast and closes the player instead of retrying.
                    ShowToast.showText("对不起，该监控暂时无法播放");
                    finish();
                    return true;
                }
            });
        } else {
            ShowToast.showText("播放地址无效，暂无法观看");
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Overrides the default without calling super. Playback is stopped before finish so the
        // stream is released.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.destroyDrawingCache();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a countdown dialog still showing from buffering when the activity goes away.
        ShowCountdownDialog.hideDialog();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations apply the same layout; only the log message differs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setVideoLayout(2, 0);
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            mVideoView.setVideoLayout(2, 0);
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Catches the back key on press-down and runs the same stop-and-finish steps as
        // onBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mVideoView.stopPlayback();
                    mVideoView.destroyDrawingCache();
                    finish();
                }
            });
            // Handled here, so the default back handling does not stop and finish a second time.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs when the buffering countdown reports an overtime. It shows a dialog that cannot be
     * cancelled and offers reconnect or exit.
     */
    private ShowCountdownDialog.OnOverTimeListener overtimeListener = new ShowCountdownDialog.OnOverTimeListener() {
        @Override
        public void onOverTime() {
            final AlertDialog dialog = new AlertDialog.Builder(VitamioVideoPlayer.this).create();
            dialog.show();
            View view = View.inflate(VitamioVideoPlayer.this, R.layout.delete_me_after_test, null);
            // The custom view is set on the dialog's window after show(), replacing the builder's
            // empty content.
            dialog.getWindow().setContentView(view);
            dialog.setCancelable(false);
            Button sure = (Button) view.findViewById(R.id.go_on);
            Button back = (Button) view.findViewById(R.id.back);
            sure.setOnClickListener(new View.OnClickListener() {  //重新连接

                @Override
                public void onClick(View v) {
                    // Reconnecting reloads the same path and restarts the countdown, but does not
                    // reset bufferedTimes.
                    mVideoView.setVideoPath(path);
                    ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener, 10, R.drawable.loading_video);
                    dialog.dismiss();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The exit choice closes the dialog first, then stops playback and finishes
                    // like the back key.
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mVideoView.stopPlayback();
                            mVideoView.destroyDrawingCache();
                            finish();
                        }
                    });

                }
            });
        }
    };

}
