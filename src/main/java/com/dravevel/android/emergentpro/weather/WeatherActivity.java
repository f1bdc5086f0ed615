package com.dravevel.android.emergentpro.weather;

import z.com.systemutils.BaseActivity;

/**
 * 天气（待完成：暂为空界面）
 */
public class WeatherActivity extends BaseActivity {
}
