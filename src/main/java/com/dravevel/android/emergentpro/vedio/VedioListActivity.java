package com.dravevel.android.emergentpro.vedio;

import z.com.systemutils.BaseActivity;

/**
 * 视频监控（待完成：暂为空界面）
 */
public class VedioListActivity extends BaseActivity {
}
