package com.dravevel.android.emergentpro.bus;

import z.com.systemutils.BaseActivity;

/**
 * 巴士（待完成：暂为空界面）
 */
public class BusListActivity extends BaseActivity {
}
