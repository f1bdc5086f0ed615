package com.dravevel.android.emergentpro.common;

import com.androidapi.client.SimpleAndroidClient;

/**
 * 全局对象
 */
public class Global {

    /**
     * 视频平台客户端，MainActivity 创建并登录，VideoActivity 用它取流
     */
    public static SimpleAndroidClient androidClient;
}
