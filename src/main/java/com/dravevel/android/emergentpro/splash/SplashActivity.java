package com.dravevel.android.emergentpro.splash;

import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.emergentpro.MainActivity;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import z.com.systemutils.BaseActivity;

/**
 * 启动界面：读取 assets/config.properties 后进入首页
 */
public class SplashActivity extends BaseActivity {

    /**
     * 配置项，Constant 和 MainActivity 从这里读取
     */
    public static HashMap<String, String> propertiesmap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(getAssets().open("config.properties"), "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                propertiesmap.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
