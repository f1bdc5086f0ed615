/*
 * Loads config.properties from assets into the static propertiesmap, fetches the index scenic
 * pictures, and then opens MainActivity. The config is read before the request is started, so
 * anything reading propertiesmap afterwards sees the values. Whether the picture request succeeds
 * or fails, the flow ends in openMain, so the splash never waits forever on the server.
 */
package com.dravevel.android.emergentpro.splash;

import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.emergentpro.MainActivity;
import com.dravevel.android.emergentpro.common.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;

/**
 * 启动界面：读取 assets/config.properties，取首页景区图片后进入首页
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
            // A UTF-8 reader is used because Properties.load with a raw stream reads ISO-8859-1,
            // which would garble non-ASCII values.
            properties.load(new InputStreamReader(getAssets().open("config.properties"), "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                propertiesmap.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            // A missing or broken config file leaves propertiesmap empty or partly filled, and
            // startup continues.
            e.printStackTrace();
        }
        // 首页 banner 的景区图片存到 SpFile 的 indexScenicInfo，失败时也进入首页
        RequestData.getIndexInfo(this, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                try {
                    // Stores the rows array as JSON text. A reply without rows throws
                    // JSONException, so nothing is stored, yet MainActivity still opens.
                    SpFile.putString("indexScenicInfo", new JSONObject(result).getJSONArray("rows").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openMain();
            }

            @Override
            public void returnFailer(int codeId) {
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash, so back from MainActivity does not return here.
        finish();
    }
}
