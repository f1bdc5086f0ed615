package com.dravevel.android.emergentpro.map;

import z.com.systemutils.BaseActivity;

/**
 * 地图（待完成：暂为空界面）
 */
public class MapActivity extends BaseActivity {
}
