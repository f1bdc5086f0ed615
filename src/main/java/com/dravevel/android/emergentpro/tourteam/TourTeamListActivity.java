package com.dravevel.android.emergentpro.tourteam;

import z.com.systemutils.BaseActivity;

/**
 * 旅游团（待完成：暂为空界面）
 */
public class TourTeamListActivity extends BaseActivity {
}
