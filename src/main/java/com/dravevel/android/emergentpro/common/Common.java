/*
 * Starts WebActivity with the page address, title and back-button flag as intent extras under the
 * keys url, title and showBack, which WebActivity reads back by the same names.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Intent;

/**
 * 公共方法
 */
public class Common {

    /**
     * 打开网页
     * @param url 网页地址
     * @param title 标题
     * @param showBack 是否显示返回按钮
     */
    public static void href2WebPage(Activity activity, String url, String title, boolean showBack) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showBack", showBack);
        activity.startActivity(intent);
    }
}
