package com.dravevel.android.emergentpro.collect;

import z.com.systemutils.BaseActivity;

/**
 * 信息采集（待完成：暂为空界面）
 */
public class CollectActivity extends BaseActivity {
}
