package com.dravevel.android.emergentpro.scenery;

import z.com.systemutils.BaseActivity;

/**
 * 景区详情（待完成：暂为空界面）
 */
public class SceneryDetailActivity extends BaseActivity {
}
